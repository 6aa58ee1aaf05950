/*
 * Keeps at most one call-state listener registered with TelephonyManager, built by the factory
 * from the application and connector. The constructor tries to register at once, and without
 * READ_PHONE_STATE nothing is registered until checkInitialize() is called again. Both methods are
 * synchronized, so a check and a release cannot interleave over the listener field.
 */
package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.pritezo.fitcloud.sdk.v2.FcConnector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Listens to the phone's call state once the app holds READ_PHONE_STATE: checkInitialize() starts
 * listening (call it again after the permission is granted), release() stops.
 */
public abstract class AbsTelephonyControl<T extends AbsPhoneStateListener> {

    @NotNull
    private final Application application;
    @NotNull
    private final FcConnector connector;
    @NotNull
    private final PhoneStateListenerFactory<T> factory;
    /**
     * Non-null exactly while a listener is registered, and null before the first successful check
     * and after release().
     */
    @Nullable
    private T listener;

    public AbsTelephonyControl(@NotNull Application application, @NotNull FcConnector connector,
                               @NotNull PhoneStateListenerFactory<T> factory) {
        this.application = application;
        this.connector = connector;
        this.factory = factory;
        checkInitialize();
    }

    @SuppressWarnings("deprecation")
    public synchronized void checkInitialize() {
        // Repeated calls while listening do nothing, so a second listener is never registered.
        if (listener != null) return;
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelephonyManager manager = (TelephonyManager) application.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        if (manager == null) return;
        // A fresh listener is built each time, so its remembered previous state starts at idle
        // again.
        listener = factory.createInstance(application, connector);
        manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @SuppressWarnings("deprecation")
    public synchronized void release() {
        if (listener == null) return;
        TelephonyManager manager = (TelephonyManager) application.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        if (manager != null) manager.listen(listener, PhoneStateListener.LISTEN_NONE);
        // Cleared even when the manager is missing, so a later checkInitialize() can register a
        // new one.
        listener = null;
    }
}
