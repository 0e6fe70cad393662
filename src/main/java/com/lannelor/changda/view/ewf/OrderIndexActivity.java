/*
 * Shows ewf order categories in a pull-to-refresh XListView backed by EwfHomeListBaseAdapter, with
 * loading and no-data overlays. setUpViews looks up the list views by hand, fills the title bar
 * and starts the first load; pull-down refresh, the refresh button and a broadcast with action
 * "updateOrdeIndexActionData" all rerun initMenuDate. AsynEwfLoader answers on the handler: code
 * 2000 rebuilds the adapter and hides both overlays, while codes 2001, 2003 and 2004 show the
 * no-data overlay with a toast. Pull-up loading is switched off on every load, so only one page is
 * ever fetched.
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
import com.lannelor.changda.bean.EwfHome;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.adapter.EwfHomeListBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * ewf单据列表
 */
public class OrderIndexActivity extends FinalActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * These four views carry no ViewInject and are looked up in setUpViews, so they stay null
     * until it has run after setContentView.
     */
    private XListView Ewf_listview;
    private RelativeLayout progress_loading_layout;//加载界面
    private RelativeLayout nodata_layout;//无数据界面
    private Button refresh_btn;//刷新按钮

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    private EwfHomeListBaseAdapter ewfHomeListBaseAdapter = null;

    private AsynEwfLoader myAsynEwfLoader;

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each list result builds a fresh adapter instead of updating the old one, so a
                // refresh replaces all rows at once.
                case 2000:
                    ArrayList<EwfHome> list = (ArrayList<EwfHome>) msg.obj;
                    ewfHomeListBaseAdapter = new EwfHomeListBaseAdapter(OrderIndexActivity.this, list);
                    Ewf_listview.setAdapter(ewfHomeListBaseAdapter);
                    onLoad();
                    break;
                // Codes 2001, 2003 and 2004 take the same path; msg.obj is turned into text with
                // toString, so these messages need a non-null obj.
                case 2001:
                    onError();
                    Toast.makeText(OrderIndexActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2003:
                    onError();
                    Toast.makeText(OrderIndexActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2004:
                    onError();
                    Toast.makeText(OrderIndexActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_ewf);

        setUpViews();

        //注册广播
        registeredBroadcast();
    }

    /**
     * Called from onCreate after setContentView, so both the injected title views and the views
     * looked up here exist before initMenuDate touches the list.
     */
    private void setUpViews() {
        Ewf_listview = (XListView) findViewById(R.id.Ewf_listview);
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
        refresh_btn = (Button) findViewById(R.id.refresh_btn);

        yong_title_text_tv.setText(R.string.tab_enterprise_ietm_ewf);
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("新增");

        // The activity itself is the click listener; onClick tells the refresh button apart by
        // reference.
        refresh_btn.setOnClickListener(this);

        //获取数据
        initMenuDate();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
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
            // The filter admits only this action, and a match reruns the same load as onCreate.
            if (intent.getAction().equals("updateOrdeIndexActionData")) {
                //更新活动
                initMenuDate();
            }
        }

    };

    /**
     * 注册广播
     */
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateOrdeIndexActionData");
        filter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, filter);
    }

    /**
     * 获取数据
     */
    public void initMenuDate() {
        // Pull-up is turned off before each request and the listener is set again each time, so
        // pull-down keeps reaching onRefresh after any load.
        Ewf_listview.setPullLoadEnable(false);// 关闭上拉加载
        Ewf_listview.setXListViewListener(this);

        if (myAsynEwfLoader == null) {
            myAsynEwfLoader = new AsynEwfLoader(handler);
        }
        myAsynEwfLoader.getEwfHomeListMethod();
    }

    @Override
    public void onRefresh() {
        initMenuDate();//刷新数据
    }

    /**
     * Pull-up is disabled in initMenuDate, so if this is reached it only stops the spinners and
     * hides the overlays without fetching anything.
     */
    @Override
    public void onLoadMore() {
        onLoad();
    }

    /**
     * Runs after a list result: stops both spinners, stamps the refresh time and hides the loading
     * and no-data overlays so the list shows.
     */
    private void onLoad() {
        Ewf_listview.stopRefresh();
        Ewf_listview.stopLoadMore();
        Ewf_listview.setRefreshTime("刚刚");

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Runs after an error code: stops both spinners and swaps the loading overlay for the no-data
     * overlay, whose refresh button reruns initMenuDate.
     */
    private void onError() {
        Ewf_listview.stopRefresh();
        Ewf_listview.stopLoadMore();

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    public void btnTitleBack(View v) {
        finish();
    }

    public void btnTitleItem(View view) {
        Intent intent_newOrder = new Intent(this, OrderTypeActivity.class);
        startActivity(intent_newOrder);
    }

    @Override
    public void onClick(View v) {
        if (v == refresh_btn) {
            initMenuDate();//重新加载数据
        }
    }
}
