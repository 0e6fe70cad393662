/*
 * Binds a list of OilOutList records to a ListView, one row per record, with the car number as the
 * title and the date, refuel quantity and driver as labelled lines below it. getCount and getItem
 * read straight from the list given to the constructor. getView inflates the row layout once per
 * recycled view and keeps its four TextViews in a ViewHolder stored as the view's tag. On each
 * call it refills those TextViews for the position the ListView asks for.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OilOutList;

import java.util.ArrayList;

public class OilOutDataTableAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;	
	private ArrayList<OilOutList> listOilOutList = null;
	
	
	/**
	 * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged; the
	 * list must not be null because getCount calls size on it.
	 */
	public OilOutDataTableAdapter(Activity activity, ListView listView, ArrayList<OilOutList> list) {
		context = activity;
		inflater = LayoutInflater.from(context);
		this.listOilOutList = list;		
	}
	
	public int getCount() {
		return listOilOutList.size();
	}

	public Object getItem(int position) {
		return listOilOutList.get(position);
	}

	/**
	 * Row ids are plain positions, so they shift when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A view without a tag is replaced by a fresh inflation, since the else branch casts the
		// tag to ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_oilout_listview,parent, false);
			viewHolder = new ViewHolder();			
			viewHolder.item_oilout_lv_text_title = (TextView) convertView.findViewById(R.id.item_oilout_lv_text_title);
			viewHolder.item_oilout_lv_text_context = (TextView) convertView.findViewById(R.id.item_oilout_lv_text_context);
			viewHolder.item_oilout_lv_text_context1 = (TextView) convertView.findViewById(R.id.item_oilout_lv_text_context1);
			viewHolder.item_oilout_lv_text_context2 = (TextView) convertView.findViewById(R.id.item_oilout_lv_text_context2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OilOutList oilOutList = (OilOutList) this.listOilOutList.get(position);
		viewHolder.item_oilout_lv_text_title.setText(oilOutList.getCar_no());
		// Lines are prefixed with Chinese labels for date, refuel quantity and driver.
		viewHolder.item_oilout_lv_text_context.setText("日期:"+oilOutList.getPlus_date());
		viewHolder.item_oilout_lv_text_context1.setText("加油量:"+oilOutList.getPlus_qty());
		viewHolder.item_oilout_lv_text_context2.setText("司机:"+oilOutList.getCar_driver());
		return convertView;
	}

	class ViewHolder {
		public TextView item_oilout_lv_text_title;
		public TextView item_oilout_lv_text_context;
		public TextView item_oilout_lv_text_context1;
		public TextView item_oilout_lv_text_context2;
	}			

}
