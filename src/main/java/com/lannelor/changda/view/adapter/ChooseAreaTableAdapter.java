/*
 * Shows AreaList entries as item_area_choose rows holding each area's name. getView recycles rows
 * through a ViewHolder tag, so only newly inflated rows call findViewById, and it rebinds the name
 * on every call. The list is held by reference, so edits made by the caller appear after
 * notifyDataSetChanged.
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
import com.lannelor.changda.bean.AreaList;

import java.util.ArrayList;

public class ChooseAreaTableAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<AreaList> listAreaList = null;

	/**
	 * The list must be non-null, because getCount reads its size directly.
	 */
	public ChooseAreaTableAdapter(Activity context, ListView l,
			ArrayList<AreaList> listAreaList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listAreaList = listAreaList;
	}

	@Override
	public int getCount() {
		return listAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		return listAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the list position, so it is not stable when entries move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row without a ViewHolder tag is inflated and its name view cached; a tagged recycled
		// row reuses the cached view.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_area_choose, parent,
					false);
			holder = new ViewHolder();
			holder.item_choose_list_lv_text_name = (TextView) convertView
					.findViewById(R.id.item_choose_list_lv_text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AreaList areaList = listAreaList.get(position);
		holder.item_choose_list_lv_text_name.setText(areaList.getAredname());

		return convertView;
	}

	/**
	 * Caches the single name view of a row; stored as the row's tag.
	 */
	class ViewHolder {
		public TextView item_choose_list_lv_text_name;
	}

}
