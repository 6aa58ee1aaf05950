/*
 * Each method multiplies by a factor that it reads from the given Context's display metrics, so
 * results depend on the Context passed in.
 */
package app.util;

import android.content.Context;

/**
 * dp and sp to pixel conversions for the current display. The callers use several names for the
 * same dp conversion; they all round to the nearest pixel.
 */
public class DensityUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 is 27.5. Adding 0.5 gives 28.0, which the cast turns into
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /**
     * Scaled pixels follow the user's font size setting as well as the density.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 14 sp at scaledDensity 3.3 is 46.2. Adding 0.5 gives 46.7, which the cast
        // truncates to 46.
        return (int) (spValue * fontScale + 0.5f);
    }
}
