/*
 * Stand-in for com.lzf.easyfloat.enums.ShowPattern of the EasyFloat library (not served by any registry):
 * when a float is shown. FOREGROUND: while the app is in front; EasyFloat puts such a float over the
 * activity it was made from, so it goes away with that activity.
 */
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /**
     * EasyFloat's enum has more patterns; this stub has one.
     */
    FOREGROUND
}
