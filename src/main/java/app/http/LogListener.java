/*
 * Callback to which ServerConfig.log forwards each tag and message, when one is set.
 */
package app.http;

public interface LogListener {
    void onLog(String type, String content);
}
