package com.dorlebex.hitfitpro.main.side;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

/**
 * A page of the app's web server under a title bar (the policy and FAQ pages). The page
 * may close the screen through goBack.close, as the blog and notice pages do.
 */
public abstract class WebPageActivity extends BaseActivity {

    public WebView webView;

    /**
     * The page reaches this object as "goBack". The close method ignores its argument and closes
     * the screen.
     */
    public class GoBackBridge {
        public GoBackBridge(Context c) {
        }

        /**
         * The annotation makes the method callable from the page's script.
         */
        @JavascriptInterface
        public void close(String paramString) {
            finish();
        }
    }

    /** The title bar's text. */
    public abstract int pageTitle();

    /** The address of the page. */
    public abstract String pageUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_web_page);
        findViewByIds(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewByIds(R.id.tv_title)).setText(pageTitle());
        webView = findViewByIds(R.id.wb_page);
        WebSettings settings = webView.getSettings();
        // Script has to run for the page to call goBack.close, and the page may also use DOM
        // storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge is added before the first load so that the page sees it from the start.
        webView.addJavascriptInterface(new GoBackBridge(this), "goBack");
        // Setting a plain WebViewClient keeps links inside this WebView rather than handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
    }
}
