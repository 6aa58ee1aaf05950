package com.dorlebex.ble.message;

import android.content.Context;

import com.pritezo.fitcloud.sdk.v2.FcSDK;
import com.pritezo.fitcloud.sdk.v2.utils.notification.AbsNotificationListenerService2;

import app.core.AppContext;

/**
 * The phone's notification listener: the messages of the apps that the watch can show are passed
 * to it, each app as the user switched it on or off.
 */
public class NotificationReceiver extends AbsNotificationListenerService2 {

    /**
     * The apps the app offers switches for, as notification config flags: QQ, WeChat, Facebook,
     * Twitter, LinkedIn, Instagram, Pinterest, WhatsApp, Line, Messenger, Kakao, Skype, email,
     * Telegram, Viber and Snapchat.
     */
    public static final int[] APP_FLAGS = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18};

    @Override
    public FcSDK getFcSDK(Context context) {
        return AppContext.getInstance().getFcSdk();
    }

    @Override
    public int getAppSupportFlags() {
        int flags = 0;
        for (int flag : APP_FLAGS) {
            // Each entry is a bit position. Flags 2 and 3 alone would give 0b1100 = 12. Entries
            // must stay below 31 to fit in an int, and bits 0, 1 and 17 are left clear.
            flags |= 1 << flag;
        }
        return flags;
    }
}
