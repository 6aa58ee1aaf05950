/*
 * Queue callbacks from DialDownloader: onFinish when the queue empties, onStart after repeated
 * failures.
 */
package app.dial.photo;

public interface DownloadListener {
    void onFinish();
    void onStart();
}
