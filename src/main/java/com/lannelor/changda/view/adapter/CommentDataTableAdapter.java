/*
 * Binds ShareComment entries to rows that show the commenter's avatar, name, formatted creation
 * time and text. getCount and getItem treat a null list as empty. When a comment's user id differs
 * from the one stored under "commonUserId", tapping the avatar builds a Contact and opens
 * PersonalDataActivity. Avatars on comments with the stored id stay unclickable.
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
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.bean.ShareComment;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.user.PersonalDataActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentDataTableAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ShareComment> listShareComment = null;
	private Context context=null;

	public CommentDataTableAdapter(Activity act, ListView listview,
			ArrayList<ShareComment> listShareComment) {
		context=act;
		inflater = LayoutInflater.from(act);
		this.listShareComment = listShareComment;
	}

	@Override
	public int getCount() {
		if(listShareComment!=null){
			return listShareComment.size();
		}
		// A null list counts as an empty one, so the view shows no rows.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(listShareComment!=null){
			return listShareComment.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		final ViewHolder holder;
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_comment_data, viewgroup,false);
			holder = new ViewHolder();
			holder.item_comment_list_lv_userimg = (CircleImageView) view.findViewById(R.id.item_comment_list_lv_userimg);
			holder.item_comment_list_lv_text_name = (TextView) view.findViewById(R.id.item_comment_list_lv_text_name);
			holder.item_comment_list_lv_text_time = (TextView) view.findViewById(R.id.item_comment_list_lv_text_time);
			holder.item_comment_list_lv_text_context = (TextView) view.findViewById(R.id.item_comment_list_lv_text_context);
			view.setTag(holder);
		}

		if(listShareComment!=null){
			// Declared final so the avatar click listener can capture this comment.
			final ShareComment shareComment=listShareComment.get(position);
			ImageLoader.getInstance().displayImage(shareComment.getUserphoto(),holder.item_comment_list_lv_userimg,DataApplication.anim);
			holder.item_comment_list_lv_text_name.setText(shareComment.getUsername());
			// The createtime text is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the result
			// is divided by 1000 before formatting; for example, 12345000 becomes 12345.
			String creatTime=TimeUtil.converTimeMethod(TimeUtil.transferStringDateToLong(
					"yyyy-MM-dd HH:mm:ss", shareComment.getCreatetime())/1000L);
			holder.item_comment_list_lv_text_time.setText(creatTime);
			// Both '|' and the literal text "%124" become line breaks, so "a|b%124c" is shown as
			// three lines: a, b and c.
			holder.item_comment_list_lv_text_context.setText(shareComment.getContents().replace("|","\n").replace("%124","\n"));
			// Common.get reads the value stored under commonUserId through the IndexActivity
			// instance; when it differs from the comment's user id, the avatar links to that
			// commenter's profile.
			if(!Common.get(IndexActivity.myIndexActivity, "commonUserId").equals(shareComment.getUserid())){
				holder.item_comment_list_lv_userimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The Contact is built from the comment's fields at tap time and passed
						// whole under the "Contacts" extra.
						Contact contact=new Contact();
						contact.setContactID(shareComment.getUserid());
						contact.setContactName(shareComment.getUsername());
						contact.setContactAvatar(shareComment.getUserphoto());

						// A null or empty user id starts nothing, so the tap is ignored.
						if (contact.getContactID() != null && !contact.getContactID().equals("")) {
							Intent userdata = new Intent(context, PersonalDataActivity.class);
							userdata.putExtra("Contacts", contact);
							context.startActivity(userdata);
						}
					}
				});
			} else {
				// own comment: drop a listener left over from a recycled row
				holder.item_comment_list_lv_userimg.setOnClickListener(null);
			}
		
		}
		
		return view;
	}

	class ViewHolder {
		public CircleImageView item_comment_list_lv_userimg;
		public TextView item_comment_list_lv_text_name;
		public TextView item_comment_list_lv_text_time;
		public TextView item_comment_list_lv_text_context;
	}
}
