/*
 * Shows a pullable list of votes so the user can pick some to forward into a chat. initDate first
 * fills the list from locally stored vote data and then asks AsynVoteLoader for page 0. The loader
 * reports back through handler, whose message codes decide whether a page is appended, the list is
 * rebuilt, or the no-data view is shown. datalistPager is the shared page counter: refreshes reset
 * it to 0, load-more raises it, and a failed page lowers it again.
 */
package com.lannelor.changda.view.forward;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.lannelor.changda.asyn.AsynVoteLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.VoteDataListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 转发到聊天-投票列表
 */
public class ForwardVoteListActivity extends FinalActivity implements
        XListView.IXListViewListener {


    /**
     * Static, so the selection is held outside any single instance; onCreate clears both strings,
     * so picks from an earlier opening never carry over.
     */
    public static String selectDataIdList = "";
    public static String selectDataNameList = "";

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;


    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;


    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;


    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    private AsynVoteLoader myAsynVoteLoader;

    private int datalistPager = 0;

    private ArrayList<OpenListData> lstOpenListData = null;

    private VoteDataListJsonBaseAdapter voteDataListJsonBaseAdapter = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_listjson);

        selectDataIdList = "";
        selectDataNameList = "";
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_text_tv.setText("选择投票");
        yong_title_item_button.setText("确定");
        yong_title_item_button.setVisibility(View.VISIBLE);

        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    protected void onPause() {
        super.onPause();
        // Requests a garbage collection each time the screen leaves the foreground.
        System.gc();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 初始化界面内容
     */
    private void initDate() {
        // Cached rows are shown at once so the screen is not blank while the request runs; the
        // adapter is only made when the cache has at least one row.
        lstOpenListData = IndexActivity.myDataSource.getOpenListData(
                "votelist", "1", 0);
        if (lstOpenListData != null && lstOpenListData.size() > 0) {
            voteDataListJsonBaseAdapter = new VoteDataListJsonBaseAdapter(
                    ForwardVoteListActivity.this, data_listview, lstOpenListData, "1");

            data_listview.setAdapter(voteDataListJsonBaseAdapter);
        }

        // Load-more stays off until a fresh page arrives; the 3048 branch turns it on.
        data_listview.setPullLoadEnable(false);
        data_listview.setXListViewListener(this);

        getDataList();
    }


    /*
	 * 查询数据
	 */
    private void getDataList() {
        // Every refresh restarts at page 0, which makes the handler replace the list rather than
        // append to it.
        datalistPager = 0;
        // The loader is created once and reused by onLoadMore, always bound to the same handler.
        if (myAsynVoteLoader == null) {
            myAsynVoteLoader = new AsynVoteLoader(handler);
        }

        myAsynVoteLoader.getOpenListMethod(datalistPager);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4048:
                    // A failed page is taken back: if load-more moved the counter to 2, a failure
                    // returns it to 1, so the next load-more asks for page 2 again.
                    if (datalistPager > 0) datalistPager--;
                    onError();
                    Toast.makeText(ForwardVoteListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    // Past page 0, only the loading indicators stop; on page 0 the no-data view
                    // and the message are shown instead.
                    if (datalistPager > 0) {
                        onLoad();
                    } else {
                        onError();
                        Toast.makeText(ForwardVoteListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3048:
                    ArrayList<OpenListData> lstOpenListDataTmp = (ArrayList<OpenListData>) msg.obj;

                    // Appends only when rows are already shown and the counter is above 0. For
                    // example, 10 rows shown with pager at 1 plus 10 new rows gives 20 rows in the
                    // same adapter.
                    if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {
                        if (lstOpenListDataTmp != null && lstOpenListDataTmp.size() > 0) {
                            lstOpenListData.addAll(lstOpenListDataTmp);
                            voteDataListJsonBaseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a refresh, or when nothing is shown yet, the list is emptied or
                        // created, refilled, and wrapped in a new adapter; an empty result still
                        // gives an empty adapter.
                        if (lstOpenListData != null && lstOpenListData.size() > 0) {
                            lstOpenListData.clear();
                        } else {
                            lstOpenListData = new ArrayList<OpenListData>();
                        }

                        if (lstOpenListDataTmp != null && lstOpenListDataTmp.size() > 0) {
                            lstOpenListData.addAll(lstOpenListDataTmp);
                        }

                        voteDataListJsonBaseAdapter = new VoteDataListJsonBaseAdapter(
                                ForwardVoteListActivity.this, data_listview, lstOpenListData, "1");

                        data_listview.setAdapter(voteDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(true);
                        data_listview.setPullRefreshEnable(true);
                    }
                    onLoad();
                    break;
            }
        }

        ;
    };

    public void btnTitleBack(View v) {
        ForwardVoteListActivity.this.finish();
    }


    public void btnTitleItem(View v) {
        // Does nothing while selectDataIdList is empty; otherwise only the names string is sent
        // under the action ForwardGotoChatData.
        if (selectDataIdList.length() > 0) {
            Intent broadcastIntent = new Intent("ForwardGotoChatData");
            broadcastIntent.putExtra("data", selectDataNameList);
            sendBroadcast(broadcastIntent);

            ForwardVoteListActivity.this.finish();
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
        // The counter is raised before the request, so the handler sees a value above 0 and
        // appends the result.
        datalistPager = datalistPager + 1;
        if (myAsynVoteLoader == null) {
            myAsynVoteLoader = new AsynVoteLoader(handler);
        }

        myAsynVoteLoader.getOpenListMethod(datalistPager);

    }


    /**
     * 加载完成
     */
    private void onLoad() {
        // Ends both pull states and hides the spinner and the no-data view.
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");

        progress_loading_layout.setVisibility(View.GONE);

        nodata_layout.setVisibility(View.GONE);
    }


    /**
     * 错误提示信息
     */
    private void onError() {
        // Like onLoad, but it shows the no-data view and leaves the refresh time unchanged.
        data_listview.stopRefresh();
        data_listview.stopLoadMore();

        progress_loading_layout.setVisibility(View.GONE);

        nodata_layout.setVisibility(View.VISIBLE);
    }


}
