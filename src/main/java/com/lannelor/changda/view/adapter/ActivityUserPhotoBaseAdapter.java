/*
 * Shows one avatar per ActivityUser in each row, reusing rows through a tagged ViewHolder and
 * loading each photo URL into the row's ImageView with an AvatarLoader owned by this adapter.
 * Before each load, the ImageView is tagged with the URL that is being requested.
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
import com.lannelor.changda.bean.ActivityUser;

import java.util.ArrayList;

public class ActivityUserPhotoBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ActivityUser> activityUserList=null;
	private AvatarLoader mAvatarLoader=null;

	public ActivityUserPhotoBaseAdapter(Context context,ArrayList<ActivityUser> activityUserList) {
		inflater = LayoutInflater.from(context);
		this.activityUserList=activityUserList;
		mAvatarLoader=new AvatarLoader();
	}

	@Override
	public int getCount() {
		return activityUserList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the ActivityUser, so callers of getItem must
		// look the user up in the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private ImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView!=null&&convertView.getTag()!=null){
			holder= (ViewHolder) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.item_user_photo_lv,parent, false);
			holder = new ViewHolder();
			holder.imageView=(ImageView) convertView.findViewById(R.id.user_photo_iv);
			convertView.setTag(holder);
		}
		final ActivityUser activityUser=activityUserList.get(position);
		// Recreates the loader if the field has been cleared, so a bind never calls loadImage on
		// null.
		if(mAvatarLoader==null){
			mAvatarLoader=new AvatarLoader();
		}
			// The tag is set just before the load, so it always holds the most recent photo URL
			// requested for this view.
			holder.imageView.setTag(activityUser.getUserphoto());
		mAvatarLoader.loadImage(activityUser.getUserphoto(), holder.imageView);

		return convertView;
	}
}
