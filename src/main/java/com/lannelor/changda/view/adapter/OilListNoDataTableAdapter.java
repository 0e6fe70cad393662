/*
 * Binds an ArrayList of OilListList records to a ListView, one row per record. Each row shows an
 * image from abnor_pic plus labelled lines for plate, oil_date, abnor_type and car_driver. The
 * ListView gets the row count and items from the shared list and calls getView per visible
 * position. getView inflates item_oillist_nodata when it has no tagged view to reuse, stores the
 * looked-up children in a ViewHolder tag, and binds the record at that position. Rows carry no
 * click listener.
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
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.view.DataApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OilListNoDataTableAdapter extends BaseAdapter {

	/**
	 * Stored by reference from the constructor; the adapter never copies it, so size and items are
	 * always read from the caller's current list.
	 */
	private ArrayList<OilListList> listOilListList = null; // 数据
	private Context context;
	private LayoutInflater inflater;

	public OilListNoDataTableAdapter(Activity context, ListView theListView,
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
		// The list index serves as the id, so it is not stable across insertions or removals.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuse depends on the tag: a view with no ViewHolder is discarded in favour of a new
		// inflate, so the later cast only sees tagged rows.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_oillist_nodata,
					parent, false);
			holder = new ViewHolder();

			holder.item_oillist_list_lv_all = (RelativeLayout) convertView
					.findViewById(R.id.item_oillist_list_lv_all);

			holder.item_oillist_list_lv_img = (ImageView) convertView
					.findViewById(R.id.item_oillist_list_lv_img);

			holder.item_oillist_list_lv_right_title = (TextView) convertView
					.findViewById(R.id.item_oillist_list_lv_right_title);
			holder.item_oillist_list_lv_right_time = (TextView) convertView
					.findViewById(R.id.item_oillist_list_lv_right_time);
			holder.item_oillist_list_lv_right_type = (TextView) convertView
					.findViewById(R.id.item_oillist_list_lv_right_type);
			holder.item_oillist_list_lv_right_driver = (TextView) convertView
					.findViewById(R.id.item_oillist_list_lv_right_driver);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OilListList oilListList = this.listOilListList.get(position);

		// The picture is requested again on each bind so a reused ImageView switches to this
		// record's image; DataApplication.anim is handed to the loader as the third argument.
		ImageLoader.getInstance().displayImage(oilListList.getAbnor_pic(),
				holder.item_oillist_list_lv_img, DataApplication.anim);

		// Labels are fixed prefixes joined with the getter results, for example car_driver "Li"
		// becomes 司机:Li, and a null result prints as null.
		holder.item_oillist_list_lv_right_title.setText("车牌:"
				+ oilListList.getCar_no());
		holder.item_oillist_list_lv_right_time.setText("日期:"
				+ oilListList.getOil_date());
		holder.item_oillist_list_lv_right_type.setText("类型:"
				+ oilListList.getAbnor_type());
		holder.item_oillist_list_lv_right_driver.setText("司机:"
				+ oilListList.getCar_driver());

		return convertView;
	}

	/**
	 * Child views cached per inflated row and kept in its tag, so getView looks them up only once.
	 */
	class ViewHolder {
		public RelativeLayout item_oillist_list_lv_all;
		public ImageView item_oillist_list_lv_img;
		public TextView item_oillist_list_lv_right_title;
		public TextView item_oillist_list_lv_right_time;
		public TextView item_oillist_list_lv_right_type;
		public TextView item_oillist_list_lv_right_driver;
	}

}
