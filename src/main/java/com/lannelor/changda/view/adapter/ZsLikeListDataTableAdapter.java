/*
 * Shows one line of text per DataZsLike in the item_show_text_lv layout. Rows are reused through a
 * ViewHolder stored as the view's tag. Counts, items and ids come directly from the constructor's
 * list, with the position as id.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.DataZsLike;

import java.util.ArrayList;

/**
 * Scanned codes, one line each showing getDatacontent() ("N. code"). The list is kept by
 * reference, so edits show after notifyDataSetChanged().
 */
public class ZsLikeListDataTableAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<DataZsLike> listDataZsLike = null;

	/**
	 * Only the inflater and the list are kept; the ListView argument is not used.
	 */
	public ZsLikeListDataTableAdapter(Activity context, ListView theListView, ArrayList<DataZsLike> listDataZsLike) {
		this.inflater = LayoutInflater.from(context);
		this.listDataZsLike = listDataZsLike;
	}

	public int getCount() {
		return listDataZsLike.size();
	}

	public Object getItem(int index) {
		return listDataZsLike.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view is reused only if it carries a holder; any other view is replaced by a
		// fresh inflation.
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_show_text_lv, parent, false);
			holder = new ViewHolder();
			holder.item_text_name = (TextView) view.findViewById(R.id.item_text_name);
			view.setTag(holder);
		}
		// The adapter adds no numbering or formatting of its own, so whatever getDatacontent
		// returns is shown unchanged.
		holder.item_text_name.setText(listDataZsLike.get(index).getDatacontent());
		return view;
	}

	class ViewHolder {
		private TextView item_text_name;
	}
}
