/*
 * Defines the int result codes of a GG operation as constants on an annotation type: 0 for
 * success, 1 to 3 for specific errors and 255 for unknown errors. The nested Companion repeats
 * each code as a static field, and the companion field holds its single shared instance, so the
 * codes can also be read through that object.
 */
package com.pritezo.fitcloud.sdk.v2.model.special;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * GG操作结果
 */
@Retention(RetentionPolicy.CLASS)
public @interface FcGgResult {
    /**
     * 成功
     */
    int SUCCESS = 0;
    /**
     * 写FLASH错误
     */
    int ERROR_FLASH_WRITE = 1;
    /**
     * 操作中断
     */
    int ERROR_INTERRUPT = 2;
    /**
     * 未开始
     */
    int ERROR_NOT_STARTED = 3;
    /**
     * 未知错误
     */
    int ERROR_UNKNOWN = 255;

    final class Companion {
        public static final int SUCCESS = FcGgResult.SUCCESS;
        public static final int ERROR_FLASH_WRITE = FcGgResult.ERROR_FLASH_WRITE;
        public static final int ERROR_INTERRUPT = FcGgResult.ERROR_INTERRUPT;
        public static final int ERROR_NOT_STARTED = FcGgResult.ERROR_NOT_STARTED;
        public static final int ERROR_UNKNOWN = FcGgResult.ERROR_UNKNOWN;

        public static final Companion instance = new Companion();
    }

    @NotNull
    FcGgResult.Companion companion = FcGgResult.Companion.instance;
}
