/*
 * Reads and builds the drink-water reminder record: an on/off byte followed by three big-endian
 * 16-bit fields for interval, start and end. Getters decode from the buffer held by BaseConfig and
 * return false or 0 when it is null, while Builder encodes into its own buffer and create wraps
 * that buffer in a new config. The interval is clamped to 30 to 180 minutes both when reading and
 * when writing, and start and end pass through BaseConfig.COMPANION.normalizeTime in both
 * directions.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 1byte:On/off<br>
 * 2~3byte:Interval time (minute), 30~180<br>
 * 4~5byte:Start time<br>
 * 6~7byte:End time
 */
public final class FcDrinkWaterConfig extends BaseConfig {

    public FcDrinkWaterConfig(@Nullable byte[] bytes) {
        super(DATA_LENGTH, bytes);
    }

    public final boolean isEnabled() {
        if (this.getBytes() == null) return false;
        // Only a positive first byte counts as enabled; Builder writes 1 or 0.
        return this.getBytes()[0] > 0;
    }

    public final int getInterval() {
        if (this.getBytes() == null) return 0;
        // High byte first, each masked to unsigned: bytes 0x01 and 0x2C give 300, which
        // clampInterval lowers to 180.
        int interval = (this.getBytes()[1] & 255) << 8 | this.getBytes()[2] & 255;
        return COMPANION.clampInterval(interval);
    }

    public final int getStart() {
        if (this.getBytes() == null) return 0;
        int start = (this.getBytes()[3] & 255) << 8 | this.getBytes()[4] & 255;
        return BaseConfig.COMPANION.normalizeTime(start);
    }

    public final int getEnd() {
        if (this.getBytes() == null) return 0;
        int end = (this.getBytes()[5] & 255) << 8 | this.getBytes()[6] & 255;
        return BaseConfig.COMPANION.normalizeTime(end);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Below 30 becomes 30 and above 180 becomes 180, while 45 stays 45.
         */
        public final int clampInterval(int interval) {
            if (interval < 30) {
                interval = 30;
            } else if (interval > 180) {
                interval = 180;
            }

            return interval;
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
        public final Builder setEnabled(boolean enabled) {
            this.getBytes()[0] = (byte) (enabled ? 1 : 0);
            return this;
        }

        @NotNull
        public final Builder setInterval(int interval) {
            // Clamps before encoding, so setInterval(10) stores 0x00 and 0x1E, which is 30. The
            // shift-and-mask split is the inverse of the decoding in getInterval.
            int newInterval = FcDrinkWaterConfig.COMPANION.clampInterval(interval);
            this.getBytes()[1] = (byte) (newInterval >> 8 & 255);
            this.getBytes()[2] = (byte) (newInterval & 255);
            return this;
        }

        @NotNull
        public final Builder setStart(int start) {
            int newStart = BaseConfig.COMPANION.normalizeTime(start);
            this.getBytes()[3] = (byte) (newStart >> 8 & 255);
            this.getBytes()[4] = (byte) (newStart & 255);
            return this;
        }

        @NotNull
        public final Builder setEnd(int end) {
            int newEnd = BaseConfig.COMPANION.normalizeTime(end);
            this.getBytes()[5] = (byte) (newEnd >> 8 & 255);
            this.getBytes()[6] = (byte) (newEnd & 255);
            return this;
        }


        @NotNull
        public final FcDrinkWaterConfig create() {
            return new FcDrinkWaterConfig(this.getBytes());
        }
    }

    /**
     * Nine bytes are given to the base classes, but the getters and setters here touch only
     * indices 0 to 6.
     */
    public static final int DATA_LENGTH = 9;

    @NotNull
    public static final Companion COMPANION = new Companion();
}
