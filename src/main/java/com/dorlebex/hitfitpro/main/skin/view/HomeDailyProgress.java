/*
 * A ring progress indicator. A full background circle is drawn, then a value arc starts at the top
 * and sweeps clockwise, both with a 4dp stroke and skin colors. setProgress stores a percentage
 * and redraws.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class HomeDailyProgress extends View {

    public Paint paint;
    public int viewWidth;
    public int viewHeight;

    public int progress = 0;
    public Context context;

    public HomeDailyProgress(Context context) {
        super(context);
        init(context);
    }

    public HomeDailyProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeDailyProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtils.dp2px(context, 4));
        // STROKE style makes drawArc draw outlines of the oval rather than filled wedges.
        paint.setStyle(Paint.Style.STROKE);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(SkinCompatResources.getColor(context, R.color.home_progress_bg));
        // The 2dp inset is half the 4dp stroke, so the ring stays inside the view bounds.
        canvas.drawArc(DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 2), viewWidth - DensityUtils.dp2px(context, 2), viewHeight - DensityUtils.dp2px(context, 2), 0, 360, false, paint);
        paint.setColor(SkinCompatResources.getColor(context, R.color.home_progress_value));
        // The angle -90 is 12 o'clock. Multiplying before dividing keeps integer precision; for
        // example, 33 gives 11880 / 100 = 118 degrees.
        canvas.drawArc(DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 2), viewWidth - DensityUtils.dp2px(context, 2), viewHeight - DensityUtils.dp2px(context, 2), -90, progress * 360/100, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }


    /**
     * The value is not clamped. Canvas treats a sweep of 360 or more as a full circle.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
