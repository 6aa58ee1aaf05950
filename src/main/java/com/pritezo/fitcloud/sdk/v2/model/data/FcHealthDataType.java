/*
 * Annotation type whose seven constants are distinct powers of two, so kinds of health data can be
 * combined into one int mask with OR and tested with AND. CLASS retention keeps the annotation in
 * bytecode but not at run time. A nested Companion repeats every constant as a static final field.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.CLASS)
public @interface FcHealthDataType {

    /**
     * Example: HEART_RATE | ECG gives 17; 17 & ECG is 16, non-zero, while 17 & OXYGEN is 0.
     */
    int HEART_RATE = 1;
    int OXYGEN = 2;
    int BLOOD_PRESSURE = 4;
    int RESPIRATORY_RATE = 8;
    int ECG = 16;
    int TEMPERATURE = 32;
    int PRESSURE = 64;

    /**
     * Fields of an annotation type are implicitly public static final, so this is one shared
     * handle on the Companion singleton.
     */
    @NotNull
    Companion companion = Companion.INSTANCE;

    final class Companion {

        public static final Companion INSTANCE = new Companion();

        public static final int HEART_RATE = FcHealthDataType.HEART_RATE;
        public static final int OXYGEN = FcHealthDataType.OXYGEN;
        public static final int BLOOD_PRESSURE = FcHealthDataType.BLOOD_PRESSURE;
        public static final int RESPIRATORY_RATE = FcHealthDataType.RESPIRATORY_RATE;
        public static final int ECG = FcHealthDataType.ECG;
        public static final int TEMPERATURE = FcHealthDataType.TEMPERATURE;
        public static final int PRESSURE = FcHealthDataType.PRESSURE;
    }
}
