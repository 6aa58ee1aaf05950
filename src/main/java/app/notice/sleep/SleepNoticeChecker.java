/*
 * Posts a bedtime reminder at a fixed minute of the day chosen by the current user's age. It runs
 * only when more than an hour has passed since the last reminder stored in preferences and the
 * local time is exactly 20:30 or 22:00. Users older than 15 by calendar year get the 22:00
 * reminder. Everyone else, including the case where there is no current user, gets the 20:30 one,
 * and the stored timestamp changes only after a reminder is posted.
 */
package app.notice.sleep;

import android.content.Context;

import app.data.DataManager;
import app.notice.NotificationHelper;
import app.util2.PrefsHelper;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.mobosmart.R;

import java.util.Calendar;

public class SleepNoticeChecker {

    // =====================================================
    // 检查并发送Sleep通知
    // =====================================================
    public void sendSleepNotice(Context context) {

        long sleepLast =
                PrefsHelper.getLong2(
                        context,
                        "SLEEP_NOTIFICATION_TIME",
                        0
                );

        // ==============================================
        // 每小时最多一次
        // ==============================================
        if ((System.currentTimeMillis() - sleepLast) <= 3600000) {
            return;
        }

        // Hour and minute come from two separate Calendar reads; 22:00 gives 22*60+0 = 1320 and
        // 20:30 gives 1230, so a match needs a call during that exact minute.
        long minOfDay =
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60
                        + Calendar.getInstance().get(Calendar.MINUTE);

        // ==============================================
        // 只处理22:00或20:30
        // ==============================================
        if (minOfDay != 1320L && minOfDay != 1230L) {
            return;
        }

        User currentUser =
                DataManager.getInstance().getCurrentUser();

        boolean over15;

        // With no current user the 20:30 branch below applies.
        if (currentUser == null) {

            over15 = false;

        } else {

            Calendar currentCal =
                    Calendar.getInstance();

            int currentYear =
                    currentCal.get(Calendar.YEAR);

            Calendar birthCal =
                    Calendar.getInstance();

            // With no birthday, birthCal keeps the current time, so the year difference is 0 and
            // the user is not treated as over 15.
            if (currentUser.getBirthday() != null) {

                birthCal.setTimeInMillis(
                        currentUser.getBirthday().getTime()
                );
            }

            int birthYear =
                    birthCal.get(Calendar.YEAR);

            // Only years are compared, not month or day: anyone born in the year 16 years before
            // the current one gives 16 > 15, whatever the month.
            over15 = currentYear - birthYear > 15;
        }

        // ==============================================
        // 15岁以上：只在22:00通知
        // ==============================================
        if (over15) {

            // At 20:30 an over-15 user gets nothing, and the method returns without touching the
            // timestamp.
            if (minOfDay == 1320L) {

                String body =
                        context.getResources()
                                .getString(R.string.notice_sleepMsgBody);

                NotificationHelper.getInstance()
                        .showNotification(
                                context,
                                body,
                                context.getResources()
                                        .getString(skin.support.R.string.app_name)
                        );

                // Saved after posting, so the one-hour guard blocks repeats later in the same
                // minute and for the rest of that hour.
                PrefsHelper.putLong2(
                        context,
                        "SLEEP_NOTIFICATION_TIME",
                        System.currentTimeMillis()
                );
            }

            return;
        }

        // ==============================================
        // 20:30通知
        // ==============================================
        if (minOfDay == 1230L) {

            String body =
                    context.getResources()
                            .getString(R.string.notice_sleepMsgBody);

            NotificationHelper.getInstance()
                    .showNotification(
                            context,
                            body,
                            context.getResources()
                                    .getString(skin.support.R.string.app_name)
                    );

            PrefsHelper.putLong2(
                    context,
                    "SLEEP_NOTIFICATION_TIME",
                    System.currentTimeMillis()
            );
        }
    }
}
