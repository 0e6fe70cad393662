/*
 * Binds Contact items to message-list style rows. Each row shows a name, a resume line, an avatar
 * loaded by Universal Image Loader and an indicator icon that is always visible. ArrayAdapter
 * stores the list and supplies getCount and getItem. getView only inflates and fills the views.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.DataApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FriendAddContactListAdapter extends ArrayAdapter<Contact> {
	private LayoutInflater inflater;
	private boolean mBusy = false;
	public FriendAddContactListAdapter(Activity activity, ArrayList<Contact> contactList) {
		// Resource id 0 is passed because getView below inflates its own layout. The default
		// ArrayAdapter view creation is never used.
		super(activity, 0, contactList);
		inflater = activity.getLayoutInflater();
	}

	/**
	 * Stores the flag that getView reads on its next bind.
	 */
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public View getView(int position, View convertView, final ViewGroup parent) {
		Holder holder;
		// A recycled view without a Holder tag is inflated again, so every view reaching the
		// binding code has all its fields looked up.
		if (convertView == null || (holder = (Holder) convertView.getTag()) == null) {
			convertView = inflater.inflate(R.layout.item_message_list_listview, parent, false);
			holder = new Holder();

			holder.img = (CircleImageView) convertView.findViewById(R.id.item_message_list_lv_img);
			holder.context = (TextView) convertView.findViewById(R.id.item_message_list_lv_text_context);
			holder.recordNum = (TextView) convertView.findViewById(R.id.item_message_list_lv_img_statuss);
			holder.friendName = (TextView) convertView.findViewById(R.id.item_message_list_lv_text_name);
			holder.shouzhi = (ImageView) convertView.findViewById(R.id.item_message_list_lv_shouzhi);
			convertView.setTag(holder);
		}
		final Contact item = getItem(position);
		String userImageUrl=item.getContactAvatar();
		// Empty or null names show "无名" instead.
		holder.friendName.setText(StringUtils.isNotEmpty(item.getContactName()) ? item.getContactName() : "无名");//名字
		// A null resume is shown as empty text, so a recycled row does not keep the previous
		// contact's description.
		String contact=item.getUserResume() != null ? item.getUserResume() : "" ;
		holder.context.setText(contact);//描述
		if (!mBusy){
			// DataApplication.anim supplies the display options for loading the avatar into the
			// circular view.
			ImageLoader.getInstance().displayImage(userImageUrl, holder.img,DataApplication.anim);
		} else {
			ImageLoader.getInstance().displayImage(userImageUrl, holder.img,DataApplication.anim);
		}
		// This is set on every bind so that recycled rows always show the indicator.
		holder.shouzhi.setVisibility(View.VISIBLE);
		return convertView;
	}

	static class Holder{
		CircleImageView img;
		TextView context;
		TextView friendName;
		TextView recordNum;
		ImageView shouzhi;
	}
}
