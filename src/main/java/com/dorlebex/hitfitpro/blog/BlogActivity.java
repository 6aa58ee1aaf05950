/*
 * Shows a web page in a WebView at the configured base URL plus the blogId passed in the launching
 * intent. onCreate sets up the WebView and a first client, then initView calls loadBlogPage, which
 * replaces that client with one that also cancels loads on certificate errors and has no link
 * override of its own. Page starts and finishes show and hide the loading dialog, and page script
 * can end the activity through the object registered as goBack.
 */
package com.dorlebex.hitfitpro.blog;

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

import app.http.ServerConfig;

public class BlogActivity extends BaseActivity {

	public WebView webView;

	public int blogId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window rather than resizing it when the keyboard opens, so the WebView keeps
		// its size.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		addContentView(R.layout.activity_blog);


		webView = (WebView) findViewByIds(R.id.wb_newfaq);

		//声明WebSettings子类
		WebSettings webSettings = webView.getSettings();
		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);

		//使用默认缓存模式
		webSettings .setCacheMode( WebSettings.LOAD_DEFAULT );
		//启用数据库
		webSettings .setDatabaseEnabled(true);
		//开启JavaScript支持
		webSettings.setJavaScriptEnabled(true);

		// Exposes WebAppInterface to page script as goBack, so a page calling goBack.close(...)
		// finishes this activity; only its @JavascriptInterface methods are callable from script.
		webView.addJavascriptInterface(new WebAppInterface(this), "goBack");

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 	//	5.0以上禁止混合内容加载
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		// Read before initView so loadBlogPage can put it in the query string; a missing extra
		// gives 0.
		blogId = getIntent().getIntExtra("blogId",0);

		webView.setWebViewClient(new WebViewClient() {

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
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				//在当前WebView中加载链接
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					view.loadUrl(request.getUrl().toString());
				}else {
					view.loadUrl(request.toString());
				}
				return super.shouldOverrideUrlLoading(view, request);
			}
		});

		initView();
	}

	public class WebAppInterface {

		/** Instantiate the interface */
		public WebAppInterface(Context c) {
		}

		@JavascriptInterface
		public void close(String str) {
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void close(String str) {
		finish();
	}

	public final void initView() {
		loadBlogPage();
	}

	public final void loadBlogPage() {
		// Replaces the client set in onCreate, since a WebView holds only one client at a time.
		webView.setWebViewClient(new WebViewClient() {
			/**
			 * 当WebView得某个页面浏览结束后回调这个方法
			 *
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoadDialog();
			}

			/**
			 * 当WebView加载一个页面的时候回调这个方法
			 *
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoadingDialog();
			}

			// Cancelling on every certificate error stops the load instead of going on over an
			// unverified connection.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

				// 证书错误时取消加载
				handler.cancel();
			}

		});
		WebSettings mSettings = webView.getSettings();
		mSettings.setJavaScriptEnabled(true);
		//禁止混合内容加载
		mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		// Appends ?id= and the blogId read in onCreate to the configured base URL, so blogId 7
		// loads the base address followed by ?id=7.
		String url = ServerConfig.getInstance().getConfig().getBaseUrl() + "?id=" + blogId;
		webView. loadUrl(url);
	}

}
