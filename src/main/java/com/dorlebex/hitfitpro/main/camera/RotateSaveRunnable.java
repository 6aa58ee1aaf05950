package com.dorlebex.hitfitpro.main.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

/**
 * Background job that decodes the saved file, rotates it by the given degrees and writes it back
 * through the activity. Errors are only printed.
 */
public class RotateSaveRunnable implements Runnable {
    // Member variables are set using values passed in
    // from the constructor
    public final SaveCallback saveCallback;
    public final int degrees;
    public final File file;

    // A constructor for this runnable object
    public RotateSaveRunnable(SaveCallback saveCallback, int degrees, File file) {
        this.saveCallback = saveCallback;
        this.degrees = degrees;
        this.file = file;
    }

    // In an overridden run method, do Matrix calculations on the
    // decoded bitmap
    @Override
    public void run() {
        try {
            Matrix matrix = new Matrix();
            // Pivoting on the origin does no harm, because createBitmap moves the rotated result
            // back into positive bounds.
            matrix.postRotate(degrees);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Writes to the same file the camera saved, so the upright JPEG replaces the original.
            // The recycle that follows is safe only because saving has already finished.
            saveCallback.captureClickListener.activity.saveBitmap(saveCallback.path, file.getAbsoluteFile(), bitmap1, saveCallback.captureClickListener.activity);
            bitmap1.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
