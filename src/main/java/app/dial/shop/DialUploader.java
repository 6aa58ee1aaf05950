/*
 * Builds a custom watch-face binary from a template file and images, then sends it to the bound
 * watch. uploadDial picks a template path when none is given, using the handshake state and screen
 * type, and decrypts it asynchronously. On success it generates a .bin under filesDir/dailM1 from
 * the bitmaps made by buildDialBitmaps, records its path, and after a 500 ms delay passes it to
 * DfuManager with a key read from preferences. uploadMergedDial skips template selection and
 * decryption and uses two image files instead. buildDialBitmaps decodes dialResId and sets
 * timestamp, which saveDialJpeg then uses as its file name, so setDialResId must run before a
 * build. Each failure posts a FAIL SyncStatus on the EventBus.
 */
package app.dial.shop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.ble.entity.ScreenType;
import com.dorlebex.hitfitpro.dial.common.SyncStatusType;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import dfu.DialCallback;
import dfu.DialGenerator;
import app.util.FileCrypto;
import app.util.FormatUtils;
import app.util2.DisplayUtils;
import app.util2.PrefsHelper;
import app.constants.PreferenceKeys;
import app.crypto.StatusListener;
import app.log.upload.LogHelper;
import ble.watch.controller.BleController;
import watchface.callback.SyncStatus;
import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DialUploader {

    /**
     * Set to the current epoch milliseconds by each build call and used by saveDialJpeg as the
     * JPEG file name.
     */
    public String timestamp = "";

    /**
     * Drawable resource that buildDialBitmaps decodes and lays over the logo; assign it through
     * setDialResId so the encoder also receives the shape code.
     */
    public int dialResId = 0;
    /**
     * Refreshed from isHandshaking at the start of every uploadDial; when true, a blank binPath
     * resolves to the new_/base_ template family.
     */
    public boolean useNewBin = false;

    /**
     * One generator shared by the shape setup, bitmap drawing and dial generation calls of this
     * uploader.
     */
    public DialGenerator encoder = new DialGenerator();

    /**
     * Scales each axis on its own, so the aspect ratio is not kept; a 100x50 bitmap sized to
     * 200x200 gets factors 2.0 and 4.0. The true flag turns on filtering while scaling.
     */
    public static Bitmap scaleBitmap(Bitmap original, int newWidth, int newHeight) {
        int width = original.getWidth();
        int height = original.getHeight();

        Matrix matrix = new Matrix();

        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
    }


    /**
     * Returns byte 0 unless the controller reports the device busy; only then does it read the
     * saved position and list, so a position of 1 in a list of 3 returns the second entry.
     */
    public final Byte getSelectedByte() {
        Byte type = (byte) 0;
        if (BleController.getInstance().isDeviceBusy()) {
            // The saved position is used only when it lies within the list.
            int checkItemPosition = PrefsHelper.getInt2(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION, 0);
            List<Byte> index = (List<Byte>) PrefsHelper.getObject(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_POSITION_VALUE);
            if (null != index && checkItemPosition >= 0 && checkItemPosition < index.size()) {
                type = index.get(checkItemPosition);
            }
        }
        return type;
    }


    public void setDialResId(int dialResId) {
        this.dialResId = dialResId;
        // Shape codes sent to the encoder: 0 for a square screen, 2 for a circular one, 1 for
        // anything else; the square check runs first.
        int shapeType = 0;
        if (DialShopManager.getInstance().isSquareScreen()) {
            shapeType = 0;
        } else {
            if (DialShopManager.getInstance().isCircularScreen()) {
                shapeType = 2;
            } else {
                shapeType = 1;
            }
        }
        encoder.updateShape(this.dialResId, shapeType);

    }


    /**
     * The result takes the first bitmap's size and config. The second bitmap is stretched to that
     * size and drawn after the first, so its opaque pixels cover the first one; a 480x560 overlay
     * on a 240x280 logo is halved on both axes.
     */
    public final Bitmap mergeBitmaps(Bitmap firstBitmap, Bitmap secondBitmap) {

        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Bitmap scaledImage = scaleBitmap(secondBitmap, firstBitmap.getWidth(), firstBitmap.getHeight());
        Log.v("YHF_TEST", "firstBitmap = " + firstBitmap.getWidth() + " " + firstBitmap.getHeight());
        Log.v("YHF_TEST", "secondBitmap = " + scaledImage.getWidth() + " " + scaledImage.getHeight());

        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(scaledImage, 0, 0, null);
        return bitmap;
    }


    /**
     * Progress is set along with the status; every failure path in this class posts 0.
     */
    public final void postSyncStatus(SyncStatusType status, int progress) {
        SyncStatus syncStatus = new SyncStatus();
        syncStatus.setProgress(progress);
        syncStatus.setStatus(status);
        EventBus.getDefault().post(syncStatus);
    }


    /**
     * Decodes the logo file and the dialResId resource, then lets the encoder fill a two-slot
     * array. Device width and height from the bound device info replace the per-shape defaults
     * when present. Each branch calls mergeBitmaps twice, once for the encoder and once for the
     * saved JPEG, so two separate merged bitmaps are made.
     */
    public final Bitmap[] buildDialBitmaps(String logoPath) {
        Bitmap bitmap1 = BitmapFactory.decodeFile(logoPath);
        Bitmap bitmap2 = BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), dialResId);
        Bitmap[] backBitmaps = new Bitmap[2];
        Bitmap backBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Must be set before saveDialJpeg runs in the branches below, since the JPEG is named by
        // it.
        timestamp = "" + System.currentTimeMillis();
        // A connected square screen draws with corners directly; the disconnected square branch
        // first calls createRectShape with the same 3 dp radius and size.
        if (DialShopManager.getInstance().isConnected() && DialShopManager.getInstance().isSquareScreen()) {
            DeviceWebInfo info = BleController.getInstance().getBoundWebInfo();
            int width = 240;
            int height = 280;
            if (null != info && null != info.getInfo()) {
                width = info.getInfo().getWidth();
                height = info.getInfo().getHeight();
            }
            encoder.drawDialWithCorners(backBitmaps, bitmap1, mergeBitmaps(bitmap1, bitmap2), backBitmap, DisplayUtils.dpToPx(3.0F, HitFitApplication.getInstance()), width, height);
            //补充一张图片
            saveDialJpeg(mergeBitmaps(bitmap1, bitmap2));
        } else if (DialShopManager.getInstance().isSquareScreen()) {
            DeviceWebInfo info = BleController.getInstance().getBoundWebInfo();
            int width = 240;
            int height = 280;
            if (null != info && null != info.getInfo()) {
                width = info.getInfo().getWidth();
                height = info.getInfo().getHeight();
            }

            encoder.createRectShape(DisplayUtils.dpToPx(3.0F, HitFitApplication.getInstance()), width, height);
            encoder.drawDialWithCorners(backBitmaps, bitmap1, mergeBitmaps(bitmap1, bitmap2), backBitmap, DisplayUtils.dpToPx(3.0F, HitFitApplication.getInstance()), width, height);
            saveDialJpeg(mergeBitmaps(bitmap1, bitmap2));
        } else if (DialShopManager.getInstance().isCircularScreen()) {
            DeviceWebInfo info = BleController.getInstance().getBoundWebInfo();
            int width = 360;
            int height = 360;
            if (null != info && null != info.getInfo()) {
                width = info.getInfo().getWidth();
                height = info.getInfo().getHeight();
            }
            encoder.drawDial(backBitmaps, bitmap1, mergeBitmaps(bitmap1, bitmap2), backBitmap, width, height);
            saveDialJpeg(mergeBitmaps(bitmap1, bitmap2));
        } else {
            DeviceWebInfo info = BleController.getInstance().getBoundWebInfo();
            int width = 240;
            int height = 240;
            if (null != info && null != info.getInfo()) {
                width = info.getInfo().getWidth();
                height = info.getInfo().getHeight();
            }
            encoder.drawDial(backBitmaps, bitmap1, mergeBitmaps(bitmap1, bitmap2), backBitmap, width, height);
            saveDialJpeg(mergeBitmaps(bitmap1, bitmap2));
        }
        return backBitmaps;
    }


    /**
     * Uses the second file as it is, with no merge or scaling here, and fixed sizes (240x280 with
     * corners, 360x360, 240x240) rather than the bound device info. A disconnected square screen
     * falls through to the 240x240 branch. No JPEG is saved, but timestamp is still updated.
     */
    public final Bitmap[] buildBitmapsFromFiles(String path1, String path2) {
        Bitmap bitmap1 = BitmapFactory.decodeFile(path1);
        Bitmap bitmap2 = BitmapFactory.decodeFile(path2);

        Bitmap[] b = new Bitmap[2];
        Bitmap temp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        //Timestamp
        timestamp = "" + System.currentTimeMillis();

        if (DialShopManager.getInstance().isConnected() && DialShopManager.getInstance().isSquareScreen()) {

            encoder.drawDialWithCorners(b, bitmap1, bitmap2, temp, DisplayUtils.dpToPx(3.0F, HitFitApplication.getInstance()), 240, 280);

        } else if (DialShopManager.getInstance().isCircularScreen()) {

            encoder.drawDial(b, bitmap1, bitmap2, temp, 360, 360);

        } else {

            encoder.drawDial(b, bitmap1, bitmap2, temp, 240, 240);

        }

        return b;

    }

    /**
     * Writes filesDir/dailHT/<timestamp>.jpg at JPEG quality 100, creating the folder only when
     * the file does not exist yet.
     */
    public void saveDialJpeg(Bitmap b) {
        File f = new File(HitFitApplication.getInstance().getFilesDir() + "/dailHT/" + (timestamp) + ".jpg");
        if (!f.exists()) {
            File parent = f.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // Reached only after a successful write; on IOException the trace is printed and
            // DIY_LAST_PIC keeps its previous path.
            PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.DIY_LAST_PIC, f.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main looper, so the transfer starts on the main thread 500 ms later even when
     * this is called from an encoder callback thread.
     */
    public final void sendFileDelayed(final File file, final Byte key) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                LogHelper.logLevel3("YHF_TEST", "file.getAbsolutePath=  " + file.getAbsolutePath() + " file.length=" + file.length());
                DfuManager.getInstance().startDfuWithKey(file.getAbsolutePath(), key);

            }
        }, 500);
    }


    /**
     * A non-blank binPath is used as given. A blank one resolves by handshake state: the new
     * family picks by screen id (360 and 416 circular both use new_360x360.bin, 240 circular uses
     * new_240_240.bin, the rest base_240_280.bin). The older family picks white019gc1.bin for
     * square screens, white019litex1.bin for DIY dials, white4.bin for 360 circular and white1.bin
     * otherwise.
     */
    public void uploadDial(final File logoFile, String binPath) {

        useNewBin = BleController.getInstance().isHandshaking();

        DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
        if (FormatUtils.isBlank(binPath)) {
            if (useNewBin) {
                if (ScreenType.valueOf(deviceWebInfo.getScreenId()) == ScreenType.CIRCULAR_360_360) {
                    binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/new_360x360.bin";
                } else if (ScreenType.valueOf(deviceWebInfo.getScreenId()) == ScreenType.CIRCULAR_416_416) {
                    binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/new_360x360.bin";
                } else if (ScreenType.valueOf(deviceWebInfo.getScreenId()) == ScreenType.CIRCULAR_240_240) {
                    binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/new_240_240.bin";
                } else {
                    binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/base_240_280.bin";
                }
            } else {
                if (DialShopManager.getInstance().isSquareScreen()) {
                    if (FormatUtils.isBlank(binPath)) {
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019gc1.bin";
                    }
                } else {
                    if (FormatUtils.isBlank(binPath)) {
                        if (DialShopManager.getInstance().isDiyDial()) {
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019litex1.bin";
                        } else {
                            if (ScreenType.valueOf(deviceWebInfo.getScreenId()) == ScreenType.CIRCULAR_360_360) {
                                binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white4.bin";
                            } else {
                                binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white1.bin";
                            }
                        }
                    }
                }
            }
        }
        // Decrypts the chosen template asynchronously; status 1 delivers the decrypted file's path
        // in filePath, which becomes the generator's input.
        FileCrypto.getInstance().decryptCacheAsync(HitFitApplication.getInstance(), binPath, new StatusListener() {
            @Override
            public void onStatus(int status, String filePath) {
                // Any status other than 1 is a failed decrypt and posts a FAIL status.
                if (status == 1) {
                    // Flags a dial update on the controller before generation starts, in the
                    // success path only.
                    BleController.getInstance().setDialUpdate(true);
                    File file1 = HitFitApplication.getInstance().getFilesDir();
                    File file = new File(file1, "dailM1");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
                    String filename = "";
                    if (null != deviceWebInfo) {
                        filename += deviceWebInfo.getDevice_id();
                    }

                    // The name is the bound device id plus "_" and epoch milliseconds, e.g.
                    // "A1_12345.bin"; with no bound device it starts with "_".
                    filename = filename + "_" + System.currentTimeMillis() + ".bin";
                    final File absFile = new File(file, filename);

                    // buildDialBitmaps runs here, before generation, so it also updates timestamp
                    // and writes the preview JPEG.
                    encoder.generateDial(filePath, absFile.getAbsolutePath(), buildDialBitmaps(logoFile.getAbsolutePath()), new DialCallback() {
                        @Override
                        public void onSuccess(String path) {
                            // Stores the planned output path under MY_PUSH_WATCH_FILENAME, while
                            // the file actually sent is the path the generator reports.
                            PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_FILENAME, absFile.getAbsolutePath());
                            Byte key = getSelectedByte();
                            sendFileDelayed(new File(path), key);
                        }

                        @Override
                        public void error() {
                            postSyncStatus(SyncStatusType.FAIL, 0);
                        }
                    });

                } else {
                    postSyncStatus(SyncStatusType.FAIL, 0);
                }


            }
        });

    }


    /**
     * Same output naming and send steps as uploadDial, but binPath goes to the generator as given,
     * with no blank fallback and no decryption, and the dial update flag is set at once.
     */
    public void uploadMergedDial(final File originalLogoFile, final File uploadedLogoFile, String binPath) {

        BleController.getInstance().setDialUpdate(true);
        File file1 = HitFitApplication.getInstance().getFilesDir();
        File file = new File(file1, "dailM1");
        if (!file.exists()) {
            file.mkdirs();
        }
        DeviceWebInfo deviceWebInfo = BleController.getInstance().getBoundWebInfo();
        String filename = "";
        if (null != deviceWebInfo) {
            filename += deviceWebInfo.getDevice_id();
        }

        filename = filename + "_" + System.currentTimeMillis() + ".bin";
        final File absFile = new File(file, filename);

        encoder.generateDial(binPath, absFile.getAbsolutePath(), buildBitmapsFromFiles(originalLogoFile.getAbsolutePath(), uploadedLogoFile.getAbsolutePath()), new DialCallback() {
            @Override
            public void onSuccess(String path) {
                PrefsHelper.putString2(HitFitApplication.getInstance(), PreferenceKeys.MY_PUSH_WATCH_FILENAME, absFile.getAbsolutePath());
                Byte key = getSelectedByte();
                sendFileDelayed(new File(path), key);
            }

            @Override
            public void error() {
                postSyncStatus(SyncStatusType.FAIL, 0);
            }
        });
    }


}
