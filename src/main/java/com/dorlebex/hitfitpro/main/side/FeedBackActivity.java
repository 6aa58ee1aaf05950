package com.dorlebex.hitfitpro.main.side;

import com.dorlebex.mobosmart.R;

import app.http.ServerConfig;

/** Feedback (from the connection and message help and the side panel): the server's feedback page. */
public class FeedBackActivity extends WebPageActivity {

    @Override
    public int pageTitle() {
        return R.string.feedback_title;
    }

    @Override
    public String pageUrl() {
        return ServerConfig.getInstance().getConfig().getFeedbackUrl();
    }
}
