package app.permission;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * IPermissionInterceptor 默认实现
 * 
 * 此类提供了 IPermissionInterceptor 接口的默认实现，用于处理权限请求的拦截。
 * 它包含了权限请求、权限授予和拒绝的处理逻辑。
 */
public final class PermissionInterceptorDefaults {

    /**
     * 请求权限
     * 
     * @param self IPermissionInterceptor 实例
     * @param activity Activity
     * @param callback 回调接口
     * @param allPermissions 所有权限
     */
    public static void $default$requestPermissions(IPermissionInterceptor self, Activity activity, OnPermissionCallback callback, List allPermissions) {
        // 通过 Fragment 方式申请权限
        PermissionFragment.beginRequest(activity, new ArrayList<>(allPermissions), callback);
    }

    /**
     * 授予权限
     * 
     * @param self IPermissionInterceptor 实例
     * @param activity Activity
     * @param callback 回调接口
     * @param grantedList 授予的权限列表
     * @param all 是否全部授予
     */
    public static void $default$grantedPermissions(IPermissionInterceptor self, Activity activity, OnPermissionCallback callback, List grantedList, boolean all) {
        // Forwards the granted list and the all-granted flag unchanged to the caller's callback.
        callback.onGranted(grantedList, all);
    }

    /**
     * 拒绝权限
     * 
     * @param self IPermissionInterceptor 实例
     * @param activity Activity
     * @param callback 回调接口
     * @param deniedList 拒绝的权限列表
     * @param never 是否永久拒绝
     */
    public static void $default$deniedPermissions(IPermissionInterceptor self, Activity activity, OnPermissionCallback callback, List deniedList, boolean never) {
        // Forwards the denied list and the permanent-denial flag unchanged.
        callback.onDenied(deniedList, never);
    }
}
