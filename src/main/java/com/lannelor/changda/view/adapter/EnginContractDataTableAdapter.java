/*
 * Shows WorkContractModel records as rows made of an image and four text lines: the name and three
 * labelled fields. The image is requested through Universal Image Loader's shared instance, using
 * the display options held in DataApplication.anim. getView inflates or reuses a row through a
 * ViewHolder tag and rebinds the image and all text on every call. No click handling is attached.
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
import com.lannelor.changda.bean.WorkContractModel;
import com.lannelor.changda.view.DataApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EnginContractDataTableAdapter extends BaseAdapter {

    // 可重用的LayoutInflater对象
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list object itself is held, so its size and items are read live on every call.
     */
    private ArrayList<WorkContractModel> listWorkContractModel = null;

    public EnginContractDataTableAdapter(Activity context, ListView appListView,
                                         ArrayList<WorkContractModel> mWorkContractModel) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listWorkContractModel = mWorkContractModel;
    }

    public int getCount() {
        return listWorkContractModel.size(); // 返回data的Size，Listview组件才可以确定item的数量
    }

    public Object getItem(int position) {
        // Returns the model itself, while getItemId returns only the position.
        return listWorkContractModel.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A view that carries no ViewHolder tag is inflated fresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_engincontract_data, parent, false); // 由接口填充该item容器布局
            mViewHolder = new ViewHolder(); // 获得item容器布局上组件（item视图View）
            mViewHolder.item_data_list_lv_all = (RelativeLayout) convertView.findViewById(R.id.item_data_list_lv_all);
            mViewHolder.item_data_list_lv_img = (ImageView) convertView.findViewById(R.id.item_data_list_lv_img);
            mViewHolder.item_data_list_lv_right_title = (TextView) convertView.findViewById(R.id.item_data_list_lv_right_title);
            mViewHolder.item_data_list_lv_right_data1 = (TextView) convertView.findViewById(R.id.item_data_list_lv_right_data1);
            mViewHolder.item_data_list_lv_right_data2 = (TextView) convertView.findViewById(R.id.item_data_list_lv_right_data2);
            mViewHolder.item_data_list_lv_right_data3 = (TextView) convertView.findViewById(R.id.item_data_list_lv_right_data3);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final WorkContractModel model = listWorkContractModel.get(position);
        // This runs on every bind, including recycled rows, so the image view is always pointed at
        // this model's image URI rather than keeping an earlier row's picture.
        ImageLoader.getInstance().displayImage(model.getWorkimg(), mViewHolder.item_data_list_lv_img,
                DataApplication.anim);

        String itemTitle = model.getWorkname();
        // Prefixing "" turns a null name into the text "null" instead of passing null to setText.
        mViewHolder.item_data_list_lv_right_title.setText("" + itemTitle);
        // Each line concatenates a fixed label with a getter result, so a null value shows as
        // "null" after the label.
        mViewHolder.item_data_list_lv_right_data1.setText("施工时间:" + model.getWorkdate());
        mViewHolder.item_data_list_lv_right_data2.setText("施工单位:" + model.getWorkdepartment());
        mViewHolder.item_data_list_lv_right_data3.setText("新增人:" + model.getAdduser());

        return convertView;
    }

    class ViewHolder { // 有些复杂的listview项中会包含多个组件，为了快速高效的加载，将这些组件保存在对象中，用tag保存ViewHolder作为标签
        public RelativeLayout item_data_list_lv_all;
        public TextView item_data_list_lv_right_title;
        public TextView item_data_list_lv_right_data1;
        public TextView item_data_list_lv_right_data2;
        public TextView item_data_list_lv_right_data3;
        public ImageView item_data_list_lv_img;
    }

}
