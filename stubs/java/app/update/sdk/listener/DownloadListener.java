// Stands in for the upgrade SDK's download listener (not part of the tree, not served).
package app.update.sdk.listener;

import java.io.File;

public interface DownloadListener {
    /** The package is downloaded (and decrypted where it was encrypted). */
    void onComplete(File file);

    /** A download error code, e.g. 8004 (file not found), 8007 (network). */
    void onError(int error);
}
