/*
 * Lists modules for selection, showing each name with a check mark when its moduletime flag is
 * "1". Tapping a row stores that module's code in the static UdateModuleActivity.selectModuleList
 * and sends a "selectProjectData" broadcast. The choice reaches other code through that static
 * field and the broadcast, not through the adapter.
 */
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
import com.lannelor.changda.bean.ModuleList;
import com.lannelor.changda.view.home.UdateModuleActivity;

import java.util.ArrayList;

/**
 * 专业选择项目列表 listView
 */
public class UdateModuleTableAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;// 视图容器
	private ArrayList<ModuleList> listModuleList = null;

	/**
	 * 构造函数
	 */
	public UdateModuleTableAdapter(Activity activity, ListView listView,ArrayList<ModuleList> listModuleList) {
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
		this.listModuleList = listModuleList;
	}

	public int getCount() {
		return listModuleList.size();
	}

	public Object getItem(int index) {
		return listModuleList.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_updatemodule_data, parent,false);
			holder = new ViewHolder();
			holder.home_text_item = (TextView) view.findViewById(R.id.home_text_item);
			holder.home_text_gou = (ImageView) view.findViewById(R.id.home_text_gou);
			view.setTag(holder);
		}

		final ModuleList moduleList = listModuleList.get(index);
		holder.home_text_item.setText(moduleList.getModulename());//标题
		// The mark is hidden first and shown only for "1", so a recycled row does not keep the
		// mark from an earlier item. Any other value, such as "0", leaves it hidden. moduletime
		// must be non-null, because equals is called on it.
		holder.home_text_gou.setVisibility(View.GONE);
		if(moduleList.getModuletime().equals("1")){//1选择 0 没选择
			holder.home_text_gou.setVisibility(View.VISIBLE);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//专业列表选择
				UdateModuleActivity.selectModuleList = moduleList.getModulecode();//选取的选项id
				//刷新项目列表
				Intent intent=new Intent("selectProjectData");
				context.sendBroadcast(intent);
			}
		});
		
		
		return view;
	}

	class ViewHolder {
		public TextView home_text_item;// 标题
		public ImageView home_text_gou;// 勾勾
	}

}
