package app.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.side.personal.PersonalInfoActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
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

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        if (DataManager.instance != null) {
            DataManager.instance.daoSession.getDatabase().close();
            DataManager.instance = null;
        }
        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        PrefsHelper.putInt2(app, "OPERATION_GUIDE_MAIN2", 1);
        User user = new User();
        user.setUserId("u1");
        user.setLastName("Ada");
        Calendar born = Calendar.getInstance();
        born.set(1980, Calendar.MAY, 4);
        user.setBirthday(born.getTime());
        DataManager.getInstance().saveUser(user);
        TimeUtils.checkMillis = 0;
    }

    @Test
    public void thePersonalTabShowsTheUserAndOpensTheProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // what the bottom bar's personal tab (function 5) asks for
        main.clickPage(4);
        shadowOf(Looper.getMainLooper()).idle();
        View panel = main.fourthPage.sidePanel.getView();
        assertEquals("Ada", ((TextView) panel.findViewById(R.id.tv_personal_name)).getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.iv_close).getVisibility());
        panel.findViewById(R.id.tv_personal_name).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A second tap within 800 ms opens nothing more: one notice page, one FAQ page. */
    @Test
    public void aDoubleTapOpensOnePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.clickPage(4);
        shadowOf(Looper.getMainLooper()).idle();
        View panel = main.fourthPage.sidePanel.getView();
        for (int icon : new int[]{R.id.iv_notice, R.id.iv_faq}) {
            TimeUtils.checkMillis = 0;
            panel.findViewById(icon).performClick();
            panel.findViewById(icon).performClick();
            assertNotNull(shadowOf(main).getNextStartedActivity());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
