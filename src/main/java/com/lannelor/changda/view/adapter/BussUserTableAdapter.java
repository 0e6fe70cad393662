/*
 * Binds Contact objects to item_friend_choose rows showing avatar, name and job title, and turns a
 * row tap into a broadcast. getView reuses recycled rows through the ViewHolder tag, rebinds each
 * field and installs a fresh click listener that captures the contact now shown. A tap on a
 * contact with a non-empty ID different from the value stored under "commonUserId" sends an Intent
 * with action "selectListOpenData". That Intent's "data" extra holds the ID and name joined by a
 * comma.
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
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BussUserTableAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Contact> listContact=null;
	/**
	 * The list must be non-null, because getCount reads its size directly, and it is kept by
	 * reference rather than copied.
	 */
	public BussUserTableAdapter(Activity context, ListView l,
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row without a ViewHolder tag is inflated and its child views cached; a tagged recycled
		// row reuses them.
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
		ImageLoader.getInstance().displayImage(
				contact.getContactAvatar(), holder.item_choose_list_lv_userimg,
				DataApplication.anim);
		holder.item_choose_list_lv_text_name.setText(contact.getContactName());
		 
			holder.item_choose_list_lv_text_subname.setVisibility(View.VISIBLE);
			// The subtitle shows the contact's job title and is forced visible on every bind.
			holder.item_choose_list_lv_text_subname.setText(contact.getUserJob());
		// 8 is View.GONE, and nothing in this adapter shows the marker again, so it stays hidden
		// on every row.
		holder.item_choose_list_lv_img_arrows.setVisibility(8);
		// The listener is replaced on every bind, so a recycled row fires for the contact it now
		// shows rather than the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The broadcast is skipped for a null contact, a null or empty ID, and the contact
				// whose ID equals Common.get(IndexActivity.myIndexActivity, "commonUserId").
				if(contact!=null&&contact.getContactID()!=null&&!contact.getContactID().equals("")
						&&!contact.getContactID().equals(Common.get(IndexActivity.myIndexActivity,"commonUserId"))){
    					Intent intent = new Intent("selectListOpenData");
                    	// Example: ID 12 and name X give the extra "12,X".
                    	intent.putExtra("data", contact.getContactID()+","+contact.getContactName());
                    	// sendBroadcast on the constructor's context delivers the Intent to every
                    	// receiver registered for this action.
                    	context.sendBroadcast(intent);
				 }
			}
		});
		 
		
		
		return convertView;
	}

	class ViewHolder {
		public CircleImageView item_choose_list_lv_userimg;
		public TextView item_choose_list_lv_text_name;
		public TextView item_choose_list_lv_text_subname;
		public ImageView item_choose_list_lv_img_arrows;
	}

}
