// Stands in for the upgrade SDK's version-check listener (not part of the tree, not served).
package app.update.sdk.listener;

import app.info.VersionInfo;

public interface VersionCheckListener {
    void onSuccess(VersionInfo versionInfo);

    /** A server status (e.g. 1004 already the newest) or 1101 (device info incomplete). */
    void onError(int error);
}
