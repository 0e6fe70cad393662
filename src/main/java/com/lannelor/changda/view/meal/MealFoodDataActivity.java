/*
 * Lets a user add, edit and delete the dishes on one canteen's menu for one day, with the entry
 * form shown as the list header. onCreate reads the day and canteen from the intent, builds the
 * form and a hidden edit/delete/cancel popup, starts the first list load and registers a receiver
 * for three broadcast actions. The loader reports list results through handler. Save and delete
 * results arrive as broadcasts, which reset the form where needed and reload the list. m_foodid
 * decides the mode: "0" saves a new dish and any other value saves over that dish, with the title
 * button reading 添加 or 修改 to match.
 */
package com.lannelor.changda.view.meal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEMealLoader;
import com.lannelor.changda.bean.MealFoodModel;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.adapter.MealFoodTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @Title: MealFoodDataActivity.java
 * @Package com.lannelor.changda.view.meal
 * @Description: 菜单编辑页面
 */
public class MealFoodDataActivity extends FinalActivity {

	@ViewInject(id = R.id.title_text)
	TextView title_text;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	
	private RelativeLayout mealfood_foodtype_linerlay;
	private TextView mealfood_foodtype_text;
	private EditText mealfood_foodname_text,mealfood_foodprice_text;
	/**
	 * m_foodid "0" means add mode. m_foodtype holds a code "1" to "4" for 早餐, 中餐, 晚餐 or 宵夜 and
	 * starts at "1" to match the header's first label. m_datatime and m_canteen come from the
	 * intent and go with every loader call.
	 */
	private String m_foodid = "0",m_foodtype="1",m_datatime = "",m_canteen="";
	private AlertDialog alert;
	private ProgressDialog dialog;
	/**
	 * Popup with edit, delete and cancel items laid over the list; m_position is the list index it
	 * acts on and is set from a broadcast before the popup is shown.
	 */
	private View mSelectDeleteView = null; 
	private int m_position = 0;

	private AsynEMealLoader myAsynMealLoader;
	private ArrayList<MealFoodModel> lstMealFoodModel = null;
	private MealFoodTableAdapter mealFoodTableAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mealfooddatalist);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			m_datatime = intent.getExtras().getString("datetime");
			// Expects at least eight characters in the form YYYYMMDD and rewrites them as
			// YYYY-MM-DD. A shorter value throws StringIndexOutOfBoundsException and a missing
			// extra throws NullPointerException. The next line appends the weekday computed from
			// that dashed text.
			title_text.setText(m_datatime.substring(0, 4) + "-" + m_datatime.substring(4, 6) + "-" + m_datatime.substring(6, 8));
			title_text.setText(title_text.getText().toString() + "(" + TimeUtil.dayForWeek(title_text.getText().toString()) + ")");
			m_canteen = intent.getExtras().getString("canteen");
			intent.getExtras().clear();
		}

		yong_title_item_button.setVisibility(Button.VISIBLE);
		yong_title_item_button.setText("添加");
		yong_title_back_button.setVisibility(ImageButton.VISIBLE);

		// Builds the form and stores its field references; the edit handler below and btnTitleItem
		// both read these fields, so this must run before either can fire.
		setDataHead();

		lstMealFoodModel = new ArrayList<MealFoodModel>();

		mealFoodTableAdapter = new MealFoodTableAdapter(MealFoodDataActivity.this, data_listview, lstMealFoodModel);
		data_listview.setAdapter(mealFoodTableAdapter);

		data_listview.setPullLoadEnable(false);
		data_listview.setPullRefreshEnable(false);

		dataListApi();
		
        mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdeleteupdate, null);
        
        RelativeLayout rl_setting_selectdelete_item_0 = (RelativeLayout)mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout rl_setting_selectdelete_item_ = (RelativeLayout)mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_01);
        rl_setting_selectdelete_item_0.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Copies the chosen row into the form and switches to edit mode, so the next save
				// overwrites the row through its id. A type outside "1" to "4" leaves the old
				// label on screen while m_foodtype still takes the new value.
				MealFoodModel _lstMealFoodModel = lstMealFoodModel.get(m_position);
				m_foodid = _lstMealFoodModel.getFoodid();
				m_foodtype = _lstMealFoodModel.getFoodtype();
				if(m_foodtype.equals("1")){
					mealfood_foodtype_text.setText("早餐");	
				}else if(m_foodtype.equals("2")){
					mealfood_foodtype_text.setText("中餐");	
				}else if(m_foodtype.equals("3")){
					mealfood_foodtype_text.setText("晚餐");	
				}else if(m_foodtype.equals("4")){
					mealfood_foodtype_text.setText("宵夜");
				}
				mealfood_foodname_text.setText(_lstMealFoodModel.getFoodtitle());
				mealfood_foodprice_text.setText(_lstMealFoodModel.getFoodprice());
				yong_title_item_button.setText("修改");
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
        rl_setting_selectdelete_item_.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MealFoodModel _lstMealFoodModel = lstMealFoodModel.get(m_position);
				dialog = ProgressDialog.show(MealFoodDataActivity.this, "", "正在进行删除菜单......");
				if (myAsynMealLoader == null) {
					myAsynMealLoader = new AsynEMealLoader(handler);
				}
				// Delete sends the row's own id; an edit in progress on that same row returns to add mode.
				myAsynMealLoader.deleteMealFoodDataActionMethod(_lstMealFoodModel.getFoodid(),m_canteen);
				if (_lstMealFoodModel.getFoodid() != null && _lstMealFoodModel.getFoodid().equals(m_foodid)) {
					m_foodid = "0";
					yong_title_item_button.setText("添加");
				}
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
        RelativeLayout rl_setting_selectdelete_item_1 = (RelativeLayout)mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        rl_setting_selectdelete_item_1.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
        // The popup starts hidden inside the root layout; only a deleteSelectMealFoodData
        // broadcast makes it visible.
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("deleteSelectMealFoodData");
		intentFilter.addAction("updateMealFoodDataSuccess");
		intentFilter.addAction("deleteMealFoodDataSuccess");
		intentFilter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	private void setDataHead() {
		View headView = LayoutInflater.from(this).inflate(R.layout.activity_mealfooddata, null);
		mealfood_foodtype_linerlay = (RelativeLayout) headView.findViewById(R.id.mealfood_foodtype_linerlay);
		mealfood_foodtype_text = (TextView) headView.findViewById(R.id.mealfood_foodtype_text);
		mealfood_foodtype_text.setText("早餐");
		mealfood_foodname_text = (EditText) headView.findViewById(R.id.mealfood_foodname_text);
		mealfood_foodprice_text = (EditText) headView.findViewById(R.id.mealfood_foodprice_text);
		
		mealfood_foodtype_linerlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog indexes 0 to 3 map to type codes "1" to "4". Index 4, the cancel entry,
				// matches no case and only closes the dialog.
				final CharSequence[] mycameraMenu = { "早餐", "中餐", "晚餐","宵夜",getString(R.string.cancel) };
				AlertDialog.Builder builder = new AlertDialog.Builder(MealFoodDataActivity.this);
				builder.setTitle("选择用餐类型");
				builder.setItems(mycameraMenu, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							m_foodtype = "1";
							mealfood_foodtype_text.setText("早餐");
							break;
						case 1:
							m_foodtype = "2";
							mealfood_foodtype_text.setText("中餐");
							break;
						case 2:
							m_foodtype = "3";
							mealfood_foodtype_text.setText("晚餐");
							break;
						case 3:
							m_foodtype = "4";
							mealfood_foodtype_text.setText("宵夜");
							break;
						}
						alert.dismiss();
					}
				});
				alert = builder.create();
				alert.show();
			}

		});
		data_listview.addHeaderView(headView);
		data_listview.setAdapter(null);
	}

	/**
	 * Requests the whole list for m_datatime and m_canteen, with 0 as the second argument. It runs
	 * at startup and again after each successful save or delete.
	 */
	public void dataListApi() {
		if (myAsynMealLoader == null) {
			myAsynMealLoader = new AsynEMealLoader(handler);
		}
		myAsynMealLoader.getMealFoodDataListMethod(m_datatime, 0, m_canteen);
	}
	
	/**
	 * Every message first dismisses the progress dialog. Message 2000 carries a new ArrayList that
	 * replaces lstMealFoodModel and gets a new adapter, so the edit and delete handlers index the
	 * new list. Message 2004 empties the current list in place and refreshes its adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// 2000: menu list loaded
			if (msg.what == 2000) {
				lstMealFoodModel = (ArrayList<MealFoodModel>) msg.obj;
				mealFoodTableAdapter = new MealFoodTableAdapter(MealFoodDataActivity.this, data_listview, lstMealFoodModel);
				data_listview.setAdapter(mealFoodTableAdapter);
			} else if (msg.what == 2004) {
				// no dish left on the day, e.g. after deleting the last one
				lstMealFoodModel.clear();
				mealFoodTableAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * A row selection opens the popup. A save success resets the form to add mode and reloads the
	 * list. A delete success only reloads. Both success actions show the toast text from the data
	 * extra.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("deleteSelectMealFoodData")) {
				String position = intent.getStringExtra("data");
				// The data extra carries the row index as text, so "2" gives m_position 2;
				// non-numeric text throws NumberFormatException.
				m_position = new Integer(position);
				mSelectDeleteView.setVisibility(View.VISIBLE);
			} else if (intent.getAction().equals("updateMealFoodDataSuccess")) {
				if (dialog != null) {
					dialog.dismiss();
				}
    			m_foodid = "0";
    			mealfood_foodname_text.setText("");
				mealfood_foodprice_text.setText("");
				yong_title_item_button.setText("添加");
				String data = intent.getStringExtra("data");
				Toast.makeText(MealFoodDataActivity.this, data, Toast.LENGTH_LONG).show();
				dataListApi();
			} else if (intent.getAction().equals("deleteMealFoodDataSuccess")) {
				if (dialog != null) {
					dialog.dismiss();
				}
				String data = intent.getStringExtra("data");
				Toast.makeText(MealFoodDataActivity.this, data, Toast.LENGTH_LONG).show();
				dataListApi();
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
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration at the end of onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}

	public void btnTitleBack(View v) {
		finish();
	}
	
	public void btnTitleItem(View v) {
		// Both fields are trimmed, so input of only whitespace counts as empty. Each & becomes %26
		// before the value is passed on, so "rice & egg" is sent as "rice %26 egg".
		String foodname_text = mealfood_foodname_text.getText().toString().trim().replace("&", "%26");
		String foodprice_text = mealfood_foodprice_text.getText().toString().trim().replace("&", "%26");
		// The checks run in the order type, name, price, and only the first failure is shown.
		if(m_foodtype.equals("")){
			Toast.makeText(MealFoodDataActivity.this, "请选择用餐类型", Toast.LENGTH_LONG).show();
		}else if(foodname_text.equals("")){
			Toast.makeText(MealFoodDataActivity.this, "请输入菜名", Toast.LENGTH_LONG).show();
		}else if(foodprice_text.equals("")){
			Toast.makeText(MealFoodDataActivity.this, "请输入价格", Toast.LENGTH_LONG).show();
		}else{
			dialog = ProgressDialog.show(this, "", "正在进行保存菜单......");
			if (myAsynMealLoader == null) {
				myAsynMealLoader = new AsynEMealLoader(handler);
			}
			// m_foodid "0" creates a dish, while a row id overwrites that row. The dialog is
			// dismissed by handler or by the updateMealFoodDataSuccess broadcast.
			myAsynMealLoader.updateMealFoodDataActionMethod(m_foodid, m_datatime, m_foodtype, foodname_text, foodprice_text, m_canteen);
		}
	}

}
