package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * customize  notification module
 */
public abstract class AbsSmsBroadcastReceiver2 extends AbsSmsBroadcastReceiver {

    /**
     * custom sms notification switch
     *
     * @return If enable {@code true}
     */
    @Override
    public boolean isSmsEnabled(@NotNull Context context) {
        // Flag 1 in the connector's notification config is the SMS switch.
        return getFcSDK(context).getConnector()
                .configFeature().getNotificationConfig().isFlagEnabled(1);
    }
}
