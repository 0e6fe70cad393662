/*
 * Binds a list of ActivityUser records to list rows that show an avatar plus labelled name,
 * company, phone, WeChat and QQ values, reusing row views through a ViewHolder stored as each
 * row's tag. The list given to the constructor is kept as the field and read on every getCount and
 * getView call, so a caller that changes it must call notifyDataSetChanged. Tapping a row's avatar
 * builds a Contact from that user and opens PersonalDataActivity, unless the user id is null,
 * empty or equal to the current user id stored under "commonUserId".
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
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.ActivityUser;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.user.PersonalDataActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ActivityApplyUserDataTableAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Must not be null once the adapter is in use, because getCount calls size() on it directly.
	 */
	private ArrayList<ActivityUser> listActivityUser=null;

		public ActivityApplyUserDataTableAdapter(Activity context,ListView listView,ArrayList<ActivityUser> listActivityUser){
			this.context=context;
			this.inflater = LayoutInflater.from(context);
			this.listActivityUser=listActivityUser;
		}
		
		@Override
		public int getCount() {
			return listActivityUser.size();
		}

		@Override
		public Object getItem(int position) {
			return listActivityUser.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids do not stay with a user when the list is
			// reordered or changed.
			return position;
		}

		/**
		 * Caches the row's child views so findViewById runs only once per inflated row; getView
		 * stores it as the row view's tag.
		 */
		class ViewHolder{
			//用户图像
			public CircleImageView item_apply_list_lv_userimg;
			//用户名
			public TextView item_apply_lv_text_username;
			//公司名
			public TextView item_apply_lv_text_companyname;
			//电话
			public TextView item_apply_lv_text_phone;
			//微信号
			public TextView item_apply_lv_text_wx;
			//QQ号
			public TextView item_apply_lv_text_qq;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// A recycled view is reused only if it carries a tag; a recycled view with no tag is
			// treated like a missing one and a fresh row is inflated.
			if(convertView!=null&&convertView.getTag()!=null){
				holder= (ViewHolder) convertView.getTag();
			}else{
				// attachToRoot is false, so the parent's layout params apply while the ListView
				// itself adds the row.
				convertView = inflater.inflate(R.layout.item_activities_applyuser_data, parent,false);
				holder=new ViewHolder();
				holder.item_apply_list_lv_userimg=(CircleImageView) convertView.findViewById(R.id.item_apply_list_lv_userimg);
				holder.item_apply_lv_text_username=(TextView) convertView.findViewById(R.id.item_apply_lv_text_username);
				holder.item_apply_lv_text_companyname=(TextView) convertView.findViewById(R.id.item_apply_lv_text_companyname);
				holder.item_apply_lv_text_phone=(TextView) convertView.findViewById(R.id.item_apply_lv_text_phone);
				holder.item_apply_lv_text_wx=(TextView) convertView.findViewById(R.id.item_apply_lv_text_wx);
				holder.item_apply_lv_text_qq=(TextView) convertView.findViewById(R.id.item_apply_lv_text_qq);
				convertView.setTag(holder);
			}
			// Every field is set again on each bind because a recycled row still shows the
			// previous user's values.
			final ActivityUser activityUser=listActivityUser.get(position);
			// Starts an asynchronous avatar load through the shared ImageLoader, using the display
			// options held in DataApplication.anim.
			ImageLoader.getInstance().displayImage(activityUser.getUserphoto(),holder.item_apply_list_lv_userimg,DataApplication.anim);
			// Each value is prefixed with a Chinese label; a null getter result is appended as the
			// text "null" by string concatenation.
			holder.item_apply_lv_text_username.setText("姓名："+activityUser.getUsername());
			holder.item_apply_lv_text_companyname.setText("公司："+activityUser.getCompanyname());
			holder.item_apply_lv_text_phone.setText("手机："+activityUser.getPhone());
			holder.item_apply_lv_text_wx.setText("微信："+activityUser.getWx());
			holder.item_apply_lv_text_qq.setText("QQ："+activityUser.getQq());

			// A new listener replaces the old one on each bind, so the click acts on the user now
			// at this position and not on whoever the recycled row showed before.
			holder.item_apply_list_lv_userimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Contact contacts = new Contact();
					contacts.setContactID(activityUser.getUserid());
					contacts.setContactName(activityUser.getUsername());
					contacts.setContactAvatar(activityUser.getUserphoto());
					// The profile opens only for a non-null, non-empty id that differs from the
					// stored current user id, so tapping your own avatar, or one with no id, does
					// nothing.
					if(contacts.getContactID()!=null&&!contacts.getContactID().equals("")
							&&!contacts.getContactID().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))){
						Intent intent=new Intent(context, PersonalDataActivity.class);
						intent.putExtra("Contacts", contacts);
						// The context is the Activity passed to the constructor, so the profile
						// screen starts as an ordinary activity launch.
						context.startActivity(intent);
					}
				}
			});
			return convertView;
		}
}
