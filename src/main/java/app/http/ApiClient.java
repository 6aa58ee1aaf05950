/*
 * Singleton holding per-user request state (user id, token, app version, clock offset and context)
 * and building calls to the app's servers. buildHeaders signs a URL with an MD5 hash of the URL,
 * shifted time, user id and key. Each of the three ApiService getters builds one Retrofit through
 * RetrofitFactory from ServerConfig's current UrlConfig, caches it and reuses it after. postJson
 * sends raw JSON through OkHttp, and parseResponse turns a Retrofit response into a typed object.
 * NetworkDiagnoser.syncServerTime sets timeOffset, and RetrofitFactory's interceptors read the
 * version.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.crypto.KeyHolder;
import app.device.DeviceInfo2;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiClient {
    /**
     * These three fields each cache one Retrofit, built on first use by the getter for its
     * purpose: main API, account API and weather base URL.
     */
    public Retrofit retrofit;
    public Retrofit retrofitApi;
    public Retrofit retrofitTimeout;
    public static ApiClient instance;
    public Context context = null;
    public String userId = "0";
    public String token;
    public String version = "1.0.0";
    /**
     * Milliseconds added to the device clock before signing; NetworkDiagnoser.syncServerTime sets
     * it to server time minus local time.
     */
    public long timeOffset = 0;
    /**
     * Hashes the default-charset bytes of plainText and writes each digest byte as two lowercase
     * hex digits, so the result is always 32 characters; any exception, such as a null input,
     * yields null.
     */
    public static String md5(String plainText) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            byte[] btInput = plainText.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The mask after the unsigned shift drops the sign bits: byte 0xA3 is the int -93,
                // and (-93 >>> 4) & 0xf gives 10, the digit a.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setUserId(String userId, String version) {
        // Both sides are turned into strings, so null compares as "null"; a null or unchanged id
        // leaves userId as it was, while version is set on every call.
        if (!(""+userId).equals(""+this.userId) && !(""+userId).equals("null")) {
            this.userId = ""+userId;
        }
        this.version = version;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, String> buildHeaders(String url) {
        // The auth value hashes url, shifted time, userId and key in that order with no
        // separators, so the server must hash the same concatenation; with offset 500 and clock
        // 1000 the time header is 1500.
        long time = System.currentTimeMillis()+timeOffset;
        String sans_m = md5(url+time+userId+new KeyHolder().getKey());
        HashMap<String, String> headersList = new HashMap<>();
        headersList.put("time", String.valueOf(time));
        headersList.put("auth", sans_m);
        // Reads the shared instance rather than this; a null or empty id is sent as "0".
        if(!TextUtils.isEmpty(ApiClient.getInstance().getUserId())){
            headersList.put("userId", ApiClient.getInstance().getUserId());
        }else {
            headersList.put("userId", "0");
        }
        headersList.put("Content-Type", "application/json");
        headersList.put("appId", String.valueOf(ServerConfig.getInstance().getAppId()));
        headersList.put("appVer", ApiClient.getInstance().getVersion());
        headersList.put("PhoneName", DeviceInfo2.getDeviceModel());
        headersList.put("phoneSystem", DeviceInfo2.getOsVersion());
        return headersList;
    }

    public ApiService getApiService() {
        ServerConfig.getInstance().log("corvid", "httpPost: "+userId);
        // The base URL is read from ServerConfig only when this Retrofit is first built, and a
        // later setAppInfo does not rebuild it; ServerConfig's config must already be set or this
        // throws.
        if (retrofit == null) {
            retrofit = RetrofitFactory.create(ServerConfig.getInstance().getConfig().getApiUrl(), 15);
            Log.d("kestrel", "httpPost: create ");
        }
        return retrofit.create(ApiService.class);
    }

    public ApiService getApiServiceForHost(String host) {
        long time = System.currentTimeMillis()+timeOffset;
        String sans_m = md5(host+time+userId+new KeyHolder().getKey());

        if (retrofitApi == null) {
            retrofitApi = RetrofitFactory.create(ServerConfig.getInstance().getConfig().getAccountApiUrl(), 15);
        }
        return retrofitApi.create(ApiService.class);
    }

    public ApiService getApiServiceWithTimeout(long timeout, String host) {

        long time = System.currentTimeMillis()+timeOffset;
        String sans_m = md5(host+time+userId+new KeyHolder().getKey());

        // The timeout and weather URL count only on the call that builds retrofitTimeout; later
        // calls reuse it whatever timeout they pass.
        if (retrofitTimeout == null) {
            retrofitTimeout = RetrofitFactory.createWithTimeout(ServerConfig.getInstance().getConfig().getWeatherUrl(), timeout);
        }
        return retrofitTimeout.create(ApiService.class);
    }

    public void postJson(String url, String jsonPayload, Callback callback) {
        // ServerConfig.localize may swap scheme and host for a run's local server. A new
        // OkHttpClient is made per call and enqueue returns at once, so callback runs on an OkHttp
        // worker thread, not the main thread.
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, jsonPayload);
        Request request = new Request.Builder()
                .url(ServerConfig.localize(url))
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(callback);
    }

    public <T> T parseResponse(Response response, Class<T> clazz) {
        T result;
        // A body is cast to clazz, with Primitives.wrap mapping a primitive class such as int to
        // Integer; a body of another type throws ClassCastException here, uncaught.
        if (response.body() != null) {
            result = Primitives.wrap(clazz).cast(response.body());
        } else {
            // Without a body the error body is parsed as JSON into clazz; a missing error body, an
            // unreadable stream or bad JSON all return null.
            try {
                String jsonString = response.errorBody().string();
                Gson gsonHelper = new Gson();
                result = gsonHelper.fromJson(jsonString, clazz);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }
}
