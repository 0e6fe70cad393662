/*
 * Binds task records to list rows showing the title, the dispatch date, the end date and the
 * creator, with each of the last three lines prefixed by a Chinese label. Rows are recycled
 * through a ViewHolder kept in the view's tag, and the adapter sets no click handling.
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
import com.lannelor.changda.bean.TaskDataModel;

import java.util.ArrayList;

/**
 * 任务列表listView
 */
public class TaskDataTableAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;// 视图容器
	/**
	 * Read live by getCount and getView, so after changing this list the caller must call
	 * notifyDataSetChanged for the ListView to re-query the count.
	 */
	private ArrayList<TaskDataModel> listTaskDataModel = null;

	/**
	 * 构造函数
	 */
	public TaskDataTableAdapter(Activity activity, ListView listView, ArrayList<TaskDataModel> listTaskDataModel) {
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
		this.listTaskDataModel = listTaskDataModel;
	}

	public int getCount() {
		return listTaskDataModel.size();
	}

	public Object getItem(int index) {
		return listTaskDataModel.get(index);
	}

	public long getItemId(int index) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return index;
	}

	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Reuse needs both a recycled row and its holder tag; otherwise the layout is inflated
		// unattached and its four text views are cached.
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_taskdata_listview, parent,false);
			holder = new ViewHolder();
			holder.item_data_lv_text_title = (TextView) view.findViewById(R.id.item_data_lv_text_title);
			holder.item_data_lv_text_context = (TextView) view.findViewById(R.id.item_data_lv_text_context);
			holder.item_data_lv_text_context1 = (TextView) view.findViewById(R.id.item_data_lv_text_context1);
			holder.item_data_lv_text_context2 = (TextView) view.findViewById(R.id.item_data_lv_text_context2);
			view.setTag(holder);
		}
		TaskDataModel taskDataModel = listTaskDataModel.get(index);
		holder.item_data_lv_text_title.setText(taskDataModel.getTask_title());//标题
		// Each line joins a label and a value, so a start date X shows as 派发日期:X. String
		// concatenation renders a null field as the text null.
		holder.item_data_lv_text_context.setText("派发日期:"+taskDataModel.getTask_date_s());//派发日期
		holder.item_data_lv_text_context1.setText("结束日期:"+taskDataModel.getTask_date_e());//结束日期
		holder.item_data_lv_text_context2.setText("创建人:"+taskDataModel.getAddname());//创建人
		return view;
	}

	class ViewHolder {
		public TextView item_data_lv_text_title;//标题
		public TextView item_data_lv_text_context;//派发日期
		public TextView item_data_lv_text_context1;//结束日期
		public TextView item_data_lv_text_context2;//创建人
	}

}
