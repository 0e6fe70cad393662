/*
 * Shows a paged list of OpenListData rows: it first fills the list from rows held by
 * IndexActivity.myDataSource, then asks AsynOpenLoader for page 0. Each request carries the app
 * code, menu id and url data from the launching Intent, the trimmed search text and a page number.
 * The loader's answers come back as Handler messages, which either append a page, rebuild the
 * adapter, or show an error. Pull-to-refresh, the refresh and search buttons and two broadcast
 * actions restart at page 0, while pull-up asks for the next page. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.lannelor.changda.view.open;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.ui.sortlistview.ClearEditText;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataNewListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 查询列表
 */
public class OpenNewList4JsonActivity extends FinalActivity implements XListView.IXListViewListener {

    /** Each instance keeps the values of the Intent that opened it. */
    public String mappcode = "";
    public String mmenuid = "";
    public String murldata = "";

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.search_layout)
    RelativeLayout search_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.nodata_text_onloading)
    TextView nodata_text_onloading;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;//标题
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    @ViewInject(click = "clickSearchBtn", id = R.id.search_btn)
    Button search_btn;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    private ClearEditText mClearEditText;
    private AsynOpenLoader myAsynOpenLoader;
    private int datalistPager = 0;
    private ArrayList<OpenListData> lstOpenListData = null;
    private OpenDataNewListJsonBaseAdapter openDataListJsonBaseAdapter = null;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it
     * handles messages on that thread's looper, normally the main thread, where the views below
     * may be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001://数据错误
                    Toast.makeText(OpenNewList4JsonActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 3048://数据请求成功
                    // msg.obj is cast without a check; a null batch is allowed, and every use
                    // below tests for it.
                    ArrayList<OpenListData> przdata = (ArrayList<OpenListData>) msg.obj;
                    // The search bar is hidden again on each successful answer and shown only when
                    // the first row of that batch has issearch "1", so a later page's first row
                    // also decides its visibility.
                    search_layout.setVisibility(View.GONE);
                    if (przdata != null && przdata.size() > 0
                            && przdata.get(0).getIssearch() != null
                            && przdata.get(0).getIssearch().equals("1")
                            ) {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                    // Rows are appended only when rows are already shown and the page is above 0;
                    // any other success replaces the list. An empty later page leaves the rows and
                    // the pull-load state as they were, though onLoad below still stops the
                    // footer.
                    if (lstOpenListData != null && lstOpenListData.size() > 0
                            && datalistPager > 0) {
                        if (przdata != null && przdata.size() > 0) {
                            lstOpenListData.addAll(przdata);
                            openDataListJsonBaseAdapter.notifyDataSetChanged();
                            // The first row's count is taken as the total number of rows. With a
                            // total of 45 and 20 rows per page, 40 rows after the second page
                            // keeps pull-up on; 45 rows after the third turns it off, and a count
                            // of 0 also turns it off.
                            if (lstOpenListData.get(0).getCount() != 0
                                    && lstOpenListData.size() < lstOpenListData.get(0).getCount()) {
                                data_listview.setPullLoadEnable(true);
                            } else {
                                data_listview.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        // The existing list object is emptied and reused, but a new adapter is
                        // still made for it below.
                        if (lstOpenListData != null && lstOpenListData.size() > 0) {
                            lstOpenListData.clear();
                        } else {
                            lstOpenListData = new ArrayList<OpenListData>();
                        }
                        if (przdata != null && przdata.size() > 0) {
                            lstOpenListData.addAll(przdata);
                        }
                        openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList4JsonActivity.this, data_listview, lstOpenListData, 4);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);

                        if (!lstOpenListData.isEmpty() && lstOpenListData.get(0).getCount() != 0
                                && lstOpenListData.size() < lstOpenListData.get(0).getCount()) {
                            data_listview.setPullLoadEnable(true);
                        } else {
                            data_listview.setPullLoadEnable(false);
                        }
                        data_listview.setPullRefreshEnable(true);
                    }
                    // onLoad hides both the progress and the no-data layouts, so an empty first
                    // page shows an empty list rather than the no-data text.
                    onLoad();
                    nodata_text_onloading.setText("");
                    break;
                case 4048://列表获取数据失败
                    // When a later page fails, loading stops, the page number goes back, a toast is
                    // shown and the rows already loaded stay. When the first page fails, the list is replaced with an empty adapter
                    // and the message is shown in the no-data area.
                    if (datalistPager > 0) {
                        datalistPager = datalistPager - 1;
                        data_listview.stopLoadMore();
                        Toast.makeText(OpenNewList4JsonActivity.this, msg.obj.toString(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        lstOpenListData = new ArrayList<OpenListData>();
                        openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList4JsonActivity.this, data_listview, lstOpenListData, 4);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(false);
                        data_listview.setPullRefreshEnable(true);
                        onError();
                        nodata_text_onloading.setText(msg.obj.toString());
                    }
                    break;
                // Restarts the list at page 0 and shows the message alongside the reload.
                case 2000://重新加载并提示
                    getDataList();
                    Toast.makeText(OpenNewList4JsonActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                // On a later page this behaves like an empty result: loading stops but
                // datalistPager is not rolled back, unlike 4048, so the next pull-up asks for the
                // page after the failed one.
                case 4049://列表获取数据失败
                    if (datalistPager > 0) {
                        onLoad();
                        nodata_text_onloading.setText("");
                    } else {
                        lstOpenListData = new ArrayList<OpenListData>();
                        openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList4JsonActivity.this, data_listview, lstOpenListData, 4);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(false);
                        data_listview.setPullRefreshEnable(true);
                        onError();
                        nodata_text_onloading.setText(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_new_listjson);

        //初始化控件
        yong_title_back_button.setVisibility(View.VISIBLE);
        // Missing extras leave the three request values as their empty-string defaults and use a
        // fixed title instead.
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            murldata = intent.getExtras().getString("urldata");
            mappcode = intent.getExtras().getString("appcode");
            mmenuid = intent.getExtras().getString("menuid");
            yong_title_text_tv.setText(intent.getExtras().getString("title"));
            intent.getExtras().clear();//清除传递的参数
        } else {
            yong_title_text_tv.setText("查询结果");
        }
        // initDate reads mappcode and mmenuid, so it has to come after the Intent values are
        // copied.
        initDate();
        registeredBroadcast();
    }

    @Override
    public void onResume() {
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
        // Pairs with the registration in onCreate; the receiver is registered once per instance.
        unregisterReceiver(receiver);
    }

    /**
     * Five actions are added, but onReceive acts on only three of them; the other two arrive and
     * are ignored. The priority only affects the order of ordered broadcasts.
     */
    public void registeredBroadcast() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("showOpenAddBtn");
        myIntentFilter.addAction("showOpenSearchBtn");
        myIntentFilter.addAction("addCreateOpenListData");
        myIntentFilter.addAction("updatePagePageData");
        myIntentFilter.addAction("showOpenPageTitle2");
        myIntentFilter.setPriority(1);
        //注册广播
        Common.registerReceiverNotExported(this, receiver, myIntentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Creating or updating a record elsewhere reloads this list from page 0.
            if (intent.getAction().equals("addCreateOpenListData")) {
                onRefresh();
            } else if (intent.getAction().equals("updatePagePageData")) {
                onRefresh();
            } else if (intent.getAction().equals("showOpenPageTitle2")) {
                String mytitle = intent.getStringExtra("data");
                String urldata = intent.getStringExtra("url");
                // The title changes only when the broadcast's url matches this screen's url data,
                // so other open list screens ignore it.
                if (urldata != null && murldata.equals(urldata)) {
                    yong_title_text_tv.setText(mytitle);
                }
            }
        }
    };


    /**
     * Finds the search field first because every request reads its text. Rows already kept locally
     * are shown at once, with both pull directions enabled, before the first loader request
     * replaces them.
     */
    private void initDate() {
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // Asks the shared data source for rows by app code, menu id and 0; when it returns
        // nothing, no adapter is set until the first answer arrives.
        lstOpenListData = IndexActivity.myDataSource.getOpenListData(mappcode, mmenuid, 0);
        if (lstOpenListData != null && lstOpenListData.size() > 0) {
            openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(this, data_listview, lstOpenListData, 4);
            data_listview.setAdapter(openDataListJsonBaseAdapter);
        }

        data_listview.setPullRefreshEnable(true);
        data_listview.setPullLoadEnable(true);
        data_listview.setXListViewListener(this);
        getDataList();
    }

    /**
     * Resetting to page 0 before sending makes the success handler take its replace path. The
     * loader is created once and reused with the same handler.
     */
    private void getDataList() {
        datalistPager = 0;
        if (myAsynOpenLoader == null) {
            myAsynOpenLoader = new AsynOpenLoader(handler);
        }
        // The search text is trimmed, so a field holding only spaces sends an empty filter.
        myAsynOpenLoader.getOpenListMethod(mappcode, mmenuid, "", murldata, mClearEditText.getText().toString().trim(), datalistPager);
    }

    public void btnTitleBack(View v) {
        this.finish();
    }

    /**
     * 刷新 数据
     */
    public void clickRefreshBtn(View v) {
        getDataList();
    }

    /**
     * 刷新搜索内容 数据
     */
    public void clickSearchBtn(View v) {
        getDataList();
    }

    @Override
    public void onRefresh() {
        getDataList();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request is sent; a 4048 answer lowers it again, so
        // page 2 becomes 3 and then goes back to 2 on failure.
        datalistPager = datalistPager + 1;
        if (myAsynOpenLoader == null) {
            myAsynOpenLoader = new AsynOpenLoader(handler);
        }
        myAsynOpenLoader.getOpenListMethod(mappcode, mmenuid, "", murldata, mClearEditText.getText().toString().trim(), datalistPager);
    }

    /**
     * Used after success: stops both list indicators, stamps the refresh time and hides the
     * progress and no-data layouts.
     */
    private void onLoad() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Used after a first-page failure: unlike onLoad, it shows the no-data layout so the error
     * text set by the handler is visible, and it leaves the refresh time unchanged.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }
}
