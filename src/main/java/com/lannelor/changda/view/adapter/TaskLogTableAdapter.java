/*
 * Binds task log entries to rows with a round avatar loaded through Universal Image Loader, a
 * header of name and date, and the log text below it. Views are recycled through a ViewHolder in
 * the tag, so every bind overwrites each shown field.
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
import com.lannelor.changda.bean.TaskLogModel;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.view.DataApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 任务日志列表listView
 */
public class TaskLogTableAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;// 视图容器
	/**
	 * Held by reference; the adapter reads it on each getCount and getView call.
	 */
	private ArrayList<TaskLogModel> listTaskLogModel = null;

	/**
	 * 构造函数
	 */
	public TaskLogTableAdapter(Activity activity, ListView listView, ArrayList<TaskLogModel> listTaskLogModel) {
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
		this.listTaskLogModel = listTaskLogModel;
	}

	public int getCount() {
		return listTaskLogModel.size();
	}

	public Object getItem(int index) {
		return listTaskLogModel.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row that carries a holder tag skips inflation and findViewById; otherwise the
		// row is inflated unattached and its views are cached in a new holder.
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_tasklog_data, parent,false);
			holder = new ViewHolder();
			holder.item_data_list_lv_all = (RelativeLayout) view.findViewById(R.id.item_data_list_lv_all);
			holder.item_data_list_lv_img = (CircleImageView) view.findViewById(R.id.item_data_list_lv_img);
			holder.item_data_list_lv_right_title = (TextView) view.findViewById(R.id.item_data_list_lv_right_title);
			holder.item_data_list_lv_right_data1 = (TextView) view.findViewById(R.id.item_data_list_lv_right_data1);
			view.setTag(holder);
		}
		
		TaskLogModel taskLogModel = listTaskLogModel.get(index);
		// 图片
		ImageLoader.getInstance().displayImage(taskLogModel.getList_nimg(),holder.item_data_list_lv_img, DataApplication.anim);
		// Name and date are joined by two spaces, so a name A and a date B show as "A  B".
		holder.item_data_list_lv_right_title.setText(taskLogModel.getList_nm()+"  "+taskLogModel.getList_date());
		holder.item_data_list_lv_right_data1.setText(taskLogModel.getList_info());
		
		return view;
	}

	class ViewHolder {
		public RelativeLayout item_data_list_lv_all;
		public CircleImageView item_data_list_lv_img;// 图片
		public TextView item_data_list_lv_right_title;// 标题
		public TextView item_data_list_lv_right_data1;// 内容
	}

}
