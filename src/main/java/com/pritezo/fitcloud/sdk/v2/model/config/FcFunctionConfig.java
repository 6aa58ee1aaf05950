/*
 * Holds the device function switches as a two-byte flag set, read through isFlagEnabledInternal
 * and written through Builder.setFlagEnabledInternal from the base types. WEIGHT_UNIT is stored
 * inverted, and both its getter and setter flip the value, so callers see the logical state.
 * Before the bytes are sent, getProtocolBytes clears byte 0 when the device info lacks
 * FUNCTION_CONFIG_HIGH_BITS.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;
import com.pritezo.fitcloud.sdk.v2.utils.annotation.IndeterminateApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcFunctionConfig extends BaseConfig {

    public FcFunctionConfig(@Nullable byte[] bytes) {
        super(DATA_LENGTH, bytes);
    }

    @NotNull
    @Override
    public byte[] getProtocolBytes$libraryProtocol2_release(@NotNull FcDeviceInfo deviceInfo) {
        // FUNCTION_CONFIG_HIGH_BITS is extended feature bit 8 in byte 40, so a device whose record
        // declares fewer than two extended bytes gets byte 0 zeroed, and any flags held there go
        // out as off.
        byte[] bytes = super.getProtocolBytes$libraryProtocol2_release(deviceInfo);
        if (!deviceInfo.isSupportFeature(FcDeviceInfo.Feature.FUNCTION_CONFIG_HIGH_BITS)) {//No high functional configuration bits support
            bytes[0] = 0;
        }
        return bytes;
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface Flag {
        /**
         * Flag numbers 0 to 8 are passed unchanged to the base class flag helpers.
         */
        int WEAR_WAY = 0;
        int ENHANCED_MEASUREMENT = 1;
        int TIME_FORMAT = 2;
        int LENGTH_UNIT = 3;
        int TEMPERATURE_UNIT = 4;
        int WEATHER_DISPLAY = 5;
        int DISCONNECT_REMINDER = 6;
        int EXERCISE_GOAL_DISPLAY = 7;
        int WEIGHT_UNIT = 8;
        @NotNull
        Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            public static final int WEAR_WAY = 0;
            public static final int ENHANCED_MEASUREMENT = 1;
            public static final int TIME_FORMAT = 2;
            public static final int LENGTH_UNIT = 3;
            public static final int TEMPERATURE_UNIT = 4;
            public static final int WEATHER_DISPLAY = 5;
            public static final int DISCONNECT_REMINDER = 6;
            public static final int EXERCISE_GOAL_DISPLAY = 7;
            public static final int WEIGHT_UNIT = 8;

            public static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            /**
             * DISCONNECT_REMINDER, EXERCISE_GOAL_DISPLAY and WEIGHT_UNIT carry the
             * IndeterminateApi marker through these empty methods.
             */
            @IndeterminateApi
            public static void getDISCONNECT_REMINDER$annotations() {
            }

            @IndeterminateApi
            public static void getEXERCISE_GOAL_DISPLAY$annotations() {
            }

            @IndeterminateApi
            public static void getWEIGHT_UNIT$annotations() {
            }
        }
    }

    public final boolean isFlagEnabled(@FcFunctionConfig.Flag int flag) {
        // Example: setFlagEnabled(WEIGHT_UNIT, true) stores a cleared bit, and this flips it back
        // to true; every other flag is returned as stored.
        if (flag == Flag.WEIGHT_UNIT) {//reversed
            return !isFlagEnabledInternal(flag);
        } else {
            return isFlagEnabledInternal(flag);
        }
    }


    public static final class Builder extends BaseConfigBuilder {
        public Builder(@Nullable byte[] bytes) {
            super(DATA_LENGTH, bytes);
        }

        public Builder() {
            this(null);
        }

        @NotNull
        public final Builder setFlagEnabled(@FcFunctionConfig.Flag int flag, boolean enabled) {
            // Must stay the mirror of isFlagEnabled, or WEIGHT_UNIT would read back opposite to
            // what was set.
            if (flag == Flag.WEIGHT_UNIT) {//reversed
                setFlagEnabledInternal(flag, !enabled);
            } else {
                setFlagEnabledInternal(flag, enabled);
            }
            return this;
        }

        @NotNull
        public final FcFunctionConfig create() {
            return new FcFunctionConfig(getBytes());
        }
    }

    /**
     * The record is two bytes, and getProtocolBytes treats byte 0 apart from byte 1.
     */
    public static final int DATA_LENGTH = 2;

    @NotNull
    public static final Companion COMPANION = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }
}
