/*
 * Builds a banner: a full-size ViewPager with a translucent bar pinned to its bottom, holding a
 * one-line title that fills the free width and a row of dots at the right. setupLayoutByPhoto
 * creates one image page and one dot per image URL, and show() then hands a copy of those pages to
 * a new adapter and marks page 0 as current. select keeps the title and the dot colours in step
 * with the page the pager reports as selected.
 */
package com.lannelor.changda.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.zxdata.AdsDataActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: one page per image, with the page's title and a row of dots over its bottom edge.
 * Tapping a page opens its link in AdsDataActivity (extra "url").
 */
public class ImageIndicatorView extends RelativeLayout {

	private ViewPager mPager;
	private TextView mTitle;
	private LinearLayout mDots;
	private final List<View> mPages = new ArrayList<View>();
	private List<String> mTitles;

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		// 6 dp converted to pixels, e.g. density 2.0 gives 12 px of padding on each side of the
		// bar.
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x66000000);
		bar.setPadding(pad, pad, pad, pad);
		mTitle = new TextView(context);
		mTitle.setTextColor(0xFFFFFFFF);
		mTitle.setSingleLine(true);
		// Width 0 with weight 1 lets the title take all the space the dots leave.
		bar.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mDots = new LinearLayout(context);
		bar.addView(mDots);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(bar, lp);
	}

	public void setupLayoutByPhoto(final Context context, List<String> imageUrls, List<String> linkUrls,
			List<String> titles) {
		// removeAllViews() may have dropped the pager without init() after it.
		if (mPager == null || mPager.getParent() != this) {
			// init appends a fresh pager and bar, so mPager, mTitle and mDots point at the new
			// views from here on.
			init(context);
		}
		// Clearing pages and dots makes a second call replace rather than append; the pager only
		// sees the new pages after the next show().
		mPages.clear();
		mDots.removeAllViews();
		mTitles = titles;
		int size = (int) (6 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(imageUrls.get(i), iv, DataApplication.anim);
			// A null or shorter link list gives an empty link, and the click handler then does
			// nothing.
			final String link = (linkUrls != null && i < linkUrls.size()) ? linkUrls.get(i) : "";
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringUtils.isNotEmpty(link)) {
						Intent intent = new Intent(context, AdsDataActivity.class);
						intent.putExtra("url", link);
						context.startActivity(intent);
					}
				}
			});
			mPages.add(iv);
			LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(size, size);
			// Each dot is a 6 dp square with a 3 dp left gap, so with density 2.0 a dot is 12 px
			// wide with a 6 px margin.
			dlp.leftMargin = size / 2;
			mDots.addView(new View(context), dlp);
		}
	}

	public void show() {
		// Copying the list keeps the count this adapter reports fixed even if a later setup call
		// rebuilds mPages.
		final List<View> pages = new ArrayList<View>(mPages);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is one view instance, added here and removed in destroyItem, so it
				// never has two parents at once.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		mPager.setCurrentItem(0);
		select(0);
	}

	private void select(int position) {
		// Titles shorter than the page count show empty text instead of throwing.
		mTitle.setText(mTitles != null && position < mTitles.size() ? mTitles.get(position) : "");
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// Opaque white marks the current dot, half-transparent white the others.
			mDots.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}
}
