/*
 * Lists the GPS update states as int codes, with START as 0 and every other state negative, and
 * repeats them in a Companion class.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings.gps;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * 更新当前状态
 */
@Retention(RetentionPolicy.CLASS)
public @interface FcGpsUpdateState {
    int NONE = -1;
    int CHECKING = -2;
    int FAIL = -4;
    /**
     * SUCCESS is -3 and FAIL is -4, so the numeric order differs from the order written here;
     * compare against the constants, not by size.
     */
    int SUCCESS = -3;
    int START = 0;
    int UNKNOWN = -5;

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        public static final int NONE = -1;
        public static final int CHECKING = -2;
        public static final int FAIL = -4;
        public static final int SUCCESS = -3;
        public static final int START = 0;
        public static final int UNKNOWN = -5;

        public static final Companion INSTANCE = new Companion();
    }
}
