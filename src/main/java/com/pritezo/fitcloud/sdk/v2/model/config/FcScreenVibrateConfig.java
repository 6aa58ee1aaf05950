/*
 * Wraps a 2-byte screen and vibration block. The getters read each level as an unsigned byte, and
 * the nested Builder sets the same two positions before create() hands its array to a new config.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Screen and vibration: byte 0 screen brightness level, byte 1 vibration strength level. */
public final class FcScreenVibrateConfig extends BaseConfig {

    public static final int LENGTH = 2;

    public FcScreenVibrateConfig(@Nullable byte[] bytes) {
        super(LENGTH, bytes);
    }

    public final int getBrightness() {
        // Returns 0 when there is no array; otherwise the &255 mask gives 0..255.
        return getBytes() == null ? 0 : getBytes()[0] & 255;
    }

    public final int getVibration() {
        return getBytes() == null ? 0 : getBytes()[1] & 255;
    }

    public static final class Builder extends BaseConfigBuilder {
        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            super(LENGTH, bytes);
        }

        @NotNull
        public final Builder setBrightness(int level) {
            // Only the low 8 bits are kept, so level 256 is stored as 0.
            getBytes()[0] = (byte) level;
            return this;
        }

        @NotNull
        public final Builder setVibration(int level) {
            getBytes()[1] = (byte) level;
            return this;
        }

        @NotNull
        public final FcScreenVibrateConfig create() {
            return new FcScreenVibrateConfig(getBytes());
        }
    }
}
