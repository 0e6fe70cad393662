/*
 * A picker screen for the "UserPart" option list. It fills the list from rows cached in
 * IndexActivity.myDataSource, then requests a fresh copy through AsynDataLoader, and handler swaps
 * in the returned rows. Choosing a row arrives as the broadcast "selectListOpenData". The receiver
 * relays its "data" extra as "selectUserPartData" and finishes the screen. The broadcast
 * registration in onCreate is matched by unregisterReceiver in onDestroy, so the order of those
 * lifecycle calls matters.
 */
package com.lannelor.changda.view.setting;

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
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataListCommonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择使用部位
 *
 */
public class UserPartViewActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;// 返回按钮

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;// 菜单点击按钮

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;// 标题信息显示

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;// 数据展示

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;// 提示数据加载更新页面

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;// 网络错误或者无数据页面

    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;// 刷新
    /**
     * Made lazily by getDataList and reused on refresh, with handler as its callback target.
     */
    private AsynDataLoader myAsynDataLoader;

    /**
     * Null when the cache had nothing, until the first 2000 message supplies a list.
     */
    private ArrayList<OpenListData> lstOpenListData = null;// 数据集合
    private OpenDataListCommonBaseAdapter openDataListCommonBaseAdapter = null;// 数据展示显示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_listjson);
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);
        yong_title_text_tv.setText("使用部位");
        initDate();
        registeredBroadcast();//广播注册
    }

    /**
     * 广播事件
     */
    public void registeredBroadcast() {
        // Only the selection action passes the filter. Priority 1 matters only for ordered
        // broadcasts.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("selectListOpenData");
        myIntentFilter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, myIntentFilter);// 注册广播
    }

    /**
     * 接收数据广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context path, final Intent par) {
            // Guards on the action name before reading the "data" extra.
            if (par.getAction().equals("selectListOpenData")) {
                String openid = par.getStringExtra("data");
                //反回选择数据
                Intent myIntent = new Intent("selectUserPartData");
                myIntent.putExtra("data", openid);
                UserPartViewActivity.this.sendBroadcast(myIntent);
                UserPartViewActivity.this.finish();
            }
        }
    };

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
        // Happens before super.onDestroy. It relies on the registration made in onCreate, or the
        // call fails.
        unregisterReceiver(receiver);// 注销广播
        super.onDestroy();
    }

    /**
     * 初始化实列
     */
    private void initDate() {
        // Shows cached rows at once. An empty or null cache leaves the list without an adapter
        // until the server answers.
        lstOpenListData = IndexActivity.myDataSource.getOpenListData("UserPart", "0", 0);
        if (lstOpenListData != null && lstOpenListData.size() > 0) {
            openDataListCommonBaseAdapter = new OpenDataListCommonBaseAdapter(this, data_listview, lstOpenListData);
            data_listview.setAdapter(openDataListCommonBaseAdapter);
        }
        // Pull-to-refresh and load-more are disabled, so only initDate and the refresh button
        // fetch data.
        data_listview.setPullLoadEnable(false);// 上拉加载
        data_listview.setPullRefreshEnable(false);// 下拉刷新
        getDataList();//获取数据
    }

    private void getDataList() {
        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        // Answered through handler with 2000 and a list, or 2001 or 2004 with an error text.
        myAsynDataLoader.getCommonDrpTypeListMethod("UserPart");
    }

    /**
     * 点击返回按钮事件
     *
     * @param view
     */
    public void btnTitleBack(View view) {
        finish();// 关闭一个activity页面
    }


    /**
     * 点击刷新按钮
     *
     * @param view
     */
    public void clickRefreshBtn(View view) {
        getDataList();//获取数据
    }

    /**
     * 数据加载完成
     */
    private void onLoad() {
        // Called on success: stops the list animations and hides both overlays.
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * 错误信息提示
     */
    private void onError() {
        // Called on failure: shows the no-data layer with its refresh button, which calls
        // getDataList again.
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    /**
     * handler 事件
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:// 获得数据成功
                    ArrayList<OpenListData> myOpenListDataTmp = (ArrayList<OpenListData>) msg.obj;
                    // Existing rows are cleared in place when present, otherwise a fresh list is
                    // created. For example, 4 cached rows and 2 returned end with exactly 2 rows.
                    // An empty reply yields an empty list with the no-data layer hidden by onLoad.
                    if (lstOpenListData != null && lstOpenListData.size() > 0) {
                        lstOpenListData.clear();
                    } else {
                        lstOpenListData = new ArrayList<OpenListData>();
                    }
                    if (myOpenListDataTmp != null && myOpenListDataTmp.size() > 0) {
                        lstOpenListData.addAll(myOpenListDataTmp);
                    }
                    // A fresh adapter is set on every successful reply rather than updating the
                    // old one.
                    openDataListCommonBaseAdapter = new OpenDataListCommonBaseAdapter(UserPartViewActivity.this, data_listview, lstOpenListData);
                    data_listview.setAdapter(openDataListCommonBaseAdapter);
                    data_listview.setPullLoadEnable(false);// 上拉加载
                    data_listview.setPullRefreshEnable(false);// 下拉刷新
                    onLoad();
                    break;
                case 2001:// 加载出错
                    onError();
                    Toast.makeText(UserPartViewActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Treated exactly like 2001: error layer shown and the loader's text displayed.
                case 2004:// 加载出错
                    onError();
                    Toast.makeText(UserPartViewActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
