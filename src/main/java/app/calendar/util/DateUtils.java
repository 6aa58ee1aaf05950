/*
 * Performs day arithmetic on java.util.Calendar using 1-based months. Each method sets a calendar
 * to the given date, converting the month to 0-based, then shifts it with add(DAY_OF_MONTH, n) and
 * returns DateEntity values with the month converted back. Calendar normalises overflow, so shifts
 * cross month and year ends and an out-of-range day rolls forward. Several methods share the base
 * shift offset - length - 14 + 1.
 */
package app.calendar.util;

import app.calendar.date.DateEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtils {
    /**
     * Returns the date moved offset - 1 days, so offset 1 gives the same day; 2024-01-30 with
     * offset 5 moves 4 days to 2024-02-03.
     */
    public static DateEntity buildOffsetDate(int year, int month, int day, int offset) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        cal.add(Calendar.DAY_OF_MONTH, offset - 1);
        return new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * Moves the date by offset - totalLength - 13 days; 2024-03-01 with totalLength 5 and offset
     * 28 moves 10 days to 2024-03-11.
     */
    public static DateEntity offsetDate(int year, int month, int day, int totalLength, int offset) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        cal.add(Calendar.DAY_OF_MONTH, offset - totalLength - 14 + 1);
        return new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * Returns four dates: the next day, then dates segment2Length - 6, segment2Length + 5 and
     * dataLen days ahead, where dataLen is totalOffset - totalLength and segment2Length is dataLen
     * - 13. Example: 2024-03-01 with totalLength 5 and totalOffset 28 gives 03-02, 03-05, 03-16
     * and 03-24.
     */
    public static List<DateEntity> monthDates(int year, int month, int day, int totalLength, int totalOffset) {
        List<DateEntity> dates = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        dates.add(new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)));
        // Resetting to the input date before each shift keeps the offsets from adding up.
        cal.set(year, month - 1, day);
        int dataLen = totalOffset - totalLength;
        int segment2Length = dataLen - 14 + 1;
        cal.add(Calendar.DAY_OF_MONTH, segment2Length);
        cal.add(Calendar.DAY_OF_MONTH, -6);
        dates.add(new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)));
        cal.set(year, month - 1, day);
        cal.add(Calendar.DAY_OF_MONTH, segment2Length);
        cal.add(Calendar.DAY_OF_MONTH, 5);
        dates.add(new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)));

        cal.set(year, month - 1, day);
        cal.add(Calendar.DAY_OF_MONTH, dataLen);
        dates.add(new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)));
        return dates;
    }
    /**
     * Returns a start 5 days before and an end 4 days after the same base shift offsetDate uses, a
     * ten-day span inclusive; from 2024-03-01 with dataLength 5 and offset 28 this gives 03-06 to
     * 03-15.
     */
    public static List<DateEntity> buildDateRange(int year, int month, int day, int dataLength, int offset) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        cal.add(Calendar.DAY_OF_MONTH, offset - dataLength - 14 + 1);
        cal.add(Calendar.DAY_OF_MONTH, -5);
        DateEntity start = new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));

        Calendar cal2 = Calendar.getInstance();
        cal2.set(year, month - 1, day);
        cal2.add(Calendar.DAY_OF_MONTH, offset - dataLength - 14 + 1);
        cal2.add(Calendar.DAY_OF_MONTH, 4);
        DateEntity end = new DateEntity(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH) + 1,
                cal2.get(Calendar.DAY_OF_MONTH));

        List<DateEntity> dates = new ArrayList<>();
        dates.add(start);
        dates.add(end);
        return dates;
    }
    /**
     * Start lies offset days after the input and end comes from buildOffsetDate, so the pair spans
     * dataLength days inclusive; for example, start 2024-03-10 with dataLength 5 ends on
     * 2024-03-14.
     */
    public static List<DateEntity> weekDates(int year, int month, int day, int dataLength, int offset) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        cal.add(Calendar.DAY_OF_MONTH, offset);
        DateEntity startDate = new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));

        DateEntity endDate = buildOffsetDate(startDate.getYear(), startDate.getMonth(), startDate.getDay(), dataLength);

        List<DateEntity> dates = new ArrayList<>();
        dates.add(startDate);
        dates.add(endDate);
        return dates;
    }
    /**
     * Round-trips the date through Calendar, which normalises it: 2024-02-30 becomes 2024-03-01.
     */
    public static DateEntity makeDate(int year, int month, int day, int n) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        return new DateEntity(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
    }
    public static boolean isLeapYear(int year) {
        // && binds tighter than ||, which gives the Gregorian rule: 1900 is not a leap year, 2000
        // is.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }
    /**
     * Takes a 1-based month; any value outside 1 to 12 yields 0.
     */
    public static int daysInMonth(int year, int month) {
        int days;
        switch (month) {
            case 1:;
            case 3:;
            case 5:;
            case 7:;
            case 8:;
            case 10:;
            case 12:
                days = 31;
                break;
            case 4:;
            case 6:;
            case 9:;
            case 11:
                days = 30;
                break;
            case 2:
                if (isLeapYear(year)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;

            default:
                days = 0;
                break;
        }
        return days;
    }

}
