/*
 * Fetches the ad list and the skin list. Each call sends the app ID from ServerConfig with headers
 * built for its endpoint path and passes the call to the inherited request method.
 */
package app.skin2;

import com.dorlebex.http.utils.skin.entity.SkinListEntity;

import app.http.ApiClient;
import app.http.ServerConfig;
import app.http2.ApiRequester;
import app.network.model.ApiResponse;

/**
 * 皮肤相关接口
 */
public class SkinApi extends ApiRequester {
    
    /**
     * 加载广告列表
     * 
     * @param callback 请求结果回调
     */
    public void loadAdList(ResultCallback callback) {
        // The ad list is parsed only as the generic ApiResponse, while skins use SkinListEntity.
        request(callback, ApiResponse.class,
                ApiClient.getInstance().getApiService().getAdList(ServerConfig.getInstance().getAppId(), ApiClient.getInstance().buildHeaders("/ad/list")));
    }
    
    /**
     * 加载皮肤列表
     * 
     * @param callback 请求结果回调
     */
    public void loadSkinList(ResultCallback callback) {
        request(callback, SkinListEntity.class,
                ApiClient.getInstance().getApiService().getSkinList(ServerConfig.getInstance().getAppId(), ApiClient.getInstance().buildHeaders("/skin/list")));
    }
}
