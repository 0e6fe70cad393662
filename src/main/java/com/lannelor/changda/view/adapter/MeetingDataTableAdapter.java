/*
 * Fills item_meetingdata_listview rows from MeetingDataModel entries with a title, start time,
 * host and expected length in minutes. getView reuses rows through a tagged ViewHolder and
 * rewrites all four text views on each bind, so a recycled row shows only the current meeting.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.MeetingDataModel;

import java.util.ArrayList;

public class MeetingDataTableAdapter extends BaseAdapter {
	private LayoutInflater inflater; //得到一个LayoutInfalter对象用来导入布局
	private ArrayList<MeetingDataModel> listMeetingDataModel=null;
	private Context context;
	 public MeetingDataTableAdapter(Activity context,ListView lv, ArrayList<MeetingDataModel> listMeetingDataModel) {
		 this.context=context;
	    	this.inflater =LayoutInflater.from(context);
	    	// The list is stored by reference, so the caller owns any change to it and the
	    	// matching notifyDataSetChanged call.
	    	this.listMeetingDataModel=listMeetingDataModel;
	    	
	    }
	 @Override
	    public int getCount() {
	        return listMeetingDataModel.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return listMeetingDataModel.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Ids are positions and change when the list is reordered.
	        return position;
	    }


	    class ViewHolder {
		    public TextView item_data_lv_text_title;
			public TextView item_data_lv_text_context;
			public TextView item_data_lv_text_context1;
			public TextView item_data_lv_text_context2;
		}
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	ViewHolder viewHolder;
			// A recycled row without a holder tag is treated like a missing one and inflated anew.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.item_meetingdata_listview,parent, false);
				viewHolder = new ViewHolder();
				viewHolder. item_data_lv_text_title= (TextView) convertView.findViewById(R.id.item_data_lv_text_title);
				viewHolder. item_data_lv_text_context= (TextView) convertView.findViewById(R.id.item_data_lv_text_context);
				viewHolder. item_data_lv_text_context1= (TextView) convertView.findViewById(R.id.item_data_lv_text_context1);
				viewHolder. item_data_lv_text_context2= (TextView) convertView.findViewById(R.id.item_data_lv_text_context2);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
		    final MeetingDataModel dataModel = listMeetingDataModel.get(position);
		    viewHolder.item_data_lv_text_title.setText(dataModel.getMeet_title());
		    // Date and time are joined with one space, so date "D" and time "T" read "开始时间:D T".
		    // String concatenation prints a null part as "null".
		    viewHolder.item_data_lv_text_context.setText("开始时间:"+dataModel.getMeet_date()+" "+dataModel.getMeet_time());
		    viewHolder.item_data_lv_text_context1.setText("主持人:"+dataModel.getMeet_leader_name());
		    // The stored value is followed by 分钟 (minutes), so "90" reads "预计时间:90分钟".
		    viewHolder.item_data_lv_text_context2.setText("预计时间:"+dataModel.getMeet_hour()+"分钟");
			
			return convertView;
	    }

}
