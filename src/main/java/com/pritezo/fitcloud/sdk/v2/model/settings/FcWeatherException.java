/*
 * Defines weather error codes as distinct bits, 1 for missing location permission and 2 for
 * location turned off. Both can therefore be held together in one int as 3, and Companion holds
 * copies of the values.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * 天气异常
 * @property LOCATION_NO_PERMISSION 定位无权限
 * @property LOCATION_DISABLED 定位未开启
 */
@Retention(RetentionPolicy.CLASS)
public @interface FcWeatherException {
    int LOCATION_NO_PERMISSION = 1;
    int LOCATION_DISABLED = 1 << 1;

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    @SuppressWarnings("unused")
    final class Companion {
        public static final int LOCATION_NO_PERMISSION = 1;
        public static final int LOCATION_DISABLED = 1 << 1;
        public static final Companion INSTANCE = new Companion();
    }
}
