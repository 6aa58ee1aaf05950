/*
 * Checks whether this app holds notification listener access and re-registers its
 * NotificationReceiver component.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorlebex.ble.message.NotificationReceiver;

import app.log.upload.LogHelper;

public class NotificationAccess {
    /**
     * Reads the secure setting that lists enabled listeners as colon-separated flattened component
     * names. Returns true if any entry belongs to this package, not only NotificationReceiver.
     * Entries that do not parse are skipped, and an empty or missing setting gives false.
     */
    public static boolean isListenerEnabled(Context ctx) {
        String pkgName = ctx.getPackageName();
        final String flat = Settings.Secure.getString(ctx.getContentResolver(),
                "enabled_notification_listeners");
        LogHelper.logLevel3("wearlog", "isEnabled: " + flat);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Disables and then re-enables NotificationReceiver, with DONT_KILL_APP keeping the process
     * alive. The component always ends up enabled, whatever its prior state.
     */
    public void toggleNotificationReceiver(Activity activity) {
        PackageManager pm = activity.getPackageManager();

        pm.setComponentEnabledSetting(new ComponentName(activity,
                        NotificationReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(activity,
                        NotificationReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
