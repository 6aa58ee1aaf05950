package app.http2;

/**
 * 请求结果分发工具类（空实现）。
 */
public final class CallbackUtil {

    /**
     * 回调分发逻辑，当前不做任何处理。
     *
     * @param callback 结果回调对象
     * @param result   结果对象
     */
    public static void dispatch(ApiRequester.ResultCallback callback, Object result) {
    }
}
