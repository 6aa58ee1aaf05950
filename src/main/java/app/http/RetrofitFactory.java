package app.http;

import app.device.DeviceInfo2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    public static Retrofit create(String baseUrl, long timeoutSeconds) {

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
                .build();
    }
}
