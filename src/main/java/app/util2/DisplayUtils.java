/*
 * Converts dp and sp sizes into whole pixels using the display metrics of a Context's resources.
 * The static converters need no instance; dpToPxByDpi is an instance method reached through the
 * shared instance that getInstance creates on its first call.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;

import app.log.upload.LogHelper;

public class DisplayUtils {
    public static DisplayUtils instance;


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dp, Context context) {
        final float scale = getDensity(context);
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取屏幕像素密度比例因子
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static DisplayUtils getInstance() {
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dpToPxByDpi(float dp, Context context) {
        int densityDpi;
        try {
            densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // densityDpi divided by 160 recovers the scale factor, so 440 dpi gives 2.75 and 10dp
        // again becomes 28 px; if reading the metrics throws, 0 is returned instead.
        return (int) (dp * (densityDpi / 160f) + 0.5f);
    }

    public static int spToPx(float sp, Context context) {
        Resources r;
        // A null context is allowed only here; the system-wide resources then supply the scaled
        // density.
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        float spValue = sp * r.getDisplayMetrics().scaledDensity;
        LogHelper.log("8888", "sp2px: " + spValue);
        return (int) (spValue + 0.5f);
    }
}
