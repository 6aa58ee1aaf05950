/*
 * Ten-byte blood pressure setting with dbp at index 0, sbp at 1 and the enabled flag at 2. Getters
 * return false or 0 when the array is null; Builder writes the same indices and create() wraps its
 * array in a new config.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcBloodPressureConfig extends BaseConfig {
    public static final int LENGTH = 10;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public FcBloodPressureConfig(@Nullable byte[] bytes) {
        super(LENGTH, bytes);
    }

    public final boolean isEnabled() {
        if (getBytes() == null) {
            return false;
        }
        // The comparison is signed, so only bytes 1 to 127 count as enabled and 0x80 and above
        // read false; setEnabled writes only 1 or 0.
        return getBytes()[2] > 0;
    }

    public final int getSbp() {
        if (getBytes() == null) {
            return 0;
        }
        // Masking reads the byte as unsigned, so a stored 0x8C gives 140 rather than -116.
        return getBytes()[1] & 0xff;
    }

    public final int getDbp() {
        if (getBytes() == null) {
            return 0;
        }
        return getBytes()[0] & 0xff;
    }

    public static final class Builder extends BaseConfig.BaseConfigBuilder {
        public Builder() {
            this(null, 1, null);
        }

        public Builder(@Nullable byte[] bytes) {
            super(LENGTH, bytes);
        }

        public Builder(byte[] bytes, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : bytes);
        }

        @NotNull
        public final Builder setEnabled(boolean enabled) {
            getBytes()[2] = enabled ? (byte) 1 : (byte) 0;
            return this;
        }

        @NotNull
        public final Builder setSbp(int value) {
            // The cast keeps the low eight bits, so values above 255 wrap: setSbp(300) stores 44,
            // which reads back as 44.
            getBytes()[1] = (byte) value;
            return this;
        }

        @NotNull
        public final Builder setDbp(int value) {
            getBytes()[0] = (byte) value;
            return this;
        }

        @NotNull
        public final FcBloodPressureConfig create() {
            return new FcBloodPressureConfig(getBytes());
        }
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
