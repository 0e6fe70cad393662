/*
 * Shows a page in a WebView and, unless the URL already carries a projectid, appends the "blocid"
 * extra as one. Its script bridge accepts the same '#'-separated status#url#message strings as
 * OpenData3Activity. On the main thread it shows the message and, on status "1", opens
 * OpenDataHtmlActivity or OpenListJsonActivity depending on the menutype extra. OpenData3Activity
 * opens it for the order list. Link clicks go to Common.loadInWebViewOrOpenOutside, and Back walks
 * the WebView history before closing.
 */
package com.lannelor.changda.view.open;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenData4Activity extends FinalActivity {
	// 定义WebView控件变量
	private WebView myWebView;
	private String errorHtml = "";
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	private RelativeLayout progress_loading_layout;

	/**
	 * Static and overwritten from the extras on each onCreate. The posted Runnable reads mappcode,
	 * mmenuid, mtitle and mmenutype when it runs.
	 */
	public static String murl = "";
	public static String m_blocid = "";
	public static String mtitle = "";
	public static String mmenuid = "";
	public static String mappcode = "";
	public static String mmenutype = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_data);
		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			murl = intent.getExtras().getString("url");
			m_blocid = intent.getExtras().getString("blocid");
			mtitle = intent.getExtras().getString("title");
			mappcode = intent.getExtras().getString("appcode");
			mmenuid = intent.getExtras().getString("menuid");
			mmenutype = intent.getExtras().getString("menutype");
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
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initDate() {

		yong_title_back_button.setVisibility(View.VISIBLE);

		progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
		myWebView = (WebView) findViewById(R.id.dataWebView);
		// 设置WebView属性，能够执行Javascript脚本
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Android原生代码与javascript 交互 添加参数
		// yongandroid作为Js引用的对象
		myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");// js调用java

		// progress_loading_layout must be found before either client can fire, because both
		// callbacks touch it.
		myWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					progress_loading_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		// 重写WebViewClient，接管WebView中覆盖网页、接收错误的事件
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// 出错以后处理, 首先停止当前页面的加载
				view.stopLoading();
				// 然后清空当前的页面显示
				view.clearView();
				// 最后显示自定义的错误页面内容
				view.loadData(errorHtml, "text/html; charset=UTF-8", null);
				progress_loading_layout.setVisibility(View.GONE);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果希望继续在当前的WebView中加载URL指定的网页，必须调用loadUrl方法加载该URL
				Common.loadInWebViewOrOpenOutside(OpenData4Activity.this, view, url, murl);
				// 方法返回true代表WebViewClient已经完美的处理了URL的加载，
				// 后面的代码不再自动读取URL加载网页
				return true;
			}
		});
		myWebView.setWebChromeClient(new WebChromeClient() {
			// 获取html页面标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// 更新标题
				progress_loading_layout.setVisibility(View.GONE);
				if (title != null && !title.equals("")) {
					if (title.length() > 11) {
						yong_title_text_tv.setText(title.substring(0, 11));
					} else {
						yong_title_text_tv.setText(title);
					}
				}
			}
		});
		// Skips appending when "projectid=" is already present or blocid is null. With blocid "7",
		// "/p" becomes "/p?projectid=7" and "/p?a=1" becomes "/p?a=1&projectid=7".
		if (murl.indexOf("projectid=") > -1 || m_blocid == null) {

		} else {
			if (murl.indexOf("?") > -1) {
				murl = murl + "&projectid=" + m_blocid;
			} else {
				murl = murl + "?projectid=" + m_blocid;
			}
		}
		myWebView.loadUrl(murl);
		myWebView.requestFocus();
	}

	public void btnTitleBack(View v) {
		// Goes back in page history while there is any, and otherwise closes the screen.
		if (myWebView.canGoBack()) {
			myWebView.goBack();
		} else {
			this.finish();
		}
	}

	/**
	 * js调用androidJ的方法
	 */
	final class runJavaScript {

		@JavascriptInterface
		public void runOnAndroidJavaScript(String str) {
			// Strings without '#' are dropped. Single quotes are removed before the string is
			// captured.
			if (str != null && str.indexOf("#") > -1) {
				final String strNew = str.replace("'", "");
				// Bridge calls arrive on a WebView background thread, so the toast and the
				// activity start run on the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (strNew.indexOf("#") > -1) {
							// Example: "1#list.do?x=2#Done" shows "Done" and opens
							// OpenListJsonActivity with urldata "list.do?x=2" unless menutype is
							// "html". "0#Error" shows "Error". A status of "1" needs three fields.
							if (strNew.split("#")[0].equals("1")) {
								// 成功
								Toast.makeText(OpenData4Activity.this, strNew.split("#")[2], 1).show();
								Intent intent = new Intent();
								if (mmenutype != null && mmenutype.equals("html")) {
									intent = new Intent(OpenData4Activity.this, OpenDataHtmlActivity.class);
									// The app code is joined with '&', so the URL field is
									// expected to contain a '?' query already.
									intent.putExtra("urldata", strNew.split("#")[1] + "&appCode=" + mappcode);

								} else {
									intent = new Intent(OpenData4Activity.this, OpenListJsonActivity.class);
									intent.putExtra("urldata", strNew.split("#")[1]);
								}
								intent.putExtra("appcode", mappcode);
								intent.putExtra("menuid", mmenuid);
								intent.putExtra("title", mtitle);
								startActivity(intent);
							} else {
								Toast.makeText(OpenData4Activity.this, strNew.split("#")[1], 1).show();
							}
						} else {
							if (strNew.split("%23")[0].equals("1")) {
								// 成功
								Toast.makeText(OpenData4Activity.this, strNew.split("%23")[2], 1).show();
								Intent intent = new Intent();
								if (mmenutype != null && mmenutype.equals("html")) {
									intent = new Intent(OpenData4Activity.this, OpenDataHtmlActivity.class);
									intent.putExtra("urldata", strNew.split("%23")[1] + "&appCode=" + mappcode);

								} else {
									intent = new Intent(OpenData4Activity.this, OpenListJsonActivity.class);
									intent.putExtra("urldata", strNew.split("%23")[1]);
								}
								intent.putExtra("appcode", mappcode);
								intent.putExtra("menuid", mmenuid);
								intent.putExtra("title", mtitle);
								startActivity(intent);

							} else {
								Toast.makeText(OpenData4Activity.this, strNew.split("%23")[1], 1).show();
							}
						}

					}
				});
			}
		}
	}

}
