/*
 * The photo comes back in onActivityResult, is reduced to its dominant colour, and is handed to
 * loadFaces as a hue in degrees plus saturation and brightness percentages. loadFaces lists the
 * faces the server returns for the bound watch. A tapped row runs fetchFace, which downloads and
 * unpacks on a worker thread and touches views only after posting back through the base handler.
 * photoFile is shared state: each photo overwrites it, and the push dialog later reads it.
 */
package com.dorlebex.hitfitpro.dial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.http.utils.dial.entity.AIDialInfo;
import com.dorlebex.http.utils.dial.entity.AIDialInfoItem;
import com.dorlebex.mobosmart.R;

import app.dial.dfu.DialDfuManager;
import app.format.FileDownloader2;
import app.http.dial.DialApi;
import app.http2.ApiRequester;
import app.util.BitmapUtils;
import app.util.FileCrypto;
import app.util.ZipUtils;
import ble.watch.controller.BleController;

import java.io.File;
import java.util.List;

/**
 * AI watch face: the user takes a photo, its main colour (hue, saturation and brightness) asks the
 * server for faces of that colour for this watch, and a chosen face is fetched, checked and pushed
 * with the photo under it.
 */
public class DiyAIActivity extends BaseActivity implements View.OnClickListener {
    public ImageView photoView;
    public View colorView;
    public LinearLayout faceLayout;
    public TextView tipView;
    public File photoFile = new File(HitFitApplication.getInstance().getCacheDir(), "ai_photo.jpg");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_diy_ai);
        photoView = findViewByIds(R.id.iv_ai_photo);
        colorView = findViewByIds(R.id.view_ai_color);
        faceLayout = findViewByIds(R.id.layout_ai_faces);
        tipView = findViewByIds(R.id.tv_ai_tip);
        findViewByIds(R.id.iv_back).setOnClickListener(this);
        findViewByIds(R.id.tv_ai_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_ai_photo) {
            // The request code 161 must equal the one checked in onActivityResult, or the photo is
            // ignored.
            BitmapUtils.takePhoto(this, photoFile.getAbsolutePath(), 161);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns a code other than RESULT_OK, and nothing changes on screen.
        if (requestCode != 161 || resultCode != RESULT_OK) return;
        Bitmap photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        if (photo == null) {
            Toast.makeText(this, getString(R.string.toast_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        photoView.setImageBitmap(photo);
        // With no swatch found, Palette falls back to Color.GRAY; that grey (0x888888) gives hue
        // 0, saturation 0 and brightness round(136/255 × 100) = 53.
        int color = Palette.from(photo).generate().getDominantColor(Color.GRAY);
        colorView.setBackgroundColor(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scaling turns the 0 to 1 saturation and value into whole percentages: pure red gives hue
        // 0, saturation 100, brightness 100, and a hue of 359.6 rounds up to 360.
        loadFaces(Math.round(hsv[0]), Math.round(hsv[1] * 100), Math.round(hsv[2] * 100));
    }

    /**
     * The faces depend on the watch (its chip, screen and SDK), so a watch must be bound.
     */
    public final void loadFaces(int hue, int saturation, int brightness) {
        DeviceWebInfo info = BleController.getInstance().getBoundWebInfo();
        if (info == null) {
            BleController.getInstance().showBusyToast(this);
            return;
        }
        new DialApi().getAiDial(info.getSdkId(), info.getScreenId(), info.getChipId(), hue, saturation, brightness, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T result) {
                // A null result and a reply with no list both end up as null faces, which shows
                // the tip and leaves the list empty.
                List<AIDialInfoItem> faces = result == null ? null : ((AIDialInfo) result).getData2();
                faceLayout.removeAllViews();
                tipView.setVisibility(faces == null || faces.isEmpty() ? View.VISIBLE : View.GONE);
                if (faces == null) return;
                for (AIDialInfoItem face : faces) {
                    TextView row = (TextView) getLayoutInflater().inflate(R.layout.adapter_ai_face, faceLayout, false);
                    row.setText(face.getName());
                    // Each row's listener captures its own face, so a tap fetches the face on that
                    // row.
                    row.setOnClickListener(v -> fetchFace(face));
                    faceLayout.addView(row);
                }
            }

            @Override
            public <T> void onError(T error) {
                showNetWorkErrorDialog();
            }
        });
    }

    /**
     * Downloads the face file and its picture kit, keeps them only when their md5 matches, then
     * opens the push dialog with the photo as the first picture and the face's picture over it.
     */
    public final void fetchFace(AIDialInfoItem face) {
        showLoadingDialog();
        // Downloads and file work run off the main thread; every view change waits for the post
        // below.
        new Thread(() -> {
            File dir = new File(getFilesDir(), "aiDial/" + face.getId());
            File bin = new File(dir, "face.bin");
            File kit = new File(dir, "kit");
            boolean ok = false;
            try {
                dir.mkdirs();
                // Both files are first downloaded into fixed cache names, then passed through
                // FileCrypto into this face's own folder.
                String binEnc = FileDownloader2.downloadToFileSync(face.getBinUrl(), new File(getCacheDir(), "ai.bin").getAbsolutePath());
                String zipEnc = FileDownloader2.downloadToFileSync(face.getZipUrl(), new File(getCacheDir(), "ai.zip").getAbsolutePath());
                File zip = new File(dir, "kit.zip");
                // Because of the &&, the kit is not processed when the face file fails its check;
                // ok is true only when both pass.
                ok = FileCrypto.getInstance().decryptVerified(bin.getAbsolutePath(), binEnc, face.getBinMd5())
                        && FileCrypto.getInstance().decryptVerified(zip.getAbsolutePath(), zipEnc, face.getZipMd5());
                if (ok) {
                    ZipUtils.extractZipFile(zip.getAbsolutePath(), kit.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
            final boolean fetched = ok;
            handler.post(() -> {
                dismissLoadDialog();
                // The loading dialog is closed in any case, but no toast or dialog is shown once
                // the screen has been destroyed.
                if (!activityRun) return;
                if (!fetched) {
                    Toast.makeText(this, getString(R.string.dialPush_downloadFail), Toast.LENGTH_SHORT).show();
                    return;
                }
                String preview = new File(kit, "preview.png").getAbsolutePath();
                // The photo file is read only now, so a photo taken while the face downloaded is
                // the one that goes with it.
                DialDfuManager.getInstance().showAiDialog(true, photoFile.getAbsolutePath(), preview, bin.getAbsolutePath(), preview, false, this);
            });
        }).start();
    }
}
