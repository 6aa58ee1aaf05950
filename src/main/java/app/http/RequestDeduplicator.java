/*
 * Merges identical HTTP calls that are in flight at the same time, keyed by request method plus
 * full URL, query included. The first caller for a key registers and sends its request. Later
 * callers are queued and answered when the first caller's result is passed to dispatchResult. Both
 * maps are static, so the queued state is shared across the process.
 */
package app.http;

import app.http2.ApiRequester;
import app.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class RequestDeduplicator {

    public static RequestDeduplicator instance;

    /**
     * Maps each key to the callback of the request in flight; while a key is present, later
     * identical calls must wait.
     */
    public static HashMap<String, ApiRequester.ResultCallback> callbacks = new HashMap<>();

    /**
     * Maps each key to the callbacks of duplicate calls waiting on that request, in the order they
     * registered.
     */
    public static HashMap<String, List<ApiRequester.ResultCallback>> waitingCallbacks = new HashMap<>();


    public static RequestDeduplicator getInstance() {
        if (instance == null) {
            synchronized (RequestDeduplicator.class) {
                if (instance == null) {
                    instance = new RequestDeduplicator();
                }
            }
        }
        return instance;
    }

    /**
     * 注册回调监听
     */
    public boolean registerCallback(Call call, ApiRequester.ResultCallback callback) {
        // A return of true means an identical request is already running, so the caller must not
        // send its own and is answered through dispatchResult. A return of false means the caller
        // owns the request and must call dispatchResult when it ends.
        synchronized (RequestDeduplicator.class.getName()) {
            //连接请求方法和URL形成一个独特的字符串 如：GET_http://api.example/api
            String methodAndUrl = call.request().method() + "_" + call.request().url();
            //有相同的URL在请求网络并回调，那么就将当前的存储到等待回调的HashMap中
            if (callbacks.get(methodAndUrl) != null) {
                List<ApiRequester.ResultCallback> callbackList;
                if (waitingCallbacks.get(methodAndUrl) == null) {
                    // 第一次添加
                    callbackList = new ArrayList<>();
                } else {
                    callbackList = waitingCallbacks.get(methodAndUrl);
                }
                callbackList.add(callback);
                waitingCallbacks.put(methodAndUrl, callbackList);
                return true;
            } else {
                //第一次请求网络 回调监听并添加进缓存中
                callbacks.put(methodAndUrl, callback);
                return false;
            }
        }
    }

    /**
     * 回调给外层最终结果
     */
    public <T extends ApiResponse> void dispatchResult(Call call, T data, boolean isSuc) {
        // Clears the in-flight entry and passes the same data to every waiting callback, through
        // onSuccess or onError according to isSuc. The owner's own callback is not called here,
        // and the key is free for a new request afterwards.
        synchronized (RequestDeduplicator.class.getName()) {
            //连接请求方法和URL形成一个独特的字符串 如：GET_http://api.example/api
            String methodAndUrl = call.request().method() + "_" + call.request().url();
            ServerConfig.getInstance().log("dev_test","check: "+methodAndUrl);
            //清除该请求
            if (callbacks.get(methodAndUrl) != null) {
                callbacks.remove(methodAndUrl);
            }
            //有相同URL的请求 回调当前数据给监听
            if (waitingCallbacks.get(methodAndUrl) != null) {
                if (isSuc) {//调用请求成功
                    for (ApiRequester.ResultCallback callback : waitingCallbacks.get(methodAndUrl)) {
                        callback.onSuccess(data);
                    }
                } else {// 调用请求失败
                    for (ApiRequester.ResultCallback callback : waitingCallbacks.get(methodAndUrl)) {
                        callback.onError(data);
                    }
                }
                //清除相同URL的请求
                waitingCallbacks.remove(methodAndUrl);
            }
        }
    }
}
