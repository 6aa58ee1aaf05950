package com.dorlebex.hitfitpro.main.side;

import com.dorlebex.mobosmart.R;

import app.http.ServerConfig;

/** Questions and answers (from the connection help and the side panel): the server's FAQ page. */
public class NewFaqActivity extends WebPageActivity {

    @Override
    public int pageTitle() {
        return R.string.faq_title;
    }

    @Override
    public String pageUrl() {
        // Taken from the server config every time the page is built.
        return ServerConfig.getInstance().getConfig().getFaqUrl();
    }
}
