/*
 * Sends one report through the shared ApiClient. The caller supplies userId, detail, email, oper
 * and page, and app and device details are added from ServerConfig and DeviceInfo2. The reply is
 * parsed into the base ApiResponse and passed to the callback.
 */
package com.dorlebex.http.utils.report;

import android.content.Context;

import app.http.ApiClient;
import app.http.ServerConfig;
import app.network.model.ApiResponse;
import app.http2.ApiRequester;
import app.device.DeviceInfo2;

import java.util.HashMap;

public class ReportUtil extends ApiRequester {

    public void sendReport(Context context, String userId, String detail, String email, String oper, String page, 
                           ResultCallback callback) {
        // Map values are typed Object so the caller's strings and the app id can share one map.
        // The double-brace initializer reads the method parameters, which must stay effectively
        // final.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("detail", detail);
            put("email", email);
            put("oper", oper);
            put("page", page);
            put("userId", userId);

            // These five entries come from ServerConfig and DeviceInfo2, not from the caller.
            put("appId", ServerConfig.getInstance().getAppId());
            put("appVer", DeviceInfo2.getVersionName(context));
            put("phoneName", DeviceInfo2.getDeviceModel());
            put("App_name", DeviceInfo2.getAppName());
            put("phoneSystem", DeviceInfo2.getOsVersion());
        }};
        
        request(callback,
                ApiResponse.class,
                ApiClient.getInstance().getApiService().reportAdd(params, ApiClient.getInstance().buildHeaders("/common/reportAdd")));
    }

}
