/*
 * Shows a web page in a WebView and lets that page drive native screens through a JavaScript
 * bridge named "yongandroid". The page URL comes from the "urldata" extra and gets appCode and
 * isnewapp query parameters before it loads. Each runOnAndroidJavaScript call carries a string
 * whose marker, such as "datacopy#" or "#setbycamera", picks one action: open another activity,
 * copy to the clipboard, send a broadcast or start the camera. Results return to the page by
 * loading "javascript:" URLs, from the broadcast receiver and from the camera, crop and upload
 * chain that runs through onActivityResult and the handler. The static murl and m_uploadtype are
 * shared by these paths, and the file-chooser callbacks wait in fields until onActivityResult
 * answers them.
 */
package com.lannelor.changda.view.open;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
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

public class OpenDataHtml2Activity extends FinalActivity {
    /**
     * Single-Uri callback saved by the openFileChooser overloads; onActivityResult answers it once
     * under FILECHOOSER_RESULTCODE and then clears it.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Uri-array callback saved by onShowFileChooser; it is answered and nulled under
     * REQUEST_SELECT_FILE, so at most one chooser request is pending.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    public final static int FILECHOOSER_RESULTCODE = 2;
    private WebView myWebView;
    private AsynOpenLoader myAsynOpenLoader;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click="btnTitleItem",id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    private RelativeLayout progress_loading_layout;
    /**
     * Filled in onCreate and shown by onReceivedError in place of a page that failed to load.
     */
    private String errorHtml="";
    /**
     * Camera output file; the capture, the crop call and the upload all use this same path.
     */
    private String filePath = null;
    /**
     * Static, so it outlives the activity; a "#setbycamera" bridge call sets it, and it goes back
     * as the first argument of camera_returnData when an upload succeeds.
     */
    public static String m_uploadtype="";
    /**
     * Static; onCreate sets it, initDate appends query parameters, and it later serves as the
     * reference URL for isSameHost and loadInWebViewOrOpenOutside.
     */
    public static String murl="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_data);
        errorHtml="<html><body><h4>   数据加载异常</h4></body></html>";
        filePath = FileUtils.FileCaCheImage2Folder + File.separator + "repairimages.png";
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                // With no extras this line is skipped and murl keeps whatever value an earlier
                // instance left in it.
                murl = intent.getExtras().getString("urldata");
                yong_title_text_tv.setText("...");
            }
        }
        // initDate creates myWebView before the receiver is registered, so a broadcast handled in
        // onReceive always finds the WebView set.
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
        // Pairs with registeredBroadcast in onCreate, so the receiver is registered for exactly
        // the activity's lifetime.
        unregisterReceiver(receiver); //销毁时取消注册Broadcast Receiver
    }
    /**
     * Passes results from other screens into the page; every value goes through jsEscape because
     * it is spliced into a double-quoted JavaScript string literal.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if(intent.getAction().equals("confirmCustData")){
                String data = intent.getStringExtra("data");
                myWebView.loadUrl("javascript:cust_returnData(\""+jsEscape(data)+"\")");
            }else if(intent.getAction().equals("confirmSelectListData")){
                String data1 = intent.getStringExtra("data1");
                String data2 = intent.getStringExtra("data2");
                String data3 = intent.getStringExtra("data3");
                String data4 = intent.getStringExtra("data4");
                myWebView.loadUrl("javascript:cust_returnSelectListData2(\""+jsEscape(data1)+"\",\""+jsEscape(data2)+"\",\""+jsEscape(data3)+"\",\""+jsEscape(data4)+"\")");
            }
        }
    };
    private static String jsEscape(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    //动态注册Broadcast Receiver
    public void registeredBroadcast() {
        //注册Broadcast Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("confirmCustData"); //只有持有相同的action的接受者才能接收此广播
        filter.addAction("confirmSelectListData"); //只有持有相同的action的接受者才能接收此广播
        // Priority only affects ordered broadcasts; the filter accepts just the two actions that
        // onReceive checks.
        filter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, filter); //注册Broadcast Receiver
    }
    /**
     * 点击保存
     * @param v
     */
    public void btnTitleItem(View v) {
        // The button is visible only after the page has sent a "pagesavedata#" call, so this runs
        // only on pages that define page_saveData.
        myWebView.loadUrl("javascript:page_saveData()");
    }
    private void  initDate(){
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("保存");
        // Hidden until the page asks for it through the bridge.
        yong_title_item_button.setVisibility(View.GONE);
        progress_loading_layout=(RelativeLayout)findViewById(R.id.progress_loading_layout);

        myWebView = (WebView)findViewById(R.id.dataWebView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // The page reaches runJavaScript as window.yongandroid; every native action below starts
        // from runOnAndroidJavaScript.
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // onReceivedTitle may never fire for a failed load, so the spinner is hidden here
                // as well as there.
                view.stopLoading();
                view.clearView();
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                progress_loading_layout.setVisibility(View.GONE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from navigating by itself; Common decides what
                // happens with each clicked link, given the start URL murl.
                Common.loadInWebViewOrOpenOutside(OpenDataHtml2Activity.this, view, url, murl);
                return true;
            }
        });
        myWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The first title received ends the loading state. A title longer than 15
                // characters is cut, so a 20-character title shows only its first 15.
                progress_loading_layout.setVisibility(View.GONE);
                if(title!=null&&!title.equals("")){
                    if(title.length()>15){
                        yong_title_text_tv.setText(title.substring(0,15));
                    }else{
                        yong_title_text_tv.setText(title);
                    }
                }
            }
            //扩展浏览器上传文件
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Browser"), FILECHOOSER_RESULTCODE);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView view,
                                             ValueCallback<Uri[]> filePath,
                                             FileChooserParams fileChooserParams) {
                // If the page opens a chooser while one is still pending, the old callback gets
                // null first so the page is not left waiting on it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePath;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    // Returning false tells the WebView that this callback will not be invoked,
                    // and clearing uploadMessage keeps onActivityResult from using it.
                    return false;
                }
                return true;
            }
            protected void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                OpenDataHtml2Activity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
        // 链接中没有appCode时补上当前项目的appCode
        if(murl.indexOf("appCode=")>-1)
        {

        }else{
            if( murl.indexOf("?")>-1){
                murl += "&appCode="+ Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
            }else{
                murl += "?appCode="+ Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
            }
        }
        if( murl.indexOf("?")>-1){
            murl += "&isnewapp=1";
        }else{
            murl += "?isnewapp=1";
        }
        myWebView.loadUrl(murl);
        myWebView.requestFocus();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The array callback is used only on Lollipop and later; parseResult gives null when the
        // pick is cancelled, and the WebView accepts that.
        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (requestCode == REQUEST_SELECT_FILE)){
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        }else {
            if (requestCode == FILECHOOSER_RESULTCODE && (mUploadMessage != null)) {
                if (null == mUploadMessage) return;
                // A cancelled pick or an empty result hands null to the callback, which still has
                // to be answered so the page's file input resets.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else if (resultCode == RESULT_OK) {
                // 10001 is the request code the "#setbycamera" bridge branch uses to start the
                // camera. The file is created if the camera left none, then passed to
                // FileUtils.startPhotoZoom as both input and output.
                if (requestCode == 10001) {// 判断是相机返回
                    File picture = new File(filePath);
                    // 判断相机照的图片放在file中，没有的话就创建一个
                    if (!picture.exists()) {
                        try {
                            picture.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // 从相机返回
                    Uri uri = Uri.fromFile(picture);
                    FileUtils.startPhotoZoom(this, uri, 2, 400, 400,
                            Uri.fromFile(picture));
                }else if (requestCode == 10005) {// 裁剪后上传图片
                    if (intent != null) {
                        if (myAsynOpenLoader == null) {
                            myAsynOpenLoader = new AsynOpenLoader(handler);
                        }
                        myAsynOpenLoader.uploadImages(filePath);
                    } else {
                        Toast.makeText(this, "sorry", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    //供网页调用的JavaScript接口
    final class runJavaScript {
        @JavascriptInterface
        public void runOnAndroidJavaScript(String data) {
            // Branches are tested in order and the first marker found wins. Single quotes are
            // stripped from the text, and most markers also match in their "%23" form in place of
            // '#'.
            if(data!=null&&data.indexOf("yonghtmlitem#")>-1){
                //功能区，单击跳转为json数据显示列表
                String urlString = data.replace("'", "");
                urlString = urlString.replace("yonghtmlitem#", "");
                // Only a link on the page's own host gets the user's token and ids.
                if (Common.isSameHost(urlString, murl)) {
                    urlString = urlString.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                    urlString = urlString.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                    urlString = urlString.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
                    urlString = urlString.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
                }
                // userName is added only if the link lacks it; it is URL-encoded and joined with
                // '&' or '?' as in initDate.
                if(urlString.indexOf("userName=")>-1)
                {

                }else{
                    if( urlString.indexOf("?")>-1){
                        urlString +="&userName="+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName"));
                    }else{
                        urlString +="?userName="+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName"));
                    }
                }
                Intent intent = new Intent(OpenDataHtml2Activity.this,OpenDataJsonActivity.class);
                intent.putExtra("url",urlString);
                startActivity(intent);
            }else if(data!=null&&(data.indexOf("datacopy#")>-1||data.indexOf("datacopy%23")>-1)){
                //复制数据到剪贴板
                String urlString = data.replace("'", "");
                urlString = urlString.replace("datacopy#", "");
                urlString = urlString.replace("datacopy%23", "");
                // Markers are removed before %23 is decoded, so a '#' that the page encoded inside
                // the copied text still comes through.
                urlString = urlString.replace("%23", "#");
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(urlString);
                Toast.makeText(OpenDataHtml2Activity.this, "复制成功", Toast.LENGTH_LONG).show();
            }else if(data!=null&&(data.indexOf("datashowimg#")>-1||data.indexOf("datashowimg%23")>-1)){
                //显示图片
                String urlString = data.replace("'", "");
                urlString = urlString.replace("datashowimg#", "");
                urlString = urlString.replace("datashowimg%23", "");
                urlString = urlString.replace("%23", "#");
                Intent intent = new Intent(OpenDataHtml2Activity.this,
                        BigPhotoActivity.class);
                intent.putExtra("Photos", urlString);
                startActivity(intent);
            }else if(data!=null&&(data.indexOf("pagesavedata#")>-1||data.indexOf("pagesavedata%23")>-1)){
                //显示保存按钮
                handler.post(new Runnable() {
                    public void run() {
                        yong_title_item_button.setText("保存");
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    }
                });

            }else if(data!=null&&(data.indexOf("search#")>-1)){
                //搜索
                String queryString = data.replace("'", "");
                queryString = queryString.replace("search#", "");
                queryString = queryString.replace("search%23", "");
                queryString = queryString.replace("%23", "#");
                Intent intent2 = new Intent("searchOpenListData");
                //传值给接受的广播
                intent2.putExtra("data",queryString);
                sendBroadcast(intent2);
                finish();
            }else if(data!=null&&(data.indexOf("gotoselectlist#")>-1||data.indexOf("gotoselectlist%23")>-1)){
                //跳转到Html选择界面
                String urlString = data.replace("'", "");
                urlString = urlString.replace("gotoselectlist#", "");
                urlString = urlString.replace("gotoselectlist%23", "");
                Intent intent = new Intent(OpenDataHtml2Activity.this, SelectDataListActivity.class);
                intent.putExtra("urldata", urlString);
                intent.putExtra("urlitem","");
                startActivity(intent);
            }else if(data!=null&&(data.indexOf("gotoselecttype#")>-1||data.indexOf("gotoselecttype%23")>-1)){
                //跳转到Html选择界面
                String urlString = data.replace("'", "");
                urlString = urlString.replace("gotoselecttype#", "");
                urlString = urlString.replace("gotoselecttype%23", "");
                Intent intent = new Intent(OpenDataHtml2Activity.this, SelectDataListActivity.class);
                intent.putExtra("urldata", urlString);
                intent.putExtra("urlitem","");
                startActivity(intent);
            }else if(data!=null&&(data.indexOf("gotomenujson#")>-1||data.indexOf("gotomenujson%23")>-1)){
                //跳转到Json选择界面
                String urlString = data.replace("'", "");
                urlString = urlString.replace("gotomenujson#", "");
                urlString = urlString.replace("gotomenujson%23", "");
                Intent intent = new Intent(OpenDataHtml2Activity.this, OpenListJsonActivity.class);
                intent.putExtra("blocid", "");
                intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                intent.putExtra("menuid", "json");
                intent.putExtra("title", "数据列表");
                intent.putExtra("urldata",  urlString);
                intent.putExtra("typedata","");
                intent.putExtra("urldata2","");
                startActivity(intent);
            }else if(data!=null&&data.indexOf("updatepage,ok")>-1){
                Intent intent = new Intent("updatePagePageData");
                sendBroadcast(intent);
            }else if(data!=null&&(data.indexOf("#setbycamera")>-1||data.indexOf("%23setbycamera")>-1)){
                //拍照上传
                String urlString = data.replace("'", "");
                urlString = urlString.replace("#setbycamera", "");
                urlString = urlString.replace("%23setbycamera", "");
                // Whatever text precedes the marker becomes the upload type and is echoed back to
                // the page once the upload succeeds.
                m_uploadtype = urlString;
                // 直接调用系统的相机程序,并设置拍照后的照片保存地址
                Intent camera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // Uri 类提供了一种通用抽象的资源引用方法
                camera.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(filePath)));
                // The photo goes to filePath, and the result comes back to onActivityResult as
                // request 10001.
                startActivityForResult(camera, 10001);
            }else if(data!=null&&(data.indexOf("opendataurl")>-1)){
                //跳转到外部界面
                String urlString = data.replace("'", "");
                urlString = urlString.replace("opendataurl#", "");
                urlString = urlString.replace("opendataurl%23", "");
                Intent webIntent = new Intent();
                webIntent.setComponent(new ComponentName(OpenDataHtml2Activity.this,
                        OpenDataHtml3Activity.class));
                webIntent.putExtra("urldata",urlString);
                startActivity(webIntent);
            }else{//流程类的
                String urlString = data.replace("'", "");
                if(urlString!=null&&(urlString.indexOf("openotherview#")>-1||urlString.indexOf("openotherview%23")>-1)){
                    //跳转到外部界面
                    urlString = urlString.replace("'", "");
                    urlString = urlString.replace("openotherview#", "");
                    urlString = urlString.replace("openotherview%23", "");
                    urlString = urlString.trim();
                    Intent webIntent = new Intent();
                    webIntent.setComponent(new ComponentName(OpenDataHtml2Activity.this,
                            OpenDataHtml3Activity.class));
                    // Builds a new URL from Common's ewf_viewLoad base. The trimmed text after the
                    // marker becomes orderId, followed by the user's name, token, ids, the fixed
                    // typeId "erp" and the appCode.
                    String urlnew = new Common().ewf_viewLoad;
                    urlnew +="?orderId="+urlString;
                    urlnew +="&userName="+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName"));
                    urlnew +="&accesstoken="+Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken");
                    urlnew +="&userId="+Common.get(IndexActivity.myIndexActivity, "commonUserId");
                    urlnew +="&companyId="+Common.get(IndexActivity.myIndexActivity,"commonUsercompanyid");
                    urlnew +="&typeId="+"erp";
                    urlnew +="&appCode="+Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
                    webIntent.putExtra("urldata",urlnew);
                    startActivity(webIntent);
                }
            }
        }
    }
    /**
     * 返回
     * @param v
     */
    public void btnTitleBack(View v) {
        // Both broadcasts go out before finish so other screens can refresh their data when the
        // user leaves.
        Intent intent2 = new Intent("updateWebViewControllerData");
        sendBroadcast(intent2);
        Intent intent3 = new Intent("addCreateOpenListData");
        sendBroadcast(intent3);
        finish();
    }
    /**
     * what=2000 passes the upload type and msg.obj back to the page through camera_returnData;
     * what=2001 shows msg.obj as a toast. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    myWebView.loadUrl("javascript:camera_returnData(\"" + jsEscape(m_uploadtype) + "\",\"" + jsEscape(msg.obj.toString()) + "\")");
                    break;
                case 2001:
                    Toast.makeText(OpenDataHtml2Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
