/*
 * Sends lot-number, car-number, barcode and location requests to an HTTP backend on background
 * threads and reports each outcome to a caller's Handler as a Message. Each public method builds
 * one private Thread subclass from its arguments, starts it and returns at once. That thread's run
 * builds the URL and a form map, most adding an access token, user id and bloc id read through
 * Common.get; it then posts with Common.httpPostDataAndFile, parses the JSON reply into
 * Message.what and obj, and hands the Message to Common.sendCommonMessage. The static baseUrl
 * swaps the caller's endpoint for a fixed one, and the list loaders also rewrite OpenMenu rows
 * cached in IndexActivity.myDataSource.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no request state besides handler. Every call gets its own thread with its own fields and
 * Message. Two calls made back to back therefore run concurrently, and their Messages may reach
 * the handler in either order.
 */
public class AsynOrderLoader {

	/**
	 * Receives every result Message; only the one-argument constructor sets it, so with the
	 * no-argument constructor null is what gets passed to Common.sendCommonMessage.
	 */
	private Handler handler;
	/**
	 * Each of these fields keeps only the most recently started thread of its kind; starting a new
	 * request replaces the reference without stopping, joining or waiting for the earlier thread,
	 * which runs to completion on its own.
	 */
	private LoaderCarNumThread loaderCarNumThread;
	private LoaderRctWoThread loaderRctWoThread;
	private LoaderPostRctWoThread loaderPostRctWoThread;
	private LoaderIssSoThread loaderIssSoThread;
	private LoaderIssSoGdCdThread loaderIssSoGdCdThread;
	private LoaderIssSoGdCdDelThread loaderIssSoGdCdDelThread;
	private LoaderPostIssSoThread loaderPostIssSoThread;
	private LoaderDeletebarcodeThread loaderDeletebarcodeThread;
	private LoaderDeletebarcodeGdCdThread loaderDeletebarcodeGdCdThread;
	private LoaderScanningCheckThread loaderScanningCheckThread;
	private LoaderScanningSaveThread loaderScanningSaveThread;
	private LoaderA11ShipmentData1SaveThread loaderA11ShipmentData1SaveThread;
	private LoaderLocListThread loaderLocListThread;
	private LoaderPostLocDataThread loaderPostLocDataThread;
	private LoaderPostUnpLocDataThread loaderPostUnpLocDataThread;
	private LoaderWorkListBarCodeListThread loaderWorkListBarCodeListThread;
	private LoaderPurchaseOrderBarCodeListThread loaderPurchaseOrderBarCodeListThread;
	private LoaderWorkListBarCodeSaveThread loaderWorkListBarCodeSaveThread;
	private LoaderPurchaseOrderBarCodeSaveThread loaderPurchaseOrderBarCodeSaveThread;
	private LoaderShipmentCardRecordCodeGetThread loaderShipmentCardRecordCodeGetThread;
	private LoaderShipmentCardRecordCodeSaveThread loaderShipmentCardRecordCodeSaveThread;

	/**
	 * Leaves handler null; results are still sent, with that null handler.
	 */
	public AsynOrderLoader() {
	}

	/**
	 * Messages from the worker threads reach whichever Looper thread this Handler is bound to, so
	 * the caller can update its views there rather than on the worker threads.
	 */
	public AsynOrderLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Posts in_car_num with the session fields to pageUrl exactly as given; the handler gets 2000
	 * with the reply's data when code is "1", otherwise 2001.
	 */
	public void getCheckCarNum(String pageUrl, String appcode, String in_car_num) {
		loaderCarNumThread = new LoaderCarNumThread(pageUrl, appcode, in_car_num);
		loaderCarNumThread.start();
	}

	/**
	 * Posts only in_lot_no, plus appCode when the URL lacks it, to pageUrl as given, with no
	 * access token, user id or bloc id; reports 2000/2001 like getCheckCarNum.
	 */
	public void getRctWo(String pageUrl, String appcode, String in_lot_no) {
		loaderRctWoThread = new LoaderRctWoThread(pageUrl, appcode, in_lot_no);
		loaderRctWoThread.start();
	}

	/**
	 * Sends in_lot_no and appCode in the URL query string and passes a null map instead of a form
	 * body; reports 2000/2001.
	 */
	public void postRctWo(String pageUrl, String appcode, String in_lot_no) {
		loaderPostRctWoThread = new LoaderPostRctWoThread(pageUrl, appcode, in_lot_no);
		loaderPostRctWoThread.start();
	}

	/**
	 * Only the base of pageUrl is kept. The request goes to usererporderdata!pro_iss_so.do with
	 * in_lot_no, in_car_num and the session fields, and reports 2000/2001.
	 */
	public void getIssSo(String pageUrl, String appcode, String in_lot_no, String in_car_num) {
		loaderIssSoThread = new LoaderIssSoThread(pageUrl, appcode, in_lot_no, in_car_num);
		loaderIssSoThread.start();
	}

	/**
	 * Posts to apizscdreport!pro_gdcd_iss_so.do under pageUrl's base. The result Message also
	 * carries in_lot_no in its data Bundle, so the handler can tell which lot the reply belongs
	 * to.
	 */
	public void getIssSoGdCd(String pageUrl, String appcode, String in_lot_no) {
		loaderIssSoGdCdThread = new LoaderIssSoGdCdThread(pageUrl, appcode, in_lot_no);
		loaderIssSoGdCdThread.start();
	}

	/**
	 * Same request shape as getIssSoGdCd but against apizscdreport!pro_gdcd_iss_del.do; the lot
	 * number again rides in the Message's data Bundle.
	 */
	public void getIssSoGdCdDel(String pageUrl, String appcode, String in_lot_no) {
		loaderIssSoGdCdDelThread = new LoaderIssSoGdCdDelThread(pageUrl, appcode, in_lot_no);
		loaderIssSoGdCdDelThread.start();
	}

	/**
	 * Posts in_lot_no and in_car_num to usererporderdata!pro_iss_so_upload.do under pageUrl's base
	 * and reports 2000/2001.
	 */
	public void postIssSo(String pageUrl, String appcode, String in_lot_no, String in_car_num) {
		loaderPostIssSoThread = new LoaderPostIssSoThread(pageUrl, appcode, in_lot_no, in_car_num);
		loaderPostIssSoThread.start();
	}

	/**
	 * A status of "2" selects usererporderdata!drop_barcode.do and any other value
	 * delete_barcode.do. Success is reported as 2043 and every failure as 2044, a pair distinct
	 * from 2000/2001.
	 */
	public void deletebarcode(String pageUrl, String appcode, String in_lot_no, String in_car_num, String status) {
		loaderDeletebarcodeThread = new LoaderDeletebarcodeThread(pageUrl, appcode, in_lot_no, in_car_num, status);
		loaderDeletebarcodeThread.start();
	}

	/**
	 * Like deletebarcode without a car number: "2" picks drop_barcode_gdcd.do, anything else
	 * delete_barcode_gdcd.do. The lot number is added to the Message's data Bundle, and the codes
	 * are 2043/2044.
	 */
	public void deletebarcodeGdCd(String pageUrl, String appcode, String in_lot_no, String status) {
		loaderDeletebarcodeGdCdThread = new LoaderDeletebarcodeGdCdThread(pageUrl, appcode, in_lot_no, status);
		loaderDeletebarcodeGdCdThread.start();
	}

	/**
	 * Posts in_lot_no to pageUrl as given. Success is 2017 with five reply fields packed into one
	 * "##"-joined string, and failure is 2018.
	 */
	public void getScanningCheck(String pageUrl, String appcode, String in_lot_no) {
		loaderScanningCheckThread = new LoaderScanningCheckThread(pageUrl, appcode, in_lot_no);
		loaderScanningCheckThread.start();
	}

	/**
	 * Sends the lot with its five entered values to usererporderdata!barcode_save.do. lenght,
	 * width, thick, loc and rmks go under the form keys in_lenght, in_width, in_thick, in_loc and
	 * in_rmks, and the result is reported as 2000/2001.
	 */
	public void getScanningSave(String pageUrl, String appcode, String in_lot_no, String lenght, String width, String thick, String loc, String rmks) {
		loaderScanningSaveThread = new LoaderScanningSaveThread(pageUrl, appcode, in_lot_no, lenght, width, thick, loc, rmks);
		loaderScanningSaveThread.start();
	}

	/**
	 * Posts in_lot_no and in_weight to usererpordera11!shipment_save1.do under pageUrl's base. The
	 * failure text depends on which step failed, unlike the other threads, which send one generic
	 * text.
	 */
	public void saveA11ShipmentData(String pageUrl, String appcode, String in_lot_no, String in_weight) {
		loaderA11ShipmentData1SaveThread = new LoaderA11ShipmentData1SaveThread(pageUrl, appcode, in_lot_no, in_weight);
		loaderA11ShipmentData1SaveThread.start();
	}

	/**
	 * Fetches a list from usererporderdata!pro_get_loc.do and replaces the OpenMenu rows cached
	 * under (appcode, menuId, blocid) with it. The handler gets 3048 with a List of OpenMenu, 4049
	 * for no rows, 4048 for errors or 4052 for an empty reply.
	 */
	public void getLocListMethod(String pageUrl, String appcode, String menuId, String blocid) {
		loaderLocListThread = new LoaderLocListThread(pageUrl, appcode, menuId, blocid);
		loaderLocListThread.start();
	}

	/**
	 * Appends in_lot_no, appCode (unless present) and in_car_num to pageUrl's query string and
	 * posts with a null map; reports 2000/2001.
	 */
	public void postLocData(String pageUrl, String appcode, String in_lot_no, String in_car_num) {
		loaderPostLocDataThread = new LoaderPostLocDataThread(pageUrl, appcode, in_lot_no, in_car_num);
		loaderPostLocDataThread.start();
	}

	/**
	 * Same request shape as postRctWo: lot and appCode in the query string, a null map and
	 * 2000/2001 reporting.
	 */
	public void postUnpLocData(String pageUrl, String appcode, String in_lot_no) {
		loaderPostUnpLocDataThread = new LoaderPostUnpLocDataThread(pageUrl, appcode, in_lot_no);
		loaderPostUnpLocDataThread.start();
	}
	
	/**
	 * m_appclass chooses between two work-order lot list endpoints. Rows are cached with in_lot_no
	 * as their father id and reported as 3048 with a List of OpenMenu.
	 */
	public void getWorkListBarCodeListMethod(String pageUrl, String appcode, String in_lot_no,String m_appclass) {
		loaderWorkListBarCodeListThread = new LoaderWorkListBarCodeListThread(pageUrl, appcode, in_lot_no,m_appclass);
		loaderWorkListBarCodeListThread.start();
	}
	
	/**
	 * Same flow as getWorkListBarCodeListMethod, with three purchase-order lot list endpoints
	 * chosen by m_appclass.
	 */
	public void getPurchaseOrderBarCodeListMethod(String pageUrl, String appcode, String in_lot_no,String m_appclass) {
		loaderPurchaseOrderBarCodeListThread = new LoaderPurchaseOrderBarCodeListThread(pageUrl, appcode, in_lot_no,m_appclass);
		loaderPurchaseOrderBarCodeListThread.start();
	}
	
	/**
	 * Posts in_lot_no, plus appCode if missing, to pageUrl as given without session fields;
	 * reports 2000/2001.
	 */
	public void addWorkListBarCodeSave(String pageUrl, String appcode, String in_lot_no) {
		loaderWorkListBarCodeSaveThread = new LoaderWorkListBarCodeSaveThread(pageUrl, appcode, in_lot_no);
		loaderWorkListBarCodeSaveThread.start();
	}
	
	/**
	 * Same request shape as addWorkListBarCodeSave; only the caller-supplied pageUrl differs.
	 */
	public void addPurchaseOrderBarCodeSave(String pageUrl, String appcode, String in_lot_no) {
		loaderPurchaseOrderBarCodeSaveThread = new LoaderPurchaseOrderBarCodeSaveThread(pageUrl, appcode, in_lot_no);
		loaderPurchaseOrderBarCodeSaveThread.start();
	}
	
	/**
	 * Queries apizscdreport!pro_get_card_record.do for the lot. Success is 3048 carrying the lot
	 * number itself and failure is 4048.
	 */
	public void shipmentCardRecordCodeGet(String pageUrl, String appcode, String in_lot_no) {
		loaderShipmentCardRecordCodeGetThread = new LoaderShipmentCardRecordCodeGetThread(pageUrl, appcode, in_lot_no);
		loaderShipmentCardRecordCodeGetThread.start();
	}
	
	/**
	 * Posts the lot to apizscdreport!pro_iss_card_record.do with the session fields and reports
	 * 2000/2001.
	 */
	public void shipmentCardRecordCodeSave(String pageUrl, String appcode, String in_lot_no) {
		loaderShipmentCardRecordCodeSaveThread = new LoaderShipmentCardRecordCodeSaveThread(pageUrl, appcode, in_lot_no);
		loaderShipmentCardRecordCodeSaveThread.start();
	}

	private static String baseUrl(String pageUrl, String marker) {
		// An https URL is split unchanged, so its scheme is kept.
		if (pageUrl.startsWith("https://")) {
			return pageUrl.split(marker)[0];
		}
		return "http://" + pageUrl.replace("http://", "").split(marker)[0];
	}
	

	/**
	 * Car-number check; its try/catch/finally layout and 2000/2001 reporting are repeated by most
	 * of the threads below.
	 */
	private class LoaderCarNumThread extends Thread {

		/**
		 * One Message per thread instance, filled on the worker thread and handed over in finally;
		 * what stays 0 and obj null on any path that sets neither.
		 */
		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_car_num = "";

		public LoaderCarNumThread(String pageUrl, String appcode, String in_car_num) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_car_num = in_car_num;
		}

		@Override
		public void run() {
			try {

				// pageUrl is used as given; this thread does not go through baseUrl.
				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				// Session values are read through Common.get against IndexActivity.myIndexActivity
				// when the thread runs, not when the request was started.
				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_car_num", in_car_num);

				// Adds appCode as a form field only when the URL has no "appCode=" in it, so the
				// parameter is not sent twice.
				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				// Blocking network call on this worker thread; the returned string is the raw
				// reply parsed below.
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				// A reply that StringUtils.isNotEmpty rejects skips parsing and is reported as
				// 2001 with the generic failure text.
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						// getString throws JSONException when "code" is absent, which lands in the
						// JSON catch and reports 2001. Android's JSONObject.getString coerces
						// other types, so a numeric 1 matches "1" too.
						String code = obj.getString("code");

						// An empty code returns early, but the finally block still runs and sends
						// msg with what 0 and obj null.
						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						// Only the exact text "1" is success; "0", "200" or any other code takes
						// the failure branch.
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							// data is read as a String, so an object or array value reaches the
							// handler as its JSON text.
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							// On failure the reply's data is preferred. If data is absent,
							// getString throws and msg is tried instead. If msg is missing too,
							// that second exception reaches the JSON catch and the generic text is
							// sent.
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						// Parse errors and missing fields are logged under the tag HDD and
						// reported as 2001 with the generic text, overwriting anything set above.
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				// Catches exceptions raised before parsing, for instance from Common.get or the
				// HTTP call, so the handler still receives a 2001.
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				// Runs on every path, the early return included, so each started thread makes one
				// delivery attempt.
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Posts the lot number without the session fields most threads add; parsing and reporting
	 * match LoaderCarNumThread.
	 */
	private class LoaderRctWoThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderRctWoThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				// in_lot_no and, when the URL lacks it, appCode are the only form fields.
				map.put("in_lot_no", in_lot_no);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						// Same code handling as LoaderCarNumThread: "1" is success, an empty code
						// returns and still sends an unset Message from finally.
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Puts its parameters in the URL query string and posts no form map; parsing and reporting
	 * follow LoaderCarNumThread.
	 */
	private class LoaderPostRctWoThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderPostRctWoThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {

				String myPageUrl = pageUrl;

				if (myPageUrl.indexOf("?") > 0) {
					myPageUrl += "&in_lot_no=" + in_lot_no;
				} else {
					myPageUrl += "?in_lot_no=" + in_lot_no;
				}

				// Tested after in_lot_no was added, so a query is already open and "&" is the
				// right separator.
				if (myPageUrl.indexOf("appCode=") <= -1) {
					myPageUrl += "&appCode=" + appcode;
				}
				// The null map means every parameter travels in the URL.
				String result = Common.httpPostDataAndFile(myPageUrl, null);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Derives its endpoint from pageUrl's base and posts lot and car number with the session
	 * fields.
	 */
	private class LoaderIssSoThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String in_car_num = "";

		public LoaderIssSoThread(String pageUrl, String appcode, String in_lot_no, String in_car_num) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_car_num = in_car_num;
		}

		@Override
		public void run() {
			try {

				// Only the base of pageUrl is kept and pro_iss_so.do is appended; pageUrl itself
				// is overwritten, so later reads in this thread see the rebuilt URL.
				String s = baseUrl(pageUrl, "usererporderdata");
				pageUrl = s + "usererporderdata!pro_iss_so.do";

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);
				map.put("in_car_num", in_car_num);

				// Checked on the rebuilt URL, which drops any query the caller's URL had after the
				// marker, so appCode is added unless the base itself holds "appCode=".
				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							// The data value is passed on as text for the handler to interpret.
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Posts the lot to the apizscdreport base and tags the result Message with the lot number.
	 */
	private class LoaderIssSoGdCdThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderIssSoGdCdThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {

				// The marker here is "apizscdreport", so pageUrl must contain that segment for the
				// base to be cut; otherwise the whole URL is kept and the endpoint appended after
				// it.
				String s = baseUrl(pageUrl, "apizscdreport");
				pageUrl = s + "apizscdreport!pro_gdcd_iss_so.do";

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);
				// Written into the data Bundle before the request, so success and failure Messages
				// alike carry the lot number; an exception from Common.get above comes first and
				// leaves it out.
				msg.getData().putString("in_lot_no", in_lot_no);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Deletion counterpart of LoaderIssSoGdCdThread, with the same fields, Bundle tagging and
	 * 2000/2001 reporting.
	 */
	private class LoaderIssSoGdCdDelThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderIssSoGdCdDelThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {

				String s = baseUrl(pageUrl, "apizscdreport");
				// Same base as the issue request, with pro_gdcd_iss_del.do appended instead.
				pageUrl = s + "apizscdreport!pro_gdcd_iss_del.do";

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);
				// Lets the handler match the deletion result to its lot, as in
				// LoaderIssSoGdCdThread.
				msg.getData().putString("in_lot_no", in_lot_no);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Upload request for lot and car number under the usererporderdata base.
	 */
	private class LoaderPostIssSoThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String in_car_num = "";

		public LoaderPostIssSoThread(String pageUrl, String appcode, String in_lot_no, String in_car_num) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_car_num = in_car_num;
		}

		@Override
		public void run() {
			try {

				String s = baseUrl(pageUrl, "usererporderdata");
				// The caller's endpoint is discarded in favour of pro_iss_so_upload.do under the
				// same base.
				pageUrl = s + "usererporderdata!pro_iss_so_upload.do";

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);
				map.put("in_car_num", in_car_num);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Removes a barcode by lot and car number, choosing between two endpoints by status.
	 */
	private class LoaderDeletebarcodeThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String in_car_num = "";
		private String status = "";

		public LoaderDeletebarcodeThread(String pageUrl, String appcode, String in_lot_no, String in_car_num, String status) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_car_num = in_car_num;
			this.status = status;
		}

		@Override
		public void run() {
			try {

				String s = baseUrl(pageUrl, "usererporderdata");
				pageUrl = s + "usererporderdata!delete_barcode.do";
				// "2" is the only value that selects the drop endpoint. A null status makes equals
				// throw, and that exception is caught below and reported as 2044.
				if (status.equals("2")) {
					pageUrl = s + "usererporderdata!drop_barcode.do";
				}

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);
				map.put("in_car_num", in_car_num);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							// 2043 rather than 2000, so the handler can tell barcode removals from
							// other replies.
							msg.what = 2043;
							msg.obj = obj.getString("data");
						} else {
							// Every failure path of this thread uses 2044, including the JSON and
							// outer catches.
							msg.what = 2044;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2044;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2044;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2044;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Lot-only barcode removal under the usererporderdata base, tagging its Message with the lot
	 * number.
	 */
	private class LoaderDeletebarcodeGdCdThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String status = "";

		public LoaderDeletebarcodeGdCdThread(String pageUrl, String appcode, String in_lot_no, String status) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.status = status;
		}

		@Override
		public void run() {
			try {

				String s = baseUrl(pageUrl, "usererporderdata");
				pageUrl = s + "usererporderdata!delete_barcode_gdcd.do";
				// Same status rule as LoaderDeletebarcodeThread: "2" selects drop_barcode_gdcd.do
				// and every other value keeps delete_barcode_gdcd.do.
				if (status.equals("2")) {
					pageUrl = s + "usererporderdata!drop_barcode_gdcd.do";
				}

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);
				// Placed before the request so every reply for this lot, 2043 or 2044, carries it
				// in the data Bundle.
				msg.getData().putString("in_lot_no", in_lot_no);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							// Shares the 2043/2044 pair with LoaderDeletebarcodeThread, so the
							// handler tells them apart only by the Bundle's lot entry.
							msg.what = 2043;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2044;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2044;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2044;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2044;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Reads back the stored values for a lot from pageUrl as given and flattens them into one
	 * string.
	 */
	private class LoaderScanningCheckThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderScanningCheckThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {
				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							// 2017/2018 are used only by this thread.
							msg.what = 2017;
							// The five reply fields are trimmed and joined with "##" plus a
							// trailing "0", which splits into six parts. Example: " 120 ", "30",
							// "2", "A1" and "x##y" become "120##30##2##A1##xy##0". "##" is
							// stripped only from in_rmks, so another field containing it would add
							// parts. A missing field throws and yields 2018.
							msg.obj = obj.getString("in_lenght").trim() + "##" + obj.getString("in_width").trim() + "##"
									+ obj.getString("in_thick").trim() + "##" + obj.getString("in_loc").trim() + "##"
									+ obj.getString("in_rmks").replace("##", "").trim() + "##" + "0";
						} else {
							// On failure the data-then-msg fallback applies, as in
							// LoaderCarNumThread.
							msg.what = 2018;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2018;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2018;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2018;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Saves the values entered for a lot to usererporderdata!barcode_save.do.
	 */
	private class LoaderScanningSaveThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String lenght = "";
		private String width = "";
		private String thick = "";
		private String loc = "";
		private String rmks = "";

		public LoaderScanningSaveThread(String pageUrl, String appcode, String in_lot_no, String lenght, String width, String thick, String loc, String rmks) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.lenght = lenght;
			this.width = width;
			this.thick = thick;
			this.loc = loc;
			this.rmks = rmks;
		}

		@Override
		public void run() {
			try {

				String s = baseUrl(pageUrl, "usererporderdata");
				// The caller's endpoint is discarded; only the base before "usererporderdata" is
				// kept.
				pageUrl = s + "usererporderdata!barcode_save.do";

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);
				// The key is spelled in_lenght, the same spelling LoaderScanningCheckThread reads
				// back from replies.
				map.put("in_lenght", lenght);
				map.put("in_width", width);
				map.put("in_thick", thick);
				map.put("in_rmks", rmks);
				map.put("in_loc", loc);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Saves a lot's weight to the usererpordera11 base, with cause-specific failure texts.
	 */
	private class LoaderA11ShipmentData1SaveThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String in_weight = "";

		public LoaderA11ShipmentData1SaveThread(String pageUrl, String appcode, String in_lot_no, String in_weight) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_weight = in_weight;
		}

		@Override
		public void run() {
			try {
				// The marker is "usererpordera11", a different segment from the other threads, so
				// pageUrl must contain it for the base to be cut.
				String s = baseUrl(pageUrl, "usererpordera11");
				pageUrl = s + "usererpordera11!shipment_save1.do";

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);
				map.put("in_weight", in_weight);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						// Each failure path has its own text: this one for an unparseable reply or
						// missing field, the next for an empty reply, and the outer catch for
						// exceptions before parsing.
						msg.obj = "出货异常";
					}
				} else {
					msg.what = 2001;
					msg.obj = "网络异常";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "出货失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Unlike the status threads, this one creates its Message inside run and only the parsing sits
	 * in a try. An exception from baseUrl, Common.get or the HTTP call therefore leaves run and no
	 * Message is sent.
	 */
	private class LoaderLocListThread extends Thread {

		private String pageUrl = "";
		private String appcode = "";
		private String menuId = "";
		private String blocid = "";

		public LoaderLocListThread(String pageUrl, String appcode, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {

			Message msg = new Message();
			String s = baseUrl(pageUrl, "usererporderdata");
			pageUrl = s + "usererporderdata!pro_get_loc.do";

			Map<String, String> map = new HashMap<>();

			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

			// appCode is always a form field here, without checking the URL.
			map.put("appCode", appcode);

			// The reply is held in a variable named request and parsed below.
			String request = Common.httpPostDataAndFile(pageUrl, map);

			if (StringUtils.isNotEmpty(request)) {
				try {
					JSONObject all = new JSONObject(request);
					// "0" or "200" is success for this endpoint, not "1" as in the status threads;
					// the equals tests are what match a parsed code.
					if (all.getString("code") == "0" || all.getString("code").equals("0") || all.getString("code") == "200" || all.getString("code").equals("200")) {
						// Cached rows for this (appcode, menuId, blocid) are deleted before the
						// result is read. The cache thus ends up holding exactly the server's
						// list, or nothing when the result is empty.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						String myResult = all.getString("result");
						// A result that is null, blank or the text "null" means no rows: the cache
						// stays cleared and 4049 is reported.
						if (myResult != null && !myResult.trim().equals("") && !myResult.trim().equals("null")) {
							List<OpenMenu> listOpenMenu = new ArrayList<OpenMenu>();

							JSONArray result = new JSONArray(myResult);
							// Menu numbers count up from 100 in reply order: the first row gets
							// "100", the second "101", the third "102".
							int menuno = 100;
							for (int i = 0; i < result.length(); i++) {
								JSONObject json = result.getJSONObject(i);

								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(menuno + "");
								menuno += 1;
								// getString throws when dataid or dataname is missing. Rows
								// inserted before that point stay cached, and the handler gets
								// 4048.
								openMenu.setMenuid(json.getString("dataid"));
								openMenu.setMenuname(json.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// Rows use the requesting menuId as father id, matching the delete
								// key above, so the next load replaces them.
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);

								listOpenMenu.add(openMenu);

								// Each row is written as soon as it is built, not in one batch
								// after the loop.
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}

							msg.what = 3048;
							// The handler receives the same OpenMenu objects that were written to
							// the cache.
							msg.obj = listOpenMenu;

						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (all.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent9 = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent9);

					} else if (all.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent10 = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent10);

					} else if (all.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent11 = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent11);

					} else if (all.getString("code") == "1022" || all.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						// Any other code forwards the reply's msg text as 4048; a missing msg
						// throws and becomes 4048 with the request-failed text.
						msg.obj = all.getString("msg");
					}

				} catch (JSONException e) {
					// Only JSONException is caught here; it covers missing keys and malformed text
					// alike.
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// This finally covers only the parsing try, so one Message goes out whenever a
					// non-empty reply was received.
					Common.sendCommonMessage(handler, msg);
				}

			} else {
				// An empty reply is reported as 4052, separate from the 4048 parse failure, and
				// sent directly since no finally covers this branch.
				msg.what = 4052;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Location posting that carries lot and car number in the query string.
	 */
	private class LoaderPostLocDataThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String in_car_num = "";

		public LoaderPostLocDataThread(String pageUrl, String appcode, String in_lot_no, String in_car_num) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_car_num = in_car_num;
		}

		@Override
		public void run() {
			try {

				String myPageUrl = pageUrl;

				if (myPageUrl.indexOf("?") > 0) {
					myPageUrl += "&in_lot_no=" + in_lot_no;
				} else {
					myPageUrl += "?in_lot_no=" + in_lot_no;
				}

				if (myPageUrl.indexOf("appCode=") <= -1) {
					myPageUrl += "&appCode=" + appcode;
				}
				myPageUrl += "&in_car_num=" + in_car_num;

				// The null map sends no form body; all parameters are in the URL.
				String result = Common.httpPostDataAndFile(myPageUrl, null);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Lot-only variant of LoaderPostLocDataThread, with the same query building as
	 * LoaderPostRctWoThread.
	 */
	private class LoaderPostUnpLocDataThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderPostUnpLocDataThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {

				String myPageUrl = pageUrl;

				if (myPageUrl.indexOf("?") > 0) {
					myPageUrl += "&in_lot_no=" + in_lot_no;
				} else {
					myPageUrl += "?in_lot_no=" + in_lot_no;
				}

				if (myPageUrl.indexOf("appCode=") <= -1) {
					myPageUrl += "&appCode=" + appcode;
				}
				// The caller's pageUrl keeps its own endpoint; no baseUrl rewrite happens here.
				String result = Common.httpPostDataAndFile(myPageUrl, null);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Loads a work-order lot list and caches it as OpenMenu rows; error handling matches
	 * LoaderLocListThread.
	 */
	private class LoaderWorkListBarCodeListThread extends Thread {

		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String m_appclass = "";

		public LoaderWorkListBarCodeListThread(String pageUrl, String appcode, String in_lot_no, String m_appclass) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.m_appclass = m_appclass;
		}

		@Override
		public void run() {

			Message msg = new Message();
			String s = baseUrl(pageUrl, "usererporderdata");
			// pro_app_get_wo_lot.do is the default and stays for any m_appclass other than
			// "noworklistbarcode". m_appclass is dereferenced outside any try, so a null value
			// ends run without a Message.
			pageUrl = s + "usererporderdata!pro_app_get_wo_lot.do";

			if (m_appclass.equals("worklistbarcode")) {
				pageUrl = s + "usererporderdata!pro_app_get_wo_lot.do";
			} else if (m_appclass.equals("noworklistbarcode")) {
				// "noworklistbarcode" is the only value that changes the endpoint.
				pageUrl = s + "usererporderdata!pro_app_get_wo_lot_no.do";
			}

			Map<String, String> map = new HashMap<>();

			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

			// appCode and in_lot_no are both sent as form fields unconditionally.
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String request = Common.httpPostDataAndFile(pageUrl, map);

			if (StringUtils.isNotEmpty(request)) {
				try {
					JSONObject all = new JSONObject(request);
					if (all.getString("code") == "0" || all.getString("code").equals("0") || all.getString("code") == "200" || all.getString("code").equals("200")) {
						// The cache key uses in_lot_no as father id and the bloc id read now
						// through Common.get, the same values each new row stores below.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
						String myResult = all.getString("result");
						if (myResult != null && !myResult.trim().equals("") && !myResult.trim().equals("null")) {
							List<OpenMenu> listOpenMenu = new ArrayList<OpenMenu>();

							JSONArray result = new JSONArray(myResult);
							// Numbering restarts at 100 on every load, as in LoaderLocListThread.
							int menuno = 100;
							for (int i = 0; i < result.length(); i++) {
								JSONObject json = result.getJSONObject(i);

								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(menuno + "");
								menuno += 1;
								openMenu.setMenuid(json.getString("dataid"));
								openMenu.setMenuname(json.getString("dataname"));
								// Unlike the location list, dataimg is required; a row without it
								// throws and the thread reports 4048.
								openMenu.setMenuimg(json.getString("dataimg"));
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								// Common.get is read again for each row, so rows match the delete
								// key only while the stored bloc id is unchanged.
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

								listOpenMenu.add(openMenu);

								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}

							msg.what = 3048;
							msg.obj = listOpenMenu;

						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (all.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent9 = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent9);

					} else if (all.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent10 = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent10);

					} else if (all.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent11 = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent11);

					} else if (all.getString("code") == "1022" || all.getString("code").equals("1022")) {
						// 1022 clears the same key and reports 4049.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = all.getString("msg");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}

			} else {
				msg.what = 4052;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Purchase-order counterpart of LoaderWorkListBarCodeListThread; caching, numbering and
	 * reporting are identical.
	 */
	private class LoaderPurchaseOrderBarCodeListThread extends Thread {

		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String m_appclass = "";

		public LoaderPurchaseOrderBarCodeListThread(String pageUrl, String appcode, String in_lot_no, String m_appclass) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.m_appclass = m_appclass;
		}

		@Override
		public void run() {

			Message msg = new Message();
			String s = baseUrl(pageUrl, "usererporderdata");
			// pro_app_get_po_lot.do is the default and also covers any m_appclass not matched
			// below.
			pageUrl = s + "usererporderdata!pro_app_get_po_lot.do";

			if (m_appclass.equals("purchaseorderbarcode")) {
				pageUrl = s + "usererporderdata!pro_app_get_po_lot.do";
			} else if (m_appclass.equals("nopurchaseorderbarcode")) {
				// "nopurchaseorderbarcode" selects pro_app_get_po_lot_no.do and
				// "nospurchaseorderbarcode" selects pro_app_get_pos_lot_no.do.
				pageUrl = s + "usererporderdata!pro_app_get_po_lot_no.do";
			} else if (m_appclass.equals("nospurchaseorderbarcode")) {
				pageUrl = s + "usererporderdata!pro_app_get_pos_lot_no.do";
			}

			Map<String, String> map = new HashMap<>();

			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String request = Common.httpPostDataAndFile(pageUrl, map);

			if (StringUtils.isNotEmpty(request)) {
				try {
					JSONObject all = new JSONObject(request);
					if (all.getString("code") == "0" || all.getString("code").equals("0") || all.getString("code") == "200" || all.getString("code").equals("200")) {
						// Clears rows keyed by the lot number, so a work-order list and a
						// purchase-order list for the same lot, appcode and bloc share one cache
						// key.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
						String myResult = all.getString("result");
						if (myResult != null && !myResult.trim().equals("") && !myResult.trim().equals("null")) {
							List<OpenMenu> listOpenMenu = new ArrayList<OpenMenu>();

							JSONArray result = new JSONArray(myResult);
							int menuno = 100;
							for (int i = 0; i < result.length(); i++) {
								JSONObject json = result.getJSONObject(i);

								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(menuno + "");
								menuno += 1;
								openMenu.setMenuid(json.getString("dataid"));
								openMenu.setMenuname(json.getString("dataname"));
								// dataimg is required here too; its absence sends 4048 after
								// earlier rows were already inserted.
								openMenu.setMenuimg(json.getString("dataimg"));
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

								listOpenMenu.add(openMenu);

								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}

							msg.what = 3048;
							msg.obj = listOpenMenu;

						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (all.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent9 = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent9);

					} else if (all.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent10 = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent10);

					} else if (all.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent11 = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent11);

					} else if (all.getString("code") == "1022" || all.getString("code").equals("1022")) {
						// 1022 clears the cache for this lot and reports 4049.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = all.getString("msg");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}

			} else {
				msg.what = 4052;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Posts the lot to pageUrl as given with only in_lot_no and appCode, no session fields;
	 * reports 2000/2001.
	 */
	private class LoaderWorkListBarCodeSaveThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderWorkListBarCodeSaveThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {
				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				// The only form field besides the optional appCode.
				map.put("in_lot_no", in_lot_no);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * Same request and reporting as LoaderWorkListBarCodeSaveThread against the caller's
	 * purchase-order URL.
	 */
	private class LoaderPurchaseOrderBarCodeSaveThread extends Thread {

		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderPurchaseOrderBarCodeSaveThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {
				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				// The only form field besides the optional appCode.
				map.put("in_lot_no", in_lot_no);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	// 获取装车扫码记录
	private class LoaderShipmentCardRecordCodeGetThread extends Thread {

		/**
		 * Message for this lookup; on success its obj is the lot number, not reply data.
		 */
		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderShipmentCardRecordCodeGetThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {

				String s = baseUrl(pageUrl, "apizscdreport");
				// The caller's endpoint is replaced by pro_get_card_record.do under the
				// apizscdreport base.
				pageUrl = s + "apizscdreport!pro_get_card_record.do";

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}

				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							msg.what = 3048;
							// Success carries the lot number rather than the reply's data, so the
							// handler learns which lot was confirmed. 3048/4048 are also used by
							// the list loaders, but obj here is a String, not a List.
							msg.obj = in_lot_no;
						} else {
							// Failures reuse 4048 with the data-then-msg fallback.
							msg.what = 4048;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 4048;
						msg.obj = "失败";
					}
				} else {
					msg.what = 4048;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 4048;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	// 保存装车扫码记录
	private class LoaderShipmentCardRecordCodeSaveThread extends Thread {

		/**
		 * Message for the save; filled with 2000/2001 like the other status threads.
		 */
		private Message msg = new Message();
		private String pageUrl = "";
		private String appcode = "";
		private String in_lot_no = "";

		public LoaderShipmentCardRecordCodeSaveThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {

				String s = baseUrl(pageUrl, "apizscdreport");
				// The caller's endpoint is replaced by pro_iss_card_record.do under the
				// apizscdreport base.
				pageUrl = s + "apizscdreport!pro_iss_card_record.do";

				String myPageUrl = pageUrl;
				Map<String, String> map = new HashMap<String, String>();

				map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				map.put("blocId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

				map.put("in_lot_no", in_lot_no);

				if (myPageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}

				String result = Common.httpPostDataAndFile(myPageUrl, map);

				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject obj;

						obj = new JSONObject(result);
						String code = obj.getString("code");

						if (!StringUtils.isNotEmpty(code)) {
							return;
						}
						boolean flag = "1".equals(code);

						if (flag) {
							// Unlike the matching lookup, success here uses 2000 with the reply's
							// data.
							msg.what = 2000;
							msg.obj = obj.getString("data");
						} else {
							msg.what = 2001;
							try {
								msg.obj = obj.getString("data");
							} catch (Exception e) {
								msg.obj = obj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "失败";
				}

			} catch (Exception e1) {
				Log.e("HDD", "异常" + e1.getMessage());
				msg.what = 2001;
				msg.obj = "失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

}
