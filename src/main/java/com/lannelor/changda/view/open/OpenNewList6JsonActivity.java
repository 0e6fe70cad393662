/*
 * Shows a pull-to-refresh list of OpenListData rows, first from the local data source and then
 * from server pages requested through AsynOpenLoader. onCreate reads the launching Intent's extras
 * into urlData, appCode and menuId, then calls initDate to build the list and registers a
 * broadcast receiver. Every request goes through getDataList (page 0 with the current filter text)
 * or onLoadMore (the next page). The loader is given the handler, which replaces the list for page
 * 0 and appends rows for later pages. datalistPager is shared by the request methods and the
 * handler, so it must already hold the requested page when a reply is handled.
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

/**
 * 在线办理json列表
 *
 */
public class OpenNewList6JsonActivity extends FinalActivity implements XListView.IXListViewListener {

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.nodata_text_onloading)
    TextView nodata_text_onloading;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.search_layout)
    RelativeLayout search_layout;
    @ViewInject(click = "clickSearchBtn", id = R.id.search_btn)
    Button search_btn;

    private ClearEditText mClearEditText;//过滤字符串

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;


    /**
     * Index of the page last requested: 0 is the first page, onLoadMore raises it by one,
     * getDataList resets it to 0, and a 4048 reply on a later page lowers it again.
     */
    private int datalistPager = 0;
    /** Each instance keeps the values of the Intent that opened it. */
    public String murldata = "";
    public String mappcode = "";// 应用系统code
    public String mmenuid = "";// 菜单id

    private String urlData = "";
    private String appCode = "";
    private String menuId = "";

    /**
     * Backing list handed to the adapter; the 3048 branch appends to it in place, so the adapter
     * and this field must refer to the same list.
     */
    private ArrayList<OpenListData> lstOpenListData = null;
    private OpenDataNewListJsonBaseAdapter openDataListJsonBaseAdapter = null;//数据json适配器

    // 异步加载实例
    private AsynOpenLoader myAsynOpenLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_new_listjson);
        yong_title_back_button.setVisibility(View.VISIBLE);
        // Without extras the three request fields stay empty strings and the title falls back to a
        // fixed text.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            murldata = intent.getExtras().getString("urldata");
            mappcode = intent.getExtras().getString("appcode");
            mmenuid = intent.getExtras().getString("menuid");
            yong_title_text_tv.setText(intent.getExtras().getString("title"));
            intent.getExtras().clear();
        }else{
            yong_title_text_tv.setText("查询结果");
        }

        // The private copies are the values actually sent with every request and compared against
        // in the title broadcast.
        urlData = murldata;
        appCode = mappcode;
        menuId = mmenuid;

        // initDate must run after the request fields are set, because it reads appCode and menuId
        // and then sends the first server request.
        initDate();

        // 注册广播接收器
        registeredBroadcast();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // 内存回收
        System.gc();

    }

    @Override
    protected void onDestroy() {// 销毁
        super.onDestroy();
        // Pairs with the registration done in onCreate; the receiver stays active for the whole
        // life of the activity, including while paused.
        unregisterReceiver(receiver);
    }

    /**
     * 点击左上角返回按钮
     *
     * @param v
     */
    public void btnTitleBack(View v) {

        finish();

    }

    /**
     * 注册广播接收器
     */
    public void registeredBroadcast() {

        // Each action added here reaches the receiver below, which acts on addCreateOpenListData,
        // updatePagePageData and showOpenPageTitle2.
        IntentFilter filter = new IntentFilter();
        // 注册属性
        // 添加按钮
        filter.addAction("showOpenAddBtn");
        // 搜索按钮
        filter.addAction("showOpenSearchBtn");
        // 创建完列表，刷新数据
        filter.addAction("addCreateOpenListData");
        // 页面数据更新，刷新数据
        filter.addAction("updatePagePageData");
        //更新title
        filter.addAction("showOpenPageTitle2");
        // 设置优先级
        filter.setPriority(1);
        // 注册
        Common.registerReceiverNotExported(this, receiver, filter);

    }

    /**
     * 初始化数据
     */
    private void initDate() {

        // Looked up before any request because getDataList and onLoadMore read its text as the
        // search filter.
        mClearEditText = (ClearEditText) this.findViewById(R.id.filter_edit);

        // 本地数据(json)
        lstOpenListData = IndexActivity.myDataSource.getOpenListData(appCode, menuId, 0);

        // When the local source returns null or no rows, no adapter is set here; the list stays
        // empty until the first server reply installs one.
        if (lstOpenListData != null) {
            if (lstOpenListData.size() > 0) {
                // 创建对象
                openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList6JsonActivity.this, data_listview,
                        lstOpenListData, 6);
                data_listview.setAdapter(openDataListJsonBaseAdapter);// 绑定适配器
            }
        }

        // Both pull gestures start enabled; the handler later turns loading more off when the
        // server's total count has been reached.
        data_listview.setPullRefreshEnable(true);
        data_listview.setPullLoadEnable(true);

        data_listview.setXListViewListener(this);
        // 请求服务器数据
        getDataList();
    }

    /**
     * 请求数据
     */
    private void getDataList() {
        // Resetting to page 0 makes refresh, search, a broadcast and a 2000 reply all reload from
        // the first page, so the 3048 reply replaces the list instead of appending.
        datalistPager = 0;
        // The loader is created once and reused, keeping the same handler for every request.
        if (myAsynOpenLoader == null) {
            myAsynOpenLoader = new AsynOpenLoader(handler);
        }
        myAsynOpenLoader.getOpenListMethod(appCode, menuId, "", urlData, mClearEditText.getText().toString().trim(), datalistPager);
    }

    /**
     * 消息处理
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 2000:
                    // A 2000 reply reloads page 0 and then shows the server's text as a toast.
                    getDataList();
                    Toast.makeText(OpenNewList6JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                case 2001:
                    Toast.makeText(OpenNewList6JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;


                case 3048:   //网上办事
                    ArrayList<OpenListData> lstOpenDataTmp = (ArrayList<OpenListData>) msg.obj;
                    // The search bar is hidden first and shown again only when the first returned
                    // row has issearch equal to "1", so an empty reply also hides it.
                    search_layout.setVisibility(View.GONE);
                    if ((lstOpenDataTmp != null) && (lstOpenDataTmp.size() > 0)) {
                        if (lstOpenDataTmp.get(0).getIssearch() != null && lstOpenDataTmp.get(0).getIssearch().equals("1"))
                            search_layout.setVisibility(View.VISIBLE);
                    }

                    // Append only when rows are already shown and a later page was requested;
                    // otherwise the reply replaces the whole list.
                    if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {
                        if (lstOpenDataTmp != null && lstOpenDataTmp.size() > 0) {
                            lstOpenListData.addAll(lstOpenDataTmp);
                            openDataListJsonBaseAdapter.notifyDataSetChanged();
                            // The first row's count is taken as the total number of rows. For
                            // example, with a total of 45 and 20 rows loaded, 20 < 45 keeps
                            // loading more on; at 45 rows, or with a total of 0, it is turned off.
                            if (lstOpenListData.get(0).getCount() != 0 && lstOpenListData.size() < lstOpenListData.get(0).getCount()) {
                                data_listview.setPullLoadEnable(true);
                            } else {
                                data_listview.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        if (lstOpenListData != null && lstOpenListData.size() > 0) {
                            // The existing list is cleared and reused rather than discarded; a new
                            // list is made only when there was none or it was empty.
                            lstOpenListData.clear();
                        } else {
                            lstOpenListData = new ArrayList<OpenListData>();
                        }

                        if (lstOpenDataTmp != null && lstOpenDataTmp.size() > 0) {
                            lstOpenListData.addAll(lstOpenDataTmp);
                        }
                        // 创建对象
                        openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList6JsonActivity.this, data_listview,
                                lstOpenListData, 6);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        // The size check guards get(0) when the reply brought no rows.
                        if (lstOpenListData.size() > 0 && lstOpenListData.get(0).getCount() != 0 && lstOpenListData.size() < lstOpenListData.get(0).getCount()) {
                            data_listview.setPullLoadEnable(true);
                        } else {
                            data_listview.setPullLoadEnable(false);
                        }
                        data_listview.setPullRefreshEnable(true);

                    }
                    // Stops both pull indicators and hides the loading and no-data panels for
                    // either branch, then clears any earlier message.
                    onLoad();
                    nodata_text_onloading.setText("");

                    break;
                case 4048:
                    // A 4048 on the first page clears the list and shows the server's message in
                    // the no-data panel. On later pages the loaded rows are kept, loading stops, the
                    // page number goes back and the message appears as a toast.
                    if (datalistPager == 0) {
                        // A new empty list and adapter drop every row shown before, and loading
                        // more is disabled because there is nothing to continue from.
                        lstOpenListData = new ArrayList<OpenListData>();
                        // 创建对象
                        openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList6JsonActivity.this, data_listview,
                                lstOpenListData, 6);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(false);
                        data_listview.setPullRefreshEnable(true);
                        onError();
                        nodata_text_onloading.setText(msg.obj.toString());
                    } else {
                        datalistPager--;
                        onLoad();
                        Toast.makeText(OpenNewList6JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4049:
                    // On a later page the rows already shown are kept and only the indicators
                    // stop; on page 0 the list is emptied and the server's text fills the no-data
                    // panel, as for 4048.
                    if (datalistPager > 0) {
                        onLoad();
                        nodata_text_onloading.setText("");
                    } else {
                        lstOpenListData = new ArrayList<OpenListData>();
                        // 创建对象
                        openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList6JsonActivity.this, data_listview,
                                lstOpenListData, 6);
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

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, final Intent intent) {

            if (intent.getAction().equals("addCreateOpenListData")) {  //创建完列表，刷新数据
                onRefresh();
            } else if (intent.getAction().equals("updatePagePageData")) {  //页面数据更新，刷新数据
                onRefresh();
            } else if (intent.getAction().equals("showOpenPageTitle2")) { //更新标题
                String title = intent.getStringExtra("data");
                String urldata = intent.getStringExtra("url");
                //如果是当前页面，修改title
                if (urldata != null && urlData.equals(urldata)) {
                    yong_title_text_tv.setText(title);
                }
            }

        }
    };

    /**
     * 刷新
     *
     * @param v
     */
    public void clickRefreshBtn(View v) {
        getDataList();
    }

    /**
     * 搜索
     *
     * @param v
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

        // The page number is raised before the request so that the handler sees a value above 0
        // and appends the reply.
        datalistPager++;

        if (myAsynOpenLoader == null) {
            myAsynOpenLoader = new AsynOpenLoader(handler);
        }
        myAsynOpenLoader.getOpenListMethod(appCode, menuId, "", urlData, mClearEditText.getText().toString().trim(), datalistPager);

    }

    /**
     * Ends a successful load: stops both pull animations, stamps the refresh time and hides the
     * loading and no-data panels.
     */
    private void onLoad() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);

    }


    /**
     * Ends a load with nothing to show: stops the pull animations, hides the loading panel and
     * shows the no-data panel, leaving the refresh time unchanged.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);

    }
}
