/*
 * Runs Robolectric checks of the notice list and the blog page, with StandInServer started once
 * for the class. The survey test goes through the welcome flow as a guest and waits until
 * SurveyNoticeLoader reports back. It then opens NoticeActivity, checks that the first notice
 * points at the configured survey URL, lays out the list so a row exists to click, and follows to
 * NoticeWebActivity to compare the URL it loaded. The blog test only builds BlogActivity with a
 * blogId extra and checks the URL built from the base URL.
 */
package com.dorlebex.hitfitpro.main.side.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorlebex.hitfitpro.Fixture;
import com.dorlebex.hitfitpro.blog.BlogActivity;
import com.dorlebex.hitfitpro.guide.Flow;
import com.dorlebex.hitfitpro.guide.LoginChoiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http.ServerConfig;
import app.notice.survey.SurveyNoticeLoader;
import standin.StandInServer;

/** The notice page lists the server's surveys for the user and opens each one's page; the blog page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, so the loaders below have a server to answer them.
        StandInServer.ensureStarted();
    }

    @Test
    public void aSurveyNoticeOpensItsPage() {
        LoginChoiceActivity welcome = Flow.launch();
        welcome.guestButton.performClick();
        Flow.next(welcome);
        // the main screen loads the surveys at its start
        boolean[] loaded = new boolean[1];
        // The callback ignores its arguments and only sets a flag in a one-element array, since a
        // lambda may capture only effectively final locals.
        new SurveyNoticeLoader().loadSurveys((code, url) -> loaded[0] = true);
        Fixture.await("the notices", () -> loaded[0]);

        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // A GONE empty text means at least one notice was loaded, and the get(0) below relies on
        // that.
        assertEquals(View.GONE, notices.emptyText.getVisibility());
        String url = notices.notices.get(0).getUrl();
        assertTrue(url.startsWith(ServerConfig.getInstance().getConfig().getSurveyUrl() + "?id="));
        // Without an explicit measure and layout the RecyclerView may have no child views, and
        // getChildAt(0) below would then be null.
        notices.recyclerView.measure(0, 0);
        notices.recyclerView.layout(0, 0, 1080, 2000);
        notices.recyclerView.getChildAt(0).performClick();
        NoticeWebActivity page = Flow.follow(notices);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void theBlogPageLoadsTheBlogItIsGiven() {
        // With blogId 12 the expected URL is the base URL followed by ?id=12.
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class, new Intent().putExtra("blogId", 12)).setup().get();
        assertEquals(ServerConfig.getInstance().getConfig().getBaseUrl() + "?id=12", shadowOf(blog.webView).getLastLoadedUrl());
    }
}
