/*
 * Shows one workflow order inside a WebView and offers the order actions that fit its status code.
 * onCreate reads the type code and the parcelled order from the intent, then initDate builds the
 * page URL from them and from stored login values, loads it, and calls initDate2. initDate2
 * decides which rows of the hidden action panel are visible, then calls loadGotoButtonStatus to
 * label the second title button. Most action dialogs end in an AsynEwfLoader call whose result
 * comes back to the shared Handler, which closes dialogs and, on success, broadcasts list
 * refreshes and closes the screen. The page also talks back through the yongandroid JavaScript
 * bridge, whose messages open attachments or reset the order to the draft type and recompute the
 * buttons.
 */
package com.lannelor.changda.view.ewf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEwfLoader;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.bean.EwfData;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenDataHtmlActivity;
import com.lannelor.changda.view.open.OpenDataPdfActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * FinalActivity binds each ViewInject field to its layout view and wires the named click method
 * during setContentView, so these fields are usable once onCreate has called it.
 */
public class OrderDataActivity extends FinalActivity {

	/**
	 * Loading overlay, hidden when the page reports 100% progress or when a load error occurs.
	 */
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	/**
	 * Shown on a load error; the refresh button inside it calls clickRefreshBtn, which rebuilds
	 * and reloads the page.
	 */
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	/**
	 * The "更多" button that opens the action panel; loadGotoButtonStatus only labels the second
	 * button while this one is visible.
	 */
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	/**
	 * Its text is both its label and the key btnTitleItem2 dispatches on, so the strings set in
	 * loadGotoButtonStatus must match those tested there.
	 */
	@ViewInject(click = "btnTitleItem2", id = R.id.yong_title_item_button2)
	Button yong_title_item_button2;
	@ViewInject(id = R.id.ewf_process_img_iv)
	ImageView ewf_process_img_iv;
	
	/**
	 * Root of the action panel; tapping it outside a row hides the panel through btnDialogEwf.
	 */
	@ViewInject(click = "btnDialogEwf", id = R.id.setting_dialog_ewf)
	RelativeLayout setting_dialog;
	@ViewInject(click = "btnCancel", id = R.id.setting_cancel)
	RelativeLayout setting_cancel;
	/**
	 * Each action row below starts hidden and is shown or kept hidden by initDate2 according to
	 * the type code and order flags.
	 */
	@ViewInject(click = "btnProcess", id = R.id.setting_process)
	RelativeLayout setting_process;
	@ViewInject(click = "btnSendorder", id = R.id.setting_sendorder)
	RelativeLayout setting_sendorder;
	@ViewInject(click = "btnInvalidorder", id = R.id.setting_invalidorder)
	RelativeLayout setting_invalidorder;
	@ViewInject(click = "btnRetrieveorder", id = R.id.setting_retrieveorder)
	RelativeLayout setting_retrieveorder;
	@ViewInject(click = "btnReturnorder", id = R.id.setting_returnorder)
	RelativeLayout setting_returnorder;
	@ViewInject(click = "btnSignorder", id = R.id.setting_signorder)
	RelativeLayout setting_signorder;
	@ViewInject(click = "btnResignedorder", id = R.id.setting_resignedorder)
	RelativeLayout setting_resignedorder;
	
	/**
	 * The most recently built AlertDialog; every dialog method overwrites it, and the Handler and
	 * the cancel buttons dismiss whichever one it holds.
	 */
	private AlertDialog alert;
	/**
	 * Progress dialog shown when a server action starts; dismissed by the Handler or by either
	 * broadcast the receiver listens for.
	 */
	private ProgressDialog m_dialog;
	/**
	 * Status code from the "type" extra; it selects the page URL, the status image and the visible
	 * actions, and the bridge can switch it to "0".
	 */
	public String mystrType="";
	/**
	 * Order passed as the "EwfOrders" parcelable; the bridge may replace its orderId and reset
	 * some of its flags.
	 */
	public EwfData myEwfData=null;
	/**
	 * URL of the loaded page, also used as the origin that decides which links stay inside the
	 * WebView.
	 */
	public String myloadUrl="";
	private WebView myWebView;
	
	/**
	 * True while the action panel is open, so the back key closes the panel instead of the screen.
	 */
	private boolean isShowDialog=false;
	/**
	 * 0 when the order has no process set yet; 1 by default or after an updateEwfProcessData
	 * broadcast. Only read for type "0".
	 */
	private int isprocess=1;//是否有流程
	private AsynEwfLoader myAsynEwfLoader;
	private AsynUserLoader myAsynUserLoader;
	/**
	 * Candidates for the user picker, taken from the local data source or from a Handler 2017
	 * message.
	 */
	private ArrayList<Contact> contactListArrayListName=null;
	/**
	 * Action name kept across the asynchronous user load, so the 2017 message can open the picker
	 * for the right action.
	 */
	private String strtypeValue="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ewf_data);
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		Intent myIntent = getIntent();
		// Without extras, the type stays "" and the order stays null.
		if(myIntent!=null && myIntent.getExtras()!=null){
			this.mystrType=myIntent.getExtras().getString("type");
			this.myEwfData = myIntent.getParcelableExtra("EwfOrders"); //获取传递的值
			//判断是否设置有流程
			if(myEwfData.getIsprocess()==null || myEwfData.getIsprocess().equals("") || myEwfData.getIsprocess().equals("0")){
				isprocess=0;
			}
		}
		
		//初始化数据
		initDate();
		// The receiver is registered once here and unregistered in onDestroy; refresh does not
		// register it again.
		registeredBroadcast();
    	
		// The status image starts hidden. "all" keeps it hidden, "10" and "9" share one image,
		// "6", "7" and "8" each get their own, and any other code except "0" and "-1" gets the
		// generic one. Example: type "3" shows the generic image, while "0" and null show none.
		ewf_process_img_iv.setVisibility(View.GONE);
		if(mystrType!=null && mystrType.equals("all")){
			//不显示状态图
		}else if(mystrType!=null && (mystrType.equals("10") || mystrType.equals("9"))){
			ewf_process_img_iv.setImageResource(R.drawable.bhjshenhetongguo);
			ewf_process_img_iv.setVisibility(View.VISIBLE);
		}else if(mystrType!=null && mystrType.equals("6")){
			ewf_process_img_iv.setImageResource(R.drawable.bhjshenhezhong4);
			ewf_process_img_iv.setVisibility(View.VISIBLE);
		}else if(mystrType!=null && mystrType.equals("7")){
			ewf_process_img_iv.setImageResource(R.drawable.bhjshenhezhong3);
			ewf_process_img_iv.setVisibility(View.VISIBLE);
		}else if(mystrType!=null && mystrType.equals("8")){
			ewf_process_img_iv.setImageResource(R.drawable.bhjshenhezhong2);
			ewf_process_img_iv.setVisibility(View.VISIBLE);
		}else if(mystrType!=null && !mystrType.equals("0") && !mystrType.equals("-1")){
			ewf_process_img_iv.setImageResource(R.drawable.bhjshenhezhong);
			ewf_process_img_iv.setVisibility(View.VISIBLE);
		}
		
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}
	
	public void onResume() { 
		super.onResume();
     }
    
    @Override
	protected void onPause() {
	    super.onPause();
	    // Only requests a collection; the VM may ignore it.
	    System.gc();
	}
    @Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing the single registration made in onCreate.
		unregisterReceiver(receiver); 
		super.onDestroy();
	}

	// 注册广播
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		// The first action recomputes the second title button; the second only needs the progress
		// dialog dismissal that every received broadcast triggers.
		intentFilter.addAction("updateEwfProcessData");
		intentFilter.addAction("hideProgressDialogShow");
		// Priority only affects ordered broadcasts.
		intentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	// 广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Any received action closes the progress dialog, so "hideProgressDialogShow" needs no
			// branch of its own.
			if (m_dialog != null) {
				m_dialog.dismiss();
			}
			// A process now exists, so for a draft the second button moves from "设置流程" to "送签",
			// unless the orderId contains "-".
			if (intent.getAction().equals("updateEwfProcessData")) {
				isprocess=1;
				loadGotoButtonStatus();
			}
		};
	};

	// 返回按钮
	public void btnTitleBack(View v) {
		this.finish();
	}
		
	public void clickRefreshBtn(View v) {
		// Runs the whole page setup again: rebuilds the URL, resets the WebView clients, reloads,
		// and recomputes the panel through initDate2.
		initDate();
	}
	
	// 初始化数据
	private void initDate() {
		// The title is set from the string resource, then overwritten with the order's type name
		// in every branch below.
		yong_title_text_tv.setText(R.string.tab_ewf_data_title);
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("更多");
		
		// Type "-1" opens the add page; "0" opens the update page; "6" and "7" also open it when
		// the typeID is not "erp", "7" further needing IsCuserIdUuserId "1" or an empty
		// currUserId. Everything else opens the view page. Example: type "6" with typeID "erp"
		// falls through to the view page.
		if(mystrType!=null && mystrType.equals("-1")){
			//通讯录进来查看
			yong_title_text_tv.setText(this.myEwfData.getTypeName());
			// "?1=1" gives the URL a first query parameter, so each later parameter can be
			// appended with "&".
			myloadUrl = new Common().ewf_addLoad + "?1=1";
		}else if(mystrType!=null && mystrType.equals("0")){
			//暂存箱
			yong_title_text_tv.setText(""+ this.myEwfData.getTypeName());
			myloadUrl = new Common().ewf_updateLoad + "?orderId=" + this.myEwfData.getOrderId();
			// The one-argument encode uses the platform default charset.
			myloadUrl +="&userName="+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
		}else if(mystrType!=null && mystrType.equals("6") && !myEwfData.getTypeID().equals("erp")){
			yong_title_text_tv.setText(""+ this.myEwfData.getTypeName());
			myloadUrl = new Common().ewf_updateLoad + "?orderId="+ myEwfData.getOrderId() + "";
			myloadUrl +="&userName="+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
		}else if(mystrType!=null && mystrType.equals("7") && !myEwfData.getTypeID().equals("erp") && (myEwfData.getIsCuserIdUuserId().equals("1") || myEwfData.getCurrUserId().equals(""))){
			yong_title_text_tv.setText(""+ this.myEwfData.getTypeName());
			myloadUrl = new Common().ewf_updateLoad + "?orderId="+ myEwfData.getOrderId() + "";
			myloadUrl +="&userName="+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
		}else{
			yong_title_text_tv.setText(""+ this.myEwfData.getTypeName());
			myloadUrl = new Common().ewf_viewLoad + "?orderId="+ myEwfData.getOrderId() + "";
			// Only the view page receives typeName.
			myloadUrl +="&typeName="+ URLEncoder.encode(myEwfData.getTypeName());
			myloadUrl +="&userName="+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
		}
		// These four parameters are added to every URL, without encoding. Example: a view-page URL
		// ends "…&typeName=…&userName=…&accesstoken=…&userId=…&companyId=…&typeId=…".
		myloadUrl +="&accesstoken="+ Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken");
		myloadUrl +="&userId="+ Common.get(IndexActivity.myIndexActivity, "commonUserId");
		myloadUrl +="&companyId="+ Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid");
		myloadUrl +="&typeId="+ myEwfData.getTypeID();
		// The clients and the bridge are set again on each call, so a refresh replaces them
		// instead of stacking new ones.
		this.myWebView = (WebView) findViewById(R.id.orderWebView);
		this.myWebView.getSettings().setJavaScriptEnabled(true);
		// The page calls yongandroid.runOnAndroidJavaScript(message); on API 17 and later only
		// @JavascriptInterface methods are reachable from script.
		this.myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
		this.myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Overlays are hidden only when loading completes; intermediate progress values
				// change nothing.
				if (newProgress == 100) {
					progress_loading_layout.setVisibility(View.GONE);
					nodata_layout.setVisibility(View.GONE);
				}
			}
		});
		this.myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links with the same scheme, host and port stay in this WebView; anything else
				// goes to an outside app. Returning true in both cases stops the WebView from
				// loading the link itself.
				if (isSameOriginAsLoadUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// BROWSABLE limits the target to activities that accept links from a
						// browser.
						viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						startActivity(viewIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(OrderDataActivity.this, "无法打开链接", Toast.LENGTH_LONG).show();
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				// The failed page is stopped and blanked, and the no-data layout with its refresh
				// button takes the overlay's place.
				view.stopLoading();
				view.clearView();
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
			}
		});		
		this.myWebView.loadUrl(myloadUrl);
		this.myWebView.requestFocus();//不取得焦点点击不会在通知栏消失
		//初始化数据2
		initDate2();
	}

	private boolean isSameOriginAsLoadUrl(String url) {
		if (url == null || myloadUrl == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(myloadUrl);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}
	// 初始化数据2
	private void initDate2() {
		//初始化隐藏
		setting_process.setVisibility(View.GONE);
		// Every row is hidden first, so a repeat call, for example after the bridge switches the
		// type to "0", starts from an empty panel.
		setting_sendorder.setVisibility(View.GONE);
		setting_invalidorder.setVisibility(View.GONE);
		setting_retrieveorder.setVisibility(View.GONE);
		setting_returnorder.setVisibility(View.GONE);
		setting_signorder.setVisibility(View.GONE);
		setting_resignedorder.setVisibility(View.GONE);
		
		//这些类型只显示数据
		if(mystrType.equals("") || mystrType.equals("10") || mystrType.equals("9") || mystrType.equals("-1") || mystrType.equals("2")){
			yong_title_item_button.setVisibility(View.GONE);
		}else{
			// Draft: the process row is shown, and send is offered only when the orderId has no
			// "-".
			if(mystrType.equals("0")){
				//暂存箱
				setting_process.setVisibility(View.VISIBLE);
				//如果有大于-的该发起过程审批,隐藏发送
				if(myEwfData!=null && myEwfData.getOrderId()!=null && myEwfData.getOrderId().indexOf("-")>-1){
					setting_sendorder.setVisibility(View.GONE);
				}else{
					setting_sendorder.setVisibility(View.VISIBLE);
				}
			}
			//待复核等情况处理
			if((mystrType.equals("1") || mystrType.equals("7")) && (myEwfData.getIsproxy().equals("0") || myEwfData.getIsproxy().equals("1"))){
				//待复核
				setting_signorder.setVisibility(View.VISIBLE);
			}
			
			// Return is offered for type "1", or for type "7" when CurrUserCuserId is "0" and
			// currUserId is non-empty.
			if(mystrType.equals("1") || (mystrType.equals("7") && myEwfData.getCurrUserCuserId().equals("0") && !myEwfData.getCurrUserId().equals(""))){
				//待下发和档案袋
				setting_returnorder.setVisibility(View.VISIBLE);
			}
			// Void is offered for types 1, 3, 5, 6 and 7, but never for orders whose typeID is
			// "erp".
			if((mystrType.equals("1") || mystrType.equals("3") || mystrType.equals("5") || mystrType.equals("6") || mystrType.equals("7")) && !myEwfData.getTypeID().equals("erp")){
				//待下发,待提交,在审批,待复核,档案袋
				setting_invalidorder.setVisibility(View.VISIBLE);
			}
			if(mystrType.equals("1") || mystrType.equals("3")){
				//待下发,待提交
			}
			// Type "5" offers retrieve; type "4" below offers undo-sign.
			if(mystrType.equals("5")){
				//已终止
				setting_retrieveorder.setVisibility(View.VISIBLE);
			}
			if(mystrType.equals("4")){
				//已归档
				setting_resignedorder.setVisibility(View.VISIBLE);
			}
			// Type "6" always offers send. Type "8" offers it only when IsCuserIdUuserId is "1",
			// and otherwise hides the "更多" button entirely.
			if(mystrType.equals("8") || mystrType.equals("6")){
				//待办和待复核
				if(myEwfData.getIsCuserIdUuserId().equals("1") || mystrType.equals("6")){
					setting_sendorder.setVisibility(View.VISIBLE);
				}else if(mystrType.equals("8")){
					yong_title_item_button.setVisibility(View.GONE);
				}
			}
			// Uses the same type-"7" condition as the update-page URL in initDate, so the process
			// row appears exactly where the editable page is loaded.
			if((mystrType.equals("6") || (mystrType.equals("7") && (myEwfData.getIsCuserIdUuserId().equals("1") || myEwfData.getCurrUserId().equals(""))))){
				//待复核和档案袋
				setting_process.setVisibility(View.VISIBLE);
			}
			if(mystrType.equals("1") || myEwfData.getIsPetition().equals("1")){
				//是否允许当前节点处理人转呈
			}
			if(mystrType.equals("1") || myEwfData.getIssign().equals("1")){
				//是否允许当前节点处理人复核
			}
		}
		//加载按钮状态
		loadGotoButtonStatus();
	}
	
	/**
	 * Hides and clears the second button, then relabels it only while "更多" is visible, so it must
	 * run after initDate2 has set that button. Branches are checked in order. Example: type "0"
	 * with orderId "A-1" gets "设置流程" even when isprocess is 1.
	 */
	public void loadGotoButtonStatus(){
		//右键更多按钮
		yong_title_item_button2.setVisibility(View.GONE);
		yong_title_item_button2.setText("");
		if(yong_title_item_button.getVisibility()==View.VISIBLE){
			//已显示
			if(mystrType.equals("0")){
				if(isprocess==0 || (myEwfData!=null && myEwfData.getOrderId()!=null && myEwfData.getOrderId().indexOf("-")>-1)){
					//设置流程
					yong_title_item_button2.setText("设置流程");
					yong_title_item_button2.setVisibility(View.VISIBLE);
				}else{
					//暂存箱
					yong_title_item_button2.setText("送签");
					yong_title_item_button2.setVisibility(View.VISIBLE);
				}
			}else if((mystrType.equals("1") || mystrType.equals("7")) && (myEwfData.getIsproxy().equals("0") || myEwfData.getIsproxy().equals("1"))){
				//待复核
				yong_title_item_button2.setText("签核");
				yong_title_item_button2.setVisibility(View.VISIBLE);
			}else if((mystrType.equals("8") || mystrType.equals("6")) && (myEwfData.getIsCuserIdUuserId().equals("1") || mystrType.equals("6"))){
				//待办和待复核处理人为本人
				yong_title_item_button2.setText("送签");
				yong_title_item_button2.setVisibility(View.VISIBLE);
			}
		}
	}
	

		/**
		 * Created on the main thread, so loader results are handled on the UI thread. Every
		 * message first closes the progress dialog and the current alert.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (m_dialog != null) {
					m_dialog.dismiss();
				}
				if (alert != null) {
					alert.dismiss();
				}
				switch (msg.what) { 
				 	case 2003:// 检查网络
				 		Toast.makeText(OrderDataActivity.this, "网络问题",Toast.LENGTH_LONG).show();
				 		break;
				 	case 2001:
				 	case 2004:
				 	case 2022:
				 		// These codes carry the text to show in msg.obj.
				 		Toast.makeText(OrderDataActivity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				 		break;
					// Success: the panel and "更多" are hidden, four list-refresh broadcasts go out,
					// and the screen closes.
					case 2021:
						//设置布局隐藏
						setting_dialog.setVisibility(View.GONE);
						//右键更多按钮
						yong_title_item_button.setVisibility(View.GONE);
						Intent broadcastFilter = new Intent("updateOrdeListActionData");
						sendBroadcast(broadcastFilter);
						Intent broadcastFilter0 = new Intent("updateOrdeIndexActionData");
						sendBroadcast(broadcastFilter0);//更新待办待发统计
						Intent broadcastFilter2 = new Intent("updateOrdeTabActionData");
						sendBroadcast(broadcastFilter2);//更新待办待发列表数据
						Intent broadcastFilter3 = new Intent("updateOrdeTab3ActionData");
						sendBroadcast(broadcastFilter3);//更新待办待发列表数据
						isShowDialog=false;
						Toast.makeText(OrderDataActivity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				 		OrderDataActivity.this.finish();
						break;
					case 2017:
						//人员列表已加载
						contactListArrayListName=(ArrayList<Contact>)msg.obj;
						btnUserSelectAction(strtypeValue);
						break;
				}
			}
		};
	
		/**
		 * Tapping the panel background closes it and clears the flag the back key reads.
		 */
		public void btnDialogEwf(View v) {
			//隐藏布局
			setting_dialog.setVisibility(View.GONE);
			isShowDialog=false;
		}
		/**
		 * Opens the process screen for this order with datatype "ewf", then closes the panel.
		 */
		public void btnProcess(View v) {
			//启动流程处理界面
			Intent intent = new Intent(OrderDataActivity.this, OrderProcessActivity.class);
			intent.putExtra("orderId",myEwfData.getOrderId());
			intent.putExtra("datatype","ewf");
			startActivity(intent); // 跳转到该界面
			//隐藏布局
			setting_dialog.setVisibility(View.GONE);
			isShowDialog=false;
		}
		/**
		 * Confirm dialog with a free-text note. OK shows progress and sends "sendorder" with the
		 * orderId, currUserId and note; the three empty arguments are the slots that sign and
		 * user-select actions fill.
		 */
		public void btnSendorder(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定要送审吗?");
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			
			// Margins and the 110 height are raw pixels; FILL_PARENT equals MATCH_PARENT.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(10, 0, 20, 12);
			final EditText builder_edittext = new EditText(this);
			builder_edittext.setBackgroundResource(R.color.default_whiteColor);
			builder_edittext.setPadding(5, 5, 5, 5);
			builder_edittext.setHeight(110);
			builder_edittext.setGravity(Gravity.TOP);
			layout.addView(builder_edittext, params1);
			builder.setView(layout);
			
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_dialog = ProgressDialog.show(OrderDataActivity.this,"", "正在处理中......");
					// The loader is created once, on first use, and shared by every action dialog.
					if (myAsynEwfLoader == null)myAsynEwfLoader = new AsynEwfLoader(handler);
					//处理待办流程更新
					myAsynEwfLoader.setEwfActionMethod("sendorder",myEwfData.getOrderId(),myEwfData.getCurrUserId(),"","","",builder_edittext.getText().toString());
				}});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Cancel closes the dialog and the panel.
					alert.dismiss();
					//隐藏布局
					setting_dialog.setVisibility(View.GONE);
					isShowDialog=false;
				}});
			// Kept in the field so the Handler can dismiss it when a result arrives.
			alert = builder.create();
			alert.show();
		}
		/**
		 * Same dialog as send; only the title and the "invalidorder" action name differ.
		 */
		public void btnInvalidorder(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定要作废吗?");
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(10, 0, 20, 12);
			final EditText builder_edittext = new EditText(this);
			builder_edittext.setBackgroundResource(R.color.default_whiteColor);
			builder_edittext.setPadding(5, 5, 5, 5);
			builder_edittext.setHeight(110);
			builder_edittext.setGravity(Gravity.TOP);
			layout.addView(builder_edittext, params1);
			builder.setView(layout);
			
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_dialog = ProgressDialog.show(OrderDataActivity.this,"", "正在处理中......");
					if (myAsynEwfLoader == null)myAsynEwfLoader = new AsynEwfLoader(handler);
					myAsynEwfLoader.setEwfActionMethod("invalidorder",myEwfData.getOrderId(),myEwfData.getCurrUserId(),"","","",builder_edittext.getText().toString());
				}});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					alert.dismiss();
					//隐藏布局
					setting_dialog.setVisibility(View.GONE);
					isShowDialog=false;
				}});
			alert = builder.create();
			alert.show();
		}
		/**
		 * Same dialog shape, sending "retrieveorder".
		 */
		public void btnRetrieveorder(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定要取回吗?");
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(10, 0, 20, 12);
			final EditText builder_edittext = new EditText(this);
			builder_edittext.setBackgroundResource(R.color.default_whiteColor);
			builder_edittext.setPadding(5, 5, 5, 5);
			builder_edittext.setHeight(110);
			builder_edittext.setGravity(Gravity.TOP);
			layout.addView(builder_edittext, params1);
			builder.setView(layout);
			
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_dialog = ProgressDialog.show(OrderDataActivity.this,"", "正在处理中......");
					if (myAsynEwfLoader == null)myAsynEwfLoader = new AsynEwfLoader(handler);
					myAsynEwfLoader.setEwfActionMethod("retrieveorder",myEwfData.getOrderId(),myEwfData.getCurrUserId(),"","","",builder_edittext.getText().toString());
				}});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					alert.dismiss();
					//隐藏布局
					setting_dialog.setVisibility(View.GONE);
					isShowDialog=false;
				}});
			alert = builder.create();
			alert.show();
		}
		/**
		 * The candidate list comes from the server. The action name is saved first, because the
		 * 2017 message that follows opens the picker from strtypeValue.
		 */
		public void btnReturnorder(View v) {
			//启动流程选择人
			strtypeValue="returnorder";
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(handler);
			}
			//加载网络
			myAsynUserLoader.loaderReturnOrderUserList(0,myEwfData.getOrderId());
		}
		/**
		 * When Isproxy is "1", sends flag "1" with the proxy user's id and name; when "0", sends
		 * flag "0" with empty user fields; any other value sends no request.
		 */
		public void btnSignorder(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定要签核吗?");
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(10, 0, 20, 12);
			final EditText builder_edittext = new EditText(this);
			builder_edittext.setBackgroundResource(R.color.default_whiteColor);
			builder_edittext.setPadding(5, 5, 5, 5);
			builder_edittext.setHeight(110);
			builder_edittext.setGravity(Gravity.TOP);
			layout.addView(builder_edittext, params1);
			builder.setView(layout);
			
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_dialog = ProgressDialog.show(OrderDataActivity.this,"", "正在处理中......");
					if (myAsynEwfLoader == null)myAsynEwfLoader = new AsynEwfLoader(handler);
					if (myEwfData.getIsproxy().equals("1")) {
						//已复核
						myAsynEwfLoader.setEwfActionMethod("signorder",myEwfData.getOrderId(),myEwfData.getCurrUserId(),"1",myEwfData.getProxyUserID(),myEwfData.getProxyUserName(),builder_edittext.getText().toString());
					} else if(myEwfData.getIsproxy().equals("0")){
						//待复核
						myAsynEwfLoader.setEwfActionMethod("signorder",myEwfData.getOrderId(),myEwfData.getCurrUserId(),"0","","",builder_edittext.getText().toString());
					}
				}});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					alert.dismiss();
					//隐藏布局
					setting_dialog.setVisibility(View.GONE);
					isShowDialog=false;
				}});
			alert = builder.create();
			alert.show();
		}
		
		/**
		 * Uses the locally stored users of the current company when there are any and opens the
		 * picker at once; otherwise loads the list from the server and opens it on message 2017.
		 */
		public void btnIspetitionorder(View v) {
			//启动流程选择人
			strtypeValue="ispetitionorder";
			ArrayList<Contact> array_list = IndexActivity.myDataSource.getUserList(Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"), "");
			this.contactListArrayListName=array_list;
			if(array_list!=null && array_list.size()>0){
				btnUserSelectAction(strtypeValue);
			}else{
				if (myAsynUserLoader == null) {
					myAsynUserLoader = new AsynUserLoader(handler);
				}
				//加载网络
				myAsynUserLoader.loaderSearchUserList(0,"");
			}
		}
		
		/**
		 * Same flow as the forward action, for "issignorder".
		 */
		public void btnIssignorder(View v) {
			//启动流程选择人
			strtypeValue="issignorder";
			ArrayList<Contact> array_list = IndexActivity.myDataSource.getUserList(Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"), "");
			this.contactListArrayListName=array_list;
			if(array_list!=null && array_list.size()>0){
				btnUserSelectAction(strtypeValue);
			}else{
				if (myAsynUserLoader == null) {
					myAsynUserLoader = new AsynUserLoader(handler);
				}
				//加载网络
				myAsynUserLoader.loaderSearchUserList(0,"");
			}
		}
		
		/**
		 * Same dialog shape, sending "resignedorder".
		 */
		public void btnResignedorder(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定要撤签吗?");
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(10, 0, 20, 12);
			final EditText builder_edittext = new EditText(this);
			builder_edittext.setBackgroundResource(R.color.default_whiteColor);
			builder_edittext.setPadding(5, 5, 5, 5);
			builder_edittext.setHeight(110);
			builder_edittext.setGravity(Gravity.TOP);
			layout.addView(builder_edittext, params1);
			builder.setView(layout);
			
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_dialog = ProgressDialog.show(OrderDataActivity.this,"", "正在处理中......");
					if (myAsynEwfLoader == null)myAsynEwfLoader = new AsynEwfLoader(handler);
					myAsynEwfLoader.setEwfActionMethod("resignedorder",myEwfData.getOrderId(),myEwfData.getCurrUserId(),"","","",builder_edittext.getText().toString());
				}});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					alert.dismiss();
					//隐藏布局
					setting_dialog.setVisibility(View.GONE);
					isShowDialog=false;
				}});
			alert = builder.create();
			alert.show();
		}
		
		/**
		 * Confirmation without a note field; sends "lockorder" with an empty note.
		 */
		public void btnLockorder0(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("加锁");
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_dialog = ProgressDialog.show(OrderDataActivity.this,"", "正在处理中......");
					if (myAsynEwfLoader == null)myAsynEwfLoader = new AsynEwfLoader(handler);
					myAsynEwfLoader.setEwfActionMethod("lockorder",myEwfData.getOrderId(),myEwfData.getCurrUserId(),"","","","");
				}});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					alert.dismiss();
					//隐藏布局
					setting_dialog.setVisibility(View.GONE);
					isShowDialog=false;
				}});
			alert = builder.create();
			alert.show();
		}
		public void btnLockorder1(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("解锁");
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_dialog = ProgressDialog.show(OrderDataActivity.this,"", "正在处理中......");
					if (myAsynEwfLoader == null)myAsynEwfLoader = new AsynEwfLoader(handler);
					myAsynEwfLoader.setEwfActionMethod("lockorder",myEwfData.getOrderId(),myEwfData.getCurrUserId(),"","","","");
				}});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					alert.dismiss();
					//隐藏布局
					setting_dialog.setVisibility(View.GONE);
					isShowDialog=false;
				}});
			alert = builder.create();
			alert.show();
		}
		
		/**
		 * 选择人员
		 * 
		 * @param typeValue
		 */
		public void btnUserSelectAction(final String typeValue) {
			// Both arrays are one longer than the list, because slot 0 is the cancel entry.
			// Example: 3 contacts give 4 rows, and tapping row 2 selects the second contact's ID.
			// The list must not be null here.
			final CharSequence[] itemsId=new CharSequence[contactListArrayListName.size()+1];
			final CharSequence[] itemsName=new CharSequence[contactListArrayListName.size()+1];
			int i=0;
			itemsId[i]="";
			itemsName[i]=" 取消  ";
			for(Contact myme:contactListArrayListName){
				i++;
				itemsId[i]=myme.getContactID();
				itemsName[i]=myme.getContactName();
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Any other action name leaves the dialog without a title.
			if(typeValue.equals("returnorder")){
				builder.setTitle("退回单据");
			}else if(typeValue.equals("ispetitionorder")){
				builder.setTitle("转呈单据");
			}else if(typeValue.equals("issignorder")){
				builder.setTitle("复核单据");
			}
			
			builder.setItems(itemsName, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, final int item) {
					// Row 0 only closes the picker; other rows carry the chosen ID and name to the
					// note dialog.
					if(item!=0){
						btnUserSelectAction2(typeValue, itemsId[item].toString(), itemsName[item].toString());
					}else{
						alert.dismiss();
					}
				}
			});
			alert = builder.create();
			alert.show();
		}	

		/**
		 * 输入内容
		 * @param typeValue
		 * @param selectuserid
		 * @param selectusername
		 */
		public void btnUserSelectAction2(final String typeValue, final String selectuserid, final String selectusername) {
			// Sends the chosen action with the selected user's id and name in the fifth and sixth
			// arguments and the note last; the fourth argument stays empty.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("输入备注信息");
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(10, 0, 20, 12);
			final EditText builder_edittext = new EditText(this);
			builder_edittext.setBackgroundResource(R.color.default_whiteColor);
			builder_edittext.setPadding(5, 5, 5, 5);
			builder_edittext.setHeight(110);
			builder_edittext.setGravity(Gravity.TOP);
			layout.addView(builder_edittext, params1);
			builder.setView(layout);
			
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					m_dialog = ProgressDialog.show(OrderDataActivity.this,"", "正在处理中......");
					if (myAsynEwfLoader == null)myAsynEwfLoader = new AsynEwfLoader(handler);
					myAsynEwfLoader.setEwfActionMethod(typeValue,myEwfData.getOrderId(),myEwfData.getCurrUserId(),"",selectuserid,selectusername,builder_edittext.getText().toString());
				}});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					alert.dismiss();
					//隐藏布局
					setting_dialog.setVisibility(View.GONE);
					isShowDialog=false;
				}});
			alert = builder.create();
			alert.show();
		}
		
		public void btnCancel(View v) {
			//隐藏布局
			setting_dialog.setVisibility(View.GONE);
			isShowDialog=false;
		}
		
		/**
		 * Opens the panel and sets the flag so the back key closes the panel first.
		 */
		public void btnTitleItem(View v) {
			//显示布局
			setting_dialog.setVisibility(View.VISIBLE);
			isShowDialog=true;
		}
		
		/**
		 * Dispatches on the label set by loadGotoButtonStatus: "设置流程" does what btnProcess does,
		 * while "送签" and "签核" reuse the send and sign dialogs. An empty label does nothing.
		 */
		public void btnTitleItem2(View v) {
			if(yong_title_item_button2.getText().toString().equals("设置流程")){
				//设置流程
				Intent intent = new Intent(OrderDataActivity.this, OrderProcessActivity.class);
				intent.putExtra("orderId",myEwfData.getOrderId());
				intent.putExtra("datatype","ewf");
				startActivity(intent); // 跳转到该界面
				//隐藏布局
				setting_dialog.setVisibility(View.GONE);
				isShowDialog=false;
			}else if(yong_title_item_button2.getText().toString().equals("送签")){
				btnSendorder(v);
			}else if(yong_title_item_button2.getText().toString().equals("签核")){
				btnSignorder(v);
			}
		}
	    //处理后退键
	    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // 是否触发按键为back键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                	// With the panel open, back only closes it; a second press finishes. Returning
                	// true consumes the key in both cases.
                	if(isShowDialog){
                		//隐藏布局
                		setting_dialog.setVisibility(View.GONE);
                		isShowDialog=false;
                	}else{
						this.finish();
                	}
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
        }
	    
		/**
		 * Bridge object exposed as "yongandroid". Its method runs on a WebView background thread,
		 * which is why the last branch posts its work to the Handler.
		 */
		final class runJavaScript{
			@JavascriptInterface  
		    public void runOnAndroidJavaScript(final String jsMessage) {
				// Single quotes are stripped first. Accepted forms are "openappdataurl#path",
				// "opendataurl#path" and "code#a#b", where "%23" may stand for "#".
				final String strNew = jsMessage.replace("'", "");
				if(strNew.indexOf("openappdataurl")>-1){
					// Example: "openappdataurl#x/a.docx" becomes "x/a.docx".
					String tempPath = strNew.replace("'", "").replace("openappdataurl#","").replace("openappdataurl%23","");
					
					File f=null;
					boolean isFileExists=true;
					String progressDir="";
					Intent it = new Intent();
					// Images and PDFs are shown from the remote path. Other files are mapped to a
					// local path, and when that file is missing, downFileFromUrl's boolean result
					// decides whether opening continues.
					if(!tempPath.toLowerCase().endsWith(".png") && !tempPath.toLowerCase().endsWith(".jpeg") && !tempPath.toLowerCase().endsWith(".gif") && !tempPath.toLowerCase().endsWith(".jpg") && !tempPath.toLowerCase().endsWith(".pdf")){
						progressDir = FileUtils.getDownFileFromUrl(tempPath);
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							f = new File(progressDir); 
						}else{
							f = new File(progressDir); 
						}
						
						if(!f.exists() && !f.isDirectory()) {
							Toast.makeText(OrderDataActivity.this, "需要下载，请稍等!", Toast.LENGTH_LONG).show();
							isFileExists=FileUtils.downFileFromUrl(tempPath);
						}
					}
					if(isFileExists){
					   if(tempPath.toLowerCase().endsWith(".png") || tempPath.toLowerCase().endsWith(".jpeg") || tempPath.toLowerCase().endsWith(".gif") || tempPath.toLowerCase().endsWith(".jpg")){// png, jpeg, gif,jpg
							it = new Intent(OrderDataActivity.this,BigPhotoActivity.class);
							it.putExtra("Photos", tempPath);
							it.putExtra("currIndex", "0");
							startActivity(it);
					   }else if(!progressDir.equals("") && tempPath.toLowerCase().endsWith(".ppt")){//
							it.setAction(android.content.Intent.ACTION_VIEW);
							it.addCategory(Intent.CATEGORY_DEFAULT);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri pptUri = Uri.fromFile(new File(progressDir));
							it.setDataAndType(pptUri, "application/vnd.ms-powerpoint");
							startActivity(it);
						}else if(!progressDir.equals("") && (tempPath.toLowerCase().endsWith(".xlsx") || tempPath.toLowerCase().endsWith(".xls"))){//
							it.setAction(android.content.Intent.ACTION_VIEW);
							it.addCategory(Intent.CATEGORY_DEFAULT);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri excelUri = Uri.fromFile(new File(progressDir));
							it.setDataAndType(excelUri, "application/vnd.ms-excel");
							startActivity(it);
						}else if(!progressDir.equals("") && (tempPath.toLowerCase().endsWith(".docx") || tempPath.toLowerCase().endsWith(".doc"))){//
							it.setAction(android.content.Intent.ACTION_VIEW);
							it.addCategory(Intent.CATEGORY_DEFAULT);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri wordUri = Uri.fromFile(new File(progressDir));
							it.setDataAndType(wordUri, "application/msword");
							startActivity(it);
						}else if(!progressDir.equals("") && (tempPath.toLowerCase().endsWith(".text") || tempPath.toLowerCase().endsWith(".txt"))){//
							it.setAction(android.content.Intent.ACTION_VIEW);
							it.addCategory(Intent.CATEGORY_DEFAULT);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri textUri = Uri.fromFile(new File(progressDir));
							it.setDataAndType(textUri, "text/plain");
							startActivity(it);
						}else if(tempPath.toLowerCase().endsWith(".pdf")){// 
							it = new Intent(OrderDataActivity.this, OpenDataPdfActivity.class); 
							it.putExtra("urldata", tempPath);
							startActivity(it);
						}
					}else{
						// The download reported failure, so nothing is opened.
						Toast.makeText(OrderDataActivity.this, "下载失败!", Toast.LENGTH_LONG).show();
					}
				}else if(strNew!=null && strNew.indexOf("opendataurl")>-1){
					String tempPath = strNew.replace("'", "").replace("opendataurl#","").replace("opendataurl%23","");
					Intent it = new Intent();
					it = new Intent(OrderDataActivity.this, OpenDataHtmlActivity.class); 
					it.putExtra("urldata", tempPath);
					startActivity(it);
				}else{
					// Posted to the main thread because these branches change views and the shared
					// order state.
					handler.post(new Runnable() {
			            @Override
			            public void run() {
			            	// The "#" form is checked before "%23"; a message with neither
			            	// separator does nothing.
			            	if(strNew.indexOf("#")>-1){
			            		final String str=strNew.split("#")[0];
				            	// Code "1": field 1 is the new orderId and field 2 the text. The
				            	// order is reset to a draft (type "0", no process, empty current
				            	// user, flags "0"), so the panel shows process and send, and the
				            	// second button reads "设置流程". Example: "1#A7#saved" shows "saved"
				            	// and sets orderId A7. The page is not reloaded.
				            	if(str.equals("1")){
				            		Toast.makeText(OrderDataActivity.this, strNew.split("#")[2], Toast.LENGTH_LONG).show();
				            		//strNew.split("#")[1]：orderId；
				            		//strNew.split("#")[2]：显示信息；
				            		
				            		myEwfData.setOrderId(strNew.split("#")[1]);
				            		myEwfData.setCurrUserId("");
				            		myEwfData.setIsPetition("0");
				            		myEwfData.setIssign("0");
				            		mystrType="0";
				            		isprocess=0;
				            		yong_title_item_button.setVisibility(View.VISIBLE);
				            		initDate2();
				            		//更新首页待办待发
				            		Intent broadcastFilter1 = new Intent("updateOrdeIndexActionData");
									sendBroadcast(broadcastFilter1);
				            	}else if(str.equals("9")){
				            		myEwfData.setOrderId(strNew.split("#")[2]);
				            		yong_title_item_button.setVisibility(View.VISIBLE);
				            		initDate2();
				            		
				            		//更新页面
				            		Intent broadcastFilter0 = new Intent("updateOrdeTabActionData");
									sendBroadcast(broadcastFilter0);

				            		Toast.makeText(OrderDataActivity.this, strNew.split("#")[1], Toast.LENGTH_LONG).show();
				            	}else if(str.equals("96")){
				            		if(StringUtils.isNotEmpty(strNew.split("#")[1])){
					            		Intent it = new Intent(OrderDataActivity.this,BigPhotoActivity.class);
										it.putExtra("Photos", strNew.split("#")[1]);
										startActivity(it);
									}
				            	}else if(str.equals("97")){
									openFileData(strNew.split("#")[1]);
				            	}else if(strNew!=null && (strNew.indexOf("openotherview#")>-1 || strNew.indexOf("openotherview%23")>-1)){
									String tempPath = strNew.replace("'", "").replace("openotherview#","").replace("openotherview%23","");
									Intent it = new Intent();
									it = new Intent(OrderDataActivity.this, OpenDataHtmlActivity.class);
									String data = new Common().ewf_viewLoad + "?orderId="+ tempPath;
									data += "&userName="+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
									data += "&accesstoken="+ Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken");
									data += "&userId="+ Common.get(IndexActivity.myIndexActivity, "commonUserId");
									data += "&companyId="+ Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid");
									data += "&typeId="+ "erp";
									data += "&appCode="+ Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
									it.putExtra("urldata", data);
									startActivity(it);
				            	}else{
				            		Toast.makeText(OrderDataActivity.this, strNew.split("#")[1], Toast.LENGTH_LONG).show();
				            	}
			            	}else if(strNew.indexOf("%23")>-1){
			            		final String str=strNew.split("%23")[0];
				            	if(str.equals("1")){
				            		Toast.makeText(OrderDataActivity.this, strNew.split("%23")[2], Toast.LENGTH_LONG).show();
				            		//strNew.split("%23")[1]：orderId；
				            		//strNew.split("%23")[2]：显示信息；
				            		myEwfData.setOrderId(strNew.split("%23")[1]);
				            		myEwfData.setCurrUserId("");
				            		myEwfData.setIsPetition("0");
				            		myEwfData.setIssign("0");
				            		mystrType="0";
				            		isprocess=0;
				            		yong_title_item_button.setVisibility(View.VISIBLE);
				            		initDate2();
				            		//更新首页待办待发
				            		Intent broadcastFilter1 = new Intent("updateOrdeIndexActionData");
									sendBroadcast(broadcastFilter1);
				            	}else if(str.equals("9")){
				            		myEwfData.setOrderId(strNew.split("%23")[2]);
				            		yong_title_item_button.setVisibility(View.VISIBLE);
				            		initDate2();
				            		
				            		//更新页面
				            		Intent broadcastFilter2 = new Intent("updateOrdeTabActionData");
									sendBroadcast(broadcastFilter2);
				            		Toast.makeText(OrderDataActivity.this, strNew.split("%23")[1], Toast.LENGTH_LONG).show();
				            	}else if(str.equals("96")){
				            		if(StringUtils.isNotEmpty(strNew.split("%23")[1])){
					            		Intent it = new Intent(OrderDataActivity.this,BigPhotoActivity.class);
										it.putExtra("Photos", strNew.split("%23")[1]);
										startActivity(it);
									}
				            	}else if(str.equals("97")){
									openFileData(strNew.split("%23")[1]);
				            	}else if(strNew!=null && (strNew.indexOf("openotherview#")>-1 || strNew.indexOf("openotherview%23")>-1)){
									// Only this branch trims the orderId.
									String tempPath = strNew.replace("'", "").replace("openotherview#","").replace("openotherview%23","").trim();
									Intent it = new Intent();
									it = new Intent(OrderDataActivity.this, OpenDataHtmlActivity.class);
									String data = new Common().ewf_viewLoad + "?orderId="+ tempPath;
									data += "&userName="+ URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
									data += "&accesstoken="+ Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken");
									data += "&userId="+ Common.get(IndexActivity.myIndexActivity, "commonUserId");
									data += "&companyId="+ Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid");
									data += "&typeId="+ "erp";
									data += "&appCode="+ Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
									it.putExtra("urldata", data);
									startActivity(it);
				            	}else{
				            		Toast.makeText(OrderDataActivity.this, strNew.split("%23")[1], Toast.LENGTH_LONG).show();
				            	}
			            	}
			            }
			        });
				}

			}
		}
		
		/**
		 * 附件
		 */
		public void openFileData(String strFileUrl) {
			// Called whether or not the file is already present, and its result is not checked.
			FileUtils.downFileFromUrl(strFileUrl);
			String progressDir= FileUtils.getDownFileFromUrl(strFileUrl);
			Intent it = new Intent();
			if(!progressDir.equals("") && strFileUrl.toLowerCase().endsWith(".ppt")){//
				it.setAction(android.content.Intent.ACTION_VIEW);
				it.addCategory(Intent.CATEGORY_DEFAULT);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri pptUri = Uri.fromFile(new File(progressDir));
				it.setDataAndType(pptUri, "application/vnd.ms-powerpoint");
				startActivity(it);
			}else if(!progressDir.equals("") && (strFileUrl.toLowerCase().endsWith(".xlsx") || strFileUrl.toLowerCase().endsWith(".xls"))){//
				it.setAction(android.content.Intent.ACTION_VIEW);
				it.addCategory(Intent.CATEGORY_DEFAULT);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri excelUri = Uri.fromFile(new File(progressDir));
				it.setDataAndType(excelUri, "application/vnd.ms-excel");
				startActivity(it);
			}else if(!progressDir.equals("") && (strFileUrl.toLowerCase().endsWith(".docx") || strFileUrl.toLowerCase().endsWith(".doc"))){//
				it.setAction(android.content.Intent.ACTION_VIEW);
				it.addCategory(Intent.CATEGORY_DEFAULT);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri wordUri = Uri.fromFile(new File(progressDir));
				it.setDataAndType(wordUri, "application/msword");
				startActivity(it);
			}else if(!progressDir.equals("") && (strFileUrl.toLowerCase().endsWith(".text") || strFileUrl.toLowerCase().endsWith(".txt"))){//
				it.setAction(android.content.Intent.ACTION_VIEW);
				it.addCategory(Intent.CATEGORY_DEFAULT);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri textUri = Uri.fromFile(new File(progressDir));
				it.setDataAndType(textUri, "text/plain");
				startActivity(it);
			}else if(!progressDir.equals("") && (strFileUrl.toLowerCase().endsWith(".pdf"))){// 
				it.setAction(android.content.Intent.ACTION_VIEW);
				it.addCategory(Intent.CATEGORY_DEFAULT);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri pdfUri = Uri.fromFile(new File(progressDir));
				it.setDataAndType(pdfUri, "application/pdf");
				startActivity(it);
			}
		}
}
