/*
 * Holds a sedentary reminder as a 7-byte array: byte 0 carries the enabled and DND flags, bytes
 * 1-2 and 3-4 the start and end times, and bytes 5-6 the interval in minutes, each 16-bit value
 * stored high byte first. Every incoming array passes through
 * Companion.compat$libraryProtocol2_release before BaseConfig sees it. The Builder writes fields
 * into its array, and create() wraps that array in a new config.
 * getProtocolBytes$libraryProtocol2_release then sends the 7-byte or 5-byte form, depending on the
 * device.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.util.FlagUtil;
import com.pritezo.fitcloud.sdk.util.UtilKt;
import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sedentary 久坐提醒
 */
public final class FcSedentaryConfig extends BaseConfig {

    /**
     * Full form length; the SHORT_LENGTH form ends before the interval bytes 5 and 6.
     */
    public static final int LENGTH = 7;
    public static final int SHORT_LENGTH = 5;

    /**
     * Values passed to FlagUtil for byte 0; 1 and 2 are distinct bits, so both settings fit in the
     * same byte.
     */
    public static final int ENABLED_FLAG = 1;
    public static final int DND_FLAG = 2;

    @NotNull
    public static final Companion Companion = new Companion();

    public FcSedentaryConfig(@Nullable byte[] bytes) {
        super(LENGTH, Companion.compat$libraryProtocol2_release(bytes));
    }

    public int getStart() {
        byte[] b = getBytes();
        if (b == null) return 0;
        // High byte first: bytes 0x01, 0x2C give 300 before clampTime. Each getter returns 0 or
        // false when BaseConfig holds no array.
        return BaseConfig.Companion.clampTime(((b[1] & 0xFF) << 8) | (b[2] & 0xFF));
    }

    public int getEnd() {
        byte[] b = getBytes();
        if (b == null) return 0;
        return BaseConfig.Companion.clampTime(((b[3] & 0xFF) << 8) | (b[4] & 0xFF));
    }

    public int getInterval() {
        byte[] b = getBytes();
        if (b == null) return 0;
        // Clamped like the setter, so a stored 5 reads back as 10.
        return Companion.clampMinutes(((b[5] & 0xFF) << 8) | (b[6] & 0xFF));
    }

    public boolean isEnabled() {
        byte[] b = getBytes();
        if (b == null) return false;
        return FlagUtil.isFlagEnabled(b[0] & 0xFF, ENABLED_FLAG);
    }

    public boolean isDNDEnabled() {
        byte[] b = getBytes();
        if (b == null) return false;
        return FlagUtil.isFlagEnabled(b[0] & 0xFF, DND_FLAG);
    }

    public static final class Builder extends BaseConfigBuilder {

        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            super(LENGTH, Companion.compat$libraryProtocol2_release(bytes));
        }

        public Builder setEnabled(boolean enabled) {
            // Read as unsigned and written back whole, so the other flag in byte 0 keeps its
            // state.
            int flag = getBytes()[0] & 0xFF;
            if (enabled) {
                getBytes()[0] = (byte) FlagUtil.addFlag(flag, ENABLED_FLAG);
            } else {
                getBytes()[0] = (byte) FlagUtil.clearFlag(flag, ENABLED_FLAG);
            }
            return this;
        }

        public Builder setDNDEnabled(boolean enabled) {
            int flag = getBytes()[0] & 0xFF;
            if (enabled) {
                getBytes()[0] = (byte) FlagUtil.addFlag(flag, DND_FLAG);
            } else {
                getBytes()[0] = (byte) FlagUtil.clearFlag(flag, DND_FLAG);
            }
            return this;
        }

        public Builder setStart(int second) {
            second = BaseConfig.Companion.clampTime(second);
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

        /**
         * Clamped before encoding, so 90 becomes 0x00, 0x5A and 1000 is stored as 720 (0x02,
         * 0xD0).
         */
        public Builder setInterval(int minutes) {
            minutes = Companion.clampMinutes(minutes);
            getBytes()[5] = (byte) ((minutes >> 8) & 0xFF);
            getBytes()[6] = (byte) (minutes & 0xFF);
            return this;
        }

        @NotNull
        public FcSedentaryConfig create() {
            return new FcSedentaryConfig(getBytes());
        }
    }

    @Override
    @NotNull
    public byte[] getProtocolBytes$libraryProtocol2_release(@NotNull FcDeviceInfo deviceInfo) {
        // Devices with feature 275 take the full form, others the short one
        boolean supportDnd = deviceInfo.isSupportFeature(275);
        // With no array, returns a new zero-filled array of the chosen size. Otherwise it returns
        // either the full array or the array passed through reduceSizeTo with SHORT_LENGTH, a
        // length that stops before the interval bytes.
        return getBytes() == null
                ? new byte[supportDnd ? LENGTH : SHORT_LENGTH]
                : supportDnd ? getBytes() : UtilKt.reduceSizeTo(getBytes(), SHORT_LENGTH);
    }

    public static final class Companion {
        @SuppressWarnings("PointlessArithmeticExpression")
        @Nullable
        public byte[] compat$libraryProtocol2_release(@Nullable byte[] bytes) {
            if (bytes == null) return null;
            switch (bytes.length) {
                case SHORT_LENGTH:
                    bytes = UtilKt.increaseSizeTo(bytes, LENGTH);
                    break;
                case LENGTH:
                    break;
                default:
                    bytes = null;
                    break;
            }
            return bytes;
        }

        /**
         * Keeps the interval within 10 to 720 minutes (12 hours): 5 gives 10, 800 gives 720, and
         * 30 stays 30.
         */
        public int clampMinutes(int minutes) {
            if (minutes < 10) {
                return 10;
            } else if (minutes > 12 * 60) {
                return 12 * 60;
            }
            return minutes;
        }
    }
}
