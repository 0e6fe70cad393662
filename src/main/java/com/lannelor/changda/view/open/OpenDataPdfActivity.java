package com.lannelor.changda.view.open;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.ui.DownloadUtil;
import com.lannelor.changda.util.TimeUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenDataPdfActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    private WebView myWebView;
    private RelativeLayout progress_loading_layout;
    private String murl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_data);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The key here is "urldata", not the "url" read by OpenDataJsonActivity; without
            // extras murl stays empty and is still passed to download.
            murl = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText("文档详情");
        }
        initDate();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();//设置空的VmPolicy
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
    }

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        myWebView = (WebView) findViewById(R.id.dataWebView);

        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//设置webview是否可以访问文件
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setSupportZoom(true);   //支持缩放
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。
        settings.setDisplayZoomControls(true);       //显示原生的缩放控件

        download(murl);
    }

    /**
     * 下载文件
     */
    private void download(String uriStr) {
        // The target file sits in getCacheDir, named temp plus the string from TimeUtil and a .pdf
        // suffix.
        DownloadUtil.download(uriStr, getCacheDir() + "/temp" + TimeUtil.getSystemDataTimeHHMMSS2() + ".pdf", new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(final String address) {
                // WebView and view updates must happen on the UI thread, so the success work is
                // posted there with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_loading_layout.setVisibility(View.GONE);
                        // The path is passed to the asset page as its raw query string, without
                        // URL encoding.
                        myWebView.loadUrl("file:///android_asset/index.html?" + address);
                        myWebView.requestFocus();
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(String message) {
                progress_loading_layout.setVisibility(View.GONE);
                Toast.makeText(OpenDataPdfActivity.this, "加载失败！", Toast.LENGTH_LONG).show();
            }
        });
    }


    public void btnTitleBack(View v) {

        this.finish();
    }
}
