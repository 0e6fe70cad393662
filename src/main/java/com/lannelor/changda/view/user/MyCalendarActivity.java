/*
 * Shows a month grid of days, marks each day with a status taken from stored records or stored
 * values, and opens a follow-up screen for a picked day. The "datatype" extra read in onCreate
 * decides everything downstream: which local list initDate loads, which loader addCalendarList
 * starts for the shown month, how getCalendarDataStatus rates a date and which screen the receiver
 * opens. Loader results come back through the handler. They are merged into the local lists, and
 * every cell string is then rebuilt and handed to a new adapter. The extras must be read before
 * initDate runs, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.lannelor.changda.view.user;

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
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEMealLoader;
import com.lannelor.changda.asyn.AsynMealLoader;
import com.lannelor.changda.asyn.AsynMechanicsLoader;
import com.lannelor.changda.asyn.AsynOilListLoader;
import com.lannelor.changda.bean.MechanicsModel;
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.ui.MyGridview;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.DateDataTableAdapter;
import com.lannelor.changda.view.meal.MealAddEatpDataActivity;
import com.lannelor.changda.view.meal.MealEatsListJsonActivity;
import com.lannelor.changda.view.meal.MealEatupdListJsonActivity;
import com.lannelor.changda.view.meal.MealFoodDataActivity;
import com.lannelor.changda.view.meal.MealOrderDataActivity;
import com.lannelor.changda.view.mechanics.MechanicsHomeActivity;
import com.lannelor.changda.view.mechanics.MechanicsListActivity;
import com.lannelor.changda.view.mechanics.MechanicsNoAdd2Activity;
import com.lannelor.changda.view.mechanics.MechanicsNoAddActivity;
import com.lannelor.changda.view.oilcar.OilListNoAddActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyCalendarActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.date_data_text_tv)
	TextView date_data_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	/**
	 * The left and right buttons step the shown month through btnLeftMonthItem and
	 * btnRightMonthItem.
	 */
	@ViewInject(id = R.id.date_title_left_button, click = "btnLeftMonthItem")
	Button date_title_left_button;

	@ViewInject(id = R.id.date_title_right_button, click = "btnRightMonthItem")
	Button date_title_right_button;

	/**
	 * Grid that gets a freshly built DateDataTableAdapter every time the cell strings change; it
	 * is looked up in initDate rather than injected.
	 */
	private MyGridview item_date_data_list;

	private DateDataTableAdapter dateDataTableAdapter;

	/**
	 * Loaders are created lazily on first use in addCalendarList and then reused; each one is
	 * given the handler so its results come back as messages.
	 */
	private AsynOilListLoader myAsynOilListLoader;
	private AsynMechanicsLoader myAsynMechanicsLoader = null;

	private AsynMealLoader myAsynMealLoader = null;
	private AsynEMealLoader myAsynEMealLoader = null;

	/**
	 * Shown year and 1-based month (January is 1). initDate sets them from the system date and the
	 * month buttons move them.
	 */
	private int myearvalue = 0;
	private int mmonthvalue = 0;

	/**
	 * Last date picked through the "chageMyCalendarData" broadcast, stored as received, possibly
	 * with dashes.
	 */
	private String mdatetime = "";

	private String m_apptitle = "";
	/**
	 * Selects the data source and the follow-up screen. It stays "" when the starting intent has
	 * no extras, which sends each branch that tests it to its final else case.
	 */
	private String m_datatype = "";
	private String m_canteen = "";
	private String m_typetype = "";

	/**
	 * One comma-joined string per grid cell, rebuilt by setCalendarListData and rewritten in place
	 * when statuses are refreshed.
	 */
	private ArrayList<String> m_stringList;

	/**
	 * Records matched by date in getCalendarDataStatus. Handler results are prepended and nothing
	 * is removed, so entries accumulate across month changes.
	 */
	private ArrayList<OilListList> lstOilListList = null;
	private ArrayList<MechanicsModel> lstMechanicsModel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycalendar_view);

		Intent guid = getIntent();
		// Extras are read before initDate because it, and every later branch, switches on
		// m_datatype.
		if ((guid != null) && (guid.getExtras() != null)) {
			m_apptitle = guid.getExtras().getString("apptitle");
			// A missing or empty title falls back to a fixed title meaning "choose date".
			if ((m_apptitle != null) && !m_apptitle.equals("")) {
				yong_title_text_tv.setText(m_apptitle);
			} else {
				yong_title_text_tv.setText("选择日期");
			}
			m_datatype = guid.getExtras().getString("datatype");
			m_canteen = guid.getExtras().getString("canteen");
			m_typetype = guid.getExtras().getString("typetype");

			guid.getExtras().clear();
		}

		initDate();

		// Paired with unregisterReceiver in onDestroy; the receiver is registered once per
		// activity instance.
		registeredBroadcast();
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This only requests a collection; the runtime may ignore it.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// The receiver touches this activity's views and lists, so it is detached before the
		// activity is torn down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chageMyCalendarData");
		filter.addAction("chageUpdateCalendarData");
		filter.addAction("updateMealFoodDateList");
		// Priority 1 orders this receiver against others for the same actions when the broadcast
		// is sent as ordered.
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	private void initDate() {
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		item_date_data_list = (MyGridview) findViewById(R.id.item_date_data_list);

		// Today's date is parsed as yyyy-MM-dd to seed the shown month; if parsing fails, the
		// calendar keeps the current device time from Calendar.getInstance.
		String system_time_datetime = TimeUtil.getSystemDataTime();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(dateFormat.parse(system_time_datetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		myearvalue = cal.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added; a parsed March gives 2 + 1 = 3.
		mmonthvalue = cal.get(Calendar.MONTH) + 1;

		// Loads the local list the status lookup needs: oil records, mechanics records from
		// getMechanics2, or, for any other non-meal type, records from getMechanics queried with
		// the type itself.
		if (m_datatype.equals("oillistnoadd")) {
			lstOilListList = IndexActivity.myDataSource.getOilListList("0", "0");
		} else if (m_datatype.equals("mechanicslist")) {
			lstMechanicsModel = IndexActivity.myDataSource.getMechanics2();
		} else if (m_datatype.equals("mealfoodadd") || m_datatype.equals("mealorderadd") || m_datatype.equals("ordermealadd1") || m_datatype.equals("ordermealadd2")
				|| m_datatype.equals("ordermealadd3")) {
			// meal types keep no local list
		} else {
			lstMechanicsModel = IndexActivity.myDataSource.getMechanics(m_datatype);
		}

		// addCalendarList draws the grid from these lists right away, then starts a loader whose
		// results refine it later.
		addCalendarList();
	}

	/**
	 * Builds the first day of the shown month, zero-padding single-digit months so it parses as
	 * yyyy-MM-dd, then lets Calendar step back one month so the year rolls over: 2024-01-01 minus
	 * one month gives year 2023, month 12.
	 */
	public void btnLeftMonthItem(View view) {
		String strOldDate = "";
		if (mmonthvalue < 10) {
			strOldDate = myearvalue + "-0" + mmonthvalue + "-01";
		} else {
			strOldDate = myearvalue + "-" + mmonthvalue + "-01";
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(dateFormat.parse(strOldDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		cal.add(Calendar.MONTH, -1);

		myearvalue = cal.get(Calendar.YEAR);
		mmonthvalue = cal.get(Calendar.MONTH) + 1;

		addCalendarList();
	}

	/**
	 * Same steps as btnLeftMonthItem but one month forward; 2023-12-01 plus one month gives year
	 * 2024, month 1.
	 */
	public void btnRightMonthItem(View view) {
		String strOldDate = "";
		if (mmonthvalue < 10) {
			strOldDate = myearvalue + "-0" + mmonthvalue + "-01";
		} else {
			strOldDate = myearvalue + "-" + mmonthvalue + "-01";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(dateFormat.parse(strOldDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.add(Calendar.MONTH, 1);

		myearvalue = cal.get(Calendar.YEAR);
		mmonthvalue = cal.get(Calendar.MONTH) + 1;

		addCalendarList();
	}

	public void btnTitleBack(View view) {
		finish();
	}

	/**
	 * Redraws the grid for the shown month from local data first, then asks the loader matching
	 * m_datatype for that month's range so the handler can update the statuses.
	 */
	public void addCalendarList() {
		date_data_text_tv.setText(myearvalue + "年" + mmonthvalue + "月");
		setCalendarListData();

		// Range strings are yyyyMMdd. In the padded branch the int year meets the "0" string
		// first, so 2024, "0" and 3 join to "20240301". The unpadded branch needs the leading ""
		// or the year and month would be added as numbers (2024 + 12 = 2036). The end always uses
		// day 31, so February 2024 gives "20240201" to "20240231".
		if (m_datatype.equals("oillistnoadd")) {
			if (myAsynOilListLoader == null) {
				myAsynOilListLoader = new AsynOilListLoader(handler);
			}
			if (mmonthvalue < 10) {
				myAsynOilListLoader.getOilListListNewMethod(myearvalue + "0" + mmonthvalue + "01", myearvalue + "0" + mmonthvalue + "31");
			} else {
				myAsynOilListLoader.getOilListListNewMethod("" + myearvalue + mmonthvalue + "01", "" + myearvalue + mmonthvalue + "31");
			}
		} else if (m_datatype.equals("mechanicslist")) {
			if (myAsynMechanicsLoader == null) {
				myAsynMechanicsLoader = new AsynMechanicsLoader(handler);
			}
			if (mmonthvalue < 10) {
				myAsynMechanicsLoader.getMechanicsDataList2Method(myearvalue + "0" + mmonthvalue + "01", myearvalue + "0" + mmonthvalue + "31");
			} else {
				myAsynMechanicsLoader.getMechanicsDataList2Method("" + myearvalue + mmonthvalue + "01", "" + myearvalue + mmonthvalue + "31");
			}
		} else if (m_datatype.equals("mealfoodadd")) {
			if (myAsynEMealLoader == null) {
				myAsynEMealLoader = new AsynEMealLoader(handler);
			}
			if (mmonthvalue < 10) {
				myAsynEMealLoader.getMealFoodDateListMethod(myearvalue + "0" + mmonthvalue + "01", myearvalue + "0" + mmonthvalue + "31", m_canteen);
			} else {
				myAsynEMealLoader.getMealFoodDateListMethod("" + myearvalue + mmonthvalue + "01", "" + myearvalue + mmonthvalue + "31", m_canteen);
			}
		} else if (m_datatype.equals("mealorderadd")) {
			if (myAsynMealLoader == null) {
				myAsynMealLoader = new AsynMealLoader(handler);
			}
			if (mmonthvalue < 10) {
				myAsynMealLoader.getMealOrderDateListMethod(myearvalue + "0" + mmonthvalue + "01", myearvalue + "0" + mmonthvalue + "31", m_canteen, m_typetype);
			} else {
				myAsynMealLoader.getMealOrderDateListMethod("" + myearvalue + mmonthvalue + "01", "" + myearvalue + mmonthvalue + "31", m_canteen, m_typetype);
			}
		} else if (m_datatype.equals("ordermealadd1")) {
			if (myAsynEMealLoader == null) {
				myAsynEMealLoader = new AsynEMealLoader(handler);
			}
			if (mmonthvalue < 10) {
				myAsynEMealLoader.getMealEatpDateHomeListMethod(myearvalue + "0" + mmonthvalue + "01", myearvalue + "0" + mmonthvalue + "31", m_canteen);
			} else {
				myAsynEMealLoader.getMealEatpDateHomeListMethod("" + myearvalue + mmonthvalue + "01", "" + myearvalue + mmonthvalue + "31", m_canteen);
			}
		} else if (m_datatype.equals("ordermealadd2")) {
			if (myAsynEMealLoader == null) {
				myAsynEMealLoader = new AsynEMealLoader(handler);
			}
			if (mmonthvalue < 10) {
				myAsynEMealLoader.getMealEatsDateHomeListMethod(myearvalue + "0" + mmonthvalue + "01", myearvalue + "0" + mmonthvalue + "31", m_canteen, m_typetype);
			} else {
				myAsynEMealLoader.getMealEatsDateHomeListMethod("" + myearvalue + mmonthvalue + "01", "" + myearvalue + mmonthvalue + "31", m_canteen, m_typetype);
			}
		} else if (m_datatype.equals("ordermealadd3")) {
			if (myAsynEMealLoader == null) {
				myAsynEMealLoader = new AsynEMealLoader(handler);
			}
			if (mmonthvalue < 10) {
				myAsynEMealLoader.getMealEatupdDateHomeListMethod(myearvalue + "0" + mmonthvalue + "01", myearvalue + "0" + mmonthvalue + "31", m_canteen);
			} else {
				myAsynEMealLoader.getMealEatupdDateHomeListMethod("" + myearvalue + mmonthvalue + "01", "" + myearvalue + mmonthvalue + "31", m_canteen);
			}
		} else {
			if (myAsynMechanicsLoader == null) {
				myAsynMechanicsLoader = new AsynMechanicsLoader(handler);
			}
			if (mmonthvalue < 10) {
				myAsynMechanicsLoader.getMechanicsDataListMethod(myearvalue + "0" + mmonthvalue + "01", myearvalue + "0" + mmonthvalue + "31");
			} else {
				myAsynMechanicsLoader.getMechanicsDataListMethod("" + myearvalue + mmonthvalue + "01", "" + myearvalue + mmonthvalue + "31");
			}
		}
	}

	/**
	 * Rebuilds m_stringList from scratch for the shown month and installs a new adapter. start_day
	 * holds the value from TimeUtil.getMonthLastDay, and start_week_int is the cell index where
	 * day 1 goes, from TimeUtil.getWeekValue of the first date.
	 */
	public void setCalendarListData() {
		String system_time_datetime = TimeUtil.getSystemDataTime();
		int start_day = TimeUtil.getMonthLastDay(myearvalue, mmonthvalue);
		int end_day = 42;

		int start_week_int = 0;
		if (mmonthvalue < 10) {
			start_week_int = TimeUtil.getWeekValue(myearvalue + "-0" + mmonthvalue + "-01");
		} else {
			start_week_int = TimeUtil.getWeekValue(myearvalue + "-" + mmonthvalue + "-01");
		}

		m_stringList = new ArrayList<String>();

		int calendar_day = 1;

		// end_week_int is the cell index holding the month's last day. The loop fills cells 1 to
		// end_day - 1, so the bound becomes 35 only when that day falls before cell 35; otherwise
		// it stays 42. Example: start_week_int 3 and a last day of 31 give 3 + 31 - 1 = 33.
		int end_week_int = start_week_int + start_day - 1;
		if (end_week_int < 35) {
			end_day = 35;
		}

		// each cell: day,status,date,isToday,
		for (int i = 1; i < end_day; i++) {
			// A cell gets a day once the loop reaches the first-day index, until all start_day
			// days are placed. Every other cell becomes a blank with an empty day and date and
			// status 0.
			if ((i >= start_week_int) && (calendar_day <= start_day)) {
				String calendar_day_string = "";
				String calendar_day_datetime = "";
				if (mmonthvalue < 10) {
					calendar_day_string = myearvalue + "-0" + mmonthvalue;
				} else {
					calendar_day_string = myearvalue + "-" + mmonthvalue;
				}
				if (calendar_day < 10) {
					calendar_day_datetime = calendar_day_string + "-0" + calendar_day;
				} else {
					calendar_day_datetime = calendar_day_string + "-" + calendar_day;
				}

				// Both dates are compared without dashes; a match sets the fourth field to 1 for
				// today's cell.
				if (calendar_day_datetime.replace("-", "").equals(system_time_datetime.replace("-", ""))) {
					m_stringList.add(calendar_day + "," + getCalendarDataStatus(calendar_day_datetime) + "," + calendar_day_datetime + "," + 1 + ",");
				} else {
					m_stringList.add(calendar_day + "," + getCalendarDataStatus(calendar_day_datetime) + "," + calendar_day_datetime + "," + 0 + ",");
				}

				calendar_day++;
			} else {
				m_stringList.add("" + "," + 0 + "," + "" + "," + 0 + ",");
			}
		}
		dateDataTableAdapter = new DateDataTableAdapter(this, m_stringList);
		item_date_data_list.setAdapter(dateDataTableAdapter);
	}

	/**
	 * Rates a yyyy-MM-dd date. It returns "1" when nothing is known, "2" when a matching record's
	 * data_status is not "1", and "3" when it is "1"; meal types give only "1" or "3". List
	 * branches stop at the first record whose date matches after dashes are removed, so handler
	 * results prepended later are found before older entries.
	 */
	public String getCalendarDataStatus(String strOldDate) {
		String datatime_status = "1";
		if (m_datatype.equals("oillistnoadd")) {
			if (lstOilListList != null) {
				for (int i = 0; i < lstOilListList.size(); i++) {
					OilListList myOilListList = lstOilListList.get(i);
					if (myOilListList.getOil_date().replace("-", "").equals(strOldDate.replace("-", ""))) {
						if (myOilListList.getData_status().equals("1")) {
							datatime_status = "3";
						} else {
							datatime_status = "2";
						}
						break;
					}
				}
			} else {
				datatime_status = "1";
			}
		} else if (m_datatype.equals("mechanicslist")) {
			if (lstMechanicsModel != null) {
				for (int i = 0; i < lstMechanicsModel.size(); i++) {
					MechanicsModel myMechanicsModel = lstMechanicsModel.get(i);
					if (myMechanicsModel.getList_date().replace("-", "").equals(strOldDate.replace("-", ""))) {
						if (myMechanicsModel.getData_status().equals("1")) {
							datatime_status = "3";
						} else {
							datatime_status = "2";
						}
						break;
					}
				}
			} else {
				datatime_status = "1";
			}
		} else if (m_datatype.equals("mealfoodadd")) {
			// Meal statuses come from values read through Common.get under keys built from a
			// prefix, the date without dashes, the canteen and, for some types, typetype. For
			// example, date 2024-03-05 with canteen A and typetype B gives
			// "getFoodDateWithParameters_20240305_A_B". Only the value "1" counts as set.
			String mealfooddatastatus = Common.get(IndexActivity.myIndexActivity, "getFoodDateWithParameters_" + strOldDate.replace("-", "") + "_" + m_canteen + "_" + m_typetype);
			if ((mealfooddatastatus != null) && mealfooddatastatus.equals("1")) {
				datatime_status = "3";
			} else {
				datatime_status = "1";
			}
		} else if (m_datatype.equals("mealorderadd")) {
			String mealorderdatastatus = Common.get(IndexActivity.myIndexActivity, "getMealDateWithParameters_" + strOldDate.replace("-", "") + "_" + m_canteen + "_"
					+ m_typetype);
			if ((mealorderdatastatus != null) && mealorderdatastatus.equals("1")) {
				datatime_status = "3";
			} else {
				datatime_status = "1";
			}
		} else if (m_datatype.equals("ordermealadd1")) {
			String ordermealadddatastatus = Common.get(IndexActivity.myIndexActivity, "getMealEatpDateWithParameters_" + strOldDate.replace("-", "") + "_" + m_canteen);
			if ((ordermealadddatastatus != null) && ordermealadddatastatus.equals("1")) {
				datatime_status = "3";
			} else {
				datatime_status = "1";
			}
		} else if (m_datatype.equals("ordermealadd2")) {
			String ordermealadddatastatus = Common
					.get(IndexActivity.myIndexActivity, "getMealEatsDateWithParameters_" + strOldDate.replace("-", "") + "_" + m_canteen + "_" + m_typetype);
			if ((ordermealadddatastatus != null) && ordermealadddatastatus.equals("1")) {
				datatime_status = "3";
			} else {
				datatime_status = "1";
			}
		} else if (m_datatype.equals("ordermealadd3")) {
			String ordermealadddatastatus = Common.get(IndexActivity.myIndexActivity, "getMealEatupdDateWithParameters_" + strOldDate.replace("-", "") + "_" + m_canteen);
			if ((ordermealadddatastatus != null) && ordermealadddatastatus.equals("1")) {
				datatime_status = "3";
			} else {
				datatime_status = "1";
			}
		} else {
			if (lstMechanicsModel != null) {
				for (int i = 0; i < lstMechanicsModel.size(); i++) {
					MechanicsModel myMechanicsModel = lstMechanicsModel.get(i);
					// Unlike the mechanicslist branch, a record here must also carry the same
					// datatype as the screen to match.
					if (myMechanicsModel.getList_date().replace("-", "").equals(strOldDate.replace("-", "")) && myMechanicsModel.getDatatype().equals(m_datatype)) {
						if (myMechanicsModel.getData_status().equals("1")) {
							datatime_status = "3";
						} else {
							datatime_status = "2";
						}
						break;
					}
				}
			} else {
				datatime_status = "1";
			}
		}
		return datatime_status;
	}

	/**
	 * Merges loader results into the local lists and re-rates every cell. Code 6000 carries oil
	 * records and 2000 mechanics records; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 6000: {
					@SuppressWarnings("unchecked")
					ArrayList<OilListList> mlstOilListList = (ArrayList<OilListList>) msg.obj;
					if (lstOilListList == null) {
						lstOilListList = new ArrayList<OilListList>();
					}
					// Prepending puts fresh records ahead of older ones, so getCalendarDataStatus
					// reaches them first.
					lstOilListList.addAll(0, mlstOilListList);
					// Each cell keeps its day, date and today flag, and only its status is
					// recomputed. split drops the trailing empty field, so ",0,,0," gives four
					// parts and indexes 0 to 3 exist even for blank cells, whose empty date is
					// rated too.
					for (int i = 0; i < m_stringList.size(); i++) {
						String dateString = m_stringList.get(i).toString();
						String dateDataString = dateString.split(",")[0] + "," + getCalendarDataStatus(dateString.split(",")[2]) + "," + dateString.split(",")[2] + "," + dateString.split(",")[3] + ",";
						m_stringList.set(i, dateDataString);
					}

					// A new adapter is built rather than notifying the old one, the same way
					// setCalendarListData installs the grid.
					dateDataTableAdapter = new DateDataTableAdapter(MyCalendarActivity.this, m_stringList);
					item_date_data_list.setAdapter(dateDataTableAdapter);
					break;
				}
				case 2000: {
					@SuppressWarnings("unchecked")
					ArrayList<MechanicsModel> mlstMechanicsModel = (ArrayList<MechanicsModel>) msg.obj;
					if (lstMechanicsModel == null) {
						lstMechanicsModel = new ArrayList<MechanicsModel>();
					}
					lstMechanicsModel.addAll(0, mlstMechanicsModel);
					for (int i = 0; i < m_stringList.size(); i++) {
						String dateString = m_stringList.get(i).toString();
						String dateDataString = dateString.split(",")[0] + "," + getCalendarDataStatus(dateString.split(",")[2]) + "," + dateString.split(",")[2] + "," + dateString.split(",")[3] + ",";
						m_stringList.set(i, dateDataString);
					}

					dateDataTableAdapter = new DateDataTableAdapter(MyCalendarActivity.this, m_stringList);
					item_date_data_list.setAdapter(dateDataTableAdapter);
					break;
				}
				default:
					break;
			}
		};
	};

	/**
	 * Handles three actions. A picked date opens the follow-up screen, "chageUpdateCalendarData"
	 * reloads the shown month, and "updateMealFoodDateList" re-rates the cells from current data.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals("chageMyCalendarData")) {
				mdatetime = intent.getStringExtra("datetime");

				Intent newintent = new Intent();
				if (m_datatype.equals("oillistnoadd")) {
					newintent = new Intent(MyCalendarActivity.this, OilListNoAddActivity.class);
					newintent.putExtra("apptitle", m_apptitle);
					// The next screen gets the date without dashes, so "2024-03-05" becomes
					// "20240305".
					newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
					startActivity(newintent);
				} else if (m_datatype.equals("mechanicslist")) {
					newintent = new Intent(MyCalendarActivity.this, MechanicsListActivity.class);
					newintent.putExtra("apptitle", m_apptitle);
					newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
					newintent.putExtra("ishide", "0");
					newintent.putExtra("isswitch", "");
					startActivity(newintent);
				} else if (m_datatype.equals("mealfoodadd")) {
					newintent = new Intent(MyCalendarActivity.this, MealFoodDataActivity.class);
					newintent.putExtra("apptitle", m_apptitle);
					newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
					newintent.putExtra("canteen", m_canteen);
					startActivity(newintent);
				} else if (m_datatype.equals("mealorderadd")) {
					newintent = new Intent(MyCalendarActivity.this, MealOrderDataActivity.class);
					newintent.putExtra("apptitle", m_apptitle);
					newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
					newintent.putExtra("canteen", m_canteen);
					newintent.putExtra("typetype", m_typetype);
					startActivity(newintent);
				} else if (m_datatype.equals("ordermealadd1")) {
					newintent = new Intent(MyCalendarActivity.this, MealAddEatpDataActivity.class);
					newintent.putExtra("apptitle", m_apptitle);
					newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
					newintent.putExtra("canteen", m_canteen);
					startActivity(newintent);
				} else if (m_datatype.equals("ordermealadd2")) {
					newintent = new Intent(MyCalendarActivity.this, MealEatsListJsonActivity.class);
					newintent.putExtra("apptitle", m_apptitle);
					newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
					newintent.putExtra("canteen", m_canteen);
					newintent.putExtra("typetype", m_typetype);
					startActivity(newintent);
				} else if (m_datatype.equals("ordermealadd3")) {
					newintent = new Intent(MyCalendarActivity.this, MealEatupdListJsonActivity.class);
					newintent.putExtra("apptitle", m_apptitle);
					newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
					newintent.putExtra("canteen", m_canteen);
					startActivity(newintent);
				} else {
					// Repeats the lookup from getCalendarDataStatus's final branch, but an
					// unmatched date leaves "" here, which falls through to the home screen.
					String data_status = "";
					if (lstMechanicsModel != null) {
						for (int i = 0; i < lstMechanicsModel.size(); i++) {
							MechanicsModel myMechanicsModel = lstMechanicsModel.get(i);
							if (myMechanicsModel.getList_date().replace("-", "").equals(mdatetime.replace("-", "")) && myMechanicsModel.getDatatype().equals(m_datatype)) {
								if (myMechanicsModel.getData_status().equals("1")) {
									data_status = "3";
								} else {
									data_status = "2";
								}
								break;
							}
						}
					}
					// Statuses 3 and 2 open two different screens with the same extras; the blank
					// car fields and fixed flags are passed as they stand.
					if (data_status.equals("3")) {
						newintent = new Intent(MyCalendarActivity.this, MechanicsNoAddActivity.class);
						newintent.putExtra("apptitle", m_apptitle);
						newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
						newintent.putExtra("datatype", m_datatype);
						newintent.putExtra("car_no", "");
						newintent.putExtra("car_nm", "");
						newintent.putExtra("ishide", "0");
						newintent.putExtra("isswitch", "");
						newintent.putExtra("issystem", "0");
						startActivity(newintent);
					} else if (data_status.equals("2")) {
						newintent = new Intent(MyCalendarActivity.this, MechanicsNoAdd2Activity.class);
						newintent.putExtra("apptitle", m_apptitle);
						newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
						newintent.putExtra("datatype", m_datatype);
						newintent.putExtra("car_no", "");
						newintent.putExtra("car_nm", "");
						newintent.putExtra("ishide", "0");
						newintent.putExtra("isswitch", "");
						newintent.putExtra("issystem", "0");
						startActivity(newintent);
					} else {
						newintent = new Intent(MyCalendarActivity.this, MechanicsHomeActivity.class);
						newintent.putExtra("apptitle", m_apptitle);
						newintent.putExtra("datetime", mdatetime.trim().replace("-", ""));
						newintent.putExtra("datatype", m_datatype);
						startActivity(newintent);
					}
				}
			} else if (intent.getAction().equals("chageUpdateCalendarData")) {
				// Reruns the whole draw-and-load cycle for the shown month, keeping the lists
				// merged so far.
				addCalendarList();
			} else if (intent.getAction().equals("updateMealFoodDateList")) {
				// Does the same status-only rewrite as the handler, without a load, so values
				// stored since the last draw, such as meal statuses read through Common.get, show
				// up.
				for (int i = 0; i < m_stringList.size(); i++) {
					String dateString = m_stringList.get(i).toString();
					String dateDataString = dateString.split(",")[0] + "," + getCalendarDataStatus(dateString.split(",")[2]) + "," + dateString.split(",")[2] + "," + dateString.split(",")[3] + ",";
					m_stringList.set(i, dateDataString);
				}

				dateDataTableAdapter = new DateDataTableAdapter(MyCalendarActivity.this, m_stringList);
				item_date_data_list.setAdapter(dateDataTableAdapter);
			}
		}
	};

}
