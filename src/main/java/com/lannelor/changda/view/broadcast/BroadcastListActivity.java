/*
 * Shows the broadcast list in two steps. onCreate first displays the rows cached in
 * IndexActivity.myDataSource, then onRefresh asks AsynUserLoader for page 0. The handler receives
 * the outcome as 5507 with a list of PushMessageList, 5508 with error text, or 5509 for no data. A
 * reply to page 0 replaces both the cache table and the in-memory list, while later pages from
 * onLoadMore append to both. listPager is the state shared between requests and replies; it is
 * stepped back on failure so the next load more retries the same page.
 */
package com.lannelor.changda.view.broadcast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.BroadcastList;
import com.lannelor.changda.bean.PushMessageList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.BroadcastDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 广播列表: the cached broadcasts, then the push messages of category "broadcast" from /apipush!listPush.do.
 */
public class BroadcastListActivity extends FinalActivity implements XListView.IXListViewListener {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.broadcast_listview)
	XListView broadcast_listview;

	private AsynUserLoader myAsynUserLoader = null;
	private ArrayList<BroadcastList> lstBroadcastList = null;
	/**
	 * Zero-based page of the latest request. onRefresh resets it and onLoadMore advances it before
	 * asking.
	 */
	private int listPager = 0;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5507:
				// Only a first-page reply wipes the cache and the list, so a refresh shows exactly
				// what the server returned while later pages add on.
				if (listPager == 0) {
					IndexActivity.myDataSource.deleteBroadCastList();
					lstBroadcastList = new ArrayList<BroadcastList>();
				}
				// Each push message is copied field by field into a BroadcastList, which is
				// written to the cache and appended to the list in the order received.
				for (PushMessageList push : (ArrayList<PushMessageList>) msg.obj) {
					BroadcastList item = new BroadcastList();
					item.setMessageid(push.getMessageid());
					item.setTypedataid(push.getTypedataid());
					item.setTypedataname(push.getTypedataname());
					item.setContent(push.getContent());
					item.setDatatime(push.getDatatime());
					item.setExt(push.getExt());
					IndexActivity.myDataSource.insertBroadcastList(item);
					lstBroadcastList.add(item);
				}
				// showList sets a new adapter over the list each time rather than notifying the
				// old one.
				showList();
				// Load more is enabled only after a page has arrived. onCreate leaves it off so no
				// second page can be requested before the first reply.
				broadcast_listview.setPullLoadEnable(true);
				onLoad(false);
				break;
			case 5508:
				onLoad(listPager == 0);
				// Undoes onLoadMore's increment so the next pull asks for the same page. For
				// example, a failed page 2 leaves listPager at 1, and the next load more requests
				// 2 again.
				if (listPager > 0)
					listPager--;
				Toast.makeText(BroadcastListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 5509:// 查无资料
				// An empty first page clears the cache and the shown list. An empty later page
				// only ends the loading indicators and keeps the rows already shown.
				if (listPager == 0) {
					IndexActivity.myDataSource.deleteBroadCastList();
					lstBroadcastList = new ArrayList<BroadcastList>();
					showList();
				}
				onLoad(listPager == 0);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadcast_list);
		yong_title_text_tv.setText("广播");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Cached rows appear at once, before any network reply.
		lstBroadcastList = IndexActivity.myDataSource.getBroadcastList(0);
		showList();
		broadcast_listview.setPullLoadEnable(false);
		broadcast_listview.setXListViewListener(this);
		// The first request starts immediately; the loading layout stays visible until onLoad
		// hides it.
		onRefresh();
	}

	private void showList() {
		broadcast_listview.setAdapter(new BroadcastDataTableAdapter(this, broadcast_listview, lstBroadcastList));
	}

	private void getBroadcastList() {
		// The loader is created on first use and reused afterwards, always bound to this handler.
		if (myAsynUserLoader == null)
			myAsynUserLoader = new AsynUserLoader(handler);
		myAsynUserLoader.getUserPushMessageListMethod("broadcast", "", listPager);
	}

	public void btnTitleBack(View v) {
		finish();
	}

	public void clickRefreshBtn(View v) {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		listPager = 0;
		getBroadcastList();
	}

	@Override
	public void onLoadMore() {
		listPager++;
		getBroadcastList();
	}

	/**
	 * Ends both pull indicators and hides the loading layout. The no-data layout shows only when
	 * empty is true and the list has no rows. For example, a failed refresh with cached rows still
	 * shows those rows.
	 */
	private void onLoad(boolean empty) {
		broadcast_listview.stopRefresh();
		broadcast_listview.stopLoadMore();
		broadcast_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(empty && lstBroadcastList.size() == 0 ? View.VISIBLE : View.GONE);
	}
}
