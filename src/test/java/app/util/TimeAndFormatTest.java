/*
 * Pins down the outputs of TimeUtils, FormatUtils and UnitUtils for fixed inputs. The cases cover
 * duration and clock strings, calendar arithmetic on ISO dates, conversion between local and
 * zone-shifted timestamps, and number formatting and rounding. One test changes the default time
 * zone and restores it in finally, so later tests keep the original zone.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.util.RoundType;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Time and number formatting that the health, sport and home screens show. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndFormatTest {

    @Test
    public void durationsAndClockTimes() {
        assertEquals("01:02:05", TimeUtils.formatDurationHms(3725));
        // 125.9 s prints as 00:02:05, so fractional seconds are dropped rather than rounded up to
        // 126.
        assertEquals("00:02:05", TimeUtils.formatDurationHms(125.9));
        assertEquals("00:00:07", TimeUtils.formatDurationHms(7));
        assertEquals("02'05''", TimeUtils.formatMinutesSeconds(125));
        assertEquals("01:01:01", TimeUtils.formatSecondsHms(3661));
        assertEquals("23:59", TimeUtils.formatClock(1439));
        // Zero minutes prints as dashes instead of 00:00; 485 minutes is 8 h 5 min.
        assertEquals("--:--", TimeUtils.formatMinutesClockOrDash(0));
        assertEquals("08:05", TimeUtils.formatMinutesClockOrDash(485));
    }

    @Test
    public void calendarDays() {
        assertEquals(29, TimeUtils.daysInMonth(2024, 2));
        // 1900 is divisible by 100 but not by 400, so its February has 28 days; 2000 is divisible
        // by 400 and has 29. A month of 13 gives 0 rather than an exception.
        assertEquals(28, TimeUtils.daysInMonth(1900, 2));
        assertEquals(29, TimeUtils.daysInMonth(2000, 2));
        assertEquals(30, TimeUtils.daysInMonth(2023, 11));
        assertEquals(0, TimeUtils.daysInMonth(2023, 13));
        assertEquals("2024-01-01", TimeUtils.nextDayIso("2023-12-31"));
        assertEquals("2024-02-29", TimeUtils.previousDayIso("2024-03-01"));
        // Input not in yyyy-MM-dd gives an empty string.
        assertEquals("", TimeUtils.nextDayIso("31/12/2023"));
        // Sunday first; the week of Wednesday 2024-05-15
        assertEquals(Arrays.asList("2024-05-12", "2024-05-13", "2024-05-14", "2024-05-15", "2024-05-16",
                "2024-05-17", "2024-05-18"), TimeUtils.weekDatesOfWeek("2024-05-15", "yyyy-MM-dd"));
        // Sunday 2024-05-12, the first date of that week, has index 0 even with a null pattern.
        assertEquals("0", TimeUtils.getDayOfWeekIndex("2024-05-12", null));
    }

    @Test
    public void localTimeStampsShiftByTheZoneOffset() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            long local = TimeUtils.parseDateToMillis("2024-05-15");
            // In GMT+8, local midnight of 2024-05-15 is 16:00 UTC on the day before. Adding the 8
            // h offset gives 1715731200000, which is midnight of the same date in UTC.
            assertEquals(1715731200000L, TimeUtils.addTimeZoneOffset(local));
            assertEquals(local, TimeUtils.removeTimeZoneOffset(TimeUtils.addTimeZoneOffset(local)));
            assertEquals("2024-05-15 00:00", TimeUtils.formatMillis(local, "yyyy-MM-dd HH:mm"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void numbers() {
        assertEquals("1,234,567", FormatUtils.addThousandSeparators(1234567));
        assertEquals("-1,234", FormatUtils.addThousandSeparators(-1234));
        assertEquals("999", FormatUtils.addThousandSeparators(999));
        assertEquals("5d41402abc4b2a76b9719d911017c592", FormatUtils.md5Hex("hello"));
        // ROUND_UP takes 2.346 to 2.35 and ROUND_DOWN cuts 2.349 to 2.34, both at two decimals.
        assertEquals("2.35", FormatUtils.formatRounded(2, 2.346, RoundType.ROUND_UP, "0.00"));
        assertEquals("2.34", FormatUtils.formatRounded(2, 2.349, RoundType.ROUND_DOWN, "0.00"));
        // 1.239 becomes 1.23, so the value is cut to two places rather than rounded; 0.004 cuts to
        // zero, and the default 9 is returned instead.
        assertEquals(1.23, UnitUtils.roundOrDefault(1.239, 9), 0);
        assertEquals(9, UnitUtils.roundOrDefault(0.004, 9), 0);
        assertTrue(FormatUtils.isBlank("  ") || FormatUtils.isBlank(""));
    }
}
