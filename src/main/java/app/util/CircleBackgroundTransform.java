/*
 * Produces a bitmap of the requested size. Its unrounded area shows the cropped image, and its
 * rounded corners are transparent. Glide calls transform with a pooled target. equals, hashCode
 * and updateDiskCacheKey all derive from key(), so two instances with the same radius and corner
 * flags share memory and disk cache entries.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops an image and rounds the chosen corners with one radius.
 * All four corners are rounded until setCorners picks some.
 */
public class CircleBackgroundTransform extends BitmapTransformation {

    private static final String ID = "app.util.CircleBackgroundTransform";

    private final float radius;
    /**
     * The corner flags are mutable and feed key(). Set them before the transformation is handed to
     * Glide, because a later change alters its cache identity.
     */
    private boolean topLeft = true;
    private boolean topRight = true;
    private boolean bottomLeft = true;
    private boolean bottomRight = true;

    public CircleBackgroundTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * @param topLeft     round the top left corner
     * @param topRight    round the top right corner
     * @param bottomLeft  round the bottom left corner
     * @param bottomRight round the bottom right corner
     */
    public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // Glide's pool.get hands back an erased bitmap, so whatever the path doesn't cover stays
        // transparent. Its size equals the cropped source, so the shader maps pixel for pixel.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the result as carrying transparency so that the cut-away corners aren't treated as
        // opaque.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        Path path = new Path();
        // The radii array holds an x,y pair per corner, clockwise from top left. Example: radius
        // 16 after setCorners(true, true, false, false) gives {16,16,16,16,0,0,0,0}, which rounds
        // the top and leaves the bottom square.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    private String key() {
        // Example: radius 12 with all corners rounded gives
        // "app.util.CircleBackgroundTransform12.0truetruetruetrue".
        return ID + radius + topLeft + topRight + bottomLeft + bottomRight;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBackgroundTransform && ((CircleBackgroundTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }
}
