package app.main.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.entity.StyleType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.data.DataManager;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;

/** Job 1: the home dashboard in the main screen, its cards from the database and the skin's layout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static MainAllFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoredDay.settle();
        return (MainAllFragment) main.stylePages.get(StyleType.DEFAULT.value());
    }

    static List<String> shown(MainAllFragment home) {
        List<String> out = new ArrayList<>();
        texts(home.recyclerView, out);
        return out;
    }

    @Test
    public void todaysActivitySleepAndTheCardsTheWatchOffersShowInTheSkinsLayout() throws Exception {
        DataManager dm = StoredDay.signIn(true);
        User user = dm.getCurrentUser();
        user.setLastName("Ann");
        dm.saveUser(user);
        String today = StoredDay.today();
        StoredDay.steps(dm, today, 1);
        StoredDay.sleep(dm, today);
        StoredDay.blood(dm, today, 1, "80,120");
        StoredDay.blood(dm, today, 2, "98");
        HomeSkin.install();

        // a watch model the server does not know: the cards that need its functions stay hidden
        List<String> shown = shown(open());
        assertEquals(List.of("Hello, Ann", "8,000", "Steps", "320", "Calories", "5.60", "Distance", "08:00"), shown.subList(1, 9));
        assertFalse(shown.toString(), shown.contains("98%"));
        assertTrue(shown.contains("Emergency contacts"));

        // bound as the stand-in watch's model (its project from the server): its functions' cards
        Device band = dm.getCurrentDevice();
        band.setDeviceName("FitWatch S1");
        band.setProjectId("4431");
        dm.saveDevice(band);
        shown = shown(open());
        assertTrue(shown.toString(), shown.containsAll(List.of("Blood oxygen", "98%", "Blood pressure", "120/80", "Temperature", "Emergency contacts")));
    }
}
