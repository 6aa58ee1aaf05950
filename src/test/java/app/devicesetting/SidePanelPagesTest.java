package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.side.FeedBackActivity;
import com.dorlebex.hitfitpro.main.side.SideReportActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.skin.ThemeManager;
import app.util.TimeUtils;
import app.util2.PrefsHelper;

import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.hitfitpro.skin.layout.SkinSideEntity;
import com.dorlebex.hitfitpro.skin.layout.UserPreference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The side panel's feedback (20) and weekly report (19) entries, as the personal tab lists them from
 * the skin's side bar: the feedback page loads the server's feedback form; the report sums the
 * week that the watch synced.
 */
@RunWith(RobolectricTestRunner.class)
public class SidePanelPagesTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void theFeedbackAndReportEntriesOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fixture.signIn();
        PrefsHelper.putInt2(app, "OPERATION_GUIDE_MAIN2", 1);
        String today = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        DailySteps steps = new DailySteps();
        steps.setUserId("u1");
        steps.setDate(today);
        steps.setTotalSteps(9100);
        DataManager.getInstance().saveDailySteps(steps);
        DataManager.getInstance().saveSleep(new Sleep("u1", "d1", 0, 0, 450, 200, 200, 50, today, 0, 0, 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the skin's side bar lists the two app entries (type 2)
        UserPreference preference = new UserPreference();
        List<SkinSideEntity> bar = new ArrayList<>();
        for (int id : new int[]{19, 20}) {
            SkinSideEntity entry = new SkinSideEntity();
            entry.setType(2);
            entry.setId(id);
            bar.add(entry);
        }
        preference.setSideBar(bar);
        SkinEntity skin = new SkinEntity();
        skin.setUserPreference(preference);
        ThemeManager.getInstance().skinEntity = skin;
        try {
            main.clickPage(4);
            shadowOf(Looper.getMainLooper()).idle();
            PersonalSideView panel = (PersonalSideView) main.fourthPage.sidePanel;
            panel.refresh();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(main).clearNextStartedActivities();
            openBoth(main, panel);
        } finally {
            ThemeManager.getInstance().skinEntity = null;
        }
    }

    private void openBoth(MainActivity main, PersonalSideView panel) throws Exception {
        panel.appRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        panel.appRecycler.layout(0, 0, 1080, 2000);

        TimeUtils.checkMillis = 0;
        panel.appRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), opened.getComponent().getClassName());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, opened).setup().get();
        assertEquals("Feedback", ((TextView) feedback.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) feedback.findViewById(R.id.wb_page)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h1>feedback</h1>"));
        }

        TimeUtils.checkMillis = 0;
        panel.appRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SideReportActivity.class.getName(), opened.getComponent().getClassName());
        SideReportActivity report = Robolectric.buildActivity(SideReportActivity.class, opened).setup().get();
        assertEquals("Report", report.titleText.getText().toString());
        assertEquals(7, report.daysLayout.getChildCount());
        assertEquals("Steps this week: 9100", report.totalStepsText.getText().toString());
        assertEquals("Average steps a day: 1300", report.avgStepsText.getText().toString());
        assertEquals("Days the step goal was reached: 1", report.goalDaysText.getText().toString());
        assertTrue(report.avgSleepText.getText().toString().startsWith("Average sleep: 7 "));
    }
}
