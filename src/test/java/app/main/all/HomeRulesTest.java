/*
 * Robolectric tests of the home list. Each signs in through StoredDay, stores what it needs, opens
 * the home fragment with HomeTest.open, and then reads its items, views and started activities.
 * Taps go through tap, which finds the first text view with the exact trimmed text under the list
 * and clicks its nearest clickable ancestor. Several cases change the loaded skin's top or middle
 * lists, which outlive a test, and put them back in finally.
 */
package app.main.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.hitfitpro.main.calendar.CalendarActivity;
import com.dorlebex.hitfitpro.main.calendar.CalendarPick;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.hitfitpro.skin.layout.TopConfig;
import com.dorlebex.hitfitpro.sleep.SleepActivity;
import com.dorlebex.hitfitpro.sport.SportListActivity;
import com.dorlebex.mobosmart.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.DataManager;
import app.home.holder.CarouselHolder;
import app.home.holder.DualFuncHolder;
import app.home.holder.DualFuncViewHolder;
import app.home.holder.HomeHeaderHolder2;
import app.home.holder.HomeOneTopHolder;
import app.home.holder.TopHeaderHolder;
import app.skin.ThemeManager;

/**
 * The home list's rules: the cards that need the watch, the "bind a watch" block, the cards a user
 * sees, the day picked, grid rows, and a pull to sync with no watch bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeRulesTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    /** Taps the card (or button) that shows this text, as a finger would: its nearest clickable view. */
    static void tap(View root, String text) {
        // find fills the list depth-first, so the first entry is the earliest match in child
        // order.
        List<TextView> found = new ArrayList<>();
        find(root, text, found);
        assertFalse(text, found.isEmpty());
        View view = found.get(0);
        // A label usually has no click listener of its own; the listener sits on the card or
        // button that holds it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // the home screen ignores a tap within 800 ms of the app's last: a user's pause
        Fixture.pauseBeforeTap(800);
        view.performClick();
    }

    static void find(View view, String text, List<TextView> out) {
        // Trimming lets a label padded with spaces still match. Buttons are TextViews, so their
        // text matches too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            out.add((TextView) view);
        }
        // The recursion reaches views at any depth, but only those the RecyclerView has laid out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    @Test
    public void cardsThatNeedTheWatchAskToConnectItAndTheOthersOpenTheirScreens() throws Exception {
        // The sleep record stored for today is what puts the 08:00 text on the card tapped below.
        DataManager dm = StoredDay.signIn(true);
        StoredDay.sleep(dm, StoredDay.today());
        MainAllFragment home = HomeTest.open();
        String connect = home.getString(R.string.toast_connectWatch);

        tap(home.recyclerView, "Emergency contacts");
        assertEquals(connect, Fixture.tip());
        // The dialog left by the first tap is closed so the next tap reaches the list.
        ShadowDialog.getLatestDialog().dismiss();
        tap(home.recyclerView, "Alarms");
        assertEquals(connect, Fixture.tip());

        tap(home.recyclerView, "08:00");
        Intent sleep = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(SleepActivity.class.getName(), sleep.getComponent().getClassName());
        // The sleep screen is opened on the day the home shows, here today.
        assertEquals(StoredDay.today(), sleep.getStringExtra("DATE"));
        tap(home.recyclerView, "Sports");
        assertEquals(SportListActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBindAWatchBlockShowsWithoutAWatchAndTheCardsFollowTheUser() throws Exception {
        DataManager dm = StoredDay.signIn(true);
        Device watch = dm.getCurrentDevice();
        // Naming the signed-in account's device and saving it gives the home a bound watch to
        // check against.
        watch.setDeviceName("FitWatch S1");
        watch.setProjectId("4431");
        dm.saveDevice(watch);
        User user = dm.getCurrentUser();
        user.setGender(true);
        dm.saveUser(user);
        MainAllFragment home = HomeTest.open();
        List<String> shown = HomeTest.shown(home);
        // a bound watch: no "bind a watch" block; a male user: no female care card
        assertTrue(home.bandPending);
        assertTrue(shown.toString(), shown.contains("Temperature") && !shown.contains("Female care"));
        assertTrue(home.recyclerView.findViewById(R.id.tv_connect_btn) == null);

        // unbound: the block comes back when the home screen is shown again, and leads to the scan
        dm.unbindDevices("u1");
        // onResume is called directly, as returning to the screen would, and settle lets the
        // rebuilt list lay out before the button is looked up.
        home.onResume();
        StoredDay.settle();
        View bind = home.recyclerView.findViewById(R.id.tv_connect_btn);
        assertFalse(home.bandPending);
        bind.performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsOfAGridAreJoinedOnEachBuildWithoutGrowing() throws Exception {
        StoredDay.signIn(true);
        // two grid rows (id 15) of three cards each in the chosen skin
        for (int row = 0; row < 2; row++) {
            MiddleConfig grid = new MiddleConfig();
            grid.setId(15);
            List<FuncConfigEntity> cards = new ArrayList<>();
            // Function ids 1, 2 and 8 make three cards per row, so the two rows joined hold 6.
            for (int func : new int[]{1, 2, 8}) {
                FuncConfigEntity card = new FuncConfigEntity();
                card.setFuncId(func);
                cards.add(card);
            }
            grid.setList(cards);
            ThemeManager.getInstance().getSkinEntity().getMiddle().add(grid);
        }
        MainAllFragment home = HomeTest.open();
        // Each pass rebuilds the list. If a build joined rows that were already joined, the count
        // would climb past 6, so every pass must find exactly one id-15 row of 6.
        for (int build = 0; build < 3; build++) {
            // the list is built again for each day picked, each sync done
            home.onDateSelected(StoredDay.today());
            List<Integer> sizes = new ArrayList<>();
            for (Object item : home.items) {
                if (item instanceof MiddleConfig && ((MiddleConfig) item).getId() == 15) {
                    sizes.add(((MiddleConfig) item).getList().size());
                }
            }
            assertEquals(List.of(6), sizes);
        }
    }

    @Test
    public void rowsLeftWithOneFunctionWhenTheWatchLacksTheOtherShowIt() throws Exception {
        DataManager dm = StoredDay.signIn(true);
        StoredDay.sleep(dm, StoredDay.today());
        // a row of two functions (id 8), its other style (id 9) and the carousel (id 25), each with
        // sleep and blood oxygen: the watch model is unknown, so only sleep is left
        List<MiddleConfig> middle = ThemeManager.getInstance().getSkinEntity().getMiddle();
        List<MiddleConfig> added = new ArrayList<>();
        for (int id : new int[]{8, 9, 25}) {
            MiddleConfig row = new MiddleConfig();
            row.setId(id);
            List<FuncConfigEntity> cards = new ArrayList<>();
            for (int func : new int[]{1, 4}) {
                FuncConfigEntity card = new FuncConfigEntity();
                card.setFuncId(func);
                cards.add(card);
            }
            row.setList(cards);
            added.add(row);
        }
        // The rows go in at the top so they are among the views laid out, since getChildCount only
        // counts children on screen.
        middle.addAll(0, added);
        try {
            MainAllFragment home = HomeTest.open();
            List<Class<?>> rows = new ArrayList<>();
            for (int i = 0; i < home.recyclerView.getChildCount(); i++) {
                // The holder class of each laid-out row shows which row type the list chose for
                // each id.
                rows.add(home.recyclerView.getChildViewHolder(home.recyclerView.getChildAt(i)).getClass());
            }
            assertTrue(rows.toString(), rows.containsAll(List.of(DualFuncHolder.class, DualFuncViewHolder.class, CarouselHolder.class)));
            List<String> shown = HomeTest.shown(home);
            assertTrue(shown.toString(), shown.contains("Sleep") && shown.contains("Activity"));
        } finally {
            // the skin stays loaded for the class's other cases
            middle.removeAll(added);
        }
    }

    @Test
    public void headersWithoutABackgroundSectionShow() throws Exception {
        StoredDay.signIn(true);
        // the skin's header in two styles (ids 7 and 8) that give no background
        List<TopConfig> top = ThemeManager.getInstance().getSkinEntity().getTop();
        for (Class<?> style : List.of(HomeHeaderHolder2.class, HomeOneTopHolder.class)) {
            TopConfig header = new TopConfig();
            // Id 7 is expected to bind HomeHeaderHolder2 and id 8 to bind HomeOneTopHolder.
            header.setId(style == HomeHeaderHolder2.class ? 7 : 8);
            // Each header goes to the front and is removed after its check, so the second style is
            // tested without the first.
            top.add(0, header);
            try {
                MainAllFragment home = HomeTest.open();
                // The header's index in items is its adapter position, and the holder there must
                // be of the style's class.
                RecyclerView.ViewHolder shown = home.recyclerView.findViewHolderForAdapterPosition(home.items.indexOf(header));
                assertTrue(String.valueOf(shown), style.isInstance(shown));
            } finally {
                // the skin stays loaded for the class's other cases
                top.remove(header);
            }
        }
    }

    @Test
    public void theCardsFollowTheDayPickedFromTheHeaderWhileItsActivityStaysTodays() throws Exception {
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        String yesterday = StoredDay.daysBefore(today, 1);
        StoredDay.steps(dm, today, 1);
        // Steps are stored for today and sleep for yesterday, so the 08:00 sleep text stays absent
        // until yesterday is picked.
        StoredDay.sleep(dm, yesterday);
        MainAllFragment home = HomeTest.open();
        assertFalse(HomeTest.shown(home).contains("08:00"));

        // The header shows the day of the month without a leading zero: for a date ending in -05,
        // the text tapped is 5.
        tap(home.recyclerView, today.substring(8).replaceFirst("^0", ""));
        CalendarActivity calendar = CalendarPick.open(home.getActivity(), today);
        CalendarPick.pick(home.getActivity(), calendar, yesterday);
        StoredDay.settle();
        List<String> shown = HomeTest.shown(home);
        assertEquals(yesterday, home.date);
        assertEquals(yesterday.substring(8).replaceFirst("^0", ""), shown.get(0));
        // Sleep now reads yesterday's 08:00, while the activity card still shows today's 8,000.
        assertTrue(shown.toString(), shown.contains("08:00") && shown.contains("8,000"));
    }

    @Test
    public void aSkinsHeaderWithoutABackgroundStillShowsItsMonth() throws Exception {
        StoredDay.signIn(true);
        // the chosen skin's header is the month and week strip (style 3), with no background part
        TopConfig header = new TopConfig();
        header.setId(3);
        // A list holding only this header makes it the first item, at adapter position 0.
        List<TopConfig> top = new ArrayList<>();
        top.add(header);
        List<TopConfig> skinsOwn = ThemeManager.getInstance().getSkinEntity().getTop();
        ThemeManager.getInstance().getSkinEntity().setTop(top);
        try {
            MainAllFragment home = HomeTest.open();
            TopHeaderHolder shown = (TopHeaderHolder) home.recyclerView.findViewHolderForAdapterPosition(0);
            assertFalse(shown.dateText.getText().toString().isEmpty());
        } finally {
            // the skin stays loaded for the class's other cases
            ThemeManager.getInstance().getSkinEntity().setTop(skinsOwn);
        }
    }

    @Test
    public void pullingTheListDownWithNoWatchBoundSaysSo() throws Exception {
        // Signing in with false leaves no watch bound.
        StoredDay.signIn(false);
        MainAllFragment home = HomeTest.open();
        assertEquals(View.GONE, home.headerView.getError_layout().getVisibility());
        HomeTest.pull(home);
        // Two seconds of the main looper let the pull's delayed work finish and show the error.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView error = home.headerView.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, home.headerView.getError_layout().getVisibility());
        assertEquals(home.getString(R.string.home_stateUnbound), error.getText().toString());
    }
}
