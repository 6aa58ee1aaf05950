/*
 * Draws one vertical bar per Size2 entry, spanning its two values on a scale from minValue to
 * maxValue, inside a bordered rounded box. Three value labels run down the left side and two time
 * labels sit along the bottom. A touch is mapped to the nearest bar and stored in selectedIndex.
 * The next onDraw marks that bar with a thin line and reports its two values through
 * HeartChartCallback.
 */
package com.dorlebex.hitfitpro.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.TimeUtils;
import app.sport.model.Size2;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SleepHeartChartView extends View {

    public int minValue = 30;
    public int maxValue = 220;

    /**
     * These defaults apply until setValueRange replaces them with the minimum, the midpoint and
     * the maximum.
     */
    public String[] valueLabels = new String[]{"55", "96", "128"};
    public String startLabel = "";
    public String endLabel = "";

    public Paint paint;
    public Context context;

    public float paddingLeft;
    public float paddingRight;
    public float paddingTop;
    public float paddingBottom;

    public float viewWidth;
    public float viewHeight;

    /**
     * -1 means no bar is selected.
     */
    public int selectedIndex = -1;

    public HeartChartCallback callback;

    public List<Size2> dataList =new ArrayList<>();

    public void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

        paddingTop = toPx(15);
        paddingBottom = toPx(22);
        paddingLeft = toPx(15);
        paddingRight = toPx(15);

    }

    public int toPx(float size) {
        return (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public SleepHeartChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public SleepHeartChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepHeartChartView(Context context) {
        super(context);
        init(context);
    }

    public void setValueRange(int min,int max){
        minValue=min;
        maxValue=max;
        valueLabels[0]= String.valueOf(minValue);
        // The midpoint uses integer division. For example, 41 and 120 give 80.
        valueLabels[1]= String.valueOf((minValue+maxValue)/2);
        valueLabels[2]= String.valueOf(maxValue);

        invalidate();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void setTimeLabels(int startTime, int endTime) {
        startLabel =TimeUtils.formatMinutesClockOrDash(startTime);
        endLabel =TimeUtils.formatMinutesClockOrDash(endTime);
        invalidate();
    }

    public List<Size2> getDataList() {
        return dataList;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The same rectangle is drawn twice, first filled as the background and then stroked 1dp
        // as the border.
        paint.setColor(SkinCompatResources.getColor(context,R.color.theme_bg_color));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(toPx(1));
        RectF r1 = new RectF();
        r1.top = paddingTop;
        r1.bottom = viewHeight - paddingBottom;
        r1.left = paddingLeft;
        r1.right = viewWidth - paddingRight;
        canvas.drawRoundRect(r1, toPx(10), toPx(10), paint);

        paint.setColor(SkinCompatResources.getColor(context,R.color.theme_text_color5));
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawRoundRect(r1, toPx(10), toPx(10), paint);

        // Bars start 39dp inside the box's left edge, which leaves room for the value labels, and
        // 30dp is kept free on the right.
        float startX = paddingLeft+toPx(39);
        float softHeight = (viewHeight - paddingTop - paddingBottom) / (maxValue - minValue);
        // The gap divides the width by count-1, but never by less than 3. So up to four bars are
        // spaced as if there were four, and five or more spread across the full width. For
        // example, 2 bars over 300px sit 100px apart.
        float softWidth = (viewWidth - paddingLeft - paddingRight - toPx(39) - toPx(30)) / clampedSpacing(dataList.size()-1);

        paint.setStrokeCap(Paint.Cap.ROUND);

        for(int i=0;i<dataList.size();i++){
            // An index past the end, which a touch to the right of the last bar can produce,
            // matches no i and so draws no marker.
            if (selectedIndex==i){
                paint.setStrokeWidth(toPx(1));
                paint.setColor(SkinCompatResources.getColor(context,R.color.theme_text_color));
                canvas.drawLine(startX+i*softWidth,paddingTop,startX+i*softWidth,viewHeight-paddingBottom,paint);
                if (callback!=null){
                    // getWidth is reported as the start and getHeight as the end. This runs on
                    // every redraw while a bar is selected.
                    callback.onValueSelected(dataList.get(selectedIndex).getWidth(), dataList.get(selectedIndex).getHeight());
                }
            }
            paint.setStrokeWidth(toPx(6));
            paint.setColor(SkinCompatResources.getColor(context,R.color.sleep_heart_color));
            Size2 item = dataList.get(i);
            // Each end of the bar is placed like a point on the value scale. Which end is higher
            // does not matter for the line.
            float startY = viewHeight - paddingBottom - (item.getHeight()-minValue) * softHeight;
            float endY = viewHeight - paddingBottom - (item.getWidth()-minValue) * softHeight;
            canvas.drawLine(startX + i * softWidth, startY, startX + i * softWidth, endY, paint);
        }

        paint.setStrokeCap(Paint.Cap.BUTT);

        paint.setColor(SkinCompatResources.getColor(context,R.color.theme_text_color2));
        paint.setTextSize(toPx(13));
        paint.setStrokeWidth(toPx(0));
        paint.setStyle(Paint.Style.FILL);
        Rect bounds1 = new Rect();
        paint.getTextBounds(valueLabels[2], 0, valueLabels[2].length(), bounds1);
        // The top label's baseline sits 10dp plus its height below the box top, the middle label
        // is centred vertically, and the bottom label's baseline sits 10dp above the box bottom.
        canvas.drawText(valueLabels[2], paddingLeft + toPx(8), paddingTop + toPx(10) + bounds1.height(), paint);


        Rect bounds2 = new Rect();
        paint.getTextBounds(valueLabels[1], 0, valueLabels[1].length(), bounds2);
        canvas.drawText(valueLabels[1], paddingLeft + toPx(8), paddingTop + (viewHeight - paddingTop - paddingBottom) / 2 + bounds2.height() / 2f, paint);



        canvas.drawText(valueLabels[0], paddingLeft + toPx(8), viewHeight - paddingBottom - toPx(10), paint);



        Rect bounds3 = new Rect();
        paint.getTextBounds(startLabel, 0, startLabel.length(), bounds3);

        canvas.drawText(startLabel, paddingLeft + toPx(15), viewHeight - (paddingBottom - bounds3.height()) / 2, paint);

        Rect bounds4 = new Rect();
        paint.getTextBounds(endLabel, 0, endLabel.length(), bounds4);
        canvas.drawText(endLabel, viewWidth - paddingRight - toPx(15) - bounds4.width(), viewHeight - (paddingBottom - bounds4.height()) / 2, paint);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Raises the divisor for bar spacing to at least 3.
     */
    public final float clampedSpacing(int count) {
        return count > 3 ? count : 3;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float startX = paddingLeft+toPx(39);

            float softWidth = (viewWidth - paddingLeft - paddingRight - toPx(39) - toPx(30)) / clampedSpacing(dataList.size()-1);
            float x = event.getX();

            // Only touches inside the box horizontally change the selection. Anything left of the
            // first bar selects bar 0.
            if (x > paddingLeft && x < viewWidth - paddingRight) {
                if (x < startX) {
                    selectedIndex = 0;
                }else{
                    // This rounds to the nearest bar by counting half-gaps. For example, with a
                    // 40px gap, an offset of 50 gives 2 half-gaps, so (2+1)/2 = bar 1. An offset
                    // of 65 gives 3, so (3+1)/2 = bar 2.
                    selectedIndex = ((int) ((x-startX)/(softWidth/2))+1)/2;
                }

                invalidate();

            }
        }

        // Returns true for every event, so the view receives the whole gesture.
        return true;

    }

    public interface HeartChartCallback {
        void onValueSelected(int start, int end);
    }

    public void setCallBack(HeartChartCallback callback) {
        this.callback = callback;
    }

    /**
     * Does not redraw; the caller must invalidate.
     */
    public void setDataList(List<Size2> dataList) {
        this.dataList = dataList;
    }
}
