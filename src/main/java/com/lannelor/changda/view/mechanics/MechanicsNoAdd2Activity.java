/*
 * Form for one day's record of a single piece of equipment: equipment number, weather and work
 * content. onCreate takes title, date, type, equipment number and flags from the intent, then
 * initDate fills the form from the local cache and requests the server copy through
 * AsynMechanicsLoader, whose 2000 result overwrites the fields via pageDataValue. The equipment
 * and weather pickers report back by broadcast to receiver, and a new equipment number triggers
 * another server request. The finish button saves the form as a pending QrCodeList row in the
 * local database and broadcasts uploadSignData.
 */
package com.lannelor.changda.view.mechanics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynMechanicsLoader;
import com.lannelor.changda.bean.MechanicsModel;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.setting.CarNoListActivity;
import com.lannelor.changda.view.setting.WorkWeatherViewActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MechanicsNoAdd2Activity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button2, click = "btnTitleItem2")
	Button yong_title_item_button2;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	//--------------------------------------------------------
	@ViewInject(id = R.id.mechanics_carno_linerlay, click = "btnCarNoClick")
	RelativeLayout mechanics_carno_linerlay;
	/**
	 * Holds the equipment number, which is both shown and read back as the key for server requests
	 * and for the saved record.
	 */
	@ViewInject(id = R.id.mechanics_carno_text)
	TextView mechanics_carno_text;
	
	@ViewInject(id = R.id.mechanics_weather_linerlay, click = "btnWeatherClick")
	RelativeLayout mechanics_weather_linerlay;
	@ViewInject(id = R.id.mechanics_weather_text)
    TextView mechanics_weather_text;
    
    @ViewInject(id = R.id.mechanics_w_infor_line)
	View mechanics_w_infor_line;
	@ViewInject(id = R.id.mechanics_w_infor_linerlay)
	RelativeLayout mechanics_w_infor_linerlay;
	@ViewInject(id = R.id.mechanics_w_infor_content)
	EditText mechanics_w_infor_content;
	
	//其他调用参数变量
	private AsynMechanicsLoader myAsynMechanicsLoader = null;
	private String m_apptitle = "";
	private String m_ishide = "";
	private String m_isswitch = "";
	/**
	 * "1" makes every server lookup wait until an equipment number is present; any other value
	 * requests even with a blank number.
	 */
	private String m_issystem = "";
	private String m_dateTime = "";
	private String m_dataType = "";
	/**
	 * Equipment name, kept only in this field and saved as data12; set from the intent, the
	 * selectCarNo2Data broadcast or the server record.
	 */
	private String m_carno_name = "";
	/**
	 * Weather id from the weather broadcast or the server record, saved as data; while empty,
	 * saving is refused.
	 */
	private String m_weather_id = "";
	//界面数据
	private MechanicsModel m_mechanicsModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mechanicsnoadd2_data);
		//读取传入参数
		Intent myIntent=getIntent();
		if(myIntent!=null&&myIntent.getExtras()!=null){
			m_apptitle = myIntent.getExtras().getString("apptitle");
			yong_title_text_tv.setText(m_apptitle);
			m_dateTime = myIntent.getExtras().getString("datetime");
			m_dataType = myIntent.getExtras().getString("datatype");
			// The number goes straight into mechanics_carno_text, which the request in initDate
			// then reads.
			mechanics_carno_text.setText(myIntent.getExtras().getString("car_no"));	
			m_carno_name = myIntent.getExtras().getString("car_nm");
			m_ishide = myIntent.getExtras().getString("ishide");
			m_isswitch = myIntent.getExtras().getString("isswitch");
			m_issystem = myIntent.getExtras().getString("issystem");
			myIntent.getExtras().clear();
		}
		//渲染界面
		initDate();
		//注册广播
		registeredBroadcast();
	}
	
	public void registeredBroadcast() {
		// 注册这个广播
		IntentFilter myIntentFilter = new IntentFilter();
		// 添加广播接收器动作
		myIntentFilter.addAction("selectCarNoData");
		// selectCarNoData delivers the equipment number and selectCarNo2Data its name, as two
		// separate broadcasts.
		myIntentFilter.addAction("selectCarNo2Data");
		myIntentFilter.addAction("selectWorkWeatherData");
		//设置优先级
		myIntentFilter.setPriority(1);
		// 注册广播接收器
		Common.registerReceiverNotExported(this, receiver, myIntentFilter);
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
		//注销广播
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	//广播接收
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals("selectCarNoData")) {
				String addData = intent.getStringExtra("data");
				mechanics_carno_text.setText(addData);
				if (myAsynMechanicsLoader == null) {
					myAsynMechanicsLoader = new AsynMechanicsLoader(handler);
				}
				// Each new equipment number reloads that equipment's record for the same date and
				// type, under the same m_issystem rule as initDate.
				if(m_issystem.equals("1")){
					if(!mechanics_carno_text.getText().toString().trim().equals("")){
						myAsynMechanicsLoader.getMechanicsDataItemMethod(m_dateTime, mechanics_carno_text.getText().toString(),m_dataType);
					}
				}
				else{
					myAsynMechanicsLoader.getMechanicsDataItemMethod(m_dateTime, mechanics_carno_text.getText().toString(),m_dataType);
				}
			}
			else if(intent.getAction().equals("selectCarNo2Data")){
				String addData = intent.getStringExtra("data");
				m_carno_name = addData;
			}
			else if(intent.getAction().equals("selectWorkWeatherData")){
				String addData = intent.getStringExtra("data");
				// The weather extra is read as id and label joined by a comma, so "x,y" gives id x
				// and label y.
				m_weather_id = addData.split(",")[0];
				mechanics_weather_text.setText(addData.split(",")[1]);
			}
		}
	};
	
    //加载结果处理
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
           switch (msg.what) {
           case 2000:
        	   // A server record replaces every form field, including anything the user already
        	   // typed.
        	   m_mechanicsModel = (MechanicsModel) msg.obj;
		       pageDataValue();
        	   break;
           }
        }
    };
    //初始化渲染
	private void initDate(){
		// ishide "1" hides the switch button; null or any other value shows it.
		if(m_ishide!=null&&m_ishide.equals("1")){
			yong_title_item_button2.setVisibility(View.GONE);
		}
		else{
			yong_title_item_button2.setVisibility(View.VISIBLE);
		}
		yong_title_item_button2.setText("  工作  ");
		yong_title_item_button.setText("  完成  ");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		//重置其他界面数据
		m_weather_id = "";
		// Weather is cleared before the cache is read, so on a cache miss saving stays blocked
		// until a weather is picked.
		mechanics_weather_text.setText("");
		//从本地数据库获取缓存数据
		m_mechanicsModel = IndexActivity.myDataSource.getMechanicsModel(m_dateTime);
		if (m_mechanicsModel != null && m_mechanicsModel.getList_date() != null) {
			pageDataValue();
		}
		if (myAsynMechanicsLoader == null) {
			myAsynMechanicsLoader = new AsynMechanicsLoader(handler);
		}
		// Example: with issystem "1" and a blank number no request is made; with issystem "0" the
		// request is sent with an empty number.
		if(m_issystem.equals("1")){
			if(!mechanics_carno_text.getText().toString().trim().equals("")){
				myAsynMechanicsLoader.getMechanicsDataItemMethod(m_dateTime, mechanics_carno_text.getText().toString(),m_dataType);
			}
		}
		else{
			myAsynMechanicsLoader.getMechanicsDataItemMethod(m_dateTime, mechanics_carno_text.getText().toString(),m_dataType);
		}
	}

	//页面数据线上转换
	public void pageDataValue(){
    	// Copies m_mechanicsModel into the visible fields, the name and the weather id;
    	// m_mechanicsModel must be set before this runs.
    	mechanics_carno_text.setText(m_mechanicsModel.getCar_no());
    	m_carno_name = m_mechanicsModel.getCar_nm();
    	m_weather_id = m_mechanicsModel.getW_weather();
    	mechanics_weather_text.setText(m_mechanicsModel.getW_weather_name());
    	mechanics_w_infor_content.setText(m_mechanicsModel.getW_infor());
    }
	
	//按钮监听事件
	public void btnTitleBack(View v) {
		finish();
	}
	
	public void btnTitleItem2(View v) {
		// isswitch "1" closes this screen instead of opening MechanicsNoAddActivity; the screen
		// opened here gets isswitch "1" with the current number and name, so the two editors do
		// not keep stacking.
		if (m_isswitch != null&&m_isswitch.equals("1")) {
			finish();
		} else {
			Intent mIntent = new Intent(MechanicsNoAdd2Activity.this, MechanicsNoAddActivity.class);
			mIntent.putExtra("apptitle", m_apptitle);
			mIntent.putExtra("datetime", m_dateTime.trim().replace("-", ""));
			mIntent.putExtra("datatype", m_dataType);
			mIntent.putExtra("car_no", mechanics_carno_text.getText().toString());
			mIntent.putExtra("car_nm", m_carno_name);
			mIntent.putExtra("ishide", "0");
			mIntent.putExtra("isswitch", "1");//防止陷入递归圈
			mIntent.putExtra("issystem", m_issystem);
			startActivity(mIntent);
		}
	}
	
	public void btnTitleItem(View v) {
		//获取表单数据
		String mechanics_w_infor_content_sign = mechanics_w_infor_content.getText().toString().trim().replace("&", "%26");
		//具体化加入本地数据库
		if(!mechanics_carno_text.getText().equals("")){
			// Fields are checked in the order equipment, weather, work content, and only the first
			// missing one is reported.
			if(!m_weather_id.equals("")){
				// The content was trimmed and each & turned into %26, so "a & b" is stored as "a
				// %26 b"; whitespace alone counts as empty.
				if(!mechanics_w_infor_content_sign.equals("")){
					// The row combines the time, project and saved user location, all read through
					// Common.get with IndexActivity.myIndexActivity, with the form values in the
					// numbered data slots.
					QrCodeList addQrModel= new QrCodeList();
					addQrModel.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
					addQrModel.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
					addQrModel.setQrcode(mechanics_carno_text.getText().toString());
					addQrModel.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
					addQrModel.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
					addQrModel.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
					addQrModel.setData(m_weather_id);
					addQrModel.setData1(mechanics_w_infor_content_sign);
					addQrModel.setData2(m_dateTime);
					addQrModel.setData12(m_carno_name);
					addQrModel.setData13(m_dataType);
					addQrModel.setData11(m_issystem);
					// Every record from this screen gets type mechanicsnoadd0, and the actual
					// equipment type goes into data13.
					addQrModel.setType("mechanicsnoadd0");
					IndexActivity.myDataSource.insertOpenSignData(addQrModel);
					// 发送广播
					sendBroadcast(new Intent("uploadSignData")); 
					// The row is only queued locally; the uploadSignData broadcast asks any
					// listener to send it, and the screen closes without waiting.
					finish();
				}
				else{
					Toast.makeText(MechanicsNoAdd2Activity.this, "请输入工作任务", Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(MechanicsNoAdd2Activity.this, "请选择天气情况", Toast.LENGTH_LONG).show();
			}
		}
		else{
			Toast.makeText(MechanicsNoAdd2Activity.this, "请选择设备编号", Toast.LENGTH_LONG).show();
		}
	}
	
	public void btnCarNoClick(View v) {
		// 判断设备类型
		if (m_dataType != null && (m_dataType.equals("mechanicsnoadd1") || m_dataType.equals("mechanicsnoadd2"))) {
			// mechanicsnoadd1 and mechanicsnoadd2 open the picker with car_type "04"; any other or
			// null type uses "05".
			Intent ToBusIntent = new Intent(this, CarNoListActivity.class);
			ToBusIntent.putExtra("car_type", "04");
			ToBusIntent.putExtra("data", "");
			startActivity(ToBusIntent);
		}
		else{
			Intent ToBusIntent = new Intent(this, CarNoListActivity.class);
			ToBusIntent.putExtra("car_type", "05");
			ToBusIntent.putExtra("data", "");
			startActivity(ToBusIntent);
		}
	}
	
	public void btnWeatherClick(View v) {
		Intent ToBusIntent = new Intent(this, WorkWeatherViewActivity.class);
		startActivity(ToBusIntent);
	}
	
}
