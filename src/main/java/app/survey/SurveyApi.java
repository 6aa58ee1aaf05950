/*
 * Requests the survey list with only the built headers and no other parameters, and has the
 * inherited request method parse the reply as GetSurvey.
 */
package app.survey;

import com.dorlebex.http.utils.survey.entity.GetSurvey;

import app.http.ApiClient;
import app.http2.ApiRequester;

/**
 * 问卷调查相关接口
 */
public class SurveyApi extends ApiRequester {
    
    /**
     * 加载问卷列表
     * 
     * @param callback 请求结果回调
     */
    public void loadSurveyList(ResultCallback callback) {
        request(callback, GetSurvey.class,
                ApiClient.getInstance().getApiService().getSurveyList(ApiClient.getInstance().buildHeaders("/common/surveyList")));
    }
}
