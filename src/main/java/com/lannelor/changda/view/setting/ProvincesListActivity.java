/*
 * Walks the user from a province list to a city list inside one XListView, binding a county list
 * only when a 3043 reply arrives, then either saves or broadcasts the chosen area. mytype records
 * which level is bound, so listItemClick knows which list a tap indexes. Each level is read from
 * the local data source first and is fetched through AsynDataLoader only when that comes back
 * empty; replies land on the handler. When myisreg is "0" the final pick goes to saveUserArea,
 * whose 2000 reply stores the region name and sends two broadcasts; otherwise the ids and names go
 * out on "ChangeUserArea" and the activity closes.
 */
package com.lannelor.changda.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.AreaList;
import com.lannelor.changda.bean.CityList;
import com.lannelor.changda.bean.ProvinceList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.ChooseAreaTableAdapter;
import com.lannelor.changda.view.adapter.ChooseCityTableAdapter;
import com.lannelor.changda.view.adapter.ChoosePriovicesTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户信息--ProvincesListActivity
 * 所属地区   1/省份，2/城市，3/县/区
 */
public class ProvincesListActivity extends FinalActivity implements
        XListView.IXListViewListener {
    /* 标题部分 */
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_progressbar_layout)
    RelativeLayout yong_progressbar_layout;
    @ViewInject(id = R.id.provinces_listView, itemClick = "listItemClick")
    XListView provinces_listView;// 地区列表数据

    /**
     * Created lazily in saveUserArea with this activity's handler, so its replies share the switch
     * in handleMessage.
     */
    public AsynUserLoader myAsynUserLoader = null;// 保存用户信息
    /**
     * Created lazily the first time a level has no cached data, then reused for later levels.
     */
    public AsynDataLoader myAsynDataLoader = null;// 获取地区信息

    private ArrayList<ProvinceList> lstProvinceList = null;// 省份信息
    private ChoosePriovicesTableAdapter choosePriovicesTableAdapter = null;
    private ArrayList<CityList> lstCityList = null;// 城市信息
    private ChooseCityTableAdapter chooseCityTableAdapter = null;
    private ArrayList<AreaList> lstAreaList = null;// 县信息
    private ChooseAreaTableAdapter chooseAreaTableAdapter = null;

    /**
     * "0" saves the chosen area to the server; any other value broadcasts it instead.
     */
    private String myisreg = "0"; // 0/保存，1/注册
    /**
     * Set to "1", "2" or "3" alongside each setAdapter call, so listItemClick can tell which of
     * the three lists a tap position indexes.
     */
    private String mytype = "1"; // 1/省份，2/城市，3/县/区
    /**
     * The ids and names below accumulate across taps: the province pair is set first, then the
     * city pair, then the county pair, and all six feed the save call or the broadcast.
     */
    private String myprovinceid = "";// 省编号
    private String mycityid = "";// 市编号
    /**
     * Set to "0", with an empty county name, when a city tap ends the selection.
     */
    private String myareaid = "";// 县编号
    private String myprovincename = "";// 省
    private String mycityname = "";// 市
    private String myareaname = "";// 县

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_provinces);

        // mytype is reset to "1" before loading, because the first list bound is always provinces.
        yong_title_text_tv.setText(R.string.me_info_area);
        mytype = "1";
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();// 释放内存
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取省份信息
     */
    private void initDate() {
        // 显示左上角按钮
        yong_title_back_button.setVisibility(View.VISIBLE);
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Without extras myisreg keeps its default "0", so the pick is saved to the server.
            myisreg = intent.getExtras().getString("isreg");
        }
        // 本地获取
        lstProvinceList = IndexActivity.myDataSource.getProvinceList();

        // Cached provinces are bound straight away; only a null or empty cache triggers the server
        // request, whose 3044 reply performs the same binding.
        if (lstProvinceList != null && lstProvinceList.size() > 0) {
            mytype = "1";
            // 新建省份适配器
            choosePriovicesTableAdapter = new ChoosePriovicesTableAdapter(
                    ProvincesListActivity.this, provinces_listView,
                    lstProvinceList);
            provinces_listView.setAdapter(choosePriovicesTableAdapter);
            // 设置刷新列表属性
            provinces_listView.setPullLoadEnable(false);
            provinces_listView.setPullRefreshEnable(false);
            provinces_listView.setXListViewListener(this);
            provinces_listView.stopRefresh();
            provinces_listView.stopLoadMore();
            // Hidden here because the cache path never waits on a server reply.
            yong_progressbar_layout.setVisibility(View.GONE);
        } else {
            // 服务端获取
            if (myAsynDataLoader == null)
                myAsynDataLoader = new AsynDataLoader(handler);
            myAsynDataLoader.getProvinceMethod();
        }
    }

    /**
     * 返回获取的数据 handler 省份信息
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:// 修改用户信息成功
                    // 保存到手机操作
                    Common.setParam(ProvincesListActivity.this, "commonUserregionname", myprovincename + " " + mycityname + " "+ myareaname);
                    // 发送广播，修改个人详细中显示的个人信息字段
                    Intent updateIntent = new Intent(
                            "UpdateUserData");
                    // Two separate broadcasts go out, one per receiver action, before the activity
                    // closes.
                    sendBroadcast(updateIntent);
                    // 发送广播，修改有头像区域内容
                    Intent changeAreaIntent = new Intent(
                            "ChangeUserArea");
                    sendBroadcast(changeAreaIntent);
                    finish();// 修改地区成功关闭这个activity并显示所选择的地区
                    break;

                // 2001 and 2012 only toast msg.obj; unlike the 404x cases they do not hide the
                // progress layout.
                case 2001:
                    Toast.makeText(ProvincesListActivity.this,
                            msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2012:
                    Toast.makeText(ProvincesListActivity.this,
                            msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 5043:// 按来源保存或广播所选地区
                    // Makes the same save-or-broadcast choice that listItemClick makes for a final
                    // pick.
                    if (myisreg.equals("0")) {
                        saveUserArea();
                    } else {
                        Intent areaintent = new Intent("ChangeUserArea");
                        // The extra holds seven "##"-separated fields: province id, city id, area
                        // id, the space-joined full name, then the province, city and county
                        // names. For example, ids 11, 1101 and 0 with names P and C give
                        // "11##1101##0##P C ##P##C##".
                        areaintent.putExtra("data", myprovinceid + "##" + mycityid
                                + "##" + myareaid + "##" + myprovincename + " "
                                + mycityname + " " + myareaname + "##" + myprovincename
                                + "##" + mycityname + "##" + myareaname);
                        sendBroadcast(areaintent);
                        finish();
                    }
                    break;

                case 3044:// 获取省份信息成功
                    mytype = "1";// 数据类型1/省份
                    // Replacing lstProvinceList matters because later taps index it through
                    // position minus one.
                    lstProvinceList = (ArrayList<ProvinceList>) msg.obj;
                    // 新建省份适配器
                    choosePriovicesTableAdapter = new ChoosePriovicesTableAdapter(
                            ProvincesListActivity.this, provinces_listView,
                            lstProvinceList);
                    provinces_listView.setAdapter(choosePriovicesTableAdapter);
                    // 设置刷新列表属性
                    provinces_listView.setPullLoadEnable(false);
                    provinces_listView.setPullRefreshEnable(false);
                    provinces_listView.setXListViewListener(ProvincesListActivity.this);
                    provinces_listView.stopRefresh();
                    provinces_listView.stopLoadMore();
                    yong_progressbar_layout.setVisibility(View.GONE);
                    break;

                case 3042:// 获取城市信息成功
                    mytype = "2";// 数据类型2/城市
                    // Replaces lstCityList, which city taps index, and switches mytype so the next
                    // tap is read as a city.
                    lstCityList = (ArrayList<CityList>) msg.obj;
                    // 新建城市适配器
                    chooseCityTableAdapter = new ChooseCityTableAdapter(
                            ProvincesListActivity.this, provinces_listView,
                            lstCityList);
                    provinces_listView.setAdapter(chooseCityTableAdapter);
                    // 设置刷新列表属性
                    provinces_listView.setPullLoadEnable(false);
                    provinces_listView.setPullRefreshEnable(false);
                    provinces_listView.setXListViewListener(ProvincesListActivity.this);
                    provinces_listView.stopRefresh();
                    provinces_listView.stopLoadMore();
                    yong_progressbar_layout.setVisibility(View.GONE);
                    break;
                case 3043:// 获取县信息成功
                    mytype = "3";// 数据类型3/县
                    // mytype becomes "3" only here, so county taps in listItemClick can only
                    // follow this reply.
                    lstAreaList = (ArrayList<AreaList>) msg.obj;
                    // 新建县适配器
                    chooseAreaTableAdapter = new ChooseAreaTableAdapter(
                            ProvincesListActivity.this, provinces_listView,
                            lstAreaList);
                    provinces_listView.setAdapter(chooseAreaTableAdapter);
                    // 设置刷新列表属性
                    provinces_listView.setPullLoadEnable(false);
                    provinces_listView.setPullRefreshEnable(false);
                    provinces_listView.setXListViewListener(ProvincesListActivity.this);
                    provinces_listView.stopRefresh();
                    provinces_listView.stopLoadMore();
                    yong_progressbar_layout.setVisibility(View.GONE);
                    break;
                // Each fetch-failure code toasts the message and hides the progress layout,
                // leaving the bound list and mytype unchanged so the user can tap again.
                case 4044:// 获取地区信息失败
                    Toast.makeText(ProvincesListActivity.this,
                            msg.obj.toString(), Toast.LENGTH_LONG).show();
                    yong_progressbar_layout.setVisibility(View.GONE);
                    break;
                case 4042:// 获取地区信息失败
                    Toast.makeText(ProvincesListActivity.this,
                            msg.obj.toString(), Toast.LENGTH_LONG).show();
                    yong_progressbar_layout.setVisibility(View.GONE);
                    break;
                case 4043:// 获取地区信息失败
                    Toast.makeText(ProvincesListActivity.this,
                            msg.obj.toString(), Toast.LENGTH_LONG).show();
                    yong_progressbar_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull actions are disabled, but if triggered they only stop the indicators; no data is
        // reloaded.
        provinces_listView.stopRefresh();
        provinces_listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Same as onRefresh: the indicators stop and nothing is fetched.
        provinces_listView.stopRefresh();
        provinces_listView.stopLoadMore();
    }

    /**
     * 列表的被选中事件
     * @param arg0   
     * @param arg1
     * @param arg2
     * @param arg3
     */
    public void listItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // 列表第一行是头部，减一得到数据下标
        int myarg0 = arg2 - 1;
        // 省份
        if (mytype.equals("1")) {
            // The header takes position 0, so tapping the first data row gives arg2 1 and index 0.
            // Progress stays visible until the city list is bound here or a 3042 or 4042 reply
            // arrives.
            yong_progressbar_layout.setVisibility(View.VISIBLE);// 加载进度显示到界面
            myprovinceid = lstProvinceList.get(myarg0).getProvinceid();
            myprovincename = lstProvinceList.get(myarg0).getProvincename();
            // 本地获取
            lstCityList = IndexActivity.myDataSource
                    .getCityList(myprovinceid);
            // Cached cities are bound directly; otherwise the server is asked and the 3042 reply
            // does the binding and switches mytype.
            if (lstCityList != null && lstCityList.size() > 0) {
                mytype = "2";
                // 新建城市适配器
                chooseCityTableAdapter = new ChooseCityTableAdapter(
                        ProvincesListActivity.this, provinces_listView,
                        lstCityList);
                provinces_listView.setAdapter(chooseCityTableAdapter);
                // 设置刷新列表属性
                provinces_listView.setPullLoadEnable(false);
                provinces_listView.setPullRefreshEnable(false);
                provinces_listView.setXListViewListener(ProvincesListActivity.this);
                provinces_listView.stopRefresh();
                provinces_listView.stopLoadMore();
                yong_progressbar_layout.setVisibility(View.GONE);
            } else {
                // 服务端获取
                if (myAsynDataLoader == null)
                    myAsynDataLoader = new AsynDataLoader(handler);
                myAsynDataLoader.getCityListMethod(myprovinceid);
            }
        }
        // 城市
        else if (mytype.equals("2")) {
            yong_progressbar_layout.setVisibility(View.VISIBLE);// 加载进度显示到界面
            mycityid = lstCityList.get(myarg0).getCityid();
            mycityname = lstCityList.get(myarg0).getCityname();

            // A city tap ends the selection: county id "0" and an empty county name are used, and
            // no county list is requested.
            myareaid = "0";
            myareaname = "";

            // myisreg "0" saves through the server, and the handler's 2000 case finishes the
            // activity; any other value broadcasts at once and closes.
            if (myisreg.equals("0")) {
                saveUserArea();
            } else {
                Intent areaintent = new Intent("ChangeUserArea");
                areaintent.putExtra("data", myprovinceid + "##" + mycityid
                        + "##" + myareaid + "##" + myprovincename + " "
                        + mycityname + " " + myareaname + "##" + myprovincename
                        + "##" + mycityname + "##" + myareaname);
                sendBroadcast(areaintent);
                finish();
            }
        }
        // 县
        else if (mytype.equals("3")) {
            // No progress layout is shown on this path, because it either sends a save request or
            // finishes right away.
            myareaid = lstAreaList.get(myarg0).getAreaid();
            myareaname = lstAreaList.get(myarg0).getAredname();
            if (myisreg.equals("0")) {
                saveUserArea();
            } else {
                Intent areaintent = new Intent("ChangeUserArea");
                areaintent.putExtra("data", myprovinceid + "##" + mycityid
                        + "##" + myareaid + "##" + myprovincename + " "
                        + mycityname + " " + myareaname + "##" + myprovincename
                        + "##" + mycityname + "##" + myareaname);
                sendBroadcast(areaintent);
                finish();
            }
        }
    }

    /**
     * 左上角按钮点击事件
     * @param view
     */
    public void btnTitleBack(View view) {
        // Closes without saving or broadcasting, so any partial province or city choice is
        // dropped.
        finish();
    }

    /**
     * 保存，修改用户中区域信息
     */
    public void saveUserArea() {
    	// Sends the three ids as field/value pairs; the reply is handled by the same handler,
    	// where case 2000 stores the region name, broadcasts and closes.
    	if (myAsynUserLoader == null)
			myAsynUserLoader = new AsynUserLoader(handler);
		myAsynUserLoader.updateUserBaseInfo("userprovince",
				myprovinceid, "usercity", mycityid,
				"userarea", myareaid);
    }
}
