/*
 * Shows one level of a server-defined menu and opens the screen that each entry names. initDate
 * reads blocid, appcode, menuid and apptitle from the launching intent. It draws any list already
 * held by IndexActivity.myDataSource, then always asks AsynOpenLoader for a fresh list. The
 * loader's result reaches handler, which replaces lstOpenMenu and redraws through setDataList.
 * Each row's click listener picks a target activity from the entry's menuurl, menutype and
 * childcount. A broadcast receiver registered in onCreate and removed in onDestroy shows upload
 * messages, at most one toast every three seconds across the app.
 */
package com.lannelor.changda.view.open;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.Utility;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.engin.EnginConstructionAddActivity;
import com.lannelor.changda.view.engin.EnginConstructionListActivity;
import com.lannelor.changda.view.engin.EnginContractAddActivity;
import com.lannelor.changda.view.engin.EnginContractListActivity;
import com.lannelor.changda.view.ewf.OrderIndexActivity;
import com.lannelor.changda.view.ewf.OrderListActivity;
import com.lannelor.changda.view.ewf.OrderTypeActivity;
import com.lannelor.changda.view.gua.GuaDataActivity;
import com.lannelor.changda.view.meeting.MeetingAddActivity;
import com.lannelor.changda.view.meeting.MeetingList2Activity;
import com.lannelor.changda.view.meeting.MeetingListActivity;
import com.lannelor.changda.view.officecar.OfficeCarNoAddActivity;
import com.lannelor.changda.view.officecar.OfficeCarNoListActivity;
import com.lannelor.changda.view.officecar.OfficeCarYesAddActivity;
import com.lannelor.changda.view.officecar.OfficeCarYesListActivity;
import com.lannelor.changda.view.oilcar.OilListNoListActivity;
import com.lannelor.changda.view.oilcar.OilListYesAddActivity;
import com.lannelor.changda.view.oilcar.OilListYesListActivity;
import com.lannelor.changda.view.oilcar.OilOutAddActivity;
import com.lannelor.changda.view.oilcar.OilOutListActivity;
import com.lannelor.changda.view.order.ShipmentCardRecordCode2Activity;
import com.lannelor.changda.view.order.ShipmentCardRecordCodeActivity;
import com.lannelor.changda.view.order.ShipmentCollectionGdCdActivity;
import com.lannelor.changda.view.order.ShipmentCollectionGdCdDelActivity;
import com.lannelor.changda.view.task.TaskAddActivity;
import com.lannelor.changda.view.task.TaskList2Activity;
import com.lannelor.changda.view.task.TaskListActivity;
import com.lannelor.changda.view.user.MyCalendarActivity;
import com.lannelor.changda.view.user.SignatureDataActivity;
import com.lannelor.changda.view.user.SignatureImgActivity;
import com.lannelor.changda.view.user.SignatureListActivity;
import com.lannelor.changda.view.watecar.SelectCarNoListActivity;
import com.lannelor.changda.view.watecar.WateCarNoListActivity;
import com.lannelor.changda.view.watecar.WateCarYesListActivity;
import com.lannelor.changda.view.yuyue.YuyueDataActivity;
import com.lannelor.changda.view.yuyue.YuyueYesActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The menu rows live in imageCategoryLayout and are rebuilt from lstOpenMenu each time a non-empty
 * list arrives. The launch fields (m_appcode, m_menuid, m_blocid) feed the data source, the loader
 * and the intents of child screens.
 */
public class OpenListActivity extends FinalActivity {

	/**
	 * Created lazily on the first initDate and reused on every refresh, so each remote request
	 * reports to the same handler.
	 */
	private AsynOpenLoader myAsynOpenLoader;
	/**
	 * Made visible only when the handler gets code 4049. It is hidden when a cached list is drawn
	 * and on codes 3048 and 4048.
	 */
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	/**
	 * Hidden once a cached list is drawn or any handled loader message arrives. With no cache it
	 * stays visible until the loader replies.
	 */
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	/**
	 * The click attribute names the public method clickRefreshBtn below, so the two names must
	 * stay identical.
	 */
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	/**
	 * Bound to btnTitleBack by name, like the refresh button.
	 */
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	/**
	 * This title-bar button is hidden in onCreate, so its named handler is never reached from this
	 * screen.
	 */
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	/**
	 * Cleared at the start of each initDate, then filled from the apptitle extra when the intent
	 * carries extras.
	 */
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	// 菜单列表
	private LinearLayout imageCategoryLayout;
	/**
	 * Null only until the first initDate. After that it holds the cached list, an empty list, or
	 * the list delivered by the handler.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;
	/**
	 * These three start as "" and keep their last values when the intent has no extras. They are
	 * copied into every child intent that needs them.
	 */
	public String m_appcode = "";
	public String m_menuid = "";
	public String m_blocid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initDate, because initDate looks views up by id and uses
		// the injected fields.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_open_list);

		// The back button is shown and the spare title button hidden. initDate shows the back
		// button again on each refresh.
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		// 绑定数据
		initDate();

		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		// The receiver compares against this exact action string, so the two must change together.
		intentFilter.addAction("showSignUploadSuccess");
		// Priority matters only for ordered broadcasts and sets this receiver's turn among others
		// for the same action.
		intentFilter.setPriority(1);
		// Registered once per onCreate. onDestroy unregisters the same receiver object, so these
		// calls must stay paired.
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	@Override
	public void onResume() {
		// Nothing reloads here: the menu is fetched only in onCreate and through the refresh
		// button.
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Asks the runtime for a garbage collection each time the screen leaves the foreground.
		// The runtime may ignore the request.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, mirroring the registration in onCreate. Removing
		// either call alone would break the pairing.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void btnTitleBack(View v) {
		// Closes this level only. The parent menu screen, if any, stays on the back stack.
		finish();
	}

	public void clickRefreshBtn(View v) {
		// Runs the whole load again. It rereads the intent, redraws from the cache if present, and
		// starts another remote request.
		initDate();
	}

	// 绑定数据
	private void initDate() {
		// Clearing first means a launch without extras leaves the title blank instead of showing a
		// stale value.
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent intentTemp = this.getIntent();// 获取Intent
		// Without extras the three ids keep their current values, which are "" on the first call.
		if (intentTemp != null && intentTemp.getExtras() != null) {
			m_blocid = intentTemp.getExtras().getString("blocid");
			m_appcode = intentTemp.getExtras().getString("appcode");
			m_menuid = intentTemp.getExtras().getString("menuid");
			yong_title_text_tv.setText(intentTemp.getExtras().getString("apptitle"));
			intentTemp.getExtras().clear();
		}

		// Looked up on every call. The container is plain-typed rather than injected, so this
		// assignment must happen before setDataList runs.
		imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

		// 绘制分类菜单
		lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, m_menuid, m_blocid, 0);
		// A cached hit is drawn at once and the loading layout hidden. The remote request below
		// still runs, and its result redraws the rows when it arrives.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
			setDataList();
		} else {
			// Keeps lstOpenMenu non-null when the cache is empty. The loading layout stays visible
			// until the handler reports.
			lstOpenMenu = new ArrayList<OpenMenu>();
		}

		// 远程请求数据
		if (myAsynOpenLoader == null) {
			// The loader gets this activity's handler, so its results are handled on the thread
			// that built the handler, here the main thread.
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		// Called on every initDate, whether or not a cached list was drawn.
		myAsynOpenLoader.getOpenMenuMethod(m_appcode, m_menuid, m_blocid);
	}

	// 绘制图文分类菜单
	private void setDataList() {
		// An empty or null list leaves the rows already on screen untouched instead of clearing
		// them.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			// Old rows are removed first so a redraw does not duplicate entries. Adding at index i
			// keeps the list order.
			imageCategoryLayout.removeAllViews();
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu myDataType = lstOpenMenu.get(i);
				imageCategoryLayout.addView(getListData(myDataType), i);
			}
		}
	}

	/**
	 * 显示项目数据
	 * 
	 * @param openMenu
	 */
	private View getListData(final OpenMenu openMenu) {
		// 使用布局加载器，将编写好的布局xml文件转换为view对象
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the row's own root layout parameters are not applied against
		// the container when inflating.
		View itemView = inflater.inflate(R.layout.item_ewf_type_data, null);

		// The click listener goes on this inner layout, so taps outside it inside the row do
		// nothing.
		RelativeLayout home_layout_item = (RelativeLayout) itemView.findViewById(R.id.home_layout_item);
		TextView home_text_item = (TextView) itemView.findViewById(R.id.home_text_item);
		home_text_item.setText(openMenu.getMenuname());

		// Routing depends on the entry. An empty menuurl opens a child menu level. A barcode or
		// json type opens a fixed screen. An app type is matched by its apptype key. Any other
		// type opens a web-style data screen with a filled-in URL.
		home_layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A placeholder intent. Each branch builds its own intent, and a tap that matches
				// no branch starts nothing.
				Intent intent = new Intent();
				// The URL is trimmed before the test, so a value of only spaces counts as empty
				// and leads to the child-menu branch.
				if (openMenu != null && openMenu.getMenuurl().trim().equals("")) {
					// Only entries whose childcount is neither "" nor "0" open a child level.
					// Otherwise the tap does nothing.
					if (!openMenu.getChildcount().equals("") && !openMenu.getChildcount().equals("0")) {
						// 跳转到项目列表页面
						intent = new Intent(OpenListActivity.this, OpenList2Activity.class);
						// The next level reuses this screen's blocid and appcode. The tapped
						// entry's id becomes menuid, so the child screen lists that entry's
						// children.
						intent.putExtra("blocid", m_blocid);
						intent.putExtra("appcode", m_appcode);
						intent.putExtra("menuid", openMenu.getMenuid());
						intent.putExtra("apptitle", openMenu.getMenuname());
						intent.putExtra("menuid", openMenu.getMenuid());
						startActivity(intent);
					}

				}
				else if (openMenu != null && !openMenu.getMenuurl().trim().equals("")) {

					// Menutype is compared exactly and case-sensitively. "barcode", "json" and
					// "app" are routed here, and every other value falls to the final else.
					if (openMenu.getMenutype().equals("barcode")) {
						// 跳转到二维码扫描页面
						intent = new Intent(OpenListActivity.this, CaptureActivity.class);
						intent.putExtra("blocid", m_blocid);
						intent.putExtra("category", "barcode");
						intent.putExtra("appcode", m_appcode);
						// The scan screen gets the trimmed URL as urldata and the fixed category
						// "barcode".
						intent.putExtra("urldata", openMenu.getMenuurl().trim());
						intent.putExtra("apptitle", openMenu.getMenuname());
						startActivity(intent);

					} else if (openMenu.getMenutype().equals("json")) {
						// 跳转到列表页面
						intent = new Intent(OpenListActivity.this, OpenListJsonActivity.class);
						intent.putExtra("blocid", m_blocid);
						intent.putExtra("appcode", m_appcode);
						intent.putExtra("menuid", openMenu.getMenuid());
						intent.putExtra("title", openMenu.getMenuname());
						intent.putExtra("urldata", openMenu.getMenuurl().trim());
						startActivity(intent);

					} else if (openMenu.getMenutype().equals("app")) {

						// 燃气客户车辆选择列表
						if (openMenu.getMenuurl().indexOf("apptype=watecaryeslist") > 0) {
							// 跳转到列表页面
							intent = new Intent(OpenListActivity.this, WateCarYesListActivity.class);
							// App entries are matched by indexOf of an "apptype=" key in the URL,
							// tested in this order, and the first match wins. A key only counts
							// when it is not at position 0: in "x?apptype=oiloutlist" the index is
							// 2. A key that contains an earlier key as its start would be caught
							// by the earlier branch. If no key matches, the tap starts nothing.
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 燃气车辆选择列表
						else if (openMenu.getMenuurl().indexOf("apptype=watecarnolist") > 0) {
							// 跳转到列表页面
							intent = new Intent(OpenListActivity.this, WateCarNoListActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 燃气选择客户车辆
						else if (openMenu.getMenuurl().indexOf("apptype=watecaryesadd") > 0) {
							// 跳转到选择车辆列表页面
							intent = new Intent(OpenListActivity.this, SelectCarNoListActivity.class);
							// The two select-car entries open the same list with car_type "02".
							// Only datatype differs: "1" here, "2" in the next branch.
							intent.putExtra("car_type", "02");
							intent.putExtra("datatype", "1");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}
						// 燃气选择不是客户车辆
						else if (openMenu.getMenuurl().indexOf("apptype=watecarnoadd") > 0) {
							// 跳转到选择车辆列表页面
							intent = new Intent(OpenListActivity.this, SelectCarNoListActivity.class);
							intent.putExtra("car_type", "02");
							intent.putExtra("datatype", "2");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}

						// 加油卡客户车辆选择列表
						else if (openMenu.getMenuurl().indexOf("apptype=oillistyeslist") > 0) {
							// 跳转到列表页面
							intent = new Intent(OpenListActivity.this, OilListYesListActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 加油卡车辆选择列表
						else if (openMenu.getMenuurl().indexOf("apptype=oillistnolist") > 0) {
							// 跳转到列表页面
							intent = new Intent(OpenListActivity.this, OilListNoListActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 加油卡选择绑定客户车辆
						else if (openMenu.getMenuurl().indexOf("apptype=oillistyesadd") > 0) {
							// 跳转到选择车辆列表页面
							intent = new Intent(OpenListActivity.this, OilListYesAddActivity.class);
							// Unlike the other oil entries, this add entry passes the URL along
							// instead of opening the calendar.
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 加油卡选择车辆绑定日历
						else if (openMenu.getMenuurl().indexOf("apptype=oillistnoadd") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							// Calendar entries pass their own apptype key as datatype, without
							// appurl. The calendar screen must recognise each key string sent from
							// here.
							intent.putExtra("datatype", "oillistnoadd");
							startActivity(intent);
						}
						
						
						// 车辆加油管理列表
						else if (openMenu.getMenuurl().indexOf("apptype=oiloutlist") > 0) {
							// 跳转到列表页面
							intent = new Intent(OpenListActivity.this, OilOutListActivity.class);
							// The list and add entries below forward the trimmed title and full
							// trimmed URL as apptitle and appurl.
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 车辆加油登记
						else if (openMenu.getMenuurl().indexOf("apptype=oiloutadd") > 0) {
							// 跳转到登记页面
							intent = new Intent(OpenListActivity.this, OilOutAddActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						
						
						// 公务车公务回程登记
						else if (openMenu.getMenuurl().indexOf("apptype=officecaryeslist") > 0) {
							// 跳转到车辆列表
							intent = new Intent(OpenListActivity.this, OfficeCarYesListActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}

						// 公务车工程出车申请
						else if (openMenu.getMenuurl().indexOf("apptype=officecarnolist") > 0) {
							// 跳转到车辆列表
							intent = new Intent(OpenListActivity.this, OfficeCarNoListActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}

						// 公务车选择客户车辆
						else if (openMenu.getMenuurl().indexOf("apptype=officecaryesadd") > 0) {
							// 跳转到车辆列表
							intent = new Intent(OpenListActivity.this, OfficeCarYesAddActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 公务车选择非客户
						else if (openMenu.getMenuurl().indexOf("apptype=officecarnoadd") > 0) {
							// 跳转到车辆列表
							intent = new Intent(OpenListActivity.this, OfficeCarNoAddActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 维修保养预约未接单
						else if (openMenu.getMenuurl().indexOf("apptype=mechanicsnoadd1") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							// The seven mechanics entries differ only in the datatype string they
							// send to the same calendar screen.
							intent.putExtra("datatype", "mechanicsnoadd1");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}
						// 维修保养预约无计划
						else if (openMenu.getMenuurl().indexOf("apptype=mechanicsnoadd2") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "mechanicsnoadd2");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}
						// 维修保养预约有计划
						else if (openMenu.getMenuurl().indexOf("apptype=mechanicsnoadd3") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "mechanicsnoadd3");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}
						// 维修保养预约卡券confirm
						else if (openMenu.getMenuurl().indexOf("apptype=mechanicsnoadd4") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "mechanicsnoadd4");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}
						// 维修保养预约卡券refuse
						else if (openMenu.getMenuurl().indexOf("apptype=mechanicsnoadd5") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "mechanicsnoadd5");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}
						// 维修保养预约卡券refuse
						else if (openMenu.getMenuurl().indexOf("apptype=mechanicsnoadd6") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "mechanicsnoadd6");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}
						// 维修保养预约列表
						else if (openMenu.getMenuurl().indexOf("apptype=mechanicslist") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "mechanicslist");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}

						// 车联网新增工程出车申请
						else if (openMenu.getMenuurl().indexOf("apptype=workcarmanageadd") > 0) {
							// 跳转到新增功能页面
							intent = new Intent(OpenListActivity.this, EnginConstructionAddActivity.class);
							// Add and list screens for this group, and the task and meeting groups
							// below, all take the same two extras: apptitle and appurl.
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 车联网工程出车申请列表
						else if (openMenu.getMenuurl().indexOf("apptype=workcarmanagelist") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, EnginConstructionListActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}

						// 车联网合同抄送/接收申请新增
						else if (openMenu.getMenuurl().indexOf("apptype=workcontractadd") > 0) {
							// 跳转到新增功能页面
							intent = new Intent(OpenListActivity.this, EnginContractAddActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 车联网合同抄送/接收申请列表
						else if (openMenu.getMenuurl().indexOf("apptype=workcontractlist") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, EnginContractListActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}

						
						// 待办任务新增
						else if (openMenu.getMenuurl().indexOf("apptype=taskdataadd") > 0) {
							// 跳转到新增功能页面
							intent = new Intent(OpenListActivity.this, TaskAddActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 待办任务接收
						else if (openMenu.getMenuurl().indexOf("apptype=taskdatalist1") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, TaskListActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 待办任务发出
						else if (openMenu.getMenuurl().indexOf("apptype=taskdatalist2") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, TaskList2Activity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}

						
						// 会议新增
						else if (openMenu.getMenuurl().indexOf("apptype=meetingdataadd") > 0) {
							// 跳转到新增功能页面
							intent = new Intent(OpenListActivity.this, MeetingAddActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 会议接收
						else if (openMenu.getMenuurl().indexOf("apptype=meetingdatalist1") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, MeetingListActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						// 会议发出
						else if (openMenu.getMenuurl().indexOf("apptype=meetingdatalist2") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, MeetingList2Activity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("appurl", openMenu.getMenuurl().trim());
							startActivity(intent);
						}
						
						
						// 食堂_菜系管理
						else if (openMenu.getMenuurl().indexOf("apptype=mealfoodadd") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "mealfoodadd");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							// The canteen value is parsed from the trimmed URL by
							// Utility.getUrlCanteenValue. This entry sends an empty typetype,
							// while the three after it parse typetype from the URL.
							intent.putExtra("canteen", Utility.getUrlCanteenValue(openMenu.getMenuurl().trim()));
							intent.putExtra("typetype", "");
							startActivity(intent);
						}

						// 食堂_日期菜单管理
						else if (openMenu.getMenuurl().indexOf("apptype=mealorderadd") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "mealorderadd");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("canteen", Utility.getUrlCanteenValue(openMenu.getMenuurl().trim()));
							// typetype comes from Utility.getUrlDatatypeValue on the same trimmed
							// URL, so both values must appear in the configured menu URL.
							intent.putExtra("typetype", Utility.getUrlDatatypeValue(openMenu.getMenuurl().trim()));
							startActivity(intent);
						}
						// 食堂_日期订餐
						else if (openMenu.getMenuurl().indexOf("apptype=ordermealadd1") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "ordermealadd1");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("canteen", Utility.getUrlCanteenValue(openMenu.getMenuurl().trim()));
							intent.putExtra("typetype", Utility.getUrlDatatypeValue(openMenu.getMenuurl().trim()));
							startActivity(intent);
						}
						// 食堂_月度配餐信息
						else if (openMenu.getMenuurl().indexOf("apptype=ordermealadd2") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "ordermealadd2");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("canteen", Utility.getUrlCanteenValue(openMenu.getMenuurl().trim()));
							intent.putExtra("typetype", Utility.getUrlDatatypeValue(openMenu.getMenuurl().trim()));
							startActivity(intent);
						}
						// 食堂_厨房信息表
						else if (openMenu.getMenuurl().indexOf("apptype=ordermealadd3") > 0) {
							// 跳转到日历功能页面
							intent = new Intent(OpenListActivity.this, MyCalendarActivity.class);
							intent.putExtra("datatype", "ordermealadd3");
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							intent.putExtra("canteen", Utility.getUrlCanteenValue(openMenu.getMenuurl().trim()));
							intent.putExtra("typetype", Utility.getUrlDatatypeValue(openMenu.getMenuurl().trim()));
							startActivity(intent);
						}

						// 预约列表
						else if (openMenu.getMenuurl().indexOf("apptype=yuyuelist") > 0) {
							// 跳转到预约列表页面
							intent = new Intent(OpenListActivity.this, YuyueDataActivity.class);
							// Only the title is passed, so the target screen must get any other
							// data itself.
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}
						// 预约到达与个人登记
						else if (openMenu.getMenuurl().indexOf("apptype=yuyueyes") > 0) {
							// 跳转到预约登记页面
							intent = new Intent(OpenListActivity.this, YuyueYesActivity.class);
							intent.putExtra("apptitle", openMenu.getMenuname().trim());
							startActivity(intent);
						}
						
						

						// 电子单据待送数据列表
						else if (openMenu.getMenuurl().indexOf("apptype=ewfstatus0") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, OrderListActivity.class);
							// Both document lists use the same activity. Type "0" or "1" picks the
							// list, and the heading is a fixed string rather than the menu name.
							intent.putExtra("type", "0");
							intent.putExtra("title", "待送单据");
							startActivity(intent);
						}
						// 电子单据待审核数据列表
						else if (openMenu.getMenuurl().indexOf("apptype=ewfstatus1") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, OrderListActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("title", "待审核单据");
							startActivity(intent);
						}
						// 电子单据待办事更多
						else if (openMenu.getMenuurl().indexOf("apptype=ewfstatusmore") > 0) {
							// 跳转到电子单据首页
							intent = new Intent(OpenListActivity.this, OrderIndexActivity.class);
							// Opened with no extras.
							startActivity(intent);
						}
						// 电子单据新增
						else if (openMenu.getMenuurl().indexOf("apptype=ewfadd") > 0) {
							// 跳转电子单据添加页面
							intent = new Intent(OpenListActivity.this, OrderTypeActivity.class);
							startActivity(intent);
						}
						
						
						// 电子签名档列表
						else if (openMenu.getMenuurl().indexOf("apptype=signaturedatalist") > 0) {
							// 跳转到电子签名档列表
							intent = new Intent(OpenListActivity.this, SignatureListActivity.class);
							// The signature list gets a fixed heading and an empty datatype
							// instead of the menu name.
							intent.putExtra("apptitle", "签名档列表");
							intent.putExtra("datatype", "");
							startActivity(intent);
						}
						// 电子签名档新增
						else if (openMenu.getMenuurl().indexOf("apptype=signaturedataadd") > 0) {
							// 跳转电子签名档添加页面
							intent = new Intent(OpenListActivity.this, SignatureDataActivity.class);
							// Empty dataid and datapath open the editor for a new signature.
							intent.putExtra("dataid", "");
							intent.putExtra("datapath", "");
							startActivity(intent);
						}
						
						// 电子签名档图片
						else if (openMenu.getMenuurl().indexOf("apptype=signatureimgadd") > 0) {
							// 跳转电子签名档图片页面
							intent = new Intent(OpenListActivity.this, SignatureImgActivity.class);
							startActivity(intent);
						}
						
						
						


						// 安全检查数据列表
						else if (openMenu.getMenuurl().indexOf("apptype=gualist") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, GuaDataActivity.class);
							// Both entries open the same screen and differ only in isguard ("0"
							// here, "1" below). The title is passed untrimmed.
							intent.putExtra("isguard", "0");
							intent.putExtra("apptitle", openMenu.getMenuname());
							startActivity(intent);
						}
						// 安全检查已完成数据列表
						else if (openMenu.getMenuurl().indexOf("apptype=gualog") > 0) {
							// 跳转到列表功能页面
							intent = new Intent(OpenListActivity.this, GuaDataActivity.class);
							intent.putExtra("isguard", "1");
							intent.putExtra("apptitle", openMenu.getMenuname());
							startActivity(intent);
						}
						
						
						
						// 工单排产
						else if (openMenu.getMenuurl().indexOf("apptype=gdcd_orderout_api") > 0) {
							// 跳转到排产页面
							intent = new Intent(OpenListActivity.this, ShipmentCollectionGdCdActivity.class);
							// appcode here comes from the stored user_defaultProjectData2 value
							// read through Common.get, not from m_appcode.
							intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
							// The apptype marker is removed whether it follows "?" or "&", then
							// each placeholder is replaced wherever it occurs. Example:
							// "api/list?uid={userid}&apptype=gdcd_orderout_api" becomes
							// "api/list?uid=U", with U the stored commonUserId. Both {blocid} and
							// {companyid} receive the same user_defaultProjectData value.
							intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=gdcd_orderout_api", "")
									.replace("&apptype=gdcd_orderout_api", ""
											).replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
									.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
									.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"))
									.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")));
							intent.putExtra("apptitle", openMenu.getMenuname());
							startActivity(intent);
						}
						// 取消排产
						else if (openMenu.getMenuurl().indexOf("apptype=gdcd_del_orderout_api") > 0) {
							// 跳转到取消排产页面
							intent = new Intent(OpenListActivity.this, ShipmentCollectionGdCdDelActivity.class);
							// Same URL filling as the schedule entry, with this entry's own marker
							// stripped.
							intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
							intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=gdcd_del_orderout_api", "")
									.replace("&apptype=gdcd_del_orderout_api", ""
											).replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
									.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
									.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"))
									.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")));
							intent.putExtra("apptitle", openMenu.getMenuname());
							startActivity(intent);
						}
						
						
						// 磁卡刷卡记录查询
						else if (openMenu.getMenuurl().indexOf("apptype=gdcd_card_record_api") > 0) {
							// 跳转到刷卡记录页面
							intent = new Intent(OpenListActivity.this, ShipmentCardRecordCodeActivity.class);
							// The marker text must match the apptype key tested above exactly, or
							// it stays in the URL sent to the screen.
							intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
							intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=gdcd_card_record_api", "")
									.replace("&apptype=gdcd_card_record_api", ""
											).replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
									.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
									.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"))
									.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")));
							intent.putExtra("apptitle", openMenu.getMenuname());
							startActivity(intent);
						}
						
						// 磁卡刷卡记录查询
						else if (openMenu.getMenuurl().indexOf("apptype=gdcd_card_record_2api") > 0) {
							// 跳转到刷卡记录页面
							intent = new Intent(OpenListActivity.this, ShipmentCardRecordCode2Activity.class);
							// This key is tested after gdcd_card_record_api. Neither key contains
							// the other, so each reaches its own screen.
							intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
							intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=gdcd_card_record_2api", "")
									.replace("&apptype=gdcd_card_record_2api", ""
											).replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
									.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
									.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"))
									.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")));
							intent.putExtra("apptitle", openMenu.getMenuname());
							startActivity(intent);
						}
						

					} else {

						// Only {accesstoken} and {userid} are filled here. {blocid} and
						// {companyid} are left as written in the URL.
						String surl = openMenu.getMenuurl().replace("{accesstoken}",
								Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}",
										Common.get(IndexActivity.myIndexActivity, "commonUserId"));
						// projectid is appended only when the URL has none, using m_blocid.
						// Example with blocid B: "page" becomes "page?projectid=B", and "page?a=1"
						// becomes "page?a=1&projectid=B".
						if (surl.indexOf("projectid=") <= -1) {
							if (surl.indexOf("?") <= -1) {
								surl = surl + "?projectid=" + m_blocid;
							} else {
								surl = surl + "&projectid=" + m_blocid;
							}
						}

						// This screen receives the finished URL under "url" and also gets the raw
						// menutype, so it sees the type that sent it here.
						intent = new Intent(OpenListActivity.this, OpenDataActivity.class);
						intent.putExtra("blocid", m_blocid);
						intent.putExtra("appcode", m_appcode);
						intent.putExtra("menuid", openMenu.getMenuid());
						intent.putExtra("menutype", openMenu.getMenutype());
						intent.putExtra("title", openMenu.getMenuname());
						intent.putExtra("url", surl);
						startActivity(intent);
					}
				}

			}
		});

		// The row is returned detached. setDataList attaches it at its list position.
		return itemView;
	}

	// 请求数据
	private Handler handler = new Handler() {
		// Runs on the main thread, so it may touch views directly. Messages arriving after the
		// screen closes would still run these branches.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj must be an ArrayList of OpenMenu; the cast is unchecked. An empty list hides
			// both status layouts but leaves the old rows, because setDataList skips empty lists.
			case 3048:
				lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				// 绘制单位访问URL菜单
				setDataList();
				break;
			// Both status layouts are hidden and msg.obj's text is shown as a toast. Any rows
			// already drawn stay on screen.
			case 4048:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				Toast.makeText(OpenListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Unlike 4048, this shows the no-data layout next to the toast. Existing rows are not
			// removed.
			case 4049:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(OpenListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Other message codes from the loader are ignored.
			default:
				break;
			}
		}
	};

	/**
	 * The receiver is held in a field so onDestroy can unregister the same object that onCreate
	 * registered.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {

			// Only the one registered action is handled. Any other action is ignored.
			if (intent.getAction().equals("showSignUploadSuccess")) {

				// Common.yongshowtime is a shared static timestamp, and 0 means no toast yet.
				// Example: shown at 10000 ms, a broadcast at 12500 ms is skipped because 12500 is
				// not above 13000, while one at 13001 ms shows and becomes the new mark.
				long _showtime = Common.yongshowtime;
				long nowtime = System.currentTimeMillis();
				if (_showtime == 0 || nowtime > (long) (_showtime + 3000L)) {
					Common.yongshowtime = nowtime;

					// The toast text is the broadcast's data extra, and the mark is updated before
					// it is shown.
					String findstu = intent.getStringExtra("data");
					Toast.makeText(OpenListActivity.this, findstu, Toast.LENGTH_LONG).show();
				}

			}

		}
	};
}
