/*
 * Shows a list of OpenListData entries, each row with a name and up to four detail blocks, and
 * turns a tap into the launch of another screen. getView inflates item_open_data3_listview for new
 * rows, caches its views in a ViewHolder kept as the row tag, then rebinds the name, detail text
 * and visibility for the current position. A tap checks the entry's URL and appends an iscust
 * flag. It then fills {accesstoken}, {userid}, {blocid} and {companyid} from values Common.get
 * reads through IndexActivity.myIndexActivity. Finally it starts OpenData23Activity for html
 * menus, or for json menus one of five list screens chosen by m_intNewlist.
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

public class OpenDataNewList2JsonBaseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	private ArrayList<OpenListData> listOpenListData	=	null;
	/**
	 * Chooses which activity a menutype=json tap opens: 1 to 5 map in order to
	 * OpenNewList2JsonActivity through OpenNewList6JsonActivity.
	 */
	private int m_intNewlist	=	0;
	
	/**
	 * The caller's list object itself is kept, not a copy, so getCount and getView always read its
	 * current contents.
	 */
	public OpenDataNewList2JsonBaseAdapter(Activity context, ListView mLvShow,ArrayList<OpenListData> listOpenListData,int m_intNewlist) {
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
		// A view without a tag is re-inflated like a missing one, so the cast in the else branch
		// only ever sees views this adapter tagged.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_open_data3_listview, parent,
					false);
			holder = new ViewHolder();
			holder.item_choose_list_lv_lly = (LinearLayout) convertView.findViewById(R.id.item_choose_list_lv_lly);
			holder.item_open_menu_lv_rel_context = (RelativeLayout) convertView.findViewById(R.id.item_open_menu_lv_rel_context);
			holder.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
			holder.item_open_menu_lv_text_context = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context);
			holder.item_open_menu_lv_rel_context2 = (RelativeLayout) convertView.findViewById(R.id.item_open_menu_lv_rel_context2);
			holder.item_open_menu_lv_text_context2 = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context2);
			
			holder.item_open_menu_lv_rel_context3 = (RelativeLayout) convertView.findViewById(R.id.item_open_menu_lv_rel_context3);
			holder.item_open_menu_lv_text_context3 = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context3);
			holder.item_open_menu_lv_rel_context4 = (RelativeLayout) convertView.findViewById(R.id.item_open_menu_lv_rel_context4);
			holder.item_open_menu_lv_text_context4 = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context4);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Declared final so the click listener can capture it; the listener is replaced on every
		// bind, so a recycled row always opens the entry it currently shows.
		final	OpenListData	openListData	=	listOpenListData.get(position);
		holder.item_open_menu_lv_text_name.setText(openListData.getDataname());
		// A detail equal to the name, or empty, adds nothing, so all four detail blocks are
		// hidden. Rows are recycled, so every block's visibility is set on both paths rather than
		// left over from the previous entry.
		if(openListData.getDataname().equals(openListData.getDatadata()) || openListData.getDatadata().equals("")){
			holder.item_open_menu_lv_rel_context.setVisibility(View.GONE);
			holder.item_open_menu_lv_rel_context2.setVisibility(View.GONE);
			holder.item_open_menu_lv_rel_context3.setVisibility(View.GONE);
			holder.item_open_menu_lv_rel_context4.setVisibility(View.GONE);
			holder.item_open_menu_lv_text_context.setText("");
		}else{
			holder.item_open_menu_lv_rel_context2.setVisibility(View.GONE);
			holder.item_open_menu_lv_rel_context3.setVisibility(View.GONE);
			holder.item_open_menu_lv_rel_context4.setVisibility(View.GONE);
			holder.item_open_menu_lv_rel_context.setVisibility(View.VISIBLE);
			// Both "|" and the literal "%124" become line breaks, then trim drops outer
			// whitespace; for example "a|b%124c " shows as three lines a, b and c.
			holder.item_open_menu_lv_text_context.setText(openListData.getDatadata().replace("|", "\n").replace("%124", "\n").trim());
			// Blocks 2 to 4 were just hidden and reappear only if their own field is non-empty;
			// they are looked at only when the first detail is shown.
			if(!openListData.getDatadata2().equals("")){
				holder.item_open_menu_lv_rel_context2.setVisibility(View.VISIBLE);
				holder.item_open_menu_lv_text_context2.setText(openListData.getDatadata2().replace("|", "\n").replace("%124", "\n").trim());
			}
			if(!openListData.getDatadata3().equals("")){
				holder.item_open_menu_lv_rel_context3.setVisibility(View.VISIBLE);
				holder.item_open_menu_lv_text_context3.setText(openListData.getDatadata3().replace("|", "\n").replace("%124", "\n").trim());
			}
			if(!openListData.getDatadata4().equals("")){
				holder.item_open_menu_lv_rel_context4.setVisibility(View.VISIBLE);
				holder.item_open_menu_lv_text_context4.setText(openListData.getDatadata4().replace("|", "\n").replace("%124", "\n").trim());
			}
		}
		
		
		holder.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null, empty or "#" URL makes the tap do nothing.
				if(openListData.getDataurl()!=null && !openListData.getDataurl().equals("") && !openListData.getDataurl().equals("#")){
					
					String strUrl	=	openListData.getDataurl();
					// Adds iscust=1 as one more query parameter: "x?menutype=json" becomes
					// "x?menutype=json&iscust=1", while "x" becomes "x?iscust=1". The second case
					// matches neither menutype test below, so nothing opens.
					if(openListData.getDataurl().indexOf("?") > -1){
						strUrl =	strUrl + "&iscust=1";
					}else{
						strUrl =	strUrl + "?iscust=1";
					}
					
					// The menutype tests read the unmodified URL, so the appended flag cannot
					// affect them; if both substrings occur, html is checked first and wins.
					if(openListData.getDataurl().indexOf("menutype=html")>-1){
						Intent intentTo = new Intent(context, OpenData23Activity.class);
						intentTo.putExtra("blocid", "");
						intentTo.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						intentTo.putExtra("menuid", "");
						intentTo.putExtra("menutype", "");
						intentTo.putExtra("title", openListData.getDatatitle());
						// String.replace swaps every occurrence of each placeholder; {blocid} and
						// {companyid} both receive the commonUsercompanyid value.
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
						// The next screen's title comes from getDatatitle, not from the name shown
						// in the row.
						intentTo.putExtra("title", openListData.getDatatitle());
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

	/**
	 * Caches the row's views so findViewById runs only at inflation; the four RelativeLayouts are
	 * the detail blocks whose visibility getView toggles, each holding the matching TextView.
	 */
	class ViewHolder {
		public LinearLayout item_choose_list_lv_lly;
		public RelativeLayout item_open_menu_lv_rel_context;
		public TextView item_open_menu_lv_text_name;
		public TextView item_open_menu_lv_text_context;
		public RelativeLayout item_open_menu_lv_rel_context2;
		public TextView item_open_menu_lv_text_context2;
		public RelativeLayout item_open_menu_lv_rel_context3;
		public TextView item_open_menu_lv_text_context3;
		public RelativeLayout item_open_menu_lv_rel_context4;
		public TextView item_open_menu_lv_text_context4;
	}

}
