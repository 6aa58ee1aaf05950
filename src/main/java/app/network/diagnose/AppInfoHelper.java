package app.network.diagnose;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's name and version for the network diagnosis report.
 */
public class AppInfoHelper {

    public static String getAppInfo(Context context) {
        try {
            // Flags 0 is enough because only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getPackageName() + " " + info.versionName;
        } catch (Exception e) {
            return context.getPackageName();
        }
    }
}
