/*
 * Requests the advertisement list for one category through the shared API client and hands the
 * call to the inherited request method for merging, parsing and callback dispatch.
 */
package app.http.ad;

import com.dorlebex.http.utils.ad.entity.GetADEntity;

import app.http.ApiClient;
import app.http2.ApiRequester;

import retrofit2.Call;

/**
 * 广告相关接口封装类。
 */
public class AdApi extends ApiRequester {

    /**
     * 获取广告列表。
     *
     * @param category 广告类型
     * @param callback 请求结果回调
     */
    public void getAdList(int category, ResultCallback callback) {
        // A zero category fails at once with onError(null), and no request is sent.
        if (category == 0) {
            callback.onError(null);
            return;
        }

        Call<GetADEntity> call = ApiClient.getInstance().getApiService().getAdvertisements(
                category,
                ApiClient.getInstance().buildHeaders("/common/getList"));

        request(callback, GetADEntity.class, call);
    }
}
