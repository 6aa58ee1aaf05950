/*
 * Holds four heart-rate alarm bytes: index 0 static on/off, 1 static limit, 2 dynamic on/off, 3
 * dynamic limit. The Builder writes single bytes, create() wraps them, and the getters read them
 * back.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcHeartRateAlarmConfig extends BaseConfig {

    public static final int PAYLOAD_LENGTH = 4;

    public static final class Builder extends BaseConfigBuilder {

        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            // Unlike the health-monitor config, no length conversion is applied before the base
            // builder.
            super(4, bytes);
        }

        @NotNull
        public final FcHeartRateAlarmConfig create() {
            return new FcHeartRateAlarmConfig(getBytes());
        }

        @NotNull
        public final Builder setDynamicEnabled(boolean value) {
            getBytes()[2] = (byte) (value ? 1 : 0);
            return this;
        }

        @NotNull
        public final Builder setDynamicValue(int value) {
            // The cast keeps only the low 8 bits and nothing clamps it, so 300 is stored as 44.
            getBytes()[3] = (byte) value;
            return this;
        }

        @NotNull
        public final Builder setStaticEnabled(boolean value) {
            getBytes()[0] = (byte) (value ? 1 : 0);
            return this;
        }

        @NotNull
        public final Builder setStaticValue(int value) {
            getBytes()[1] = (byte) value;
            return this;
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public FcHeartRateAlarmConfig(@Nullable byte[] payloadBytes) {
        super(4, payloadBytes);
    }

    public final int getDynamicValue() {
        // Masking turns the signed byte into 0–255, so a stored 200 reads back as 200, not -56.
        return getBytes() == null ? 0 : getBytes()[3] & 255;
    }

    public final int getStaticValue() {
        return getBytes() == null ? 0 : getBytes()[1] & 255;
    }

    public final boolean isDynamicEnabled() {
        // Values 0x80–0xFF are negative as bytes and read as disabled.
        return getBytes() == null ? false : getBytes()[2] > 0;
    }

    public final boolean isStaticEnabled() {
        return getBytes() == null ? false : getBytes()[0] > 0;
    }
}
