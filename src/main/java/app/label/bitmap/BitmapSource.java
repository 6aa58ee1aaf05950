package app.label.bitmap;

import android.graphics.Bitmap;

/**
 * The picture of a DIY style, sent in reply to a BitmapPlaceholder request (PreviewActivity).
 */
public class BitmapSource {
    public Bitmap bitmap;

    public BitmapSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
