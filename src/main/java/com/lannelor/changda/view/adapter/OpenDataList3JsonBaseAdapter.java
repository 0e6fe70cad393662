/*
 * Lists OpenListData items with a name and a multi-line content text, and reports a tapped row to
 * the rest of the app by broadcast. getView recycles rows through a ViewHolder stored as the view
 * tag and fills both TextViews from the item at the position. It also binds a new click listener
 * on the row layout on every call, so a reused view always reports the item it currently shows.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenListData;

import java.util.ArrayList;

public class OpenDataList3JsonBaseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;	
	private ArrayList<OpenListData> listOpenListData = null;
	
	public OpenDataList3JsonBaseAdapter(Activity activity, ListView listView, ArrayList<OpenListData> list) {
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

	/**
	 * Ids are plain positions and shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A missing tag forces a fresh inflation, because the else branch expects a ViewHolder
		// there.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_open_data_listview,parent, false);
			viewHolder = new ViewHolder();
			viewHolder.item_choose_list_lv_lly = (LinearLayout) convertView.findViewById(R.id.item_choose_list_lv_lly);
			viewHolder.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
			viewHolder.item_open_menu_lv_text_context = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OpenListData openListData = (OpenListData) this.listOpenListData.get(position);
		viewHolder.item_open_menu_lv_text_name.setText(openListData.getDataname());
		// Each "|" and "%124" turns into a line break and outer whitespace is trimmed; getDatadata
		// must not return null.
		viewHolder.item_open_menu_lv_text_context.setText(openListData.getDatadata().replace("|", "\n").replace("%124", "\n").trim());
		viewHolder.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{				
				Intent intent = new Intent("selectListOpenData");		
				// Both ids travel as one "data" extra joined by a comma, so ids 3 and Zhang give
				// "3,Zhang".
				intent.putExtra("data", openListData.getDataid()+","+openListData.getDataid2());
        		context.sendBroadcast(intent);
    			
    		}
			
		});		
		return convertView;
	}

	class ViewHolder {
		public LinearLayout item_choose_list_lv_lly;
		public TextView item_open_menu_lv_text_name;
		public TextView item_open_menu_lv_text_context;
	}			

}
