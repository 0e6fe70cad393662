/*
 * Lets the user build a list of photo paths from the device's JPEG images or a new camera shot,
 * adding no more once nine are selected, and returns that list to the caller. Paths passed in as
 * "photoPathList" start out selected. A background task fills the grid from the media store, while
 * a horizontal strip shows one thumbnail per selected path. Grid toggles, strip taps and camera
 * results all change the same pair of index-aligned lists and a path-to-thumbnail map, and each
 * change rewrites the count on the confirm button. Confirm drops duplicate paths and finishes with
 * result code 1 and the list under "selectPhotoList".
 */
package com.lannelor.changda.view.photo;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynLocalImageLoader;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.adapter.SelectPhotoBaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class SystemPhotoListActivity extends FinalActivity {

	@ViewInject(id = R.id.scrollview)
	HorizontalScrollView scrollview;
	@ViewInject(id = R.id.selected_image_layout)
	LinearLayout selected_image_layout;

	@ViewInject(click="btnTitleBack",id=R.id.yong_title_back_button)
	ImageView yong_title_back_button;//标题返回
	@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;//标题文字
	@ViewInject(id=R.id.yong_images_select_gv)
	GridView yong_images_select_gv;//gv展示数据
	@ViewInject(click="getByCamera",id=R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id=R.id.ok_button,click="btnTitleConfirm")
	Button okButton;

	// Selected paths in pick order; the adapter holds this same object, and confirm returns it.
	private ArrayList<String> selectPhotoList = new ArrayList<String>();
	// Output path of the current camera shot; it is saved in onSaveInstanceState and restored in
	// onCreate, so the camera result can still find the file after the activity is recreated.
	private String filePath;
	// Parallel copy of the selection, with the same length and order as selectPhotoList; removals
	// find the index here and remove that index from both lists.
	private ArrayList<String> selectSystemPhotoList= new ArrayList<String>();
  	// Grid contents; refreshData fills it in place and each camera photo is inserted at its front,
  	// so the adapter's reference stays valid.
  	private ArrayList<String> systemPhotoList = new ArrayList<String>();
	// Maps a selected path to its strip thumbnail; removePath and the add branch treat a path with
	// no entry as unselected.
	private HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>();

	private AsynLocalImageLoader asynLocalImageLoader;
 	private SelectPhotoBaseAdapter selectPhotoBaseAdapter = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_systemphoto);
		// Must run before init(), because the adapter keeps this same list object. An empty list
		// is used when the caller passes no extra.
		selectPhotoList=getIntent().getStringArrayListExtra("photoPathList");
		if (selectPhotoList == null) selectPhotoList = new ArrayList<String>();
		if (bundle != null) filePath = bundle.getString("filePath");
		// The given photos are selected ones too: both lists stay index-aligned.
		selectSystemPhotoList.addAll(selectPhotoList);
		yong_images_select_gv.bringChildToFront(null);
        init();
		initAdapterListener();
	}


	@SuppressWarnings("deprecation")
	private void init() {

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_text_tv.setText(getResources().getString(R.string.tab_image_system_photo));
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("拍照");

	    selectPhotoBaseAdapter = new SelectPhotoBaseAdapter(SystemPhotoListActivity.this,selectPhotoList,systemPhotoList);
		yong_images_select_gv.setAdapter(selectPhotoBaseAdapter);
		

  		// Loads the grid asynchronously; initSelect below runs at once, so the strip shows the
  		// preselected photos before the grid fills.
  		refreshData();

		initSelect();

	}


	// Builds one strip thumbnail per selected path and sets the count. The handler calls this
	// again after removeAllViews, and put then overwrites the old map entries. Tapping a thumbnail
	// deselects it and refreshes the grid.
	private void initSelect() {
		if (selectPhotoList == null) {
			return;
		}
		for (final String path : selectPhotoList) {
			final ImageView imageViewS = (ImageView) LayoutInflater.from(
					SystemPhotoListActivity.this).inflate(R.layout.item_photo_choose_lv,
					selected_image_layout, false);
			selected_image_layout.addView(imageViewS);
			hashMap.put(path, imageViewS);
			if (asynLocalImageLoader == null) {
				asynLocalImageLoader = new AsynLocalImageLoader();
			}
			// The loader receives only the view, so the path is attached as its tag first.
			imageViewS.setTag(path);
			asynLocalImageLoader.loadLocalBitmap(imageViewS);
			imageViewS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				     removePath(path);
 				     selectPhotoBaseAdapter.notifyDataSetChanged();
				}
			});

		}
		
		// The label starts with the current count, e.g. "3" followed by the resource text when
		// three are selected.
		okButton.setText(selectPhotoList.size()+getResources().getString(R.string.tab_image_9determine));


	}



	/**
	 * 设置适配器中的按钮监听
	 */
	private void initAdapterListener() {
		// At nine selected, any tap first unchecks the toggle. If the path was selected it is
		// removed; otherwise a limit toast shows. E.g. with nine chosen, tapping a tenth photo
		// finds no map entry, removePath returns false and the toast appears.
		selectPhotoBaseAdapter
				.setOnItemClickListener(new SelectPhotoBaseAdapter.OnItemClickListener() {
					

					@Override
					public void onItemClick(final ToggleButton toggleButton,
							int position, final String path,
							boolean isChecked) {
						if (toggleButton == null) {
							return;
						}
						 
 						if (selectPhotoList.size() >= 9) {
							toggleButton.setChecked(false);
   							if (!removePath(path)) {
 
								 
								Toast.makeText(
										SystemPhotoListActivity.this,
								getResources().getString(R.string.tab_image_only_choose9),
										Toast.LENGTH_LONG).show();
 							}
							return;
						}
						if (isChecked) {
  							// The map check keeps a path from being added twice if its toggle
  							// reports checked again.
  							if (!hashMap.containsKey(path)) {

								final ImageView imageViewS = (ImageView) LayoutInflater
										.from(SystemPhotoListActivity.this).inflate(
												R.layout.item_photo_choose_lv,
												selected_image_layout, false);
								selected_image_layout.addView(imageViewS);
								imageViewS.setTag(path);
								
								// Runs after 100 ms so the new child has been measured, then
								// scrolls the strip to its end; e.g. a content width of 900 and a
								// view width of 600 give an offset of 300.
								imageViewS.postDelayed(new Runnable() {
									@Override
									public void run() {
										int offset = selected_image_layout.getMeasuredWidth() - 
										scrollview.getWidth();
										if (offset > 0) {
											scrollview.smoothScrollTo(offset, 0);
										}
									}
								}, 100L);
								
 								hashMap.put(path, imageViewS);
 								selectSystemPhotoData(path);
								if (asynLocalImageLoader == null) {
									asynLocalImageLoader = new AsynLocalImageLoader();
								}
								asynLocalImageLoader.loadLocalBitmap(imageViewS);
								imageViewS.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Unchecking the toggle keeps the grid cell in step with
										// the removed thumbnail.
										toggleButton.setChecked(false);
										removePath(path);
										
									}
								});
								okButton.setText(selectPhotoList.size()+getResources().getString(R.string.tab_image_9determine));
 							}
						} else {
							 
							// The label is set before the removal; removePath sets it again with
							// the new count when the path was selected.
							okButton.setText(selectPhotoList.size()+getResources().getString(R.string.tab_image_9determine));
							removePath(path);
						}

					}

				});

	}




	// Used both as the camera request code and as the message code the handler waits for.
	private static final int TAKE_CAMERA = 10001;
	 
	// Names the output file with a random UUID in the camera cache folder and asks the camera app
	// to write there through a file URI.
	public void getByCamera(View view) {
		filePath = FileUtils.FileCaCheCameraFolder + File.separator + UUID.randomUUID().toString()+ ".jpeg";
  		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri photoUri = Uri.fromFile(new File(filePath));
   		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
   		startActivityForResult(intent, TAKE_CAMERA);
 		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case TAKE_CAMERA:
			
			// resultCode is not checked; the photo is handled whenever the output file exists.
			if (new File(filePath).exists()) {
				 handler.post(compressedImgCamera);
			}
			break;
		} 
		
		
		
	}
	
	 
	// Created on the activity's thread, so both the posted runnable and this message run there. A
	// camera photo is put first in the grid, and it is selected only while fewer than nine are;
	// the strip is then rebuilt from the list.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TAKE_CAMERA) {
				String photoPath = msg.obj.toString(); 
				systemPhotoList.add(0, photoPath);
				
				selectPhotoBaseAdapter.notifyDataSetChanged();
				
				if (selectPhotoList.size() < 9) {
					selectSystemPhotoData(photoPath);
					// Clearing before initSelect stops thumbnails already shown from being added a
					// second time.
					selected_image_layout.removeAllViews();
					initSelect();
				}else {
					Toast.makeText(
							SystemPhotoListActivity.this,
							getResources().getString(R.string.tab_image_only_choose9),
							Toast.LENGTH_LONG).show();
				}
			
			} 
		}

	};
	
	// Shrinks the new photo and saves it back to the same path, then hands the path to the
	// handler. The bitmap is recycled after sending because the message carries only the path.
	Runnable compressedImgCamera = new Runnable() {

		@Override
		public void run() {

			Bitmap bitMap = FileUtils.getNativeImageForAppointSize(filePath);
			FileUtils.saveCompressBitmapToSD(filePath, bitMap);

			Message message = new Message();
			message.what = TAKE_CAMERA;
			message.obj = filePath;
			handler.sendMessage(message);
			
			if (bitMap != null) {
				bitMap.recycle();
			}
   		}
		
	};
	

 
	/**
	 * 返回按钮
	 */
	public void btnTitleBack(View view) {
		SystemPhotoListActivity.this.finish();
	}
	
	/**
	 * 确定照片按钮
	 */
	public void btnTitleConfirm(View view) {
	
	  if (selectPhotoList != null && selectPhotoList.size()>0) {
		  
		     // An entry is dropped when an equal path from selectSystemPhotoList occurs earlier.
		     // x steps back after each removal so no index is skipped.
		     for (int x = 0; x < selectPhotoList.size(); x++) {
	
		    	 String path= selectSystemPhotoList.get(x).toString();
		    	 // E.g. for [a, b, a], x=2 finds a in [a, b] and removes index 2 from both lists,
		    	 // leaving [a, b].
		    	 if (selectSystemPhotoList.subList(0, x).contains(path)) {
		    		 selectPhotoList.remove(x);
		    		 selectSystemPhotoList.remove(x);
		    		 x--;
		    	 }
		     }
		

		}
		
		 

 		Intent intentData = new Intent();
		intentData.putStringArrayListExtra("selectPhotoList",selectPhotoList);
		// The caller receives result code 1 together with the de-duplicated list.
		setResult(1, intentData);
		finish();

	}
	
	/**
	 * 清除数据
	 */
	
	private boolean removePath(String path) {

		if (hashMap.containsKey(path)) {
			selected_image_layout.removeView((View) hashMap.get(path));
			hashMap.remove(path);

			for (int i = 0; i < selectSystemPhotoList.size(); i++) {
				if (selectSystemPhotoList.get(i).equals(path)) {
					selectSystemPhotoList.remove(i);
					selectPhotoList.remove(i);
					break;
				}
			}
			
			
			okButton.setText(selectPhotoList.size()+getResources().getString(R.string.tab_image_9determine));
			return true;
		} else {
			return false;
		}
	}

	
	
	
	
	@SuppressLint("NewApi")
	private void refreshData() {
 
		// A snapshot is taken on the UI thread so the background task doesn't read the list while
		// taps change it.
		final ArrayList<String> preselected = new ArrayList<String>(selectPhotoList);
		AsyncTask<Void,Void,ArrayList<String>> task = new AsyncTask<Void,Void,ArrayList<String>>(){
 
			@Override
			protected ArrayList<String> doInBackground(Void... params) {
				ArrayList<String> tmpList = new ArrayList<String>();
				
				ArrayList<String> allImages = (ArrayList<String>) getAllImages();
				
				// Preselected paths missing from the media store are put in front so they still
				// appear in the grid. Each goes to index 0, so [p, q] ends up as q, p, and so on.
				if (preselected.size()>0) {
					for (String string : preselected) {
						if(!allImages.contains(string)){
							allImages.add(0, string);
						}
					}
				}
				
				tmpList = allImages;
				return tmpList;
			}
 
			@Override
			protected void onPostExecute(ArrayList<String> result) {
				 
 				// Skips the update once the activity is finishing; clear plus addAll keeps the
 				// adapter's list object.
 				if(SystemPhotoListActivity.this!=null && !SystemPhotoListActivity.this.isFinishing()){
					systemPhotoList.clear();
					systemPhotoList.addAll(result);
					selectPhotoBaseAdapter.notifyDataSetChanged();
 				}
					
				
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
 			}
			
			
			
			
		};
		task.execute();
		
		
		
	}
	
	
	 // Returns the paths of external-storage JPEG images, newest modified first.
	 private ArrayList<String> getAllImages() {
 
		    final String[] projection = new String[] {
		        MediaStore.Images.ImageColumns._ID,
		        MediaStore.Images.ImageColumns.DISPLAY_NAME,
		        MediaStore.Images.ImageColumns.DATA,
		        MediaStore.Images.ImageColumns.SIZE };
			String order = MediaStore.Images.Media.DATE_MODIFIED + " desc";
 			Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
 
 
			ContentResolver mContentResolver = getContentResolver();  
 			Cursor cursor = mContentResolver.query(imagesUri, projection, "mime_type=?", new String[]{"image/jpeg"}, order);
			ArrayList<String> mAllImagePathsList = new ArrayList<String>();
			if (null != cursor) {
 				while (cursor.moveToNext()) {
					 
					String path1 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)).toString().toLowerCase();
 					
 					// Paths whose lowercase form contains ".com" or "_temp" are skipped; the path
 					// added below keeps its original case.
 					if ((path1.indexOf(".com")>-1) || (path1.indexOf("_temp")>-1)) {
 						continue;
					}
 	

 					mAllImagePathsList.add(cursor.getString(cursor
 							.getColumnIndex(MediaStore.Images.Media.DATA)));
 				}
				cursor.close();
			}

		    return mAllImagePathsList;
		  }

	
	 
 
 

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the activity is recreated.
		outState.putString("filePath", filePath);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	// Callers check the nine-photo limit and the map before calling, since this appends without
	// checks.
	private void selectSystemPhotoData(final String strPath) {

		@SuppressWarnings("unused")
		Bitmap bitmap = BitmapFactory.decodeFile(strPath);
		// A picked or new photo joins the selection, in both lists.
		selectPhotoList.add(strPath);
		selectSystemPhotoList.add(strPath);
	}



}
