/*
 * Shows a web page in a WebView under a native title bar and lets the page trigger native actions.
 * onCreate copies the intent extras into static fields, builds the WebView in initDate (adding a
 * projectid query parameter before loading) and registers a receiver for "confirmCustSupData".
 * Page scripts call runOnAndroidJavaScript through the "yongandroid" bridge, which reads the
 * tagged string and, on the main thread, opens the customer-support list, copies text, saves an
 * image, broadcasts a page refresh or opens a follow-up screen. When the support list sends a
 * result back, the receiver hands it to the page by calling custsup_returnData.
 */
package com.lannelor.changda.view.open;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.setting.CustSupDataListActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenDataActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    /**
     * Fallback page that onReceivedError loads in place of a failed page; it is assigned in
     * onCreate before the WebView is built.
     */
    private String errorHtml = "";
    private WebView myWebView;

    /**
     * These fields are static, so they outlive this instance and are shared by every instance. The
     * bridge reads mmenutype, mappcode, mmenuid and mtitle when it forwards to the next screen.
     */
    public static String murl = "";
    public static String m_blocid = "";
    public static String mtitle = "";
    public static String mappcode = "";
    public static String mmenuid = "";
    public static String mmenutype = "";

    private RelativeLayout progress_loading_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_data);
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
        Intent intent = getIntent();
        // Without extras, the static fields keep whatever an earlier launch stored, and that URL
        // is the one loaded.
        if (intent != null && intent.getExtras() != null) {
            murl = intent.getExtras().getString("url");
            m_blocid = intent.getExtras().getString("blocid");
            mtitle = intent.getExtras().getString("title");
            mappcode = intent.getExtras().getString("appcode");
            mmenuid = intent.getExtras().getString("menuid");
            mmenutype = intent.getExtras().getString("menutype");
            // Placeholder title until onReceivedTitle sets the page's own title.
            yong_title_text_tv.setText("...");
        }
        // initDate runs before the receiver is registered, so myWebView is already set when a
        // broadcast arrives.
        initDate();
        registeredBroadcast();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        System.gc();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate, so the receiver is active for the
        // activity's whole lifetime.
        unregisterReceiver(receiver);
    }

    /***
     * 注册广播
     */
    public void registeredBroadcast() {
        // 创建一个IntentFilter
        IntentFilter filter = new IntentFilter();
        // 为Intent添加动作
        filter.addAction("confirmCustSupData");
        // Priority only affects ordering when the broadcast is sent as an ordered broadcast.
        filter.setPriority(1);
        // 注册一个Receiver
        Common.registerReceiverNotExported(this, receiver, filter);
    }

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        //实例化WebView对象
        myWebView = (WebView) findViewById(R.id.dataWebView);
        //设置WebView属性，能够执行Javascript脚本
        myWebView.getSettings().setJavaScriptEnabled(true);
        //设置WebView编码为UTF-8
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 给WebView添加js监听桥梁
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progress_loading_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                // Replaces the failed page with errorHtml and hides the loading layout so the user
                // sees the message.
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                progress_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //同站链接在当前的webview里跳转，其他站点的链接交给外部浏览器
                Common.loadInWebViewOrOpenOutside(OpenDataActivity.this, view, url, murl);
                // Returning true means the WebView never navigates on its own. Common decides,
                // using murl as the reference site, whether the link loads here or in an outside
                // browser.
                return true;
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                progress_loading_layout.setVisibility(View.GONE);
                // Empty or null titles leave the current title text unchanged.
                if (title != null && !title.equals("")) {
                    // Long titles are cut to their first 11 characters, e.g. a 15-character title
                    // shows only characters 0 to 10.
                    if (title.length() > 11) {
                        yong_title_text_tv.setText(title.substring(0, 11));
                    } else {
                        yong_title_text_tv.setText(title);
                    }
                }
            }
        });
        //使用loadUrl加载网页地址
        if (murl.indexOf("projectid=") > -1) {
            // 已包含 projectid，无需追加
        } else {
            if (murl.indexOf("?") > -1) {
                murl += "&projectid=" + m_blocid;
            } else {
                murl += "?projectid=" + m_blocid;
            }
        }
        myWebView.loadUrl(murl);
        myWebView.requestFocus();
    }

    /**
     * 触发返回事件*
     */
    public void btnTitleBack(View view) {
        if (myWebView != null) {
            myWebView.reload();
        }
        finish();
    }

    /**
     * Receives the result from the customer-support list and passes its "data" extra into the page
     * as a JavaScript string argument.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("confirmCustSupData")) {
                String old_dataview = intent.getStringExtra("data");
                if (old_dataview != null) {
                    // 转义反斜杠和双引号，避免破坏 JS 字符串
                    old_dataview = old_dataview.replace("\\", "\\\\").replace("\"", "\\\"")
                            .replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
                }
                myWebView.loadUrl("javascript:custsup_returnData(\"" + old_dataview + "\")");
            }
        }
    };

    /**
     * 自定义类，实现与js交互
     */
    final class runJavaScript {
        /**
         * 定义js需要调用的方法
         * 被js调用的方法必须加入@JavascriptInterface注解
         */
        @JavascriptInterface
        public void runOnAndroidJavaScript(final String data) {
            // Only strings containing "#" are handled; anything else is ignored without feedback.
            if (data != null && data.indexOf("#") > -1) {
                // Single quotes are stripped from the whole command before any tag is matched.
                final String strNew = data.replace("'", "");
                //不能直接进行界面操作，需要加入到主线程消息队列
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    public void run() {
                        // Tags are matched in a fixed order, both in plain form and with "#"
                        // URL-encoded as %23; the first match wins.
                        if (strNew != null && (strNew.indexOf("gotocustsup#") > -1
                                || strNew.indexOf("gotocustsup%23") > -1)) {
                            Intent intent = new Intent(OpenDataActivity.this,
                                    CustSupDataListActivity.class);
                            startActivity(intent);
                        } else if (strNew != null && (strNew.indexOf("datacopy#") > -1
                                || strNew.indexOf("datacopy%23") > -1)) {
                            // 获取剪贴板管理器：
                            String data = strNew.replace("'", "")
                                    .replace("datacopy#", "")
                                    .replace("datacopy%23", "").replace("%23", "#");
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(data);
                            Toast.makeText(OpenDataActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                        } else if (strNew != null && (strNew.indexOf("saveimg") > -1
                                || strNew.indexOf("saveimg%23") > -1)) {
                            // The rest of the string after the tag, with %23 decoded, is taken as
                            // the image URL to download and save.
                            String url = strNew.replace("'", "").replace("saveimg#", "")
                                    .replace("saveimg%23", "").replace("%23", "#");
                            FileUtils.downSaveImageFromUrl(url);
                            Toast.makeText(OpenDataActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                        } else if (strNew != null && strNew.indexOf("updatepage,ok") > -1) {
                            Intent intent = new Intent("updatePagePageData");
                            sendBroadcast(intent);
                        } else {
                            // Result format is status#target#message. For "1#list.do?id=5#Done" it
                            // shows "Done" and opens the next screen with urldata "list.do?id=5",
                            // plus "&appCode=" and mappcode when mmenutype is "html".
                            if (strNew.indexOf("#") > -1) {
                                if (strNew.split("#")[0].equals("1")) {
                                    Toast.makeText(OpenDataActivity.this,
                                            strNew.split("#")[2], Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent();
                                    // mmenutype chooses the follow-up screen: "html" opens
                                    // OpenDataHtmlActivity, any other value or null opens
                                    // OpenListJsonActivity.
                                    if (mmenutype != null && mmenutype.equals("html")) {
                                        intent = new Intent(OpenDataActivity.this,
                                                OpenDataHtmlActivity.class);
                                        intent.putExtra("urldata", strNew.split("#")[1]
                                                + "&appCode=" + mappcode);
                                    } else {
                                        intent = new Intent(OpenDataActivity.this,
                                                OpenListJsonActivity.class);
                                        intent.putExtra("urldata", strNew.split("#")[1]);
                                    }
                                    intent.putExtra("appcode", mappcode);
                                    intent.putExtra("menuid", mmenuid);
                                    intent.putExtra("title", mtitle);
                                    startActivity(intent);
                                } else {
                                    // Any status other than "1" treats the second part as an error
                                    // message, e.g. "0#Failed" shows "Failed".
                                    Toast.makeText(OpenDataActivity.this,
                                            strNew.split("#")[1], Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Same status, target and message layout as above, split on the
                                // encoded separator %23 instead of "#".
                                if (strNew.split("%23")[0].equals("1")) {
                                    Toast.makeText(OpenDataActivity.this,
                                            strNew.split("%23")[2], Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent();
                                    if (mmenutype != null && mmenutype.equals("html")) {
                                        intent = new Intent(OpenDataActivity.this,
                                                OpenDataHtmlActivity.class);
                                        intent.putExtra("urldata", strNew.split("%23")[1]
                                                + "&appCode=" + mappcode);
                                    } else {
                                        intent = new Intent(OpenDataActivity.this,
                                                OpenListJsonActivity.class);
                                        intent.putExtra("urldata", strNew.split("%23")[1]);
                                    }
                                    intent.putExtra("appcode", mappcode);
                                    intent.putExtra("menuid", mmenuid);
                                    intent.putExtra("title", mtitle);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(OpenDataActivity.this,
                                            strNew.split("%23")[1], Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
            }
        }

    }

}
