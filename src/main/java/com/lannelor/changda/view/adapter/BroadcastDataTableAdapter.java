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
import com.lannelor.changda.bean.BroadcastList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenDataJsonActivity;

import java.util.ArrayList;

public class BroadcastDataTableAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<BroadcastList> listBroadcastList=null;

	public BroadcastDataTableAdapter(Activity context,ListView listView,ArrayList<BroadcastList> listBroadcastList){
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.listBroadcastList=listBroadcastList;
	}
	
	@Override
	public int getCount() {
		// The list must not be null, because the ListView's row count is read from its size.
		return listBroadcastList.size();
	}

	@Override
	public Object getItem(int position) {
		return listBroadcastList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		//广播标题
		public TextView item_broadcast_lv_text_title;
		//广播时间
		public TextView item_broadcast_lv_text_time;
		//广播内容
		public TextView item_broadcast_lv_text_context;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A recycled view is reused only when it carries a holder tag; otherwise a new row is
		// inflated.
		if(convertView!=null&&convertView.getTag()!=null){
			holder= (ViewHolder) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.item_broadcast_listview, parent,false);
			holder=new ViewHolder();
			holder.item_broadcast_lv_text_title=(TextView) convertView.findViewById(R.id.item_broadcast_lv_text_title);
			holder.item_broadcast_lv_text_time=(TextView) convertView.findViewById(R.id.item_broadcast_lv_text_time);
			holder.item_broadcast_lv_text_context=(TextView) convertView.findViewById(R.id.item_broadcast_lv_text_context);
			convertView.setTag(holder);
		}
		final BroadcastList broadcastList=listBroadcastList.get(position);
		holder.item_broadcast_lv_text_title.setText(broadcastList.getTypedataname());
		holder.item_broadcast_lv_text_time.setText(broadcastList.getDatatime());
		holder.item_broadcast_lv_text_context.setText(broadcastList.getContent());

		// The listener covers the whole row and is replaced on every bind, so a recycled row
		// always acts on the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivityData(broadcastList);
			}
		});
		return convertView;
	}

	/**
	 * Public, so code outside getView can trigger the same navigation for a given item.
	 */
	public void gotoActivityData(BroadcastList broadcastList){
		Intent intent=new Intent();
        if( broadcastList.getExt()!=null && broadcastList.getExt().contains("http://")){
			intent = new Intent(context, OpenDataJsonActivity.class);
			// Every "{accesstoken}" and every "{userid}" in the template is replaced with the
			// value Common.get returns for "commonApiAuthToken" and "commonUserId"; for example
			// "...?t={accesstoken}&u={userid}" becomes the same URL with both values filled in.
			intent.putExtra("url", broadcastList.getExt().
					replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"))
					.replace("{userid}",  Common.get(IndexActivity.myIndexActivity, "commonUserId")));
			context.startActivity(intent);
		}
	}
}
