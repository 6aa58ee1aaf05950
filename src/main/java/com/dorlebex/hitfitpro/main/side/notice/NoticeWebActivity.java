/*
 * Shows a web page whose address comes from the launching intent's "url" extra, in a WebView with
 * JavaScript, DOM storage and database storage on and mixed HTTP/HTTPS content blocked. onCreate
 * sets up the settings and a script bridge, reads the URL, then calls initWebView, which uses
 * configureWebView to install the final client and start loading. A loading dialog shows while
 * each page starts and closes when it finishes, and the page's script can close the activity
 * through the bridge.
 */
package com.dorlebex.hitfitpro.main.side.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.log.upload.LogHelper;

public class NoticeWebActivity extends BaseActivity {

    public WebView webView;

    public String url;

    /**
     * Bridge object exposed to page script; its constructor keeps nothing from the context it is
     * given.
     */
    public class GoBackBridge {
        public GoBackBridge(Context c) {
        }

        /**
         * Reached from page script as goBack.close(...), because of the name registered in
         * onCreate; the argument is ignored and the activity finishes.
         */
        @JavascriptInterface
        public void close(String paramString) {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void close(String paramString) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        addContentView(R.layout.activity_blog);

        webView = (WebView) findViewByIds(R.id.wb_newfaq);
        WebSettings localWebSettings = webView.getSettings();

        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        localWebSettings.setDatabaseEnabled(true);
        localWebSettings.setJavaScriptEnabled(true);
        // Registered under the name "goBack", so only methods on GoBackBridge marked
        // @JavascriptInterface, here close, can be called from script.
        webView.addJavascriptInterface(new GoBackBridge(this), "goBack");
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Read before initWebView runs, because configureWebView loads this field; if the extra is
        // missing it stays null.
        url = getIntent().getStringExtra("url");
        LogHelper.logLevel3(TAG, "onCreate: " + url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }
        });

        // Must come after url is assigned above, or nothing would be loaded.
        initWebView();
    }

    public final void initWebView() {

        configureWebView();
    }

    public final void configureWebView() {
        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书出错时取消加载
                handler.cancel();
            }
        };
        // Replaces the client set in onCreate, so from here on page start, page finish and
        // certificate errors are handled by this client.
        webView.setWebViewClient(client);
        //webview开启js
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // With no URL, nothing is loaded and the WebView stays empty, with no loading dialog
        // shown.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
