/*
 * Drives a picker list for Select2DataListActivity, switching mode on the public m_dataurl field.
 * For a URL containing "pro_get_emp_mstr", a tap toggles the row's "dataid,dataid2" key in
 * listSelectData, and notifyDataSetChanged redraws so selected rows show a check image. For any
 * other URL, a tap on an item with a non-empty second URL moves one level down: it updates the
 * activity's static islayer and URL fields and broadcasts "searchSearchListData3". A tap on an
 * item without one chooses it and broadcasts its two ids under "selectListOpenData3". Rows are
 * recycled via a ViewHolder in the view tag, with each visibility reset on every bind.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.view.setting.Select2DataListActivity;

import java.util.ArrayList;

public class OpenDataList32JsonBaseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;	

	private ArrayList<OpenListData> listOpenListData = null;
	
	/**
	 * Selected keys built as dataid + "," + dataid2, so ids 7 and Wang give "7,Wang". A tap adds a
	 * key only when it is absent and removes it otherwise.
	 */
	public ArrayList<String> listSelectData = null;
	
	/**
	 * Public and read on every bind and every tap, so assigning a new URL changes the mode for the
	 * next redraw and the next click.
	 */
	public String m_dataurl;
	
	public OpenDataList32JsonBaseAdapter(Activity activity, ListView listView, ArrayList<OpenListData> list, String dataurl) {
		context = activity;
		inflater = LayoutInflater.from(context);
		this.listOpenListData = list;
		this.m_dataurl = dataurl;
		listSelectData = new ArrayList<String>();
	}
	
	public int getCount() {
		return listOpenListData.size();
	}

	public Object getItem(int position) {
		return listOpenListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_open_common_listview2,parent, false);
			viewHolder = new ViewHolder();
			viewHolder.item_choose_list_lv_lly = (LinearLayout) convertView.findViewById(R.id.item_choose_list_lv_lly);
			viewHolder.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
			viewHolder.item_open_menu_lv_text_img = (ImageView) convertView.findViewById(R.id.item_open_menu_lv_text_img);
			viewHolder.item_open_menu_lv_content_rel = (RelativeLayout) convertView.findViewById(R.id.item_open_menu_lv_content_rel);
			viewHolder.item_open_menu_lv_text_context = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OpenListData openListData = (OpenListData) this.listOpenListData.get(position);
		viewHolder.item_open_menu_lv_text_name.setText(openListData.getDataname());
		if(m_dataurl.indexOf("pro_get_emp_mstr")>-1)
		{
			// Hidden first on every bind, because a recycled row may still show the check from an
			// item bound earlier.
			viewHolder.item_open_menu_lv_text_img.setVisibility(View.GONE);
			if(listSelectData.contains(openListData.getDataid()+","+openListData.getDataid2()))
			{
				viewHolder.item_open_menu_lv_text_img.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			viewHolder.item_open_menu_lv_text_img.setVisibility(View.GONE);
			
		}
		// Name and data must be non-null. The detail block hides when data is empty or equal to
		// the name; otherwise "|" and "%124" in it become line breaks.
		if(openListData.getDataname().equals(openListData.getDatadata())||openListData.getDatadata().equals(""))
		{
			viewHolder.item_open_menu_lv_content_rel.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.item_open_menu_lv_text_context.setText(openListData.getDatadata().replace("|", "\n").replace("%124", "\n").trim());
			viewHolder.item_open_menu_lv_content_rel.setVisibility(View.VISIBLE);
		}
		
		viewHolder.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Employee lists toggle a multi-selection instead of picking one item
				if(m_dataurl.indexOf("pro_get_emp_mstr")>-1)
				{
					// The key is rebuilt from the captured item on each tap in the same form used
					// when binding, so the check image and the toggle agree.
					if(listSelectData.contains(openListData.getDataid()+","+openListData.getDataid2()))
					{
						listSelectData.remove(openListData.getDataid()+","+openListData.getDataid2());
					}
					else
					{
						listSelectData.add(openListData.getDataid()+","+openListData.getDataid2());
					}
					notifyDataSetChanged();
				}
				else
				{
					if(openListData.getDataurl2()!=null&&!openListData.getDataurl2().equals(""))
					{
						// Depth lives in Select2DataListActivity's static islayer. Levels 1 to 3
						// each store their URL in m_dataurl1 to m_dataurl3; deeper levels only
						// update m_commonurl.
						Select2DataListActivity.islayer++;
						Select2DataListActivity.m_commonurl = openListData.getDataurl2();
						if(Select2DataListActivity.islayer==1)
						{
							Select2DataListActivity.m_dataurl1 = Select2DataListActivity.m_commonurl;
						}
						else if(Select2DataListActivity.islayer==2)
						{
							Select2DataListActivity.m_dataurl2 = Select2DataListActivity.m_commonurl;
						}
						else if(Select2DataListActivity.islayer==3)
						{
							Select2DataListActivity.m_dataurl3 = Select2DataListActivity.m_commonurl;
						}
						// The broadcast carries no extras; the new URL is left in the static
						// fields set above.
						Intent intent = new Intent("searchSearchListData3");		
	            		context.sendBroadcast(intent);
					}
					else
					{
						// A leaf item ends the pick, with each id in its own extra.
						Intent intent = new Intent("selectListOpenData3");		
						intent.putExtra("data1", openListData.getDataid());
						intent.putExtra("data2", openListData.getDataid2());
	            		context.sendBroadcast(intent);
					}

				}
			
    		}
			
		});		
		return convertView;
	}

	class ViewHolder {
		public LinearLayout item_choose_list_lv_lly;
		public TextView item_open_menu_lv_text_name;
		public ImageView item_open_menu_lv_text_img;
		public RelativeLayout item_open_menu_lv_content_rel;
		public TextView item_open_menu_lv_text_context;
	}			

}
