package app.crypto;

/**
 * Callback for a status code together with the raw response text.
 */
public interface StatusListener {
    /**
     * 状态回调
     *
     * @param status   状态码
     * @param response 响应内容
     */
    void onStatus(int status, String response);
}
