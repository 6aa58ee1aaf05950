/*
 * Checks two sources of notices: the PK reminders that NotificationHelper.sendNotices posts on
 * each round, and the survey list that SurveyNoticeLoader fetches from the test server.
 * sendNotices() clears the shade, runs one round and returns the texts it posted, so each call
 * sees only that round's notices. pkStartedMinutesAgo() builds a new PkManager with a start time a
 * given number of minutes back. That lets one test walk a PK through its reminder points in
 * sequence.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dorlebex.hitfitpro.common.entity.Notice;
import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import app.data.DataManager;
import app.format.SettingsStore;
import app.leader.ui.PkManager;
import app.notice.survey.SurveyNoticeLoader;
import app.util2.PrefsHelper;

/** Job 2: the notices the app's service sends (a running PK) and the surveys from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The texts of the notices on show, after one round of the service's 15 s loop. */
    static List<String> sendNotices() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means a notice posted in an earlier round can't be counted again here.
        manager.cancelAll();
        ShadowNotificationManager shadow = shadowOf(manager);
        NotificationHelper.getInstance().sendNotices(app());
        List<String> texts = new ArrayList<>();
        for (Notification n : shadow.getAllNotifications()) {
            // Every notice must carry the app's name as its title; only the body texts are
            // returned for comparison.
            assertEquals(app().getString(skin.support.R.string.app_name), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    static void pkStartedMinutesAgo(int minutes) {
        // Dropping the singleton makes the next getInstance build a new manager, so only the start
        // time set here carries over.
        PkManager.instance = null;
        // The extra 5 s puts the elapsed time just past the whole minute; for example, 95 gives 95
        // min 5 s.
        PkManager.getInstance().setStartTime(System.currentTimeMillis() - minutes * 60_000L - 5_000L);
    }

    @Test
    public void aRunningPkIsToldAtEachPointOnceAndNotWhenSwitchedOff() {
        pkStartedMinutesAgo(20);
        // 20 minutes is before the first reminder point, so nothing is posted.
        assertTrue(sendNotices().isEmpty());

        pkStartedMinutesAgo(95);
        assertEquals(List.of(app().getString(R.string.pkLeader_pkNotice90min)), sendNotices());
        // the same point is not told again on the service's next round
        assertTrue(sendNotices().isEmpty());

        pkStartedMinutesAgo(112);
        // 112 minutes falls on the last-ten-minutes point and 125 lies past the end; each is told
        // once as the clock moves on.
        assertEquals(List.of(app().getString(R.string.pkLeader_pkNoticeLast10min)), sendNotices());
        pkStartedMinutesAgo(125);
        assertEquals(List.of(app().getString(R.string.pkLeader_pkNoticeDone)), sendNotices());

        // a PK that ended (start time cleared) starts the points again
        PkManager.getInstance().setStartTime(0);
        assertTrue(sendNotices().isEmpty());
        // 31 minutes reaches the 30-minute point, but the config saved next turns PK notices off,
        // so that round posts nothing.
        pkStartedMinutesAgo(31);
        NoticeConfig off = new NoticeConfig();
        off.pkEnabled = false;
        NotificationHelper.getInstance().saveConfig(off);
        assertTrue(sendNotices().isEmpty());
        // an unreadable saved config falls back to every notice on
        SettingsStore.putString(app(), "NOTICE_CONFIG", "{pk");
        // The 30-minute point suppressed in the previous round was not marked as told, so it is
        // posted now that the fallback config enables PK notices.
        assertEquals(List.of(app().getString(R.string.pkLeader_pkNotice30min)), sendNotices());
    }

    @Test
    public void onlyOpenSurveysFromTheServerAskTheUserAndAllAreKeptAsNotices() {
        DataManager dm = StoredDay.signIn(false);
        List<String> asked = new ArrayList<>();
        // The callback fires once for each survey that asks the user, recording its code and page
        // URL.
        new SurveyNoticeLoader().loadSurveys((code, url) -> asked.add(code + " " + url));
        // The wait ends when SURVEY_LIST is set, or after 100 settles at most.
        for (int i = 0; i < 100 && !PrefsHelper.getBoolean2(app(), "SURVEY_LIST", false); i++) {
            StoredDay.settle();
        }
        // three surveys: 1 open, 2 closed (status 2), 3 past its end time
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).startsWith("1 ") && asked.get(0).endsWith("?id=1&userId=w1"));
        List<Notice> notices = dm.daoSession.getNoticeDao().loadAll();
        // All three surveys are stored as notices whatever their state, while only the open one
        // asked.
        assertEquals(3, notices.size());
        assertEquals(app().getString(R.string.notice_survey_title), notices.get(0).getTitle());

        // once the user has answered, open surveys no longer ask
        PrefsHelper.putBoolean2(app(), "FIRST_NOTICE_SURVEY", false);
        // SURVEY_LIST is reset so the wait below can see the second load finish.
        PrefsHelper.putBoolean2(app(), "SURVEY_LIST", false);
        new SurveyNoticeLoader().loadSurveys((code, url) -> asked.add(url));
        for (int i = 0; i < 100 && !PrefsHelper.getBoolean2(app(), "SURVEY_LIST", false); i++) {
            StoredDay.settle();
        }
        assertEquals(1, asked.size());
        // Loading the same list again still leaves three notices, so surveys already stored are
        // not added twice.
        assertEquals(3, dm.daoSession.getNoticeDao().loadAll().size());
    }
}
