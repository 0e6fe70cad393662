/*
 * Lists meeting participants from MeetingLogModel entries as an avatar in a round image view, the
 * name, and the received and sign-in times. getView reuses rows through a tagged ViewHolder. It
 * sets the text directly and hands the avatar URI to the shared Universal Image Loader instance,
 * passing DataApplication.anim.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.MeetingLogModel;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.view.DataApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MeetingUserTableAdapter extends BaseAdapter {
	private LayoutInflater inflater; //得到一个LayoutInfalter对象用来导入布局
	private ArrayList<MeetingLogModel> listMeetingLogModel=null;
	private Context context;
	 public MeetingUserTableAdapter(Activity context,ListView lv, ArrayList<MeetingLogModel> listMeetingLogModel) {
		 this.context=context;
	    	this.inflater =LayoutInflater.from(context);
	    	// The list is stored by reference and never changed here, so the caller owns updates
	    	// and the notifyDataSetChanged call.
	    	this.listMeetingLogModel=listMeetingLogModel;
	    	
	    }
	 @Override
	    public int getCount() {
	        return listMeetingLogModel.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return listMeetingLogModel.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Positions serve as ids, so an id follows the slot, not the participant.
	        return position;
	    }


	    class ViewHolder {
		    public RelativeLayout item_data_list_lv_all;
		    public TextView item_data_list_lv_right_title;//姓名
		    public TextView item_data_list_lv_right_data1;
		    public TextView item_data_list_lv_right_data2;
		    public CircleImageView item_data_list_lv_img;
		}
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	ViewHolder viewHolder;
			// A recycled row lacking a holder tag is inflated again, so the cast below always
			// finds a ViewHolder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.item_meetinguser_data,parent, false);
				viewHolder = new ViewHolder();
				viewHolder.item_data_list_lv_all = (RelativeLayout)convertView.findViewById(R.id.item_data_list_lv_all);
				viewHolder.item_data_list_lv_img = (CircleImageView)convertView.findViewById(R.id.item_data_list_lv_img);
				viewHolder.item_data_list_lv_right_title = (TextView)convertView.findViewById(R.id.item_data_list_lv_right_title);
				viewHolder.item_data_list_lv_right_data1 = (TextView)convertView.findViewById(R.id.item_data_list_lv_right_data1);
				viewHolder.item_data_list_lv_right_data2 = (TextView)convertView.findViewById(R.id.item_data_list_lv_right_data2);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
		    final MeetingLogModel logModel = listMeetingLogModel.get(position);
		    // The image request is issued on every bind so a recycled row is pointed at the
		    // current participant's URI, not the previous one. The load itself completes
		    // asynchronously after getView returns.
		    ImageLoader.getInstance().displayImage(
		    		logModel.getMeet_nimg(),
		    		viewHolder.item_data_list_lv_img,DataApplication.anim);
		    viewHolder.item_data_list_lv_right_title.setText(logModel.getMeet_nm());
		    // 收到时间 is the received time and 签到时间 the sign-in time. Both are shown as stored, and a
		    // null value prints as "null".
		    viewHolder.item_data_list_lv_right_data1.setText("收到时间:"+logModel.getMeet_ready());
		    viewHolder.item_data_list_lv_right_data2.setText("签到时间:"+logModel.getMeet_formal());
		    
			
			return convertView;
	    }

}
