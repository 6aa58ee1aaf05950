/*
 * Builds Retrofit instances for a base URL with Gson conversion. One timeout is applied to
 * connect, read and write. An interceptor adds content type, app id, app version and device
 * headers to every request. Callbacks of enqueued calls run on the Android main thread through
 * MAIN_THREAD. create and createWithTimeout are built the same way, and ApiClient calls them once
 * per cached instance.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import app.device.DeviceInfo2;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    /**
     * Answers reach the callers on the main thread, as Retrofit does by itself on Android (it does
     * not know Robolectric's JVM for Android), since the callers update their screens.
     */
    static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A Handler on the main looper is made per command, and post queues the command to run
            // after the current main-thread work.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static Retrofit create(String baseUrl, long timeoutSeconds) {

        // The interceptor reads appId and version on each request, so a setVersion after building
        // still shows in later headers; ServerConfig's config must be set by then or getAppId
        // throws.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request original = chain.request();

                    Request request = original.newBuilder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("appId", String.valueOf(ServerConfig.getInstance().getAppId()))
                            .addHeader("appVer", ApiClient.getInstance().getVersion())
                            .addHeader("PhoneName", DeviceInfo2.getDeviceModel())
                            .addHeader("phoneSystem", DeviceInfo2.getOsVersion())
                            .build();
                    // Headers go onto a copy of the request through addHeader, which appends
                    // rather than replaces; the original request is not changed.
                    return chain.proceed(request);
                })
                .build();

        // Retrofit requires a base URL with a path to end in a slash; buildConfig's suffixes such
        // as /api/ meet that.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
    public static Retrofit createWithTimeout(String baseUrl, long timeoutSeconds) {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request original = chain.request();

                    Request request = original.newBuilder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("appId", String.valueOf(ServerConfig.getInstance().getAppId()))
                            .addHeader("appVer", ApiClient.getInstance().getVersion())
                            .addHeader("PhoneName", DeviceInfo2.getDeviceModel())
                            .addHeader("phoneSystem", DeviceInfo2.getOsVersion())
                            .build();
                    return chain.proceed(request);
                })
                .build();

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
}
