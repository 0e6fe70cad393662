/*
 * Runs attendance-related server calls on background threads and reports each outcome to the
 * Handler given to the constructor. Each public method first checks a static timestamp in Common.
 * Only when enough time has passed does it start a new worker thread; calls inside the window are
 * dropped without any message. Each worker reads the stored token and user id through
 * IndexActivity.myIndexActivity, sends a GET request, parses the JSON reply into bean objects or
 * lists, and sends one Message. Its what code marks success (2000, or 2027 for a save), no data
 * (2004), failure (2001, or 2028 for a save) or a network problem (2003, or 2028 for a save),
 * while session-related codes broadcast an Intent instead.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.CalendarData;
import com.lannelor.changda.bean.CheckWorkData;
import com.lannelor.changda.bean.CheckWorkLog;
import com.lannelor.changda.bean.CheckWorkNotice;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The timestamps that throttle calls live in static fields of Common, not in the instance, so
 * separate AsynCheckWorkLoader objects still throttle one another.
 */
public class AsynCheckWorkLoader {
	/**
	 * Target for every result Message; workers call sendMessage from their own threads, and the
	 * Handler delivers on its own looper's thread. The no-argument constructor leaves this unset.
	 */
	private Handler handler;

	/**
	 * Each of these holds only the most recently started worker of its kind; replacing the
	 * reference does not stop an earlier thread, and the class never reads these fields back.
	 */
	private LoaderViewCalendarThread loaderViewCalendarThread;
	private LoaderLoadCheckWorkThread loaderLoadCheckWorkThread;
	private LoaderSaveCheckWorkThread loaderSaveCheckWorkThread;
	private LoaderCheckWorkLogThread loaderCheckWorkLogThread;
	private LoaderCheckWorkNoticeThread loaderCheckWorkNoticeThread;

	public AsynCheckWorkLoader() {
	}

	public AsynCheckWorkLoader(Handler handler) {
		this.handler = handler;
	}

	/***************************************************************************
	 * 手机端用户获取考勤信息
	 */
	public void setLoadCheckWorkActionMethod() {
		// Debounce on the static Common.yongclicktime, which the save method also sets: a call
		// within 400 ms of the last accepted click does nothing. Example: last accepted at 10,000
		// ms, so a call at 10,300 is dropped and one at 10,401 starts a thread.
		long nowclicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| nowclicktime > (Common.yongclicktime + 400)) {
			Common.yongclicktime = nowclicktime;
			loaderLoadCheckWorkThread = new LoaderLoadCheckWorkThread();
			loaderLoadCheckWorkThread.start();
		}
	}

	// 手机端用户获取考勤信息线程
	private class LoaderLoadCheckWorkThread extends Thread {
		/**
		 * Builds a CheckWorkData from the checkwork object of the reply, copying all 13 fields as
		 * strings with no conversion.
		 */
		public void run() {
			Message msg = new Message();
			// Common is instantiated only to read the endpoint URL field.
			String url_work = new Common().work_getCheckWork;

			HashMap<String, String> paramvalues = new HashMap<String, String>();
			// Token and user id come from values stored for IndexActivity.myIndexActivity, so that
			// activity reference must already be set when any worker runs.
			paramvalues.put("accesstoken", Common.get(
					IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramvalues.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			String robot = Common.httpRequestForServerByGet(url_work,
					paramvalues);
			// When StringUtils.isNotEmpty rejects the reply, a network problem (网络问题) is reported
			// as 2003 and the thread returns before any parsing or the finally block.
			if (!StringUtils.isNotEmpty(robot)) {
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
				return;
			}
			try {
				JSONObject jo = new JSONObject(robot);
				// The == test matches only the same String instance, so the equals test decides in
				// practice: a code of exactly "0" means success. A missing code key makes
				// getString throw, which ends in failure 2001.
				if (jo.getString("code") == "0"
						|| jo.getString("code").equals("0")) {
					String result = jo.getString("checkwork");
					// The checkwork value is read as text; blank text or the word null means there
					// is no record, reported as 2004 with 查无资料 (no data found).
					if (result != null && !result.trim().equals("")
							&& !result.trim().equals("null")) {
						// Each getString throws JSONException when its key is absent, so one
						// missing field turns the whole reply into failure 2001 rather than a
						// partly filled CheckWorkData.
						JSONObject jo2 = new JSONObject(result);
						CheckWorkData data = new CheckWorkData();
						data.setNowTimeLog(jo2.getString("nowTimeLog"));
						data.setUpWorkAgo(jo2.getString("upWorkAgo"));
						data.setUpWorkAfter(jo2.getString("upWorkAfter"));
						data.setDownWorkAgo(jo2.getString("downWorkAgo"));
						data.setDownWorkAfter(jo2.getString("downWorkAfter"));
						data.setUpWorkTime_S(jo2.getString("upWorkTime_S"));
						data.setDownWorkTime_S(jo2.getString("downWorkTime_S"));
						data.setUpWorkTime_E(jo2.getString("upWorkTime_E"));
						data.setDownWorkTime_E(jo2.getString("downWorkTime_E"));
						data.setUpWorkSign(jo2.getString("upWorkSign"));
						data.setUpWorkStatus(jo2.getString("upWorkStatus"));
						data.setDownWorkSign(jo2.getString("downWorkSign"));
						data.setDownWorkStatus(jo2.getString("downWorkStatus"));
						msg.what = 2000;
						msg.obj = data;
					} else {
						msg.what = 2004;
						msg.obj = "查无资料";
					}
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_app_overdue)) {
					// Session outcomes only broadcast an Intent for other parts of the app;
					// msg.what stays at its default 0 and msg.obj stays null, yet the finally
					// block still sends the message, so the handler receives what 0 in these
					// cases.
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_app_overdue);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_user_overdue)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_user_overdue);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_user_delete)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_user_delete);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else {
					// Any other code becomes a generic failure 2001 with 操作失败 (operation failed);
					// the server's own msg text is not passed on here.
					msg.what = 2001;
					msg.obj = "操作失败";
				}
			} catch (JSONException e) {
				msg.what = 2001;
				msg.obj = "操作失败";
				e.printStackTrace();
			} finally {
				// Runs after success, the session branches and parse errors alike, so a non-empty
				// reply always yields exactly one Message.
				handler.sendMessage(msg);
			}
		}
	}

	/***************************************************************************
	 * 手机端用户签到／签退
	 */
	public void setSaveCheckWorkActionMethod(String worktype, String remark) {
		// Uses the same yongclicktime as loading but with a 2000 ms window. A load at time t
		// therefore blocks a save until t+2000, while a save at t blocks a load until t+400.
		long nowclicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| nowclicktime > (Common.yongclicktime + 2000)) {
			Common.yongclicktime = nowclicktime;
			loaderSaveCheckWorkThread = new LoaderSaveCheckWorkThread(worktype,
					remark);
			loaderSaveCheckWorkThread.start();
		}
	}

	// 手机端用户签到／签退线程
	private class LoaderSaveCheckWorkThread extends Thread {
		/**
		 * Arguments are captured in fields so the thread still uses the caller's values when it
		 * runs later.
		 */
		private String worktype = "";
		private String remark = "";

		public LoaderSaveCheckWorkThread(String worktype, String remark) {
			this.worktype = worktype;
			this.remark = remark;
		}

		public void run() {
			Message msg = new Message();
			String url_work = new Common().work_saveCheckWork;

			HashMap<String, String> paramvalues = new HashMap<String, String>();
			paramvalues.put("accesstoken", Common.get(
					IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramvalues.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// Free-text values (user name, remark, address) go through the one-argument
			// URLEncoder.encode, which uses the platform default charset; workType, longitude and
			// latitude are sent exactly as stored.
			paramvalues.put(
					"userName",
					URLEncoder.encode(Common.get(
							IndexActivity.myIndexActivity, "commonUserName")));
			paramvalues.put("workType", worktype);
			paramvalues.put("remark", URLEncoder.encode(remark));
			paramvalues
					.put("longitude",
							Common.get(IndexActivity.myIndexActivity,
									"commonUserLongitude"));
			paramvalues
					.put("latitude",
							Common.get(IndexActivity.myIndexActivity,
									"commonUserLatitude"));
			paramvalues
					.put("address",
							URLEncoder.encode(Common.get(
									IndexActivity.myIndexActivity,
									"commonUserAddress")));

			// Save requests report a network problem as 2028, the same code as the failure
			// branches below, so the caller tells the two apart only by the message text.
			String robot = Common.httpRequestForServerByGet(url_work,
					paramvalues);
			if (!StringUtils.isNotEmpty(robot)) {
				msg.what = 2028;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
				return;
			}
			try {
				JSONObject jo = new JSONObject(robot);
				if (jo.getString("code") == "0"
						|| jo.getString("code").equals("0")) {
					msg.what = 2027;
					// Success carries the server message and the requested work type joined by #.
					// For example, msg "ok" with worktype "1" gives "ok#1", so the receiver can
					// learn which action was confirmed.
					msg.obj = jo.getString("msg") + "#" + worktype;
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_app_overdue)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_app_overdue);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_user_overdue)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_user_overdue);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_user_delete)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_user_delete);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else {
					// Unlike the loading methods, a failed save reuses 2028 instead of 2001.
					msg.what = 2028;
					msg.obj = "操作失败";
				}
			} catch (JSONException e) {
				msg.what = 2028;
				msg.obj = "操作失败";
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}
	}

	/***************************************************************************
	 * 查看个人考勤纪录
	 */
	public void getCheckWorkLogListMethod(String smonth, int pager) {
		long nowclicktime = System.currentTimeMillis();
		// A pager of 0 always passes. Later pages need more than 1000 ms since
		// Common.yongsearchtime, which the notice and calendar methods also set, so a request from
		// any of them can block this one.
		if (pager == 0 || Common.yongsearchtime == 0
				|| nowclicktime > (Common.yongsearchtime + (1000))) {
			Common.yongsearchtime = nowclicktime;
			loaderCheckWorkLogThread = new LoaderCheckWorkLogThread(smonth,
					pager);
			loaderCheckWorkLogThread.start();
		}
	}

	// 查看个人考勤记录线程
	private class LoaderCheckWorkLogThread extends Thread {
		private int pager = 0;
		private String smonth;

		public LoaderCheckWorkLogThread(String smonth, int pager) {
			this.smonth = smonth;
			this.pager = pager;
		}

		public void run() {
			Message msg = new Message();
			String url_work = new Common().work_listCheckWorkLog;

			HashMap<String, String> paramvalues = new HashMap<String, String>();
			paramvalues.put("accesstoken", Common.get(
					IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramvalues.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramvalues.put("smonth", smonth);
			// Pages are 20 rows wide: pager 0 asks for startNum 0 and endNum 20, and pager 2 asks
			// for 40 and 60.
			paramvalues.put("startNum", (pager * 20) + "");
			paramvalues.put("endNum", ((pager + 1) * 20) + "");

			String robot = Common.httpRequestForServerByGet(url_work,
					paramvalues);
			if (!StringUtils.isNotEmpty(robot)) {
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
				return;
			}
			try {
				JSONObject jo = new JSONObject(robot);
				if (jo.getString("code") == "0"
						|| jo.getString("code").equals("0")) {
					String result = jo.getString("result");
					if (result != null && !result.trim().equals("")
							&& !result.trim().equals("null")) {
						ArrayList<CheckWorkLog> list = new ArrayList<CheckWorkLog>();
						// Rows are copied in the order the server sent them. A missing key in any
						// row throws and fails the whole page with 请求失败 (request failed).
						JSONArray arr = new JSONArray(result);
						for (int i = 0; i < arr.length(); i++) {
							JSONObject temp = arr.getJSONObject(i);
							CheckWorkLog item = new CheckWorkLog();
							item.setLogId(temp.getString("logId"));
							// Keys after logId start with a capital letter (UserId, UpWorkTime and
							// so on) and must match the reply exactly.
							item.setUserId(temp.getString("UserId"));
							item.setUserName(temp.getString("UserName"));
							item.setUserAvatar(temp.getString("UserAvatar"));
							item.setUserBackground(temp
									.getString("UserBackground"));
							item.setUpWorkTime(temp.getString("UpWorkTime"));
							item.setDownWorkTime(temp.getString("DownWorkTime"));
							item.setUpWorkSign(temp.getString("UpWorkSign"));
							item.setIsLate(temp.getString("IsLate"));
							item.setDownWorkSign(temp.getString("DownWorkSign"));
							item.setIsQuit(temp.getString("IsQuit"));
							item.setRemark(temp.getString("Remark"));
							item.setCdateTime(temp.getString("CdateTime"));
							item.setLongitude(temp.getString("Longitude"));
							item.setLatitude(temp.getString("Latitude"));
							item.setAddress(temp.getString("Address"));
							item.setLongitude2(temp.getString("Longitude2"));
							item.setLatitude2(temp.getString("Latitude2"));
							item.setAddress2(temp.getString("Address2"));
							list.add(item);
						}
						msg.what = 2000;
						// If the server sends an empty array, the list is empty but is still
						// reported as 2000, not 2004.
						msg.obj = list;
					} else {
						msg.what = 2004;
						msg.obj = "查无资料";
					}
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_app_overdue)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_app_overdue);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_user_overdue)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_user_overdue);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_user_delete)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_user_delete);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == "1022"
						|| jo.getString("code").equals("1022")) {
					msg.what = 2004;
					msg.obj = "查无资料";
				} else {
					msg.what = 2001;
					// Other codes pass the server's msg text through; if msg itself is absent,
					// getString throws and the catch reports 请求失败 instead.
					msg.obj = jo.getString("msg");
				}
			} catch (JSONException e) {
				msg.what = 2001;
				msg.obj = "请求失败";
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}
	}

	/***************************************************************************
	 * 获取公告列表信息
	 */
	public void getCheckWorkNoticeListMethod(int pager) {
		long nowclicktime = System.currentTimeMillis();
		// Shares yongsearchtime with the log and calendar requests, so a notice page other than 0
		// is dropped if any of them was accepted within the last second.
		if (pager == 0 || Common.yongsearchtime == 0
				|| nowclicktime > (Common.yongsearchtime + (1000))) {
			Common.yongsearchtime = nowclicktime;
			loaderCheckWorkNoticeThread = new LoaderCheckWorkNoticeThread(pager);
			loaderCheckWorkNoticeThread.start();
		}
	}

	// 获取公告列表信息线程
	private class LoaderCheckWorkNoticeThread extends Thread {
		private int pager = 0;

		public LoaderCheckWorkNoticeThread(int pager) {
			this.pager = pager;
		}

		public void run() {
			Message msg = new Message();
			String url_work = new Common().work_listCheckWorkNotice;

			HashMap<String, String> paramvalues = new HashMap<String, String>();
			paramvalues.put("accesstoken", Common.get(
					IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramvalues.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// Same 20-per-page window as the log list: pager 1 gives startNum 20 and endNum 40.
			paramvalues.put("startNum", (pager * 20) + "");
			paramvalues.put("endNum", ((pager + 1) * 20) + "");

			String robot = Common.httpRequestForServerByGet(url_work,
					paramvalues);
			if (!StringUtils.isNotEmpty(robot)) {
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
				return;
			}
			try {
				JSONObject jo = new JSONObject(robot);
				if (jo.getString("code") == "0"
						|| jo.getString("code").equals("0")) {
					String result = jo.getString("result");
					if (result != null && !result.trim().equals("")
							&& !result.trim().equals("null")) {
						ArrayList<CheckWorkNotice> list = new ArrayList<CheckWorkNotice>();
						// Each notice keeps only its id, title, date and content text; a missing
						// key in any element fails the whole list with 请求失败.
						JSONArray arr = new JSONArray(result);
						for (int i = 0; i < arr.length(); i++) {
							JSONObject temp = arr.getJSONObject(i);
							CheckWorkNotice item = new CheckWorkNotice();
							item.setNoticeid(temp.getString("noticeid"));
							item.setNoticetitle(temp.getString("noticetitle"));
							item.setNoticedate(temp.getString("noticedate"));
							item.setNoticedata(temp.getString("noticedata"));
							list.add(item);
						}
						msg.what = 2000;
						msg.obj = list;
					} else {
						msg.what = 2004;
						msg.obj = "查无资料";
					}
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_app_overdue)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_app_overdue);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_user_overdue)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_user_overdue);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
						|| jo.getString("code").equals(
								Common.status_lannelor_yong_frame_user_delete)) {
					Intent intent = new Intent(
							Common.com_lannelor_yong_frame_user_delete);
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				} else if (jo.getString("code") == "1022"
						|| jo.getString("code").equals("1022")) {
					msg.what = 2004;
					msg.obj = "查无资料";
				} else {
					msg.what = 2001;
					msg.obj = jo.getString("msg");
				}
			} catch (JSONException e) {
				msg.what = 2001;
				msg.obj = "请求失败";
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}
	}

	/***************************************************************************
	 * 获取签到月默认日期
	 */
	public void getViewCalendarMethod(String calendarMonth) {
		long nowclicktime = System.currentTimeMillis();
		// There is no pager bypass here. Each calendar request must come more than 1000 ms after
		// the last accepted search of any kind, including a page-0 log or notice request.
		if (Common.yongsearchtime == 0
				|| nowclicktime > (Common.yongsearchtime + (1000))) {
			Common.yongsearchtime = nowclicktime;
			loaderViewCalendarThread = new LoaderViewCalendarThread(
					calendarMonth);
			loaderViewCalendarThread.start();
		}
	}

	// 获取签到月默认日期线程
	private class LoaderViewCalendarThread extends Thread {
		private String calendarMonth;

		public LoaderViewCalendarThread(String calendarMonth) {
			this.calendarMonth = calendarMonth;
		}

		public void run() {
			Message msg = new Message();
			String url_shop = new Common().work_viewCalendar;
			HashMap<String, String> paramvalues = new HashMap<String, String>();
			paramvalues.put("accesstoken", Common.get(
					IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramvalues.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramvalues.put("calendarMonth", calendarMonth);
			String robot = Common.httpRequestForServerByGet(url_shop,
					paramvalues);
			// The parse is nested under this check instead of returning early, so the finally
			// block below covers only non-empty replies and the else branch sends its own network
			// message.
			if (StringUtils.isNotEmpty(robot)) {
				try {
					JSONObject jo = new JSONObject(robot);
					if (jo.getString("code") == "0"
							|| jo.getString("code").equals("0")) {
						// As in the list methods, blank or null result text falls through to 2004
						// no data, while an empty array still yields 2000 with an empty list.
						String result = jo.getString("result");
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							ArrayList<CalendarData> list = new ArrayList<CalendarData>();
							JSONArray arr = new JSONArray(result);
							for (int i = 0; i < arr.length(); i++) {
								JSONObject temp = arr.getJSONObject(i);
								CalendarData item = new CalendarData();
								item.setCalendarId(temp.getString("CalendarId"));
								item.setCalendarDay(temp
										.getString("CalendarDay"));
								item.setCalendarMonth(temp
										.getString("CalendarMonth"));
								item.setCalendarType(temp
										.getString("CalendarType"));
								// IsDay and CalendarType are kept as the server's text; no
								// interpretation happens here.
								item.setIsDay(temp.getString("IsDay"));
								list.add(item);
							}
							msg.what = 2000;
							msg.obj = list;
						} else {
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					} else if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jo.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jo.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jo.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						msg.what = 2001;
						msg.obj = jo.getString("msg");
					}
				} catch (JSONException e) {
					msg.what = 2001;
					msg.obj = "请求失败";
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				// Same 2003 network code and text as the other loaders, sent directly because the
				// finally block above is only reached for non-empty replies.
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

}
