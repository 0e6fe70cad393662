/*
 * Lets the user create a task: two date rows open date pickers, the executor row opens
 * BussUser2Activity, and the title bar button checks the form and saves it. The executor choice
 * comes back through the "SelectdUser2Data" broadcast, which this activity registers for in
 * onCreate and unregisters in onDestroy. The two selection strings it fills are shared with the
 * submit step. On submit, the fields are packed into a QrCodeList of type "taskdataadd" and
 * written to the local database. The activity then sends "uploadSignData" and finishes.
 */
package com.lannelor.changda.view.task;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.zxdata.BussUser2Activity;

import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  任务新增
 * 
 */
public class TaskAddActivity extends FinalActivity {

	/**
	 * FinalActivity's ViewInject binds each field to the view with that id once setContentView
	 * runs. The date rows get no handler here; they get their click listeners in initDate instead.
	 */
	@ViewInject(id = R.id.task_datedata1_linerlay, click = "")
	RelativeLayout task_datedata1_linerlay;
	@ViewInject(id = R.id.task_datedata1_text, click = "")
	TextView task_datedata1_text;
	@ViewInject(id = R.id.task_datedata2_linerlay, click = "")
	RelativeLayout task_datedata2_linerlay;
	@ViewInject(id = R.id.task_datedata2_text, click = "")
	TextView task_datedata2_text;
	@ViewInject(id = R.id.task_title_edittext, click = "")
	EditText task_title_edittext;
	@ViewInject(id = R.id.task_content_edittext, click = "")
	EditText task_content_edittext;
	
	/**
	 * The click is wired to clickUserListSelect by method name, so renaming that method breaks the
	 * binding.
	 */
	@ViewInject(id = R.id.task_userlist_linerlay, click = "clickUserListSelect")
	RelativeLayout task_userlist_linerlay;
	@ViewInject(id = R.id.task_userlist_text, click = "")
	TextView task_userlist_text;
	/**
	 * Only the receiver fills these two strings. An empty id list means no executor is chosen, and
	 * btnTitleItem then refuses to submit.
	 */
	public String selectUserIdList="";		//选中的ID列表
	public String selectUserNameList="";	//选中的用户名列表

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;	// 标题

	/**
	 * These ids go to showDialog and are matched by the switch in onCreateDialog.
	 */
	private final int DATE_S_DIALOG = 1; //开始时间
	private final int DATE_E_DIALOG = 2; //结束时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskadd_data);

		Intent intent = getIntent();
		// The "apptitle" extra, when present, becomes the title bar text.
		if (intent != null && intent.getExtras() != null) {
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();	//清空数据
		}

		initDate();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registeredBroadcast();
	}

	// 注册广播
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SelectdUser2Data");
		intentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	// 接收选中的执行人
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("SelectdUser2Data")) {
				// The data is expected in the form ids##names. For example, "1,2##a,b" sets the
				// ids to "1,2" and the names to "a,b", and the row shows "a b".
				String data = intent.getStringExtra("data");	//用户ID##用户名
				selectUserIdList=data.split("##")[0];
				selectUserNameList=data.split("##")[1];
				task_userlist_text.setText(selectUserNameList.replace(",", " "));
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();	//回收内存
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, matching the registration in
		// onCreate.
		unregisterReceiver(receiver); //解注广播
		super.onDestroy();
	}
	
	private void initDate() {

		yong_title_item_button.setText("  完成  ");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// Each row carries its own dialog id, so tapping it opens the start picker or the end
		// picker.
		task_datedata1_linerlay.setOnClickListener(new BtnOnClickListener(DATE_S_DIALOG));
		task_datedata2_linerlay.setOnClickListener(new BtnOnClickListener(DATE_E_DIALOG));

	}

	/**
	 * 返回窗口
	 */
	public void btnTitleBack(View v) {
		this.finish();
	}

	/**
	 * 执行提交
	 */
	public void btnTitleItem(View v){

		// Every '&' in the four inputs becomes "%26" before validation, so the stored values hold
		// the escaped form.
		String date1 = task_datedata1_text.getText().toString().trim().replace("&", "%26");
		String date2 = task_datedata2_text.getText().toString().trim().replace("&", "%26");
		String title = task_title_edittext.getText().toString().trim().replace("&", "%26");
		String content = task_content_edittext.getText().toString().trim().replace("&", "%26");

		// The checks run in order: start date, end date, executor, title, then content. The first
		// empty one shows its toast and stops the submit.
		if(date1.equals("")){
			Toast.makeText(TaskAddActivity.this, "请选择任务开始日期", Toast.LENGTH_LONG).show();
			return;
		}
		if(date2.equals("")){
			Toast.makeText(TaskAddActivity.this, "请选择任务结束日期", Toast.LENGTH_LONG).show();
			return;
		}
		if(selectUserIdList.equals("")){
			Toast.makeText(TaskAddActivity.this, "请选择执行人", Toast.LENGTH_LONG).show();
			return;
		}
		if(title.equals("")){
			Toast.makeText(TaskAddActivity.this, "请输入任务标题", Toast.LENGTH_LONG).show();
			return;
		}
		if(content.equals("")){
			Toast.makeText(TaskAddActivity.this, "请输入任务内容", Toast.LENGTH_LONG).show();
			return;
		}

		//数据存放到本地数据库，等待上传
		QrCodeList _model= new QrCodeList();
		// QrCodeList fields are reused for task data. qrcode holds the start date, data the end
		// date, data1 the title, data2 the content and data3 the executor ids. Project and
		// location come from values saved under Common keys.
		_model.setTime(TimeUtil.getSystemDataTimeHHMMSS2());							//添加时间
		_model.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));//项目
		_model.setQrcode(date1);														// 任务开始
		_model.setAddress(Common.get(IndexActivity.myIndexActivity,"commonUserAddress"));		//地址
		_model.setLatitude(Common.get(IndexActivity.myIndexActivity,"commonUserLatitude"));		//纬度
		_model.setLongitude(Common.get(IndexActivity.myIndexActivity,"commonUserLongitude"));		//经度
		_model.setData(date2);																				// 任务结束
		_model.setData1(title);																				// 任务标题
		_model.setData2(content);																			// 任务内容
		_model.setData3(selectUserIdList);																	// 执行人
		_model.setType("taskdataadd");						// 新增任务
		// The record is saved locally first. The broadcast then asks whichever receiver listens
		// for "uploadSignData" to upload it, and the screen closes.
		IndexActivity.myDataSource.insertOpenSignData( _model );
		sendBroadcast(new Intent("uploadSignData"));				//执行上传
		this.finish();

	}

	/**
	 * 执行人选择
	 */
	public void clickUserListSelect(View v) {

		// The current selection goes out as extras; any new choice comes back through the
		// receiver.
		Intent intent = new Intent(this, BussUser2Activity.class);
		intent.putExtra("selectUserIdList",selectUserIdList);
		intent.putExtra("selectUserNameList",selectUserNameList);
		startActivity(intent);
	}



	/**
	 * 日期选择
	 */
	@Override
	protected Dialog onCreateDialog( int id ){
		// The framework calls this once per id on the first showDialog and keeps the dialog for
		// later calls. The picker therefore starts at the date of that first opening.
		final Calendar c = Calendar.getInstance();
		Dialog choseDLG = null;

		switch ( id ) {
			case DATE_S_DIALOG:
				choseDLG =  new DatePickerDialog(
					this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
							String monthStr="";
							String dayOfMonthStr="";
							// DatePicker months are zero-based, so month < 9 means the shown month
							// is 1 to 9 and gets a leading zero. Day values up to 9 are padded
							// too. Month 2 with day 5 gives "03" and "05"; month 10 with day 12
							// gives "11" and "12".
							if(month<9){
								if(dayOfMonth<=9){
									dayOfMonthStr="0"+dayOfMonth;
									monthStr="0"+(month + 1);
								}else{
									dayOfMonthStr=""+dayOfMonth;
									monthStr="0"+(month + 1);
								}
							}else{
								if(dayOfMonth<=9){
									dayOfMonthStr="0"+dayOfMonth;
									monthStr=""+(month + 1);
								}else{
									dayOfMonthStr=""+dayOfMonth;
									monthStr=""+(month + 1);
								}
							}
							// Produces year-MM-dd, which is the value that submit later reads from
							// the text view.
							String dateString = ""+ year+"-"+ monthStr+"-"+dayOfMonthStr;
							task_datedata1_text.setText(dateString);
						}
					},
					c.get(Calendar.YEAR),
					c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)
				);
				break;

			case DATE_E_DIALOG:
				choseDLG =  new DatePickerDialog(
					this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
							String monthStr="";
							String dayOfMonthStr="";
							// Same padding as the start picker, but the result goes into the end
							// date text.
							if(month<9){
								if(dayOfMonth<=9){
									dayOfMonthStr="0"+dayOfMonth;
									monthStr="0"+(month + 1);
								}else{
									dayOfMonthStr=""+dayOfMonth;
									monthStr="0"+(month + 1);
								}
							}else{
								if(dayOfMonth<=9){
									dayOfMonthStr="0"+dayOfMonth;
									monthStr=""+(month + 1);
								}else{
									dayOfMonthStr=""+dayOfMonth;
									monthStr=""+(month + 1);
								}
							}
							String dateString = ""+ year+"-"+ monthStr+"-"+dayOfMonthStr;
							task_datedata2_text.setText(dateString);
						}
					},
					c.get(Calendar.YEAR),
					c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)
				);
				break;
		}
		return choseDLG;
	}

	/**
	 * Holds one dialog id and opens that dialog on click, so one class serves both date rows.
	 */
	private class BtnOnClickListener implements View.OnClickListener {

		private int dialogId = 0;
		public BtnOnClickListener( int dialogId ){
			this.dialogId = dialogId;
		}
		@Override
		public void onClick(View v) {
			showDialog(dialogId);
		}
	}


}
