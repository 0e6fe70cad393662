/*
 * Shows the menu entries of the home screen. Each row has a title and a count in parentheses. Rows
 * whose count is blank cannot be clicked. A click on any other row opens OrderListActivity with
 * the entry's type and title.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.EwfHome;
import com.lannelor.changda.view.ewf.OrderListActivity;

import java.util.ArrayList;

public class EwfHomeListBaseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter keeps the list it was given, not a copy, so the owner must call
	 * notifyDataSetChanged after changing it.
	 */
	private ArrayList<EwfHome> ewfhomeList = null;

	public EwfHomeListBaseAdapter(Context context,ArrayList<EwfHome> newewfhomeList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		ewfhomeList = newewfhomeList;
	}

	public int getCount() {
		return ewfhomeList.size();
	}

	public Object getItem(int position) {
		return ewfhomeList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;

		// 加载缓存
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			// 加载布局到内存
			view = inflater.inflate(R.layout.item_ewf_home_listview, null);
			
			holder = new ViewHolder();
			
			holder.titleView = (TextView) view.findViewById(R.id.txtTitle);
			holder.countView = (TextView) view.findViewById(R.id.txtCount);
			holder.item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
			view.setTag(holder);
		}
		final EwfHome ewfhome = ewfhomeList.get(position);
		
		// 标题
		holder.titleView.setText(ewfhome.getTitle());
		
		// The count is wrapped only when it is not empty. Example: "5" becomes " (5)", and ""
		// stays "", which later marks the row as not clickable.
		String count = ewfhome.getCount();
		if (!count.equals("")) {
			count=" ("+count+")";
		}
		holder.countView.setText(count);

		// Stored as a final so the click listener can capture it.
		final String strType = ewfhome.getType();
		// A blank count clears any listener a reused row view had, so the row cannot be opened.
		// A freshly inflated row has none.
		if (count==null||count.trim().equals("")) {//没有数据后单据就不能打开
			holder.item_layout.setOnClickListener(null);
			holder.item_layout.setClickable(false);
		}else {
			// setOnClickListener also makes the view clickable again, which undoes
			// setClickable(false) from an earlier blank-count binding of this recycled row.
			holder.item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OrderListActivity.class); 
					intent.putExtra("type", strType);
					intent.putExtra("title", ewfhome.getTitle());
					context.startActivity(intent);
				}
			});
		}

		return view;
	}

	// 缓存的技术
	class ViewHolder {
		/**
		 * Holds the title text.
		 */
		TextView titleView;
		/**
		 * Shows the wrapped count, or nothing.
		 */
		TextView countView;
		/**
		 * The row container that receives the click listener.
		 */
		RelativeLayout item_layout;
	}

}
