/*
 * request decides how a Retrofit call is sent, and enqueueRequest sends it asynchronously and
 * turns the reply into one ResultCallback call. POST calls always go out directly. Other calls
 * first register with RequestDeduplicator and are sent only when registerCallback returns false.
 * Every completion is also passed to dispatchResult, so callbacks registered on a matching call
 * get answered too. Failures raise the NetworkDiagnoser error count, and any reply resets it.
 */
package app.http2;

import app.http.ApiClient;
import app.http.RequestDeduplicator;
import app.http.ServerConfig;
import app.network.diagnose.NetworkDiagnoser;
import app.network.model.ApiResponse;

import com.google.gson.Gson;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求基类
 * <p>
 * 使用 Retrofit 进行封装，支持统一的响应解析和错误处理。
 */
public class ApiRequester {

    /**
     * 请求回调结构
     */
    public interface ResultCallback {
        <T> void onSuccess(T data);

        <T> void onError(T data);
    }

    /**
     * 发起网络请求（非 POST 请求先做重复请求合并）
     *
     * @param callback      回调对象
     * @param responseClass 响应类型
     * @param call          Retrofit 的 Call 对象
     * @param <T>           泛型类型，需继承 ApiResponse
     */
    public <T extends ApiResponse> void request(ResultCallback callback, Class<T> responseClass, Call<T> call) {

        // The method comparison is exact and case-sensitive; a POST skips merging, so two
        // identical uploads both reach the server.
        if (call.request().method().equals("POST")) {
            enqueueRequest(callback, responseClass, call, false);
            return;
        }
        // When this returns true, nothing is sent here, and this callback depends on the
        // deduplicator's later dispatch.
        boolean found = RequestDeduplicator.getInstance().registerCallback(call, callback);
        if (!found) {
            enqueueRequest(callback, responseClass, call, false);
        }
    }

    /**
     * 实际发起请求并处理回调
     */
    public <T extends ApiResponse> void enqueueRequest(ResultCallback callback, Class<T> responseClass, Call<T> call, boolean isRepeat) {
        ServerConfig.getInstance().log("Tag2", "开始网络请求:"+call.request().toString());
        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call1, Throwable throwable) {
                // 记录失败日志
                ServerConfig.getInstance().log(responseClass.getSimpleName(), "网络请求失败：" + throwable.toString());
                ServerConfig.getInstance().log("Tag2", "网络请求失败:" + throwable.toString());
                if(call1!=null&& call1.request()!=null){
                    NetworkDiagnoser.getInstance().appendLog(call1.request().toString());
                }
                // The failure is counted before dispatch; the timeout branch and the other branch
                // below both end in onError(null).
                NetworkDiagnoser.getInstance().recordError();
                // 分发失败消息给其他订阅者
                RequestDeduplicator.getInstance().dispatchResult(call1, null, false);

                // 本次请求响应错误
                if (callback != null && throwable instanceof SocketTimeoutException) {
                    callback.onError(null);
                } else if (callback != null) {
                    callback.onError(null);
                }
            }

            @Override
            public void onResponse(Call<T> call1, Response<T> response) {
                // 网络正常，恢复错误计数
                NetworkDiagnoser.getInstance().resetErrors();
                // The body is serialised once and reused for the log lines and the API error
                // report below; a null body serialises to the text null.
                String jsonStr = new Gson().toJson(response.body());
                ServerConfig.getInstance().log("Tag2", "网络请求发送:"+call1.request().toString());
                ServerConfig.getInstance().log("Tag2", "网络请求回复:" + responseClass.getSimpleName() + ": onSuccess: " + jsonStr);
                // 无回调对象时仍分发结果给其他订阅者

                // 解析 HTTP 响应
                ApiResponse t = ApiClient.getInstance().parseResponse(response, responseClass);
                // A null parse result gives both the caller and the other subscribers a failure
                // carrying null.
                if (t != null) {

                    // Only HTTP 200 with body code 500 is reported to the diagnoser, and the reply
                    // is still handled below.
                    if (response.code() == 200 && t.getCode() == 500) {
                        NetworkDiagnoser.getInstance().reportApiError(call1.request(), response, jsonStr);
                    }
                    // Success needs body code 0 and a non-null msg; code 0 with a null msg goes to
                    // onError and server time sync.
                    if (String.valueOf(t.getCode()).equals("0") && t.getMsg() != null) {
                        // 成功回调
                        if (callback != null) callback.onSuccess(t);
                        // 分发成功消息给其他订阅者
                        RequestDeduplicator.getInstance().dispatchResult(call1, t, true);
                    } else {
                        // 错误回调
                        if (callback != null) callback.onError(t);

                        // 同步服务端时间
                        NetworkDiagnoser.getInstance().syncServerTime(t);

                        // 分发失败消息给其他订阅者
                        RequestDeduplicator.getInstance().dispatchResult(call1, t, false);
                    }

                } else {
                    // 解析失败或请求客户端异常
                    if (callback != null) callback.onError(null);

                    // 分发失败消息给其他订阅者
                    RequestDeduplicator.getInstance().dispatchResult(call1, null, false);
                }
            }
        });
    }
}
