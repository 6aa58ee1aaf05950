/*
 * Posts a data-sync reminder when called during the 17:30 minute, at most once per five minutes.
 * The last send time is kept in preferences, so separate checker instances share the throttle.
 * Within the 17:30 minute a second call is blocked, because fewer than 300000 ms have passed.
 */
package app.notice.sync;

import android.content.Context;

import app.notice.NotificationHelper;
import app.util2.PrefsHelper;

import com.dorlebex.mobosmart.R;

import java.util.Calendar;

public class SyncNoticeChecker {

    // =====================================================
    // 检查并发送Sync通知
    // =====================================================
    public void sendSyncNotice(Context context) {

        long syncTime1Last =
                PrefsHelper.getLong2(
                        context,
                        "SYNC_NOTIFICATION_TIME_1",
                        0
                );

        // ==============================================
        // 每5分钟最多一次
        // ==============================================
        if ((System.currentTimeMillis() - syncTime1Last) <= 300000) {
            return;
        }

        // For example, 17:30 gives 17*60+30 = 1050; any other minute returns without posting or
        // touching the timestamp.
        long minOfDay =
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60
                        + Calendar.getInstance().get(Calendar.MINUTE);

        // ==============================================
        // 仅17:30
        // ==============================================
        if (minOfDay == 1050L) {

            String body =
                    context.getResources()
                            .getString(R.string.notice_syncDataBody);

            NotificationHelper.getInstance()
                    .showNotification(
                            context,
                            body,
                            context.getResources()
                                    .getString(skin.support.R.string.app_name)
                    );

            // Updated only after posting, which arms the five-minute guard above.
            PrefsHelper.putLong2(
                    context,
                    "SYNC_NOTIFICATION_TIME_1",
                    System.currentTimeMillis()
            );
        }
    }
}
