/*
 * Fills a ListView from an ArrayList of OfficeCarList records, one row per record. Each row shows
 * a picture loaded from abnor_pic and four labelled text lines for plate, list date, abnor_type
 * and driver. getCount and getItem read the shared list directly. getView either inflates
 * item_officecar_nodata or reuses a recycled row through its ViewHolder tag, then writes the
 * record's values into it. No click handling is attached to the rows.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.view.DataApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OfficeCarNoDataTableAdapter extends BaseAdapter {

	/**
	 * Kept by reference; getCount re-reads its size on every call, so the adapter shows the list's
	 * current contents whenever the ListView queries it again.
	 */
	private ArrayList<OfficeCarList> listOfficeCarList = null; // 数据
	private Context context;
	private LayoutInflater inflater;

	public OfficeCarNoDataTableAdapter(Activity context, ListView theListView,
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
		// Returns the position as the id, so the id follows list order rather than the record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a recycled view that carries a tag is reused; anything else is replaced by a newly
		// inflated row, so the cast below always finds a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_officecar_nodata,
					parent, false);
			holder = new ViewHolder();

			holder.item_officecar_list_lv_all = (RelativeLayout) convertView
					.findViewById(R.id.item_officecar_list_lv_all);

			holder.item_officecar_list_lv_img = (ImageView) convertView
					.findViewById(R.id.item_officecar_list_lv_img);

			holder.item_officecar_list_lv_right_title = (TextView) convertView
					.findViewById(R.id.item_officecar_list_lv_right_title);
			holder.item_officecar_list_lv_right_time = (TextView) convertView
					.findViewById(R.id.item_officecar_list_lv_right_time);
			holder.item_officecar_list_lv_right_type = (TextView) convertView
					.findViewById(R.id.item_officecar_list_lv_right_type);
			holder.item_officecar_list_lv_right_driver = (TextView) convertView
					.findViewById(R.id.item_officecar_list_lv_right_driver);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OfficeCarList officeCarList = this.listOfficeCarList.get(position);

		// The image request is issued on every bind so a reused ImageView is pointed at this
		// record's picture; DataApplication.anim is passed as the loader's third argument.
		ImageLoader.getInstance().displayImage(officeCarList.getAbnor_pic(),
				holder.item_officecar_list_lv_img, DataApplication.anim);

		// Each value is appended to a fixed label, for example car_no "A123" shows as 车牌:A123; if
		// a getter returns null, string concatenation displays it as null.
		holder.item_officecar_list_lv_right_title.setText("车牌:"
				+ officeCarList.getCar_no());
		holder.item_officecar_list_lv_right_time.setText("日期:"
				+ officeCarList.getList_date());
		holder.item_officecar_list_lv_right_type.setText("类型:"
				+ officeCarList.getAbnor_type());
		holder.item_officecar_list_lv_right_driver.setText("司机:"
				+ officeCarList.getCar_driver());

		return convertView;
	}

	/**
	 * Caches the row's child views after the first lookup; it lives in the row's tag, and getView
	 * reads it back on reuse.
	 */
	class ViewHolder {
		public RelativeLayout item_officecar_list_lv_all;
		public ImageView item_officecar_list_lv_img;
		public TextView item_officecar_list_lv_right_title;
		public TextView item_officecar_list_lv_right_time;
		public TextView item_officecar_list_lv_right_type;
		public TextView item_officecar_list_lv_right_driver;
	}

}
