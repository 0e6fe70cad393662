/*
 * Shows how much the image cache folder holds and, after a confirmation, empties it along with the
 * image loader's memory and disk caches. Clearing is refused while the data source reports queued
 * records. The size is recounted after each clear.
 */
package com.lannelor.changda.view.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.IndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 清除缓存: empties the image cache folder and Universal Image Loader's caches.
 */
public class SettingClearActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.setting_clear_size_text)
	TextView setting_clear_size_text;
	@ViewInject(id = R.id.setting_clear_btn, click = "btnClearItem")
	Button setting_clear_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_clear);
		yong_title_text_tv.setText("清除缓存");
		yong_title_back_button.setVisibility(View.VISIBLE);
		showSize();
	}

	private File[] cacheFiles() {
		File[] files = new File(FileUtils.FileCaCheImageFolder).listFiles();
		// listFiles returns null when the folder is missing or is not a directory, and the empty
		// array lets callers loop without a check.
		return files == null ? new File[0] : files;
	}

	private void showSize() {
		long size = 0;
		// Adds only the lengths of the folder's direct entries, not the contents of subfolders.
		for (File file : cacheFiles())
			size += file.length();
		// 1048576 bytes make one megabyte, so 3145728 bytes show as "3.00M".
		setting_clear_size_text.setText("图片缓存: " + String.format("%.2f", size / 1048576.0) + "M");
	}

	public void btnClearItem(View v) {
		// photos of records still waiting for upload live in the same folder
		ArrayList<QrCodeList> queued = IndexActivity.myDataSource.getOpenSign();
		// A null or empty queue allows clearing.
		if (queued != null && queued.size() > 0) {
			Toast.makeText(this, "还有未上传的数据，请上传后再清除", Toast.LENGTH_LONG).show();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定清除缓存?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for (File file : cacheFiles()) {
					// Deletes plain files only; subfolders and their contents stay.
					if (file.isFile())
						file.delete();
				}
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				// Recounts so the label shows what is left, including any file that could not be
				// deleted.
				showSize();
				Toast.makeText(SettingClearActivity.this, "缓存已清除", Toast.LENGTH_LONG).show();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	public void btnTitleBack(View v) {
		finish();
	}
}
