/*
 * Draws one night's sleep as coloured segments on a time axis running from startMinute to
 * endMinute, where minutes count from midnight and wrap past 1440. Each ClockTime segment is
 * placed by its offset from startMinute. Types 2 and 0 fill the full height of the plot, and every
 * other type fills only a lower band. Touches record an x position; the next onDraw highlights the
 * segment under that x with a marker and a time label, and reports its index through
 * DayChartCallback.
 */
package com.dorlebex.hitfitpro.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.util.TimeUtils;
import app.sport.model.ClockTime;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SleepDayChartView extends View {

    public Paint paint;
    public Context context;

    public float paddingLeft;
    public float paddingRight;
    public float paddingTop;
    public float paddingBottom;

    public float viewWidth;
    public float viewHeight;

    public List<ClockTime> dataList = new ArrayList<>();
    public String startLabel = "";
    public String endLabel = "";
    public int startMinute = 0;
    /**
     * The default window is 0 to 390 minutes of the day, until setTimeRange replaces it.
     */
    public int endMinute = 390;

    public DayChartCallback callback;
    public float touchX;
    public Typeface semiboldTypeface;
    public Typeface regularTypeface;

    public void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);

        paddingTop = toPx(25);
        paddingBottom = toPx(22);
        paddingLeft = toPx(15);
        paddingRight = toPx(15);

        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-REGULAR.OTF");
        semiboldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-SEMIBOLD.OTF");
    }

    public int toPx(float size) {
        return (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public SleepDayChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public SleepDayChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepDayChartView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Also rebuilds the two axis labels from the new minutes and redraws.
     */
    public void setTimeRange(int startTime,int endTime) {
        this.startMinute =startTime;
        this.endMinute = endTime;
        this.startLabel = TimeUtils.formatMinutesClockOrDash(this.startMinute);
        this.endLabel = TimeUtils.formatMinutesClockOrDash(this.endMinute);
        invalidate();
    }

    /**
     * Gives the minutes elapsed since startMinute, wrapping across midnight. For example, minute
     * 30 with a start of 1380 gives -1350 + 1440 = 90.
     */
    public final int diffMinutes(int minute, int startMinute) {
        int diff = minute - startMinute;
        if (diff < 0) {
            diff += 1440;
        }
        return diff;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This stops scrolling parents from taking over the gesture, so dragging across the chart
        // keeps moving the selection.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public List<ClockTime> getDataList() {
        return dataList;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With null or empty data nothing is drawn, not even the axis labels.
        if (dataList != null && dataList.size() > 0) {
            paint.setColor(SkinCompatResources.getColor(context , R.color.sleep_light_color));
            RectF r1 = new RectF();
            // The background band starts 27% of the way down the plot area. Segments of the other
            // types are later drawn only inside this band.
            r1.top = paddingTop + (viewHeight - paddingTop - paddingBottom) * 0.27f;
            r1.bottom = viewHeight - paddingBottom;
            r1.left = paddingLeft;
            r1.right = viewWidth - paddingRight;
            canvas.drawRoundRect(r1, toPx(15), toPx(15), paint);
            // This is the window length in minutes, wrapping across midnight. For example, a start
            // of 1320 and an end of 420 give -900 + 1440 = 540.
            int duration = endMinute - startMinute;
            if (startMinute > endMinute) {
                duration += 1440;
            }
            // Segments are inset 15dp from each side of the band, so softWidth is the number of
            // pixels per minute across what remains.
            int marginWidth = toPx(15);
            float softWidth = (viewWidth - paddingLeft - paddingRight - marginWidth * 2) / duration;
            for (int i = 0; i < dataList.size(); i++) {
                ClockTime clockTime = dataList.get(i);

                float startX = paddingLeft + marginWidth + diffMinutes(clockTime.getStartMinute(), startMinute) * softWidth;
                float endX = paddingLeft + marginWidth + diffMinutes(clockTime.getEndMinute(), startMinute) * softWidth;
                float startY = paddingTop;
                float endY = viewHeight - paddingBottom;


                Rect r = new Rect((int) startX, (int) startY, (int) endX, (int) endY);

                // The comparisons are strict, so a touch exactly on a segment edge selects
                // nothing. touchX keeps its value after the finger lifts, so the selection stays.
                // The callback runs on every redraw while a segment is selected, not just once.
                if (startX < touchX && endX > touchX) {
                    //绘制小泡泡倒三角
                    Path path = new Path();
                    float centerX = (endX + startX) / 2;
                    // This is a downward-pointing triangle: the tip is 4dp above the plot top and
                    // the 10dp-wide base is 9dp above it.
                    path.moveTo(centerX, startY - toPx(4));
                    path.lineTo(centerX - toPx(5), startY - toPx(9));
                    path.lineTo(centerX + toPx(5), startY - toPx(9));
                    path.lineTo(centerX, startY - toPx(4));
                    paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                    canvas.drawPath(path, paint);

                    //绘制文字
                    paint.setTypeface(semiboldTypeface);
                    paint.setColor(SkinCompatResources.getColor(context,R.color.theme_text_color));
                    String value = TimeUtils.formatMinutesClock(dataList.get(i).getStartMinute()) + " - " + TimeUtils.formatMinutesClock(dataList.get(i).getEndMinute());
                    Rect bounds2 = new Rect();
                    paint.getTextBounds(value, 0, value.length(), bounds2);

                    // The start-end label is centred on the whole view, not on the segment, with
                    // its baseline 10dp above the plot top.
                    canvas.drawText(value, viewWidth / 2 - bounds2.width() / 2, startY - toPx(10), paint);

                    if (callback != null) {
                        callback.onItemSelected(i);
                    }
                }

                // Types 2 and 0 keep the full plot height. Every other type is clipped to the
                // background band.
                if (clockTime.getSleepType() == 2) {
                    paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_deep_color));

                    canvas.drawRect(r, paint);
                } else if (clockTime.getSleepType() == 0) {
                    paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_awake_color));
                    canvas.drawRect(r, paint);
                } else {
                    paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_light_color));

                    r.top = (int) r1.top;
                    r.bottom = (int) r1.bottom;
                    canvas.drawRect(r, paint);
                }
            }
            // This resets the semibold typeface set for the selection label, so the axis labels
            // are always drawn in the regular face.
            paint.setTypeface(regularTypeface);

            paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color2));
            paint.setTextSize(toPx(13));

            Rect bounds = new Rect();
            paint.getTextBounds(startLabel, 0, startLabel.length(), bounds);

            // Both labels are inset 15dp, the same as the segments, and are vertically centred in
            // the bottom padding.
            canvas.drawText(startLabel, paddingLeft + toPx(15), viewHeight - (paddingBottom - bounds.height()) / 2, paint);

            Rect bounds2 = new Rect();
            paint.getTextBounds(endLabel, 0, endLabel.length(), bounds2);
            canvas.drawText(endLabel, viewWidth - paddingRight - toPx(15) - bounds2.width(), viewHeight - (paddingBottom - bounds2.height()) / 2, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Down and move update the touch position. Up and cancel only redraw, leaving touchX where
        // it was. Returning true for every event keeps the whole gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            invalidate();

        }
        return true;

    }

    public interface DayChartCallback {
        void onItemSelected(int position);
    }

    public void setCallBack(DayChartCallback callback) {
        this.callback = callback;
    }

    /**
     * Does not redraw; the caller must invalidate.
     */
    public void setDataList(List<ClockTime> dataList) {
        this.dataList = dataList;
    }
}
