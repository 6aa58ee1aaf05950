/*
 * Draws one month as a seven-column grid that starts on Sunday, with a caption above day 1 and
 * thick round-capped bars behind date ranges taken from dateRange in start/end pairs. Callers set
 * the public year and 1-based month fields directly, and give the pairs through setDate, the bar
 * colour through setColor, and the marked dates and caption through their setters. Nothing is
 * drawn while year and month are both 0. onMeasure fixes the height for six rows and spreads the
 * leftover width into the column gaps that onDraw uses. onDraw first walks each pair to draw bars
 * and record covered days in drawnFlags, then draws the caption and numbers, colouring the numbers
 * from those flags.
 */
package com.dorlebex.hitfitpro.female.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.calendar.date.DateEntity;
import app.calendar.util.DateUtils;
import app.log.upload.LogHelper;
import app.util.DensityUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class FemaleCalendarNewView extends View {

    public Paint textPaint;
    public Paint dayTextPaint;

    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    /**
     * Year and 1-based month of the grid. This view has no setter for them, so they are assigned
     * directly; getRow passes month-1 to Calendar.
     */
    public int year;
    public int month;
    /**
     * getRow sets this from TimeUtils.daysInMonth. The initial -1 makes every per-day loop run
     * zero times before the first draw.
     */
    public int dayCount = -1;
    public float measuredWidth;
    public float measuredHeight;
    /**
     * Calendar.DAY_OF_WEEK of day 1, from 1 for Sunday to 7 for Saturday, so firstWeekday-1 blank
     * cells come before day 1 in the first row.
     */
    public int firstWeekday;
    public int rowCount = 0;

    /**
     * Cell edge in dp. The bar stroke width, the cell centres and the text placement are all
     * derived from it.
     */
    public int cellSize = 30;
    public int rowSpacing = 16; // 垂直间距 dp
    /**
     * Horizontal gap between columns in pixels, set by onMeasure; it stays 0 until the first
     * measure pass.
     */
    public float columnSpacing;
    public float contentWidth;

    public String monthText = "";

    public Context context;

    /**
     * Keys in year-MM-dd form, with month and day passed through TimeUtils.padTwoDigits, matched
     * by isMarked.
     */
    public List<String> markedDates = new ArrayList<>(); // Marked dates

    /**
     * Read as consecutive pairs: the start at an even index and the end at the next odd index. An
     * unpaired last entry is ignored, and a pair with a null member adds flags but draws no bar.
     */
    public List<DateEntity> dateRange = new ArrayList<>();

    /**
     * Refreshes dayCount and firstWeekday for year/month and returns the blank cells plus the
     * days, divided by 7 and rounded up. Example: 31 days starting on Wednesday (firstWeekday 4)
     * fill 34 cells; 34/7 is 4 with remainder 6, so 5 rows. 28 days starting on Sunday fill
     * exactly 4 rows.
     */
    private int getRow(){
        // 初始化Calendar对象
        Calendar calendar = Calendar.getInstance();
        // 设置年份、月份和日期为1号
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        // Day 1 is set so that DAY_OF_WEEK below gives the weekday of the month's first day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        dayCount = TimeUtils.daysInMonth(year, month);
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        if ((dayCount + firstWeekday -1) % 7 == 0)
            rowCount = (dayCount + firstWeekday -1)/7;
        else
            rowCount = (dayCount + firstWeekday -1)/7 + 1;
        return rowCount;
    }

    /**
     * Multiplies dp by the display density and rounds to the nearest pixel by adding 0.5 before
     * truncating; at density 2.75, 30dp gives 82.5 + 0.5, which truncates to 83. It reads
     * this.context, so it only works after init has stored that field.
     */
    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public final boolean isMarked(int day){
        // Builds the same key format stored in markedDates; a null list counts as nothing marked.
        String date = year + "-" + TimeUtils.padTwoDigits(month) + "-" + TimeUtils.padTwoDigits(day) ;
        if (markedDates != null && markedDates.contains(date)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Called from each constructor. It converts the paddings to pixels and creates the three
     * paints. context is stored first because dpToPx below reads the field.
     */
    public final void init(Context context){
        this.context = context;
        paddingLeft = DensityUtils.dpToPx(context,15);
        paddingRight = DensityUtils.dpToPx(context,15);
        paddingTop = DensityUtils.dpToPx(context,25);
        paddingBottom = DensityUtils.dpToPx(context,25);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dpToPx(context,15));

        dayTextPaint = new Paint();
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setTextSize(DensityUtils.dpToPx(context,15));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔帽为圆形，线条圆角
        // A stroke one cell wide with round caps turns each bar into a rounded band one cell tall.
        // A zero-length line drawn with it becomes a dot covering a single cell.
        linePaint.setStrokeWidth(dpToPx(cellSize));
    }

    /**
     * Only setColor changes its colour; until then it keeps Paint's default.
     */
    public Paint linePaint;

    /**
     * Indexed by day-1, where 1 means some pair's bar covers that day; the number colour is chosen
     * from it. onDraw appends dayCount zeros per pair, and setDate clears it.
     */
    public List<Integer> drawnFlags = new ArrayList<>();


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (year == 0 && month == 0) {
            return; // 数据未准备好，不执行绘制
        }

        // getRow must run before the loops below, because they all depend on dayCount and
        // firstWeekday.
        rowCount = getRow();
        LogHelper.logLevel3("CalendarView", "onDraw: " + year + " " + month + " "+ dayCount + " " + firstWeekday + " " + rowCount);

        // 遍历绘制线条
        int LineCount = dateRange.size()/2;
        // These are declared outside the pair loop and reset at the start of each pair. A 0,0
        // start means no segment is open; real cell centres are never 0 because of the padding.
        float startX = 0, startY = 0, x = 0, y = 0;
        // Each pair is handled on its own, but all pairs write into the same first dayCount flags,
        // so a day covered by any pair ends up flagged.
        for (int dateIndex = 0; dateIndex < LineCount; dateIndex++) {

            DateEntity getDay = dateRange.get(2*dateIndex);
            DateEntity perfectDay = dateRange.get(2*dateIndex + 1);
            startX = 0; startY = 0; x = 0; y = 0;

            // Makes sure the list holds at least dayCount entries before set(i, ...) runs below.
            for (int d = 0; d < dayCount; d++) {
                drawnFlags.add(0);
            }
            if (getDay != null && perfectDay != null) {
                // 绘制日历中的线条
                for (int i = 0; i < dayCount; i++) {
                    // Grid position of day i+1, with the first row shifted by firstWeekday-1
                    // blanks. Example: with firstWeekday 4, day 5 (i = 4) lands in row 1, column
                    // 0.
                    int row = (firstWeekday + i - 1) / 7;
                    int col = (i + firstWeekday - 1) % 7;
                    float x1, y1, x2, y2;
                    // x2,y2 is the cell centre in pixels: the padding, plus the whole cells and
                    // gaps before this column or row, plus half a cell.
                    x2 = paddingLeft + DensityUtils.dpToPx(context, cellSize) * col + col * columnSpacing + DensityUtils.dpToPx(context,cellSize)/2;
                    y2 = paddingTop + row * DensityUtils.dpToPx(context,cellSize) + row * DensityUtils.dpToPx(context,rowSpacing)  + DensityUtils.dpToPx(context,cellSize)/2;
                    // Start and end on the same date: only that day's cell gets a dot, and only
                    // when its month equals the shown month. The year is not compared with the
                    // view's year.
                    if (getDay.getDay() == perfectDay.getDay() && getDay.getMonth() == perfectDay.getMonth() && getDay.getYear() == perfectDay.getYear()) {
                        if ((i+1) == getDay.getDay() && month == getDay.getMonth()) { // 同一天的情况
                            canvas.drawLine(x2, y2, x2, y2, linePaint);
                            drawnFlags.set(i,1);
                        }
                    }else {  // 不是同一天的情况
                        // 不同天的情况，跨月的话， + 和 - 部分处理
                        if ((getDay.getMonth() == perfectDay.getMonth()) && getDay.getMonth() == month) {  //同个月的情况
                            // Both ends in the shown month: each day from start to end extends the
                            // bar. Only months are compared, so a pair with neither end in the
                            // shown month matches none of these branches and draws nothing.
                            if((i+1) >= getDay.getDay() && (i+1) <= perfectDay.getDay()) {
                                // The first in-range day opens the segment at its own cell centre.
                                if (startX == 0 && startY == 0) {
                                    x1 = x2;
                                    y1 = y2;
                                    x = x1;
                                    startX = x1;
                                    y = y1;
                                    startY = y1;
                                    drawnFlags.set(i,1);
                                }
                                // 不在同一行的情况
                                if (y > 0  && y != y2){
                                    // Row change: in this branch the previous row's bar already
                                    // reaches its last day, so only a dot is drawn and the segment
                                    // restarts here. Example: a range from 5 to 12 with
                                    // firstWeekday 4 covers days 5 to 11 along row 1, then day 12
                                    // starts row 2.
                                    drawnFlags.set(i,1);
                                    canvas.drawLine(x2, y2, x2, y2, linePaint);
                                    x = x2;
                                    y = y2;
                                    startX = x;
                                    startY = y;
                                }else { // 在同一行
                                    drawnFlags.set(i,1);
                                    // Same row: the line is redrawn from the row's first cell to
                                    // this one, so the bar grows by one cell per day.
                                    canvas.drawLine(startX, startY, x2, y2, linePaint);
                                    x = x2;
                                    y = y2;
                                }
                            }
                        }
                        else if (getDay.getMonth() == month) {  //月初的情况
                            // Start in the shown month, end in another: every day from the start
                            // day to the month's last day is covered.
                            if((i+1) >= getDay.getDay()) {
                                if (startX == 0 && startY == 0) {
                                    x1 = x2;
                                    y1 = y2;
                                    x = x1;
                                    startX = x1;
                                    y = y1;
                                    startY = y1;
                                    drawnFlags.set(i,1);
                                }
                                // 不在同一行的情况
                                if (y > 0 && y != y2){
                                    drawnFlags.set(i,1);
                                    // Closes the previous row by drawing up to its last cell (x,
                                    // y), then restarts the segment at the current cell.
                                    canvas.drawLine(startX, startY, x, y, linePaint);
                                    x = x2;
                                    y = y2;
                                    startX = x;
                                    startY = y;
                                }else { // 在同一行
                                    drawnFlags.set(i,1);
                                    canvas.drawLine(startX, startY, x2, y2, linePaint);
                                    x = x2;
                                    y = y2;
                                }
                                // Runs when dayCount from TimeUtils.daysInMonth equals
                                // DateUtils.daysInMonth, and draws the current start-to-cell line
                                // once more.
                                if (dayCount == DateUtils.daysInMonth(year,month)) {
                                    drawnFlags.set(i,1);
                                    canvas.drawLine(startX, startY, x2, y2, linePaint);
                                }
                            }

                        }else if (perfectDay.getMonth() == month) {  //月末的情况
                            // End in the shown month, start in another: days 1 through the end day
                            // are covered.
                            if((i+1) <= perfectDay.getDay()) {
                                if (startX == 0 && startY == 0) {
                                    x1 = x2;
                                    y1 = y2;
                                    x = x1;
                                    startX = x1;
                                    y = y1;
                                    startY = y1;
                                    drawnFlags.set(i,1);
                                }
                                // 不在同一行的情况
                                if (y > 0 && y != y2){
                                    drawnFlags.set(i,1);
                                    canvas.drawLine(startX, startY, x, y, linePaint);
                                    x = x2;
                                    y = y2;
                                    startX = x;
                                    startY = y;
                                }else { // 在同一行
                                    drawnFlags.set(i,1);
                                    canvas.drawLine(startX, startY, x2, y2, linePaint);
                                    x = x2;
                                    y = y2;
                                }
                                if (dayCount == DateUtils.daysInMonth(year,month)) {
                                    drawnFlags.set(i,1);
                                    canvas.drawLine(startX, startY, x2, y2, linePaint);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The second pass draws text after all the bars, so the numbers sit on top of them.
        for (int i = 0; i < dayCount; i++) {
            int row = (firstWeekday + i - 1) / 7;
            int col = (i + firstWeekday - 1) % 7;
            // x1,y1 is the cell's top-left corner: the same layout as the centres above, without
            // the half cell.
            float x1 = paddingLeft + DensityUtils.dpToPx(context, cellSize) * col + col * columnSpacing;
            float y1 = paddingTop + row * DensityUtils.dpToPx(context,cellSize) + row * DensityUtils.dpToPx(context,rowSpacing) ;
            // The caption is drawn once, at 17dp, centred over day 1's column with its baseline
            // 5dp above the first row. The size is set back to 15dp so the day numbers are not
            // affected.
            if (i == 0){
                textPaint.setTextSize(DensityUtils.dpToPx(context,17));
                textPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));

                String text = monthText; // 文本
                Rect bounds = new Rect(); // 存储绘制矩形的边界信息
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                int textWidth = bounds.width(); // 文本宽度
                float textX = x1 + DensityUtils.dpToPx(context,cellSize/2.0f) - textWidth / 2; // 计算文本X坐标
                float textY = y1 - DensityUtils.dpToPx(context, 5); // 计算文本Y坐标
                canvas.drawText(text,textX, textY, textPaint); // 绘制文本
                textPaint.setTextSize(DensityUtils.dpToPx(context,15));
            }

            int day = i + 1; // 日期数字
            // This colour only shows in the last branch below, when drawnFlags is empty; once any
            // pair has been processed, numbers are drawn with dayTextPaint instead.
            if(isMarked(day)){
                textPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_color));
            }else {
                textPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
            }

            // 日期数字
            String text = String.valueOf(day);
            Rect bounds = new Rect(); // 存储绘制矩形的边界信息
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width(); // 文本宽度
            int textHeight = bounds.height(); // 文本高度
            // Centres the text bounds in the cell; adding textHeight turns the top of the box into
            // the baseline that drawText expects.
            float textX = x1 + (DensityUtils.dpToPx(context , cellSize)-textWidth) / 2; // 计算文本X坐标
            float textY = y1 + (DensityUtils.dpToPx(context , cellSize)-textHeight) / 2 + textHeight; // 计算文本Y坐标

            // With flags present, covered days use theme_text_color6 and the other days use
            // theme_text_color.
            if (drawnFlags != null && drawnFlags.size() != 0) {
                if (drawnFlags.get(i) == 1) {
                    dayTextPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color6));
                    canvas.drawText(text, textX, textY, dayTextPaint);
                }else {
                    dayTextPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                    canvas.drawText(text, textX, textY, dayTextPaint); // 绘制数字
                }
            }else {
                canvas.drawText(text, textX, textY, textPaint); // 绘制数字
            }

        }

    }

    /**
     * Keeps the measured width and fixes the height for six rows, so every month has the same
     * size. The width left after seven cells is split into six equal gaps. Example at density 2
     * and 1080px width: height 6*60 + 5*32 + 50 + 50 = 620px; gaps (1080 - 60 - 420) / 6 = 100px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = 6 * DensityUtils.dpToPx(context, cellSize) + 5 * DensityUtils.dpToPx(context, rowSpacing) + paddingTop + paddingBottom;
        contentWidth = measuredWidth - paddingLeft - paddingRight;
        // A width below seven cells plus padding makes this negative, and the columns then
        // overlap.
        columnSpacing = (contentWidth - DensityUtils.dpToPx(context, cellSize) * 7) / (6);
        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
    }

    public interface OnDayClickListener {
    }

    /**
     * Types 1 to 5 pick the bar colour from the skin resources; any other value leaves linePaint's
     * colour unchanged. No redraw is requested, so the colour shows on the next draw.
     */
    public void setColor(int type) {
        switch (type) {
            case 1:
                linePaint.setColor(SkinCompatResources.getColor(context, R.color.femaleCare_red));
                break;
            case 2:
                linePaint.setColor(SkinCompatResources.getColor(context, R.color.femaleCare_pick));
                break;
            case 3:
                linePaint.setColor(SkinCompatResources.getColor(context, R.color.femaleCare_purple));
                break;
            case 4:
                linePaint.setColor(SkinCompatResources.getColor(context, R.color.femaleCare_pinkishPurple));
                break;
            case 5:
                linePaint.setColor(SkinCompatResources.getColor(context, R.color.femaleCare_green));
                break;
            default:
                break;
        }
    }

    /**
     * Stores the caller's list rather than a copy, drops the old coverage flags and requests a
     * redraw. The list must not be null, because onDraw calls size() on it.
     */
    public void setDate(List<DateEntity> date) {
        this.dateRange = date;
        drawnFlags.clear();
        invalidate();
    }

    /**
     * Stored as given; null is accepted and means nothing is marked. No redraw is requested.
     */
    public void setListDate(List<String> date) {
        this.markedDates = date;
    }

    /**
     * Takes effect on the next draw; no redraw is requested.
     */
    public void setMonthText(String monthText) {
        this.monthText = monthText;
    }

    public void setSelectDate(String selectDate) {
    }

    public void setOnCallBack(OnDayClickListener onCallBack) {
    }

    public void setPosition(int position) {
    }

    public FemaleCalendarNewView(Context context) {
        super(context);
        init(context);
    }

    public FemaleCalendarNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FemaleCalendarNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
