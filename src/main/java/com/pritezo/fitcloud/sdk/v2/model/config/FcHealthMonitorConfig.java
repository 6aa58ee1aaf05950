/*
 * Stores a health-monitor setting as a byte payload: byte 0 is the on/off flag, bytes 1–2 the
 * start, 3–4 the end and 5–6 the interval, each 16-bit value high byte first. The Builder writes
 * these slots after clamping, create() wraps the result, and the getters read them back and clamp
 * again. Both the Builder and the config first pass input through compat$libraryProtocol2_release,
 * and getProtocolBytes chooses the wire form per device.
 */
package com.pritezo.fitcloud.sdk.v2.model.config;

import com.pritezo.fitcloud.sdk.util.UtilKt;
import com.pritezo.fitcloud.sdk.v2.model.BaseConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FcHealthMonitorConfig extends BaseConfig {

    public static final int LONG_LENGTH = 7;
    /**
     * Five bytes span only indices 0 to 4, so this form has no slot for the interval at indices 5
     * and 6.
     */
    public static final int SHORT_LENGTH = 5;

    public static final class Builder extends BaseConfigBuilder {

        public Builder() {
            this(null);
        }

        public Builder(@Nullable byte[] bytes) {
            // Any input length other than 5 or 7 becomes null here, so the base builder then gets
            // the same input as the no-argument constructor.
            super(7, FcHealthMonitorConfig.Companion.compat$libraryProtocol2_release(bytes));
        }

        @NotNull
        public final FcHealthMonitorConfig create() {
            return new FcHealthMonitorConfig(getBytes());
        }

        @NotNull
        public final Builder setEnabled(boolean value) {
            getBytes()[0] = (byte) (value ? 1 : 0);
            return this;
        }

        @NotNull
        public final Builder setEnd(int value) {
            // For a value of 300 that clampTime leaves unchanged, index 3 gets 1 and index 4 gets
            // 44 (1 × 256 + 44 = 300).
            value = BaseConfig.Companion.clampTime(value);
            getBytes()[3] = (byte) ((value >> 8) & 0xFF);
            getBytes()[4] = (byte) (value & 0xFF);
            return this;
        }

        @NotNull
        public final Builder setInterval(int value) {
            // Bounds are 5 to 720, so 1000 is stored as 720, written as 2 and 208.
            value = FcHealthMonitorConfig.Companion.clampInterval(value);
            getBytes()[5] = (byte) ((value >> 8) & 0xFF);
            getBytes()[6] = (byte) (value & 0xFF);
            return this;
        }

        @NotNull
        public final Builder setStart(int value) {
            // Start takes indices 1–2, ahead of the end at 3–4, matching the offsets getStart
            // reads.
            value = BaseConfig.Companion.clampTime(value);
            getBytes()[1] = (byte) ((value >> 8) & 0xFF);
            getBytes()[2] = (byte) (value & 0xFF);
            return this;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final int clampInterval(int i) {
            if (i < 5) {
                return 5;
            } else if (i > 12 * 60) {
                return 12 * 60;
            } else {
                return i;
            }
        }

        // Accepts the short 5-byte or the long 7-byte layout; short payloads are widened to 7 bytes.
        @Nullable
        public final byte[] compat$libraryProtocol2_release(@Nullable byte[] bytes) {
            if (bytes == null) {
                return null;
            } else {
                // A 7-byte array is returned as the same reference.
                switch (bytes.length) {
                    case 5:
                        return UtilKt.increaseSizeTo(bytes, 7);
                    case 7:
                        return bytes;
                    default:
                        return null;
                }
            }
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public FcHealthMonitorConfig(@Nullable byte[] payloadBytes) {
        // Runs the same length conversion as the Builder, so the stored payload is 7 bytes or
        // null.
        super(7, Companion.compat$libraryProtocol2_release(payloadBytes));
    }

    public final int getEnd() {
        // A missing payload reads as 0 without going through clampTime.
        if (getBytes() == null) {
            return 0;
        }
        // Masking with 255 stops sign extension, so bytes 0x01 and 0x2C read as 300 rather than a
        // negative number.
        return BaseConfig.Companion.clampTime(((getBytes()[3] & 255) << 8) | (getBytes()[4] & 255));
    }

    public final int getInterval() {
        if (getBytes() == null) {
            return 0;
        }
        // Clamping on read means a stored interval of 0 comes back as 5.
        return Companion.clampInterval(((getBytes()[5] & 255) << 8) | (getBytes()[6] & 255));
    }

    // Devices without feature 274 only understand the short 5-byte layout.
    @Override
    @NotNull
    public byte[] getProtocolBytes$libraryProtocol2_release(@NotNull FcDeviceInfo deviceInfo) {
        boolean newProtocol = deviceInfo.isSupportFeature(274);
        if (getBytes() == null) {
            // With no payload, a newly allocated array of the length the device expects is sent.
            return newProtocol ? new byte[7] : new byte[5];
        } else {
            return newProtocol ? getBytes() : UtilKt.reduceSizeTo(getBytes(), 5);
        }
    }

    public final int getStart() {
        if (getBytes() == null) {
            return 0;
        }
        return BaseConfig.Companion.clampTime(((getBytes()[1] & 255) << 8) | (getBytes()[2] & 255));
    }

    public final boolean isEnabled() {
        // Bytes are signed, so stored values 0x80–0xFF are negative and read as disabled.
        return getBytes() == null ? false : getBytes()[0] > 0;
    }
}
