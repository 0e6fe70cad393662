/*
 * Shows recommended users three per row. Each RecommandUser item fills three slots, and each slot
 * has an avatar, a name and a "company job" line. A slot whose photo URL is empty is blanked and
 * ignores taps. Tapping a filled slot builds a Contact from that slot's id, name and photo and
 * opens PersonalDataActivity with it. getCount therefore counts rows of three, not individual
 * users.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.bean.RecommandUser;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.user.PersonalDataActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FriendAddUserListAdapter extends BaseAdapter {

	/**
	 * This is the Activity from the constructor; it is used for inflating and as the starting
	 * context for PersonalDataActivity.
	 */
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<RecommandUser> recommandUserList = null;

	public FriendAddUserListAdapter(Activity activity,ArrayList<RecommandUser> newrecommandUserList) {
		context = activity;
		inflater = LayoutInflater.from(context);
		recommandUserList = newrecommandUserList;
		
	}

	public int getCount() {
		return recommandUserList.size();
	}

	public Object getItem(int position) {
		return recommandUserList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Three parallel groups of views, each made of a clickable container, an avatar, a name and a
	 * department line, one group per slot of a RecommandUser.
	 */
	static class ViewHolder {
		LinearLayout item_user_list_lv_linlay1;
		CircleImageView item_user_list_lv_userimg1;
		TextView item_user_list_lv_name1;
		TextView item_user_list_lv_dep1;
		LinearLayout item_user_list_lv_linlay2;
		CircleImageView item_user_list_lv_userimg2;
		TextView item_user_list_lv_name2;
		TextView item_user_list_lv_dep2;
		LinearLayout item_user_list_lv_linlay3;
		CircleImageView item_user_list_lv_userimg3;
		TextView item_user_list_lv_name3;
		TextView item_user_list_lv_dep3;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder hold;
		// A view without a ViewHolder tag is inflated again and all twelve slot views are looked
		// up once. After that the cached references are reused.
		if (view == null || (hold = (ViewHolder) view.getTag()) == null) {
			view = inflater.inflate(R.layout.item_add_userdata, parent, false);
			hold = new ViewHolder();

			hold.item_user_list_lv_linlay1 = (LinearLayout) view.findViewById(R.id.item_user_list_lv_linlay1);
			hold.item_user_list_lv_userimg1 = (CircleImageView) view.findViewById(R.id.item_user_list_lv_userimg1);
			hold.item_user_list_lv_name1 = (TextView) view.findViewById(R.id.item_user_list_lv_name1);
			hold.item_user_list_lv_dep1 = (TextView) view.findViewById(R.id.item_user_list_lv_dep1);
			hold.item_user_list_lv_linlay2 = (LinearLayout) view.findViewById(R.id.item_user_list_lv_linlay2);
			hold.item_user_list_lv_userimg2 = (CircleImageView) view.findViewById(R.id.item_user_list_lv_userimg2);
			hold.item_user_list_lv_name2 = (TextView) view.findViewById(R.id.item_user_list_lv_name2);
			hold.item_user_list_lv_dep2 = (TextView) view.findViewById(R.id.item_user_list_lv_dep2);
			hold.item_user_list_lv_linlay3 = (LinearLayout) view.findViewById(R.id.item_user_list_lv_linlay3);
			hold.item_user_list_lv_userimg3 = (CircleImageView) view.findViewById(R.id.item_user_list_lv_userimg3);
			hold.item_user_list_lv_name3 = (TextView) view.findViewById(R.id.item_user_list_lv_name3);
			hold.item_user_list_lv_dep3 = (TextView) view.findViewById(R.id.item_user_list_lv_dep3);
			view.setTag(hold);
		}
		// Stored as final so that the three click listeners read the record bound at this moment.
		final RecommandUser recommandUser = recommandUserList.get(position);

		//数据1 开始
		final String imageUrl1=recommandUser.getUserphoto1();
		// The "无名" fallback is set first and may be cleared below if the slot has no photo.
		hold.item_user_list_lv_name1.setText(StringUtils.isNotEmpty(recommandUser.getUsername1()) ? recommandUser.getUsername1() : "无名");//名字
		// Company and job are joined with one space. Example: "Acme" and "Engineer" give "Acme
		// Engineer".
		String dep=recommandUser.getUsercompany1()+" "+recommandUser.getUserjobname1();
		hold.item_user_list_lv_dep1.setText(dep==null?"":dep);//部门
		// An empty photo URL marks the slot as empty. The avatar is painted with the white colour
		// resource, and the name and department set above are cleared, so recycled rows show
		// nothing there.
		if (!imageUrl1.equals("")) {//有图片url
			ImageLoader.getInstance().displayImage(imageUrl1, hold.item_user_list_lv_userimg1,DataApplication.anim);
		}else {//没有图片url
			hold.item_user_list_lv_userimg1.setImageResource(R.color.default_whiteColor);
			hold.item_user_list_lv_name1.setText("");
			hold.item_user_list_lv_dep1.setText("");
		}
		//数据1 结束

		//数据2 开始
		final String imageUrl2=recommandUser.getUserphoto2();
		hold.item_user_list_lv_name2.setText(StringUtils.isNotEmpty(recommandUser.getUsername2()) ? recommandUser.getUsername2() : "无名");//名字
		dep=recommandUser.getUsercompany2()+" "+recommandUser.getUserjobname2();
		hold.item_user_list_lv_dep2.setText(dep==null?"":dep);//部门
		// Same empty-slot rule as slot one, using the second set of getters.
		if (!imageUrl2.equals("")) {//有图片url
			ImageLoader.getInstance().displayImage(imageUrl2, hold.item_user_list_lv_userimg2,DataApplication.anim);
		}else {//没有图片url
			hold.item_user_list_lv_userimg2.setImageResource(R.color.default_whiteColor);
			hold.item_user_list_lv_name2.setText("");
			hold.item_user_list_lv_dep2.setText("");
		}
		//数据2 结束
		
		//数据3 开始
		final String imageUrl3=recommandUser.getUserphoto3();
		hold.item_user_list_lv_name3.setText(StringUtils.isNotEmpty(recommandUser.getUsername3()) ? recommandUser.getUsername3() : "无名");//名字
		dep=recommandUser.getUsercompany3()+" "+recommandUser.getUserjobname3();
		hold.item_user_list_lv_dep3.setText(dep==null?"":dep);//部门
		// Same empty-slot rule, using the third set of getters.
		if (!imageUrl3.equals("")) {//有图片url
			ImageLoader.getInstance().displayImage(imageUrl3, hold.item_user_list_lv_userimg3,DataApplication.anim);
		}else {//没有图片url
			hold.item_user_list_lv_userimg3.setImageResource(R.color.default_whiteColor);
			hold.item_user_list_lv_name3.setText("");
			hold.item_user_list_lv_dep3.setText("");
		}
		//数据3 结束

		//数据1 点击
		hold.item_user_list_lv_linlay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same empty-URL test as in binding, so a blanked slot does nothing when
				// tapped.
				if (!imageUrl1.equals("")) {//有图片url
					Contact contact=new Contact();
					contact.setContactID(recommandUser.getUserid1());
					contact.setContactName(recommandUser.getUsername1());
					contact.setContactAvatar(recommandUser.getUserphoto1());
					// For this slot the activity is also started only when the built contact has a
					// non-empty id.
					if (contact.getContactID()!=null && !contact.getContactID().equals("")) {//有数据
						//跳转
						Intent intent=new Intent(context,PersonalDataActivity.class);
						// The Contact goes into the intent under "Contacts". This putExtra
						// overload needs Contact to be Serializable or Parcelable.
						intent.putExtra("Contacts",contact);
						context.startActivity(intent); //启动Activity
					}
				}
			}
		});
		
		//数据2 点击
		hold.item_user_list_lv_linlay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here a non-empty photo URL is enough to open the profile. The contact id is
				// copied without being checked.
				if (!imageUrl2.equals("")) {//有图片url
					Contact contact=new Contact();
					contact.setContactID(recommandUser.getUserid2());
					contact.setContactName(recommandUser.getUsername2());
					contact.setContactAvatar(recommandUser.getUserphoto2());
					//跳转
					Intent intent=new Intent(context,PersonalDataActivity.class);
					intent.putExtra("Contacts",contact);
					context.startActivity(intent); //启动Activity
				}
			}
		});
		
		//数据3 点击
		hold.item_user_list_lv_linlay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as slot two: the profile opens whenever the third photo URL is non-empty.
				if (!imageUrl3.equals("")) {//有图片url
					Contact contact=new Contact();
					contact.setContactID(recommandUser.getUserid3());
					contact.setContactName(recommandUser.getUsername3());
					contact.setContactAvatar(recommandUser.getUserphoto3());
					//跳转
					Intent intent=new Intent(context,PersonalDataActivity.class);
					intent.putExtra("Contacts",contact);
					context.startActivity(intent); //启动Activity
				}
			}
		});
		return view;
	}
	
}
