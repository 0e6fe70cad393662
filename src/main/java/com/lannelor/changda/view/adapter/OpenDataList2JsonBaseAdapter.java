/*
 * Shows OpenListData items as rows with a name, a score line and a multi-line content text, and
 * opens a detail screen when the content text is tapped. getView reuses recycled rows through a
 * ViewHolder kept in the view tag and fills the three TextViews from the item at the requested
 * position. On every call it also attaches a fresh click listener. That listener builds the detail
 * URL from the item's dataurl plus two values fetched through Common.get and passes it as the
 * "url" extra to OpenDataJsonActivity.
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
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenDataJsonActivity;

import java.util.ArrayList;

public class OpenDataList2JsonBaseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;	
	private ArrayList<OpenListData> listOpenListData = null;

	
	public OpenDataList2JsonBaseAdapter(Activity activity, ListView listView, ArrayList<OpenListData> list) {
		context = activity;
		inflater = LayoutInflater.from(context);
		this.listOpenListData = list;
	}
	
	public int getCount() {
		return listOpenListData.size();
	}

	public Object getItem(int position) {
		return listOpenListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_open_data2_listview,parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
			viewHolder.item_open_menu_lv_text_context = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context);
			viewHolder.item_open_menu_lv_text_score = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OpenListData openListData = (OpenListData) this.listOpenListData.get(position);
		viewHolder.item_open_menu_lv_text_name.setText(openListData.getDataname());
		// The number comes from getDatatime and is wrapped as 得…分 ("scored … points"), so 85 shows
		// as 得85分.
		viewHolder.item_open_menu_lv_text_score.setText("得"+openListData.getDatatime()+"分");
		// Every "|" and every "%124" becomes a line break, then outer whitespace is trimmed, so
		// "a|b%124c " shows as three lines a, b, c; getDatadata must not return null.
		viewHolder.item_open_menu_lv_text_context.setText(openListData.getDatadata().replace("|", "\n").replace("%124", "\n").trim());
		// Set on every bind, replacing the listener left from the row's previous item, so a
		// recycled view always opens the item it now shows; openListData is final so the anonymous
		// class can capture it.
		viewHolder.item_open_menu_lv_text_context.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{				
				// Fill the placeholders in the detail URL with the current session values
				Intent intent = new Intent(context,OpenDataJsonActivity.class);	
				// String.replace swaps every occurrence of each placeholder, and a URL without
				// placeholders passes through unchanged.
				intent.putExtra("url", openListData.getDataurl().replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
				context.startActivity(intent);
    		}
			
		});		
		return convertView;
	}

	class ViewHolder {
		public TextView item_open_menu_lv_text_name;
		public TextView item_open_menu_lv_text_context;
		public TextView item_open_menu_lv_text_score;
	}			

}
