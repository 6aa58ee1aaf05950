/*
 * Exercises PersonalInfoActivity for a user signed in through Fixture.signIn, whose height, weight
 * and birthday are set and saved before each test. One test edits the name, opens and confirms the
 * weight dialog, and leaves with back. It then checks the name in local storage and, by polling,
 * on the server. Another test signs out and checks the redirect and the cleared current user, then
 * makes the user a family member and checks that the account rows are hidden. The last test flips
 * the switch and cancels the access request to see the preference turned back off.
 */
package com.dorlebex.hitfitpro.main.side.personal;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.guide.LoginChoiceActivity;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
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
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The profile of a guest account on the stand-in server, opened from the personal tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /**
     * Both fields are set in signIn before each test; webId is the server's id for the signed-in
     * user, parsed from its string form.
     */
    Application app;
    int webId;

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        User user = Fixture.signIn("Ada");
        // parseInt throws unless the web id is a decimal number, so the sign-in must have produced
        // a server id.
        webId = Integer.parseInt(user.getWebId());
        user.setHeight(175);
        user.setWeight(70);
        Calendar born = Calendar.getInstance();
        // Calendar months count from zero, so MAY is index 4; the time of day stays the current
        // one.
        born.set(1980, Calendar.MAY, 4);
        user.setBirthday(born.getTime());
        // The user is saved before any activity is built, so each screen reads these values.
        DataManager.getInstance().saveUser(user);
        // checkMillis is a static field, so it is reset before every test instead of carrying a
        // value over from the previous one.
        TimeUtils.checkMillis = 0;
    }

    @Test
    public void aNewNameAndWeightAreKeptAndSentToTheServer() throws Exception {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        View screen = info.getWindow().getDecorView();
        assertEquals("Ada", text(screen, R.id.tv_name_value));
        // Height and weight show as the number, a space and the unit string.
        assertEquals("175 " + info.getString(R.string.unit_cm), text(screen, R.id.tv_height_value));
        assertEquals("70 " + info.getString(R.string.unit_kg), text(screen, R.id.tv_weight_value));

        ((EditText) info.findViewById(R.id.tv_name_value)).setText("Bea");
        info.findViewById(R.id.layout_personal_Weight).performClick();
        // The weight dialog is confirmed without any change, so the shown weight must stay 70 kg.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertEquals("70 " + info.getString(R.string.unit_kg), text(screen, R.id.tv_weight_value));
        // Leaving through back is what ends the screen, and the name is expected to be stored by
        // the time the checks below run.
        info.findViewById(R.id.iv_back).performClick();
        assertTrue(info.isFinishing());

        // User u1 is the same id that the sign-out test reads back and sets as the current user.
        assertEquals("Bea", DataManager.getInstance().loadUser("u1").getLastName());
        // The local check runs once, but the server check polls getUserInfo until it returns Bea,
        // so the upload may land after the local save.
        Fixture.await("the name on the server",
                () -> "Bea".equals(((UserLoginEntity) Fixture.call(cb -> new UserUtils().getUserInfo(webId, cb))).getData2().getLastName()));
    }

    @Test
    public void signingOutLeavesForTheWelcomeScreenAndAFamilyMemberCannot() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Sign-out must start LoginChoiceActivity, finish this screen and store an empty current
        // user id; the default x proves the key holds an empty string rather than being absent.
        info.findViewById(R.id.layout_account_signout).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertEquals("", PrefsHelper.getString2(app, "CURRENT_USER_ID", "x"));

        User member = DataManager.getInstance().loadUser("u1");
        // The member id u0 is saved, and u1 is made current again before a fresh screen is built
        // to check the hidden rows.
        member.setMemberId("u0");
        DataManager.getInstance().saveUser(member);
        PrefsHelper.putString2(app, "CURRENT_USER_ID", "u1");
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.layout_account_signout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.layout_account_delete).getVisibility());
    }

    @Test
    public void googleFitStaysOffWhenItsAccessIsNotGranted() {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The tap first turns the preference on, then asks for access through an activity started
        // for a result.
        Fixture.tap(info.findViewById(R.id.switch_btn_google));
        assertTrue(PrefsHelper.getBoolean(app, "GOOGLE_FIT", false));
        Intent asked = shadowOf(info).getNextStartedActivityForResult().intent;
        assertNotNull(asked);
        // A RESULT_CANCELED answer must turn the preference back off; the default of true shows
        // that a false value was stored, not that the key is missing.
        shadowOf(info).receiveResult(asked, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(PrefsHelper.getBoolean(app, "GOOGLE_FIT", true));
    }
}
