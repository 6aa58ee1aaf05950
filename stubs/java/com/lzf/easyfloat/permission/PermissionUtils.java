/*
 * Stand-in for com.lzf.easyfloat.permission.PermissionUtils of the EasyFloat library (not served by any
 * registry): whether the app may draw over other apps.
 */
package com.lzf.easyfloat.permission;

import android.content.Context;
import android.provider.Settings;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean checkPermission(Context context) {
        // Needs API 23; EasyFloat also checks older versions.
        return Settings.canDrawOverlays(context);
    }
}
