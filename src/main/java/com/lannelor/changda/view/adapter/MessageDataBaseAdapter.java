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
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.message.PushMessageActivity;

import java.util.ArrayList;

/**
 * Adapter for the message list. Each OpenListData becomes one row with a title and avatar chosen
 * by category, the message text, a time and an unread badge.
 */
public class MessageDataBaseAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference, not copied, so its later edits show after
	 * notifyDataSetChanged(). It must not be null, or getCount() throws.
	 */
	private ArrayList<OpenListData> listOpenListData = null; // 数据
	private Context context;
	private LayoutInflater inflater;

	public MessageDataBaseAdapter(Activity context, ListView theListView,
			ArrayList<OpenListData> listSleepData) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listOpenListData = listSleepData;
	}

	@Override
	public int getCount() {
		return this.listOpenListData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listOpenListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so an id does not follow its item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row that has no ViewHolder tag is inflated again, the same as a new row.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(
					R.layout.item_chat_record_new_lv, parent, false);
			holder = new ViewHolder();

			holder.item_record_lv_img_useravator = (ImageView) convertView
					.findViewById(R.id.item_record_lv_img_useravator);
			holder.item_record_lv_tv_username = (TextView) convertView
					.findViewById(R.id.item_record_lv_tv_username);
			holder.item_record_lv_tv_text = (TextView) convertView
					.findViewById(R.id.item_record_lv_tv_text);
			holder.item_record_lv_tv_time = (TextView) convertView
					.findViewById(R.id.item_record_lv_tv_time);
			holder.yongim_item_record_lv_tv_unread = (TextView) convertView
					.findViewById(R.id.yongim_item_record_lv_tv_unread);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener below can capture the item bound to this row.
		final OpenListData openListData = this.listOpenListData.get(position);
		// equals is called on the category, so it must be non-null. Known categories get a fixed
		// title and icon. Any other category falls through to getDataname() as the title.
		if (openListData.getCategory().equals("notify")) {
			holder.item_record_lv_tv_username.setText("公司公告");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0001);
		} else if (openListData.getCategory().equals("message")) {
			holder.item_record_lv_tv_username.setText("公司消息");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0003);
		} else if (openListData.getCategory().equals("type71")) {
			holder.item_record_lv_tv_username.setText("材料通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0071);
		} else if (openListData.getCategory().equals("type72")) {
			holder.item_record_lv_tv_username.setText("水车通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0072);
		} else if (openListData.getCategory().equals("type73")) {
			holder.item_record_lv_tv_username.setText("油库油车通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0073);
		} else if (openListData.getCategory().equals("type74")) {
			holder.item_record_lv_tv_username.setText("工程通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0074);
		} else if (openListData.getCategory().equals("type75")) {
			holder.item_record_lv_tv_username.setText("办公用车通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0075);
		} else if (openListData.getCategory().equals("type76")) {
			holder.item_record_lv_tv_username.setText("机械设备通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0076);
		} else if (openListData.getCategory().equals("type77")) {
			holder.item_record_lv_tv_username.setText("会议通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0077);
		} else if (openListData.getCategory().equals("type78")) {
			holder.item_record_lv_tv_username.setText("任务通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0078);
		} else if (openListData.getCategory().equals("type79")) {
			holder.item_record_lv_tv_username.setText("订餐通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0079);
		} else if (openListData.getCategory().equals("type80")) {
			holder.item_record_lv_tv_username.setText("学习通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0080);
		} else if (openListData.getCategory().equals("type81")) {
			holder.item_record_lv_tv_username.setText("合同通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0081);
		} else if (openListData.getCategory().equals("type82")) {
			holder.item_record_lv_tv_username.setText("签核通知");
			holder.item_record_lv_img_useravator
					.setBackgroundResource(R.drawable.m0082);
		} else {
			holder.item_record_lv_tv_username
					.setText(openListData.getDataname());
		}

		holder.item_record_lv_tv_text.setText(openListData.getDatadata());
		// Only an empty string means no time. A null time would throw on equals. Any other value
		// is passed to TimeUtil.converTime2.
		if (openListData.getDatatime().equals("")) {
			holder.item_record_lv_tv_time.setText("");
		} else {
			holder.item_record_lv_tv_time.setText(TimeUtil.converTime2(openListData.getDatatime()));
		}
		// The badge is cleared first because the row may be recycled from one that showed a count.
		holder.yongim_item_record_lv_tv_unread.setText("");
		holder.yongim_item_record_lv_tv_unread.setVisibility(View.GONE);
		// The badge shows only for counts above zero. "5" shows "5", and "120" shows "..". The raw
		// text is shown, so "07" stays "07". Null, empty, zero or negative counts hide the badge.
		// Non-numeric text makes parseInt throw.
		if (openListData.getDatacount() != null
				&& !openListData.getDatacount().equals("")
				&& Integer.parseInt(openListData.getDatacount()) > 0) {
			if (Integer.parseInt(openListData.getDatacount()) > 99) {
				holder.yongim_item_record_lv_tv_unread.setText("..");
			} else {
				holder.yongim_item_record_lv_tv_unread.setText(openListData
						.getDatacount());
			}

			holder.yongim_item_record_lv_tv_unread.setVisibility(View.VISIBLE);
		} else {
			holder.yongim_item_record_lv_tv_unread.setText("");
			holder.yongim_item_record_lv_tv_unread.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind, so a recycled row opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
			
				intent = new Intent(context,PushMessageActivity.class);
				// PushMessageActivity receives this row's category and an empty appcode.
				intent.putExtra("category",openListData.getCategory());
				 intent.putExtra("appcode", "");
	             context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		public ImageView item_record_lv_img_useravator;
		public TextView item_record_lv_tv_username;
		public TextView item_record_lv_tv_text;
		public TextView item_record_lv_tv_time;
		public TextView yongim_item_record_lv_tv_unread;// 未读消息数
	}
}
