package com.dorlebex.hitfitpro.dial;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import org.robolectric.Robolectric;

import app.core.main.dial.DialFragment;
import app.data.DataManager;
import app.http.ApiClient;
import app.util.AppInfo2;
import app.util.TimeUtils;

/**
 * What the dial screens stand on besides the shared Fixture: the signed-in user as server user 1,
 * and the dial shop on the main screen.
 */
public final class DialFixture {
    private DialFixture() {
    }

    /** The user (server user 1). */
    public static void signIn() {
        User user = Fixture.signIn();
        user.setLastName("Ann");
        DataManager.getInstance().saveUser(user);
        // Sets the user id on the client to "1", so requests go out as server user 1.
        ApiClient.getInstance().setUserId("1", AppInfo2.getVersionName());
    }

    /**
     * The main screen with its dial shop tab open (as the bottom bar opens it) once the shop's tags
     * are in. The app has been open a while, so the shop may be asked for again.
     */
    public static MainActivity openShop() {
        // Zeroing the check time stands for the app having been open a while, so the shop is asked
        // for again.
        TimeUtils.checkMillis = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 3 holds the dial shop (thirdPage), which is the tab the bottom bar opens.
        main.clickPage(3);
        DialFragment shop = main.thirdPage;
        // Tags and the tab page's adapter arrive asynchronously, and tapFace needs both to find
        // any faces.
        Fixture.await("the shop's tags", () -> shop.tabLayout != null && shop.tabLayout.getChildCount() > 0
                && shop.tabPage != null && shop.tabPage.adapter != null);
        return main;
    }

    /** Taps face n of the open tab's first class; the intent of the screen that it opens. */
    public static Intent tapFace(MainActivity main, int n) {
        Fixture.pauseBeforeTap(800);
        // Faces come from the rlv_dial list in the tab page's first row. n counts laid-out
        // children, not adapter positions.
        RecyclerView faces = Fixture.shown(Fixture.shown(main.thirdPage.tabPage.recyclerView).getChildAt(0).findViewById(R.id.rlv_dial));
        faces.getChildAt(n).performClick();
        // The intent is null if the tap started no activity.
        return shadowOf(main).getNextStartedActivity();
    }
}
