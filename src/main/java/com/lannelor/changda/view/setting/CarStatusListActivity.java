/*
 * Offers a fixed two-choice list, normal or stopped, built in code with no network request or
 * cache lookup. onCreate hides the loading and no-data layouts because nothing is fetched. It then
 * fills the list and registers receiver. When a selectListOpenData broadcast arrives, its data is
 * forwarded unchanged as selectCarStatusData within this package and the screen closes.
 */
package com.lannelor.changda.view.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.adapter.OpenDataListCommonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/*******************************************************************
 * 描述：是否正常列表页面
 * 功能：选择正常或停工状态
 *******************************************************************/
public class CarStatusListActivity extends FinalActivity {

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

    private ArrayList<OpenListData> lstOpenListData = null;
    private OpenDataListCommonBaseAdapter openDataListCommonBaseAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_listjson);

        yong_title_back_button.setVisibility(View.VISIBLE);
        // The submit button is hidden; a choice is made only through the broadcast that receiver
        // handles.
        yong_title_item_button.setVisibility(View.GONE);
        yong_title_text_tv.setText("是否正常");

        // Both layouts are hidden at once because no load ever runs to hide them later.
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);

        initDate();

        // Registered after the list exists, and removed again in onDestroy.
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
        // Each row puts the same text into name, data and url. The normal row has menu ID "1" and
        // data ID "1"; the stopped row has menu ID "2" and data ID "0".
        lstOpenListData = new ArrayList<OpenListData>();
        OpenListData openListData1 = new OpenListData();
        openListData1.setMenuid("1");
        openListData1.setDataid("1");
        openListData1.setDataname("正常");
        openListData1.setDatadata("正常");
        openListData1.setDataurl("正常");
        lstOpenListData.add(openListData1);

        OpenListData openListData2 = new OpenListData();
        openListData2.setMenuid("2");
        openListData2.setDataid("0");
        openListData2.setDataname("停工");
        openListData2.setDatadata("停工");
        openListData2.setDataurl("停工");
        lstOpenListData.add(openListData2);

        // The list holds two rows at this point, so the adapter is always set.
        if (lstOpenListData != null && lstOpenListData.size() > 0) {
            openDataListCommonBaseAdapter = new OpenDataListCommonBaseAdapter(CarStatusListActivity.this, data_listview, lstOpenListData);
            data_listview.setAdapter(openDataListCommonBaseAdapter);
        }
    }

    /**
     * 广播监听
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("selectListOpenData")) {
                String carStatusData = intent.getStringExtra("data");

                // The data is forwarded as received, with no splitting.
                Intent intent1 = new Intent("selectCarStatusData");
                // setPackage limits delivery to receivers in this app.
                intent1.setPackage(getPackageName());
                intent1.putExtra("data", carStatusData);
                sendBroadcast(intent1);

                // Closes only after the result broadcast has been sent.
                CarStatusListActivity.this.finish();
            }
        }
    };

    /**
     * 返回按钮事件
     */
    public void btnTitleBack(View v) {
        finish();
    }
}
