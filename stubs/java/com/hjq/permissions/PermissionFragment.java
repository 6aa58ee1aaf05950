/*
 * Stand-in for com.hjq.permissions.PermissionFragment of the XXPermissions library (not served by any
 * registry): a fragment without a view that an activity hosts for one request. It asks Android for the
 * permissions once it is resumed, then removes itself and hands the granted and the denied ones to the
 * interceptor (denied ones count as "never ask again" when Android would no longer show a rationale).
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x5050;

    private OnPermissionCallback callback;
    private boolean requested;

    public static void beginRequest(Activity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(arguments);
        // Kept across a configuration change, so the callback still gets the answer.
        fragment.setRetainInstance(true);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName() + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) {
            return;
        }
        requested = true;
        ArrayList<String> permissions = getArguments().getStringArrayList(KEY_PERMISSIONS);
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Activity activity = getActivity();
        List<String> asked = getArguments().getStringArrayList(KEY_PERMISSIONS);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : asked) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback == null) {
            return;
        }
        IPermissionInterceptor interceptor = XXPermissions.getInterceptor();
        if (denied.isEmpty()) {
            interceptor.grantedPermissions(activity, callback, granted, true);
            return;
        }
        interceptor.deniedPermissions(activity, callback, denied, never);
        if (!granted.isEmpty()) {
            interceptor.grantedPermissions(activity, callback, granted, false);
        }
    }
}
