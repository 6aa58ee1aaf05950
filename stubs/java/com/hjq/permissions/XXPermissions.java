/*
 * Stand-in for com.hjq.permissions.XXPermissions of the XXPermissions library (not served by any
 * registry), written from the app's callers (PermissionHelper, MessagePushMoreActivity):
 * with(activity).permission(..).request(callback) checks the permissions with Android and, unless all
 * are granted already, asks the user through PermissionFragment; startPermissionActivity opens the
 * app's page in the system settings.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private static final IPermissionInterceptor DEFAULT_INTERCEPTOR = new IPermissionInterceptor() {
    };

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    /** The context given to with must be (or wrap) an Activity. */
    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions needs an Activity to ask for permissions");
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        List<String> asked = new ArrayList<>(permissions);
        IPermissionInterceptor interceptor = getInterceptor();
        if (isGranted(activity, asked)) {
            interceptor.grantedPermissions(activity, callback, asked, true);
        } else {
            interceptor.requestPermissions(activity, callback, asked);
        }
    }

    /** Opens the app's details page in the system settings, where the user can grant them by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions are ignored and the app's details page always opens, where XXPermissions
        // picks a settings page to suit them.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * This is always the default interceptor here, while XXPermissions lets an app set its own.
     */
    static IPermissionInterceptor getInterceptor() {
        return DEFAULT_INTERCEPTOR;
    }

    static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
