/*
 * Shows a pageable list of meetings. A cached list from IndexActivity.myDataSource is drawn first,
 * then AsynMeetingLoader fetches page 0 and posts the result back to the handler, which replaces
 * or extends lstMeetingDataModel and the adapter. Pull-to-refresh, the refresh button and the
 * upload broadcast all go through getDataList, which resets the page to 0, while onLoadMore moves
 * one page forward. A long press on a meeting whose add number matches the stored commonUserId
 * opens an overlay. From there the delete is sent through the same loader and the row is dropped
 * locally at once.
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

public class MeetingList2Activity extends FinalActivity implements XListView.IXListViewListener {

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
     * Sent with each list request; 0 makes the handler replace the rows, and a value above 0 makes
     * it append to them.
     */
    private int datalistPager = 0;// 查询结果分页索引
    /**
     * Read from the launching intent and used only to decide whether the add button shows.
     */
    private String m_appurl = "";

    private AsynMeetingLoader myAsynMeetingLoader;
    private ArrayList<MeetingDataModel> lstMeetingDataModel = null;
    private MeetingDataTableAdapter meetingDataTableAdapter = null;
    /**
     * Delete-choice overlay, inflated in initDate and stacked onto yongmeum_layout_all; it is
     * hidden with GONE, never removed.
     */
    private View mSelectDeleteView = null;
    /**
     * Already shifted down by one from the list view position, so it indexes lstMeetingDataModel
     * directly.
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

        // indexOf must be above 0, so "isadd=true" must appear after the first character:
        // "a?isadd=true" gives 2 and shows the button, while a URL starting with that text gives 0
        // and keeps it hidden.
        if (m_appurl != null && m_appurl.indexOf("isadd=true") > 0) {
            yong_title_item_button.setVisibility(View.VISIBLE);
            yong_title_item_button.setText("  新增  ");
        }

        // The first list request is issued here, before the receiver is registered.
        initDate();

        IntentFilter filter = new IntentFilter();
        filter.addAction("showSignUploadSuccess");
        filter.addAction("deleteMeetingDataSuccess");
        // Priority only changes the order among receivers of an ordered broadcast.
        filter.setPriority(1);

        // The matching unregisterReceiver is in onDestroy, not onPause, so broadcasts still reach
        // a paused screen.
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
        // A non-empty cached list is shown at once; if it is null or empty, no adapter is set
        // until the first reply arrives.
        lstMeetingDataModel = IndexActivity.myDataSource.getMeetingDataList();
        if (lstMeetingDataModel != null && lstMeetingDataModel.size() > 0) {
            meetingDataTableAdapter = new MeetingDataTableAdapter(
                    MeetingList2Activity.this, data_listview, lstMeetingDataModel);
            data_listview.setAdapter(meetingDataTableAdapter);
        }

        // Stays off until the handler receives a successful first page and turns it on.
        data_listview.setPullLoadEnable(false);
        data_listview.setXListViewListener(this);

        data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // List view positions run one ahead of the data list, so position 1 maps to index
                // 0.
                MeetingDataModel meetingDataModel = lstMeetingDataModel.get(arg2 - 1);
                Intent intent = new Intent(MeetingList2Activity.this, MeetingDataActivity.class);
                intent.putExtra("dataid", meetingDataModel.getMeet_no());
                MeetingList2Activity.this.startActivity(intent);
            }
        });
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                m_position = position - 1;
                MeetingDataModel meetingDataModel = lstMeetingDataModel.get(m_position);
                // Only the user's own meetings open the overlay. Returning true consumes the long
                // press, while false leaves it unconsumed, so an ordinary item click may still
                // follow.
                if (meetingDataModel.getAddno().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))) {
                    // mSelectDeleteView is assigned further down in initDate, which finishes
                    // before any long press can arrive.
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
                // The request goes out and the row is removed locally without waiting for a reply;
                // the deleteMeetingDataSuccess broadcast later only shows its text.
                myAsynMeetingLoader.deleteMeetingDataActionMethod(meetingDataModel.getMeet_no());
                lstMeetingDataModel.remove(m_position);
                meetingDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // This second choice just hides the overlay; no row is touched.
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
        // Resetting to 0 makes the reply replace the current rows instead of adding to them.
        datalistPager = 0;
        // Created lazily and reused; every request posts its result to the same handler.
        if (myAsynMeetingLoader == null) {
            myAsynMeetingLoader = new AsynMeetingLoader(handler);
        }
        myAsynMeetingLoader.getMeetingDataListMethod("", "0", datalistPager);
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
        // Advanced before the request is sent; the 2001 branch steps it back on failure.
        datalistPager = datalistPager + 1;
        if (myAsynMeetingLoader == null) {
            myAsynMeetingLoader = new AsynMeetingLoader(handler);
        }
        myAsynMeetingLoader.getMeetingDataListMethod("", "0", datalistPager);
    }

    /**
     * Closes both the refresh and load-more animations and hides the spinner and the empty-state
     * layout after a good reply.
     */
    private void onLoad() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Like onLoad, but it shows the empty-state layout and leaves the refresh time alone.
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
                    // Replace mode applies when there are no rows or the page is 0. For example,
                    // with 10 rows on screen at page 0, a reply of 8 leaves exactly 8 rows under a
                    // new adapter.
                    if (lstMeetingDataModel == null || lstMeetingDataModel.size() <= 0 || datalistPager <= 0) {
                        if (lstMeetingDataModel != null && lstMeetingDataModel.size() > 0) {
                            lstMeetingDataModel.clear();
                        } else {
                            lstMeetingDataModel = new ArrayList<MeetingDataModel>();
                        }
                        if (newlstMeetingDataModel != null && newlstMeetingDataModel.size() > 0) {
                            lstMeetingDataModel.addAll(newlstMeetingDataModel);
                        }
                        meetingDataTableAdapter = new MeetingDataTableAdapter(MeetingList2Activity.this,
                                data_listview, lstMeetingDataModel);
                        data_listview.setAdapter(meetingDataTableAdapter);
                        // Turned on after every replace, even when the reply held no items.
                        data_listview.setPullLoadEnable(true);
                        data_listview.setPullRefreshEnable(true);
                    } else {
                        // Append mode: at page 1 with 10 rows shown, 10 new items give 20; an
                        // empty reply changes nothing.
                        if (newlstMeetingDataModel != null && newlstMeetingDataModel.size() > 0) {
                            lstMeetingDataModel.addAll(newlstMeetingDataModel);
                            meetingDataTableAdapter.notifyDataSetChanged();
                        }
                    }
                    onLoad();
                    break;
                case 2001: // 非执行成功
                    // Undoes the onLoadMore step, so a failed page 2 drops back to 1 and the next
                    // load asks for 2 again; page 0 stays at 0.
                    if (datalistPager > 0) {
                        datalistPager = datalistPager - 1;
                    }
                    onError();
                    // msg.obj must be non-null here, since toString is called on it directly.
                    Toast.makeText(MeetingList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2004:
                    // On a later page this code ends loading as if the page were finished; on page
                    // 0 it shows the empty-state layout and the text in msg.obj.
                    if (datalistPager > 0) {
                        onLoad();
                    } else {
                        onError();
                        Toast.makeText(MeetingList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("showSignUploadSuccess")) {
                // The reload happens on every such broadcast, even when the toast below is
                // skipped.
                getDataList();
                // 判断是否要提示
                long yongNowsysttime = System.currentTimeMillis();
                // Common.yongshowtime is a shared static, so the 3000 ms window spans every screen
                // that updates it. With the last toast at 10000, a broadcast at 12000 is silent
                // because 12000 is not above 13000, while one at 13500 shows.
                if (Common.yongshowtime == 0 || (yongNowsysttime > (Common.yongshowtime + 3000))) {// 距上次提示超过3秒才提示
                    Common.yongshowtime = yongNowsysttime;
                } else {
                    return;
                }
                String msg = intent.getStringExtra("data");
                Toast.makeText(MeetingList2Activity.this, msg, Toast.LENGTH_LONG).show();
            } else if (intent.getAction().equals("deleteMeetingDataSuccess")) {
                // No reload here, since the row was already dropped when the delete was sent.
                String msg = intent.getStringExtra("data");
                Toast.makeText(MeetingList2Activity.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    };

}
