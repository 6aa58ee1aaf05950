package com.dorlebex.hitfitpro.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dial.stats.DfuStatusEvent;
import app.util.TimeUtils;
import standin.StandInServer;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceItemTest {
    StandInWatch watch;
    /**
     * Progress may arrive on the thread that posts the event, so the list is copy-on-write.
     */
    public final List<Integer> sent = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        // Unregisters first, because otherwise the bus keeps this instance and keeps collecting
        // events after the test ends.
        EventBus.getDefault().unregister(this);
        Fixture.close();
    }

    @Subscribe
    public void onEvent(DfuStatusEvent event) {
        // Only SENDING events carry transfer progress.
        if (event.getStatus() == SyncStatusType.SENDING) sent.add(event.getProgress());
    }

    @Test
    public void aFreeFaceIsPushedToTheWatchWithItsProgress() {
        EventBus.getDefault().register(this);
        DialFixture.signIn();
        watch = Fixture.connect();
        MainActivity main = DialFixture.openShop();
        WatchFaceItemActivity detail = Robolectric.buildActivity(WatchFaceItemActivity.class, DialFixture.tapFace(main, 0)).setup().get();
        Fixture.await("the face's details", () -> detail.shopMessage != null);
        assertEquals(detail.getString(R.string.dial_owned), detail.payTextView.getText().toString());
        assertEquals(3, detail.styleAdapter.getItemCount());

        // Opening the shop asked for its faces (DialFragment -> DialShopManager.refreshShopData), and
        // that took the app's one tap debounce (TimeUtils.isCheckDue): a push tapped within 1.5 s of
        // it is dropped without a word. A person takes longer than that; a quick run does not.
        TimeUtils.checkMillis = 0;
        detail.findViewById(R.id.tv_push).performClick();
        Fixture.await("the push dialog", () -> detail.dialPushDialog != null && detail.dialPushDialog.isShowing());
        Fixture.await("the face on the watch",
                () -> detail.dialPushDialog.contentText.getText().toString().equals(detail.getString(R.string.dial_state_success)));
        // The last progress reported must be 100, with earlier steps before it.
        assertEquals(100, (int) sent.get(sent.size() - 1));
        assertTrue(sent.size() > 1);
        // the file the shop serves for the face's first colour (face file 1), decrypted
        ByteBuffer file = ByteBuffer.wrap(watch.getState().getUpdateFile());
        // The face file's leading magic, then the face number, which is 1 for the first colour.
        assertEquals(0x4449414C, file.getInt());
        assertEquals(1, file.getInt());

        // the share card of the face just pushed
        WatchShareActivity card = Robolectric.buildActivity(WatchShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Ann", card.userNameText.getText().toString());
    }
}
