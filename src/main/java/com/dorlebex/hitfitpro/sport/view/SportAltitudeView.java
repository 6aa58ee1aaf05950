/*
 * Draws a line chart inside a bordered plot area: the grid first, then a polyline of the IntHolder
 * values scaled between minValue and maxValue, then a column of scale labels from textList. The
 * chart uses the left 81% of the plot width, and the remaining strip holds the labels.
 * setDataList, setTextList and setRange only store their arguments, so the caller invalidates
 * after them. One Paint is shared by the three drawing steps, so each step's settings carry into
 * the next.
 */
package com.dorlebex.hitfitpro.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.sport.model2.IntHolder;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SportAltitudeView extends View {

    public Context context;

    public Paint paint;

    public float viewWidth;
    public float viewHeight;

    public float marginTop;
    public float marginBottom;
    public float marginLeft;
    public float marginRight;


    public List<IntHolder> dataList = new ArrayList<>();
    public List<String> textList = new ArrayList<>();

    /**
     * Vertical range of the curve. Their difference is the divisor when scaling, so the curve
     * needs maxValue different from minValue.
     */
    public int maxValue;
    public int minValue;

    public float touchX = 0f;

    /**
     * Rounds dp to the nearest pixel, e.g. 15 dp at density 1.5 is 22.5 + 0.5, giving 23 px.
     */
    public int toPixels(float dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public SportAltitudeView(Context context) {
        super(context);
        init(context);
    }

    public SportAltitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SportAltitudeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);

        marginTop = toPixels(0);
        marginBottom = toPixels(28);
        marginLeft = toPixels(15);
        marginRight = toPixels(15);

    }

    public void setDataList(List<IntHolder> dataList){
        this.dataList = dataList;
    }

    public void setTextList(List<String> textList){
        this.textList = textList;
    }

    public void setRange(int maxValue, int minValue){
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    /**
     * Draws nothing for a null or empty list, or for a single point, whose step would divide by
     * zero.
     */
    public final void drawCurve(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);

        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        int size = dataList.size();
        Path path = new Path();
        paint.setPathEffect(new CornerPathEffect(toPixels(2)));
        if (size != 1) {
            // Example: viewWidth 400 px at density 1 gives a plot width of 370, and 81% of that is
            // 299.7. Less 10 px at each end leaves 279.7, so five points sit 69.925 px apart from
            // x = 25.
            float colWidth = (viewWidth - marginLeft - marginRight) * 0.81f - toPixels(10) * 2;
            float stepWidth = colWidth / (size - 1);
            int interval = 1;

            float startX = marginLeft + toPixels(10);
            for (int i = 0; i < size; i += interval) {
                float cx = startX + i * stepWidth;
                // Linear scale from the plot bottom: with min 0, max 100 and a 200 px plot height,
                // a value of 25 is drawn 50 px above the bottom and 100 touches marginTop.
                float cy = viewHeight - marginBottom - ((dataList.get(i).getValue() - minValue) * (viewHeight - marginTop - marginBottom) / (maxValue - minValue));

                if (i == 0) {
                    path.moveTo(cx, cy);
                } else {
                    path.lineTo(cx, cy);
                }
            }
            paint.setColor(SkinCompatResources.getColor(context, R.color.sport_stride_color));
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Borders and verticals are solid. The two dashed rows split the plot height into thirds and
     * stop where the label strip, the right 19% of the plot width, begins. The dash pattern is in
     * raw pixels, not dp.
     */
    public final void drawGrid(Canvas canvas){

        paint.setStrokeWidth(toPixels(1));
        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));

        //上边框
        canvas.drawLine(marginLeft, marginTop,
                viewWidth - marginRight, marginTop, paint);
        //左边框
        canvas.drawLine(marginLeft, marginTop,
                marginLeft, viewHeight - marginBottom, paint);
        //右边框
        canvas.drawLine(viewWidth - marginRight, marginTop,
                viewWidth - marginRight, viewHeight - marginBottom, paint);
        //下边框
        canvas.drawLine(marginLeft,
                viewHeight - marginBottom, viewWidth - marginRight,
                viewHeight - marginBottom, paint);
        //中间横线
        float rowHeight = (viewHeight - marginTop - marginBottom) / 3f ;
        float colWidth = ((viewWidth - marginLeft - marginRight) * 0.81f) / 4f;
        for (int i = 1; i < 3; i++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            canvas.drawLine(marginLeft, marginTop + i * rowHeight, viewWidth - marginRight - (viewWidth - marginLeft - marginRight) * 0.19f, marginTop + i * rowHeight, paint);
        }
        //竖线
        for (int i = 0; i <= 4; i++){
            // Cleared because the dashed effect from the row loop is still on the shared paint.
            paint.setPathEffect(null);
            canvas.drawLine(marginLeft + i * colWidth,
                    marginTop, marginLeft + i * colWidth,
                    viewHeight - marginBottom, paint);
        }
    }

    /**
     * Each label is right-aligned 10 dp inside the right border and spread from top to bottom. The
     * spacing divides by textList.size() - 1, so at least two labels are expected.
     */
    public final void drawLabels(Canvas canvas){
        paint.setTextSize(toPixels(13));
        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color2));
        paint.setStyle(Paint.Style.FILL);


        //刻度文字
        for(int i = 0; i < textList.size(); i++) {
            String text = textList.get(i);
            Rect r = new Rect();
            paint.getTextBounds(text, 0, text.length(), r);
            // Example: a 200 px plot, 10 px inset, four labels 12 px tall gives (200 - 10 - 36) /
            // 3 = 51.33, so baselines fall at 17, 68.3, 119.7 and 171 px. Height is measured per
            // label, so uneven glyphs shift this slightly.
            float stepY = (viewHeight - marginTop - marginBottom - toPixels(10) - r.height() * (textList.size() - 1)) / (textList.size() - 1);
            canvas.drawText(textList.get(i), viewWidth - marginRight - toPixels(10) - r.width(), marginTop + toPixels(5) + r.height() + i * stepY, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asked on every event so a scrolling parent cannot take over a drag on the chart.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The curve inherits the 1 dp stroke width that drawGrid sets on the shared paint, and the
        // labels are painted over both.
        drawGrid(canvas);
        drawCurve(canvas);
        drawLabels(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setColors(int colorStart, int colorEnd){


        TimeUtils.formatClock(colorStart);
        TimeUtils.formatClock(colorEnd);

        invalidate();
    }

    public void setCallBack(AltitudeCallback callback){
    }

    public interface AltitudeCallback{
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            float touchY = event.getY();
            // Seven of these widths equal the 81% chart span, so down and move events redraw only
            // inside it. Returning true keeps move events coming.
            float colWidth = (viewWidth - marginLeft - marginRight)  * 0.81f / 7f;
            if (touchX > marginLeft && touchX < marginLeft + 7f * colWidth) {
                invalidate();
            }
        }
        return true;
    }

}
