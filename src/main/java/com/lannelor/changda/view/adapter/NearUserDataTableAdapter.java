/*
 * Feeds a ListView with one row per NearList item, showing the item's photo, user name and
 * usershow text. The ListView asks getCount for the size and calls getView for each visible
 * position. getView inflates a new row or reuses a recycled one, caches the row's child views in a
 * ViewHolder tag, and fills them from the item at that position. Tapping a row builds a Contact
 * from the item and opens PersonalDataActivity with it, unless the id is null, empty, or equal to
 * the value Common.get returns for the key commonUserId.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.bean.NearList;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.user.PersonalDataActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NearUserDataTableAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference and does not copy it, so changes to that list appear
	 * once the ListView is told the data changed; a null list makes getCount throw.
	 */
	private ArrayList<NearList> listNearList = null; // 数据
	private Context context;
	private LayoutInflater inflater;

	public NearUserDataTableAdapter(Activity context, ListView theListView,
			ArrayList<NearList> listAceessLockData) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listNearList = listAceessLockData;
	}

	@Override
	public int getCount() {
		return this.listNearList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listNearList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view with no tag is inflated fresh rather than reused, so the cast in the
		// else branch only meets views this method tagged with a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			// Passing parent with false gives the row the parent's layout params without attaching
			// it; the ListView attaches the row itself.
			convertView = inflater.inflate(R.layout.item_visitor_data,
					parent, false);
			holder = new ViewHolder();

			holder.item_choose_list_lv_rel = (RelativeLayout) convertView
					.findViewById(R.id.item_choose_list_lv_rel);
			holder.item_choose_list_lv_userimg = (CircleImageView) convertView
					.findViewById(R.id.item_choose_list_lv_userimg);

			holder.item_choose_list_lv_text_name = (TextView) convertView
					.findViewById(R.id.item_choose_list_lv_text_name);

			holder.item_choose_list_lv_text_time = (TextView) convertView
					.findViewById(R.id.item_choose_list_lv_text_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NearList nearList = this.listNearList.get(position);

		// Image, name and text are rebound on every call because a recycled row still shows the
		// previous item's values.
		ImageLoader.getInstance().displayImage(nearList.getUserphoto(),
				holder.item_choose_list_lv_userimg, DataApplication.anim);
		holder.item_choose_list_lv_text_name.setText(nearList.getUsername());
		holder.item_choose_list_lv_text_time.setText(nearList.getUsershow());

		// The listener is replaced on each bind and captures this call's nearList, so a reused row
		// opens the item it now shows, not the one it first held.
		holder.item_choose_list_lv_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Contact contact = new Contact();
				contact.setContactID(nearList.getUserid());
				contact.setContactName(nearList.getUsername());
				contact.setContactAvatar(nearList.getUserphoto());
				// Example: a userid of "" or one equal to commonUserId leaves the tap with no
				// effect; any other non-null id starts the activity with the Contact as the
				// "Contacts" extra.
				if (contact.getContactID() != null
						&& !contact.getContactID().equals("")
						&& !contact.getContactID()
								.equals(Common.get(
										IndexActivity.myIndexActivity,
										"commonUserId"))) {
					Intent intent = new Intent(context,
							PersonalDataActivity.class);
					intent.putExtra("Contacts", contact);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Non-static inner class that stores the looked-up children, so findViewById runs once per
	 * inflated row instead of once per bind.
	 */
	class ViewHolder {
		public RelativeLayout item_choose_list_lv_rel;
		public CircleImageView item_choose_list_lv_userimg;
		public TextView item_choose_list_lv_text_name;
		public TextView item_choose_list_lv_text_time;
	}

}
