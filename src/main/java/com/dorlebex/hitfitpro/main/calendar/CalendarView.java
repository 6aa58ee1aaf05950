/*
 * Draws one month as a seven-column grid of day numbers with the month name above the first day,
 * and reports taps on days that are not in the future. Callers set year and month through
 * setYearMonth and supply the selected date, marked dates, month label and list position. getRow
 * derives the day count, first weekday and row count; onMeasure turns them into the view height
 * and column spacing, and onDraw and onTouchEvent both place day i at cell firstDayOfWeek + i - 1,
 * which keeps drawing and hit testing aligned.
 */
package com.dorlebex.hitfitpro.main.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;
import app.util.DensityUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CalendarView extends View {
    public Context context;
    public Paint paint;
    public int year;
    public int month;
    /**
     * Filled by getRow; -1 until then, so a tap before the first measure or draw matches no day.
     */
    public int daysInMonth = -1;
    /**
     * Calendar.DAY_OF_WEEK of the first of the month, 1 for Sunday to 7 for Saturday, which puts
     * Sunday in column 0.
     */
    public int firstDayOfWeek;
    public int rowCount = 0;
    public float marginLeft; //左边留边
    public float marginRight; //右边留边
    public float marginTop; //上边留边
    public float marginBottom;//底部留边
    public float viewWidth;
    public float viewHeight;
    public float gridWidth; //正方形的聊表长度
    /**
     * Computed in onMeasure so seven cells and six gaps exactly fill gridWidth.
     */
    public float cellGapX; //列间距
    /**
     * Cell side and row gap are in dp and converted with dp2px wherever they are used.
     */
    public int cellSize = 30;
    public int rowGap = 16;//行间距

    // 定义触摸相关变量
    public float touchDownX;
    public float touchDownY;
    public float touchUpX;
    public float touchUpY;
    /**
     * Must be set before onDraw reaches a day, because isSelectedDay calls equals on it.
     */
    public String selectedDate;
    public String monthText = "";

    public List<String> markedDates = new ArrayList<>();
    public OnDateSelectedListener callBack;
    /**
     * Passed back unchanged in every callback so the listener can tell which month view sent it.
     */
    public int position = 0;

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        marginLeft = DensityUtils.dp2px(context, 15f);
        marginRight = DensityUtils.dp2px(context, 15f);
        marginTop = DensityUtils.dp2px(context, 25f);
        marginBottom = DensityUtils.dp2px(context, 25f);

        paint = new Paint();
        paint.setAntiAlias(true);  // 抗锯齿
        paint.setTextSize(DensityUtils.dp2px(context, 15f)); // 将文字大小设置为 15dp
        // The font is read from the assets on every init, once per view instance.
        Typeface typeface = Typeface.createFromAsset(context.getAssets()
                ,"fonts/SF-PRO-TEXT-LIGHT.OTF");
        paint.setTypeface(typeface);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMonthText(String monthText) {
        this.monthText = monthText;
    }

    public void setSelectDate(String date) {
        selectedDate = date;
    }

    public final boolean isSelectedDay(int day) {
        // Matches only when selectedDate uses the same zero-padded form.
        String date = year + "-" + TimeUtils.padTwoDigits(month) + "-" + TimeUtils.padTwoDigits(day);
        if (selectedDate.equals(date)) {
            return true;
        }
        return false;
    }

    /**
     * Compares year, then month, then day against now; today itself is not a future day.
     */
    public final boolean isFutureDay(int day) {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;//Calendar对象默认一月为0,所以在显示的时候加一显示
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        if (year > currentYear) {
            return true;
        } else {
            if (year == currentYear) {
                if (month > currentMonth) {
                    return true;
                } else {
                    if (month == currentMonth) {
                        if (day > currentDay) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public final boolean isMarked(int day) {
        String date = year + "-" + TimeUtils.padTwoDigits(month) + "-" + TimeUtils.padTwoDigits(day);
        // A null list is allowed and marks nothing.
        if (markedDates != null && markedDates.contains(date)) {
            return true;
        }
        return false;
    }

    public void setListDate(List<String> list) {
        markedDates = list;
    }

    /**
     * 根据年 月 获取对应的月份天数和行数
     */
    private int getRow() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // Moving to the first of the month lets DAY_OF_WEEK give the weekday of the first.
        calendar.set(Calendar.DATE, 1);

        daysInMonth = TimeUtils.daysInMonth(year, month);
        // 第一天星期几
        firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Cells used are firstDayOfWeek - 1 leading blanks plus the days, rounded up to whole
        // weeks: a 31-day month starting Saturday (7) fills 37 cells, so 6 rows; a 28-day month
        // starting Sunday (1) fills exactly 28, so 4 rows.
        if ((firstDayOfWeek + daysInMonth - 1) % 7 == 0) {
            rowCount = (firstDayOfWeek + daysInMonth - 1) / 7;
        } else {
            rowCount = (firstDayOfWeek + daysInMonth - 1) / 7 + 1;
        }
        return rowCount;
    }

    public void setOnCallBack(OnDateSelectedListener listener) {
        this.callBack = listener;
    }

    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        // invalidate only asks for a redraw; height and column spacing are recomputed only when
        // onMeasure runs again.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Year and month both zero means nothing has been set yet, so nothing is drawn.
        if (year == 0 && month == 0) {
            return;
        }

        // Recomputed here because year and month may have changed since the last measure.
        getRow();
        LogHelper.logLevel3("CalendarView", "onDraw: "
                + year + " " + month + " " + daysInMonth + " "
                + firstDayOfWeek + " " + rowCount
        );
        // 绘制日期
        for (int i = 0; i < daysInMonth; i++) {
            // With the first on Wednesday (4), day 1 (i=0) lands in cell 3, column 3 of row 0, and
            // day 5 (i=4) in cell 7, column 0 of row 1.
            int column = (firstDayOfWeek + i - 1) % 7;// 列号 0--当天的正好是本行的第一个
            int row = (firstDayOfWeek + i - 1) / 7;//行号 0--就是第一行 1 就是第二行

            float cellX = marginLeft + DensityUtils.dp2px(context, cellSize) * column + column * cellGapX; // 列的左边x坐标
            float cellY = marginTop + DensityUtils.dp2px(context, cellSize) * row + row * DensityUtils.dp2px(context, rowGap);  // 行的顶部y坐标

            // The month label is drawn once, centred on the first day's cell with its baseline 5dp
            // above that cell, and clamped to stay 5 px inside both edges.
            if (i == 0) {
                paint.setTextSize(DensityUtils.dp2px(context, 17f));
                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
                String text = monthText;
                Rect textBounds1 = new Rect();
                paint.getTextBounds(text, 0, text.length(), textBounds1);
                float centerX1 = DensityUtils.dp2px(context, cellSize / 2f); // 单元格中心点x坐标
                float left = cellX + centerX1 - textBounds1.width() / 2;
                if (left < 5) {
                    //某些情况会超出左边
                    left = 5f;
                }
                float right = left + textBounds1.width();
                if (right >= viewWidth) {
                    left = viewWidth - textBounds1.width() - 5f;
                }
                canvas.drawText(text, left, cellY - DensityUtils.dp2px(context, 5f), paint);
                // Restores the 15dp size for the day numbers.
                paint.setTextSize(DensityUtils.dp2px(context, 15f));
            }
            String text = String.valueOf(i + 1);
            Rect textBounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), textBounds);

            float centerX = DensityUtils.dp2px(context, cellSize / 2f); // 单元格中心点x坐标
            // Centres the number horizontally, nudged 1dp left; textY is the baseline that centres
            // the text bounds vertically in the cell.
            float textX = cellX + centerX - textBounds.width() / 2f - DensityUtils.dp2px(context, 1f); // 文字左下角x坐标
            float textY = cellY + (DensityUtils.dp2px(context, cellSize) - textBounds.height()) / 2 + textBounds.height(); // 文字左下角y坐标

            // Order decides the look: a selected non-future day gets a filled circle and white
            // text; otherwise a marked day gets a 3dp dot 8dp below the baseline, and its number
            // stays in the theme colour because the paint is not reset; future days are dimmed.
            if (isSelectedDay(i + 1) && (!isFutureDay(i + 1))) {
                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_color));
                canvas.drawCircle(
                        cellX + DensityUtils.dp2px(context, cellSize / 2f),
                        cellY + DensityUtils.dp2px(context, cellSize / 2f),
                        DensityUtils.dp2px(context, cellSize / 2),
                        paint
                );
                paint.setColor(SkinCompatResources.getColor(context, R.color.color_white));
            } else if (isMarked(i + 1)) {
                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_color));
                canvas.drawCircle(
                        textX + textBounds.width() / 2f + DensityUtils.dp2px(context, 1f),
                        textY + DensityUtils.dp2px(context, 8f),
                        DensityUtils.dp2px(context, 3f),
                        paint
                );
            } else if (isFutureDay(i + 1)) {
                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color3));
            } else {
                paint.setColor(SkinCompatResources.getColor(context, R.color.theme_text_color));
            }
            canvas.drawText(text, textX, textY, paint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        rowCount = getRow();
        // With 5 rows and the defaults: 25 + 25 + 5 × 30 + 4 × 16 = 264 dp tall.
        viewHeight = marginTop + marginBottom + rowCount * DensityUtils.dp2px(context, cellSize) + (rowCount - 1) * DensityUtils.dp2px(context, rowGap);
        gridWidth = viewWidth - marginLeft - marginRight;
        // Whatever width the seven cells leave is split over the six gaps between them.
        cellGapX = (gridWidth - (DensityUtils.dp2px(context, cellSize) * 7)) / 6f;
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }


    // 在onTouchEvent()方法中获取点击的位置坐标
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogHelper.logLevel3("ruken", "onTouchEvent: " + event.getAction());
        // Returning true on down is what lets this view receive the matching up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture never selects a day.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                return super.onTouchEvent(event);
            }
            touchUpX = event.getX();
            touchUpY = event.getY();
            // 计算手指移动的距离
            float deltaX = Math.abs(touchDownX - touchUpX);
            float deltaY = Math.abs(touchDownY - touchUpY);

            // 如果手指移动的距离较大，认为是滑动操作
            int sensitivity = 50; // 灵敏度
            // Movement over 50 px on either axis counts as a drag, so the list can scroll without
            // picking a day.
            if (deltaX > sensitivity || deltaY > sensitivity) {
                LogHelper.logLevel3("ruken", "onTouchEvent: * " );
                return super.onTouchEvent(event);
            }

            for (int i = 0; i < daysInMonth; i++) {
                int column = (firstDayOfWeek + i - 1) % 7;// 列号 0--当天的正好是本行的第一个
                int row = (firstDayOfWeek + i - 1) / 7;//行号 0--就是第一行 1 就是第二行

                float cellX = marginLeft + DensityUtils.dp2px(context, cellSize) * column + column * cellGapX; // 列的左边x坐标
                float cellY = marginTop + DensityUtils.dp2px(context, cellSize) * row + row * DensityUtils.dp2px(context, rowGap);  // 行的顶部y坐标

                // The hit box is a fixed 30dp square, the same as the default cellSize, tested
                // against the down point.
                if ((touchDownY >= cellY && touchDownY < cellY + DensityUtils.dp2px(context, 30f)) && (touchDownX >= cellX && touchDownX < cellX + DensityUtils.dp2px(context, 30f))) {
                    int dateY = year;
                    String dateM = TimeUtils.padTwoDigitsLong(month);
                    String dateD = TimeUtils.padTwoDigitsLong((i + 1));
                    String tempDate = dateY + "-" + dateM + "-" + dateD;
                    long time = System.currentTimeMillis();
                    long back = TimeUtils.parseDateToMillis(tempDate);
                    // Only days whose parsed time is at or before now can be chosen, so taps on
                    // future days are ignored.
                    if (time >= back) { // 当前日期之前
                        selectedDate = tempDate;
                        //将选择的日期用callBack的形式发送出去
                        if (callBack != null) {
                            callBack.onDateSelected(year, month, i + 1, position);
                        }
                    }
                }
            }
            // Redraws after every up event that gets this far, so a newly chosen day shows its
            // circle.
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, int position);
    }
}
