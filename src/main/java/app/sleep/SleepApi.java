/*
 * Requests one page of the sleep rank, passing pageNum and pageSize unchecked to the analysis call
 * and parsing the reply as GetSleepRank.
 */
package app.sleep;

import com.dorlebex.http.utils.sleep.entity.GetSleepRank;

import app.http.ApiClient;
import app.http2.ApiRequester;

/**
 * 睡眠相关接口
 */
public class SleepApi extends ApiRequester {
    
    /**
     * 加载睡眠排行榜
     * 
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @param callback 请求结果回调
     */
    public void loadSleepRank(int pageNum, int pageSize, ResultCallback callback) {
        request(callback, GetSleepRank.class,
                ApiClient.getInstance().getApiService().getSleepAnalysis(pageNum, pageSize, ApiClient.getInstance().buildHeaders("/analysis/sleep")));
    }
}
