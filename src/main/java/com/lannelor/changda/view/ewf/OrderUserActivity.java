/*
 * Lets the user pick any number of people from the company contact list and broadcasts the picks
 * when confirmed. The list is first filled from the locally cached user list for the company id
 * stored under "commonUsercompanyid". It is then replaced by the result of an AsynUserLoader
 * request, which reports back through the handler by message code. Each row tap toggles one
 * contact in three public static comma-separated strings kept in step, so entry k of the ids,
 * names and titles belongs to the same contact. The confirm button joins the three strings with
 * "##" into one broadcast extra and closes the screen.
 */
package com.lannelor.changda.view.ewf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.ui.sortlistview.Sort3Adapter;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OrderUserTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrderUserActivity extends FinalActivity implements XListView.IXListViewListener  {

	/**
	 * Static, so shared by every instance; they are emptied in both onCreate and initDate so a new
	 * screen never starts with an earlier selection, and an empty string means nothing is picked.
	 */
	public static String selectUserIdList="",selectUserNameList="",selectUserTitleList="";

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	@ViewInject(id = R.id.friend_list_listView, itemClick = "friendItemClick")
	XListView friend_list_listView;

	private AsynUserLoader myAsynUserLoader;
	/**
	 * Holds whichever list was bound last, cached or loaded; row taps index into it, so it has to
	 * match the adapter currently set.
	 */
	private ArrayList<Contact> friendListArrayList=null;
	private OrderUserTableAdapter chooseFriendTableAdapter=null;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ewf_user_select);
		selectUserIdList="";
		selectUserNameList="";
		selectUserTitleList="";

		yong_title_text_tv.setText("选择用户");

		initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	private void initDate() {
		selectUserIdList="";
		selectUserNameList="";
		selectUserTitleList="";
		yong_title_item_button.setText(R.string.complete);
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// Paging stays off until a non-empty list arrives; onLoadMore here only stops the
		// indicators and never fetches more.
		friend_list_listView.setPullLoadEnable(false);
		friend_list_listView.setXListViewListener(this);

		getUserList();
	}

	private void getUserList() {
		progress_loading_layout.setVisibility(View.VISIBLE);
		nodata_layout.setVisibility(View.GONE);
		// The cached list gives an immediate display, and the loading layout is hidden only when
		// this list is non-empty.
		friendListArrayList=IndexActivity.myDataSource.getUserList(Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"),"");
		if(friendListArrayList!=null&&friendListArrayList.size()>0){
			chooseFriendTableAdapter=new OrderUserTableAdapter(OrderUserActivity.this,friend_list_listView,friendListArrayList);
			friend_list_listView.setAdapter(chooseFriendTableAdapter);
			friend_list_listView.setPullLoadEnable(true);
			friend_list_listView.setPullRefreshEnable(true);
			friend_list_listView.setXListViewListener(this);
			friend_list_listView.stopRefresh();
			friend_list_listView.stopLoadMore();
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
		}
		// The loader is created once and reused, and the request is sent even after a cached hit,
		// so the handler later swaps in the fresh list.
		if(myAsynUserLoader==null){
			myAsynUserLoader=new AsynUserLoader(handler);
		}
		myAsynUserLoader.loaderSearchUserList(0,"");
		
	}
	//好友列表item点击事件
	public void friendItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		// The tapped position is shifted down by one before indexing, so position 1 picks element
		// 0; a non-negative index means the contact is already picked and this tap deselects it.
		int index=StringUtils.indexOfEntry(selectUserIdList, friendListArrayList.get(arg2-1).getContactID());
		if(index>=0){
			// The entry at the same place is removed from each list. For example, removing "a"
			// from "a,b" leaves ",b".
			selectUserIdList=Sort3Adapter.without(selectUserIdList, index);
			selectUserNameList=Sort3Adapter.without(selectUserNameList, index);
			selectUserTitleList=Sort3Adapter.without(selectUserTitleList, index);
		}else{
			// The first pick is stored without a separator and later picks are prefixed with a
			// comma, so picking ids 7 then 9 gives "7,9".
			if(selectUserIdList!=null&&!selectUserIdList.equals("")){
				selectUserIdList+=","+friendListArrayList.get(arg2-1).getContactID();
				selectUserNameList+=","+friendListArrayList.get(arg2-1).getContactName();
				selectUserTitleList+=","+friendListArrayList.get(arg2-1).getUserJob();
			}else{
				selectUserIdList=friendListArrayList.get(arg2-1).getContactID();
				selectUserNameList=friendListArrayList.get(arg2-1).getContactName();
				selectUserTitleList=friendListArrayList.get(arg2-1).getUserJob();
			}
		}
		chooseFriendTableAdapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 2017:
				{
					// Selections survive this swap because they are matched by contact id, not by
					// row position.
					friendListArrayList=(ArrayList<Contact>)msg.obj;
					if(friendListArrayList!=null&&friendListArrayList.size()>0){
						chooseFriendTableAdapter=new OrderUserTableAdapter(OrderUserActivity.this,friend_list_listView,friendListArrayList);
						friend_list_listView.setAdapter(chooseFriendTableAdapter);
						friend_list_listView.setPullLoadEnable(true);
						friend_list_listView.setPullRefreshEnable(true);
						friend_list_listView.setXListViewListener(OrderUserActivity.this);
						friend_list_listView.stopRefresh();
						friend_list_listView.stopLoadMore();
					}
					progress_loading_layout.setVisibility(View.GONE);
					nodata_layout.setVisibility(View.GONE);
					break;
				}
				// These codes carry their message text in msg.obj, which is shown as a toast; code
				// 2003 carries none and gets a fixed toast instead.
				case 2001:
				case 2004:
				{
					progress_loading_layout.setVisibility(View.GONE);
					nodata_layout.setVisibility(View.VISIBLE);
					Toast.makeText(OrderUserActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}

				case 2003:
				{
					progress_loading_layout.setVisibility(View.GONE);
					nodata_layout.setVisibility(View.VISIBLE);
					Toast.makeText(OrderUserActivity.this,"网络问题", Toast.LENGTH_LONG).show();
					break;
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		//头部刷新完成
		friend_list_listView.stopRefresh();
		friend_list_listView.stopLoadMore();
	}
	@Override
	public void onLoadMore() {
		//底部刷新完成
		friend_list_listView.stopRefresh();
		friend_list_listView.stopLoadMore();
	}
	//title返回按钮点击事件
	public void btnTitleBack(View v) {
		// Closes without broadcasting, so no selection is sent back.
		finish();
	}
	//刷新按钮点击事件
	public void clickRefreshBtn(View v) {
		getUserList();
	}
	//title确定按钮点击事件
	public void btnTitleItem(View v) {
		Intent intent = new Intent("SelectdUserData");
		// A removal at the front can leave a leading comma, as with ",b", so one leading comma is
		// dropped from each string; two picks then give a payload like "7,9##A,B##T1,T2".
		if(!selectUserIdList.equals("")&&selectUserIdList.substring(0,1).equals(","))
			selectUserIdList=selectUserIdList.substring(1);
		if(!selectUserNameList.equals("")&&selectUserNameList.substring(0,1).equals(","))
			selectUserNameList=selectUserNameList.substring(1);
		if(!selectUserTitleList.equals("")&&selectUserTitleList.substring(0,1).equals(","))
			selectUserTitleList=selectUserTitleList.substring(1);
		intent.putExtra("data", selectUserIdList + "##" + selectUserNameList+ "##" + selectUserTitleList);
		sendBroadcast(intent);
		finish();
	}
}
