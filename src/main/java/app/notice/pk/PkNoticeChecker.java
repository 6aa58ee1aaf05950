/*
 * Sends at most one PK reminder for each milestone of a running PK. getPkNoticeMinute measures the
 * minutes since the PK manager's start time and picks the latest milestone reached among 30, 60,
 * 90, 110 and 120. It returns that milestone only when it differs from the one last stored in
 * preferences, and it stores the new one at that moment. sendPkNotice maps the milestone to one of
 * five string resources and posts it with the app name as the title, so a repeated call at the
 * same milestone gets 0 and posts nothing.
 */
package app.notice.pk;

import android.content.Context;

import app.log.upload.LogHelper;
import app.notice.NotificationHelper;
import app.util2.PrefsHelper;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

public class PkNoticeChecker {

    // =====================================================
    // 获取当前应通知的 PK 时间点
    // =====================================================
    public int getPkNoticeMinute() {

        // A start time of 0 means no PK is running; returning here leaves the stored milestone
        // untouched.
        if (app.leader.ui.PkManager
                .getInstance()
                .getStartTime() == 0) {

            return 0;
        }

        // These values must stay ascending, because the loop below keeps the last index whose
        // value is at most the elapsed minutes.
        int[] timeList = {
                30,
                60,
                90,
                110,
                120
        };

        // Whole minutes since the start, truncated; for example, 95 minutes and 59 seconds gives
        // 95.
        long pkTime =
                (System.currentTimeMillis()
                        - app.leader.ui.PkManager
                        .getInstance()
                        .getStartTime()) / 1000 / 60;

        int targetTime = -1;

        // 找最后一个小于等于pkTime的点
        for (int i = 0; i < timeList.length; i++) {

            // With pkTime 95, indices 0, 1 and 2 pass, so targetTime ends at 2 and the milestone
            // is 90; below 30 minutes it stays -1.
            if (pkTime >= timeList[i]) {

                targetTime = i;
            }
        }

        // The milestone last announced, kept in preferences so it survives across checker
        // instances.
        long historyMin =
                PrefsHelper.getInt2(
                        HitFitApplication.getInstance(),
                        "PK_TIME_MIN2",
                        0
                );

        // Storing before returning makes each milestone fire once: a later call at 100 minutes
        // finds 90 stored and returns 0. If checks resume after a gap, for example at 115 minutes,
        // only 110 fires and any skipped milestones are never sent.
        if (targetTime != -1
                && historyMin != timeList[targetTime]) {

            PrefsHelper.putInt2(
                    HitFitApplication.getInstance(),
                    "PK_TIME_MIN2",
                    timeList[targetTime]
            );

            LogHelper.logLevel3(
                    "notice1",
                    "checkPKLike: "
                            + pkTime
                            + "  "
                            + timeList[targetTime]
                            + " "
                            + targetTime
            );

            return timeList[targetTime];
        }

        return 0;
    }

    // =====================================================
    // 发送PK通知
    // =====================================================
    public void sendPkNotice(Context context) {

        // A result of 0 covers both the case where no PK is running and the case where this
        // milestone was already sent.
        int pkMin = getPkNoticeMinute();

        if (pkMin == 0) {
            return;
        }

        String pkStartText1 =
                context.getResources()
                        .getString(R.string.pkLeader_pkNotice30min);

        String pkStartText2 =
                context.getResources()
                        .getString(R.string.pkLeader_pkNotice60min);

        String pkStartText3 =
                context.getResources()
                        .getString(R.string.pkLeader_pkNotice90min);

        String pkStartText4 =
                context.getResources()
                        .getString(R.string.pkLeader_pkNoticeLast10min);

        String pkStartText5 =
                context.getResources()
                        .getString(R.string.pkLeader_pkNoticeDone);

        // At most one of the following branches matches, since a nonzero pkMin is always one of
        // the five milestone values.
        if (pkMin == 30) {

            NotificationHelper.getInstance().showNotification(
                    context,
                    pkStartText1,
                    context.getResources()
                            .getString(skin.support.R.string.app_name)
            );
        }

        if (pkMin == 60) {

            NotificationHelper.getInstance().showNotification(
                    context,
                    pkStartText2,
                    context.getResources()
                            .getString(skin.support.R.string.app_name)
            );
        }

        if (pkMin == 90) {

            NotificationHelper.getInstance().showNotification(
                    context,
                    pkStartText3,
                    context.getResources()
                            .getString(skin.support.R.string.app_name)
            );
        }

        if (pkMin == 110) {

            NotificationHelper.getInstance().showNotification(
                    context,
                    pkStartText4,
                    context.getResources()
                            .getString(skin.support.R.string.app_name)
            );
        }

        if (pkMin == 120) {

            NotificationHelper.getInstance().showNotification(
                    context,
                    pkStartText5,
                    context.getResources()
                            .getString(skin.support.R.string.app_name)
            );
        }

        // This line is only reached after a new milestone was found and its notice was posted.
        LogHelper.logLevel3(
                "notice1",
                "checkSendNotification: " + pkMin
        );
    }
}
