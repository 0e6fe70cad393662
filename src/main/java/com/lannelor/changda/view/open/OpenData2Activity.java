/*
 * Shows a page in a WebView and lets the page's script trigger native actions through the
 * "yongandroid" bridge. The page sends a tagged command string, and runOnAndroidJavaScript acts on
 * it: it opens OpenDataJsonActivity, copies text, saves an image, broadcasts a search or a
 * refresh, or opens CustSupDataListActivity. The receiver registered in onCreate picks up the
 * "confirmCustSupData" broadcast and hands its data back to the page through the page's
 * custsup_returnData function. Links load in the same WebView only when their host matches the API
 * server's host; any other link is handed to an outside app.
 */
package com.lannelor.changda.view.open;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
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
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.setting.CustSupDataListActivity;

import java.net.URLEncoder;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class OpenData2Activity extends FinalActivity {
	// 定义WebView控件变量
	private WebView myWebView;
	/**
	 * Set in onCreate and loaded by onReceivedError in place of a page that failed to load.
	 */
	private String errorHtml = "";
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	private RelativeLayout progress_loading_layout;

	/**
	 * Static, so all instances share it. If an intent arrives without extras, the URL from the
	 * previous instance is kept.
	 */
	public static String murl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_data);
		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			// getString yields null when the extra has no "url" key.
			murl = intent.getExtras().getString("url");
			yong_title_text_tv.setText("...");
		}

		// initDate must run before the receiver is registered, because the receiver calls
		// myWebView, which initDate assigns.
		initDate();
		registeredBroadcast();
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
		// Undoes the registration done in onCreate through registeredBroadcast, so the receiver
		// does not outlive the activity.
		unregisterReceiver(receiver);
	}

	public void registeredBroadcast() {
		// 开启广播
		IntentFilter intentFilter = new IntentFilter();
		// Only this action is delivered to the receiver field below.
		intentFilter.addAction("confirmCustSupData");
		intentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	private void initDate() {

		yong_title_back_button.setVisibility(View.VISIBLE);
		progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
		myWebView = (WebView) findViewById(R.id.dataWebView);
		// 设置WebView属性，能够执行Javascript脚本
		myWebView.getSettings().setJavaScriptEnabled(true);
		// Page script reaches runJavaScript as window.yongandroid, and only its
		// @JavascriptInterface method is callable.
		myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");// js调用java
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");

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
				// Hides the loading overlay once the error page has replaced the failed one.
				progress_loading_layout.setVisibility(View.GONE);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果希望继续在当前的WebView中加载URL指定的网页，必须调用loadUrl方法加载该URL
				if (!isServerUrl(url)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
					}
					return true;
				}
				// Same-host links are loaded explicitly here, because returning true stops the
				// WebView's own loading.
				view.loadUrl(url);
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
				// A null or empty title leaves the current text, for example the "..." set in
				// onCreate.
				if (title != null && !title.equals("")) {
					// Titles are cut to 11 characters. A 15-character title shows only its first
					// 11.
					if (title.length() > 11) {
						yong_title_text_tv.setText(title.substring(0, 11));
					} else {
						yong_title_text_tv.setText(title);

					}
				}
			}
		});

		myWebView.loadUrl(murl);
		myWebView.requestFocus();
	}

	/**
	 * Compares hosts without regard to case against the host of Common.SERVER_API_URL. A relative,
	 * mailto: or tel: URL has a null host and returns false.
	 */
	private boolean isServerUrl(String url) {
		String host = Uri.parse(url).getHost();
		String serverHost = Uri.parse(String.valueOf(Common.SERVER_API_URL)).getHost();
		return host != null && host.equalsIgnoreCase(serverHost);
	}

	public void btnTitleBack(View v) {
		if (myWebView != null) {
			myWebView.reload();
		}
		// Sends "addCreateOpenListData" before the activity closes.
		Intent intentnew = new Intent("addCreateOpenListData");
		sendBroadcast(intentnew);
		this.finish();
	}

	/**
	 * js调用androidJ的方法
	 */
	final class runJavaScript {

		/**
		 * @param str
		 *            页面传入的命令字符串
		 */
		@JavascriptInterface
		public void runOnAndroidJavaScript(String str) {

			// Checked first. The quotes and the tag are stripped, leaving a URL. The
			// {accesstoken}, {userid} and {companyid} placeholders are filled from stored values
			// only when the URL's host is the API server. A userName parameter is appended unless
			// one is present. Example: "yonghtmlitem#/a?b=1" becomes "/a?b=1&userName=<encoded
			// name>".
			if (str != null && str.indexOf("yonghtmlitem#") > -1) {
				str = str.replace("'", "").replace("yonghtmlitem#", "");
				if (isServerUrl(str)) {
					str = str.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
					str = str.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
					str = str.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
				}
				String usernakename = Common.get(IndexActivity.myIndexActivity, "commonUserName");
				if (str.indexOf("userName=") > -1) {
				} else {
					if (str.indexOf("?") > -1) {
						// The single-argument URLEncoder.encode uses the platform default charset.
						str = str + "&userName=" + URLEncoder.encode(usernakename);
					} else {
						str = str + "?userName=" + URLEncoder.encode(usernakename);

					}
				}
				Intent intent = new Intent(OpenData2Activity.this, OpenDataJsonActivity.class);
				intent.putExtra("url", str);
				startActivity(intent);
			} else if (str != null && (str.indexOf("datacopy#") > -1 || str.indexOf("datacopy%23") > -1)) {
				str = str.replace("'", "");
				str = str.replace("datacopy#", "");
				str = str.replace("datacopy%23", "");
				str = str.replace("%23", "#");

				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(str);

				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(OpenData2Activity.this, "复制成功", 1).show();
			} else if (str != null && (str.indexOf("saveimg") > -1 || str.indexOf("saveimg%23") > -1)) {
				str = str.replace("'", "");
				str = str.replace("saveimg#", "");
				str = str.replace("saveimg%23", "");
				str = str.replace("%23", "#");

				FileUtils.downSaveImageFromUrl(str);

				Toast.makeText(OpenData2Activity.this, "保存成功", 1).show();
			} else if (str != null && str.indexOf("search#") > -1) {
				str = str.replace("'", "");
				str = str.replace("search#", "");
				str = str.replace("search%23", "");
				str = str.replace("%23", "#");
				Intent intentnew = new Intent("searchOpenListData");
				intentnew.putExtra("data", str);
				sendBroadcast(intentnew);

				OpenData2Activity.this.finish();

			} else if (str != null && (str.indexOf("gotocustsup#") > -1 || str.indexOf("gotocustsup%23") > -1)) {
				Intent intent = new Intent(OpenData2Activity.this, CustSupDataListActivity.class);
				startActivity(intent);

			} else if (str != null && str.indexOf("updatepage,ok") > -1) {
				Intent intent = new Intent("updatePagePageData");
				sendBroadcast(intent);
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("confirmCustSupData")) {
				// A missing "data" extra becomes the text "null" through String.valueOf before
				// quoting. Example: a"b is passed as custsup_returnData("a\"b").
				String m_return = intent.getStringExtra("data");
				// 作为JS字符串字面量转义后传入页面
				OpenData2Activity.this.myWebView.loadUrl(
						"javascript:custsup_returnData(" + JSONObject.quote(String.valueOf(m_return)) + ")");
			}
		}
	};

}
