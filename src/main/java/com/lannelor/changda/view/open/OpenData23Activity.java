/*
 * Shows a web page in a WebView and links it to native screens in both directions. onCreate copies
 * the url and menu context from the intent into static fields, then initDate adds the projectid,
 * appCode and isnewapp query parameters and loads the page. The page sends command strings
 * separated by "#" or "%23" through the yongandroid interface, and these open list, selection,
 * image, QR-scan or camera screens. Results come back through broadcasts caught by receiver, or
 * through onActivityResult and the upload handler, and each ends as a javascript: call into the
 * page. m_uploadtype is the shared state that tells onActivityResult whether a result belongs to
 * the page's file chooser or to the camera, crop and upload chain.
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
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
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
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.lannelor.changda.view.setting.SelectDataListActivity;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenData23Activity extends FinalActivity {

    /**
     * Non-empty only from a "#setbycamera" command until its upload finishes or the camera or crop
     * step is cancelled. It is static, so the value outlives a single instance of this activity.
     */
    public static String m_uploadtype = "";
    public static String m_blocid = "";
    public static String mappcode = "";
    public static String mmenuid = "";
    public static String mmenutype = "";
    public static String mtitle = "";

    /**
     * Set from the intent, then extended with query parameters in initDate. The full value is also
     * passed to Common whenever a navigation is intercepted.
     */
    public static String murl ="";
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    private String errorHtml = "";

    private WebView myWebView;
    private RelativeLayout progress_loading_layout;

    /**
     * Text that came before "#capture," in the scan command, for example "field3#capture," gives
     * "field3". It is sent back as the first argument of capture_returnData so the page can pair
     * the scan with its field.
     */
    public String m_objid = "";
    /**
     * Set to 1 once the page reports "updatepage,ok". From then on the title back button closes
     * the screen instead of stepping back through the WebView history.
     */
    public int issavedata = 0;

    public static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Single-Uri callback stored by the openFileChooser overloads and answered under
     * FILECHOOSER_RESULTCODE.
     */
    public ValueCallback<Uri> mUploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Multi-Uri callback from onShowFileChooser, answered under REQUEST_SELECT_FILE. At most one
     * is kept pending at a time.
     */
    public ValueCallback<Uri[]> uploadMessage;

    private String filePath = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_web);
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
        // One fixed file serves the camera capture, the crop output and the upload, so each new
        // photo overwrites the previous one.
        filePath = FileUtils.FileCaCheImage2Folder + File.separator + "repairimages.png";
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                // Each extra overwrites a static field, so the most recently created instance
                // decides these values for every instance.
                murl = intent.getExtras().getString("url");
                m_blocid = intent.getExtras().getString("blocid");
                mtitle = intent.getExtras().getString("title");
                mappcode = intent.getExtras().getString("appcode");
                mmenuid = intent.getExtras().getString("menuid");
                mmenutype = intent.getExtras().getString("menutype");
                // Placeholder title shown until onReceivedTitle supplies the page title.
                yong_title_text_tv.setText("...");
            }
        }
        // initDate must run after setContentView because it looks up views. The receiver is
        // registered afterwards so that myWebView already exists when a broadcast arrives.
        initDate();
        registeredBroadcast();

        // An empty VM policy is installed so that file:// URIs can be passed to the camera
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
        // 清理资源
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除广播的注册
        unregisterReceiver(receiver);

    }

    public void registeredBroadcast() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("confirmCustData");
        mIntentFilter.addAction("GetQrCodeData");
        mIntentFilter.addAction("confirmSelectListData");
        // Priority only affects ordered broadcasts; normal broadcasts reach every receiver
        // regardless.
        mIntentFilter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, mIntentFilter);
    }

    // Escapes a value so it can be placed inside a double-quoted JavaScript string
    private static String escapeJs(String value) {
        // A null value is returned as is, so once concatenated the script receives the text null
        // between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added later for quotes and line breaks
        // are not doubled again. For example C:\a"b becomes C:\\a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    // 接收选择数据、扫码结果，回传给网页
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            // Each action maps to one page function. Missing extras arrive as null and reach the
            // page as "null".
            if (intent.getAction().equals("confirmCustData")) {
                String mdata = intent.getStringExtra("data");
                myWebView.loadUrl("javascript:cust_returnData(\"" + escapeJs(mdata) + "\")");
            } else if (intent.getAction().equals("GetQrCodeData")) {
                String mdata = intent.getStringExtra("data");
                // The scan result is paired with m_objid, which was recorded when the "#capture"
                // command launched the scanner.
                myWebView.loadUrl("javascript:capture_returnData(\"" + escapeJs(m_objid) + "\",\"" + escapeJs(mdata) + "\")");
            } else if (intent.getAction().equals("confirmSelectListData")) {
                String mdata1 = intent.getStringExtra("data1");
                String mdata2 = intent.getStringExtra("data2");
                String mdata3 = intent.getStringExtra("data3");
                String mdata4 = intent.getStringExtra("data4");
                // The four values are passed to the page by position, data1 to data4.
                myWebView.loadUrl("javascript:cust_returnSelectListData2(\"" + escapeJs(mdata1) + "\",\"" + escapeJs(mdata2) + "\",\"" + escapeJs(mdata3) + "\",\"" + escapeJs(mdata4) + "\")");

            }
        }
    };


    @SuppressWarnings("all")
    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        myWebView = (WebView) findViewById(R.id.dataWebView);
        // JavaScript is required both for the bridge and for the javascript: calls the activity
        // makes into the page.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Exposes runJavaScript to the page as window.yongandroid, which the page calls as
        // yongandroid.runOnAndroidJavaScript(str).
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failed page is stopped and replaced with errorHtml. The spinner is hidden
                // here as well as in onReceivedTitle.
                view.stopLoading();
                view.clearView();
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                progress_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handed to Common together with the current murl. Returning
                // true stops the WebView from loading the URL by itself.
                Common.loadInWebViewOrOpenOutside(OpenData23Activity.this, view, url, murl);
                return true;
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The first non-null title is treated as the signal that loading finished.
                progress_loading_layout.setVisibility(View.GONE);
                if (title != null && !title.equals("")) {
                    // Titles longer than 15 characters are cut, so a 20-character title shows only
                    // its first 15. An empty or null title keeps the current text.
                    if (title.length() > 15) {
                        yong_title_text_tv.setText(title.substring(0, 15));
                    } else {
                        yong_title_text_tv.setText(title);
                    }
                }
            }

            // The three openFileChooser methods are not overrides; older WebView versions find
            // them by signature. Each stores the single-Uri callback and opens an image chooser
            // under FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent("android.intent.action.GET_CONTENT");
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier pending callback is answered with null first, so the page's previous
                // request completes before a new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;

                // The intent comes from the page's file input, so its accept types decide what the
                // picker offers.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // Cleared because returning false already tells the WebView no chooser opened,
                    // so onActivityResult must not answer it later.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent("android.intent.action.GET_CONTENT");
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });
        if (murl.indexOf("projectid=") <= -1) {
            if (m_blocid != null && !m_blocid.equals("")) {
                if (murl.indexOf("?") <= -1) {
                    murl += "?projectid=" + m_blocid;
                } else {
                    murl += "&projectid=" + m_blocid;
                }
            }
        }
        if (murl.indexOf("appCode=") <= -1) {
            if (murl.indexOf("?") <= -1) {
                murl += "?appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
            } else {
                murl += "&appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
            }
        }
        // isnewapp=1 is appended every time, even if the URL already has it.
        if (murl.indexOf("?") <= -1) {
            murl += "?isnewapp=1";
        } else {
            murl += "&isnewapp=1";
        }
        myWebView.loadUrl(murl);
        myWebView.requestFocus();
    }


    public void btnTitleBack(View v) {
        // After a save, or when there is no history, the screen closes; otherwise it steps back
        // one page.
        if (issavedata != 0 || !myWebView.canGoBack()) {
            finish();
        } else {
            myWebView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key ignores issavedata and always walks the history first. Returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Named by the click attribute of the ViewInject annotation on yong_title_item_button; the
     * method body is empty.
     */
    public void btnTitleItem(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty m_uploadtype means the result belongs to a page file chooser. On Lollipop and
        // later only REQUEST_SELECT_FILE is answered in that case, and any other code, including
        // 10001 and 10005, is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && m_uploadtype.equals("")) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null on cancel, which still completes the page's request.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE && m_uploadtype.equals("")) {
            if (null == mUploadMessage)
                return;
            // A cancelled or empty result sends null, so the legacy callback is always answered
            // once and then cleared.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:  // 拍照
                    // The file is created if missing, then cropped, with the crop writing back
                    // over the same file.
                    File picture = new File(filePath);
                    if (!picture.exists()) {
                        try {
                            picture.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    }
                    FileUtils.startPhotoZoom(this, Uri.fromFile(picture), 2, 400, 400, Uri.fromFile(picture));
                    break;
                case 10005:  // 裁剪

                    // The loader is created once, reused, and reports to handler. The upload
                    // always reads filePath, not the returned data.
                    if (data != null) {
                        if (myAsynOpenLoader == null) {
                            myAsynOpenLoader = new AsynOpenLoader(handler);
                        }
                        myAsynOpenLoader.uploadImages(filePath);
                    } else {
                        Toast.makeText(this, "sorry", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } else if (requestCode == 10001 || requestCode == 10005) {
            m_uploadtype = "";
        }
    }

    /**
     * Bound to the thread that constructs the activity, so its messages run on the main thread and
     * may touch the WebView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    // Code 2000 hands its object to the page with the field name stored by
                    // "#setbycamera", for example camera_returnData("photoA","<obj>").
                    // m_uploadtype is then cleared.
                    myWebView.loadUrl("javascript:camera_returnData(\"" + escapeJs(m_uploadtype) + "\",\"" + escapeJs(msg.obj.toString()) + "\")");
                    m_uploadtype = "";
                    break;
                case 2001:
                    // Code 2001 only shows its text and clears m_uploadtype, so the page receives
                    // no callback.
                    Toast.makeText(OpenData23Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    m_uploadtype = "";
                    break;
            }
        }
    };

    private AsynOpenLoader myAsynOpenLoader;

    /**
     * Bridge object whose public annotated method the page calls as
     * yongandroid.runOnAndroidJavaScript.
     */
    final class runJavaScript {
        @JavascriptInterface
        public void runOnAndroidJavaScript(String str) {
            if (str != null && !str.equals("")) {
                // All single quotes are removed before any matching, so 'a#b' is handled the same
                // as a#b.
                final String strNew = str.replace("'", "");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Branch order matters: every specific keyword is tested before the
                        // generic "#" branch at the end, because those commands contain "#" too.
                        if (strNew != null && (strNew.indexOf("gotoselectlist#") > -1 || strNew.indexOf("gotoselectlist%23") > -1)) {
                            String strurl = strNew.replace("'", "").replace("gotoselectlist#", "").replace("gotoselectlist%23", "");
                            Intent intent = new Intent(OpenData23Activity.this, SelectDataListActivity.class);
                            intent.putExtra("urldata", strurl);
                            intent.putExtra("urlitem", "");
                            startActivity(intent);
                        } else if (strNew != null && (strNew.indexOf("gotoselecttype#") > -1 || strNew.indexOf("gotoselecttype%23") > -1)) {
                            String strurl = strNew.replace("'", "").replace("gotoselecttype#", "").replace("gotoselecttype%23", "");
                            Intent intent = new Intent(OpenData23Activity.this, SelectDataListActivity.class);
                            intent.putExtra("urldata", strurl);
                            intent.putExtra("urlitem", "");
                            startActivity(intent);
                        } else if (strNew != null && (strNew.indexOf("gotomenujson#") > -1 || strNew.indexOf("gotomenujson%23") > -1)) {
                            String strurl = strNew.replace("'", "").replace("gotomenujson#", "").replace("gotomenujson%23", "");
                            Intent intent = new Intent(OpenData23Activity.this, OpenListJsonActivity.class);
                            intent.putExtra("blocid", m_blocid);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("menuid", mmenuid + "json");
                            intent.putExtra("title", "数据列表");
                            intent.putExtra("urldata", strurl);
                            intent.putExtra("typedata", "");
                            intent.putExtra("urldata2", "");
                            startActivity(intent);
                        } else if (strNew != null && strNew.indexOf("updatepage,ok") > -1) {
                            Intent intent = new Intent("updatePagePageData");
                            sendBroadcast(intent);
                            issavedata = 1;
                        } else if (strNew != null && (strNew.indexOf("datacopy#") > -1 || strNew.indexOf("datacopy%23") > -1)) {
                            // After the prefix is stripped, any remaining "%23" is turned back
                            // into "#" so copied URLs keep their fragments.
                            String strurl = strNew.replace("'", "").replace("datacopy#", "").replace("datacopy%23", "").replace("%23", "#");  //网址可能有“#”号
                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setText(strurl);
                            Toast.makeText(OpenData23Activity.this, "复制成功", Toast.LENGTH_LONG).show();
                        } else if (strNew != null && (strNew.indexOf("datashowimg#") > -1 || strNew.indexOf("datashowimg%23") > -1)) {
                            String strurl = strNew.replace("'", "").replace("datashowimg#", "").replace("datashowimg%23", "").replace("%23", "#");  //网址可能有“#”号
                            Intent intent = new Intent(OpenData23Activity.this, BigPhotoActivity.class);
                            intent.putExtra("Photos",strurl);
                            startActivity(intent);
                        } else if (strNew != null && (strNew.indexOf("#capture") > -1 || strNew.indexOf("%23capture") > -1)) {
                            Intent i = new Intent(OpenData23Activity.this, CaptureActivity.class);
                            i.putExtra("category", "back");
                            startActivity(i);
                            // Opens the scanner without a result code; the result comes back later
                            // as the "GetQrCodeData" broadcast.
                            m_objid = strNew.replace("#capture,","");
                        } else if (strNew != null && (strNew.indexOf("#setbycamera") > -1 || strNew.indexOf("%23setbycamera") > -1)) {
                            // For example "photoA#setbycamera" gives m_uploadtype "photoA". The
                            // non-empty value sends the camera result to the crop step in
                            // onActivityResult.
                            m_uploadtype = strNew.replace("'", "").replace("#setbycamera", "").replace("%23setbycamera", "");
                            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, 10001);
                        } else if (strNew.indexOf("#") > -1) {
                            if (strNew.split("#")[0].equals("1")) {
                                Toast.makeText(OpenData23Activity.this, strNew.split("#")[2], Toast.LENGTH_LONG)
                                        .show();
                                Intent intent = new Intent();
                                if (mmenutype != null && mmenutype.equals("html")) {
                                    if (strNew.split("#")[1].indexOf("appCode=") <= -1) {
                                        intent = new Intent(OpenData23Activity.this, OpenDataHtmlActivity.class);
                                        // "&appCode=" plus mappcode is appended when the url lacks
                                        // it. For example "page?id=2" becomes
                                        // "page?id=2&appCode=<mappcode>".
                                        intent.putExtra("urldata", strNew.split("#")[1] + "&appCode=" + mappcode);
                                    } else {
                                        intent = new Intent(OpenData23Activity.this, OpenDataHtmlActivity.class);
                                        intent.putExtra("urldata", strNew.split("#")[1]);
                                    }
                                } else {
                                    intent = new Intent(OpenData23Activity.this, OpenListJsonActivity.class);
                                    intent.putExtra("urldata", strNew.split("#")[1]);
                                    //截取分页的数据
                                    if (strNew.split("#").length > 4) {
                                        intent.putExtra("typedata", strNew.split("#")[3]);
                                        intent.putExtra("urldata2", strNew.split("#")[4]);
                                    } else {
                                        intent.putExtra("typedata", "");
                                        intent.putExtra("urldata2", "");
                                    }
                                }
                                intent.putExtra("appcode", mappcode);
                                intent.putExtra("menuid", mmenuid);
                                intent.putExtra("title", mtitle);
                                startActivity(intent);
                            } else {
                                Toast.makeText(OpenData23Activity.this, strNew.split("#")[1], Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else if (strNew.indexOf("%23") > -1) {
                            if (strNew.split("%23")[0].equals("1")) {
                                Toast.makeText(OpenData23Activity.this, strNew.split("%23")[2], Toast.LENGTH_LONG)
                                        .show();
                                Intent intent = new Intent();
                                if (mmenutype != null && mmenutype.equals("html")) {
                                    if (strNew.split("%23")[1].indexOf("appCode=") <= -1) {
                                        intent = new Intent(OpenData23Activity.this, OpenDataHtmlActivity.class);
                                        intent.putExtra("urldata", strNew.split("%23")[1] + "&appCode=" + mappcode);
                                    } else {
                                        intent = new Intent(OpenData23Activity.this, OpenDataHtmlActivity.class);
                                        intent.putExtra("urldata", strNew.split("%23")[1]);
                                    }
                                } else {
                                    intent = new Intent(OpenData23Activity.this, OpenListJsonActivity.class);
                                    intent.putExtra("urldata", strNew.split("%23")[1]);
                                    //截取分页的数据
                                    if (strNew.split("%23").length > 4) {
                                        intent.putExtra("typedata", strNew.split("%23")[3]);
                                        intent.putExtra("urldata2", strNew.split("%23")[4]);
                                    } else {
                                        intent.putExtra("typedata", "");
                                        intent.putExtra("urldata2", "");
                                    }
                                }
                                intent.putExtra("appcode", mappcode);
                                intent.putExtra("menuid", mmenuid);
                                intent.putExtra("title", mtitle);
                                startActivity(intent);
                            } else {
                                Toast.makeText(OpenData23Activity.this, strNew.split("%23")[1], Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                });
            }
        }
    }
}
