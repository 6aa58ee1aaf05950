package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.side.FeedBackActivity;
import com.dorlebex.hitfitpro.main.side.SideReportActivity;
import com.dorlebex.hitfitpro.main.side.setting.AboutUsActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.skin.ThemeManager;
import app.util.TimeUtils;
import app.util2.PrefsHelper;

import com.dorlebex.hitfitpro.skin.layout.SkinEntity;
import com.dorlebex.hitfitpro.skin.layout.SkinSideEntity;
import com.dorlebex.hitfitpro.skin.layout.UserPreference;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
 * The side panel's feedback (20), weekly report (19) and about (23) entries, as the personal tab
 * lists them from the skin's side bar: the feedback written reaches the server; the report sums the
 * week that the watch synced; about shows the app's version.
 */
@RunWith(RobolectricTestRunner.class)
public class SidePanelPagesTest {

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void theFeedbackReportAndAboutEntriesOpenTheirPages() throws Exception {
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
        // the skin's side bar lists the three app entries (type 2)
        UserPreference preference = new UserPreference();
        List<SkinSideEntity> bar = new ArrayList<>();
        for (int id : new int[]{19, 20, 23}) {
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
            openEach(main, panel);
        } finally {
            ThemeManager.getInstance().skinEntity = null;
        }
    }

    private void openEach(MainActivity main, PersonalSideView panel) throws Exception {
        panel.appRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        panel.appRecycler.layout(0, 0, 1080, 2000);

        TimeUtils.checkMillis = 0;
        panel.appRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), opened.getComponent().getClassName());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, opened).setup().get();
        assertEquals("Feedback", ((TextView) feedback.findViewById(R.id.tv_title)).getText().toString());
        String said = "The watch lost its link " + System.nanoTime();
        feedback.descriptionEdit.setText(said);
        feedback.contactEdit.setText("ann@example.com");
        feedback.sendButton.performClick();
        Fixture.await("the feedback sent", feedback::isFinishing);
        try (InputStream in = new URL(StandInServer.ensureStarted() + "/feedback").openStream()) {
            JsonArray sent = JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getAsJsonArray();
            JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
            assertEquals(said, last.get("description").getAsString());
            assertEquals("ann@example.com", last.get("contact").getAsString());
        }

        TimeUtils.checkMillis = 0;
        panel.appRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        opened = shadowOf(main).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, opened).setup().get();
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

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
