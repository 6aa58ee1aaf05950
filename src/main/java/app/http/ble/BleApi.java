/*
 * Builds Retrofit calls for app info, device firmware and new watch-face data, each with headers
 * built from its endpoint path, and passes them to the inherited request method, which merges
 * repeated non-POST calls and parses replies. App-info calls take the app id from the ServerConfig
 * singleton. Methods that take a device type or user id reject zero with an immediate
 * onError(null) and send nothing. The last method has an empty body and never calls its callback.
 */
package app.http.ble;

import com.dorlebex.http.utils.ble.entity.GetAppWebInfo;
import com.dorlebex.http.utils.ble.entity.WatchFaceNewMessage;
import com.dorlebex.http.utils.ble.entity.WatchFirmwareInfo2;

import app.http.ApiClient;
import app.http.ServerConfig;
import app.http2.ApiRequester;

import retrofit2.Call;

/**
 * 蓝牙设备相关网络接口类，封装多个版本的 APP 信息获取和固件信息请求接口。
 */
public class BleApi extends ApiRequester {

    /**
     * 获取 App 信息（v2）。
     *
     * @param callback 请求回调
     */
    public void getAppInfo2(ResultCallback callback) {
        Call<GetAppWebInfo> call = ApiClient.getInstance().getApiService().getAppInfo2(
                ServerConfig.getInstance().getAppId(),
                ApiClient.getInstance().buildHeaders("/app/getInfo2")
        );
        request(callback, GetAppWebInfo.class, call);
    }

    /**
     * 获取 App 信息（v3）。
     *
     * @param callback 请求回调
     */
    public void getAppInfo3(ResultCallback callback) {
        Call<GetAppWebInfo> call = ApiClient.getInstance().getApiService().getAppInfo3(
                ServerConfig.getInstance().getAppId(),
                ApiClient.getInstance().buildHeaders("/app/getInfo3")
        );
        request(callback, GetAppWebInfo.class, call);
    }

    /**
     * 获取 App 信息（按路径获取对应的接口服务）。
     *
     * @param callback 请求回调
     */
    public void getAppInfo2Alt(ResultCallback callback) {
        // Unlike getAppInfo2, this picks the API service by endpoint path through
        // getApiServiceForHost, while sending the same app id and the same /app/getInfo2 headers.
        Call<GetAppWebInfo> call = ApiClient.getInstance()
                .getApiServiceForHost("/app/getInfo2")
                .getAppInfo2(ServerConfig.getInstance().getAppId(),
                        ApiClient.getInstance().buildHeaders("/app/getInfo2"));
        request(callback, GetAppWebInfo.class, call);
    }

    /**
     * 获取设备固件信息。
     *
     * @param deviceType 设备类型
     * @param version    当前固件版本
     * @param uid        用户 ID
     * @param callback   请求回调
     */
    public void getFirmwareInfo2(int deviceType, String version, int uid, ResultCallback callback) {
        // A zero device type ends here with onError(null); the version string and uid are not
        // checked at all.
        if (deviceType == 0) {
            callback.onError(null);
            return;
        }
        Call<WatchFirmwareInfo2> call = ApiClient.getInstance().getApiService().getFirmwareInfo2(
                deviceType,
                version,
                uid,
                ApiClient.getInstance().buildHeaders("/common/firmware2")
        );
        request(callback, WatchFirmwareInfo2.class, call);
    }

    /**
     * 获取表盘新消息。
     *
     * @param uid      用户 ID
     * @param callback 请求回调
     */
    public void getWatchFaceMessage(int uid, ResultCallback callback) {
        // A zero uid fails at once with onError(null), and no request is made.
        if (uid == 0) {
            callback.onError(null);
            return;
        }
        Call<WatchFaceNewMessage> call = ApiClient.getInstance().getApiService().getNewWatchFace(
                uid,
                ApiClient.getInstance().buildHeaders("/watchface/getNewWatchface")
        );
        request(callback, WatchFaceNewMessage.class, call);
    }

    /**
     * 空实现。
     *
     * @param uid      用户 ID
     * @param callback 请求回调
     */
    public void getWatchFaceStub(int uid, ResultCallback callback) {
    }
}
