package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.ModuleList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of home modules. Each cell shows the module icon, its name and an unread badge.
 */
public class HomeDataBaseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ModuleList> lstModuleList = null;

	public HomeDataBaseAdapter(Context context,
			ArrayList<ModuleList> lstModuleList) {
		inflater = LayoutInflater.from(context);
		this.lstModuleList = lstModuleList;
	}

	public int getCount() {
		return lstModuleList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private ImageView item_data_backimage, item_data_message_count;
		private TextView item_data_title;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// A recycled view without a holder tag is inflated anew rather than cast to ViewHolder.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.item_home_item, parent,
					false);

			viewHolder = new ViewHolder();

			viewHolder.item_data_backimage = (ImageView) convertView
					.findViewById(R.id.item_data_backimage);
			viewHolder.item_data_message_count = (ImageView) convertView
					.findViewById(R.id.item_data_message_count);
			viewHolder.item_data_title = (TextView) convertView
					.findViewById(R.id.item_data_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ModuleList fl = lstModuleList.get(position);

		// The badge is hidden first because a recycled cell keeps the previous module's badge
		// state.
		viewHolder.item_data_message_count.setVisibility(View.GONE);
		// The "share" module gets a fixed drawable background and never shows a badge. A null
		// module code throws NullPointerException here.
		if (!fl.getModulecode().equals("share")) {

			ImageLoader.getInstance().displayImage(
					fl.getModuleico(), viewHolder.item_data_backimage,
					DataApplication.anim);
			
			// The flag is read under the module code plus "_messagecount", e.g. code "abc" reads
			// "abc_messagecount". Only the exact value "1" shows the badge.
			if (Common.get(IndexActivity.myIndexActivity,fl.getModulecode() +
					 "_messagecount").equals("1")){
				viewHolder.item_data_message_count.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.item_data_backimage
					.setBackgroundResource(R.drawable.my_f);

		}
		viewHolder.item_data_title.setText(fl.getModulename());

		return convertView;
	}

}
