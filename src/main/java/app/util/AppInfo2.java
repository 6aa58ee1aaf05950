/*
 * Reports whether a service is running by scanning the ActivityManager list of running services,
 * and returns a fixed version code, version name and package name.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class AppInfo2 {

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        // A null or empty name returns false before querying, since contains("") would match every
        // service in the list.
        if (TextUtils.isEmpty(serviceClassName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 60 running services are requested, so a service beyond that count is not seen.
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(60);
        for (int i = 0; i < serviceList.size(); i++) {
            // a substring of the service class name is enough for a match
            if (serviceList.get(i).service.getClassName().contains(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * These values are constants in the code and are not read from the package manager.
     */
    public static int getVersionCode() {
        return 4;
    }

    public static String getVersionName() {
        return "1.0.0";
    }

    public static String getPackageName() {
        return "com.dorlebex.mobosmart";
    }
}
