/*
 * Dispatches the periodic notices and posts system notifications. sendNotices loads a NoticeConfig
 * from the settings store and runs the PK, sync and sleep checkers in that order, each only if its
 * switch is on. Each checker decides for itself whether its moment has come and then calls
 * showNotification on this shared singleton. getConfig and saveConfig read and write the config as
 * JSON under one settings key, and isEnabled reports only the daily switch.
 */
package app.notice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.format.SettingsStore;
import app.notice.pk.PkNoticeChecker;
import app.notice.sleep.SleepNoticeChecker;
import app.notice.sync.SyncNoticeChecker;
import app.util.FormatUtils;

import com.google.gson.JsonSyntaxException;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.side.notice.notification.NotificationBroadcastReceiver;
import com.dorlebex.mobosmart.R;

import com.google.gson.Gson;

public class NotificationHelper {

    /**
     * Created on the first getInstance call and shared by all checkers; the helper keeps no other
     * state.
     */
    private static NotificationHelper instance;

    // =====================================================
    // 单例
    // =====================================================
    public static NotificationHelper getInstance() {

        if (instance == null) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    // =====================================================
    // 中央调度入口
    // =====================================================
    public void sendNotices(Context context) {

        // The config is read fresh on every dispatch, so a saveConfig takes effect on the next
        // call.
        NoticeConfig config = getConfig();

        // ===============================
        // PK通知
        // ===============================
        if (config.isPkEnabled()) {

            // A new checker is made on each call; checkers keep their throttle state in
            // preferences rather than in fields, so nothing is lost between instances.
            new PkNoticeChecker().sendPkNotice(context);
        }

        // ===============================
        // SYNC通知
        // ===============================
        if (config.isSyncEnabled()) {

            new SyncNoticeChecker().sendSyncNotice(context);
        }

        // ===============================
        // SLEEP通知
        // ===============================
        if (config.isSleepEnabled()) {

            new SleepNoticeChecker().sendSleepNotice(context);
        }

        // 读取 DAILY 开关，结果未使用
        config.isDailyEnabled();
    }

    // =====================================================
    // 读取配置
    // =====================================================
    public NoticeConfig getConfig() {

        try {

            // The empty default means a config that was never saved falls through to the defaults
            // below.
            String json =
                    SettingsStore.getString(
                            HitFitApplication.getInstance(),
                            "NOTICE_CONFIG",
                            ""
                    );

            // Blank JSON skips parsing; malformed JSON throws JsonSyntaxException, which is
            // caught, so both cases fall back to an all-true NoticeConfig.
            if (!FormatUtils.isBlank(json)) {

                return new Gson().fromJson(
                        json,
                        NoticeConfig.class
                );
            }

        } catch (JsonSyntaxException e) {

            e.printStackTrace();
        }

        return new NoticeConfig();
    }

    // =====================================================
    // 是否启用通知
    // 唯一条件：dailyEnabled
    // =====================================================
    public boolean isEnabled() {

        NoticeConfig config = getConfig();

        return config.isDailyEnabled();
    }

    // =====================================================
    // 发送通知
    // =====================================================
    public void showNotification(Context context,
                                 String content,
                                 String title) {

        // Tapping the notification broadcasts this intent to the receiver; its extras are fixed
        // and do not depend on the title or content.
        Intent intent =
                new Intent(
                        context,
                        NotificationBroadcastReceiver.class
                );

        intent.putExtra("type", 1001);
        intent.putExtra("DATA", "value");

        PendingIntent pendingIntent;

        // From API level S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; older levels get FLAG_ONE_SHOT instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            pendingIntent =
                    PendingIntent.getBroadcast(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE
                    );

        } else {

            pendingIntent =
                    PendingIntent.getBroadcast(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT
                    );
        }

        Uri sound =
                RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION
                );

        // Channel id "1001" must match the channel created below; from API level O a notification
        // posted to a channel that does not exist is not shown.
        NotificationCompat.Builder notification =
                new NotificationCompat.Builder(
                        context,
                        "1001"
                )
                        .setSmallIcon(R.mipmap.ic_icon)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(pendingIntent);

        NotificationManager manager =
                (NotificationManager)
                        context.getSystemService(
                                Context.NOTIFICATION_SERVICE
                        );

        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.O) {

            // If a channel with this id already exists, creating it again does not change its
            // importance, so this runs on every notification.
            NotificationChannel channel =
                    new NotificationChannel(
                            "1001",
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT
                    );

            manager.createNotificationChannel(channel);
        }

        // The notification id is fixed at 0, so each new notice replaces the one already shown
        // rather than stacking.
        manager.notify(
                0,
                notification.build()
        );
    }

    // =====================================================
    // 保存配置
    // =====================================================
    public void saveConfig(NoticeConfig config) {

        // Writes all public fields, pkEnabled included, under the same key that getConfig reads.
        SettingsStore.putString(
                HitFitApplication.getInstance(),
                "NOTICE_CONFIG",
                new Gson().toJson(config)
        );
    }
}
