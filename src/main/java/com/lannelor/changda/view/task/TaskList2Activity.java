/*
 * Shows a pull-to-refresh list of task records, lets the user open one, and lets the user delete
 * their own entries. The list first comes from a local cache on IndexActivity.myDataSource, and
 * then a remote load through AsynTaskLoader replaces it. Results come back as messages on handler,
 * which either rebuilds or appends to lstTaskDataModel and updates the loading and no-data panels.
 * datalistPager is shared by the refresh, load-more and error paths, so each request must set it
 * before calling the loader. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, reloads the list when the matching action arrives.
 */
package com.lannelor.changda.view.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynTaskLoader;
import com.lannelor.changda.bean.TaskDataModel;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.TaskDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TaskList2Activity extends FinalActivity implements XListView.IXListViewListener {

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;


    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    /**
     * Page index sent to the loader; getDataList resets it to 0, onLoadMore increments it, and a
     * failed load rolls it back.
     */
    private int  datalistPager  = 0;
    private String m_appurl = "";
    /**
     * Backing list shared by the adapter and the click handlers; a row's position minus one
     * indexes into it.
     */
    private ArrayList<TaskDataModel> lstTaskDataModel = null;
    private TaskDataTableAdapter taskDataTableAdapter = null;

    /**
     * Delete confirmation panel, inflated in initDate and added hidden to the root layout rather
     * than shown as a dialog.
     */
    private View mSelectDeleteView = null;



    /**
     * Created lazily by whichever path needs it first; every instance posts its results to
     * handler.
     */
    private AsynTaskLoader myAsynTaskLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasklist_data);
        yong_title_back_button.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null){
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            m_appurl = intent.getExtras().getString("appurl");

            intent.getExtras().clear();
        }
        // The add button is shown only when the URL contains the marker after its first character;
        // for example "list?isadd=true" gives index 5 and shows it, while a URL that starts with
        // the marker gives 0 and hides it.
        if(m_appurl != null  && m_appurl.indexOf("isadd=true") > 0){
            yong_title_item_button.setVisibility(View.VISIBLE);
            yong_title_item_button.setText("  新增  ");
        }


        // Runs before the receiver is registered, so the list and handler are ready when the first
        // broadcast arrives.
        initDate();

        IntentFilter filter=new IntentFilter();
        filter.addAction("showSignUploadSuccess");
        filter.addAction("deleteTaskDataSuccess");
        filter.setPriority(1);
        // The priority is set before registering because it is read from the filter at
        // registration time.
        Common.registerReceiverNotExported(this, receiver, filter);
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
        // Pairs with the registration in onCreate; skipping it would keep the receiver alive after
        // the activity is gone.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            // Reloads the list on every upload broadcast, but the toast is rate-limited by a
            // timestamp shared through Common.
            if (intent.getAction().equals("showSignUploadSuccess")) {
                getDataList();
                long curtime = System.currentTimeMillis();
                // If the last toast was at 10000 ms, a broadcast at 12000 shows nothing because
                // 12000 is not greater than 13000, while one at 13500 shows the toast and stores
                // 13500.
                if(Common.yongshowtime == 0 || curtime > Common.yongshowtime + 3000){
                    Common.yongshowtime = curtime;
                    String name = intent.getStringExtra("data");
                    Toast.makeText(TaskList2Activity.this, name, Toast.LENGTH_LONG).show();
                }
            }else if (intent.getAction().equals("deleteTaskDataSuccess")) {

                String name = intent.getStringExtra("data");
                Toast.makeText(TaskList2Activity.this, name, Toast.LENGTH_LONG).show();
            }

        }
    };

    /**
     * Shows cached rows at once, wires click, long-click and delete handling, then starts the
     * remote load that replaces the cache.
     */
    private void initDate() {
        lstTaskDataModel = IndexActivity.myDataSource.getTaskDataList();
        if(lstTaskDataModel != null && lstTaskDataModel.size() > 0) {
            // 数据
            taskDataTableAdapter = new TaskDataTableAdapter(this, data_listview, lstTaskDataModel);
            data_listview.setAdapter(taskDataTableAdapter);
        }
        // Load-more stays off until the first remote result arrives in handler, which turns it on.
        data_listview.setPullLoadEnable(false);
        //   设置监听器
        data_listview.setXListViewListener(this);

        data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Clicked positions are offset by one, so position 1 opens element 0.
                TaskDataModel myDataModel = lstTaskDataModel.get(arg2-1);

                Intent myIntent = new Intent(TaskList2Activity.this, TaskDataActivity.class);
                myIntent.putExtra("dataid", myDataModel.getTask_no());
                TaskList2Activity.this.startActivity(myIntent);

            }
        });
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                           long id) {
                // Stores the selected index in m_position so the delete button can find the row
                // after the panel is shown.
                m_position = position -1;
                TaskDataModel myDataModel = lstTaskDataModel.get(m_position);
                // Only rows whose addno equals the stored commonUserId open the delete panel; for
                // other rows it returns false and the event is not consumed.
                if(myDataModel.getAddno().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))){
                    mSelectDeleteView.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;

            }
        });

        // 长按删除
        mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        // 删除
        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskDataModel myDataModel = lstTaskDataModel.get(m_position);
                // 删除
                if(myAsynTaskLoader == null){
                    myAsynTaskLoader = new AsynTaskLoader(handler);
                }
                myAsynTaskLoader.deleteTaskDataActionMethod(myDataModel.getTask_no());

                // The row is removed locally right after the request is sent, without waiting for
                // the loader's result.
                lstTaskDataModel.remove(m_position);
                taskDataTableAdapter.notifyDataSetChanged();

                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // Starts hidden; a qualifying long-press makes it visible, and either panel button hides
        // it again.
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

        getDataList();
    }

    /**
     * Written by the long-click listener and read by the delete button; both use position minus
     * one.
     */
    private int m_position = 0;
    /**
     * Every full reload requests page 0, so a following 2000 message takes the rebuild path
     * instead of appending.
     */
    private void getDataList(){
        datalistPager  = 0;
        if(myAsynTaskLoader == null){
            myAsynTaskLoader = new AsynTaskLoader(handler);
        }
        myAsynTaskLoader.getTaskDataListMethod("","", datalistPager);
    }

    /**
     * Handles loader results on the main thread: code 2000 carries an ArrayList of rows in obj,
     * while 2001 and 2004 carry text shown in a toast.
     */
    private Handler handler  = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    // 加载任务列表
                    @SuppressWarnings("unchecked")
                    ArrayList<TaskDataModel> datalist1 = (ArrayList<TaskDataModel>)msg.obj;
                    // Appends only when rows already exist and a later page was requested; any
                    // other case, including page 0 or an empty list, clears the list and builds a
                    // new adapter.
                    if(lstTaskDataModel != null && lstTaskDataModel.size() > 0 && datalistPager > 0){
                        // 追加效果
                        if(datalist1 != null && datalist1.size() > 0){
                            lstTaskDataModel.addAll(datalist1);
                            taskDataTableAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // 第一次加载
                        if(lstTaskDataModel != null && lstTaskDataModel.size() > 0){
                            lstTaskDataModel.clear();
                        }else{
                            // A new list is created when the cache was null or empty, so later
                            // appends always have a list to add to.
                            lstTaskDataModel = new ArrayList<TaskDataModel>();
                        }

                        if(datalist1 != null && datalist1.size() > 0) {
                            lstTaskDataModel.addAll(datalist1);
                        }
                        // 数据
                        taskDataTableAdapter = new TaskDataTableAdapter(TaskList2Activity.this, data_listview, lstTaskDataModel);
                        data_listview.setAdapter(taskDataTableAdapter);
                        // 允许滚动加载
                        data_listview.setPullLoadEnable(true);
                        data_listview.setPullRefreshEnable(true);
                    }
                    onLoad();

                    break;
                case 2001:
                    // Undoes the increment from onLoadMore, so that after page 2 fails the counter
                    // is back at 1 and the next load-more asks for page 2 again.
                    if(datalistPager > 0){
                        datalistPager--;
                    }
                    onError();
                    String errmsg = msg.obj.toString();
                    Toast.makeText(TaskList2Activity.this, errmsg, Toast.LENGTH_LONG).show();

                    break;
                case 2004:
                    // For a later page this only stops the indicators and keeps the rows; on page
                    // 0 it shows the no-data panel and the message.
                    if(datalistPager > 0){
                        onLoad();
                    }else{
                        onError();
                        Toast.makeText(TaskList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };


    public void btnTitleBack(View v) {
        finish();
    }
    /**
     * The click attribute in the field annotation names this method, so renaming it means changing
     * that string too.
     */
    public void btnTitleItem(View v) {

        Intent myIntent = new Intent(TaskList2Activity.this, TaskAddActivity.class);
        myIntent.putExtra("apptitle", "新增任务");
        TaskList2Activity.this.startActivity(myIntent);

    }
    public void clickRefreshBtn(View v) {
        getDataList();
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        getDataList();

    }

    /**
     * 加载数据
     */
    @Override
    public void onLoadMore() {
        // Increments before the request so handler can tell an append (pager greater than 0) from
        // a full load.
        datalistPager++;
        if(myAsynTaskLoader == null){
            myAsynTaskLoader = new AsynTaskLoader(handler);
        }
        myAsynTaskLoader.getTaskDataListMethod("","", datalistPager);
    }


    /**
     * 停止加载控件
     */
    private void onLoad() {
        // Success path: stops both list animations and hides the loading and no-data panels.
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }
    /**
     * Unlike onLoad, this shows the no-data panel, whose refresh button calls getDataList again.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }


}
