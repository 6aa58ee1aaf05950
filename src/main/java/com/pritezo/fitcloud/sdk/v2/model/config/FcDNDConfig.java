package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Do-not-disturb config in 6 bytes: all-day flag, period flag, then the start and end times as
 * big-endian 16 bit values.
 */
public final class FcDNDConfig extends BaseConfig {
    public static final int LENGTH = 6;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public FcDNDConfig(@Nullable byte[] bytes) {
        super(LENGTH, bytes);
    }

    /**
     * Whether to enable DND for the entire day
     */
    public final boolean isEnabledAllDay() {
        if (getBytes() == null) {
            return false;
        }
        // Any positive byte counts as enabled; negative bytes read as disabled.
        return getBytes()[0] > 0;
    }

    /**
     * Whether DND is enabled for a specified period of time
     */
    public final boolean isEnabledPeriodTime() {
        if (getBytes() == null) {
            return false;
        }
        return getBytes()[1] > 0;
    }

    /**
     * Start of specified period of time
     */
    public final int getStart() {
        if (getBytes() == null) {
            return 0;
        }
        // High byte first, so bytes 0x01 and 0x2C give 300, which is then passed through convert.
        int value = (getBytes()[2] & 0xff) << 8 | getBytes()[3] & 0xff;
        // The raw 16 bit value is passed through convert before it is returned, the same
        // conversion setStart applies before storing.
        return BaseConfig.Companion.convert(value);
    }

    /**
     * End of specified period of time
     */
    public final int getEnd() {
        if (getBytes() == null) {
            return 0;
        }
        int value = (getBytes()[4] & 0xff) << 8 | getBytes()[5] & 0xff;
        return BaseConfig.Companion.convert(value);
    }

    public static final class Builder extends BaseConfig.BaseConfigBuilder {
        public Builder() {
            // The mask bit 1 forces the bytes argument to null, so this builder starts from
            // default bytes.
            this(null, 1, null);
        }

        public Builder(@Nullable byte[] bytes) {
            super(LENGTH, bytes);
        }

        public Builder(byte[] bytes, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : bytes);
        }

        /**
         * @param enabled Whether to enable DND for the entire day
         */
        @NotNull
        public final Builder setEnableAllDay(boolean enabled) {
            getBytes()[0] = enabled ? (byte) 1 : (byte) 0;
            return this;
        }

        /**
         * @param enabled  Whether to enable DND for a specified period of time
         */
        @NotNull
        public final Builder setEnabledPeriodTime(boolean enabled) {
            getBytes()[1] = enabled ? (byte) 1 : (byte) 0;
            return this;
        }

        /**
         * @param value Start of specified period of time
         */
        @NotNull
        public final Builder setStart(int value) {
            // The value is converted first and then split into high and low bytes; a converted
            // value above 0xFFFF loses its upper bits.
            int time = BaseConfig.Companion.convert(value);
            getBytes()[2] = (byte) (time >> 8 & 0xff);
            getBytes()[3] = (byte) (time & 0xff);
            return this;
        }

        /**
         * @param value End of specified period of time
         */
        @NotNull
        public final Builder setEnd(int value) {
            // Stored in bytes 4 and 5 in the same order as the start time, which getEnd reads
            // back.
            int time = BaseConfig.Companion.convert(value);
            getBytes()[4] = (byte) (time >> 8 & 0xff);
            getBytes()[5] = (byte) (time & 0xff);
            return this;
        }

        @NotNull
        public final FcDNDConfig create() {
            return new FcDNDConfig(getBytes());
        }
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
