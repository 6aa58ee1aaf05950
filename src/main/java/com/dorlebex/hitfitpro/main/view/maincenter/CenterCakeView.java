package com.dorlebex.hitfitpro.main.view.maincenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlebex.hitfitpro.main.view.common.BaseView;
import com.dorlebex.mobosmart.R;

/**
 * The pie of the home pentagon page (CenterPentagonAdapter): a light disc with the day's progress
 * cut out of it as a slice clockwise from the top in the theme colour; a percent above 1 fills the
 * disc.
 */
public class CenterCakeView extends BaseView {

    public Paint discPaint, slicePaint;
    public RectF discRect = new RectF();
    public float percent;

    public CenterCakeView(Context context) {
        super(context);
        init();
    }

    public CenterCakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterCakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        discPaint.setColor(getResources().getColor(R.color.home_center_progress_bg));
        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setColor(getResources().getColor(R.color.home_center_progress_value));
    }

    /**
     * Only the slice changes colour; the disc keeps its own.
     */
    public void setThemeColor(int color) {
        slicePaint.setColor(color);
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The disc is a square on the shorter side, drawn from the top-left corner.
        float size = Math.min(getWidth(), getHeight());
        discRect.set(0, 0, size, size);
        canvas.drawOval(discRect, discPaint);
        // -90 degrees is twelve o'clock. The sweep is clamped to 0–1, so 0.25 gives 90 degrees and
        // 1.5 a full disc. Using the centre closes the slice into a wedge.
        canvas.drawArc(discRect, -90, 360 * Math.max(0f, Math.min(percent, 1f)), true, slicePaint);
    }
}
