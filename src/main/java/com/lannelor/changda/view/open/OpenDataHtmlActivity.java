/*
 * Loads the URL given in the "urldata" extra, without changes, into a WebView. Every link stays
 * inside that view. The page can open OpenDataJsonActivity through the "yongandroid" bridge. Token
 * and user-id placeholders are filled in only for links whose scheme and host match the current
 * URL.
 */
package com.lannelor.changda.view.open;

import android.content.Intent;
import android.net.Uri;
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

import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenDataHtmlActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    private RelativeLayout progress_loading_layout;
    private WebView myWebView;
    private String errorHtml = "";
    /**
     * Static, so every instance of this activity shares it. The bridge compares links against it.
     */
    public static String murl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_data);
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            murl = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText("...");
        }

        initDate();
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
    }

    private void initDate() {


        yong_title_back_button.setVisibility(View.VISIBLE);

        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        myWebView = (WebView) findViewById(R.id.dataWebView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progress_loading_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                progress_loading_layout.setVisibility(View.GONE);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same view. Returning true means the WebView does no
                // default handling of its own.
                view.loadUrl(url);
                return true;
            }
        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            // Titles longer than 11 characters are cut, so a 14-character title shows its first
            // 11. A null or empty title leaves "..." in place.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                progress_loading_layout.setVisibility(View.GONE);
                if (title != null && !title.equals("")) {
                    if (title.length() > 11) {
                        yong_title_text_tv.setText(title.substring(0, 11));//标题栏
                    } else {
                        yong_title_text_tv.setText(title);//标题栏
                    }
                }
            }
        });


        myWebView.loadUrl(murl);
        myWebView.requestFocus();
    }

    /**
     * Reloads the page when the view exists, then closes the screen.
     */
    public void btnTitleBack(View v) {

        if (myWebView != null) {
            myWebView.reload();
        }
        finish();
    }


    private static boolean isSameOrigin(String url, String base) {
        if (url == null || base == null) {
            return false;
        }
        Uri u = Uri.parse(url);
        Uri b = Uri.parse(base);
        return u.getHost() != null && u.getHost().equalsIgnoreCase(b.getHost())
                && u.getScheme() != null && u.getScheme().equalsIgnoreCase(b.getScheme());
    }

    /**
     * Handles only the yonghtmlitem# marker. Any other string from the page is ignored.
     */
    final class runJavaScript {
        @JavascriptInterface
        public void runOnAndroidJavaScript(String str) {
            if ((str != null && str.indexOf("yonghtmlitem#") > -1)) {
                str = str.replace("'", "").replace("yonghtmlitem#", "");
                Intent intent = new Intent(OpenDataHtmlActivity.this, OpenDataJsonActivity.class);
                if (isSameOrigin(str, murl)) {
                    str = str.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                            .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                }
                intent.putExtra("url", str);
                startActivity(intent);
            }
        }
    }
}
