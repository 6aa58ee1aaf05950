/*
 * Draws a bordered chart of blood pressure ranges, either 24 hourly slots (type 1) or one column
 * per day (type 2), and turns touches into a selected index. The owner calls setType, setRange and
 * then setData. onLayout sizes the plot from the measured view, and onDraw paints the grid, the
 * axis labels and the records in that order. Each record gives two vertical bars, one per high/low
 * pair, placed on a value axis from minValue to maxValue. Touch handling maps the x position back
 * to a record index, reports it through OnTouchSelectCallBack and highlights it on the next draw;
 * horizontal positions are fractions of chartWidth, all multiples of 1/345.
 */
package com.dorlebex.hitfitpro.bloodpressure.view;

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

import app.bloodpressure.model.HourlyBloodPressure;
import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BloodPressureChartView extends BaseView {
    /**
     * Set in onLayout and zero before the first layout, so drawing or touch mapping before then
     * works with zero widths.
     */
    public int chartWidth;
    public int chartHeight;
    /**
     * The whole view height minus 2dp; the value labels are spaced against this rather than
     * against the plot height.
     */
    public int totalHeight;

    /**
     * Height in dp reserved under the plot for the time or weekday labels.
     */
    public int bottomOffset = 30;
    public float offsetY = 0;
    public int chartType = 1; // 1：一天，2：一周

    public int systolicColor = getResources().getColor(R.color.blood_systolic_color);
    public int diastolicColor = getResources().getColor(R.color.blood_diastolic_color);
    public int gridColor = getResources().getColor(R.color.theme_text_color5);
    public int textColor = getResources().getColor(R.color.theme_text_color2);

    public Paint systolicFillPaint;
    public Paint diastolicFillPaint;
    public Paint gridPaint;
    public Paint dashedGridPaint;
    public Paint textPaint;
    public Paint systolicPaint;
    public Paint diastolicPaint;
    public Paint markerPaint;

    public List<String> labels = new ArrayList<>();

    public List<HourlyBloodPressure> records = new ArrayList<>();
    /**
     * Value axis bounds used until setRange is called.
     */
    public int maxValue = 250;
    public int minValue = 50;
    public Context context;
    /**
     * -1 means no selection. Touches set it and setData clears it.
     */
    public int selectedIndex = -1;
    public interface OnTouchSelectCallBack {
        void onCallBack(int index);
    }

    public OnTouchSelectCallBack selectCallBack;

    public BloodPressureChartView(Context context) {
        super(context);
        initPaints(context);
    }

    public BloodPressureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BloodPressureChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops parent containers from intercepting the gesture, so dragging across the chart
        // keeps moving the selection instead of scrolling the parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * All paints are built once. The selection line later borrows gridPaint by changing its colour
     * and restoring it.
     */
    public final void initPaints(Context context) {
        this.context  =context;
        systolicFillPaint = new Paint();
        systolicFillPaint.setStyle(Paint.Style.FILL);
        systolicFillPaint.setAntiAlias(true);
        // The bar paints use 6dp width and round caps, so each range bar has rounded ends.
        systolicFillPaint.setStrokeWidth(dpToPx( 6));
        systolicFillPaint.setColor(systolicColor);
        systolicFillPaint.setStrokeCap(Paint.Cap.ROUND);

        diastolicFillPaint = new Paint();
        diastolicFillPaint.setStyle(Paint.Style.FILL);
        diastolicFillPaint.setAntiAlias(true);
        diastolicFillPaint.setStrokeWidth(dpToPx( 6));
        diastolicFillPaint.setColor(diastolicColor);
        diastolicFillPaint.setStrokeCap(Paint.Cap.ROUND);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(dpToPx( 1));
        gridPaint.setColor(gridColor);

        dashedGridPaint = new Paint();
        dashedGridPaint.setStyle(Paint.Style.STROKE);
        dashedGridPaint.setAntiAlias(true);
        dashedGridPaint.setStrokeWidth(dpToPx( 1));
        float pathWidth = 10;
        float pathSpacing = 10;
        float phase = 30;
        // The dashes and gaps are 10 pixels each, starting 30 pixels into the pattern;
        // DashPathEffect intervals are in pixels, not dp.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{pathWidth, pathSpacing}, phase);

        dashedGridPaint.setColor(gridColor);
        dashedGridPaint.setPathEffect(dashPathEffect);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dpToPx(13));
        textPaint.setTextAlign(Paint.Align.CENTER);

        systolicPaint = new Paint();
        systolicPaint.setStyle(Paint.Style.FILL);
        systolicPaint.setAntiAlias(true);
        systolicPaint.setStrokeWidth(dpToPx( 6));
        systolicPaint.setColor(systolicColor);
        systolicPaint.setStrokeCap(Paint.Cap.ROUND);

        diastolicPaint = new Paint();
        diastolicPaint.setStyle(Paint.Style.FILL);
        diastolicPaint.setAntiAlias(true);
        diastolicPaint.setStrokeWidth(dpToPx( 6));
        diastolicPaint.setColor(diastolicColor);
        diastolicPaint.setStrokeCap(Paint.Cap.ROUND);

        markerPaint = new Paint();
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setAntiAlias(true);
        markerPaint.setStrokeWidth(dpToPx( 6));
        markerPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    /**
     * Replaces the list by reference and clears the selection, so an index from the previous data
     * is not highlighted. drawRecords returns early on a null or empty list.
     */
    public void setData(List<HourlyBloodPressure> newRecords, List<String> newLabels) {
        selectedIndex = -1;
        records = newRecords;
        labels = newLabels;
        invalidate();
    }

    /**
     * Does not redraw by itself; call it before setData, which invalidates.
     */
    public void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawLabels(canvas);
        drawRecords(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The plot height leaves out 2dp, the bottom label band and the top gap. For example, a
        // 250dp view gives 250 - 2 - 30 - 0 = 218dp.
        chartHeight = getMeasuredHeight() - dpToPx(2) - dpToPx(bottomOffset) - dpToPx( offsetY);
        chartWidth = getMeasuredWidth() - dpToPx( 2);
        int viewWidth = getMeasuredWidth() - dpToPx( 2);
        totalHeight = getMeasuredHeight() - dpToPx( 2);
        int startX = viewWidth / 2;
        int startY = dpToPx( 1);
        int endY = chartHeight / 2;
        int middleX = dpToPx( 1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public final void drawGrid(Canvas canvas) {
        // 绘制边框矩形
        canvas.drawRect(dpToPx( 1), dpToPx(offsetY) + dpToPx(1),  chartWidth, dpToPx(offsetY) + chartHeight, gridPaint);
        // The day grid has vertical lines at 74, 148, 222 and 296 of 345. The last line closes the
        // plot; the band to its right holds the value labels.
        if(chartType == 1) {
            canvas.drawRect(dpToPx( 1), dpToPx(offsetY) + dpToPx(1),  chartWidth, dpToPx(offsetY) + chartHeight, gridPaint);
            canvas.drawLine(chartWidth * 0.21449275f, dpToPx(offsetY) + dpToPx(0), chartWidth * 0.21449275f, dpToPx(offsetY) + chartHeight, gridPaint);
            canvas.drawLine(chartWidth * 0.4289855f, dpToPx(offsetY) + dpToPx(0), chartWidth * 0.4289855f, dpToPx(offsetY) + chartHeight, gridPaint);
            canvas.drawLine(chartWidth * 0.6434783f, dpToPx(offsetY) + dpToPx(0), chartWidth * 0.6434783f, dpToPx(offsetY) + chartHeight, gridPaint);
            canvas.drawLine(chartWidth * 0.857971f, dpToPx(offsetY) + dpToPx(0), chartWidth * 0.857971f, dpToPx(offsetY) + chartHeight, gridPaint);
        // 绘制水平分隔线
            canvas.drawLine(dpToPx( 1), dpToPx(offsetY) + chartHeight * 0.34166667f, chartWidth * 0.857971f, dpToPx(offsetY) + chartHeight * 0.3375f, dashedGridPaint);
            // Like the first dashed guide, this one stops at 296/345 so it does not cross the
            // value labels.
            canvas.drawLine(dpToPx( 1), dpToPx(offsetY) + chartHeight * 0.675f, chartWidth * 0.857971f, dpToPx(offsetY) + chartHeight * 0.67083335f, dashedGridPaint);

        } else if (chartType == 2) {
            canvas.drawRect(dpToPx( 1), dpToPx(offsetY) + dpToPx(1),  chartWidth, dpToPx(offsetY) + chartHeight, gridPaint);
            int segement = 6;
            // i runs from 1 to 7, giving lines at 40, 80 … 280 of 345. Columns are 40 wide, and
            // the bar for day n is centred at 40n+20.
            for (int i = 1; i <= segement + 1; i++) {
                float lineX = i * 40 * 1.0f / 345.0f;
                canvas.drawLine(lineX * chartWidth, dpToPx(offsetY) + dpToPx(0), lineX * chartWidth, dpToPx(offsetY) + chartHeight, gridPaint);
            }
            // The week's dashed guides stop at the last day line, 280/345.
            canvas.drawLine(dpToPx( 1), dpToPx(offsetY) + chartHeight * 0.34166667f, chartWidth * 0.8115942f, dpToPx(offsetY) + chartHeight * 0.3375f, dashedGridPaint);
            canvas.drawLine(dpToPx( 1), dpToPx(offsetY) + chartHeight * 0.675f, chartWidth * 0.8115942f, dpToPx(offsetY) + chartHeight * 0.67083335f, dashedGridPaint);
        }
    }

    public final void drawLabels(Canvas canvas) {
        // Labels are stacked a quarter of totalHeight apart; the first sits 5% of totalHeight
        // above the plot bottom.
        float perHeight = totalHeight * 1.0f / 4;
        float startHeight = dpToPx(offsetY) + chartHeight - totalHeight * 0.05f;
        for (int index = 0; index < labels.size(); index++) {
            String label = labels.get(index);
            Rect rect = new Rect();
            // paddingWidth is the 49/345 band right of the plot. Each label is centred in it at
            // 320.5/345 of the width, since textPaint aligns to centre.
            float paddingWidth = chartWidth * 0.14202899f;
            textPaint.getTextBounds(label, 0, label.length(), rect);
            canvas.drawText(labels.get(index), chartWidth - paddingWidth * 1.0f / 2, startHeight - perHeight * index, textPaint);
        }

        // Height of the band under the plot. X-axis text is placed at its middle plus 7dp, which
        // moves the baseline down toward the visual centre.
        float bottomHeight = totalHeight - dpToPx(offsetY) - chartHeight;
        float startX = chartWidth * 0.057971016f;
        // The day end label sits at 256/345 of the width, which is 296 minus 40.
        float endX = chartWidth * 0.857971f - chartWidth * 0.11594203f;
        if (chartType == 1) {
            float daylabel1Width = dpToPx( 20);
            canvas.drawText("00:00", daylabel1Width, totalHeight - bottomHeight * 1.0f / 2 + dpToPx( 7), textPaint);
            canvas.drawText("23:59", endX, totalHeight - bottomHeight * 1.0f / 2 + dpToPx( 7), textPaint);
        } else if (chartType == 2) {
            // Weekday names use the same formula as the week bars, 40/345 per index plus a 20/345
            // start, so each name sits under its column.
            String[] weeks = FormatUtils.getWeekdayNames();
            for (int index = 0; index < weeks.length; index++) {
                float startLabelWidth = index * 40 * 1.0f / 345.0f;
                canvas.drawText(weeks[index], startLabelWidth * chartWidth + startX, totalHeight - bottomHeight * 1.0f / 2 + dpToPx( 7), textPaint);
            }
        }
    }

    public final void drawRecords(Canvas canvas) {
        if (chartType == 1) {
            float chartWidth = this.chartWidth * 0.857971f;
            // Of the 296/345 plot width, 24 bar widths of 6/345 are set aside and the rest is
            // split into 25 gaps. For a 345px chart that is 144px of bars and 152/25 = 6.08px per
            // gap.
            float hour24Width = this.chartWidth * 0.017391304f * 24;
            float totalWidth = chartWidth - hour24Width;

            float hourWidth = totalWidth / 25;
            float perWidth = this.chartWidth * 0.017391304f;
            float beginX = this.chartWidth * 0.008695652f;

            if (records == null || records.size() <= 0) {
                return;
            }

            for (int index = 0; index < records.size(); index++) {
                // An hour whose first high or first low value is 0 is not drawn; onTouchEvent
                // refuses to select such an hour as well.
                if (records.get(index).getHigh().getFirst() == 0 || records.get(index).getLow().getFirst() == 0) {
                    continue;
                }
                // The bar's x is index+1 gaps, plus index bar widths, plus a 3/345 start. With
                // 345px, hour 0 is at 9.08 and hour 23 at 286.92.
                float currentWidth = (index + 1) * hourWidth + perWidth * index + beginX;
                // A value v maps to y = chartHeight - (v - minValue)/(maxValue - minValue) *
                // chartHeight. With range 63..168 and chartHeight 240, v 98 gives 240 - 35/105*240
                // = 160.
                float startY = chartHeight - (records.get(index).getLow().getSecond() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;
                float endY = chartHeight - (records.get(index).getLow().getFirst() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;
                float markerEndY = chartHeight - (records.get(index).getHigh().getSecond() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;
                float markerStartY = chartHeight - (records.get(index).getHigh().getFirst() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;

                // The selection line recolours gridPaint and then restores theme_text_color5,
                // because the next drawGrid reuses the same paint.
                if(selectedIndex == index) {
                    gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                    canvas.drawLine(currentWidth, dpToPx(offsetY) + dpToPx(1), currentWidth, dpToPx(offsetY) + chartHeight, gridPaint);
                    gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
                }

                // Equal ends are drawn as a 3dp dot at that value instead of a zero-length line.
                if (records.get(index).getLow().getSecond() == records.get(index).getLow().getFirst()) {
                    canvas.drawCircle(currentWidth, (startY + endY) / 2, dpToPx(3), systolicPaint);
                } else {
                    canvas.drawLine(currentWidth, startY, currentWidth, endY,  systolicPaint);
                }

                if (records.get(index).getHigh().getSecond() == records.get(index).getHigh().getFirst()) {
                    canvas.drawCircle(currentWidth, (markerEndY + markerStartY) / 2, dpToPx(3), diastolicPaint);
                } else {
                    canvas.drawLine(currentWidth, markerEndY, currentWidth, markerStartY,  diastolicPaint);
                }
            }
        } else {
            float markerWidth = chartWidth * 0.11594203f;
            float startX = chartWidth * 0.057971016f;

            if (records == null || records.size() <= 0) {
                return;
            }

            for (int index = 0; index < records.size(); index++) {
                // A day is skipped only when both low values are 0.
                if (records.get(index).getLow().getFirst() == 0 && records.get(index).getLow().getSecond() == 0) {
                    continue;
                }
                // Columns step by 40/345 from a 20/345 start, so day n is centred at (40n+20)/345
                // under its weekday label. Both pairs are always drawn as lines here, even when
                // their ends are equal.
                float currentWidth = markerWidth * index + startX;
                float startY = chartHeight - (records.get(index).getLow().getSecond() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;
                float endY = chartHeight - (records.get(index).getLow().getFirst() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;
                float markerEndY = chartHeight - (records.get(index).getHigh().getSecond() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;
                float markerStartY = chartHeight - (records.get(index).getHigh().getFirst() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;

                if(selectedIndex == index) {
                    gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                    canvas.drawLine(currentWidth, dpToPx(offsetY) + dpToPx(1), currentWidth, dpToPx(offsetY) + chartHeight, gridPaint);
                    gridPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
                }
                canvas.drawLine(currentWidth, startY, currentWidth, endY,  systolicPaint);
                canvas.drawLine(currentWidth, markerEndY, currentWidth, markerStartY,  diastolicPaint);
            }
        }
    }

    public void setType(int type) {
        chartType = type;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("CHART_TEST", "onTouchEvent");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
            case MotionEvent.ACTION_MOVE: {
                // 根据触摸位置计算所在柱的序号
                if (chartType == 1) {
                    float chartWidth = this.chartWidth * 0.857971f;
                    float hour24Width = this.chartWidth * 0.017391304f * 24;
                    float totalWidth = chartWidth - hour24Width;
                    float perWidth = this.chartWidth * 0.017391304f;
                    // One slot spans a gap plus a bar, counted from x 0: 12.08px on a 345px chart,
                    // so x 100 gives index 8.
                    float markerWidth = totalWidth / 25 + perWidth;
                    int index = (int) (event.getX() / markerWidth);
                    // The index must also lie inside records and have nonzero first high and first
                    // low. This is the same test drawRecords uses to skip hours, and the callback
                    // runs before the redraw.
                    if (index >= 0 && index != selectedIndex && index < records.size() && records.get(index).getHigh().getFirst() != 0 && records.get(index).getLow().getFirst() != 0) {
                        selectedIndex = index;
                        if (selectCallBack != null) {
                            selectCallBack.onCallBack(index);
                        }
                        invalidate();
                    }
                } else {
                    // The week step uses the drawn 40/345 spacing, so touches select the day
                    // column that was drawn.
                    float markerWidth = this.chartWidth * 0.11594203f;
                    // On a 345px chart, x 130 gives index 3, the column drawn at 140.
                    int index = (int) (event.getX()  / (markerWidth));
                    if (index >= 0 && index != selectedIndex && index < records.size() && records.get(index).getHigh().getFirst() != 0 && records.get(index).getLow().getFirst() != 0) {
                        selectedIndex = index;
                        if (selectCallBack != null) {
                            selectCallBack.onCallBack(index);
                        }
                        invalidate();
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * The activity registers itself here. With no listener, the selection still moves and redraws.
     */
    public void setOnTouchSelectCallBack(OnTouchSelectCallBack callBack) {
        this.selectCallBack = callBack;
    }
}
