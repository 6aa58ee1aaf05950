/*
 * Checks three app helpers under Robolectric: rounding of dp and sp to pixels at a fixed density
 * and font scale, that the weather icon map has an entry for every code in a list of ranges, and
 * that DeviceHelper.getAge counts a birthday only once it has come. The age test takes its birth
 * dates from today's calendar, so it holds on whatever day it runs.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import app.common.device.DeviceHelper;
import app.format.WeatherCodeMap;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {

    /** 420 dpi is a density of 2.625: dp and sp round to the nearest pixel under every name. */
    @Test
    @Config(qualifiers = "420dpi")
    public void dpAndSpRoundToTheNearestPixel() {
        Context context = RuntimeEnvironment.getApplication();
        // 10 × 2.625 = 26.25 becomes 26 while 22 × 2.625 = 57.75 on the next line becomes 58, so
        // together they show rounding to the nearest pixel and rule out truncation.
        assertEquals(26, DensityUtils.dpToPx(context, 10f));       // 26.25
        assertEquals(58, DensityUtils.dp2px(context, 22f));        // 57.75
        assertEquals(3, DensityUtils.dip2px(context, 1f));         // 2.625
        assertEquals(0, DensityUtils.dpToPx(context, 0f));
        // updateConfiguration pushes the changed fontScale into the resources; without it sp2px
        // would give 17 × 2.625 = 44.625, that is 45, instead of 58.
        context.getResources().getConfiguration().fontScale = 1.3f;
        context.getResources().updateConfiguration(context.getResources().getConfiguration(), null);
        assertEquals(58, DensityUtils.sp2px(context, 17f));        // 17 * 2.625 * 1.3 = 58.01
    }

    /** Every icon code of the weather service has a watch weather type (HtWatchIo unboxes it). */
    @Test
    public void everyWeatherIconCodeHasAType() {
        // Each pair is an inclusive range and a single code is written {n, n}; the ranges cover 64
        // codes in all.
        int[][] ranges = {{100, 104}, {150, 153}, {300, 318}, {350, 351}, {399, 399}, {400, 410}, {456, 457},
                {499, 499}, {500, 515}, {900, 901}, {999, 999}};
        for (int[] range : ranges) {
            for (int code = range[0]; code <= range[1]; code++) {
                assertNotNull("code " + code, WeatherCodeMap.getMap().get(code));
            }
        }
        // Three fixed entries are checked so that a wrong mapping fails, and not only a missing
        // one.
        assertEquals(Integer.valueOf(1), WeatherCodeMap.getMap().get(100));
        assertEquals(Integer.valueOf(5), WeatherCodeMap.getMap().get(302));
        assertEquals(Integer.valueOf(7), WeatherCodeMap.getMap().get(404));
    }

    /** The age sent to the watch counts a birthday only once it has come this year. */
    @Test
    public void ageCountsTheBirthdayOnlyOnceItHasCome() {
        Calendar today = Calendar.getInstance();
        DeviceHelper helper = new DeviceHelper();
        // A new helper with no birth date set gives an age of 0.
        assertEquals(0, helper.getAge());
        helper.setBirthYear(today.get(Calendar.YEAR) - 30);
        // Calendar.MONTH counts from 0, and the test passes a month counted from 1.
        helper.setBirthMonth(today.get(Calendar.MONTH) + 1);
        helper.setBirthDay(today.get(Calendar.DAY_OF_MONTH));
        assertEquals(30, helper.getAge());
        // The clone and add roll over month and year ends: on 31 December tomorrow is 1 January,
        // the birth year becomes next year minus 30, and the expected age is still 29.
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        helper.setBirthYear(tomorrow.get(Calendar.YEAR) - 30);
        helper.setBirthMonth(tomorrow.get(Calendar.MONTH) + 1);
        helper.setBirthDay(tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals(29, helper.getAge());
    }
}
