/*
 * Binds OpenMenu entries to home tiles built from item_home_item, each showing an image, a title
 * and an optional unread marker. getView reuses tagged row views and loads the menu image through
 * the shared ImageLoader with DataApplication.anim as display options. It shows the marker
 * according to a per-menu flag read with Common.get.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OpneHomeDataBaseAdapter extends BaseAdapter{

	private ArrayList<OpenMenu> lstOpenMenu =null;
	private LayoutInflater inflater;
	
	public OpneHomeDataBaseAdapter(Context context,ArrayList<OpenMenu> lstOpenMenu) {
		inflater = LayoutInflater.from(context);
		this.lstOpenMenu	=	lstOpenMenu;
	}
	
	@Override
	public int getCount() {
		return lstOpenMenu.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the OpenMenu, so callers needing the entry must
		// index the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_home_item, parent,
					false);
			holder = new ViewHolder();
			holder.item_data_backimage = (ImageView) convertView.findViewById(R.id.item_data_backimage);
			holder.item_data_message_count = (ImageView) convertView.findViewById(R.id.item_data_message_count);
			holder.item_data_title = (TextView) convertView.findViewById(R.id.item_data_title);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		OpenMenu openMenu	=	lstOpenMenu.get(position);
		
		// Reset to hidden first because rows are recycled; otherwise a marker from a previously
		// shown menu would remain.
		holder.item_data_message_count.setVisibility(View.GONE);
		
		ImageLoader.getInstance().displayImage(openMenu.getMenuimg(), holder.item_data_backimage, DataApplication.anim);
		
		// The flag is read under the key menuid + "_messagecount", so menu "7" reads
		// "7_messagecount"; only the exact string "1" shows the marker.
		if(Common.get(IndexActivity.myIndexActivity, openMenu.getMenuid() + "_messagecount").equals("1")){
			holder.item_data_message_count.setVisibility(View.VISIBLE);
		}
		holder.item_data_title.setText(openMenu.getMenuname());
		
		
		return convertView;
	}
	
	class ViewHolder {
		private ImageView item_data_backimage;
		private ImageView item_data_message_count;
		private TextView item_data_title;
	}
}
