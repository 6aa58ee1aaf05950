/*
 * Defines the three vibration mode codes as int constants on an annotation type: 0 for a single
 * short vibration, 1 for a single long vibration and 2 for repeated long vibration. Each code is
 * mirrored in a Companion with one shared instance.
 */
package com.pritezo.fitcloud.sdk.v2.model.special;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * 设置震动模式
 */
@Retention(RetentionPolicy.CLASS)
public @interface FcVibrationMode {

    int SINGLE_SHORT = 0;//单次震动_短
    int SINGLE_LONG = 1;//单次震动_长
    int REPEAT = 2;//重复震动_长

    final class Companion {
        public static final int SINGLE_SHORT = FcVibrationMode.SINGLE_SHORT;
        public static final int SINGLE_LONG = FcVibrationMode.SINGLE_LONG;
        public static final int REPEAT = FcVibrationMode.REPEAT;

        public static final FcVibrationMode.Companion instance = new FcVibrationMode.Companion();
    }

    @NotNull
    FcVibrationMode.Companion companion = FcVibrationMode.Companion.instance;

}
