/*
 * Lists survey data items, either as links to a detail page or, when checkStringStatus is "1", as
 * a multi-select list of vote options. Selection lives in two static strings on
 * ForwardVoteListActivity: selectDataIdList holds comma-separated ids and selectDataNameList holds
 * "##"-separated vote entries, and each click updates both. In the default mode a click opens
 * OpenDataJsonActivity with the item URL after filling in the stored token and user id.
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
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.forward.ForwardVoteListActivity;
import com.lannelor.changda.view.open.OpenDataJsonActivity;

import java.util.ArrayList;

/**
 * 公开数据 - 数据调查循环列表
 */
public class VoteDataListJsonBaseAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;// 视图容器
	private ArrayList<OpenListData> listOpenListData = null;
	/**
	 * Compared with "1" in getView, and any other value gives the detail-page mode. It must not be
	 * null, because equals is called on it.
	 */
	private String checkStringStatus = "";//0：不能选中 1：可以选中数据

	/**
	 * 构造函数
	 */
	public VoteDataListJsonBaseAdapter(Activity activity, ListView listView, ArrayList<OpenListData> listOpenListData,String checkStringStatus) {
		this.context = activity;
		this.inflater = LayoutInflater.from(activity);
		this.listOpenListData = listOpenListData;
		this.checkStringStatus = checkStringStatus;
	}

	public int getCount() {
		return listOpenListData.size();
	}

	public Object getItem(int index) {
		return listOpenListData.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_open_data_listview, parent,false);
			holder = new ViewHolder();
			holder.item_open_menu_lv_text_name = (TextView) view.findViewById(R.id.item_open_menu_lv_text_name);
			holder.item_open_menu_lv_text_context = (TextView) view.findViewById(R.id.item_open_menu_lv_text_context);
			holder.item_choose_list_lv_img_arrows = (ImageView) view.findViewById(R.id.item_choose_list_lv_img_arrows);
			view.setTag(holder);
		}
		final OpenListData openListData = listOpenListData.get(index);
		holder.item_open_menu_lv_text_name.setText(openListData.getDataname());//标题
		// Both "|" and "%124" become line breaks, and the outer whitespace is then trimmed, so
		// "a|b" shows as two lines.
		holder.item_open_menu_lv_text_context.setText(openListData.getDatadata().replace("|", "\n").replace("%124", "\n").trim());//内容
		// Hidden on every bind and shown again only for selected ids, so a recycled row never
		// keeps the mark of the item it showed before.
		holder.item_choose_list_lv_img_arrows.setVisibility(View.GONE);

		//可选中数据模式
		if(checkStringStatus.equals("1")){
			if(ForwardVoteListActivity.selectDataIdList != null){
				// Membership is an exact match against the entries of the comma-joined id string
				// held statically in ForwardVoteListActivity.
				if(StringUtils.indexOfEntry(ForwardVoteListActivity.selectDataIdList, openListData.getDataid())>=0){
					holder.item_choose_list_lv_img_arrows.setVisibility(View.VISIBLE);
				}
			}
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The entry joins dataid, the word vote, dataname#datadata and an image URL
					// with commas. Removal rebuilds this string and can find the entry only if
					// dataname and datadata have not changed since it was added.
					String voteContext = openListData.getDataid()+","+"vote"+","+openListData.getDataname()+"#"+openListData.getDatadata()+","+"http://img.example/custimg/votes.png";//投票选项
					if(ForwardVoteListActivity.selectDataIdList != null && StringUtils.indexOfEntry(ForwardVoteListActivity.selectDataIdList, openListData.getDataid())>=0){//有选中过
						// Rebuild the ids without this id, and remove this entry together with its
						// separator, for example "5,7" minus 5 gives "7".
						ForwardVoteListActivity.selectDataIdList = StringUtils.removeEntry(ForwardVoteListActivity.selectDataIdList, openListData.getDataid());
						String nameList = ForwardVoteListActivity.selectDataNameList;
						// The entry sits either first and followed by "##", alone, or later and
						// preceded by "##". For example, in "A##B##C", removing A gives "B##C" and
						// removing B gives "A##C", while removing A from "A" gives "".
						if (nameList.startsWith(voteContext + "##")) {
							nameList = nameList.substring(voteContext.length() + 2);
						} else if (nameList.equals(voteContext)) {
							nameList = "";
						} else {
							nameList = nameList.replace("##" + voteContext, "");
						}
						ForwardVoteListActivity.selectDataNameList = nameList;
					}else{
						// A null or empty id list starts both strings fresh, so neither begins
						// with a separator; otherwise the id and the entry are appended after ","
						// and "##".
						if(ForwardVoteListActivity.selectDataIdList!=null && !ForwardVoteListActivity.selectDataIdList.equals("")){
							ForwardVoteListActivity.selectDataIdList = ForwardVoteListActivity.selectDataIdList+","+openListData.getDataid();
							ForwardVoteListActivity.selectDataNameList = ForwardVoteListActivity.selectDataNameList+"##"+voteContext;
						}else{
							ForwardVoteListActivity.selectDataIdList = openListData.getDataid();
							ForwardVoteListActivity.selectDataNameList = voteContext;
							
						}
					}
					// Makes the ListView call getView again, which re-reads selectDataIdList to
					// show or hide each mark.
					notifyDataSetChanged();
				}
			});
		}else{
			//默认：打开数据详情
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						Intent intent = new Intent(context, OpenDataJsonActivity.class);
						// The {accesstoken} and {userid} placeholders in dataurl are replaced with
						// the values stored under commonApiAuthToken and commonUserId, read
						// through IndexActivity.myIndexActivity.
						intent.putExtra("url",openListData.getDataurl().replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")));//地址
						context.startActivity(intent);
				}
			});
		}
				
		return view;
	}


	class ViewHolder {
		public TextView item_open_menu_lv_text_name;//标题
		public TextView item_open_menu_lv_text_context;// 内容
		public ImageView item_choose_list_lv_img_arrows;// 勾勾
	}

}
