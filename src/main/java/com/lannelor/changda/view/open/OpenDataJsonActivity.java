/*
 * Shows a web page from the "url" extra in a WebView and bridges it to native actions. The page
 * calls runOnAndroidJavaScript through the "yongandroid" object with a tagged string, and the tag
 * picks one action: opening the customer list, copying text to the clipboard, saving an image, or
 * broadcasting "updatePagePageData". Data comes back through a receiver registered in onCreate and
 * removed in onDestroy. A "confirmCustSupData" broadcast has its "data" extra escaped into a
 * JavaScript string and passed to the page's custsup_returnData. The WebView clients hide the
 * loading overlay when loading completes or fails, and put the page title, cut to eleven
 * characters, in the title bar.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.setting.CustSupDataListActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenDataJsonActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    private String errorHtml = "";
    private WebView myWebView;
    private RelativeLayout progress_loading_layout;
    /**
     * Address loaded in initDate; it stays empty when the Intent has no extras, and becomes null
     * when extras exist without a "url" key.
     */
    private String murl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_data);
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            murl = intent.getExtras().getString("url");
            yong_title_text_tv.setText("...");
        }
        // initDate must run before registeredBroadcast because the receiver writes to myWebView,
        // which initDate assigns; a broadcast arriving earlier would find it null.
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
        unregisterReceiver(receiver);                // 注销广播
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals("confirmCustSupData")) {//客户资料引用
                String datasql = intent.getStringExtra("data");
                // The extra goes through toJsStringLiteral so quotes, backslashes or line breaks
                // in it cannot end the string early or change the script.
                myWebView.loadUrl("javascript:custsup_returnData(" + toJsStringLiteral(datasql) + ")");
            }
        }
    };

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }

    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();//注册客户资料引用清单广播接收事件
        filter.addAction("confirmCustSupData");
        // Priority 1 places this receiver ahead of priority-0 receivers when the broadcast is sent
        // as ordered.
        filter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, filter);
    }

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        myWebView = (WebView) findViewById(R.id.dataWebView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes runJavaScript to page scripts as window.yongandroid; JavaScript must be enabled
        // on the line above for the page to reach it.
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // 网页加载完成
                    progress_loading_layout.setVisibility(View.GONE);
                }
            }

        });
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // 当加载错误，执行该方法
                view.stopLoading();// 停止加载当前页面
                view.clearView();// 清空当前页面
                // 显示错误界面
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);

                progress_loading_layout.setVisibility(View.GONE);
            }

            // Loading every link in this same WebView and returning true keeps navigation inside
            // the activity instead of handing it to a browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // Calling setWebChromeClient again replaces the client set above, so this one handles both
        // progress and title events.
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // 网页加载完成
                    progress_loading_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                progress_loading_layout.setVisibility(View.GONE);
                if (title != null && !title.equals("")) {
                    // Titles longer than eleven characters are cut, so a fifteen-character title
                    // shows only its first eleven.
                    if (title.length() > 11) {
                        yong_title_text_tv.setText(title.substring(0, 11));
                    } else {
                        yong_title_text_tv.setText(title);
                    }
                }
            }
        });
        myWebView.loadUrl(murl);
        myWebView.requestFocus();
    }

    public void btnTitleBack(View v) {
        if (myWebView != null) {
            myWebView.reload();
        }
        this.finish();
    }

    final class runJavaScript {
        @JavascriptInterface
        public void runOnAndroidJavaScript(String html) {
            if (html != null && (html.indexOf("gotocustsup#") > -1 || html.indexOf("gotocustsup%23") > -1)) {//选择客户资料清单
                Intent intent = new Intent(OpenDataJsonActivity.this, CustSupDataListActivity.class);
                startActivity(intent);
            } else if (html != null && (html.indexOf("datacopy#") > -1 || html.indexOf("datacopy%23") > -1)) {//读取js数据并复制到剪切板
                // Quotes and the tag are stripped and any remaining %23 is decoded, so
                // 'datacopy#A%23B' gives A#B.
                String data = html.replace("'", "").replace("datacopy#", "").replace("datacopy%23", "").replace("%23", "#");

                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(data);
                Toast.makeText(OpenDataJsonActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            } else if (html != null && (html.indexOf("saveimg") > -1 || html.indexOf("saveimg%23") > -1)) {//读取图片路径保存图片
                String data = html.replace("'", "").replace("saveimg#", "").replace("saveimg%23", "").replace("%23", "#");

                FileUtils.downSaveDirectoryImageFromUrl(OpenDataJsonActivity.this,data);
                Toast.makeText(OpenDataJsonActivity.this, "保存成功", Toast.LENGTH_LONG).show();
            } else if (html != null && html.indexOf("updatepage,ok") > -1) {//保存数据，刷新界面
                // Sends a plain broadcast with no extras; this activity only sends it and does not
                // register for it.
                Intent intent = new Intent("updatePagePageData");
                sendBroadcast(intent);
            }
        }
    }
}
