/*
 * Shows a paged list of ewf orders of one type, taken from the launching intent, in an XListView
 * with pull-down refresh and pull-up paging. getEwfList restarts at page 0 and onLoadMore asks for
 * the next page; both go through one AsynEwfLoader, whose results arrive on the handler. The
 * handler reads ewflistPager, already advanced by the request, to tell a first page (replace rows,
 * build a new adapter) from a later one (append and notify). The pager and lstEwfData are shared
 * between the request paths and the handler, so each result is judged by the pager value left by
 * the latest request.
 */
package com.lannelor.changda.view.ewf;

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
import com.lannelor.changda.asyn.AsynEwfLoader;
import com.lannelor.changda.bean.EwfData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.adapter.EwfDataListBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * ewf单据列表
 */
public class OrderListActivity extends FinalActivity implements XListView.IXListViewListener {

    @ViewInject(id = R.id.Ewf_listview)
    XListView Ewf_listview;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;//加载界面
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;//无数据界面
    /**
     * The refresh button inside the no-data overlay is bound to clickRefreshBtn, which restarts
     * from page 0.
     */
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;//刷新按钮

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    /**
     * Holds the number of the next page to request: 0 before any request, 1 once the first page is
     * asked for, 2 after the first pull-up, and so on.
     */
    private int ewflistPager = 0;//页数
    /**
     * Backing list handed to the adapter; the same object is appended to on later pages, so
     * notifyDataSetChanged shows the new rows.
     */
    private ArrayList<EwfData> lstEwfData = null;
    private EwfDataListBaseAdapter ewfDataListBaseAdapter = null;
    private AsynEwfLoader myAsynEwfLoader;

    /**
     * Static, so it is shared by every instance and keeps its last value after this activity
     * closes; getEwfList and onLoadMore send nothing while it is null or empty.
     */
    public static String mystrType = "";

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    ArrayList<EwfData> list = (ArrayList<EwfData>) msg.obj;
                    // A pager above 1 marks a pull-up. Trace: the first load asks for page 0 and
                    // leaves the pager at 1, so rows are replaced; the first pull-up asks for page
                    // 1 and leaves it at 2, so new rows are appended. An empty later page appends
                    // nothing and keeps the rows shown.
                    if (lstEwfData != null && lstEwfData.size() > 0 && ewflistPager > 1) {
                        if (list != null && list.size() > 0) {
                            lstEwfData.addAll(list);
                            ewfDataListBaseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a first page the list is cleared in place when it has rows; a null or
                        // empty result still gets an adapter, leaving an empty list with paging
                        // enabled.
                        if (lstEwfData != null && lstEwfData.size() > 0) {
                            lstEwfData.clear();
                        } else {
                            lstEwfData = new ArrayList<EwfData>();
                        }
                        if (list != null && list.size() > 0) {
                            lstEwfData.addAll(list);
                        }

                        //设置列表数据
                        ewfDataListBaseAdapter = new EwfDataListBaseAdapter(OrderListActivity.this, Ewf_listview, lstEwfData);
                        Ewf_listview.setAdapter(ewfDataListBaseAdapter);

                        //是否供应上拉下拉
                        Ewf_listview.setPullLoadEnable(true);
                        Ewf_listview.setPullRefreshEnable(true);
                    }
                    onLoad();
                    break;
                case 2001:
                case 2003:
                    // A failed pull-up steps the pager back so that page is requested again, and
                    // keeps the rows already shown.
                    if (ewflistPager > 1) {
                        ewflistPager--;
                        Ewf_listview.stopRefresh();
                        Ewf_listview.stopLoadMore();
                    } else {
                        onError();
                    }
                    Toast.makeText(OrderListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // On a pull-up, code 2004 just ends loading and keeps the pager advanced, with no
                // toast; on a first page it shows the no-data overlay and the message.
                case 2004:
                    if (ewflistPager > 1) {
                        onLoad();
                    } else {
                        onError();
                        Toast.makeText(OrderListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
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
        setContentView(R.layout.activity_ewf_list);

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);

        // The type extra selects which orders the loader fetches and the title extra labels the
        // bar. Without extras the default title is used and mystrType keeps whatever value it
        // already held.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mystrType = intent.getExtras().getString("type");
            yong_title_text_tv.setText(intent.getExtras().getString("title") );
            intent.getExtras().clear();
        } else {
            yong_title_text_tv.setText(R.string.tab_ewf_list_title);
        }

        initDate();

        //注册广播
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
        unregisterReceiver(receiver);
    }

    /**
     * 更新广播接收
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // A matching broadcast reloads from page 0, so the rows are replaced rather than
            // appended.
            if (intent.getAction().equals("updateOrdeListActionData")) {
                //更新活动
                getEwfList();
            }
        }

    };

    /**
     * 注册广播
     */
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateOrdeListActionData");
        filter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, filter);
    }

    /**
     * ewf初始化
     */
    private void initDate() {
        Ewf_listview.setPullLoadEnable(false);// 关闭上拉加载
        Ewf_listview.setXListViewListener(this);

        getEwfList();
    }

    /**
     * 获取ewf数据
     */
    private void getEwfList() {
        // Resetting to 0 and then passing ewflistPager++ requests page 0 and leaves the pager at
        // 1, which the handler reads as a first page.
        ewflistPager = 0;
        if (mystrType!= null && !mystrType.equals("")){
            if (myAsynEwfLoader == null) {
                myAsynEwfLoader = new AsynEwfLoader(handler);
            }
            myAsynEwfLoader.getEwfDataListMethod("", mystrType, ewflistPager++, "");
        }
    }

    /**
     * 标题返回按钮
     */
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * 刷新数据
     *
     * @param v
     */
    public void clickRefreshBtn(View v) {
        getEwfList();
    }

    @Override
    public void onRefresh() {
        getEwfList();
    }

    @Override
    public void onLoadMore() {
        // Uses the same type guard as getEwfList, so with no type the pager is left unchanged and
        // no request is sent.
        if (mystrType!= null && !mystrType.equals("")) {
            if (myAsynEwfLoader == null) {
                myAsynEwfLoader = new AsynEwfLoader(handler);
            }
            // Each pull-up requests the next page. The counter advances now and steps back if the
            // request later fails.
            myAsynEwfLoader.getEwfDataListMethod("", mystrType, ewflistPager++, "");
        }
    }

    /**
     * Runs after a page arrives or a pull-up ends with code 2004: stops both spinners, stamps the
     * refresh time and hides both overlays.
     */
    private void onLoad() {
        Ewf_listview.stopRefresh();
        Ewf_listview.stopLoadMore();
        Ewf_listview.setRefreshTime("刚刚");

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Runs only when a first page fails: stops the spinners and shows the no-data overlay, whose
     * refresh button calls getEwfList again.
     */
    private void onError() {
        Ewf_listview.stopRefresh();
        Ewf_listview.stopLoadMore();

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }
}
