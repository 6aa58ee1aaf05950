/*
 * Draws a filled circle with a wedge on top whose angle is proportional to a 0-100 progress value,
 * and redraws whenever the progress is set.
 */
package com.dorlebex.hitfitpro.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class SleepPieChart extends View {

    /**
     * Each unit is 3.6 degrees, so 100 sweeps the full 360. The sweep starts at 3 o'clock and runs
     * clockwise.
     */
    public int progress = 0;

    public Paint paint;
    public Context context;
    public float viewWidth;
    public float viewHeight;

    public SleepPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public SleepPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public SleepPieChart(Context context) {
        super(context);
        initPaint(context);
    }

    public void initPaint(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(SkinCompatResources.getColor(context,R.color.sleep_light_color));
        // The circle's diameter is the view width minus 10dp. The wedge below uses the full view
        // bounds, so it reaches 5dp past the circle's edge.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth - DensityUtils.dpToPx(context, 10)) / 2, paint);

        // At zero only the base circle is drawn.
        if (progress!=0){
            RectF rectF = new RectF(0, 0, viewWidth, viewHeight);
            paint.setColor(SkinCompatResources.getColor(context,R.color.sleep_deep_color));
            canvas.drawArc(rectF, 0, 3.6f * progress, true, paint);
        }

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
