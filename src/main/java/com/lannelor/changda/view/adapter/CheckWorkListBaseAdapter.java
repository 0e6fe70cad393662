/*
 * Turns CheckWorkLog records into attendance rows: a date line and a multi-line text block
 * describing the clock-in and clock-out punches. getView reuses recycled rows through the
 * ViewHolder tag and rebuilds the whole text on each call. For each punch it chooses one of three
 * labels (normal, abnormal or not punched) from the record's flag and stored time.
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
import com.lannelor.changda.bean.CheckWorkLog;

import java.util.ArrayList;

public class CheckWorkListBaseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CheckWorkLog> listCheckWorkLog = null;

	public CheckWorkListBaseAdapter(Activity context, ListView l,
			ArrayList<CheckWorkLog> listCheckWorkLog) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listCheckWorkLog = listCheckWorkLog;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return listCheckWorkLog.size();
	}

	@Override
	public Object getItem(int position) {
		return listCheckWorkLog.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Untagged rows are inflated and their two text views cached in a new ViewHolder; tagged
		// rows reuse theirs.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_checkworklog_listview, parent,
					false);

			holder = new ViewHolder();
			holder.item_checkworklog_lv_text_time = (TextView) convertView
					.findViewById(R.id.item_checkworklog_lv_text_time);
			holder.item_checkworklog_lv_text_context = (TextView) convertView
					.findViewById(R.id.item_checkworklog_lv_text_context);
		   
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CheckWorkLog checkWorkLog = listCheckWorkLog.get(position);
		// The date line is the 日期 (date) label followed by the record's date time.
		holder.item_checkworklog_lv_text_time.setText("日期:"+checkWorkLog.getCdateTime());
		String contextText="";
		// Clock-in: isLate "0" gives 正常 (normal) with time and address. Otherwise a non-empty
		// up-work time gives 异常 (abnormal) with time and address. Otherwise the row shows 未打 (not
		// punched) with a blank address. Example: isLate "1" and time "08:45" give the abnormal
		// line showing 08:45. getIsLate must be non-null, since equals is called on it.
		if(checkWorkLog.getIsLate().equals("0")){
			contextText+="上班打卡时间:"+checkWorkLog.getUpWorkSign()+"(正常)"+"\r\n";
			// The double line break leaves a blank line between the clock-in and clock-out blocks.
			contextText+="上班打卡地址:"+checkWorkLog.getAddress()+"\r\n\r\n";
		}else if(checkWorkLog.getUpWorkSign()!=null&&!checkWorkLog.getUpWorkSign().equals("")){
			contextText+="上班打卡时间:"+checkWorkLog.getUpWorkSign()+"(异常)"+"\r\n";
			contextText+="上班打卡地址:"+checkWorkLog.getAddress()+"\r\n\r\n";
		}else{
			// A null time prints as empty instead of the text "null".
			contextText+="上班打卡时间:"+(checkWorkLog.getUpWorkSign()==null?"":checkWorkLog.getUpWorkSign())+"(未打)"+"\r\n";
			contextText+="上班打卡地址:\r\n\r\n";
		}
		// Clock-out follows the same three rules using isQuit, the down-work time and address2,
		// and ends with a single line break because it is the last block.
		if(checkWorkLog.getIsQuit().equals("0")){
			contextText+="下班打卡时间:"+checkWorkLog.getDownWorkSign()+"(正常)"+"\r\n";
			contextText+="下班打卡地址:"+checkWorkLog.getAddress2()+"\r\n";
		}else if(checkWorkLog.getDownWorkSign()!=null&&!checkWorkLog.getDownWorkSign().equals("")){
			contextText+="下班打卡时间:"+checkWorkLog.getDownWorkSign()+"(异常)"+"\r\n";
			contextText+="下班打卡地址:"+checkWorkLog.getAddress2()+"\r\n";
		}else{
			contextText+="下班打卡时间:"+(checkWorkLog.getDownWorkSign()==null?"":checkWorkLog.getDownWorkSign())+"(未打)"+"\r\n";
			contextText+="下班打卡地址:"+"\r\n";
		}
		holder.item_checkworklog_lv_text_context.setText(contextText);
		return convertView;
	}

	/**
	 * Holds the date and detail text views of one row; stored as the row's tag.
	 */
	class ViewHolder {
		public TextView item_checkworklog_lv_text_time;
		public TextView item_checkworklog_lv_text_context;
	}

}
