/*
 * Shows a CameraX preview in a TextureView with a back/front lens toggle and a capture button, and
 * registers saved photos with MediaStore. onCreate finds the views and calls bindCamera.
 * bindCamera unbinds all CameraX use cases, builds a Preview and an ImageCapture for the current
 * lensFacing, installs a CaptureClickListener on the capture button and binds both use cases to
 * this activity's lifecycle. switchCamera and each focus gain rebind. The canCapture flag is
 * shared with CaptureClickListener and SaveCallback through static helpers, so taps are ignored
 * while a picture is pending. EventBus Position events can also tap capture or close the screen.
 */
package com.dorlebex.hitfitpro.main.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Rational;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.exifinterface.media.ExifInterface;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.core.AppContext;
import app.label.position.Position;
import app.log.upload.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MirrorActivity2 extends BaseActivity implements View.OnClickListener {

    public TextureView viewFinder;
    public CameraX.LensFacing lensFacing;
    public ImageView backButton, switchButton, captureButton;
    /**
     * Starts true. CaptureClickListener clears it before each capture, and SaveCallback sets it
     * again on success or error.
     */
    public boolean canCapture = true;

    /**
     * The setter returns the value it stored.
     */
    public static boolean setCaptureEnabled(MirrorActivity2 activity, boolean canCapture) {
        activity.canCapture = canCapture;
        return canCapture;
    }

    public static boolean isCaptureEnabled(MirrorActivity2 activity) {
        return activity.canCapture;
    }

    /**
     * Called from the preview-output listener in bindCamera once the TextureView has its new
     * surface.
     */
    public static void refreshTransform(MirrorActivity2 activity) {
        activity.applyPreviewTransform();
    }

    public static void addToGallery(MirrorActivity2 activity, File file) {
        activity.addToGallery(file);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees, e.g. ORIENTATION_ROTATE_90 gives 90. A
     * missing tag, any other orientation value or a read error gives 0.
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
     * Returns a copy rotated by angle about the centre, with filtering. The input bitmap is
     * recycled, so callers may use only the returned one.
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

    @Override
    public void onClick(View v) {
        // Handles back and lens switch. The capture button is served by the CaptureClickListener
        // that bindCamera installs.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.switch_camera:
                switchCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_setting2);

        backButton = findViewById(R.id.iv_back);
        viewFinder = findViewById(R.id.view_finder);
        switchButton = findViewById(R.id.switch_camera);
        captureButton = findViewById(R.id.btn_capture);
        backButton.setOnClickListener(this);
        // bindCamera replaces this listener below, so capture taps never reach onClick.
        captureButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        lensFacing = CameraX.LensFacing.BACK;

        // Before the first layout pass the view finder's width and height are 0, so this first
        // bind sizes from 0. onWindowFocusChanged binds again later.
        bindCamera();
    }

    public final void bindCamera() {
        try {
            // Clears use cases from an earlier bind, so a lens switch or refocus does not leave
            // the old Preview and ImageCapture attached.
            CameraX.unbindAll();
            int width = viewFinder.getWidth();
            int height = viewFinder.getHeight();
            Rational aspectRatio = new Rational(width, height);
            // The target resolution is the view size in pixels, e.g. a 1080 by 1920 view asks for
            // 1080x1920.
            Size screen = new Size(width, height);
            PreviewConfig previewConfig = new PreviewConfig.Builder().setLensFacing(lensFacing).setTargetResolution(screen).build();
            Preview preview = new Preview(previewConfig);
            preview.setOnPreviewOutputUpdateListener(output -> {
                // Re-adding the view at index 0 keeps it first among its siblings, so it is drawn
                // beneath the buttons.
                ViewGroup parent = (ViewGroup) viewFinder.getParent();
                parent.removeView(viewFinder);
                parent.addView(viewFinder, 0);
                viewFinder.setSurfaceTexture(output.getSurfaceTexture());
                refreshTransform(this);
            });

            // The display rotation (0 to 3) is passed to ImageCapture so saved photos match the
            // current screen orientation.
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            ImageCaptureConfig captureConfig = new ImageCaptureConfig.Builder().setLensFacing(lensFacing).setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY).setTargetRotation(rotation).build();
            final ImageCapture imageCapture = new ImageCapture(captureConfig);
            // A fresh listener on each bind makes capture taps use the ImageCapture just built.
            findViewById(R.id.btn_capture).setOnClickListener(new CaptureClickListener(this, imageCapture));
            CameraX.bindToLifecycle(this, imageCapture, preview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the lens and rebinds. Any value other than BACK switches to BACK.
     */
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
     * If insertImage returns null, Uri.parse throws and the catch only prints the error.
     */
    public final void addToGallery(File file) {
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
     * Overwrites the file with the bitmap as a quality-100 JPEG, then registers it through
     * addToGallery. An IOException skips the registration. RotateSaveRunnable calls this from a
     * worker thread.
     */
    public void saveBitmap(String string, File path, Bitmap bitmap, Context context) {
        String cachePath = path.getAbsolutePath();
        File file = new File(cachePath);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            addToGallery(file);
            LogHelper.logLevel3("Save Bitmap", "The picture is save to your phone!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates the preview about the centre of the view to undo the display rotation. Any value
     * other than 0 to 3 returns early and leaves the current transform unchanged.
     */
    public final void applyPreviewTransform() {
        Matrix matrix = new Matrix();

        float w = viewFinder.getMeasuredWidth();
        float h = viewFinder.getMeasuredHeight();

        // Compute the center of the view finder
        float centerX = w / 2f;
        float centerY = h / 2f;

        int rotationDegrees = 0;
        // Correct preview output for the display rotation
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
        // Example: display rotation 1 gives -90 degrees about (540, 960) for a 1080 by 1920 view.
        matrix.postRotate(-rotationDegrees, centerX, centerY);

        // Finally, apply transformations to our TextureView
        viewFinder.setTransform(matrix);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Position event) {
        // Runs on the main thread. Index 1 taps the capture button, so the usual capture checks
        // apply. Index 0 closes the screen, and any other index is ignored.
        switch (event.getIndex()) {
            case 1:
                if (captureButton != null)
                    captureButton.performClick();
                break;
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the SDK object held by AppContext that the camera is no longer active.
        AppContext.getInstance().getSdkImpl().setCameraActive(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Rebinds every time the window regains focus, by which point the view finder has been
        // laid out.
        if (hasFocus) {
            bindCamera();
        }
    }
}
