/*
 * Shows a web-hosted tips page in a WebView and lets the page close the screen through a
 * JavaScript bridge. onCreate configures the WebView with DOM storage, database, JavaScript and no
 * mixed content, and registers JsBridge under the name goBack. It then calls loadTips, which
 * gathers the app id and language code and hands them to loadTipPage. loadTipPage installs a
 * WebViewClient that ties the loading dialog to page start and finish, builds the URL from the
 * server config's backup URL plus query parameters, and loads it.
 */
package com.dorlebex.hitfitpro.main.side.leaderboard.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ble.watch.controller.BleController;
import app.util.LanguageUtils;
import app.http.ServerConfig;

import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

public class GameTipActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        addContentView(R.layout.activity_game_tips);
        webView = (WebView) findViewByIds(R.id.wb_newfaq);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches the bridge as window.goBack, so calling goBack.close(...) from the
        // page finishes this activity; the argument is ignored.
        webView.addJavascriptInterface(new JsBridge(this), "goBack");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        getIntent().getIntExtra("ActivityType", 0);

        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                dismissLoadDialog();
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                showLoadingDialog();
            }

            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    webView.loadUrl(webResourceRequest.getUrl().toString());
                } else {
                    webView.loadUrl(webResourceRequest.toString());
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        });
        // Runs last, so the settings and the bridge are already in place before the first load.
        loadTips();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void close(String content){
        finish();
    }

    public class JsBridge{
        public JsBridge(Context context) {

        }

        @JavascriptInterface
        public void close(String content){
            finish();
        }
    }

    /**
     * The numeric code from LanguageUtils, turned into its decimal string.
     */
    public final String getLanguage(){
        int code = LanguageUtils.getLanguageCode();
        return String.valueOf(code);
    }

    public final void loadTips(){
        // Appending an empty string turns the app id into a String whatever its declared type.
        String appId = ServerConfig.getInstance().getAppId()+"";
        String lang = getLanguage();
        loadTipPage(appId,lang);
    }

    /**
     * Installs its own WebViewClient and keeps mixed content never allowed, matching the
     * never-allow setting made in onCreate. On any SSL error the handler cancels, so the load
     * stops rather than proceeding.
     */
    public final void loadTipPage(String appId, String lang) {
        // The loading dialog is shown at each page start and dismissed at each page finish.
        webView.setWebViewClient(new WebViewClient(){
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
            public void onReceivedSslError(WebView webview, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            }

        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Example: with backup URL B, app id 7 and language code 2, the string is
        // B?appId=7&lang=2. The lang value comes straight from LanguageUtils.getLanguageCode().
        String deviceWeb = ServerConfig.getInstance().getConfig().getBackupUrl()+"?appId="+appId+"&lang="+LanguageUtils.getLanguageCode();
        DeviceWebInfo info = BleController.getInstance().getBoundWebInfo();
        if (info!=null){
            // Added only when a bound device's web info exists; otherwise the URL carries just
            // appId and lang.
            deviceWeb+="&projectId="+info.getProjectId();
        }
        Log.v("YHF_TEST_1",deviceWeb);
        webView.loadUrl(deviceWeb);
    }
}
