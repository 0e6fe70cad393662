/*
 * Shows a web page whose address comes from the launching intent, and adds a title button that
 * connects to or prints on the Bluetooth label printer held by the shared
 * IndexActivity.myIndexActivity. onCreate reads the "url" and "gua_id" extras and sets the button
 * label from the printer state. initDate then adds query parameters and loads the page, and
 * registeredBroadcast starts listening for four actions. Broadcasts reload the page, push values
 * into it through javascript: URLs, or recheck the printer, while the page calls back through the
 * "yongandroid" interface. Printing reads m_guaDataList, which btnTitleItem copies from
 * GuaDataActivity.m_GuaDataList before gotoPrintItem runs.
 */
package com.lannelor.changda.view.open;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.GuaDataList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.gua.GuaDataActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 预约公用类
 * 
 */
public class OpenGuaJsonActivity extends FinalActivity {
	private WebView myWebView;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	private RelativeLayout progress_loading_layout;

	/**
	 * Set in onCreate and loaded by onReceivedError in place of a page that failed to load.
	 */
	private String errorHtml = "";
	/**
	 * Starts as the "url" extra, and initDate adds appCode and isnewapp parameters to it; the
	 * reload broadcast and the link handler both reuse that extended value.
	 */
	private String murl = "";
	private String m_gua_id = "";

	/**
	 * Null until btnTitleItem copies the static GuaDataActivity.m_GuaDataList; the printer
	 * broadcast prints only when this is non-null.
	 */
	private GuaDataList m_guaDataList = null;

	/**
	 * Becomes 1 once the page reports "updatepage,ok"; from then on the back button closes the
	 * activity instead of stepping back in WebView history.
	 */
	public int issavedata = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 2001:
				Toast.makeText(OpenGuaJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_open_gua);

		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

		Intent intent = getIntent();
		// Without extras, murl stays "" and initDate turns it into "?appCode=X&isnewapp=1", where
		// X is the stored setting.
		if (intent != null && intent.getExtras() != null) {
			murl = intent.getExtras().getString("url");
			m_gua_id = intent.getExtras().getString("gua_id");
			yong_title_text_tv.setText("...");// 首先置空，然后在每个页面加载结束后给TextView赋值
		}
		this.yong_title_item_button.setText("连接打印机");
		this.yong_title_item_button.setVisibility(View.VISIBLE);

		// Prepares Bluetooth through the shared index activity before its adapter and printer are
		// read below.
		IndexActivity.myIndexActivity.openBtData();
		try {
			// Active discovery is cancelled first because Android Bluetooth discovery slows down
			// connections.
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			// The && short-circuits, so waitBluetoothOn is called only when the printer already
			// reports open; the print label appears only when both checks pass.
			boolean isOnLine = IndexActivity.myIndexActivity.printer.isOpen && IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000);
			if (!isOnLine) {
				this.yong_title_item_button.setText("连接打印机");
			} else {
				if (!IndexActivity.myIndexActivity.printer.isOpen) {
					this.yong_title_item_button.setText("连接打印机");
				} else {
					this.yong_title_item_button.setText("打印来访资料");
				}
			}
			this.yong_title_item_button.setVisibility(View.VISIBLE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// initDate must run before registeredBroadcast, because the receiver uses myWebView, which
		// initDate assigns.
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
		// Pairs with the registration done in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("updateWebViewControllerData")) {
				myWebView.loadUrl(murl);
				myWebView.requestFocus();
			} else if (intent.getAction().equals("confirmCustData")) {
				// Escaped so the value fits inside the double-quoted JS argument: a"b becomes
				// a\"b, giving cust_returnData("a\"b"). A missing extra comes back null, and
				// concatenation passes the text "null".
				String data = jsEscape(intent.getStringExtra("data"));
				myWebView.loadUrl("javascript:cust_returnData(\"" + data + "\")");
			} else if (intent.getAction().equals("confirmSelectListData")) {
				String data1 = jsEscape(intent.getStringExtra("data1"));
				String data2 = jsEscape(intent.getStringExtra("data2"));
				String data3 = jsEscape(intent.getStringExtra("data3"));
				String data4 = jsEscape(intent.getStringExtra("data4"));
				myWebView.loadUrl("javascript:cust_returnSelectListData2(\"" + data1 + "\",\"" + data2 + "\",\"" + data3
						+ "\",\"" + data4 + "\")");
			} else if (intent.getAction().equals("UpdateConnentPrintData")) {
				try {
					if (IndexActivity.myIndexActivity.btAdapter != null) {
						if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
							IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}
					if (IndexActivity.myIndexActivity.printer != null) {
						boolean isOnLine = IndexActivity.myIndexActivity.printer.isOpen && IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000);
						if (isOnLine) {
							if (IndexActivity.myIndexActivity.printer.isOpen) {
								yong_title_item_button.setText("打印来访资料");
								// 打印信息
								if (m_guaDataList != null) {
									gotoPrintItem();
								}
							} else {
								yong_title_item_button.setText("连接打印机");
							}
						} else {
							yong_title_item_button.setText("连接打印机");
						}
					} else {
						yong_title_item_button.setText("连接打印机");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * 转义字符串，使其可安全放入 JavaScript 双引号字符串中
	 */
	private static String jsEscape(String s) {
		// Null passes through unchanged, so callers concatenate it as "null".
		if (s == null) {
			return null;
		}
		// Backslashes are doubled first, because doing it later would double the backslashes added
		// for quotes; for example a"b\ becomes a\"b\\. Line breaks become \n and \r escapes,
		// because a raw line break would end the JS string literal.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	public void registeredBroadcast() {
		// 动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updateWebViewControllerData");
		intentFilter.addAction("confirmCustData");
		intentFilter.addAction("confirmSelectListData");
		intentFilter.addAction("UpdateConnentPrintData");
		// Priority only affects the order among receivers of ordered broadcasts.
		intentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	private void initDate() {
		yong_title_back_button.setVisibility(View.VISIBLE);
		progress_loading_layout = (RelativeLayout) this.findViewById(R.id.progress_loading_layout);
		myWebView = (WebView) this.findViewById(R.id.dataWebView);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Exposes runJavaScript to the page as window.yongandroid; this needs JavaScript enabled
		// just above.
		myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
		webSettings.setDefaultTextEncodingName("UTF-8");
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Stops and clears the failed load before showing errorHtml, and hides the
				// spinner, since no title will arrive to hide it.
				view.stopLoading();
				view.clearView();
				view.loadData(errorHtml, "text/html; charset=UTF-8", null);
				progress_loading_layout.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is handed to Common.loadInWebViewOrOpenOutside together with
				// murl; returning true stops the WebView from loading the URL itself.
				Common.loadInWebViewOrOpenOutside(OpenGuaJsonActivity.this, view, url, murl);
				return true;// true表示此事件在此处被处理，不需要再广播
			}
		});

		myWebView.setWebChromeClient(new WebChromeClient() {
			// 获取网页标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				progress_loading_layout.setVisibility(View.GONE);
				// A null or empty title leaves the previous text in place; a 20-character title
				// shows only its first 15 characters.
				if (title != null && !title.equals("")) {
					if (title.length() > 15) {
						yong_title_text_tv.setText(title.substring(0, 15));
					} else {
						yong_title_text_tv.setText(title);
					}
				}
			}
		});
		// appCode is added only when absent, with "&" or "?" depending on whether a query already
		// exists, and isnewapp is added in every case: page.html becomes
		// page.html?appCode=X&isnewapp=1.
		if (murl.indexOf("appCode=") > -1) {
		} else {
			if (murl.indexOf("?") > -1) {
				murl += "&appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
			} else {
				murl += "?appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
			}
		}
		if (murl.indexOf("?") > -1) {
			murl += "&isnewapp=1";
		} else {
			murl += "?isnewapp=1";
		}
		myWebView.loadUrl(murl);
		myWebView.requestFocus();
	}

	public void btnTitleBack(View v) {
		// Steps back through page history until the page has saved; after that, or with no
		// history, the activity finishes.
		if (this.issavedata == 0 && this.myWebView.canGoBack()) {
			this.myWebView.goBack();// 返回前一个页面
		} else {
			this.finish();
		}
	}

	public void btnTitleItem(View v) {// 连接打印机
		// Prints directly only when the printer is open and online; every other path stores the
		// data snapshot and opens BtConfigActivity with request 2, so the later
		// UpdateConnentPrintData broadcast can print it.
		try {
			if (IndexActivity.myIndexActivity.btAdapter != null) {
				if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
					IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			if (IndexActivity.myIndexActivity.printer != null) {
				boolean isOnLine = IndexActivity.myIndexActivity.printer.isOpen && IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000);
				if (isOnLine) {
					if (IndexActivity.myIndexActivity.printer.isOpen) {
						m_guaDataList = GuaDataActivity.m_GuaDataList;
						// 打印信息
						gotoPrintItem();
					} else {
						m_guaDataList = GuaDataActivity.m_GuaDataList;
						Intent serverIntent = new Intent(this, BtConfigActivity.class);
						startActivityForResult(serverIntent, 2);
					}
				} else {
					m_guaDataList = GuaDataActivity.m_GuaDataList;
					Intent serverIntent = new Intent(this, BtConfigActivity.class);
					startActivityForResult(serverIntent, 2);
				}
			} else {
				m_guaDataList = GuaDataActivity.m_GuaDataList;
				Intent serverIntent = new Intent(this, BtConfigActivity.class);
				startActivityForResult(serverIntent, 2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * runOnAndroidJavaScript 与 HTML代码中的 window.yongandroid 对应
	 * */
	final class runJavaScript {
		@JavascriptInterface
		public void runOnAndroidJavaScript(final String str) {
			if (str != null && str.indexOf("updatesuccess") > -1) {
				Intent intent = new Intent("addCreateOpenListData");
				sendBroadcast(intent);// 发送广播通知更新状态
			} else if (str != null && (str.indexOf("datacopy#") > -1 || str.indexOf("datacopy%23") > -1)) {
				// Quotes and the marker are stripped, and %23 is restored to #: 'datacopy#A%23B'
				// is copied as A#B.
				String retstr = str.replace("'", "");
				retstr = retstr.replace("datacopy#", "");
				retstr = retstr.replace("datacopy%23", "");
				retstr = retstr.replace("%23", "#");
				ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(retstr);
				Toast.makeText(OpenGuaJsonActivity.this, "复制成功", Toast.LENGTH_LONG).show();
			} else if (str != null && (str.indexOf("datashowimg#") > -1 || str.indexOf("datashowimg%23") > -1)) {
				// Same stripping as the copy case; the remaining text goes to BigPhotoActivity as
				// the "Photos" extra.
				String retstr = str.replace("'", "");
				retstr = retstr.replace("datashowimg#", "");
				retstr = retstr.replace("datashowimg%23", "");
				retstr = retstr.replace("%23", "#");
				Intent intent = new Intent(OpenGuaJsonActivity.this, BigPhotoActivity.class);
				intent.putExtra("Photos", retstr);
				startActivity(intent);
			} else if (str != null && str.indexOf("updatepage,ok") > -1) {
				Intent intent = new Intent("updatePagePageData");
				sendBroadcast(intent);// 发送广播通知更新状态
				// Also switches the back button to closing the activity.
				issavedata = 1;
			}
		}
	}

	public void gotoPrintItem() {
		// The width passed to drawOut is 32 for the company line, 28 for the heading and 24 for
		// every later line.
		int linemax = 32;
		JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
		// Opens a 576 by 466 page at origin 0,0 with no rotation; every draw call below must fall
		// between start and end.
		jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);

		// The fourth number steps 10, 50, 80, then by 32 up to 304, then 351 and 398, one value
		// per printed line in order.
		jpl.text.drawOut(Printer_define.ALIGN.CENTER, 20, 550, 10,
				Common.get(IndexActivity.myIndexActivity, "commonUsercompanyname"), linemax, false, false, false, false,
				Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		linemax = linemax - 4;
		jpl.text.drawOut(Printer_define.ALIGN.CENTER, 20, 550, 50, "来访客登记表", linemax, false, false, false, false,
				Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		linemax = linemax - 4;
		// Fields are concatenated directly, so a null field prints as the text "null".
		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 80, "来访人员:" + m_guaDataList.gua_company, linemax, false,
				false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 112, "来访手机:" + m_guaDataList.gua_phone, linemax, false,
				false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 144, "来访人数:" + m_guaDataList.gua_num, linemax, false,
				false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 176, "登记日期:" + m_guaDataList.gua_time1, linemax, false,
				false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 208, "被访人员:" + m_guaDataList.gua_visitname, linemax,
				false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 240, "被访部门:" + m_guaDataList.gua_visitdept, linemax,
				false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 272, "来访原因:" + m_guaDataList.gua_visitrmks, linemax,
				false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 304, "打印时间:" + TimeUtil.getSystemDataTimeHHMM(), linemax,
				false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 351, "来访人员签名:", linemax, false, false, false, false,
				Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 398, "被访人员签名:", linemax, false, false, false, false,
				Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		// The QR payload joins a fixed prefix, the stored company id and gua_id with "@"
		// separators.
		jpl.barcode.QRCode(400, 80, 0, Barcode.QRCODE_ECC.LEVEL_M, Barcode.BAR_UNIT.x6, JPL.ROTATE.x0, "E@1110@"
				+ Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid") + "@" + m_guaDataList.gua_id);
		// The order matters: end closes the page, print sends it, and feedNextLabelBegin marks the
		// label end so the next job starts cleanly.
		jpl.page.end();
		jpl.page.print();
		jpl.feedNextLabelBegin(); // tag current label end, convenient to continue print next label.
		// The toast appears whenever these calls return, with no check of the print result.
		Toast.makeText(IndexActivity.myIndexActivity, "已打印", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);

			switch (requestCode) {
			case 2:// 蓝牙打印机连接返回蓝牙地址
				// -1 is Activity.RESULT_OK; the chosen address is rebroadcast as
				// REQUEST_BT_ADDR_OPEN with the extra "data" so that another component can open
				// the connection.
				if (resultCode == -1) {
					final String address = data.getStringExtra("Bluetooth Device Adrress");
					Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
					intent.putExtra("data", address);
					sendBroadcast(intent);// 发送广播
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
