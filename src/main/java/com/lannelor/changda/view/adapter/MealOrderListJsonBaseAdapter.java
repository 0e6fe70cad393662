/*
 * Shows a two-level list of MealOrder entries held in one flat list. Group rows (datatype "0")
 * carry a title with a selected-child count and an arrow. Child rows are linked to a group when
 * their datadepid equals the group's dataid. Clicking a child toggles its selection and recounts
 * every group, and clicking a group flips the shown state of its children and of itself. Both
 * handlers change the shared list in place and then call notifyDataSetChanged, so getView redraws
 * from the new values.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.MealOrder;

import java.util.ArrayList;

public class MealOrderListJsonBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater; //得到一个LayoutInfalter对象用来导入布局
	
	private ArrayList<MealOrder> listMealOrder=null;
	private Context context;
    public MealOrderListJsonBaseAdapter(Activity context, ListView lv,ArrayList<MealOrder> listMealOrder) {
    	this.context=context;
    	this.inflater =LayoutInflater.from(context);
    	this.listMealOrder=listMealOrder;
    	
    	
    }

    @Override
    public int getCount() {
        return listMealOrder.size();
    }

    @Override
    public Object getItem(int position) {
        return listMealOrder.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
		  public TextView item_open_menu_lv_text_name1;
		public TextView item_open_menu_lv_text_name2;
		public RelativeLayout item_open_list_gv_01;
		public RelativeLayout item_open_list_gv_02;
		  public ImageView item_choose_list_lv_img_arrows;
		  public ImageView item_choose_list_lv_img1_arrows;
		  public View item_open_list_gv_text;
		}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_meal_order_listview,parent, false);
			viewHolder = new ViewHolder();
			viewHolder. item_open_menu_lv_text_name1= (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name1);
			viewHolder.item_open_menu_lv_text_name2= (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name2);
			viewHolder.item_open_list_gv_01= (RelativeLayout) convertView.findViewById(R.id.item_open_list_gv_01);
			viewHolder.item_open_list_gv_02= (RelativeLayout) convertView.findViewById(R.id.item_open_list_gv_02);
			viewHolder.item_choose_list_lv_img_arrows= (ImageView) convertView.findViewById(R.id.item_choose_list_lv_img_arrows);
			viewHolder.item_choose_list_lv_img1_arrows= (ImageView) convertView.findViewById(R.id.item_choose_list_lv_img1_arrows);
			viewHolder.item_open_list_gv_text=  convertView.findViewById(R.id.item_open_list_gv_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
	    // Both layouts are hidden first so a recycled row never keeps the layout of the item it
	    // showed before.
	    final MealOrder mealorder = listMealOrder.get(position);
	    viewHolder.item_open_list_gv_01.setVisibility(View.GONE);
		viewHolder.item_open_list_gv_02.setVisibility(View.GONE);
		if(mealorder.getDatatype().equals("0")){
			viewHolder.item_open_list_gv_01.setVisibility(View.VISIBLE);
			viewHolder.item_open_list_gv_text.setVisibility(View.VISIBLE);
			// Showhide "1" puts the xia drawable on the group arrow and any other value puts
			// shang, so the arrow follows the state that the group click sets.
			if(mealorder.getShowhide().equals("1")){
				viewHolder.item_choose_list_lv_img1_arrows.setBackgroundResource(R.drawable.xia);
			}else{
				viewHolder.item_choose_list_lv_img1_arrows.setBackgroundResource(R.drawable.shang);
			}
		}
		else{
			viewHolder.item_open_list_gv_02.setVisibility(View.VISIBLE);
			// A child row is visible only when its showhide is "1", and the gv_text view follows
			// it.
			if(mealorder.getShowhide().equals("1")){
				viewHolder.item_open_list_gv_02.setVisibility(View.VISIBLE);
				viewHolder.item_open_list_gv_text.setVisibility(View.VISIBLE);
			}else{
				viewHolder.item_open_list_gv_02.setVisibility(View.GONE);
				viewHolder.item_open_list_gv_text.setVisibility(View.GONE);
			}
		}
		
		// Name1 gets the title with the count in brackets, so title "Tools" with datacount "2"
		// reads "Tools(2)". Name2 gets the bare title.
		viewHolder.item_open_menu_lv_text_name1.setText(mealorder.getDatatitle() +"("+mealorder.getDatacount() +")");
		viewHolder.item_open_menu_lv_text_name2.setText(mealorder.getDatatitle());
		
		// The tick is reset before the check so a recycled row drops a tick left from an earlier
		// item.
		viewHolder.item_choose_list_lv_img_arrows.setVisibility(View.GONE);
		if (mealorder.getDataselect().equals("1")) {
			viewHolder.item_choose_list_lv_img_arrows.setVisibility(View.VISIBLE);
		}
		// This layout is GONE on group rows, and a GONE view takes no clicks, so only child rows
		// reach this handler in practice.
		viewHolder.item_open_list_gv_02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mealorder.getDataselect().equals("1")) {
					mealorder.setDataselect("0");
				} else {
					mealorder.setDataselect("1");
				}
				
				// Recount the selected children of every top-level group
				for (int i=0;i<listMealOrder.size();i++) {
					// Groups are the entries with an empty datadepid, and each one scans the whole
					// list. For example, group "A" whose three children are ticked, unticked and
					// ticked gets datacount "2".
					if(listMealOrder.get(i).getDatadepid().equals("")){
						int countitem=0;
						for (int n=0;n<listMealOrder.size();n++) {
							if(listMealOrder.get(i).getDataid().equals(listMealOrder.get(n).getDatadepid()) ){
								if (listMealOrder.get(n).getDataselect().equals("1")) {
									countitem=countitem+1;
								}
							}
						}
						
						listMealOrder.get(i).setDatacount(""+countitem);
					}
				}
				notifyDataSetChanged();
			}
		});
		viewHolder.item_open_list_gv_01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Children get the opposite of the clicked group's current state, so this loop
				// must run before the one below, which changes the group itself. With the order
				// swapped, group "0" would first become "1" and its children would then be set to
				// "0".
				for (int n=0;n<listMealOrder.size();n++) {
					if(listMealOrder.get(n).getDatadepid().equals(mealorder.getDataid())){
						if(mealorder.getShowhide().equals("0")){
							listMealOrder.get(n).setShowhide("1");
						}else{
							listMealOrder.get(n).setShowhide("0");
						}
					}
				}
				for (int i=0;i<listMealOrder.size();i++) {
					// Every entry whose dataid equals the clicked one's, the clicked row included,
					// is set from the same old state. For example, "0" becomes "1", and the
					// children changed above appear on the redraw.
					if(listMealOrder.get(i).getDataid().equals(mealorder.getDataid())){
						if(mealorder.getShowhide().equals("0")){
							listMealOrder.get(i).setShowhide("1");
						}else{
							listMealOrder.get(i).setShowhide("0");
						}
					}
				}
				
				
				notifyDataSetChanged();
			}
		});
		
		return convertView;
    }


}
