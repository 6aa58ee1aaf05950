/*
 * Holds one environment's settings: primary and backup API base URLs, the web page base URL, an
 * app ID and a test-mode flag. ServerConfig.setAppInfo may overwrite all three URLs with a local
 * server before buildConfig turns them into a UrlConfig; testMode has no setter and is set only
 * through its public field.
 */
package app.network.model;

public class EnvConfig {
    public String apiUrl;
    public String webUrl;
    public String backupApiUrl;
    public int appId;
    public boolean testMode;

    public int getAppId() {
        return appId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getBackupApiUrl() {
        return backupApiUrl;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setBackupApiUrl(String backupApiUrl) {
        this.backupApiUrl = backupApiUrl;
    }
}
