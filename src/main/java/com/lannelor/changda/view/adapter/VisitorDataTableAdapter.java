/*
 * Shows recent visitors with an avatar, a nickname and a visit time turned into display text by
 * TimeUtil. Tapping the row area wraps the visitor in a Contact and opens PersonalDataActivity
 * with it. Nothing happens when the visitor has no id, or when the id matches the logged-in user's
 * id stored in Common under "commonUserId".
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
import com.lannelor.changda.bean.VisitorList;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.user.PersonalDataActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 最近访客数据列表
 */
public class VisitorDataTableAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;// 视图容器
	private ArrayList<VisitorList> listVisitorList = null;

	/**
	 * 构造函数
	 */
	public VisitorDataTableAdapter(Activity activity, ListView listView, ArrayList<VisitorList> listVisitorList) {
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
		this.listVisitorList = listVisitorList;
	}

	public int getCount() {
		return listVisitorList.size();
	}

	public Object getItem(int index) {
		return listVisitorList.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows that carry a holder tag are reused as they are; otherwise the layout is inflated
		// unattached and its four views are cached.
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_visitor_data, parent,false);
			holder = new ViewHolder();
			holder.item_choose_list_lv_rel = (RelativeLayout) view.findViewById(R.id.item_choose_list_lv_rel);
			holder.item_choose_list_lv_userimg = (CircleImageView) view.findViewById(R.id.item_choose_list_lv_userimg);
			holder.item_choose_list_lv_text_name = (TextView) view.findViewById(R.id.item_choose_list_lv_text_name);
			holder.item_choose_list_lv_text_time = (TextView) view.findViewById(R.id.item_choose_list_lv_text_time);
			view.setTag(holder);
		}

		// Final so the click listener below can capture the visitor bound to this row. A new
		// listener replaces the old one on each bind, so recycled rows open the current visitor.
		final VisitorList visitorList = listVisitorList.get(index);
		// 图片
		ImageLoader.getInstance().displayImage(visitorList.getVisitorphoto(),holder.item_choose_list_lv_userimg, DataApplication.anim);
		holder.item_choose_list_lv_text_name.setText(visitorList.getVisitorname());//昵称
		
		// 访客时间处理
		String dataTime = visitorList.getVisitortime();
		// visitortime must match the pattern yyyy-MM-dd HH:mm:ss. The parsed long is divided by
		// 1000 with integer division before converTime gets it, so 5,500 becomes 5.
		long longTime = TimeUtil.transferStringDateToLong("yyyy-MM-dd HH:mm:ss",dataTime) / 1000;
		String timeStr = TimeUtil.converTime(longTime);
		holder.item_choose_list_lv_text_time.setText(timeStr);
				
		holder.item_choose_list_lv_rel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 点击用户头像跳转至个人详情
				Contact contact = new Contact();
				contact.setContactID(visitorList.getVisitorid());
				contact.setContactName(visitorList.getVisitorname());
				contact.setContactAvatar(visitorList.getVisitorphoto());
				// The null and empty checks come before equals, so equals is never called on null.
				// A missing id, or the user's own id, returns before any Intent is built, so
				// tapping one's own entry does nothing.
				if (contact.getContactID() == null || contact.getContactID().equals("")|| contact.getContactID().equals(Common.get(IndexActivity.myIndexActivity,"commonUserId"))) {
					return;
				}
				Intent intent = new Intent(context, PersonalDataActivity.class);
				// The Contact travels as an intent extra, so its type must be one that putExtra
				// accepts, such as Serializable or Parcelable.
				intent.putExtra("Contacts", contact);
				context.startActivity(intent);
			}
		});
		
		return view;
	}

	class ViewHolder {
		public RelativeLayout item_choose_list_lv_rel;// 点击头像
		public CircleImageView item_choose_list_lv_userimg;// 头像
		public TextView item_choose_list_lv_text_name;// 昵称
		public TextView item_choose_list_lv_text_time;// 访客时间
	}

}
