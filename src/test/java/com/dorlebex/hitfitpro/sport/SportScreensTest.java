/*
 * Tests the sport list, a run's detail and the add screen for user "u1", whose profile is filled
 * in before each test with an age of 40, a weight and a height. Runs are written through
 * DataManager as the watch's sync stores them, so the list and the detail read real records. The
 * analyzer test checks the figures the detail screen is built from. Screens opened by a tap are
 * rebuilt from the intent Robolectric recorded.
 */
package com.dorlebex.hitfitpro.sport;

import static com.dorlebex.hitfitpro.Fixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.Sport;
import com.dorlebex.hitfitpro.common.entity.SportSegment;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.mobosmart.R;

import app.constants.PreferenceKeys;
import app.data.DataManager;
import app.sport.detail.SportAnalyzer;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The sport list (from the home page's sport card), a synced run's detail, and a sport added by
 * hand, for the signed-in user "u1".
 */
@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {

    /**
     * Device id carried by the synced runs; a sport added by hand is expected to carry "PHONE"
     * instead.
     */
    static final String WATCH = "C0:11:22:33:44:55";

    DataManager dm;

    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void signIn() {
        User user = Fixture.signIn();
        dm = DataManager.getInstance();
        // The birthday is set 40 years back so the heart-rate zones in the analyzer test rest on a
        // known age.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -40);
        user.setBirthday(born.getTime());
        user.setWeight(70);
        user.setHeight(175);
        dm.saveUser(user);
        TimeUtils.checkMillis = 0;
    }

    /**
     * A run as the watch's sync stores it: 2.5 km in ten segments of 250 m and 100 s (400 s a km),
     * at a heart rate of 130, without positions.
     */
    long saveSyncedRun(long start) {
        Sport run = new Sport("u1", WATCH, 3000, 180f, 2500f, 0f, 400f, 130, 150, 1000, start, start + 999, 2024, 3, 5, 1);
        run.setDate("2024-03-05");
        // saveSportIfValid returns the stored id, which every segment below carries so that
        // listSportSegments can find them.
        long id = dm.saveSportIfValid(run);
        for (int i = 0; i < 10; i++) {
            // Segment i starts i × 100 s into the run at an altitude of 20 + i, so the ten
            // altitudes run from 20 m to 29 m.
            dm.saveSportSegment(new SportSegment(id, start + i * 100, 300, 18f, 250f, 400f, 130, 20f + i, 0f, 0f));
        }
        return id;
    }

    @Test
    public void aSyncedRunOpensFromTheListWithItsSummaryAndLaps() {
        long id = saveSyncedRun(1709625600L);
        SportListActivity list = Robolectric.buildActivity(SportListActivity.class).setup().get();
        RecyclerView records = list.findViewById(R.id.recycler_view);
        // Rows are read as child views, so the list is passed to Fixture.shown first.
        Fixture.shown(records);
        // The single row is the run just saved.
        assertEquals(1, records.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.layout_noDataTip).getVisibility());
        View row = records.getChildAt(0);
        assertEquals("Running", text(row, R.id.tv_sport_name));
        // 2,500 m is shown as 2.50 km.
        assertEquals("2.50", text(row, R.id.tv_value));
        assertEquals("km", text(row, R.id.tv_unit));

        row.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getLongExtra(PreferenceKeys.SPORT_ID, -1));
        // The default passed is true, so this check also fails if the list left the flag out.
        assertFalse(opened.getBooleanExtra("SPORT_DATA", true));

        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, opened).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Running", text(screen, R.id.tv_title));
        assertEquals("2.50", text(screen, R.id.tv_top));
        // 1,000 s of movement reads 00:16:40, and 1,000 s over 2.5 km is 400 s a km, shown as
        // 06'40''.
        assertEquals("00:16:40", text(screen, R.id.tv_center));
        assertEquals("06'40''", text(screen, R.id.tv_right));
        assertEquals("06'40''", text(screen, R.id.tv_avg_pace));
        // The run has no positions, so the map is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_map).getVisibility());
        RecyclerView laps = detail.findViewById(R.id.recycler_pace);
        // Three laps: two whole km and the last 500 m.
        assertEquals(3, laps.getAdapter().getItemCount());
        Fixture.shown(detail.getWindow().getDecorView());
        // The first lap's 400 s reads 00:06:40.
        assertEquals("00:06:40", text(laps.getChildAt(0), R.id.tv_pace_time));
        // 150 is the maximum heart rate stored with the run.
        assertEquals("150", text(screen, R.id.tv_heart_max));
    }

    @Test
    public void aSyncedRunsDetailShowsItsLowestAndHighestAltitude() {
        long id = saveSyncedRun(1709625600L);
        SportListActivity list = Robolectric.buildActivity(SportListActivity.class).setup().get();
        RecyclerView records = list.findViewById(R.id.recycler_view);
        Fixture.shown(records);
        records.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, opened).setup().get();
        // the run climbs from 20 m to 29 m
        assertEquals("20.0 m", text(detail.getWindow().getDecorView(), R.id.tv_altitude_min));
        assertEquals("29.0 m", text(detail.getWindow().getDecorView(), R.id.tv_altitude_max));
    }

    @Test
    public void aSportAddedByHandNeedsANameAndATimeThenShowsInTheList() {
        SportListActivity list = Robolectric.buildActivity(SportListActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_noDataTip).getVisibility());
        list.findViewById(R.id.edit_sport).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AddSportActivity.class.getName(), opened.getComponent().getClassName());

        AddSportActivity add = Robolectric.buildActivity(AddSportActivity.class, opened).setup().get();
        // Saving an empty form shows the name tip in a dialog. The dialog is dismissed so that the
        // next save's dialog is the latest one.
        add.findViewById(R.id.tv_save).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.sport_add_inputSportTitleTip), text(tip.getWindow().getDecorView(), R.id.tv_tipMessageMain));
        tip.dismiss();

        add.nameEdit.setText("Swim in the lake");
        add.findViewById(R.id.tv_save).performClick();
        tip = ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.sport_add_inputSportTimeTip), text(tip.getWindow().getDecorView(), R.id.tv_tipMessageMain));
        tip.dismiss();

        // The time is typed in minutes: 45 becomes 2,700 s. The distance 1.5 becomes 1,500 m.
        add.timeEdit.setText("45");
        add.distanceEdit.setText("1.5");
        add.calorieEdit.setText("320");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals(add.getString(R.string.toast_success), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        List<Sport> sports = dm.listSportsByUser("u1");
        assertEquals(1, sports.size());
        assertEquals("Swim in the lake", sports.get(0).getSportName());
        assertEquals(2700, sports.get(0).getSportTime());
        assertEquals(1500f, sports.get(0).getTotalDistance(), 0.01f);
        // Records added by hand carry "PHONE" as their device id.
        assertEquals("PHONE", sports.get(0).getDeviceId());

        list.refreshSportList();
        RecyclerView records = list.findViewById(R.id.recycler_view);
        Fixture.shown(records);
        View row = records.getChildAt(0);
        assertEquals("Swim in the lake", text(row, R.id.tv_sport_name));
        // A phone record shows "--" as its value and the phone icon as its source.
        assertEquals("--", text(row, R.id.tv_value));
        assertEquals(R.drawable.sport_from_phone, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_data_type)).getDrawable()).getCreatedFromResId());

        // A phone record opens in the add screen again, for editing.
        row.performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddSportActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals((long) sports.get(0).getId(), edit.getLongExtra(PreferenceKeys.SPORT_ID, -1));
    }

    @Test
    public void editingTheDurationOfAnAddedSportKeepsItsStartTime() {
        // Built without an intent, the add screen creates a new record.
        AddSportActivity add = Robolectric.buildActivity(AddSportActivity.class).setup().get();
        add.nameEdit.setText("Walk");
        add.timeEdit.setText("45");
        add.findViewById(R.id.tv_save).performClick();
        Sport saved = dm.listSportsByUser("u1").get(0);
        long start = saved.getStartTime();

        // Opening with the record's id puts the screen into editing that record.
        Intent edit = new Intent().putExtra(PreferenceKeys.SPORT_ID, (long) saved.getId());
        AddSportActivity again = Robolectric.buildActivity(AddSportActivity.class, edit).setup().get();
        again.timeEdit.setText("60");
        again.findViewById(R.id.tv_save).performClick();
        Sport edited = dm.listSportsByUser("u1").get(0);
        assertEquals(3600, edited.getSportTime());
        // Only the duration changes: 60 minutes become 3,600 s, and the start time stays as saved.
        assertEquals(start, edited.getStartTime());
    }

    @Test
    public void deletingARecordAsksFirstAndEmptiesTheList() {
        saveSyncedRun(1709625600L);
        SportListActivity list = Robolectric.buildActivity(SportListActivity.class).setup().get();
        RecyclerView records = list.findViewById(R.id.recycler_view);
        Fixture.shown(records);
        records.getChildAt(0).findViewById(R.id.layout_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.sport_add_deteleTip), text(ask.getWindow().getDecorView(), R.id.tv_tipMessageMain));
        // Confirming the dialog deletes the record. The main looper is idled so that the work
        // queued by the deletion runs before the list is checked.
        ask.findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, records.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_noDataTip).getVisibility());
        assertTrue(dm.listSportsByUser("u1").isEmpty());
    }

    /**
     * Laps split at each whole km (or mile) passed, the overshoot's share of the segment's time
     * going to the next lap; the last part lap is scaled to a whole km.
     */
    @Test
    public void lapsSplitAtEachKmAndScaleTheLastPart() {
        long id = saveSyncedRun(1709625600L);
        // The analyzer gets the stored run and its segments directly, without a screen.
        SportAnalyzer analyzer = new SportAnalyzer();
        analyzer.setSport(dm.findSportById(id));
        analyzer.setSegments(dm.listSportSegments(id));
        List<Long> expected = new ArrayList<>();
        expected.add(400L);
        expected.add(400L);
        expected.add(400L);
        // At 400 s a km, each of the two whole km takes 400 s. The last 500 m take 200 s, which
        // scaled to a whole km gives 400 s again.
        assertEquals(expected, analyzer.getKmSplits());
        assertEquals(500f, analyzer.getKmPace(), 0.01f);
        // 1609 m laps: one whole mile, then 891 m.
        assertEquals(2, analyzer.getMileSplits().size());
        // A heart rate of 130 at 40 is 72% of 180: the 70% zone, 1000 s long.
        assertEquals(1000, analyzer.getHeartZone70Time());
        assertEquals(0, analyzer.getHeartZone80Time());
        // 10 m of climbing from 20 m to 29 m.
        assertEquals(9f, analyzer.getAscendDistance(), 0.01f);
        // The run has no positions, so the point list is expected to be empty.
        assertNull(analyzer.getPoints().isEmpty() ? null : analyzer.getPoints());
        assertNotNull(analyzer.getStrideList());
    }
}
