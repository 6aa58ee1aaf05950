// Stand-in for CameraX's first API (see CameraX): takes a picture with the bound lens and writes
// it to a file as an upright JPEG; the listener hears of it on the executor it gave.
package androidx.camera.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    public enum CaptureMode { MIN_LATENCY }

    public enum ImageCaptureError { FILE_IO_ERROR, CAMERA_CLOSED }

    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(ImageCaptureError imageCaptureError, String message, Throwable cause);
    }

    public ImageCapture(ImageCaptureConfig config) {
        super(config.lensFacing);
    }

    public void takePicture(File file, Executor executor, OnImageSavedListener listener) {
        if (!bound) {
            executor.execute(() -> listener.onError(ImageCaptureError.CAMERA_CLOSED, "Not bound to a camera", null));
            return;
        }
        CameraX.CAMERA_THREAD.execute(() -> {
            // Each picture is one flat colour at 640x480; CameraX captures the real sensor image.
            Bitmap picture = CameraX.frame(lensFacing);
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                executor.execute(() -> listener.onError(ImageCaptureError.FILE_IO_ERROR, e.getMessage(), e));
                return;
            } finally {
                picture.recycle();
            }
            executor.execute(() -> listener.onImageSaved(file));
        });
    }
}
