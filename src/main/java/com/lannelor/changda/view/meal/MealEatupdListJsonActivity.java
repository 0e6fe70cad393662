/*
 * Shows one canteen's list of update records for a date, loads it through AsynEMealLoader, and
 * lets rows be deleted one at a time through a popup. onCreate reads the date, canteen and title
 * from the launching intent, builds the hidden popup and starts the first load in initDate, then
 * registers the receiver. The loader answers only through the handler, whose message code decides
 * whether the list is rebuilt, the no-data panel shown or a toast raised. Broadcasts either reload
 * the list or, for a long-press, store the row index that the popup's delete button later removes.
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
import com.lannelor.changda.view.adapter.EatupdDataListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("HandlerLeak")
public class MealEatupdListJsonActivity extends FinalActivity implements XListView.IXListViewListener {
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
     * Rebuilt on every full reload around lstOpenListData itself, so a local removal only needs
     * notifyDataSetChanged.
     */
    private EatupdDataListJsonBaseAdapter openDataListJsonBaseAdapter=null;
    /**
     * 规定执行此操作时间
     */
    private String mdatetime="";
    /**
     * 食堂名称标识
     */
    private String m_canteen="";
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
     * Row index from the last accepted long-press broadcast; checked again at delete time because
     * a reload may have shortened the list.
     */
    private int m_position=0;
    /**
     * 定义操作管理对象
     */
    private AsynEMealLoader myAsynEMealLoader;
    /**
     * Built with the looper of the thread constructing the activity, so loader replies run on the
     * UI thread and can update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 2000 and 2001 only display the loader's text as a long toast; msg.obj must
                // be non-null.
                case 2000:
                    Toast.makeText(MealEatupdListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2001:
                    Toast.makeText(MealEatupdListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 3048:
                    //返回数据列表
                    @SuppressWarnings("unchecked")
                    ArrayList<OpenListData> mObject=(ArrayList<OpenListData>)msg.obj;
                    // Appends only when rows exist and a later page was requested; otherwise the
                    // list is cleared or created and a new adapter bound. Example: 6 rows shown,
                    // datalistPager 0, a 2-row reply leaves just those 2 rows.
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
                        openDataListJsonBaseAdapter=new EatupdDataListJsonBaseAdapter(MealEatupdListJsonActivity.this, data_listview,
                                lstOpenListData,m_pagetitle);
                        // Both pull gestures are disabled after each rebind, leaving broadcasts
                        // and the refresh button as the reload paths.
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(false);
                        data_listview.setPullRefreshEnable(false);
                    }
                    onLoad();
                    break;
                case 4048:
                    // Errors stop any pull animation and show the no-data panel before the toast.
                    onError();
                    Toast.makeText(MealEatupdListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    //无数据
                    if(datalistPager>0)
                    {
                        onLoad();
                    }
                    else
                    {
                        // An empty first page asks the index screen, through its static instance,
                        // to refresh its calendar data, then shows the no-data panel and message.
                        Intent mintent = new Intent("chageUpdateCalendarData");
                        IndexActivity.myIndexActivity.sendBroadcast(mintent);
                        onError();
                        Toast.makeText(MealEatupdListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
    /**
     * Add and update broadcasts reload the whole list; a long-press broadcast only opens the
     * delete popup.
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
                int position;
                try
                {
                    // The row index comes as a string extra; null or non-numeric text throws
                    // NumberFormatException and the broadcast is ignored.
                    position = Integer.valueOf(itemData);
                }
                catch (NumberFormatException e)
                {
                    return;
                }
                // Drops indexes outside the current list, e.g. 2 with only 2 rows, and any
                // long-press before the first list reply.
                if(!isValidPosition(position))
                {
                    return;
                }
                m_position = position;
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
        // initDate runs before registration so the popup exists when the first long-press
        // broadcast arrives.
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
        // Pairs with the registration in onCreate so the receiver no longer calls into this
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
        LayoutInflater mInflater = LayoutInflater.from(MealEatupdListJsonActivity.this);
        // Inflated once without a parent and attached to the overlay layout, then toggled between
        // visible and gone for each delete.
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
                // dataurl is read before the row is removed; its second comma-separated field is
                // the delete key, e.g. "a,b,c" yields "b".
                String dataurl=lstOpenListData.get(m_position).getDataurl();
                //清除列表数据对象
                lstOpenListData.remove(m_position);
                // The local list changes before the server call, so the row vanishes without
                // waiting for the loader.
                openDataListJsonBaseAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
                // Created lazily and shared with getDataList, always reporting to the same
                // handler.
                if(myAsynEMealLoader==null)
                {
                    myAsynEMealLoader = new AsynEMealLoader(handler);
                }
                myAsynEMealLoader.deleteMealEatupdDataActionMethod(mdatetime,m_canteen,dataurl.trim().split(",")[1]);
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
        // Null until the first 3048 reply, so isValidPosition refuses every delete before data has
        // loaded.
        lstOpenListData = null;
        data_listview.setPullLoadEnable(false);
        // XListView pull gestures call back into onRefresh and onLoadMore.
        data_listview.setXListViewListener(this);
        //加载列表数据
        getDataList();
    }
    private boolean isValidPosition(int position)
    {
        // Accepts 0 to size minus 1; e.g. size 2 accepts only 0 and 1.
        return lstOpenListData!=null&&position>=0&&position<lstOpenListData.size();
    }
    /***
     * 定义获取数据列表方法
     */
    private void getDataList()
    {
        // Page 0 makes the next 3048 reply rebuild the list rather than append.
        datalistPager=0;
        if(myAsynEMealLoader==null)
        {
            myAsynEMealLoader = new AsynEMealLoader(handler);
        }
        // Unlike the meal list, the request carries only date and canteen, with no data type.
        myAsynEMealLoader.getMealEatupdListListMethod(mdatetime,m_canteen);
    }

    /**
     * 以下定义控件加载方法
     */
    public void btnTitleBack(View v) {
        finish();
    }
    public void btnTitleItem(View v) {
        // The add form always gets bstate "YESREP" and an empty time type.
        Intent intent=new Intent(this,MealAddEatupdDataActivity.class);
        intent.putExtra("apptitle", m_pagetitle);
        // Dashes are removed, turning "yyyy-MM-dd" into "yyyyMMdd".
        intent.putExtra("datetime", mdatetime.trim().replace("-",""));
        intent.putExtra("canteen", m_canteen);
        intent.putExtra("bstate","YESREP");
        intent.putExtra("timetype","");
        startActivity(intent);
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
        // Load-more reuses the full reload from page 0, the same as refresh.
        getDataList();
    }
    private void onLoad() {
        // Stops pull animations and hides both status panels once data has arrived.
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
        // Leaves the no-data panel showing after a failure or an empty first page.
        nodata_layout.setVisibility(View.VISIBLE);
    }
}
