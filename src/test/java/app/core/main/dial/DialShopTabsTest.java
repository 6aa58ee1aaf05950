package app.core.main.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.dial.DialFixture;
import com.dorlebex.hitfitpro.dial.WatchFaceItemActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.main.push.DialPushFragment;
import app.util.TimeUtils;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
public class DialShopTabsTest {
    @BeforeClass
    public static void servers() throws Exception {
        DialFixture.servers();
    }

    StandInWatch watch;

    @After
    public void tearDown() {
        if (watch != null) DialFixture.disconnect(watch);
    }

    @Test
    public void theShopTabsListTheFacesOfTheWatchByClass() {
        watch = DialFixture.connect();
        TimeUtils.checkMillis = 0; // the app has been open a while: the shop may be asked again
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.clickPage(3);
        DialFragment shop = main.thirdPage;
        DialFixture.await("the shop's tags", () -> shop.tabLayout != null && shop.tabLayout.getChildCount() == 3);
        assertEquals("Simple", ((TextView) shop.tabLayout.getChildAt(0)).getText().toString());
        ((TextView) shop.tabLayout.getChildAt(1)).performClick();
        DialFixture.await("the tab's classes", () -> shop.tabPage.recyclerView != null && shop.tabPage.adapter != null);
        RecyclerView rows = shop.tabPage.recyclerView;
        layout(rows);
        View section = rows.getChildAt(0);
        assertEquals("Sport", ((TextView) section.findViewById(R.id.tv_dialTitle)).getText().toString());
        RecyclerView faces = section.findViewById(R.id.rlv_dial);
        layout(faces);
        assertEquals(3, faces.getChildCount());
        TextView price = faces.getChildAt(2).findViewById(R.id.tv_dial_price);
        assertEquals("$ 1.99", price.getText().toString());
        faces.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchFaceItemActivity.class.getName(), detail.getComponent().getClassName());

        main.clickPage(2);
        DialPushFragment push = main.secondPage;
        DialFixture.await("all classes", () -> push.adapter != null && push.adapter.getItemCount() == 4);
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }
}
