/*
 * Shows a paged, pull-to-refresh list built from a data URL passed in the intent, and lets the
 * user delete a row after confirming. initDate draws cached rows if any, then getDataList requests
 * page 0 through AsynOpenLoader. Later pages are requested by onLoadMore, and all replies arrive
 * at handler: page 0 rebuilds the adapter, and later pages are appended. Broadcasts received while
 * the screen is alive can turn the title button into an add or search button, set a search filter,
 * force a reload from page 0, or open the delete confirmation for a given row.
 */
package com.lannelor.changda.view.open;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 公用列表
 */
public class OpenListJsonActivity extends FinalActivity implements XListView.IXListViewListener{

    /**
     * murldata, mappcode and mmenuid come from the extras. mmoredata is an extra filter sent with
     * every request and is set by the search broadcast. After any add or search broadcast, at most
     * one of maddUrl and msarchUrl is non-empty.
     */
    public String murldata = "";
    public String mappcode = "";
    public String mmenuid = "";
    public String mmoredata = "";
    public String maddUrl = "";
    public String msarchUrl = "";

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    /**
     * Index of the last page requested. 0 means a reply replaces the list, and anything above 0
     * means a reply is appended.
     */
    private int datalistPager = 0;
    private ArrayList<OpenListData> lstOpenListData = null;
    private OpenDataListJsonBaseAdapter openDataListJsonBaseAdapter = null;

    private AsynOpenLoader myAsynOpenLoader;

    /**
     * Delete confirmation panel, added to the root layout once and only shown or hidden
     * afterwards. m_position is the index of the row that a confirmed delete removes.
     */
    private View mSelectDeleteView = null;
    private int m_position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_listjson);

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);
        // The title button stays hidden until a showOpenAddBtn or showOpenSearchBtn broadcast
        // makes it visible.
        yong_title_item_button.setText("新增");

        mmoredata = "";
        maddUrl = "";
        msarchUrl = "";

        Intent intent = getIntent();
        if(intent!=null && intent.getExtras()!=null) {
            murldata = intent.getExtras().getString("urldata");
            mappcode = intent.getExtras().getString("appcode");
            mmenuid = intent.getExtras().getString("menuid");
            yong_title_text_tv.setText(intent.getExtras().getString("title"));
            intent.getExtras().clear();
        } else {
            yong_title_text_tv.setText("查询结果");
        }

        initDate();
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        registeredBroadcast();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
    }

    public void registeredBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("showOpenAddBtn");
        intentFilter.addAction("showOpenSearchBtn");
        intentFilter.addAction("addCreateOpenListData");
        intentFilter.addAction("updatePagePageData");
        intentFilter.addAction("searchOpenListData");
        intentFilter.addAction("deleteOnLongClickListener");
        intentFilter.setPriority(1);
        // From Android 13 on, a runtime-registered receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    private void initDate() {
        mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout ok_relative = (RelativeLayout)  mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout cancel_relative = (RelativeLayout)  mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        ok_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete URL is the row's second data URL with the token and user id filled
                // in. The row is removed from the list and the view before the request is sent, so
                // the list changes whatever the request's outcome.
                String mDeleteUrl = lstOpenListData.get(m_position).getDataurl2()
                        .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                        .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                lstOpenListData.remove(m_position);
                openDataListJsonBaseAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
                if (myAsynOpenLoader == null)
                    myAsynOpenLoader = new AsynOpenLoader(handler);
                myAsynOpenLoader.addCommonSaveDataAction(mDeleteUrl);
            }
        });
        cancel_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // Starts hidden. The deleteOnLongClickListener broadcast shows it.
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

        // The adapter is created here only when the cache has rows. Otherwise the first page-0
        // reply in handler creates it.
        lstOpenListData = IndexActivity.myDataSource.getOpenListData(mappcode, mmenuid, 0);
        if(lstOpenListData!=null && lstOpenListData.size()>0) {
            openDataListJsonBaseAdapter = new OpenDataListJsonBaseAdapter(OpenListJsonActivity.this, data_listview, lstOpenListData);
            data_listview.setAdapter(openDataListJsonBaseAdapter);
        }
        // Load-more stays off until the first page-0 reply turns it on.
        data_listview.setPullLoadEnable(false);
        data_listview.setXListViewListener(this);

        getDataList();
    }



    private void getDataList() {
        // Resetting the page to 0 makes the reply replace the list instead of being appended to
        // it.
        datalistPager = 0;
        if(myAsynOpenLoader==null)
            myAsynOpenLoader = new AsynOpenLoader(handler);
        myAsynOpenLoader.getOpenListMethod(mappcode, mmenuid, mmoredata, murldata, "", datalistPager);
    }

    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * Opens OpenData2Activity with whichever of the add or search URLs is set, after filling in
     * the placeholders. The receiver clears the other URL, so a single screen opens.
     */
    public void btnTitleItem(View v) {
        if(maddUrl!=null && !maddUrl.equals("")) {
            Intent intent = new Intent(OpenListJsonActivity.this, OpenData2Activity.class);
            String mOpenUrl = maddUrl
                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            intent.putExtra("url", mOpenUrl);
            startActivity(intent);
        }
        if(msarchUrl!=null && !msarchUrl.equals("")) {
            Intent intent = new Intent(OpenListJsonActivity.this, OpenData2Activity.class);
            String mSarchUrl = msarchUrl
                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            intent.putExtra("url", mSarchUrl);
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
        // The page number is raised before the request is sent. A 4048 reply lowers it again, so
        // the same page can be retried.
        datalistPager += 1;
        if(myAsynOpenLoader==null)
            myAsynOpenLoader = new AsynOpenLoader(handler);
        myAsynOpenLoader.getOpenListMethod(mappcode, mmenuid, mmoredata, murldata, "", datalistPager);
    }

    /**
     * Ends both pull indicators and hides both panels, leaving the rows as they are.
     */
    private void onLoad() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Ends both pull indicators and shows the no-data panel.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3048: {
                    ArrayList<OpenListData> newData = (ArrayList<OpenListData>) msg.obj;

                    // Example of appending: with 10 rows and page 2, a reply of 10 rows gives 20.
                    // An empty reply on a later page changes nothing.
                    if(lstOpenListData!=null && lstOpenListData.size()>0 && datalistPager>0) {
                        if(newData!=null && newData.size()>0) {
                            lstOpenListData.addAll(newData);
                            openDataListJsonBaseAdapter.notifyDataSetChanged();
                        }
                   } else {
                        // Rebuild path: the existing list object is cleared and filled again, then
                        // wrapped in a new adapter. Pull-load and pull-refresh are both turned on.
                        if (lstOpenListData != null && lstOpenListData.size() > 0)
                            lstOpenListData.clear();
                        else
                            lstOpenListData = new ArrayList<OpenListData>();
                        if(newData!=null && newData.size()>0)
                            lstOpenListData.addAll(newData);
                        openDataListJsonBaseAdapter = new OpenDataListJsonBaseAdapter(OpenListJsonActivity.this, data_listview, lstOpenListData);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(true);
                        data_listview.setPullRefreshEnable(true);
                    }
                    onLoad();
                }
                break;
                // Messages 2000 and 2001 only show their text; the list and panels are left alone.
                case 2000: {
                    Toast.makeText(OpenListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                case 2001: {
                    Toast.makeText(OpenListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                case 4048: {
                    // Rolls the page back after a failed load. For example, if page 3 fails the
                    // counter returns to 2, and the next load-more asks for page 3 again.
                    if(datalistPager>0)
                        datalistPager -= 1;
                    onError();
                    Toast.makeText(OpenListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                case 4049: {
                    // On a later page this reply just stops the indicators and keeps the rows. On
                    // page 0 it shows the no-data panel and the message.
                    if (datalistPager > 0)
                        onLoad();
                    else {
                        onError();
                        Toast.makeText(OpenListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }

        }
    };

    /**
     * Dispatches on the action name. Both reload actions and the search action go through
     * onRefresh, so they restart from page 0.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if(intent.getAction().equals("showOpenAddBtn")) {
                yong_title_item_button.setVisibility(View.VISIBLE);
                yong_title_item_button.setText("新增");
                maddUrl = intent.getStringExtra("addurl");
                msarchUrl = "";
            } else if(intent.getAction().equals("showOpenSearchBtn")) {
                yong_title_item_button.setVisibility(View.VISIBLE);
                yong_title_item_button.setText("查询");
                msarchUrl = intent.getStringExtra("searchurl");
                maddUrl = "";
            } else if(intent.getAction().equals("addCreateOpenListData")) {
                onRefresh();
            } else if(intent.getAction().equals("updatePagePageData")) {
                onRefresh();
            } else if(intent.getAction().equals("searchOpenListData")) {
                // The search data becomes the filter for this and every later request until
                // another search replaces it.
                mmoredata = intent.getStringExtra("data");
                onRefresh();
            } else if(intent.getAction().equals("deleteOnLongClickListener")) {
                String mPosition = intent.getStringExtra("data");
                // The row index arrives as a string. A value that is not a number makes the
                // Integer constructor throw NumberFormatException.
                m_position = new Integer(mPosition);

                // Only shows the confirmation panel; the row is removed only when the user
                // confirms.
                mSelectDeleteView.setVisibility(View.VISIBLE);

            }
        }
    };


}
