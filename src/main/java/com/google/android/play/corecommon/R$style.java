/*
 * Holds a theme resource id constant; the private constructor stops instantiation.
 */
package com.google.android.play.corecommon;

public final class R$style
{
    public static final int Theme_PlayCore_Transparent = 2131821035;

    private R$style() {
    }
}
