/*
 * Decides, for each status-bar notification this listener receives, whether it is forwarded and
 * which notification type id it carries. onCreate fills packageConfigs from the subclass's support
 * bitmask and sets supportAllApps from that mask's top bit. getNotificationType then looks up the
 * posting package and checks the entry's switch against the live notification config from the SDK
 * connector. For unlisted packages allowed through supportAllApps, it checks switch 31 instead.
 * The map and the flag are built once in onCreate, so getNotificationType depends on onCreate
 * having run first.
 */
package com.pritezo.fitcloud.sdk.v2.utils.notification;

import timber.log.Timber;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.pritezo.fitcloud.sdk.util.FlagUtil;
import com.pritezo.fitcloud.sdk.v2.model.config.FcNotificationConfig;
import com.pritezo.fitcloud.sdk.v2.model.message.FcNotificationType;

import java.util.HashMap;
import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * custom notification
 */
public abstract class AbsNotificationListenerService2 extends AbsNotificationListenerService {

    /**
     * Keyed by package name. Several keys may share one PackageConfig instance, as with the two
     * names under mask 8192 and every email or calendar package. It is filled only by
     * loadPackageConfigs and never cleared, so a second load adds to or overwrites the existing
     * entries.
     */
    @NotNull
    public final HashMap<String, PackageConfig> packageConfigs = new HashMap<>();
    /**
     * When true, packages with no map entry still pass, gated by switch 31 and reported with type
     * 255.
     */
    public boolean supportAllApps;

    @Override
    public void onCreate() {
        // The base service is initialised before any of this class's state is built.
        super.onCreate();

        // Only the map-building step is timed; the elapsed milliseconds are logged under the
        // "Fc#NLS" tag.
        long start = System.currentTimeMillis();
        //init package configs from AppSupportFlags
        loadPackageConfigs();
        long spend = System.currentTimeMillis() - start;
        Timber.Forest logger = Timber.Forest;
        logger.tag("Fc#NLS");
        logger.d("onCreate %d", spend);

        //init supportAllApps
        int appSupportFlags = getAppSupportFlags();
        // Integer.MIN_VALUE has only bit 31 set, so only that top bit of the support mask turns on
        // the all-apps mode.
        supportAllApps = FlagUtil.isFlagEnabled(appSupportFlags, Integer.MIN_VALUE);
    }

    @Nullable
    @Override
    public Integer getNotificationType(@NotNull Context context, @NotNull StatusBarNotification sbn) {
        // A null return means the notification is not forwarded; each of the three null paths logs
        // its reason first.
        String packageName = sbn.getPackageName();
        PackageConfig packageConfig = packageConfigs.get(packageName);
        if (packageConfig == null && !supportAllApps) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("Fc#NLS");
            logger.d("App un support");
            return null;
        }

        // The config is fetched on every call, so a changed switch takes effect from the next
        // notification without rebuilding packageConfigs.
        FcNotificationConfig notificationConfig = getFcSDK(this).getConnector().configFeature().getNotificationConfig();
        //notification flag
        if (packageConfig != null) {
            int flag = packageConfig.getFlagId();
            // Example: a package mapped to PackageConfig(9, 12) is dropped whenever switch 9 is
            // off, regardless of supportAllApps.
            if (!notificationConfig.isFlagEnabled(flag)) {
                Timber.Forest logger = Timber.Forest;
                logger.tag("Fc#NLS");
                logger.d("flag " + flag + " disabled");
                return null;
            }
        } else {
            // Switch 31 is the shared gate for every package that has no entry of its own.
            if (!notificationConfig.isFlagEnabled(31)) {
                Timber.Forest logger = Timber.Forest;
                logger.tag("Fc#NLS");
                logger.d("flag 31 disabled");
                return null;
            }
        }

        // supportAllApp, packageConfig may be null
        int notificationType = packageConfig != null ? packageConfig.getTypeId()
                : 255;

        // Example: a listed package with PackageConfig(4, 7) and switch 4 on returns 7; an
        // unlisted package with supportAllApps and switch 31 on returns 255.
        return notificationType;
    }

    /**
     * Each mask bit, when enabled in getAppSupportFlags, adds one fixed mapping from package to
     * switch and type. Checks run in this order and put overwrites, so a package in both the email
     * set and the calendar set keeps the calendar entry, which is added later.
     */
    public final void loadPackageConfigs() {
        int flags = getAppSupportFlags();

        if (FlagUtil.isFlagEnabled(flags, 4)) {
            packageConfigs.put("com.tencent.mobileqq", new PackageConfig(
                    2,
                    5));
        }

        if (FlagUtil.isFlagEnabled(flags, 8)) {
            packageConfigs.put("com.tencent.mm", new PackageConfig(
                    3,
                    6));
        }

        if (FlagUtil.isFlagEnabled(flags, 16)) {
            packageConfigs.put("com.facebook.katana", new PackageConfig(
                    4,
                    7));
        }

        if (FlagUtil.isFlagEnabled(flags, 32)) {
            packageConfigs.put("com.twitter.android", new PackageConfig(
                    5,
                    8));
        }

        if (FlagUtil.isFlagEnabled(flags, 64)) {
            packageConfigs.put("com.linkedin.android", new PackageConfig(
                    6,
                    9));
        }

        if (FlagUtil.isFlagEnabled(flags, 128)) {
            packageConfigs.put("com.instagram.android", new PackageConfig(
                    7,
                    10));
        }

        if (FlagUtil.isFlagEnabled(flags, 256)) {
            packageConfigs.put("com.pinterest", new PackageConfig(
                    8,
                    11));
        }

        if (FlagUtil.isFlagEnabled(flags, 512)) {
            packageConfigs.put("com.whatsapp", new PackageConfig(
                    9,
                    12));
        }

        if (FlagUtil.isFlagEnabled(flags, 1024)) {
            packageConfigs.put("jp.naver.line.android", new PackageConfig(
                    10,
                    13));
        }

        if (FlagUtil.isFlagEnabled(flags, 2048)) {
            packageConfigs.put("com.facebook.orca", new PackageConfig(
                    11,
                    14));
        }

        if (FlagUtil.isFlagEnabled(flags, 4096)) {
            packageConfigs.put("com.kakao.talk", new PackageConfig(
                    12,
                    15));
        }

        if (FlagUtil.isFlagEnabled(flags, 8192)) {
            PackageConfig packageConfig = new PackageConfig(
                    13,
                    16);
            // Both package names share this single entry, so they are gated by the same switch 13.
            packageConfigs.put("com.skype.raider", packageConfig);
            packageConfigs.put("com.skype.rover", packageConfig);
        }

        //Notification for emails
        if (FlagUtil.isFlagEnabled(flags, 16384)) {
            PackageConfig packageConfig = new PackageConfig(
                    14,
                    17);
            // Both a null set and an empty set add nothing, leaving the email switch with no
            // packages to gate.
            Set<String> appSupportEmails = getAppSupportEmails();
            if (appSupportEmails != null) {
                for (String email : appSupportEmails) {
                    packageConfigs.put(email, packageConfig);
                }
            }
        }

        if (FlagUtil.isFlagEnabled(flags, 32768)) {
            packageConfigs.put("org.telegram.messenger", new PackageConfig(
                    15,
                    18));
        }

        if (FlagUtil.isFlagEnabled(flags, 65536)) {
            packageConfigs.put("com.viber.voip", new PackageConfig(
                    16,
                    19));
        }

        //Notification for calendars
        if (FlagUtil.isFlagEnabled(flags, 131072)) {
            PackageConfig packageConfig = new PackageConfig(
                    17,
                    20);
            // The default getAppSupportCalendars returns null, so this bit adds entries only when
            // a subclass overrides it.
            Set<String> appSupportCalendars = getAppSupportCalendars();
            if (appSupportCalendars != null) {
                for (String calendar : appSupportCalendars) {
                    packageConfigs.put(calendar, packageConfig);
                }
            }
        }

        if (FlagUtil.isFlagEnabled(flags, 262144)) {
            packageConfigs.put("com.snapchat.android", new PackageConfig(
                    18,
                    21));
        }

        if (FlagUtil.isFlagEnabled(flags, 524288)) {
            packageConfigs.put("com.bsb.hike", new PackageConfig(
                    19,
                    33));
        }

        if (FlagUtil.isFlagEnabled(flags, 1048576)) {
            packageConfigs.put("com.google.android.youtube", new PackageConfig(
                    20,
                    34));
        }

        if (FlagUtil.isFlagEnabled(flags, 4194304)) {
            packageConfigs.put("us.zoom.videomeetings", new PackageConfig(
                    22,
                    36));
        }

        if (FlagUtil.isFlagEnabled(flags, 8388608)) {
            packageConfigs.put("com.ss.android.ugc.trill", new PackageConfig(
                    23,
                    37));
        }
    }

    /**
     * This is read twice per creation, once inside loadPackageConfigs and once in onCreate for the
     * all-apps bit. Both reads feed the same decisions, so the result should not change between
     * them.
     */
    public abstract int getAppSupportFlags();

    /**
     * The default returns a fixed set of package names that all map to switch 14 and type 17.
     * Subclasses may override it to replace the set.
     */
    @Nullable
    public Set<String> getAppSupportEmails() {
        return SetsKt.setOf(new String[]{
                "com.google.android.gm",
                "com.tencent.androidqqmail",
                "com.netease.mail",
                "com.netease.mobimail",
                "com.yahoo.mobile.client.android.mail",
                "com.microsoft.office.outlook",
                "com.my.mail",
                "com.mailbox.email",
                "com.appple.app.email",
                "com.tohsoft.mail.email.emailclient",
                "ru.mail.mailapp",
                "me.bluemail.mail",
                "net.daum.android.solmail",
                "ch.protonmail.android",
                "park.outlook.sign.in.clint",
                "park.yahoo.sign.in.app",
                "com.google.android.apps.inbox",
                "com.android.email",
                "com.google.android.gm.lite"
        });
    }

    @Nullable
    public Set<String> getAppSupportCalendars() {
        return null;
    }

    /**
     * An immutable pair: flag is the switch index tested against the notification config, and type
     * is the value getNotificationType returns. Equality is by value, not identity.
     */
    public static final class PackageConfig {

        public final int flag;
        public final int type;

        public PackageConfig(int flag, @FcNotificationType int type) {
            this.flag = flag;
            this.type = type;
        }

        /**
         * component1 and component2 return the same values as getFlagId and getTypeId.
         */
        public final int component1() {
            return flag;
        }

        public final int component2() {
            return type;
        }

        @NotNull
        public final PackageConfig copy(int flag, @FcNotificationType int type) {
            return new PackageConfig(flag, type);
        }

        public final int getFlagId() {
            return flag;
        }

        public final int getTypeId() {
            return type;
        }

        @NotNull
        @Override
        public String toString() {
            return "PackageConfig(flag=" + flag + ", type=" + type + ')';
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PackageConfig)) {
                return false;
            }
            PackageConfig other = (PackageConfig) o;
            if (flag != other.flag) {
                return false;
            }
            return type == other.type;
        }

        @Override
        public int hashCode() {
            // Example: PackageConfig(9, 12) hashes to 9*31+12 = 291, which agrees with equals
            // comparing both fields.
            return flag * 31 + type;
        }
    }
}
