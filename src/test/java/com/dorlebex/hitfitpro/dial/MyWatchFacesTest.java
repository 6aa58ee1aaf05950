package com.dorlebex.hitfitpro.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.http.utils.ble.entity.WatchFaceStyleItem;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

import app.http.dial.DialApi;
import app.util.DialogHelper;
import app.util.TimeUtils;
import ble.watch.controller.BleController;
import standin.StandInServer;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
public class MyWatchFacesTest {
    StandInWatch watch;

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    /**
     * The first wait needs the dialog to exist before its text can be read by the second.
     */
    static void pushed(com.dorlebex.hitfitpro.main.base.BaseActivity screen) {
        Fixture.await("the push dialog", () -> screen.dialPushDialog != null && screen.dialPushDialog.isShowing());
        Fixture.await("the face on the watch",
                () -> screen.dialPushDialog.contentText.getText().toString().equals(screen.getString(R.string.dial_state_success)));
    }

    @Test
    public void aPushedFaceIsInMyFacesToPushAgainOrDelete_aLikedFaceInTheLikedList() {
        DialFixture.signIn();
        watch = Fixture.connect();
        MainActivity main = DialFixture.openShop();
        // Opens the detail screen for the face at index 1 of the shop.
        WatchFaceItemActivity detail = Robolectric.buildActivity(WatchFaceItemActivity.class, DialFixture.tapFace(main, 1)).setup().get();
        Fixture.await("the face's details", () -> detail.shopMessage != null);
        int styleId = detail.shopMessage.getId();
        detail.findViewById(R.id.iv_like).performClick();
        // Opening the shop asked for its faces (DialFragment -> DialShopManager.refreshShopData), and
        // that took the app's one tap debounce (TimeUtils.isCheckDue): a push tapped within 1.5 s of
        // it is dropped without a word. A person takes longer than that; a quick run does not.
        TimeUtils.checkMillis = 0;
        detail.findViewById(R.id.tv_push).performClick();
        pushed(detail);

        // Spaces this tap out from the earlier ones, so the tab is not treated as a repeated tap.
        Fixture.pauseBeforeTap(800);
        main.thirdPage.getView().findViewById(R.id.tv_dial_mine).performClick();
        NewMyWatchFaceActivity mine = Robolectric.buildActivity(NewMyWatchFaceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The list loads asynchronously, so the wait ends only once the pushed style is present;
        // the loop below then finds its position.
        Fixture.await("my faces", () -> mine.items.stream().anyMatch(i -> i.getStyleId() == styleId));
        int at = 0;
        while (mine.items.get(at).getStyleId() != styleId) at++;
        final int index = at;
        // The cell is built from the adapter directly, with no recycled view, so its click
        // handlers can be used without a laid-out grid.
        View cell = mine.adapter.getView(index, null, mine.gridView);
        TimeUtils.checkMillis = 0;
        cell.findViewById(R.id.icon_layout).performClick();
        // Confirms the push in the shared common dialog.
        DialogHelper.getInstance().commonDialog.findViewById(R.id.tv_action).performClick();
        pushed(mine);
        // The watch's update file holds the face id as a big-endian int at bytes 4 to 7, which the
        // listed item's bin URL must name.
        assertEquals(mine.items.get(index).getBinUrl(), "faces/" + ByteBuffer.wrap(watch.getState().getUpdateFile()).getInt(4) + ".bin");

        int before = mine.items.size();
        // A long click switches the grid into delete mode, so the cell is built again to get the
        // delete icon it now shows.
        cell.findViewById(R.id.icon_layout).performLongClick();
        cell = mine.adapter.getView(index, null, mine.gridView);
        TimeUtils.checkMillis = 0;
        // The delete icon's id comes from the floating-window library's resources, not the app's.
        cell.findViewById(com.lzf.easyfloat.R.id.iv_delete).performClick();
        DialogHelper.getInstance().commonDialog.findViewById(R.id.tv_action).performClick();
        // Deletion is confirmed in the dialog and then removed asynchronously, so the count is
        // awaited.
        Fixture.await("the deleted face gone", () -> mine.items.size() == before - 1);
        assertTrue(mine.items.stream().noneMatch(i -> i.getStyleId() == styleId));

        mine.likeText.performClick();
        Intent liked = shadowOf(mine).getNextStartedActivity();
        PurchaseOrLikeListActivity likes = Robolectric.buildActivity(PurchaseOrLikeListActivity.class, liked).setup().get();
        assertEquals(mine.getString(R.string.dial_local_iLike), likes.titleView.getText().toString());
        Fixture.await("the liked face", () -> likes.items.stream().anyMatch(i -> i.getId() == styleId));
    }

    @Test
    public void aFacePushedFromAnotherPhoneComesFromTheServersHistoryWithItsPictureAndFile() {
        DialFixture.signIn();
        watch = Fixture.connect();
        MainActivity main = DialFixture.openShop();
        WatchFaceItemActivity detail = Robolectric.buildActivity(WatchFaceItemActivity.class, DialFixture.tapFace(main, 1)).setup().get();
        Fixture.await("the face's details", () -> detail.shopMessage != null);
        int styleId = detail.shopMessage.getId();
        WatchFaceStyleItem face = detail.shopMessage.getStyle().getItems().get(0);
        // the history record that a push of the face to this watch made on another phone
        BleController ble = BleController.getInstance();
        // Records the history as the server would from another phone; the device id is parsed from
        // the SDK's value for the device name, so a non-numeric value would throw here.
        Fixture.call(callback -> new DialApi().addHistory(Integer.parseInt(ble.getDeviceIdFromSdk(ble.getDeviceName())),
                detail.itemMessage.getClassifyId(), styleId, face.getId(), ble.getDeviceName(), ble.getDeviceIdentifier(), callback));

        Fixture.pauseBeforeTap(800);
        main.thirdPage.getView().findViewById(R.id.tv_dial_mine).performClick();
        NewMyWatchFaceActivity mine = Robolectric.buildActivity(NewMyWatchFaceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Fixture.await("my faces", () -> mine.items.stream().anyMatch(i -> i.getStyleId() == styleId));
        // get() cannot fail here, because the wait above already found the style.
        WatchFaceStyleItem fetched = mine.items.stream().filter(i -> i.getStyleId() == styleId).findFirst().get();
        assertEquals(face.getPicUrl(), fetched.getPicUrl());
        assertEquals(face.getBinUrl(), fetched.getBinUrl());
        assertEquals(face.getBinMd5(), fetched.getBinMd5());
    }
}
