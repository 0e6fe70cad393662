/*
 * Shows and acts on the text decoded from a scanned QR code. onCreate reads the scan result and an
 * optional URL template from the launching intent and fixes the text's character encoding.
 * switchText then picks one action by the first pattern that matches: confirm a login, open a
 * contact profile, show a vCard, forward parsed fields to a confirmation screen, or load a page in
 * the embedded WebView with the user's token, ID and location appended. Async results come back
 * through m_Handler, and page script reaches the app through the yongandroid bridge. A receiver
 * registered in onCreate toggles the title action button, which opens the sign screen with the
 * last loaded URL.
 */
package com.lannelor.changda.view.card.qrcode;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.SignDataActivity;
import com.lannelor.changda.view.officecar.OfficeCarYesConfirmActivity;
import com.lannelor.changda.view.oilcar.OilListYesConfirmActivity;
import com.lannelor.changda.view.oilcar.OilOutConfirm2Activity;
import com.lannelor.changda.view.oilcar.OilOutConfirmActivity;
import com.lannelor.changda.view.oilcar.OilOutData2Activity;
import com.lannelor.changda.view.user.PersonalDataActivity;
import com.lannelor.changda.view.watecar.WateCarYesConfirm1Activity;
import com.lannelor.changda.view.watecar.WateCarYesConfirm2Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class QrCodeResultActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.card_qrcard_tv_result)
	TextView card_qrcard_tv_result;
	@ViewInject(click = "btnQrCodeOpen", id = R.id.card_qrcard_qrcode_btn)
	Button card_qrcard_qrcode_btn;// 浏览器打开按钮
	@ViewInject(click = "btnQrCodeMike", id = R.id.card_qrcard_mike_qrcode_btn)
	Button card_qrcard_mike_qrcode_btn;// 生成二维码按钮
	@ViewInject(id = R.id.card_qrcard_mike_qrcode_img_iv)
	ImageView card_qrcard_mike_qrcode_img_iv;// 二维码图片
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;// 返回按钮
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;// 操作按钮

	@ViewInject(id = R.id.activity_card_qrcode_result_webview)
	WebView activity_card_qrcode_result_webview;// 扫描结果WebView
	
	@ViewInject(id = R.id.activity_card_qrcode_result_loading_layout)
	RelativeLayout activity_card_qrcode_result_loading_layout;// 加载Layout
	
	@ViewInject(id = R.id.activity_card_qrcode_result_loading_progressTextView)
	TextView activity_card_qrcode_result_loading_progressTextView;// 加载更多进度%

	private Intent intent = null;
	/**
	 * Created on the first login or friend lookup and reused after that; its results arrive as
	 * messages on m_Handler.
	 */
	private AsynUserLoader myAsynUserLoader = null;
	/**
	 * The login confirmation dialog; m_Handler dismisses it when any async result arrives, and the
	 * cancel button dismisses it before finishing.
	 */
	private AlertDialog alert;
	private Contact contact = null;
	/**
	 * Holds the decoded scan text; the WebView error handler reads its "&Msg=" part to build the
	 * error page.
	 */
	private String dataHtml = "";
	/**
	 * Fixed failure page, replaced by a page built from the scan's Msg text when that text is
	 * present.
	 */
	private String errorHtml = "";
	private Bitmap bmp = null;
	/**
	 * Starts as the "urldata" extra, which may be a URL template or carry an apptype parameter,
	 * and is overwritten with the full URL each time a page is loaded, so the sign screen gets
	 * what was actually opened.
	 */
	private String murldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_qrcord_result);
		initDate();
		// Registered once here and released in onDestroy, so it also hears the sign screen opened on top.
		IntentFilter filter = new IntentFilter();
		filter.addAction("hideSignBtn");
		filter.addAction("showSignUploadSuccess");
		filter.addAction("show_yong_title_item_button");
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	/**
	 * Sets up the title and the WebView, then decodes the scan and hands it to switchText; the
	 * WebView clients must be installed first because several branches of switchText load a URL at
	 * once.
	 */
	private void initDate() {
		yong_title_text_tv.setText(R.string.tab_card_qrcode_result);
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		errorHtml = "<html><body><h4>   数据读取通讯失败</h4></body></html>";

		intent = getIntent();
		String mdata = intent.getStringExtra("RESULT");
		// The optional URL template read here is filled in by the fallback branch of switchText,
		// and its apptype value is forwarded with loaded links.
		murldata = intent.getExtras().getString("urldata");
		
		activity_card_qrcode_result_loading_progressTextView.setVisibility(View.GONE);
		activity_card_qrcode_result_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		activity_card_qrcode_result_webview.getSettings().setJavaScriptEnabled(true);
		// Page script calls yongandroid.runOnAndroidJavaScript(...) to ask the app to show the
		// title action button.
		activity_card_qrcode_result_webview.addJavascriptInterface(new runJavaScript(), "yongandroid"); 
		activity_card_qrcode_result_webview.getSettings().setDefaultTextEncodingName("UTF-8"); 
		activity_card_qrcode_result_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // Handle the error

                view.stopLoading();

                view.clearView();
                if(dataHtml.indexOf("&Msg=")>-1){
                	String getMsg = dataHtml.split("&Msg=")[1];
                	getMsg = TextUtils.htmlEncode(getMsg).replace("$", "<br/>");
                	errorHtml = "<html><body><p>"+getMsg+"</p></body></html>";
                	
                	yong_title_item_button.setText("签收");
            		yong_title_item_button.setVisibility(View.VISIBLE);
                }
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                activity_card_qrcode_result_loading_layout.setVisibility(View.GONE);
            }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true; // 当打开新的Url时，不用浏览器
			}
		});
		// Downloads are not handled inside the page; the URL is handed to whichever app handles
		// ACTION_VIEW for it.
		activity_card_qrcode_result_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });
        
        // Hides the loading layout once the page reports 100 percent; switchText shows the layout
        // again before each load.
        activity_card_qrcode_result_webview.setWebChromeClient(new WebChromeClient() {
       	 @Override
       	 public void onProgressChanged(WebView view, int newProgress) {
       		 super.onProgressChanged(view, newProgress);
       		 activity_card_qrcode_result_loading_progressTextView.setText( newProgress +"%" );
       		 activity_card_qrcode_result_loading_progressTextView.postInvalidate();
       		 if (newProgress == 100) {
       			 // 网页加载完成
       			 activity_card_qrcode_result_loading_layout.setVisibility(View.GONE);
            }
       	 }
       	});
        
		// On a load failure, shows an error page in place of the failed one.
		activity_card_qrcode_result_webview.setWebViewClient(new WebViewClient(){
			 @Override
			 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				 // When the scan carried a message, everything after "&Msg=" is HTML-escaped and
				 // each "$" becomes a line break, so "id=7&Msg=Line1$Line2" shows
				 // "Line1<br/>Line2" and the title button is offered as 签收.
				 if(dataHtml.indexOf("&Msg=")>-1){
					 String getMsg = dataHtml.split("&Msg=")[1];
                	 getMsg = TextUtils.htmlEncode(getMsg).replace("$", "<br/>");
                	 errorHtml = "<html><body><br/><p>"+getMsg+"</p></body></html>";
                
                	 yong_title_item_button.setText("签收");
            		 yong_title_item_button.setVisibility(View.VISIBLE);
				 }
				 view.loadData(errorHtml, "text/html; charset=UTF-8", null);
			 }
		});      
		
		// 如果GB2312与UTF-8解码结果不同，则使用GB2312解码结果
		String dataHtml1 = mdata;
		String dataHtml2 = mdata;
		try {
			// Reading the string back as ISO-8859-1 bytes recovers the raw bytes when the scanner
			// decoded them as Latin-1, so they can be decoded again both ways.
			dataHtml1 = new String(mdata.getBytes("ISO-8859-1"), "GB2312");
			dataHtml2 = new String(mdata.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For plain ASCII text both decodings are equal and the text is kept as the UTF-8 result.
		if(!dataHtml1.equals(dataHtml2)){
			mdata = dataHtml1;
		}
		dataHtml = mdata;
		switchText(mdata);
		
	}
	
	/**
	 * Branches are tested in order and only the first match runs, so a login URL that also
	 * contains "&dataType=" is still treated as a login. Branches that open another screen finish
	 * this activity; the remaining ones show text or load a page here.
	 */
	public void switchText(final String strText) {
		if (strText.contains("loginQrCode.do?qrcode=")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定要登录吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String qrcode = strText.split("qrcode=")[1];
					if (qrcode.indexOf("&") > -1) {
						qrcode = qrcode.split("&")[0];
					}
					if (myAsynUserLoader == null) {
						myAsynUserLoader = new AsynUserLoader(m_Handler); 
					}
					myAsynUserLoader.qrcodeLoginThread(qrcode);
					card_qrcard_tv_result.setText("登录中...");
					card_qrcard_tv_result.setVisibility(View.VISIBLE);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					alert.dismiss();
					finish();
				}
			});
			alert = builder.create();
			alert.show();

		} else if(strText.contains("app.changda?t=Card&userId=")) {
			// For "app.changda?t=Card&userId=42&v=2" the ID is "42": text after "userId=" up to
			// the next "&".
			String friendID = strText.split("userId=")[1];
			if(friendID.indexOf("&")>-1){
				friendID = friendID.split("&")[0];
			}
			
			// A cached contact opens the profile at once; a missing contact or one without an ID
			// is fetched asynchronously and opened from m_Handler instead.
			contact = IndexActivity.myDataSource.getUserItem(friendID);
			if (contact == null || contact.getContactID() ==null) {
				if(myAsynUserLoader == null){
					myAsynUserLoader = new AsynUserLoader(m_Handler); 
				}
				myAsynUserLoader.loaderGetFriendInfoByID(friendID);
				
			}else{
				Intent personalDataIntent = new Intent( QrCodeResultActivity.this, PersonalDataActivity.class);  
				personalDataIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
				personalDataIntent.putExtra( "Contacts", contact );  
				startActivity( personalDataIntent );  
				finish();
			}
			
		} else if (strText.contains("BEGIN:VCARD")) {
			card_qrcard_tv_result.setText(strText);
			card_qrcard_tv_result.setVisibility(View.VISIBLE);
		} else if(strText.indexOf("&dataType=watecar1")>-1){//到车打水扫描结果
			String dataId = strText.split("dataId=")[1].split("&")[0];
			String dataImg = strText.split("&dataImg=")[1].split("&")[0];
			String dataMsg = strText.split("&Msg=")[1];
			Intent officeCarConfirmIntent = new Intent(this,WateCarYesConfirm1Activity.class);
			officeCarConfirmIntent.putExtra("dataId", dataId);
			officeCarConfirmIntent.putExtra("dataImg", dataImg);
			officeCarConfirmIntent.putExtra("dataMsg", dataMsg);
			startActivity(officeCarConfirmIntent);
			this.finish();
		} else if(strText.indexOf("&dataType=watecar2")>-1){//入厂后扫描结果
			String dataId = strText.split("dataId=")[1].split("&")[0];
			String dataImg = strText.split("&dataImg=")[1].split("&")[0];
			String dataMsg = strText.split("&Msg=")[1];
			Intent officeCarConfirmIntent = new Intent(this,WateCarYesConfirm2Activity.class);
			officeCarConfirmIntent.putExtra("dataId", dataId);
			officeCarConfirmIntent.putExtra("dataImg", dataImg);
			officeCarConfirmIntent.putExtra("dataMsg", dataMsg);
			startActivity(officeCarConfirmIntent);
			this.finish();
		} else if(strText.indexOf("&dataType=oillist1")>-1){//装油确认
			String dataId = strText.split("dataId=")[1].split("&")[0];
			String dataImg = strText.split("&dataImg=")[1].split("&")[0];
			String dataMsg = strText.split("&Msg=")[1];
			Intent officeCarConfirmIntent = new Intent(this,OilListYesConfirmActivity.class);
			officeCarConfirmIntent.putExtra("dataId", dataId);
			officeCarConfirmIntent.putExtra("dataImg", dataImg);
			officeCarConfirmIntent.putExtra("dataMsg", dataMsg);
			startActivity(officeCarConfirmIntent);
			this.finish();
		} else if(strText.indexOf("&dataType=oilout1")>-1){//出厂签收公司扫描结果
			String dataId = strText.split("dataId=")[1].split("&")[0];
			String dataImg = strText.split("&dataImg=")[1].split("&")[0];
			String dataMsg = strText.split("&Msg=")[1];
			Intent oilOutConfirmIntent = new Intent(this,OilOutConfirmActivity.class);
			oilOutConfirmIntent.putExtra("dataId", dataId);
			oilOutConfirmIntent.putExtra("dataImg", dataImg);
			oilOutConfirmIntent.putExtra("dataMsg", dataMsg);
			startActivity(oilOutConfirmIntent);
			this.finish();
		} else if(strText.indexOf("&dataType=oilout2")>-1){//出厂签收驾驶员与押运员扫描结果
			String dataId = strText.split("dataId=")[1].split("&")[0];
			String dataCarNo = strText.split("&dataCarNo=")[1].split("&")[0];
			String dataQty = strText.split("&dataQty=")[1].split("&")[0];
			String dataUserId = strText.split("&dataUserId=")[1].split("&")[0];
			String dataMsg = strText.split("&Msg=")[1];
			Intent oilOutConfirmIntent = new Intent(this,OilOutConfirm2Activity.class);
			oilOutConfirmIntent.putExtra("dataId", dataId);
			oilOutConfirmIntent.putExtra("dataCarNo", dataCarNo);
			oilOutConfirmIntent.putExtra("dataQty", dataQty);
			oilOutConfirmIntent.putExtra("dataUserId", dataUserId);
			oilOutConfirmIntent.putExtra("dataMsg", dataMsg);
			startActivity(oilOutConfirmIntent);
			this.finish();
		} else if(strText.indexOf("&dataType=officecarconfirm1")>-1||strText.indexOf("&dataType=officecarconfirm2")>-1){//门禁公务车到厂
			String dataId = strText.split("dataId=")[1].split("&")[0];
			String dataImg = strText.split("&dataImg=")[1].split("&")[0];
			String dataType = strText.split("&dataType=")[1].split("&")[0];
			String dataKilom = strText.split("&dataKilom=")[1].split("&")[0];
			String dataRoad = strText.split("&dataRoad=")[1].split("&")[0];
			String dataFuel = strText.split("&dataFuel=")[1].split("&")[0];
			String dataMsg = strText.split("&Msg=")[1];

			Intent officeCarConfirmIntent = new Intent(this,OfficeCarYesConfirmActivity.class);
			officeCarConfirmIntent.putExtra("dataId", dataId);
			officeCarConfirmIntent.putExtra("dataImg", dataImg);
			officeCarConfirmIntent.putExtra("dataType", dataType);
			officeCarConfirmIntent.putExtra("dataKilom", dataKilom);
			officeCarConfirmIntent.putExtra("dataRoad", dataRoad);
			officeCarConfirmIntent.putExtra("dataFuel", dataFuel);
			officeCarConfirmIntent.putExtra("dataMsg", dataMsg);
			startActivity(officeCarConfirmIntent);
			this.finish();
		} else if( strText.contains("apiqrcode!dataload.do?") && murldata.contains("apptype=oiloutlist")){
			String dataId = strText.split("dataId=")[1].split("&")[0];
			Intent i = new Intent( this, OilOutData2Activity.class);  
			i.putExtra("dataId", dataId);
			startActivity(i);  
			this.finish();
		
		}else { 
			// Same-host links are loaded in the WebView with the user's token, ID, location and
			// the caller's apptype appended.
			if (strText.contains("http://")||strText.contains("https://")) {
				// A link to another host gets no user data and opens outside the app.
				if (!Common.isSameHost(strText, Common.SERVER_API_URL)) {
					Common.openOutside(this, strText);
					finish();
					return;
				}
				String apptype = "";
				if(murldata.contains("apptype=")){
					apptype = murldata.split("apptype=")[1];
					if(apptype.indexOf("&")>-1){
						apptype = apptype.split("&")[0];
					}
				}
				
				String url = strText;
				// Adds a dummy first parameter when there is no query, so every later parameter
				// can be appended with "&".
				if(strText.indexOf("?")<=-1){
					url = strText + "?stime=1";
				}
				
				// Each parameter is appended only when "&name" is not already in the URL, so
				// values already in the scanned link are kept.
				if(url.indexOf("&accesstoken")<=-1){
					url = url + "&accesstoken=" + Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken");
				}
				
				if(url.indexOf("&userId")<=-1){
					url = url + "&userId=" + Common.get(IndexActivity.myIndexActivity,"commonUserId");
				}
				
				if(url.indexOf("&latitude")<=-1){
					url = url + "&latitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLatitude");
				}
				
				if(url.indexOf("&longitude")<=-1){
					url = url + "&longitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLongitude");
				}
				
				if(url.indexOf("&address")<=-1){
					// The address is URL-encoded because it is free text that may hold spaces or
					// non-ASCII characters.
					url = url + "&address=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
				}
				
				if(url.indexOf("&mapptype")<=-1){
					url = url + "&mapptype=" + apptype;
				}
				
				activity_card_qrcode_result_loading_layout.setVisibility(View.VISIBLE);
				activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
				activity_card_qrcode_result_webview.loadUrl(url);
				// Saves the final URL so the title button passes it on to the sign screen.
				murldata = url;
			} else {
				// A bare data-load path is made absolute by prefixing the server API URL and a
				// "/", then gets the same parameters as a full link, without mapptype.
				if(strText.contains("apiqrcode!dataload.do?")){
					String getbarcodedata = Common.SERVER_API_URL + "/" + strText;
					if(getbarcodedata.indexOf("?")<=-1){
						getbarcodedata = getbarcodedata + "?stime=1";
					}
					
					if(getbarcodedata.indexOf("&accesstoken")<=-1){
						getbarcodedata = getbarcodedata + "&accesstoken=" + Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken");
					}
					
					if(getbarcodedata.indexOf("&userId")<=-1){
						getbarcodedata = getbarcodedata + "&userId=" + Common.get(IndexActivity.myIndexActivity,"commonUserId");
					}
					
					if(getbarcodedata.indexOf("&latitude")<=-1){
						getbarcodedata = getbarcodedata + "&latitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLatitude");
					}
					
					if(getbarcodedata.indexOf("&longitude")<=-1){
						getbarcodedata = getbarcodedata + "&longitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLongitude");
					}
					
					if(getbarcodedata.indexOf("&address")<=-1){
						getbarcodedata = getbarcodedata + "&address=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
					}
					
					activity_card_qrcode_result_loading_layout.setVisibility(View.VISIBLE);
					activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
					activity_card_qrcode_result_webview.loadUrl(getbarcodedata);
					murldata = getbarcodedata;
				}else{
					// When the caller supplied an HTTP template, its {accesstoken} and {userid}
					// placeholders are filled in, and the scan text is appended as dataId together
					// with the location.
					if (murldata != null && !murldata.equals("")&&(murldata.contains("http://")||murldata.contains("https://"))) {
						murldata = murldata.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
						murldata = murldata.replace("{userid}", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
						murldata = murldata + "&dataId=" + strText;
						murldata = murldata + "&latitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLatitude");
						murldata = murldata + "&longitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLongitude");
						murldata = murldata + "&address=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
						activity_card_qrcode_result_loading_layout.setVisibility(View.VISIBLE);
						activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
						activity_card_qrcode_result_webview.loadUrl(murldata);
					}else{
						// With no usable template, the scan text is looked up through the default
						// barcode data URL from Common, with the token as the first query
						// parameter.
						String getbarcodedata = new Common().getbarcodedata + "?accesstoken="+Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken");
						getbarcodedata = getbarcodedata + "&userId=" + Common.get(IndexActivity.myIndexActivity,"commonUserId");
						getbarcodedata = getbarcodedata + "&dataId=" + strText;
						getbarcodedata = getbarcodedata + "&latitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLatitude");
						getbarcodedata = getbarcodedata + "&longitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLongitude");
						getbarcodedata = getbarcodedata + "&address=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
						activity_card_qrcode_result_loading_layout.setVisibility(View.VISIBLE);
						activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
						activity_card_qrcode_result_webview.loadUrl(getbarcodedata);
						murldata = getbarcodedata;
					}
				}
			}
		}
	}

	/**
	 * judge the string is a number
	 */
	public static boolean isNumeric(String str) {
		// The pattern also matches the empty string, so "" and "123" give true while "12a" and
		// "-1" give false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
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
		// Pairs with the registration in onCreate; the receiver stays active through onPause so it
		// still hears broadcasts sent from the sign screen.
		unregisterReceiver(receiver);

		if (bmp != null) {
			bmp.recycle();
		}
		System.gc();
	}

	public void btnTitleBack(View view){
		this.finish();
	}
	
	public void btnTitleItem(View view){
		// Opens the sign screen with murldata, which by now holds the last URL loaded in the
		// WebView, including the appended token and user ID.
		Intent intent = new Intent(QrCodeResultActivity.this, SignDataActivity.class);
		intent.putExtra("urldata", murldata);
		startActivity(intent);
	}
	
	/**
	 * 当按下返回键时，检查是否有上一页面，如果存在则返回上一页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed: it steps back through the page history first and closes
		// the screen only when there is nothing left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity_card_qrcode_result_webview.canGoBack()) {
				activity_card_qrcode_result_webview.goBack();
				return true;
			} else {
				this.finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Exposed to page script as "yongandroid"; only methods marked with JavascriptInterface can be
	 * called from the page.
	 */
	final class runJavaScript {
        @JavascriptInterface
        public void runOnAndroidJavaScript( final String data) {
            // Bridge calls arrive off the main thread, so the UI change is posted to the main
            // looper. "isShowAdd,1" labels the button 签收 and "isShowAdd,2" labels it 登记; text that
            // contains both gets 签收 because it is checked first.
            if( data != null && data.indexOf("isShowAdd,1") > -1){
            	new Handler(Looper.getMainLooper()).post(new Runnable() {
            		
            		public void run() {
            			yong_title_item_button.setText("签收");
            			// The button is shown through this activity's own receiver rather than
            			// directly, using the same action other screens can send.
            			Intent intent = new Intent("show_yong_title_item_button");
            			sendBroadcast(intent); // 发送广播
            		}
            	});
            }else if( data != null && data.indexOf("isShowAdd,2") > -1){
            	new Handler(Looper.getMainLooper()).post(new Runnable() {
            		
            		public void run() {
            			yong_title_item_button.setText("登记");
            			Intent intent = new Intent("show_yong_title_item_button");
            			sendBroadcast(intent); // 发送广播
            		}
            	});
            }
        }
    }

	/**
	 * Created with the activity on the main thread, so loader results are handled on the UI
	 * thread.
	 */
	private Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses the login dialog for every message, including ones it does not otherwise
			// handle.
			if (alert != null) {
				alert.dismiss();
			}
			switch (msg.what) {
			// Codes 2000 and 2040 carry a Contact in obj and both open its profile, then close
			// this screen.
			case 2000: {
				contact = (Contact) msg.obj;
				
				Intent personalDataIntent = new Intent( QrCodeResultActivity.this, PersonalDataActivity.class);  
				personalDataIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
				personalDataIntent.putExtra( "Contacts", contact );  
				startActivity( personalDataIntent );  
				finish();
				break;
			}
			case 2001: {
				// The remaining handled codes carry text in obj, which replaces the status line
				// shown under the result.
				card_qrcard_tv_result.setText(msg.obj.toString());
				break;
			}
			case 2003: {
				card_qrcard_tv_result.setText(msg.obj.toString());
				break;
			}
			case 2040: {
				contact = (Contact) msg.obj;
				
				Intent personalDataIntent = new Intent( QrCodeResultActivity.this, PersonalDataActivity.class);  
				personalDataIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
				personalDataIntent.putExtra( "Contacts", contact );  
				startActivity( personalDataIntent );  
				finish();
				
				break;
			}
			case 2041: {
				card_qrcard_tv_result.setText(msg.obj.toString());
				break;
			}
			case 100000: {
				card_qrcard_tv_result.setText(msg.obj.toString());
				break;
			}
			case 100001: {
				card_qrcard_tv_result.setText(msg.obj.toString());
				break;
			}
			default: {
				break;
			}
			}
		}
	};
	
	/**
	 * Handles the three actions registered in onCreate: hide the title button, show the upload
	 * result text from the "data" extra as a long toast, or show the title button.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            //这里可以得到发送广播时传递的数据，并在这里进行处理,然后在更新UI
            if(intent.getAction().equals("hideSignBtn")){
            	yong_title_item_button.setVisibility(View.GONE);
            }else if(intent.getAction().equals("showSignUploadSuccess")){
              String data = intent.getStringExtra("data");
              Toast.makeText( QrCodeResultActivity.this, data, Toast.LENGTH_LONG).show(); 
            }else if(intent.getAction().equals("show_yong_title_item_button")){
        	    yong_title_item_button.setVisibility(View.VISIBLE);
            }
        }
    };
}
