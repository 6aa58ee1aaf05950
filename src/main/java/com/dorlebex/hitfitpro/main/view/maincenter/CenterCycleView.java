/*
 * Draws a circular progress ring on a BaseView. init creates both paints once. setPercent and
 * setProgressColor store a value and invalidate, and onDraw redraws the track and the progress arc
 * from those fields. The ring fits the smaller of width and height and is anchored at the top-left
 * corner.
 */
package com.dorlebex.hitfitpro.main.view.maincenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlebex.hitfitpro.main.view.common.BaseView;
import com.dorlebex.mobosmart.R;

/**
 * The ring of the home ring page (CenterCycleAdapter): a grey track with the day's progress drawn
 * over it clockwise from the top in the progress colour; a percent above 1 fills the ring.
 */
public class CenterCycleView extends BaseView {

    public Paint trackPaint, progressPaint;
    public RectF ringRect = new RectF();
    public float percent;

    public CenterCycleView(Context context) {
        super(context);
        init();
    }

    public CenterCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(dpToPx(10));
        trackPaint.setColor(getResources().getColor(R.color.home_center_progress_bg));
        // Copying trackPaint gives the progress the same stroke style and 10 dp width. Only the
        // progress gets the round cap and the progress colour.
        progressPaint = new Paint(trackPaint);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.home_center_progress_value));
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view. For example, a 20 px
        // stroke in a 200 px square gives an arc rect from 10 to 190, so the outer edge reaches 0
        // and 200.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        ringRect.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(ringRect, 0, 360, false, trackPaint);
        // The arc starts at -90 degrees (the top) and sweeps clockwise, with percent clamped to
        // 0..1. So 0.25 sweeps 90 degrees, a negative value draws nothing, and 1.4 draws a full
        // ring.
        canvas.drawArc(ringRect, -90, 360 * Math.max(0f, Math.min(percent, 1f)), false, progressPaint);
    }
}
