/*
 * Shows business news rows with a thumbnail, title, month-day time and content, and works in one
 * of two modes chosen by the status string given to the constructor. With "1" the list acts as a
 * picker: tapping a row toggles its news id in ForwardNewsListActivity's static selectDataIdList
 * and a matching descriptor in selectDataNameList, selected rows show a mark, and the list is
 * redrawn. Any other value makes a tap on the row's layout open NewsDataActivity with the news id
 * and title. Both selection strings are shared static state, so they outlive this adapter and must
 * be edited together to stay in step.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.BusinessNewsList;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.forward.ForwardNewsListActivity;
import com.lannelor.changda.view.zxdata.NewsDataActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BusinessNewsDataTableAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<BusinessNewsList> listBusinessNewsList=null;
	//是否選擇：1:是;0否
	private  String  checkStringStatus="";


		public BusinessNewsDataTableAdapter(Context context, ListView listView, ArrayList<BusinessNewsList> listBusinessNewsList, String checkstringStatus){
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.listBusinessNewsList=listBusinessNewsList;
			this.checkStringStatus=checkstringStatus;
		}
		
		@Override
		public int getCount() {
			return listBusinessNewsList.size();
		}

		@Override
		public Object getItem(int position) {
			return listBusinessNewsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder{
			//列表
			public RelativeLayout item_businessnews_list_lv_rel;
			//图片
			public ImageView item_businessnews_list_lv_img;
			//标题
			public TextView item_businessnews_list_lv_text_name;
			//时间
			public TextView item_businessnews_list_lv_text_time;
			//资料内容
			public TextView item_businessnews_list_lv_text_data;
			//箭头
			public ImageView item_choose_list_lv_img_arrows;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView!=null&&convertView.getTag()!=null){
				holder= (ViewHolder) convertView.getTag();
			}else{
				convertView = inflater.inflate(R.layout.item_businessnews_data, parent,false);
				holder=new ViewHolder();
				//图片
				holder.item_businessnews_list_lv_img=(ImageView) convertView.findViewById(R.id.item_businessnews_list_lv_img);
				//标题
				holder.item_businessnews_list_lv_text_name=(TextView) convertView.findViewById(R.id.item_businessnews_list_lv_text_name);
				//时间
				holder.item_businessnews_list_lv_text_time=(TextView) convertView.findViewById(R.id.item_businessnews_list_lv_text_time);
				holder.item_businessnews_list_lv_rel=(RelativeLayout) convertView.findViewById(R.id.item_businessnews_list_lv_rel);
				holder.item_businessnews_list_lv_text_data=(TextView) convertView.findViewById(R.id.item_businessnews_list_lv_text_data);
				holder.item_choose_list_lv_img_arrows=(ImageView) convertView.findViewById(R.id.item_choose_list_lv_img_arrows);
				convertView.setTag(holder);
			}
			final BusinessNewsList businessNewsList=listBusinessNewsList.get(position);
			ImageLoader.getInstance().displayImage(businessNewsList.getNewimg_s(),holder.item_businessnews_list_lv_img,DataApplication.anim);
			holder.item_businessnews_list_lv_text_name.setText(businessNewsList.getTitle());
			// substring(5, 10) keeps characters 5 to 9, so for a value laid out as yyyy-MM-dd
			// hh:mm it keeps MM-dd; a newtime shorter than 10 characters throws.
			final String strDateTime=businessNewsList.getNewtime().substring(5, 10);
			holder.item_businessnews_list_lv_text_time.setText(strDateTime);
			holder.item_businessnews_list_lv_text_data.setText(businessNewsList.getNewcontent());

			//是否選擇：1:是;0否
			holder.item_choose_list_lv_img_arrows.setVisibility(View.GONE);
			//新闻选择
			if(checkStringStatus.equals("1")){
				// selectDataIdList is built as a comma-joined list of ids; a row is marked when
				// StringUtils.indexOfEntry finds its id in that list.
				if(ForwardNewsListActivity.selectDataIdList!=null
						&& StringUtils.indexOfEntry(ForwardNewsListActivity.selectDataIdList, businessNewsList.getNewsid())>=0){
					holder.item_choose_list_lv_img_arrows.setVisibility(View.VISIBLE);
				}
				//点击切换选中状态
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Descriptor for one selection: the id, the literal "news", the title
						// followed by "#时间:" and the month-day text, and an icon URL, joined by
						// commas; entries in selectDataNameList are separated by "##".
						String dataNameString=businessNewsList.getNewsid()+","+
								"news"+","+businessNewsList.getTitle()+"#时间:"+strDateTime+","+
								"http://www.app.example/custimg/news.png";
						// Deselecting first strips "##" plus the descriptor (a middle or last
						// entry), then the bare descriptor (a first entry), then any leading "##"
						// left over; for example, removing A from "A##B##C" gives "##B##C" and
						// then "B##C".
						if(StringUtils.indexOfEntry(ForwardNewsListActivity.selectDataIdList, businessNewsList.getNewsid())>=0){
							ForwardNewsListActivity.selectDataIdList=StringUtils.removeEntry(ForwardNewsListActivity.selectDataIdList, businessNewsList.getNewsid());
							ForwardNewsListActivity.selectDataNameList=ForwardNewsListActivity.selectDataNameList.replace("##"+dataNameString,"");

							ForwardNewsListActivity.selectDataIdList=StringUtils.removeEntry(ForwardNewsListActivity.selectDataIdList, businessNewsList.getNewsid());
							ForwardNewsListActivity.selectDataNameList=ForwardNewsListActivity.selectDataNameList.replace(dataNameString,"");
							if(ForwardNewsListActivity.selectDataNameList.startsWith("##")){
								ForwardNewsListActivity.selectDataNameList=ForwardNewsListActivity.selectDataNameList.substring(2);
							}
						}else{
							// Selecting appends with "," to the id list and "##" to the name list,
							// or starts both lists fresh when the id list is null or empty, so
							// neither string starts with a separator.
							if( ForwardNewsListActivity.selectDataIdList!=null
                                    && !ForwardNewsListActivity.selectDataIdList.equals("")){
								ForwardNewsListActivity.selectDataIdList=ForwardNewsListActivity.selectDataIdList+","+businessNewsList.getNewsid();
								ForwardNewsListActivity.selectDataNameList=ForwardNewsListActivity.selectDataNameList+"##"+dataNameString;
							}else{
								ForwardNewsListActivity.selectDataIdList=businessNewsList.getNewsid();
								ForwardNewsListActivity.selectDataNameList=dataNameString;
							}
						}
						// Rebinds the visible rows so the marks follow the updated static id list.
						notifyDataSetChanged();
					}
				});
				//如果属于新闻内容;点击跳转页面
			}else{
				// Outside picker mode, only the inner RelativeLayout responds to a tap.
				holder.item_businessnews_list_lv_rel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, NewsDataActivity.class);
						// The detail screen receives the id and title under the keys "newsid" and
						// "newstitle".
						intent.putExtra("newsid", businessNewsList.getNewsid());
						intent.putExtra("newstitle", businessNewsList.getTitle());
						context.startActivity(intent);
					}
				});
			}
			return convertView;
		}
}
