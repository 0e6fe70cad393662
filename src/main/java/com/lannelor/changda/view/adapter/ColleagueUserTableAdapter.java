/*
 * Lists colleague contacts, with each row showing the contact's avatar, loaded through the shared
 * ImageLoader, and the contact's name. It reuses the friend-choosing row layout but always hides
 * that layout's arrow icon. The constructor does not store its ListView argument, and it keeps the
 * contact list by reference, so the list must be non-null.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 同事列表
 */
public class ColleagueUserTableAdapter extends BaseAdapter {

	private LayoutInflater inflater; 
	private ArrayList<Contact> listContact=null;
	private Context context=null;
	
	public ColleagueUserTableAdapter(Activity act,ListView listview, ArrayList<Contact> listContact ) {
		context=act;
		inflater = LayoutInflater.from(act);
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
	public View getView(final int position, View view, ViewGroup viewgroup) {
		final ViewHolder holder;
		// A row is reused only when it carries a ViewHolder tag; any other row is inflated fresh.
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_friend_choose, viewgroup, false);
			holder = new ViewHolder();
			holder.item_choose_list_lv_userimg = (CircleImageView) view
					.findViewById(R.id.item_choose_list_lv_userimg);
			holder.item_choose_list_lv_text_name = (TextView) view
					.findViewById(R.id.item_choose_list_lv_text_name);
			holder.item_choose_list_lv_img_arrows = (ImageView) view
					.findViewById(R.id.item_choose_list_lv_img_arrows);
			view.setTag(holder);
		}
		Contact contact   = listContact.get(position);
		
		// Each bind issues a new ImageLoader request for this ImageView, using the shared display
		// options held in DataApplication.anim.
		ImageLoader.getInstance().displayImage(contact.getContactAvatar(),holder.item_choose_list_lv_userimg,DataApplication.anim);
		holder.item_choose_list_lv_text_name.setText(contact.getContactName());
		// The shared layout includes an arrow, but this list hides it on every bind.
		holder.item_choose_list_lv_img_arrows.setVisibility(View.GONE);
		
		return view;
	}

	class ViewHolder {
		public CircleImageView item_choose_list_lv_userimg;
		public TextView item_choose_list_lv_text_name;
		public ImageView item_choose_list_lv_img_arrows;
	}
}
