/*
 * Connects telephony handling to the device connector by giving the shared base class a factory
 * for TelephonyStateListener; the base class decides when that factory runs. The class also
 * implements Releasable.
 */
package com.pritezo.fitcloud.sdk.v2.features.builtin;

import android.app.Application;
import android.content.Context;

import com.pritezo.fitcloud.sdk.v2.FcConnector;
import com.pritezo.fitcloud.sdk.v2.FcConnectorImpl;
import com.pritezo.fitcloud.sdk.v2.features.Releasable;
import com.pritezo.fitcloud.sdk.v2.utils.notification.AbsTelephonyControl;
import com.pritezo.fitcloud.sdk.v2.utils.notification.PhoneStateListenerFactory;

import org.jetbrains.annotations.NotNull;

public final class TelephonyControl extends AbsTelephonyControl<TelephonyStateListener> implements Releasable {
    public TelephonyControl(@NotNull Application application, @NotNull FcConnectorImpl connector) {
        // Each createInstance call builds a new listener from the context and connector it is
        // handed, not from this constructor's arguments.
        super(application, connector, new PhoneStateListenerFactory<TelephonyStateListener>() {
            @Override
            @NotNull
            public TelephonyStateListener createInstance(@NotNull Context context, @NotNull FcConnector connector) {
                return new TelephonyStateListener(context, connector);
            }
        });
    }
}
