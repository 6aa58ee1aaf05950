/*
 * Receives a result code and a survey URL from SurveyNoticeLoader when a survey is open.
 */
package app.notice.survey;

public interface SurveyCallback {

    void onResult(int code, String url);
}
