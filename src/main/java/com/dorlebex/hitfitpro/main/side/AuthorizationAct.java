package com.dorlebex.hitfitpro.main.side;

import com.dorlebex.mobosmart.R;

import app.http.ServerConfig;

/**
 * The terms of service, data use policy and privacy agreement (the welcome screen's policy link):
 * the server's privacy page.
 */
public class AuthorizationAct extends WebPageActivity {

    @Override
    public int pageTitle() {
        return R.string.authorization_title;
    }

    @Override
    public String pageUrl() {
        // Read from the server config on each call, not kept in this screen.
        return ServerConfig.getInstance().getConfig().getPrivacyUrl();
    }
}
