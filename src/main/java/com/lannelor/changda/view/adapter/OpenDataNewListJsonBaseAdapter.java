/*
 * Shows a list of OpenListData entries with a name and at most one detail text, and launches
 * another screen when a row is tapped. getView inflates item_open_data_listview for new rows,
 * caches its four views in a ViewHolder kept as the row tag, and rebinds text and visibility for
 * each position. A tap on a usable URL appends iscust=1 and replaces {accesstoken}, {userid},
 * {blocid} and {companyid} with values from Common.get. It then opens OpenData23Activity for
 * menutype=html, or for menutype=json the list activity selected by m_intNewlist.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenData23Activity;
import com.lannelor.changda.view.open.OpenNewList2JsonActivity;
import com.lannelor.changda.view.open.OpenNewList3JsonActivity;
import com.lannelor.changda.view.open.OpenNewList4JsonActivity;
import com.lannelor.changda.view.open.OpenNewList5JsonActivity;
import com.lannelor.changda.view.open.OpenNewList6JsonActivity;

import java.util.ArrayList;

public class OpenDataNewListJsonBaseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	private ArrayList<OpenListData> listOpenListData	=	null;
	/**
	 * Values 1 to 5 pick OpenNewList2JsonActivity through OpenNewList6JsonActivity, in that order,
	 * when a json entry is tapped.
	 */
	private int m_intNewlist	=	0;
	
	public OpenDataNewListJsonBaseAdapter(Activity context, ListView mLvShow,ArrayList<OpenListData> listOpenListData,int m_intNewlist) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listOpenListData	=	listOpenListData;
		this.m_intNewlist	=	m_intNewlist;
	}

	@Override
	public int getCount() {
		return listOpenListData.size();
	}

	@Override
	public Object getItem(int position) {
		return listOpenListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Untagged views are re-inflated, so the cast in the else branch only meets views carrying
		// this adapter's ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_open_data_listview, parent,
					false);
			holder = new ViewHolder();
			holder.item_choose_list_lv_lly = (LinearLayout) convertView.findViewById(R.id.item_choose_list_lv_lly);
			holder.item_open_menu_lv_rel_context = (RelativeLayout) convertView.findViewById(R.id.item_open_menu_lv_rel_context);
			holder.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
			holder.item_open_menu_lv_text_context = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Final so the listener set below can capture it; the listener is reset on every bind, so
		// recycled rows follow their current entry.
		final	OpenListData	openListData	=	listOpenListData.get(position);
		holder.item_open_menu_lv_text_name.setText(openListData.getDataname());
		// The detail block is hidden when it would only repeat the name or is empty; its text is
		// also cleared so a recycled row keeps no stale content.
		if(openListData.getDataname().equals(openListData.getDatadata())
				||  openListData.getDatadata().equals("")){
			holder.item_open_menu_lv_rel_context.setVisibility(View.GONE);
			holder.item_open_menu_lv_text_context.setText("");
		}else{
			holder.item_open_menu_lv_rel_context.setVisibility(View.VISIBLE);
			// Both "|" and the literal "%124" turn into line breaks before trimming, so "x|y"
			// displays as two lines.
			holder.item_open_menu_lv_text_context.setText(openListData.getDatadata().replace("|", "\n").replace("%124", "\n").trim());
			
		}
		
		holder.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null, empty or "#" URLs leave the tap without effect.
				if(openListData.getDataurl()!=null && !openListData.getDataurl().equals("") && !openListData.getDataurl().equals("#")){
					
					String strUrl	=	openListData.getDataurl();
					// "x?menutype=html" becomes "x?menutype=html&iscust=1", while a URL without
					// "?" gets "?iscust=1".
					if(openListData.getDataurl().indexOf("?") > -1){
						strUrl =	strUrl + "&iscust=1";
					}else{
						strUrl =	strUrl + "?iscust=1";
					}
					
					// Tested on the unmodified URL; html is checked before json, so it wins when
					// both appear.
					if(openListData.getDataurl().indexOf("menutype=html")>-1){
						Intent intentTo = new Intent(context, OpenData23Activity.class);
						intentTo.putExtra("blocid", "");
						intentTo.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						intentTo.putExtra("menuid", "");
						intentTo.putExtra("menutype", "");
						intentTo.putExtra("title", openListData.getDatatitle());
						intentTo.putExtra("url", strUrl.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
								.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
								.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"))
								.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid")));
						
						 context.startActivity(intentTo);
						
					}else if(openListData.getDataurl().indexOf("menutype=json")>-1){
						Intent intentTo	=	null;
						if(m_intNewlist == 1){
							intentTo = new Intent(context, OpenNewList2JsonActivity.class);
						}else if(m_intNewlist == 2){
							intentTo = new Intent(context, OpenNewList3JsonActivity.class);
						}else if(m_intNewlist == 3){
							intentTo = new Intent(context, OpenNewList4JsonActivity.class);
						}else if( m_intNewlist == 4){
							intentTo = new Intent(context, OpenNewList5JsonActivity.class);
						}else if( m_intNewlist == 5){
							intentTo = new Intent(context, OpenNewList6JsonActivity.class);
						}
						
						
						intentTo.putExtra("blocid", "");
						intentTo.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						intentTo.putExtra("menuid", "");
						// The title passed on is the entry's name, the same text shown in the row.
						intentTo.putExtra("title", openListData.getDataname());
						// Each placeholder is replaced wherever it occurs, and {blocid} and
						// {companyid} both get the commonUsercompanyid value.
						intentTo.putExtra("urldata", strUrl.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
								.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
								.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"))
								.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid")));
						intentTo.putExtra("typedata", "");
						intentTo.putExtra("urldata2", "");
					
					
						 context.startActivity(intentTo);
					}
				
				}
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		public LinearLayout item_choose_list_lv_lly;
		public RelativeLayout item_open_menu_lv_rel_context;
		public TextView item_open_menu_lv_text_name;
		public TextView item_open_menu_lv_text_context;
	}


}
