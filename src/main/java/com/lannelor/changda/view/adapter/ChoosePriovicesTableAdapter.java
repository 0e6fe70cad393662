/*
 * Shows ProvinceList entries as item_priovices_choose rows holding each province's name. getView
 * recycles rows through a ViewHolder tag, so only newly inflated rows call findViewById, and it
 * rebinds the name on every call. The list is held by reference, so edits made by the caller
 * appear after notifyDataSetChanged.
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
import com.lannelor.changda.bean.ProvinceList;

import java.util.ArrayList;

public class ChoosePriovicesTableAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ProvinceList> listProvinceList = null;

	/**
	 * The list must be non-null, because getCount reads its size directly.
	 */
	public ChoosePriovicesTableAdapter(Activity context, ListView l,
			ArrayList<ProvinceList> listProvinceList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listProvinceList = listProvinceList;
	}

	@Override
	public int getCount() {
		return listProvinceList.size();
	}

	@Override
	public Object getItem(int position) {
		return listProvinceList.get(position);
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
			convertView = inflater.inflate(R.layout.item_priovices_choose,
					parent, false);
			holder = new ViewHolder();
			holder.item_choose_list_lv_text_name = (TextView) convertView
					.findViewById(R.id.item_choose_list_lv_text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProvinceList providenceList = listProvinceList.get(position);
		holder.item_choose_list_lv_text_name.setText(providenceList
				.getProvincename());

		return convertView;
	}

	/**
	 * Caches the single name view of a row; stored as the row's tag.
	 */
	class ViewHolder {
		public TextView item_choose_list_lv_text_name;
	}

}
