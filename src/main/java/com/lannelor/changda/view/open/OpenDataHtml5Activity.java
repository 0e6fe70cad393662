/*
 * Hosts a web page inside a WebView and links it to native screens. onCreate reads the start URL
 * from the "urldata" extra into the static murl, and initDate adds the project app code and an
 * isnewapp flag to it before loading. The page talks back through the "yongandroid" JavaScript
 * bridge, whose single method matches tagged strings to actions such as opening other activities,
 * copying text, taking a photo or broadcasting. Results return to the page as javascript: calls:
 * file-chooser picks through the stored WebView callbacks, camera uploads through the handler, and
 * selections from other screens through the broadcast receiver. Every value put into those calls
 * is escaped by jsString first.
 */
package com.lannelor.changda.view.open;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.lannelor.changda.view.setting.SelectDataListActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 平台信息高效页面界面
 * 
 */
public class OpenDataHtml5Activity extends FinalActivity {
	/**
	 * FinalActivity fills these fields by view id, and the click attribute names the method called
	 * on a tap.
	 */
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	/**
	 * Hidden once the page reports a title or a load error.
	 */
	private RelativeLayout progress_loading_layout;
	private WebView myWebView;
	/**
	 * Created lazily on the first crop result and reused for later uploads.
	 */
	private AsynOpenLoader myAsynOpenLoader;

	/**
	 * Loaded into the WebView in place of a page that fails to load.
	 */
	private String errorHtml = "";
	/**
	 * Empty means a file-chooser flow is pending. Non-empty means a camera upload, and the text is
	 * handed back to camera_returnData. It is static, so every instance shares it, and each
	 * chooser entry point resets it to "".
	 */
	public static String m_uploadtype = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_data);

		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
		filePath = FileUtils.FileCaCheImage2Folder + File.separator
				+ "repairimages.png";
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			murl = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText("...");
		}
		initDate();
		registeredBroadcast();

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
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
		// Pairs with registeredBroadcast in onCreate, so the receiver no longer gets calls after
		// the WebView is gone.
		unregisterReceiver(receiver);
	}

	// 注册广播
	public void registeredBroadcast() {
		// Only these two actions reach the receiver below. Each one pushes selected data back into
		// the page.
		IntentFilter filter = new IntentFilter();
		filter.addAction("confirmCustData");// 更改接收消息
		filter.addAction("confirmSelectListData");// 更改接收消息
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	public void btnTitleItem(View v) {
		// The button that triggers this stays hidden until the page sends a pagesavedata# message.
		myWebView.loadUrl("javascript:page_saveData()");
	}

	/**
	 * 初始化
	 */
	private void initDate() {
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		yong_title_item_button.setVisibility(View.GONE);
		progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);

		myWebView = (WebView) findViewById(R.id.dataWebView);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach runJavaScript.runOnAndroidJavaScript through the global object
		// yongandroid.
		myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Stops the failed load and clears the view before showing errorHtml, so a
				// half-rendered page is not left visible.
				view.stopLoading();
				view.clearView();
				view.loadData(errorHtml, "text/html; charset=UTF-8", null);
				progress_loading_layout.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps every link inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				progress_loading_layout.setVisibility(View.GONE);
				// Null or empty titles leave the "..." placeholder. A 20-character title shows
				// only its first 15 characters.
				if (title != null && !title.equals("")) {
					if (title.length() > 15) {
						yong_title_text_tv.setText(title.substring(0, 15));
					} else {
						yong_title_text_tv.setText(title);
					}
				}
			}

			// The openFileChooser variants store a single-Uri callback in mUploadMessage and use
			// FILECHOOSER_RESULTCODE. onActivityResult hands the picked Uri to that callback.
			protected void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				m_uploadtype = "";
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			public boolean onShowFileChooser(WebView mWebView,
					ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// A chooser still pending gets null, which cancels it, before the new callback
				// replaces it. This way no page request is left unanswered.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}

				uploadMessage = filePathCallback;
				m_uploadtype = "";

				Intent intent = fileChooserParams.createIntent();
				try {
					startActivityForResult(intent, REQUEST_SELECT_FILE);
				} catch (ActivityNotFoundException e) {
					// The callback is cleared and false is returned when no app can handle the
					// chooser intent. Returning false tells the WebView that no chooser was shown.
					uploadMessage = null;
					Toast.makeText(getBaseContext(),
							"Cannot Open File Chooser", Toast.LENGTH_LONG)
							.show();
					return false;
				}
				return true;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				m_uploadtype = "";
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				m_uploadtype = "";
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}
		});

		// appCode is added only when it is missing, and isnewapp=1 is always added. For example,
		// "list.html" becomes "list.html?appCode=<code>&isnewapp=1", while
		// "list.html?a=1&appCode=9" only gains "&isnewapp=1".
		if (murl.indexOf("appCode=") > -1) {

		} else {
			if (murl.indexOf("?") > -1) {
				murl += "&appCode="
						+ Common.get(IndexActivity.myIndexActivity,
								"user_defaultProjectData2");
			} else {
				murl += "?appCode="
						+ Common.get(IndexActivity.myIndexActivity,
								"user_defaultProjectData2");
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

	/**
	 * Static, so the URL of the last page opened is shared with the same-host check in the bridge.
	 */
	public static String murl = "";

	/**
	 * Single-Uri chooser callback, answered on FILECHOOSER_RESULTCODE.
	 */
	public ValueCallback<Uri> mUploadMessage;

	public static final int REQUEST_SELECT_FILE = 100;

	public final static int FILECHOOSER_RESULTCODE = 2;

	/**
	 * Multi-Uri chooser callback from onShowFileChooser, answered on REQUEST_SELECT_FILE.
	 */
	public ValueCallback<Uri[]> uploadMessage;

	/**
	 * 供网页 JavaScript 调用的接口
	 */
	final class runJavaScript {

		public runJavaScript() {
		}

		@JavascriptInterface
		// 申明此方法是can被调用的!
		public void runOnAndroidJavaScript(String res) {
			if (res != null && res.indexOf("yonghtmlitem#") > -1) {
				String str = res.replace("'", "").replace("yonghtmlitem#", "");
				// Token and user placeholders are filled in only when the target shares murl's
				// host. URLs on other hosts keep the literal {accesstoken} text.
				if (Common.isSameHost(str, murl)) {
				str = str
						.replace(
								"{accesstoken}",
								Common.get(IndexActivity.myIndexActivity,
										"commonApiAuthToken"))
						.replace(
								"{userid}",
								Common.get(IndexActivity.myIndexActivity,
										"commonUserId"))
						.replace(
								"{companyid}",
								Common.get(IndexActivity.myIndexActivity,
										"commonUsercompanyid"))
						.replace(
								"{blocid}",
								Common.get(IndexActivity.myIndexActivity,
										"commonUsercompanyid"));
				}
				// userName is appended, URL-encoded, unless the URL already has one. '?' or '&' is
				// chosen the same way as for appCode in initDate.
				if (str.indexOf("userName=") > -1) {

				} else {
					if (str.indexOf("?") > -1) {
						str += "&userName="
								+ URLEncoder
										.encode(Common
												.get(IndexActivity.myIndexActivity,
														"commonUserName"));
					} else {
						str += "?userName="
								+ URLEncoder
										.encode(Common
												.get(IndexActivity.myIndexActivity,
														"commonUserName"));
					}
				}
				Intent intent = new Intent(OpenDataHtml5Activity.this,
						OpenDataJsonActivity.class);
				intent.putExtra("url", str);
				OpenDataHtml5Activity.this.startActivity(intent);
			} else if (res != null
					&& (res.indexOf("datacopy#") > -1 || res
							.indexOf("datacopy%23") > -1)) {
				res = res.replace("'", "").replace("datacopy#", "")
						.replace("datacopy%23", "");
				res = res.replace("%23", "#");
				ClipboardManager cmb = (ClipboardManager) OpenDataHtml5Activity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(res);
				Toast.makeText(OpenDataHtml5Activity.this, "复制成功",
						Toast.LENGTH_LONG).show();
			} else if (res != null
					&& (res.indexOf("datashowimg#") > -1 || res
							.indexOf("datashowimg%23") > -1)) {
				res = res.replace("'", "").replace("datashowimg#", "")
						.replace("datashowimg%23", "");
				res = res.replace("%23", "#");
				Intent intent = new Intent(OpenDataHtml5Activity.this,
						BigPhotoActivity.class);
				intent.putExtra("Photos", res);
				OpenDataHtml5Activity.this.startActivity(intent);
			} else if (res != null
					&& (res.indexOf("pagesavedata#") > -1 || res
							.indexOf("pagesavedata%23") > -1)) {
				// Posted to the handler because view changes must run on the UI thread, and this
				// method runs off it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						yong_title_item_button.setText("保存");
						yong_title_item_button.setVisibility(View.VISIBLE);
					}
				});
			} else if (res != null && (res.indexOf("search#") > -1)) {
				res = res.replace("'", "").replace("search#", "")
						.replace("search%23", "").replace("%23", "#");
				Intent intent = new Intent("searchOpenListData");
				intent.putExtra("data", res);
				OpenDataHtml5Activity.this.sendBroadcast(intent);
				// Sends the search text to whichever screen is listening, then closes this page.
				finish();
			} else if (res != null
					&& (res.indexOf("gotoselectlist#") > -1 || res
							.indexOf("gotoselectlist%23") > -1)) {
				res = res.replace("'", "").replace("gotoselectlist#", "")
						.replace("gotoselectlist%23", "");
				Intent intent = new Intent(OpenDataHtml5Activity.this,
						SelectDataListActivity.class);
				intent.putExtra("urldata", res);
				intent.putExtra("urlitem", "");
				OpenDataHtml5Activity.this.startActivity(intent);
			} else if (res != null
					&& (res.indexOf("gotoselecttype#") > -1 || res
							.indexOf("gotoselecttype%23") > -1)) {
				res = res.replace("'", "").replace("gotoselecttype#", "")
						.replace("gotoselecttype%23", "");
				Intent intent = new Intent(OpenDataHtml5Activity.this,
						SelectDataListActivity.class);

				intent.putExtra("urldata", res);
				intent.putExtra("urlitem", "");
				OpenDataHtml5Activity.this.startActivity(intent);
			} else if (res != null
					&& (res.indexOf("gotomenujson#") > -1 || res
							.indexOf("gotomenujson%23") > -1)) {
				res = res.replace("'", "").replace("gotomenujson#", "")
						.replace("gotomenujson%23", "");

				Intent intent = new Intent(OpenDataHtml5Activity.this,
						OpenListJsonActivity.class);
				intent.putExtra("blocid", "");
				intent.putExtra("appcode", Common.get(
						IndexActivity.myIndexActivity, "user_defaultProjectData2"));
				intent.putExtra("menuid", "json");
				intent.putExtra("title", "数据列表");
				intent.putExtra("urldata", res);
				intent.putExtra("typedata", "");
				intent.putExtra("urldata2", "");
				OpenDataHtml5Activity.this.startActivity(intent);
			} else if (res != null && (res.indexOf("updatepage,ok") > -1)) {
				Intent intent = new Intent("updatePagePageData");
				OpenDataHtml5Activity.this.sendBroadcast(intent);
			} else if (res != null
					&& (res.indexOf("#setbycamera") > -1 || res
							.indexOf("%23setbycamera") > -1)) {
				// Whatever text comes before the marker becomes m_uploadtype. Being non-empty, it
				// sends the camera result through the PICK_FROM_CAMERA branch of onActivityResult.
				res = res.replace("'", "").replace("#setbycamera", "");
				res = res.replace("%23setbycamera", "");
				m_uploadtype = res;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the photo to filePath, the same file that is later cropped and
				// uploaded.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(filePath)));
				startActivityForResult(intent, PICK_FROM_CAMERA);
			} else if (res != null && (res.indexOf("opendataurl") > -1)) {
				res = res.replace("'", "").replace("opendataurl#", "")
						.replace("opendataurl%23", "");

				Intent intent2 = new Intent();
				intent2.setClass(OpenDataHtml5Activity.this,
						OpenDataHtml6Activity.class);
				intent2.putExtra("urldata", res);
				OpenDataHtml5Activity.this.startActivity(intent2);
			} else {
				res = res.replace("'", "");
				if (res != null
						&& (res.indexOf("openotherview#") > -1 || res
								.indexOf("openotherview%23") > -1)) {
					res = res.replace("'", "").replace("openotherview#", "")
							.replace("openotherview%23", "").trim();
					// 传入参数，进入其它系统，这一个WebView处理
					Intent mintent = new Intent();
					mintent.setClass(OpenDataHtml5Activity.this,
							OpenDataHtml6Activity.class);
					
					// Builds a URL from ewf_viewLoad with the trimmed order id as orderId, plus
					// the stored user name, token, user id, company id, typeId=erp and appCode.
					String terpurl = new Common().ewf_viewLoad + "?orderId="
							+ res + "&userName="
							+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName"))
							+ "&accesstoken="+Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken")
							+ "&userId="+Common.get(IndexActivity.myIndexActivity,"commonUserId")
							+ "&companyId="+Common.get(IndexActivity.myIndexActivity,"commonUsercompanyid")
							+ "&typeId=erp";
					
					terpurl += "&appCode="+Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData2");
					
					mintent.putExtra("urldata", terpurl);
					OpenDataHtml5Activity.this.startActivity(mintent);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& m_uploadtype.equals("")) {
			if (requestCode == REQUEST_SELECT_FILE) {
				if (uploadMessage == null)
					return;
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams
						.parseResult(resultCode, data));
				// Cleared after answering, so a later result cannot call the same callback a
				// second time.
				uploadMessage = null;
			}
		} else if (requestCode == FILECHOOSER_RESULTCODE
				&& m_uploadtype.equals("")) {
			if (null == mUploadMessage)
				return;
			// A cancelled or empty result is reported to the page as null.
			Uri result = data == null || resultCode != RESULT_OK ? null : data
					.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case PICK_FROM_CAMERA:
					File c_file = new File(filePath);
					// An empty file is created if the camera did not leave one, so the crop step
					// always gets an existing path.
					if (!c_file.exists()) {
						try {
							c_file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(OpenDataHtml5Activity.this,
									"载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// The captured file is passed in as both the source and the output of the
					// crop.
					FileUtils.startPhotoZoom(OpenDataHtml5Activity.this,
							Uri.fromFile(c_file), 2, 400, 400, Uri.fromFile(c_file));
					break;
				case PHOTO_REQUEST_CUT:
					if (null != data) {
						// The upload reads the cropped image at filePath. The handler given to the
						// loader is the one below.
						if (myAsynOpenLoader == null) {
							myAsynOpenLoader = new AsynOpenLoader(handler);
						}
						myAsynOpenLoader.uploadImages(filePath);
					} else {
						Toast.makeText(OpenDataHtml5Activity.this, "sorry",
								Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		}
	}

	public void btnTitleBack(View v) {
		// Asks listening screens to refresh before this page closes.
		sendBroadcast(new Intent("updateWebViewControllerData"));
		sendBroadcast(new Intent("addCreateOpenListData"));
		finish();
	}

	private final static int PICK_FROM_CAMERA = 10001;// 从相机获取
	private final static int PHOTO_REQUEST_CUT = 10005;
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread. A 2000
	 * message passes m_uploadtype and the image string to the page's camera_returnData, and a 2001
	 * message shows its text as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				String images = msg.obj.toString();
				myWebView.loadUrl("javascript:camera_returnData(\""
						+ jsString(m_uploadtype) + "\",\"" + jsString(images) + "\")");
				break;
			case 2001:
				Toast.makeText(OpenDataHtml5Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private String filePath = null;

	private static String jsString(String value) {
		String s = String.valueOf(value);
		// The 16 extra characters leave room for a few escapes before the builder grows. Each
		// escape adds 5 characters.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '%'
					|| c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extras missing from the intent reach the page as the text "null", because jsString
			// is applied to them.
			if (intent.getAction().equals("confirmCustData")) {
				String data = intent.getStringExtra("data");
				myWebView.loadUrl("javascript:cust_returnData(\"" + jsString(data) + "\")");
			} else if (intent.getAction().equals("confirmSelectListData")) {
				String data1 = intent.getStringExtra("data1");
				String data2 = intent.getStringExtra("data2");
				String data3 = intent.getStringExtra("data3");
				String data4 = intent.getStringExtra("data4");
				myWebView.loadUrl("javascript:cust_returnSelectListData2(\""
						+ jsString(data1) + "\",\"" + jsString(data2) + "\",\""
						+ jsString(data3) + "\",\"" + jsString(data4) + "\")");
			}
		}
	};
}
