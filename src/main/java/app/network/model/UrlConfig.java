/*
 * Holds the URLs that ServerConfig.buildConfig derives from an EnvConfig: API base URLs for the
 * main, account and weather services, H5 page URLs under the web base, and the app ID. ApiClient
 * reads the API URLs when it first builds each Retrofit. accountApiUrl is set only in
 * buildConfig's non-test branch, so it stays null in test mode.
 */
package app.network.model;

public class UrlConfig {
    public String faqUrl;
    public String blogUrl;
    public String tipsUrl;
    public String privacyUrl;
    public int appId;
    public String questionUrl;
    public String apiUrl;
    public String accountApiUrl;
    public String weatherUrl;
    public String feedbackUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getAccountApiUrl() {
        return accountApiUrl;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * Returns blogUrl, the web base plus the H5 blog index path.
     */
    public String getBaseUrl() {
        return blogUrl;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    /**
     * Returns tipsUrl, the H5 tips index under the web base.
     */
    public String getBackupUrl() {
        return tipsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Returns questionUrl, the H5 question page under the web base.
     */
    public String getSurveyUrl() {
        return questionUrl;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setAccountApiUrl(String url) {
        this.accountApiUrl = url;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }

    public void setUtilsUrl(String utilsUrl) {

    }

    public void setFeedbackUrl(String s) {
        this.feedbackUrl = s;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setAuthUrl(String authUrl) {}

    public void setConnectFailedUrl(String s) {}
}
