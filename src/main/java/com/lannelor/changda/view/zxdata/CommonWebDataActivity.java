/*
 * Shows one web page whose address arrives in the "url" extra, inside a WebView with JavaScript on
 * and UTF-8 as the default encoding. The loading overlay is hidden when progress reaches 100, when
 * the page title arrives, or when loading fails. On failure a fixed HTML error page is shown
 * instead. Links stay inside this WebView, and the title bar shows the page title cut to 12
 * characters.
 */
package com.lannelor.changda.view.zxdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
 * 浏览web数据
 * 
 *
 */
public class CommonWebDataActivity extends FinalActivity{	
	private WebView myWebView;
	
	private RelativeLayout progress_loading_layout;//加载时显示的布局
	@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;	
	@ViewInject(click="btnTitleBack",id=R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click="btnTitleItem",id=R.id.yong_title_item_button)
	Button yong_title_item_button;	

	private String errorHtml = "";
	/**
	 * Stays empty when the activity is started without extras.
	 */
	private String murl="";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_data);		
		// Assigned before initDate because the error callback set up there loads this page.
		errorHtml="<html><body><h4>   数据加载异常</h4></body></html>";		
		Intent intent = getIntent();
		if(null!=intent&&null!=intent.getExtras()){			
			murl=intent.getExtras().getString("url");
			// Placeholder title until onReceivedTitle supplies the page's own title.
			yong_title_text_tv.setText("...");
		}			
		initDate();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Passes the activity lifecycle on to the WebView so it resumes work paused in onPause.
		if(null!=myWebView) myWebView.onResume();
	}
	
	@Override
	protected void onPause() {
		if(null!=myWebView) myWebView.onPause();
		super.onPause();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initDate(){		
		yong_title_back_button.setVisibility(View.VISIBLE);
		progress_loading_layout = ((RelativeLayout) findViewById(R.id.progress_loading_layout));
		myWebView = (WebView) findViewById(R.id.dataWebView);		
		WebSettings webSettings = myWebView.getSettings(); // 获得设置对象
        webSettings.setJavaScriptEnabled(true);//开启JavaScript支持
        webSettings.setDefaultTextEncodingName("UTF-8");//设置字符编码
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 当加载到100%的时候 进度条自动消失
				if (newProgress == 100) {
					progress_loading_layout.setVisibility(View.GONE);
				}
			}
		});
		myWebView.setWebViewClient(new WebViewClient() {
			@Override				
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.stopLoading();                    // 停止加载
                view.clearView();                    // 清除当前显示的内容，白屏
                // Loads the error page as data, with no base URL, into the same view after
                // stopping and clearing the failed load.
                view.loadData(errorHtml,"text/html; charset=UTF-8", null);                  // 显示自定义错误页面
                progress_loading_layout.setVisibility(View.GONE);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {				
				// Loads every clicked link in this WebView and returns true, so navigation never
				// leaves the app for an external browser.
				view.loadUrl(url);
				return true;
			}
		});
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 当加载到100%的时候 进度条自动消失
				if (newProgress == 100) {
					progress_loading_layout.setVisibility(View.GONE);
				}
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				progress_loading_layout.setVisibility(View.GONE);
				if(null!=title&&!title.equals("")){
					// Titles longer than 12 characters are cut; for a 20-character title only
					// characters 0 to 11 are shown.
					if(title.length()>12)
						yong_title_text_tv.setText(title.substring(0,12));
					else
						yong_title_text_tv.setText(title);
				}
			}
		});
	    myWebView.loadUrl(murl);
        myWebView.requestFocus();
	}
	
	public void btnTitleBack(View v){
		// Reloads the page and then closes the activity.
		if(null!=myWebView) myWebView.reload();
		finish();
	}
}
