package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.DailySteps;
import com.dorlebex.hitfitpro.common.entity.Sleep;
import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.MainScreenTest;
import com.dorlebex.hitfitpro.main.side.FeedBackActivity;
import com.dorlebex.hitfitpro.main.side.SideActivity;
import com.dorlebex.hitfitpro.main.side.SideReportActivity;
import com.dorlebex.hitfitpro.main.side.setting.AboutUsActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.util.TimeUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The side panel's feedback (20), about (23) and weekly report (19) entries, as the skins packed
 * with the app list them: the first skin's side menu (from the home header) has feedback and about,
 * the card skin's personal tab, picked on the styles tab, the report. The feedback written reaches
 * the server; about shows the app's version; the report sums the week.
 */
@RunWith(RobolectricTestRunner.class)
public class SidePanelPagesTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Once per class: the feedback post read back below goes to this server.
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        // Runs after each test, so the link and skin state this test leaves do not reach the next
        // one.
        Fixture.close();
    }

    @Test
    public void theFeedbackAboutAndReportEntriesOpenTheirPages() throws Exception {
        // Signs in before any data is stored; the rows below belong to user "u1".
        MainScreenTest.signedIn();
        // One date string for both the steps and the sleep row, so both fall in the report's
        // current week.
        String today = TimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        DailySteps steps = new DailySteps();
        steps.setUserId("u1");
        steps.setDate(today);
        steps.setTotalSteps(9100);
        // The only step day stored, 9100 steps: the week's total is 9100 and its daily average is
        // 9100 / 7 = 1300.
        DataManager.getInstance().saveDailySteps(steps);
        // Today's sleep row, which the report's average-sleep line comes from; only that line's
        // leading "7 " is checked.
        DataManager.getInstance().saveSleep(new Sleep("u1", "d1", 0, 0, 450, 200, 200, 50, today, 0, 0, 0));
        MainActivity main = Flow.launch();

        // the first skin's side menu: daily rank, family, permissions, feedback, about
        shadowOf(main).clearNextStartedActivities();
        TimeUtils.checkMillis = 0;
        main.findViewById(R.id.iv_side).performClick();
        SideActivity side = Robolectric.buildActivity(SideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // Drops what the side screen started during setup, so open() reads only the entries' own
        // intents.
        shadowOf(side).clearNextStartedActivities();
        PersonalSideView menu = (PersonalSideView) side.sidePanel;
        // Needed before findViewHolderForAdapterPosition, which returns only rows the recycler has
        // laid out.
        Fixture.shown(menu.appRecycler);

        // Row 3, counting from 0 in the menu order listed above, is feedback.
        FeedBackActivity feedback = open(side, menu.appRecycler.findViewHolderForAdapterPosition(3).itemView, FeedBackActivity.class);
        assertEquals("Feedback", ((TextView) feedback.findViewById(R.id.tv_title)).getText().toString());
        // The nanoTime suffix makes the text unique, so the server's last entry matches only if
        // this run's post arrived.
        String said = "The watch lost its link " + System.nanoTime();
        feedback.descriptionEdit.setText(said);
        feedback.contactEdit.setText("ann@example.com");
        feedback.sendButton.performClick();
        // The screen finishes once the send is done, so waiting for isFinishing puts the server
        // read after the post.
        Fixture.await("the feedback sent", feedback::isFinishing);
        try (InputStream in = new URL(StandInServer.ensureStarted() + "/feedback").openStream()) {
            // With the \A delimiter, Scanner returns the whole response as one token, which is
            // parsed as a JSON array.
            JsonArray sent = JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getAsJsonArray();
            // The newest entry is the last one in the array.
            JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
            assertEquals(said, last.get("description").getAsString());
            assertEquals("ann@example.com", last.get("contact").getAsString());
        }

        // Row 4, right after feedback, is about.
        AboutUsActivity about = open(side, menu.appRecycler.findViewHolderForAdapterPosition(4).itemView, AboutUsActivity.class);
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // the card skin's personal tab: the weekly report, feedback
        MainActivity card = SkinModePanelsTest.wear(main, 2).get();
        // In the card skin the personal tab holds a PersonalHolder, whose row 0 is the weekly
        // report.
        PersonalHolder panel = (PersonalHolder) card.fourthPage.sidePanel;
        Fixture.shown(panel.appList);
        // Clears what the themed screen started during setup, before open() reads the report's
        // intent.
        shadowOf(card).clearNextStartedActivities();
        SideReportActivity report = open(card, panel.appList.findViewHolderForAdapterPosition(0).itemView, SideReportActivity.class);
        assertEquals("Report", report.titleText.getText().toString());
        // One child for each day of the week.
        assertEquals(7, report.daysLayout.getChildCount());
        assertEquals("Steps this week: 9100", report.totalStepsText.getText().toString());
        assertEquals("Average steps a day: 1300", report.avgStepsText.getText().toString());
        // Only today has steps, and the goal counts as reached on that single day.
        assertEquals("Days the step goal was reached: 1", report.goalDaysText.getText().toString());
        assertTrue(report.avgSleepText.getText().toString().startsWith("Average sleep: 7 "));
    }

    /** The screen that a tap on the entry opens. */
    private static <A extends Activity> A open(Activity from, View entry, Class<A> screen) {
        // Reset before every tap, so the helper works however soon after an earlier tap it is
        // called.
        TimeUtils.checkMillis = 0;
        entry.performClick();
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // setup() takes the screen built from the started intent through create, start and resume.
        return Robolectric.buildActivity(screen, opened).setup().get();
    }
}
