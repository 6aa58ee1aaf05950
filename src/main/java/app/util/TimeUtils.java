/*
 * Static helpers for throttling checks, parsing and formatting dates, formatting durations and
 * doing calendar math. The throttle methods compare the current time with a stored stamp and reset
 * it when more than the interval has passed: isPollDue, isCheckDue and isCalendarTickDue keep
 * their stamps in static fields, while isRestartDue keeps its stamp in preferences so it survives
 * a process restart. Parse methods return 0 when parsing fails and most format methods return an
 * empty string, so callers must treat those values as failure.
 */
package app.util;

import android.content.Context;

import com.dorlebex.hitfitpro.main.base.HitFitApplication;

import app.util2.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static long pollMillis = 0;
    public static long calendarTickMillis = 0;

    static {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // pollMillis starts at class load time, so the first isPollDue call returns true only
        // after a full interval has passed.
        pollMillis = System.currentTimeMillis();
    }

    public static boolean isPollDue(int intervalMillis) {
        // Math.abs also counts a clock moved backward by more than the interval as due. For
        // example, with a 5000 ms interval and 6000 ms since the stamp, it returns true and the
        // stamp becomes now.
        if (Math.abs(pollMillis - System.currentTimeMillis()) > intervalMillis) {
            pollMillis = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Initialized at class load, so isCheckDue first returns true once the interval has passed
     * since then.
     */
    public static long checkMillis = System.currentTimeMillis();

    public static boolean isCheckDue(long intervalMillis) {
        if (Math.abs(checkMillis - System.currentTimeMillis()) > intervalMillis) {
            checkMillis = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static long restartMillis = 0;

    public static boolean isRestartDue(long intervalMillis) {
        // The stored value defaults to 0, so the first call ever returns true for any interval
        // shorter than the current epoch time and then persists now.
        restartMillis = PrefsHelper.getLong2(HitFitApplication.getInstance(), "RESTART_APP", 0L);
        if (Math.abs(restartMillis - System.currentTimeMillis()) > intervalMillis) {
            PrefsHelper.putLong2(HitFitApplication.getInstance(), "RESTART_APP", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: 2024 is a leap year, 1900 is not (divisible by 100), and 2000 is
        // (divisible by 400).
        return (year % 100 != 0 && year % 4 == 0) || (year % 400 == 0);
    }

    /**
     * calendarTickMillis starts at 0, so the first call returns true; after that it returns true
     * at most once per span of more than 1000 ms.
     */
    public static boolean isCalendarTickDue() {
        long now = java.util.Calendar.getInstance().getTimeInMillis();
        if (Math.abs(now - calendarTickMillis) > 1000) {
            calendarTickMillis = now;
            return true;
        }
        return false;
    }

    /**
     * For example, 7 becomes "07" and 12 stays "12".
     */
    public static String padTwoDigits(int number) {
        if (number < 10) {
            return ("0" + number);
        } else {
            return (number+"");
        }
    }

    /**
     * Parses in the default time zone, so the result is local midnight of that date. Any failure,
     * including null input, is caught and yields 0.
     */
    public static long parseDateToMillis(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long msts = 0;
        try {
            Date date = sdf.parse(dateStr);
            msts = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msts;
    }

    public static long parseDateWithPattern(String dateStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        long valueMs = 0L;
        try {
            Date date = sdf.parse(dateStr);
            valueMs = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueMs;
    }

    public static long parseDateWithFormat(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        long servicetimestap = 0;
        try {
            servicetimestap = sdf.parse(dateStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return servicetimestap;
    }

    /**
     * The seconds are multiplied by 1000L in long arithmetic before being turned into a Date.
     */
    public static String formatUnixSeconds(long timestampSeconds, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        return sdf.format(new Date(timestampSeconds * 1000L));
    }

    public static String padTwoDigitsLong(long number) {
        if (number < 10) {
            return ("0" + number);
        } else {
            return (number+"");
        }
    }

    public static String formatMillis(long timestampMs, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            return sdf.format(new Date(timestampMs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatMillisDefault(long timestampMs, String pattern) {
        try {
            // No locale is given, so digits and month or day names follow the device locale,
            // unlike the Locale.US variants.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(new Date(timestampMs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatMillisUs(long timestampMs, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            return sdf.format(new Date(timestampMs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The value is split by 60 into a whole part and a remainder: 125 gives min 2 and sec 5,
     * formatted as 02'05''.
     */
    public static String formatMinutesSeconds(double totalMinutes) {
        String res;
        int min = (int) (totalMinutes / 60);
        int sec = (int) (totalMinutes % 60);
        res = formatTwoDigits(min) + "'" + formatTwoDigits(sec) + "''";
        return res;
    }

    public static String formatDurationHms(double seconds) {
        String result;
        // For example, 3725 gives hh 1, mm (3725 - 3600) / 60 = 2 and ss 5, so the result is
        // "01:02:05"; 75 gives "00:01:15".
        if (seconds >= 3600) {
            int hh = (int) (seconds / 3600);
            int mm = (int) ((seconds - hh * 3600) / 60);
            int ss = (int) (seconds - hh * 3600 - mm * 60);
            result = formatTwoDigits(hh) + ":" + formatTwoDigits(mm) + ":" + formatTwoDigits(ss);
        } else if (seconds >= 60) {
            int mm = (int) (seconds / 60);
            int ss = (int) (seconds % 60);
            result = "00:" + formatTwoDigits(mm) + ":" + formatTwoDigits(ss);
        } else {
            int ss = (int) seconds;
            result = "00:00:" + formatTwoDigits(ss);
        }
        return result;
    }

    public static String formatTwoDigits(int number) {
        if (number < 10) {
            return ("0" + number);
        } else {
            return (number+"");
        }
    }

    public static String todayDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String formatMonthDayYear(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        // Calendar.MONTH counts from 0, so 1 is added to pass a month number from 1 to 12.
        return FormatUtils.getMonthName(HitFitApplication.getInstance(), calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " +
                calendar.get(Calendar.YEAR);
    }


    public static String formatDateByPattern(long timeMs, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        String result = "";
        // The pattern is never handed to a formatter; it only chooses one of three layouts, and
        // any pattern other than these four gives month name and day.
        if (pattern.equals("MMM. dd YYYY") || pattern.equals("MMM. dd yyyy")) {
            result = FormatUtils.getMonthName(HitFitApplication.getInstance(), calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " +
                    calendar.get(Calendar.YEAR);
        } else if (pattern.equals("MMM. YYYY") || pattern.equals("MMM. yyyy")) {
            result = FormatUtils.getMonthName(HitFitApplication.getInstance(), calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.YEAR);
        } else {
            result = FormatUtils.getMonthName(HitFitApplication.getInstance(), calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH);
        }
        return result;
    }

    public static String formatMonthDayTime(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return FormatUtils.getMonthName(HitFitApplication.getInstance(), calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " +
                String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
    }

    /**
     * Months are numbered 1 to 12; every branch overwrites the initial value, and a month out of
     * range returns 0.
     */
    public static int daysInMonth(int year, int month) {
        int days = isLeapYear(year) ? 29 : 28;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                days = isLeapYear(year) ? 29 : 28;
                break;
            default:
                days = 0;
                break;
        }
        return days;
    }

    public static String formatSecondsHms(int totalSeconds) {
        // For example, 3725 gives "01:02:05"; hours above 99 print all their digits.
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        return "" + (hours >= 10 ? hours : "0" + hours) + ":" + (minutes >= 10 ? minutes
                : ("0" + minutes)) + ":" + (seconds >= 10 ? seconds : ("0" + seconds));
    }

    public static String formatMinutesClock(int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        return "" + (hours >= 10 ? hours : "0" + hours) + ":" + (minutes >= 10 ? minutes : ("0" + minutes));
    }

    public static String formatMinutesClockOrDash(int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        String withSeconds = "" + (hours >= 10 ? hours : "0" + hours) + ":" + (minutes >= 10 ? minutes : ("0" + minutes));
        // An input of 0 shows "--:--" as a placeholder, while 90 gives "01:30".
        if (totalMinutes == 0) {
            return "--:--";
        } else {
            return withSeconds;
        }
    }

    public static long removeTimeZoneOffset(long ms) {
        // getRawOffset leaves out daylight saving, so during DST the shift differs from the real
        // local offset by the DST amount.
        ms -= TimeZone.getDefault().getRawOffset();
        return ms;
    }

    /**
     * part 0 gives whole hours and part 1 the leftover minutes; any other part returns 0. For
     * example, 135 gives 2 and 15.
     */
    public static int timeComponent(int totalMinutes, int part) {
        int result = 0;
        switch (part) {
            case 0:
                result = totalMinutes / 60;
                break;
            case 1:
                result = totalMinutes % 60;
                break;
        }
        return result;
    }

    public static String formatClock(int totalMinutes) {
        int hour = timeComponent(totalMinutes, 0);
        int minute = timeComponent(totalMinutes, 1);
        return padTwoDigits(hour) + ":" + padTwoDigits(minute);
    }

    public static String nextDay(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        String result = "";
        try {
            Date date = sdf.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar rolls over month and year ends: 2023-12-31 becomes 2024-01-01. A parse
            // failure returns an empty string.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            date = calendar.getTime();
            result = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String nextDayIso(String dateIsoStr) {
        return nextDay(dateIsoStr, "yyyy-MM-dd");
    }

    public static String previousDay(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        String result = "";
        try {
            Date date = sdf.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            date = calendar.getTime();
            result = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String previousDayIso(String dateIsoStr) {
        return previousDay(dateIsoStr, "yyyy-MM-dd");
    }

    public static long addTimeZoneOffset(long ms) {
        ms += TimeZone.getDefault().getRawOffset();
        return ms;
    }

    public static List<String> weekDatesOfWeek(String mondayDate, String inputFormat) {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.US);
        Calendar calendar = Calendar.getInstance();
        // With Sunday as the first day of the week, setting DAY_OF_WEEK 1 through 7 walks from
        // Sunday to Saturday of the week that contains the parsed date. If parsing fails, the
        // calendar keeps the current time and the current week is used.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        try {
            Date parsed = sdf.parse(mondayDate);
            calendar.setTime(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 1; i <= 7; i++) {
            calendar.set(Calendar.DAY_OF_WEEK, i);
            dates.add(sdf.format(calendar.getTime()));
        }
        // These stamps go through parseDateToMillis, which expects yyyy-MM-dd; with another input
        // format both parse to 0 and the reorder below never runs.
        long tsFirst = TimeUtils.parseDateToMillis(dates.get(0) + "") / 1000;
        long tsLast = TimeUtils.parseDateToMillis(dates.get(dates.size() - 1) + "") / 1000;
        if (tsFirst > tsLast) {
            // If the first entry is later than the last, it is replaced by the date six days (6 ×
            // 86400 s) before the last one, always written as yyyy-MM-dd.
            String sundayStr = TimeUtils.formatUnixSeconds(tsLast - 86400 * 6, "yyyy-MM-dd");
            dates.remove(0);
            dates.add(0, sundayStr);
        }
        return dates;
    }

    public static String getDayOfWeekIndex(String dateIsoStr, Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            Date parsed = sdf.parse(dateIsoStr);
            calendar.setTime(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar counts Sunday as 1, so the result runs from "0" for Sunday to "6" for Saturday;
        // on a parse failure it reflects today.
        int Idx = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return String.valueOf(Idx);
    }

}
