/*
 * Turns the phone's call-state changes into watch notifications, using the previous state to tell
 * calls apart. Ringing sends an incoming notification with the number, off-hook straight after
 * ringing sends answered, and idle straight after ringing sends missed. An outgoing call (idle to
 * off-hook) sends nothing, and neither does the end of an answered call (off-hook to idle).
 */
package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pritezo.fitcloud.sdk.v2.FcConnector;
import com.pritezo.fitcloud.sdk.v2.model.message.FcNotificationType;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the watch about calls: ringing (incoming, with the number), answered, and ended without
 * being answered (missed), while isTelephonyEnabled says so.
 */
public abstract class AbsPhoneStateListener extends PhoneStateListener {

    @NotNull
    private final Context context;
    @NotNull
    private final FcConnector connector;
    private int lastState = TelephonyManager.CALL_STATE_IDLE;

    public AbsPhoneStateListener(@NotNull Context context, @NotNull FcConnector connector) {
        this.context = context;
        this.connector = connector;
    }

    @NotNull
    public FcConnector getConnector() {
        return connector;
    }

    public abstract boolean isTelephonyEnabled(@NotNull Context context);

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // The state is recorded before the enabled check, so a call that rings while telephony is
        // off still reads as answered or missed if it is switched back on before the call ends.
        int previous = lastState;
        lastState = state;
        if (!isTelephonyEnabled(context)) return;
        int type;
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            type = FcNotificationType.TELEPHONY_INCOMING;
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && previous == TelephonyManager.CALL_STATE_RINGING) {
            type = FcNotificationType.TELEPHONY_ANSWERED;
        } else if (state == TelephonyManager.CALL_STATE_IDLE && previous == TelephonyManager.CALL_STATE_RINGING) {
            type = FcNotificationType.TELEPHONY_MISSED;
        } else {
            return;
        }
        // Sending errors are turned into completion, so a watch that cannot be reached drops the
        // notification and raises nothing.
        connector.messageFeature().sendNotification(type, phoneNumber, null).onErrorComplete().subscribe();
    }
}
