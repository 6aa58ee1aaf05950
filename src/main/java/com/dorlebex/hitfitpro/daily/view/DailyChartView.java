/*
 * Draws a bar chart in one of two modes chosen by type: 1 draws the day layout with narrow bars,
 * and 2 draws the week layout with seven columns. onLayout derives chartHeight, chartWidth and
 * viewHeight, and every draw method positions elements as fractions of those. onDraw paints the
 * grid, then the labels, then the bars, and a selected bar gets a vertical marker line. Touches
 * map an x coordinate back to a bar index with the same spacing, store it in selectedIndex and
 * report it through TouchSelectCallback. The view also asks its parent not to intercept the
 * gesture, so drags keep reaching the chart.
 */
package com.dorlebex.hitfitpro.daily.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorlebex.hitfitpro.main.view.common.BaseView;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DailyChartView extends BaseView {
    public Paint gridPaint;
    public Paint dashPaint;
    public Paint barPaint;
    public Paint labelPaint;
    public Paint axisPaint;
    public Paint highlightPaint;
    //网格颜色
    public int gridColor = getResources().getColor(R.color.theme_text_color5);
    public int barColor = getResources().getColor(R.color.theme_color);
    public int textColor = getResources().getColor(R.color.theme_text_color2);
    /**
     * Both sizes are filled in onLayout; before the first layout they are 0, and everything drawn
     * collapses to the origin.
     */
    public int chartHeight;
    public int chartWidth;
    public int bottomMargin = 30;
    /**
     * Vertical shift in dp applied to the grid and labels; the space above the plot area is taken
     * out of chartHeight.
     */
    public float offset = 0;
    /**
     * The value that maps to a full-height bar; a bar's height is value / maxValue * chartHeight.
     */
    public int maxValue = 2000;

    public int type = 1; //1-day 2-week

    public List<Integer> dataList = new ArrayList<>();
    /**
     * Y-axis label strings; index 0 is drawn lowest, and each later entry is drawn viewHeight / 4
     * higher.
     */
    public List<String> avgList = new ArrayList<>();
    public int viewHeight;
    public TouchSelectCallback callBack;
    /**
     * -1 means no bar is selected; otherwise it is an index into dataList whose value is non-zero.
     */
    public int selectedIndex = -1;

    public Context context;

    public DailyChartView(Context context) {
        super(context);
        initPaints(context);
    }

    public DailyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public DailyChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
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
        // Dashes of 10 px on and 10 px off, starting 30 px into the pattern.
        DashPathEffect effects = new DashPathEffect(new float[]{10, 10}, 30);
        dashPaint.setColor(gridColor);
        dashPaint.setPathEffect(effects);

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(dpToPx(6));
        barPaint.setColor(barColor);

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(dpToPx(13f));

        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(textColor);
        axisPaint.setTextSize(dpToPx(13f));

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color6));
        highlightPaint.setTextSize(dpToPx(13f));
    }

    /**
     * The list is kept by reference, so later changes made by the caller show up on the next
     * redraw.
     */
    public void setData(List<Integer> dataList, int type, int maxValue) {
        this.dataList = dataList;
        this.type = type;
        this.maxValue = maxValue;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The grid is drawn first so labels and bars paint over it.
        super.onDraw(canvas);
        drawGrid(canvas);
        drawLabels(canvas);
        drawBars(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The plot area is the measured height minus 2 dp, the bottom label band (bottomMargin dp)
        // and the top offset; for example, 400 px tall at density 2 with offset 0 gives 400 - 4 -
        // 60 = 336.
        chartHeight =
                getMeasuredHeight() - dpToPx(2) - dpToPx(bottomMargin) - dpToPx(offset);
        chartWidth = getMeasuredWidth() - dpToPx(2);
        int w = getMeasuredWidth();
        int r = dpToPx(2);
        viewHeight = getMeasuredHeight() - dpToPx(2);
        int x = chartWidth / 2;
        int b = dpToPx(1);
        int y = chartHeight / 2;
        int t = dpToPx(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public final void drawGrid(Canvas canvas) {
        // Both modes draw the outer frame plus two dashed horizontal guides at roughly one third
        // and two thirds of the height; the vertical dividers differ per mode.
        if (type == 1) {
            canvas.drawRect(dpToPx(1), dpToPx(1) + dpToPx(offset),
                    chartWidth, dpToPx(offset) + chartHeight, gridPaint);
            canvas.drawLine(chartWidth * 0.21449275f, dpToPx(0) + dpToPx(offset),
                    chartWidth * 0.21449275f,
                    dpToPx(offset) + chartHeight, gridPaint);
            canvas.drawLine(chartWidth * 0.4289855f, dpToPx(0) + dpToPx(offset),
                    chartWidth * 0.4289855f, dpToPx(offset) + chartHeight,
                    gridPaint);
            canvas.drawLine(chartWidth * 0.6434783f, dpToPx(0) + dpToPx(offset),
                    chartWidth * 0.6434783f, dpToPx(offset) + chartHeight,
                    gridPaint);
            canvas.drawLine(chartWidth * 0.857971f, dpToPx(0) + dpToPx(offset),
                    chartWidth * 0.857971f, dpToPx(offset) + chartHeight,
                    gridPaint);
            canvas.drawLine(dpToPx(1), dpToPx(offset) + chartHeight * 0.34166667f,
                    chartWidth * 0.857971f,
                    dpToPx(offset) + chartHeight * 0.3375f, dashPaint);
            canvas.drawLine(dpToPx(1), dpToPx(offset) + chartHeight * 0.675f,
                    chartWidth * 0.857971f,
                    dpToPx(offset) + chartHeight * 0.67083335f,
                    dashPaint);
        } else if (type == 2) {
            canvas.drawRect(dpToPx(1), dpToPx(1) + dpToPx(offset),
                    chartWidth, dpToPx(offset) + chartHeight, gridPaint);
            // Seven vertical dividers spaced 40/345 of the width apart; at chartWidth 345 they
            // fall at x = 40, 80, ..., 280.
            for (int i = 0; i < 7; i++) {
                canvas.drawLine(40 * (i + 1) * 1.0f / 345.0f * chartWidth,
                        dpToPx(0) + dpToPx(offset),
                        40 * (i + 1) * 1.0f / 345.0f * chartWidth,
                        dpToPx(offset) + chartHeight, gridPaint);
            }
            canvas.drawLine(dpToPx(1), dpToPx(offset) + chartHeight * 0.34166667f,
                    chartWidth * 0.8115942f,
                    dpToPx(offset) + chartHeight * 0.3375f, dashPaint);
            canvas.drawLine(dpToPx(1), dpToPx(offset) + chartHeight * 0.675f,
                    chartWidth * 0.8115942f,
                    dpToPx(offset) + chartHeight * 0.67083335f,
                    dashPaint);
        }
    }

    public final void drawBars(Canvas canvas) {
        if (type == 1) {
            // Zero values are skipped, so they draw no bar and, in onTouchEvent, can never be
            // selected.
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) == 0) {
                        continue;
                    }
                    // Bar width and gap are both chartWidth * 0.0173913, so bar i spans from 12i +
                    // 6 to 12i + 12 when chartWidth is 345 (width 6).
                    float left = chartWidth * 0.017391304f * (i + 1) +
                            (float) (chartWidth * 0.017391304347826087) * i;
                    float right = (float) (chartWidth * 0.017391304347826087) + left;
                    // Measured down from the plot bottom; for example, value 500 with maxValue
                    // 2000 and chartHeight 200 gives top = 200 - 0.25 * 200 = 150.
                    float top =
                            chartHeight - dataList.get(i) * 1.0f / maxValue * chartHeight;
                    // The marker line borrows gridPaint and then restores the grid colour, so the
                    // next frame's grid is not drawn in the highlight colour.
                    if (selectedIndex == i) {
                        gridPaint.setColor(
                                SkinCompatResources.getColor(context, R.color.theme_text_color));
                        canvas.drawLine(left + (right - left) * 1.0f / 2, 0,
                                left + (right - left) * 1.0f / 2, chartHeight, gridPaint);
                        gridPaint.setColor(
                                SkinCompatResources.getColor(context, R.color.theme_text_color5));
                    }
                    canvas.drawRect(left, chartHeight, right, top, barPaint);
                    // A filled half-circle with the bar's width as its diameter sits on top of the
                    // bar, giving a rounded cap; -180 to 0 degrees is the upper half.
                    canvas.drawArc(new RectF(left, top + 1 - (right - left) * 1.0f / 2, right,
                            top + 1 + (right - left) * 1.0f / 2), -180, 180, false,
                            barPaint);
                }
            }
        } else if (type == 2) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) == 0) {
                        continue;
                    }
                    // At chartWidth 345 the columns are 40 px apart, and bar i spans from 40i + 10
                    // to 40i + 30, which is centred in its column.
                    float left =
                            (float) (chartWidth * 0.11594202898550725 * i) + (float) (chartWidth * 0.028985507246376812);
                    float right = chartWidth * 0.057971016f + left;
                    float top =
                            chartHeight - dataList.get(i) * 1.0f / maxValue * chartHeight;
                    if (selectedIndex == i) {
                        gridPaint.setColor(
                                SkinCompatResources.getColor(context, R.color.theme_text_color));
                        canvas.drawLine(left + (right - left) * 1.0f / 2, 0,
                                left + (right - left) * 1.0f / 2, chartHeight, gridPaint);
                        gridPaint.setColor(
                                SkinCompatResources.getColor(context, R.color.theme_text_color5));
                    }
                    canvas.drawRect(left, chartHeight, right, top, barPaint);
                    canvas.drawArc(new RectF(left, top + 1 - (right - left) * 1.0f / 2, right,
                            top + 1 + (right - left) * 1.0f / 2), -180, 180, false,
                            barPaint);
                }
            }
        }
    }

    public final void drawLabels(Canvas canvas) {
        //y轴刻度
        float yBaseHeight = dpToPx(offset) + chartHeight - viewHeight * 0.05f;
        // The lowest y label sits 5% of viewHeight above the plot bottom.
        for (int i = 0; i < avgList.size(); i++) {
            //测量字符占用的区域
            Rect rect = new Rect();
            labelPaint.getTextBounds(avgList.get(i), 0, avgList.get(i).length(), rect);
            // Each label is centred horizontally on a point 0.057971 of the width in from the
            // right edge, using its measured text width.
            canvas.drawText(avgList.get(i),
                    chartWidth - rect.width() / 2f - chartWidth * 0.057971016f,
                    yBaseHeight - viewHeight * 1.0f / 4.0f * i, labelPaint);
        }

        //x轴刻度
        float xBaseWidth = viewHeight - dpToPx(offset) - chartHeight;
        // xBaseWidth is the height of the band below the plot; x labels sit on its vertical
        // middle, shifted down 7 dp. start is where the "23:59" label begins, one week column to
        // the left of the last day-mode divider.
        float start = chartWidth * 0.857971f - chartWidth * 0.11594203f;
        //绘制并且只用两个刻
        if (type == 1) {
            canvas.drawText("00:00", dpToPx(5),
                    viewHeight - xBaseWidth * 1.0f / 2 + dpToPx(7), axisPaint);
            canvas.drawText("23:59", start, viewHeight - xBaseWidth * 1.0f / 2 + dpToPx(7),
                    axisPaint);
        } else if (type == 2) {
            String[] labels = FormatUtils.getWeekdayNames();
            for (int i = 0; i < labels.length; i++) {
                Rect rect = new Rect();
                labelPaint.getTextBounds(labels[i], 0, labels[i].length(), rect);
                // Uses the same left/right formula as the week bars, so each weekday name is
                // centred under its bar.
                float left =
                        (float) (chartWidth * 0.11594202898550725 * i) + (float) (chartWidth * 0.028985507246376812);
                float right = chartWidth * 0.057971016f + left;
                float middle = ((left + right) / 2) - rect.width() / 2;
                canvas.drawText(labels[i], middle,
                        viewHeight - xBaseWidth * 1.0f / 2 + dpToPx(7), labelPaint);
            }
        }
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /**
     * Does not invalidate; the new labels appear on the next redraw, such as the one triggered by
     * setData.
     */
    public void setAvgList(List<String> avgList) {
        this.avgList = avgList;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only DOWN and MOVE select; UP and CANCEL are consumed but change nothing.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (type == 1) {
                    // The divisor is one bar-plus-gap step; at chartWidth 345 it is (296 - 144) /
                    // 25 + 6 ≈ 12.08, so a touch at x = 100 selects index 8.
                    int i = (int) (event.getX()/((chartWidth * 0.857971f - chartWidth * 0.017391304f * 24) / 25 + chartWidth * 0.017391304f));
                    // The callback and redraw fire only when the index changes to an in-range bar
                    // with a non-zero value, so sliding within one bar does not repeat the
                    // callback.
                    if (i >= 0 && i != selectedIndex && i < dataList.size()
                            && dataList.get(i) != 0) {
                        selectedIndex = i;
                        if (callBack != null) {
                            callBack.onCallBack(selectedIndex);
                        }
                        invalidate();
                    }
                } else {
                    // In week mode each column is chartWidth * 0.11594203 wide (40 px at
                    // chartWidth 345), so a touch at x = 100 gives index 2.
                    int i = (int) (event.getX()/(chartWidth * 0.11594203f));
                    if (i >= 0 && i != selectedIndex && i < dataList.size()
                            && dataList.get(i) != 0) {
                        selectedIndex = i;
                        if (callBack != null) {
                            callBack.onCallBack(selectedIndex);
                        }
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event keeps the gesture stream coming, so MOVE events keep
        // arriving after DOWN.
        return true;
    }

    /**
     * Sets the highlight without notifying the callback and without a redraw; it takes effect on
     * the next invalidate.
     */
    public void setIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //通知父控件不要拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // Asking the parent not to intercept lets horizontal drags inside a scrolling parent stay
        // with the chart.
        return super.dispatchTouchEvent(event);
    }

    public void setOnTouchSelectCallBack(TouchSelectCallback callback) {
        this.callBack = callback;
    }

    /**
     * Updates the paint directly, because barColor is only read into barPaint during initPaints.
     */
    public void setColor(int color) {
        barColor = color;
        barPaint.setColor(color);
        invalidate();
    }

    public interface TouchSelectCallback {
        void onCallBack(int i);
    }
}
