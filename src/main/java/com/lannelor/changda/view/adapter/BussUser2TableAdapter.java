/*
 * Binds a list of Contact objects to item_friend_choose rows for a ListView, showing each avatar
 * and name with an empty subtitle. Rows whose contact ID appears in the static comma-separated
 * BussUser2Activity.selectUserIdList get a visible marker image. getView reuses a recycled row
 * through its ViewHolder tag and rebinds every field, so a reused row never keeps a previous
 * contact's marker. The list is held by reference, so changes the caller makes show after
 * notifyDataSetChanged.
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
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.zxdata.BussUser2Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BussUser2TableAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Contact> listContact=null;
	/**
	 * The list must be non-null, because getCount reads its size directly.
	 */
	public BussUser2TableAdapter(Activity context, ListView l,
			ArrayList<Contact> listContact) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listContact=listContact;
	}

	

	@Override
	public int getCount() {
		return listContact.size();
	}

	@Override
	public Object getItem(int position) {
		return listContact.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the list position, so it changes when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row without a ViewHolder tag is inflated anew; otherwise its cached child views are
		// reused instead of calling findViewById again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_friend_choose, parent,
					false);

			holder = new ViewHolder();
			holder.item_choose_list_lv_userimg = (CircleImageView) convertView
					.findViewById(R.id.item_choose_list_lv_userimg);
			holder.item_choose_list_lv_text_name = (TextView) convertView
					.findViewById(R.id.item_choose_list_lv_text_name);
			holder.item_choose_list_lv_text_subname = (TextView) convertView
					.findViewById(R.id.item_choose_list_lv_text_subname);
			holder.item_choose_list_lv_img_arrows = (ImageView) convertView
					.findViewById(R.id.item_choose_list_lv_img_arrows);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        final Contact contact=listContact.get(position);
		// ImageLoader loads the contact's avatar URI into the circle image view, with
		// DataApplication.anim as its third argument.
		ImageLoader.getInstance().displayImage(
				contact.getContactAvatar(), holder.item_choose_list_lv_userimg,
				DataApplication.anim);
		holder.item_choose_list_lv_text_name.setText(contact.getContactName());
		 
			// The subtitle is forced visible and cleared, so a recycled row shows no leftover
			// text.
			holder.item_choose_list_lv_text_subname.setVisibility(View.VISIBLE);
			holder.item_choose_list_lv_text_subname.setText("");
		 
		
		// 8 is View.GONE; the marker is hidden first and re-shown only for selected contacts,
		// which resets recycled rows.
		holder.item_choose_list_lv_img_arrows.setVisibility(8);
		// Wrapping both the list and the ID in commas makes indexOf match whole IDs only: with
		// selectUserIdList "12,34", ID 34 finds ",34," in ",12,34," but ID 3 finds no ",3,". The 0
		// passed below is View.VISIBLE.
		if(BussUser2Activity.selectUserIdList!=null)
	           if((","+BussUser2Activity.selectUserIdList+",").indexOf(","+contact.getContactID()+",")>=0)
	        	   holder.item_choose_list_lv_img_arrows.setVisibility(0);
	
		return convertView;
	}

	/**
	 * Caches the four child views of one inflated row and is stored as that row's tag.
	 */
	class ViewHolder {
		public CircleImageView item_choose_list_lv_userimg;
		public TextView item_choose_list_lv_text_name;
		public TextView item_choose_list_lv_text_subname;
		public ImageView item_choose_list_lv_img_arrows;
	}

}
