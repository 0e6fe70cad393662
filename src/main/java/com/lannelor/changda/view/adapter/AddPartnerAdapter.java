/*
 * Renders rows from a list of string maps, showing the "name" and "photo" values as text and the
 * "avatar" value as a circular image. Images go through the shared ImageLoader with options built
 * once in the constructor: show the default user icon while loading, for an empty URI and on
 * failure, and cache in memory and on disk. Rows are reused through a ViewHolder that finds its
 * views in its own constructor and is stored as the row's tag.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.ui.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class AddPartnerAdapter extends BaseAdapter {

    private List<Map<String,String>> data;
    private Context context;
    private DisplayImageOptions mDisplayImageOptions;

    public AddPartnerAdapter(List<Map<String,String>> data, Context context) {
        this.data = data;
        this.context = context;
        // resetViewBeforeLoading clears a recycled ImageView, so the previous row's avatar is not
        // shown while the new one loads.
        this.mDisplayImageOptions=new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_icon)
                .showImageForEmptyUri(R.drawable.user_icon)
                .showImageOnFail(R.drawable.user_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading()
                .build();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so click handlers must
        // read the map from the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String,String> map = data.get(position);
        ViewHolder holder;


        if(convertView==null ){
            // The row is inflated with no parent, so layout params on the root of the row layout
            // are not applied.
            convertView=View.inflate(context,R.layout.adapter_addpartner,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        if(data!=null && data.size()>0) {
            holder.add_lv_tv_name.setText(data.get(position).get("name"));
            // The "photo" value is put into a TextView as text; it is not loaded as an image.
            holder.add_lv_tv_photo.setText(data.get(position).get("photo"));

            // A null or empty avatar sets the default icon directly without starting a load; any
            // other value goes to the loader, whose failure option falls back to the same icon.
            if(map.get("avatar")==null || map.get("avatar").equals("")) {

                holder.add_lv_img.setImageResource(R.drawable.user_icon);
            } else {
                ImageLoader.getInstance().displayImage(map.get("avatar"), holder.add_lv_img,mDisplayImageOptions);
            }

        }

        return convertView;
    }

    /**
     * Built only for a freshly inflated row, then reached through the row's tag on reuse.
     */
    private class ViewHolder{
        TextView add_lv_tv_name;
        TextView add_lv_tv_photo;
        CircleImageView add_lv_img;
        public ViewHolder(View view){
            add_lv_tv_name= (TextView) view.findViewById(R.id.add_lv_tv_name);
            add_lv_tv_photo= (TextView) view.findViewById(R.id.add_lv_tv_photo);
            add_lv_img= (CircleImageView) view.findViewById(R.id.add_lv_img);
        }
    }
}
