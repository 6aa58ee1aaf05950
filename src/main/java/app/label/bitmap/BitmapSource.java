package app.label.bitmap;

import android.graphics.Bitmap;

/**
 * getBitmap always throws a NullPointerException.
 */
public class BitmapSource {
    public Bitmap getBitmap() {
        throw null;
    }
}
