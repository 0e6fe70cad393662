/*
 * Binds push-message records to list rows showing type name, time and content, plus an unread
 * badge, and opens a screen chosen by the record's type id when a row is tapped. Read state is a
 * comma-delimited string of message ids stored through Common under "home_messagelist_all".
 * getView reads that string to decide whether to show the badge, and gotoActivityData appends the
 * tapped id to it. After a tap, broadcasts tell other components to refresh the message count and
 * the push read flag.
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
import com.lannelor.changda.bean.PushMessageList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.broadcast.BroadcastListActivity;
import com.lannelor.changda.view.ewf.OrderTabActivity;
import com.lannelor.changda.view.meeting.MeetingListActivity;
import com.lannelor.changda.view.message.PushMessageViewActivity;
import com.lannelor.changda.view.officecar.OfficeCarYesListActivity;
import com.lannelor.changda.view.oilcar.OilListYesListActivity;
import com.lannelor.changda.view.oilcar.OilOutListActivity;
import com.lannelor.changda.view.open.OpenDataJsonActivity;
import com.lannelor.changda.view.question.QuestionTypeActivity;
import com.lannelor.changda.view.task.TaskListActivity;
import com.lannelor.changda.view.watecar.WateCarYesListActivity;
import com.lannelor.changda.view.zxdata.CommonWebDataActivity;

import java.util.ArrayList;

public class PushMessageListBaseAdapter extends BaseAdapter {
	  private Context context;  //运行上下文   
	    private LayoutInflater inflater;  //界面生成器
	    /**
	     * Holds the caller's list reference, so later changes to that list show up once the list
	     * view redraws.
	     */
	    private ArrayList<PushMessageList> listPushMessageList = null;
	    
	    
	    /**
	     * The ListView argument is accepted but not stored; only the context and the data list are
	     * kept.
	     */
	    public PushMessageListBaseAdapter(Activity context, ListView listView,ArrayList<PushMessageList> listInformationData) {   
	            this.context = context;
	            this.inflater = LayoutInflater.from(context);
	            this.listPushMessageList=listInformationData;
	    }   
	    //决定ListView有几行 可见
	    @Override  
	    public int getCount() { 
	            return this.listPushMessageList.size();  
	    }

	    //指定索引指向的数据项   
	    @Override  
	    public Object getItem(int position) {  
	            return this.listPushMessageList.get(position);   
	    }   
	    //取指定行对应的ID   
	    @Override  
	    public long getItemId(int position) {  
	            // Uses the row position as the id, so ids follow list order rather than message
	            // identity.
	            return position;  
	    }   
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	    // Reuses a row view only when it carries a ViewHolder tag; otherwise it inflates a
	    	    // new row and caches its child views in a holder.
	    	    final   ViewHolder holder; 
	            if (convertView == null || convertView.getTag() == null)   {   
	                    //生成item_listview对象     
	                    convertView = inflater.inflate(R.layout.item_pushmessage_listview, parent,false); 
	                    holder=new ViewHolder();
				    	holder.item_pushmessage_lv_lay=(LinearLayout)convertView.findViewById(R.id.item_pushmessage_lv_lay);
				    	holder.item_pushmessage_lv_ray1=(RelativeLayout)convertView.findViewById(R.id.item_pushmessage_lv_ray1);
				    	holder.item_pushmessage_lv_ray2=(RelativeLayout)convertView.findViewById(R.id.item_pushmessage_lv_ray2);
				    	holder.item_pushmessage_lv_view=(View)convertView.findViewById(R.id.item_pushmessage_lv_view);
				    	holder.item_pushmessage_lv_tv_unread=(TextView)convertView.findViewById(R.id.item_pushmessage_lv_tv_unread);
				    	holder.item_pushmessage_lv_text_title=(TextView)convertView.findViewById(R.id.item_pushmessage_lv_text_title);
				    	holder.item_pushmessage_lv_text_time=(TextView)convertView.findViewById(R.id.item_pushmessage_lv_text_time);
				    	holder.item_pushmessage_lv_text_context=(TextView)convertView.findViewById(R.id.item_pushmessage_lv_text_context);
				    	convertView.setTag(holder);
	            } else   {
	                        holder = (ViewHolder)convertView.getTag();
	            }
	    	    
	            // Captured as final so the click listener below opens the message bound to this
	            // row, not whatever the recycled view showed before.
	            final PushMessageList pushMessageList=this.listPushMessageList.get(position);
	             holder.item_pushmessage_lv_text_title.setText(pushMessageList.getTypedataname());
	             holder.item_pushmessage_lv_text_time.setText(pushMessageList.getDatatime());
	             holder.item_pushmessage_lv_text_context.setText(pushMessageList.getContent());

	             // The badge is reset to GONE first because a recycled row may still be VISIBLE
	             // from an earlier unread message.
	             holder.item_pushmessage_lv_tv_unread.setVisibility(View.GONE);
	             //未读标题
	             if(pushMessageList.getIsread() != null && pushMessageList.getIsread().equals("1")){
	            	 //查看是否存在已经点击过了
	            	 String homeMessageData=Common.get(context, "home_messagelist_all");
	            	 // Looks for the id wrapped in commas. For example, with a stored value of
	            	 // ",12,7," and id 7, ",7," is found and the badge stays hidden.
	            	 if(homeMessageData.indexOf(","+pushMessageList.getMessageid()+",") <=-1){
	            	     holder.item_pushmessage_lv_tv_unread.setVisibility(View.VISIBLE);
	            	 }
	             }
	             
	   
	             //打开消息对应的界面
	             convertView.setOnClickListener(new View.OnClickListener() {
	            	 @Override
	            	 public void onClick(View arg0) {
	            		 gotoActivityData(pushMessageList);
	            	 }
	             });
	            
	             return convertView;  
	    }
	    
	    
	    //跳转到工作流功能界面
    public void gotoActivityData(PushMessageList data){
    	Intent intent=new Intent();
    	//打开广播
    	if("broadcast".equals(data.getTypedataid())){
			intent = new Intent(context, BroadcastListActivity.class);
			context.startActivity(intent);
    	}
    	//打开水车取水单据
    	else if("watecar".equals(data.getTypedataid())){
			intent = new Intent(context, WateCarYesListActivity.class);
			// The list screens here receive a title and an empty "appurl" extra.
			intent.putExtra("apptitle", "水车取水列表");
			intent.putExtra("appurl", "");
			context.startActivity(intent);
    	}
    	//打开工程车加油单据
    	else if("oillist".equals(data.getTypedataid())){
			intent = new Intent(context, OilListYesListActivity.class);
			intent.putExtra("apptitle", "工程车加油列表");
			intent.putExtra("appurl", "");
			context.startActivity(intent);
    	}
    	//打开油库出油单据
    	else if("oilout".equals(data.getTypedataid())){
			intent = new Intent(context, OilOutListActivity.class);
			intent.putExtra("apptitle", "油库出油列表");
			intent.putExtra("appurl", "");
			context.startActivity(intent);
    	}
    	//打开车辆派车单据
    	else if("officecar".equals(data.getTypedataid())){
			intent = new Intent(context, OfficeCarYesListActivity.class);
			intent.putExtra("apptitle", "车辆派车列表");
			intent.putExtra("appurl", "");
			context.startActivity(intent);
    	}
    	//打开会议
    	else if("meeting".equals(data.getTypedataid())){
			intent = new Intent(context, MeetingListActivity.class);
			intent.putExtra("apptitle", "我的会议");
			intent.putExtra("appurl", "");
			context.startActivity(intent);
    	}
    	//打开任务
    	else if("task".equals(data.getTypedataid())){
			intent = new Intent(context, TaskListActivity.class);
			intent.putExtra("apptitle", "我的任务");
			intent.putExtra("appurl", "");
			context.startActivity(intent);
    	}
    	//打开提问
    	else if("qusetion".equals(data.getTypedataid())){
    		if(data.getExt().trim().equals("")){
    			intent=new Intent(context, QuestionTypeActivity.class);
				context.startActivity(intent);
    		}else{
    			intent=new Intent(context, OpenDataJsonActivity.class);
	    		// Because method calls bind tighter than +, the token and user-id replacements
	    		// apply only to the query-suffix literal, which is then joined to the server
	    		// address and the trimmed ext.
	    		intent.putExtra("url",Common.SERVER_API_URL+"/apiquestion!viewLoad.do?dataid="+data.getExt().trim()+"&accesstoken={accesstoken}&userId={userid}"
	    				.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
	    				.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
	    				);
		    	context.startActivity(intent);
    		}

    	}
    	//打开集中打开Html
    	else  if(data.getTypedataid()!=null && data.getTypedataid().contains("http://")){
            intent = new Intent(context, CommonWebDataActivity.class);
            intent.putExtra("url",data.getTypedataid().replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
            		.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
            context.startActivity(intent);
		}
    	//打开审批详细列表
    	else if("type82".equals(data.getTypedataid())){
            intent=new Intent(context,OrderTabActivity.class);
            intent.putExtra("title", "我的审批");
            context.startActivity(intent);
    	}
    	
    	//打开普通信息
    	else  if(data.getContent()!=null && data.getContent().length()>20){
    		intent = new Intent(context, PushMessageViewActivity.class);
    		intent.putExtra("messagetitle", data.getTypedataname());
    		intent.putExtra("messagedata", data.getContent());
			context.startActivity(intent);
    	}
    	
	    //写入已经阅读消息ID
        String homeMessageData=Common.get(context, "home_messagelist_all");
        // An empty store is seeded with "," so every stored id ends up wrapped in commas.
        if(homeMessageData.equals("")){
        	homeMessageData=",";
        }
        // Prepends "," before searching so the first id matches too. Example: the store holds ""
        // and becomes ",", and id 12 is not in ",,", so ",12," is saved. For id 7 the search in
        // ",,12," fails, so ",12,7," is saved.
        if(("," + homeMessageData).indexOf(","+data.getMessageid()+",") <=-1){
     	    Common.setParam(context, "home_messagelist_all", homeMessageData+data.getMessageid()+",");
     	    //发送通知显示广播
    		Intent homeIntent=new Intent("updateMessageDataCount");
    		context.sendBroadcast(homeIntent);
        }
    	//更新推送未读标记       	        
        Intent homeReadIntent=new Intent("updateMessageReadPush");
        homeReadIntent.putExtra("dataid", data.getMessageid());
	    context.sendBroadcast(homeReadIntent);
    }
	 
	 /**
	  * Caches each row's child views so findViewById runs once per inflated row. getView writes
	  * only the unread, title, time and content views.
	  */
	 class ViewHolder{
		    public LinearLayout item_pushmessage_lv_lay; 
			public RelativeLayout  item_pushmessage_lv_ray1; 
	 		public RelativeLayout  item_pushmessage_lv_ray2; 
			public View item_pushmessage_lv_view; 
			public TextView item_pushmessage_lv_tv_unread; 
	 		public TextView item_pushmessage_lv_text_title; 
	 		public TextView item_pushmessage_lv_text_time; 
	 		public TextView item_pushmessage_lv_text_context; 
	 }
}
