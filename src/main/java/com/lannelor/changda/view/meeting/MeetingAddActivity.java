/*
 * Lets the user fill in a new meeting and queue it for upload. The date row opens a date dialog
 * and then a time dialog, and together they write "yyyy-MM-dd HH:mm" into meeting_datedata_text.
 * The host and recorder rows open BussUserActivity, and the attendee row opens BussUser2Activity.
 * Each picked value comes back as a broadcast to receiver, which is registered in onCreate and
 * unregistered in onDestroy. The "完成" button checks each field in turn, stores a QrCodeList of
 * type "meetingdataadd" through IndexActivity.myDataSource, sends "uploadSignData" and closes.
 */
package com.lannelor.changda.view.meeting;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.zxdata.BussUser2Activity;
import com.lannelor.changda.view.zxdata.BussUserActivity;

import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MeetingAddActivity extends FinalActivity {
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.meeting_datedata_text)
	TextView meeting_datedata_text;
	
	@ViewInject(click = "clickLeaderSelect", id = R.id.meeting_leader_linerlay)
	RelativeLayout meeting_leader_linerlay;
	@ViewInject(id = R.id.meeting_leader_text)
	TextView meeting_leader_text;
	/**
	 * Id part of the host pick, before the first comma of the returned "id,name" string; it stays
	 * empty until a pick arrives, and an empty value blocks saving.
	 */
	private String meeting_leader="";
	@ViewInject(click = "clickUserLogSelect", id = R.id.meeting_userlog_linerlay)
	RelativeLayout meeting_userlog_linerlay;
	@ViewInject(id = R.id.meeting_userlog_text)
	TextView meeting_userlog_text;
	/**
	 * Id part of the recorder pick, filled the same way as meeting_leader; empty blocks saving.
	 */
	private String meeting_userlog="";
	/**
	 * Set to "1" by clickLeaderSelect and to "2" by clickUserLogSelect, and read by receiver to
	 * route the next "selectUserListData" result; any value other than "1", including the initial
	 * empty string, sends the result to the recorder fields.
	 */
	private String datatype="";
	
	@ViewInject(click = "clickUserListSelect", id = R.id.meeting_userlist_linerlay)
	RelativeLayout meeting_userlist_linerlay;
	@ViewInject(id = R.id.meeting_userlist_text)
	TextView meeting_userlist_text;
	/**
	 * Comma-joined ids, the part before "##" of a "SelectdUser2Data" result; both lists are handed
	 * back to BussUser2Activity so it can start from the current picks, and an empty id list
	 * blocks saving.
	 */
	public String selectUserIdList = "";
	public String selectUserNameList = "";
	
	@ViewInject(id = R.id.meeting_title_edittext)
	EditText meeting_title_edittext;
	@ViewInject(id = R.id.meeting_hour_edittext)
	EditText meeting_hour_edittext;
	@ViewInject(id = R.id.meeting_content_edittext)
	EditText meeting_content_edittext;

	@ViewInject(id = R.id.meeting_datedata_linerlay)
	RelativeLayout meeting_datedata_linerlay;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog; they only need to differ from each
	 * other.
	 */
	private final int DATE_S_DIALOG = 1;
	private final int TIME_S_DIALOG = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetingadd_data);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			String apptitle = intent.getExtras().getString("apptitle");
			yong_title_text_tv.setText(apptitle);
			intent.getExtras().clear();
		}

		// Registering here, rather than in onResume, keeps the receiver live while the picker
		// activities cover this one; onDestroy holds the matching unregister.
		initDate();
		registeredBroadcast();
	}

	// 广播监听工具
	public void registeredBroadcast() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("selectUserListData");
		myIntentFilter.addAction("SelectdUser2Data");
		myIntentFilter.setPriority(1);
		// From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, myIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, myIntentFilter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// 注销广播。
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initDate() {
		yong_title_item_button.setText("  完成  ");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		// Only the date row gets a listener; the time dialog is opened by the date callback, so
		// time is always chosen after a date.
		BtnOnClickListener btnOnClickListener = new BtnOnClickListener(
				DATE_S_DIALOG);
		meeting_datedata_linerlay.setOnClickListener(btnOnClickListener);
	}

	public void btnTitleBack(View v) {
		finish();
	}

	public void btnTitleItem(View v) {
		// Every "&" becomes its percent-encoded form "%26" before storage; only "&" is encoded,
		// and other characters pass through unchanged.
		String meeting_datedata = meeting_datedata_text.getText().toString()
				.trim().replace("&", "%26");
		String meeting_title_edittext = this.meeting_title_edittext.getText()
				.toString().trim().replace("&", "%26");
		String meeting_hour_edittext = this.meeting_hour_edittext.getText()
				.toString().trim().replace("&", "%26");
		String meeting_content_edittext = this.meeting_content_edittext
				.getText().toString().trim().replace("&", "%26");
		// The checks run in a fixed order and the first failure shows its own toast. The date test
		// needs a space after the first character, so a date without the appended time, such as
		// "yyyy-MM-dd" alone, fails.
		if (meeting_datedata.indexOf(" ") > 0) { // date and time: the upload splits them at the space
			if (!meeting_leader.equals("")) {
				if (!selectUserIdList.equals("")) {
					if (!meeting_userlog.equals("")) {
						if (!meeting_title_edittext.equals("")) {
							if (!meeting_hour_edittext.equals("")) {
								if (!meeting_content_edittext.equals("")) {
									// The record reuses QrCodeList's generic slots: qrcode holds
									// the meeting date-time, and data through data5 hold title,
									// duration, content, host id, attendee ids and recorder id.
									QrCodeList qrCodeList=new QrCodeList();
									qrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
									// Project and location come from values that Common keeps
									// against IndexActivity.myIndexActivity, not from this form.
									qrCodeList.setProjectid(Common
											.get(IndexActivity.myIndexActivity,
													"user_defaultProjectData"));
									qrCodeList.setQrcode(meeting_datedata);
									qrCodeList.setAddress(Common
											.get(IndexActivity.myIndexActivity,
													"commonUserAddress"));
									qrCodeList.setLatitude(Common
											.get(IndexActivity.myIndexActivity,
													"commonUserLatitude"));
									qrCodeList.setLongitude(Common
											.get(IndexActivity.myIndexActivity,
													"commonUserLongitude"));
									qrCodeList.setData(meeting_title_edittext);
									qrCodeList.setData1(meeting_hour_edittext);
									qrCodeList.setData2(meeting_content_edittext);
									qrCodeList.setData3(meeting_leader);
									qrCodeList.setData4(selectUserIdList);
									qrCodeList.setData5(meeting_userlog);
									qrCodeList.setType("meetingdataadd");
									// The row is stored first, then "uploadSignData" is broadcast,
									// and the screen is closed only after both have run.
									IndexActivity.myDataSource.insertOpenSignData(qrCodeList);
									sendBroadcast(new Intent("uploadSignData"));
									finish();
								} else {
									Toast.makeText(MeetingAddActivity.this,
											"请输入会议内容", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(MeetingAddActivity.this,
										"请输入所属时间", Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(MeetingAddActivity.this,
									"请输入会议标题", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(MeetingAddActivity.this, "请选择记录人",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(MeetingAddActivity.this, "请选择参加人",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(MeetingAddActivity.this, "请选择主持人",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(MeetingAddActivity.this, "请选择会议时间",
					Toast.LENGTH_LONG).show();
		}

	}

	// 选择人员结果回调
		private BroadcastReceiver receiver = new BroadcastReceiver() {
			// A "selectUserListData" extra is "id,name", for example "u1,A": the id goes into
			// meeting_leader or meeting_userlog and the name is shown. A "SelectdUser2Data" extra
			// is "ids##names", for example "3,7##A,B", giving ids "3,7" and the displayed text "A
			// B".
			public void onReceive(Context context, final Intent intent) {
				String action = intent.getAction();
				if (action.equals("selectUserListData")) {
					String result = intent.getStringExtra("data");
					if(datatype.equals("1")){
						meeting_leader = result.split(",")[0];
						meeting_leader_text.setText(result.split(",")[1]);
					}else{
						meeting_userlog = result.split(",")[0];
						meeting_userlog_text.setText(result.split(",")[1]);
					}
				} else if (action.equals("SelectdUser2Data")) {
					String result = intent.getStringExtra("data");
					selectUserIdList = result.split("##")[0];
					selectUserNameList = result.split("##")[1];
					meeting_userlist_text.setText(selectUserNameList.replace(",", " "));
				}
			}
		};
		public void clickLeaderSelect(View v) {
			// Set before launching so that the returning broadcast fills the host fields.
			datatype="1";
			Intent i = new Intent(MeetingAddActivity.this, BussUserActivity.class);
			startActivity(i);
		}
		public void clickUserListSelect(View v) {
			Intent i = new Intent(MeetingAddActivity.this, BussUser2Activity.class);
			i.putExtra("selectUserIdList", selectUserIdList);
			i.putExtra("selectUserNameList", selectUserNameList);
			startActivity(i);
		}
		public void clickUserLogSelect(View v) {
			// Set to "2" so the returning broadcast fills the recorder fields.
			datatype="2";
			Intent i = new Intent(MeetingAddActivity.this, BussUserActivity.class);
			startActivity(i);
		}

	/**
	 * Holds one dialog id and opens it on click through Activity.showDialog. That call creates the
	 * dialog through onCreateDialog on first use and reuses the cached instance after that.
	 */
	private class BtnOnClickListener implements View.OnClickListener {
		private int dialogId = 0;

		public BtnOnClickListener(int dialogId) {
			super();
			this.dialogId = dialogId;
		}

		@Override
		public void onClick(View v) {
			showDialog(dialogId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// The dialogs start at the moment they are first created; because showDialog caches them,
		// later openings keep those initial values.
		Calendar c = Calendar.getInstance();
		switch (id) {
		case DATE_S_DIALOG:
			DatePickerDialog.OnDateSetListener onDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year,
						int monthOfYear, int dayOfMonth) {
					String result;
					// monthOfYear is zero-based, so values below 9 are months 1–9 and need a
					// leading zero, and days up to 9 are padded too; monthOfYear 2 with day 5
					// gives "-03-05".
					if (monthOfYear < 9) {
						if (dayOfMonth <= 9) {
							result = year + "-0" + (monthOfYear + 1) + "-0"
									+ dayOfMonth;
						} else {
							result = year + "-0" + (monthOfYear + 1) + "-"
									+ dayOfMonth;
						}
					} else {
						if (dayOfMonth <= 9) {
							result = year + "-" + (monthOfYear + 1) + "-0"
									+ dayOfMonth;
						} else {
							result = year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth;
						}
					}
					// Replaces the whole text with the date alone, dropping any earlier time, and
					// then opens the time dialog, which appends to it.
					meeting_datedata_text.setText(result);
					showDialog(TIME_S_DIALOG);
				}
			};
			dialog = new DatePickerDialog(this, onDateSetListener1,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;

		case TIME_S_DIALOG:
			TimePickerDialog.OnTimeSetListener onTimeSetListener1 = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicker, int hourOfDay,
						int minute) {
					String myhour = hourOfDay + "";
					String myminute = minute + "";
					// Pads single digits, so 9 and 5 become "09:05".
					if (hourOfDay <= 9) {
						myhour = "0" + hourOfDay;
					}
					if (minute <= 9) {
						myminute = "0" + minute;
					}

					// Appends to the current text; this relies on the date callback having just
					// reset it to a bare date.
					meeting_datedata_text.setText(meeting_datedata_text
							.getText().toString()
							+ " " + myhour + ":" + myminute);
				}
			};

			dialog = new TimePickerDialog(this, onTimeSetListener1,
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
			break;
		}
		// Any id not handled above returns null.
		return dialog;
	}
}
