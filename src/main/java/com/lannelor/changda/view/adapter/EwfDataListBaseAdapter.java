/*
 * Works like the constructor-typed adapter, turning EwfData records into header and body rows, but
 * it reads its type from the static OrderListActivity.mystrType each time. The body always lists
 * the same five fields, whatever the status. Tapping the body opens OrderDataActivity. In "all"
 * mode the type passed on may come from the record itself.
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
import com.lannelor.changda.view.ewf.OrderListActivity;

import java.util.ArrayList;

/**
 * 文件类
 *
 */
public class EwfDataListBaseAdapter extends BaseAdapter {
	/**
	 * This is the Activity from the constructor; it is used for inflating and for starting
	 * OrderDataActivity.
	 */
	private Context context;
	private LayoutInflater inflater;
	private AvatarLoader mAvatarLoader = null;
	private ArrayList<EwfData> listEwf = null;
	
	public EwfDataListBaseAdapter(Activity activity,ListView mlistview,ArrayList<EwfData> newlistEwf) {
		context = activity;
		inflater = LayoutInflater.from(context);
		listEwf = newlistEwf;
		if (mAvatarLoader == null) {
			mAvatarLoader = new AvatarLoader();
		}
	}

	public int getCount() {
		return listEwf.size();
	}

	public Object getItem(int position) {
		return listEwf.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	class ViewHolder {
		public TextView item_ewf_menu_lv_text_name;
		public TextView item_ewf_menu_lv_text_context;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder hold;
		// If the view has no ViewHolder tag it is inflated again. Otherwise the cached TextViews
		// are reused without calling findViewById again.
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
		// The static type is read on each bind, so changing it and then refreshing the list adds
		// or drops the proxy marker on rows that are already built.
		if (ewfdata.getIsproxy().equals("1")&&OrderListActivity.mystrType.equals("1")) {//更新界面出现代办人信息
			strTypeName=strTypeName +" (代)";
		}
		String str1=ewfdata.getUdateTime()+" "+ewfdata.getUuserName()+"送了一个"+strTypeName;
		hold.item_ewf_menu_lv_text_name.setText(str1);  //发送人姓名
		str1="";
		// Unlike the constructor-typed adapter, there is no branch on status here. Every row gets
		// the number, status, time, sender and current-approver lines.
		str1=str1+"单据号码："+ewfdata.getOrderId()+"\r\n";
		str1=str1+"单据状态："+ewfdata.getStatusName()+"\r\n";
		str1=str1+"单据时间："+ewfdata.getCdateTime()+"\r\n";
		str1=str1+"单据送签人："+ewfdata.getCuserName()+"\r\n";
		str1=str1+"当前签核人："+ewfdata.getCurrUserName()+"\r\n";
		hold.item_ewf_menu_lv_text_context.setText(str1);
		hold.item_ewf_menu_lv_text_context.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDataActivity.class); 
				intent.putExtra("EwfOrders", ewfdata);
				// mystrType is read when the row is clicked, not when it is bound. In "all" mode a
				// non-empty issearchall on the record becomes the type. An empty one falls back to
				// "all".
				if (OrderListActivity.mystrType.equals("all")) {
					if (!ewfdata.getIssearchall().equals("")) {
						intent.putExtra("type", ewfdata.getIssearchall());
					}else {//以单据查询的方式打开详情
						intent.putExtra("type", OrderListActivity.mystrType);
					}

				}else {
					intent.putExtra("type", OrderListActivity.mystrType);
				}
				context.startActivity(intent);
			}
		});
		
		return view;
	}

}
