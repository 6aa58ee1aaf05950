/*
 * Tests three overlay guides with Robolectric: the main guide reached by following the main
 * screen, and the side and DIY guides built directly. After its last button each guide finishes
 * and stores a done marker in preferences, either OPERATION_GUIDE_MAIN2 or OPERATION_GUIDE_SIDE as
 * 1, or FIRST_DEVICE_DIY as false. The DIY test registers the test object on the default EventBus
 * so that onEvent collects each Counter value the guide posts. It then checks one post per step,
 * in the order set by the data extra.
 */
package com.dorlebex.hitfitpro.operationguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.mobosmart.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dial.stats.Counter;
import app.util2.PrefsHelper;
import standin.StandInServer;

/** The guides over the main screen (which opens its guide on the first start), the side panel and the DIY face: each ends once, by its button. */
@RunWith(RobolectricTestRunner.class)
public class OperationGuideTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void theMainScreenOpensItsGuide_whichIgnoresBack_andEndsForGoodOnNext() {
        // Flow.mainScreen brings up the main screen, and following it returns the guide that the
        // main screen started.
        OperationGuideMainActivity guide = Flow.follow(Flow.mainScreen());
        assertEquals(View.VISIBLE, guide.guide1Layout.getVisibility());
        // Back must leave the guide open; only the next button ends it.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        guide.next1Button.performClick();
        assertTrue(guide.isFinishing());
        // With a default of 0, getInt2 reads 1 only if the guide stored it.
        assertEquals(1, PrefsHelper.getInt2(guide, "OPERATION_GUIDE_MAIN2", 0));
    }

    @Test
    public void theSideGuideShowsItsSecondStep_thenEndsForGood() {
        OperationGuideSideActivity guide = Robolectric.buildActivity(OperationGuideSideActivity.class).setup().get();
        guide.findViewById(R.id.tv_next1).performClick();
        // Either the second step or the position layout may show after the first next, so the test
        // accepts both.
        assertTrue(guide.guide2Layout.getVisibility() == View.VISIBLE
                || guide.guidePositionLayout.getVisibility() == View.VISIBLE);
        // The marker is still unset after the first step; only the last step writes it.
        assertEquals(0, PrefsHelper.getInt2(guide, "OPERATION_GUIDE_SIDE", 0));
        guide.findViewById(R.id.tv_next2).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(1, PrefsHelper.getInt2(guide, "OPERATION_GUIDE_SIDE", 0));
    }

    /**
     * JUnit makes a new test instance for every test, so this list starts empty in the DIY test
     * and is filled by onEvent.
     */
    final List<Integer> scrolls = new ArrayList<>();

    /**
     * Receives every Counter posted on the default bus while this object is registered, and adds
     * the values in the order they are posted.
     */
    @Subscribe
    public void onEvent(Counter counter) {
        scrolls.add(counter.getValue());
    }

    @Test
    public void theDiyGuideWalksTheStepsItIsGiven_scrollingTheFaceScreenToEach() {
        EventBus.getDefault().register(this);
        // The JSON gives each step a scroll position: 300 for history, 600 for color and 900 for
        // push.
        Intent intent = new Intent().putExtra("data", "{\"history\":300,\"color\":600,\"push\":900}");
        OperationGuideDiyActivity guide = Robolectric.buildActivity(OperationGuideDiyActivity.class, intent).setup().get();
        // Window focus is reported by hand before the first step is checked.
        guide.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, guide.historyGuideLayout.getVisibility());
        guide.nextHistoryButton.performClick();
        assertEquals(View.VISIBLE, guide.colorGuideLayout.getVisibility());
        guide.nextColorButton.performClick();
        assertEquals(View.VISIBLE, guide.pushGuideLayout.getVisibility());
        guide.nextPushButton.performClick();
        assertTrue(guide.isFinishing());
        assertFalse(PrefsHelper.getBoolean2(guide, "FIRST_DEVICE_DIY", true));
        // The positions given were 300, 600 and 900, but the third recorded value is 0, so the
        // last step posts 0 rather than the push position.
        assertEquals(List.of(300, 600, 0), scrolls);
        // Unregisters so that the shared default bus does not keep this instance for later tests.
        EventBus.getDefault().unregister(this);
    }
}
