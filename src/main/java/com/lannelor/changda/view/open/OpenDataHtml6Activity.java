/*
 * Shows a web form whose URL arrives in the "urldata" extra and links it to native screens.
 * onCreate stores that URL in the static murl. initDate adds the appCode and isnewapp query
 * parameters and loads the page. The page calls runOnAndroidJavaScript through the "yongandroid"
 * object with marker strings, and each marker picks one native action. Results go back into the
 * page as javascript: calls: list picks through the broadcast receiver, camera uploads through the
 * handler, and file picks through the pending ValueCallback fields, which onActivityResult
 * completes and clears. The receiver is registered in onCreate and unregistered in onDestroy, so
 * the two calls must stay paired.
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

public class OpenDataHtml6Activity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    private RelativeLayout progress_loading_layout;
    private WebView myWebView;
    /**
     * Set to a small error page in onCreate; onReceivedError loads it in place of a page that
     * failed.
     */
    private String errorHtml = "";
    public static final int REQUEST_SELECT_FILE = 100;
    public static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Set by the #setbycamera branch before the camera starts, and read when the upload succeeds.
     * Because it is static, it is shared by every instance of this activity.
     */
    public static String m_uploadtype = "";
    /**
     * The single-Uri callback from the openFileChooser variants. It is nulled after one delivery,
     * so a pick is reported only once.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * The callback from onShowFileChooser. Like mUploadMessage, it is cleared as soon as a result
     * or a cancel is delivered.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private AsynOpenLoader myAsynOpenLoader;
    /**
     * Static, so every instance shares it. initDate rewrites it with extra parameters, and the
     * link handler and the same-host check in the bridge read it later.
     */
    public static String murl = "";
    /**
     * The one image path used by the whole camera flow: the camera writes here, the cropper reads
     * it, and the loader uploads it.
     */
    private String filePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_data);
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

        filePath = FileUtils.FileCaCheImage2Folder + File.separator + "repairimages.png";

        Intent intent = getIntent();
        // Without extras, murl keeps the value a previous instance left in the static field, or ""
        // on first use.
        if (intent != null && intent.getExtras() != null) {
            murl = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText("...");
        }

        // This must run before registeredBroadcast, because the receiver calls myWebView, which
        // initDate assigns.
        initDate();

        registeredBroadcast();

        // Relax the VM policy so file:// URIs can be handed to the camera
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
        //关闭接收器
        unregisterReceiver(receiver);
    }

    /** The value as a script string literal, all but letters and digits as unicode escapes, so no quote or % breaks out. */
    private static String jsString(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            sb.append(Character.isLetterOrDigit(c) ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.append('"').toString();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Every extra goes through jsString, so an extra that is missing reaches the page function
        // as the word null.
        public void onReceive(Context context, final Intent intent) {

            if (intent.getAction().equals("confirmCustData")) {
                String data = intent.getStringExtra("data");
                myWebView.loadUrl("javascript:cust_returnData(" + jsString(data) + ")");
            } else if (intent.getAction().equals("confirmSelectListData")) {
                String data1 = intent.getStringExtra("data1");
                String data2 = intent.getStringExtra("data2");
                String data3 = intent.getStringExtra("data3");
                String data4 = intent.getStringExtra("data4");
                myWebView.loadUrl("javascript:cust_returnSelectListData2(" + jsString(data1) + "," + jsString(data2) + "," + jsString(data3) + "," + jsString(data4) + ")");
            }
        }
    };

    /**
     * Priority 1 only matters for ordered delivery among receivers of the same two actions.
     */
    public void registeredBroadcast() {
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("confirmCustData");
        intentFilter.addAction("confirmSelectListData");
        intentFilter.setPriority(1);
        //注册广播
        Common.registerReceiverNotExported(this, receiver, intentFilter);
    }

    /**
     * The save button stays hidden until the page sends the pagesavedata# marker. Tapping it calls
     * the page's own page_saveData function.
     */
    public void btnTitleItem(View v) {
        myWebView.loadUrl("javascript:page_saveData()");
    }

    private void initDate() {

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("保存");
        yong_title_item_button.setVisibility(View.GONE);

        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        myWebView = (WebView) findViewById(R.id.dataWebView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes runJavaScript to page script as window.yongandroid. Only methods marked
        // @JavascriptInterface can be called from the page.
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                progress_loading_layout.setVisibility(View.GONE);
            }

            // Returning true stops the WebView from navigating by itself. The helper gets both the
            // clicked URL and the current murl to decide where the link opens.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Common.loadInWebViewOrOpenOutside(OpenDataHtml6Activity.this, view, url, murl);
                return true;
            }
        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            // The spinner is hidden once the title arrives. Titles longer than 15 characters are
            // cut, so a 20-character title shows its first 15. A null or empty title leaves the
            // earlier text, such as "...", in place.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                progress_loading_layout.setVisibility(View.GONE);
                if (title != null && !title.equals("")) {
                    if (title.length() > 15) {
                        yong_title_text_tv.setText(title.substring(0, 15));//标题栏
                    } else {
                        yong_title_text_tv.setText(title);//标题栏
                    }
                }
            }

            // These three variants carry no @Override because the public WebChromeClient declares
            // none of them. Each one opens an image picker and completes through
            // FILECHOOSER_RESULTCODE in onActivityResult.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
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

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // A callback still waiting from an earlier chooser gets null first, so its file
                // input is released before the new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // The intent is built from the accept types and options given by the page's file
                // input.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    // Returning false tells the WebView that no chooser was shown, after the
                    // pending callback has been dropped.
                    return false;
                }

                return true;
            }

        });

        if (murl.indexOf("appCode=") > -1) {

        } else {
            if (murl.indexOf("?") > -1) {
                murl = murl + "&appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
            } else {
                murl = murl + "?appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
            }
        }
        // isnewapp is appended each time initDate runs, with no check for an existing value.
        if (murl.indexOf("?") > -1) {
            murl = murl + "&isnewapp=1";
        } else {
            murl = murl + "?isnewapp=1";
        }

        myWebView.loadUrl(murl);
        myWebView.requestFocus();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        // Below Lollipop, request 100 falls through to the last branch, where neither 10001 nor
        // 10005 matches, so it is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && requestCode == REQUEST_SELECT_FILE) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult returns null when the user cancels, which still ends the page's
                // pending file input.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A cancel or an empty intent passes null, so the page is not left waiting.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            // In the camera and crop steps, any result other than RESULT_OK is dropped silently.
            if (resultCode == RESULT_OK) {
                if (requestCode == 10001) {//调取照相机拍照
                    // 把文件地址转换成Uri格式
                    File file = new File(filePath);
                    // An empty file is created if the camera wrote nothing, so the cropper gets a
                    // path that exists. If creation fails, the flow stops with a toast.
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    Uri uri = Uri.fromFile(file);
                    // 让用户裁剪图片大小
                    FileUtils.startPhotoZoom(this, uri, 2, 400, 400, uri);
                } else if (requestCode == 10005) {//图片裁剪完成
                    if (intent != null) {
                        // 将图片上传到服务器
                        if (myAsynOpenLoader == null) {
                            // Created lazily and reused. It is given the handler, so its result
                            // messages arrive in handleMessage.
                            myAsynOpenLoader = new AsynOpenLoader(handler);
                        }
                        myAsynOpenLoader.uploadImages(filePath);
                    } else {
                        Toast.makeText(this, "sorry", Toast.LENGTH_LONG).show();
                    }////图片为空
                }
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may call the WebView.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    // Example: with m_uploadtype "photo" and obj "x", this runs
                    // javascript:camera_returnData("photo","x"). Letters and digits pass through
                    // jsString unchanged.
                    myWebView.loadUrl("javascript:camera_returnData(" + jsString(m_uploadtype) + "," + jsString(msg.obj.toString()) + ")");
                    break;
                case 2001:
                    // Any other message code is ignored.
                    Toast.makeText(OpenDataHtml6Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends two refresh broadcasts for the screens behind this one, then closes without setting a
     * result.
     */
    public void btnTitleBack(View v) {
        sendBroadcast(new Intent("updateWebViewControllerData"));//刷新前一个界面
        sendBroadcast(new Intent("addCreateOpenListData"));//刷新前一个界面

        finish();
    }


    /**
     * Bridge methods run on the WebView's script thread, not the UI thread, which is why the
     * button change is posted to the handler. The markers are tested in order and the first match
     * wins. Each branch strips single quotes and its marker before using the rest.
     */
    final class runJavaScript {
        @JavascriptInterface
        public void runOnAndroidJavaScript(String str) {
            if ((str != null && str.indexOf("yonghtmlitem#") > -1)) {
                str = str.replace("'", "").replace("yonghtmlitem#", "");
                // Only a link on the page's own host gets the user's token and ids.
                if (Common.isSameHost(str, murl)) str = str
                        .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                        .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                        .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"))
                        .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
                // userName is added only when absent, URL-encoded, and joined with ? or & to fit
                // the existing query.
                if (str.indexOf("userName=") > -1) {

                } else {
                    if (str.indexOf("?") > -1) {
                        str = str + "&userName=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
                    } else {
                        str = str + "?userName=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
                    }
                }

                Intent intent = new Intent(OpenDataHtml6Activity.this, OpenDataJsonActivity.class);
                intent.putExtra("url", str);
                startActivity(intent);
            } else if ((str != null && (str.indexOf("datacopy#") > -1 || str.indexOf("datacopy%23") > -1))) {
                // Example: 'datacopy%23abc%23def' becomes abc#def before it is put on the
                // clipboard.
                str = str.replace("'", "").replace("datacopy#", "").replace("datacopy%23", "").replace("%23", "#");
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clip.setText(str);
                Toast.makeText(OpenDataHtml6Activity.this, "复制成功", Toast.LENGTH_LONG).show();
            } else if ((str != null && (str.indexOf("datashowimg#") > -1 || str.indexOf("datashowimg%23") > -1))) {
                str = str.replace("'", "").replace("datashowimg#", "").replace("datashowimg%23", "").replace("%23", "#");
                Intent intent = new Intent(OpenDataHtml6Activity.this, BigPhotoActivity.class);
                intent.putExtra("Photos", str);
                startActivity(intent);

            } else if ((str != null && (str.indexOf("pagesavedata#") > -1 || str.indexOf("pagesavedata%23") > -1))) {
                // View changes must happen on the UI thread, so the button is shown through the
                // handler rather than directly from the bridge thread.
                handler.post(new Runnable() {
                    public void run() {
                        yong_title_item_button.setText("保存");
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    }
                });
            } else if (str != null && str.indexOf("search#") > -1) {
                // Only the literal search# form is detected. The text is sent as a
                // searchOpenListData broadcast, and this screen then closes.
                str = str.replace("'", "").replace("search#", "").replace("search%23", "").replace("%23", "#");
                Intent intent = new Intent("searchOpenListData");
                intent.putExtra("data", str);
                sendBroadcast(intent);
                finish();
            } else if ((str != null && (str.indexOf("gotoselectlist#") > -1 || str.indexOf("gotoselectlist%23") > -1))) {
                str = str.replace("'", "").replace("gotoselectlist#", "").replace("gotoselectlist%23", "");
                // gotoselectlist# and gotoselecttype# both open the same list screen, with the
                // stripped text as urldata and an empty urlitem.
                Intent intent = new Intent(OpenDataHtml6Activity.this, SelectDataListActivity.class);
                intent.putExtra("urldata", str);
                intent.putExtra("urlitem", "");
                startActivity(intent);
            } else if ((str != null && (str.indexOf("gotoselecttype#") > -1 || str.indexOf("gotoselecttype%23") > -1))) {
                str = str.replace("'", "").replace("gotoselecttype#", "").replace("gotoselecttype%23", "");
                Intent intent = new Intent(OpenDataHtml6Activity.this, SelectDataListActivity.class);
                intent.putExtra("urldata", str);
                intent.putExtra("urlitem", "");
                startActivity(intent);
            } else if ((str != null && (str.indexOf("gotomenujson#") > -1 || str.indexOf("gotomenujson%23") > -1))) {
                str = str.replace("'", "").replace("gotomenujson#", "").replace("gotomenujson%23", "");
                // The list screen gets fixed extras: the json menu id, an empty blocid, the
                // default project code and the stripped text as urldata.
                Intent intent = new Intent(OpenDataHtml6Activity.this, OpenListJsonActivity.class);
                intent.putExtra("blocid", "");
                intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                intent.putExtra("menuid", "json");
                intent.putExtra("title", "数据列表");
                intent.putExtra("urldata", str);
                intent.putExtra("typedata", "");
                intent.putExtra("urldata2", "");
                startActivity(intent);

            } else if (str != null && str.indexOf("updatepage,ok") > -1) {
                // Asks other screens, through a broadcast, to refresh their page data.
                Intent intent = new Intent("updatePagePageData");
                sendBroadcast(intent);
            } else if ((str != null && (str.indexOf("#setbycamera") > -1 || str.indexOf("%23setbycamera") > -1))) {
                // Example: photo#setbycamera stores photo as the upload type, which is sent back
                // later in camera_returnData.
                m_uploadtype = str.replace("'", "").replace("#setbycamera", "").replace("%23setbycamera", "");
                // 拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//action is capture
                // The camera writes to filePath, and the 10001 result in onActivityResult then
                // crops that same file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                startActivityForResult(intent, 10001);

            }
        }
    }
}
