/*
 * Shows one meeting's details and attendee table, and offers a single context-dependent action in
 * the title bar. onCreate first fills the screen from local data for the "dataid" extra. It then
 * asks AsynMeetingLoader for fresh details and fresh attendees, and their replies arrive at
 * handler. When both replies are in, updateBtnData picks the action label from the current user's
 * role and the meeting state, and btnTitleItem runs whichever action matches that label.
 * Broadcasts sent after an action succeeds trigger new requests, which in turn recompute the
 * label.
 */
package com.lannelor.changda.view.meeting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynMeetingLoader;
import com.lannelor.changda.bean.MeetingDataModel;
import com.lannelor.changda.bean.MeetingLogModel;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.MeetingUserTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MeetingDataActivity extends FinalActivity {

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	/**
	 * Stays empty when the intent carries no extras.
	 */
	private String m_dataid = "";
	private TextView top_meeting_data_text_content_tv;

	/**
	 * initDate reads this directly, so it must be loaded before the first initDate call in
	 * onCreate; handler code 2000 replaces it with the server copy.
	 */
	private MeetingDataModel meetingDataModel;

	private ArrayList<MeetingLogModel> lstMeetingLogModel = null;
	private MeetingUserTableAdapter meetingUserTableAdapter = null;
	/**
	 * Set to "1" by handler codes 2000 and 6000 and never reset; updateBtnData changes nothing
	 * until both are "1".
	 */
	private String isMeetingDataLog="";
	private String isMeetingUserLog="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetingdata_datalist);

		yong_title_text_tv.setText("会议详情");

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_dataid = intent.getExtras().getString("dataid");
			
			meetingDataModel = IndexActivity.myDataSource
					.getMeetingData(m_dataid);
		}
		// An empty label matches no branch in btnTitleItem, so the button does nothing until
		// updateBtnData assigns one.
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Must run before initDate, which writes into the header text view created here.
		setDataHead();

		initDate();
		updateApi();

		// Local attendees are shown right away; handler code 6000 later swaps in the server list.
		lstMeetingLogModel = IndexActivity.myDataSource
				.getMeetingUserList(m_dataid);
		if (lstMeetingLogModel != null && lstMeetingLogModel.size() > 0) {
			meetingUserTableAdapter = new MeetingUserTableAdapter(
					MeetingDataActivity.this, data_listview,
					lstMeetingLogModel);
			data_listview.setAdapter(meetingUserTableAdapter);
		}

		data_listview.setPullLoadEnable(false);
		data_listview.setPullRefreshEnable(false);
		dataListApi();
		
		// Each of these actions is a result of an action started from this screen; receiver
		// answers each one by requesting data again.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("updateMeetingDataSuccess");
		myIntentFilter.addAction("cofirm1MeetingDataSuccess");
		myIntentFilter.addAction("cofirm2MeetingDataSuccess");
		myIntentFilter.addAction("addMeetingLogSuccess");
		myIntentFilter.setPriority(1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, myIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, myIntentFilter);
		}
	}

	/**
	 * The inflated header carries the detail text that initDate fills; it sits above the attendee
	 * rows in data_listview.
	 */
	private void setDataHead() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View convertView = inflater.inflate(
				R.layout.activity_meetingdata_data, null);
		top_meeting_data_text_content_tv = (TextView) convertView
				.findViewById(R.id.top_meeting_data_text_content_tv);
		data_listview.addHeaderView(convertView);
		data_listview.setAdapter(null);
	}

	private AsynMeetingLoader myAsynMeetingLoader = null;

	/**
	 * Both request methods share one loader, created lazily and bound to handler, so every reply
	 * goes through handleMessage.
	 */
	public void updateApi() {
		if (myAsynMeetingLoader == null) {
			myAsynMeetingLoader = new AsynMeetingLoader(handler);
		}
		myAsynMeetingLoader.getMeetingDataListMethod(m_dataid, "0", 0);
	}
	
	public void dataListApi() {
		if (myAsynMeetingLoader == null) {
			myAsynMeetingLoader = new AsynMeetingLoader(handler);
		}
		myAsynMeetingLoader.getMeetingUserListMethod(m_dataid, 0);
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
		String myString = "";
		// Builds one multi-line text block; the duration line appends the minutes unit "分钟".
		myString = "会议时间: " + meetingDataModel.getMeet_date()
				+ " " + meetingDataModel.getMeet_time() 
				+ "\n";
		myString += "主持人: " + meetingDataModel.getMeet_leader_name()
				+ "\n";
		myString += "参加人: " + meetingDataModel.getMeet_userlist_name()
				+ "\n";
		myString += "记录人: " + meetingDataModel.getMeet_userlog_name()
				+ "\n";
		myString += "\n";
		myString += "会议标题: " + meetingDataModel.getMeet_title()
				+ "\n";
		myString += "所属时间: " + meetingDataModel.getMeet_hour()
				+ "分钟\n";
		myString += "会议内容: " + meetingDataModel.getMeet_info()
				+ "\n";
		myString += "\n";
		myString += "会议记录: " + meetingDataModel.getMeet_logdata()
				+ "\n";
		myString += "\n";
		myString += "新增人员: " + meetingDataModel.getAddname() + "\n";
		myString += "新增时间: " + meetingDataModel.getAddtime();
		top_meeting_data_text_content_tv.setText(myString);
	}

	public void btnTitleBack(View v) {
		finish();
	}

	/**
	 * Dispatches on the label text set by updateBtnData: "会议记录" opens MeetingRecordActivity with
	 * the id and current log, "我要签到" calls confirm2, "打开签到" calls update, and "我已收到" calls
	 * confirm1.
	 */
	public void btnTitleItem(View v) {
		if(yong_title_item_button.getText().toString().equals("会议记录")){
			Intent i=new Intent(this,MeetingRecordActivity.class);
			i.putExtra("dataid", m_dataid);
			i.putExtra("data", meetingDataModel.getMeet_logdata());
			startActivity(i);
		}else if(yong_title_item_button.getText().toString().equals("我要签到")){
			if (myAsynMeetingLoader == null) {
				myAsynMeetingLoader = new AsynMeetingLoader(handler);
			}
			myAsynMeetingLoader.confirm2MeetingDataActionMethod(m_dataid);
		}else if(yong_title_item_button.getText().toString().equals("打开签到")){
			if (myAsynMeetingLoader == null) {
				myAsynMeetingLoader = new AsynMeetingLoader(handler);
			}
			myAsynMeetingLoader.updateMeetingDataActionMethod(m_dataid);
		}else if(yong_title_item_button.getText().toString().equals("我已收到")){
			if (myAsynMeetingLoader == null) {
				myAsynMeetingLoader = new AsynMeetingLoader(handler);
			}
			myAsynMeetingLoader.confirm1MeetingDataActionMethod(m_dataid);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				ArrayList<MeetingDataModel> meetingDataList = (ArrayList<MeetingDataModel>) msg.obj;
				meetingDataModel = meetingDataList.get(0);
				isMeetingDataLog="1";
				initDate();
				updateBtnData();
				break;
			case 6000:
				lstMeetingLogModel = (ArrayList<MeetingLogModel>) msg.obj;
				meetingUserTableAdapter = new MeetingUserTableAdapter(
						MeetingDataActivity.this, data_listview,
						lstMeetingLogModel);
				data_listview.setAdapter(meetingUserTableAdapter);
				isMeetingUserLog="1";
				updateBtnData();
				break;
			case 6004:
				if (myAsynMeetingLoader == null) {
					myAsynMeetingLoader = new AsynMeetingLoader(handler);
				}
				myAsynMeetingLoader.confirm1MeetingDataActionMethod(m_dataid);
				break;
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			// Update and confirm1 results show the "data" extra and reload both details and
			// attendees; confirm2 reloads only attendees; "addMeetingLogSuccess" reloads both
			// without a toast.
			if (action.equals("updateMeetingDataSuccess")) {
				String result = intent.getStringExtra("data");
				Toast.makeText(MeetingDataActivity.this, result,
						Toast.LENGTH_LONG).show();
				updateApi();
				dataListApi();
			}else if (action.equals("cofirm1MeetingDataSuccess")) {
				String result = intent.getStringExtra("data");
				Toast.makeText(MeetingDataActivity.this, result,
						Toast.LENGTH_LONG).show();
				updateApi();
				dataListApi();
			}else if (action.equals("cofirm2MeetingDataSuccess")) {
				String result = intent.getStringExtra("data");
				Toast.makeText(MeetingDataActivity.this, result,
						Toast.LENGTH_LONG).show();
				
				dataListApi();
			}else if (action.equals("addMeetingLogSuccess")) {
				updateApi();
				dataListApi();
			}
		}
	};
	
	/**
	 * The label is cleared first, so any case that sets no text leaves the action inert.
	 */
	public void updateBtnData(){
		yong_title_item_button.setText("");
		if(isMeetingDataLog.equals("1")&&isMeetingUserLog.equals("1")){
			// Splits on whether the meeting's addno equals the stored commonUserId, that is,
			// whether the current user created it.
			if(meetingDataModel.getAddno().equals(Common.get(IndexActivity.myIndexActivity,"commonUserId"))){
				//是不是新增人,如果是的话
				//新增人可以打开会议;
				//在会议中，记录人可以写会议记录;参加人可以签到;
				
				if(meetingDataModel.getMeet_ing().equals("1")){
					// The user counts as present when some row has a non-empty meet_formal and a
					// meet_tel equal to the user id. A present user sees "会议记录" only if they are
					// also the recorder, and otherwise sees no action.
					boolean isMeetuser=false;
					for(int i=0;i<lstMeetingLogModel.size();i++){
						if(!lstMeetingLogModel.get(i).getMeet_formal().equals("")){
							if(lstMeetingLogModel.get(i).getMeet_tel().equals(Common.get(IndexActivity.myIndexActivity,"commonUserId"))){
								isMeetuser=true;
								break;
							}
						}
					}
					//在参加人中
					if(isMeetuser){
						//在参加人中
						if(meetingDataModel.getMeet_userlog().equals(Common.get(IndexActivity.myIndexActivity,"commonUserId"))){
							// Only the recorder among those present gets the record action.
							yong_title_item_button.setText("会议记录");
						}
					}else{
						//不在参加人中
						yong_title_item_button.setText("我要签到");
					}
				}else{
					//新增人可以打开会议;
					yong_title_item_button.setText("打开签到");
				}
				
			}else{
				//里面不存在新增人，也就是说我在不在会议参会人员中
				//在会议中，参加人可以签到;
				//在会议中，如果我已经签过到,就不能在签到了,只能看到会议内容;
				
				if(meetingDataModel.getMeet_ing().equals("1")){
					// Same presence test as in the creator branch. A non-creator who is not yet
					// present in an open meeting is offered "我要签到".
					boolean isMeetuser=false;
					for(int i=0;i<lstMeetingLogModel.size();i++){
						if(!lstMeetingLogModel.get(i).getMeet_formal().equals("")){
							if(lstMeetingLogModel.get(i).getMeet_tel().equals(Common.get(IndexActivity.myIndexActivity,"commonUserId"))){
								isMeetuser=true;
								break;
							}
						}
					}
					//在参加人中
					if(isMeetuser){
						//在参加人中
						if(meetingDataModel.getMeet_userlog().equals(Common.get(IndexActivity.myIndexActivity,"commonUserId"))){
							yong_title_item_button.setText("会议记录");
						}
					}else{
						//不在参加人中
						yong_title_item_button.setText("我要签到");
					}
				}else{
					//在收件人中
					//如果我已经确认收到,就不能再确认了;
					boolean isMeetuser=false;
					// While the meeting is not open, a row with a non-empty meet_ready for this
					// user means receipt is already confirmed. For example, a row with meet_ready
					// "" for the user leaves isMeetuser false, and the label becomes "我已收到".
					for(int i=0;i<lstMeetingLogModel.size();i++){
						if(!lstMeetingLogModel.get(i).getMeet_ready().equals("")){
							if(lstMeetingLogModel.get(i).getMeet_tel().equals(Common.get(IndexActivity.myIndexActivity,"commonUserId"))){
								isMeetuser=true;
								break;
							}
						}
					}
					//在收件人中
					if(isMeetuser){
					}else{
						//不在收件人中
						yong_title_item_button.setText("我已收到");
					}
				}
			}
		}
	}

}
