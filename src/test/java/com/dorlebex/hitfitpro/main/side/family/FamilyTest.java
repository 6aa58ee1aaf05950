package com.dorlebex.hitfitpro.main.side.family;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.util.TimeUtils;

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

/**
 * The family page of a guest account on the stand-in server: members are added, listed and removed
 * there, and kept in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    Application app;
    DataManager dm;
    /**
     * Ada, the signed-in main account; the second test copies her birthday to its members.
     */
    User main;

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        main = Fixture.signIn("Ada");
        dm = DataManager.getInstance();
        Calendar born = Calendar.getInstance();
        born.set(1980, Calendar.MAY, 4);
        main.setBirthday(born.getTime());
        dm.saveUser(main);
        TimeUtils.checkMillis = 0;
    }

    @Test
    public void theMainAccountStaysAndAFourthMemberIsRefused() throws Exception {
        for (int i = 0; i < 3; i++) {
            User member = new User();
            member.setUserId("m" + i);
            // Every member points at u1, the id under which loadUser later finds the main account.
            member.setMemberId("u1");
            member.setLastName("Kid " + i);
            dm.saveUser(member);
        }
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        // Loading is asynchronous, and the list holds the three members but not the main account.
        Fixture.await("the members listed", () -> family.adapter.getItemCount() == 3);
        family.findViewById(R.id.tv_add_family).performClick();
        assertEquals(family.getString(R.string.family_main_addMemberTip), Fixture.tip());
        // With three members, Add shows the tip and opens no add screen.
        assertEquals(null, shadowOf(family).getNextStartedActivity());

        family.delete(main);
        assertEquals(family.getString(R.string.family_main_mainNotDelete), Fixture.tip());
        // The refused delete leaves the main account in the database.
        assertNotNull(dm.loadUser("u1"));
    }

    /**
     * Switching to a member makes it the app's current user: the header shows it, the list shows
     * the main account first and the other members, and the page opens that way again.
     */
    @Test
    public void switchingToAMemberMakesItTheCurrentUser() throws Exception {
        for (String name : new String[]{"Ben", "Cy"}) {
            User member = new User();
            member.setUserId(name.toLowerCase());
            member.setMemberId("u1");
            member.setLastName(name);
            // Here members get the main account's birthday, unlike in the first test.
            member.setBirthday(main.getBirthday());
            dm.saveUser(member);
        }
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        Fixture.await("the members listed", () -> family.adapter.getItemCount() == 2);
        RecyclerView members = family.findViewById(R.id.recycler_view);
        Fixture.shown(members);
        // Row 0 is Ben, the first member saved.
        members.getChildAt(0).findViewById(R.id.tv_switch).performClick();
        assertEquals(family.getString(R.string.family_main_chooseUser, "Ben"), Fixture.tip());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        // Runs the work the confirm posted to the main looper, so the switch is done before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ben", dm.getCurrentUser().getUserId());
        assertEquals("Ben", text(family.getWindow().getDecorView(), R.id.tv_name));
        // a member without a watch is offered the scan
        assertEquals(family.getString(R.string.family_main_completeTip), Fixture.tip());
        Fixture.shown(members);
        // With Ben current, the list holds Ada first and then Cy, still two rows.
        assertEquals("Ada", text(members.getChildAt(0), R.id.tv_name));
        assertEquals("Cy", text(members.getChildAt(1), R.id.tv_name));

        // A fresh page reads the current user again, which shows the switch outlives the first
        // page.
        FamilyActivity again = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        Fixture.await("the members listed", () -> again.adapter.getItemCount() == 2);
        assertEquals("Ben", text(again.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("Ada", again.users.get(0).getLastName());
        assertEquals("Cy", again.users.get(1).getLastName());
    }
}
