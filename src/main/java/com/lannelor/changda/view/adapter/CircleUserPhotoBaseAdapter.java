/*
 * Shows one avatar cell per CircleUser; each cell holds a single ImageView, and AvatarLoader fills
 * it from the user's photo address. The list is kept by reference and must be non-null.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AvatarLoader;
import com.lannelor.changda.bean.CircleUser;

import java.util.ArrayList;

/**
 * 用户Photo列表
 */
public class CircleUserPhotoBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater; // 视图容器
	private ArrayList<CircleUser> circleUserList = null;
	private AvatarLoader mAvatarLoader = null;

	public CircleUserPhotoBaseAdapter(Context context, ArrayList<CircleUser> list) {
		this.inflater = LayoutInflater.from(context);
		this.circleUserList = list;
		mAvatarLoader = new AvatarLoader();

	}

	@Override
	public int getCount() {
		return   circleUserList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the CircleUser, so callers must look users up in the
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup vg) {
		ViewHolder holder;
		if (v == null || v.getTag() == null) {
			v = inflater.inflate(R.layout.item_user_photo_lv, vg, false);
			holder = new ViewHolder();
			holder.imageView = ((ImageView) v.findViewById(R.id.user_photo_iv));
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		CircleUser circleUser = circleUserList.get(position);
		if (mAvatarLoader == null) {
			mAvatarLoader = new AvatarLoader();
		}
		// The tag is set to the photo address just before the load request, so a recycled
		// ImageView always carries the address of the row it was last bound to.
		holder.imageView.setTag(circleUser.getUserphoto());
		mAvatarLoader.loadImage(circleUser.getUserphoto(),holder.imageView);
		
		return v;
	}

	class ViewHolder {
		private ImageView imageView;
	}
}
