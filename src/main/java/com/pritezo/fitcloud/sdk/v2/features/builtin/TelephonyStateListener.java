/*
 * This listener differs from its base only in gating: isTelephonyEnabled ignores the context and
 * asks the connector's current notification config.
 */
package com.pritezo.fitcloud.sdk.v2.features.builtin;

import android.content.Context;

import com.pritezo.fitcloud.sdk.v2.FcConnector;
import com.pritezo.fitcloud.sdk.v2.utils.notification.AbsPhoneStateListener;

import org.jetbrains.annotations.NotNull;

public final class TelephonyStateListener extends AbsPhoneStateListener {
    public TelephonyStateListener(@NotNull Context context, @NotNull FcConnector connector) {
        super(context, connector);
    }

    /**
     * It is evaluated on each call, so a changed config takes effect without a new listener.
     */
    @Override
    public boolean isTelephonyEnabled(@NotNull Context context) {
        // Telephony is handled only while notification flag 0 is enabled
        return getConnector().configFeature().getNotificationConfig().isFlagEnabled(0);
    }
}
