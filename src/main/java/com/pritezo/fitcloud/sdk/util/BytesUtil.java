package com.pritezo.fitcloud.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Byte-order helpers for the watch protocol. The boolean argument selects big-endian (true,
 * most significant byte first) or little-endian (false).
 */
public final class BytesUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private BytesUtil() {
    }

    public static int bytes2Int(@NonNull byte[] bytes, boolean bigEndian) {
        return bytes2Int(bytes, 0, bytes.length, bigEndian);
    }

    /** Reads length (1..4) bytes from offset as an unsigned value in an int. */
    public static int bytes2Int(@NonNull byte[] bytes, int offset, int length, boolean bigEndian) {
        // With length 4 the cast can go negative: FF FF FF FF reads as -1.
        return (int) bytes2Long(bytes, offset, length, bigEndian);
    }

    public static long bytes2Long(@NonNull byte[] bytes, boolean bigEndian) {
        return bytes2Long(bytes, 0, bytes.length, bigEndian);
    }

    public static long bytes2Long(@NonNull byte[] bytes, int offset, int length, boolean bigEndian) {
        // Length 0 gives 0; past 8 bytes the first bytes are shifted out.
        long value = 0;
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF stops sign extension; bytes 01 02 read 0x0102 big-endian, 0x0201
            // little-endian.
            int b = bytes[bigEndian ? offset + i : offset + length - 1 - i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /** Reads length (1..2) bytes as a signed short. */
    public static short bytes2Short(@NonNull byte[] bytes, int offset, int length, boolean bigEndian) {
        // Only the low 16 bits are kept: FF FF gives -1, but a single FF gives 255.
        return (short) bytes2Long(bytes, offset, length, bigEndian);
    }

    @NonNull
    public static byte[] int2Bytes(int value, boolean bigEndian) {
        // Only the low 32 bits are written, so negative ints round-trip: -1 becomes FF FF FF FF.
        return long2Bytes(value, 4, bigEndian);
    }

    @NonNull
    public static byte[] long2Bytes(long value, boolean bigEndian) {
        return long2Bytes(value, 8, bigEndian);
    }

    @NonNull
    private static byte[] long2Bytes(long value, int size, boolean bigEndian) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i holds bits 8i..8i+7; int2Bytes(0x0102, true) gives 00 00 01 02.
            byte b = (byte) (value >> (8 * i));
            bytes[bigEndian ? size - 1 - i : i] = b;
        }
        return bytes;
    }

    /** IEEE-754 bits of the float, big-endian. */
    @NonNull
    public static byte[] float2Bytes(float value) {
        return int2Bytes(Float.floatToIntBits(value), true);
    }

    @NonNull
    public static String bytes2HexStr(@Nullable byte[] bytes) {
        // Null becomes an empty string, not an exception.
        return bytes == null ? "" : bytes2HexStr(bytes, 0, bytes.length);
    }

    /** Hex pairs separated by spaces, e.g. "AB 00 09". */
    @NonNull
    public static String bytes2HexStr(@NonNull byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 3);
        for (int i = offset; i < offset + length; i++) {
            // A space goes before every pair but the first, so there is no trailing space.
            if (sb.length() > 0) sb.append(' ');
            // The mask clears sign extension: (byte) 0xAB >> 4 is -6, and -6 & 0x0F is 0xA.
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** Hex pairs with no separator, e.g. "AB0009". */
    @NonNull
    public static String internalBytes2HexStr(@NonNull byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /** Parses hex pairs (spaces allowed); returns null for odd length or a non-hex character. */
    @Nullable
    public static byte[] hexStr2Bytes(@Nullable String hex) {
        if (hex == null) return null;
        // Only spaces are stripped; any other separator fails the digit check and gives null.
        String s = hex.replace(" ", "");
        // "ABC" gives null; an empty or all-space string gives an empty array.
        if (s.length() % 2 != 0) return null;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts both upper and lower case hex.
            int hi = Character.digit(s.charAt(i * 2), 16);
            int lo = Character.digit(s.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) return null;
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
