/*
 * Renders OpenListData records as name and detail rows, in the same way as the other meal list
 * adapter. Every tappable row opens MealAddEatupdDataActivity, passing the date, canteen, state
 * and meal time taken from the record's comma-separated url. Listeners on a recycled row are
 * cleared first, then attached again only when the status is non-null and not "2". A long press
 * broadcasts the row position under action "deleteOnLongClickListener".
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
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.view.meal.MealAddEatupdDataActivity;

import java.util.ArrayList;

public class EatupdDataListJsonBaseAdapter extends BaseAdapter {
    // 可重用的LayoutInflater对象
    private LayoutInflater inflater;
    private Context context;
    // 数据列表
    private ArrayList<OpenListData> listOpenListData = null;
    /**
     * Forwarded to the opened screen as the "apptitle" extra.
     */
    private String mpagetitle="";

    /**
     * 把context对象，容器ListView对象，数据列表传进来，赋值给本类的全局变量
     * @param context
     * @param mOpenListData
     */
    public EatupdDataListJsonBaseAdapter(Activity context, ListView appListView,
                                       ArrayList<OpenListData> mOpenListData, String pagetitle) {
        // appListView is not stored. The list is held by reference, so getView always reads the
        // caller's current data.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listOpenListData = mOpenListData;
        this.mpagetitle = pagetitle;
    }

    public int getCount() {
        return listOpenListData.size(); // 返回data的Size，Listview组件才可以确定item的数量
    }

    public Object getItem(int position) {
        // Returns the record itself, while getItemId returns the position.
        return listOpenListData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A view with no ViewHolder tag is inflated fresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_open_data_listview, parent, false); // 由接口填充该item容器布局
            mViewHolder = new ViewHolder(); // 获得item容器布局上组件（item视图View）
            mViewHolder.item_choose_list_lv_lly = (LinearLayout) convertView.findViewById(R.id.item_choose_list_lv_lly);
            mViewHolder.item_open_menu_lv_text_name = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_name);
            mViewHolder.item_open_menu_lv_text_context = (TextView) convertView.findViewById(R.id.item_open_menu_lv_text_context);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final OpenListData openListData = listOpenListData.get(position);
        mViewHolder.item_open_menu_lv_text_name.setText(openListData.getDataname());
        // "|" and the literal "%124" both become newlines before the text is trimmed.
        mViewHolder.item_open_menu_lv_text_context.setText(openListData.getDatadata()
                .replace("|", "\n").replace("%124", "\n").trim());

        // A recycled row may still carry listeners bound to another record, so both are reset
        // before any new handler is attached.
        mViewHolder.item_choose_list_lv_lly.setOnClickListener(null);
        mViewHolder.item_choose_list_lv_lly.setOnLongClickListener(null);
        // A null status, or status "2", leaves the row untappable.
        if (openListData.getDatastatus() != null && !openListData.getDatastatus().equals("2")) {
            if (!openListData.getDataurl().equals("")) {
                mViewHolder.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The url here has a different layout from the other meal adapter: field 0
                        // is the date, field 1 the meal time and field 2 the state. For example,
                        // "a-b,t,s" sends datetime "ab", timetype "t" and bstate "s". Any fields
                        // after index 2 are ignored.
                        Intent intent = new Intent(context, MealAddEatupdDataActivity.class);
                        intent.putExtra("apptitle", mpagetitle);
                        intent.putExtra("datetime", openListData.getDataurl().trim().split(",")[0].replace("-", ""));
                        intent.putExtra("canteen", openListData.canteen);

                        intent.putExtra("bstate", openListData.getDataurl().trim().split(",")[2]);
                        intent.putExtra("timetype", openListData.getDataurl().trim().split(",")[1]);// 食时：早中晚
                        context.startActivity(intent);
                    }
                });

                // 长按监听listView的item项，执行删除操作
                mViewHolder.item_choose_list_lv_lly.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) { // 按住不放，一律执行返回true操作
                        if (!openListData.getDataurl().equals("")) {
                            // 利用广播传递，执行删除数据库
                            Intent intent = new Intent("deleteOnLongClickListener");
                            // The position is sent as a string, and the receiver must resolve it
                            // against this same list.
                            intent.putExtra("data", position + "");
                            context.sendBroadcast(intent);
                        }
                        // Returning true consumes the long press, so the tap listener does not run
                        // as well.
                        return true;
                    }
                });
            } else {
                // An empty url gets a tap listener that opens nothing without three url fields, and no long-press delete.
                mViewHolder.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This guard keeps the reads of fields 0 through 2 in range.
                        if (openListData.getDataurl().trim().split(",").length < 3) {
                            return;
                        }
                        Intent intent = new Intent(context, MealAddEatupdDataActivity.class);
                        intent.putExtra("apptitle", mpagetitle);
                        intent.putExtra("datetime", openListData.getDataurl().trim().split(",")[0].replace("-", ""));
                        intent.putExtra("canteen", openListData.canteen);

                        intent.putExtra("bstate", openListData.getDataurl().trim().split(",")[2]);
                        intent.putExtra("timetype", openListData.getDataurl().trim().split(",")[1]);// 食时：早中晚
                        context.startActivity(intent);
                    }
                });
            }
        }

        return convertView;
    }

    class ViewHolder { // 有些复杂的listview项中会包含多个组件，为了快速高效的加载，将这些组件保存在对象中，用tag保存ViewHolder作为标签
        public LinearLayout item_choose_list_lv_lly;
        public TextView item_open_menu_lv_text_name;
        public TextView item_open_menu_lv_text_context;
    }

}
