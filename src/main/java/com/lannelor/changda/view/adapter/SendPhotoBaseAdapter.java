package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynLocalImageLoader;

import java.util.ArrayList;

public class SendPhotoBaseAdapter extends BaseAdapter{
       private ArrayList<String> photoPathList=null;
       private LayoutInflater inflater;  //界面生成器
       private AsynLocalImageLoader asynLocalImageLoader;//异步本地加载
//这是写如本身的构造函数    
    public SendPhotoBaseAdapter(Context context) {   
           this.inflater = LayoutInflater.from(context);
           this.photoPathList=new ArrayList<String>();
           // Puts the placeholder at the end of the new list, so the list is never empty and
           // addPhoto's insert index is never negative.
           this.photoPathList.add("image/*");
           //执行异步加载
           this.asynLocalImageLoader=new AsynLocalImageLoader();
    }
//这是写如本身的构造函数    
    public SendPhotoBaseAdapter(Context context,ArrayList<String> photopathlist) {   
           this.inflater = LayoutInflater.from(context);
           this.photoPathList=photopathlist;
           // Appends the placeholder to the caller's own list, so that list grows by one entry.
           this.photoPathList.add("image/*");
           //执行异步加载
           this.asynLocalImageLoader=new AsynLocalImageLoader();
    }
    //增加一个图片
    public void addPhoto(String path){
    	this.photoPathList.add(this.photoPathList.size()-1,path);
    	//刷新列表
    	notifyDataSetChanged();
    }
    // 决定ListView有几行可见   
    @Override
    public int getCount() {    
            return this.photoPathList.size();    
    }
   // 指定索引指向的数据项    
    @Override
    public Object getItem(int position) {   
            // Returns the position; the path must be read from photoPathList.
            return position;   
    }
   // 取指定行对应的ID   
    @Override  
    public long getItemId(int position) {    
            return position;   
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	 	 final   ViewHolder holder;   
            if (convertView == null || convertView.getTag() == null)   {   
                    //生成item_send_photo_lv对象     
                    convertView = inflater.inflate(R.layout.item_send_photo_lv, parent,false); //盛放列表数据项的对象
                    holder=new  ViewHolder();
			    	holder.imageView=(ImageView)convertView.findViewById(R.id.send_photo_iv);
                    convertView.setTag(holder);
            } else   {   
                   holder = (ViewHolder)convertView.getTag();
            }
        	// The last position is always the placeholder, whatever its stored text, and shows the
        	// add image instead of a loaded photo.
        	if(position==photoPathList.size()-1 ){
        		holder.imageView.setTag("image/*");	 
        		holder.imageView.setImageResource(R.drawable.yong_addimage_bg_n);
        	}else{
        		// The row's path goes on the tag before the view is passed to the loader.
        		holder.imageView.setTag(this.photoPathList.get(position).toString());	 
            	//异步加载
        		asynLocalImageLoader.loadLocalBitmap(holder.imageView);
        	}
	
        	
            return convertView;   
    }
    
   	class ViewHolder{   
          private ImageView imageView;  
    }  	  
}
