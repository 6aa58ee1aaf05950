/*
 * Runs the main screen under Robolectric for a signed-in user whose last name is stored as "Ada",
 * switches to its personal tab, and checks what that tab's side panel shows and which screens its
 * name and icons start. Setup saves the user and a preference before any activity is built, so the
 * MainActivity each test builds finds them stored. Started screens are read back from the
 * activity's shadow in the order they were started.
 */
package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.side.NewFaqActivity;
import com.dorlebex.hitfitpro.main.side.notice.NoticeActivity;
import com.dorlebex.hitfitpro.main.side.personal.PersonalInfoActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.http.ServerConfig;
import app.util.TimeUtils;
import app.util2.PrefsHelper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The main screen's personal tab for the signed-in user "u1": it shows the user and opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    Application app;

    /**
     * Runs once before all tests of the class, so the server is up before any screen is built.
     */
    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        User user = Fixture.signIn();
        // Stored before any screen is built, so the main screen finds it already set when it
        // starts.
        PrefsHelper.putInt2(app, "OPERATION_GUIDE_MAIN2", 1);
        user.setLastName("Ada");
        Calendar born = Calendar.getInstance();
        born.set(1980, Calendar.MAY, 4);
        user.setBirthday(born.getTime());
        // The panel's name is checked against the last name set above, so this save has to come
        // after the edits.
        DataManager.getInstance().saveUser(user);
        // Clears TimeUtils' last-tap time, so a test's first tap is not taken for a quick repeat
        // of an earlier one.
        TimeUtils.checkMillis = 0;
    }

    @Test
    public void thePersonalTabShowsTheUserAndOpensTheProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // what the bottom bar's personal tab (function 5) asks for
        main.clickPage(4);
        // Runs the work that the tab switch posted to the main looper; the panel's views are read
        // only after it.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = main.fourthPage.sidePanel.getView();
        assertEquals("Ada", ((TextView) panel.findViewById(R.id.tv_personal_name)).getText().toString());
        // Inside the main screen the panel has no close icon.
        assertEquals(View.GONE, panel.findViewById(R.id.iv_close).getVisibility());
        panel.findViewById(R.id.tv_personal_name).performClick();
        // Pops the oldest intent the activity started; the name tap must have started the profile
        // screen.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * The notice and FAQ icons open their pages, one each however quick the second tap (800 ms);
     * the FAQ page loads the server's FAQ.
     */
    @Test
    public void theNoticeAndFaqIconsOpenOnePageEach() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.clickPage(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops intents started while the main screen was set up, so each read in the loop sees
        // only the icons' taps.
        shadowOf(main).clearNextStartedActivities();
        View panel = main.fourthPage.sidePanel.getView();
        // After the loop this holds the FAQ intent, since iv_faq comes second in the array.
        Intent faq = null;
        for (int icon : new int[]{R.id.iv_notice, R.id.iv_faq}) {
            TimeUtils.checkMillis = 0;
            panel.findViewById(icon).performClick();
            // A second tap right after the first, with the time reset only before the first; the
            // null check below shows it opens nothing more.
            panel.findViewById(icon).performClick();
            faq = shadowOf(main).getNextStartedActivity();
            assertEquals(icon == R.id.iv_notice ? NoticeActivity.class.getName() : NewFaqActivity.class.getName(),
                    faq.getComponent().getClassName());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // Builds the FAQ screen from the intent the tap started, so whatever extras it carries
        // reach the page.
        NewFaqActivity page = Robolectric.buildActivity(NewFaqActivity.class, faq).setup().get();
        assertEquals(app.getString(R.string.faq_title), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL loaded, which must be the FAQ address
        // in the server config.
        assertEquals(ServerConfig.getInstance().getConfig().getFaqUrl(),
                shadowOf((WebView) page.findViewById(R.id.wb_page)).getLastLoadedUrl());
    }
}
