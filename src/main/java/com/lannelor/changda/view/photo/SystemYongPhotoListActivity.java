/*
 * Lets the user pick photos from the device's JPEG images or from a new camera shot, refusing
 * further additions once six are selected, and returns the picks to the caller. Paths arrive in
 * the "photoPathList" extra and appear twice: as thumbnails in a horizontal strip, and as checked
 * cells in a grid filled by a background MediaStore query. Grid toggles, strip taps and camera
 * results add or remove paths through selectSystemPhotoData and removePath. Those two methods keep
 * selectPhotoList, selectSystemPhotoList and the path-to-thumbnail map in step. Confirm drops
 * duplicates and hands the list back under "selectPhotoList" with result code 1.
 */
package com.lannelor.changda.view.photo;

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

/**
 * 图片选择类（本地相册与拍照）
 */
public class SystemYongPhotoListActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageView yong_title_back_button;

	@ViewInject(click = "btnTitleConfirm", id = R.id.ok_button)
	Button okButton;

	@ViewInject(id = R.id.selected_image_layout)
	LinearLayout selected_image_layout;

	@ViewInject(id = R.id.scrollview)
	HorizontalScrollView scrollview;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.yong_title_item_button, click = "getByCamera")
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_images_select_gv)
	GridView yong_images_select_gv;

	/**
	 * Created on first use, then shared by every thumbnail in the strip.
	 */
	private AsynLocalImageLoader asynLocalImageLoader;

	// 传递过来选择的列表
	private ArrayList<String> selectPhotoList = new ArrayList<String>();
	// 保存到选中相册的图片
	private ArrayList<String> selectSystemPhotoList = new ArrayList<String>();
	/**
	 * Every path shown in the grid. The adapter holds this same list object, so it is only
	 * refilled in place, never reassigned.
	 */
	private ArrayList<String> systemPhotoList = new ArrayList<String>();
	/**
	 * Maps each selected path to its thumbnail in the strip; removePath treats a missing key as
	 * not selected.
	 */
	private HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>();
	private SelectPhotoBaseAdapter selectPhotoBaseAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemphoto);
		// Falls back to an empty list when the extra is absent.
		selectPhotoList = getIntent().getStringArrayListExtra("photoPathList");
		if (selectPhotoList == null) selectPhotoList = new ArrayList<String>();
		// Restores the pending camera file path, so a result that arrives after the activity was
		// recreated can still find the photo.
		if (savedInstanceState != null) filePath = savedInstanceState.getString("filePath");
		// The given photos are selected ones too: both lists stay index-aligned.
		selectSystemPhotoList.addAll(selectPhotoList);
		yong_images_select_gv.bringChildToFront(null);
		init();
		initAdapterListener();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_text_tv.setText(getResources().getString(
				R.string.tab_image_system_photo));
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("拍照");
		selectPhotoBaseAdapter = new SelectPhotoBaseAdapter(
				SystemYongPhotoListActivity.this, selectPhotoList,
				systemPhotoList);
		yong_images_select_gv.setAdapter(selectPhotoBaseAdapter);
		// The grid query runs in the background, so the strip built next appears before the grid
		// is filled.
		refreshData();
        initSelect();
	}

	/*----------------------初始化选择的图片-----------------------*/
	@SuppressWarnings("deprecation")
	private void initSelect() {
		if (selectPhotoList == null)
			return;
		// Builds one thumbnail per selected path; the inflated layout's root is the ImageView
		// itself, hence the cast.
		for (final String path : selectPhotoList) {
			View view = LayoutInflater.from(SystemYongPhotoListActivity.this)
					.inflate(R.layout.item_photo_choose_lv,
							selected_image_layout, false);
			selected_image_layout.addView(view);
			ImageView image = (ImageView) view;
			hashMap.put(path, image);
			if (asynLocalImageLoader == null) {
				asynLocalImageLoader = new AsynLocalImageLoader();
			}
			// loadLocalBitmap receives only the view, so the path must be on its tag before the
			// call.
			image.setTag(path);
			asynLocalImageLoader.loadLocalBitmap(image);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The refresh lets the grid redraw its toggles against the shortened
					// selectPhotoList.
					removePath(path);
					selectPhotoBaseAdapter.notifyDataSetChanged();
				}
			});
		}
		// The label is the count followed by the string resource, e.g. three selected gives "3"
		// plus that text.
		okButton.setText(selectPhotoList.size() + "" + getResources().getString(R.string.tab_image_6determine));
	}

	/*----------------点击多选按钮之后设置图片数据---(点击多选的按钮)----------------*/
	private void initAdapterListener() {
		selectPhotoBaseAdapter
				.setOnItemClickListener(new SelectPhotoBaseAdapter.OnItemClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onItemClick(final ToggleButton toggleButton,
							int position, final String path, boolean isChecked) {
						if (toggleButton == null) {
							return;
						}
						// At six, every toggle is undone: unchecking a selected photo still
						// removes it through removePath, while checking a new one fails removePath
						// and shows the limit toast.
						if (selectPhotoList.size() >= 6) { // 选择图片上限限制为6张
							toggleButton.setChecked(false);
							if (!removePath(path)){
								Toast.makeText(
										SystemYongPhotoListActivity.this, getResources().getString(
												R.string.tab_image_only_choose6), Toast.LENGTH_LONG)
										.show();
							}
							return;
						}
						if (isChecked) {
							// A path already in the strip is not added twice.
							if (!hashMap.containsKey(path)) {
								View view = LayoutInflater.from(SystemYongPhotoListActivity.this).inflate(R.layout.item_photo_choose_lv, selected_image_layout, 
										false);
								selected_image_layout.addView(view);
								final ImageView image = (ImageView) view;
								image.setTag(path);
								image.postDelayed(new Runnable() {
									public void run() {
										// Waits 100 ms so the new thumbnail has been measured,
										// then scrolls to the end: a 500 px strip in a 320 px view
										// scrolls to 180, and there is no scroll if the strip
										// fits.
										int off = selected_image_layout.getMeasuredWidth() - scrollview.getWidth();
										if (off > 0)
											scrollview.smoothScrollTo(off, 0);
									}
								}, 100L);
								hashMap.put(path, image);
								selectSystemPhotoData(path);
								if (asynLocalImageLoader == null) {
									asynLocalImageLoader = new AsynLocalImageLoader();
								}
								asynLocalImageLoader.loadLocalBitmap(image);
								image.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Unchecks the grid cell this thumbnail came from, then
										// drops the path.
										toggleButton.setChecked(false);
										removePath(path);
									}
								});
								okButton.setText(selectPhotoList.size() + "" + getResources().getString(R.string.tab_image_6determine));
							}
						} else {
							// removePath sets the label again if it removes anything.
							okButton.setText(selectPhotoList.size() + "" + getResources().getString(R.string.tab_image_6determine));
							removePath(path);
						}
					}
		});
	}

	/**
	 * Target of the current camera shot; set before the camera starts and read back in
	 * onActivityResult and compressedImgCamera.
	 */
	private String filePath;

	// 拍照按钮方法
	public void getByCamera(View v) {
		// A random UUID name gives each shot its own file in the camera cache folder.
		filePath = FileUtils.FileCaCheCameraFolder + File.separator
				+ UUID.randomUUID().toString() + ".jpeg";
		Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// EXTRA_OUTPUT makes the camera write the full picture to filePath; request code 10001 is
		// matched in onActivityResult.
		iCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(filePath)));
		startActivityForResult(iCamera, 10001);
	}

	/**
	 * Created on the main thread, so its messages and posted runnables run there; what 10001
	 * carries a finished camera photo path.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10001) {
				final String path = msg.obj.toString();
				// New shots go to the top of the grid even when the limit blocks selecting them.
				systemPhotoList.add(0, path);
				selectPhotoBaseAdapter.notifyDataSetChanged();
				if (selectPhotoList.size() < 6) {
					selectSystemPhotoData(path);
					// The strip is rebuilt from selectPhotoList, which now ends with the new
					// photo; initSelect puts each path into hashMap again.
					selected_image_layout.removeAllViews();
					initSelect();
				} else {
					Toast.makeText(SystemYongPhotoListActivity.this, getResources().getString(
							R.string.tab_image_only_choose6), Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10001) {
			File f = new File(filePath);
			// A missing file, as when no picture was written, skips the photo.
			if (f.exists()) {
				handler.post(compressedImgCamera);
				
			}
		}
	}

	Runnable compressedImgCamera = new Runnable() {
		public void run() {

			// Decodes at a set size and overwrites the same file, so the path sent on points to
			// the compressed copy.
			Bitmap b = FileUtils.getNativeImageForAppointSize(filePath);
			FileUtils.saveCompressBitmapToSD(filePath, b);
			Message msg = new Message();
			msg.what = 10001;
			msg.obj = filePath;
			handler.sendMessage(msg);

			// The bitmap is needed only for saving, so it is freed right away; decoding may have
			// returned null.
			if (b != null) {
				b.recycle();
				b = null;
			}

		}
	};

	

	/**********************************************************************************************************************************************************************
	 ****************************************************************************** 基本方法区 ******************************************************************************
	 **********************************************************************************************************************************************************************/

	public void btnTitleBack(View v) {
		this.finish();
	}

	// 点击确定
	public void btnTitleConfirm(View v) {
		if (selectPhotoList != null && selectPhotoList.size() > 0) {
			for (int i = 0; i < selectPhotoList.size(); i++) {
				String s = selectPhotoList.get(i);
				// Drops an entry when an equal entry occurs earlier in the list, e.g.
				// ["a.jpg", "a.jpg"] keeps one. The i-- re-checks the element that
				// shifted into slot i.
				if (selectPhotoList.subList(0, i).contains(s)) {
					selectPhotoList.remove(i);
					i--;
				}
			}
		}

		// Result code 1 with the "selectPhotoList" extra is what the caller receives; the back
		// button finishes with no result set.
		Intent intent = new Intent();
		intent.putStringArrayListExtra("selectPhotoList", selectPhotoList);
		this.setResult(1, intent);
		finish();
	}

	/****************************************************************************** 数据处理区 ***********************************************************************/

	/*-----------------移除已选择的列表-----------------*/
	private boolean removePath(String path) {
		// Only a path with a strip thumbnail counts as selected; false tells the caller nothing
		// was removed.
		if (hashMap.containsKey(path)) {
			selected_image_layout.removeView(hashMap.get(path));
			hashMap.remove(path);
			// Removes the same index from both lists, relying on them staying index-aligned; only
			// the first match is removed.
			for (int i = 0; i < selectSystemPhotoList.size(); i++) {
				if (selectSystemPhotoList.get(i).equals(path)) {
					selectSystemPhotoList.remove(i);
					selectPhotoList.remove(i);
					break;
				}
			}
			okButton.setText(selectPhotoList.size() + ""
					+ getResources().getString(R.string.tab_image_6determine));
			return true;
		} else
			return false;
	}

	// 读取sd卡里的图片
	@SuppressWarnings("unchecked")
	private void refreshData() {
		// The snapshot is taken on the main thread, so the background task never reads the live
		// selection.
		final ArrayList<String> preselected = new ArrayList<String>(selectPhotoList);

		new AsyncTask<Void, Void, ArrayList<String>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ArrayList<String> doInBackground(Void... params) {
				ArrayList<String> tmpList = new ArrayList<String>();
				tmpList = (ArrayList<String>) getAllImages();

				// Selected paths missing from the query are prepended one by one, which reverses
				// them: missing [a, b] ends up as [b, a, ...].
				if (preselected.size() > 0) {
					for (String path : preselected) {
						if (!tmpList.contains(path)) {
							tmpList.add(0, path);
						}
					}
				}
				return tmpList;
			}

			@Override
			protected void onPostExecute(ArrayList<String> tmpList) {
				// Drops the result if the activity is closing by the time the query ends.
				if (null == SystemYongPhotoListActivity.this
						|| SystemYongPhotoListActivity.this.isFinishing()) {
					return;
				}
				// Refilled in place so the adapter's reference stays valid.
				systemPhotoList.clear();
				systemPhotoList.addAll(tmpList);
				selectPhotoBaseAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	private ArrayList<String> getAllImages() {
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Only the data column is read back; rows are JPEGs, newest modification first.
		String[] columns = { "_id", "_display_name", "_data", "_size" };
		String selection = "mime_type=?";
		String[] selectionArgs = { "image/jpeg" };
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
		Cursor cursor = this.getContentResolver().query(images, columns,
				selection, selectionArgs, sortOrder);
		ArrayList<String> myList = new ArrayList<String>();
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The lowercased path serves only the filter, e.g. /sdcard/Shot_TEMP.jpg contains
				// "_temp" and is skipped; the stored path keeps its case.
				String ss = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
						.toString().toLowerCase();
				if (ss.indexOf(".com") > -1 || ss.indexOf("_temp") > -1) {
					continue;
				}
				myList.add(cursor
						.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)).toString());
			}
			cursor.close();
		}
		return myList;
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera path across recreation; onCreate reads it back.
		outState.putString("filePath", filePath);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests a garbage collection each time the activity leaves the foreground.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void selectSystemPhotoData(String strPath) {
		BitmapFactory.decodeFile(strPath);
		// A picked or new photo joins the selection, in both lists.
		selectPhotoList.add(strPath);
		selectSystemPhotoList.add(strPath);
	}
}
