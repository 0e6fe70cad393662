/*
 * Binds MealFoodModel items to item_mealfood_data rows in a ListView and picks one of two row
 * layouts by food class. getView reuses a recycled row through its tagged ViewHolder and hides the
 * three text fields. It then shows the title, price and second layout for class "1", or the type
 * name and first layout for any other class. Tapping a class "1" row broadcasts its position so
 * that a receiver elsewhere can act on that entry. The adapter only reads the list it was given.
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
import com.lannelor.changda.bean.MealFoodModel;

import java.util.ArrayList;

public class MealFoodTableAdapter extends BaseAdapter {
	private LayoutInflater inflater; //得到一个LayoutInfalter对象用来导入布局
	private ArrayList<MealFoodModel> listMealFoodModel=null;
	private Context context;
    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
     * for the rows to follow.
     */
    public MealFoodTableAdapter(Activity context,ListView lv,ArrayList<MealFoodModel> listMealFoodModel){
    	this.context=context;
    	this.inflater =LayoutInflater.from(context);
    	this.listMealFoodModel=listMealFoodModel;
    	
    }
	@Override
	public int getCount() {
		return listMealFoodModel.size();
	}

	@Override
	public Object getItem(int position) {
		return listMealFoodModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids do not stay stable when items are inserted
		// or removed.
		return position;
	}
	class ViewHolder {
		public RelativeLayout item_data_list_lv_all;
		public TextView item_data_list_lv_right_name;
		public TextView item_data_list_lv_right_title;
		public TextView item_data_list_lv_right_data1;
		public LinearLayout item_data_list_lv_right_lly;
		public LinearLayout item_data_list_lv_right_lly2;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view with no tag is inflated again rather than cast, so the holder below is
		// never null.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_mealfood_data,parent, false);
			viewHolder = new ViewHolder();
			viewHolder.item_data_list_lv_all = (RelativeLayout)convertView.findViewById(R.id.item_data_list_lv_all);
			viewHolder.item_data_list_lv_right_lly = (LinearLayout)convertView.findViewById(R.id.item_data_list_lv_right_lly);
			viewHolder.item_data_list_lv_right_lly2 = (LinearLayout)convertView.findViewById(R.id.item_data_list_lv_right_lly2);
			viewHolder.item_data_list_lv_right_name = (TextView)convertView.findViewById(R.id.item_data_list_lv_right_name);
			viewHolder.item_data_list_lv_right_title = (TextView)convertView.findViewById(R.id.item_data_list_lv_right_title);
			viewHolder.item_data_list_lv_right_data1 = (TextView)convertView.findViewById(R.id.item_data_list_lv_right_data1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final MealFoodModel mealFoodModel = listMealFoodModel.get(position);
		// All three fields are reset to GONE first so a recycled row does not keep fields shown
		// for its previous item. The two layouts need no reset because both branches set them.
		viewHolder.item_data_list_lv_right_name.setVisibility(View.GONE);
		viewHolder.item_data_list_lv_right_title.setVisibility(View.GONE);
		viewHolder.item_data_list_lv_right_data1.setVisibility(View.GONE);
		// A null food class throws here, while values such as "2" or "" take the else branch.
		if (mealFoodModel.getFoodclass().equals("1")) {
			viewHolder.item_data_list_lv_right_title.setVisibility(View.VISIBLE);
			viewHolder.item_data_list_lv_right_data1.setVisibility(View.VISIBLE);
			viewHolder.item_data_list_lv_right_lly.setVisibility(View.GONE);
			viewHolder.item_data_list_lv_right_lly2.setVisibility(View.VISIBLE);
		} else {
			viewHolder.item_data_list_lv_right_name.setVisibility(View.VISIBLE);
			viewHolder.item_data_list_lv_right_lly.setVisibility(View.VISIBLE);
			viewHolder.item_data_list_lv_right_lly2.setVisibility(View.GONE);
		}

		viewHolder.item_data_list_lv_right_name.setText(mealFoodModel.getFoodtype());
		viewHolder.item_data_list_lv_right_title.setText("菜名："+mealFoodModel.getFoodtitle());
		viewHolder.item_data_list_lv_right_data1.setText("价格："+mealFoodModel.getFoodprice());

		// The listener is replaced on every bind, so a recycled row always reports the position it
		// now shows.
		viewHolder.item_data_list_lv_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mealFoodModel.getFoodclass().equals("1")) {
					Intent intent = new Intent("deleteSelectMealFoodData");
					// The position is sent as a string, so row 3 sends "3". Rows of other classes
					// send nothing when tapped.
					intent.putExtra("data", "" + position);
					context.sendBroadcast(intent);
				}
			}
		});
		return convertView;
	}

}
