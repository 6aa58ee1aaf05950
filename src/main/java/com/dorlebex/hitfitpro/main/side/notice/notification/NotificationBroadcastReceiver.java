package com.dorlebex.hitfitpro.main.side.notice.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the tap on one of the app's own notices (NotificationHelper.showNotification, type
 * 1001: PK, sleep and sync reminders) and opens the app at its start page, as the launcher does.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a "type" extra read as 0 and are ignored.
        if (intent.getIntExtra("type", 0) != 1001) {
            return;
        }
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // This is null when the package has no launcher activity, and then nothing opens.
        if (start != null) {
            // A receiver's context is not an activity, so starting one needs a new task.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
