package com.pritezo.fitcloud.sdk.util;

/** Bit-flag helpers on int values. */
public final class FlagUtil {

    private FlagUtil() {
    }

    public static boolean isFlagEnabled(int value, int flag) {
        // Every bit of flag must be set; a flag of 0 always counts as enabled.
        return (value & flag) == flag;
    }

    public static int addFlag(int value, int flag) {
        return value | flag;
    }

    public static int clearFlag(int value, int flag) {
        return value & ~flag;
    }

    /**
     * A bit of a flag area that ends at byte index: bit 0 is the lowest bit of bytes[index], bit 8
     * the lowest of bytes[index - 1], and so on. Bits outside the array read as off.
     */
    public static boolean isFlagEnabled(byte[] bytes, int index, int bit) {
        // Example: index 3, bit 10 reads bit 2 of bytes[2].
        int byteIndex = index - bit / 8;
        if (bytes == null || byteIndex < 0 || byteIndex >= bytes.length) return false;
        return (bytes[byteIndex] & (1 << (bit % 8))) != 0;
    }

    /** Replaces the bits under mask with those of bits. */
    public static int setFlag(int value, int bits, int mask) {
        // Example: value 0b1111, bits 0b0100, mask 0b0110 gives 0b1101.
        return (value & ~mask) | (bits & mask);
    }
}
