package com.dorlebex.hitfitpro.main.side;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.http.ServerConfig;

/**
 * The terms of service, data use policy and privacy agreement (the welcome screen's policy link):
 * the server's privacy page in a web view. The page may close the screen through goBack.close.
 */
public class AuthorizationAct extends BaseActivity {

    public WebView webView;

    public class GoBackBridge {
        public GoBackBridge(Context c) {
        }

        @JavascriptInterface
        public void close(String paramString) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_authorization);
        findViewByIds(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewByIds(R.id.wb_policy);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new GoBackBridge(this), "goBack");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServerConfig.getInstance().getConfig().getPrivacyUrl());
    }
}
