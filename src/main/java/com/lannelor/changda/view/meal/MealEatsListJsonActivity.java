/*
 * Shows one canteen's list of meal records for a date, loads it through AsynEMealLoader, and
 * deletes rows one at a time through a popup. onCreate reads the date, canteen, data type and
 * title from the launching intent. It then builds the hidden delete popup and starts the first
 * load in initDate, and registers the broadcast receiver. The loader answers only through the
 * handler, whose message code decides whether the list is rebuilt, the no-data panel shown or a
 * toast raised. Broadcasts either reload the list or, for a long-press, store the row index that
 * the popup's delete button later acts on.
 */
package com.lannelor.changda.view.meal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEMealLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.EatsDataListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("HandlerLeak")
public class MealEatsListJsonActivity extends FinalActivity implements XListView.IXListViewListener {
    /**
     * 标题头控件
     */
    @ViewInject(id=R.id.yong_title_back_button,click="btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id=R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id=R.id.yong_title_item_button,click="btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id=R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id=R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id=R.id.refresh_btn,click="clickRefreshBtn")
    Button refresh_btn;
    @ViewInject(id=R.id.data_listview)
    XListView data_listview;
    /**
     * 弹层控件
     */
    @ViewInject(id=R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    /**
     * 定义变量 获取数据列表分页
     */
    private int datalistPager=0;
    /**
     * 定义数据列表对象
     */
    private ArrayList<OpenListData> lstOpenListData=null;
    /**
     * Recreated on every full reload in case 3048 around lstOpenListData itself, so removing a row
     * from that list only needs notifyDataSetChanged.
     */
    private EatsDataListJsonBaseAdapter openDataListJsonBaseAdapter=null;
    /**
     * 规定执行此操作时间
     */
    private String mdatetime="";
    /**
     * 食堂名称标识
     */
    private String m_canteen="";
    /**
     * 定义数据列表操作类别
     */
    private String m_datatype="";
    /**
     *
     *定义接收页面标题
     */
    private String m_pagetitle="";
    /**
     * 刪除选择弹出层变量对象
     */
    private View mSelectDeleteView=null;
    /**
     * Row index from the last accepted long-press broadcast; it is checked again before deleting
     * because a reload may have shrunk the list since.
     */
    private int m_position=0;
    /**
     * 定义操作管理对象
     */
    private AsynEMealLoader myAsynEMealLoader;
    /**
     * Built with the looper of the thread constructing the activity, so loader replies run on the
     * UI thread and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 2000 and 2001 only show the loader's text as a long toast, so msg.obj must
                // be non-null for them.
                case 2000:
                    Toast.makeText(MealEatsListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2001:
                    Toast.makeText(MealEatsListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 3048:
                    //返回数据列表
                    @SuppressWarnings("unchecked")
                    ArrayList<OpenListData> mObject=(ArrayList<OpenListData>)msg.obj;
                    // Appends only when rows already exist and a later page was asked for;
                    // otherwise the list is emptied or created and a new adapter is bound.
                    // Example: with 5 rows shown and datalistPager 0, a 3-row reply leaves exactly
                    // those 3 rows.
                    if(null!=lstOpenListData&&lstOpenListData.size()>0&&datalistPager>0) //更新操作
                    {
                        if(null!=mObject&&mObject.size()>0)
                        {
                            lstOpenListData.addAll(mObject);
                        }
                    }
                    else
                    {
                        //初始化 列表对象变量
                        if(null!=lstOpenListData&&lstOpenListData.size()>0)
                        {
                            lstOpenListData.clear();
                        }
                        else
                        {
                            lstOpenListData=new ArrayList<OpenListData>();
                        }
                        if(null!=mObject&&mObject.size()>0)
                        {
                            lstOpenListData.addAll(mObject);
                        }
                        //绑定数据加载到列表页面
                        openDataListJsonBaseAdapter=new EatsDataListJsonBaseAdapter(MealEatsListJsonActivity.this, data_listview,
                                lstOpenListData,m_pagetitle,m_datatype);
                        // Pull-to-refresh and load-more are switched off after each rebind, so
                        // later reloads come from broadcasts or the refresh button.
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(false);
                        data_listview.setPullRefreshEnable(false);
                    }
                    // Runs for both append and rebuild, hiding the loading and no-data panels.
                    onLoad();
                    break;
                case 4048:
                    onError();
                    Toast.makeText(MealEatsListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    //无数据
                    if(datalistPager>0)
                    {
                        onLoad();
                    }
                    else
                    {
                        // An empty first page makes the index screen, reached through its static
                        // instance, refresh its calendar data, and then shows the no-data panel
                        // with the loader's message.
                        Intent mintent = new Intent("chageUpdateCalendarData");
                        IndexActivity.myIndexActivity.sendBroadcast(mintent);
                        onError();
                        Toast.makeText(MealEatsListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
    /**
     * Add and update broadcasts both trigger a full reload; a long-press broadcast opens the
     * delete popup without deleting anything yet.
     */
    private BroadcastReceiver receiver =new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("addCreateOpenListData"))
            {
                onRefresh();
            }
            else if (intent.getAction().equals("updatePagePageData"))
            {
                onRefresh();
            }
            else if (intent.getAction().equals("deleteOnLongClickListener"))
            {
                // 获取选中项位置
                String itemData = intent.getStringExtra("data");
                // The row index arrives as a string extra; a missing or non-numeric value throws
                // NumberFormatException and the broadcast is dropped.
                int position;
                try
                {
                    position = Integer.valueOf(itemData);
                }
                catch (NumberFormatException e)
                {
                    return;
                }
                // Rejects out-of-range indexes, e.g. 4 when 4 rows exist, and any long-press that
                // arrives before the first list reply.
                if(!isValidPosition(position))
                {
                    return;
                }
                m_position = position;
                // The popup only asks; the delete itself waits for its first item to be tapped.
                mSelectDeleteView.setVisibility(View.VISIBLE);
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_listjson);
        //设置标题内容以及按钮
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("新增");
        Intent intent=getIntent();
        if(intent!=null&&intent.getExtras()!=null)
        {
            // Each key must match the launching screen's extras; a missing key leaves its field
            // null.
            m_datatype=intent.getExtras().getString("typetype");
            m_canteen=intent.getExtras().getString("canteen");
            mdatetime=intent.getExtras().getString("datetime");
            m_pagetitle=intent.getExtras().getString("apptitle");
            yong_title_text_tv.setText(m_pagetitle);
            //清除数据
            intent.getExtras().clear();
        }
        else
        {
            yong_title_text_tv.setText("查询结果");
        }
        // initDate must run first so mSelectDeleteView exists before any long-press broadcast can
        // reach the receiver.
        initDate();
        //引用广播接收器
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
        // Removes the receiver registered in onCreate so it stops calling into this finished
        // activity.
        super.onDestroy();
        //注销 广播接收器对象
        unregisterReceiver(receiver);
    }
    public void registeredBroadcast(){
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("addCreateOpenListData");
        mIntentFilter.addAction("updatePagePageData");
        mIntentFilter.addAction("searchOpenListData");
        mIntentFilter.addAction("deleteOnLongClickListener");
        mIntentFilter.setPriority(1);
        // 注册
        Common.registerReceiverNotExported(this, receiver, mIntentFilter);
    }
    /**
     * 初始化处理操作
     */
    private void initDate() {
        LayoutInflater mInflater = LayoutInflater.from(MealEatsListJsonActivity.this);
        // Inflated once without a parent and added to the overlay layout, so the same popup is
        // shown and hidden for every delete.
        mSelectDeleteView = mInflater.inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        //执行删除当前数据ITEM
        item_0.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isValidPosition(m_position))
                {
                    mSelectDeleteView.setVisibility(View.GONE);
                    return;
                }
                // The row's dataurl is read before removal; its third comma-separated field is
                // sent as the delete key, e.g. "a,b,c" yields "c".
                String dataurl=lstOpenListData.get(m_position).getDataurl();
                //清除列表数据对象
                lstOpenListData.remove(m_position);
                // The row disappears locally before the loader is called, so the screen does not
                // wait for the server's reply.
                openDataListJsonBaseAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
                // The loader is created lazily and shared with getDataList, always bound to the
                // same handler.
                if(myAsynEMealLoader==null)
                {
                    myAsynEMealLoader = new AsynEMealLoader(handler);
                }
                myAsynEMealLoader.deleteMealEatsDataActionMethod(mdatetime,m_canteen,m_datatype,dataurl.trim().split(",")[2]);
            }
        });
        //关闭当前弹层操作
        item_1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);
        // Stays null until the first 3048 reply, so isValidPosition rejects all deletes until
        // then.
        lstOpenListData = null;
        data_listview.setPullLoadEnable(false);
        // XListView pull gestures call back into onRefresh and onLoadMore.
        data_listview.setXListViewListener(this);
        //加载列表数据
        getDataList();
    }
    private boolean isValidPosition(int position)
    {
        // Valid range is 0 to size minus 1; e.g. size 3 accepts 0, 1 and 2 only.
        return lstOpenListData!=null&&position>=0&&position<lstOpenListData.size();
    }
    /***
     * 定义获取数据列表方法
     */
    private void getDataList()
    {
        // Resetting the page to 0 makes the next 3048 reply rebuild the list instead of appending.
        datalistPager=0;
        if(myAsynEMealLoader==null)
        {
            myAsynEMealLoader = new AsynEMealLoader(handler);
        }
        // Results arrive later as handler messages, not as a return value.
        myAsynEMealLoader.getMealEatsListListMethod(mdatetime,m_canteen,m_datatype);
    }

    /**
     * 以下定义控件加载方法
     */
    public void btnTitleBack(View v) {
        finish();
    }
    public void btnTitleItem(View v) {
        // Type "01" opens the first add form; any other type, including null, opens the second.
        if(m_datatype!=null&&m_datatype.equals("01"))
        {
            Intent intent=new Intent(this,MealAddEats1DataActivity.class);
            intent.putExtra("apptitle", m_pagetitle);
            // Dashes are stripped so a "yyyy-MM-dd" date is sent as "yyyyMMdd".
            intent.putExtra("datetime", mdatetime.trim().replace("-",""));
            intent.putExtra("canteen", m_canteen);
            intent.putExtra("dataype", m_datatype);
            intent.putExtra("site","");
            intent.putExtra("grade","B");
            intent.putExtra("qty","");
            intent.putExtra("timetype","");
            startActivity(intent);
        }
        else
        {
            Intent intent=new Intent(this,MealAddEats2DataActivity.class);
            intent.putExtra("apptitle", m_pagetitle);
            intent.putExtra("datetime", mdatetime.trim().replace("-",""));
            intent.putExtra("canteen", m_canteen);
            intent.putExtra("dataype", m_datatype);
            intent.putExtra("site","");
            intent.putExtra("grade","B");
            intent.putExtra("qty","");
            intent.putExtra("timetype","");
            startActivity(intent);
        }
    }
    public void clickRefreshBtn(View v) {
        getDataList();
    }
    @Override
    public void onRefresh() {
        getDataList();
    }
    @Override
    public void onLoadMore() {
        // Load-more goes through the same full reload from page 0 as refresh.
        getDataList();
    }
    private void onLoad() {
        // Ends any running pull animation and hides both status panels after data arrives.
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        // Unlike onLoad, leaves the no-data panel visible after a failed or empty first load.
        nodata_layout.setVisibility(View.VISIBLE);
    }
}
