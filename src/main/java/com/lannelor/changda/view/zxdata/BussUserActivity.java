/*
 * Lets the user pick a contact from a pinyin-sorted list and hands the chosen code back by
 * broadcast. On create, the list is filled at once from the local data source via
 * IndexActivity.myDataSource. A request to AsynUserLoader then follows, and its reply arrives on
 * handler and replaces the list and adapter. The side bar jumps the list to the first entry of a
 * touched letter. A "selectListOpenData" broadcast is re-sent as "selectUserListData" with the
 * same "data" extra, and the screen then closes.
 */
package com.lannelor.changda.view.zxdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.ui.sortlistview.Pinyin2Comparator;
import com.lannelor.changda.ui.sortlistview.SideBar;
import com.lannelor.changda.ui.sortlistview.Sort2Adapter;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择用户列表
 */
public class BussUserActivity extends FinalActivity implements XListView.IXListViewListener  {

	@ViewInject(id=R.id.user_list_listView)
	XListView user_list_listView;
	
	/**
	 * Current contacts, sorted by pinyinComparator; replaced wholesale by each local read and each
	 * loader reply.
	 */
	private ArrayList<Contact> friendListArrayList = null;
	/**
	 * Null until a non-empty list has been shown; the side-bar listener relies on that to skip
	 * lookups.
	 */
	private Sort2Adapter adapter;
	
	private SideBar sideBar;
	private TextView dialog;
	private Pinyin2Comparator pinyinComparator;
	
	@ViewInject(id=R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id=R.id.nodata_layout)
	RelativeLayout  nodata_layout;
	@ViewInject(click="clickRefreshBtn",id=R.id.refresh_btn)
	Button refresh_btn;
	/**
	 * Created once on first load and reused by every later refresh.
	 */
	private AsynUserLoader myAsynUserLoader;
	
	@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click="btnTitleBack",id=R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click="btnTitleItem",id=R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buss_user_list);		
		// Runs before the receiver is registered, so the first list and the loader request are
		// under way before any selection broadcast can arrive.
		initDate();
		IntentFilter filter =new IntentFilter();
		filter.addAction("selectListOpenData");
		// Priority 1 only affects ordering among receivers of the same ordered broadcast.
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver never outlives the activity that
		// registered it in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private void initDate(){
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_text_tv.setText("选择用户");
		
		// Paging stays off until a non-empty list arrives; handler and getUserList switch it on.
		user_list_listView.setPullLoadEnable(false);
		user_list_listView.setXListViewListener(this);
		
		pinyinComparator = new Pinyin2Comparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//列表为空时还没有适配器
				if(adapter == null){
					return;
				}
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					user_list_listView.setSelection(position);
				}
				
			}
		});
		
				
		getUserList();
		
	}
	

	/**
	 * The loader posts here: 2017 carries the user list; 2001/2018 and 2004/2020 carry a text shown
	 * as a toast; 2003 shows a fixed network message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {				
			case 2018:
			case 2001:{
				progress_loading_layout.setVisibility(View.GONE);	
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(BussUserActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
			case 2017:{				
				// The reply overwrites the locally read list, so the network result always wins
				// over the cached one.
				friendListArrayList = (ArrayList<Contact>) msg.obj;
				//根据a-z进行排序源数据
				Collections.sort(friendListArrayList, pinyinComparator);
				//数据不为空
				if(null!=friendListArrayList&&friendListArrayList.size()>0){			
					// A new adapter is built on each non-empty reply rather than updating the old
					// one.
					adapter = new Sort2Adapter(BussUserActivity.this, friendListArrayList);
					user_list_listView.setAdapter(adapter);
					user_list_listView.setPullLoadEnable(true);
					user_list_listView.setPullRefreshEnable(true);
					user_list_listView.setXListViewListener(BussUserActivity.this);				
					user_list_listView.stopRefresh();
					user_list_listView.stopLoadMore();
				}
				// Both overlays are hidden even when the reply is empty, so an empty result shows
				// a blank list without the no-data panel.
				progress_loading_layout.setVisibility(View.GONE);	
				nodata_layout.setVisibility(View.GONE);
				break;
			}
			case 2003:{
				progress_loading_layout.setVisibility(View.GONE);	
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(BussUserActivity.this, "网络问题", Toast.LENGTH_LONG).show();
				break;
			}
			case 2020:
			case 2004:{
				progress_loading_layout.setVisibility(View.GONE);	
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(BussUserActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		
			default:
				break;
			}

		}

	};

	public void clickRefreshBtn(View view) {
		getUserList();
	}
	
	public void btnTitleBack(View view) {
		finish();
	}
	
	public void btnTitleItem(View view){
	
	}
	
	
	/**
	 * 加载用户列表
	 */
    private void getUserList(){
    	// The loading overlay stays up when the local read is empty and is hidden only by a
    	// handler message.
    	progress_loading_layout.setVisibility(View.VISIBLE);	
    	nodata_layout.setVisibility(View.GONE);
    	
		// Reads the cached user list synchronously on the UI thread under the fixed key "changda"
		// with an empty filter.
		friendListArrayList = IndexActivity.myDataSource.getUserList("changda", "");
		Collections.sort(friendListArrayList, pinyinComparator);
		//数据不为空
		if(null!=friendListArrayList&&friendListArrayList.size()>0){			
			adapter = new Sort2Adapter(BussUserActivity.this, friendListArrayList);
			user_list_listView.setAdapter(adapter);
			user_list_listView.setPullLoadEnable(true);
			user_list_listView.setPullRefreshEnable(true);
			user_list_listView.setXListViewListener(this);				
			user_list_listView.stopRefresh();
			user_list_listView.stopLoadMore();
			progress_loading_layout.setVisibility(View.GONE);	
	    	nodata_layout.setVisibility(View.GONE);
		}
		
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// Always issued, even when the cache was non-empty, so a fresh list is fetched on every
		// load and refresh.
		myAsynUserLoader.loaderSearchUserList(0,"");
		
    }

	//广播获取用户输入的用户code
	private BroadcastReceiver receiver = new BroadcastReceiver() {    
	    @Override  
	    public void onReceive(Context context, final Intent intent) {
            // Re-broadcasts the "data" extra under "selectUserListData", so the opener of this
            // screen receives the chosen code, and then closes this picker.
            if (intent.getAction().equals("selectListOpenData")){
	    		String ewcode=intent.getStringExtra("data");
	    		Intent bintent=new Intent("selectUserListData");
	    		bintent.putExtra("data", ewcode);
	    		sendBroadcast(bintent);
	    		finish();
	    	}
	    }  	     	     
	}; 
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh and load-more do not reload; they only stop the list's indicators, and a
		// real reload goes through clickRefreshBtn.
		user_list_listView.stopRefresh();
		user_list_listView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		user_list_listView.stopRefresh();
		user_list_listView.stopLoadMore();

	}
}
