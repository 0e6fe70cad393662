/*
 * Renders OilListList records as text-only rows of item_oillist_listview. Each row shows car_no as
 * a title and three labelled lines for oil_date, oil_qty and oil_driver. getCount and getItem read
 * the caller's list. getView reuses a recycled row through its ViewHolder tag or inflates a new
 * one before binding the record at that position.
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
import com.lannelor.changda.bean.OilListList;

import java.util.ArrayList;

public class OilListYesDataTableAdapter extends BaseAdapter {

	/**
	 * Shared with the caller by reference; its size at the moment of each call decides how many
	 * rows exist.
	 */
	private ArrayList<OilListList> listOilListList = null; // 数据
	private Context context;
	private LayoutInflater inflater;

	public OilListYesDataTableAdapter(Activity context, ListView theListView,
			ArrayList<OilListList> listAceessLockData) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listOilListList = listAceessLockData;
	}

	@Override
	public int getCount() {
		return this.listOilListList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listOilListList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the index, so it tracks list order, not the record itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows without a ViewHolder tag are rebuilt from the layout; the cast in the else branch
		// relies on every tagged row having come from this method.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_oillist_listview,
					parent, false);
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

		final OilListList oilListList = this.listOilListList.get(position);

		// The title shows the plate with no label; the lines below are prefixed, so an oil_qty of
		// 40 reads 加油量:40.
		holder.item_oillist_lv_text_title.setText( oilListList.getCar_no());

		// Each text is rewritten on every bind, which keeps a recycled row from showing the
		// previous record.
		holder.item_oillist_lv_text_context.setText("日期:"+oilListList.getOil_date());
		holder.item_oillist_lv_text_context1.setText("加油量:"+oilListList.getOil_qty());
		holder.item_oillist_lv_text_context2.setText("司机:"+oilListList.getOil_driver());
		return convertView;
	}

	/**
	 * Keeps the four TextViews found for an inflated row so that later binds skip findViewById.
	 */
	class ViewHolder {

		public TextView item_oillist_lv_text_title;
		public TextView item_oillist_lv_text_context;
		public TextView item_oillist_lv_text_context1;
		public TextView item_oillist_lv_text_context2;
	}

}
