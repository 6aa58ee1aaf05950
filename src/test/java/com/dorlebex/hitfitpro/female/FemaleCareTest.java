/*
 * Drives the cycle settings screen through its wheel pickers and checks what DeviceSettingsManager
 * keeps, the dates the cycle screen derives from that, the day the month picker returns, and that
 * a cycle saved with the reminder on is sent to the connected watch. Pickers are turned by
 * scrolling as a finger would, and a calendar day is tapped at a position computed from the month
 * view's own layout fields.
 */
package com.dorlebex.hitfitpro.female;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.daily.StoredDay;
import com.dorlebex.hitfitpro.dialog.view.NumberPickerView;
import com.dorlebex.hitfitpro.female.view.FemaleCalendarView;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.FemaleCareEntity;
import com.dorlebex.mobosmart.R;
import com.pritezo.fitcloud.sdk.v2.model.config.FcWomenHealthConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.util.DensityUtils;
import devicesettings.DeviceSettingsManager;
import standin.watch.StandInWatch;

/**
 * Job 8: the cycle settings kept for the watch, the cycle calendar, and its month picker; a cycle
 * saved with the reminder on reaches the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class FemaleCareTest {

    @BeforeClass
    public static void servers() throws Exception {
        standin.StandInServer.ensureStarted();
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, because the app's singletons and the
        // Fixture's watch and service outlive a test.
        Fixture.close();
    }

    /** Turns the open picker's wheel, as a finger does, until it shows index, then taps OK. */
    static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs what the dialog posted when it opened, so the wheel is laid out before it is
        // scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        NumberPickerView picker = dialog.findViewById(R.id.picker_view);
        // A scroll of -20 px raises the value and +20 px lowers it; the loop stops after 2000
        // steps, and the assertion below then reports a wheel that never reached the index.
        for (int i = 0; i < 2000 && picker.getValue() != index; i++) {
            picker.scrollBy(0, picker.getValue() < index ? -20 : 20);
        }
        assertEquals(index, picker.getValue());
        dialog.findViewById(R.id.tv_action).performClick();
    }

    /**
     * Gives only the day of the month after adding days, with roll-over: 30 January plus 4 gives
     * 3.
     */
    static int day(Calendar c, int add) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DAY_OF_MONTH, add);
        return d.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void cycleSetThenItsCalendarAndAMonthPicked() {
        StoredDay.signIn(true);
        // as the home card opens it while no cycle is kept
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FemaleCareActivity.class).putExtra("flag", 1);
        FemaleCareActivity settings = Robolectric.buildActivity(FemaleCareActivity.class, intent).setup().get();
        assertEquals("1 days", text(settings, R.id.tv_menstrualLengthDaysValue));
        settings.findViewById(R.id.layout_menstrualLength).performClick();
        // On this wheel index 4 shows "5 days", one more than the index.
        pick(4);
        assertEquals("5 days", text(settings, R.id.tv_menstrualLengthDaysValue));
        settings.findViewById(R.id.layout_periodLength).performClick();
        // Index 8 shows "28 days", so this wheel's list does not start at 1.
        pick(8);
        assertEquals("28 days", text(settings, R.id.tv_periodLengthDaysValue));
        settings.findViewById(R.id.tv_save).performClick();
        // Saving finishes the settings screen and starts the cycle date screen.
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FemaleCareDateActivity.class.getName(), next.getComponent().getClassName());

        // kept with the watch's settings: read back as the app reads them after a restart
        DeviceSettingsManager.instance = null;
        FemaleCareEntity kept = DeviceSettingsManager.getInstance().getSettingEntity().getFemaleCareEntity();
        assertEquals(5, kept.getMenstrualLength());
        assertEquals(28, kept.getPeriodLength());
        // With no date picked, the last period's start date kept is today.
        assertEquals(StoredDay.today(), kept.getMenstrualLast());
        FemaleCareDateActivity cycle = Robolectric.buildActivity(FemaleCareDateActivity.class, next).setup().get();
        Calendar last = Calendar.getInstance();
        // The period runs from day 0 to day 4 (5 days), the predicted one from day 28 to day 32
        // (the 28-day cycle later), and ovulation falls on day 14; only days of the month are
        // compared, for example "30-3" across a month end.
        assertEquals(day(last, 0) + "-" + day(last, 4), text(cycle, R.id.tv_menstrual_value));
        assertEquals(day(last, 28) + "-" + day(last, 32), text(cycle, R.id.tv_predict_value));
        assertEquals(String.valueOf(day(last, 14)), text(cycle, R.id.tv_ovulation_value));
        cycle.findViewById(R.id.tv_title).performClick();
        // peek leaves the started activity in the queue, and the intent is used again to build the
        // month screen.
        Intent monthIntent = shadowOf(cycle).peekNextStartedActivityForResult().intent;
        assertEquals(FemaleCareCalendarActivity.class.getName(), monthIntent.getComponent().getClassName());
        // visible() attaches the screen's views so the list can be laid out in tapDay.
        FemaleCareCalendarActivity months = Robolectric.buildActivity(FemaleCareCalendarActivity.class, monthIntent).setup().visible().get();
        // the 10th of next month: the lists shows this month and the three after it
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        tapDay(months, nextMonth.get(Calendar.YEAR), nextMonth.get(Calendar.MONTH) + 1, 10);
        months.findViewById(R.id.iv_back).performClick();
        // A picked day makes back return result code 1, and the result intent is handed to the
        // cycle screen as its activity result.
        assertEquals(1, shadowOf(months).getResultCode());
        shadowOf(cycle).receiveResult(monthIntent, 1, shadowOf(months).getResultIntent());
        // The expected date is next month's year and month in US-locale digits followed by "-10".
        String expected = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US).format(nextMonth.getTime()) + "-10";
        assertEquals(expected, cycle.todayDate);
    }

    @Test
    public void aLengthTurnedToThenCancelledIsNotKept() {
        StoredDay.signIn(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FemaleCareActivity.class).putExtra("flag", 1);
        FemaleCareActivity settings = Robolectric.buildActivity(FemaleCareActivity.class, intent).setup().get();
        settings.findViewById(R.id.layout_menstrualLength).performClick();
        pick(4);
        settings.findViewById(R.id.layout_menstrualLength).performClick();
        // the wheel turned on to 7 days, then cancelled
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        NumberPickerView picker = dialog.findViewById(R.id.picker_view);
        // The target 6 lies above the current 4, so the wheel is only ever scrolled upward.
        for (int i = 0; i < 2000 && picker.getValue() != 6; i++) {
            picker.scrollBy(0, -20);
        }
        assertEquals(6, picker.getValue());
        // Cancelling must leave the value from the earlier pick, "5 days", on the screen and in
        // what is saved.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("5 days", text(settings, R.id.tv_menstrualLengthDaysValue));
        settings.findViewById(R.id.tv_save).performClick();

        // Dropping the manager makes the value come back from storage and not from memory.
        DeviceSettingsManager.instance = null;
        assertEquals(5, DeviceSettingsManager.getInstance().getSettingEntity().getFemaleCareEntity().getMenstrualLength());
    }

    @Test
    public void aCycleSavedWithTheReminderOnReachesTheWatch() {
        Fixture.signIn();
        StandInWatch watch = Fixture.connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FemaleCareActivity.class).putExtra("flag", 1);
        FemaleCareActivity settings = Robolectric.buildActivity(FemaleCareActivity.class, intent).setup().get();
        settings.findViewById(R.id.layout_menstrualLength).performClick();
        pick(4);
        settings.findViewById(R.id.layout_periodLength).performClick();
        pick(8);
        // The reminder switch is reached through the screen's field and toggled with a touch.
        Fixture.tap(settings.swbtnMenstrualReminder);
        settings.findViewById(R.id.tv_save).performClick();

        // the watch keeps the women's health settings it is sent (config 89)
        Fixture.await("the cycle on the watch", () -> watch.getState().getConfig(89) != null);
        // The config is built from what the watch holds for key 89, then its mode, length, cycle
        // and latest date are checked.
        FcWomenHealthConfig kept = new FcWomenHealthConfig(watch.getState().getConfig(89));
        assertEquals(FcWomenHealthConfig.Mode.MENSTRUATION, kept.getMode());
        assertEquals(5, kept.getMenstruationDuration());
        assertEquals(28, kept.getMenstruationCycle());
        Calendar latest = Calendar.getInstance();
        // Fills the given Calendar with the latest period's start date, which is compared as
        // yyyy-MM-dd with today.
        kept.getMenstruationLatest(latest);
        assertEquals(StoredDay.today(), new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(latest.getTime()));
    }

    /** A finger on the day's cell of the month that shows it; the view reports the day when drawn. */
    static void tapDay(FemaleCareCalendarActivity months, int year, int month, int day) {
        RecyclerView list = months.findViewById(R.id.recycler_view);
        // For the matching month the list is scrolled to its position and measured and laid out
        // again, so that month's row becomes a child.
        for (int i = 0; i < months.months.size(); i++) {
            if (months.months.get(i).getYear() == year && months.months.get(i).getMonth() == month) {
                list.scrollToPosition(i);
                // OR-ing 0x40000000, MeasureSpec.EXACTLY, into the current sizes remeasures the
                // list at exactly its present width and height.
                list.measure(list.getWidth() | 0x40000000, list.getHeight() | 0x40000000);
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            FemaleCalendarView v = ((View) list.getChildAt(i)).findViewById(R.id.calender_view);
            // Rows of other months that stay laid out next to the target are skipped.
            if (v.year != year || v.month != month) {
                continue;
            }
            int cell = DensityUtils.dpToPx(months, v.cellSize);
            // The day's cell index is firstWeekday + day - 2: with firstWeekday 1, day 1 is column
            // 0 of row 0; with firstWeekday 3, day 10 gives 11, which is column 4 of row 1.
            int col = (v.firstWeekday + day - 2) % 7;
            int row = (v.firstWeekday + day - 2) / 7;
            // The cell's centre: the padding, then the whole cells and spacings before it, then
            // half a cell.
            float x = v.paddingLeft + cell * col + col * v.columnSpacing + cell / 2f;
            float y = v.paddingTop + row * cell + row * DensityUtils.dpToPx(months, v.rowSpacing) + cell / 2f;
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // The view reports a touched day only when drawn, so it is drawn into an off-screen
            // bitmap of at least 1 × 1, since createBitmap rejects a size of 0.
            v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
            return;
        }
        // Reached when no laid-out row shows the asked-for year and month, for example a month
        // outside the list.
        throw new AssertionError("no month view shows " + year + "-" + month);
    }
}
