/*
 * Draws a week of sleep data as seven vertical bars on a minute-of-day axis, colouring each
 * segment by its sleep stage, and shows a stage-duration summary box while a day is touched.
 * onMeasure caches the view size that every draw method reads. onDraw paints the background, then
 * the grid, then the bars with the summary, then the labels. onTouchEvent turns the finger's x
 * position into selectedIndex and the touching flag, then redraws. drawBars reads those two fields
 * to draw the cursor line and the summary and to notify the listener. All drawing shares one
 * Paint, so each step sets the colour, style and path effect it relies on.
 */
package com.dorlebex.hitfitpro.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.sport.model.ClockTime;
import app.sport.model.LapSummary;
import app.util.FormatUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SleepWeekChartView extends View {
    public Context context;
    public float measuredHeight;
    public float measuredWidth;
    public Paint paint;
    public String[] dayLabels;
    public List<LapSummary> sleepList;
    /**
     * Start and end of the vertical axis in minutes of the day; the end may be smaller than the
     * start when the range crosses midnight.
     */
    public int startMinute;
    public int endMinute;
    public String endText;
    public String startText;
    public float bottomPadding;
    public float topPadding;
    public float leftPadding;
    public float rightPadding;
    /**
     * True from a down or move event until an up or cancel event; the cursor, the listener call
     * and the summary box appear only while it is set.
     */
    public boolean touching;
    public float touchX;
    /**
     * Column index under the finger, or -1 before the first touch; it keeps its last value after
     * the finger lifts.
     */
    public int selectedIndex;
    public OnDaySelectListener listener;

    /**
     * All three constructors set the same defaults, a 0 to 390 minute range and no selection, and
     * then call initView.
     */
    public SleepWeekChartView(Context context) {
        super(context);
        this.startText = "";
        this.endText = "";
        this.sleepList = new ArrayList<>();
        this.startMinute = 0;
        this.endMinute = 390;
        this.touching = false;
        this.dayLabels = new String[]{FormatUtils.getWeekdayInitial(0), FormatUtils.getWeekdayInitial(1), FormatUtils.getWeekdayInitial(2), FormatUtils.getWeekdayInitial(3), FormatUtils.getWeekdayInitial(4), FormatUtils.getWeekdayInitial(5), FormatUtils.getWeekdayInitial(6)};
        this.touchX = 0.0f;
        this.selectedIndex = -1;
        initView(context);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.75, 15 dp gives
     * 41.25 + 0.5, which truncates to 41.
     */
    public int dpToPx(float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }


    /**
     * Maps each split of each day onto the plot, with the time range's start at the bottom edge
     * and its end at the top.
     */
    public final void drawBars(Canvas canvas) {
        int spanMinutes = endMinute - startMinute;
        // Handles a range that crosses midnight by adding a day of minutes: a start of 1320 and an
        // end of 420 give -900 + 1440 = 540 minutes.
        if (startMinute > endMinute) {
            spanMinutes += 1440;
        }

        // Returns early on an empty range so that pxPerMinute is never computed from a division by
        // zero.
        if (spanMinutes == 0) {
            return;
        }
        float plotHeight = (measuredHeight - topPadding) - bottomPadding;
        float pxPerMinute = plotHeight / spanMinutes;
        if (sleepList == null || sleepList.size() <= 0) {
            return;
        }
        // The seven day columns take 81% of the width between the paddings, and the last 19% is
        // left for the start and end time labels; each bar is 60% of its column width, centred in
        // the column.
        float columnsWidth = ((measuredWidth - leftPadding) - rightPadding) * 0.81f;
        float columnWidth = columnsWidth / (7.0f);
        float barWidth = columnWidth * 0.6f;
        int selectedDay = -1;
        for (int day = 0; day < sleepList.size(); day++) {
            float barLeft = (leftPadding + (day * columnWidth)) + ((columnWidth - barWidth) / 2.0f);
            float barRight = barLeft + barWidth;
            // The cursor line is drawn only for a day that has splits, and only while touching; an
            // index beyond the list never matches a day, so it draws nothing. The listener is
            // called on every redraw while the finger is down, not just once per selection.
            if (selectedIndex == day && sleepList.get(day).getSplits() != null && touching) {
                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                paint.setStrokeWidth(dpToPx(1.0f));
                float barCenterX = (barRight + barLeft) / 2.0f;
                canvas.drawLine(barCenterX, topPadding, barCenterX, measuredHeight - bottomPadding, paint);
                if (listener != null) {
                    listener.onDaySelected(selectedIndex);
                }
                selectedDay = day;
            }
            LapSummary lapSummary = sleepList.get(day);
            if (lapSummary.getSplits() != null) {
                for (int i6 = 0; i6 < lapSummary.getSplits().size(); i6++) {
                    ClockTime clockTime = lapSummary.getSplits().get(i6);
                    // Split offsets are measured from startMinute and wrap past midnight the same
                    // way as the span. With a start of 1320, a split from 1380 to 30 gives a start
                    // offset of 60 and an end offset of 30 - 1320 + 1440 = 150.
                    int segmentStart = clockTime.getSeconds() - startMinute;
                    if (clockTime.getSeconds() < startMinute) {
                        segmentStart += 1440;
                    }
                    int segmentEnd = clockTime.getMinutes() - startMinute;
                    if (clockTime.getMinutes() < startMinute) {
                        segmentEnd += 1440;
                    }
                    // The y axis grows downward, so the end offset gives the top edge and the
                    // start offset gives the bottom edge; one extra pixel on each side closes the
                    // gaps between adjacent segments.
                    Rect rect = new Rect((int) barLeft, (int) ((measuredHeight - bottomPadding) - (segmentEnd * pxPerMinute)) - 1, (int) barRight, (int) ((measuredHeight - bottomPadding) - (segmentStart * pxPerMinute)) + 1);
                    int hours = clockTime.getHours();
                    // The stage code 2 uses the deep colour and 0 uses the awake colour; every
                    // other non-zero code, including 3, is drawn in the light colour.
                    if (hours == 2) {
                        paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_deep_color));
                        canvas.drawRect(rect, paint);
                    } else if (hours != 0) {
                        paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_light_color));
                        canvas.drawRect(rect, paint);
                    } else {
                        paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_awake_color));
                        canvas.drawRect(rect, paint);
                    }
                }
            }
        }
        // The summary is drawn after every bar so that the box sits on top of them.
        if (selectedDay == -1 || selectedDay >= sleepList.size()) {
            return;
        }
        List<ClockTime> splits = sleepList.get(selectedDay).getSplits();

        drawDaySummary(splits, canvas);
    }

    /**
     * Draws the plot border, nine dashed lines that split the height into ten equal bands and stop
     * where the label area begins, and eight solid lines that bound the seven columns.
     */
    public final void drawGrid(Canvas canvas) {
        paint.setStrokeWidth(dpToPx(1.0f));
        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
        canvas.drawLine(leftPadding, topPadding, measuredWidth - rightPadding, topPadding, paint);
        canvas.drawLine(leftPadding, topPadding, leftPadding, measuredHeight - bottomPadding, paint);
        float f = measuredWidth;
        canvas.drawLine(f - rightPadding, topPadding, f - rightPadding, measuredHeight - bottomPadding, paint);
        canvas.drawLine(leftPadding, measuredHeight - bottomPadding, measuredWidth - rightPadding, measuredHeight - bottomPadding, paint);
        float f2 = (measuredHeight - bottomPadding) - topPadding;
        float f3 = f2 / 10.0f;
        float f4 = ((measuredWidth - rightPadding) - leftPadding) * 0.81f;
        float f5 = f4 / 7.0f;
        for (int i = 1; i < 10; i++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 0.0f));
            canvas.drawLine(leftPadding, topPadding + (i * f3), (measuredWidth - rightPadding) - (((measuredWidth - leftPadding) - rightPadding) * 0.19f), topPadding + (i * f3), paint);
        }
        // Resetting the style and clearing the dash here also leaves the shared Paint with a fill
        // style and no dash for the bar rectangles drawn next.
        for (int i2 = 0; i2 <= 7; i2++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            canvas.drawLine(leftPadding + (i2 * f5), topPadding, leftPadding + (i2 * f5), measuredHeight - bottomPadding, paint);
        }
    }

    /**
     * Draws a rounded box in the top-left corner of the plot that lists the time spent in each
     * stage for one day; it does nothing unless touching is set.
     */
    public final void drawDaySummary(List<ClockTime> list, Canvas canvas) {

        if (touching) {
            int i;
            boolean z = false;
            // The awake row is always drawn, so one row is added when no split has stage 0;
            // otherwise the row count equals the number of splits.
            for (ClockTime clockTime : list) {
                if (clockTime.getHours() == 0) {
                    z = true;
                }
            }

            if (z) {
                i = list.size();
            } else {
                i = list.size() + 1;
            }
            paint.setTextSize(dpToPx(11.0f));
            Rect rect = new Rect();
            String string = context.getString(R.string.sleep_deep);
            paint.getTextBounds(string, 0, string.length(), rect);
            int dpToPx = dpToPx(132.0f);
            // Box height is computed from the row count n as n text heights plus 10 dp between
            // rows plus 16 dp of margin, using the height of the deep-sleep label as the text
            // height.
            int dpToPx2 = (dpToPx(10.0f) * (i - 1)) + (rect.height() * i) + dpToPx(16.0f);
            paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color5));
            // The darker box drawn first and offset by 1 dp shows as a border around the
            // background-coloured box drawn over it.
            canvas.drawRoundRect(leftPadding + dpToPx(6.0f), topPadding + dpToPx(5.0f), leftPadding + dpToPx(8.0f) + dpToPx, topPadding + dpToPx(7.0f) + dpToPx2, dpToPx(10.0f), dpToPx(10.0f), paint);
            paint.setColor(SkinCompatResources.getColor(context, R.color.theme_bg_color));
            canvas.drawRoundRect(leftPadding + dpToPx(7.0f), topPadding + dpToPx(6.0f), leftPadding + dpToPx(7.0f) + dpToPx, topPadding + dpToPx(6.0f) + dpToPx2, dpToPx(10.0f), dpToPx(10.0f), paint);
            int deepMinutes = 0;
            int remMinutes = 0;
            int lightMinutes = 0;
            int awakeMinutes = 0;
            // Each stage total holds the length of the last split with that stage code, wrapping
            // past midnight, so a split from 1400 to 20 counts as 20 - 1400 + 1440 = 60 minutes.
            for (ClockTime clockTime2 : list) {
                if (clockTime2.getHours() == 0) {
                    awakeMinutes = clockTime2.getMinutes() - clockTime2.getSeconds();
                    if (awakeMinutes < 0) {
                        awakeMinutes += 1440;
                    }
                }
                if (clockTime2.getHours() == 1) {
                    lightMinutes = clockTime2.getMinutes() - clockTime2.getSeconds();
                    if (lightMinutes < 0) {
                        lightMinutes += 1440;
                    }
                }
                if (clockTime2.getHours() == 2) {
                    deepMinutes = clockTime2.getMinutes() - clockTime2.getSeconds();
                    if (deepMinutes < 0) {
                        deepMinutes += 1440;
                    }
                }
                if (clockTime2.getHours() == 3) {
                    remMinutes = clockTime2.getMinutes() - clockTime2.getSeconds();
                    if (remMinutes < 0) {
                        remMinutes += 1440;
                    }
                }
            }
            // The label height is saved before rect is reused for measuring the other strings
            // below.
            int height = rect.height();
            if (deepMinutes > 0) {
                String deepLabel = context.getString(R.string.sleep_deep);
                paint.getTextBounds(deepLabel, 0, deepLabel.length(), rect);
                paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_deep_color));

                // Row k (counting from 1) has its baseline at 10 dp + k label heights + (k - 1) ×
                // 10 dp; i tracks the next free row, so rows with a zero total leave no gap.
                int i6 = dpToPx(10.0f) + height * 1;
                canvas.drawText(deepLabel, leftPadding + dpToPx(7.0f) + dpToPx(13.0f), i6 + (dpToPx(10.0f) * 0), paint);
                // Durations are shown as whole hours and remaining minutes; 95 minutes gives 1 h
                // and a remainder of 35 passed through TimeUtils.padTwoDigitsLong.
                String format = deepMinutes / 60 + " h " + TimeUtils.padTwoDigitsLong(deepMinutes % 60) + " m";
                paint.getTextBounds(format, 0, format.length(), rect);

                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                // The value is right-aligned 12 dp inside the box's right edge by subtracting its
                // measured width.
                canvas.drawText(format, ((leftPadding + dpToPx(7.0f)) + dpToPx) - dpToPx(12.0f) - rect.width(), i6 + (dpToPx(10.0f) * 0), paint);
                i = 2;
            } else {
                i = 1;
            }
            if (lightMinutes > 0) {
                String lightLabel = context.getString(R.string.sleep_light);
                paint.getTextBounds(lightLabel, 0, lightLabel.length(), rect);

                paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_light_color));
                int i7 = dpToPx(10.0f) + height * i;
                canvas.drawText(lightLabel, leftPadding + dpToPx(7.0f) + dpToPx(13.0f), i7 + (dpToPx(10.0f) * (i - 1)), paint);
                String format2 = lightMinutes / 60 + " h " + TimeUtils.padTwoDigitsLong(lightMinutes % 60) + " m";
                paint.getTextBounds(format2, 0, format2.length(), rect);

                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                canvas.drawText(format2, ((leftPadding + dpToPx(7.0f)) + dpToPx) - dpToPx(12.0f) - rect.width(), i7 + (dpToPx(10.0f) * (i - 1)), paint);
                i++;
            }
            if (remMinutes > 0) {
                String remLabel = context.getString(R.string.sleep_rem);
                paint.getTextBounds(remLabel, 0, remLabel.length(), rect);

                int i8 = height * i + dpToPx(10.0f);
                paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_rem_color));
                canvas.drawText(remLabel, leftPadding + dpToPx(7.0f) + dpToPx(13.0f), i8 + (dpToPx(10.0f) * (i - 1)), paint);
                String format3 = remMinutes / 60 + " h " + TimeUtils.padTwoDigitsLong(remMinutes % 60) + " m";
                paint.getTextBounds(format3, 0, format3.length(), rect);

                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                canvas.drawText(format3, ((leftPadding + dpToPx(7.0f)) + dpToPx) - dpToPx(12.0f) - rect.width(), i8 + (dpToPx(10.0f) * (i - 1)), paint);
                i++;
            }
            // The awake row is drawn even when its total is zero.
            String awakeLabel = context.getString(R.string.sleep_awake);
            paint.getTextBounds(awakeLabel, 0, awakeLabel.length(), rect);
            int i9 = dpToPx(10.0f) + height * i;
            paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_awake_color));
            canvas.drawText(awakeLabel, leftPadding + dpToPx(7.0f) + dpToPx(13.0f), i9 + (dpToPx(10.0f) * (i - 1)), paint);
            String format4 = awakeMinutes / 60 + " h " + TimeUtils.padTwoDigitsLong(awakeMinutes % 60) + " m";
            paint.getTextBounds(format4, 0, format4.length(), rect);
            paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
            canvas.drawText(format4, ((leftPadding + dpToPx(7.0f)) + dpToPx) - dpToPx(12.0f) - rect.width(), i9 + (dpToPx(10.0f) * (i - 1)), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Asks every parent not to intercept, so an enclosing scrolling container does not take
        // over a drag across the columns.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Draws one weekday initial centred under each column, then the end time near the top of the
     * label area and the start time near the bottom, both right-aligned 10 dp in from the right
     * padding.
     */
    public final void drawLabels(Canvas canvas) {
        paint.setTextSize(dpToPx(13.0f));
        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color2));
        float f = ((measuredWidth - leftPadding) - rightPadding) * 0.81f;
        float f2 = f / 7.0f;
        for (int i = 0; i < dayLabels.length; i++) {
            String str = dayLabels[i];
            Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            Rect rect2 = new Rect();
            // The height of the first character of a fixed string is used for every label, so all
            // labels share one baseline centred in the bottom padding.
            paint.getTextBounds("周五", 0, 1, rect2);
            canvas.drawText(str, leftPadding + (i * f2) + ((f2 - rect.width()) / 2.0f), measuredHeight - ((bottomPadding - rect2.height()) / 2.0f), paint);
        }
        Rect rect3 = new Rect();
        paint.getTextBounds(endText, 0, endText.length(), rect3);
        canvas.drawText(endText, (measuredWidth - rightPadding) - dpToPx(10.0f) - rect3.width(), topPadding + dpToPx(10.0f) + rect3.height(), paint);
        Rect rect4 = new Rect();
        paint.getTextBounds(startText, 0, startText.length(), rect4);
        canvas.drawText(startText, (measuredWidth - rightPadding) - dpToPx(10.0f) - rect4.width(), (measuredHeight - bottomPadding) - dpToPx(10.0f), paint);
    }

    /**
     * Must run before the first draw, because every draw method reads the paint and the paddings
     * set here; the paddings are in pixels after conversion.
     */
    public void initView(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        topPadding = dpToPx(0.0f);
        bottomPadding = dpToPx(28.0f);
        leftPadding = dpToPx(15.0f);
        rightPadding = dpToPx(15.0f);
    }

    /**
     * Takes minutes of the day; the start may be greater than the end to cover a night that
     * crosses midnight, and the two axis labels are formatted from the same values.
     */
    public void setTimeRange(int i, int i2) {
        startMinute = i;
        endMinute = i2;
        startText = TimeUtils.formatClock(i);
        endText = TimeUtils.formatClock(i2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills only the area above the bottom padding, so the day labels are drawn over whatever
        // is behind the view.
        paint.setColor(SkinCompatResources.getColor(context, R.color.theme_bg_color));
        canvas.drawRect(0.0f, 0.0f, measuredWidth, measuredHeight - bottomPadding, paint);
        drawGrid(canvas);

        drawBars(canvas);

        drawLabels(canvas);
    }

    /**
     * Caches the measured size for the draw and touch code; both values stay 0 until the first
     * measure.
     */
    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action codes 0 and 2 are down and move, and 1 and 3 are up and cancel.
        if (motionEvent.getAction() == 0 || motionEvent.getAction() == 2) {
            touching = true;
            touchX = motionEvent.getX();
            motionEvent.getY();
            float f = ((measuredWidth - leftPadding) - rightPadding) * 0.81f;
            float f2 = f / 7.0f;
            float f3 = touchX;
            float f4 = leftPadding;
            // Only x positions inside the seven columns change the selection. For example, with a
            // left padding of 15 and 40 px columns, x = 100 gives (100 - 15) / 40 = 2.125, which
            // truncates to column 2.
            if (f3 > f4 && f3 < 7.0f * f2 + f4) {
                selectedIndex = (int) ((f3 - f4) / f2);
                invalidate();
            }
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            touching = false;
            invalidate();
        }
        // Always consumes the event so the move and up events keep arriving.
        return true;
    }

    public void setCallBack(OnDaySelectListener onDaySelectListener) {
        listener = onDaySelectListener;
    }

    /**
     * Keeps a reference to the given list rather than a copy; a null list is allowed, and drawBars
     * then draws no bars.
     */
    public void setDataList(List<LapSummary> list) {
        sleepList = list;
        invalidate();
    }

    public SleepWeekChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        startText = "";
        endText = "";
        sleepList = new ArrayList<>();
        startMinute = 0;
        endMinute = 390;
        touching = false;
        dayLabels = new String[]{FormatUtils.getWeekdayInitial(0), FormatUtils.getWeekdayInitial(1), FormatUtils.getWeekdayInitial(2), FormatUtils.getWeekdayInitial(3), FormatUtils.getWeekdayInitial(4), FormatUtils.getWeekdayInitial(5), FormatUtils.getWeekdayInitial(6)};
        touchX = 0.0f;
        selectedIndex = -1;
        initView(context);
    }

    public SleepWeekChartView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        startText = "";
        endText = "";
        sleepList = new ArrayList<>();
        startMinute = 0;
        endMinute = 390;
        touching = false;
        dayLabels = new String[]{FormatUtils.getWeekdayInitial(0), FormatUtils.getWeekdayInitial(1), FormatUtils.getWeekdayInitial(2), FormatUtils.getWeekdayInitial(3), FormatUtils.getWeekdayInitial(4), FormatUtils.getWeekdayInitial(5), FormatUtils.getWeekdayInitial(6)};
        touchX = 0.0f;
        selectedIndex = -1;
        initView(context);
    }

    public interface OnDaySelectListener {
        void onDaySelected(int i);
    }
}
