/*
 * Records a fuel-out entry. The user picks a vehicle number and enters a quantity with a unit. On
 * completion the entry is stored locally as a QrCodeList of type "oiloutadd", an "uploadSignData"
 * broadcast is sent, and the screen closes. The vehicle number arrives only through the
 * "selectCarNoData" broadcast, which the receiver writes into the label after clickCarNoSelect
 * opens CarNoListActivity; that receiver is registered in onCreate and unregistered in onDestroy.
 * The unit dialog keeps m_vvtype in step with the unit label, and that code is saved alongside the
 * quantity.
 */
package com.lannelor.changda.view.oilcar;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OilOutAddActivity extends FinalActivity {
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	@ViewInject(id = R.id.oilout_carno_text)
	TextView oilout_carno_text;
	@ViewInject(click = "clickCarNoSelect", id = R.id.oilout_carno_linerlay)
	RelativeLayout oilout_carno_linerlay;	
	
	@ViewInject(id = R.id.oilout_plusqty_content)
	EditText oilout_plusqty_content;	
	@ViewInject(click = "clickUnitSelect", id = R.id.oilout_plusqty_text)
	TextView oilout_plusqty_text;
	
	/**
	 * Unit code saved as data1: "0" for 吨 (tons) and "1" for 升 (liters). It defaults to "0" to
	 * match the label that initDate sets.
	 */
	private String m_vvtype="0";
	/**
	 * Kept so the item listener can dismiss the dialog; it is assigned before show(), so it is set
	 * by the time a click arrives.
	 */
	private AlertDialog alert;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oilout_add);
		Intent myIntent = getIntent();
        if (myIntent != null && myIntent.getExtras() != null) {
        	yong_title_text_tv.setText(myIntent.getExtras().getString("apptitle"));
        	myIntent.getExtras().clear();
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
		// Balances the registration made in onCreate and runs before the superclass teardown.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Accepts only "selectCarNoData". Because it stays registered until onDestroy, it still
	 * receives the result while CarNoListActivity is in front.
	 */
	public void registeredBroadcast() {
	      // ===自定义广播接收器
	      IntentFilter filter = new IntentFilter();
	      filter.addAction("selectCarNoData");
	      filter.setPriority(1);
	      Common.registerReceiverNotExported(this, receiver, filter);
	   }

	   private BroadcastReceiver receiver = new BroadcastReceiver() {
	      @Override
	      public void onReceive(final Context context, final Intent intent) {
	         if (intent.getAction().equals("selectCarNoData")) {
	        	// The "data" extra replaces the vehicle label outright; an absent extra gives
	        	// null.
	        	String re_data = intent.getStringExtra("data");
	        	oilout_carno_text.setText(re_data);
	         } 
	      }
	   };
	   
	/**
	 * Resets the unit label to the ton default that matches m_vvtype "0" and clears the vehicle,
	 * so the user must make a selection before saving.
	 */
	private void initDate() {
		yong_title_item_button.setText("  完成  ");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		oilout_plusqty_text.setText("    吨  ");
		oilout_carno_text.setText("");
	}

	public void btnTitleBack(View v) {
		this.finish();
	}
	
	public void btnTitleItem(View v) {
		// Both inputs are trimmed and any "&" is rewritten as "%26" before the checks. A field
		// holding only spaces therefore counts as empty and is refused with a toast; the vehicle
		// check runs first.
		String car_no =oilout_carno_text.getText().toString().trim().replace("&", "%26");
		String car_qty = oilout_plusqty_content.getText().toString().trim().replace("&", "%26");		
		if (!car_no.equals("")) {
			if (!car_qty.equals("")) {
				// Project, address and coordinates are read from stored values through the static
				// IndexActivity.myIndexActivity, so IndexActivity must already exist. The vehicle
				// goes in qrcode, the quantity in data and the unit code in data1.
				QrCodeList myQrCodeList = new QrCodeList();
				myQrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
				myQrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
				myQrCodeList.setQrcode(car_no);
				myQrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
				myQrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));		
				myQrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));		
				myQrCodeList.setData(car_qty);
				myQrCodeList.setData1(m_vvtype);
				myQrCodeList.setType("oiloutadd");
				IndexActivity.myDataSource.insertOpenSignData(myQrCodeList);
				// The broadcast follows the local insert and comes before finish(), so the row is
				// already stored when it is sent.
				sendBroadcast(new Intent("uploadSignData"));
				finish();
			} else {
				Toast.makeText(this, "请输入加油量", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请选择车辆编号",Toast.LENGTH_LONG).show();
		}
	}
	
	public void clickCarNoSelect(View v) {
		Intent myIntent = new Intent(OilOutAddActivity.this,
		CarNoListActivity.class);
        myIntent.putExtra("car_type", "");
        // Passes the current selection in "data" and an empty "car_type". The chosen number comes
        // back through the receiver, not through an activity result.
        myIntent.putExtra("data", oilout_carno_text.getText().toString().trim());
		startActivity(myIntent);
	}
	
	public void clickUnitSelect(View v) {
		// Index 2 is the cancel entry; the switch has no case for it, so choosing it leaves both
		// the unit and the code unchanged and only dismisses the dialog.
		final CharSequence[] items = {"吨","升",getString(R.string.cancel)};
		AlertDialog.Builder builder = new AlertDialog.Builder(OilOutAddActivity.this);
		builder.setTitle("单位");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					m_vvtype="0";
					oilout_plusqty_text.setText("    吨  ");
					break;
				case 1:
					m_vvtype="1";
					oilout_plusqty_text.setText("    升  ");
					break;
				}
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}
}
