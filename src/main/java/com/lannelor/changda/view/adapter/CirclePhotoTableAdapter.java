/*
 * Binds a list of CircleAlbum entries to rows that show the album name and up to nine thumbnails
 * in a three-by-three grid. getView splits each album's '|'-separated image path and sizes and
 * shows one ImageView per entry. It hides the unused images and rows, then asks the shared
 * ImageLoader to fetch each entry that holds a web address. Tapping a row that has a path opens
 * BigPhotoActivity with the raw path string. The list is held by reference and swapped through
 * adapterNotifyDataSetChanged, and clearMemoryAdapterPause clears the PhotoLoader the constructor
 * creates.
 */
package com.lannelor.changda.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.PhotoLoader;
import com.lannelor.changda.bean.CircleAlbum;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册列表
 */
public class CirclePhotoTableAdapter extends BaseAdapter {

	/**
	 * Created in the constructor and cleared through clearMemoryAdapterPause.
	 */
	private PhotoLoader mPhotoLoader = null;
	private LayoutInflater inflater;
	/**
	 * Public and held by reference, not copied, so changes to the caller's list appear after
	 * notifyDataSetChanged; it must be non-null because getCount, getItem and getView read it
	 * directly.
	 */
	public ArrayList<CircleAlbum> listBc = null;
	/**
	 * The Activity passed in, used to start BigPhotoActivity when a row is tapped.
	 */
	private Context context=null;

	public CirclePhotoTableAdapter(Activity act, ArrayList<CircleAlbum> listBc) {
		inflater = act.getLayoutInflater();
		this.listBc = listBc;
		context=act;
		mPhotoLoader = new PhotoLoader();

	}
	
	/**
	 * Delegates to the PhotoLoader created in the constructor.
	 */
	public void clearMemoryAdapterPause() { 
		mPhotoLoader.clear();
	}

	/**
	 * Replaces the list reference instead of copying entries, then asks the attached view to
	 * rebind its rows.
	 */
	public void adapterNotifyDataSetChanged(ArrayList<CircleAlbum> listBc) {
		this.listBc = listBc;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listBc.size();
	}

	@Override
	public Object getItem(int position) {
		return listBc.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when the list is reordered.
		return position;
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup vg) {
		final ViewHolder holder;
		// A view without a ViewHolder tag is inflated again instead of cast, so only rows built
		// here are reused.
		if (v == null || v.getTag() == null) {
			v = inflater.inflate(R.layout.item_circle_photo, vg, false);
			holder = new ViewHolder();
			holder.item_circle_photo_list_lv_title = (TextView) v.findViewById(R.id.item_circle_photo_list_lv_title);
			holder.item_circle_photo_list_lv_ral   = (RelativeLayout) v.findViewById(R.id.item_circle_photo_list_lv_ral);
			holder.item_circle_menu_lv_img_photo_layout  = (LinearLayout) v.findViewById(R.id.item_circle_menu_lv_img_photo_layout);
			holder.item_circle_menu_lv_img_photo         = (ImageView) v.findViewById(R.id.item_circle_menu_lv_img_photo);
			holder.item_circle_menu_lv_img_photo2        = (ImageView) v.findViewById(R.id.item_circle_menu_lv_img_photo2);
			holder.item_circle_menu_lv_img_photo3       =  (ImageView) v.findViewById(R.id.item_circle_menu_lv_img_photo3); 
			holder.item_circle_menu_lv_img_photo2_layout = (LinearLayout) v.findViewById(R.id.item_circle_menu_lv_img_photo2_layout);
			holder.item_circle_menu_lv_img_photo4        = (ImageView) v.findViewById(R.id.item_circle_menu_lv_img_photo4);
			holder.item_circle_menu_lv_img_photo5        = (ImageView) v.findViewById(R.id.item_circle_menu_lv_img_photo5);
			holder.item_circle_menu_lv_img_photo6       =  (ImageView) v.findViewById(R.id.item_circle_menu_lv_img_photo6);
			holder.item_circle_menu_lv_img_photo3_layout = (LinearLayout) v.findViewById(R.id.item_circle_menu_lv_img_photo3_layout);
			holder.item_circle_menu_lv_img_photo7        = (ImageView) v.findViewById(R.id.item_circle_menu_lv_img_photo7);
			holder.item_circle_menu_lv_img_photo8        = (ImageView) v.findViewById(R.id.item_circle_menu_lv_img_photo8);
			holder.item_circle_menu_lv_img_photo9       =  (ImageView) v.findViewById(R.id.item_circle_menu_lv_img_photo9);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// Declared final because the click listener below captures it.
		final CircleAlbum bc = listBc.get(position);
		
		// A recycled row keeps the visibility of the album it last showed, so all three grid rows
		// are hidden first and shown again only as this album's entries require.
		holder.item_circle_menu_lv_img_photo_layout.setVisibility(View.GONE);
		holder.item_circle_menu_lv_img_photo2_layout.setVisibility(View.GONE);
		holder.item_circle_menu_lv_img_photo3_layout.setVisibility(View.GONE);
		
		// Cleared first so that an album without images does not inherit a previous album's click
		// handler; only albums with a path get a new one below.
		holder.item_circle_photo_list_lv_ral.setOnClickListener(null);
		// An empty path or the literal text "null" leaves the grid hidden and the row unclickable;
		// only the title is set for such an album.
		if (StringUtils.isNotEmpty(bc.getImgpath())&&!bc.getImgpath().equals("null")) {
			try{
				// Every slot starts empty, and the load block below skips empty slots, so slots
				// beyond str.length never get a load call.
				String url="";
				String urll="";
				String url2="";
				String url22="";
				String url222="";
				String url2222="";
				String url3="";
				String url33="";
				String url333="";
				// Side of each square thumbnail in pixels, computed with integer division: a
				// 1080-wide screen gives (1080-100)/3-30 = 326-30 = 296.
				int w=(IndexActivity.myScreenWidth-100)/3-30;
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(w,w);
				// The backslashes escape '|', which a regex would otherwise read as alternation.
				// Trailing empty entries are dropped, so "a|b|" yields 2 entries, and a path of
				// only "|" yields none, which makes str[0] throw and lands in the catch.
				String[] str = bc.getImgpath().split("\\|");
				
				 // The first image gets no visibility call of its own; it is shown through row
				 // one, which becomes visible at the end of the try.
				 url=str[0];
				 holder.item_circle_menu_lv_img_photo.setLayoutParams(params);
				 holder.item_circle_menu_lv_img_photo.setScaleType(ImageView.ScaleType.FIT_XY);
				 if(str.length>1){
					  urll=str[1];
					  holder.item_circle_menu_lv_img_photo2.setLayoutParams(params);
					  holder.item_circle_menu_lv_img_photo2.setScaleType(ImageView.ScaleType.FIT_XY);
					  holder.item_circle_menu_lv_img_photo2.setVisibility(View.VISIBLE);
					 
				 }else{
					 holder.item_circle_menu_lv_img_photo2.setVisibility(View.GONE);
				 }
				 if(str.length>2){
					  url2=str[2];
					 holder.item_circle_menu_lv_img_photo3.setLayoutParams(params);
					 holder.item_circle_menu_lv_img_photo3.setScaleType(ImageView.ScaleType.FIT_XY);
					 holder.item_circle_menu_lv_img_photo3.setVisibility(View.VISIBLE);
				 }else{
					 holder.item_circle_menu_lv_img_photo3.setVisibility(View.GONE);
				 }
				 // Four or more entries open the second row; for example "a|b|c|d" shows row two
				 // with only photo4, because photo5 and photo6 are hidden below.
				 if(str.length>3){
					 holder.item_circle_menu_lv_img_photo2_layout.setVisibility(View.VISIBLE);
					  url22=str[3];
					 holder.item_circle_menu_lv_img_photo4.setLayoutParams(params);
					 holder.item_circle_menu_lv_img_photo4.setScaleType(ImageView.ScaleType.FIT_XY);
					 holder.item_circle_menu_lv_img_photo4.setVisibility(View.VISIBLE);
				 }else{
					 holder.item_circle_menu_lv_img_photo4.setVisibility(View.GONE);
				 }
				 if(str.length>4){
					  url222=str[4];
					 holder.item_circle_menu_lv_img_photo5.setLayoutParams(params);
					 holder.item_circle_menu_lv_img_photo5.setScaleType(ImageView.ScaleType.FIT_XY);
					 holder.item_circle_menu_lv_img_photo5.setVisibility(View.VISIBLE);
				 }else{
					 holder.item_circle_menu_lv_img_photo5.setVisibility(View.GONE);
				 }
				 if(str.length>5){
					  url2222=str[5];
					 holder.item_circle_menu_lv_img_photo6.setLayoutParams(params);
					 holder.item_circle_menu_lv_img_photo6.setScaleType(ImageView.ScaleType.FIT_XY);
					 holder.item_circle_menu_lv_img_photo6.setVisibility(View.VISIBLE);
				 }else{
					 holder.item_circle_menu_lv_img_photo6.setVisibility(View.GONE);
				 }
				 
				 // Seven or more entries open the third row; entries after the ninth are never
				 // shown in the grid.
				 if(str.length>6){
					 holder.item_circle_menu_lv_img_photo3_layout.setVisibility(View.VISIBLE);
					 url3=str[6];
					 holder.item_circle_menu_lv_img_photo7.setLayoutParams(params);
					 holder.item_circle_menu_lv_img_photo7.setScaleType(ImageView.ScaleType.FIT_XY);
					 holder.item_circle_menu_lv_img_photo7.setVisibility(View.VISIBLE);
				 }else{
					 holder.item_circle_menu_lv_img_photo7.setVisibility(View.GONE);
				 }
				 if(str.length>7){
					  url33=str[7];
					  holder.item_circle_menu_lv_img_photo8.setLayoutParams(params);
					  holder.item_circle_menu_lv_img_photo8.setScaleType(ImageView.ScaleType.FIT_XY);
					  holder.item_circle_menu_lv_img_photo8.setVisibility(View.VISIBLE);
				 }else{
					 holder.item_circle_menu_lv_img_photo8.setVisibility(View.GONE);
				 }
				 if(str.length>8){
					 url333=str[8];
					 holder.item_circle_menu_lv_img_photo9.setLayoutParams(params);
					 holder.item_circle_menu_lv_img_photo9.setScaleType(ImageView.ScaleType.FIT_XY);
					 holder.item_circle_menu_lv_img_photo9.setVisibility(View.VISIBLE);
				 }else{
					 holder.item_circle_menu_lv_img_photo9.setVisibility(View.GONE);
				 }
				
				 // An entry is loaded only if it contains "http:" or "https:". Empty entries get
				 // no load call.
				 if(!url.equals("")){
					 if(url.indexOf("http:")>-1||url.indexOf("https:")>-1){
			                 ImageLoader.getInstance().displayImage(url, holder.item_circle_menu_lv_img_photo, DataApplication.anim);
					 }
				 }
				 if(!urll.equals("")){
					 if(urll.indexOf("http:")>-1||urll.indexOf("https:")>-1){
						 ImageLoader.getInstance().displayImage(urll, holder.item_circle_menu_lv_img_photo2, DataApplication.anim);
					 }
				 }
				 if(!url2.equals("")){
					 if(url2.indexOf("http:")>-1||url2.indexOf("https:")>-1){
		                  ImageLoader.getInstance().displayImage(url2, holder.item_circle_menu_lv_img_photo3, DataApplication.anim);
					 }
				 }
				 if(!url22.equals("")){
					 if(url22.indexOf("http:")>-1||url22.indexOf("https:")>-1){
		                  ImageLoader.getInstance().displayImage(url22, holder.item_circle_menu_lv_img_photo4, DataApplication.anim);
					 }
				 }
				 if(!url222.equals("")){
					 if(url222.indexOf("http:")>-1||url222.indexOf("https:")>-1){
		                  ImageLoader.getInstance().displayImage(url222, holder.item_circle_menu_lv_img_photo5, DataApplication.anim);
					 }
				 }
				 if(!url2222.equals("")){
					 if(url2222.indexOf("http:")>-1||url2222.indexOf("https:")>-1){
		                  ImageLoader.getInstance().displayImage(url2222, holder.item_circle_menu_lv_img_photo6, DataApplication.anim);
					 }
				 }
				 if(!url3.equals("")){
					 if(url3.indexOf("http:")>-1||url3.indexOf("https:")>-1){
		                  ImageLoader.getInstance().displayImage(url3, holder.item_circle_menu_lv_img_photo7, DataApplication.anim);
					 }
				 }
				 if(!url33.equals("")){
					 if(url33.indexOf("http:")>-1||url33.indexOf("https:")>-1){
		                  ImageLoader.getInstance().displayImage(url33, holder.item_circle_menu_lv_img_photo8, DataApplication.anim);
					 }
				 }
				 if(!url333.equals("")){
					 if(url333.indexOf("http:")>-1||url333.indexOf("https:")>-1){
		                  ImageLoader.getInstance().displayImage(url333, holder.item_circle_menu_lv_img_photo9, DataApplication.anim);
					 }
				 }
				 
				 // Row one is made visible last, so it stays hidden if any earlier step throws.
				 holder.item_circle_menu_lv_img_photo_layout.setVisibility(View.VISIBLE);
				 
			}catch (Exception e) {
				e.printStackTrace();
				holder.item_circle_menu_lv_img_photo_layout.setVisibility(View.GONE);
				holder.item_circle_menu_lv_img_photo2_layout.setVisibility(View.GONE);
				holder.item_circle_menu_lv_img_photo3_layout.setVisibility(View.GONE);
			}
			holder.item_circle_photo_list_lv_ral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent photo=new Intent(context,BigPhotoActivity.class);
						// The full unsplit path is passed, so BigPhotoActivity receives every
						// entry, including any after the ninth and any without a web address.
						photo.putExtra("Photos", bc.getImgpath());
						context.startActivity(photo);
					}
				});
		}
		// Set on every bind, whether or not the album has images.
		holder.item_circle_photo_list_lv_title.setText(bc.getAlbumname());
		return v;
	}


	/**
	 * PhotoLoader callback that sets the loaded bitmap on success and clears the image on error,
	 * ignoring a null ImageView.
	 */
	PhotoLoader.OnImageLoadListener imageLoadListener = new PhotoLoader.OnImageLoadListener() {

		@Override
		public void onImageLoad(ImageView imageView, Bitmap bitmap) {
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}

		@Override
		public void onError(ImageView imageView) {
			if (imageView != null) {
				imageView.setImageBitmap(null);
			}
		}
	};

	/**
	 * Caches the row's views: the title, the clickable RelativeLayout, the three LinearLayout grid
	 * rows and the nine ImageViews that are filled in order from the split path.
	 */
	public static class ViewHolder {
		public TextView item_circle_photo_list_lv_title;
		public RelativeLayout item_circle_photo_list_lv_ral;
		public LinearLayout item_circle_menu_lv_img_photo_layout;
		public LinearLayout item_circle_menu_lv_img_photo2_layout;
		public LinearLayout item_circle_menu_lv_img_photo3_layout;
		
		public ImageView item_circle_menu_lv_img_photo;
		public ImageView item_circle_menu_lv_img_photo2;
		public ImageView item_circle_menu_lv_img_photo3;
		
		public ImageView item_circle_menu_lv_img_photo4;
		public ImageView item_circle_menu_lv_img_photo5;
		public ImageView item_circle_menu_lv_img_photo6;
		
		public ImageView item_circle_menu_lv_img_photo7;
		public ImageView item_circle_menu_lv_img_photo8;
		public ImageView item_circle_menu_lv_img_photo9;
	}
}
