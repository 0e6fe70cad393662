/*
 * Opens a swipeable full-screen gallery of one or more pictures, starting at a requested page. It
 * splits the "Photos" extra into the adapter's list, jumps to "currIndex" when that is a valid
 * page, and keeps an "n/total" label in step with the page shown.
 */
package com.lannelor.changda.view.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.adapter.PhotoViewGalleryAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Full-screen pictures: extra "Photos" is one path or URL, or several joined by "|"; "currIndex" is the first page shown.
 */
public class BigPhotoActivity extends FinalActivity {
	@ViewInject(id = R.id.bigphoto_viewpager)
	ViewPager bigphoto_viewpager;
	@ViewInject(id = R.id.bigphoto_index_text)
	TextView bigphoto_index_text;

	private PhotoViewGalleryAdapter photoViewGalleryAdapter = null;
	private String[] myPhotos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigphoto);
		String strPhotos = "";
		int currIndex = 0;
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			if (StringUtils.isNotEmpty(intent.getExtras().getString("Photos")))
				strPhotos = intent.getExtras().getString("Photos");
			String index = intent.getExtras().getString("currIndex");
			if (StringUtils.isNotEmpty(index))
				currIndex = Integer.parseInt(index);
		}
		// The "|" is escaped because split takes a regex; a missing or empty extra gives one empty
		// entry, so the label stays blank.
		myPhotos = strPhotos.split("\\|");
		photoViewGalleryAdapter = new PhotoViewGalleryAdapter(myPhotos, new Handler());
		bigphoto_viewpager.setAdapter(photoViewGalleryAdapter);
		bigphoto_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Page 0 is already current, so only 1 to length-1 is applied; three photos with "2" open
		// the third page labelled "3/3", while "5" stays on the first.
		if (currIndex > 0 && currIndex < myPhotos.length)
			bigphoto_viewpager.setCurrentItem(currIndex);
		// Sets the label here so it is right for the opening page even when no page change is
		// reported.
		showIndex(bigphoto_viewpager.getCurrentItem());
	}

	private void showIndex(int position) {
		bigphoto_index_text.setText(myPhotos.length > 1 ? (position + 1) + "/" + myPhotos.length : "");
	}

	@Override
	protected void onDestroy() {
		// Lets the adapter free the pictures it holds before the screen goes away.
		photoViewGalleryAdapter.clearMemory();
		super.onDestroy();
	}
}
