/*
 * Shows OpenListData records as rows of a name and a multi-line detail text. Tappable records open
 * a meal entry screen, filled from the comma-separated fields of the record's url. getView binds
 * the text, clears any listeners left on a recycled row, and attaches tap and long-press handlers
 * only when the status is non-null and not "2". The data type given to the constructor chooses the
 * screen: "01" opens MealAddEats1DataActivity and any other value opens MealAddEats2DataActivity,
 * with the same extras in both cases. A long press broadcasts the row's position under action
 * "deleteOnLongClickListener".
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
import com.lannelor.changda.view.meal.MealAddEats1DataActivity;
import com.lannelor.changda.view.meal.MealAddEats2DataActivity;

import java.util.ArrayList;

public class EatsDataListJsonBaseAdapter extends BaseAdapter {
    // 可重用的LayoutInflater对象
    private LayoutInflater inflater;
    /**
     * The constructor takes an Activity, so startActivity from this context needs no new-task
     * flag. The same context is also used to send the long-press broadcast.
     */
    private Context context;
    // 数据列表
    private ArrayList<OpenListData> listOpenListData = null;
    /**
     * Forwarded to the opened screen as the "apptitle" extra.
     */
    private String mpagetitle = "";
    /**
     * Selects the target screen and is forwarded as the "dataype" extra. A null value counts as
     * "not 01".
     */
    private String mdataype = "";

    /**
     * 把context对象，容器ListView对象，数据列表传进来，赋值给本类的全局变量
     * @param context
     * @param mOpenListData
     */
    public EatsDataListJsonBaseAdapter(Activity context, ListView appListView,
                                       ArrayList<OpenListData> mOpenListData, String pagetitle, String dataype) {
        // appListView is not stored. The record list is kept by reference, so getCount and getView
        // always read the caller's current list.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listOpenListData = mOpenListData;
        this.mpagetitle = pagetitle;
        this.mdataype = dataype;
    }

    public int getCount() {
        return listOpenListData.size(); // 返回data的Size，Listview组件才可以确定item的数量
    }

    /**
     * Returns the record itself, unlike getItemId, which returns only the position.
     */
    public Object getItem(int position) {
        return listOpenListData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A view without a ViewHolder tag is inflated again rather than reused.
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
        // Both "|" and the literal "%124" become line breaks, and the result is trimmed, so
        // "rice|soup" shows as two lines.
        mViewHolder.item_open_menu_lv_text_context.setText(openListData.getDatadata()
                .replace("|", "\n").replace("%124", "\n").trim());

        // Both listeners are cleared first because a recycled row may still hold handlers bound to
        // another record. Without this step, a status-"2" row could open or delete a different
        // entry.
        mViewHolder.item_choose_list_lv_lly.setOnClickListener(null);
        mViewHolder.item_choose_list_lv_lly.setOnLongClickListener(null);
        // A null status, or status "2", leaves the row with no handlers at all.
        if (openListData.getDatastatus() != null && !openListData.getDatastatus().equals("2")) {
            if (!openListData.getDataurl().equals("")) {
                mViewHolder.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The url is read as fields 0 date, 2 meal time, 3 grade, 4 quantity and 5
                        // site. Field 1 is not read. For example, "a-b,x,t,g,q,s" sends datetime
                        // "ab", timetype "t", grade "g", qty "q" and site "s". The url is trimmed
                        // before splitting, so surrounding spaces do not end up in field 0 or
                        // field 5.
                        if (mdataype != null && mdataype.equals("01")) {
                            Intent intent = new Intent(context, MealAddEats1DataActivity.class);
                            intent.putExtra("apptitle", mpagetitle);
                            intent.putExtra("datetime", openListData.getDataurl().trim().split(",")[0].replace("-", ""));
                            // canteen is read straight from the record's public field.
                            intent.putExtra("canteen", openListData.canteen);
                            intent.putExtra("dataype", mdataype);

                            intent.putExtra("site", openListData.getDataurl().trim().split(",")[5]);// 地点
                            intent.putExtra("grade", openListData.getDataurl().trim().split(",")[3]);// 等级
                            intent.putExtra("qty", openListData.getDataurl().trim().split(",")[4]);// 数量
                            intent.putExtra("timetype", openListData.getDataurl().trim().split(",")[2]);// 食时：早中晚
                            context.startActivity(intent);
                        } else {
                            // Reached for every data type other than "01", including null. The
                            // extras match the branch above, and only the target activity differs.
                            Intent intent = new Intent(context, MealAddEats2DataActivity.class);
                            intent.putExtra("apptitle", mpagetitle);
                            intent.putExtra("datetime", openListData.getDataurl().trim().split(",")[0].replace("-", ""));
                            intent.putExtra("canteen", openListData.canteen);
                            intent.putExtra("dataype", mdataype);

                            intent.putExtra("site", openListData.getDataurl().trim().split(",")[5]);// 地点
                            intent.putExtra("grade", openListData.getDataurl().trim().split(",")[3]);// 等级
                            intent.putExtra("qty", openListData.getDataurl().trim().split(",")[4]);// 数量
                            intent.putExtra("timetype", openListData.getDataurl().trim().split(",")[2]);// 食时：早中晚
                            context.startActivity(intent);
                        }

                    }
                });

                // 长按监听listView的item项，执行删除操作
                mViewHolder.item_choose_list_lv_lly.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) { // 按住不放，一律执行返回true操作
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire when the finger lifts.
                        if (!openListData.getDataurl().equals("")) {
                            // 利用广播传递，执行删除数据库
                            Intent intent = new Intent("deleteOnLongClickListener");
                            // The broadcast carries the adapter position as a string, so the
                            // receiver must index the same list this adapter shows.
                            intent.putExtra("data", position + "");
                            context.sendBroadcast(intent);
                        }
                        return true;
                    }
                });
            } else {
                // An empty url gets a tap listener that opens nothing without six url fields, and no long-press delete.
                mViewHolder.item_choose_list_lv_lly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This guard keeps the reads of fields 0, 2, 3, 4 and 5 below in range.
                        if (openListData.getDataurl().trim().split(",").length < 6) {
                            return;
                        }
                        if (mdataype != null && mdataype.equals("01")) {
                            Intent intent = new Intent(context, MealAddEats1DataActivity.class);
                            intent.putExtra("apptitle", mpagetitle);
                            intent.putExtra("datetime", openListData.getDataurl().trim().split(",")[0].replace("-", ""));
                            intent.putExtra("canteen", openListData.canteen);
                            intent.putExtra("dataype", mdataype);

                            intent.putExtra("site", openListData.getDataurl().trim().split(",")[5]);// 地点
                            intent.putExtra("grade", openListData.getDataurl().trim().split(",")[3]);// 等级
                            intent.putExtra("qty", openListData.getDataurl().trim().split(",")[4]);// 数量
                            intent.putExtra("timetype", openListData.getDataurl().trim().split(",")[2]);// 食时：早中晚
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, MealAddEats2DataActivity.class);
                            intent.putExtra("apptitle", mpagetitle);
                            intent.putExtra("datetime", openListData.getDataurl().trim().split(",")[0].replace("-", ""));
                            intent.putExtra("canteen", openListData.canteen);
                            intent.putExtra("dataype", mdataype);

                            intent.putExtra("site", openListData.getDataurl().trim().split(",")[5]);// 地点
                            intent.putExtra("grade", openListData.getDataurl().trim().split(",")[3]);// 等级
                            intent.putExtra("qty", openListData.getDataurl().trim().split(",")[4]);// 数量
                            intent.putExtra("timetype", openListData.getDataurl().trim().split(",")[2]);// 食时：早中晚
                            context.startActivity(intent);
                        }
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
