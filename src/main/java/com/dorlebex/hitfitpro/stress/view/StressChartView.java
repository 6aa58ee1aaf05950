/*
 * Draws a daily stress chart as a custom Android view: one vertical bar per time slot spanning
 * that slot's minimum to maximum, over a grid with two dashed guide lines, with value labels in a
 * right-hand strip and start/end times underneath. Callers supply bars, labels and mode through
 * setData, and the vertical scale through setRange. onLayout derives chartWidth and chartHeight,
 * which both drawing and touch hit-testing read. Touching or dragging maps the x position to a
 * slot, stores it in selectedIndex, notifies the callback and redraws the bar with a highlight
 * line.
 */
package com.dorlebex.hitfitpro.stress.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.dorlebex.hitfitpro.main.view.common.BaseView;
import com.dorlebex.mobosmart.R;

import app.stress.model.StressRange;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class StressChartView extends BaseView {

    /**
     * Read once when the view is built; axisColor is shared by the solid axis paint and the dashed
     * guide paint.
     */
    public int axisColor = getResources().getColor(R.color.theme_text_color5);
    public int heartDataColor = getResources().getColor(R.color.heart_data_color);


    public int textColor = getResources().getColor(R.color.theme_text_color2);

    public Paint axisPaint, dashPaint, curvePaint;
    public Paint valueLabelPaint, timeLabelPaint;

    /**
     * Pixel sizes filled in by onLayout; they stay 0 until the first layout, so anything drawn
     * before then collapses to nothing.
     */
    public int chartHeight = 0, chartWidth = 0, viewHeight = 0;
    /**
     * One entry per slot, in left-to-right order; an entry whose max is 0 is neither drawn nor
     * selectable.
     */
    public List<StressRange> dataList;
    /**
     * Value labels, drawn upward from the bottom, a quarter of viewHeight apart.
     */
    public List<Integer> labelList;

    /**
     * Vertical scale: minValue maps to the bottom of the chart (y = chartHeight) and maxValue to
     * the top (y = 0).
     */
    public int maxValue, minValue;

    /**
     * -1 means no slot is selected; setData resets it to this.
     */
    public int selectedIndex;

    /**
     * Both are in dp: topOffset shrinks the chart height, offsetY pushes the grid down.
     */
    public int topOffset;
    public float offsetY;

    public String startTime;
    public String endTime;
    public Context context;
    /**
     * 4 gives 13 slots, any other value gives 25; time labels are drawn only for modes 1 and 4.
     */
    public int mode = 4;

    /**
     * All three constructors set the same defaults, then call initPaints, which needs the colour
     * fields already initialised.
     */
    public StressChartView(Context context) {
        super(context);

        topOffset = 30;
        offsetY = 0;

        dataList = new ArrayList<>();
        labelList = new ArrayList<>();
        startTime = "00:00";
        endTime = "23:59";

        selectedIndex = -1;
        initPaints(context);
    }

    public StressChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        topOffset = 30;
        offsetY = 0;

        dataList = new ArrayList<>();
        labelList = new ArrayList<>();
        startTime = "00:00";
        endTime = "23:59";

        selectedIndex = -1;
        initPaints(context);
    }

    public StressChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        topOffset = 30;
        offsetY = 0;

        dataList = new ArrayList<>();
        labelList = new ArrayList<>();
        startTime = "00:00";
        endTime = "23:59";

        selectedIndex = -1;
        initPaints(context);
    }

    /**
     * Keeps the context because drawCurve resolves skin colours with it on every frame.
     */
    public final void initPaints(Context context) {
        this.context = context;
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(dpToPx(1));
        axisPaint.setColor(axisColor);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(dpToPx(1));
        // Dash and gap lengths are raw pixels, not dp, so the pattern looks denser on high-density
        // screens.
        DashPathEffect effect = new DashPathEffect(new float[]{10, 10}, 30);
        dashPaint.setColor(axisColor);
        dashPaint.setPathEffect(effect);

        valueLabelPaint = new Paint();
        valueLabelPaint.setStyle(Paint.Style.FILL);
        valueLabelPaint.setAntiAlias(true);
        valueLabelPaint.setColor(textColor);
        valueLabelPaint.setTextSize(dpToPx(13));
        valueLabelPaint.setTextAlign(Paint.Align.CENTER);

        timeLabelPaint = new Paint();
        timeLabelPaint.setStyle(Paint.Style.FILL);
        timeLabelPaint.setAntiAlias(true);
        timeLabelPaint.setColor(textColor);
        timeLabelPaint.setTextSize(dpToPx(13));

        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.FILL);
        curvePaint.setAntiAlias(true);
        // The 6dp stroke is the thickness of each bar; drawCurve adds the round cap.
        curvePaint.setStrokeWidth(dpToPx(6));
        curvePaint.setColor(heartDataColor);


    }

    /**
     * Stores the given lists themselves, so later changes to them show on the next redraw; the
     * selection is cleared because an old index may not fit the new data.
     */
    public void setData(List<StressRange> dataList, List<Integer> labelList, int mode) {
        selectedIndex = -1;
        this.dataList = dataList;
        this.labelList = labelList;
        this.mode = mode;
        invalidate();
    }

    /**
     * Neither this nor setTimeRange triggers a redraw, so call them before setData or call
     * invalidate afterwards.
     */
    public void setRange(int max, int min) {
        this.maxValue = max;
        this.minValue = min;
    }

    public void setTimeRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Grid first, then labels, then bars, so the bars paint over the grid lines.
        super.onDraw(canvas);
        drawGrid(canvas);
        drawLabels(canvas);
        drawCurve(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For example, at density 1 with a 200px tall view and offsetY 0: chartHeight = 200 - 2 -
        // 30 - 0 = 168 and viewHeight = 198, which leaves a 30px strip below the chart for the
        // time labels.
        chartHeight = getMeasuredHeight() - dpToPx(2) - dpToPx(topOffset) - dpToPx(offsetY);
        chartWidth = getMeasuredWidth() - dpToPx(2);
        int width = getMeasuredWidth() - dpToPx(2);
        viewHeight = getMeasuredHeight() - dpToPx(2);
        int middleWidth = chartWidth / 2;
        float paddingLeft = dpToPx(1);
        int middleHeight = chartHeight / 2;
        float paddingTop = dpToPx(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps exactly the size the base class measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = getMeasuredWidth();
        int desiredHeight = getMeasuredHeight();
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops a scrolling parent from taking over horizontal drags, so dragging across the bars
        // keeps changing the selection.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Number of bar slots: 13 in mode 4, otherwise 25
                int length = 25;
                // Worked example with chartWidth 690: distance ≈ 592, circleRadius = 12, and with
                // 13 slots space = (592 - 144) / 13 ≈ 34.46, giving a slot pitch of ≈ 46.46.
                if (mode == 4) {
                    length = 13;
                    float distance = 0.857971f * chartWidth;
                    float circleRadius = 0.017391304f * chartWidth;
                    float space = (distance - (circleRadius * (length - 1))) / length;

                    // The index is x divided by the slot pitch with no offset; in the example, x =
                    // 100 gives index 2.
                    int index = (int) (event.getX() / (space + 0.017391304f * chartWidth));

                    // Fires only when the selection actually changes and the slot has data, so
                    // repeated MOVE events inside one slot do nothing.
                    if (index >= 0 && index != selectedIndex && index < dataList.size() && dataList.get(index).getMax() != 0) {
                        selectedIndex = index;
                        if (callBack != null) {
                            callBack.onCallBack(index);
                        }
                        invalidate();
                    }
                } else {
                    // Same mapping with 25 slots: space = (592 - 288) / 25 = 12.16, so the pitch
                    // is ≈ 24.16 for chartWidth 690.
                    float distance = 0.857971f * chartWidth;
                    float circleRadius = 0.017391304f * chartWidth;
                    float space = (distance - (circleRadius * (length - 1))) / length;

                    int index = (int) (event.getX() / (space + 0.017391304f * chartWidth));

                    if (index >= 0 && index != selectedIndex && index < dataList.size() && dataList.get(index).getMax() != 0) {
                        selectedIndex = index;
                        if (callBack != null) {
                            callBack.onCallBack(index);
                        }
                        invalidate();
                    }
                }


                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Consuming every event keeps the gesture on this view; on ACTION_UP the current selection
        // is simply kept.
        return true;
    }

    /**
     * The outer rectangle spans the full chart; the four vertical lines split it, and the last one
     * at 0.857971 of the width is the right edge of the bar area, with the strip to its right
     * holding the value labels.
     */
    public final void drawGrid(Canvas canvas) {
        canvas.drawRect(dpToPx(1), dpToPx(1) + dpToPx(offsetY), chartWidth, dpToPx(offsetY) + chartHeight, axisPaint);

        canvas.drawLine(0.21449275f * chartWidth, dpToPx(0) + dpToPx(offsetY), 0.21449275f * chartWidth, dpToPx(offsetY) + chartHeight, axisPaint);
        canvas.drawLine(0.4289855f * chartWidth, dpToPx(0) + dpToPx(offsetY), 0.4289855f * chartWidth, dpToPx(offsetY) + chartHeight, axisPaint);
        canvas.drawLine(0.6434783f * chartWidth, dpToPx(0) + dpToPx(offsetY), 0.6434783f * chartWidth, dpToPx(offsetY) + chartHeight, axisPaint);
        canvas.drawLine(0.857971f * chartWidth, dpToPx(0) + dpToPx(offsetY), 0.857971f * chartWidth, dpToPx(offsetY) + chartHeight, axisPaint);

        // The dashed guide lines sit at about one third and two thirds of the chart height.
        canvas.drawLine(dpToPx(1), 0.34166667f * chartHeight + dpToPx(offsetY), 0.857971f * chartWidth, 0.3375f * chartHeight + dpToPx(offsetY), dashPaint);
        canvas.drawLine(dpToPx(1), 0.675f * chartHeight + dpToPx(offsetY), 0.857971f * chartWidth, 0.67083335f * chartHeight + dpToPx(offsetY), dashPaint);
    }

    public final void drawCurve(Canvas canvas) {
        // Set on every draw so both ends of each bar are rounded.
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        if (mode == 4) {
            int length = 13;
            float distance = 0.857971f * chartWidth;
            float circleRadius = 0.017391304f * chartWidth;
            float space = (distance - (circleRadius * (length - 1))) / length;


            if (null != dataList && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getMax() == 0) {
                        continue;
                    }
                    // Bar centre: i + 1 gaps plus i slot widths plus half a slot width
                    // (0.008695652 is half of 0.017391304). For chartWidth 690 in mode 4, i = 0
                    // gives ≈ 40.46 and i = 1 gives ≈ 86.92, so bars step by the same ≈ 46.46
                    // pitch that onTouchEvent uses.
                    float x = (i + 1) * space + chartWidth * 0.017391304f * i + chartWidth * 0.008695652f;
                    // Linear map from value to y; for example, with range 0..100 and chartHeight
                    // 168, a value of 25 lands at y = 168 - 42 = 126.
                    float minY = chartHeight - (dataList.get(i).getMin() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;
                    float maxY = chartHeight - (dataList.get(i).getMax() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;

                    if (selectedIndex == i) {
                        // The selected slot gets a full-height line in the text colour, and
                        // axisPaint is switched back straight away because drawGrid reuses it on
                        // the next frame.
                        axisPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                        canvas.drawLine(x, dpToPx(1) + dpToPx(offsetY), x, dpToPx(offsetY) + chartHeight, axisPaint);
                        axisPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
                    }
                    canvas.drawLine(x, minY, x, maxY, curvePaint);
                }
            }

        } else {
            // The same layout as above, with 25 slots instead of 13.
            int length = 25;
            float distance = 0.857971f * chartWidth;
            float circleRadius = 0.017391304f * chartWidth;
            float space = (distance - (circleRadius * (length - 1))) / length;

            if (null != dataList && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getMax() == 0) {
                        continue;
                    }
                    float x = (i + 1) * space + chartWidth * 0.017391304f * i + chartWidth * 0.008695652f;
                    float minY = chartHeight - (dataList.get(i).getMin() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;
                    float maxY = chartHeight - (dataList.get(i).getMax() - minValue) * 1.0f / (maxValue - minValue) * chartHeight;

                    if (selectedIndex == i) {
                        axisPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                        canvas.drawLine(x, dpToPx(1) + dpToPx(offsetY), x, dpToPx(offsetY) + chartHeight, axisPaint);
                        axisPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
                    }
                    canvas.drawLine(x, minY, x, maxY, curvePaint);
                }
            }
        }

    }

    public final void drawLabels(Canvas canvas) {
        // Centres the labels in the right-hand strip: 0.857971 + 0.14202899 / 2 ≈ 0.929 of the
        // width. With viewHeight 198, successive labels sit 49.5px apart.
        float labelX = 0.857971f * chartWidth + 0.14202899f * chartWidth / 2;
        float bottomY = dpToPx(offsetY) + chartHeight - viewHeight * 0.05f;
        for (int i = 0; i < labelList.size(); i++) {
            canvas.drawText(Integer.toString((int) labelList.get(i)), labelX, bottomY - 1 * viewHeight * 1.0f / 4 * i, valueLabelPaint);
        }
        // Height of the strip below the chart; with offsetY 0 this equals topOffset in pixels, for
        // example 30.
        float remainHeight = viewHeight - dpToPx(offsetY) - chartHeight;
        // About 0.742 of the width, where the end-time text begins so that it finishes near the
        // right edge of the bar area.
        float remainWidth = 0.857971f * chartWidth - 0.11594203f * chartWidth;

        for (int i = 0; i < labelList.size(); i++) {
            canvas.drawText(Integer.toString((int) labelList.get(i)), labelX, bottomY - 1 * viewHeight * 1.0f / 4 * i, valueLabelPaint);
        }
        if (mode == 1) {
            Log.v("YHF_TEST", "Height - middleHeight * 1.0f / 2 =" + (viewHeight - remainHeight * 1.0f / 2) + " height =" + viewHeight);
            // Vertical middle of the bottom strip; the extra 7dp lowers the text baseline so the
            // text sits roughly centred in it.
            float contentY = viewHeight - remainHeight * 1.0f / 2;
            canvas.drawText(startTime, dpToPx(5), contentY + dpToPx(7), timeLabelPaint);
            canvas.drawText(endTime, remainWidth, contentY + dpToPx(7), timeLabelPaint);
        } else if (mode == 4) {
            Log.v("YHF_TEST", "Height - middleHeight * 1.0f / 2 =" + (viewHeight - remainHeight * 1.0f / 2) + " height =" + viewHeight);
            float contentY = viewHeight - remainHeight * 1.0f / 2;
            canvas.drawText(startTime, dpToPx(5), contentY + dpToPx(7), timeLabelPaint);
            canvas.drawText(endTime, remainWidth, contentY + dpToPx(7), timeLabelPaint);
        }
    }

    /**
     * May be null; when set, it receives the slot index each time the touch selection changes.
     */
    public TouchSelectCallBack callBack;

    public interface TouchSelectCallBack {
        public void onCallBack(int value);
    }

    public void setOnTouchSelectCallBack(TouchSelectCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Sets the selection with no bounds check, no callback and no redraw; the highlight shows on
     * the next invalidate.
     */
    public void setIndex(int index) {
        this.selectedIndex = index;
    }

}
