/*
 * Holds a 7-byte reminder payload in a different order from the health-monitor one: byte 0 on/off,
 * bytes 1–2 interval, 3–4 start and 5–6 end, each 16-bit value high byte first. Setters clamp
 * before writing, and getters clamp again after reading. No short-form conversion exists, so the
 * bytes pass to the base class unchanged.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcProtectionReminderConfig extends BaseConfig {

    public static final int PAYLOAD_LENGTH = 7;

    public static final class Builder extends BaseConfigBuilder {

        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            // No length conversion is applied, so a payload of another length reaches the base
            // builder as it is.
            super(7, bytes);
        }

        @NotNull
        public final FcProtectionReminderConfig create() {
            return new FcProtectionReminderConfig(getBytes());
        }

        @NotNull
        public final Builder setEnabled(boolean value) {
            getBytes()[0] = (byte) (value ? 1 : 0);
            return this;
        }

        @NotNull
        public final Builder setEnd(int value) {
            value = BaseConfig.Companion.clampTime(value);
            // The end sits at indices 5–6 here, where the health-monitor config puts its interval.
            getBytes()[5] = (byte) ((value >> 8) & 0xFF);
            getBytes()[6] = (byte) (value & 0xFF);
            return this;
        }

        @NotNull
        public final Builder setInterval(int value) {
            // The interval is written to indices 1–2, right after the on/off byte.
            value = FcProtectionReminderConfig.Companion.clampInterval(value);
            getBytes()[1] = (byte) ((value >> 8) & 0xFF);
            getBytes()[2] = (byte) (value & 0xFF);
            return this;
        }

        @NotNull
        public final Builder setStart(int value) {
            value = BaseConfig.Companion.clampTime(value);
            getBytes()[3] = (byte) ((value >> 8) & 0xFF);
            getBytes()[4] = (byte) (value & 0xFF);
            return this;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Bounds are 30 to 180: 15 becomes 30 and 240 becomes 180.
         */
        public final int clampInterval(int i) {
            if (i < 30) {
                return 30;
            } else if (i > 180) {
                return 180;
            } else {
                return i;
            }
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public FcProtectionReminderConfig(@Nullable byte[] payloadBytes) {
        super(7, payloadBytes);
    }

    public final int getEnd() {
        if (getBytes() == null) {
            return 0;
        }
        // A missing payload returns 0 and skips clampTime.
        return BaseConfig.Companion.clampTime(((getBytes()[5] & 255) << 8) | (getBytes()[6] & 255));
    }

    public final int getInterval() {
        if (getBytes() == null) {
            return 0;
        }
        // Because of the clamp on read, a zero stored interval reads as 30, not 0.
        return Companion.clampInterval(((getBytes()[1] & 255) << 8) | (getBytes()[2] & 255));
    }

    public final int getStart() {
        if (getBytes() == null)
            return 0;
        // The high byte at index 3 and the low byte at index 4 are masked so neither sign-extends.
        return BaseConfig.Companion.clampTime(((getBytes()[3] & 255) << 8) | (getBytes()[4] & 255));
    }

    public final boolean isEnabled() {
        // Stored bytes 0x80–0xFF are negative and read as disabled.
        return getBytes() == null ? false : getBytes()[0] > 0;
    }
}
