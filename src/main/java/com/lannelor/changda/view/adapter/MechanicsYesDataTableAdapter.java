/*
 * Fills item_mechanics_listview rows from MechanicsModel entries with a date heading, then
 * equipment, weather, type and status lines. getView reuses rows through the tagged ViewHolder and
 * sets every text view on each bind, so no value from a recycled row carries over. The adapter
 * reads the list it was given and changes nothing in it.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.MechanicsModel;

import java.util.ArrayList;

public class MechanicsYesDataTableAdapter extends BaseAdapter {
	private LayoutInflater inflater; //得到一个LayoutInfalter对象用来导入布局
	private ArrayList<MechanicsModel> listMechanicsModel=null;
	private Context context;
	 /**
	  * The list is held by reference, so after changing it the caller must call
	  * notifyDataSetChanged.
	  */
	 public MechanicsYesDataTableAdapter(Activity context,ListView lv, ArrayList<MechanicsModel> listMechanicsModel) {
		 this.context=context;
	    	this.inflater =LayoutInflater.from(context);
	    	this.listMechanicsModel=listMechanicsModel;
	    	
	    }
	 @Override
	    public int getCount() {
	        return listMechanicsModel.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return listMechanicsModel.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Item ids are positions, so they shift when entries are added or removed.
	        return position;
	    }


	    class ViewHolder {
		    public TextView item_mechanics_lv_text_title;
			public TextView item_mechanics_lv_text_context;
			public TextView item_mechanics_lv_text_context1;
			public TextView item_mechanics_lv_text_context2;
			public TextView item_mechanics_lv_text_context3;
		}
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	ViewHolder viewHolder;
			// Inflation happens only when no recycled row with a holder is offered. Otherwise the
			// five cached views are reused, which avoids findViewById on each scroll.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.item_mechanics_listview,parent, false);
				viewHolder = new ViewHolder();
				viewHolder. item_mechanics_lv_text_title= (TextView) convertView.findViewById(R.id.item_mechanics_lv_text_title);
				viewHolder. item_mechanics_lv_text_context= (TextView) convertView.findViewById(R.id.item_mechanics_lv_text_context);
				viewHolder. item_mechanics_lv_text_context1= (TextView) convertView.findViewById(R.id.item_mechanics_lv_text_context1);
				viewHolder. item_mechanics_lv_text_context2= (TextView) convertView.findViewById(R.id.item_mechanics_lv_text_context2);
				viewHolder. item_mechanics_lv_text_context3= (TextView) convertView.findViewById(R.id.item_mechanics_lv_text_context3);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
		    final MechanicsModel mechanicsModel = listMechanicsModel.get(position);
	    	// An eight-character date is split into four, two and two characters joined by dashes,
	    	// so "12345678" becomes "1234-56-78". Any other length is shown unchanged, and a null
	    	// date throws on length().
	    	if(mechanicsModel.getList_date().length()== 8){
	    		viewHolder.item_mechanics_lv_text_title.setText(mechanicsModel.getList_date().substring(0, 4)+"-"+mechanicsModel.getList_date().substring(4, 6)+"-"+mechanicsModel.getList_date().substring(6, 8));
	    	}else{
	    		viewHolder.item_mechanics_lv_text_title.setText(mechanicsModel.getList_date());
	    		
	    	}
	    	// The labels are 设备 (equipment) and 天气 (weather). String concatenation shows a null
	    	// name as the text "null".
	    	viewHolder.item_mechanics_lv_text_context.setText("设备:"+mechanicsModel.getCar_nm());
	    	viewHolder.item_mechanics_lv_text_context1.setText("天气:"+mechanicsModel.getW_weather_name());
	    	// Datatypes mechanicsnoadd1 through mechanicsnoadd6 each map to a fixed type label. Any
	    	// other value clears this TextView. A
	    	// null datatype throws.
	    	if (mechanicsModel.getDatatype().equals("mechanicsnoadd1")) {
				viewHolder.item_mechanics_lv_text_context2.setText("类型:通用设备");
			}else if (mechanicsModel.getDatatype().equals("mechanicsnoadd2")) {
				viewHolder.item_mechanics_lv_text_context2.setText("类型:摊铺机");
			}else if (mechanicsModel.getDatatype().equals("mechanicsnoadd3")) {
				viewHolder.item_mechanics_lv_text_context2.setText("类型:水泥搅拌站");
			}else if (mechanicsModel.getDatatype().equals("mechanicsnoadd4")) {
				viewHolder.item_mechanics_lv_text_context2.setText("类型:水稳搅拌站");
			}else if (mechanicsModel.getDatatype().equals("mechanicsnoadd5")) {
				viewHolder.item_mechanics_lv_text_context2.setText("类型:沥青搅拌站");
			}else if (mechanicsModel.getDatatype().equals("mechanicsnoadd6")) {
				viewHolder.item_mechanics_lv_text_context2.setText("类型:制砂机");
			}else {
				// Clearing the text matters because a recycled row would otherwise keep the type
				// label of its previous item.
				viewHolder.item_mechanics_lv_text_context2.setText("");
			}
	    	
	    	// 状态 is the status label, and flag_conf is shown as stored, with no mapping like the
	    	// type above.
	    	viewHolder.item_mechanics_lv_text_context3.setText("状态:"+mechanicsModel.getFlag_conf());
			
			return convertView;
	    }

}
