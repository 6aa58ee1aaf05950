// Stands in for the upgrade SDK's self-upgrade task (not part of the tree, not served): it tells
// the upgrade server which build of the app runs here. DLService runs it only while
// UpgradeConfig.enabled is set.
package app.update.sdk.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.HttpClient;
import net.LogUtil;

public class SelfUpgrader {
    private Context context;
    private int versionCode = -1;

    public void setContext(Context context) {
        this.context = context;
    }

    /** Reads the app's own version code. */
    public void prepare() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionCode = -1;
        }
    }

    /** Reports the version read by prepare; nothing is sent when it could not be read. */
    public void execute() {
        if (versionCode < 0) {
            LogUtil.log("SelfUpgrader", "execute() no version code");
            return;
        }
        String result = HttpClient.getInstance().postSelfUpdate(HttpClient.baseUrl + "selfUpdate", versionCode);
        LogUtil.log("SelfUpgrader", "execute() result:" + result);
    }
}
