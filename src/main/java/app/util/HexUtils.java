/*
 * Formats bytes as lowercase hex, two digits per byte, and returns null for null or empty input.
 */
package app.util;

public class HexUtils {

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for(int i = 0; i < bytes.length; ++i) {
                // Masking with 15 after the shift keeps negative bytes correct: -85 (0xAB) gives
                // "a" and then "b".
                builder.append(Integer.toHexString(bytes[i] >> 4 & 15));
                builder.append(Integer.toHexString(bytes[i] & 15));
            }

            return builder.toString();
        } else {
            return null;
        }
    }

}
