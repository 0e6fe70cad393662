/*
 * Lists push messages for activity sign-in, each row showing type name, time and content, with
 * links in the content made tappable. Tapping a row splits the message's ext field on '#' and
 * opens VerifyActivitieActivity with the activity id, the user id, the content and the message id.
 * Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.PushMessageList;
import com.lannelor.changda.view.message.VerifyActivitieActivity;

import java.util.ArrayList;

/**
 * 参与活动签到的 listView
 */
public class SignActivitiesListBaseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;// 视图容器
	private ArrayList<PushMessageList> listPushMessageList = null;

	public SignActivitiesListBaseAdapter(Activity activity, ListView listView, ArrayList<PushMessageList> listPushMessageList) {
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
		this.listPushMessageList = listPushMessageList;
	}

	public int getCount() {
		return listPushMessageList.size();
	}

	public Object getItem(int index) {
		return listPushMessageList.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Only rows tagged with a holder are reused; a missing or untagged row is inflated
		// unattached, and its child views are looked up once and cached in a new holder.
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_pushmessage_listview, parent,false);
			holder = new ViewHolder();
			holder.item_pushmessage_lv_lay = (LinearLayout) view.findViewById(R.id.item_pushmessage_lv_lay);
			holder.item_pushmessage_lv_ray1 = (RelativeLayout) view.findViewById(R.id.item_pushmessage_lv_ray1);
			holder.item_pushmessage_lv_ray2 = (RelativeLayout) view.findViewById(R.id.item_pushmessage_lv_ray2);
			holder.item_pushmessage_lv_view = view.findViewById(R.id.item_pushmessage_lv_view);
			holder.item_pushmessage_lv_text_title = (TextView) view.findViewById(R.id.item_pushmessage_lv_text_title);
			holder.item_pushmessage_lv_text_time = (TextView) view.findViewById(R.id.item_pushmessage_lv_text_time);
			holder.item_pushmessage_lv_text_context = (TextView) view.findViewById(R.id.item_pushmessage_lv_text_context);
			view.setTag(holder);
		}
		final PushMessageList pushMessageList = listPushMessageList.get(index);
		holder.item_pushmessage_lv_text_title.setText(pushMessageList.getTypedataname());
		holder.item_pushmessage_lv_text_time.setText(pushMessageList.getDatatime());
		holder.item_pushmessage_lv_text_context.setText(pushMessageList.getContent());
		
		// 内容中是否有URL
		holder.item_pushmessage_lv_text_context.setMovementMethod(LinkMovementMethod.getInstance());
		Linkify.addLinks(holder.item_pushmessage_lv_text_context, Linkify.ALL);//显示分享内容
		
		// A new listener is set on every bind, so a recycled row opens the message it now shows.
		// pushMessageList is final so the anonymous class can capture it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivityData(pushMessageList);//活动详情
			}
		});
		return view;
	}

	/**
	 * 跳转活动详情页面
	 */
	public void gotoActivityData(PushMessageList pushMessageList) {
		Intent intent = new Intent();
		intent = new Intent(context, VerifyActivitieActivity.class);//活动签到
		intent.putExtra("actid", pushMessageList.getExt().split("#")[0]);
		intent.putExtra("userid", pushMessageList.getExt().split("#")[1]);
		intent.putExtra("message", pushMessageList.getContent());
		intent.putExtra("dataid", pushMessageList.getMessageid());
		context.startActivity(intent);
	}

	class ViewHolder {
		public LinearLayout item_pushmessage_lv_lay;
		public RelativeLayout item_pushmessage_lv_ray1;
		public RelativeLayout item_pushmessage_lv_ray2;
		public View item_pushmessage_lv_view;
		public TextView item_pushmessage_lv_text_title;//显示标题
		public TextView item_pushmessage_lv_text_context;//显示内容
		public TextView item_pushmessage_lv_text_time;//显示时间
	}

}
