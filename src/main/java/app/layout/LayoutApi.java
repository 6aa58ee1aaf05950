/*
 * Requests layout data from the server: a back-protection layout parsed as BackGroundEntityWeb and
 * a main device layout parsed as GetMainDeviceLayout. Each method hands the response class and the
 * service call to the inherited request method.
 */
package app.layout;

import com.dorlebex.http.utils.layout.entity.BackGroundEntityWeb;
import com.dorlebex.http.utils.layout.entity.GetMainDeviceLayout;

import app.http.ApiClient;
import app.http2.ApiRequester;

/**
 * 布局相关接口
 */
public class LayoutApi extends ApiRequester {
    
    /**
     * 加载后台保护布局
     * 
     * @param callback 请求结果回调
     */
    public void loadBackProtect(ResultCallback callback) {
        request(callback, BackGroundEntityWeb.class,
                ApiClient.getInstance().getApiService().getBackProtect(ApiClient.getInstance().buildHeaders("/faq/getBackProtect")));
    }
    
    /**
     * 加载主设备布局
     * 
     * @param deviceId 设备ID
     * @param md5 MD5值
     * @param callback 请求结果回调
     */
    public void loadMainDeviceLayout(int deviceId, String md5, ResultCallback callback) {
        // A device ID of 0 returns before any request is made, so the callback is never called.
        if (deviceId == 0) {
            return;
        }
        request(callback, GetMainDeviceLayout.class,
                ApiClient.getInstance().getApiService().getLayout(deviceId, md5, ApiClient.getInstance().buildHeaders("/layout/get")));
    }
}
