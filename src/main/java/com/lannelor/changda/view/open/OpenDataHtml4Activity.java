/*
 * Hosts a web page in a WebView and bridges it to native screens. onCreate reads the page address
 * into the static murl, and initDate adds appCode and isnewapp parameters and loads it. The page
 * then calls runOnAndroidJavaScript with tagged strings that open other activities, copy text,
 * show the Save button, send broadcasts or start the camera. Results go back to the page as
 * javascript: loadUrl calls, with each argument passed through escapeJs. They come from the
 * broadcast receiver, from the handler and from onActivityResult after file pickers, photo capture
 * and crop. The receiver is registered in onCreate and stays registered until onDestroy
 * unregisters it.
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

public class OpenDataHtml4Activity extends FinalActivity {
	//WebView页面容器，通过js接口与页面交互
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	
	private WebView myWebView;
	/**
	 * Shown in place of the page by onReceivedError; the text is filled in onCreate.
	 */
	private String errorHtml = "";
	private RelativeLayout progress_loading_layout;
	private AsynOpenLoader myAsynOpenLoader;
	/**
	 * One file serves as the camera output, the crop input and output, and the file uploaded after
	 * cropping.
	 */
	private String filePath = null;//图片存储路径
	/**
	 * Static, so it outlives this activity and is shared by every instance; when an intent has no
	 * extras, onCreate keeps whatever an earlier instance left here and initDate works on that
	 * value.
	 */
	public static String murl="";
	/**
	 * Set by the page's setbycamera call and sent back as the first argument of camera_returnData
	 * when the upload answer arrives.
	 */
	public static String m_uploadtype="";
	
	/**
	 * Callback stored by the openFileChooser overloads and answered with a single Uri under
	 * request code 2.
	 */
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback stored by onShowFileChooser and answered with a Uri array under request code 100;
	 * it is non-null only while a chooser is open.
	 */
	public ValueCallback<Uri[]> uploadMessage;
	public static final int REQUEST_SELECT_FILE = 100;
	public final static int FILECHOOSER_RESULTCODE = 2;
	
    /**
     * Built while the activity is constructed on the main thread, so handleMessage and posted
     * runnables run there; what 2000 carries an upload answer into the page, and 2001 carries text
     * for a toast.
     */
    private Handler handler=new Handler(){//异步请求数据
    	public void handleMessage(Message msg){
    		switch (msg.what){
    		case 2000://返回数据
    			//返回WebView
    			myWebView.loadUrl("javascript:camera_returnData("+"\""+ escapeJs(m_uploadtype)+"\",\""+escapeJs(msg.obj.toString())+"\")");
    			break;
    		case 2001://数据加载异常
    			Toast.makeText(OpenDataHtml4Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
    			break;
    		}
    	}
    };

    private static String escapeJs(String value) {
    	String text = String.valueOf(value);
    	StringBuilder sb = new StringBuilder(text.length());
    	for (int i = 0; i < text.length(); i++) {
    		char c = text.charAt(i);
    		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
    			sb.append(c);
    		} else {
    			// A Java char is 16 bits, so the hex has one to four digits and the padding loop
    			// always yields exactly four. A character outside the BMP arrives as two surrogate
    			// chars, each escaped alone, which JS reads back as the same character.
    			String hex = Integer.toHexString(c);
    			sb.append("\\u");
    			for (int j = hex.length(); j < 4; j++) {
    				sb.append('0');
    			}
    			sb.append(hex);
    		}
    	}
    	return sb.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_data);//载入xml文件
        
        errorHtml="<html><body><h4>   数据加载异常</h4></body></html>";
    	// The camera writes to this path, the crop reads and overwrites it, and the upload sends
    	// it.
    	filePath = FileUtils.FileCaCheImage2Folder + File.separator + "repairimages.png";//默认图片文件夹
        
    	Intent startIntent = this.getIntent();
    	// Without extras, murl keeps its static value and the title keeps its layout text.
    	if (startIntent == null || startIntent.getExtras()==null) {}
    	else {
    		murl=startIntent.getExtras().getString("urldata");//菜单链接地址
    		
    		// Placeholder until onReceivedTitle supplies the page title.
    		yong_title_text_tv.setText("...");
    	}
    	
        initDate();//初始化
        registeredBroadcast();//注册监听
        //重置VmPolicy，允许使用file://形式的Uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
    @Override
    protected void onResume() {
        super.onResume();//恢复
    }
    @Override
    protected void onPause() {
        super.onPause();//暂停		
        System.gc();//释放不需要的图片资源
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();//销毁
    	// Pairs with the registration in onCreate, so the receiver no longer reaches myWebView
    	// once the activity is destroyed.
    	unregisterReceiver(receiver); //销毁注册监听
    }
	
	/**
	 * Listens for the two actions that other screens send with chosen customer or list data;
	 * called once, from onCreate.
	 */
	public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("confirmCustData");//客户数据
        intentFilter.addAction("confirmSelectListData");//列表数据
        intentFilter.setPriority(1) ;
        Common.registerReceiverNotExported(this, receiver, intentFilter);
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Each action is forwarded to its own page function; a missing extra arrives in the
			// page as the text "null".
			if(intent.getAction().equals("confirmCustData")){//客户数据
				
		    	String CustInfo = intent.getStringExtra("data");//客户数据列表
		    	
		    	myWebView.loadUrl("javascript:cust_returnData(\""+escapeJs(CustInfo)+"\")");
		    	
			}else if(intent.getAction().equals("confirmSelectListData")){//列表数据
				
		    	String listInfo1 = intent.getStringExtra("data1");//列表数据1
		    	String listInfo2 = intent.getStringExtra("data2");//列表数据2
		    	String listInfo3 = intent.getStringExtra("data3");//列表数据3
		    	String listInfo4 = intent.getStringExtra("data4");//列表数据4
		    	
		    	
		    	// The four values go to cust_returnSelectListData2 in a fixed order, each escaped
		    	// on its own.
		    	myWebView.loadUrl("javascript:cust_returnSelectListData2(\""+escapeJs(listInfo1)+"\",\""+escapeJs(listInfo2)+"\",\""+escapeJs(listInfo3)+"\",\""+escapeJs(listInfo4)+"\")");
		    	
			}
		}
	};
	
	/**
	 * The button is visible only after the page sends pagesavedata; the page's own page_saveData
	 * does the saving.
	 */
	public void btnTitleItem(View v) {// 标题栏右边按钮，保存按钮
		myWebView.loadUrl("javascript:page_saveData()");
	}
	
	private void initDate(){//初始化数据
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		// Hidden at start; the pagesavedata branch of runOnAndroidJavaScript shows it.
		yong_title_item_button.setVisibility(View.GONE);//隐藏编辑表单保存按钮，只有在编辑表单时，页面会执行显示命令
		
		progress_loading_layout=(RelativeLayout)findViewById(R.id.progress_loading_layout);
		
		myWebView = (WebView)findViewById(R.id.dataWebView);//WebView
		myWebView.getSettings().setJavaScriptEnabled(true);
		// The page reaches runJavaScript as window.yongandroid; its method runs on a WebView
		// thread rather than the main thread, so UI work there goes through handler.post.
		myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");// 添加js交互接口类，并起别名 yongandroid

		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");//设置文本的编码
		
		myWebView.setWebViewClient(new WebViewClient() {//重写WebViewClient类
			@Override//返回false跳到系统浏览器，重写在本地浏览器打开
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the address by itself; Common
				// decides, with murl as the reference, whether to load it here or open it outside.
				Common.loadInWebViewOrOpenOutside(OpenDataHtml4Activity.this, view, url, murl);
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				// Stops and clears the failed page, swaps in errorHtml, and hides the loading
				// layout that onReceivedTitle would otherwise hide.
				view.stopLoading();//停止加载当前页面
				view.clearView();//清空当前页面
				//显示自定义的网页
				view.loadData(errorHtml, "text/html; charset=UTF-8", null);	
				progress_loading_layout.setVisibility(View.GONE);
				
			}			
		});
		
		myWebView.setWebChromeClient(new WebChromeClient() {

			public void onReceivedTitle(WebView view, String title) {      
			    super.onReceivedTitle(view, title);
			    
				// The first title marks the page as loaded; a title over 15 chars is cut, so a
				// 20-char title shows its first 15.
				progress_loading_layout.setVisibility(View.GONE);			       
			    	
				if(title!=null&&!title.equals("")){//若title不为空
					if(title.length()>15){
						yong_title_text_tv.setText(title.substring(0, 15));
					}else{
						yong_title_text_tv.setText(title);
					}
				}
			}
			
			
			//扩展浏览器上传文件   
			 protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {   
			     mUploadMessage = uploadMsg;   
			     Intent i = new Intent(Intent.ACTION_GET_CONTENT);   
			     i.addCategory(Intent.CATEGORY_OPENABLE);   
			     i.setType("image/*");   
			     OpenDataHtml4Activity.this.startActivityForResult(Intent.createChooser(i,"File Browser"), FILECHOOSER_RESULTCODE);   
			 }  
			
			@Override
		    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
	            // A previous request that is still open is answered with null before it is
	            // replaced, so the page side is not left waiting on it.
	            if (uploadMessage != null) {
	                uploadMessage.onReceiveValue(null);
	                uploadMessage = null;
	            }
	            uploadMessage = filePathCallback;
	            // The intent is built from the page's file input settings; if no app handles it,
	            // the callback is dropped and returning false tells the WebView that no chooser
	            // opened.
	            Intent intent = fileChooserParams.createIntent();
	            try {
	            	OpenDataHtml4Activity.this.startActivityForResult(intent, REQUEST_SELECT_FILE);
	            } catch (ActivityNotFoundException e) {
	                uploadMessage = null;
	                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
	                return false;
	            }
	            return true;
			}
			
			 protected void openFileChooser(ValueCallback<Uri> uploadMsg) {   
			     mUploadMessage = uploadMsg;   
			     Intent i = new Intent(Intent.ACTION_GET_CONTENT);   
			     i.addCategory(Intent.CATEGORY_OPENABLE);   
			     i.setType("image/*");   
			     OpenDataHtml4Activity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);   
			 }   

			 public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {   
			     mUploadMessage = uploadMsg;   
			     Intent i = new Intent(Intent.ACTION_GET_CONTENT);   
			     i.addCategory(Intent.CATEGORY_OPENABLE);   
			     i.setType("image/*");   
			     OpenDataHtml4Activity.this.startActivityForResult(Intent.createChooser(i,"File Browser"), FILECHOOSER_RESULTCODE);   
			 }   

		});
		
		//WebView加载web资源
		if(murl.indexOf("appCode=")>-1){//包含参数
			
		}else{
			if(murl.indexOf("?")>-1){//包含参数
				murl=murl+"&appCode="+Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData2");
			}else{
				murl=murl+"?appCode="+Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData2");
			}
		}
		
		if(murl.indexOf("?")>-1){//包含参数
			murl=murl+"&isnewapp=1";
		}else{
			murl=murl+"?isnewapp=1";
		}
		
		myWebView.loadUrl(murl);
		myWebView.requestFocus();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {//跳转页面回传过来的时候操作的方法
	    // Request 100 comes only from onShowFileChooser, and parseResult turns the result into a
	    // Uri array, or null on cancel. Request 2 comes from openFileChooser, and camera codes
	    // 10001 and 10005 fall through to the last branch.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && requestCode == REQUEST_SELECT_FILE){//判断版本是否>=21
	        if(requestCode == REQUEST_SELECT_FILE){   
	            if (uploadMessage == null)   
	                return;   
	            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));  
	            uploadMessage = null;   
	        }  
	        
	    }else {   
	        if(requestCode == FILECHOOSER_RESULTCODE){   
	            if (null == mUploadMessage)   
	                return;   
	            // A cancel or an empty result sends null, so the page's file input is released.
	            Uri result = intent == null || resultCode != RESULT_OK ? null   
	                    : intent.getData();   
	            mUploadMessage.onReceiveValue(result);   
	            mUploadMessage = null;  
	        }else{//照相机
	        	// Camera flow: 10001 follows the capture started by setbycamera and leads to a
	        	// crop, and 10005 is treated as the crop result that triggers the upload.
	        	if(resultCode == RESULT_OK){
	        		switch(requestCode){
	            	case 10001://拍照返回
	            		File tempFile = new File(filePath);//源文件存档sdc文件夹
	        			// The crop is given an existing file even if the camera wrote none; if the
	        			// file can't be created, the flow stops with a toast.
	        			if(!tempFile.exists()){
	        				try {
	        					tempFile.createNewFile();
	        				} catch (IOException e) {
	        					e.printStackTrace();
	        					Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG)
	        							.show();
	        					return;
	        				}
	        			}
	        			// The same Uri is used for input and output, so the crop overwrites the
	        			// photo at filePath that the 10005 case then uploads.
	        			FileUtils.startPhotoZoom(OpenDataHtml4Activity.this, Uri.fromFile(tempFile), 2, 400, 400, Uri.fromFile(tempFile));
	        	    	break;
	            	case 10005://裁剪返回
	            		if(intent!=null){
	            			// One loader per activity, created on first use with the handler,
	            			// whose cases 2000 and 2001 put the result into the page or a toast.
	            			if(myAsynOpenLoader==null){//为空才新增
	            				myAsynOpenLoader=new AsynOpenLoader(handler);
	            			}
	            			myAsynOpenLoader.uploadImages(filePath);//上传
	            		}else{
	            			Toast.makeText(this, "sorry", Toast.LENGTH_LONG)
	        					.show();
	            		}
	    				
	            	break;
	            	}              	
	            }
	        }
	    }
	}
	
	
	/**
	 * Tells the list screens to refresh with two broadcasts, then closes.
	 */
	public void btnTitleBack(View v) {// 标题栏左边返回按钮
		//通知刷新列表
        Intent intentStart = new Intent("updateWebViewControllerData");
        this.sendBroadcast(intentStart);
        
        Intent intentEnd = new Intent("addCreateOpenListData");
        this.sendBroadcast(intentEnd);
		
		finish();//关闭页面
	}
	
	
	
	final class runJavaScript {
		@JavascriptInterface
		public void runOnAndroidJavaScript(String str) {//js调用
			// Branches are tried in order and the first tag found wins, so a string holding two
			// tags takes the earlier branch. Single quotes are removed first, and most branches
			// accept # either plain or as %23.
			if (str!=null&&str.indexOf("yonghtmlitem#")>-1) {//阅读单据
				String listdata=str.replace("'","").replace("yonghtmlitem#","");
				// Only a link on the page's own host gets the user's token and ids.
				if (Common.isSameHost(listdata, murl)) listdata=listdata.replace("{accesstoken}",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken")).replace("{userid}",Common.get(IndexActivity.myIndexActivity,"commonUserId")).replace("{companyid}",Common.get(IndexActivity.myIndexActivity,"commonUsercompanyid")).replace("{blocid}",Common.get(IndexActivity.myIndexActivity,"commonUsercompanyid"));				
				// The user name is URL-encoded and added at most once, joined with & or ?
				// depending on whether a query exists; for example, a link "form" becomes
				// "form?userName=..." and "form?a=1" becomes "form?a=1&userName=...".
				if(listdata.indexOf("userName=")>-1){//包含参数
					
				}else if (listdata.indexOf("?")>-1) {
					listdata=listdata+"&userName="+URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName"));
				}else{
					listdata=listdata+"?userName="+URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName"));
				}
				
				Intent intent=new Intent(OpenDataHtml4Activity.this, OpenDataJsonActivity.class);
		    	Bundle b = new Bundle();		    	
		    	
		    	b.putString("url", listdata);
		    	intent.putExtras(b);
		    	OpenDataHtml4Activity.this.startActivity(intent);
			}else if (str!=null&&(str.indexOf("datacopy#")>-1||str.indexOf("datacopy%23")>-1)) {//复制文字
				// %23 is turned back into # after the tag is removed, so the copied text keeps its
				// own # signs.
				String listdata=str.replace("'","").replace("datacopy#","").replace("datacopy%23","").replace("%23","#");				
				ClipboardManager clipboard =(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				clipboard.setText(listdata);
				Toast.makeText(OpenDataHtml4Activity.this, "复制成功", Toast.LENGTH_LONG).show();
			}else if (str!=null&&(str.indexOf("datashowimg#")>-1||str.indexOf("datashowimg%23")>-1)) {//图片
				String listdata=str.replace("'","").replace("datashowimg#","").replace("datashowimg%23","").replace("%23","#");
				Intent intent=new Intent(OpenDataHtml4Activity.this, BigPhotoActivity.class);
		    	Bundle b = new Bundle();		    	
		    	b.putString("Photos", listdata);
		    	intent.putExtras(b);
		    	OpenDataHtml4Activity.this.startActivity(intent);
			}else if (str!=null&&(str.indexOf("pagesavedata#")>-1||str.indexOf("pagesavedata%23")>-1)) {//显示保存按钮
				
				//在主线程中执行run中的方法 		  
			    final Runnable r = new Runnable(){  
			        public void run() {  
			        	yong_title_item_button.setText("保存");
			    		yong_title_item_button.setVisibility(View.VISIBLE);
			        }  
			    };
			    
			    // Posted because this method runs off the main thread, and the button may only be
			    // changed on the main thread.
			    handler.post(r);
			    
			}else if (str!=null&&str.indexOf("search#")>-1) {//外部列表搜索
				
				// Sends the remaining text to the list screen as its search term, then closes this
				// page.
				String listdata=str.replace("'","").replace("search#","").replace("search%23","").replace("%23","#");
				
				Intent intent = new Intent("searchOpenListData");
                intent.putExtra("data", listdata);
                OpenDataHtml4Activity.this.sendBroadcast(intent);
                
                OpenDataHtml4Activity.this.finish();
				
			}else if (str!=null&&(str.indexOf("gotoselectlist#")>-1||str.indexOf("gotoselectlist%23")>-1)) {//带打开下拉选择列表小页面
				// Opens SelectDataListActivity with the remainder as urldata and an empty urlitem,
				// the same extras as the gotoselecttype branch.
				String listdata=str.replace("'","").replace("gotoselectlist#","").replace("gotoselectlist%23","");				
				Intent intent=new Intent(OpenDataHtml4Activity.this, SelectDataListActivity.class);
		    	Bundle b = new Bundle();		    	
		    	b.putString("urldata", listdata);
		    	b.putString("urlitem", "");
		    	intent.putExtras(b);
		    	OpenDataHtml4Activity.this.startActivity(intent);
			}else if (str!=null&&(str.indexOf("gotoselecttype#")>-1||str.indexOf("gotoselecttype%23")>-1)) {//带父列表打开下拉选择列表小页面
				String listdata=str.replace("'","").replace("gotoselecttype#","").replace("gotoselecttype%23","");				
				Intent intent=new Intent(OpenDataHtml4Activity.this, SelectDataListActivity.class);
		    	Bundle b = new Bundle();		    	
		    	b.putString("urldata", listdata);
		    	b.putString("urlitem", "");
		    	intent.putExtras(b);
		    	OpenDataHtml4Activity.this.startActivity(intent);
			}else if (str!=null&&(str.indexOf("gotomenujson#")>-1||str.indexOf("gotomenujson%23")>-1)) {//单据数据视图api
				String listdata=str.replace("'","").replace("gotomenujson#","").replace("gotomenujson%23","");				
				
				// Opens the list viewer with the fixed menu id json, the project's appCode and the
				// remainder as urldata.
				Intent intent=new Intent(OpenDataHtml4Activity.this, OpenListJsonActivity.class);
		    	Bundle b = new Bundle();		    	
		    	b.putString("blocid", "");
		    	b.putString("appcode", Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData2"));
		    	b.putString("menuid", "json");
		    	b.putString("title", "数据列表");
		    	b.putString("urldata", listdata);
		    	b.putString("typedata", "");
		    	b.putString("urldata2", "");
		    	
		    	intent.putExtras(b);
		    	OpenDataHtml4Activity.this.startActivity(intent);
			}else if (str!=null&&str.indexOf("updatepage,ok")>-1){//通知更新子页面界面数据
				
				Intent intentStart=new Intent("updatePagePageData");
		        OpenDataHtml4Activity.this.sendBroadcast(intentStart);
				
			}else if (str!=null&&(str.indexOf("#setbycamera")>-1||str.indexOf("%23setbycamera")>-1)){//照相机
				// Whatever surrounds the tag is kept as the upload type that camera_returnData
				// gets back later.
				m_uploadtype=str.replace("'","").replace("#setbycamera","").replace("%23setbycamera","");
				
				Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes straight to filePath, which the 10001 case of onActivityResult
				// then crops.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(filePath)));//存储路径
				OpenDataHtml4Activity.this.startActivityForResult(intent, 10001);

			}else if (str!=null&&str.indexOf("opendataurl")>-1){//页面url地址打开下一个页面
				String listdata=str.replace("'","").replace("opendataurl#","").replace("opendataurl%23","");
				Intent intent = new Intent();
				intent = new Intent(OpenDataHtml4Activity.this, OpenDataHtml5Activity.class);
		    	Bundle b = new Bundle();
		    	b.putString("urldata", listdata);
		    	intent.putExtras(b);
		    	OpenDataHtml4Activity.this.startActivity(intent);
			}else{
				String listdata=str.replace("'","");
				if (listdata!=null&&(listdata.indexOf("openotherview#")>-1||listdata.indexOf("openotherview%23")>-1)) {//打开单据视图页面
					// The trimmed order id is joined to Common's ewf_viewLoad, followed by the
					// user's name, token and ids, the fixed typeId erp and appCode, all added
					// every time; only userName is URL-encoded.
					String menudata=listdata.replace("'","").replace("openotherview#","").replace("openotherview%23","").trim();					
					
					Intent intent = new Intent();
					intent = new Intent(OpenDataHtml4Activity.this, OpenDataHtml5Activity.class);
			    	Bundle b = new Bundle();
			    	
			    	Common rd=new Common();
			    	String urldata=rd.ewf_viewLoad+"?orderId="+menudata;
					//添加token地址
					urldata=urldata+"&userName="+URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName"));
					urldata=urldata+"&accesstoken="+Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken");
					urldata=urldata+"&userId="+Common.get(IndexActivity.myIndexActivity,"commonUserId");
					urldata=urldata+"&companyId="+Common.get(IndexActivity.myIndexActivity,"commonUsercompanyid");
					urldata=urldata+"&typeId="+"erp";//业务系统类型
					urldata=urldata+"&appCode="+Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData2");
			    	
			    	b.putString("urldata", urldata);
			    	intent.putExtras(b);
			    	OpenDataHtml4Activity.this.startActivity(intent);
				}				
			}
		}
	}
	
}
