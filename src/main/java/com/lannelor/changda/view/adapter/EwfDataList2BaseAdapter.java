/*
 * Turns a list of EwfData records into list rows that each have two text views. The header line
 * shows the update time, the sender, the type name and, when needed, a proxy marker. The body
 * block chooses its fields from the record's status and from the type string given to the
 * constructor. Tapping the body opens OrderDataActivity for that record and passes the same type
 * string.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AvatarLoader;
import com.lannelor.changda.bean.EwfData;
import com.lannelor.changda.view.ewf.OrderDataActivity;

import java.util.ArrayList;

public class EwfDataList2BaseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private AvatarLoader mAvatarLoader = null;
	private ArrayList<EwfData> listEwf = null;
	/**
	 * Set once in the constructor. "1" turns on the proxy marker, "9" leaves out the
	 * current-approver line, and the value is sent on as the "type" extra when a row is clicked.
	 */
	private String m_type="";
	
	public EwfDataList2BaseAdapter(Activity activity,ListView mlistview,ArrayList<EwfData> newlistEwf,String strtype) {
		context = activity;
		inflater = LayoutInflater.from(context);
		listEwf = newlistEwf;
		if (mAvatarLoader == null) {
			mAvatarLoader = new AvatarLoader();
		}
		m_type=strtype;
	}

	public int getCount() {
		return listEwf.size();
	}

	public Object getItem(int position) {
		return listEwf.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so a row's id changes whenever items are inserted or
		// removed before it.
		return position;
	}
	class ViewHolder {
		public TextView item_ewf_menu_lv_text_name;
		public TextView item_ewf_menu_lv_text_context;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder hold;
		// A recycled view with no ViewHolder tag is treated like a missing view and inflated
		// again. Inflating against the parent with attachToRoot false takes the row's layout
		// params from the ListView without adding the row to it.
		if (view == null || (hold = (ViewHolder) view.getTag()) == null) {
			view = inflater.inflate(R.layout.item_ewf_data_listview, parent, false);
			hold = new ViewHolder();
			hold.item_ewf_menu_lv_text_name = (TextView) view
					.findViewById(R.id.item_ewf_menu_lv_text_name);
			hold.item_ewf_menu_lv_text_context = (TextView) view
					.findViewById(R.id.item_ewf_menu_lv_text_context);
			view.setTag(hold);
		}
		final EwfData ewfdata = listEwf.get(position);
		String strTypeName=" "+ewfdata.getTypeName();
		// The marker is added only when both the record's proxy flag and m_type are "1". Example:
		// type name "Leave" becomes " Leave (代)".
		if (ewfdata.getIsproxy().equals("1")&& m_type.equals("1")) {//更新界面出现代办人信息
			strTypeName=strTypeName +" (代)";
		}
		String str1=ewfdata.getUdateTime()+" "+ewfdata.getUuserName()+"送了一个"+strTypeName;
		hold.item_ewf_menu_lv_text_name.setText(str1);  //发送人姓名
		str1="";
		// Status "-1" is checked first, so it wins over m_type and shows only the number and time.
		// If not, m_type "9" gives four lines and every other type gives five. Each line ends in
		// "\r\n", so the body always ends with a line break.
		if (ewfdata.getStatus().equals("-1")) {
			str1=str1+"单据号码："+ewfdata.getOrderId()+"\r\n";
			str1=str1+"单据时间："+ewfdata.getCdateTime()+"\r\n";
		} else if(m_type.equals("9")){
			str1=str1+"单据号码："+ewfdata.getOrderId()+"\r\n";
			str1=str1+"单据状态："+ewfdata.getStatusName()+"\r\n";
			str1=str1+"单据时间："+ewfdata.getCdateTime()+"\r\n";
			str1=str1+"单据送签人："+ewfdata.getCuserName()+"\r\n";
		}else {
			str1=str1+"单据号码："+ewfdata.getOrderId()+"\r\n";
			str1=str1+"单据状态："+ewfdata.getStatusName()+"\r\n";
			str1=str1+"单据时间："+ewfdata.getCdateTime()+"\r\n";
			str1=str1+"单据送签人："+ewfdata.getCuserName()+"\r\n";
			str1=str1+"当前签核人："+ewfdata.getCurrUserName()+"\r\n";
		}
		hold.item_ewf_menu_lv_text_context.setText(str1);
		// The listener is set again on every bind, replacing the one left from the view's earlier
		// position. It captures the final ewfdata, so a tap opens the record bound here.
		hold.item_ewf_menu_lv_text_context.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDataActivity.class); 
				// This putExtra overload takes a Serializable or Parcelable value, so EwfData must
				// implement one of these to compile.
				intent.putExtra("EwfOrders", ewfdata);
				intent.putExtra("type", m_type);
				context.startActivity(intent);
			}
		});
		
		return view;
	}

}
