/*
 * Draws a pill-shaped sleep timeline. A wake-colored rounded bar fills the view, then each Range
 * in sleepSegments is painted in order as a stretch whose width is proportional to getMax() over
 * totalDuration. getMin() picks the color: 1 for light, 2 for deep, anything else for wake. The
 * first segment also paints the left round cap and the last segment the right one, and
 * lastPosition carries the running x offset between segments. Callers set sleepSegments and
 * totalDuration directly.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.model2.Range;
import app.log.upload.LogHelper;
import app.util.DensityUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HomeSleepBarProgress extends View {

    public Paint paint;
    public int viewWidth;
    public int viewHeight;
    public Context context;

    /**
     * getMin() is used as the stage code and getMax() as a duration in the same units as
     * totalDuration.
     */
    public List<Range> sleepSegments;
    public int totalDuration;

    public HomeSleepBarProgress(Context context) {
        super(context);
        init(context);
    }

    public HomeSleepBarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeSleepBarProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtils.dp2px(context, 4));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sleepSegments != null && sleepSegments.size() > 0) {
            paint.setColor(SkinCompatResources.getColor(context, R.color.home_sleep_wake));
            // A corner radius of half the height gives fully rounded ends.
            canvas.drawRoundRect(0, 0, viewWidth, viewHeight, viewHeight / 2, viewHeight / 2, paint);


            int lastPosition = 0;
            int total = 0;

            for (int index = 0; index < sleepSegments.size(); index++) {
                Range rang = sleepSegments.get(index);

                int max = rang.getMax();
                // total is only used in the log line.
                total += max;
                LogHelper.logLevel3("devtag2", "onDraw: " + max + " " + total);
                // The width excludes the two half-height caps. For example, width 600, height 20,
                // totalDuration 480 and max 120 give 0.25 * 580 = 145.
                int offset = (int) (max * 1f / totalDuration * (viewWidth - viewHeight));
                if (rang.getMin() == 1) {
                    paint.setColor(SkinCompatResources.getColor(context, R.color.home_sleep_light));
                } else if (rang.getMin() == 2) {
                    paint.setColor(SkinCompatResources.getColor(context, R.color.home_sleep_deep));
                } else {
                    paint.setColor(SkinCompatResources.getColor(context, R.color.home_sleep_wake));
                }
                if (index == 0) {
                    // The left cap is the 90 to 270 degree half of a square at the left end, and
                    // the stretch starts after the cap radius. With a single segment only this
                    // branch runs, so the right cap keeps the wake color.
                    canvas.drawArc(new RectF(0, 0, viewHeight, viewHeight), 90, 180, true, paint);
                    canvas.drawRect(new RectF(viewHeight / 2 + lastPosition, 0, lastPosition + viewHeight / 2 + offset, viewHeight), paint);
                } else if (index == sleepSegments.size() - 1) {
                    // The last segment is placed against the right cap, measured back from its
                    // inner edge by offset, instead of continuing from lastPosition.
                    canvas.drawArc(new RectF(viewWidth - viewHeight, 0, viewWidth, viewHeight), -90, 180, true, paint);
                    canvas.drawRect(new RectF(viewWidth - viewHeight / 2, 0, viewWidth - viewHeight / 2 - offset, viewHeight), paint);
                } else {
                    RectF rectF = new RectF(viewHeight / 2 + lastPosition, 0, lastPosition + viewHeight / 2 + offset, viewHeight);
                    canvas.drawRect(rectF, paint);
                    LogHelper.logLevel3("devtag3", "onDraw: " + rectF.left + "  " + rectF.right + " " + lastPosition);
                    LogHelper.logLevel3("devtag3", "onDraw: " + viewHeight / 2);

                }
                // Advances the running x so the next middle segment starts where this one ended.
                lastPosition += offset;
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

}
