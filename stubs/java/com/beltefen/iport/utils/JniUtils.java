/*
 * Stand-in for the app's native helper library (JNI), which is not part of the tree. The native
 * side hands out values kept inside the library by name; this stand-in holds none, so every
 * look-up answers null ("no such value") and the callers take their no-value paths.
 */
package com.beltefen.iport.utils;

public class JniUtils {

    public static String getStrM(String name) {
        return null;
    }
}
