/*
 * Tests the main screen as Flow.launch opens it for a user prepared by signedIn, in the first skin
 * packed with the app. The tests follow the screen's own paths: bottom-bar taps that swap
 * fragments, the style list that starts a preview which applies a theme, and the side button that
 * starts the side menu. Screens started by a tap are built by hand from the intent Robolectric
 * recorded. tearDown closes the fixture after every test so that a theme applied in one test does
 * not carry into the next.
 */
package com.dorlebex.hitfitpro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.hitfitpro.main.side.SideActivity;
import com.dorlebex.hitfitpro.main.side.family.FamilyActivity;
import com.dorlebex.hitfitpro.main.side.personal.PersonalInfoActivity;
import com.dorlebex.hitfitpro.main.skin.ChangeSkinShowActivity;
import com.dorlebex.hitfitpro.main.skin.PreviewActivity;
import com.dorlebex.hitfitpro.main.skin.SetStyleActivity;
import com.dorlebex.hitfitpro.skin.ThemeConfig;
import com.dorlebex.hitfitpro.operationguide.OperationGuideSideActivity;
import com.dorlebex.mobosmart.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.main.home.bottom.BottomTabHolder;
import app.devicesetting.PersonalSideView;
import app.data.DataManager;
import app.skin.ThemeManager;
import app.util.TimeUtils;
import app.util2.PrefsHelper;
import standin.StandInServer;

/**
 * The main screen as the app opens it for a signed-in user, in the first of the skins packed with
 * the app: the skin's bottom bar switches the pages, the home header's button opens the side menu
 * (the skin has no "me" tab), and a style picked in the style screen becomes the app's theme.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    /** The end of the app's process, with the theme that a test picked. */
    @After
    public void tearDown() {
        Fixture.close();
    }

    /** A signed-in user whose profile is done. */
    public static Application signedIn() {
        Application app = RuntimeEnvironment.getApplication();
        User user = Fixture.signIn();
        // The changed profile is saved back through DataManager so that the launch reads the
        // updated user.
        user.setProgress(7);
        DataManager.getInstance().saveUser(user);
        // the main screen's guide was seen
        PrefsHelper.putInt2(app, "OPERATION_GUIDE_MAIN2", 1);
        return app;
    }

    @Test
    public void theSkinsBottomBarSwitchesThePages() {
        signedIn();
        MainActivity main = Flow.launch();
        assertTrue(main.bottomBar instanceof BottomTabHolder);
        // the skin's tabs: home, styles, the watch faces to push (with the games), the shop, device
        assertEquals(List.of(1, 2, 3, 4, 6), ((BottomTabHolder) main.bottomBar).funcIds);
        assertTrue(main.currentPage.isAdded());

        // Tab indexes are positions in the bar, not page numbers: position 1 shows firstPage and
        // position 4 shows fifthPage. The main looper is idled after each tap because fragment
        // transactions commit there, and without it isVisible or isHidden would read the state
        // from before the tap.
        Fixture.tab(main, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.firstPage.isVisible());
        assertTrue(main.currentPage.isHidden());

        Fixture.tab(main, 4).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.fifthPage.isVisible());
        assertTrue(main.firstPage.isHidden());

        // the watch faces need a watch: without one the scan screen opens, and the page stays
        Fixture.tab(main, 2).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The field stays null, so this tab never created its page.
        assertEquals(null, main.secondPage);

        // Position 0 returns to currentPage, the page shown at launch.
        Fixture.tab(main, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.currentPage.isVisible());
        assertTrue(main.fifthPage.isHidden());
    }

    /** Leaving the styles screen removes its two lists without failing. */
    @Test
    public void theStylesScreenCloses() {
        signedIn();
        Flow.launch();
        ActivityController<SetStyleActivity> styles = Robolectric.buildActivity(SetStyleActivity.class).setup();
        styles.pause().stop().destroy();
        assertTrue(styles.get().isDestroyed());
    }

    @Test
    public void aPickedStyleBecomesTheTheme() {
        Application app = signedIn();
        MainActivity main = Flow.launch();
        SetStyleActivity styles = Robolectric.buildActivity(SetStyleActivity.class).setup().get();
        // the skins packed with the app
        assertEquals(3, styles.styleFragment.styleEntities.size());
        String path = styles.styleFragment.styleEntities.get(1).getLocalPath();
        // The entry at index 1 is checked to differ from the current theme, so that applying it is
        // a visible change in the stored config.
        assertTrue(!path.equals(ThemeManager.getInstance().loadThemeConfig().getLocalPath()));
        // a style chosen from the list shows its preview (the list takes one tap per 2 s)
        Fixture.pauseBeforeTap(2000);
        styles.styleFragment.onItemClick(1);
        Intent preview = shadowOf(styles).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // The preview's set-up button has a tap guard of its own, so a shorter pause is enough
        // here.
        Fixture.pauseBeforeTap(600);
        screen.findViewById(R.id.tv_set_up).performClick();

        ThemeConfig theme = ThemeManager.getInstance().loadThemeConfig();
        assertEquals(path, theme.getLocalPath());
        // The default passed is true, so the check fails both when the flag was never written and
        // when it stayed true.
        assertFalse(PrefsHelper.getBoolean2(app, "FIRST_CHANGE_THEME", true));
        assertNotNull(ThemeManager.getInstance().getSkinEntity());
        assertEquals(ChangeSkinShowActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the main screen closes, to open again in the new theme
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(main.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSideMenusEntriesOpenTheirScreens() {
        signedIn();
        MainActivity main = Flow.launch();
        // Clears whatever the launch started, so the next started activity is the one the side
        // button opens.
        shadowOf(main).clearNextStartedActivities();
        // the home header's button
        TimeUtils.checkMillis = 0;
        main.findViewById(R.id.iv_side).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SideActivity.class.getName(), open.getComponent().getClassName());
        SideActivity side = Robolectric.buildActivity(SideActivity.class, open).setup().get();
        // The guide's start is read only after the main looper has run.
        ShadowLooper.idleMainLooper();
        // the first visit: the guide points at the panel
        assertEquals(OperationGuideSideActivity.class.getName(), shadowOf(side).getNextStartedActivity().getComponent().getClassName());
        PersonalSideView panel = (PersonalSideView) side.sidePanel;
        // the skin's app entries: daily rank, family, permissions, feedback, about
        assertEquals(5, panel.appList.size());

        // Every tap in the panel comes after a pause so that the panel's tap guard accepts it.
        Fixture.pauseBeforeTap(800);
        side.findViewById(R.id.tv_personal_name).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(side).getNextStartedActivity().getComponent().getClassName());
        Fixture.pauseBeforeTap(800);
        // Adapter position 1 is the second app entry, the family screen.
        panel.appRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(FamilyActivity.class.getName(), shadowOf(side).getNextStartedActivity().getComponent().getClassName());
        // The close icon finishes the side screen itself.
        panel.closeIcon.performClick();
        assertTrue(side.isFinishing());
    }
}
