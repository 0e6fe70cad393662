/*
 * Shows a web page inside an embedded WebView, taking its address from the launching intent's
 * "url" extra. A loading overlay stays up until the page finishes or its title arrives. onCreate
 * reads the extra and then calls initDate, which configures the WebView, installs its clients and
 * starts the load. Links open inside the same view, a load error swaps the content for a built-in
 * error page, and the title bar shows the page title cut to 12 characters.
 */
package com.lannelor.changda.view.zxdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AdsDataActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	private RelativeLayout progress_loading_layout;
	private WebView myWebView;
	/**
	 * HTML shown in place of a page that fails to load; onReceivedError reads it, so it must be
	 * set before initDate starts loading.
	 */
	private String errorHtml = ""; // 错误加载网页
	/**
	 * Address handed to loadUrl in initDate; it stays empty when the intent carries no extras.
	 */
	private String murl = "";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_data);

		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			murl = intent.getExtras().getString("url");
			// Placeholder title, kept until onReceivedTitle reports a non-empty page title.
			yong_title_text_tv.setText("...");
		}
		initDate();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (myWebView != null) {
			myWebView.reload();
		}
		super.onPause();
		System.gc();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initDate() {

		yong_title_back_button.setVisibility(View.VISIBLE);
		progress_loading_layout = (RelativeLayout) this.findViewById(R.id.progress_loading_layout);

		// 获取webview
		myWebView = (WebView) this.findViewById(R.id.dataWebView);
		myWebView.getSettings().setJavaScriptEnabled(true);// 可用JS
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置编码格式
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {// 网页加载完成
					progress_loading_layout.setVisibility(View.GONE);// 加载完网页进度条消失
				}
			}
		});

		// 覆盖错误
		myWebView.setWebViewClient(new WebViewClient() {
			// 当内核不能加载一个资源的时候,就会调用此函数,其中failingUrl表示错误url
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 拦截内核提示框
				view.stopLoading();
				// The load is stopped and the view cleared before loadData, so the built-in error
				// page fully replaces any partial content and the engine's own error page.
				view.clearView();
				// 加载内置的错误信息
				view.loadData(errorHtml, "text/html; charset=UTF-8", null);
				// 隐藏进度条
				progress_loading_layout.setVisibility(View.GONE);
			}

			// 在当前WebView内打开链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		// This client replaces the one set above, so progress and title handling both come from
		// here.
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {// 网页加载完成
					progress_loading_layout.setVisibility(View.GONE);// 加载完网页进度条消失
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				progress_loading_layout.setVisibility(View.GONE);// 加载完网页进度条消失
				if (title != null && !title.equals("")) {
					// A long title is cut to its first 12 characters, e.g. a 20-character title
					// shows characters 0 to 11; a null or empty title leaves the current text
					// unchanged.
					if (title.length() > 12) {
						yong_title_text_tv.setText(title.substring(0, 12));
					} else {
						yong_title_text_tv.setText(title);
					}
				}
			}
		});

		myWebView.loadUrl(murl);
		myWebView.requestFocus();// 获取焦点
	}

	public void btnTitleBack(View v) {
		if (myWebView != null) {
			myWebView.reload();
		}
		finish();
	}

}
