/*
 * Shows an ewf home screen with two summary rows whose labels carry order counts, plus links to
 * the two filtered order lists, a full index and a new-order screen. onCreate fills the title bar,
 * starts a load through AsynEwfLoader and registers a receiver. The loader reports back on the
 * handler, which rewrites the two count labels. A broadcast with action
 * "updateOrderHomeActionData" repeats the load, and the receiver registered in onCreate is
 * released in onDestroy.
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

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEwfLoader;
import com.lannelor.changda.bean.EwfHome;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * ewf主页面
 */
public class OrderHomeActivity extends FinalActivity {

    // 主标头
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    /**
     * The click value names the public method FinalActivity binds as this view's click handler, so
     * renaming btnTitleBack means changing this string too.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(click = "btnUpOrder_0", id = R.id.layout_order_0)
    RelativeLayout layout_order_0;
    @ViewInject(click = "btnUpOrder_1", id = R.id.layout_order_1)
    RelativeLayout layout_order_1;

    @ViewInject(id = R.id.text_order_0)
    TextView text_order_0;
    @ViewInject(id = R.id.text_order_1)
    TextView text_order_1;

    @ViewInject(click = "btnUpOrder_More", id = R.id.layout_order_more)
    RelativeLayout layout_order_more;

    @ViewInject(id = R.id.text_order_more)
    TextView text_order_more;

    private AsynEwfLoader myAsynEwfLoader;

    /**
     * Created with no Looper argument while the activity is built on the main thread, so results
     * posted by the loader are handled on the main thread and may touch views here.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 2000 carries a list of EwfHome; element 0 fills the pending-send row and
                // element 1 the pending-review row, so the list order decides which count lands
                // where. Any other code is ignored and the labels keep their text.
                case 2000:
                    ArrayList<EwfHome> list = (ArrayList<EwfHome>) msg.obj;
                    text_order_0.setText("待送单据 (" + list.get(0).getCount() + ")");
                    text_order_1.setText("待审单据 (" + list.get(1).getCount() + ")");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewInject fields are bound by FinalActivity from this layout, so this call must
        // come before any of them is read below.
        setContentView(R.layout.activity_ewf_home);

        yong_title_text_tv.setText(R.string.tab_enterprise_ietm_ewf);
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("新增");
        //获取数据
        initMenuDate();

        //注册广播
        registeredBroadcast();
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
        // Pairs with the registration made in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    /**
     * 更新广播接收
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Only this action reloads the counts; it is the single action added to the filter in
            // registeredBroadcast.
            if (intent.getAction().equals("updateOrderHomeActionData")) {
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
        filter.addAction("updateOrderHomeActionData");
        // Priority 1 places this receiver ahead of default-priority receivers when the broadcast
        // is sent as an ordered broadcast.
        filter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, filter);
    }


    /**
     * 获取数据
     */
    public void initMenuDate() {
        // The loader is created once and reused, so every reload, whether from onCreate or the
        // broadcast, goes through one loader bound to this handler.
        if (myAsynEwfLoader == null) {
            myAsynEwfLoader = new AsynEwfLoader(handler);
        }
        myAsynEwfLoader.getEwfIndexListMethod();
    }

    public void btnTitleBack(View v) {
        finish();
    }

    public void btnTitleItem(View view) {
        Intent intent_newOrder = new Intent(this, OrderTypeActivity.class);
        startActivity(intent_newOrder);
    }


    /**
     * Passes type "0" and a title; OrderListActivity sends the type to the loader to choose which
     * orders it fetches and shows the title in its bar.
     */
    public void btnUpOrder_0(View v) {
        Intent intent_enterprise_more = new Intent(this, OrderListActivity.class);
        intent_enterprise_more.putExtra("type", "0");
        intent_enterprise_more.putExtra("title", "待送单据");
        startActivity(intent_enterprise_more);
    }

    public void btnUpOrder_1(View v) {
        Intent intent_enterprise_more = new Intent(this, OrderListActivity.class);
        intent_enterprise_more.putExtra("type", "1");
        intent_enterprise_more.putExtra("title", "待审核单据");
        startActivity(intent_enterprise_more);
    }

    public void btnUpOrder_More(View v) {
        Intent intent_enterprise_more = new Intent(this, OrderIndexActivity.class);
        startActivity(intent_enterprise_more);
    }

}
