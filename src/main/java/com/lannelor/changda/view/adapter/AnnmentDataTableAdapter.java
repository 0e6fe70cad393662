/*
 * Lists announcements, filling each row with the title, date and content of an AnnmentList item
 * and reusing rows through a ViewHolder kept in the row's tag. Tapping the row's RelativeLayout
 * opens MyAnnmentDataActivity with the item's id under the extra "annid". The adapter reads the
 * list it was given directly, so changes to that list appear only after notifyDataSetChanged.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.AnnmentList;
import com.lannelor.changda.view.user.MyAnnmentDataActivity;

import java.util.ArrayList;

	//公告列表
	public class AnnmentDataTableAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private Context context;
		private ArrayList<AnnmentList> listAnnmentList=null;
		
		public AnnmentDataTableAdapter(Activity context,ListView listView,ArrayList<AnnmentList> listAnnmentList){
			this.context=context;
			this.inflater = LayoutInflater.from(context);
			this.listAnnmentList=listAnnmentList;
		}
		
		@Override
		public int getCount() {
			// Sizes the ListView straight from the list; the list must not be null.
			return listAnnmentList.size();
		}

		@Override
		public Object getItem(int position) {
			return listAnnmentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder{
			public TextView item_annment_lv_text_title;//公告标题
			public TextView item_annment_lv_text_time;//公告日期
			public TextView item_annment_lv_text_content;//公告内容
			/**
			 * The click listener is attached to this layout and not to the row view itself.
			 */
			public RelativeLayout item_annment_list_gv_layout;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// A recycled view without a holder tag is not reused; a fresh row is inflated in its
			// place.
			if(convertView!=null&&convertView.getTag()!=null){
				holder= (ViewHolder) convertView.getTag();
			}else{
				convertView = inflater.inflate(R.layout.item_annment_data, parent,false);
				holder=new ViewHolder();
				holder.item_annment_list_gv_layout=(RelativeLayout) convertView.findViewById(R.id.item_annment_list_gv_layout);
				holder.item_annment_lv_text_title=(TextView) convertView.findViewById(R.id.item_annment_lv_text_title);
				holder.item_annment_lv_text_time=(TextView) convertView.findViewById(R.id.item_annment_lv_text_time);
				holder.item_annment_lv_text_content=(TextView) convertView.findViewById(R.id.item_annment_lv_text_content);
				convertView.setTag(holder);
			}
			final AnnmentList annmentList=listAnnmentList.get(position);
			holder.item_annment_lv_text_title.setText(annmentList.getAnntitle());
			// The date string is shown exactly as the bean returns it, with no formatting.
			holder.item_annment_lv_text_time.setText(annmentList.getAnndate());
			holder.item_annment_lv_text_content.setText(annmentList.getAnncontent());
			// Attached again on every bind, so the captured annmentList always matches this
			// position even when the row has been recycled.
			holder.item_annment_list_gv_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, MyAnnmentDataActivity.class);
					// Only the id is passed, under the key "annid"; the title and content already
					// shown in the row are not passed.
					intent.putExtra("annid", annmentList.getAnnid());
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}
