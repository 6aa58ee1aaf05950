/*
 * Holds a watch config as a copied byte block and reads flags, hex slices and clock times from it,
 * while a nested builder edits its own padded copy. Config and builder find a flag with the same
 * arithmetic in isBitSet, so a flag the builder sets reads back from a config made from its bytes.
 * Times go through Companion: convert keeps the low 16 bits and clamps into a day, and
 * normalizeTime wraps instead. Equality and hash use only the class and the bytes.
 */
package com.pritezo.fitcloud.sdk.v2.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritezo.fitcloud.sdk.v2.model.config.FcDeviceInfo;

import java.util.Arrays;

/**
 * A config as the watch stores it: a fixed-length byte block. A config made from null bytes is
 * "unknown" (getBytes() is null). Times in configs are minutes of the day (0..1439), sent as two
 * bytes, big-endian. Flags are bits counted from the last byte: flag 0 is the lowest bit of the
 * last byte, flag 8 the lowest bit of the byte before it.
 */
public abstract class BaseConfig {

    /**
     * The length the watch expects. Bytes are padded up to it but never cut, and an unknown config
     * sends this many zeros.
     */
    private final int length;
    @Nullable
    private final byte[] bytes;

    protected BaseConfig(int length, @Nullable byte[] bytes) {
        this.length = length;
        // Copying keeps later changes to the caller's array out of the config. copyOf pads at the
        // end, so with length 6 and four bytes given, bytes 4 and 5 are zero; a longer array is
        // kept whole.
        this.bytes = bytes == null ? null : Arrays.copyOf(bytes, Math.max(length, bytes.length));
    }

    /** The config's bytes, or null when the config is unknown. */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * True for a placeholder made before the watch sent anything: no bytes, or all of them zero.
     * Feature checks treat such a device info as supporting everything.
     */
    public boolean isSimulated() {
        if (bytes == null) return true;
        for (byte b : bytes) {
            if (b != 0) return false;
        }
        return true;
    }

    public int getLength() {
        return length;
    }

    @Nullable
    public byte[] copyBytes() {
        return bytes == null ? null : bytes.clone();
    }

    /** The bytes sent to this watch to set the config (zeros when the config is unknown). */
    @NonNull
    public byte[] getProtocolBytes$libraryProtocol2_release(@NonNull FcDeviceInfo deviceInfo) {
        // Each call returns a new array, so changing it leaves the config as it was.
        return bytes == null ? new byte[length] : bytes.clone();
    }

    @NonNull
    public final byte[] getProtocolBytes(@NonNull FcDeviceInfo deviceInfo) {
        return getProtocolBytes$libraryProtocol2_release(deviceInfo);
    }

    /**
     * An unknown config reports every flag as off.
     */
    protected final boolean isFlagEnabledInternal(int flag) {
        return bytes != null && isBitSet(bytes, flag);
    }

    /** length bytes from offset as hex digits, e.g. "0A1B"; empty when the config is unknown. */
    @NonNull
    protected final String getHexStr(int offset, int length) {
        // A slice that runs past the end gives an empty string instead of an exception: with 4
        // bytes, offset 2 and length 3 reach past the last byte, so the result is empty.
        if (bytes == null || offset + length > bytes.length) return "";
        return com.pritezo.fitcloud.sdk.util.BytesUtil.internalBytes2HexStr(Arrays.copyOfRange(bytes, offset, offset + length));
    }

    static boolean isBitSet(byte[] bytes, int flag) {
        // Each byte holds eight flags, counting back from the end. With 4 bytes, flag 9 lands in
        // index 4 - 1 - 1 = 2 at bit 9 % 8 = 1, which is mask 0x02.
        int index = bytes.length - 1 - flag / 8;
        // A flag beyond the block, such as flag 32 on 4 bytes (index -1), reads as off and does
        // not throw.
        return index >= 0 && (bytes[index] & (1 << (flag % 8))) != 0;
    }

    /** Minutes of the day to the two-byte value the watch stores. */
    public static int encodeTime(int minuteOfDay) {
        // Clamps rather than wraps, so 1500 becomes 1439 and -5 becomes 0.
        return Companion.clampTime(minuteOfDay);
    }

    /** The two-byte time value of the watch to minutes of the day. */
    public static int convert(int value) {
        return Companion.convert(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        // Length is not compared, so two configs of one class with equal bytes are equal, and two
        // unknown ones are equal too.
        return Arrays.equals(bytes, ((BaseConfig) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + Arrays.toString(bytes);
    }

    @NonNull
    public static final Companion COMPANION = new Companion();

    public static final class Companion {

        /** Minutes of the day kept within 0..1439. */
        public static int clampTime(int minuteOfDay) {
            return Math.max(0, Math.min(1439, minuteOfDay));
        }

        /** Minutes wrapped into one day, so 1440 is 0 and -1 is 1439. */
        public static int normalizeTime(int minuteOfDay) {
            // The second modulo handles negatives, because Java's % keeps the sign: 3000 gives
            // 120, and -1441 gives -1, then -1 + 1440 = 1439.
            return ((minuteOfDay % 1440) + 1440) % 1440;
        }

        public static int convert(int value) {
            // Only the low 16 bits count. 0x05A0 (1440) clamps to 1439, and so does 0xFFFF.
            return clampTime(value & 0xFFFF);
        }
    }

    /** Edits a copy of a config's bytes, never shorter than the config's length. */
    public abstract static class BaseConfigBuilder {

        @NonNull
        private final byte[] bytes;

        protected BaseConfigBuilder(int length, @Nullable byte[] bytes) {
            // With no bytes given, the builder starts from length zeros, so every flag begins off.
            this.bytes = bytes == null ? new byte[length] : Arrays.copyOf(bytes, Math.max(length, bytes.length));
        }

        @NonNull
        public byte[] getBytes() {
            // This is the builder's own array, so edits made through the setters after this call
            // show up in it.
            return bytes;
        }

        protected final boolean isFlagEnabledInternal(int flag) {
            return isBitSet(bytes, flag);
        }

        protected final void setFlagEnabledInternal(int flag, boolean enabled) {
            int index = bytes.length - 1 - flag / 8;
            if (index < 0) return;
            int mask = 1 << (flag % 8);
            // OR sets the bit and AND with the inverted mask clears it. For example, flag 10 on 3
            // bytes touches index 1 with mask 0x04 and leaves the other seven bits alone.
            bytes[index] = (byte) (enabled ? bytes[index] | mask : bytes[index] & ~mask);
        }
    }
}
