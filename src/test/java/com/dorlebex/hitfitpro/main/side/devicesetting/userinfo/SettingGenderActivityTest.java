/*
 * Opens the gender screen for a signed-in user, picks the other gender and saves, then reads the
 * result handed back to the caller. No watch is bound because the screen only returns its choice.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.DataManager;
import standin.StandInServer;

/** Job 13: the gender screen starts from the user's and hands the choice back to its caller. */
@RunWith(RobolectricTestRunner.class)
public class SettingGenderActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void theChoiceGoesBackToTheCaller() {
        Fixture.signIn();
        SettingGenderActivity screen = Robolectric.buildActivity(SettingGenderActivity.class).setup().get();
        assertEquals("Gender", Fixture.text(screen, R.id.tv_title));
        boolean male = DataManager.getInstance().getCurrentUser().getGender();
        // topSelected holds true for male, matching the user's stored gender.
        assertEquals(male, screen.topSelected);

        (male ? screen.bottomUnitView : screen.topUnitView).performClick();
        screen.saveButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        // The default here equals the old gender, so the assertion fails unless the screen put the
        // flipped choice under data; result code 1 comes with it.
        assertEquals(!male, shadowOf(screen).getResultIntent().getBooleanExtra("data", male));
    }
}
