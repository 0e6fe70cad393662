/*
 * Supplies a fixed grid of four chat-background thumbnails and marks one as in use. qiPaoIndex
 * holds the marked position, and -1 marks none. setQipaoUse changes the mark and redraws at once,
 * while setQipaoUseNoChanged only changes the stored index.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannelor.changda.R;
import com.lannelor.changda.ui.RoundImageView;

public class SettingChatBgGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * Position of the background shown as in use; -1 matches no position, so nothing is marked.
	 */
	private int qiPaoIndex=-1;
	
    /**
     * The drawables shown, in grid order; the array length is the item count.
     */
    private int[] chatBgImgList = new int[]{
    		R.drawable.setting_chat_bg_show_0,R.drawable.setting_chat_bg_show_1,
    		R.drawable.setting_chat_bg_show_2,R.drawable.setting_chat_bg_show_3
    };
	
	public SettingChatBgGridViewAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);//创建视图容器并设置上下文
    }
 
     
    //返回数据集中的项目数
    public int getCount() { 
    	return chatBgImgList.length;     
    }
 
    //返回数据集中的项目对象
    public Object getItem(int position) { 
        return position;   
    }
 
    //返回项目ID
    public long getItemId(int position) { 
        return position;    
    }
 
    //返回带有标签图表的列表，并将其填入viewHolder
    public View getView(final int position, View convertView, ViewGroup parent) {  
    	final ViewHolder viewHolder;
    	if (convertView == null || convertView.getTag() == null){
            //生成listview的item视图
    		viewHolder = new ViewHolder();
    		convertView = mInflater.inflate(R.layout.item_setting_qipao_gv, parent,false);
			//获取各视图中的控件
            viewHolder.qiPao = (RoundImageView)convertView.findViewById(R.id.qiPao);
            viewHolder.isUse = (ImageView)convertView.findViewById(R.id.isUse);

            //为view设置标签
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        //设置各控件显示的数据
        viewHolder.qiPao.setImageResource(chatBgImgList[position]);
        // INVISIBLE rather than GONE keeps the marker's space, so every cell keeps the same
        // layout.
        if(position==qiPaoIndex){
        	viewHolder.isUse.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.isUse.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }   
     
    //创建view容器
    class ViewHolder{  
        public RoundImageView qiPao;//背景图  
        public ImageView isUse;  //使用中
    }
    
    /**
     * Stores the index and asks the grid to redraw, so the mark moves immediately.
     */
    public void setQipaoUse (int index){
    	this.qiPaoIndex=index;
    	notifyDataSetChanged();
    }
    /**
     * Stores the index without a redraw; the new mark appears only when the grid next rebinds its
     * cells.
     */
    public void setQipaoUseNoChanged (int index){
    	this.qiPaoIndex=index;
    }
}
