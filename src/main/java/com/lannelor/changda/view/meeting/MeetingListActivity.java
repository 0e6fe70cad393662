/*
 * Lists meetings in pages, starting from the cache returned by
 * IndexActivity.myDataSource.getMeetingDataMy and then asking AsynMeetingLoader for page 0 with
 * "1" as its second argument. Each reply comes back as a message to the handler, which rebuilds
 * the adapter for page 0 and appends for later pages. Refresh paths reset the page through
 * getDataList, while onLoadMore adds one. The user's own meetings can be deleted from a long-press
 * overlay, which sends the request and removes the row right away.
 */
package com.lannelor.changda.view.meeting;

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
import com.lannelor.changda.asyn.AsynMeetingLoader;
import com.lannelor.changda.bean.MeetingDataModel;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.MeetingDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MeetingListActivity extends FinalActivity implements XListView.IXListViewListener {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.data_listview)
    XListView data_listview;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    /**
     * A value of 0 tells the handler to replace the rows; anything above 0 tells it to append.
     */
    private int datalistPager = 0;// 查询结果分页索引
    /**
     * Only consulted to decide whether the add button appears.
     */
    private String m_appurl = "";

    private AsynMeetingLoader myAsynMeetingLoader;
    private ArrayList<MeetingDataModel> lstMeetingDataModel = null;
    private MeetingDataTableAdapter meetingDataTableAdapter = null;
    /**
     * Overlay holding the delete choices, added over yongmeum_layout_all in initDate and toggled
     * between VISIBLE and GONE.
     */
    private View mSelectDeleteView = null;
    /**
     * Data-list index, already one less than the list view position.
     */
    private int m_position = 0;// 选择需要删除的会议索引

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetinglist_data);
        yong_title_back_button.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            m_appurl = intent.getExtras().getString("appurl");
            intent.getExtras().clear();
        }

        // Needs "isadd=true" after index 0. For "p?isadd=true", indexOf returns 2 and the button
        // shows; a URL beginning with it returns 0 and the button stays hidden.
        if (m_appurl != null && m_appurl.indexOf("isadd=true") > 0) {
            yong_title_item_button.setVisibility(View.VISIBLE);
            yong_title_item_button.setText("  新增  ");
        }

        // The first list request is sent before the receiver below is registered.
        initDate();

        IntentFilter filter = new IntentFilter();
        filter.addAction("showSignUploadSuccess");
        filter.addAction("deleteMeetingDataSuccess");
        filter.setPriority(1);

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
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    // 初始化基础信息
    private void initDate() {
        // Drawn immediately if it has rows; otherwise the list has no adapter until the handler
        // builds one.
        lstMeetingDataModel = IndexActivity.myDataSource.getMeetingDataMy();
        if (lstMeetingDataModel != null && lstMeetingDataModel.size() > 0) {
            meetingDataTableAdapter = new MeetingDataTableAdapter(
                    MeetingListActivity.this, data_listview, lstMeetingDataModel);
            data_listview.setAdapter(meetingDataTableAdapter);
        }

        // The handler enables loading more only after a successful first page.
        data_listview.setPullLoadEnable(false);
        data_listview.setXListViewListener(this);

        data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 1 in the list view is index 0 in lstMeetingDataModel, hence the minus
                // one.
                MeetingDataModel meetingDataModel = lstMeetingDataModel.get(arg2 - 1);
                Intent intent = new Intent(MeetingListActivity.this, MeetingDataActivity.class);
                intent.putExtra("dataid", meetingDataModel.getMeet_no());
                MeetingListActivity.this.startActivity(intent);
            }
        });
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                m_position = position - 1;
                MeetingDataModel meetingDataModel = lstMeetingDataModel.get(m_position);
                // Deletion is offered only when the meeting's add number equals commonUserId. True
                // consumes the long press; false leaves it open to an ordinary click.
                if (meetingDataModel.getAddno().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))) {
                    // The overlay view is inflated later in initDate, which completes before a
                    // long press can be delivered.
                    mSelectDeleteView.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    return false;
                }

            }
        });
        mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout deleteOne = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout deleteAll = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        deleteOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MeetingDataModel meetingDataModel = lstMeetingDataModel.get(m_position);

                if (myAsynMeetingLoader == null) {
                    myAsynMeetingLoader = new AsynMeetingLoader(handler);
                }
                // The row is removed locally right after the request is sent, not on its reply;
                // the delete broadcast only shows a message.
                myAsynMeetingLoader.deleteMeetingDataActionMethod(meetingDataModel.getMeet_no());
                lstMeetingDataModel.remove(m_position);
                meetingDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // Only closes the overlay; nothing is deleted.
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

        getDataList();
    }

    private void getDataList() {
        // Page 0 makes the next successful reply replace every row.
        datalistPager = 0;
        // Built once and shared; all replies reach the same handler.
        if (myAsynMeetingLoader == null) {
            myAsynMeetingLoader = new AsynMeetingLoader(handler);
        }
        myAsynMeetingLoader.getMeetingDataListMethod("", "1", datalistPager);
    }

    // 返回
    public void btnTitleBack(View v) {
        finish();
    }

    // 新增
    public void btnTitleItem(View v) {
        Intent intent = new Intent(this, MeetingAddActivity.class);
        intent.putExtra("apptitle", "新增会议");
        startActivity(intent);
    }

    // 刷新
    public void clickRefreshBtn(View v) {
        getDataList();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        getDataList();
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Incremented before sending, and decremented again by the 2001 branch if the request
        // fails.
        datalistPager = datalistPager + 1;
        if (myAsynMeetingLoader == null) {
            myAsynMeetingLoader = new AsynMeetingLoader(handler);
        }
        myAsynMeetingLoader.getMeetingDataListMethod("", "1", datalistPager);
    }

    /**
     * Called after a usable reply: ends both animations, stamps the refresh time and hides the
     * spinner and empty view.
     */
    private void onLoad() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Same cleanup as onLoad, except the empty view is shown and the refresh time is left as it
     * was.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    /*
     * 消息处理器
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 消息处理
                case 2000: // 执行成功
                    ArrayList<MeetingDataModel> newlstMeetingDataModel = (ArrayList<MeetingDataModel>) msg.obj;
                    // An empty or null list, or page 0, selects replace mode. For example, 12 rows
                    // at page 0 plus a reply of 5 leaves 5 rows under a fresh adapter.
                    if (lstMeetingDataModel == null || lstMeetingDataModel.size() <= 0 || datalistPager <= 0) {
                        if (lstMeetingDataModel != null && lstMeetingDataModel.size() > 0) {
                            lstMeetingDataModel.clear();
                        } else {
                            lstMeetingDataModel = new ArrayList<MeetingDataModel>();
                        }
                        if (newlstMeetingDataModel != null && newlstMeetingDataModel.size() > 0) {
                            lstMeetingDataModel.addAll(newlstMeetingDataModel);
                        }
                        meetingDataTableAdapter = new MeetingDataTableAdapter(MeetingListActivity.this,
                                data_listview, lstMeetingDataModel);
                        data_listview.setAdapter(meetingDataTableAdapter);
                        // Enabled on every replace, whether or not the reply had items.
                        data_listview.setPullLoadEnable(true);
                        data_listview.setPullRefreshEnable(true);
                    } else {
                        // Append mode: page 1 with 12 rows and 12 new items makes 24; an empty
                        // reply leaves the list unchanged.
                        if (newlstMeetingDataModel != null && newlstMeetingDataModel.size() > 0) {
                            lstMeetingDataModel.addAll(newlstMeetingDataModel);
                            meetingDataTableAdapter.notifyDataSetChanged();
                        }
                    }
                    onLoad();
                    break;
                case 2001: // 非执行成功
                    // Rolls back the onLoadMore increment, so failing at page 3 returns to 2 and
                    // the next load retries 3; page 0 is left alone.
                    if (datalistPager > 0) {
                        datalistPager = datalistPager - 1;
                    }
                    onError();
                    // Assumes msg.obj is present, since toString is called without a check.
                    Toast.makeText(MeetingListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2004:
                    // At page 0 this code shows the empty view and the text in msg.obj; on later
                    // pages it just closes loading.
                    if (datalistPager > 0) {
                        onLoad();
                    } else {
                        onError();
                        Toast.makeText(MeetingListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("showSignUploadSuccess")) {
                // The list reloads every time, even when the toast below is suppressed.
                getDataList();
                // 判断是否要提示
                long yongNowsysttime = System.currentTimeMillis();
                // The timestamp is a static on Common shared with other screens. With a last toast
                // at 20000, a broadcast at 22000 stays silent because 22000 does not exceed 23000,
                // and one at 23500 shows.
                if (Common.yongshowtime == 0 || (yongNowsysttime > (Common.yongshowtime + 3000))) {// 距上次提示超过3秒才提示
                    Common.yongshowtime = yongNowsysttime;
                } else {
                    return;
                }
                String msg = intent.getStringExtra("data");
                Toast.makeText(MeetingListActivity.this, msg, Toast.LENGTH_LONG).show();
            } else if (intent.getAction().equals("deleteMeetingDataSuccess")) {
                // Only a message is shown, because the row was removed locally when the delete was
                // sent.
                String msg = intent.getStringExtra("data");
                Toast.makeText(MeetingListActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    };

}
