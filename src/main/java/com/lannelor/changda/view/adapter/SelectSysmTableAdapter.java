/*
 * Lists selectable systems by name and, on tap, records the chosen name and URL in
 * SelectSysActivity's static fields before broadcasting "selectSysmData". The fields are assigned
 * first so that receivers of the broadcast can read the choice from them.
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
import com.lannelor.changda.view.login.SelectSysActivity;

import java.util.ArrayList;

public class SelectSysmTableAdapter extends BaseAdapter{
	 	private Context context;  //运行上下文
	    private LayoutInflater inflater;  //界面生成器
	    /**
	     * The caller's list reference; getCount, getItem and getView all read it directly.
	     */
	    private ArrayList<OpenListData> lstOpenListData = null;	    
//这是写如本身的构造函数    
	    public SelectSysmTableAdapter(Activity context, ListView listView,ArrayList<OpenListData> listdata) {   
	            this.context = context;  
	            this.inflater = LayoutInflater.from(context);
                this.lstOpenListData = listdata;    
	}   

// 决定ListView有几行可见   
    @Override
    public int getCount() { 
            return this.lstOpenListData.size();    
    }

// 指定索引指向的数据项    
    @Override
    public Object getItem(int position) {  
            return this.lstOpenListData.get(position);   
    }
	
// 取指定行对应的ID
   @Override  
    public long getItemId(int position) {    
             return position;   
    }
	
 @Override
 public View getView(final int position, View convertView, ViewGroup parent) {    
     final ViewHolder holder;  		
     // A view without a ViewHolder tag is treated as new and inflated.
     if (convertView == null || convertView.getTag() == null)   {   
             //生成item_listview对象     
             convertView = inflater.inflate(R.layout.item_selectcompany_data, parent,false); //盛放列表数据项的对象
             holder=new ViewHolder();
             holder.home_text_item=(TextView)convertView.findViewById(R.id.home_text_item); 
             holder.home_text_gou=(ImageView)convertView.findViewById(R.id.home_text_gou);
             convertView.setTag(holder);
      } else   {   
             holder = (ViewHolder)convertView.getTag();
     }
     final OpenListData openListData=this.lstOpenListData.get(position);
     holder.home_text_item.setText(openListData.getDataname());
     
     // The check-mark image is hidden on every bind, so no row ever appears marked.
     holder.home_text_gou.setVisibility(View.GONE);
     convertView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			SelectSysActivity.selectSysName=openListData.getDataname();
			SelectSysActivity.selectSysUrl=openListData.getDataurl();
			//发送显示广播
    		Intent homeIntent=new Intent("selectSysmData");
    		// Sent through the context held at construction, after both static fields are set.
    		context.sendBroadcast(homeIntent);
		}
	});
     return convertView;   
  }
	class ViewHolder{   
	        public TextView home_text_item;  
	        public ImageView home_text_gou;  
	}
}
