/*
 * Shows the web page named by the urldata extra in a WebView and puts the page title, cut to 11
 * characters, in the title bar. Links open inside the same WebView. A load error replaces the page
 * with a short built-in HTML message.
 */
package com.lannelor.changda.view.meal;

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

/**
 * 
 * @Title: MealHtmlDataActivity.java
 * @Package com.lannelor.changda.view.meal
 * @Description: 加载网络页面
 */
public class MealHtmlDataActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	private RelativeLayout progress_loading_layout;

	private WebView myWebView;
	/**
	 * Static, so the last URL opened stays across instances of this activity and is the value
	 * initDate loads.
	 */
	public static String murl = "";
	private String errorHtml = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_data);

		// Inline page that onReceivedError loads in place of a page that failed.
		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

		Intent intent = getIntent();

		if (intent != null && intent.getExtras() != null) {
			murl = intent.getExtras().getString("urldata");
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
		yong_title_back_button.setVisibility(ImageButton.VISIBLE);

		progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
		myWebView = (WebView) findViewById(R.id.dataWebView);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置默认为utf-8
		myWebView.setWebChromeClient(new WebChromeClient() {  
            public void onProgressChanged(WebView view, int progress) {  
                if (progress == 100) {  
                	progress_loading_layout.setVisibility(View.VISIBLE);
                }  
            }  
        });
		myWebView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				view.stopLoading();
				view.clearView();
				view.loadData(errorHtml, "text/html; charset=UTF-8", null);
				progress_loading_layout.setVisibility(View.GONE);
			}

			// Loading the URL here and returning true keeps each followed link inside this
			// WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// This chrome client replaces the one set above; it hides the loading layout as soon as a
		// title arrives.
		myWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                progress_loading_layout.setVisibility(View.GONE);
                if(title==null || title.equals("")){
                	return;
                }else{
                	// Longer titles are cut, so a 15-character title shows its first 11
                	// characters. A null or empty title leaves the "..." placeholder from onCreate
                	// in place.
                	if(title.length() > 11){
                		yong_title_text_tv.setText(title.substring(0, 11));
                	}else{
                		yong_title_text_tv.setText(title);
                	}
                }
            }
        });
		// murl is loaded even when the intent had no extras; in that case it holds the value left
		// by an earlier instance, or its initial value.
		myWebView.loadUrl(murl);
		myWebView.requestFocus();
	}

	public void btnTitleBack(View v) {
		if (myWebView != null) {
			myWebView.reload();
		}
		this.finish();
	}
}
