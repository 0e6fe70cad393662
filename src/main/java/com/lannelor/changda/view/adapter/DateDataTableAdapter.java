/*
 * Turns a list of comma-separated strings into rows, each holding one button. The first field of
 * each string is the button's label. The second field picks a colour scheme and the fourth picks
 * an outlined or filled shape. The third field is broadcast when the row is tapped. getView
 * inflates a row or reuses a recycled one, styles the button, and attaches fresh click listeners
 * on every call so a reused row never keeps an earlier entry's handler.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lannelor.changda.R;

import java.util.ArrayList;

public class DateDataTableAdapter extends BaseAdapter {

    // 可重用的LayoutInflater对象
    private LayoutInflater inflater;
    /**
     * Used to resolve text colours and to send the tap broadcast.
     */
    private Context context;
    // 数据列表，每项为逗号分隔的字符串
    private ArrayList<String> stringList = null;

    /**
     * The adapter keeps the caller's list object itself, not a copy, so edits to that list appear
     * after the adapter is told the data changed.
     */
    public DateDataTableAdapter(Context context, ArrayList<String> mStringList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.stringList = mStringList;
    }

    /**
     * Each string in the list becomes one row.
     */
    public int getCount() {
        return stringList.size(); // 返回data的Size，Listview组件才可以确定item的数量
    }

    /**
     * Returns the position as an Integer rather than the string at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled view that carries no ViewHolder tag is treated like a missing one and
        // inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_mycalendar_item, parent, false); // 由接口填充该item容器布局
            mViewHolder = new ViewHolder(); // 获得item容器布局上组件（item视图View）
            mViewHolder.item_date_list_lv = (RelativeLayout) convertView.findViewById(R.id.item_date_list_lv);
            mViewHolder.item_date_button = (Button) convertView.findViewById(R.id.item_date_button);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Example "5,2,abc,1" splits into label "5", colour code "2", broadcast value "abc" and
        // outline flag "1", which gives a red outlined button with white text. String.split drops
        // trailing empty fields, so "5,," yields only ["5"] and falls through to the default
        // style.
        final String strData = stringList.get(position).toString();
        mViewHolder.item_date_button.setText(strData.split(",")[0]);
        // Colour code "1" gives a grey background with black text. An outline flag of "1" selects
        // the stroked drawable. The length checks keep short entries from indexing past the array.
        if (strData.split(",").length > 1 && strData.split(",")[1].equals("1")) {
            if (strData.split(",").length > 3 && strData.split(",")[3].equals("1")) {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_stroke_shape_grey);
            } else {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_shape_grey);
            }
            mViewHolder.item_date_button.setTextColor(context.getResources().getColor(R.color.default_BlackColor));
        } else if (strData.split(",").length > 1 && strData.split(",")[1].equals("2")) {
            if (strData.split(",").length > 3 && strData.split(",")[3].equals("1")) {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_stroke_shape_red);
            } else {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_shape_red);
            }
            mViewHolder.item_date_button.setTextColor(context.getResources().getColor(R.color.default_whiteColor));
        } else if (strData.split(",").length > 1 && strData.split(",")[1].equals("3")) {
            if (strData.split(",").length > 3 && strData.split(",")[3].equals("1")) {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_stroke_shape_green);
            } else {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_shape_green);
            }
            mViewHolder.item_date_button.setTextColor(context.getResources().getColor(R.color.default_whiteColor));
        } else if (strData.split(",").length > 1 && strData.split(",")[1].equals("4")) {
            if (strData.split(",").length > 3 && strData.split(",")[3].equals("1")) {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_stroke_shape_red);
            } else {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_shape_red);
            }
            mViewHolder.item_date_button.setTextColor(context.getResources().getColor(R.color.default_whiteColor));
        } else {
            if (strData.split(",").length > 3 && strData.split(",")[3].equals("1")) {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_stroke_shape);
            } else {
                mViewHolder.item_date_button.setBackgroundResource(R.drawable.date_shape);
            }
            mViewHolder.item_date_button.setTextColor(context.getResources().getColor(R.color.default_BlackColor));
        }

        // strData is captured for this position, and a new listener replaces the old one on each
        // bind. Entries whose label is empty do nothing on tap. Other entries broadcast field 2
        // under the "datetime" extra with action "chageMyCalendarData".
        mViewHolder.item_date_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!strData.split(",")[0].equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("datetime", strData.split(",")[2]);
                    intent.setAction("chageMyCalendarData");
                    context.sendBroadcast(intent);
                }
            }
        });
        // The row container sends the same broadcast, so a tap anywhere on the row acts like a tap
        // on the button.
        mViewHolder.item_date_list_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!strData.split(",")[0].equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("datetime", strData.split(",")[2]);
                    intent.setAction("chageMyCalendarData");
                    context.sendBroadcast(intent);
                }
            }
        });

        return convertView;
    }

    class ViewHolder { // 有些复杂的listview项中会包含多个组件，为了快速高效的加载，将这些组件保存在对象中，用tag保存ViewHolder作为标签
        private Button item_date_button;
        private RelativeLayout item_date_list_lv;
    }

}
