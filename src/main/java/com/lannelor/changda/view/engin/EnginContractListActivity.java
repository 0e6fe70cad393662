/*
 * Shows a pull-to-refresh list of work contract records, first filling it from the locally cached
 * list in IndexActivity.myDataSource and then requesting page 0 through AsynEnginLoader, whose
 * replies come back to the handler as message codes 2000, 2001 and 2004. The field datalistPager
 * is shared by getDataList, onLoadMore and the handler, and it decides whether a 2000 reply
 * replaces the list or appends to it. A long press opens a delete panel that is inflated once;
 * confirming it sends a delete request and drops the row locally. A broadcast receiver reloads
 * page 0 on "showSignUploadSuccess" and shows a toast on "deleteEnginContractSuccess".
 */
package com.lannelor.changda.view.engin;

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
import com.lannelor.changda.asyn.AsynEnginLoader;
import com.lannelor.changda.bean.WorkContractModel;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.EnginContractDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EnginContractListActivity extends FinalActivity implements XListView.IXListViewListener {
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    /**
     * Page index of the most recent list request. At 0 the next 2000 reply replaces the list;
     * above 0 it appends. A 2001 reply steps it back by one.
     */
    private int datalistPager = 0;

    /**
     * Filled from the "appurl" extra and only checked for the "isadd=true" flag.
     */
    private String m_appurl = "";
    private ArrayList<WorkContractModel> lstWorkContractModel = null;
    private EnginContractDataTableAdapter enginContractDataTableAdapter = null;
    private AsynEnginLoader myAsynEnginLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engincontract_list);
        Intent mIntent = getIntent();
        yong_title_back_button.setVisibility(View.VISIBLE);
        if (mIntent != null && mIntent.getExtras() != null) {

            yong_title_text_tv.setText(mIntent.getExtras().getString("apptitle"));

            m_appurl = mIntent.getExtras().getString("appurl");
            mIntent.getExtras().clear();
        }
        // Because the test is indexOf > 0, a match at position 0 does not count. For example,
        // "a?isadd=true" gives 2 and shows the register button, while a bare "isadd=true" gives 0
        // and leaves the button hidden.
        if (m_appurl != null && m_appurl.indexOf("isadd=true") > 0) {
            yong_title_item_button.setVisibility(View.VISIBLE);
            yong_title_item_button.setText("  登记  ");
        }
        initDate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("showSignUploadSuccess");
        filter.addAction("deleteEnginContractSuccess");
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


    /**
     * Unregisters the receiver that onCreate registered, so the receiver cannot outlive this
     * activity.
     */
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            if (intent.getAction().equals(
                    "showSignUploadSuccess")) {
                getDataList();
                long yongshowtime = System.currentTimeMillis();
                // Throttles the toast through the static Common.yongshowtime, which is shared by
                // every screen that uses it. If the last toast was at 10000 ms, an event at 12000
                // is skipped, and one at 13500 is shown and becomes the new mark. The list reload
                // above happens either way.
                if (Common.yongshowtime == 0 || yongshowtime > (Common.yongshowtime + 3000)) {
                    Common.yongshowtime = yongshowtime;
                    String datamsg = intent.getStringExtra("data");
                    Toast.makeText(EnginContractListActivity.this, datamsg, Toast.LENGTH_LONG).show();
                }
            } else if (intent.getAction().equals(
                    "deleteEnginContractSuccess")) {
                String datamsg = intent.getStringExtra("data");
                Toast.makeText(EnginContractListActivity.this, datamsg, Toast.LENGTH_LONG).show();
            }
        }
    };

    private void initDate() {

        // Cached rows are shown straight away, before the network reply. The adapter is only
        // created when the cache is non-empty, so enginContractDataTableAdapter can stay null
        // until the first 2000 reply builds one.
        lstWorkContractModel = IndexActivity.myDataSource.getWorkContract();
        if (lstWorkContractModel != null && lstWorkContractModel.size() > 0) {
            enginContractDataTableAdapter = new EnginContractDataTableAdapter(EnginContractListActivity.this, data_listview, lstWorkContractModel);
            data_listview.setAdapter(enginContractDataTableAdapter);
        }


        // Load-more stays off until the first successful reply turns it on in the handler.
        data_listview.setPullLoadEnable(false);
        data_listview.setXListViewListener(this);
        data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // List positions are one higher than indexes in lstWorkContractModel, so position
                // 1 maps to row 0.
                WorkContractModel row = lstWorkContractModel.get(arg2 - 1);
                Intent mIntent = new Intent(EnginContractListActivity.this, EnginContractDataActivity.class);
                mIntent.putExtra("dataid", row.getDataid());
                startActivity(mIntent);
            }
        });

        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Stores the row index for the delete panel, using the same minus-one shift as the
                // click handler.
                m_position = position - 1;

                mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }

        });


        // The delete panel is inflated once and added, hidden, to the root layout. Long presses
        // and the two panel buttons only change its visibility.
        LayoutInflater mInflaterDialog = LayoutInflater.from(this);
        mSelectDeleteView = mInflaterDialog.inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The row is removed from the list as soon as the request is sent, without waiting
                // for its result. The later "deleteEnginContractSuccess" broadcast only shows a
                // toast.
                WorkContractModel row = lstWorkContractModel.get(m_position);
                if (myAsynEnginLoader == null) myAsynEnginLoader = new AsynEnginLoader(handler);
                myAsynEnginLoader.deleteEnginContractActionMethod(row.getDataid());

                lstWorkContractModel.remove(m_position);
                enginContractDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);
        // Starts the first page-0 request once the listeners and the panel are in place.
        getDataList();
    }

    private int m_position = 0;
    private View mSelectDeleteView = null;

    /**
     * Always resets to page 0, so the reply from a refresh, a reload button press or a broadcast
     * replaces the whole list.
     */
    private void getDataList() {
        datalistPager = 0;
        if (myAsynEnginLoader == null) myAsynEnginLoader = new AsynEnginLoader(handler);
        myAsynEnginLoader.getEnginContractListMethod(datalistPager);
    }

    public void btnTitleBack(View v) {

        this.finish();
    }

    public void btnTitleItem(View v) {
        Intent mIntent = new Intent(this, EnginContractAddActivity.class);
        mIntent.putExtra("apptitle", "临时项目施工任务登记");
        startActivity(mIntent);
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
        // The counter is raised before the request. If a 2001 reply comes back it is lowered
        // again, so the same page is retried; for example, 2 becomes 3, fails and returns to 2.
        datalistPager++;
        if (myAsynEnginLoader == null) myAsynEnginLoader = new AsynEnginLoader(handler);
        myAsynEnginLoader.getEnginContractListMethod(datalistPager);
    }

    /**
     * Ends both pull gestures and hides the loading and no-data overlays after a reply with data.
     */
    private void onLoad() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Ends both gestures and shows the no-data overlay in place of the list.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    ArrayList<WorkContractModel> datalists = (ArrayList<WorkContractModel>) msg.obj;
                    // Appends only when rows already exist and a later page was requested. For
                    // example, with 10 rows and datalistPager 1, a reply of 10 gives 20 rows. An
                    // empty reply still refreshes the adapter.
                    if (lstWorkContractModel != null && lstWorkContractModel.size() > 0 && datalistPager > 0) {
                        if (datalists != null && datalists.size() > 0)
                            lstWorkContractModel.addAll(datalists);
                        enginContractDataTableAdapter.notifyDataSetChanged();
                    } else {
                        // A page-0 reply, or any reply while the list is empty, clears the list in
                        // place or creates it. It then builds a new adapter and turns on both
                        // pull-to-refresh and load-more.
                        if (lstWorkContractModel != null && lstWorkContractModel.size() > 0)
                            lstWorkContractModel.clear();
                        else
                            lstWorkContractModel = new ArrayList<WorkContractModel>();

                        if (datalists != null && datalists.size() > 0)
                            lstWorkContractModel.addAll(datalists);
                        enginContractDataTableAdapter = new EnginContractDataTableAdapter(EnginContractListActivity.this, data_listview, lstWorkContractModel);
                        data_listview.setAdapter(enginContractDataTableAdapter);
                        data_listview.setPullLoadEnable(true);
                        data_listview.setPullRefreshEnable(true);
                    }
                    onLoad();
                    break;
                case 2001:
                    // Undoes the increment from onLoadMore, so the failed page can be requested
                    // again.
                    if (datalistPager > 0)
                        datalistPager--;
                    onError();
                    Toast.makeText(EnginContractListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // On a later page, code 2004 only stops the loading state and keeps the rows
                // already shown. On page 0 it shows the no-data overlay and a toast with the reply
                // text.
                case 2004:
                    if (datalistPager > 0)
                        onLoad();
                    else {
                        onError();
                        Toast.makeText(EnginContractListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
