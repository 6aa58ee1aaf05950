package net;

import android.util.Base64;

public class Base64Util {

    /**
     * Standard Base64 (RFC 4648); line breaks and other whitespace in the text are skipped.
     */
    public static byte[] decode(String text) {
        // Text with bad padding throws IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
