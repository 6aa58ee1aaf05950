/*
 * Draws a blood-oxygen range chart on a Canvas and lets the user select one column by touch.
 * setDatas, setRange, setType and setAvgList fill shared fields, onLayout derives chartWidth,
 * chartHeight and bottomEdge, and onDraw paints the grid, then the labels, then the values. Each
 * IntPair holds two readings per slot, and slots whose first reading is 0 are neither drawn nor
 * selectable. Type 1 lays out 24 thin slots, type 2 lays out 7 wider columns joined by a line.
 * Touch maps the x position to a slot index, stores it in selectedIndex, reports it through
 * TouchSelectCallBack and redraws so the highlight line appears.
 */
package com.dorlebex.hitfitpro.bloodoxygen.view;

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

import app.model.FloatPair;
import app.model.IntPair;
import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BloodOxygenChartView extends BaseView {

    public Context context;
    public Paint gridPaint;
    public Paint dashPaint;
    public Paint textPaint;
    public Paint valuePaint;
    public Paint alarmPaint;
    public Paint linePaint;

    /**
     * Field initializers run after the superclass constructor and before initPaints, so these
     * colors are ready when the paints are built. drawValues later re-reads colors through
     * SkinCompatResources on every draw.
     */
    public int gridColor = getResources().getColor(R.color.theme_text_color5);
    public int valueColor = getResources().getColor(R.color.blood_value_color);
    public int alarmColor = getResources().getColor(R.color.blood_alarm_color);
    public int textColor = getResources().getColor(R.color.theme_text_color2);

    /**
     * Set only in onLayout, so drawing before the first layout works with zero sizes.
     */
    public int chartHeight;
    public int chartWidth;
    public int bottomEdge;
    public int bottomPadding = 30;
    /**
     * Given in dp and converted with dpToPx wherever it is used, so the whole chart shifts down by
     * this amount.
     */
    public float topOffset = 0;

    /**
     * Readings are mapped linearly between minValue and maxValue. If they are equal, the float
     * division in drawValues yields infinite or NaN coordinates.
     */
    public int maxValue = 100;
    public int minValue = 85;
    public int alarmThreshold = 90;
    /**
     * Only 1 and 2 draw a grid or axis labels. In drawValues and onTouchEvent any value other than
     * 1 takes the type 2 path.
     */
    public int chartType = 1;

    public List<IntPair> datas = new ArrayList<>();
    /**
     * Rebuilt on each type 2 draw from the first reading of every drawn column and then joined
     * with linePaint.
     */
    public List<FloatPair> points = new ArrayList<>();
    /**
     * Drawn from the bottom upward, one label per quarter of bottomEdge.
     */
    public List<String> avgLabels = new ArrayList<>();
    public TouchSelectCallBack callBack;
    /**
     * -1 means nothing is highlighted. setDatas resets it to -1 so an index from old data is not
     * reused.
     */
    public int selectedIndex = -1;

    public BloodOxygenChartView(Context context) {
        super(context);
        initPaints(context);
    }

    public BloodOxygenChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BloodOxygenChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public final void drawGrid(Canvas canvas) {
        canvas.drawRect(dpToPx(1), dpToPx(1) + dpToPx(topOffset), chartWidth, chartHeight + dpToPx(topOffset), gridPaint);
        if (chartType == 1) {
            canvas.drawRect(dpToPx(1), dpToPx(1) + dpToPx(topOffset), chartWidth, chartHeight + dpToPx(topOffset), gridPaint);
            // Four fixed vertical dividers at the given fractions of chartWidth.
            canvas.drawLine(chartWidth * 0.21449275f, dpToPx(0) + dpToPx(topOffset), chartWidth * 0.21449275f, chartHeight + dpToPx(topOffset), gridPaint);
            canvas.drawLine(chartWidth * 0.4289855f, dpToPx(0) + dpToPx(topOffset), chartWidth * 0.4289855f, chartHeight + dpToPx(topOffset), gridPaint);
            canvas.drawLine(chartWidth * 0.6434783f, dpToPx(0) + dpToPx(topOffset), chartWidth * 0.6434783f, chartHeight + dpToPx(topOffset), gridPaint);
            canvas.drawLine(chartWidth * 0.857971f, dpToPx(0) + dpToPx(topOffset), chartWidth * 0.857971f, chartHeight + dpToPx(topOffset), gridPaint);

            // Two dashed guides at about one third and two thirds of the chart height, stopping
            // where the label column starts.
            canvas.drawLine(dpToPx(1), chartHeight * 0.34166667f + dpToPx(topOffset), chartWidth * 0.857971f, chartHeight * 0.3375f + dpToPx(topOffset), dashPaint);
            canvas.drawLine(dpToPx(1), chartHeight * 0.675f + dpToPx(topOffset), chartWidth * 0.857971f, chartHeight * 0.67083335f + dpToPx(topOffset), dashPaint);
        } else if (chartType == 2) {
            canvas.drawRect(dpToPx(1), dpToPx(1) + dpToPx(topOffset), chartWidth, chartHeight + dpToPx(topOffset), gridPaint);

            for (int i = 0; i < 7; i++) {
                // With chartWidth 345, (i+1)*40/345*345 gives lines at 40, 80 and so on up to 280.
                float v = (i + 1) * 40 * 1.0f / 345 * (chartWidth);
                canvas.drawLine(v, dpToPx(0) + dpToPx(topOffset), v, chartHeight + dpToPx(topOffset), gridPaint);
            }

            canvas.drawLine(dpToPx(1), chartHeight * 0.34166667f + dpToPx(topOffset), chartWidth * 0.8115942f, chartHeight * 0.3375f + dpToPx(topOffset), dashPaint);
            canvas.drawLine(dpToPx(1), chartHeight * 0.675f + dpToPx(topOffset), chartWidth * 0.8115942f, chartHeight * 0.67083335f + dpToPx(topOffset), dashPaint);
        }
    }

    public final void drawValues(Canvas canvas) {
        if (chartType == 1) {
            // Type 1 fits 24 slots, each 0.017391304 of the width, into 0.857971 of the width, and
            // shares the rest among 25 gaps. With width 345 each slot is 6 px wide and each gap is
            // (296 - 144) / 25 = 6.08 px.
            float spaceTotal = (chartWidth * 0.857971f - chartWidth * 0.017391304f * 24);
            float space = spaceTotal / 25;
            // Returns before drawing anything when there is no data. The type 2 branch clears
            // points first, so an empty set leaves no stale line.
            if (datas == null || datas.size() <= 0) {
                return;
            }
            for (int i = 0; i < datas.size(); i++) {
                // A first reading of 0 marks an empty slot. It is skipped, and onTouchEvent
                // refuses to select it.
                if (datas.get(i).getFirst() != 0) {
                    // Slot i is centered after i+1 gaps: half a slot plus i slots plus gaps. With
                    // width 345, slot 0 sits at 3 + 6.08 = 9.08 px.
                    float x = (chartWidth * 0.017391304f * i + chartWidth * 0.008695652f + space * (i + 1));
                    // Higher readings sit higher. With chartHeight 300 and range 85 to 100, a
                    // reading of 95 gives 300 - 300 * 10 / 15 = 100 px from the top. topOffset is
                    // not added here.
                    float y = chartHeight - chartHeight * 1.0f * (datas.get(i).getSecond() - minValue) / (maxValue - minValue);
                    float y1 = chartHeight - chartHeight * 1.0f * (datas.get(i).getFirst() - minValue) / (maxValue - minValue);
                    // The highlight is drawn in a darker color, and gridPaint is then restored so
                    // the next frame's grid keeps its normal color.
                    if (selectedIndex == i) {
                        gridPaint.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.theme_text_color));
                        canvas.drawLine(x, dpToPx(1) + dpToPx(topOffset), x, chartHeight + dpToPx(topOffset), gridPaint);
                        gridPaint.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.theme_text_color5));
                    }
                    // Only type 1 switches color. A second reading at or below alarmThreshold (90
                    // by default) uses the alarm color.
                    if (datas.get(i).getSecond() > alarmThreshold) {
                        valuePaint.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.blood_value_color));
                    } else {
                        valuePaint.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.blood_alarm_color));
                    }
                    // When both readings are equal a line would have zero length, so a 3 dp dot is
                    // drawn instead. Otherwise a thick round-capped bar joins them.
                    if (y == y1) {
                        canvas.drawCircle(x, (y + y1) / 2, dpToPx(3), valuePaint);
                    } else {
                        canvas.drawLine(x, y, x, y1, valuePaint);
                    }
                }
            }
        } else {
            points.clear();
            if (datas == null || datas.size() <= 0) {
                return;
            }
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getFirst() != 0) {
                    // Type 2 columns step 0.11594203 of the width from a 0.057971016 start. With
                    // width 345 that is 20 + 40 * i, matching the weekday labels.
                    float x = (chartWidth * 0.057971016f + chartWidth * 0.11594203f * i);
                    float y = chartHeight - chartHeight * 1.0f * (datas.get(i).getSecond() - minValue) / (maxValue - minValue);
                    float y1 = chartHeight - chartHeight * 1.0f * (datas.get(i).getFirst() - minValue) / (maxValue - minValue);
                    if (selectedIndex == i) {
                        gridPaint.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.theme_text_color));
                        canvas.drawLine(x, dpToPx(1) + dpToPx(topOffset), x, chartHeight + dpToPx(topOffset), gridPaint);
                        gridPaint.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.theme_text_color5));
                    }
                    valuePaint.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.blood_value_color));
                    if (y == y1) {
                        canvas.drawCircle(x, (y + y1) / 2, dpToPx(3), valuePaint);
                    } else {
                        canvas.drawLine(x, y, x, y1, valuePaint);
                    }
                    // Only the first reading's y is kept, so the joining line follows the first
                    // value of each drawn column and skips empty ones.
                    FloatPair point = new FloatPair();
                    point.setFirst(x);
                    point.setSecond(y1);
                    points.add(point);
                }
            }
            // Connect the collected points with a line
            if (points != null && points.size() > 1) {
                for (int i = 0; i < points.size() - 1; i++) {
                    canvas.drawLine(points.get(i).getFirst(), points.get(i).getSecond(), points.get(i + 1).getFirst(), points.get(i + 1).getSecond(), linePaint);
                }
            }
        }
    }

    public final void drawAxisLabels(Canvas canvas) {
        // Average labels start just above the chart bottom and rise by a quarter of bottomEdge for
        // each index.
        float y = dpToPx(topOffset) + chartHeight - bottomEdge * 0.05F;
        for (int i = 0; i < avgLabels.size(); i++) {
            String avg = avgLabels.get(i);
            Rect bounds = new Rect();
            textPaint.getTextBounds(avg, 0, avg.length(), bounds);

            // With width 345, space is 49, so the labels are centered at 320.5 px, in the strip
            // right of the grid.
            float space = chartWidth * 0.14202899f;
            canvas.drawText(avgLabels.get(i), (chartWidth - space * 1.0f / 2), (y - bottomEdge * 1.0f / 4 * i), textPaint);
        }
        // From the onLayout formulas this reduces to bottomPadding in px (30 dp), the strip under
        // the chart. Time labels are drawn at its middle plus 7 dp.
        float bttom = bottomEdge - dpToPx(topOffset) - chartHeight;
        float left = dpToPx(20);
        // With width 345 this is 296 - 40 = 256 px, the center of the right-hand "23:59" label.
        float right = chartWidth * 0.857971f - chartWidth * 0.11594203f;
        if (chartType == 1) {
            canvas.drawText("00:00", left, bottomEdge - bttom * 1.0f / 2 + dpToPx(7), textPaint);
            canvas.drawText("23:59",
                    right,
                    bottomEdge - bttom * 1.0f / 2 + dpToPx(7), textPaint);
        } else if (chartType == 2) {
            String[] times = FormatUtils.getWeekdayNames();
            for (int i = 0; i < times.length; i++) {
                // Uses the same 20 + 40 * i positions (at width 345) as the type 2 columns, so
                // each weekday name is centered under its column.
                float s = chartWidth * 0.057971016f + i * 40 * 1.0f / 345 * (chartWidth);
                canvas.drawText(times[i],
                        s,
                        bottomEdge - bttom * 1.0f / 2 + dpToPx(7), textPaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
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
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 30);
        dashPaint.setColor(gridColor);
        dashPaint.setPathEffect(dashPathEffect);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize((float) dpToPx(13));
        textPaint.setTextAlign(Paint.Align.CENTER);


        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAntiAlias(true);
        // The 6 dp width with a round cap gives the value bars their thickness. Dots use the same
        // paint with FILL.
        valuePaint.setStrokeWidth(dpToPx(6));
        valuePaint.setColor(valueColor);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);

        alarmPaint = new Paint();
        alarmPaint.setStyle(Paint.Style.FILL);
        alarmPaint.setAntiAlias(true);
        alarmPaint.setColor(alarmColor);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(valueColor);
    }

    /**
     * Does not redraw. The new range shows on the next invalidate, such as the one setDatas
     * triggers.
     */
    public void setRange(int max, int min) {
        this.maxValue = max;
        this.minValue = min;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGrid(canvas);
        drawAxisLabels(canvas);
        drawValues(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int bp = bottomPadding;
        // The plot area leaves a 2 dp border, the bottom label strip and the top offset. For a 200
        // dp tall view with defaults it is 200 - 2 - 30 - 0 = 168 dp.
        chartHeight = getMeasuredHeight() - dpToPx(2) - dpToPx(bp) - dpToPx(topOffset);
        chartWidth = getMeasuredWidth() - dpToPx(2);
        int centerX = (int) (getMeasuredWidth() / 2 - dpToPx(2));
        bottomEdge = (int) (getMeasuredHeight() - dpToPx(2));
        int chartLeft = (int) (centerX - chartWidth / 2 + dpToPx(1));
        int chartTop = (int) (bottomEdge - chartHeight / 2 + dpToPx(1));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("YHF_TEST", "onTouchEvent");

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (chartType == 1) {
                    float spaceTotal = (chartWidth * 0.857971f - chartWidth * 0.017391304f * 24);
                    float space = spaceTotal / 25;

                    // Slot width plus gap gives the step. With width 345 that is 12.08 px, so a
                    // touch at x 100 selects index 8.
                    int index = (int) (event.getX() / (space + chartWidth * 0.017391304f));

                    if (index < 0) {
                        break;
                    }

                    // The selection and callback change only when the finger enters a different
                    // slot with data. Touches past the data or on empty slots keep the old
                    // selection.
                    if (index != selectedIndex && index < datas.size()) {
                        if (datas.get(index).getFirst() != 0) {
                            selectedIndex = index;
                            if (callBack != null) {
                                callBack.onCallBack(index);
                            }
                            invalidate();
                        }
                    }
                } else {

                    // Type 2 hit-testing uses 7 slots plus 7 gaps within 0.81 of the width, the
                    // same 0.116 column step used for drawing.
                    float spaceTotal = (chartWidth * 0.8115942f - chartWidth * 0.04927536f * 7);
                    float space = spaceTotal / 7;

                    // With width 345, each slot is 17 px wide and each gap is (280 - 119) / 7 = 23
                    // px, so the step is 40 and a touch at x 100 selects column 2.
                    int index = (int) (event.getX() / (space + chartWidth * 0.04927536f));
                    if (index < 0) {
                        return true;
                    }
                    if (index != selectedIndex && index < datas.size()) {
                        if (datas.get(index).getFirst() != 0) {
                            selectedIndex = index;
                            if (callBack != null) {
                                callBack.onCallBack(index);
                            }
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return true;
    }

    /**
     * Keeps the list reference and does not redraw.
     */
    public void setAvgList(List<String> avgs) {
        this.avgLabels = avgs;
    }

    /**
     * Also redraws right away, so settings changed before it become visible too.
     */
    public void setDatas(List<IntPair> obj) {
        selectedIndex = -1;
        datas = obj;
        invalidate();
    }

    public void setOnTouchSelectCallBack(TouchSelectCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the index of the newly selected slot, the same index used into the list given to
     * setDatas.
     */
    public interface TouchSelectCallBack {
        void onCallBack(int position);
    }

    /**
     * Does not redraw. Values other than 1 and 2 draw no grid or axis labels.
     */
    public void setType(int type) {
        this.chartType = type;
    }
}
