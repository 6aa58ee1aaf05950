/*
 * Draws a temperature chart as a custom view and lets the user pick a column by touch. Layout
 * fixes the plot size, then each draw paints the frame and grid, then the average and axis labels,
 * then the data, all placed from the shared fields chartWidth, chartHeight, viewHeight and
 * topOffset. In day mode (chartType 1) each entry's min-to-max span becomes a bar or a dot,
 * colored by alarmThreshold. In week mode each span becomes a bar with a dot at its max, joined by
 * a line to the next dot. Touches map x back to a column index, store it in selectedIndex, notify
 * the callback and redraw so the highlight appears.
 */
package com.dorlebex.hitfitpro.temperature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.dorlebex.hitfitpro.main.view.common.BaseView;
import com.dorlebex.mobosmart.R;

import app.blood.model.BloodTempRange;
import app.blood.model.BloodTempSpan;
import app.util.FormatUtils;
import app.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 体温图表
 */
public class TempChartView extends BaseView {

    /**
     * Plot size in pixels, set in onLayout; every x is a fraction of chartWidth and every y is
     * scaled to chartHeight, so drawing before the first layout has nothing to scale against.
     */
    public int chartWidth;
    public int chartHeight;
    /**
     * Measured height minus 2 dp; label baselines and the spacing of the average labels are
     * derived from it.
     */
    public int viewHeight;
    public Paint gridPaint;
    public Paint dashPaint;
    public Paint textPaint;
    public Paint alarmPaint;
    public Paint valuePaint;
    public Paint linePaint;

    public int gridColor = getResources().getColor(R.color.theme_text_color5);  // 坐标轴时虚线颜色

    public int valueColor = getResources().getColor(R.color.blood_value_color);//值的颜色
    public int alarmColor = getResources().getColor(R.color.blood_alarm_color);//报警颜色
    public int textColor = getResources().getColor(R.color.theme_text_color2);//坐标轴文字颜色
    /**
     * Height in dp of the band below the plot that holds the time or weekday labels; onLayout
     * subtracts it from chartHeight.
     */
    public int bottomPadding = 30;  // 图形底部边距
    /**
     * Shift in dp applied to the grid and labels to move them down from the top edge.
     */
    public float topOffset = 0;

    /**
     * Temperatures at the top and bottom of the plot; their difference is the divisor when scaling
     * values, so the two must differ.
     */
    public float maxValue = 45.5f ;  // Y轴最大值
    public float minValue = 32.5f ;  // Y轴最小值

    public Context context;

    public TouchSelectCallBack touchCallBack;//点击回调

    //如果 是1 是表示一天    如果 是2 是表示一周
    public int chartType = 1;//默认

    /**
     * Compared with each day-mode entry's max to choose the alarm color; initPaints converts it
     * once when Fahrenheit is active, so a value set later is compared as given.
     */
    public float alarmThreshold = 37.3F;//正常范围最大值
    /**
     * One entry per column; an entry whose max is 0 is neither drawn nor selectable.
     */
    public List<BloodTempRange> datas = new ArrayList<>();
    /**
     * Rebuilt on each week-mode draw; each span reuses max as the x pixel and min as the y pixel
     * of an entry's max dot.
     */
    public List<BloodTempSpan> points	=	new ArrayList<>();
    /**
     * Drawn bottom-up in the strip right of the grid, one label per row.
     */
    public List<String> avgList 		=	new ArrayList<>();//平均值
    /**
     * Column index of the highlighted entry; -1 means none.
     */
    public int selectedIndex = -1;//选中

    public TempChartView(Context context) {
        super(context);
        initPaints(context);
    }

    public TempChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public TempChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Called by every constructor; the color fields are already set because field initializers run
     * before the constructor body.
     */
    public final void initPaints(Context context) {
        this.context = context;
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(dpToPx(1));
        gridPaint.setColor(gridColor);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(dpToPx(1));
        // Dash pattern of 10 px on and 10 px off, starting 30 px into the pattern.
        DashPathEffect effect = new DashPathEffect(new float[]{10, 10}, 30);// 设置虚线的间隔和点的长度
        dashPaint.setColor(gridColor);
        dashPaint.setPathEffect(effect);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dpToPx(13));
        textPaint.setTextAlign(Paint.Align.CENTER);  // 设置文字居中对齐

        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAntiAlias(true);
        // A 6 dp stroke with round caps gives the day-mode bars rounded ends; alarmPaint matches
        // it so both kinds look alike.
        valuePaint.setStrokeWidth(dpToPx(6));
        valuePaint.setColor(valueColor);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);

        alarmPaint = new Paint();
        alarmPaint.setStyle(Paint.Style.FILL);
        alarmPaint.setAntiAlias(true);
        alarmPaint.setColor(alarmColor);
        alarmPaint.setStrokeWidth(dpToPx(6));
        alarmPaint.setStrokeCap(Paint.Cap.ROUND);


        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(valueColor);

        // Converts the threshold to the display unit so that it matches the unit of the drawn
        // values.
        if(UnitUtils.isFahrenheit()){
            alarmThreshold = Float.parseFloat(String.valueOf(UnitUtils.toTemperatureDisplay(alarmThreshold)));
        }
    }

    /**
     * Does not invalidate; the new range applies from the next draw.
     */
    public void setRange(float maxValue, float minValue) {
        this.maxValue =  maxValue  ;
        this.minValue =   minValue ;
    }


    /**
     * The grid is drawn first so that the labels and data paint over it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawLabels(canvas);
        drawData(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 计算内部区域
        chartHeight = getMeasuredHeight() - dpToPx(2) - dpToPx(bottomPadding)  - dpToPx(topOffset);
        chartWidth = getMeasuredWidth() - dpToPx(2);

        int viewWidth = getMeasuredWidth();
        int leftPad = dpToPx(2);
        viewHeight = getMeasuredHeight() - dpToPx(2);


        int halfWidth = chartWidth / 2;
        int addSub = dpToPx(1);
        int halfHeight = chartHeight / 2;
        int h = dpToPx(1);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the size the superclass measured.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public final void drawGrid(Canvas canvas) {
        int left = dpToPx(1);
        int top = dpToPx(1)   + dpToPx(topOffset);
        int right = chartWidth;
        int bottom = chartHeight + dpToPx(topOffset);
        canvas.drawRect(left, top, right, bottom, gridPaint);

        if(chartType==1){
            canvas.drawRect(dpToPx(1),  dpToPx(1)+ dpToPx(topOffset) , chartWidth  , chartHeight  + dpToPx(topOffset), gridPaint);
            // Day-mode verticals sit at steps of 74/345 of the width, splitting the region from 0
            // to 0.857971 of the width into four equal parts; the strip to the right holds the
            // average labels.
            float startX  =  chartWidth * 0.21449275f;
            canvas.drawLine(startX,  dpToPx(0) + dpToPx(topOffset) , startX,  chartHeight  + dpToPx(topOffset), gridPaint);

            float startX2  =   chartWidth * 0.4289855f;
            canvas.drawLine(startX2,  dpToPx(0)+ dpToPx(topOffset), startX2 ,  chartHeight  + dpToPx(topOffset), gridPaint);

            float startX3  =   chartWidth * 0.6434783f;

            canvas.drawLine(startX3,  dpToPx(0)+ dpToPx(topOffset), startX3 ,  chartHeight + dpToPx(topOffset) , gridPaint);


            float startX4  =    chartWidth * 0.857971f;
            canvas.drawLine(startX4,  dpToPx(0)+ dpToPx(topOffset), startX4 ,  chartHeight  + dpToPx(topOffset) , gridPaint);

            float stopY  = chartHeight  * 0.34166667f ;
            float stopX  = dpToPx(1);
            // Two dashed lines, near one third and two thirds of the height, run from the left
            // edge to the last vertical.
            canvas.drawLine(stopX,  stopY+ dpToPx(topOffset)  , chartWidth* 0.857971f   , chartHeight * 0.3375f + dpToPx(topOffset)  , dashPaint);

            float  stopY2 = chartHeight  * 0.675f ;
            canvas.drawLine(stopX, stopY2+ dpToPx(topOffset)  , chartWidth* 0.857971f   , chartHeight * 0.67083335f + dpToPx(topOffset)  , dashPaint);
        }else if(chartType==2){

            canvas.drawRect(dpToPx(1),  dpToPx(1)+dpToPx(topOffset), chartWidth   , chartHeight + dpToPx(topOffset) , gridPaint);
            // Week-mode lines sit at 40·(i+1)/345 of the width, between the columns; with
            // chartWidth 690 they fall at 80, 160 … 560. The last one, at 280/345 (0.8116), is
            // where the dashed lines end.
            int size = 7 ;
            for (int i = 0 ; i  <size ; i++){

               float rate = 40 *(i+1) *1.0f  / 345 ;
               float startX = chartWidth * rate  ;
               float dStartY =  dpToPx(0) + dpToPx(topOffset) ;
               float dStopY  =  chartHeight + dpToPx(topOffset)   ;
                canvas.drawLine(startX, dStartY  , startX, dStopY , gridPaint);
            }

            float stopY  = chartHeight  * 0.34166667f ;
            float stopX  = dpToPx(1);
            canvas.drawLine(stopX, stopY+ dpToPx(topOffset)  ,  (0.81159420f * chartWidth)  , chartHeight * 0.3375f + dpToPx(topOffset)  , dashPaint);

            float  stopY2 = chartHeight  * 0.675f ;
            canvas.drawLine(stopX, stopY2 + dpToPx(topOffset)  , (0.81159420f * chartWidth)  , chartHeight * 0.67083335f + dpToPx(topOffset)  , dashPaint);
        }


    }

    public final void drawData(Canvas canvas) {

        if (chartType == 1){
            // 24 slots, each 0.0174 of the width, plus 25 equal gaps fill 0.858 of the width. With
            // chartWidth 690 the slots are 12 px and space = (592 − 288)/25 = 12.16, so entry 0 is
            // centered at 12.16 + 6 = 18.16.
            float space = ( chartWidth * 0.857971f - chartWidth * (0.017391304f)*24) / 25;
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getMax() == 0) continue;
                    float x = space * (i + 1) + chartWidth * 0.017391304f * i + chartWidth * 0.008695652f;
                    // Linear mapping from value to pixel, with the top at maxValue. With range
                    // 32.5–45.5, a value of 39 gives (6.5/13)·chartHeight above the bottom, which
                    // is the middle.
                    float y  =  chartHeight - (datas.get(i).getMax() - minValue) * 1.0f /(maxValue - minValue)  * chartHeight;
                    float y2 =  chartHeight - (datas.get(i).getMin() - minValue) * 1.0f /(maxValue - minValue)  * chartHeight;
                    // gridPaint is switched to the highlight color for this one line and then
                    // restored, so the next frame's grid keeps its normal color.
                    if (selectedIndex == i) {
                        gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                        canvas.drawLine(x,dpToPx(1)+dpToPx(topOffset), x, chartHeight+dpToPx(topOffset) , gridPaint);
                        gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
                    }
                    // Equal max and min would give a zero-length line, so a 3 dp dot is drawn
                    // instead; only max decides whether the alarm color is used.
                    if(datas.get(i).getMax() != datas.get(i).getMin()) {//画线
                        if(datas.get(i).getMax() > alarmThreshold) {
                            // The color is re-read from the skin resources on each draw so that
                            // theme changes take effect.
                            alarmPaint.setColor(SkinCompatResources.getColor(context, R.color.blood_alarm_color));
                            canvas.drawLine(x, y, x, y2, alarmPaint);
                        }
                        else {
                            valuePaint.setColor(SkinCompatResources.getColor(context, R.color.blood_value_color));
                            canvas.drawLine(x, y, x, y2, valuePaint);
                        }
                    }
                    else {//画点
                        if(datas.get(i).getMax() > alarmThreshold) {
                            alarmPaint.setColor(SkinCompatResources.getColor(context, R.color.blood_alarm_color));
                            canvas.drawCircle(x, y, dpToPx(3), alarmPaint);
                        }
                        else {
                            valuePaint.setColor(SkinCompatResources.getColor(context, R.color.blood_value_color));
                            canvas.drawCircle(x, y, dpToPx(3), valuePaint);
                        }
                    }


                }
            }
        }else {
            // Cleared first so that points from the previous frame are not joined again.
            points.clear();
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getMax() == 0) continue;
                    // Column i is centered at (40i+20)/345 of the width; with chartWidth 690 that
                    // is 40, 120 … 520, halfway between the grid lines.
                    float startX = chartWidth * 0.11594203f * i + chartWidth * 0.057971016f;
                    float y2 = chartHeight  - (datas.get(i).getMin() - minValue) * 1.0f /(maxValue - minValue)  * chartHeight ;
                    float y  =  chartHeight - (datas.get(i).getMax() - minValue) * 1.0f /(maxValue - minValue)  * chartHeight;
                    if (selectedIndex == i) {
                        gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                        canvas.drawLine(startX, dpToPx(1) + dpToPx(topOffset), startX, chartHeight + dpToPx(topOffset), gridPaint);
                        gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
                    }
                    // Week bars always use valuePaint, whatever the threshold.
                    canvas.drawLine(startX, y2, startX, y, valuePaint);
                    canvas.drawCircle(startX, y, dpToPx(3), valuePaint);
                    BloodTempSpan  spanPoint	   =	new BloodTempSpan() ;
                    spanPoint.setMax(startX);
                    spanPoint.setMin(y);
                    points.add(spanPoint);


                }


                if(points!=null &&  points.size()>0){
                    // Joins consecutive stored dots; a skipped entry leaves no point, so the line
                    // bridges straight over it.
                    for (int i = 0; i < points.size() -1 ; i++) {

                        float startX = points.get(i).getMax() ;
                        float y   =  points.get(i).getMin() ;

                        float startEndX = points.get(i+1).getMax() ;
                        float startEndY   =  points.get(i+1).getMin() ;


                        //画点连接的线条
                        canvas.drawLine(startX, y, startEndX, startEndY, linePaint);
                    }

                }
            }
        }

    }

    public final void drawLabels(Canvas canvas) {

        // The lowest average label's baseline is 5% of viewHeight above the plot bottom; each
        // further label sits viewHeight/4 higher.
        float startY = dpToPx(topOffset) + chartHeight  - (viewHeight * 0.05f) ;

        for (int i = 0; i < avgList.size(); i++) {
            String averageTxt = avgList.get(i);
            Rect avgBounds = new Rect();
            textPaint.getTextBounds(averageTxt, 0, averageTxt.length(), avgBounds);
            // 0.14202899 equals 1 − 0.857971, so x is the middle of the strip right of the day
            // grid.
            canvas.drawText(avgList.get(i),  (chartWidth - (0.14202899f  * chartWidth) * 1/2.0f) , startY - viewHeight * 1.0f / 4.0f * i, textPaint);
        }

        // Height of the band below the plot; the axis labels are placed at its middle plus 7 dp.
        float   bottom = viewHeight -dpToPx(topOffset)  - chartHeight ;
        // Ends the time labels 20 dp left of the last day-mode vertical.
        float endX  =   (0.857971f * chartWidth - dpToPx(20)) ;
        if(chartType==1){


            canvas.drawText("00:00",dpToPx(20), viewHeight - bottom  * 1/2.0f + dpToPx(7), textPaint);
            canvas.drawText("23:59", endX,  viewHeight - bottom * 1/2.0f + dpToPx(7), textPaint);

        }else if(chartType==2){

            String[] weekNameList = FormatUtils.getWeekdayNames();
            for (int i = 0; i < weekNameList.length; i++) {

                // Uses the same formula as the week-mode column centers, so each weekday name sits
                // under its bar.
                float dashX   =   i * 40 * 1.0f / 345 * chartWidth   +   chartWidth * 0.057971016f  ;
                canvas.drawText(weekNameList[i], dashX, viewHeight - bottom  * 1/2.0f + dpToPx(7), textPaint);

            }

        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every event so that a scrolling parent cannot take over a drag across the
        // columns.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("XYZ_TEST", "onTouchEvent");
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int position = -1;
                if(1 == chartType) {
                    float space = (chartWidth*0.857971f - chartWidth*0.017391304f*24)/25;
                    // Divides x by one slot plus one gap; with chartWidth 690 each column spans
                    // 24.16 px, so x = 50 selects index 2.
                    position = (int) (x / (chartWidth *0.017391304f  + space));
                }
                else {
                    // Slot plus gap comes to 0.8116·w/7 = 0.11594·w, the week column width; with
                    // chartWidth 690, x = 85 gives index 1.
                    float space = (chartWidth*0.81159420f - chartWidth*0.04927536f*7)/7;
                    position = (int) (x / (chartWidth *0.04927536f  + space));
                }
                // Negative, unchanged, out-of-range or empty columns are ignored, but true is
                // still returned so that later move events keep arriving.
                if (position < 0 || position == selectedIndex || position >= datas.size() || datas.get(position).getMax() == 0) return true;
                selectedIndex = position;
                if (touchCallBack != null) touchCallBack.onCallBack(position);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    public void setDatas(List<BloodTempRange> da) {
        // Cleared because the old index refers to the previous list.
        selectedIndex = -1;
        datas = da;
        invalidate();
    }

    public void setAvgList(List<String> list) {
        // Does not invalidate; the labels show on the next draw.
        avgList = list;

    }

    public void setOnTouchSelectCallBack(TouchSelectCallBack callBack) {
        touchCallBack = callBack;
    }

    public interface TouchSelectCallBack {
        void onCallBack(int position);
    }

    /**
     * Changes the layout of the grid, data and labels and redraws; the values match chartType, 1
     * for day and anything else taking the week path in drawData.
     */
    public  void setType(int type) {
        this.chartType = type;
        invalidate();
    }


}
