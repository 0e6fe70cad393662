/*
 * Feeds CirclePhoto image paths into item_user_photo_lv rows, each an ImageView filled by a
 * PhotoLoader this adapter owns. getView recycles rows through a ViewHolder tag. It then tags the
 * ImageView with the photo's path and asks the loader to load that path into it.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.PhotoLoader;
import com.lannelor.changda.bean.CirclePhoto;

import java.util.ArrayList;

public class CirclePhotoPhotoBaseAdapter extends BaseAdapter {

	private LayoutInflater inflater;// 动态布局映射
	private ArrayList<CirclePhoto> circlePhotoList = null;
	private PhotoLoader mPhotoLoader=null;

	public CirclePhotoPhotoBaseAdapter(Context context,
			ArrayList<CirclePhoto> circlePhotoList) {
		inflater = LayoutInflater.from(context);
		this.circlePhotoList = circlePhotoList;
		 // One loader is shared by every row this adapter binds.
		 mPhotoLoader = new PhotoLoader();
	}

	@Override
	public int getCount() {
		return circlePhotoList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the boxed position, not the CirclePhoto, so a photo must be looked up in
		// circlePhotoList by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row without a ViewHolder tag is inflated and its image view cached; a tagged recycled
		// row reuses the cached view.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_user_photo_lv, parent,
					false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.user_photo_iv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CirclePhoto circlePhoto = circlePhotoList.get(position);

		// The loader is already created in the constructor; this check only rebuilds it if the
		// field is null.
		if(mPhotoLoader==null){
			mPhotoLoader = new PhotoLoader();
		}

		// The image view's own tag now holds the path it is bound to, separate from the ViewHolder
		// tag on convertView, and it is set before the load starts.
		holder.imageView.setTag(circlePhoto.getImgpath());
		mPhotoLoader.loadImagePhoto(circlePhoto.getImgpath(), holder.imageView);

		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
	}

}
