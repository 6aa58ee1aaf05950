/*
 * Holds a turn-wrist lighting setting as a 9-byte array. Byte 0 is the on/off value and bytes 1-2
 * and 3-4 are the start and end times, stored high byte first. The Builder edits that array, and
 * create() wraps it in a new config.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcTurnWristLightingConfig extends BaseConfig {

    public static final int LENGTH = 9;

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Unlike the sedentary config, the array goes to BaseConfig with no length check here.
     */
    public FcTurnWristLightingConfig(@Nullable byte[] bytes) {
        super(LENGTH, bytes);
    }

    public boolean isEnabled() {
        byte[] b = getBytes();
        if (b == null) return false;
        // Compared as a signed byte, so only values 1 to 127 read as enabled; setEnabled writes 1
        // or 0.
        return getBytes()[0] > 0;
    }

    public int getStart() {
        byte[] b = getBytes();
        if (b == null) return 0;
        return BaseConfig.Companion.clampTime(((b[1] & 0xFF) << 8) | (b[2] & 0xFF));
    }

    public int getEnd() {
        byte[] b = getBytes();
        if (b == null) return 0;
        return BaseConfig.Companion.clampTime(((b[3] & 0xFF) << 8) | (b[4] & 0xFF));
    }

    public static final class Builder extends BaseConfigBuilder {

        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            super(LENGTH, bytes);
        }

        public Builder setEnabled(boolean enabled) {
            getBytes()[0] = enabled ? (byte) 1 : (byte) 0;
            return this;
        }

        public Builder setStart(int second) {
            second = BaseConfig.Companion.clampTime(second);
            // Stored high byte first: 3600 gives 0x0E, 0x10.
            getBytes()[1] = (byte) ((second >> 8) & 0xFF);
            getBytes()[2] = (byte) (second & 0xFF);
            return this;
        }

        public Builder setEnd(int second) {
            second = BaseConfig.Companion.clampTime(second);
            getBytes()[3] = (byte) ((second >> 8) & 0xFF);
            getBytes()[4] = (byte) (second & 0xFF);
            return this;
        }

        @NotNull
        public FcTurnWristLightingConfig create() {
            return new FcTurnWristLightingConfig(getBytes());
        }
    }

    public static final class Companion {
    }
}
