/*
 * Draws a heart-rate chart as vertical bars, one per sample, over a bordered grid, with Y-axis
 * labels in a strip on the right and start/end time labels in a band below. onLayout derives the
 * plot sizes that every draw and touch calculation reads. setData, setRange and setTimeRange feed
 * the samples, the value scale and the time text. onDraw paints grid, labels, then bars. Touch
 * events map the finger's X position to a bar slot, store it in selectedIndex, notify the callback
 * and redraw so that bar gets a highlight line.
 */
package com.dorlebex.hitfitpro.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorlebex.hitfitpro.main.view.common.BaseView;
import com.dorlebex.mobosmart.R;

import java.util.ArrayList;
import java.util.List;

import app.model.pair.IntPair;
import skin.support.content.res.SkinCompatResources;

public class HeartRateChartView extends BaseView {
    /**
     * 底部时间标签区域的高度(dp)
     **/
    public int axisPadding;
    public Paint linePaint;
    public Paint gridPaint;
    public Paint dashPaint;
    public Paint labelPaint;
    public Paint timePaint;
    public int chartWidth;
    public int chartHeight;
    public int maxValue;
    public int minValue;

    public int gridColor = getResources().getColor(R.color.theme_text_color5);
    public int dataColor = getResources().getColor(R.color.heart_data_color);
    public int textColor = getResources().getColor(R.color.theme_text_color2);

    /**
     * Each pair is drawn as one vertical bar between its two values; a pair whose first value is 0
     * draws nothing and cannot be selected.
     */
    public List<IntPair> samples; //心率数据
    /**
     * Drawn bottom-up, one label per quarter of the chart height.
     */
    public List<Integer> yLabels; //Y轴标签
    public String startTime = "00:00";
    public String endTime = "23:59";
    public int plotHeight; //主绘图区高度
    /**
     * Mode 4 lays out 13 bar slots and any other mode 24; only modes 1 and 4 draw the time labels.
     */
    public int mode = 4;
    /**
     * In dp; moves the grid down and shrinks plotHeight by the same amount.
     */
    public float offset = 0;
    /**
     * -1 means no bar is selected.
     */
    public int selectedIndex = -1;
    public TouchSelectCallBack touchCallBack;
    public Context context;

    public HeartRateChartView(Context context) {
        super(context);
        axisPadding = 30;
        samples = new ArrayList<>();
        yLabels = new ArrayList<>();
        initPaints(context);
    }

    public HeartRateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPadding = 30;
        samples = new ArrayList<>();
        yLabels = new ArrayList<>();
        initPaints(context);
    }

    public HeartRateChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        axisPadding = 30;
        samples = new ArrayList<>();
        yLabels = new ArrayList<>();
        initPaints(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The plot loses 2dp of border, the axisPadding label band and the offset; e.g. height
        // 500px, 1dp = 2px, offset 0 gives 500 - 4 - 60 = 436.
        plotHeight = getMeasuredHeight() - dpToPx(2) - dpToPx(axisPadding) - dpToPx(offset);
        chartWidth = getMeasuredWidth() - dpToPx(2);
        chartHeight = getMeasuredHeight() - dpToPx(2);
    }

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
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 30);
        dashPaint.setColor(gridColor);
        dashPaint.setPathEffect(dashPathEffect);

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(dpToPx(13));
        labelPaint.setTextAlign(Paint.Align.CENTER);


        timePaint = new Paint();
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setAntiAlias(true);
        timePaint.setColor(textColor);
        timePaint.setTextSize(dpToPx(13));

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dpToPx(6));
        linePaint.setColor(dataColor);
    }

    /**
     * Clears the selection, because an old index may not match the new samples.
     */
    public void setData(List<IntPair> samples, List<Integer> yLabels, int mode) {
        selectedIndex = -1;
        this.samples = samples;
        this.yLabels = yLabels;
        this.mode = mode;
        invalidate();
    }

    /**
     * Sets the value scale for the bars; no redraw is requested, so it applies at the next draw.
     */
    public void setRange(int maxValue, int minValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    public void setTimeRange(String start, String end) {
        startTime = start;
        endTime = end;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grid first, bars last, so bars paint over the grid lines.
        drawGrid(canvas);
        drawLabels(canvas);
        drawData(canvas);
    }

    /**
     * 绘制图表网格和虚线
     *
     * @param canvas 画布
     */
    public final void drawGrid(Canvas canvas) {
        //外边框
        canvas.drawRect(dpToPx(1), dpToPx(1) + dpToPx(offset), chartWidth, plotHeight + dpToPx(offset), gridPaint);
        //竖向面板
        canvas.drawLine(chartWidth * 0.21449275F, dpToPx(0) + dpToPx(offset), chartWidth * 0.21449275F, plotHeight + dpToPx(offset), gridPaint);
        // With the line above, the vertical lines sit at 1/4, 2/4, 3/4 and 4/4 of the plot width
        // 0.857971 * chartWidth; chartWidth 690 gives x = 148, 296, 444, 592.
        canvas.drawLine(chartWidth * 0.4289855F, dpToPx(0) + dpToPx(offset), chartWidth * 0.4289855F, plotHeight + dpToPx(offset), gridPaint);
        canvas.drawLine(chartWidth * 0.6434783F, dpToPx(0) + dpToPx(offset), chartWidth * 0.6434783F, plotHeight + dpToPx(offset), gridPaint);
        canvas.drawLine(chartWidth * 0.857971F, dpToPx(0) + dpToPx(offset), chartWidth * 0.857971F, plotHeight + dpToPx(offset), gridPaint);
        // 横向虚线
        canvas.drawLine(dpToPx(1), dpToPx(offset) + plotHeight * 0.34166667F, chartWidth * 0.857971F, dpToPx(offset) + plotHeight * 0.3375F, dashPaint);
        // With the line above, dashed lines run across the plot near one-third and two-thirds of
        // its height.
        canvas.drawLine(dpToPx(1), dpToPx(offset) + plotHeight * 0.675F, chartWidth * 0.857971F, dpToPx(offset) + plotHeight * 0.67083335F, dashPaint);
    }

    /**
     * 绘制视图的标签
     *
     * @param canvas
     */
    public final void drawLabels(Canvas canvas) {
        // Raises the lowest label 5% of the chart height above the plot bottom.
        float fixHeight = chartHeight * 0.05f;
        float l, t, r, b;
        // 0.857971 + 0.14202899 = 1, so this is the width of the strip right of the plot, and r
        // below is its centre, where centred labels land.
        float rightHalfLen = chartWidth * 0.14202899F;
        // Works out to the axisPadding band below the plot, since plotHeight already removed
        // offset and the border.
        float bottomHalfLen = chartHeight - dpToPx(offset) - plotHeight;
        l = chartWidth * 0.857971F;
        r = l + rightHalfLen / 2;
        t = plotHeight + dpToPx(offset) - fixHeight;
        b = t;
        for (int i = 0; i < yLabels.size(); i++) {
            // Label i sits i quarters of chartHeight above the base; chartHeight 400 puts them 0,
            // 100, 200 and 300px up.
            canvas.drawText(Integer.toString(yLabels.get(i)), r, b - 1f * chartHeight / 4 * i, labelPaint);
        }

        // Left edge of the end-time text; chartWidth 690 gives 592 - 80 = 512.
        l = chartWidth * 0.857971F - chartWidth * 0.11594203F;
        t = plotHeight + dpToPx(offset) - fixHeight;
        b = t;
        for (int i = 0; i < yLabels.size(); i++) {
            canvas.drawText(Integer.toString(yLabels.get(i)), r, b - 1f * chartHeight / 4 * i, labelPaint);
        }
        // Modes 1 and 4 draw the same time labels; other modes draw none.
        if (mode == 1) {
            canvas.drawText(startTime, dpToPx(5), chartHeight - 1f * bottomHalfLen / 2 + dpToPx(7), timePaint);
            canvas.drawText(endTime, l, chartHeight - 1f * bottomHalfLen / 2 + dpToPx(7), timePaint);
        } else if (mode == 4) {
            canvas.drawText(startTime, dpToPx(5), chartHeight - 1f * bottomHalfLen / 2 + dpToPx(7), timePaint);
            canvas.drawText(endTime, l, chartHeight - 1f * bottomHalfLen / 2 + dpToPx(7), timePaint);
        }
    }

    /**
     * 绘制视图的数据
     *
     * @param canvas 绘图画布
     */
    public final void drawData(Canvas canvas) {
        // Each bar is a 6dp-wide line, so round caps give it rounded ends.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        int len = 24;
        float startX = chartWidth * 0.017391304F;
        // startX is the bar width and space the gap; chartWidth 690 gives startX 12 and space (592
        // - 288) / 25 = 12.16.
        float space = (0.857971F * chartWidth - startX * len) / (len + 1);
        if (mode == 4) {
            len = 13;
            // Same 690px width in mode 4: (592 - 144) / 13 ≈ 34.46, giving wider gaps.
            space = (0.857971F * chartWidth - startX * (len - 1)) / len;
        }
        // Null or empty samples leave only grid and labels.
        if (samples != null && samples.size() > 0) {
            for (int i = 0; i < samples.size(); i++) {
                changeColorWhenAdjust(canvas, i, space);
            }
        }
    }

    /**
     * Must receive the same space that onTouchEvent derives, or touches select a different bar
     * than the one drawn.
     */
    private void changeColorWhenAdjust(Canvas canvas, int i, float space) {//绘制单个数据柱，选中时先绘制高亮竖线
        if (samples.get(i).getFirst() != 0) {
            // Bar centre: i+1 gaps, i bar widths and half a bar; mode 4 at width 690 puts bar 0 at
            // 34.46 + 6 ≈ 40.5px.
            float x = (i + 1) * space + chartWidth * 0.017391304F * i + chartWidth * 0.008695652F;
            // Linear map of value to Y, with minValue at the plot bottom; min 40, max 200,
            // plotHeight 400 puts 120 at y = 200.
            float startY = plotHeight - 1f * (samples.get(i).getSecond() - minValue) / (maxValue - minValue) * (plotHeight) + 0f;
            float endY = plotHeight - 1f * (samples.get(i).getFirst() - minValue) / (maxValue - minValue) * (plotHeight) + 0f;
            if (selectedIndex == i) {
                // gridPaint is shared with drawGrid, so its colour is put back after the highlight
                // line is drawn.
                gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                canvas.drawLine(x, dpToPx(1) + dpToPx(offset), x, plotHeight + dpToPx(offset), gridPaint);
                gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
            }
            canvas.drawLine(x, startY, x, endY, linePaint);
        }
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps scrolling parents from taking over horizontal drags across the bars.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and move events change the selection; other actions are still consumed below.
        int eventaction = event.getAction();
        if (eventaction == MotionEvent.ACTION_DOWN || eventaction == MotionEvent.ACTION_MOVE) {
            int len = 24;
            float startX = chartWidth * 0.017391304F;
            float space = (0.857971F * chartWidth - startX * len) / (len + 1);
            if (mode == 4) {
                len = 13;
                space = (0.857971F * chartWidth - startX * (len - 1)) / len;
            }
            // Each slot is one bar width plus one gap wide; with the mode 4 figures above, x = 40
            // gives 40 / 46.46 → index 0.
            int index = (int) (event.getX() / (startX + space));
            // Ignores slots past the data and empty samples; skipping an unchanged index fires the
            // callback once per newly touched bar.
            if (index >= 0 && index != selectedIndex && index < samples.size() && samples.get(index).getFirst() != 0) {
                selectedIndex = index;
                if (touchCallBack != null) {
                    touchCallBack.onCallBack(index);
                }
                invalidate();
            }
        }
        // Always consumes, so move events keep arriving after the down event.
        return true;
    }

    public void setOnTouchSelectCallBack(TouchSelectCallBack touchSelectCallBack) {
        this.touchCallBack = touchSelectCallBack;
    }

    /**
     * Receives the index into samples of the newly selected bar.
     */
    public interface TouchSelectCallBack {
        void onCallBack(int position);
    }

}
