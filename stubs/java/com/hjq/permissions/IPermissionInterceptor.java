/*
 * Stand-in for com.hjq.permissions.IPermissionInterceptor of the XXPermissions library (not served by any
 * registry): the steps of a request that an app may change. The default bodies are the app's own
 * app.permission.PermissionInterceptorDefaults (ask through PermissionFragment, then hand the result to
 * the callback).
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

import app.permission.PermissionInterceptorDefaults;

public interface IPermissionInterceptor {

    default void requestPermissions(Activity activity, OnPermissionCallback callback, List<String> allPermissions) {
        PermissionInterceptorDefaults.$default$requestPermissions(this, activity, callback, allPermissions);
    }

    default void grantedPermissions(Activity activity, OnPermissionCallback callback, List<String> grantedList, boolean all) {
        PermissionInterceptorDefaults.$default$grantedPermissions(this, activity, callback, grantedList, all);
    }

    default void deniedPermissions(Activity activity, OnPermissionCallback callback, List<String> deniedList, boolean never) {
        PermissionInterceptorDefaults.$default$deniedPermissions(this, activity, callback, deniedList, never);
    }
}
