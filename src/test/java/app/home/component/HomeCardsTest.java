/*
 * Checks the values HomeComponentBuilder reads from the database for the home screen, under
 * Robolectric: the three activity banner items for a day, and the standard health cards picked by
 * a list of function ids. Each test signs in through StoredDay, stores rows for days counted back
 * from today, builds the cards for one day and compares their shown strings. It then builds them
 * again for a day with no rows to check the empty marks. row flattens a banner item, so a single
 * list assertion covers each item.
 */
package app.home.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorlebex.hitfitpro.common.entity.Goal;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.data.DataManager;
import app.home.model.ComponentData;
import app.onboarding.banner.BannerItem;

/**
 * The values the home cards show, read from the database as the sync stores them: the activity
 * banner (today, best day, goal) and the health cards of a chosen day, with their no-data marks.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    /**
     * The item's value, best-day value, goal value and progress, in that order.
     */
    static String[] row(BannerItem item) {
        return new String[]{item.getValue(), item.getHighValue(), item.getGoalValue(), String.valueOf(item.getProgress())};
    }

    /**
     * The banner's goal values and progress come from this row, so it is saved before the banner
     * is built.
     */
    static void goal(DataManager dm) {
        // as the goals screen stores them: kcal x 1000, distance in cm
        dm.saveGoal(new Goal("u1", null, 1, 10000, 21 * 60, 9 * 60, 0, 0, 0f, 0, 800000, 400000, 8 * 60));
    }

    @Test
    public void theActivityBannerShowsTodayTheBestDayAndTheGoalInTheUsersUnits() {
        Context context = RuntimeEnvironment.getApplication();
        DataManager dm = StoredDay.signIn(true);
        String today = StoredDay.today();
        // Today is stored as 8,000 steps and the day two before it as 16,000, which becomes the
        // best day.
        StoredDay.steps(dm, today, 1);
        StoredDay.steps(dm, StoredDay.daysBefore(today, 2), 2);
        goal(dm);
        List<BannerItem> items = new HomeComponentBuilder(today).buildActivityItems(context, today);
        assertEquals(3, items.size());
        // Progress is today over goal: 8,000 / 10,000 = 0.8. Calories give 320 / 400 = 0.8 and
        // distance gives 5.60 / 8.00 = 0.7 by the same rule.
        assertEquals(List.of("8,000", "16,000", "10,000", "0.8"), List.of(row(items.get(0))));
        assertEquals(List.of("320", "640", "400", "0.8"), List.of(row(items.get(1))));
        assertEquals(List.of("5.60", "11.20", "8.00", "0.7"), List.of(row(items.get(2))));

        // miles: 5.6 km is 3.47 mi (rounded down), and the 8 km goal snaps to the nearest half mile
        User user = dm.getCurrentUser();
        // Unit 1 switches the distance item to miles; the steps and calories items are not checked
        // again.
        user.setMetricUnit(1);
        dm.saveUser(user);
        items = new HomeComponentBuilder(today).buildActivityItems(context, today);
        assertEquals("3.47", items.get(2).getValue());
        // The best day's 11.20 km is 6.959 mi, rounded down to 6.95.
        assertEquals("6.95", items.get(2).getHighValue());
        assertEquals("5.00", items.get(2).getGoalValue());

        // a day with no steps
        String empty = StoredDay.daysBefore(today, 5);
        // The empty day still shows 16,000 as its best, and that best day comes after it, so the
        // best day is not limited to days before the one shown.
        items = new HomeComponentBuilder(empty).buildActivityItems(context, empty);
        assertEquals("0", items.get(0).getValue());
        assertEquals("16,000", items.get(0).getHighValue());
    }

    @Test
    public void theHealthCardsShowTheChosenDaysReadingsAndMarksForNone() {
        Context context = RuntimeEnvironment.getApplication();
        DataManager dm = StoredDay.signIn(true);
        String day = StoredDay.daysBefore(StoredDay.today(), 1);
        StoredDay.sleep(dm, day);
        StoredDay.heartRate(dm, day);
        // Two pressure readings are stored, and the card shows only the last one.
        StoredDay.blood(dm, day, 1, "70,110", "80,120");
        StoredDay.blood(dm, day, 2, "98");
        StoredDay.blood(dm, day, 3, "36.6,0");
        // Each config entry holds only a function id, and the cards come back in this list's
        // order, as the value list below shows.
        List<FuncConfigEntity> cfg = new ArrayList<>();
        int[] types = {ComponentDataType.SLEEP.value(), ComponentDataType.HEART_RATE.value(), ComponentDataType.MMHG.value(),
                ComponentDataType.SAO2.value(), ComponentDataType.TEMPERATURE.value()};
        for (int type : types) {
            FuncConfigEntity e = new FuncConfigEntity();
            e.setFuncId(type);
            cfg.add(e);
        }
        List<String> values = new ArrayList<>();
        for (ComponentData card : new HomeComponentBuilder(day).buildStandardCards(context, cfg)) {
            values.add(card.getValue());
        }
        // the night's total, the last heart rate, the last pressure as systolic/diastolic
        assertEquals(List.of("08:00", "80", "120/80", "98%", "36.6°"), values);

        values.clear();
        // The day before, which has no rows: sleep shows "-- : --", heart rate shows "--", and the
        // other three cards show an empty string.
        String none = StoredDay.daysBefore(day, 1);
        for (ComponentData card : new HomeComponentBuilder(none).buildStandardCards(context, cfg)) {
            values.add(card.getValue());
        }
        assertEquals(List.of("-- : --", "--", "", "", ""), values);
    }
}
