/*
 * Draws a 24-slot daily bar chart. Each non-zero Position value becomes a 4dp-wide rounded bar
 * whose height is scaled against maxValue; the bars stand on a gray baseline, with startTime and
 * endTime printed under its ends. Callers set dailyData, maxValue and the time strings directly.
 * Nothing is drawn while dailyData is null.
 */
package com.dorlebex.hitfitpro.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.model2.Position;
import app.util.DensityUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HomeDailyChart extends View {

    public Paint paint;
    public int viewWidth;
    public int viewHeight;

    /**
     * One entry per slot. The spacing below is worked out for 24 slots.
     */
    public List<Position> dailyData;
    public Context context;
    /**
     * The value that draws a full 42dp bar; smaller values scale linearly.
     */
    public int maxValue;
    public String startTime = "00:00";
    public String endTime = "23:59";

    public HomeDailyChart(Context context) {
        super(context);
        init(context);
    }

    public HomeDailyChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeDailyChart(Context context, AttributeSet attrs, int defStyleAttr) {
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
        if (dailyData == null) {
            return;
        }
        RectF tempRectF = null;

        paint.setColor(SkinCompatResources.getColor(context, R.color.home_daily_chart_value_color));
        int intervalWidth = DensityUtils.dp2px(context, 4);
        // The gap between bars: the width minus 18dp margins on both sides and 24 bars of 4dp,
        // shared across 23 gaps. For example, 1080px at density 3 gives (1080 - 108 - 288) / 23 =
        // 29.
        int width = (viewWidth - DensityUtils.dp2px(context, 18) * 2 - intervalWidth * 24) / 23;
        for (int index = 0; index < dailyData.size(); index++) {
            Position position = dailyData.get(index);
            // Zero values draw nothing, which leaves an empty slot.
            if (position.getPosition() != 0) {
                tempRectF = new RectF();
                tempRectF.left = DensityUtils.dp2px(context, 18) + intervalWidth * index + width * index;
                tempRectF.right = tempRectF.left + DensityUtils.dp2px(context, 4);
                // Bars end 24dp above the bottom. For example, at density 3 a value of 50 against
                // maxValue 100 gives 126 * 0.5 = 63px.
                tempRectF.bottom = viewHeight - DensityUtils.dp2px(context, 24);
                tempRectF.top = tempRectF.bottom - (int) (DensityUtils.dp2px(context, 42) * (((float) position.getPosition()) * 1f / maxValue));
                canvas.drawRoundRect(tempRectF, DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 2), paint);
            }
        }
        // 画底部灰线
        paint.setColor(SkinCompatResources.getColor(context, R.color.home_daily_chart_gray));
        // The gray line runs from 26dp to 22dp above the bottom, so bar bottoms at 24dp overlap
        // its upper half.
        RectF grayBottomLineRect = new RectF(0, viewHeight - DensityUtils.dp2px(context, 26), viewWidth, viewHeight - DensityUtils.dp2px(context, 22));
        canvas.drawRoundRect(grayBottomLineRect, DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 2), paint);


        paint.setColor(SkinCompatResources.getColor(context, R.color.home_daily_chart_text_gray));
        paint.setTextSize(DensityUtils.dp2px(context, 11));

        Rect rect = new Rect();
        paint.getTextBounds(startTime, 0, startTime.length(), rect);
        // Both labels are vertically placed in the bottom 22dp using the start label's height. The
        // end label is right-aligned by its own width.
        canvas.drawText(startTime, 0, viewHeight - (DensityUtils.dp2px(context, 22) - rect.height()) / 2, paint);
        Rect endRect = new Rect();
        paint.getTextBounds(endTime, 0, endTime.length(), endRect);
        canvas.drawText(endTime, viewWidth - endRect.width(), viewHeight - (DensityUtils.dp2px(context, 22) - rect.height()) / 2, paint);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

}
