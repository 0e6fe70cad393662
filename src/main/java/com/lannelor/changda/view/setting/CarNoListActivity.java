/*
 * Lets the user pick a vehicle or device, either with a single tap on a row or, in multi-select
 * mode, with the title-bar button. Each choice is reported to the rest of the app through
 * broadcasts limited to this package. onCreate reads car_type and data_type from the intent, sets
 * the title and button, and shows any cached list from IndexActivity.myDataSource. It then asks
 * AsynDataLoader for a fresh list, whose reply reaches handler and replaces the rows. When a
 * selectListOpenData broadcast arrives, receiver turns it into selectCarNoData and
 * selectCarNo2Data and closes the screen. In multi-select mode btnTitleItem reads the static
 * selectDataIdList and selectDataNameList instead.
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
import com.lannelor.changda.view.adapter.OpenDataListCarNoBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/*******************************************************************
 * 描述：车辆列表页面
 * 功能：选择车辆（设备）列表
 *******************************************************************/
public class CarNoListActivity extends FinalActivity {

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
    private OpenDataListCarNoBaseAdapter openDataListCarNoBaseAdapter = null;

    /**
     * Set from the car_type extra. "04" and "05" switch the title to the device list, and the
     * value is passed to both the cache query and the network request.
     */
    private String m_car_type = "";// 设备类型
    public static String m_data_type = "";// 数据选择类型（1：多选，其他：单选）

    /**
     * btnTitleItem sends a result only when this ID list is non-empty.
     */
    public static String selectDataIdList = "";// 所选数据ID
    public static String selectDataNameList = "";// 所选数据名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_listjson);

        // Cleared on every launch because these fields are static and would otherwise keep the
        // selection from an earlier instance.
        selectDataIdList = "";// 所选数据ID
        selectDataNameList = "";// 所选数据名称

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_text_tv.setText("车辆列表");
        yong_title_item_button.setText("确定");
        yong_title_item_button.setVisibility(View.VISIBLE);

        // 获取参数
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                m_car_type = intent.getExtras().getString("car_type");// 设备类型
                if (intent.getExtras().containsKey("data_type"))
                    m_data_type = intent.getExtras().getString("data_type");// 数据选择类型（1：多选，其他：单选）
            }
        }
        // For example, car_type "04" gives the title 设备列表, while "01" keeps 车辆列表.
        if (m_car_type.equals("04") || m_car_type.equals("05")) {
            yong_title_text_tv.setText("设备列表");
        } else {
            yong_title_text_tv.setText("车辆列表");
        }

        // Only the exact string "1" turns on multi-select and shows the 完成 button. Any other
        // value, including an empty one, hides the button.
        if (m_data_type.equals("1")) {// 多选
            yong_title_item_button.setText("  完成  ");
            yong_title_item_button.setVisibility(View.VISIBLE);
        } else {// 单选
            yong_title_item_button.setVisibility(View.GONE);
        }

        initDate();

        // Registered after the list is set up, and removed again in onDestroy.
        registeredBroadcast();
    }

    /**
     * 注册广播
     */
    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("selectListOpenData");
        intentFilter.setPriority(1);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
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
        // Only a request; the VM may ignore it.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in onCreate, so the receiver does not outlive the screen.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // 初始化数据
        lstOpenListData = IndexActivity.myDataSource.getOpenListData("CarNo", m_car_type, 0);
        // Cached rows are shown at once. With a null or empty cache the list has no adapter until
        // the network reply arrives.
        if (lstOpenListData != null && lstOpenListData.size() > 0) {
            openDataListCarNoBaseAdapter = new OpenDataListCarNoBaseAdapter(CarNoListActivity.this, data_listview, lstOpenListData);
            data_listview.setAdapter(openDataListCarNoBaseAdapter);
        }
        /**
         * 禁止下拉刷新和上拉加载更多
         */
        data_listview.setPullLoadEnable(false);
        data_listview.setPullRefreshEnable(false);//暂不设置下拉刷新事件

        // The network request runs even when cached rows were shown, and its result replaces them.
        getDataList();//获取数据
    }

    /**
     * 获取数据
     */
    @SuppressWarnings("unchecked")
    private void getDataList() {
        // The loader is created once and reused by later refreshes, and every request posts back
        // to the same handler.
        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        myAsynDataLoader.getCarNoListMethod(m_car_type);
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
                    Toast.makeText(CarNoListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2004:// 联网错误
                    onError();
                    Toast.makeText(CarNoListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2000:// 成功
                    ArrayList<OpenListData> lstOpenListDataReturn = (ArrayList<OpenListData>) msg.obj;

                    // A non-empty list is cleared and refilled, and a null or empty one is
                    // replaced by a new list. Either way the reply starts from an empty list.
                    if (lstOpenListData != null && lstOpenListData.size() > 0) {
                        lstOpenListData.clear();
                    } else {
                        lstOpenListData = new ArrayList<OpenListData>();
                    }
                    if (lstOpenListDataReturn != null && lstOpenListDataReturn.size() > 0) {
                        lstOpenListData.addAll(lstOpenListDataReturn);
                    }
                    // A new adapter is built on each successful reply instead of updating the old
                    // one.
                    openDataListCarNoBaseAdapter = new OpenDataListCarNoBaseAdapter(CarNoListActivity.this, data_listview, lstOpenListData);
                    data_listview.setAdapter(openDataListCarNoBaseAdapter);

                    /**
                     * 禁止下拉刷新和上拉加载更多
                     */
                    data_listview.setPullLoadEnable(false);
                    data_listview.setPullRefreshEnable(false);//暂不设置下拉刷新事件

                    // onLoad hides the no-data layout even when the reply had no rows.
                    onLoad();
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
                // The extra is a comma-separated record. Field 0 is sent as selectCarNoData.
                String carDeviceId = intent.getStringExtra("data");

                Intent intent1 = new Intent("selectCarNoData");
                // setPackage limits delivery to receivers in this app.
                intent1.setPackage(getPackageName());
                intent1.putExtra("data", carDeviceId.split(",")[0]);
                sendBroadcast(intent1);

                Intent intent2 = new Intent("selectCarNo2Data");
                intent2.setPackage(getPackageName());
                // Field 3 becomes selectCarNo2Data only when there are more than three fields. So
                // "A,B,C,D" sends A and D, while "A,B" sends A twice.
                if (carDeviceId.split(",").length > 3)
                    intent2.putExtra("data", carDeviceId.split(",")[3]);
                else
                    intent2.putExtra("data", carDeviceId.split(",")[0]);
                sendBroadcast(intent2);

                // Closes only after both broadcasts have been sent.
                CarNoListActivity.this.finish();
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
     * 提交按钮事件
     */
    public void btnTitleItem(View v) {
        // 完成后，将所选数据ID与名称一起返回
        if (selectDataIdList.length() > 0) {
            // Sends the ID list and the name list joined by '#', so IDs "12" and names "Truck"
            // give "12#Truck". With no IDs selected the button does nothing and the screen stays
            // open.
            Intent intent1 = new Intent("selectCarNoData");
            intent1.setPackage(getPackageName());
            intent1.putExtra("data", selectDataIdList + "#" + selectDataNameList);
            sendBroadcast(intent1);

            finish();
        }
    }

    /**
     * 刷新按钮事件
     */
    public void clickRefreshBtn(View v) {
        // Reuses the same loader, so the reply again goes through handler and replaces the rows.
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
