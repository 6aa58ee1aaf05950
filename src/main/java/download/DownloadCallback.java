/*
 * Receives download progress values, one call per update.
 */
package download;

public interface DownloadCallback {
    public void onDownloadCallBack(int progress);
}
