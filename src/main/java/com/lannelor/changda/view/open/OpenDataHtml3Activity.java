/*
 * Hosts a web page in a WebView and bridges it to native screens, the camera, the clipboard and
 * file pickers. onCreate takes the page address from the "urldata" extra into the static murl, and
 * initDate adds appCode and isnewapp query parameters and loads it. The page calls back through
 * the runJavaScript bridge with marker strings that pick an action. Results come back into the
 * page as javascript: calls, either from broadcasts in receiver or from upload messages in
 * handler. The camera path runs in order: a #setbycamera command saves m_uploadtype and starts
 * capture, onActivityResult crops and then uploads filePath, and handler passes the result to
 * camera_returnData.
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

public class OpenDataHtml3Activity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    private WebView myWebView;
    /**
     * HTML shown in place of the page when loading fails; onCreate sets it before initDate
     * installs the client that uses it.
     */
    private String errorHtml = "";
    private RelativeLayout progress_loading_layout;
    private AsynOpenLoader myAsynOpenLoader;
    /**
     * Static, so every instance shares it: shouldOverrideUrlLoading and the bridge compare hosts
     * against it. If the intent has no extras, the value left by an earlier instance is loaded.
     */
    public static String murl = "";
    /**
     * Static value set by a #setbycamera command and read only when the upload result reaches
     * handler, so it ties each upload back to the field the page asked about.
     */
    public static String m_uploadtype = "";
    /**
     * One fixed file shared by capture, crop and upload; a later capture overwrites the earlier
     * image.
     */
    private String filePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_open_data);
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
        filePath = FileUtils.FileCaCheImage2Folder + "/" + "repairimages.png";
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            murl = intent.getExtras().getString("urldata");
            // Placeholder title, replaced by the page title once onReceivedTitle fires.
            yong_title_text_tv.setText("...");
        }
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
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
        unregisterReceiver(receiver);
    }

    // 注册广播
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("confirmCustData");
        filter.addAction("confirmSelectListData");
        filter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, filter);
    }

    public void btnTitleItem(View view) {
        // The button stays hidden until the page sends a pagesavedata command; pressing it asks
        // the page to run its own save function.
        myWebView.loadUrl("javascript:page_saveData()");
    }

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("保存");
        yong_title_item_button.setVisibility(View.GONE);

        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        myWebView = (WebView) findViewById(R.id.dataWebView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // The page reaches the bridge as window.yongandroid.runOnAndroidJavaScript(str).
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Stops the failed load and replaces it with errorHtml, then hides the spinner so
                // the screen doesn't stay in the loading state.
                view.stopLoading();
                view.clearView();
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                progress_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                Uri home = Uri.parse(murl);
                if (target.getHost() != null && target.getHost().equalsIgnoreCase(home.getHost())
                        && String.valueOf(target.getScheme()).equalsIgnoreCase(home.getScheme())
                        && target.getPort() == home.getPort()) {
                    view.loadUrl(url);
                } else {
                    try {
                        // If no app can handle the address, the exception is only logged and the
                        // link does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Receiving a title is taken as the sign that the page has loaded, so the spinner
                // is hidden here. Titles longer than 15 characters are cut to their first 15
                // characters; a null or empty title keeps the current text.
                progress_loading_layout.setVisibility(View.GONE);
                if (title != null && !title.equals("")) {
                    if (title.length() > 15) {
                        yong_title_text_tv.setText(title.substring(0, 15));
                    } else {
                        yong_title_text_tv.setText(title);
                    }
                }
            }

            // 旧版 WebView 的文件选择回调
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // Each of these overloads stores the single-Uri callback and opens an image picker
                // with FILECHOOSER_RESULTCODE; onActivityResult later answers that callback and
                // clears it.
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                // A pending callback is answered with null before the new one is stored, so the
                // earlier request doesn't stay waiting forever.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;

                // The intent comes from the page's own chooser settings, such as its accept types.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // Clearing the callback and returning false tells the WebView that no chooser
                    // opened.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });

        if (murl.indexOf("appCode=") <= -1) {
            if (murl.indexOf("?") <= -1) {
                murl = murl + "?appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
            } else {
                murl = murl + "&appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
            }
        }
        if (murl.indexOf("?") <= -1) {
            murl = murl + "?isnewapp=1";
        } else {
            murl = murl + "&isnewapp=1";
        }
        myWebView.loadUrl(murl);
        myWebView.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Requests are routed by code: REQUEST_SELECT_FILE goes to the array callback,
        // FILECHOOSER_RESULTCODE goes to the single-Uri callback, and the camera codes 10001 and
        // 10005 are handled only when the result is RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && requestCode == REQUEST_SELECT_FILE) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns a cancelled or empty result into null, so the page is answered
                // in every case and can pick again.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A cancel or a missing intent sends null instead of a Uri.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // Camera capture wrote its image to filePath through EXTRA_OUTPUT. The file is
                    // created if it is missing so that the Uri passed to the crop step points at a
                    // real file, and the same Uri is given as both source and output, so the crop
                    // replaces the photo in place.
                    File file2 = new File(filePath);
                    if (!file2.exists()) {
                        try {
                            file2.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    }
                    FileUtils.startPhotoZoom(this, Uri.fromFile(file2), 2, 400, 400, Uri.fromFile(file2));
                    break;
                case 10005:
                    // Uploads the cropped file at filePath. The loader is built once with handler
                    // and reused by later uploads.
                    if (intent != null) {
                        if (myAsynOpenLoader == null) {
                            myAsynOpenLoader = new AsynOpenLoader(handler);
                        }
                        myAsynOpenLoader.uploadImages(filePath);
                    } else {
                        Toast.makeText(this, "sorry", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void btnTitleBack(View view) {
        // Tells other screens to refresh before closing.
        sendBroadcast(new Intent("updateWebViewControllerData"));
        sendBroadcast(new Intent("addCreateOpenListData"));
        finish();
    }

    /**
     * Handles messages on the main thread: 2000 passes the upload result and m_uploadtype to the
     * page's camera_returnData, and 2001 shows msg.obj as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    myWebView.loadUrl("javascript:camera_returnData(" + toJsString(m_uploadtype) + "," + toJsString(msg.obj.toString()) + ")");
                    break;
                case 2001:
                    Toast.makeText(OpenDataHtml3Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Each value is escaped with toJsString before it is put into a javascript: URL, so
            // quotes or line breaks in the data can't end the string literal early.
            if (intent.getAction().equals("confirmCustData")) {
                String data = intent.getStringExtra("data");
                myWebView.loadUrl("javascript:cust_returnData(" + toJsString(data) + ")");
            } else if (intent.getAction().equals("confirmSelectListData")) {
                String data1 = intent.getStringExtra("data1");
                String data2 = intent.getStringExtra("data2");
                String data3 = intent.getStringExtra("data3");
                String data4 = intent.getStringExtra("data4");
                myWebView.loadUrl("javascript:cust_returnSelectListData2(" + toJsString(data1) + "," + toJsString(data2) + "," + toJsString(data3) + "," + toJsString(data4) + ")");
            }
        }
    };

    private static String toJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || (c >= 0x80 && c != 0x2028 && c != 0x2029)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * 供页面 JavaScript 调用的接口
     *
     * @ClassName: runJavaScript
     */
    final class runJavaScript {
        @JavascriptInterface
        public void runOnAndroidJavaScript(String str) {
            if (str != null && str.indexOf("yonghtmlitem#") > -1) {
                str = str.replace("'", "").replace("yonghtmlitem#", "");
                // Only a link on the page's own host gets the user's token and ids.
                if (Common.isSameHost(str, murl)) str = str
                        .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"))
                        .replace("{userid}", Common.get(IndexActivity.myIndexActivity,"commonUserId"))
                        .replace("{companyid}", Common.get(IndexActivity.myIndexActivity,"commonUsercompanyid"))
                        .replace("{blocid}", Common.get(IndexActivity.myIndexActivity,"commonUsercompanyid"));
                // userName is added only when the link doesn't already carry it, URL-encoded,
                // using ? or & depending on whether a query is already there.
                if (str.indexOf("userName=") <= -1) {
                    if (str.indexOf("?") <= -1) {
                        str = str + "?userName=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName"));
                    } else {
                        str = str + "&userName=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName"));
                    }
                }
                Intent intent = new Intent(OpenDataHtml3Activity.this, OpenDataJsonActivity.class);
                intent.putExtra("url", str);
                startActivity(intent);
            } else if (str != null && (str.indexOf("datacopy#") > -1 || str.indexOf("datacopy%23") > -1)) {
                // The prefix is removed before the remaining %23 is turned back into #, so
                // "datacopy%23A%23B" ends up on the clipboard as "A#B".
                str = str.replace("'", "").replace("datacopy#", "").replace("datacopy%23", "").replace("%23", "#");
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪切板管理器
                clip.setText(str);
                Toast.makeText(OpenDataHtml3Activity.this, "复制成功", Toast.LENGTH_LONG).show();
            } else if (str != null && (str.indexOf("datashowimg#") > -1 || str.indexOf("datashowimg%23") > -1)) {
                str = str.replace("'", "").replace("datashowimg#", "").replace("datashowimg%23", "").replace("%23", "#");
                Intent intent = new Intent(OpenDataHtml3Activity.this, BigPhotoActivity.class);
                intent.putExtra("Photos", str);
                startActivity(intent);
            } else if (str != null && (str.indexOf("pagesavedata#") > -1 || str.indexOf("pagesavedata%23") > -1)) {
                // Shows the save button that btnTitleItem depends on; it is posted to the main
                // thread because views can't be changed from the bridge thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        yong_title_item_button.setText("保存");
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    }
                });
            } else if (str != null && str.indexOf("search#") > -1) {
                // Hands the search text back to the list screen by broadcast and closes this page.
                str = str.replace("'", "").replace("search#", "").replace("search%23", "").replace("%23", "#");
                Intent data = new Intent("searchOpenListData");
                data.putExtra("data", str);
                sendBroadcast(data);
                finish();
            } else if (str != null && (str.indexOf("gotoselectlist#") > -1 || str.indexOf("gotoselectlist%23") > -1)) {
                // gotoselectlist and gotoselecttype open the same picker screen with the rest of
                // the string as its address; its answer comes back as a confirmSelectListData or
                // confirmCustData broadcast.
                str = str.replace("'", "").replace("gotoselectlist#", "").replace("gotoselectlist%23", "");
                Intent intent = new Intent(OpenDataHtml3Activity.this, SelectDataListActivity.class);
                intent.putExtra("urldata", str);
                intent.putExtra("urlitem", "");
                startActivity(intent);
            } else if (str != null && (str.indexOf("gotoselecttype#") > -1 || str.indexOf("gotoselecttype%23") > -1)) {
                str = str.replace("'", "").replace("gotoselecttype#", "").replace("gotoselecttype%23", "");
                Intent intent = new Intent(OpenDataHtml3Activity.this, SelectDataListActivity.class);
                intent.putExtra("urldata", str);
                intent.putExtra("urlitem", "");
                startActivity(intent);
            } else if (str != null && (str.indexOf("gotomenujson#") > -1 || str.indexOf("gotomenujson%23") > -1)) {
                str = str.replace("'", "").replace("gotomenujson#", "").replace("gotomenujson%23", "");
                Intent intent = new Intent(OpenDataHtml3Activity.this, OpenListJsonActivity.class);
                intent.putExtra("blocid", "");
                // Opens the list screen with the user's default project as appcode and the rest of
                // the string as its data address.
                intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                intent.putExtra("menuid", "json");
                intent.putExtra("title", "数据列表");
                intent.putExtra("urldata", str);
                intent.putExtra("typedata", "");
                intent.putExtra("urldata2", "");
                startActivity(intent);
            } else if (str != null && str.indexOf("updatepage,ok") > -1) {
                Intent data = new Intent("updatePagePageData");
                sendBroadcast(data);
            } else if (str != null && (str.indexOf("#setbycamera") > -1 || str.indexOf("%23setbycamera") > -1)) {
                // The text before the marker is the upload type, so "'img1#setbycamera'" stores
                // img1. The camera writes straight to filePath, and request code 10001 starts the
                // crop step in onActivityResult.
                m_uploadtype = str.replace("'", "").replace("#setbycamera", "").replace("%23setbycamera", "");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                startActivityForResult(intent, 10001);
            } else if (str != null && str.indexOf("opendataurl") > -1) {
                str = str.replace("'", "").replace("opendataurl#", "").replace("opendataurl%23", "");
                Intent intent = new Intent();
                intent = new Intent(OpenDataHtml3Activity.this, OpenDataHtml4Activity.class);
                intent.putExtra("urldata", str);
                startActivity(intent);
            } else {
                str = str.replace("'", "");
                // Builds a viewer address from the order id plus the user's name, token, ids and
                // default project, all read from saved settings, and opens it in
                // OpenDataHtml4Activity.
                if (str != null && (str.indexOf("openotherview#") > -1 || str.indexOf("openotherview%23") > -1)) {
                    str = str.replace("'", "").replace("openotherview#", "").replace("openotherview%23", "").trim();
                    Intent intent = new Intent();
                    intent = new Intent(OpenDataHtml3Activity.this, OpenDataHtml4Activity.class);
                    String url = new Common().ewf_viewLoad + "?orderId=" + str;
                    url = url + "&userName=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
                    url = url + "&accesstoken=" + Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken");
                    url = url + "&userId=" + Common.get(IndexActivity.myIndexActivity, "commonUserId");
                    url = url + "&companyId=" + Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid");
                    url = url + "&typeId=" + "erp";
                    url = url + "&appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
                    intent.putExtra("urldata", url);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Request code for the older single-Uri file chooser.
     */
    public final static int FILECHOOSER_RESULTCODE = 2;
    /**
     * Request code for onShowFileChooser; onActivityResult handles it only on Lollipop and later.
     */
    public final static int REQUEST_SELECT_FILE = 100;
    /**
     * Pending callback from openFileChooser, cleared once it has been answered.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; only one is kept at a time.
     */
    public ValueCallback<Uri[]> uploadMessage;
}
