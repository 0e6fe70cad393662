/*
 * Feeds a photo-picker grid in which every entry of systemPhotoList is an image path shown by an
 * asynchronous local loader, with a toggle marking whether that path is in selectPhotoList. Each
 * bind takes its checked state and overlay from selectPhotoList, not from the toggle's own state.
 * Taps on the image are forwarded to the toggle, and the adapter, acting as the toggle's click
 * listener, reports the position, path and new checked state to an optional OnItemClickListener.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynLocalImageLoader;

import java.util.ArrayList;

public class SelectPhotoBaseAdapter extends BaseAdapter implements View.OnClickListener{
       /**
        * Paths currently chosen; isSelectPhotoList compares these to row paths with equals.
        */
       private ArrayList<String> selectPhotoList=new ArrayList<String>();
       /**
        * Paths shown in the grid; its size is the row count.
        */
       private ArrayList<String> systemPhotoList=new ArrayList<String>();
       private OnItemClickListener mOnItemClickListener;
       private LayoutInflater inflater;  //界面生成器
       private AsynLocalImageLoader asynLocalImageLoader;//异步本地加载
//这是写如本身的构造函数    
    public SelectPhotoBaseAdapter(Context context) {   
           this.inflater = LayoutInflater.from(context);
           this.systemPhotoList.add("image/*");
           //执行异步加载
           this.asynLocalImageLoader=new AsynLocalImageLoader();
    }
//参数   context 表示运行
    public SelectPhotoBaseAdapter(Context context,ArrayList<String> selectList,ArrayList<String> systemList) {    
           this.inflater = LayoutInflater.from(context);
           // Keeps the caller's lists by reference, so the caller's later edits to them affect
           // what is shown after a redraw.
           this.selectPhotoList=selectList;
           this.systemPhotoList=systemList;
           //执行异步加载
           this.asynLocalImageLoader=new AsynLocalImageLoader();
    }
    // 决定ListView有几行可见   
    @Override
    public int getCount() {    
            return this.systemPhotoList.size();    
    }
   // 指定索引指向的数据项    
    @Override
    public Object getItem(int position) {   
            // Returns the position rather than the path; callers needing the path must index
            // systemPhotoList.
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
                    //生成item_listview对象     
                    convertView = inflater.inflate(R.layout.item_photo_select_lv, parent,false); //盛放列表数据项的对象
                    holder=new  ViewHolder();
			    	holder.imageView=(ImageView)convertView.findViewById(R.id.image_view);
			    	holder.bgimageView=(ImageView)convertView.findViewById(R.id.image_bg_view);
			    	holder.toggleButton=(ToggleButton)convertView.findViewById(R.id.toggle_button);
                    convertView.setTag(holder);
            } else   {   
                   holder = (ViewHolder)convertView.getTag();
            }
            String itemPath=this.systemPhotoList.get(position).toString();
        	// The path is put on the image view's tag before the view is handed to the
        	// asynchronous loader.
        	holder.imageView.setTag(itemPath);
        	//异步缩小图片
        	asynLocalImageLoader.loadLocalBitmap(holder.imageView);
        	// Stores the row position on the toggle so the shared onClick can tell which row was
        	// tapped.
        	holder.toggleButton.setTag(position);
        	//设置选中状态
        	if(isSelectPhotoList(itemPath)){
        	      holder.toggleButton.setChecked(true);
        	      holder.bgimageView.setVisibility(View.VISIBLE);
        	}else{
        		 holder.toggleButton.setChecked(false);
        		 holder.bgimageView.setVisibility(View.GONE);
        	}
        	holder.toggleButton.setOnClickListener(this);
             
        	// performClick flips the ToggleButton's checked state and then runs its listener, so
        	// an image tap behaves exactly like a toggle tap.
        	holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				      holder.toggleButton.performClick();
				}
			});	 	
            return convertView;   
    }
    //判断是否已经选中
    private boolean isSelectPhotoList(String selectedphotoPath){
    	for(int iSelectedphotoPath=0;iSelectedphotoPath<this.selectPhotoList.size();iSelectedphotoPath++){
    		if(this.selectPhotoList.get(iSelectedphotoPath).equals(selectedphotoPath)){
    			return true;
    		}
    	}
    	return false;
    }
    
   	class ViewHolder{   
          private ImageView imageView; 
          public ToggleButton toggleButton;  	  	
          public ImageView bgimageView;  
    } 
   	
   	/**单击事件监听器*/              
    public interface OnItemClickListener {            
    	/**
    	 * Called with the toggle's state after the flip, so checkType is true when the row has
    	 * just been checked.
    	 */
    	public void onItemClick(ToggleButton  toggleButton,int i,String itemPath,boolean checkType);            
    }    
   
    @Override              
    public void onClick(View view) {             
    	if(view instanceof ToggleButton){                 
            ToggleButton button = (ToggleButton)view;                 
            int position = (Integer)button.getTag();                
            // The callback is skipped when no listener is set or when the tag position is beyond
            // the current list size.
            if(this.systemPhotoList != null && mOnItemClickListener != null && position < this.systemPhotoList.size()){                     
            	mOnItemClickListener.onItemClick(button,position, this.systemPhotoList.get(position),button.isChecked());                 
            }        
        }              
    }          
    public void setOnItemClickListener(OnItemClickListener listener) {             
        this.mOnItemClickListener = listener;         
    }    
}
