/*
 * Annotation type naming four real-time sport type codes, kept in bytecode by CLASS retention and
 * repeated in a nested Companion. Unlike FcHealthDataType these are not separate bits: CLIMB is
 * 20, which equals WALK | RIDE, so values must be compared with == and not tested with AND.
 */
package com.pritezo.fitcloud.sdk.v2.model.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * 实时运动类型
 */
@Retention(RetentionPolicy.CLASS)
public @interface FcSportRealTimeType {

    int RIDE = 4;
    int OUTDOOR = 8;
    int WALK = 16;
    int CLIMB = 20;

    @NotNull
    Companion companion = Companion.INSTANCE;

    final class Companion {

        public static final Companion INSTANCE = new Companion();

        public static final int RIDE = FcSportRealTimeType.RIDE;
        public static final int OUTDOOR = FcSportRealTimeType.OUTDOOR;
        public static final int WALK = FcSportRealTimeType.WALK;
        public static final int CLIMB = FcSportRealTimeType.CLIMB;
    }
}
