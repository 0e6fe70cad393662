/*
 * Submits one check-in record to the server with a GET request on a background thread and reports
 * the result only through broadcasts to IndexActivity. On code "0" or "200" the locally stored
 * record is deleted by its time value. The three account-status codes from Common each trigger
 * their own broadcast. Any other outcome keeps the record and broadcasts the message text. Every
 * path that ends normally clears IndexActivity's isUploadVideoLooging flag.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;

import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynSignLoader {

	private LoaderSignDataThread loaderSignDataThread;

	public AsynSignLoader() {

	}

	/**
	 * Each call starts its own thread, with no guard against repeated submissions of the same
	 * record.
	 */
	public void signActionMethod(QrCodeList model_QrCodeList) {
		this.loaderSignDataThread = new LoaderSignDataThread(model_QrCodeList);
		this.loaderSignDataThread.start();
	}

	/**
	 * 提交签到的线程
	 */
	private class LoaderSignDataThread extends Thread {

		private QrCodeList model_QrCodeList;

		public LoaderSignDataThread(QrCodeList model_QrCodeList) {
			this.model_QrCodeList = model_QrCodeList;
		}

		@Override
		public void run() {
			Common common = new Common();
			String data = common.setSaveSign;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// Only the user name, address and remark are encoded. The one-argument
			// URLEncoder.encode uses the platform default charset.
			params.put("userName", URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName")));

			params.put("qrcode", model_QrCodeList.getQrcode());
			params.put("latitude", model_QrCodeList.getLatitude());
			params.put("longitude", model_QrCodeList.getLongitude());
			params.put("address", URLEncoder.encode(model_QrCodeList.getAddress()));
			params.put("remark", URLEncoder.encode(model_QrCodeList.getData()));

			params.put("userpart", model_QrCodeList.getData1());
			params.put("pile_start", model_QrCodeList.getData2());
			params.put("pile_startplus", model_QrCodeList.getData3());

			String dateString = Common.httpRequestForServerByGet(data, params);
			if (StringUtils.isNotEmpty(dateString)) {
				JSONObject root;
				try {
					root = new JSONObject(dateString);
					// Both "0" and "200" count as success. The equals checks decide the result,
					// because == only matches the same String instance.
					if (root.getString("code") == "0" || root.getString("code").equals("0") // 上传成功的返回
							|| root.getString("code") == "200"
							|| root.getString("code").equals("200")) {
						Intent intent = new Intent("showSignUploadSuccess");
						// Only the success broadcast carries the "type" extra. Failure broadcasts
						// use the same action with just "data".
						intent.putExtra("type", "material");
						intent.putExtra("data", root.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);

						// The stored record is removed only here, after the server accepts it.
						// Failed or offline submissions stay stored, as the offline message below
						// says.
						IndexActivity.myDataSource.deleteOpenSign(model_QrCodeList.getTime());
					} else {
						String overTimeString1 = root.getString("code");
						String overTimeString2 = Common.status_lannelor_yong_frame_app_overdue;

						// The code is checked in a fixed order: app overdue, then user overdue,
						// then user deleted. Only the first match sends its broadcast.
						if (overTimeString1 == overTimeString2 || (overTimeString1).equals(overTimeString2)) { // 项目到期
							Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						} else {
							overTimeString1 = root.getString("code");
							overTimeString2 = Common.status_lannelor_yong_frame_user_overdue;
							if (overTimeString1 == overTimeString2 || (overTimeString1).equals(overTimeString2)) { // 用户到期
								Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							} else {
								overTimeString1 = root.getString("code");
								overTimeString2 = Common.status_lannelor_yong_frame_user_delete;
								if (overTimeString1 == overTimeString2 || (overTimeString1).equals(overTimeString2)) { // 用户被删除

									Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								} else {
									Intent intent = new Intent("showSignUploadSuccess");
									intent.putExtra("data", root.getString("msg"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}
							}
						}
					}
					// The flag is cleared after every branch of the code check, so it is reset for
					// success and for each failure broadcast.
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
					e.printStackTrace();

					IndexActivity.myIndexActivity.isUploadVideoLooging = false;

					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data", "操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				// An empty reply also clears the flag. The user is told the record will be sent
				// again once the device is back online.
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;

				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}

}
