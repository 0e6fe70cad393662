/*
 * Shows a pageable, searchable list fetched from the URL passed in the launching intent, and hands
 * the user's choice back by broadcasting "confirmSelectListData" before closing. onCreate resets
 * the static state, reads the extras, and then initDate shows any rows cached in
 * IndexActivity.myDataSource before starting a remote fetch through AsynOpenLoader. Fetch results
 * come back to the Handler, which either replaces or appends rows depending on datalistPager.
 * Broadcasts registered in registeredBroadcast let other components change the title, turn the
 * first button into a search launcher, trigger reloads or deliver a single selection. The static
 * URL fields and islayer decide which URL getDataList requests and where the back button goes.
 */
package com.lannelor.changda.view.setting;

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
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.ui.sortlistview.ClearEditText;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataList31JsonBaseAdapter;
import com.lannelor.changda.view.open.OpenData22Activity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

//选择清单列表展示类
public class SelectDataListActivity extends FinalActivity implements XListView.IXListViewListener {
    /**
     * FinalActivity binds each annotated field to the view with that id when setContentView runs,
     * and the click attribute names the public method taking a View that is called on tap, so
     * renaming one of those methods breaks its wiring.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    /**
     * Its label and role change at run time: "确定" confirms a person selection, and after a
     * showOpenSearchBtn2 broadcast "查询" opens the search page instead.
     */
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    /**
     * Hidden until a showOpenSearchBtn2 broadcast arrives, after which it takes over confirming
     * the selection from the first button.
     */
    @ViewInject(click = "btnTitle2Item", id = R.id.yong_title_item_button2)
    Button yong_title_item_button2;

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.nodata_text_onloading)
    TextView nodata_text_onloading;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.search_layout)
    RelativeLayout search_layout;

    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    @ViewInject(click = "clickSearchBtn", id = R.id.search_btn)
    Button search_btn;

    /**
     * Rows behind the adapter; the handler appends to this list for pages after the first and
     * clears or recreates it for page 0.
     */
    private ArrayList<OpenListData> lstOpenListData = null;
    private OpenDataList31JsonBaseAdapter openDataListJsonBaseAdapter = null;
    /**
     * Created lazily and then reused; it reports back through this activity's handler.
     */
    private AsynOpenLoader myAsynOpenLoader = null;

    /**
     * m_commonurl is the URL that getDataList requests, and m_dataurl is the URL from the intent;
     * btnTitleBack restores m_commonurl from m_dataurl2, m_dataurl1 or m_dataurl depending on
     * islayer.
     */
    public static String m_commonurl = "";
    public static String m_dataurl = "";
    public static String m_dataurl1 = "";
    public static String m_dataurl2 = "";
    public static String m_dataurl3 = "";
    public static int islayer = 0;

    /**
     * Extra filter text received with searchOpenListData2 and sent as the second argument of every
     * fetch.
     */
    public static String mmoredata = "";
    private ClearEditText mClearEditText;

    /**
     * When non-empty, btnTitleItem opens OpenData22Activity with this URL instead of confirming a
     * selection.
     */
    public static String msarchUrl = "";

    /**
     * Echoed back unchanged as the "item" extra of the confirm broadcast.
     */
    private String m_dataitem = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_listjson3);
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_text_tv.setText("...");

        // These fields are static, so they outlive a closed instance; clearing them here keeps a
        // previous screen's URLs, layer and filter from leaking into this one.
        m_commonurl = "";
        m_dataurl = "";
        m_dataurl1 = "";
        m_dataurl2 = "";
        m_dataurl3 = "";
        islayer = 0;
        mmoredata = "";
        msarchUrl = "";
        m_dataitem = "";

        Intent mintent = getIntent();
        if (mintent != null && mintent.getExtras() != null) {
            // 获得传递的参数
            m_dataurl = mintent.getExtras().getString("urldata");
            m_dataitem = mintent.getExtras().getString("urlitem");
            // The intent URL becomes both the base URL and the first URL fetched.
            m_commonurl = m_dataurl;
        }

        // URLs containing pro_get_emp_mstr are multi-select person lists (the confirm path warns
        // "您还没有选择人员"), so only they show the confirm button.
        if (m_dataurl.indexOf("pro_get_emp_mstr") > -1) {
            yong_title_item_button.setVisibility(View.VISIBLE);
            yong_title_item_button.setText("确定");
        } else {
            yong_title_item_button.setVisibility(View.GONE);
        }
        yong_title_item_button2.setVisibility(View.GONE);

        initDate();

        // 注册广播事件
        registeredBroadcast();
    }

    // 注册广播
    public void registeredBroadcast() {
        // Listens for five actions at priority 1, registered through
        // Common.registerReceiverNotExported; onDestroy must unregister the same receiver.
        IntentFilter intentFilter_1 = new IntentFilter();
        intentFilter_1.addAction("showOpenPageTitle2");
        intentFilter_1.addAction("selectListOpenData2");
        intentFilter_1.addAction("searchOpenListData2");
        intentFilter_1.addAction("showOpenSearchBtn2");
        intentFilter_1.addAction("searchSearchListData3");
        intentFilter_1.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, intentFilter_1);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Switches the first button into search mode with the given searchurl and moves
            // confirmation to the second button.
            if (intent.getAction().equals("showOpenSearchBtn2")) {
                yong_title_item_button.setVisibility(View.VISIBLE);
                yong_title_item_button.setText("查询");
                msarchUrl = intent.getStringExtra("searchurl");
                yong_title_item_button2.setVisibility(View.VISIBLE);
                yong_title_item_button2.setText("确定");
            } else if (intent.getAction().equals("searchOpenListData2")) {
                // Stores the new filter and restarts from page 0 through onRefresh.
                mmoredata = intent.getStringExtra("data");
                onRefresh();
            } else if (intent.getAction().equals("selectListOpenData2")) {
                // A single selection is relayed in the same extras layout the confirm buttons use;
                // data5 joins codes and names with ";", so data1 "7" and data2 "N1" give "7;N1".
                String data1 = intent.getStringExtra("data1");
                String data2 = intent.getStringExtra("data2");
                String data3 = intent.getStringExtra("data3");
                Intent myintent = new Intent("confirmSelectListData");
                myintent.putExtra("data1", m_dataurl);
                myintent.putExtra("data2", data1);// 代码清单
                myintent.putExtra("data3", data2);// 名称清单
                myintent.putExtra("data4", data3);
                myintent.putExtra("data5", data1 + ";" + data2);
                myintent.putExtra("item", m_dataitem);
                sendBroadcast(myintent);
                finish();
            } else if (intent.getAction().equals("showOpenPageTitle2")) {
                String data = intent.getStringExtra("data");
                yong_title_text_tv.setText(data);
            } else if (intent.getAction().equals("searchSearchListData3")) {
                // Reloads the first page using the current text of the filter box.
                datalistPager = 0;
                getDataList();
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered would outlive the
        // activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    // 初始化数据
    private void initDate() {
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // Cached rows are shown immediately; the adapter is created only when there are rows, so
        // openDataListJsonBaseAdapter stays null until the handler builds one.
        lstOpenListData = IndexActivity.myDataSource.getOpenListData(m_dataurl, "", 0);
        if (lstOpenListData != null && lstOpenListData.size() > 0) {
            openDataListJsonBaseAdapter = new OpenDataList31JsonBaseAdapter(SelectDataListActivity.this, data_listview,
                    lstOpenListData, m_dataurl);
            data_listview.setAdapter(openDataListJsonBaseAdapter);
        }
        // 开启下拉刷新
        data_listview.setPullRefreshEnable(true);
        // 开启上拉加载
        data_listview.setPullLoadEnable(true);
        data_listview.setXListViewListener(this);

        // The remote fetch always runs, even when cached rows were shown.
        getDataList();
    }

    /**
     * Zero-based page index: 0 means the handler replaces the list, and a value above 0 means it
     * appends; every refresh path resets it to 0.
     */
    private int datalistPager = 0;

    // 读取清单数据
    private void getDataList() {
        if (myAsynOpenLoader == null) {
            myAsynOpenLoader = new AsynOpenLoader(handler);
        }
        // Sends the current URL twice, the extra filter, the trimmed search box text and the page
        // index.
        myAsynOpenLoader.getOpenSearch2Method(m_commonurl, mmoredata, m_commonurl, mClearEditText.getText().toString()
                .trim(), datalistPager);
    }

    // 头部返回按钮
    public void btnTitleBack(View view) {
        // Steps back one level per press: 3 goes to m_dataurl2, 2 to m_dataurl1, 1 to m_dataurl,
        // each reloading from page 0; only at level 0 does the activity close.
        if (islayer == 3) {
            islayer = islayer - 1;
            m_commonurl = m_dataurl2;
            datalistPager = 0;
            getDataList();
        } else if (islayer == 2) {
            islayer = islayer - 1;
            m_commonurl = m_dataurl1;
            datalistPager = 0;
            getDataList();
        } else if (islayer == 1) {
            islayer = islayer - 1;
            m_commonurl = m_dataurl;
            datalistPager = 0;
            getDataList();
        } else
            finish();
    }

    public void btnTitleItem(View view) {
        // Search mode: the {accesstoken} and {userid} placeholders are filled from values stored
        // through Common before the search page opens.
        if (msarchUrl != null && !msarchUrl.equals("")) {
            Intent myintent = new Intent(this, OpenData22Activity.class);
            myintent.putExtra(
                    "url",
                    msarchUrl.replace("{accesstoken}",
                            Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}",
                            Common.get(IndexActivity.myIndexActivity, "commonUserId")));
            startActivity(myintent);
        } else if (m_dataurl.indexOf("pro_get_emp_mstr") > -1) {
            String data1;
            String data2;
            String data3 = "";
            if (openDataListJsonBaseAdapter != null) {
                data1 = "";
                data2 = "";
                // Each selected entry is "code,name"; for ["7,A","9,B"] the loop builds ",7,9" and
                // ",A,B", which become "7,9" and "A,B" after the leading comma is dropped.
                for (int i = 0; i < openDataListJsonBaseAdapter.listSelectData.size(); i++) {
                    data1 = data1 + "," + openDataListJsonBaseAdapter.listSelectData.get(i).split(",")[0];
                    data2 = data2 + "," + openDataListJsonBaseAdapter.listSelectData.get(i).split(",")[1];
                }
                // The leading comma is stripped only when something was selected, because
                // substring(1) on "" would throw.
                if (!data1.equals("")) {
                    data1 = data1.substring(1);
                    data2 = data2.substring(1);
                }
            } else {
                data1 = "";
                data2 = "";
            }

            // With nothing selected the screen stays open and shows a toast instead of
            // broadcasting.
            if (!data1.equals("")) {
                Intent myintent = new Intent("confirmSelectListData");
                myintent.putExtra("data1", m_dataurl);
                myintent.putExtra("data2", data1);// 代码清单
                myintent.putExtra("data3", data2);// 名称清单
                // data4 is always empty on this path; only the broadcast-driven selection fills
                // it.
                myintent.putExtra("data4", data3);
                myintent.putExtra("data5", data1 + ";" + data2);
                myintent.putExtra("item", m_dataitem);
                sendBroadcast(myintent);
                finish();
            } else {
                Toast.makeText(SelectDataListActivity.this, "您还没有选择人员", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Confirm for the second button, shown once search mode takes the first; it repeats the
     * person-selection logic of btnTitleItem.
     */
    public void btnTitle2Item(View view) {
        if (m_dataurl.indexOf("pro_get_emp_mstr") > -1) {
            String data1;
            String data2;
            String data3 = "";
            if (openDataListJsonBaseAdapter != null) {
                data1 = "";
                data2 = "";
                for (int i = 0; i < openDataListJsonBaseAdapter.listSelectData.size(); i++) {
                    data1 = data1 + "," + openDataListJsonBaseAdapter.listSelectData.get(i).split(",")[0];
                    data2 = data2 + "," + openDataListJsonBaseAdapter.listSelectData.get(i).split(",")[1];
                }
                if (!data1.equals("")) {
                    data1 = data1.substring(1);
                    data2 = data2.substring(1);
                }
            } else {
                data1 = "";
                data2 = "";
            }

            if (!data1.equals("")) {
                Intent myintent = new Intent("confirmSelectListData");
                myintent.putExtra("data1", m_dataurl);
                myintent.putExtra("data2", data1);// 代码清单
                myintent.putExtra("data3", data2);// 名称清单
                myintent.putExtra("data4", data3);
                myintent.putExtra("data5", data1 + ";" + data2);
                myintent.putExtra("item", m_dataitem);
                sendBroadcast(myintent);
                finish();
            } else {
                Toast.makeText(SelectDataListActivity.this, "您还没有选择人员", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Both buttons restart from page 0 with the current search text.
     */
    public void clickRefreshBtn(View view) {
        datalistPager = 0;
        getDataList();
    }

    public void clickSearchBtn(View view) {
        datalistPager = 0;
        getDataList();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        datalistPager = 0;
        getDataList();
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and a failed request makes the handler roll it
        // back; this path always requests m_dataurl, not m_commonurl.
        datalistPager = datalistPager + 1;
        if (myAsynOpenLoader == null) {
            myAsynOpenLoader = new AsynOpenLoader(handler);
        }
        myAsynOpenLoader.getOpenSearch2Method(m_dataurl, mmoredata, m_dataurl, mClearEditText.getText().toString()
                .trim(), datalistPager);
    }

    /**
     * Ends both pull animations and hides the loading and empty-state layouts after a successful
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
     * Like onLoad, but it shows the empty-state layout so its message is visible.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles loader results: 4048 is a failure, 4049 is no data and 3048 is success, with msg.obj
     * carrying either a message or the row list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4048:// 读取失败
                    // A first-page failure swaps in an empty adapter, disables load-more and shows
                    // the error text; a later-page failure undoes the page increment so the next
                    // pull asks for the same page again.
                    if (datalistPager == 0) {
                        lstOpenListData = new ArrayList<OpenListData>();
                        openDataListJsonBaseAdapter = new OpenDataList31JsonBaseAdapter(SelectDataListActivity.this,
                                data_listview, lstOpenListData, m_dataurl);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(false);
                        data_listview.setPullRefreshEnable(true);
                        onError();
                        nodata_text_onloading.setText(msg.obj.toString());
                    } else {
                        datalistPager = datalistPager - 1;
                        data_listview.stopLoadMore();
                        Toast.makeText(SelectDataListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4049:// 暂时没有数据
                    // No data on a later page just stops the animations; on page 0 the list is
                    // emptied and the message shown.
                    if (datalistPager > 0) {
                        onLoad();
                        nodata_text_onloading.setText("");
                    } else {
                        lstOpenListData = new ArrayList<OpenListData>();
                        openDataListJsonBaseAdapter = new OpenDataList31JsonBaseAdapter(SelectDataListActivity.this,
                                data_listview, lstOpenListData, m_dataurl);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(false);
                        data_listview.setPullRefreshEnable(true);
                        onError();
                        nodata_text_onloading.setText(msg.obj.toString());
                    }
                    break;
                case 3048:// 读取成功
                    ArrayList<OpenListData> TmplstOpenListData = (ArrayList<OpenListData>) msg.obj;
                    // The search box is shown only when the first returned row has issearch equal
                    // to "1".
                    search_layout.setVisibility(View.GONE);
                    if (TmplstOpenListData != null && TmplstOpenListData.size() > 0
                            && TmplstOpenListData.get(0).getIssearch() != null
                            && TmplstOpenListData.get(0).getIssearch().equals("1")) {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                    // Append path: existing rows and a page after the first.
                    if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {
                        if (TmplstOpenListData != null && TmplstOpenListData.size() > 0) {
                            lstOpenListData.addAll(TmplstOpenListData);
                            openDataListJsonBaseAdapter.notifyDataSetChanged();
                            // Load-more stays on while fewer rows are held than the total in the
                            // first row's count; with count 45 it is on at 40 rows and off at 45,
                            // and a count of 0 turns it off.
                            if (lstOpenListData.get(0).getCount() != 0
                                    && lstOpenListData.size() < lstOpenListData.get(0).getCount()) {
                                data_listview.setPullLoadEnable(true);
                            } else {
                                data_listview.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        // Replace path: the list is cleared or created, then a new adapter is
                        // built, which also drops the old adapter's selection list.
                        if (lstOpenListData != null && lstOpenListData.size() > 0) {
                            lstOpenListData.clear();
                        } else {
                            lstOpenListData = new ArrayList<OpenListData>();
                        }
                        if (TmplstOpenListData != null && TmplstOpenListData.size() > 0) {
                            lstOpenListData.addAll(TmplstOpenListData);
                        }
                        openDataListJsonBaseAdapter = new OpenDataList31JsonBaseAdapter(SelectDataListActivity.this,
                                data_listview, lstOpenListData, m_dataurl);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        if (lstOpenListData.get(0).getCount() != 0
                                && lstOpenListData.size() < lstOpenListData.get(0).getCount()) {
                            data_listview.setPullLoadEnable(true);
                        } else {
                            data_listview.setPullLoadEnable(false);
                        }
                        data_listview.setPullRefreshEnable(true);
                    }
                    // Reached on both the append and the replace path.
                    onLoad();
                    nodata_text_onloading.setText("");
                    break;
            }
        }
    };

}
