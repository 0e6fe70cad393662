/*
 * Fills ListView rows from a list of WateCarList records. getView inflates item_oillist_nodata
 * only when no tagged row can be reused. It caches the row's image and four text views in a
 * ViewHolder set as the row's tag. On every call it rebinds those views from the record at the
 * position. getCount, getItem and getItemId all read the constructor's list, so that list must be
 * non-null before the adapter is attached. The position is used as the item id.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.WateCarList;
import com.lannelor.changda.view.DataApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Water-truck abnormal registrations: the photo, then plate, date, type and driver, in the row
 * layout of OilListNoDataTableAdapter. No click handling; the list is kept by reference.
 */
public class WateCarNoDataTableAdapter extends BaseAdapter {

	private ArrayList<WateCarList> listWateCarList = null;
	private LayoutInflater inflater;

	/**
	 * The ListView argument is neither stored nor used; only an inflater from the activity and the
	 * list are kept.
	 */
	public WateCarNoDataTableAdapter(Activity context, ListView theListView,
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
		// A view without a tag was not built by this adapter, so it is inflated anew rather than
		// cast. Passing parent with false gives the row its layout params from the ListView
		// without attaching it.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_oillist_nodata, parent, false);
			holder = new ViewHolder();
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

		final WateCarList wateCarList = this.listWateCarList.get(position);

		// The abnormal photo url is loaded through the shared ImageLoader singleton. It uses
		// DataApplication.anim, which DataApplication.onCreate assigns along with the loader's
		// configuration.
		ImageLoader.getInstance().displayImage(wateCarList.getAbnor_pic(),
				holder.item_oillist_list_lv_img, DataApplication.anim);
		// Each line is its label plus the getter's value through string concatenation. A null car
		// number therefore shows as "车牌:null" rather than an empty field.
		holder.item_oillist_list_lv_right_title.setText("车牌:" + wateCarList.getCar_no());
		holder.item_oillist_list_lv_right_time.setText("日期:" + wateCarList.getConst_date());
		holder.item_oillist_list_lv_right_type.setText("类型:" + wateCarList.getAbnor_type());
		holder.item_oillist_list_lv_right_driver.setText("司机:" + wateCarList.getCar_driver());

		return convertView;
	}

	/**
	 * Holds the views found once at inflation so that rebinding a reused row skips findViewById.
	 */
	class ViewHolder {
		public ImageView item_oillist_list_lv_img;
		public TextView item_oillist_list_lv_right_title;
		public TextView item_oillist_list_lv_right_time;
		public TextView item_oillist_list_lv_right_type;
		public TextView item_oillist_list_lv_right_driver;
	}

}
