/*
 * Shows the result of a QR or barcode scan: decides what the scanned text is, then acts on it. It
 * may confirm a QR login, open a contact's profile, or load a server page in the embedded WebView
 * with the session's token, user, company and location attached. onCreate decodes the scan,
 * configures the WebView, and passes the text to switchText, whose branches are tried in order
 * with the first match winning. Afterwards, control comes back from three sources: page script
 * calling the "yongandroid" bridge, local broadcasts handled by the receiver, and background
 * loader results delivered to m_Handler. murldata ends up holding the URL the page was loaded
 * from, and the title button's sign screen reuses it.
 */
package com.lannelor.changda.view.card.qrcode;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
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
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.SignDataActivity;
import com.lannelor.changda.view.open.OpenDataHtmlActivity;
import com.lannelor.changda.view.open.OpenDataPdfActivity;
import com.lannelor.changda.view.open.OpenListJsonActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.lannelor.changda.view.user.PersonalDataActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class C5QrCodeResultActivity extends FinalActivity {
	/**
	 * afinal binds each annotated field to the view with the given id when setContentView runs,
	 * and the click name routes taps to the public method of that name.
	 */
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")   
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")   
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)   
	TextView yong_title_text_tv;
	
	@ViewInject(id = R.id.activity_card_qrcode_result_webview)   
	WebView activity_card_qrcode_result_webview;
	@ViewInject(id = R.id.activity_card_qrcode_result_loading_layout)   
	RelativeLayout activity_card_qrcode_result_loading_layout;
	@ViewInject(id = R.id.activity_card_qrcode_result_loading_progressTextView)   
	TextView activity_card_qrcode_result_loading_progressTextView;
	
	@ViewInject(id = R.id.card_qrcard_tv_result)   
	TextView card_qrcard_tv_result;
	@ViewInject(id = R.id.card_qrcard_mike_qrcode_img_iv)   
	ImageView card_qrcard_mike_qrcode_img_iv;
	@ViewInject(click = "btnQrCodeMike", id = R.id.card_qrcard_mike_qrcode_btn)   
	Button card_qrcard_mike_qrcode_btn;
	@ViewInject(click = "btnQrCodeOpen", id = R.id.card_qrcard_qrcode_btn)   
	Button card_qrcard_qrcode_btn;

	/**
	 * Created only by the login branch of switchText; m_Handler and the cancel button dismiss it.
	 */
	private AlertDialog alert;
	private Intent intent = null;
	private AsynUserLoader myAsynUserLoader = null;
	private Contact contact = null;
	/**
	 * The decoded scan text; the WebView error handler looks in it for a "&Msg=" part to show in
	 * place of the generic error page.
	 */
	private String dataHtml = "";
	private String errorHtml = "";
	private Bitmap bmp = null;
	/**
	 * Starts as the "urldata" extra, used as a URL template; switchText overwrites it with the URL
	 * it actually loads, which btnTitleItem then forwards.
	 */
	private String murldata = "";
	/**
	 * 0 until page script reports "updatepage,ok", then 1; at 1 the back button closes the screen
	 * instead of stepping back through web history.
	 */
	public int issavedata = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_qrcord_result);
		
		// Must follow setContentView, because the injected view fields are bound only then.
		initDate();
		//注册广播
		registeredBroadcast();
	}
	
	private void initDate(){
		yong_title_text_tv.setText(R.string.tab_card_qrcode_result);
		yong_title_back_button.setVisibility(View.VISIBLE);
		this.errorHtml = "<html><body><h4>   数据读取通讯失败</h4></body></html>";
		intent = getIntent();
		// The RESULT extra is required here; the decoding below calls getBytes on it.
		String result = intent.getStringExtra("RESULT");
		// getExtras() must not be null, which holds whenever RESULT was supplied above.
		murldata = intent.getExtras().getString("urldata");
		
		activity_card_qrcode_result_loading_progressTextView.setVisibility(View.GONE);
		// Script must be enabled for the page to reach runJavaScript through the "yongandroid"
		// object registered on the next line.
		activity_card_qrcode_result_webview.getSettings().setJavaScriptEnabled(true);
		activity_card_qrcode_result_webview.addJavascriptInterface(new runJavaScript(), "yongandroid");
		
		activity_card_qrcode_result_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		activity_card_qrcode_result_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                if(dataHtml.indexOf("&Msg=")>-1){
                	errorHtml = "<html><body><p>"+TextUtils.htmlEncode(dataHtml.split("&Msg=")[1]).replace("$", "<br/>")+"</p></body></html>";
                	yong_title_item_button.setText("签收");
	    			yong_title_item_button.setVisibility(View.VISIBLE);
                }
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                activity_card_qrcode_result_loading_layout.setVisibility(View.GONE);
            }
 
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) 
            {
                view.loadUrl(url);
                return true;
            }

		});
		// Any download the page starts goes to whichever app handles ACTION_VIEW for that URL, not
		// to an in-app downloader.
		activity_card_qrcode_result_webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		activity_card_qrcode_result_webview.setWebChromeClient(new WebChromeClient() {
            // The progress text shows "NN%", and the loading overlay is hidden once progress
            // reaches 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    activity_card_qrcode_result_loading_progressTextView.setText(newProgress + "%");
                    activity_card_qrcode_result_loading_progressTextView.postInvalidate();
            		if (newProgress == 100) {
           	        	activity_card_qrcode_result_loading_layout.setVisibility(View.GONE);
           	        }
            }
            
         //to handle file upload
            
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType ) {
                // Older WebView versions call these openFileChooser variants by name. Each one
                // stores the single-Uri callback and opens an image picker whose result returns
                // under FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
            } 
            
            
            // for Android 5.0
            public boolean onShowFileChooser( WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
            	// A chooser still pending gets null first, so its callback is settled before it is
            	// replaced.
            	if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;
                
                // The platform builds the intent from the page's accept types; if no app can
                // handle it, the callback is dropped and false tells the WebView no chooser
                // opened.
                Intent intent = fileChooserParams.createIntent();
                
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
                 }
            
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
		});
		activity_card_qrcode_result_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // If the scanned text carries "&Msg=", the text after it is HTML-encoded, each "$"
                // becomes a line break, and the sign button appears. Example: "...&Msg=Done$Next"
                // shows "Done" and "Next" on two lines. Otherwise the preset communication-failure
                // page is shown.
                if(dataHtml.indexOf("&Msg=")>-1){
                		errorHtml = "<html><body><br/><p>"+TextUtils.htmlEncode(dataHtml.split("&Msg=")[1]).replace("$", "<br/>")+"</p></body></html>";
                		yong_title_item_button.setText("签收");
    			yong_title_item_button.setVisibility(View.VISIBLE);
                }
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
            }
		});
		
		// Treats the scan's characters as raw bytes and reads them both as GB2312 and as UTF-8. If
		// the two readings differ, the GB2312 one is used. Pure ASCII such as "ABC" reads the same
		// both ways, so it stays unchanged.
		String text1 = result;
		String text2 = result;
		try {
			text1 = new String(result.getBytes("ISO-8859-1"), "GB2312");
			text2 = new String(result.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(!text1.equals(text2)){
			result = text1;
		}
		dataHtml = result;
		switchText(dataHtml);
	}
	
	/**
	 * Request code for the single-Uri file chooser used by older WebView versions; mUploadMessage
	 * holds its pending callback.
	 */
	public static final int FILECHOOSER_RESULTCODE = 2;
	public ValueCallback<Uri> mUploadMessage;
	
	// For Lollipop
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Pending multi-Uri callback from onShowFileChooser, answered under REQUEST_SELECT_FILE.
     */
    public ValueCallback<Uri[]> uploadMessage; 
    
	/**
	 * The chooser's result goes back to whichever callback is pending, which is then cleared so
	 * the next chooser can start.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On Lollipop and later, only REQUEST_SELECT_FILE is handled here, and other request codes
		// fall through with nothing done. The toast further down is reached only on older
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns a cancelled pick into null, which the page receives as "no
                // file chosen".
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
		}else if(requestCode==FILECHOOSER_RESULTCODE) 
        {
            if (null == this.mUploadMessage) {
                return;
            }
            
            Uri result = null;
            
            // A cancelled pick or an empty intent still answers the callback, with null.
            if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
            }
            
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            
        }
        
        else 
            Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show(); 
    }
	
	/**
	 * Receives results posted by AsynUserLoader, which is built with this handler in switchText.
	 * Any message first closes the login dialog if one exists.
	 */
	private Handler m_Handler = new Handler() {
		public void handleMessage(final Message msg) {
			if(alert!=null){
				alert.dismiss();
			}
			// The listed codes other than 2000 and 2040 show msg.obj's text in the result view.
			switch (msg.what) {
			case 100000:
				card_qrcard_tv_result.setText(msg.obj.toString());
				break;
            case 2001:
            	card_qrcard_tv_result.setText(msg.obj.toString());
            	break;
            case 2003:
            	card_qrcard_tv_result.setText(msg.obj.toString());
            	break;
            case 100001:
            	card_qrcard_tv_result.setText(msg.obj.toString());
            	break;
			// Here msg.obj must be a Contact; the profile screen opens with it and this screen
			// closes.
			case 2000:
			case 2040:
				contact = (Contact)msg.obj;
				Intent intent = new Intent(C5QrCodeResultActivity.this,
						PersonalDataActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Contacts", contact);
				C5QrCodeResultActivity.this.startActivity(intent);
				C5QrCodeResultActivity.this.finish();
				break;
			case 2041:
				card_qrcard_tv_result.setText(msg.obj.toString());
				break;	
			}
		}
	};
	
	/**
	 * Bridge object exposed to page script as "yongandroid". WebView calls its methods on a
	 * background thread, which is why the view changes below are posted to the main looper.
	 */
	final class runJavaScript {
    	@JavascriptInterface
		public void runOnAndroidJavaScript(final String strNew) {
    		// Both show commands set the title button's label, then broadcast
    		// "show_yong_title_item_button"; this activity's receiver makes the button visible.
    		if(strNew!=null && strNew.indexOf("isShowAdd,1")>-1){
    			new Handler(Looper.getMainLooper()).post(new Runnable() {
    				public void run() {
    					yong_title_item_button.setText("签收");
    					Intent intent = new Intent("show_yong_title_item_button");  
                        sendBroadcast(intent);
    				}
    			});
    		}else if(strNew!=null && strNew.indexOf("isShowAdd,2")>-1){
    			new Handler(Looper.getMainLooper()).post(new Runnable() {
    				public void run() {
    					yong_title_item_button.setText("登记");
    					Intent intent = new Intent("show_yong_title_item_button");  
                        sendBroadcast(intent);
    				}
    			});
    		} else if(strNew!=null && !strNew.equals("")){
    			
    			// Single quotes are removed first, so a command such as "'opendataurl#...'"
    			// matches the same as the unquoted form.
    			final String newdataurl = strNew.replace("'", "");
    			// The "#" separator may arrive as "%23", so both spellings are removed to get the
    			// target URL.
    			if(newdataurl.indexOf("openappdataurl")>-1){
    				String openurl = newdataurl.replace("'", "").replace("openappdataurl#", "").replace("openappdataurl%23", "");
    				Intent viewIntent = new Intent();
    				// isdown decides whether the file can be opened. Images and PDFs are opened
    				// straight from the URL. Every other type must exist at the local path
    				// FileUtils derives from the URL, and it is downloaded first if that file is
    				// missing.
    				boolean isdown = false;
    				String urlpath = "";
    				//如果是图片或pdf文件类型
    				if (openurl.toLowerCase().endsWith(".png")||openurl.toLowerCase().endsWith(".jpeg")||
     					   openurl.toLowerCase().endsWith(".gif")||openurl.toLowerCase().endsWith(".jpg")||
     					   openurl.toLowerCase().endsWith(".pdf")) {
    					isdown = true;
    				}else{
    					
    					urlpath = FileUtils.getDownFileFromUrl(openurl);
    					File file;
     			     	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
     			     		file = new File(urlpath);
     			     	}else{
     			     		file = new File(urlpath);
     			     	}
     			     	// An existing path counts as ready without being downloaded again.
     			     	if(!file.exists()&&!file.isDirectory()){
     			     		Toast.makeText(C5QrCodeResultActivity.this, "需要下载，请稍等!", Toast.LENGTH_LONG).show();
     			     		isdown = FileUtils.downFileFromUrl(openurl);
     			     	}else{
     			     		isdown = true;
     			     	}
    				}
    				// The extension picks the viewer. Images open in BigPhotoActivity at index
    				// "0", and PDFs open in OpenDataPdfActivity. Office and ".text" files open the
    				// downloaded local file in an external app, but only when a local path was
    				// set. Other extensions are ignored.
    				if(isdown){
    					if (openurl.toLowerCase().endsWith(".png")||openurl.toLowerCase().endsWith(".jpeg")||
    						   openurl.toLowerCase().endsWith(".gif")||openurl.toLowerCase().endsWith(".jpg")) {
    					   Intent intent = new Intent(C5QrCodeResultActivity.this,BigPhotoActivity.class);
     						intent.putExtra("Photos", openurl);
     						intent.putExtra("currIndex", "0");
     						startActivity(intent);
                    	}else if(!urlpath.equals("")&&openurl.toLowerCase().endsWith(".ppt")){
                    		Intent intent = new Intent("android.intent.action.VIEW");  
                            intent.addCategory("android.intent.category.DEFAULT");  
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        	intent.setDataAndType(Uri.fromFile(new File(urlpath)),  
                                    "application/vnd.ms-powerpoint");  
                        	startActivity(intent); //打开ppt
    					}else if(!urlpath.equals("")&&(openurl.toLowerCase().endsWith(".xlsx")||openurl.toLowerCase().endsWith(".xls"))){
    						Intent intent = new Intent("android.intent.action.VIEW");  
                            intent.addCategory("android.intent.category.DEFAULT");  
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        	intent.setDataAndType(Uri.fromFile(new File(urlpath)),  
                                    "application/vnd.ms-excel");  
                        	startActivity(intent); //打开excel   
                    	}else if(!urlpath.equals("")&&(openurl.toLowerCase().endsWith(".docx")||openurl.toLowerCase().endsWith(".doc"))){
                    		Intent intent = new Intent("android.intent.action.VIEW");  
                            intent.addCategory("android.intent.category.DEFAULT");  
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        	intent.setDataAndType(Uri.fromFile(new File(urlpath)),  
                                    "application/msword");  
                        	startActivity(intent); //打开word    
                    	}else if(!urlpath.equals("")&&openurl.toLowerCase().endsWith(".text")){
                    		Intent intent = new Intent("android.intent.action.VIEW");  
                            intent.addCategory("android.intent.category.DEFAULT");  
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        	intent.setDataAndType(Uri.fromFile(new File(urlpath)),  "text/plain");  
                        	startActivity(intent); //打开电子文本  
    					}else if(openurl.toLowerCase().endsWith(".pdf")){
                    		Intent intent = new Intent(C5QrCodeResultActivity.this,OpenDataPdfActivity.class);
    						intent.putExtra("urldata", openurl);
    						C5QrCodeResultActivity.this.startActivity(intent);
    					}	
    				}else{
    					Toast.makeText(C5QrCodeResultActivity.this, "下载失败!", Toast.LENGTH_LONG).show();
    				}
    			}else if(newdataurl.indexOf("opendataurl")>-1){
    				// Opens the remaining URL as an HTML page in OpenDataHtmlActivity.
    				String openurl = newdataurl.replace("'", "").replace("opendataurl#", "").replace("opendataurl%23", "");
    				Intent viewIntent = new Intent();
			    	Intent intent4 = new Intent(C5QrCodeResultActivity.this,OpenDataHtmlActivity.class);
					intent4.putExtra("urldata", openurl);
					C5QrCodeResultActivity.this.startActivity(intent4);
    			}else{
    				
    				// The remaining commands are deferred through a Handler and checked in order:
    				// menu JSON list, page-updated notice, clipboard copy, and image view.
    				new Handler().post(new Runnable() {
        				public void run() {
        					if(newdataurl!=null && (newdataurl.indexOf("gotomenujson#")>-1 || newdataurl.indexOf("gotomenujson%23")>-1)){
    							String openurl = newdataurl.replace("'", "").replace("gotomenujson#", "").replace("gotomenujson%23", "");
        						//打开列表
    							Intent intent4 = new Intent(C5QrCodeResultActivity.this,OpenListJsonActivity.class);
    							intent4.putExtra("blocid", "");
    							// The list screen receives the project value stored as
    							// "user_defaultProjectData2" and a fixed title and menu id.
    							intent4.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
    							intent4.putExtra("menuid", "json");
    							intent4.putExtra("title", "数据列表");
    							intent4.putExtra("urldata", openurl);
    							intent4.putExtra("typedata", "");
    							intent4.putExtra("urldata2", "");	
    							C5QrCodeResultActivity.this.startActivity(intent4);
							}else if(newdataurl!=null && newdataurl.indexOf("updatepage,ok")>-1){
								// Tells other screens that listen for "updatePagePageData" to
								// refresh. Setting issavedata changes the back button so it closes
								// this screen.
								Intent intent4 = new Intent("updatePagePageData");
								C5QrCodeResultActivity.this.sendBroadcast(intent4);
								issavedata = 1;
							}else if(newdataurl!=null && (newdataurl.indexOf("datacopy#")>-1 || newdataurl.indexOf("datacopy%23")>-1)){
    							// Unlike the other commands, this one turns any leftover "%23"
    							// back into "#". For example, "datacopy#a%23b" copies "a#b".
    							String openurl = newdataurl.replace("'", "").replace("datacopy#", "").replace("datacopy%23", "").replace("%23", "#");
    							ClipboardManager cmb = (ClipboardManager) C5QrCodeResultActivity.this.getSystemService(Context.CLIPBOARD_SERVICE); 
    						    cmb.setText(openurl); 
    						    Toast.makeText(C5QrCodeResultActivity.this, "复制成功", Toast.LENGTH_LONG).show();
							}else if(newdataurl!=null && (newdataurl.indexOf("datashowimg#")>-1 || newdataurl.indexOf("datashowimg%23")>-1)){
    							String openurl = newdataurl.replace("'", "").replace("datashowimg#", "").replace("datashowimg%23", "").replace("%23", "#");
    							Intent intent4 = new Intent(C5QrCodeResultActivity.this,BigPhotoActivity.class);
								intent4.putExtra("Photos", openurl);
								C5QrCodeResultActivity.this.startActivity(intent4);
    						}
        				}
        			});
    				
    			}
    		}
    	}
    }
	
	
	//处理扫描二维码的结果
	public void switchText(final String strText) {
		// Branch order matters. Login and Card links are recognised before the generic http case,
		// and the Check link is handled only when a non-empty murldata template was supplied.
		if (strText.contains("loginQrCode.do?qrcode=")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定要登录吗？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The login code is the text after "qrcode=", cut at the first "&".
							// For example, "...loginQrCode.do?qrcode=ab12&x=1" gives "ab12".
							String qrcode = strText.split("qrcode=")[1];
							if (qrcode.indexOf("&")>-1) {
								qrcode = qrcode.split("&")[0];
							}
							// One loader is created lazily and reused; it reports back through
							// m_Handler.
							if(myAsynUserLoader == null){
								myAsynUserLoader = new AsynUserLoader(m_Handler);
						    }
							myAsynUserLoader.qrcodeLoginThread(qrcode);
							card_qrcard_tv_result.setText("登录中...");
							card_qrcard_tv_result.setVisibility(View.VISIBLE);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Cancelling closes the whole screen, since the scan has nothing else
							// to show.
							alert.dismiss();
							finish();
						}
					});
			alert = builder.create();
			alert.show();
		} else if (strText.contains("app.c5web?t=Card&userId=")) {
			// The userId is cut at the first "&". A locally stored contact opens at once, while an
			// unknown one is fetched asynchronously and opened later by m_Handler.
			String userId = strText.split("userId=")[1];
			if (userId.indexOf("&")>-1) {
				userId = userId.split("&")[0];
			} 
			contact = IndexActivity.myDataSource.getUserItem(userId);
			if (contact == null || contact.getContactID() == null) {
				if(myAsynUserLoader == null){
					myAsynUserLoader = new AsynUserLoader(m_Handler);
			    }
				myAsynUserLoader.loaderGetFriendInfoByID(userId);
				Toast.makeText(C5QrCodeResultActivity.this, "查询中...", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(C5QrCodeResultActivity.this,PersonalDataActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Contacts", contact);
			startActivity(intent);
			finish();
		} else if ((strText.contains("app.g5web?t=Check&userId=")||strText.contains("app.c5web?t=Check&userId="))
				&& murldata!=null && !murldata.equals("")) {
			// For Check links, dataId gets everything after "userId=", including any later
			// parameters. The template's {accesstoken}, {userid} and {companyid} placeholders are
			// filled from stored session values before location and address are appended.
			String userId = strText.split("userId=")[1];
			murldata = murldata.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			murldata = murldata.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			murldata = murldata.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			murldata = murldata + "&dataId=" + userId;
			murldata = murldata + "&latitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLatitude");
			murldata = murldata + "&longitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLongitude");
			// The address is URL-encoded because it may contain spaces or non-ASCII text; the
			// numeric coordinates are appended as they are.
			murldata = murldata + "&address=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
			activity_card_qrcode_result_loading_layout.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.loadUrl(murldata);
		} else if (strText.contains("BEGIN:VCARD")) {
			// A vCard is shown as plain text; nothing is loaded.
			card_qrcard_tv_result.setText(strText);
			card_qrcard_tv_result.setVisibility(View.VISIBLE);
		}else if(strText.contains("http://")||strText.contains("https://")){
			// A link to another host gets no user data and opens outside the app, away from the bridge.
			if (!Common.isSameHost(strText, Common.SERVER_API_URL)) {
				Common.openOutside(this, strText);
				finish();
				return;
			}
			// A link to the server's own host gets the session parameters that getstrNew adds, and
			// becomes murldata for the sign screen.
			String openurl = strText;
			openurl = getstrNew(openurl);
			activity_card_qrcode_result_loading_layout.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.loadUrl(openurl);
			murldata = openurl;
		}else if(strText.contains("apiqrcode!dataload.do?")){
			// A relative "apiqrcode!dataload.do?..." path is resolved against SERVER_API_URL and
			// then given the same parameters.
			String newurl = Common.SERVER_API_URL+"/"+strText;
			newurl = getstrNew(newurl);
			activity_card_qrcode_result_loading_layout.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.loadUrl(newurl);
			murldata = newurl;
		}else{
			// Any other text is treated as a data id. It goes into the supplied URL template when
			// that template looks like a web URL, and otherwise into the barcode-data endpoint
			// from Common.
			if(murldata!=null && !murldata.equals("") && (murldata.contains("http://") || murldata.contains("https://"))){
				String newurl = murldata;
				newurl = newurl.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				newurl = newurl.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				newurl = newurl.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
				newurl = newurl + "&dataId=" + strText;
				newurl = newurl + "&latitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLatitude");
				newurl = newurl + "&longitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLongitude");
				newurl = newurl + "&address=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
				activity_card_qrcode_result_loading_layout.setVisibility(View.VISIBLE);
				activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
				activity_card_qrcode_result_webview.loadUrl(newurl);
				murldata = newurl;
			}else{	
				String url = new Common().c5_getbarcodedata;
				url = url + "?accesstoken=" + Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken");
				url = url + "&userId=" + Common.get(IndexActivity.myIndexActivity, "commonUserId");
				url = url + "&companyid=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData");
				url = url + "&dataId=" + strText;
				url = url + "&latitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLatitude");
				url = url + "&longitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLongitude");
				url = url + "&address=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
				activity_card_qrcode_result_loading_layout.setVisibility(View.VISIBLE);
				activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
				activity_card_qrcode_result_webview.loadUrl(url);
				murldata = url;
			}	
		}
	}
	
	private String getstrNew(String newurl){
		if (newurl.indexOf("?")<=-1) {
			newurl = newurl + "?stime=1";
		}
		if (newurl.indexOf("&accesstoken")<=-1) {
			newurl = newurl + "&accesstoken=" + Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken");
		}
		if (newurl.indexOf("&userId")<=-1) {
			newurl = newurl + "&userId=" + Common.get(IndexActivity.myIndexActivity, "commonUserId");
		}
		if (newurl.indexOf("&latitude")<=-1) {
			newurl = newurl + "&latitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLatitude");
		}
		if (newurl.indexOf("&longitude")<=-1) {
			newurl = newurl + "&longitude=" + Common.get(IndexActivity.myIndexActivity, "commonUserLongitude");
		}
		if (newurl.indexOf("&address")<=-1) {
			newurl = newurl + "&address=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
		}
		return newurl;
	}

	/**
	 * 是否是数字组成
	 * 是返回真，否返回假
	 */
	public static boolean isNumeric(String str) {
		// The pattern allows zero digits, so "" returns true, "123" true, and "12a" false.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Asks the runtime to run garbage collection after the screen leaves the foreground.
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the bitmap's pixel memory if one was ever set.
		if(this.bmp!=null){
			this.bmp.recycle();
		}
		//销毁广播
		unregisterReceiver(receiver);
		// Asks for garbage collection after the bitmap and receiver are released.
		System.gc();
	}
	
	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		// Listens for the four actions handled by receiver; onDestroy unregisters the same
		// receiver, so each onCreate must pair with one onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("hideSignBtn"); 
		filter.addAction("showSignUploadSuccess");
		filter.addAction("show_yong_title_item_button");
		filter.addAction("confirmSelectListData");
		//设置优先级
		filter.setPriority(1);
		//注册广播
		Common.registerReceiverNotExported(this, receiver, filter);
	}
	
	// 转义后放入JavaScript双引号字符串中
	private static String escapeJs(String value) {
		// Backslashes are escaped first so the backslashes added for quotes and newlines are not
		// doubled. For example, a"b becomes a\"b. A null input stays null, and Java concatenation
		// then writes it as the text null.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * 广播接受者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Runs on the main thread. Its actions hide or show the title button, toast an upload
		// message, or pass list choices back to the page.
		@Override
		public void onReceive(Context context, final Intent intent) {
			
			if (intent.getAction().equals("hideSignBtn")) {
    			yong_title_item_button.setVisibility(View.GONE);
    		}else if(intent.getAction().equals("showSignUploadSuccess")){
    			String data = intent.getStringExtra("data");
    			Toast.makeText(C5QrCodeResultActivity.this, data, Toast.LENGTH_LONG).show();
    		}else if(intent.getAction().equals("show_yong_title_item_button")){
    			yong_title_item_button.setVisibility(View.VISIBLE);
    		}else if(intent.getAction().equals("confirmSelectListData")){
    			// The four chosen values are escaped so they fit inside the double-quoted
    			// arguments of the page function cust_returnSelectListData2.
    			String data1 = escapeJs(intent.getStringExtra("data1"));
    			String data2 = escapeJs(intent.getStringExtra("data2"));
    			String data3 = escapeJs(intent.getStringExtra("data3"));
    			String data4 = escapeJs(intent.getStringExtra("data4"));
    			activity_card_qrcode_result_webview.loadUrl("javascript:cust_returnSelectListData2(\"" + data1 + "\",\"" + data2 + "\",\"" + data3 + "\",\"" + data4 + "\")");
    		}
		}
	};
	
	//topbar点击事件
	public void btnTitleBack(View view){
		// Uses the same rule as the hardware back key. It steps back through web history while
		// issavedata is 0 and history exists, and otherwise closes the screen.
		if(issavedata==0 && activity_card_qrcode_result_webview.canGoBack()){
			activity_card_qrcode_result_webview.goBack();
		}else{
			finish();
		}
	}
	
	/**
	 * Opens the sign screen for murldata, which is the last URL switchText loaded, or the original
	 * "urldata" extra if no branch replaced it.
	 */
	public void btnTitleItem(View view){
		Intent intent = new Intent(C5QrCodeResultActivity.this,SignDataActivity.class);
		intent.putExtra("urldata", murldata);
		startActivity(intent);
	}
	
	/** 
     * 监听返回键：网页可后退则后退，否则关闭页面
     */  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	// Back is always consumed here; it either goes back in the page or finishes, so the
    	// default handling never runs.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		if(issavedata==0 && activity_card_qrcode_result_webview.canGoBack()){
    			activity_card_qrcode_result_webview.goBack();
    			return true;
    		}else{
    			finish();
    			return true;
    		}
    	}
		return super.onKeyDown(keyCode, event);  
    }  
	
}
