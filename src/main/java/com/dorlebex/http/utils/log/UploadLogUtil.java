/*
 * Sends log data, fetches the log config and posts feedback, each as one request through the
 * shared ApiClient. Every call passes the inherited request method a callback and the class the
 * reply is parsed into. Headers come from buildHeaders with a path string that differs per call.
 * uploadLogData builds a map of text/plain bodies from its arguments and from DeviceInfo2.
 * fetchLogConfig gets the list that GetLogConfig decodes, and sendFeedback posts a FeedbackEntity
 * as given.
 */
package com.dorlebex.http.utils.log;

import android.content.Context;

import com.dorlebex.http.utils.log.entity.FeedbackEntity;
import com.dorlebex.http.utils.log.entity.GetLogConfig;

import app.http.ApiClient;
import app.http.ServerConfig;
import app.network.model.ApiResponse;
import app.http2.ApiRequester;
import app.device.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadLogUtil extends ApiRequester {

    public void uploadLogData(Context context, String UserId, int hwProjectId, String mac, String firmVersion, String uiVersion, int configId, int watchFaceId, String logUrl, 
                              ResultCallback callback) {
        // The double-brace initializer creates an anonymous HashMap subclass that reads the method
        // parameters, so those parameters must stay effectively final.
        Map<String, RequestBody> params = new HashMap<String, RequestBody>() {{
            put("projectId", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(hwProjectId)));
            put("logConfigId", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(configId)));
            put("macAddr", RequestBody.create(MediaType.parse("text/plain"), mac));
            // Only the app version needs the Context; the other device values are read without it.
            put("appVer", RequestBody.create(MediaType.parse("text/plain"), DeviceInfo2.getVersionName(context)));
            put("phoneName", RequestBody.create(MediaType.parse("text/plain"), DeviceInfo2.getDeviceModel()));
            put("App_name", RequestBody.create(MediaType.parse("text/plain"), DeviceInfo2.getAppName()));
            put("uiVer", RequestBody.create(MediaType.parse("text/plain"), uiVersion));
            put("phoneSystem", RequestBody.create(MediaType.parse("text/plain"), DeviceInfo2.getOsVersion()));
            put("firmVer", RequestBody.create(MediaType.parse("text/plain"), firmVersion));
            put("logUrl", RequestBody.create(MediaType.parse("text/plain"), logUrl));
        }};
        
        // A watchFaceId of zero means the part is left out. For example, 0 sends ten parts and 12
        // sends eleven. Negative ids are still sent.
        if (watchFaceId != 0) {
            params.put("watchfaceId", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(watchFaceId)));
        }
        
        // The reply is parsed into the base ApiResponse type, so no payload is decoded for the
        // callback.
        request(callback,
                ApiResponse.class,
                ApiClient.getInstance().getApiService().addData(params, ApiClient.getInstance().buildHeaders("/data/add")));
    }

    public void fetchLogConfig(ResultCallback callback) {
        // The app id comes from ServerConfig, not from an argument. The GetLogConfig reply type
        // lets the receiver call getData2 on the result.
        request(callback,
                GetLogConfig.class,
                ApiClient.getInstance().getApiService().getSdkLogConfig(ServerConfig.getInstance().getAppId(), ApiClient.getInstance()
                        .buildHeaders("/common/getSDKLogConfig")));
    }

    public void sendFeedback(FeedbackEntity feedbackEntity, ResultCallback callback) {
        request(callback,
                ApiResponse.class,
                ApiClient.getInstance().getApiService().feedback(feedbackEntity, ApiClient.getInstance().buildHeaders("/common/feedback")));
    }
}
