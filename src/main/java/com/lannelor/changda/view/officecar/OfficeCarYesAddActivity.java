/*
 * Form for registering a car use. The car number is prefilled from the local data source, and the
 * driver, the user of the car and the purpose are chosen on picker screens that send their choice
 * back as broadcasts. The datatype field records which person picker was opened, since both send
 * the same action. On completion the fields are checked in a fixed order and stored locally as a
 * QrCodeList of type "officecaryesadd". An "uploadSignData" broadcast then asks for the upload,
 * and the screen closes.
 */
package com.lannelor.changda.view.officecar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.lannelor.changda.view.setting.CarNoListActivity;
import com.lannelor.changda.view.setting.OfficeConstUseListActivity;
import com.lannelor.changda.view.zxdata.BussUserActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfficeCarYesAddActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button,click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button,click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.officecar_carno_text)
	TextView officecar_carno_text;
	@ViewInject(id=R.id.officecar_carno_linerlay,click = "clickCarNoSelect")
	RelativeLayout officecar_carno_linerlay;
	@ViewInject(id = R.id.officecar_cardriver_text)
	TextView officecar_cardriver_text;
	@ViewInject(id = R.id.officecar_cardriver_linerlay,click = "clickUserListSelect")
	RelativeLayout officecar_cardriver_linerlay;
	@ViewInject(id = R.id.officecar_useemp_text)
	TextView officecar_useemp_text;
	@ViewInject(id=R.id.officecar_useemp_linerlay,click = "clickUserList2Select")
	RelativeLayout officecar_useemp_linerlay;
	@ViewInject(id=R.id.officecar_listuse_text)
	TextView officecar_listuse_text;
	@ViewInject(id=R.id.officecar_listuse_linerlay,click="btnSelectConstUse")
	RelativeLayout officecar_listuse_linerlay;
	@ViewInject(id=R.id.officecar_userinfor_content)
	EditText officecar_userinfor_content;
	/**
	 * Set to "1" or "2" just before a picker opens, so that the shared selectUserListData reply
	 * fills the driver or the car user.
	 */
	private String  datatype="";
	/**
	 * Id part of the chosen driver's "id,name" reply; the name goes only to the text view.
	 */
	private String  cardriver="";
	private String  useemp="";
	/**
	 * Id part of the chosen purpose, which is also passed back to the purpose picker as the
	 * current choice.
	 */
	private String  const_use="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_officecar_yesadd);
		Intent intent = getIntent();
		if(!(intent == null) && !(intent.getExtras() == null)){
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		initDate();
		registeredBroadcast();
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
		unregisterReceiver(receiver);	
		super.onDestroy();
	}
	
	/**
	 * Registered from onCreate and removed in onDestroy; without it the picker replies would never
	 * reach this screen.
	 */
	public void registeredBroadcast(){
	    IntentFilter filter = new IntentFilter();  
	    filter.addAction("selectCarNoData");
	    filter.addAction("selectUserListData");
	    filter.addAction("selectConstUseData");
		filter.setPriority(1);
	    Common.registerReceiverNotExported(this, receiver, filter);
	}
	
	private void initDate(){
		yong_title_item_button.setText("  完成  ");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// Looks up a default car number for car type "01", keyed by the stored commonUserId; "01"
		// is the same car_type later passed to the car picker.
		officecar_carno_text.setText(IndexActivity.myDataSource.getDataIdToName("CarNo","01", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
		officecar_cardriver_text.setText("");
		officecar_useemp_text.setText("");
		officecar_listuse_text.setText("");
	}
	
	public void btnTitleBack(View view) {
		finish();
	}
	
	public void btnTitleItem(View view) {
		// Trims the text and percent-encodes each "&" (%26 is the URL encoding of "&"), so "A&B"
		// becomes "A%26B"; the remark gets the same treatment.
		String daily_car_no   =  officecar_carno_text.getText().toString().trim().replace("&", "%26");
		String daily_user   =  officecar_userinfor_content.getText().toString().trim().replace("&", "%26");
		// Fields are checked in screen order and only the first empty one is reported, so a form
		// missing both the driver and the remark shows only the driver message.
		if(!daily_car_no.equals("")){
			if(!cardriver.equals("")){
				if(!useemp.equals("")){
					if(!const_use.equals("")){
						if(!daily_user.equals("")){
							QrCodeList mQrCodeList  = new QrCodeList();
							mQrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
							mQrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
							mQrCodeList.setQrcode(daily_car_no);
							mQrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
							mQrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
							mQrCodeList.setLongitude( Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
							mQrCodeList.setData(cardriver);
							mQrCodeList.setData1(useemp);
							mQrCodeList.setData2(const_use);
							mQrCodeList.setData3(daily_user);
							// This type tag marks the stored record as a car registration; the
							// location fields come from values that Common keeps under fixed keys.
							mQrCodeList.setType("officecaryesadd");
							IndexActivity.myDataSource.insertOpenSignData(mQrCodeList);
							// The record is stored before the broadcast, so whatever handles the
							// upload can find it.
							sendBroadcast(new Intent("uploadSignData"));
							finish();
						}else{
							Toast.makeText(this,"请输入备注",Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this,"请选择使用用途",Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this,"请输入用车人",Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this,"请选择司机",Toast.LENGTH_LONG).show();
				
			}
			
		}else{
			Toast.makeText(this,"请选择车辆编号",Toast.LENGTH_LONG).show();
		}
	}
	
	public void clickCarNoSelect(View v){
		datatype="1";
		Intent intent = new Intent(OfficeCarYesAddActivity.this,CarNoListActivity.class);
		intent.putExtra("car_type","01");
		intent.putExtra("data", officecar_carno_text.getText().toString().trim());
		startActivity(intent);
	}
	
	public void clickUserListSelect(View v){
		// Sets datatype to "1", the same as the car picker, but the car reply comes on its own
		// action and does not read datatype.
		datatype="1";
		Intent intent = new Intent(OfficeCarYesAddActivity.this, BussUserActivity.class);
		intent.putExtra("data", officecar_cardriver_text.getText().toString().trim());
		startActivity(intent);
	}
	
	public void clickUserList2Select(View v){
		datatype="2";
		Intent intent = new Intent(OfficeCarYesAddActivity.this, BussUserActivity.class);
		intent.putExtra("data", officecar_useemp_text.getText().toString().trim());
		startActivity(intent);
	}
	
	public void btnSelectConstUse(View v){
		Intent intent = new Intent(OfficeCarYesAddActivity.this,OfficeConstUseListActivity.class);
		intent.putExtra("data", const_use);
		startActivity(intent);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {                     
			// Each reply is told apart by its action: the car number is used as the whole text,
			// and the other two are split on a comma.
			if(intent.getAction().equals("selectCarNoData")){
			    String  stringData =  intent.getStringExtra("data");
			    officecar_carno_text.setText(stringData);
		    } else if(intent.getAction().equals("selectUserListData")){
			    String  stringData =  intent.getStringExtra("data");
			    // 数据格式为 "id,名称"
			    if(datatype.equals("1")){
			    	// The reply is "id,name", for example "7,Driver": the id "7" is kept for
			    	// saving and "Driver" is shown.
			    	cardriver = stringData.split(",")[0];
			    	officecar_cardriver_text.setText(stringData.split(",")[1]);
			    }else{
			    	useemp = stringData.split(",")[0];
			    	officecar_useemp_text.setText(stringData.split(",")[1]);
			    }
		    } else if(intent.getAction().equals("selectConstUseData")){
			    String  stringData =  intent.getStringExtra("data");
		    	// Uses the same "id,name" split: the id is kept in const_use for the save check
		    	// and the name is shown.
		    	const_use = stringData.split(",")[0];
		    	officecar_listuse_text.setText(stringData.split(",")[1]);
		    }
      }
   };

}
