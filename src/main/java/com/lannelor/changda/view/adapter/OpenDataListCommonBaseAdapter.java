/*
 * Shows each OpenListData row by its dataname alone and, on a tap, sends a "selectListOpenData"
 * broadcast through the Activity passed to the constructor. The adapter holds the given list as
 * is: getCount and getItem read it directly, so it must not be null, and getItemId is simply the
 * position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenListData;

import java.util.ArrayList;

public class OpenDataListCommonBaseAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<OpenListData> listOpenListData = null;
	public OpenDataListCommonBaseAdapter(Activity context,ListView mListView,ArrayList<OpenListData> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listOpenListData = list;
	}
	@Override
	public int getCount() {
		return listOpenListData.size();
	}

	@Override
	public Object getItem(int position) {
		return listOpenListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder vh = null;
	// Views recycled without a ViewHolder tag are inflated again before their children are looked
	// up.
	if (convertView == null || convertView.getTag()==null) {
		convertView = inflater.inflate(R.layout.item_open_common_listview,parent,false);
		vh = new ViewHolder();
		vh.item_open_menu_lv_text_rel = (RelativeLayout) convertView.findViewById(R.id.item_open_menu_lv_text_rel);
		vh.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
		convertView.setTag(vh);
	} else {
		vh = (ViewHolder) convertView.getTag();
	}
		final OpenListData openListData = listOpenListData.get(position);
		vh.item_open_menu_lv_text_name.setText(openListData.getDataname());

		// The listener is replaced on every bind, so a recycled row always reports the item now at
		// its position.
		vh.item_open_menu_lv_text_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent("selectListOpenData");
				// The payload is the id and url joined by one comma, e.g. id "7" and url "u" give
				// "7,u".
				i.putExtra("data", openListData.getDataid() + "," + openListData.getDataurl());
				context.sendBroadcast(i);
			}
		});

	return convertView;
}
	class ViewHolder {
		public RelativeLayout item_open_menu_lv_text_rel;
		public TextView item_open_menu_lv_text_name;
	}
}
