/*
 * Shows comment rows from three parallel lists of user ids, names and comment texts indexed by the
 * same position, with the row count taken from idList. Each row shows "name:" and the comment with
 * its line-break markers turned into new lines. Tapping the name of a commenter other than the
 * signed-in user looks up that contact and opens the profile screen.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.user.PersonalDataActivity;

import java.util.ArrayList;

public class ShareTopCommentTableAdapter extends BaseAdapter{
	/**
	 * Must be the same length as nameList and commentList; position n in each list describes the
	 * same comment.
	 */
	private ArrayList<String> idList=null;
	private ArrayList<String> nameList=null;
	private ArrayList<String> commentList=null;
	private LayoutInflater inflater;  //界面生成器
	private  Context context;  //运行上下文
	/**
	 * @param context
	 * @param idList
	 * @param nameList
	 * @param commentList
	 */
	public ShareTopCommentTableAdapter(Context context,ArrayList<String> idList,ArrayList<String> nameList,ArrayList<String> commentList ) {  
		this.context=context;
		this.inflater = LayoutInflater.from(context);//创建视图容器并设置上下文
		this.idList=idList;//接受原始数据
		this.nameList=nameList;//接受原始数据
		this.commentList=commentList;//接受原始数据
	}   
	
//决定ListView有几行可见   
	@Override
	public int getCount() { 
		// The count comes from idList alone, so nameList and commentList need at least as many
		// entries.
		return this.idList.size();   
	}

// 指定索引指向的数据项    
@Override
public Object getItem(int position) {
		return this.idList.get(position);  
}

// 取指定行对应的ID   
@Override  
public long getItemId(int position) {  
		return position;    
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView != null && convertView.getTag() != null){
                 holder = (ViewHolder)convertView.getTag();
        }else{
                 //生成item_listview对象     
                 convertView = inflater.inflate(R.layout.item_share_data_comment_top, parent,false); 
                 holder=new ViewHolder();
     	    	 holder.item_list_lv_text_name=(TextView)convertView.findViewById(R.id.item_list_lv_text_name);
     	    	 holder.item_list_lv_text_conetent=(TextView)convertView.findViewById(R.id.item_list_lv_text_conetent);
                 convertView.setTag(holder);
        }
        final String strUserID=this.idList.get(position).toString();
        final String strUserName=this.nameList.get(position).toString();
        String strComment=this.commentList.get(position).toString();
         
        holder.item_list_lv_text_name.setText( strUserName + ":");
        // Both "|" and "%124" become line breaks before trimming, so "hi|there" shows as two
        // lines.
        holder.item_list_lv_text_conetent.setText(strComment.replace("|", "\n").replace("%124", "\n").trim());
        
        //添加查看用户资料的点击事件 
        holder.item_list_lv_text_name.setOnClickListener(null);
        // Comments by the signed-in user, whose id is read from the stored "commonUserId", get no
        // name link.
        if(!Common.get(IndexActivity.myIndexActivity, "commonUserId").equals(strUserID)){
		        holder.item_list_lv_text_name.setOnClickListener(new View.OnClickListener() {
		       	@Override	     		
		       	public void onClick(View v) {
		       			Contact contact = IndexActivity.myDataSource.getUserItem(strUserID);	       			
						// Opens the profile only for a contact that exists, has a non-empty id,
						// and is not the signed-in user.
						if(contact!=null&& contact.getContactID()!=null 
								&& !contact.getContactID().equals("") 
								&& !contact.getContactID().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))){
							Intent intent = new Intent(context, PersonalDataActivity.class);
							intent.putExtra("Contacts", contact);
							context.startActivity(intent);
			            };       			
		       }	
       });
       }
		return convertView; 
}
 
  /**
   * Caches the name and comment views once per inflated row.
   */
  class ViewHolder{  
	    public TextView item_list_lv_text_name; 
		public TextView item_list_lv_text_conetent;
  }
}
