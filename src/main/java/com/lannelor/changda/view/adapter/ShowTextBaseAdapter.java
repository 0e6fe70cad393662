/*
 * Shows each OpenListData entry's dataname as one line of text in a dropdown-style list. Rows are
 * recycled through a ViewHolder kept in each row's tag.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenListData;

import java.util.ArrayList;

/**
 * 下拉列表选项显示框：公开数据的动态列表类
 */
public class ShowTextBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 视图容器
	/**
	 * Held by reference and read on every getCount and getView call, so a caller that changes this
	 * list must call notifyDataSetChanged.
	 */
	private ArrayList<OpenListData> listOpenListData = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            (上下文)
	 */
	public ShowTextBaseAdapter(Context context, ArrayList<OpenListData> listOpenListData) {
		this.inflater = LayoutInflater.from(context);
		this.listOpenListData = listOpenListData;
	}

	public int getCount() {
		return listOpenListData.size();
	}
	
	public Object getItem(int index) {
		return index;
	}

	public long getItemId(int index) {
		return index;
	}
	
	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is reused only when it already carries a holder tag; otherwise a fresh row is
		// inflated with attachToRoot false, because the ListView adds the row itself.
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_show_text_lv, parent,false);
			holder = new ViewHolder();
			holder.item_text_name = (TextView) view.findViewById(R.id.item_text_name);
			view.setTag(holder);
		}
		OpenListData openListData = listOpenListData.get(index);
		holder.item_text_name.setText(openListData.getDataname());//显示文字
		return view;
	}

	class ViewHolder {
		private TextView item_text_name;//显示文字
	}
}
