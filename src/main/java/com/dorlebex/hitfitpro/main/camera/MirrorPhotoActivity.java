/*
 * A camera screen that takes a photo to a chosen path and hands that path back to its caller.
 * onCreate binds CameraX and takes the path from the EXTRA_OUTPUT extra, or else builds one in the
 * cache folder; it finishes if both are blank. A capture tap writes the JPEG to outputPath. If the
 * photo's EXIF orientation is non-zero, a worker thread rotates the pixels and rewrites the file
 * through saveBitmap, which also adds it to MediaStore. showPhoto then swaps the camera controls
 * for a preview and a bottom bar, whose buttons either retake or return RESULT_OK with the path.
 */
package com.dorlebex.hitfitpro.main.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.dorlebex.hitfitpro.main.base.BaseActivity;

import app.util.FormatUtils;
import app.util.TimeUtils;
import app.log.upload.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import skin.support.R;

public class MirrorPhotoActivity extends BaseActivity implements View.OnClickListener {
    public TextureView viewFinder;
    public CameraX.LensFacing lensFacing;
    public boolean canCapture;
    public ImageView backButton, switchButton, captureButton, showImage, choiceButton, rebackButton;
    public View bottomLayout;

    public static boolean setCaptureEnabled(MirrorPhotoActivity activity, boolean canCapture) {
        activity.canCapture = canCapture;
        return canCapture;
    }

    public static void refreshTransform(MirrorPhotoActivity activity) {
        activity.applyPreviewTransform();
    }

    /**
     * Despite its name, this only shows the photo through showPhoto. MediaStore insertion happens
     * in saveBitmap.
     */
    public static void addToGallery(MirrorPhotoActivity activity, File file) {
        activity.showPhoto(file);
    }

    /**
     * These accessors are used by the runnable that showPhoto posts.
     */
    public static View getBottomLayout(MirrorPhotoActivity activity) {
        return activity.bottomLayout;
    }

    public static ImageView getShowImage(MirrorPhotoActivity activity) {
        return activity.showImage;
    }

    /**
     * Handles only back and lens switch. Capture taps go to the lambda that bindCamera installs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.dorlebex.mobosmart.R.id.iv_back:
                finish();
                break;
            case com.dorlebex.mobosmart.R.id.switch_camera:
                switchCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dorlebex.mobosmart.R.layout.activity_mirror_setting3);

        backButton = findViewById(com.dorlebex.mobosmart.R.id.iv_back);
        viewFinder = findViewById(com.dorlebex.mobosmart.R.id.view_finder);
        switchButton = findViewById(com.dorlebex.mobosmart.R.id.switch_camera);
        captureButton = findViewById(com.dorlebex.mobosmart.R.id.btn_capture);
        showImage = findViewById(com.dorlebex.mobosmart.R.id.iv_show);
        bottomLayout = findViewById(com.dorlebex.mobosmart.R.id.layout_bottom);
        choiceButton = findViewById(com.dorlebex.mobosmart.R.id.iv_choice);
        rebackButton = findViewById(com.dorlebex.mobosmart.R.id.iv_reback);
        backButton.setOnClickListener(this);
        // Tints the three camera icons white.
        backButton.setColorFilter(Color.parseColor("#FFFFFF"));
        switchButton.setColorFilter(Color.parseColor("#FFFFFF"));
        captureButton.setColorFilter(Color.parseColor("#FFFFFF"));
        // The capture lambda replaces this listener when bindCamera runs just below.
        captureButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        lensFacing = CameraX.LensFacing.BACK;
        // Binding before outputPath is set still works, because the capture lambda reads
        // outputPath at tap time, not at bind time.
        bindCamera();
        // A caller may choose the destination through the standard EXTRA_OUTPUT extra. A blank
        // value falls back to a generated cache path.
        outputPath = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
        if (FormatUtils.isBlank(outputPath)) {
            outputPath = generateOutputPath();
        }
        // This is blank only when generateOutputPath could not create its folder. finish() does
        // not stop the rest of onCreate from running.
        if (FormatUtils.isBlank(outputPath)) finish();
        rebackButton.setOnClickListener(v -> showCameraControls(v));
        choiceButton.setOnClickListener(v -> finishWithResult(v));
    }

    /**
     * Undoes showPhoto's visibility changes so another photo can be taken. The next capture
     * overwrites the same outputPath.
     */
    private void showCameraControls(View v) {
        bottomLayout.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
        showImage.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        switchButton.setVisibility(View.VISIBLE);
    }

    /**
     * The result Intent carries the photo's path under MediaStore.EXTRA_OUTPUT.
     */
    private void finishWithResult(View v) {
        // Back and the blank-path exit finish without setResult, so only this confirm path reports
        // RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, outputPath));
        finish();
    }

    /**
     * Same EXIF mapping as in MirrorActivity2: 90, 180 or 270 for the rotate tags, and 0 for
     * anything else or a read error.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Rotates about the centre with filtering and recycles the input, so only the returned bitmap
     * may be used afterwards.
     */
    public static Bitmap rota(float angle, Bitmap bit) {
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, bit.getWidth() / 2, bit.getHeight() / 2);
        Bitmap bitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
        if (bit != null) {
            bit.recycle();
        }
        return bitmap;
    }

    public final void switchCamera() {
        if (lensFacing == CameraX.LensFacing.BACK) {
            lensFacing = CameraX.LensFacing.FRONT;
            bindCamera();
        } else {
            lensFacing = CameraX.LensFacing.BACK;
            bindCamera();
        }
    }

    /**
     * Destination of every capture and the path returned to the caller. It stays fixed for the
     * life of the activity, so repeated captures overwrite one file.
     */
    public String outputPath;


    /**
     * Builds a path of the form cache dir, app_name folder, then millis plus .jpg, e.g.
     * 123456.jpg. It returns an empty string if the folder is missing and mkdirs fails. Only the
     * path is built; no file is created.
     */
    public final String generateOutputPath() {
        String app_name = getResources().getString(R.string.app_name);
        File folder = new File(getCacheDir(), app_name);
        if (!folder.exists()) if (!folder.mkdirs()) return "";
        String filename = String.format("%d.jpg", System.currentTimeMillis());
        String path = folder.getPath() + File.separator + filename;
        File file = new File(path);
        return file.getAbsolutePath();
    }

    /**
     * Adds the image to MediaStore and sends a scan broadcast for the returned URI. If that URI is
     * null, Uri.parse throws and the catch only prints the error.
     */
    public final void insertIntoMediaStore(File file) {
        try {
            //insert image to MediaStore
            String thumbnailUrl = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), "");
            //broadcast current file
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(thumbnailUrl));
            sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file with the bitmap as a quality-100 JPEG, then adds it to MediaStore. The
     * rotation worker thread calls this. An IOException skips the MediaStore step.
     */
    public void saveBitmap(String string, File path, Bitmap bitmap, Context context) {
        String cachePath = path.getAbsolutePath();
        File file = new File(cachePath);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            insertIntoMediaStore(file);
            LogHelper.logLevel3("Save Bitmap", "The picture is save to your phone!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * May be called from any thread, because the UI work is posted to handler and skipped when
     * activityRun is false. It hides the loading dialog, swaps the camera controls for the bottom
     * bar and shows the decoded file. If the file is missing, the bar still appears but no image
     * is shown.
     */
    public final void showPhoto(File file) {
        Log.d(TAG, "run: onImageSaved***2 ");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activityRun) return;
                dismissLoadDialog();
                Log.d(TAG, "run: onImageSaved***3 ");
                getBottomLayout(MirrorPhotoActivity.this).setVisibility(View.VISIBLE);
                captureButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                if (file.exists()) {
                    Bitmap directoryPath = BitmapFactory.decodeFile(file.getAbsolutePath());
                    getShowImage(MirrorPhotoActivity.this).setImageBitmap(directoryPath);
                    Log.d(TAG, "run: onImageSaved***4 ");
                    getShowImage(MirrorPhotoActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds the Preview and ImageCapture for lensFacing after unbinding earlier use cases. It
     * is called from onCreate, from switchCamera and on every focus gain.
     */
    public final void bindCamera() {
        try {
            CameraX.unbindAll();
            int width = viewFinder.getWidth();
            int height = viewFinder.getHeight();
            Rational aspectRatio = new Rational(width, height);
            // The target resolution equals the view size in pixels, which is 0 by 0 before the
            // first layout pass.
            Size screen = new Size(width, height);
            PreviewConfig previewConfig = new PreviewConfig.Builder().setLensFacing(lensFacing).setTargetResolution(screen).build();
            Preview preview = new Preview(previewConfig);
            preview.setOnPreviewOutputUpdateListener(output -> {
                // Re-adding the view at index 0 keeps it first among its siblings, so it is drawn
                // beneath the controls.
                ViewGroup parent = (ViewGroup) viewFinder.getParent();
                parent.removeView(viewFinder);
                parent.addView(viewFinder, 0);
                viewFinder.setSurfaceTexture(output.getSurfaceTexture());
                refreshTransform(this);
            });

            // The display rotation (0 to 3) makes saved photos match the current screen
            // orientation.
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            ImageCaptureConfig captureConfig = new ImageCaptureConfig
                    .Builder()
                    .setLensFacing(lensFacing)
                    .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                    .setTargetRotation(rotation)
                    .build();
            final ImageCapture imageCapture = new ImageCapture(captureConfig);
            //拍照
            findViewById(com.dorlebex.mobosmart.R.id.btn_capture).setOnClickListener(v -> {
                if (!TimeUtils.isCheckDue(1000L)) return;
                setCaptureEnabled(MirrorPhotoActivity.this, false);
                // The main executor runs both callbacks on the UI thread, so toasts and dialogs
                // can be shown directly.
                imageCapture.takePicture(new File(outputPath), ContextCompat.getMainExecutor(MirrorPhotoActivity.this), new ImageCapture.OnImageSavedListener() {
                    @Override
                    public void onError(@NotNull ImageCapture.ImageCaptureError imageCaptureError, @NotNull String message, @Nullable Throwable cause) {
                        // On error only a toast appears, and the camera controls stay visible for
                        // another try.
                        String msg = "Photo capture failed: " + message;
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        if (cause != null) {
                            cause.printStackTrace();
                        }
                    }

                    @Override
                    public void onImageSaved(@NotNull File file) {
                        // A degree of 0 means the pixels are already upright, so the photo is
                        // shown at once. Otherwise the rotation runs on a worker thread behind a
                        // loading dialog.
                        final int readPictureDegree = readPictureDegree(file.getAbsolutePath());
                        Log.d(TAG, "onImageSaved: " + readPictureDegree);
                        if (readPictureDegree == 0) {
                            addToGallery(MirrorPhotoActivity.this, file);
                        } else {
                            showLoadingDialog();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Matrix matrix = null;
                                    Bitmap bitmap1 = null;
                                    try {
                                        Log.d(TAG, "run: onImageSaved*** ");
                                        Matrix matrix2 = new Matrix();
                                        matrix = matrix2;
                                        // This rotates about the origin, and createBitmap shifts
                                        // the result back into its bounds. For example, 90 degrees
                                        // turns a 4000 by 3000 image into 3000 by 4000.
                                        matrix2.postRotate(readPictureDegree);
                                        Bitmap directoryPath = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        bitmap1 = Bitmap.createBitmap(directoryPath, 0, 0, directoryPath.getWidth(), directoryPath.getHeight(), matrix, true);
                                        // Rewrites the captured file with the rotated pixels and
                                        // adds it to MediaStore. The zero-degree branch never
                                        // reaches MediaStore.
                                        saveBitmap(outputPath, file.getAbsoluteFile(), bitmap1, MirrorPhotoActivity.this);
                                        // showPhoto posts its work to the main thread, so calling
                                        // it from this worker is allowed.
                                        addToGallery(MirrorPhotoActivity.this, file);
                                        bitmap1.recycle();
                                    } catch (Exception e) {
                                        // After a decode or save failure the photo is not shown;
                                        // only the loading dialog is dismissed, on the main
                                        // thread.
                                        e.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (activityRun)
                                                    dismissLoadDialog();
                                            }
                                        });

                                    }
                                }
                            }).start();
                        }
                    }
                });
            });
            CameraX.bindToLifecycle(this, imageCapture, preview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counter-rotates the preview about the view centre to undo the display rotation, e.g.
     * rotation 1 gives -90 degrees about (540, 960) for a 1080 by 1920 view. A value outside 0 to
     * 3 leaves the current transform untouched.
     */
    public final void applyPreviewTransform() {
        Matrix matrix = new Matrix();

        float w = viewFinder.getMeasuredWidth();
        float h = viewFinder.getMeasuredHeight();

        // Compute the center of the view finder
        float centerX = w / 2f;
        float centerY = h / 2f;

        int rotationDegrees = 0;
        // Correct preview output for the display's rotation
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case 0:
                rotationDegrees = 0;
                break;
            case 1:
                rotationDegrees = 90;
                break;
            case 2:
                rotationDegrees = 180;
                break;
            case 3:
                rotationDegrees = 270;
                break;
            default:
                return;
        }
        matrix.postRotate(-rotationDegrees, centerX, centerY);

        // Finally, apply transformations to our TextureView
        viewFinder.setTransform(matrix);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Rebinds every time the window regains focus, by which point the view finder has a
        // measured size.
        if (hasFocus) {
            bindCamera();
        }
    }


}
