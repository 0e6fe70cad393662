/*
 * Lets the user choose an exception type from a list. It shows the cached "CarRecord" list from
 * IndexActivity.myDataSource at once, then requests a fresh list through AsynDataLoader; the reply
 * reaches handler and replaces the rows. When a selectListOpenData broadcast arrives, receiver
 * forwards its data unchanged as selectCarRecordData within this package and closes the screen.
 * The title-bar submit button stays hidden.
 */
package com.lannelor.changda.view.setting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataListCommonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/*******************************************************************
 * 描述：异常类型列表页面
 * 功能：选择异常类型列表页面
 *******************************************************************/
public class CarRecordListActivity extends FinalActivity {

    /**
     * 标题栏返回按钮
     */
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack") ImageButton yong_title_back_button;
    /**
     * 标题栏名称显示
     */
    @ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv;
    /**
     * 标题栏提交按钮显示
     */
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem") Button yong_title_item_button;

    /**
     * 主内容列表显示
     */
    @ViewInject(id = R.id.data_listview) XListView data_listview;
    @ViewInject(id = R.id.progress_loading_layout) RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout) RelativeLayout nodata_layout;
    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn") Button refresh_btn;

    /**
     * 自定义实例
     */
    private AsynDataLoader myAsynDataLoader;
    private ArrayList<OpenListData> lstOpenListData = null;
    private OpenDataListCommonBaseAdapter openDataListCommonBaseAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_listjson);

        yong_title_back_button.setVisibility(View.VISIBLE);
        // The submit button is hidden because there is no multi-select mode here.
        yong_title_item_button.setVisibility(View.GONE);
        yong_title_text_tv.setText("异常类型");

        initDate();

        // Must follow initDate's setup and be matched by the unregister call in onDestroy.
        registeredBroadcast();
    }

    /**
     * 注册广播
     */
    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("selectListOpenData");
        intentFilter.setPriority(1);
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it. Older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a request to collect garbage; the VM may ignore it.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // 初始化数据
        lstOpenListData = IndexActivity.myDataSource.getOpenListData("CarRecord", "0", 0);
        // The cache query uses the type "CarRecord" with the fixed arguments "0" and 0. A null or
        // empty cache leaves the list without an adapter until the network reply arrives.
        if (lstOpenListData != null && lstOpenListData.size() > 0) {
            openDataListCommonBaseAdapter = new OpenDataListCommonBaseAdapter(CarRecordListActivity.this, data_listview, lstOpenListData);
            data_listview.setAdapter(openDataListCommonBaseAdapter);
        }
        /**
         * 禁止下拉刷新和上拉加载更多
         */
        data_listview.setPullLoadEnable(false);
        data_listview.setPullRefreshEnable(false);//暂不设置下拉刷新事件

        // The network request runs whether or not cached rows were shown.
        getDataList();//获取数据
    }

    /**
     * 获取数据
     */
    @SuppressWarnings("unchecked")
    private void getDataList() {
        // Created once and reused on refresh, and every request posts to the same handler.
        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        myAsynDataLoader.getCarRecordListMethod();
    }

    /**
     * 处理返回数据事件
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @SuppressLint("ShowToast") @SuppressWarnings("unchecked") @Override
        public void handleMessage(Message msg) {
            // The codes are the ones the loader posts to this handler. 2001 and 2004 both end
            // loading, show the no-data layout and toast the message text.
            switch (msg.what) {
                case 2001:// 联网错误
                    onError();
                    Toast.makeText(CarRecordListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2004:// 联网错误
                    onError();
                    Toast.makeText(CarRecordListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2000:// 成功
                    ArrayList<OpenListData> lstOpenListDataReturn = (ArrayList<OpenListData>) msg.obj;

                    // A non-empty list is cleared and refilled, and a null or empty one is
                    // replaced by a new list, so each reply starts from an empty list.
                    if (lstOpenListData != null && lstOpenListData.size() > 0) {
                        lstOpenListData.clear();
                    } else {
                        lstOpenListData = new ArrayList<OpenListData>();
                    }
                    // A null or empty response leaves the list empty, and the no-data layout is
                    // then shown after onLoad.
                    if (lstOpenListDataReturn != null && lstOpenListDataReturn.size() > 0) {
                        lstOpenListData.addAll(lstOpenListDataReturn);
                    }
                    // A new adapter is built on each successful reply instead of updating the old
                    // one.
                    openDataListCommonBaseAdapter = new OpenDataListCommonBaseAdapter(CarRecordListActivity.this, data_listview, lstOpenListData);
                    data_listview.setAdapter(openDataListCommonBaseAdapter);

                    /**
                     * 禁止下拉刷新和上拉加载更多
                     */
                    data_listview.setPullLoadEnable(false);
                    data_listview.setPullRefreshEnable(false);//暂不设置下拉刷新事件

                    onLoad();
                    // onLoad has just hidden the no-data layout, so this check has to stay after
                    // that call.
                    if (lstOpenListData.isEmpty()) {
                        nodata_layout.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 广播监听
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("selectListOpenData")) {
                // The data is passed on as received, with no splitting.
                String carRecordData = intent.getStringExtra("data");

                Intent intent1 = new Intent("selectCarRecordData");
                // setPackage limits delivery to receivers in this app.
                intent1.setPackage(getPackageName());
                intent1.putExtra("data", carRecordData);
                sendBroadcast(intent1);

                // Closes only after the result broadcast has been sent.
                CarRecordListActivity.this.finish();
            }
        }
    };

    /**
     * 返回按钮事件
     */
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * 刷新按钮事件
     */
    public void clickRefreshBtn(View v) {
        // Reuses the loader, so the reply again goes through handler.
        getDataList();
    }

    /**
     * Stops any refresh or load-more animation, stamps the refresh time, and hides both the
     * loading and the no-data layouts.
     */
    private void onLoad() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Same stop steps as onLoad, but shows the no-data layout and leaves the refresh time
     * unchanged.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }
}
