/*
 * Base Android notification listener that turns posted notifications into plain text and forwards
 * it through the SDK connector's message feature. A subclass supplies the FcSDK and decides each
 * notification's type; a null type drops the notification. The optional parser hook runs first,
 * then a per-package parsing branch, then a per-package duplicate check. Connect and disconnect
 * callbacks register or clear this service on the connector for music control. Shared state is a
 * per-package text cache and a set of Gmail notification ids, both kept only in memory and emptied
 * under complete memory trim.
 */
package com.pritezo.fitcloud.sdk.v2.utils.notification

import android.app.Notification
import android.content.Context
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.SparseBooleanArray
import com.pritezo.fitcloud.sdk.v2.FcSDK
import com.pritezo.fitcloud.sdk.v2.model.message.FcNotificationType
import timber.log.Timber

abstract class AbsNotificationListenerService : NotificationListenerService() {

    companion object {
        /**
         * Passed to Timber.tag before every log call in this class.
         */
        const val TAG = "Fc#NLS"

        /**
         * These names are matched in onNotificationPosted; a package without its own branch there,
         * such as PACKAGE_KAKAO or PACKAGE_EMAIL_5, is read by parserDefault.
         */
        const val PACKAGE_WECHAT = "com.tencent.mm"
        const val PACKAGE_WHATS_APP = "com.whatsapp"
        const val PACKAGE_KAKAO = "com.kakao.talk"
        const val PACKAGE_LINE = "jp.naver.line.android"
        const val PACKAGE_HIKE = "com.bsb.hike"
        const val PACKAGE_VIBER = "com.viber.voip"
        const val PACKAGE_SKYPE = "com.skype.raider"
        const val PACKAGE_SKYPE_EXTRA = "com.skype.rover"
        const val PACKAGE_LINKEDIN = "com.linkedin.android"
        const val PACKAGE_FACEBOOK = "com.facebook.katana"
        const val PACKAGE_FACEBOOK_MESSENGER = "com.facebook.orca"
        const val PACKAGE_QQ = "com.tencent.mobileqq"
        const val PACKAGE_TELEGRAM = "org.telegram.messenger"
        const val PACKAGE_SNAPCHAT = "com.snapchat.android"
        const val PACKAGE_INSTAGRAM = "com.instagram.android"
        const val PACKAGE_PINTEREST = "com.pinterest"

        const val PACKAGE_WHATS_APP_EXTRA = "com.whatsapp.w4b"

        const val PACKAGE_TIKTOK = "com.ss.android.ugc.trill"
        const val PACKAGE_YOUTUBE = "com.google.android.youtube"
        const val PACKAGE_TWITTER = "com.twitter.android"
        const val PACKAGE_ZOOM = "us.zoom.videomeetings"

        const val PACKAGE_EMAIL_1 = "com.google.android.gm"
        const val PACKAGE_EMAIL_2 = "com.tencent.androidqqmail"
        const val PACKAGE_EMAIL_3 = "com.netease.mail"
        const val PACKAGE_EMAIL_4 = "com.netease.mobimail"
        const val PACKAGE_EMAIL_5 = "com.yahoo.mobile.client.android.mail"
        const val PACKAGE_EMAIL_6 = "com.microsoft.office.outlook"
        const val PACKAGE_EMAIL_7 = "com.my.mail"
        const val PACKAGE_EMAIL_8 = "com.mailbox.email"
        const val PACKAGE_EMAIL_9 = "com.appple.app.email"
        const val PACKAGE_EMAIL_10 = "com.tohsoft.mail.email.emailclient"
        const val PACKAGE_EMAIL_11 = "ru.mail.mailapp"
        const val PACKAGE_EMAIL_12 = "me.bluemail.mail"
        const val PACKAGE_EMAIL_13 = "net.daum.android.solmail"
        const val PACKAGE_EMAIL_14 = "ch.protonmail.android"
        const val PACKAGE_EMAIL_15 = "park.outlook.sign.in.clint"
        const val PACKAGE_EMAIL_16 = "park.yahoo.sign.in.app"
        const val PACKAGE_EMAIL_17 = "com.google.android.apps.inbox"
        const val PACKAGE_EMAIL_18 = "com.android.email"
        const val PACKAGE_EMAIL_19 = "com.google.android.gm.lite"
    }

    /**
     * Holds one parsed text and the postTime (milliseconds) of the notification it came from, for
     * the duplicate check.
     */
    private data class CacheText(
        val text: String,
        val timStamp: Long,
    )

    /**
     * Keyed by package name; it is overwritten by every post with non-empty text, even one dropped
     * as a duplicate, so a fast burst of identical posts stays suppressed.
     */
    private val latestPackageContent = HashMap<String, CacheText>()
    /**
     * Ids of Gmail notifications whose text was already forwarded. It is keyed by sbn.id only, so
     * both Gmail packages share it. Initial capacity 5 grows as needed.
     */
    private val gmailNotificationIds = android.util.SparseBooleanArray(5)

    /**
     * Fallback parse for every package without its own branch, using the same helper as most
     * branches with fixed arguments.
     */
    private fun parserDefault(notification: Notification): String? {
        return StatusBarNotificationUtil.INSTANCE.parserNotification(notification, 0, intArrayOf(0, 10), false, null)
    }

    /**
     * Called on every lifecycle callback and every forwarded post, so it should return the app's
     * single SDK instance cheaply.
     */
    abstract fun getFcSDK(context: Context): FcSDK

    /**
     * Returning null stops processing before any parsing, so this acts as the subclass's filter.
     */
    @FcNotificationType
    abstract fun getNotificationType(context: Context, sbn: StatusBarNotification): Int?


    override fun onCreate() {
        super.onCreate()
        // The connector is given null here; it only receives this service once the system reports
        // the listener connected.
        getFcSDK(this).connector.musicControlNotificationListenerService(null)
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        val tag = TAG
        Timber.tag(tag)
        Timber.d("onListenerConnected")
        // From here until disconnect, the connector holds this service for music control.
        getFcSDK(this).connector.musicControlNotificationListenerService(this)
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        val tag = TAG
        Timber.tag(tag)
        Timber.d("onListenerDisconnected")
        getFcSDK(this).connector.musicControlNotificationListenerService(null)
        // Asks for a new binding of the concrete subclass, since javaClass is the runtime type,
        // not this abstract class.
        NotificationListenerServiceUtil.requestRebind(this, javaClass)
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        // Null notifications, null notification bodies and blank package names are ignored
        // silently.
        sbn ?: return
        val notification = sbn.notification ?: return
        val packageName = sbn.packageName
        if (packageName.isNullOrEmpty()) return
        val tag = TAG
        Timber.tag(tag)
        Timber.d("onNotificationPosted:%s", packageName)
        // The type is resolved before parsing, so filtered packages cost no parsing work.
        val notificationType = getNotificationType(this, sbn) ?: return

        val result = parser(sbn)
        // The parser hook wins only when consumed is true, even if its content is null; a null or
        // empty result then ends in the return below. A null result or consumed == false falls
        // through to the per-package branches.
        val content = if (result != null && result.consumed) result.content else when (packageName) {
            PACKAGE_WHATS_APP -> StatusBarNotificationUtil.INSTANCE.parserWhatsApp(notification)
            PACKAGE_WECHAT -> StatusBarNotificationUtil.INSTANCE.parserQQWeChat(notification)

            PACKAGE_LINE -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    0,
                    intArrayOf(11, 0),
                    false,
                    null
                )
            }

            PACKAGE_VIBER -> {
                // Notification.category exists only from API 21, so older devices treat every
                // Viber notification as a message.
                val isMsgCategory = if (Build.VERSION.SDK_INT >= 21) {
                    Notification.CATEGORY_MESSAGE == notification.category
                } else {
                    true
                }
                // An ongoing Viber notification outside the message category yields null, so
                // nothing is sent.
                if (sbn.isOngoing && !isMsgCategory) {
                    null
                } else {
                    StatusBarNotificationUtil.INSTANCE.parserNotification(
                        notification,
                        0,
                        intArrayOf(11),
                        false,
                        null
                    )
                }
            }

            // Same arguments as PACKAGE_SKYPE_EXTRA, including the ": " separator.
            PACKAGE_SKYPE -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    0,
                    intArrayOf(20, 11),
                    true,
                    ": "
                )
            }

            PACKAGE_SKYPE_EXTRA -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    0,
                    intArrayOf(20, 11),
                    true,
                    ": "
                )
            }

            PACKAGE_FACEBOOK_MESSENGER -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    8,
                    intArrayOf(0),
                    false,
                    null
                )
            }

            PACKAGE_QQ -> {
                StatusBarNotificationUtil.INSTANCE.parserQQWeChat(notification)
            }

            PACKAGE_TELEGRAM -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    2,
                    intArrayOf(11),
                    false,
                    ": "
                )
            }

            PACKAGE_WHATS_APP_EXTRA -> {
                StatusBarNotificationUtil.INSTANCE.parserWhatsApp(notification)
            }

            PACKAGE_TWITTER -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    8,
                    intArrayOf(0),
                    false,
                    null
                )
            }

            // Each Gmail notification id is forwarded at most once until it is removed. An empty
            // parse does not mark the id, so a later update with the same id can still be tried.
            PACKAGE_EMAIL_1, PACKAGE_EMAIL_19 -> {
                val id = sbn.id
                if (!gmailNotificationIds.get(id)) {
                    val parser = StatusBarNotificationUtil.INSTANCE.parserGmail(notification)
                    if (!parser.isNullOrEmpty()) {
                        gmailNotificationIds.put(id, true)
                    }
                    parser
                } else {
                    null
                }
            }

            PACKAGE_EMAIL_2 -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    8,
                    intArrayOf(0),
                    false,
                    null
                )
            }

            PACKAGE_EMAIL_3 -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    8,
                    intArrayOf(22),
                    false,
                    null
                )
            }

            PACKAGE_EMAIL_4 -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    8,
                    intArrayOf(22),
                    false,
                    null
                )
            }

            PACKAGE_EMAIL_6 -> {
                StatusBarNotificationUtil.INSTANCE.parserNotification(
                    notification,
                    0,
                    intArrayOf(31, 11),
                    false,
                    null
                )
            }

            else -> parserDefault(notification)
        }

        Timber.tag(tag)
        Timber.d("content:%s", content)
        // Null or empty text from any path ends here without touching the cache.
        if (content.isNullOrEmpty()) return
        val cacheText = CacheText(content, sbn.postTime)
        val lastContent = latestPackageContent[packageName]
        // The cache is updated before the comparison, so the next post is always compared with
        // this one.
        latestPackageContent[packageName] = cacheText
        if (lastContent != null) {
            if (lastContent.text == cacheText.text) {
                // Example: the previous text posted at 1000 and the same text at 1400 gives 400 <
                // 500, which is dropped; at 1600 it gives 600, which is sent. abs also covers a
                // postTime earlier than the cached one.
                val changeTime = cacheText.timStamp - lastContent.timStamp
                if (kotlin.math.abs(changeTime) < 500L) {
                    return
                }
            }
        }

        // Errors are turned into completion and the subscription is not kept, so a failed send is
        // only lost, never retried or surfaced.
        getFcSDK(this).connector.messageFeature()
            .sendNotification(notificationType, null, content)
            .onErrorComplete()
            .subscribe()
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        sbn ?: return
        val packageName = sbn.packageName
        if (packageName.isNullOrEmpty()) return
        val tag = TAG
        Timber.tag(tag)
        Timber.d("onNotificationRemoved:%s", packageName)

        when (packageName) {
            // Freeing the id lets a later Gmail notification that reuses it be forwarded again.
            PACKAGE_EMAIL_1, PACKAGE_EMAIL_19 -> {
                gmailNotificationIds.delete(sbn.id)
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val tag = TAG
        Timber.tag(tag)
        Timber.d("onTrimMemory:%d", level)
        // Only the highest trim level clears state; afterwards a repeat of the last text and
        // already-seen Gmail ids are forwarded again.
        if (level >= TRIM_MEMORY_COMPLETE) {
            latestPackageContent.clear()
            gmailNotificationIds.clear()
        }
    }

    /**
     * Returned by the parser hook; consumed == true makes content final, skipping the built-in
     * per-package parsing.
     */
    data class ParserResult(
        val consumed: Boolean,
        val content: String?,
    )

    /**
     * Priority parsing,[consumed] indicates whether the [content] should be used as the text
     * of the push without invoking the default parsing.
     */
    open fun parser(sbn: StatusBarNotification): ParserResult? = null

}
