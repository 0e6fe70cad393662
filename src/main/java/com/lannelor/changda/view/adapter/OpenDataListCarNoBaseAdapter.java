/*
 * Binds OpenListData rows to a ListView and, depending on the shared
 * CarNoListActivity.m_data_type, either toggles rows in a multi-selection or reports a single
 * pick. In mode "1" the selection lives in two static comma-separated strings on
 * CarNoListActivity: selectDataIdList holds each chosen row's dataname and selectDataNameList its
 * datadata, in matching positions. The arrow image marks rows already selected. In any other mode
 * a tap sends a "selectListOpenData" broadcast carrying the row's id, url and data joined by
 * commas.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.setting.CarNoListActivity;

import java.util.ArrayList;

public class OpenDataListCarNoBaseAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<OpenListData> listOpenListData = null;
	public OpenDataListCarNoBaseAdapter(Activity context,ListView mListView,ArrayList<OpenListData> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listOpenListData = list;
	}
	@Override
	public int getCount() {
		return listOpenListData.size();
	}

	@Override
	public Object getItem(int position) {
		return listOpenListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder vh = null;
	// A recycled view without a ViewHolder tag is inflated afresh, so the cast in the else branch
	// only sees views this adapter built.
	if (convertView == null || convertView.getTag()==null) {
		convertView = inflater.inflate(R.layout.item_open_carno_listview,parent,false);
		vh = new ViewHolder();
		vh.item_open_menu_lv_text_rel = (RelativeLayout) convertView.findViewById(R.id.item_open_menu_lv_text_rel);
		vh.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
		vh.item_open_menu_lv_img_arrows = (ImageView) convertView.findViewById(R.id.item_open_menu_lv_img_arrows);
		convertView.setTag(vh);
	} else {
		vh = (ViewHolder) convertView.getTag();
	}
		final OpenListData openListData = listOpenListData.get(position);
		vh.item_open_menu_lv_text_name.setText(openListData.getDataname()+" / "+openListData.getDatadata());
		// Hidden on every bind because rows are recycled; otherwise a row reused from a selected
		// item would keep showing its arrow.
		vh.item_open_menu_lv_img_arrows.setVisibility(View.GONE);
		if(CarNoListActivity.m_data_type.equals("1")){
			if(CarNoListActivity.selectDataIdList!=null && StringUtils.indexOfEntry(CarNoListActivity.selectDataIdList, openListData.getDataname())>=0){
				vh.item_open_menu_lv_img_arrows.setVisibility(View.VISIBLE);
			}
		}

		vh.item_open_menu_lv_text_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CarNoListActivity.m_data_type.equals("1")){
					String datadata= openListData.getDatadata();
					int entryIndex = StringUtils.indexOfEntry(CarNoListActivity.selectDataIdList, openListData.getDataname());
					// A non-negative index means the row's dataname is already in the id list, so
					// this tap deselects it.
					if(entryIndex>=0){
						// Removes the matching entry by position. The names string is trimmed in
						// step, at the same position.
						CarNoListActivity.selectDataIdList = removeEntryAt(CarNoListActivity.selectDataIdList, entryIndex);
						CarNoListActivity.selectDataNameList = removeEntryAt(CarNoListActivity.selectDataNameList, entryIndex);
					}else if(CarNoListActivity.selectDataIdList!=null && !CarNoListActivity.selectDataIdList.equals("")){
						CarNoListActivity.selectDataIdList += ","+openListData.getDataname();
						CarNoListActivity.selectDataNameList += ","+datadata;
					}else{
						CarNoListActivity.selectDataIdList = openListData.getDataname();
						CarNoListActivity.selectDataNameList = datadata;
					}
					// Redraws the list so getView checks every arrow against the updated
					// selection.
					notifyDataSetChanged();
				}else {
					Intent i = new Intent("selectListOpenData");
					i.putExtra("data", openListData.getDataid() + "," + openListData.getDataurl() + "," + openListData.getDatadata());
					context.sendBroadcast(i);
				}
			}
		});

	return convertView;
}
	/**
	 * Drops the comma-separated entry at index and rejoins the rest, e.g. "A,B,C" with index 1
	 * gives "A,C". An index outside the entries leaves the content unchanged, and null comes back
	 * as null.
	 */
	private static String removeEntryAt(String list, int index) {
		if (list == null) return list;
		// The -1 limit keeps trailing empty entries, so positions counted by the caller still line
		// up, e.g. "A,B," splits into three parts.
		String[] parts = list.split(",", -1);
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < parts.length; i++) {
			if (i == index) continue;
			if (!first) sb.append(",");
			sb.append(parts[i]);
			first = false;
		}
		return sb.toString();
	}
	class ViewHolder {
		public RelativeLayout item_open_menu_lv_text_rel;
		public TextView item_open_menu_lv_text_name;
		public ImageView item_open_menu_lv_img_arrows;
	}
}
