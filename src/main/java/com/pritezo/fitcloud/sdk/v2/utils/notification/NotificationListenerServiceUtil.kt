package com.pritezo.fitcloud.sdk.v2.utils.notification

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.service.notification.NotificationListenerService

/** Helpers for the app's notification listener service. */
object NotificationListenerServiceUtil {

    /** Asks the system to bind the listener again (from Android 7 on; earlier it rebinds by itself). */
    @JvmStatic
    fun requestRebind(context: Context, serviceClass: Class<*>) {
        // requestRebind exists only from API 24; below that this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(ComponentName(context, serviceClass))
        }
    }
}
