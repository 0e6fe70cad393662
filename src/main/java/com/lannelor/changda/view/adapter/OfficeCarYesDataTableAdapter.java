/*
 * Shows OfficeCarList records as text-only rows of item_officecar_listview. Each row has car_no as
 * its title, then list date, list_use and use_emp, each after a label. The ListView drives it
 * through getCount, getItem and getView. getView reuses rows whose ViewHolder tag is set and
 * inflates new ones otherwise.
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
import com.lannelor.changda.bean.OfficeCarList;

import java.util.ArrayList;

public class OfficeCarYesDataTableAdapter extends BaseAdapter {

	/**
	 * This is the same list object the caller passed in, and its current size bounds the positions
	 * that getItem and getView accept.
	 */
	private ArrayList<OfficeCarList> listOfficeCarList = null; // 数据
	private Context context;
	private LayoutInflater inflater;

	public OfficeCarYesDataTableAdapter(Activity context, ListView theListView,
			ArrayList<OfficeCarList> listAceessLockData) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listOfficeCarList = listAceessLockData;
	}

	@Override
	public int getCount() {
		return this.listOfficeCarList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listOfficeCarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so it changes when records move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A tagless or missing view gets a fresh inflate; the else branch casts the tag, which is
		// safe here because only this method sets it.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_officecar_listview,
					parent, false);
			holder = new ViewHolder();
			holder.item_officecar_lv_text_title = (TextView) convertView
					.findViewById(R.id.item_officecar_lv_text_title);

			holder.item_officecar_lv_text_context = (TextView) convertView
					.findViewById(R.id.item_officecar_lv_text_context);

			holder.item_officecar_lv_text_context1 = (TextView) convertView
					.findViewById(R.id.item_officecar_lv_text_context1);

			holder.item_officecar_lv_text_context2 = (TextView) convertView
					.findViewById(R.id.item_officecar_lv_text_context2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OfficeCarList officeCarList = this.listOfficeCarList.get(position);

		// The plate is shown bare as the title while the other three lines carry labels; with
		// list_use "meeting" the third line reads 用途:meeting.
		holder.item_officecar_lv_text_title.setText( officeCarList.getCar_no());

		// All four texts are set on every bind so a recycled row does not keep the previous
		// record's values.
		holder.item_officecar_lv_text_context.setText("日期:"+officeCarList.getList_date());
		holder.item_officecar_lv_text_context1.setText("用途:"+officeCarList.getList_use());
		holder.item_officecar_lv_text_context2.setText("用车人:"+officeCarList.getUse_emp());
		return convertView;
	}

	/**
	 * Holds the four TextViews found once per inflated row, so rebinding skips findViewById.
	 */
	class ViewHolder {

		public TextView item_officecar_lv_text_title;
		public TextView item_officecar_lv_text_context;
		public TextView item_officecar_lv_text_context1;
		public TextView item_officecar_lv_text_context2;
	}

}
