/*
 * Stand-in for com.zhpan.bannerview.utils.BannerUtils of the banner library (not served by any
 * registry): the dp-to-px conversion its callers use for indicator sizes.
 */
package com.zhpan.bannerview.utils;

import android.content.res.Resources;

public final class BannerUtils {

    private BannerUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
