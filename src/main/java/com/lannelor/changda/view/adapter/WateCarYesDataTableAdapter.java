/*
 * Fills ListView rows from a list of WateCarList records using the item_oillist_listview layout.
 * getView reuses a tagged row or inflates a new one, caching its four text views in a ViewHolder.
 * It then rebinds them from the record at the position. Counts, items and ids come straight from
 * the constructor's list, so it must be non-null, and the position doubles as the id.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.WateCarList;

import java.util.ArrayList;

/**
 * Water-truck water-taking rows: the car number as title, then date, use and driver, in the row
 * layout of OilListYesDataTableAdapter. The list is kept by reference.
 */
public class WateCarYesDataTableAdapter extends BaseAdapter {

	private ArrayList<WateCarList> listWateCarList = null;
	private LayoutInflater inflater;

	/**
	 * The ListView parameter is ignored; the adapter keeps only the inflater and the list.
	 */
	public WateCarYesDataTableAdapter(Activity context, ListView theListView,
			ArrayList<WateCarList> listWateCarList) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.listWateCarList = listWateCarList;
	}

	@Override
	public int getCount() {
		return this.listWateCarList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listWateCarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Untagged or missing views are inflated with parent but not attached, so the ListView can
		// attach the row itself while its layout params still apply.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_oillist_listview, parent, false);
			holder = new ViewHolder();
			holder.item_oillist_lv_text_title = (TextView) convertView
					.findViewById(R.id.item_oillist_lv_text_title);
			holder.item_oillist_lv_text_context = (TextView) convertView
					.findViewById(R.id.item_oillist_lv_text_context);
			holder.item_oillist_lv_text_context1 = (TextView) convertView
					.findViewById(R.id.item_oillist_lv_text_context1);
			holder.item_oillist_lv_text_context2 = (TextView) convertView
					.findViewById(R.id.item_oillist_lv_text_context2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WateCarList wateCarList = this.listWateCarList.get(position);

		// The title carries the bare car number with no label, unlike the three lines below it.
		// Those use concatenation, so a null value there reads as "null".
		holder.item_oillist_lv_text_title.setText(wateCarList.getCar_no());
		holder.item_oillist_lv_text_context.setText("日期:" + wateCarList.getConst_date());
		holder.item_oillist_lv_text_context1.setText("用途:" + wateCarList.getConst_use());
		holder.item_oillist_lv_text_context2.setText("司机:" + wateCarList.getCar_driver());
		return convertView;
	}

	/**
	 * Caches the four text views so a reused row is rebound without searching its hierarchy again.
	 */
	class ViewHolder {
		public TextView item_oillist_lv_text_title;
		public TextView item_oillist_lv_text_context;
		public TextView item_oillist_lv_text_context1;
		public TextView item_oillist_lv_text_context2;
	}

}
