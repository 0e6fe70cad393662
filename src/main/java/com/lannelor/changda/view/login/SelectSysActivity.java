/*
 * Lists named API addresses the user can pick from and records the chosen one. initDate clears the
 * static selection and asks AsynUserLoader for the link list. Handler message 3048 reads the
 * stored JSON from common_apilink_list and fills the XListView through SelectSysmTableAdapter,
 * while 4048 shows an error. A choice arrives as the broadcast selectSysmData: the receiver reads
 * the static selectSysName and selectSysUrl, switches Common.SERVER_API_URL, saves both values,
 * broadcasts loginUpdateSysmData and closes the screen.
 */
package com.lannelor.changda.view.login;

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

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.adapter.SelectSysmTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSysActivity extends FinalActivity implements XListView.IXListViewListener{
	@ViewInject(id=R.id.Module_listview) XListView Module_listview;
	
    @ViewInject(id=R.id.progress_loading_layout)RelativeLayout progress_loading_layout;
    @ViewInject(click="btnTitleBack",id=R.id.yong_title_back_button)ImageButton yong_title_back_button;
    @ViewInject(id=R.id.yong_title_text_tv)TextView yong_title_text_tv;
    @ViewInject(click="btnTitleItem",id=R.id.yong_title_item_button)Button yong_title_item_button;

    private AsynUserLoader myAsynUserLoader=null;
    private ArrayList<OpenListData> lstOpenListData=null;
    private SelectSysmTableAdapter selectSysmTableAdapter=null;
    /**
     * These are static so the chosen entry can be written outside this activity and read by
     * receiver. Both are reset to empty each time the screen is created.
     */
    public static String selectSysName="";
    public static String selectSysUrl="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcompany_list);
		initDate();
		registeredBroadcast();
	}
	public void registeredBroadcast() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("selectSysmData");	   		
		mFilter.setPriority(1);
		// Registered in onCreate and unregistered in onDestroy. receiver is set by a field
		// initializer, so it already exists when this runs.
		Common.registerReceiverNotExported(this, receiver, mFilter);
	}	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			String action=intent.getAction();
			if(action.equals("selectSysmData")){
				// Sets the API base address before saving it, so the new address is already in
				// effect when loginUpdateSysmData is heard.
				Common.SERVER_API_URL=selectSysUrl;
				Common.setUserParam(SelectSysActivity.this, "common_login_code_text", selectSysName);
				Common.setUserParam(SelectSysActivity.this, "common_login_code_url", selectSysUrl);
				Intent intentb = new Intent("loginUpdateSysmData");
		        sendBroadcast(intentb);//发送广播，通知更新所选系统
		        
				finish();
			}
		}
	};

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
        super.onDestroy();
        unregisterReceiver(receiver);
	}

	private void initDate() {
		yong_title_text_tv.setText("选择我在的公司");
		yong_title_back_button.setVisibility(View.VISIBLE);
		selectSysName="";
		selectSysUrl="";
	    myAsynUserLoader=new AsynUserLoader(this,handler);
	    myAsynUserLoader.getApiUrlList();
	}
	
	public void btnTitleBack(View v) {
		finish();
	}
	 private Handler handler = new Handler() {
	        public void handleMessage(final Message msg) {
	        	switch (msg.what) {
	        		case 3048:
	        			//更新数据列表
		               	try{
		               		// The list is rebuilt from the saved JSON, not from msg, so each 3048
		               		// replaces any earlier entries.
		               		lstOpenListData=new ArrayList<OpenListData>();	
		               		String s=Common.getParam(SelectSysActivity.this, "common_apilink_list");
							JSONObject jsonObj=new JSONObject(s);
							// Entries are read only when code is "0" or "200". Any other code
							// leaves the list empty, but the adapter is still installed and the
							// loading view hidden.
							if(jsonObj.getString("code")=="0" || jsonObj.getString("code").equals("0") 
									|| jsonObj.getString("code")=="200" || jsonObj.getString("code").equals("200")){
								String result=jsonObj.getString("result");
								//获取JSONArray
								JSONArray jsonArray = new JSONArray(result);
			                    if(jsonArray.length()>0){
				                    // Each array element must have linkname and linkurl strings. A
				                    // missing key throws JSONException, and the catch shows the
				                    // failure toast instead of the list.
				                    for (int i = 0; i < jsonArray.length(); i++) {
				                    	JSONObject jsonObjc = jsonArray.getJSONObject(i);  
				                    	OpenListData openListData=new OpenListData();
				                    	openListData.setDataname(jsonObjc.getString("linkname"));
				                    	openListData.setDataurl(jsonObjc.getString("linkurl"));
				                    	lstOpenListData.add(openListData);
				                    }
			                    }
							}
		                    //更新列表
		                    selectSysmTableAdapter=new SelectSysmTableAdapter(SelectSysActivity.this,Module_listview,lstOpenListData);
		               		Module_listview.setAdapter(selectSysmTableAdapter);  	  

		               		// Pull refresh and load-more are enabled, but onRefresh and onLoadMore
		               		// only stop the indicators and fetch nothing again.
		               		Module_listview.setPullLoadEnable(true);
		               		Module_listview.setPullRefreshEnable(true);
		               		Module_listview.setXListViewListener(SelectSysActivity.this);		               			          
		               		Module_listview.stopRefresh();
		               		Module_listview.stopLoadMore();	
		               		onLoad();
	               		}catch(Exception ex){
	               			ex.printStackTrace();
	               			onError();
	               			Toast.makeText(SelectSysActivity.this,"请求失败", Toast.LENGTH_LONG).show();
	               		}
					break;  
	        		// Shows the error text carried in msg.obj after clearing the loading state.
	        		case 4048:
	        			onError();
	        			Toast.makeText(SelectSysActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;  
	        }
	    }};

	@Override
	public void onRefresh() {
		Module_listview.stopRefresh();
		Module_listview.stopLoadMore();

	}
	@Override
	public void onLoadMore() {
		Module_listview.stopRefresh();
		Module_listview.stopLoadMore();
	}	
	/**
	 * Called on success. Like onError it stops both indicators and hides the loading overlay, and
	 * it also sets the refresh time label.
	 */
	private void onLoad() {
		Module_listview.stopRefresh();
		Module_listview.stopLoadMore();
		Module_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
	}	
	private void onError() {
		Module_listview.stopRefresh();
		Module_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
	}	
}
