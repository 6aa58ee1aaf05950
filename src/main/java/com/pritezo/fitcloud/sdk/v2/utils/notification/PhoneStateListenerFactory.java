/*
 * Creates an AbsPhoneStateListener subtype bound to a given Context and FcConnector.
 */
package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.content.Context;

import com.pritezo.fitcloud.sdk.v2.FcConnector;

import org.jetbrains.annotations.NotNull;

public interface PhoneStateListenerFactory<T extends AbsPhoneStateListener> {
    @NotNull
    T createInstance(@NotNull Context context, @NotNull FcConnector connector);
}
