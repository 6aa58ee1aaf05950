/*
 * Receives, on the main executor, the result of a capture started by CaptureClickListener. Both
 * outcomes first set the activity's capture flag again so the next tap works. A saved file with
 * EXIF rotation 0 goes straight to MediaStore. Otherwise a new thread runs RotateSaveRunnable,
 * which rewrites the file upright through MirrorActivity2.saveBitmap, and that method adds it to
 * MediaStore.
 */
package com.dorlebex.hitfitpro.main.camera;

import android.widget.Toast;

import androidx.camera.core.ImageCapture;

import com.dorlebex.mobosmart.R;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SaveCallback implements ImageCapture.OnImageSavedListener {
    public final CaptureClickListener captureClickListener;
    /**
     * The path chosen by CaptureClickListener; RotateSaveRunnable passes it on to saveBitmap.
     */
    public final String path;

    public SaveCallback(CaptureClickListener captureClickListener, String path) {
        this.captureClickListener = captureClickListener;
        this.path = path;
    }

    @Override
    public void onError(@NotNull ImageCapture.ImageCaptureError imageCaptureError, @NotNull String message, @Nullable Throwable cause) {
        MirrorActivity2.setCaptureEnabled(captureClickListener.activity, true);
        String msg = "Photo capture failed: " + message;
        Toast.makeText(captureClickListener.activity.getBaseContext(), msg, Toast.LENGTH_LONG).show();
        if (cause != null) {
            cause.printStackTrace();
        }
    }

    @Override
    public void onImageSaved(@NotNull File file) {
        MirrorActivity2.setCaptureEnabled(captureClickListener.activity, true);
        String msg = captureClickListener.activity.getString(R.string.toast_success);
        Toast.makeText(captureClickListener.activity.getBaseContext(), msg, Toast.LENGTH_LONG).show();
        int degree = MirrorActivity2.readPictureDegree(file.getAbsolutePath());
        if (degree == 0) {
            MirrorActivity2.addToGallery(captureClickListener.activity, file);
        } else {
            new Thread(new RotateSaveRunnable(this, degree, file)).start();
        }
    }
}
