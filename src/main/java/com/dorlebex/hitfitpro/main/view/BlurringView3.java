/*
 * Draws a blurred copy of another view, set with setBlurredView, and covers it with the overlay
 * color. On each draw the target is rendered into a downscaled bitmap, blurred with the
 * RenderScript intrinsic blur, then scaled back up and drawn at the target's offset.
 * updateBlurBuffers rebuilds the buffers lazily when the target's size, the downsample factor or
 * the RenderScript context changes, tracked through dirty and the last size. The RenderScript
 * context exists only while the view is attached to a window.
 */
package com.dorlebex.hitfitpro.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;

public class BlurringView3 extends View {
    public Bitmap inputBitmap;
    public Bitmap outputBitmap;
    public Canvas inputCanvas;
    public RenderScript renderScript;
    public View blurredView;
    public Allocation inputAllocation;
    public Allocation outputAllocation;
    public ScriptIntrinsicBlur blurScript;

    public int overlayColor;

    // 降采样因子，因子越大分辨率越低，性能提升越高
    public int downsampleFactor;
    /**
     * Set when the factor changes or RenderScript is recreated, this forces updateBlurBuffers to
     * rebuild the canvas and allocations on the next draw.
     */
    public boolean dirty;

    public int lastWidth;
    public int lastHeight;

    private int blurRadius;

    public BlurringView3(Context context) {
        this(context, null);
    }

    public BlurringView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        getResources();
        int defaultColor = Color.parseColor("#AAFFFFFF");
        initRenderScript(context);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);
        // Comes after initRenderScript because setBlurRadius passes the radius straight to
        // blurScript. Attribute indexes 0, 1 and 2 hold radius, factor and overlay color, with
        // defaults 15, 10 and the color parsed above.
        setBlurRadius(arr.getInt(0, 15));
        setDownsampleFactor(arr.getInt(1, 10));
        setOverlayColor(arr.getColor(2, defaultColor));
        arr.recycle();
    }

    /**
     * Needs the allocations and bitmaps from updateBlurBuffers, and the result lands in
     * outputBitmap at the downscaled size.
     */
    public void blur() {
        inputAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);

        outputAllocation.copyTo(outputBitmap);
    }

    public final void initRenderScript(Context context) {
        this.renderScript = RenderScript.create(context);
        this.blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    /**
     * Returns false only if a bitmap could not be created, otherwise true with the buffers ready.
     * blurredView must be set.
     */
    public boolean updateBlurBuffers() {
        int width = blurredView.getWidth();
        int height = blurredView.getHeight();
        if (inputCanvas == null || dirty || lastWidth != width || lastHeight != height) {
            dirty = false;

            lastWidth = width;
            lastHeight = height;

            int downSampledWidth = width / downsampleFactor;
            int downSampledHeight = height / downsampleFactor;
            // Rounds down to a multiple of 4, then adds 4, so the size is never 0. For a 1080 x
            // 1920 target with factor 10, 108 and 192 become 112 and 196.
            downSampledWidth = downSampledWidth - downSampledWidth % 4 + 4;
            downSampledHeight = downSampledHeight - downSampledHeight % 4 + 4;
            // Bitmaps are reused when the rounded size is unchanged. The canvas and allocations
            // below are remade on every rebuild because the RenderScript context may be new.
            if (outputBitmap == null
                    || outputBitmap.getWidth() != downSampledWidth
                    || outputBitmap.getHeight() != downSampledHeight) {
                inputBitmap = Bitmap.createBitmap(
                        downSampledWidth,
                        downSampledHeight,
                        Bitmap.Config.ARGB_8888);
                if (inputBitmap == null) {
                    return false;
                }

                outputBitmap = Bitmap.createBitmap(
                        downSampledWidth,
                        downSampledHeight,
                        Bitmap.Config.ARGB_8888);
                if (outputBitmap == null) {
                    return false;
                }
            }
            inputCanvas = new Canvas(inputBitmap);
            // The scale lets the full-size target draw straight into the small bitmap, for example
            // at 1/10 with the default factor.
            inputCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);

            inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        }
        return true;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null context means onDetachedFromWindow destroyed it. The radius is reapplied to the
        // new script, and dirty makes the next draw rebuild allocations that belonged to the old
        // context.
        if (renderScript == null) {
            initRenderScript(getContext());
            blurScript.setRadius(blurRadius);
            dirty = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the RenderScript context; onAttachedToWindow creates it again.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null) {
            if (updateBlurBuffers()) {
                Drawable drawable = blurredView.getBackground();
                // Clears the previous frame from the reused bitmap. A solid background color is
                // used as the fill, and any other background leaves it transparent.
                if (drawable != null && drawable instanceof ColorDrawable) {
                    inputBitmap.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
                } else {
                    inputBitmap.eraseColor(Color.TRANSPARENT);
                }
                blurredView.draw(inputCanvas);


                blur();

                canvas.save();
                // Shifts to the target's position relative to this view, then scales by the factor
                // so the small blurred bitmap covers the target's full size.
                canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(outputBitmap, 0, 0, null);
                canvas.restore();
            }

            // Drawn even when the buffers could not be built, so the overlay still shows.
            canvas.drawColor(overlayColor);
        }
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        blurScript.setRadius(radius);
    }

    public void setDownsampleFactor(int factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        // Only a real change marks the buffers dirty, so setting the same factor again costs no
        // rebuild.
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            dirty = true;
        }
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

}
