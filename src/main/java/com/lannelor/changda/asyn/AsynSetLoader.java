/*
 * Runs the signature list, save and delete requests on background threads and reports each outcome
 * to the Handler given by the screen. Each public method starts a new thread. The thread builds
 * its parameters from values read with Common.get on IndexActivity.myIndexActivity, posts them,
 * and parses a JSON reply whose "code" field decides success. It then sends one Message, with what
 * holding a result code and obj holding a list or a text. Save and delete share the static
 * timestamp Common.yongclicktime to drop repeated taps.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.Usersignatures;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynSetLoader {

	/**
	 * Every worker thread calls sendMessage on this field, so the screen must use the one-argument
	 * constructor before starting any request.
	 */
	private Handler handler;// 声明界面传入的Handler对象

	private LoaderUserSignaturesListThread loaderUserSignaturesListThread;
	private LoaderSaveUserSignaturesDataThread loaderSaveUserSignaturesDataThread;
	private LoaderDeleteUserSignaturesDataThread loaderDeleteUserSignaturesDataThread;

	public AsynSetLoader() {

	}

	public AsynSetLoader(Handler handler) {
		this.handler = handler;

	}

	/**
	 * Each call starts a separate thread with no debounce, so two quick calls can deliver two list
	 * messages.
	 */
	public void getUserSignaturesListMethod() {
		this.loaderUserSignaturesListThread = new LoaderUserSignaturesListThread();
		this.loaderUserSignaturesListThread.start();
	}

	public void saveUserSignaturesActionMethod(String vid, String vpicpath) {
		long setlongtime = System.currentTimeMillis();
		// The window is 2000 ms from the last accepted save or delete. If the last one was
		// accepted at 10000, a call at 11500 is dropped and a call at 12001 goes through.
		if (Common.yongclicktime == 0
				|| setlongtime > Common.yongclicktime + 2000) {
			Common.yongclicktime = setlongtime;
		} else {
			// A dropped save still broadcasts this action, so the waiting screen can close the
			// progress dialog opened for the tap.
			Intent intent = new Intent("hideProgressDialogShow");
			IndexActivity.myIndexActivity.sendBroadcast(intent);
			return;
		}

		this.loaderSaveUserSignaturesDataThread = new LoaderSaveUserSignaturesDataThread(
				vid, vpicpath);
		this.loaderSaveUserSignaturesDataThread.start();
	}

	public void deleteUserSignaturesActionMethod(String vid) {
		long setlongtime = System.currentTimeMillis();
		// The same shared timestamp is used with a 1000 ms window. A delete 1500 ms after an
		// accepted save goes through, and it also restarts the window for the next save.
		if (Common.yongclicktime == 0
				|| setlongtime > Common.yongclicktime + 1000) {
			Common.yongclicktime = setlongtime;
		} else {
			return;
		}

		this.loaderDeleteUserSignaturesDataThread = new LoaderDeleteUserSignaturesDataThread(
				vid);
		this.loaderDeleteUserSignaturesDataThread.start();
	}

	private class LoaderUserSignaturesListThread extends Thread {

		@Override
		public void run() {
			Message message = new Message();
			Common common = new Common();
			String data = common.ewf_signature_list;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));
			params.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("companyId", Common.get(IndexActivity.myIndexActivity,
					"user_defaultProjectData"));
			params.put("startNum", "0");
			params.put("endNum", "100");// 只读100个

			String dateString = Common.httpPostDataNew(data, params);
			if (StringUtils.isNotEmpty(dateString)) {
				JSONObject root;
				try {
					root = new JSONObject(dateString);
					// Any code other than "0" gives 2001, and the server's msg is passed on as the
					// text.
					if (!root.getString("code").equals("0")
							&& !root.getString("code").equals("0")) {
						message.what = 2001;
						message.obj = root.getString("msg");
					} else {
						String lsitString = root.getString("result");
						// An empty, blank, "null" or "[]" result counts as no data. The return
						// leaves the try block, so the finally clause still sends 2001 with the
						// no-data text, and the cached copy below is not overwritten.
						if (lsitString == null
								|| lsitString.trim().equals("")
								|| lsitString.trim().equals("null")
								|| lsitString.trim().equals("[]")) {
							message.what = 2001;
							message.obj = "查无资料";
							return;
						}
						// The raw JSON text is cached before it is parsed. A later parse failure
						// still leaves this new copy stored.
						Common.setParam(IndexActivity.myIndexActivity,
								"common_ewflist_data_usersignatures", lsitString);

						List<Usersignatures> myUsersignaturesList = new ArrayList<Usersignatures>();
						JSONArray jsonarray = new JSONArray(lsitString);
						// Each item must have dataid, filepath and isdefault. If one is missing,
						// getString throws JSONException, the whole list is dropped and 2001 is
						// sent.
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject Warningitem = jsonarray.getJSONObject(i);
							Usersignatures model_Usersignatures = new Usersignatures();
							model_Usersignatures.setDataid(Warningitem
									.getString("dataid"));
							model_Usersignatures.setDatadesc("");
							model_Usersignatures.setDatapath(Warningitem
									.getString("filepath"));

							// 保存签名到本地
							try {
								// Each image is downloaded one after another on this worker thread
								// before the message goes out. A failed download is only printed,
								// and the item is still added.
								FileUtils.downImageFromUrl(model_Usersignatures
										.getDatapath());
							} catch (Exception e) {
								e.printStackTrace();
							}
							model_Usersignatures.setDataisdefault(Warningitem
									.getString("isdefault"));
							myUsersignaturesList.add(model_Usersignatures);
						}
						message.what = 2000;
						message.obj = myUsersignaturesList;

					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 2001;
					message.obj = "请求失败";
				} finally {
					// Exactly one message is sent for a non-empty reply, whether it parsed, failed
					// the code check or threw JSONException.
					AsynSetLoader.this.handler.sendMessage(message);
				}
			} else {
				// An empty reply is treated as a network problem and skips JSON parsing.
				message.what = 2001;
				message.obj = "网络问题";
				AsynSetLoader.this.handler.sendMessage(message);
			}
		}
	}

	/**
	 * 保存签名的线程
	 */
	private class LoaderSaveUserSignaturesDataThread extends Thread {

		private String vid = "";
		private String vpicpath = "";

		public LoaderSaveUserSignaturesDataThread(String vid, String vpicpath) {
			this.vid = vid;
			this.vpicpath = vpicpath;
		}

		@Override
		public void run() {
			Message message = new Message();
			Common common = new Common();
			String data = common.ewf_signature_add;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));
			params.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName",
					Common.get(IndexActivity.myIndexActivity, "commonUserName"));
			params.put("companyId", Common.get(IndexActivity.myIndexActivity,
					"user_defaultProjectData"));
			params.put("dataid", vid);

			// The file at vpicpath is sent with the form fields under the part name "picture".
			String dateString = Common.httpPostDataAndFile(data, params,
					vpicpath, "picture");
			if (StringUtils.isNotEmpty(dateString)) {
				JSONObject root;
				try {
					root = new JSONObject(dateString);
					if (!root.getString("code").equals("0")
							&& !root.getString("code").equals("0")) {
						// Save and delete both report 2200 and 2201, so the handler can only tell
						// them apart by the text or by which request it started.
						message.what = 2201;
						message.obj = root.getString("msg");
					} else {
						message.what = 2200;
						message.obj = "操作成功";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 2201;
					message.obj = "操作失败";
				} finally {
					AsynSetLoader.this.handler.sendMessage(message);
				}
			} else {
				message.what = 2201;
				message.obj = "网络问题";
				AsynSetLoader.this.handler.sendMessage(message);
			}
		}
	}

	/**
	 * 删除签名的线程
	 */
	private class LoaderDeleteUserSignaturesDataThread extends Thread {

		private String vid = "";

		public LoaderDeleteUserSignaturesDataThread(String vid) {
			this.vid = vid;
		}

		@Override
		public void run() {
			Message message = new Message();
			Common common = new Common();
			String data = common.ewf_signature_delete;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));
			params.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName",
					Common.get(IndexActivity.myIndexActivity, "commonUserName"));
			params.put("companyId", Common.get(IndexActivity.myIndexActivity,
					"user_defaultProjectData"));
			params.put("dataid", vid);

			// Delete sends only form fields, with no file part.
			String dateString = Common.httpPostDataNew(data, params);
			if (StringUtils.isNotEmpty(dateString)) {
				JSONObject root;
				try {
					root = new JSONObject(dateString);
					if (!root.getString("code").equals("0")
							&& !root.getString("code").equals("0")) {
						message.what = 2201;
						message.obj = root.getString("msg");
					} else {
						message.what = 2200;
						message.obj = "删除成功";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 2201;
					message.obj = "删除失败";
				} finally {
					AsynSetLoader.this.handler.sendMessage(message);
				}
			} else {
				message.what = 2201;
				message.obj = "网络问题";
				AsynSetLoader.this.handler.sendMessage(message);
			}
		}
	}

}
