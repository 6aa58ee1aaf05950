/*
 * Draws one month as a seven-column grid that starts on Sunday, with a caption, thick round-capped
 * bars for date ranges given as start/end pairs, and a filled circle behind a selected day.
 * setYearMonth, setDate, setColor and the other setters supply the state that onDraw reads, and
 * onMeasure sizes the height to the rows this month needs. A tap on a cell stores its date as
 * selectedDate and redraws. onDraw then circles that day and reports it, with the stored position,
 * to the OnDayClickListener. Each draw rebuilds drawnFlags from the pairs and colours the numbers
 * from them.
 */
package com.dorlebex.hitfitpro.female.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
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

public class FemaleCalendarView extends View {

    public Paint textPaint;
    public Paint dayTextPaint;
    public Paint linePaint;

    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    /**
     * Year and 1-based month shown. setYearMonth sets both and redraws; onDraw draws nothing while
     * both are 0.
     */
    public int year;
    public int month;
    /**
     * getRow sets this. The initial -1 leaves the draw and touch loops empty until a month is
     * known.
     */
    public int dayCount = -1;
    public float measuredWidth;
    public float measuredHeight;
    /**
     * Calendar.DAY_OF_WEEK of day 1, with 1 for Sunday, so it equals the number of leading blanks
     * plus one.
     */
    public int firstWeekday;
    public int rowCount = 0;

    /**
     * Cell edge in dp, used for the layout, the bar width and the selection circle. The touch hit
     * box uses a literal 30dp instead.
     */
    public int cellSize = 30;
    public int rowSpacing = 16; // 垂直间距 dp
    public float columnSpacing;
    public float contentWidth;

    /**
     * Position of the last ACTION_DOWN in view pixels, tested against each cell's box in
     * onTouchEvent.
     */
    public float touchX, touchY; // 记录触摸点的位置

    public String monthText = "";

    public Context context;

    public List<String> markedDates = new ArrayList<>(); // Marked dates

    public void setOnCallBack(OnDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Notified from onDraw, not from the touch itself, whenever the selected day is drawn; it may
     * be null.
     */
    public OnDayClickListener listener;

    /**
     * Passed back unchanged as the last argument of onDayClick; the view does nothing else with
     * it.
     */
    public int position = 0;

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Read in consecutive start/end pairs. A trailing unpaired entry is ignored, and a pair with a
     * null member adds flags but draws nothing.
     */
    public List<DateEntity> dateRange = new ArrayList<>();

    /**
     * Fills dayCount and firstWeekday and returns the blank cells plus the days, divided by 7 and
     * rounded up. Example: 30 days starting on Saturday (firstWeekday 7) need 36 cells; 36/7 is 5
     * with remainder 1, so 6 rows.
     */
    private int getRow(){
        // 初始化Calendar对象
        Calendar calendar = Calendar.getInstance();
        // 设置年份、月份和日期为1号
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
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
     * Rounds dp times density to the nearest pixel and is used for the bar stroke width. It needs
     * this.context, which init sets before calling it.
     */
    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * True when markedDates holds this day's year-MM-dd key; a null list means no day is marked.
     */
    public final boolean isMarked(int day){
        String date = year + "-" + TimeUtils.padTwoDigits(month) + "-" + TimeUtils.padTwoDigits(day) ;
        if (markedDates != null && markedDates.contains(date)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Shared by all constructors: it sets 15dp side padding, 25dp top and bottom padding, two text
     * paints at 15dp and a bar paint one cell wide.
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
        // Round caps on a stroke one cell wide give rounded bars and let a zero-length line paint
        // a dot the size of one cell.
        linePaint.setStrokeWidth(dpToPx(cellSize));
    }

    /**
     * year-MM-dd key of the chosen day, set by a tap or by setSelectDate. A key for another month
     * matches no cell, so nothing is circled.
     */
    public String selectedDate;
    /**
     * Uses the same key format that isMarked builds; a null selection matches no day.
     */
    public final boolean isSelected(int day){
        String date = year + "-" + TimeUtils.padTwoDigits(month) + "-" + TimeUtils.padTwoDigits(day) ;
        if (selectedDate != null && selectedDate.equals(date)){
            return true;
        }
        return false;
    }

    /**
     * Changes the month and requests a redraw but not a new layout, so the height from the last
     * measure pass stays until the next one.
     */
    public void setYearMonth(int year, int month){
        this.year = year;
        this.month = month;
        invalidate();
    }

    /**
     * Per-day coverage rebuilt in onDraw: the index is day-1, and the value is 1 when any pair's
     * bar covers that day.
     */
    public List<Integer> drawnFlags = new ArrayList<>();
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (year == 0 && month == 0) {
            return; // 数据未准备好，不执行绘制
        }

        rowCount = getRow();
        // Cleared on every draw so the flags always match the current pairs and month; each pair
        // then appends dayCount zeros.
        drawnFlags.clear();
        LogHelper.logLevel3("CalendarView", "onDraw: " + year + " " + month + " "+ dayCount + " " + firstWeekday + " " + rowCount);

        // 遍历绘制线条
        int LineCount = dateRange.size()/2;
        // Reset for each pair. A start of 0,0 means no open segment, which works because padding
        // keeps every cell centre positive.
        float startX = 0, startY = 0, x = 0, y = 0;
        // All pairs write into the first dayCount flags, so the coverage is the union of all
        // ranges.
        for (int dateIndex = 0; dateIndex < LineCount; dateIndex++) {

            DateEntity getDay = dateRange.get(2*dateIndex);
            DateEntity perfectDay = dateRange.get(2*dateIndex + 1);
            startX = 0; startY = 0; x = 0; y = 0;

            for (int d = 0; d < dayCount; d++) {
                drawnFlags.add(0);
            }
            if (getDay != null && perfectDay != null) {
                // 绘制日历中的线条
                for (int i = 0; i < dayCount; i++) {
                    // Example with firstWeekday 7 (Saturday): day 1 is row 0, column 6, and day 2
                    // wraps to row 1, column 0.
                    int row = (firstWeekday + i - 1) / 7;
                    int col = (i + firstWeekday - 1) % 7;
                    float x1, y1, x2, y2;
                    // Cell centre in pixels: the padding, plus the whole cells and gaps before
                    // this column or row, plus half a cell.
                    x2 = paddingLeft + DensityUtils.dpToPx(context, cellSize) * col + col * columnSpacing + DensityUtils.dpToPx(context,cellSize)/2;
                    y2 = paddingTop + row * DensityUtils.dpToPx(context,cellSize) + row * DensityUtils.dpToPx(context,rowSpacing)  + DensityUtils.dpToPx(context,cellSize)/2;
                    // Start equals end: only the cell of that day gets a dot, and only when its
                    // month matches the shown month; the year is not checked against the view's
                    // year.
                    if (getDay.getDay() == perfectDay.getDay() && getDay.getMonth() == perfectDay.getMonth() && getDay.getYear() == perfectDay.getYear()) {
                        if ((i+1) == getDay.getDay() && month == getDay.getMonth()) { // 同一天的情况
                            canvas.drawLine(x2, y2, x2, y2, linePaint);
                            drawnFlags.set(i,1);

                        }
                    }else {  // 不是同一天的情况
                        // 不同天的情况，跨月的话， + 和 - 部分处理
                        if ((getDay.getMonth() == perfectDay.getMonth()) && getDay.getMonth() == month) {  //同个月的情况
                            // Both ends in the shown month: the bar covers start to end. Only
                            // months are compared, so a pair with neither end in this month draws
                            // nothing.
                            if((i+1) >= getDay.getDay() && (i+1) <= perfectDay.getDay()) {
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
                                    // Row change in this branch: the previous row's bar already
                                    // ends at its last day, so a dot is drawn here and the segment
                                    // restarts at this cell.
                                    drawnFlags.set(i,1);
                                    canvas.drawLine(x2, y2, x2, y2, linePaint);
                                    x = x2;
                                    y = y2;
                                    startX = x;
                                    startY = y;
                                }else { // 在同一行
                                    drawnFlags.set(i,1);
                                    // Same row: the line is redrawn from the row's first covered
                                    // cell to the current one, growing one cell per day.
                                    canvas.drawLine(startX, startY, x2, y2, linePaint);
                                    x = x2;
                                    y = y2;
                                }
                            }
                        }
                        else if (getDay.getMonth() == month) {  //月初的情况
                            // Start in the shown month, end in a later one: the start day through
                            // the last day of the month is covered.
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
                                    // Before restarting on the new row, the previous row's bar is
                                    // drawn up to its last cell (x, y).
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
                                // When the two daysInMonth helpers agree, the start-to-current
                                // line is drawn once more.
                                if (dayCount == DateUtils.daysInMonth(year,month)) {
                                    drawnFlags.set(i,1);
                                    canvas.drawLine(startX, startY, x2, y2, linePaint);
                                }
                            }

                        }else if (perfectDay.getMonth() == month) {  //月末的情况
                            // End in the shown month, start in another: day 1 through the end day
                            // is covered.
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

        // The text pass runs after all bars, so the numbers are painted over them.
        for (int i = 0; i < dayCount; i++) {
            int row = (firstWeekday + i - 1) / 7;
            int col = (i + firstWeekday - 1) % 7;
                float x1 = paddingLeft + DensityUtils.dpToPx(context, cellSize) * col + col * columnSpacing;
                float y1 = paddingTop + row * DensityUtils.dpToPx(context,cellSize) + row * DensityUtils.dpToPx(context,rowSpacing) ;
                // The caption is drawn once, at 17dp, centred over day 1's column with its
                // baseline 5dp above the first row; the size then returns to 15dp for the numbers.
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
                // Selected day: a filled circle one cell wide is drawn behind the number with
                // textPaint's current colour. That colour is theme_text_color for day 1 and
                // otherwise the colour left over from the previous day.
                if(isSelected(day)) { // 选中的日期，绘制圆圈
                    float circleX = x1 + DensityUtils.dpToPx(context, cellSize / 2.0f); // 圆心X坐标
                    float circleY = y1 + DensityUtils.dpToPx(context, cellSize / 2.0f); // 圆心Y坐标
                    float circleRadius = DensityUtils.dpToPx(context, cellSize / 2); // 圆圈半径
                    canvas.drawCircle(circleX, circleY, circleRadius, textPaint); // 绘制圆圈
                    textPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color6));
                    // Fires on every draw in which the selected key matches a day of the shown
                    // year and month, so redraws from a tap, setYearMonth or setDate all report
                    // the selection again.
                    if (listener != null)
                        listener.onDayClick(year,month,day,position);
                }else {  // 其余日期
                    if(isMarked(day)){
                        textPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_color));
                    }else {
                        textPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                    }
                }

                // 日期数字
                String text = String.valueOf(day);
                Rect bounds = new Rect(); // 存储绘制矩形的边界信息
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                int textWidth = bounds.width(); // 文本宽度
                int textHeight = bounds.height(); // 文本高度
                // Centres the number's text bounds inside the cell; adding textHeight moves the
                // top of the box to the baseline drawText uses.
                float textX = x1 + (DensityUtils.dpToPx(context , cellSize)-textWidth) / 2; // 计算文本X坐标
                float textY = y1 + (DensityUtils.dpToPx(context , cellSize)-textHeight) / 2 + textHeight; // 计算文本Y坐标

                // Once any pair has been processed, numbers use dayTextPaint, so the selected and
                // marked colours set on textPaint show only when there are no pairs.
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

    };

    /**
     * Height follows the rows this month needs: that many cells, one gap fewer than the rows, and
     * both paddings. Example at density 2 for a 5-row month: 300 + 128 + 100 = 528px. The seven
     * columns share the leftover width in six equal gaps.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        rowCount = getRow();
        measuredHeight = rowCount * DensityUtils.dpToPx(context, cellSize) + (rowCount-1) * DensityUtils.dpToPx(context, rowSpacing) + paddingTop + paddingBottom;
        contentWidth = measuredWidth - paddingLeft - paddingRight;
        columnSpacing = (contentWidth - DensityUtils.dpToPx(context, cellSize) * 7) / (6);
        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
    }

    /**
     * Only ACTION_DOWN is handled. The day whose 30dp box contains the touch becomes selectedDate,
     * and the view redraws even when no cell was hit, which keeps the previous selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
            // 判断点击的是某一天
            for (int i = 0; i < dayCount; i++) {
                int row = (firstWeekday + i - 1) / 7;
                int col = (i + firstWeekday - 1) % 7;
                float x1 = paddingLeft + DensityUtils.dpToPx(context, cellSize) * col + col * columnSpacing;
                float y1 = paddingTop + row * DensityUtils.dpToPx(context, cellSize) + row * DensityUtils.dpToPx(context, rowSpacing);
                // The box starts at the cell's top-left corner, the same origin onDraw uses, so
                // touches in the gaps between cells match no day.
                if (touchY >= y1 && touchY < y1 + DensityUtils.dpToPx(context, 30) && touchX >= x1 && touchX < x1 + DensityUtils.dpToPx(context, 30)) {
                    selectedDate = year + "-" + TimeUtils.padTwoDigits(month) + "-" + TimeUtils.padTwoDigits(i+1);
                }
            }
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Receives the selected day's year, 1-based month and day of month, plus the value set through
     * setPosition.
     */
    public interface OnDayClickListener {
        void onDayClick(int year, int month, int day, int position);
    }

    /**
     * Types 1 to 5 select a bar colour from the skin resources; other values leave the colour as
     * it was. No redraw is requested.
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
     * Stores the caller's list rather than a copy and redraws. drawnFlags is not touched here
     * because onDraw clears it itself. The list must not be null, as onDraw calls size() on it.
     */
    public void setDate(List<DateEntity> date) {
        this.dateRange = date;
        invalidate();
    }

    /**
     * Stored as given; null means nothing is marked. It applies on the next draw.
     */
    public void setListDate(List<String> date) {
        this.markedDates = date;
    }

    /**
     * Used on the next draw; no redraw is requested here.
     */
    public void setMonthText(String monthText) {
        this.monthText = monthText;
    }

    /**
     * Sets the selection without a redraw; the circle and the onDayClick report follow on the next
     * draw.
     */
    public void setSelectDate(String selectDate) {
        this.selectedDate = selectDate;
    }

    public FemaleCalendarView(Context context) {
        super(context);
        init(context);
    }

    public FemaleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FemaleCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
