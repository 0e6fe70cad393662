/*
 * Extends ListView with a header whose inner content starts at height 0 and grows as the user
 * drags down from the top, and a footer text that asks for more rows. onTouchEvent tracks drag
 * distance and, on lift, either fires onRefresh or collapses the header; an upward pull past
 * mReadyHeight at the last row, or a tap on the footer, goes through startLoadMore. mRefreshing
 * and mLoading block repeat callbacks until the owner calls stopRefresh, stopLoadMore or
 * setPullLoadEnable.
 */
package com.lannelor.changda.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header row of its own (always position 0, so callers map a
 * click at p to row p-1) and a load-more footer. Pulling the header down past its height refreshes;
 * pulling up at the end or tapping the footer loads more.
 */
public class XListView extends ListView {

	/**
	 * Hint texts shown in the header and footer as the pull state changes.
	 */
	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_READY = "松开刷新数据";
	private static final String HINT_LOADING = "正在加载...";
	private static final String HINT_MORE = "查看更多";

	private IXListViewListener mListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime, mFooterText;
	private LinearLayout mFooterView;
	private boolean mFooterAdded = false;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = false;
	private boolean mRefreshing = false, mLoading = false;
	/**
	 * 60 dp in pixels, used both as the header height that arms a refresh and as the upward pull
	 * that loads more.
	 */
	private int mReadyHeight;
	/**
	 * mLastY is the previous raw Y used for per-move deltas; mPullUp sums upward movement at the
	 * end of the list during one gesture.
	 */
	private float mLastY, mPullUp;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		mReadyHeight = (int) (60 * d);

		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(HINT_PULL);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		LinearLayout header = new LinearLayout(context);
		// Content starts at height 0 so the header row is invisible until pulled; passing false to
		// addHeaderView makes the row unselectable.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setMinHeight((int) (48 * d));
		mFooterText.setText(HINT_MORE);
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last row.
		if (!mFooterAdded) {
			mFooterAdded = true;
			// ListView on older platforms accepts footers only before setAdapter, so this runs
			// ahead of the super call.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// A refresh in progress keeps its header open; stopRefresh collapses it later.
		if (!enable && !mRefreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Toggling also drops any pending load state and resets the footer text.
		mLoading = false;
		mFooterText.setText(HINT_MORE);
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText(HINT_PULL);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		// Resets the text only if a load was active, so text set by setText2 survives a call made
		// when no load is running.
		if (mLoading) {
			mLoading = false;
			mFooterText.setText(HINT_MORE);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新: " + time);
	}

	/** Footer text, e.g. "没有更多了". */
	public void setText2(String text) {
		mFooterText.setText(text);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0 because upward drags can make the summed height negative.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Ignores requests while disabled or while a load is already running, so one onLoadMore
		// waits for its stopLoadMore.
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText(HINT_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, the header grows while the finger moves down and shrinks on upward moves
			// as long as it is still open.
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				// Movement is damped by 1.8: a 90 px drag adds 50 px of header, so arming at 60 dp
				// needs about 108 dp of finger travel.
				setHeaderHeight(getHeaderHeight() + (int) (dy / 1.8f));
				mHeaderHint.setText(getHeaderHeight() > mReadyHeight ? HINT_READY : HINT_PULL);
				// Keeps the header row pinned in view while it resizes.
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				// dy is negative when moving up, so subtracting it adds the upward distance.
				mPullUp -= dy;
			}
			break;
		// Any other action, including up and cancel, ends the gesture and decides what the pull
		// did.
		default:
			if (!mRefreshing && getHeaderHeight() > 0) {
				if (mEnablePullRefresh && getHeaderHeight() > mReadyHeight) {
					mRefreshing = true;
					// While refreshing, the header settles at exactly mReadyHeight until
					// stopRefresh.
					setHeaderHeight(mReadyHeight);
					mHeaderHint.setText(HINT_LOADING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mPullUp > mReadyHeight) {
				startLoadMore();
			}
			// Reset so the next gesture measures its own pull from zero.
			mPullUp = 0;
			break;
		}
		// super still handles every event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
