/*
 * Gives access to SharedPreferences and to a scannableAnyTime flag through a matching setter and
 * getter.
 */
package com.pritezo.fitcloud.sdk.base;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public interface InternalStorage {

    @NotNull
    SharedPreferences getSharedPreferences();

    void setScannableAnyTime(boolean scannableAnyTime);

    boolean getScannableAnyTime();
}
