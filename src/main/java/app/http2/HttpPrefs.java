package app.http2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于统一管理轻量级本地存储（SharedPreferences）的工具类。
 */
public class HttpPrefs {
    /**
     * 获取指定 Context 下的 SharedPreferences 实例。
     *
     * @param context 上下文
     * @return SharedPreferences
     */
    public static SharedPreferences getPrefs(Context context) {
        // All reads and writes share this single preference file name; MODE_MULTI_PROCESS is
        // deprecated on newer Android versions.
        return context.getSharedPreferences("dorlebex_hitfit_http", Context.MODE_MULTI_PROCESS);
    }

    /**
     * 读取布尔类型偏好值。
     *
     * @param context  上下文
     * @param key      键
     * @param defValue 默认值
     * @return 对应布尔值
     */
    public static boolean getBoolean3(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }
}
