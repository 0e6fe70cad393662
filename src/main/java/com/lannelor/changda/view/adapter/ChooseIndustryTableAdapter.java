/*
 * Shows IndustryList entries as item_industry_choose rows with the entry's name and a marker
 * image. The marker is visible only on the entry whose dict ID equals the static
 * UpdateUserIndustryActivity.selecIndustryId. getView recycles rows through a ViewHolder tag and
 * resets the marker on every bind, so the list must be redrawn for a changed static value to show.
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
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.IndustryList;
import com.lannelor.changda.view.user.UpdateUserIndustryActivity;

import java.util.ArrayList;

public class ChooseIndustryTableAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<IndustryList> listIndustryList = null;

	/**
	 * The list must be non-null, because getCount reads its size directly.
	 */
	public ChooseIndustryTableAdapter(Activity context, ListView l,
			ArrayList<IndustryList> listIndustryList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listIndustryList = listIndustryList;
	}

	@Override
	public int getCount() {
		return listIndustryList.size();
	}

	@Override
	public Object getItem(int position) {
		return listIndustryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Untagged rows are inflated and their name and marker views cached; tagged recycled rows
		// reuse them.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_industry_choose,
					parent, false);
			holder = new ViewHolder();
			holder.item_choose_list_lv_text_name = (TextView) convertView
					.findViewById(R.id.item_choose_list_lv_text_name);
			holder.item_choose_list_lv_img_arrows = (ImageView) convertView
					.findViewById(R.id.item_choose_list_lv_img_arrows);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IndustryList IndustryList = listIndustryList.get(position);
		holder.item_choose_list_lv_text_name.setText(IndustryList.getDictname());
		// The marker is hidden first (8 is View.GONE), so a recycled row drops an old mark. It is
		// then shown (0 is View.VISIBLE) for each entry whose dict ID equals selecIndustryId. A
		// null selection marks nothing.
		holder.item_choose_list_lv_img_arrows.setVisibility(8);
		if(UpdateUserIndustryActivity.selecIndustryId!=null 
				&& UpdateUserIndustryActivity.selecIndustryId.equals(IndustryList.getDictid()))
			holder.item_choose_list_lv_img_arrows.setVisibility(0);
		return convertView;
	}

	/**
	 * Caches a row's name and marker views; stored as the row's tag.
	 */
	class ViewHolder {
		public TextView item_choose_list_lv_text_name;
		public ImageView item_choose_list_lv_img_arrows;
	}

}
