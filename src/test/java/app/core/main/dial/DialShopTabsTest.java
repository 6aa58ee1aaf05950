package app.core.main.dial;

import static com.dorlebex.hitfitpro.Fixture.shown;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.dial.DialFixture;
import com.dorlebex.hitfitpro.dial.WatchFaceItemActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.main.push.DialPushFragment;
import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
public class DialShopTabsTest {
    StandInWatch watch;

    @BeforeClass
    public static void servers() throws Exception {
        // Started once, before any test of the class runs.
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void theShopTabsListTheFacesOfTheWatchByClass() {
        DialFixture.signIn();
        watch = Fixture.connect();
        MainActivity main = DialFixture.openShop();
        DialFragment shop = main.thirdPage;
        assertEquals(4, shop.tabLayout.getChildCount());
        assertEquals("Simple", ((TextView) shop.tabLayout.getChildAt(0)).getText().toString());
        shop.tabLayout.getChildAt(1).performClick();
        // The tab's list fills after the click, so the test waits until its adapter exists before
        // reading rows.
        Fixture.await("the tab's classes", () -> shop.tabPage.adapter != null);
        View section = shown(shop.tabPage.recyclerView).getChildAt(0);
        assertEquals("Sport", Fixture.text(section, R.id.tv_dialTitle));
        RecyclerView faces = shown((RecyclerView) section.findViewById(R.id.rlv_dial));
        assertEquals(3, faces.getChildCount());
        // the server has faces for a 360x360 round screen in every class too: the shop lists those
        // made for the watch's 240x280 square, the screen the server's list of watches names
        assertEquals(4, BleController.getInstance().getBoundWebInfo().getScreenId());
        // Faces come in order, Sport 1 to Sport 3, and the third carries the price $ 1.99.
        for (int i = 0; i < 3; i++) assertEquals("Sport " + (i + 1), Fixture.text(faces.getChildAt(i), R.id.tv_dial_name));
        assertEquals("$ 1.99", Fixture.text(faces.getChildAt(2), R.id.tv_dial_price));
        // Only the returned intent's target is checked, not that the detail screen ran.
        Intent detail = DialFixture.tapFace(main, 0);
        assertEquals(WatchFaceItemActivity.class.getName(), detail.getComponent().getClassName());

        main.clickPage(2);
        // clickPage(2) brings up the page held in secondPage.
        DialPushFragment push = main.secondPage;
        // the five classes and the creation banner in the second row
        Fixture.await("all classes", () -> push.adapter != null && push.adapter.getItemCount() == 6);
    }
}
