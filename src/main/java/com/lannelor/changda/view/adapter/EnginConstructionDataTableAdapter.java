/*
 * Displays WorkListModel records as read-only rows of four text lines: date and weather, location,
 * layer, and a station range. No listeners are attached. getView only inflates or reuses a row,
 * caches its text views in a ViewHolder tag, and rewrites all four lines on every call, so a
 * recycled row never shows stale text.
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
import com.lannelor.changda.bean.WorkListModel;

import java.util.ArrayList;

public class EnginConstructionDataTableAdapter extends BaseAdapter {

    // 可重用的LayoutInflater对象
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list object itself is held, so changes to it appear once the adapter is told
     * the data changed.
     */
    private ArrayList<WorkListModel> listWorkListModel = null;

    public EnginConstructionDataTableAdapter(Activity context, ListView appListView,
                                             ArrayList<WorkListModel> mWorkWorkListModel) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listWorkListModel = mWorkWorkListModel;
    }

    public int getCount() {
        return listWorkListModel.size(); // 返回data的Size
    }

    public Object getItem(int position) {
        // Returns the model itself, while getItemId returns only the position.
        return listWorkListModel.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A view without a ViewHolder tag is inflated again rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_enginconstruction_listview, parent, false); // 由接口填充该item容器布局
            mViewHolder = new ViewHolder(); // 获得item容器布局上组件（item视图View）
            mViewHolder.item_data_lv_text_title = (TextView) convertView.findViewById(R.id.item_data_lv_text_title);
            mViewHolder.item_data_lv_text_context = (TextView) convertView.findViewById(R.id.item_data_lv_text_context);
            mViewHolder.item_data_lv_text_context1 = (TextView) convertView.findViewById(R.id.item_data_lv_text_context1);
            mViewHolder.item_data_lv_text_context2 = (TextView) convertView.findViewById(R.id.item_data_lv_text_context2);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final WorkListModel model = listWorkListModel.get(position);
        // The title joins the date and the weather with one space. Because this is string
        // concatenation, a null getter result prints as "null".
        mViewHolder.item_data_lv_text_title.setText(model.getWork_date() + " " + model.getWork_weather());
        mViewHolder.item_data_lv_text_context.setText("施工部位:" + model.getWork_lr());
        mViewHolder.item_data_lv_text_context1.setText("结构层:" + model.getStruct_no());
        // The range is built as start+startplus - end+endplus. For example, parts "K1", "200",
        // "K1", "500" give "桩号:K1+200 - K1+500".
        mViewHolder.item_data_lv_text_context2.setText("桩号:" + model.getPile_start() + "+" + model.getPile_startplus() + " - "
        + model.getPile_end() + "+" + model.getPile_endplus());

        return convertView;
    }

    class ViewHolder { // 有些复杂的listview项中会包含多个组件，为了快速高效的加载，将这些组件保存在对象中，用tag保存ViewHolder作为标签
        public TextView item_data_lv_text_title;
        public TextView item_data_lv_text_context;
        public TextView item_data_lv_text_context1;
        public TextView item_data_lv_text_context2;
    }

}
