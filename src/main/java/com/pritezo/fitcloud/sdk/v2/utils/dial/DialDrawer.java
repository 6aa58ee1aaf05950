/*
 * Renders a user picture in the watch screen's shape. createDialBackground draws it at the shape's
 * exact pixel size, while createDialPreview draws it at a chosen width and places the time
 * overlay. Both clip to a circle or rounded rectangle from shapePath and scale the source through
 * matrix with bitmap filtering.
 */
package com.pritezo.fitcloud.sdk.v2.utils.dial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;

/** Draws custom dial pictures in the watch's screen shape. */
public final class DialDrawer {

    /**
     * How matrix fits the source: FIT_XY stretches, CENTER_CROP fills and cuts off the overflow,
     * and CENTER_INSIDE fits the whole picture without ever enlarging it.
     */
    public enum ScaleType { CENTER_CROP, CENTER_INSIDE, FIT_XY }

    /** Where the time overlay sits on the dial. */
    public enum Position { TOP, BOTTOM, LEFT, RIGHT, CENTER }

    private DialDrawer() {
    }

    /** The background at the screen's size, outside the screen's shape left transparent. */
    @NonNull
    public static Bitmap createDialBackground(@NonNull Bitmap src, @NonNull FcShape shape, @NonNull ScaleType scaleType) {
        Bitmap out = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Clipping before drawing leaves pixels outside the shape transparent.
        canvas.clipPath(shapePath(shape, shape.getWidth(), shape.getHeight()));
        canvas.drawBitmap(src, matrix(src.getWidth(), src.getHeight(), shape.getWidth(), shape.getHeight(), scaleType), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * The preview: the background drawn width pixels wide (height in the screen's proportion),
     * with the overlay (the time) at x, y or, when both are negative, at the position's edge.
     */
    @NonNull
    public static Bitmap createDialPreview(@NonNull Bitmap src, @Nullable Bitmap overlay, @NonNull FcShape shape,
                                           @NonNull ScaleType scaleType, @NonNull Position position, int width, int x, int y) {
        // Keeps the screen's aspect ratio: a 240x280 screen at width 120 gives height 140.
        int height = Math.round(width * (float) shape.getHeight() / shape.getWidth());
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.clipPath(shapePath(shape, width, height));
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(src, matrix(src.getWidth(), src.getHeight(), width, height, scaleType), paint);
        if (overlay != null) {
            float left = x;
            float top = y;
            // Given x and y are the overlay's top-left corner. Only when both are negative is it
            // centred and then moved to the position's edge with a 10% margin.
            if (x < 0 && y < 0) {
                left = (width - overlay.getWidth()) / 2f;
                top = (height - overlay.getHeight()) / 2f;
                switch (position) {
                    case TOP: top = height * 0.1f; break;
                    case BOTTOM: top = height * 0.9f - overlay.getHeight(); break;
                    case LEFT: left = width * 0.1f; break;
                    case RIGHT: left = width * 0.9f - overlay.getWidth(); break;
                    default: break;
                }
            }
            canvas.drawBitmap(overlay, left, top, paint);
        }
        return out;
    }

    private static Path shapePath(FcShape shape, int width, int height) {
        Path path = new Path();
        // The corner radius is scaled to the drawn width, so 40 on a 240-wide screen becomes 20 at
        // width 120.
        float scale = (float) width / shape.getWidth();
        if (shape.isCircle()) {
            path.addOval(new RectF(0, 0, width, height), Path.Direction.CW);
        } else {
            float r = shape.getCorners() * scale;
            path.addRoundRect(new RectF(0, 0, width, height), r, r, Path.Direction.CW);
        }
        return path;
    }

    static Matrix matrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleType scaleType) {
        Matrix m = new Matrix();
        float sx = (float) dstWidth / srcWidth;
        float sy = (float) dstHeight / srcHeight;
        if (scaleType == ScaleType.FIT_XY) {
            m.setScale(sx, sy);
            return m;
        }
        // Example: 480x480 into 240x280. CENTER_CROP takes 0.583 and shifts x by -20.
        // CENTER_INSIDE takes 0.5 and shifts y by 20.
        float s = scaleType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(Math.min(sx, sy), 1f);
        m.setScale(s, s);
        m.postTranslate((dstWidth - srcWidth * s) / 2f, (dstHeight - srcHeight * s) / 2f);
        return m;
    }
}
