/*
 * Shows one news item in a WebView. onCreate reads the item id from the starting intent's "newsid"
 * extra, and initDate then sets up the WebView and loads a server page built from that id plus two
 * values read through Common.get. A chrome client hides the loading overlay when progress reaches
 * 100. A view client keeps followed links inside the same WebView and swaps in a fixed error page
 * when a load fails.
 */
package com.lannelor.changda.view.zxdata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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

/***
 * 新闻详情
 */
public class NewsDataActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    private RelativeLayout progress_loading_layout;
    private WebView myWebView;
    /**
     * Filled in onCreate before initDate runs, so the error callback always has a page to show.
     */
    private String errorHtml = "";
    /**
     * Stays empty when the intent carries no extras, and the request is then sent with an empty
     * newsid.
     */
    private String mnewsid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_data);
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
        yong_title_text_tv.setText("新闻详情");
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            mnewsid = intent.getExtras().getString("newsid");
        }
        // Must run after mnewsid is read, because the request URL is built from it.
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
        myWebView.getSettings().setJavaScriptEnabled(true); //启用javascript
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The overlay is hidden only at exactly 100, so it stays visible while a page is
                // still partly loaded.
                if (newProgress == 100) {
                    progress_loading_layout.setVisibility(View.GONE);
                }
            }
        });
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps the navigation inside this
                // screen instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stopping and clearing first keeps partial content from the failed load off the
                // screen before the error page is shown. The overlay is hidden here too, so a
                // failed load does not leave it showing.
                view.stopLoading();
                view.clearView();
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                progress_loading_layout.setVisibility(View.GONE);
            }
        });
        // Only the id is passed through Uri.encode, so an id such as "a b" is sent as "a%20b",
        // while the token and user id are appended exactly as Common.get returns them.
        String dataUrl = Common.SERVER_API_URL + "/apinews!viewDataLoad.do?newsid=" + Uri.encode(mnewsid) + "&accesstoken=" + Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken") + "&userId=" + Common.get(IndexActivity.myIndexActivity, "commonUserId");
        myWebView.loadUrl(dataUrl);
        myWebView.requestFocus();
    }

    /**
     * 按钮点击事件
     */
    @SuppressWarnings("unused")
    public void btnTitleBack(View view) {
        this.finish();
    }
}
