/*
 * Lists OpenListData rows with a title and a multi-line body, and opens OpenDataJsonActivity when
 * a row is tapped. Before the row's dataurl is passed as the "url" extra, its {accesstoken} and
 * {userid} placeholders are filled from values that Common stores under
 * IndexActivity.myIndexActivity. Rows whose dataurl2 is non-empty also answer a long press with a
 * "deleteOnLongClickListener" broadcast that carries the row's position, so the receiver must
 * resolve it against the same list order.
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
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenDataJsonActivity;

import java.util.ArrayList;

public class OpenDataListJsonBaseAdapter extends BaseAdapter{
	private LayoutInflater inflater; 
	private Context context; 
	private ArrayList<OpenListData> listOpenListData = null;	
	public OpenDataListJsonBaseAdapter(Activity context,ListView mListView,ArrayList<OpenListData> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context); 
		this.listOpenListData = list;
	}
	@Override  
    public int getCount() {
		return listOpenListData.size();
    }
  
    @Override
    public Object getItem(int position) {  
        return listOpenListData.get(position);
    }
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }

	@Override  
    public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null || convertView.getTag()==null) {
			convertView = inflater.inflate(R.layout.item_open_data_listview,parent,false);
			vh = new ViewHolder();
			vh.item_choose_list_lv_lly = (LinearLayout) convertView.findViewById(R.id.item_choose_list_lv_lly);
			vh.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
			vh.item_open_menu_lv_text_context = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final OpenListData openListData = listOpenListData.get(position);
		vh.item_open_menu_lv_text_name.setText(openListData.getDataname());
		// Both "|" and "%124" become line breaks, e.g. "a|b%124c" shows as three lines.
		// getDatadata must not return null, or replace throws.
		vh.item_open_menu_lv_text_context.setText(openListData.getDatadata().replace("|", "\n").replace("%124","\n").trim());
		// Only the long press depends on dataurl2; the tap handler is the same in both branches.
		// getDataurl2 must be non-null for equals to be called.
		if(!openListData.getDataurl2().equals("")){
			vh.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, OpenDataJsonActivity.class);
					i.putExtra("url", openListData.getDataurl().replace("{accesstoken}",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}",Common.get(IndexActivity.myIndexActivity, "commonUserId")) );
					context.startActivity(i);
				}
			});
			vh.item_choose_list_lv_lly.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(!openListData.getDataurl2().equals("")) {
						Intent i = new Intent("deleteOnLongClickListener");
						// The position is sent as a decimal string, e.g. "3". It indexes this
						// adapter's list, so it names the intended row only if the list has not
						// changed in between.
						i.putExtra("data", position + "");
						context.sendBroadcast(i);
					}
					return true;
				}
			});
		}else{
			// Cleared because a recycled view may still carry the delete long press from a row
			// that had a dataurl2.
			vh.item_choose_list_lv_lly.setOnLongClickListener(null);
			vh.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, OpenDataJsonActivity.class);
					i.putExtra("url", openListData.getDataurl().replace("{accesstoken}",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")) .replace("{userid}",Common.get(IndexActivity.myIndexActivity, "commonUserId")));
					context.startActivity(i);
				}
			});
		}
		return convertView;
    }

class ViewHolder {
		public LinearLayout item_choose_list_lv_lly;
		public TextView item_open_menu_lv_text_name;
		public TextView item_open_menu_lv_text_context;
	}
}
