package com.dorlebex.hitfitpro.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.cropimage.CustomCropImgActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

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
    public void aPhotoIsPickedAndCroppedForTheFace_noPhotoGetsTheAppsTip() throws Exception {
        DialFixture.signIn();
        watch = Fixture.connect();
        MainActivity main = DialFixture.openShop();
        main.thirdPage.getView().findViewById(R.id.tv_dial_diy).performClick();
        WatchFaceItemActivity diy = Robolectric.buildActivity(WatchFaceItemActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TimeUtils.checkMillis = 0;
        diy.findViewById(R.id.tv_push).performClick();
        assertEquals(diy.getString(R.string.dial_error_addPhoto),
                Fixture.tip());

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
    }
}
