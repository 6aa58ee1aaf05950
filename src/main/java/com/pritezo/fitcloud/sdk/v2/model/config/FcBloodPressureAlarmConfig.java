/*
 * Holds a 5-byte blood pressure alarm block and reads each byte as a flag or an unsigned limit.
 * The nested Builder writes the same byte positions in its own array, and create() passes that
 * array to a new config. The getters do not throw when there is no array: each one returns false
 * or 0 when getBytes() is null.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Blood pressure alarm: byte 0 enabled, bytes 1..2 systolic upper and lower limit, bytes 3..4
 * diastolic upper and lower limit (mmHg).
 */
public final class FcBloodPressureAlarmConfig extends BaseConfig {

    public static final int LENGTH = 5;

    public FcBloodPressureAlarmConfig(@Nullable byte[] bytes) {
        super(LENGTH, bytes);
    }

    public final boolean isEnabled() {
        // The byte is compared as a signed value, so only 1..127 count as enabled; setEnabled
        // writes 1 or 0, which round-trips.
        return getBytes() != null && getBytes()[0] > 0;
    }

    public final int getSbpUpperLimit() {
        // Masking with 255 turns the signed byte into 0..255, so a stored 0xB4 reads as 180 rather
        // than -76.
        return getBytes() == null ? 0 : getBytes()[1] & 255;
    }

    public final int getSbpLowerLimit() {
        return getBytes() == null ? 0 : getBytes()[2] & 255;
    }

    public final int getDbpUpperLimit() {
        return getBytes() == null ? 0 : getBytes()[3] & 255;
    }

    public final int getDbpLowerLimit() {
        return getBytes() == null ? 0 : getBytes()[4] & 255;
    }

    public static final class Builder extends BaseConfigBuilder {
        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            super(LENGTH, bytes);
        }

        @NotNull
        public final Builder setEnabled(boolean enabled) {
            getBytes()[0] = (byte) (enabled ? 1 : 0);
            return this;
        }

        @NotNull
        public final Builder setSbpLimits(int upper, int lower) {
            // The cast keeps only the low 8 bits: values 0..255 round-trip through the getters,
            // but 300 would be stored and read back as 44.
            getBytes()[1] = (byte) upper;
            getBytes()[2] = (byte) lower;
            return this;
        }

        @NotNull
        public final Builder setDbpLimits(int upper, int lower) {
            getBytes()[3] = (byte) upper;
            getBytes()[4] = (byte) lower;
            return this;
        }

        @NotNull
        public final FcBloodPressureAlarmConfig create() {
            return new FcBloodPressureAlarmConfig(getBytes());
        }
    }
}
