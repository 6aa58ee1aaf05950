package com.dorlebex.hitfitpro.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.cropimage.CustomCropImgActivity;
import com.dorlebex.hitfitpro.dial.entity.ColorEntity;
import com.dorlebex.hitfitpro.dial.view.DiyImageSelectView;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.http.utils.dial.entity.AIDialInfoItem;
import com.dorlebex.http.utils.dial.entity.AiConfig;
import com.dorlebex.mobosmart.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.dial.shop.DialShopManager;
import app.util.TimeUtils;
import standin.StandInServer;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
public class DiyPhotoFaceTest {
    StandInWatch watch;

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        Fixture.close();
    }

    @Test
    public void aPhotoIsPickedCroppedAndPushedToTheWatch_noPhotoOrKitGetsTheAppsWord() throws Exception {
        DialFixture.signIn();
        watch = Fixture.connect();
        MainActivity main = DialFixture.openShop();
        Fixture.pauseBeforeTap(800);
        main.thirdPage.getView().findViewById(R.id.tv_dial_diy).performClick();
        WatchFaceItemActivity diy = Robolectric.buildActivity(WatchFaceItemActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TimeUtils.checkMillis = 0;
        diy.findViewById(R.id.tv_push).performClick();
        assertEquals(diy.getString(R.string.dial_error_addPhoto), Fixture.tip());

        // the gallery hands back a photo; the crop screen crops it to the watch's shape
        File photo = new File(diy.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(480, 560, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        diy.onActivityResult(160, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(diy).getNextStartedActivityForResult();
        assertEquals(CustomCropImgActivity.class.getName(), crop.intent.getComponent().getClassName());
        CustomCropImgActivity cropper = Robolectric.buildActivity(CustomCropImgActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.tv_crop_done).performClick();
        diy.onActivityResult(crop.requestCode, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(new File(diy.picPath).length() > 0);

        // the watch's DIY kit came from the server as the screen opened; without it a push fetches
        // it again and says so
        File template = new File(DialShopManager.getInstance().getDialResource(
                diy.colorAdapter.getSelectedIndex(), diy.diyPositionAdapter.getSelectedIndex()).getText());
        // named for the 240x280 square by the screen size in the server's project data
        assertTrue(template.getName().startsWith("GUI_long_280_"));
        Fixture.await("the DIY kit", template::exists);
        assertTrue(template.delete());
        TimeUtils.checkMillis = 0;
        diy.findViewById(R.id.tv_push).performClick();
        assertEquals(diy.getString(R.string.firm_downloadingFirm), ShadowToast.getTextOfLatestToast());
        Fixture.await("the DIY kit again", template::exists);

        // the push adds the photo to the template of the chosen clock position and colour and
        // sends the face to the watch
        TimeUtils.checkMillis = 0;
        diy.findViewById(R.id.tv_push).performClick();
        Fixture.await("the push dialog", () -> diy.dialPushDialog != null && diy.dialPushDialog.isShowing());
        Fixture.await("the face on the watch",
                () -> diy.dialPushDialog.contentText.getText().toString().equals(diy.getString(R.string.dial_state_success)));
        ByteBuffer face = ByteBuffer.wrap(watch.getState().getUpdateFile());
        assertEquals(0x4449414C, face.getInt());
        byte[] layout = new byte[face.getShort(8)];
        face.position(10);
        face.get(layout);
        assertEquals(template.getName(), new String(layout, StandardCharsets.UTF_8) + ".bin");
        // after the template ("TIME", position, colour, 16x16 digits): "CDIA", the position, then
        // the background and the preview made from the photo, each width, height, RGB565 pixels
        face.position(1024 + 6 + 512);
        assertEquals(0x43444941, face.getInt());
        face.get();
        for (int picture = 0; picture < 2; picture++) {
            int width = face.getShort();
            int height = face.getShort();
            assertTrue(width > 0 && height > 0);
            face.position(face.position() + width * height * 2);
        }
        assertEquals(0, face.remaining());
        // the face is in the screen's DIY history, to be pushed again from there
        assertEquals(1, diy.diyItems.size());
        assertEquals(diy.picPath, diy.diyItems.get(0).getPicUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSquareOnAPhotoGivesTheColourOfItsOwnPart_thenThePhotoIsReleasedAndNotDrawn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DiyImageSelectView select = new DiyImageSelectView(screen);
        screen.setContentView(select, new ViewGroup.LayoutParams(300, 300));
        Fixture.await("the view laid out", () -> select.viewWidth == 300 && select.viewHeight == 300);
        // a photo twice as wide as the view and half as high, stretched over it
        Bitmap photo = Bitmap.createBitmap(600, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        select.setBitmap(photo);
        Rect square = select.selectionRects.get(0);
        AtomicReference<List<ColorEntity>> colours = new AtomicReference<>();
        select.extractColors(colours::set);
        Fixture.await("the square's colour", () -> colours.get() != null);
        // the square's own part of the photo: twice its width, half its height
        assertEquals(square.width() * 2 * (square.height() / 2), colours.get().get(0).getCount());
        Fixture.await("the photo released", photo::isRecycled);
        select.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void anAiFacesConfigKeepsItsValues() {
        // an AI face as the server lists it, its config text under data
        AIDialInfoItem face = new Gson().fromJson(
                "{\"id\":1,\"data\":\"[{\\\"p\\\":[\\\"#FF0000\\\"],\\\"c\\\":{\\\"time\\\":\\\"#FFFFFF\\\"}}]\"}",
                AIDialInfoItem.class);
        AiConfig config = face.getConfig().get(0);
        assertEquals("[#FF0000]", config.getP().toString());
        assertEquals("{\"time\":\"#FFFFFF\"}", config.getC().toString());
    }
}
