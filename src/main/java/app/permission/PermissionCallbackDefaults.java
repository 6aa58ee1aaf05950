package app.permission;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * OnPermissionCallback 默认实现
 * 
 * 此类提供了 OnPermissionCallback 接口中权限被拒绝回调的默认实现。
 */
public final class PermissionCallbackDefaults {

    /**
     * 权限被拒绝时的回调
     * 
     * @param callback OnPermissionCallback 实例
     * @param deniedList 拒绝的权限列表
     * @param never 是否永久拒绝
     */
    public static void $default$onDenied(OnPermissionCallback callback, List deniedList, boolean never) {
    }
}
