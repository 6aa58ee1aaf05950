/*
 * Encodes a weekly repeat set as one int, with one bit per weekday from Monday in bit 0 to Sunday
 * in bit 6. Companion helpers test or change one day, either by its flag or by a Monday-first
 * index.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings;

import com.pritezo.fitcloud.sdk.util.FlagUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * 重复标志
 *
 */
@Retention(RetentionPolicy.CLASS)
public @interface FcRepeatFlag {
    int MON = 1;
    int TUE = 1 << 1;
    int WED = 1 << 2;
    int THU = 1 << 3;
    int FRI = 1 << 4;
    int SAT = 1 << 5;
    int SUN = 1 << 6;

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static final int MON = 1;
        public static final int TUE = 1 << 1;
        public static final int WED = 1 << 2;
        public static final int THU = 1 << 3;
        public static final int FRI = 1 << 4;
        public static final int SAT = 1 << 5;
        public static final int SUN = 1 << 6;

        /**
         * True when any bit of flag is set in repeat. For repeat 5 (MON|WED), WED gives 5 & 4 = 4
         * and so true, while TUE gives 0 and so false.
         */
        public final boolean isRepeatEnabled(int repeat, @FcRepeatFlag int flag) {
            return (repeat & flag) > 0;
        }

        /**
         * index must be 0 to 6, with 0 for Monday; any other value throws
         * ArrayIndexOutOfBoundsException.
         */
        public final boolean isRepeatEnabledIndex(int repeat, int index) {
            int[] flags = {MON, TUE, WED, THU, FRI, SAT, SUN};
            int flag = flags[index];
            return isRepeatEnabled(repeat, flag);
        }

        /**
         * Passes flag as both value and mask to enable the day, or 0 with the same mask to disable
         * it. It returns the resulting int and changes no state.
         */
        public final int setRepeatEnabled(int repeat, @FcRepeatFlag int flag, boolean enabled) {
            return enabled ? FlagUtil.setFlag(repeat, flag, flag) : FlagUtil.setFlag(repeat, 0, flag);
        }

        public final int setRepeatEnabledIndex(int repeat, int index, boolean enabled) {
            int[] flags = {MON, TUE, WED, THU, FRI, SAT, SUN};
            int flag = flags[index];
            return setRepeatEnabled(repeat, flag, enabled);
        }
    }
}
