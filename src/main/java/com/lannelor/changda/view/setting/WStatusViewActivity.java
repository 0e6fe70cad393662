/*
 * Shows a pick list of W_STATUS options and sends the chosen entry back by broadcast. onCreate
 * first fills the list from IndexActivity.myDataSource, then asks AsynDataLoader for the server
 * copy. The loader reports to handler, which refills the shared lstOpenListData and rebuilds the
 * adapter. The receiver is registered in onCreate and removed in onDestroy. It turns a
 * selectListOpenData broadcast into a selectWStatusData broadcast for this package, carrying the
 * same data extra, and then closes the screen.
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

@SuppressLint({ "HandlerLeak" })
public class WStatusViewActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    // Rows behind the list view. Local rows come first, and each successful server reply clears
    // and refills them in place.
    private ArrayList<OpenListData> lstOpenListData = null;
    private OpenDataListCommonBaseAdapter openDataListCommonBaseAdapter = null;

    // Created on the first getDataList call and reused by every later refresh, always reporting to
    // handler.
    private AsynDataLoader myAsynDataLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 动态加载布局资源文件
        setContentView(R.layout.activity_open_listjson);
        // These calls follow setContentView because FinalActivity fills the @ViewInject fields
        // when the layout is set, and before that they are null.
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);

        yong_title_text_tv.setText("使用状况");

        //初始化页面数据
        initDate();
        //广播接收器
        registeredBroadcast();
    }

    // On API 33 and above the receiver is registered as not exported, so only this app's
    // broadcasts reach it; older releases use the plain overload.
    public void registeredBroadcast() {
        IntentFilter selectFilter = new IntentFilter();
        selectFilter.addAction("selectListOpenData");
        // Priority only affects ordered broadcasts.
        selectFilter.setPriority(1);
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(receiver, selectFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, selectFilter);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("selectListOpenData")) {
                // The data extra may be absent; a null value is forwarded unchanged.
                String selectedItemData = intent.getStringExtra("data");
                //回传选中的数据
                Intent intent_back = new Intent("selectWStatusData");
                // Limiting the reply to this package keeps other apps from receiving the
                // selection.
                intent_back.setPackage(getPackageName());
                intent_back.putExtra("data", selectedItemData);
                sendBroadcast(intent_back);
                // Closing right after replying means one selection ends this screen.
                finish();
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
        // Undoes the registration made in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initDate() {
        //获取本地数据
        lstOpenListData = IndexActivity.myDataSource.getOpenListData("W_STATUS", "0", 0);

        // A null or empty local result leaves the list without an adapter until the server reply
        // arrives.
        if (lstOpenListData != null && lstOpenListData.size() > 0) {
            openDataListCommonBaseAdapter = new OpenDataListCommonBaseAdapter(WStatusViewActivity.this, data_listview, lstOpenListData);
            data_listview.setAdapter(openDataListCommonBaseAdapter);
        }
        // Pull gestures stay off, so reloading goes through clickRefreshBtn.
        data_listview.setPullLoadEnable(false);
        data_listview.setPullRefreshEnable(false);

        //获取服务器数据
        getDataList();
    }

    private void getDataList() {
        //获取服务器数据
        if (myAsynDataLoader == null)
            myAsynDataLoader = new AsynDataLoader(handler);
        // The result arrives later on handler, not as a return value.
        myAsynDataLoader.getCommonDrpTypeListMethod("W_STATUS");
    }

    /**
     * 处理消息
     */
    private Handler handler = new Handler() {
        // handler is created with the activity on the main thread, so the loader's results are
        // handled there and may touch views.
        @Override
        public void handleMessage(Message msg) {
            ArrayList<OpenListData> data = null;
            // 2000 carries the list. 2001 and 2004 are failures whose obj holds the toast text.
            // Other codes are ignored.
            switch (msg.what) {
                case 2000:
                    data = (ArrayList<OpenListData>) msg.obj;
                    // Example: 5 local rows and a reply of 3 leave the same list holding those 3.
                    // A null or empty reply leaves it empty, and onLoad still hides the no-data
                    // layout.
                    if (lstOpenListData != null && lstOpenListData.size() > 0)
                        lstOpenListData.clear();
                    else
                        lstOpenListData = new ArrayList<OpenListData>();

                    if (data != null && data.size() > 0) {
                        lstOpenListData.addAll(data);
                    }

                    //设置适配器
                    openDataListCommonBaseAdapter = new OpenDataListCommonBaseAdapter(WStatusViewActivity.this, data_listview, lstOpenListData);
                    // A new adapter is set on every reply, even when one already exists.
                    data_listview.setAdapter(openDataListCommonBaseAdapter);
                    data_listview.setPullLoadEnable(false);
                    data_listview.setPullRefreshEnable(false);

                    onLoad();

                    break;

                case 2001:
                case 2004:
                    onError();
                    // Relies on msg.obj being non-null, since its toString() supplies the message.
                    Toast.makeText(WStatusViewActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * 顶部返回按钮
     */
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * Refresh Btn
     *
     * @param v
     */
    public void clickRefreshBtn(View v) {
        // Reuses the existing loader and handler, so the reply goes through the same success or
        // error path.
        getDataList();
    }

    /**
     * data listview中加载成功后的回调函数
     */
    private void onLoad() {
        // Called only after a successful reply. It stops the list's pull indicators, stamps the
        // refresh time, and hides both the loading and no-data overlays.
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    // Same cleanup as onLoad except that the no-data layout is shown and the refresh time is left
    // alone.
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }
}
