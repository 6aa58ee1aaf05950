/*
 * Stand-in for com.hjq.permissions.OnPermissionCallback of the XXPermissions library (not served by any
 * registry). onDenied's default body is the app's own app.permission.PermissionCallbackDefaults.
 */
package com.hjq.permissions;

import java.util.List;

import app.permission.PermissionCallbackDefaults;

public interface OnPermissionCallback {

    /** @param allGranted true when every permission asked for was granted */
    void onGranted(List<String> permissions, boolean allGranted);

    /** @param doNotAskAgain true when the system will no longer show the request for one of them */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
        PermissionCallbackDefaults.$default$onDenied(this, permissions, doNotAskAgain);
    }
}
