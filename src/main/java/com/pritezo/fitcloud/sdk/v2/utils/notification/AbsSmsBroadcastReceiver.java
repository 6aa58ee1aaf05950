/*
 * Forwards each received SMS to the watch as one SMS notification holding the sender and the text.
 * A subclass says whether forwarding is on and which FcSDK to send through. The send is
 * fire-and-forget, with errors turned into completion.
 */
package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.pritezo.fitcloud.sdk.v2.FcSDK;
import com.pritezo.fitcloud.sdk.v2.model.message.FcNotificationType;

import org.jetbrains.annotations.NotNull;

/**
 * Passes received SMS to the watch as SMS notifications (sender and text), while isSmsEnabled
 * says so. The app registers a subclass for SMS_RECEIVED and gives its FcSDK.
 */
public abstract class AbsSmsBroadcastReceiver extends BroadcastReceiver {

    @NotNull
    public abstract FcSDK getFcSDK(@NotNull Context context);

    public abstract boolean isSmsEnabled(@NotNull Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or forwarding switched off, ends here before the intent's messages are
        // read.
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction()) || !isSmsEnabled(context)) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) return;
        StringBuilder body = new StringBuilder();
        // A long SMS arrives as several parts, and their bodies are joined in order, skipping null
        // parts or bodies, so parts "Hel" and "lo" give "Hello".
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) body.append(message.getMessageBody());
        }
        // The sender comes from the first part only, and is null when that part is null.
        String sender = messages[0] == null ? null : messages[0].getOriginatingAddress();
        getFcSDK(context).getConnector().messageFeature()
                .sendNotification(FcNotificationType.SMS, sender, body.toString())
                .onErrorComplete().subscribe();
    }
}
