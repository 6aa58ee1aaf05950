/*
 * Draws a flat horizontal progress bar: the whole view in the progress background colour, then a
 * theme-coloured strip from the left edge whose width is progress percent of the view. Colours are
 * read from the skin on every draw, and setProgress only stores the value and requests a redraw.
 */
package com.dorlebex.hitfitpro.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import skin.support.content.res.SkinCompatResources;

public class ProgressView extends View {

    public Paint paint;

    public ProgressView(Context context) {
        super(context);
        initView(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public int viewWidth;
    public int viewHeight;
    /**
     * Starts at 0, an empty bar.
     */
    public int progress = 0;

    public Context context;

    public final void initView(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(SkinCompatResources.getColor(context, R.color.dial_progress_bg));
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_color));
        // Multiplying before dividing keeps integer precision: width 300 at progress 33 gives 9900
        // / 100 = 99 px.
        canvas.drawRect(0, 0, viewWidth * progress / 100, viewHeight, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
