/*
 * Lists Contact entries with avatar and name, marking each whose ID appears in
 * OrderUserActivity.selectUserIdList. getView reuses tagged rows inflated from item_friend_choose
 * and loads the avatar through ImageLoader. It recomputes the mark on every bind, so the mark
 * follows the static selection string whenever the list is redrawn.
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
import com.lannelor.changda.view.ewf.OrderUserActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderUserTableAdapter   extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	
	private ArrayList<Contact> listContact	=	null;
	
	public OrderUserTableAdapter(Activity context, ListView mLvShow,ArrayList<Contact> listContact) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listContact	=	listContact;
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
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_friend_choose, parent,
					false);
			holder = new ViewHolder();
			holder.item_choose_list_lv_userimg = (CircleImageView) convertView.findViewById(R.id.item_choose_list_lv_userimg);
			holder.item_choose_list_lv_text_name = (TextView) convertView.findViewById(R.id.item_choose_list_lv_text_name);

			holder.item_choose_list_lv_img_arrows = (ImageView) convertView.findViewById(R.id.item_choose_list_lv_img_arrows);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		Contact	contact	=	listContact.get(position);
		ImageLoader.getInstance().displayImage(contact.getContactAvatar(), holder.item_choose_list_lv_userimg, DataApplication.anim);
		
		holder.item_choose_list_lv_text_name.setText(contact.getContactName());
		
		// Hidden first because recycled rows may still show the mark of the contact they displayed
		// before.
		holder.item_choose_list_lv_img_arrows.setVisibility(View.GONE);
		
		// With no selection string, no contact is marked.
		if(OrderUserActivity.selectUserIdList != null){
			// Wrapping both the list and the ID in commas matches whole IDs only: with "12,5", ID
			// 5 finds ",5," inside ",12,5,", but ID 1 finds no ",1," even though "1" is a
			// substring.
			if((","+OrderUserActivity.selectUserIdList+",").indexOf(","+contact.getContactID()+",")>=0){
				holder.item_choose_list_lv_img_arrows.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public CircleImageView item_choose_list_lv_userimg;
		public TextView item_choose_list_lv_text_name;
		public ImageView item_choose_list_lv_img_arrows;
	}
}
