/*
 * Shows a web page, whose URL comes from the "url" extra with an appCode query parameter added, in
 * a WebView that has JavaScript enabled and a bridge object named "yongandroid". The page calls
 * runOnAndroidJavaScript with a command string, and a marker in that string picks the action: open
 * another screen, copy text, show a photo, search, or send a refresh broadcast. Selection screens
 * report back through the broadcasts "confirmCustData2" and "confirmSelectListData2". The receiver
 * passes those values to page functions, with each argument escaped by jsEscape. The URL sits in
 * the static murl, which is shared by every instance and read again by the bridge.
 */
package com.lannelor.changda.view.open;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.lannelor.changda.view.setting.Select2DataListActivity;

import java.net.URLEncoder;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 本页面用于显示开放信息网页
 */
public class OpenData22Activity extends FinalActivity {
	private WebView myWebView;
	/**
	 * Static, so it keeps the last URL across instances; onCreate overwrites it only when extras
	 * are present.
	 */
	public static String murl="";	//要加载的地址
	@ViewInject(id = R.id.yong_title_text_tv)TextView yong_title_text_tv;
	@ViewInject(click="btnTitleBack",id = R.id.yong_title_back_button)ImageButton yong_title_back_button;
	@ViewInject(click="btnTitleItem",id = R.id.yong_title_item_button)Button yong_title_item_button;
	private RelativeLayout progress_loading_layout;
	/**
	 * 如加载出错，显示的错误提示页面
	 */
	private String errorHtml = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_web);

		// Page loaded in place of the failed one by onReceivedError.
		errorHtml="<html><body><h4>   数据加载异常</h4></body></html>";
		
		Intent intent=getIntent();		
		if (intent!=null && intent.getExtras()!=null) {
			murl = intent.getExtras().getString("url");
			yong_title_text_tv.setText("...");
			}	
		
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
		unregisterReceiver(receiver);
	}
	
	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();   
		filter.addAction("confirmCustData2"); // 自定义监听事件，选择自定义数据后触发
		filter.addAction("confirmSelectListData2"); //选择列表数据后触发
		filter.setPriority(1);//设置优先级别
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	/**
	 * 传值相关数据变量初始化
	 */
	private void initDate() {
		//按钮操作
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Looked up before the WebView clients are set, because their callbacks show and hide it.
		progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);//加载效果显示层
		
        myWebView = (WebView) findViewById(R.id.dataWebView);
        WebSettings webSetting = myWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);//设置strWebView支持JavaScript脚本语言
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Only methods marked @JavascriptInterface on runJavaScript can be called from the page
        // under the name yongandroid.
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");//js加载绑定事件

        //添加加载进度条
        myWebView.setWebChromeClient(new WebChromeClient() {  
            public void onProgressChanged(WebView view, int progress) {  
                if (progress == 100) {  
                    progress_loading_layout.setVisibility(View.VISIBLE);  
                }  
            }  
        });
        //在当前Activity中加载html文件
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                
            	// Stops and clears the failed load, shows errorHtml as UTF-8 HTML, and hides the
            	// spinner.
            	view.stopLoading();// 当加载遇到错误时，应该停止加载当前的view
                view.clearView();// 清空前面已显示的，避免用户在出错的情况下误以为网站打开了
                // 显示本地的错误说明页面
                view.loadData(errorHtml, "text/html; charset=UTF-8", null); 
                progress_loading_layout.setVisibility(View.GONE);//去除转圈效果
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 点击新的链接，执行本页的跳转方法
                view.loadUrl(url);
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView.
                return true;
            }		
         });
		
       //截获html的标题，增加好用性
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //去除转圈效果
                progress_loading_layout.setVisibility(View.GONE);
                // Empty titles are ignored; a 20-character title shows only its first 15
                // characters.
                if (title != null && !title.equals("")) {
                	if (title.length()>15) {
    					yong_title_text_tv.setText(title.substring(0,15));
    					} 
                	else {					
    					yong_title_text_tv.setText(title);
    					}
                }
            }
        });   	   
        //判断是否需要增加appCode
        if (murl.indexOf("appCode=")>-1) {
        }
        else if (murl.indexOf("?")>-1) {
			// An existing "appCode=" is left alone; otherwise the parameter is added with "&" or
			// "?", for example "page?id=1" becomes "page?id=1&appCode=" plus the stored project
			// value.
			murl += "&appCode="+Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
			}
		else
			{
			murl += "?appCode="+Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
			}
        
		myWebView.loadUrl(murl);
        myWebView.requestFocus();
        
	}
	
	/**
	 * 顶部返回按钮
	 * @param view
	 */
	public void btnTitleBack(View view){
		sendBroadcast(new Intent("addCreateOpenListData"));//广播通知刷新列表
		finish();
	}
	

	/**
	 * 供页面js调用的接口
	 *
	 */
    final class runJavaScript {
        @JavascriptInterface
        //被js调用的方法
        public void runOnAndroidJavaScript(String s) {

            Intent cintent;
            Intent m_intent;

        	if (s!=null && s.indexOf("yonghtmlitem#")>-1)
        	 {
        	 //显示opendata的内容
             s = s.replace("'","").replace("yonghtmlitem#","");
             // The token, user and company placeholders are filled only when Common.isSameHost(s,
             // murl) returns true; otherwise they stay as literal text.
             if (Common.isSameHost(s, murl)) {
             s=s.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
             s=s.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
             s=s.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
             }
             //判断是否需要增加加用户名
             if (s.indexOf("userName=")>-1) {
             }
             else if (s.indexOf("?")>-1) {
     			// The stored user name is URL-encoded and added with the same "?" or "&" rule as
     			// appCode, unless "userName=" is already present.
     			s += "&userName="+URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
     			}
     		 else
     			{
     			s += "?userName="+URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
     			}        	        	
             //跳转操作
             cintent = new Intent(OpenData22Activity.this, OpenDataJsonActivity.class);
             cintent.putExtra("url", s);//把URL值传入下一个Activity
             startActivity(cintent);
             
        	 } 
        	else if (s!=null && (s.indexOf("datacopy#")>-1 || s.indexOf("datacopy%23")>-1))
       	 	{
           	 //复制操作
            s = s.replace("'","").replace("datacopy#","").replace("datacopy%23","");
            s = s.replace("%23","#");
		     //得到剪贴板管理器
		     ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		     cmb.setText(s);
		     Toast.makeText(OpenData22Activity.this, "复制成功", Toast.LENGTH_LONG).show();		
        	 }        	         
        	else if (s!=null && (s.indexOf("datashowimg#")>-1 || s.indexOf("datashowimg%23")>-1))
          	 {
        	 //显示大图操作
             s = s.replace("'","").replace("datashowimg#","").replace("datashowimg%23","");
             s = s.replace("%23","#");
             m_intent = new Intent(OpenData22Activity.this, BigPhotoActivity.class);
 			 m_intent.putExtra("Photos", s);
         	 startActivity(m_intent);        	 
          	 }
        	else if (s!=null && s.indexOf("search#")>-1)
          	 {
        	 //搜索操作
             s = s.replace("'","").replace("search#","").replace("search%23","");
             s = s.replace("%23","#");
            Intent intent = new Intent("searchOpenListData2");  
 			intent.putExtra("data", s);
 			sendBroadcast(intent);	//搜索记录后通知刷新列表
 			finish();           	 
          	 }             	
        	else if (s!=null && (s.indexOf("gotoselectlist#")>-1 || s.indexOf("gotoselectlist%23")>-1))
         	 {
        	   //跳转操作
               s = s.replace("'","").replace("gotoselectlist#","").replace("gotoselectlist%23","");  
               cintent = new Intent(OpenData22Activity.this,Select2DataListActivity.class);
               // The selection screen later answers through a broadcast that this activity's
               // receiver handles.
               cintent.putExtra("urldata", s);//选择列表进行evaljavascript调用的数据连接地址
               cintent.putExtra("urlitem", "");
               startActivity(cintent);
        	 }         	
        	else if (s!=null && (s.indexOf("gotoselecttype#")>-1 || s.indexOf("gotoselecttype%23")>-1))
         	 {
        	   //跳转操作
               s = s.replace("'","").replace("gotoselecttype#","").replace("gotoselecttype%23","");  
               cintent = new Intent(OpenData22Activity.this,Select2DataListActivity.class);
               cintent.putExtra("urldata", s);//选择列表进行evaljavascript调用的数据连接地址
               cintent.putExtra("urlitem", "");
               startActivity(cintent);
        	 }         	
            else if (s!=null && (s.indexOf("gotomenujson#")>-1 || s.indexOf("gotomenujson%23")>-1))
         	 {
        	 //显示json动态菜单
             s = s.replace("'","").replace("gotomenujson#","").replace("gotomenujson%23","");
         	 // Opens the JSON list with fixed menuid "json" and title, the stored project code,
         	 // and the command text as urldata.
         	 m_intent = new Intent(OpenData22Activity.this, OpenListJsonActivity.class);
			 m_intent.putExtra("blocid","");
			 m_intent.putExtra("appcode",Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
			 m_intent.putExtra("menuid","json");
			 m_intent.putExtra("title","数据列表");
			 m_intent.putExtra("urldata", s);//条件
			 m_intent.putExtra("typedata", "");
			 m_intent.putExtra("urldata2", "");
        	 startActivity(m_intent);        	 
         	 }   
            else if (s!=null && s.indexOf("updatepage,ok")>-1)
         	 {
            	// Sends a bare "updatePagePageData" broadcast with no extras.
            	Intent intent = new Intent("updatePagePageData");  
     			sendBroadcast(intent);	//刷新列表
         	 }
        }
    }

	/**
	 * 转义后放入js双引号字符串中，避免数据中的引号破坏脚本
	 */
	private static String jsEscape(String value) {
		// Null becomes the word null, which the callers wrap in quotes, so the page gets the
		// string "null"; backslashes are escaped first so later escapes are not doubled, and for
		// example a"b becomes a\"b.
		if (value == null) {return "null";}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
	
    /**接收选择数据后的广播通知，把数据回传给页面脚本**/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
 		@Override
 		public void onReceive(Context arg0, final Intent intent) {
 			if (intent.getAction().equals("confirmCustData2")) {
 				String m_data = intent.getStringExtra("data");
 				// Passes the chosen custom data as one quoted string argument to the page's
 				// cust_returnData.
 				myWebView.loadUrl("javascript:cust_returnData(\""+jsEscape(m_data)+"\")");
			}
 			else if (intent.getAction().equals("confirmSelectListData2")) {
 				String m_data1 = intent.getStringExtra("data1");//index
				String m_data2 = intent.getStringExtra("data2");//ID
				String m_data3 = intent.getStringExtra("data3");//名称
				String m_data4 = intent.getStringExtra("data4");//跳转新页面连接
				// Forwards the four extras in order data1 to data4, each escaped and quoted, to
				// cust_returnSelectListData2.
				myWebView.loadUrl("javascript:cust_returnSelectListData2(\""+jsEscape(m_data1)+"\",\""+jsEscape(m_data2)+"\",\""+jsEscape(m_data3)+"\",\""+jsEscape(m_data4)+"\")");
			}
 		}
 	};	
	
}
