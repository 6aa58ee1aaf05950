/*
 * Draws a run of whole weeks as a seven-column grid of day numbers and paints colored round-capped
 * strokes over date ranges. setDateRange must be called first: it fills the per-cell day list, the
 * cell count and the mark row count that onMeasure uses for height. setDate then takes flat
 * start/end pairs, picks a vertical offset to bring the marked weeks into view, and asks for
 * layout and redraw. onDraw works in two passes: it strokes the marks while flagging the cells
 * they cover, then draws day numbers, white on flagged cells and theme-colored elsewhere, plus
 * month labels.
 */
package com.dorlebex.hitfitpro.female.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;

import app.calendar.date.DateEntity;
import app.calendar.util.DateUtils;
import app.log.upload.LogHelper;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class FemaleCalendarActivityView extends View {
    // 画布宽度
    public float measuredWidth;
    // 画布高度
    public float measuredHeight;
    // 上下左右的间距
    public float paddingLeft;
    public float paddingRight;
    public float paddingTop;
    public float paddingBottom;
    // 每个单元格之间的间距
    public float cellGap;
    // 表格区域的宽度
    public float gridWidth;
    // 每个单元格的宽度
    public int cellSize = 30;
    // 月历上的日期文字
    public Paint monthPaint;
    public Paint textPaint;
    public Paint markPaint;
    // 画布上下文
    public Context context;
    public int year;
    public int month;
    public int dayCount = -1;
    public int totalDays = -1;
    /**
     * Column shift for cell 0; with the value 1, cell i lands in column i % 7 and row i / 7, so
     * the Sunday-aligned day list fills columns Sunday through Saturday.
     */
    public int firstWeekdayOffset = 1;
    /**
     * Pixels by which every drawn cell is moved upward, set by setDate in multiples of one 46 dp
     * row.
     */
    public float markOffset;
    /**
     * dayCount and totalDays stay at -1 until setDateRange runs, so the drawing loops do nothing
     * before then.
     */
    public int rangeDays = 0;
    /**
     * Vertical gap between rows, in dp.
     */
    public int rowGap = 16;
    public List<String> listDate;
    /**
     * Flat list of range pairs: index 2k is a start date and 2k+1 its end; onDraw ignores a
     * trailing unpaired entry.
     */
    public List<DateEntity> dates = new ArrayList<>();
    /**
     * One flag per grid cell, 1 when a mark covers it; the text pass reads it to choose the
     * day-number color.
     */
    public List<Integer> markedCells = new ArrayList<>();
    /**
     * One entry per grid cell, in order, always a whole number of weeks once setDateRange has run.
     */
    public List<DateEntity> days = new ArrayList<>();
    public String monthText="";

    /**
     * Week rows in the mark range. setDateRange stores weeks * 7 + 6 in totalDays, so the division
     * returns the week count; for a single Sunday-to-Saturday week that is 13 / 7 = 1.
     */
    private int getRow() {
        return totalDays / 7;
    }

    /**
     * Rounds to the nearest pixel; with density 2.0, 30 dp gives (int) (60.5) = 60 px.
     */
    public int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Requires setDateRange to have filled days and a non-empty mDates; both get(0) calls fail
     * otherwise. Only the first date is used to choose the offset.
     */
    public void setDate(List<DateEntity> mDates) {
        this.dates = mDates;
        markedCells.clear();
        DateEntity date = mDates.get(0);
        DateEntity startDay = days.get(0);
        Calendar calendarD = Calendar.getInstance();
        calendarD.set(startDay.getYear(), startDay.getMonth() - 1, startDay.getDay());
        Calendar calendarB = Calendar.getInstance();
        calendarB.set(date.getYear(), date.getMonth() - 1, date.getDay());
        int weekdayB = calendarB.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday; other days are moved back by their own weekday number
        // before the day count is taken.
        if (weekdayB != 1) {
            calendarB.add(Calendar.DAY_OF_MONTH, -weekdayB);
        }
        // Whole days from the first grid cell to the adjusted date, plus one.
        int days2 = (int) ((calendarB.getTime().getTime() - calendarD.getTime().getTime()) / (1000 * 60 * 60 * 24)) + 1;
        // At least five rows are always shown, matching the height onMeasure reserves.
        int row = 5;
        if (getRow() >= 5) {
            row = getRow();
        }
        // If fewer than a screen of cells remains after the target, the offset is clamped so the
        // last rows fill the view. Example: 70 cells, row = 5, days2 = 50 gives 20 < 35, so the
        // offset is (10 - 5) * 46 dp; with days2 = 15 it is 15 / 7 = 2 rows, or 92 dp. 46 dp is
        // one cell plus one row gap.
        if (days.size() - days2 < row * 7) {
            markOffset = (days.size() / 7 - row) * DensityUtils.dp2px(context, 46);
        } else {
            markOffset = (days2 / 7) * DensityUtils.dp2px(context, 46);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Maps codes 1 to 5 to mark colors; any other code leaves the previous color in place.
     */
    public void setColor(int color) {
        switch (color) {
            case 1:
                markPaint.setColor(SkinCompatResources.getColor(context,R.color.femaleCare_red));
                break;
            case 2:
                markPaint.setColor(SkinCompatResources.getColor(context,R.color.femaleCare_pick));
                break;
            case 3:
                markPaint.setColor(SkinCompatResources.getColor(context,R.color.femaleCare_purple));
                break;
            case 4:
                markPaint.setColor(SkinCompatResources.getColor(context,R.color.femaleCare_pinkishPurple));
                break;
            case 5:
                markPaint.setColor(SkinCompatResources.getColor(context,R.color.femaleCare_green));
                break;
        }
    }

    public final void init(Context context) {
        // 初始化画布上下文
        this.context = context;
        // 初始化padding值
        paddingLeft = DensityUtils.dp2px(context, 15);
        paddingRight = DensityUtils.dp2px(context, 15);
        paddingTop = DensityUtils.dp2px(context, 25);
        paddingBottom = DensityUtils.dp2px(context, 25);
        monthPaint = new Paint();
        monthPaint.setAntiAlias(true);
        monthPaint.setTextSize(DensityUtils.dp2px(context, 15));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dp2px(context, 15));
        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        // A round cap with a stroke as wide as a cell means a zero-length line draws a filled
        // circle the size of a cell, and a horizontal line draws a capsule spanning several cells.
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeWidth(dpToPx(cellSize));
    }

    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    /**
     * Builds the grid from start to end widened to whole weeks, and sizes the mark area from
     * markStart to markEnd widened the same way. Fresh startDay and endDay objects are what let
     * onDraw get past its null check.
     */
    public void setDateRange(DateEntity start, DateEntity end, DateEntity markStart, DateEntity markEnd) {
        startDay = new DateEntity();
        endDay = new DateEntity();
        if (days != null) {
            days.clear();
        }
        // 起止日期扩展到整周(周日至周六)
        Calendar calendarA = Calendar.getInstance();
        calendarA.set(start.getYear(), start.getMonth() - 1, start.getDay());
        int weekdayA = calendarA.get(Calendar.DAY_OF_WEEK);
        // Moves back to Sunday: a Wednesday (4) goes back 3 days.
        if (weekdayA != 1) {
            calendarA.add(Calendar.DAY_OF_MONTH, -weekdayA + 1);
        }
        Calendar calendarC = Calendar.getInstance();
        calendarC.set(end.getYear(), end.getMonth() - 1, end.getDay());
        int weekdayC = calendarC.get(Calendar.DAY_OF_WEEK);
        // Moves forward to Saturday (7): a Thursday (5) goes ahead 2 days.
        if (weekdayC != 7) {
            calendarC.add(Calendar.DAY_OF_MONTH, 7 - weekdayC);
        }
        // This local int shadows the days field, so the list below is reached through this.days.
        int days = (int) ((calendarC.getTime().getTime() - calendarA.getTime().getTime()) / (1000 * 60 * 60 * 24)) + 1;
        startDay.setYear(calendarA.get(Calendar.YEAR));
        startDay.setMonth(calendarA.get(Calendar.MONTH) + 1);
        startDay.setDay(calendarA.get(Calendar.DAY_OF_MONTH));
        endDay.setYear(calendarC.get(Calendar.YEAR));
        endDay.setMonth(calendarC.get(Calendar.MONTH) + 1);
        endDay.setDay(calendarC.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < days; i++) {
            // The first pass keeps the Sunday itself; each later pass advances one day.
            if (i != 0) {
                calendarA.add(Calendar.DATE, 1);
            }
            DateEntity date1 = new DateEntity();
            date1.setYear(calendarA.get(Calendar.YEAR));
            date1.setMonth(calendarA.get(Calendar.MONTH) + 1);
            date1.setDay(calendarA.get(Calendar.DAY_OF_MONTH));
            this.days.add(date1);
        }
        rangeDays = days;
        // calendarA now sits on the last grid day, so year and month describe the end of the grid,
        // and month here is the 0-based Calendar value while DateEntity months are 1-based.
        this.year = calendarA.get(Calendar.YEAR);
        this.month = calendarA.get(Calendar.MONTH);
        this.dayCount = days;
        markedCells.clear();
        Calendar calendarB = Calendar.getInstance();
        calendarB.set(markStart.getYear(), markStart.getMonth() - 1, markStart.getDay());
        int weekdayB = calendarB.get(Calendar.DAY_OF_WEEK);
        if (weekdayB != 1) {
            calendarB.add(Calendar.DAY_OF_MONTH, -weekdayB + 1);
        }
        Calendar calendarD = Calendar.getInstance();
        calendarD.set(markEnd.getYear(), markEnd.getMonth() - 1, markEnd.getDay());
        int weekdayD = calendarD.get(Calendar.DAY_OF_WEEK);
        if (weekdayD != 7) {
            calendarD.add(Calendar.DAY_OF_MONTH, 7 - weekdayD);
        }
        // Adds 7 rather than 1, giving weeks * 7 + 6; getRow divides this by 7 to get the week
        // count.
        totalDays = (int) ((calendarD.getTime().getTime() - calendarB.getTime().getTime()) / (1000 * 60 * 60 * 24)) + 7;
        requestLayout();
        invalidate();
    }

    public DateEntity startDay;
    public DateEntity endDay;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a year/month or date range has been set.
        if (year == 0 && month == 0) {
            return;
        }
        if (startDay == null || endDay == null) {
            return;
        }
        LogHelper.logLevel3("CalendarView", "onDraw: " + year + " " + month + " " + dayCount + " " + firstWeekdayOffset + " " + rangeDays);
        // startX, startY and endY carry the current stroke's start and row across cells; startX
        // and startY both 0 means no stroke has begun, and they are not reset between pairs.
        int size = dates.size() / 2;
        float startX = 0;
        float startY = 0;
        float endY = 0;
        for (int j = 0; j < size; j++) {
            DateEntity start = dates.get(j * 2);
            DateEntity end = dates.get(j * 2 + 1);

            // Each pair appends dayCount zeros; set(i, 1) only ever touches the first dayCount
            // entries.
            for (int i = 0; i < dayCount; i++) {
                markedCells.add(0);
            }
            if (start == null || end == null) {
                continue;
            }
            for (int i = 0; i < dayCount; i++) {
                int column = (firstWeekdayOffset + i - 1) % 7;
                int row = (firstWeekdayOffset + i - 1) / 7;
                float cellCenterX = paddingLeft + DensityUtils.dp2px(context, cellSize) * column + column * cellGap + DensityUtils.dp2px(context, cellSize) / 2;
                float cellCenterY = paddingTop + DensityUtils.dp2px(context, cellSize) * row + row * DensityUtils.dp2px(context, rowGap) + DensityUtils.dp2px(context, cellSize) / 2;
                int dayNumber = days.get(i).getDay();
                // A one-day range draws a single dot on the cell whose day and month match, then
                // skips the range logic for every cell.
                if (start.getDay() == end.getDay() && start.getMonth() == end.getMonth() && start.getYear() == end.getYear()) {
                    if (dayNumber == start.getDay() && days.get(i).getMonth() == start.getMonth()) {
                        // 绘制圆圈背景
                        canvas.drawLine(cellCenterX, cellCenterY - markOffset, cellCenterX, cellCenterY - markOffset, markPaint);
                        markedCells.set(i, 1);
                    }
                    continue;
                }
                // Start and end in the same month: only cells of that month between the two day
                // numbers are stroked.
                if(start.getMonth() == end.getMonth() && start.getMonth() == days.get(i).getMonth()){
                    if (dayNumber < start.getDay() || dayNumber > end.getDay()) {
                        continue;
                    }
                    // The first covered cell gets a dot and becomes the stroke start.
                    if (startX == 0 && startY == 0) {
                        markedCells.set(i, 1);
                        endY = cellCenterY - markOffset;
                        canvas.drawLine(cellCenterX, endY, cellCenterX, endY, markPaint);
                        startX = cellCenterX;
                    }
                    // A cell on a different row from the last one starts a new stroke with its own
                    // dot, since a line cannot wrap between rows.
                    if(endY>0 && endY!=cellCenterY-markOffset){
                        markedCells.set(i, 1);
                        startY =cellCenterY - markOffset;
                        canvas.drawLine(cellCenterX, startY, cellCenterX, startY, markPaint);
                        endY = startY;
                        startX=cellCenterX;
                        continue;
                    }
                    markedCells.set(i, 1);
                    startY =cellCenterY - markOffset;
                    // On the same row the stroke is redrawn from its start to this cell, so
                    // neighboring days merge into one capsule.
                    canvas.drawLine(startX, startY, cellCenterX, startY, markPaint);
                    endY = startY;
                    continue;
                }

                // A range crossing a month boundary: cells in the start month are covered from the
                // start day onward.
                if (start.getMonth() == days.get(i).getMonth() && end.getMonth() != days.get(i).getMonth()) {
                    if (dayNumber >= start.getDay()) {
                        if (startX == 0 && startY == 0) {
                            markedCells.set(i, 1);
                            endY = cellCenterY - markOffset;
                            canvas.drawLine(cellCenterX, cellCenterY - markOffset, cellCenterX, endY, markPaint);
                            startX = cellCenterX;
                        }
                        if (endY > 0 && endY != cellCenterY - markOffset) {
                            markedCells.set(i, 1);
                            startX = cellCenterX;
                            startY = cellCenterY - markOffset;
                            endY = cellCenterY - markOffset;
                            canvas.drawLine(startX, startY, startX, endY, markPaint);
                        } else {
                            markedCells.set(i, 1);
                            startY = cellCenterY - markOffset;
                            canvas.drawLine(startX, startY, cellCenterX, startY, markPaint);
                            endY = startY;
                        }
                        // When the grid has exactly as many cells as DateUtils.daysInMonth reports
                        // for year and month, the stroke is drawn once more up to this cell.
                        if (dayCount == DateUtils.daysInMonth(year, month)) {
                            markedCells.set(i, 1);
                            startY = cellCenterY - markOffset;
                            canvas.drawLine(startX, startY, cellCenterX, startY, markPaint);
                            endY = startY;
                        }
                    }
                    continue;
                }
                    // Cells in the end month are covered up to and including the end day.
                    if (end.getMonth() == days.get(i).getMonth()) {
                        if (dayNumber <= end.getDay()) {
                            if (startX == 0 && startY == 0) {
                                markedCells.set(i, 1);
                                endY = cellCenterY - markOffset;
                                canvas.drawLine(cellCenterX, cellCenterY - markOffset, cellCenterX, endY, markPaint);
                                startX = cellCenterX;
                            }
                            if (endY > 0 && endY != cellCenterY - markOffset) {
                                markedCells.set(i, 1);
                                startX = cellCenterX;
                                startY = cellCenterY - markOffset;
                                endY = cellCenterY - markOffset;
                                canvas.drawLine(startX, startY, startX, endY, markPaint);
                            } else {
                                markedCells.set(i, 1);
                                startY = cellCenterY - markOffset;
                                canvas.drawLine(startX, startY, cellCenterX, startY, markPaint);
                                endY = startY;
                            }
                            if (dayCount == DateUtils.daysInMonth(year, month)) {
                                markedCells.set(i, 1);
                                startY = cellCenterY - markOffset;
                                canvas.drawLine(startX, startY, cellCenterX, startY, markPaint);
                                endY = startY;
                            }
                        }
                        continue;
                    }

            }
        }
        // Second pass: text is drawn after the marks so day numbers sit on top of them.
        for (int i = 0; i < dayCount; i++) {
            int column = (firstWeekdayOffset + i - 1) % 7;
            int row = (firstWeekdayOffset + i - 1) / 7;
            float x = paddingLeft + DensityUtils.dp2px(context, cellSize) * column + column * cellGap;
            // Top-left corner of the cell, moved up by markOffset like the marks.
            float y = paddingTop + DensityUtils.dp2px(context, cellSize) * row + row * DensityUtils.dp2px(context, rowGap) - markOffset;
            // The monthText caption is centered over the first cell, 9 dp above its top.
            if(i==0){
                monthPaint.setTextSize(DensityUtils.dp2px(context, 15));
                monthPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                String sText = monthText;
                Rect sRect = new Rect();
                monthPaint.getTextBounds(sText, 0, sText.length(), sRect);
                float sdX = x + DensityUtils.dp2px(context, cellSize/2f) - sRect.width() / 2;
                float sdY = y - DensityUtils.dp2px(context, 9);

                canvas.drawText(sText, sdX, sdY, monthPaint);
                monthPaint.setTextSize(DensityUtils.dp2px(context, 15));
            }

            monthPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
            String day = String.valueOf(days.get(i).getDay());
            Rect bounds = new Rect();
            monthPaint.getTextBounds(day, 0, day.length(), bounds);
            // Centers the digits in the cell; the baseline is the top margin plus the text height,
            // because drawText positions text by its baseline.
            float dayX = x + (DensityUtils.dp2px(context, cellSize) - bounds.width()) / 2;
            float dayY = y + (DensityUtils.dp2px(context, cellSize) - bounds.height()) / 2 + bounds.height();
            // Baseline for the month name, placed above the cell top so it does not overlap the
            // day number.
            float monthY = y - (DensityUtils.dp2px(context, cellSize) - bounds.height()) / 2 + bounds.height() - DensityUtils.dp2px(context, 5);
            // 如果是1号则绘制月份文字
            if (days.get(i).getDay() == 1) {
                monthPaint.setTextSize(DensityUtils.dp2px(context, 14));
                String[] strings= HitFitApplication.getInstance().getResources().getStringArray(R.array.yuefen);
                textPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                // The label comes from the yuefen array indexed by the 1-based month minus one, so
                // the array must hold twelve entries.
                canvas.drawText(strings[days.get(i).getMonth()-1], dayX, monthY, textPaint);
            }
            monthPaint.setTextSize(DensityUtils.dp2px(context, 15));
            // With no marks recorded, every day number uses the theme color; a covered cell gets
            // white text so it stays readable on the colored stroke.
            if (markedCells == null || markedCells.size() == 0) {
                canvas.drawText(day, dayX, dayY, monthPaint);
            } else if (markedCells.get(i) == 1) {
                textPaint.setColor(SkinCompatResources.getColor(context, R.color.common_text_color_white));
                canvas.drawText(day, dayX, dayY, textPaint);
            } else {
                textPaint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                canvas.drawText(day, dayX, dayY, textPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // Height fits at least five rows: with 5 rows it is 25 + 25 + 5 * 30 + 4 * 16 = 264 dp.
        measuredHeight = paddingTop + paddingBottom +
                DensityUtils.dp2px(context, cellSize) * (getRow() >= 5 ? getRow() : 5) +
                DensityUtils.dp2px(context, rowGap) * ((getRow() >= 5 ? getRow() : 5) - 1);
        gridWidth = measuredWidth - paddingLeft - paddingRight;
        // Spreads the width left after seven cells over the six gaps between them; a 330 dp grid
        // gives (330 - 210) / 6 = 20 dp. A grid narrower than seven cells makes the gap negative.
        cellGap = ((gridWidth - DensityUtils.dp2px(context, cellSize) * 7) / 6);
        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
    }
    public void setListDate(List<String> dates){
        this.listDate=dates;
    }

    public void setSelectDate(String date) {
    }

    public void setOnCallBack(OnCallBack mOnCallBack) {
    }

    public interface OnCallBack {
    }
    public void setPosition(int position) {
    }

    /**
     * Caption drawn above the first cell on the next redraw; it starts as an empty string.
     */
    public void setMonthText(String text) {
        this.monthText=text;
    }

    /**
     * Every constructor runs init so the paints and padding exist before the first measure or
     * draw.
     */
    public FemaleCalendarActivityView(Context context) {
        super(context);
        init(context);
    }

    public FemaleCalendarActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FemaleCalendarActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
