/*
 * Shows a paged, pull-to-refresh list of office car records with status "1", first from the local
 * cache in IndexActivity.myDataSource and then from AsynOfficeCarLoader, whose results come back
 * as messages to the handler. The handler replaces the list when page 0 arrives and appends when a
 * later page arrives; which case applies depends on datalistPager, which getDataList resets to 0
 * and onLoadMore increments. Tapping a row opens its detail screen. Long-pressing a row the
 * current user added, if it is neither dispatched nor in use, shows an inline delete panel. A
 * "showSignUploadSuccess" broadcast reloads page 0.
 */
package com.lannelor.changda.view.officecar;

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
import com.lannelor.changda.asyn.AsynOfficeCarLoader;
import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OfficeCarYesDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfficeCarYesListActivity extends FinalActivity implements XListView.IXListViewListener {
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    private AsynOfficeCarLoader myAsynOfficeCarLoader;
    /**
     * Zero-based page index sent to the loader; the handler treats any value above 0 as a request
     * to append rather than replace.
     */
    private int datalistPager = 0;
    private String m_appurl = "";
    /**
     * Backing list shared with the adapter, so in-place changes to it need notifyDataSetChanged to
     * show.
     */
    private ArrayList<OfficeCarList> lstOfficeCarList = null;
    private OfficeCarYesDataTableAdapter officeCarYesDataTableAdapter = null;
    /**
     * Inline delete panel built in initDate and added to yongmeum_layout_all; the long-click
     * listener shows it.
     */
    private View mSelectDeleteView = null;
    /**
     * List index of the last long-pressed row, read later when the delete item in the panel is
     * clicked.
     */
    private int m_position = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // list data loaded
                case 2000:
                    ArrayList tlst = (ArrayList) msg.obj;
                    // The append path needs existing rows and a later page: with 20 rows and
                    // datalistPager 2, a page of 10 gives 30 rows. If the list is empty, the code
                    // rebuilds the list and adapter even for a later page.
                    if ((lstOfficeCarList != null) && (lstOfficeCarList.size() > 0) && (datalistPager > 0)) {
                        if (tlst != null && tlst.size() > 0) {
                            lstOfficeCarList.addAll(tlst);
                            officeCarYesDataTableAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (lstOfficeCarList != null && lstOfficeCarList.size() > 0) {
                            lstOfficeCarList.clear();
                        } else {
                            lstOfficeCarList = new ArrayList<OfficeCarList>();
                        }
                        if (tlst != null && tlst.size() > 0) {
                            lstOfficeCarList.addAll(tlst);
                        }
                        // A full reload creates a fresh adapter over the same list object.
                        officeCarYesDataTableAdapter = new OfficeCarYesDataTableAdapter(OfficeCarYesListActivity.this, data_listview, lstOfficeCarList);
                        data_listview.setAdapter(officeCarYesDataTableAdapter);
                        // Load-more stays disabled from initDate until the first response reaches
                        // this branch.
                        data_listview.setPullLoadEnable(true);
                        data_listview.setPullRefreshEnable(true);
                    }
                    onLoad();
                    break;
                // loading failed
                case 2001:
                    // Rolls back the page that failed, so the next load-more asks for it again:
                    // page 3 fails, the counter goes back to 2, and the next onLoadMore requests
                    // 3.
                    if (datalistPager > 0) {
                        datalistPager--;
                    }
                    onError();
                    Toast.makeText(OfficeCarYesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // message from the loader; on later pages only stop the loading state
                case 2004:
                    // On a later page the list only stops its indicators and keeps its rows; on
                    // page 0 the no-data view and the message are shown.
                    if (datalistPager > 0) {
                        onLoad();
                    } else {
                        onError();
                        Toast.makeText(OfficeCarYesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            // Reloads from page 0 so the handler replaces the whole list.
            if (intent.getAction().equals("showSignUploadSuccess")) {
                getDataList();
                long ctime = System.currentTimeMillis();
                // show the message at most once every 3 seconds
                if ((Common.yongshowtime == 0) || (ctime > (Common.yongshowtime + 3000))) {
                    Common.yongshowtime = ctime;
                    String datastr = intent.getStringExtra("data");
                    Toast.makeText(OfficeCarYesListActivity.this, datastr, Toast.LENGTH_LONG).show();
                }
            } else if (intent.getAction().equals("deleteOfficeCarSuccess")) {
                String datastr = intent.getStringExtra("data");
                Toast.makeText(OfficeCarYesListActivity.this, datastr, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officecar_yeslist);

        yong_title_back_button.setVisibility(View.VISIBLE);

        Intent myIntent = getIntent();
        if (myIntent != null && myIntent.getExtras() != null) {
            yong_title_text_tv.setText(myIntent.getExtras().getString("apptitle"));
            m_appurl = myIntent.getExtras().getString("appurl");

            myIntent.getExtras().clear();
        }
        // The check uses indexOf > 0, so a match at index 0 of the URL does not show the register
        // button.
        if (m_appurl != null && m_appurl.indexOf("isadd=true") > 0) {
            yong_title_item_button.setVisibility(View.VISIBLE);
            yong_title_item_button.setText("  登记  ");
        }

        initDate();

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("showSignUploadSuccess");
        myIntentFilter.addAction("deleteOfficeCarSuccess");
        myIntentFilter.setPriority(1);
        // Registered for the activity's lifetime; onDestroy unregisters the same receiver object.
        Common.registerReceiverNotExported(this, receiver, myIntentFilter);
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
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initDate() {
        // Cached rows with status "1" are shown at once, before the network request made at the
        // end of this method.
        lstOfficeCarList = IndexActivity.myDataSource.getOfficeCarList("1");
        if ((lstOfficeCarList != null) && (lstOfficeCarList.size() > 0)) {
            officeCarYesDataTableAdapter = new OfficeCarYesDataTableAdapter(OfficeCarYesListActivity.this, data_listview, lstOfficeCarList);
            data_listview.setAdapter(officeCarYesDataTableAdapter);
        }

        data_listview.setPullLoadEnable(false);
        data_listview.setXListViewListener(this);
        data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions are offset by one from list indexes, so position - 1 picks the
                // matching entry.
                OfficeCarList myOfficeCarList = lstOfficeCarList.get(position - 1);
                Intent mIntent = new Intent(OfficeCarYesListActivity.this, OfficeCarYesDataActivity.class);
                mIntent.putExtra("office_id", myOfficeCarList.getOffice_id());
                OfficeCarYesListActivity.this.startActivity(mIntent);
            }
        });

        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                m_position = position - 1;
                OfficeCarList myOfficeCarList = lstOfficeCarList.get(m_position);
                // only the user's own entries that are not yet dispatched or in use may be deleted
                if (myOfficeCarList.getAddno().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId")) &&
                        (myOfficeCarList.getOut_config() == null || !myOfficeCarList.getOut_config().equals("1")) &&
                        (myOfficeCarList.getUse_config() == null || !myOfficeCarList.getUse_config().equals("1"))) {
                    mSelectDeleteView.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // The panel is inflated without a parent; it is attached to yongmeum_layout_all after its
        // listeners are set.
        mSelectDeleteView = inflater.inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfficeCarList myOfficeCarList = lstOfficeCarList.get(m_position);
                if (myAsynOfficeCarLoader == null) {
                    myAsynOfficeCarLoader = new AsynOfficeCarLoader(handler);
                }
                // The delete request goes to the loader and the row is removed from the list right
                // away, without waiting for a reply.
                myAsynOfficeCarLoader.deleteOfficeCarActionMethod(myOfficeCarList.getOffice_id());
                lstOfficeCarList.remove(m_position);
                officeCarYesDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

        // Runs last, after the listeners and the panel exist, so a reply from the loader finds the
        // view ready.
        getDataList();
    }

    private void getDataList() {
        // Resetting to 0 makes the handler treat the reply as a full replacement.
        datalistPager = 0;
        if (myAsynOfficeCarLoader == null) {
            myAsynOfficeCarLoader = new AsynOfficeCarLoader(handler);
        }
        myAsynOfficeCarLoader.getOfficeCarListMethod("1", "", datalistPager);
    }

    public void btnTitleBack(View sourceView) {
        finish();
    }

    public void btnTitleItem(View sourceView) {
        Intent intent = new Intent(this, OfficeCarYesAddActivity.class);
        intent.putExtra("apptitle", "车辆派车登记");
        startActivity(intent);
    }

    public void clickRefreshBtn(View sourceView) {
        getDataList();
    }

    @Override
    public void onRefresh() {
        getDataList();
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request; a 2001 failure lowers it again.
        datalistPager++;
        if (myAsynOfficeCarLoader == null) {
            myAsynOfficeCarLoader = new AsynOfficeCarLoader(handler);
        }
        myAsynOfficeCarLoader.getOfficeCarListMethod("1", "", datalistPager);
    }

    /**
     * Clears both pull indicators and hides the progress and no-data views after a successful
     * load.
     */
    private void onLoad() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Shows the no-data view, whose refresh button calls getDataList again.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }
}
