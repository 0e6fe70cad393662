/*
 * Runs the app's main screen. Four tab fragments share one container, and one broadcast receiver
 * handles session expiry, network changes, printer connect and disconnect requests, and badge
 * toggles. onCreate sets the static myIndexActivity and myDataSource, builds the tabs, registers
 * the receiver and starts loaders that report back through my_handler, which opens the update and
 * login dialogs. When a network comes up, or an "uploadSignData" broadcast arrives, uploadSignData
 * sends records saved in the local database to a loader chosen by each record's type. The receiver
 * is registered in onCreate and removed in onDestroy.
 */
package com.lannelor.changda.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.asyn.AsynEnginLoader;
import com.lannelor.changda.asyn.AsynMechanicsLoader;
import com.lannelor.changda.asyn.AsynMeetingLoader;
import com.lannelor.changda.asyn.AsynOfficeCarLoader;
import com.lannelor.changda.asyn.AsynOilListLoader;
import com.lannelor.changda.asyn.AsynSignLoader;
import com.lannelor.changda.asyn.AsynTaskLoader;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.asyn.AsynWateCarLoader;
import com.lannelor.changda.badger.BadgeUtil;
import com.lannelor.changda.bean.MechanicsModel;
import com.lannelor.changda.bean.MeetingDataModel;
import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.bean.OilOutList;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.bean.ShareMessageCount;
import com.lannelor.changda.bean.TaskDataModel;
import com.lannelor.changda.bean.User;
import com.lannelor.changda.bean.Version;
import com.lannelor.changda.bean.WateCarList;
import com.lannelor.changda.bean.WorkContractModel;
import com.lannelor.changda.bean.WorkListModel;
import com.lannelor.changda.db.DataHelper;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.HttpDownloader;
import com.lannelor.changda.util.MapLocation;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.card.qrcode.QrCodeResultActivity;
import com.lannelor.changda.view.fragment.HomeFragment;
import com.lannelor.changda.view.fragment.Message2Fragment;
import com.lannelor.changda.view.fragment.NewsFragment;
import com.lannelor.changda.view.fragment.UserFragment;
import com.lannelor.changda.view.login.NotInActivityGroup;
import com.jq.printer.JQPrinter;
import com.jq.printer.Printer_define;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首页
 * 
 */
public class IndexActivity extends FinalActivity{
	/**
	 * Opened in onCreate and read by uploadSignData for stored sign records; static so it can be
	 * reached without a reference to this activity, and replaced each time onCreate runs.
	 */
	public static DataHelper myDataSource;
	/**
	 * Set to this at the start of onCreate and then used as the Context in the receiver, the
	 * handler, the dialogs and the upload loop.
	 */
	public static IndexActivity myIndexActivity;

	/**
	 * Cleared in onStop; nothing in this class sets it to true.
	 */
	public static boolean contactHasNewMember = false; // 新会员标志
	public static String contactMemberRecorder; // 新会员记录

	/**
	 * Pixel sizes of the default display, captured once in onCreate from DisplayMetrics and not
	 * refreshed on rotation.
	 */
	public static int myScreenWidth;
	public static int myScreenHeight;

	private Message2Fragment messageFragment = null; // 群组管理页面
	private NewsFragment friendFragment = null; // 通讯录页面
	private HomeFragment homeFragment = null; // 首页页面
	private UserFragment userFragment = null; // 个人中心页面
	/**
	 * The four lists below are parallel and indexed by index: 0 is the message tab, 1 home, 2
	 * friend (NewsFragment), 3 user, so the home fragment sits at position 1 even though it is
	 * added second in the layout naming.
	 */
	private List<Fragment> fragments; // Fragment所在的集合
	private List<RadioButton> buttons; // 底部标签所在的集合
	private List<TextView> textviews; // 底部标签TextView所在的集合
	private List<RelativeLayout> relatives; // 底部标签布局所在的集合
	/**
	 * Position in the parallel lists of the fragment now on screen; onBtnClick hides
	 * fragments.get(index) before changing it, so it must always name the visible tab.
	 */
	public int index = 0; // 表示当前在显示的Fragment的Id
	/**
	 * Time in milliseconds of the back press that last showed the exit toast; starting at 0 makes
	 * the first press always fall outside the 3000 ms window.
	 */
	private long mLastBackTime = 0; // 再按一次退出
	/**
	 * Prevents a second expiry dialog from stacking on the first; set when the dialog opens and
	 * cleared by its exit button or by my_handler on messages 2080 and 2081.
	 */
	public boolean isAppOverdueDialogShow = false; // APP登陆已过期提示框是否正在显示
	private MapLocation mapLocation;

	private ProgressDialog mProgressDialog = null;
	public AsynUserLoader myAsynUserLoader = null;
	private AsynDataLoader myAsynDataLoader = null;
	
	private ConnectivityManager connectivitymanager = null;
	private NetworkInfo networkinfo = null;
	private NetworkInfo wifinetinfo = null;
	/**
	 * Guards uploadSignData against running twice at once; inside this class it is cleared only
	 * when the stored queue is found empty, and while it is true uploadSignData returns at once.
	 */
	public boolean isUploadVideoLooging = false;
	/**
	 * Each of these loaders is created the first time uploadSignData meets a record of its kind
	 * and is then reused for later records; they are built without a handler.
	 */
	private AsynSignLoader myAsynSignLoader = null;
	private AsynWateCarLoader myAsynWateCarLoader = null;
	private AsynOilListLoader myAsynOilListLoader = null;
	private AsynOfficeCarLoader myAsynOfficeCarLoader = null;
	private AsynEnginLoader  myAsynEnginLoader= null;
	private AsynMechanicsLoader myAsynMechanicsLoader = null;
	private AsynMeetingLoader myAsynMeetingLoader = null;
	private AsynTaskLoader myAsynTaskLoader = null;
	
	/**
	 * Overlay inflated in addView and attached to yongmeum_layout_all; it stays GONE until the
	 * receiver shows it, and a visible overlay absorbs one back press.
	 */
	private View mSelectDeleteView=null; //群组删除弹出框
	/**
	 * Set to "message" when the receiver shows the overlay; the confirm item sends its delete
	 * broadcast only for that value, and nothing here resets it.
	 */
	private String mSelectDeleteType="";
	
	/**
	 * Filled in onCreate from BluetoothAdapter.getDefaultAdapter(), which returns null on devices
	 * without Bluetooth; the same reference is copied into the application object.
	 */
	public BluetoothAdapter btAdapter = null;
	/**
	 * One printer object for the activity's life; the receiver closes and reopens it for each
	 * connect request, and exitBtData closes it and sets it to null.
	 */
	public JQPrinter printer = new JQPrinter(Printer_define.PRINTER_MODEL.JLP351);
	/**
	 * Address of the printer last asked for by a connect request; set before the connection is
	 * tried and reset to "" on close or on any ACL disconnect.
	 */
	public String m_bt_mac = "";
	
	/**
	 * FinalActivity fills these annotated fields when setContentView runs, and each click
	 * attribute routes taps on that view to onBtnClick.
	 */
	@ViewInject(id = R.id.index_layout)
	private FrameLayout index_layout;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.loging_img)
	ImageView loging_img;

	/**
	 * Each tab has five views (radio, text, badge image, layout and inner layout) wired to
	 * onBtnClick; the switch there lists four of them per tab, so a tap on a badge image falls
	 * into the default branch and changes nothing.
	 */
	@ViewInject(id = R.id.index_rb_message, click = "onBtnClick")
	private RadioButton index_rb_message;
	@ViewInject(id = R.id.index_rb_friend, click = "onBtnClick")
	private RadioButton index_rb_friend;
	@ViewInject(id = R.id.index_rb_home, click = "onBtnClick")
	private RadioButton index_rb_home;
	@ViewInject(id = R.id.index_rb_user, click = "onBtnClick")
	private RadioButton index_rb_user;

	@ViewInject(id = R.id.index_textview_message, click = "onBtnClick")
	private TextView index_textview_message;
	@ViewInject(id = R.id.index_textview_friend, click = "onBtnClick")
	private TextView index_textview_friend;
	@ViewInject(id = R.id.index_textview_home, click = "onBtnClick")
	private TextView index_textview_home;
	@ViewInject(id = R.id.index_textview_user, click = "onBtnClick")
	private TextView index_textview_user;

	/**
	 * Badge dots, public so other classes can reach them; opening the friend, home or user tab
	 * hides its own dot, while the message dot follows only the show and hide broadcasts.
	 */
	@ViewInject(id = R.id.index_img_friend, click = "onBtnClick")
	public ImageView index_img_friend;
	@ViewInject(id = R.id.index_img_home, click = "onBtnClick")
	public ImageView index_img_home;
	@ViewInject(id = R.id.index_img_message, click = "onBtnClick")
	public ImageView index_img_message;
	@ViewInject(id = R.id.index_img_user, click = "onBtnClick")
	public ImageView index_img_user;

	@ViewInject(id = R.id.index_layout_friend, click = "onBtnClick")
	private RelativeLayout index_layout_friend;
	@ViewInject(id = R.id.index_layout_home, click = "onBtnClick")
	private RelativeLayout index_layout_home;
	@ViewInject(id = R.id.index_layout_message, click = "onBtnClick")
	private RelativeLayout index_layout_message;
	@ViewInject(id = R.id.index_layout_user, click = "onBtnClick")
	private RelativeLayout index_layout_user;

	@ViewInject(id = R.id.index_rel_friend, click = "onBtnClick")
	private LinearLayout index_rel_friend;
	@ViewInject(id = R.id.index_rel_home, click = "onBtnClick")
	private LinearLayout index_rel_home;
	@ViewInject(id = R.id.index_rel_message, click = "onBtnClick")
	private LinearLayout index_rel_message;
	@ViewInject(id = R.id.index_rel_user, click = "onBtnClick")
	private LinearLayout index_rel_user;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come first because the injected views, including the tab buttons and
		// loging_img, are only filled during that call and addView reads them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		myIndexActivity=this;
		
		// Runtime permission requests exist only from API 23, so older devices skip the check
		// entirely.
		if (Build.VERSION.SDK_INT>=23) {
	        checkPermission();
	    }
		
		//阿里云推送
		PushServiceFactory.getCloudPushService().bindAccount(Common.get(myIndexActivity, "commonUserId"),new CommonCallback() {
			public void onSuccess(String response) {
	    		Log.d("bindAccount", "onSuccess");
	    	}
			public void onFailed(String errorCode, String errorMessage) {
				Log.d("bindAccount", "onFailed");
			}
		});
		// Both the account bind above and this alias use the stored commonUserId; the callbacks
		// only log, so startup continues whatever the push service answers.
		PushServiceFactory.getCloudPushService().addAlias(Common.get(myIndexActivity, "commonUserId"),new CommonCallback() {
			public void onSuccess(String response) {
				Log.d("addAlias", "onSuccess");
			}
			public void onFailed(String errorCode, String errorMessage) {
				Log.d("addAlias", "onFailed");
			}
		});
		//阿里云推送
		
		// 开启数据库
		myDataSource = new DataHelper(this);
		// The database stays open for the life of the activity because the receiver can call
		// uploadSignData at any time after registration.
		myDataSource.open();

		// Screen metrics are read here, before any fragment is added, so the static sizes are set
		// by the time the tabs are built.
		DisplayMetrics dm = new DisplayMetrics(); // 手机屏幕分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		myScreenHeight = dm.heightPixels;
		myScreenWidth = dm.widthPixels;
		
		// 初始化组件
		addView();
		//注册广播
		registeredBroadcast();
		
		// mApplication and btAdapter are set after the receiver is registered; the printer branch
		// of the receiver checks both for null because an early broadcast could arrive first.
		mApplication = (DataApplication) getApplication();
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		mApplication.btAdapter = btAdapter;
		
		// Results of this loader come back through my_handler; the first call loads the profile of
		// the stored user id.
		myAsynUserLoader = new AsynUserLoader(myIndexActivity, my_handler);
		myAsynUserLoader.loaderGetFriendInfoByID(Common.get(myIndexActivity, "commonUserId"));
		//私有云注册设备信息
		if(!Common.get(myIndexActivity,"COMMON_USER_REGISTER_START").equals("1")){
			// Device registration with the push backend runs only while the stored
			// COMMON_USER_REGISTER_START flag is not "1"; the package's version name is sent with
			// the company id and name.
			PackageManager packageManager = myIndexActivity.getPackageManager();
			PackageInfo packInfo = null;
			try { packInfo = packageManager.getPackageInfo(myIndexActivity.getPackageName(),0);} catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
			myAsynUserLoader.addPushActionMethod(Common.get(myIndexActivity,"commonUsercompanyid"),Common.get(myIndexActivity,"commonUsercompanyname"),packInfo.versionName);
		}
		
		// On a new activity the loader is always null here, so this creates it; all data loads
		// below share the same handler.
		if(myAsynDataLoader==null)
			myAsynDataLoader = new AsynDataLoader(myIndexActivity, my_handler);
		// The update check runs only when the stored commonUserNewVersionTime differs from the
		// current TimeUtil.getSystemDataTime() value; my_handler stores that value on message
		// 30000, so one found update is not checked again until the value changes.
		if(!Common.get(myIndexActivity,"commonUserNewVersionTime").equals(TimeUtil.getSystemDataTime())){
			myAsynDataLoader.loadNewversion(); //获取手机新版本
		}
		// The remaining loader calls run on every launch with no condition, unlike the version
		// check above.
		myAsynDataLoader.setTopPushCount();
		//持久化公司信息
		myAsynDataLoader.getCompanyItemMethod();
		//持久化用户岗位列表信息
		myAsynDataLoader.getUserPostItemMethod();
		//持久化用户系统项目列表
		myAsynUserLoader.getUserSystemProjectListMethod(); 
		//持久化运料车、耗材出库、消防车、送水车的车牌号列表
		myAsynDataLoader.getCarNoListMethod("01");
		// Each code from "01" to "04" is a separate request, one per vehicle kind listed in the
		// comment above.
		myAsynDataLoader.getCarNoListMethod("02");
		myAsynDataLoader.getCarNoListMethod("03");
		myAsynDataLoader.getCarNoListMethod("04");
		
		// Splash rule: a null value or "1" skips it; any other value, such as "", is cleared to ""
		// and loging_img is shown for 1000 ms, then hidden by a delayed Runnable on the main
		// thread.
		String loginbBoolean=Common.getParam(myIndexActivity,"COMMON_USER_LOGIN_START");
		if(loginbBoolean!=null && !loginbBoolean.equals("1")){
			Common.setUserParam(myIndexActivity,"COMMON_USER_LOGIN_START","");
			loging_img.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable(){
			    public void run() {loging_img.setVisibility(View.GONE); }
			}, 1000);
		}
	}
	
	/**
	 * Builds the parallel tab lists, shows the message tab first and builds the delete-choice
	 * overlay; onBtnClick and setSelectBtn both depend on the list order set here.
	 */
	private void addView() {
		// 创建分别所要加载的组件的对象
		fragments = new ArrayList<Fragment>();
		// All four fragments are created now but only the message fragment is attached below; each
		// of the others is added to the container the first time its tab is tapped.
		buttons = new ArrayList<RadioButton>();
		textviews = new ArrayList<TextView>();
		relatives = new ArrayList<RelativeLayout>();
		messageFragment = new Message2Fragment();
		homeFragment = new HomeFragment();
		friendFragment = new NewsFragment();
		userFragment = new UserFragment();

		// 将要加载的对象添加到集合当中
		fragments.add(messageFragment);
		// This order fixes the meaning of index: home is 1 and friend is 2, matching the values
		// onBtnClick assigns.
		fragments.add(homeFragment);
		fragments.add(friendFragment);
		fragments.add(userFragment);
		
		// 将按钮添加到集合当中
		buttons.add(index_rb_message);
		// Buttons and text views are added in the same order as the fragments so
		// buttons.get(index) and textviews.get(index) match fragments.get(index).
		buttons.add(index_rb_home);
		buttons.add(index_rb_friend);
		buttons.add(index_rb_user);
		// 将文本标签添加到集合当中
		textviews.add(index_textview_message);
		textviews.add(index_textview_home);
		textviews.add(index_textview_friend);
		textviews.add(index_textview_user);
		// 将布局添加到集合当中
		relatives.add(index_layout_message);
		relatives.add(index_layout_home);
		relatives.add(index_layout_friend);
		relatives.add(index_layout_user);
		
		// 开始事务 去实现fragment之间的切换
		FragmentTransaction fbt = getFragmentManager().beginTransaction();
		// A fragment is added into R.id.index_layout only once; later switches use show and hide,
		// which keeps each fragment's state between taps.
		if (messageFragment.isAdded() == false) {
			// 添加组件到指定的容器当中
			fbt.add(R.id.index_layout, messageFragment, "fragment_schoolyard");
		} else {
			// 如果messageFragment已经被加入，则隐藏当前页面，显示messageFragment
			fbt.hide(fragments.get(index)).show(messageFragment);
		}
		// 提交事物
		fbt.commit();
		// index is 0 because the message fragment is the one now visible; setSelectBtn then checks
		// the message radio and colours its text.
		index = 0;
		setSelectBtn();
		
		// Inflated with no parent and then appended to yongmeum_layout_all at the end of this
		// method, so it overlays the page once made visible.
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);//群组选择详情
		RelativeLayout mSelectDelete_item_0 = (RelativeLayout)mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout mSelectDelete_item_1 = (RelativeLayout)mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		// Confirm item: broadcasts "delete_mSelectDelete_Message" only when mSelectDeleteType is
		// "message", then hides the overlay in every case.
		mSelectDelete_item_0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(mSelectDeleteType.equals("message")){
					Intent myIntent = new Intent("delete_mSelectDelete_Message");
					sendBroadcast(myIntent); 
				}
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		// Cancel item: only hides the overlay, leaving mSelectDeleteType as it was.
		mSelectDelete_item_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		// Starts hidden; the receiver's "hide_mSelectDeleteView_Message" action is what makes it
		// visible.
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);
		
	}
	/**
	 * Unchecks every radio and greys every tab label, then checks and colours only the one at
	 * index; for example index 2 checks index_rb_friend and colours index_textview_friend.
	 */
	private void setSelectBtn() {
		index_rb_message.setChecked(false);
		index_rb_friend.setChecked(false);
		index_rb_home.setChecked(false);
		index_rb_user.setChecked(false);
		buttons.get(index).setChecked(true);
		// 设置字体字眼
		textviews.get(0).setTextColor(getResources().getColor(R.color.default_tab_default));
		// All four labels are reset before the selected one is coloured, so a label left coloured
		// from an earlier tab is never missed.
		textviews.get(1).setTextColor(getResources().getColor(R.color.default_tab_default));
		textviews.get(2).setTextColor(getResources().getColor(R.color.default_tab_default));
		textviews.get(3).setTextColor(getResources().getColor(R.color.default_tab_default));
		textviews.get(index).setTextColor(getResources().getColor(R.color.default_tab_select));
		// Sent on every tab change and on first setup, so any open quick view is closed when the
		// page changes.
		Intent myIntent = new Intent("hide_mQuickView");
		sendBroadcast(myIntent);
	}

	/**
	 * 按钮的点击事件
	 * 
	 * @param view
	 */
	public void onBtnClick(View view) {
		// Every branch hides fragments.get(index) before index is reassigned, so the old tab is
		// hidden; tapping the tab already shown hides and shows the same fragment in one
		// transaction, leaving it visible.
		switch (view.getId()) {
		case R.id.index_layout_message:
		case R.id.index_rb_message:
		case R.id.index_rel_message:
		case R.id.index_textview_message:
			// 开始事务 去实现fragment之间的切换
			FragmentTransaction fbt = getFragmentManager().beginTransaction();
			// The first tap on this tab adds the fragment under the tag "messageFragment"; addView
			// uses a different tag for the same fragment, and later taps only show it.
			if (!messageFragment.isAdded()) {
				fbt.hide(fragments.get(index)).add(R.id.index_layout, messageFragment,
						"messageFragment");
			} else {
				fbt.hide(fragments.get(index)).show(messageFragment);
			}
			fbt.commit();
			index = 0;
			setSelectBtn();
			break;
		case R.id.index_layout_friend:
		case R.id.index_rb_friend:
		case R.id.index_rel_friend:
		case R.id.index_textview_friend:
			// 开始事务 去实现fragment之间的切换
			FragmentTransaction fbt2 = getFragmentManager().beginTransaction();
			// Friend tab lives at position 2 in the lists, so index becomes 2 after the
			// transaction, not 1.
			if (!friendFragment.isAdded()) {
				fbt2.hide(fragments.get(index)).add(R.id.index_layout, friendFragment,
						"friendFragment");
			} else {
				fbt2.hide(fragments.get(index)).show(friendFragment);
			}
			fbt2.commit();
			index = 2;
			setSelectBtn();

			// Opening the friend tab clears its badge dot; the dot is not shown again from this
			// class.
			index_img_friend.setVisibility(View.GONE);
			break;
		case R.id.index_layout_home:
		case R.id.index_rb_home:
		case R.id.index_rel_home:
		case R.id.index_textview_home:
			// 开始事务 去实现fragment之间的切换
			FragmentTransaction fbt3 = getFragmentManager().beginTransaction();
			if (!homeFragment.isAdded()) {
				fbt3.hide(fragments.get(index)).add(R.id.index_layout, homeFragment,
						"homeFragment");
			} else {
				fbt3.hide(fragments.get(index)).show(homeFragment);
			}
			fbt3.commit();
			index = 1;
			setSelectBtn();
			
			// Opening the home tab clears its dot; my_handler may show it again when message 5400
			// reports unread counts.
			index_img_home.setVisibility(View.GONE);
			break;
		case R.id.index_layout_user:
		case R.id.index_rb_user:
		case R.id.index_rel_user:
		case R.id.index_textview_user:
				// 开始事务 去实现fragment之间的切换
			FragmentTransaction fbt4 = getFragmentManager().beginTransaction();
			if (!userFragment.isAdded()) {
				fbt4.hide(fragments.get(index)).add(R.id.index_layout, userFragment,
						"userFragment");
			} else {
				fbt4.hide(fragments.get(index)).show(userFragment);
			}
			fbt4.commit();
			index = 3;
			setSelectBtn();

			// Opening the user tab clears its dot; nothing in this class shows it again.
			index_img_user.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Turns Bluetooth on when it is off; any exception, including one from a null adapter, is
	 * caught and only printed.
	 */
	public void openBtData(){
		try{
			if (!btAdapter.isEnabled()) {
				btAdapter.enable();
			}
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Closes the printer and sets printer to null, then turns Bluetooth off if it is on; called on
	 * the double back press that leaves the app.
	 */
	public void exitBtData(){
		try{
			// After this runs printer stays null, so a later connect request in the receiver
			// reaches printer.open with no printer object and ends in the caught exception.
			if(printer!=null){
				printer.close();
				printer = null;
			}
			if(btAdapter!=null){
				if(btAdapter.isEnabled())
					btAdapter.disable();
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; every other key goes straight to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK &&  keyCode == KeyEvent.KEYCODE_BACK){
			Date mDate = new Date();
			long mDateTime = mDate.getTime();
			// Double-press rule: with the last toast at 10000 ms, a press at 11500 ms is 1500 ms
			// later, under 3000, so Bluetooth is shut down and the default back handling runs; a
			// press at 14000 ms only shows the toast again.
			if(mDateTime-mLastBackTime<3000){
				exitBtData();
				return super.onKeyDown(keyCode, event);
			} else {
				// Tested after the 3000 ms window, so a second press inside the window exits even
				// while the overlay is showing; otherwise a visible overlay is closed and
				// mLastBackTime is left unchanged.
				if(mSelectDeleteView.getVisibility()==View.VISIBLE){
					mSelectDeleteView.setVisibility(View.GONE);
					return true;
				}else{
					// Remembers this press so the next one within 3000 ms counts as the second.
					mLastBackTime = mDateTime;
					Toast.makeText(IndexActivity.this, "再按一次退出App", Toast.LENGTH_SHORT).show();
					return true;
				}
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { // 菜单
		// Asks the current tab to open its quick view: index 1 (home) sends "show_mQuickView2";
		// returning false keeps the system options menu from showing.
		Intent myIntent = new Intent("show_mQuickView"+(index+1));
		sendBroadcast(myIntent);
		return false;
	}
	
	//注册广播
	public void registeredBroadcast(){
		// Called from onCreate after addView, so by the time any action arrives the overlay and
		// badge views already exist.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //网络检测
		filter.addAction(Common.com_lannelor_yong_frame_app_overdue); //App登陆已过期
		filter.addAction(Common.com_lannelor_yong_frame_user_overdue); //用户登陆已过期
		filter.addAction(Common.com_lannelor_yong_frame_user_delete); //用户已被删除
		filter.addAction("hide_mSelectDeleteView_Message"); //显示群组删除弹出框
		filter.addAction("uploadSignData"); //重新上传前签到数据
		filter.addAction("showSignUploadSuccess"); //显示前签到数据上传成功Toast
		filter.addAction("show_home_tab_red"); //底部消息Tab显示小红点
		filter.addAction("hide_home_tab_red"); //底部消息Tab隐藏小红点
		
		//蓝牙打印相关
		filter.addAction("REQUEST_BT_ADDR_OPEN");
		filter.addAction("REQUEST_BT_ADDR_CLOSE");
		filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");//蓝牙连接断开，会发出的广播 
		
		// Priority only affects ordered broadcasts; for normal ones every registered receiver
		// still gets the intent.
		filter.setPriority(2);
		// The receiver is removed in onDestroy, which keeps registration and removal paired over
		// the activity's life.
		Common.registerReceiverNotExported(this, receiver, filter);
	}
	/**
	 * Two separate if chains run for each intent: the first handles expiry and the overlay, the
	 * second handles network, upload, toast, badge and printer actions; an action matches at most
	 * one branch in total.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The three expiry actions share one dialog; the flag check means a burst of such
			// broadcasts opens it only once until it is cleared.
			if (intent.getAction().equals(Common.com_lannelor_yong_frame_app_overdue) 
					|| intent.getAction().equals(Common.com_lannelor_yong_frame_user_delete) 
					|| intent.getAction().equals(Common.com_lannelor_yong_frame_user_overdue)) { //App登陆已过期 or 用户登陆已过期
				if (!isAppOverdueDialogShow) {
					isAppOverdueDialogShow = true;
					showAppOverdueDialog(intent.getAction()); // 显示提示框
				}
			}else if(intent.getAction().equals("hide_mSelectDeleteView_Message")){//显示群组删除弹出框
				// Despite the action name, this shows the overlay and marks it for message
				// deletion.
				mSelectDeleteView.setVisibility(View.VISIBLE);
				mSelectDeleteType="message";
			}
				
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// TYPE_MOBILE and TYPE_WIFI are looked up separately because either can be absent
				// on a device; a connected state on either one starts the replay.
				connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); //网络检测
				networkinfo = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				wifinetinfo = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// 无移动网络或无WiFi的设备上对应的NetworkInfo为null
				if ((wifinetinfo != null && wifinetinfo.isConnected()) || (networkinfo != null && networkinfo.isConnected())) {
					// Every connectivity change that finds a connected network calls
					// uploadSignData, which itself refuses to start while isUploadVideoLooging is
					// true.
					uploadSignData();
				}
			}else if(intent.getAction().equals("uploadSignData")){ //重新上传前签到数据
				// Lets other screens ask for a replay without waiting for a network change.
				uploadSignData();
			}else if(intent.getAction().equals("showSignUploadSuccess")){ //显示前签到数据上传成功Toast
				// Throttle shared through the static Common.yongshowtime: the first message always
				// shows; after that, with the last toast at 5000 ms, a message at 7000 ms is
				// dropped and one at 8001 ms (over 5000 + 3000) is shown.
				long cTime = System.currentTimeMillis();
		        if(Common.yongshowtime == 0){
		        	Common.yongshowtime = cTime;
		        	String msgStr = intent.getStringExtra("data");
		        	Toast.makeText(myIndexActivity, msgStr, Toast.LENGTH_LONG).show();
		        }else if(cTime>(Common.yongshowtime+3000)){
		          	Common.yongshowtime = cTime;
		          	String msgStr = intent.getStringExtra("data");
		    		Toast.makeText(myIndexActivity, msgStr, Toast.LENGTH_LONG).show();
				}
			}else if(intent.getAction().equals("show_home_tab_red")){
				// The message tab's dot is driven only by these two actions; opening the tab does
				// not clear it.
				index_img_message.setVisibility(View.VISIBLE);
			}else if(intent.getAction().equals("hide_home_tab_red")){
				index_img_message.setVisibility(View.GONE);
			}else if(intent.getAction().equals("REQUEST_BT_ADDR_OPEN")){
				// Connect request: the "data" extra holds the printer address; nothing happens
				// without the application object, an adapter and a non-null address.
				try{
					if(mApplication!=null){
						if(btAdapter!=null){
							String address = intent.getStringExtra("data");

							if (address != null) {
								m_bt_mac = address;
								// Discovery is cancelled first because an ongoing Bluetooth scan
								// slows or disturbs a new connection.
								if (btAdapter.isDiscovering()) {
									btAdapter.cancelDiscovery();
								}
								
								// Any earlier connection is closed before opening the new address,
								// so only one printer link is held at a time.
								if(printer!=null){ //清理之前的连接数据
									printer.close();
								}
								
								// If opening fails, a short toast (duration 0 is
								// Toast.LENGTH_SHORT) is shown and the application keeps its
								// previous printer reference; m_bt_mac already holds the new
								// address.
								if (!printer.open(address)) {
									Toast.makeText(myIndexActivity, "打印机Open失败", 0).show();
									return;
								}

								// A failed wake-up returns silently, before the printer is
								// published or listeners are told.
								if (!printer.wakeUp()) {
									return;
								}

								// Only a printer that opened and woke is shared through the
								// application object, and only then is "UpdateConnentPrintData"
								// sent.
								mApplication.printer = printer;

								Intent myIntent = new Intent("UpdateConnentPrintData");
								sendBroadcast(myIntent);
							}
						}
					}
				}catch(Exception e){e.printStackTrace();}
			}else if(intent.getAction().equals("REQUEST_BT_ADDR_CLOSE")){
				// Close request: closes the printer only when it reports open, clears the stored
				// address and tells listeners through "UpdateConnentPrintData".
				try{
					if(printer!=null && printer.isOpen){
						printer.close();
					}
					m_bt_mac = "";

					Intent myIntent = new Intent("UpdateConnentPrintData");
					sendBroadcast(myIntent);
				}catch(Exception e){e.printStackTrace();}
			}else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) { // 蓝牙连接断开广播
				// Runs for an ACL disconnect of any Bluetooth device, not only the printer; it
				// closes the printer if open, clears the address, notifies listeners and shows a
				// toast.
				try{
					if(printer!=null && printer.isOpen){
						printer.close();
					}
					m_bt_mac = "";

					Intent myIntent = new Intent("UpdateConnentPrintData");
					sendBroadcast(myIntent);

					Toast.makeText(context, "蓝牙连接已断开", Toast.LENGTH_LONG).show();

				}catch(Exception e){e.printStackTrace();}
			}
		}
	};
	
	// 重写的生命周期方法
	@Override
	protected void onResume() {
		// Rechecks the radio for index on every return, since another screen may have left the
		// button states out of step with the visible tab.
		index_rb_message.setChecked(false);
		index_rb_friend.setChecked(false);
		index_rb_home.setChecked(false);
		index_rb_user.setChecked(false);
		buttons.get(index).setChecked(true);
		super.onResume();
		// Coming to the foreground resets the stored badge count to "0" and clears the launcher
		// icon badge.
		Common.setUserParam(getApplicationContext(),"BadgeCount","0");
		BadgeUtil.resetBadgeCount(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		
		// Dismisses a login-check progress dialog still showing so it does not remain over the
		// activity after the user leaves it.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate; without it the receiver would stay
		// registered with a finished activity.
		unregisterReceiver(receiver);
		// index is reset to 0, the tab a new instance shows first.
		index = 0;
		
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The new-member flag lives only while the activity is visible; leaving it resets the
		// flag.
		contactHasNewMember = false;
	}
	
	/**
	 * 弹出提示框
	 * 
	 * @param strAction
	 */
	@SuppressLint("InflateParams")
	public void showAppOverdueDialog(String strAction) {
		// The app-expired action uses the dialog_loginoverdue layout; the user-expired and
		// user-deleted actions share dialog_overdue, and the message text is then picked per
		// action below.
		LayoutInflater inflater = LayoutInflater.from(myIndexActivity);
		View view = null; // 自定义Dialog的布局View
		if(strAction.equals(Common.com_lannelor_yong_frame_app_overdue)){ //App登陆已过期
			view = inflater.inflate(R.layout.dialog_loginoverdue, null); // 获取自定义Dialog的布局
		}else{
			view = inflater.inflate(R.layout.dialog_overdue, null); // 获取自定义Dialog的布局
		}
		
		// The dialog is not tied to the flag by a dismiss listener; the flag is cleared only by
		// the exit button here or by my_handler messages 2080 and 2081.
		final Dialog dia = new Dialog(myIndexActivity, R.style.dialogTheme); // 新建Dialog，设置自定义的样式，
		dia.setContentView(view);
		dia.show();

		TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
		// Scrolling movement lets a long message scroll inside the text view instead of being cut
		// off.
		dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());
		if(strAction.equals(Common.com_lannelor_yong_frame_app_overdue)){ //App登陆已过期
			dialog_message.setText(R.string.app_root_app_overdue);
		}else if(strAction.equals(Common.com_lannelor_yong_frame_user_delete)){
			dialog_message.setText(R.string.app_root_user_delete);
		}else if(strAction.equals(Common.com_lannelor_yong_frame_user_overdue)){
			dialog_message.setText(R.string.app_root_user_overdue);
		}
		
		view.findViewById(R.id.dialog_btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit button: logs the user out locally and returns to the login screen.
				if(dia!=null) dia.dismiss();
				isAppOverdueDialogShow=false;
				
				//阿里云推送
				PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
		        	public void onSuccess(String response) {
		        		Log.d("unbindAccount", "onSuccess");
		        	}
					public void onFailed(String errorCode, String errorMessage) {
						Log.d("unbindAccount", "onFailed");
					}
				});
				// The alias is removed using commonUserId before the preferences below delete it,
				// so this call must stay ahead of removePreference.
				PushServiceFactory.getCloudPushService().removeAlias(Common.get(myIndexActivity, "commonUserId"),new CommonCallback() {
					public void onSuccess(String response) {
						Log.d("removeAlias", "onSuccess");
					}
					public void onFailed(String errorCode, String errorMessage) {
						Log.d("removeAlias", "onFailed");
					}
				});
				//阿里云推送
				
				Common.setUserParam(myIndexActivity,"commonUserLoginPhone",Common.get(myIndexActivity, "commonUserPhone"));
				// The phone is kept as the login phone while the user id and password are removed,
				// so the login screen can prefill the number without keeping credentials.
				Common.removePreference(myIndexActivity,"commonUserId");
				Common.removePreference(myIndexActivity,"commonUserPassword");
				
				Intent intent = new Intent (myIndexActivity, NotInActivityGroup.class);
				// CLEAR_TOP with CLEAR_WHEN_TASK_RESET clears the activities above the login
				// screen in the task, and finish() closes this one as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
				myIndexActivity.finish();
			}
		});
		view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry button: rebuilds a User from the stored phone, password and device
						// code and logs in again without leaving the screen.
						if(dia!=null) dia.dismiss();
						
						User myUser = new User();
						myUser.setUserid(Common.get(myIndexActivity, "commonUserPhone")); //用户ID
						myUser.setPassword(Common.get(myIndexActivity, "commonUserPassword")); //用户密码
						myUser.setToken(Common.get(myIndexActivity, "commonUserImei")); //设备码
						
						// The progress dialog is dismissed by my_handler at the start of the next
						// message it handles, or by onPause.
						mProgressDialog = ProgressDialog.show(myIndexActivity, "", "正在进行登录验证......");
						myAsynUserLoader = new AsynUserLoader(myIndexActivity, my_handler);
						// A fresh loader is made bound to my_handler; isAppOverdueDialogShow stays
						// true until that handler receives 2080 or 2081.
						myAsynUserLoader.loginUser(myUser);
					}
				});
	}
	
	/**
	 * 显示更新信息dialog
	 * 
	 * @param context
	 * @param vs
	 */
	@SuppressLint("InflateParams")
	public void showMyDialog(final Context context, final Version vs) {
		// Shows the update text from vs.getDep() and offers download or dismiss; called from
		// my_handler when message 30000 carries a Version.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null); // 获取自定义Dialog的布局
		final Dialog dia = new Dialog(context, R.style.dialogTheme); // 新建Dialog，设置自定义的样式，
		dia.setContentView(view);
		dia.show();
		TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);

		dialog_message.setText(vs.getDep());
		dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());

		view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The choice dialog is closed first and a horizontal progress bar is
						// passed to the downloader, which reports progress into it.
						dia.dismiss();
						final ProgressDialog pBar = new ProgressDialog(context); // 新建进度条
						pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pBar.setMessage("正在下载更新");
						pBar.show();
						// The download runs on a separate thread so the main thread is not
						// blocked; errors are caught and printed, and the bar is dismissed after
						// the try whether or not it succeeded.
						new Thread() {
							public void run() {
								try {
									String path = null; // 定义文件存储路径
									Intent intent = new Intent();
									Uri uri = null;
									// From API 24 a plain file URI may not be passed to another
									// app, so the file is shared through the FileProvider
									// authority with a read grant; older devices use Uri.fromFile.
									if(Build.VERSION.SDK_INT >= 24){
										path = HttpDownloader.getFileFromServerStr(vs.getUrl(), pBar); // 下载文件	
										uri = FileProvider.getUriForFile(context, "com.lannelor.changda.fileprovider", new File(path));
										// NEW_TASK lets the given context start the installer even
										// when it is not an activity.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									}else{
										path = HttpDownloader.getFileFromServerStr2(vs.getUrl(), pBar); // 下载文件	
										uri = Uri.fromFile(new File(path));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									}
									
									// With a URI the intent opens the package installer for the
									// downloaded APK; without one it opens QrCodeResultActivity
									// with the server's app page URL in the "RESULT" extra.
									if(null != uri){
										intent.setAction(Intent.ACTION_VIEW);
										intent.setDataAndType(uri, "application/vnd.android.package-archive");
									}else {
										intent.setClass(context, QrCodeResultActivity.class);
										intent.putExtra("RESULT", Common.SERVER_API_URL+"/wap/app.html");
									}
									context.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
								pBar.dismiss();
							};
						}.start();
					}
				});
		// Cancel only closes the dialog; nothing is stored, so the check may run again at a later
		// launch.
		view.findViewById(R.id.dialog_btn_no).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.dismiss();
					}
				});
	}
	
	
	/**
	 * 重新上传前签到数据
	 */
	private void uploadSignData(){
		// Only one replay runs at a time; the flag is set before reading the database and is
		// cleared here only when nothing is stored.
		if(!myIndexActivity.isUploadVideoLooging){
			myIndexActivity.isUploadVideoLooging=true; //上传标示
			// Records come back as generic QrCodeList rows; each branch below copies time, project
			// id and the numbered data fields into the model its loader expects, by the record's
			// type string.
			ArrayList<QrCodeList> list = myDataSource.getOpenSign();
			// A null or empty result clears the flag in the final else, so the next call can check
			// again.
			if (list!=null && list.size() > 0) {
				// Each record is handed to a loader in turn; a type string not listed below is
				// skipped without error.
				for(int i=0;i<list.size();i++){
					QrCodeList myQrCodeList = list.get(i);
					
					// A "material" record is passed to the sign loader unchanged, with no mapping.
					if(myQrCodeList.getType().equals("material")){ //客货签到
						if(myAsynSignLoader==null)
							myAsynSignLoader= new AsynSignLoader();
						myAsynSignLoader.signActionMethod(myQrCodeList);
					}else if(myQrCodeList.getType().equals("watecarconfirm1")){ //开启送水车
						if(myAsynWateCarLoader==null)
							myAsynWateCarLoader = new AsynWateCarLoader();
						WateCarList myWateCarList = new WateCarList();
						myWateCarList.setTime(myQrCodeList.getTime());
						myWateCarList.setProjectid(myQrCodeList.getProjectid());
						myWateCarList.setWater_id(myQrCodeList.getQrcode());
						myWateCarList.setConst_use(myQrCodeList.getData()); //用水单位名称
						myWateCarList.setConst_locat(myQrCodeList.getData1()); //工点位置
						myWateCarList.setConst_infor(myQrCodeList.getData3()); //施工情况
						myWateCarList.setPile_startplus(myQrCodeList.getData2()); //储水量
						myWateCarList.setTake_pic(myQrCodeList.getData4()); //签到该页面，拍照
						myAsynWateCarLoader.arriveWateCarActionMethod(myWateCarList);
					}else if(myQrCodeList.getType().equals("watecarconfirm2")){ //关闭送水车
						// End of a trip: qrcode again names water_id, with data and data1 as the
						// two end values and data2 as the photo.
						if(myAsynWateCarLoader==null)
							myAsynWateCarLoader = new AsynWateCarLoader();
						WateCarList  myWateCarList = new WateCarList();
						myWateCarList.setTime(myQrCodeList.getTime());
						myWateCarList.setProjectid(myQrCodeList.getProjectid());
						myWateCarList.setWater_id(myQrCodeList.getQrcode());
						myWateCarList.setPile_end(myQrCodeList.getData());
						myWateCarList.setPile_endplus(myQrCodeList.getData1());
						myWateCarList.setTake_pic(myQrCodeList.getData2());
						myAsynWateCarLoader.endWateCarActionMethod(myWateCarList);
					}else if(myQrCodeList.getType().equals("watecaryesadd")){ //增加有送水单（送水车所有都是用该方法）
						// With a water slip, qrcode holds the car number rather than a water id,
						// and data is the photo.
						if(myAsynWateCarLoader==null)
							myAsynWateCarLoader = new AsynWateCarLoader();
						WateCarList  myWateCarList = new WateCarList();
						myWateCarList.setTime(myQrCodeList.getTime());
						myWateCarList.setProjectid(myQrCodeList.getProjectid());
						myWateCarList.setCar_no(myQrCodeList.getQrcode());
						myWateCarList.setTake_pic(myQrCodeList.getData());
						myAsynWateCarLoader.addYesWateCarActionMethod(myWateCarList);
					}else if(myQrCodeList.getType().equals("watecarnoadd")){ //增加无送水单（送水车所有都是用该方法）
						// Without a slip, qrcode is the car number and data to data2 give the
						// abnormal type, detail and photo.
						if(myAsynWateCarLoader==null)
							myAsynWateCarLoader = new AsynWateCarLoader();
						WateCarList  myWateCarList = new WateCarList();
						myWateCarList.setTime(myQrCodeList.getTime());
						myWateCarList.setProjectid(myQrCodeList.getProjectid());
						myWateCarList.setCar_no(myQrCodeList.getQrcode());
						myWateCarList.setAbnor_type(myQrCodeList.getData());
						myWateCarList.setAbnor_infor(myQrCodeList.getData1());
						myWateCarList.setAbnor_pic(myQrCodeList.getData2());
						myAsynWateCarLoader.addNoWateCarActionMethod(myWateCarList);
					}else if(myQrCodeList.getType().equals("watecaryesphoto")){ //拍照（送水车所有都是用该方法）
						// Photo update: qrcode is the water id and data is stored as take_pic2, a
						// second photo field.
						if(myAsynWateCarLoader==null)
							myAsynWateCarLoader = new AsynWateCarLoader();
						WateCarList  myWateCarList = new WateCarList();
						myWateCarList.setTime(myQrCodeList.getTime());
						myWateCarList.setProjectid(myQrCodeList.getProjectid());
						myWateCarList.setWater_id(myQrCodeList.getQrcode());
						myWateCarList.setTake_pic2(myQrCodeList.getData());
						myAsynWateCarLoader.updateTakePic2ActionMethod(myWateCarList);
					}else if(myQrCodeList.getType().equals("oiloutadd")){ //运料车增加有运料单（运料车所有都是用该方法）
						// Material-truck slip: qrcode is the car number, data the quantity and
						// data1 the vtype.
						if(myAsynOilListLoader==null)
							myAsynOilListLoader = new AsynOilListLoader();
						OilOutList  myOilOutList = new OilOutList();
						myOilOutList.setTime(myQrCodeList.getTime());
						myOilOutList.setProjectid(myQrCodeList.getProjectid());
						myOilOutList.setCar_no(myQrCodeList.getQrcode());
						myOilOutList.setPlus_qty(myQrCodeList.getData());
						myOilOutList.setVtype(myQrCodeList.getData1());
						myAsynOilListLoader.addYesOilOutActionMethod(myOilOutList);
					}else if(myQrCodeList.getType().equals("oiloutconfirm1")){ //运料单发车
						// Departure confirmation needs only the slip id, taken from qrcode.
						if(myAsynOilListLoader==null)
							myAsynOilListLoader = new AsynOilListLoader();
						OilOutList  myOilOutList = new OilOutList();
						myOilOutList.setTime(myQrCodeList.getTime());
						myOilOutList.setProjectid(myQrCodeList.getProjectid());
						myOilOutList.setOilout_id(myQrCodeList.getQrcode());
						myAsynOilListLoader.confirmOilOutActionMethod(myOilOutList);
					}else if(myQrCodeList.getType().equals("oiloutconfirm2")){ //运料单签收
						// Receipt confirmation: qrcode is the trd_no and data1 to data3 give car
						// number, quantity and the system user id; data is not read.
						if(myAsynOilListLoader==null)
							myAsynOilListLoader = new AsynOilListLoader();
						OilOutList  myOilOutList = new OilOutList();
						myOilOutList.setTime(myQrCodeList.getTime());
						myOilOutList.setProjectid(myQrCodeList.getProjectid());
						myOilOutList.setTrd_no(myQrCodeList.getQrcode());
						myOilOutList.setCar_no(myQrCodeList.getData1());
						myOilOutList.setPlus_qty(myQrCodeList.getData2());
						myOilOutList.setSystemUserId(myQrCodeList.getData3());
						myAsynOilListLoader.confirmOilOut2ActionMethod(myOilOutList);
					//耗材出库
					}else if(myQrCodeList.getType().equals("oillistnoadd")){ //增加无耗材出库过磅单（增加耗材出库所有都是用该方法）
						// Consumables out without a weigh slip: qrcode is the car number and data
						// to data5 give abnormal type, detail, kilometres, oil mass, road toll and
						// plus date.
						if(myAsynOilListLoader==null)
							myAsynOilListLoader = new AsynOilListLoader();
						OilListList  myOilListList = new OilListList();
						myOilListList.setTime(myQrCodeList.getTime());
						myOilListList.setProjectid(myQrCodeList.getProjectid());
						myOilListList.setCar_no(myQrCodeList.getQrcode());
						myOilListList.setAbnor_type(myQrCodeList.getData());
						myOilListList.setAbnor_infor(myQrCodeList.getData1());
						myOilListList.setKilom(myQrCodeList.getData2());
						myOilListList.setOil_mass(myQrCodeList.getData3());
						myOilListList.setRoad_toll(myQrCodeList.getData4());
						myOilListList.setPlus_date(myQrCodeList.getData5());
						myAsynOilListLoader.addNoOilListActionMethod(myOilListList);
					}else if(myQrCodeList.getType().equals("oillistyesadd")){ //增加有耗材出库过磅单（增加耗材出库所有都是用该方法）
						// Consumables out with a slip: qrcode is the car number, data the oil
						// number and data1 the quantity.
						if(myAsynOilListLoader==null)
							myAsynOilListLoader = new AsynOilListLoader();
						OilListList  myOilListList = new OilListList();
						myOilListList.setTime(myQrCodeList.getTime());
						myOilListList.setProjectid(myQrCodeList.getProjectid());
						myOilListList.setCar_no(myQrCodeList.getQrcode());
						myOilListList.setOil_no(myQrCodeList.getData());
						myOilListList.setOil_qty(myQrCodeList.getData1());
						myAsynOilListLoader.addYesOilListActionMethod(myOilListList);
					}else if(myQrCodeList.getType().equals("oillistconfirm1")){ //耗材出库过磅单过磅签收
						// Weigh-slip receipt needs only the oil id from qrcode.
						if(myAsynOilListLoader==null)
							myAsynOilListLoader = new AsynOilListLoader();
						OilListList  myOilListList = new OilListList();
						myOilListList.setTime(myQrCodeList.getTime());
						myOilListList.setProjectid(myQrCodeList.getProjectid());
						myOilListList.setOil_id(myQrCodeList.getQrcode());
						myAsynOilListLoader.confirmOilListActionMethod(myOilListList);
					//消防车
					}else if(myQrCodeList.getType().equals("officecarnoadd")){ //增加无消防车任务单(所有方法）
						// Fire-truck task without a slip: data3 to data5 add repair charge, source
						// office id and the user to notify after the three described fields.
						if(myAsynOfficeCarLoader==null)
							myAsynOfficeCarLoader = new AsynOfficeCarLoader();
						OfficeCarList  myOfficeCarList = new OfficeCarList();
						myOfficeCarList.setTime(myQrCodeList.getTime());
						myOfficeCarList.setProjectid(myQrCodeList.getProjectid());
						myOfficeCarList.setCar_no(myQrCodeList.getQrcode());
						myOfficeCarList.setAbnor_type(myQrCodeList.getData()); //(Data)任务类型
						myOfficeCarList.setAbnor_infor(myQrCodeList.getData1()); //(Data1)任务描述
						myOfficeCarList.setAbnor_pic(myQrCodeList.getData2()); //(Data2)报修申请人拍照
						myOfficeCarList.setRepair_charge(myQrCodeList.getData3());
						myOfficeCarList.setOfficeid_source(myQrCodeList.getData4());
						myOfficeCarList.setNotify_user(myQrCodeList.getData5());
						myAsynOfficeCarLoader.addNoOfficeCarActionMethod(myOfficeCarList);
					}else if(myQrCodeList.getType().equals("officecaryesadd")){ //增加有消防车任务单(所有方法）
						if(myAsynOfficeCarLoader==null)
							myAsynOfficeCarLoader = new AsynOfficeCarLoader();
						OfficeCarList  myOfficeCarList = new OfficeCarList();
						myOfficeCarList.setTime(myQrCodeList.getTime());
						myOfficeCarList.setProjectid(myQrCodeList.getProjectid());
						myOfficeCarList.setCar_no(myQrCodeList.getQrcode());
						myOfficeCarList.setCar_driver(myQrCodeList.getData());
						myOfficeCarList.setUse_emp(myQrCodeList.getData1());
						myOfficeCarList.setList_use(myQrCodeList.getData2());
						myOfficeCarList.setUser_infor(myQrCodeList.getData3());
						myAsynOfficeCarLoader.addYesOfficeCarActionMethod(myOfficeCarList);
					}else if(myQrCodeList.getType().equals("officecarconfirm1")){ //出车单发车
						if(myAsynOfficeCarLoader==null)
							myAsynOfficeCarLoader = new AsynOfficeCarLoader();
						OfficeCarList  myOfficeCarList = new OfficeCarList();
						myOfficeCarList.setTime(myQrCodeList.getTime());
						myOfficeCarList.setProjectid(myQrCodeList.getProjectid());
						myOfficeCarList.setOffice_id(myQrCodeList.getQrcode());
						myOfficeCarList.setOut_kilom(myQrCodeList.getData());
						myOfficeCarList.setOut_pic(myQrCodeList.getData1());
						myAsynOfficeCarLoader.outOfficeCarActionMethod(myOfficeCarList);
					}else if(myQrCodeList.getType().equals("officecarconfirm2")){ //出车单签收
						if(myAsynOfficeCarLoader==null)
							myAsynOfficeCarLoader = new AsynOfficeCarLoader();
						OfficeCarList  myOfficeCarList = new OfficeCarList();
						myOfficeCarList.setTime(myQrCodeList.getTime());
						myOfficeCarList.setProjectid(myQrCodeList.getProjectid());
						myOfficeCarList.setOffice_id(myQrCodeList.getQrcode());
						myOfficeCarList.setIn_kilom(myQrCodeList.getData());
						myOfficeCarList.setIn_pic(myQrCodeList.getData1());
						myOfficeCarList.setRoad_toll(myQrCodeList.getData2());
						myOfficeCarList.setFuel_charge(myQrCodeList.getData3());
						myAsynOfficeCarLoader.inOfficeCarActionMethod(myOfficeCarList);
					//新工务
					}else if(myQrCodeList.getType().equals("enginconstructionadd")){ //作业记录上传
						// Work record: qrcode carries the weather and data to data9 fill side,
						// structure number, pile start and end values, car number and name, worker
						// count and remarks in that order.
						if(myAsynEnginLoader==null)
							myAsynEnginLoader = new AsynEnginLoader();
						WorkListModel model = new WorkListModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setWork_weather(myQrCodeList.getQrcode());
						model.setWork_lr(myQrCodeList.getData());
						model.setStruct_no(myQrCodeList.getData1());
						model.setPile_start(myQrCodeList.getData2());
						model.setPile_startplus(myQrCodeList.getData3());
						model.setPile_end(myQrCodeList.getData4());
						model.setPile_endplus(myQrCodeList.getData5());
						model.setW_carno(myQrCodeList.getData6());
						model.setW_carnm(myQrCodeList.getData7());
						model.setW_empqty(myQrCodeList.getData8());
						model.setW_rmks(myQrCodeList.getData9());
						myAsynEnginLoader.addEnginConstructionActionMethod(model);
					}else if(myQrCodeList.getType().equals("mechanicsnoadd0")){ //无机械运转台账上传
						// Variant 0 differs from the others: list_date comes from data2 and car_no
						// from qrcode, data_status is "0" and every running field is sent as "".
						if(myAsynMechanicsLoader==null)
							myAsynMechanicsLoader = new AsynMechanicsLoader();
						MechanicsModel model = new MechanicsModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setList_date(myQrCodeList.getData2());
						model.setCar_no(myQrCodeList.getQrcode());
						model.setCar_nm(myQrCodeList.getData12());
						model.setW_weather(myQrCodeList.getData());
						model.setW_status("");
						model.setElec_qty("");
						model.setOil_qty("");
						model.setNatural_gas("");
						model.setW_infor(myQrCodeList.getData1());
						model.setMaintain_remark("");
						model.setDatatype(myQrCodeList.getData13());
						model.setData_status("0");
						model.setW_hour("");
						model.setWork_ton("");
						model.setWorkload("");
						model.setIssystem(myQrCodeList.getData11()); //其他信息
						myAsynMechanicsLoader.saveMechanicsDataActionMethod(model);
					}else if(myQrCodeList.getType().equals("mechanicsnoadd1")){ //无机械运转台账上传
						// Variants 1 to 6 take list_date from qrcode and car_no from data and set
						// data_status to "1"; variant 1 also fills w_hour from data3 and workload
						// from data9.
						if(myAsynMechanicsLoader==null)
							myAsynMechanicsLoader = new AsynMechanicsLoader();
						MechanicsModel model = new MechanicsModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setList_date(myQrCodeList.getQrcode());
						model.setCar_no(myQrCodeList.getData());
						model.setCar_nm(myQrCodeList.getData12());
						model.setW_weather(myQrCodeList.getData1());
						model.setW_status(myQrCodeList.getData2());
						model.setElec_qty("");
						model.setOil_qty("");
						model.setNatural_gas("");
						model.setW_infor(myQrCodeList.getData4());
						model.setMaintain_remark(myQrCodeList.getData5());
						model.setDatatype(myQrCodeList.getData13());
						model.setData_status("1");
						model.setW_hour(myQrCodeList.getData3());
						model.setWork_ton("");
						model.setWorkload(myQrCodeList.getData9());
						model.setIssystem(myQrCodeList.getData11());
						myAsynMechanicsLoader.saveMechanicsDataActionMethod(model);
					}else if(myQrCodeList.getType().equals("mechanicsnoadd2")){ //无机械运转台账上传
						// Variant 2 is variant 1 plus work_ton, but its workload comes from data7
						// instead of data9.
						if(myAsynMechanicsLoader==null)
							myAsynMechanicsLoader = new AsynMechanicsLoader();
						MechanicsModel model = new MechanicsModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setList_date(myQrCodeList.getQrcode());
						model.setCar_no(myQrCodeList.getData());
						model.setCar_nm(myQrCodeList.getData12());
						model.setW_weather(myQrCodeList.getData1());
						model.setW_status(myQrCodeList.getData2());
						model.setElec_qty("");
						model.setOil_qty("");
						model.setNatural_gas("");
						model.setW_infor(myQrCodeList.getData4());
						model.setMaintain_remark(myQrCodeList.getData5());
						model.setDatatype(myQrCodeList.getData13());
						model.setData_status("1");
						model.setW_hour(myQrCodeList.getData3());
						model.setWork_ton(myQrCodeList.getData6());
						model.setWorkload(myQrCodeList.getData7());
						model.setIssystem(myQrCodeList.getData11());
						myAsynMechanicsLoader.saveMechanicsDataActionMethod(model);
					}else if(myQrCodeList.getType().equals("mechanicsnoadd3")){ //无机械运转台账上传
						// Variants 3 and 4 map identically: electricity from data3, mix_url from
						// data6, workload from data9 and no hours.
						if(myAsynMechanicsLoader==null)
							myAsynMechanicsLoader = new AsynMechanicsLoader();
						MechanicsModel model = new MechanicsModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setList_date(myQrCodeList.getQrcode());
						model.setCar_no(myQrCodeList.getData());
						model.setCar_nm(myQrCodeList.getData12());
						model.setW_weather(myQrCodeList.getData1());
						model.setW_status(myQrCodeList.getData2());
						model.setElec_qty(myQrCodeList.getData3());
						model.setOil_qty("");
						model.setNatural_gas("");
						model.setW_infor(myQrCodeList.getData4());
						model.setMaintain_remark(myQrCodeList.getData5());
						model.setDatatype(myQrCodeList.getData13());
						model.setData_status("1");
						model.setW_hour("");
						model.setWork_ton("");
						model.setWorkload(myQrCodeList.getData9());
						model.setMix_url(myQrCodeList.getData6());
						model.setIssystem(myQrCodeList.getData11());
						myAsynMechanicsLoader.saveMechanicsDataActionMethod(model);
					}else if(myQrCodeList.getType().equals("mechanicsnoadd4")){ //无机械运转台账上传
						if(myAsynMechanicsLoader==null)
							myAsynMechanicsLoader = new AsynMechanicsLoader();
						MechanicsModel model = new MechanicsModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setList_date(myQrCodeList.getQrcode());
						model.setCar_no(myQrCodeList.getData());
						model.setCar_nm(myQrCodeList.getData12());
						model.setW_weather(myQrCodeList.getData1());
						model.setW_status(myQrCodeList.getData2());
						model.setElec_qty(myQrCodeList.getData3());
						model.setOil_qty("");
						model.setNatural_gas("");
						model.setW_infor(myQrCodeList.getData4());
						model.setMaintain_remark(myQrCodeList.getData5());
						model.setDatatype(myQrCodeList.getData13());
						model.setData_status("1");
						model.setW_hour("");
						model.setWork_ton("");
						model.setWorkload(myQrCodeList.getData9());
						model.setMix_url(myQrCodeList.getData6());
						model.setIssystem(myQrCodeList.getData11());
						myAsynMechanicsLoader.saveMechanicsDataActionMethod(model);
					}else if(myQrCodeList.getType().equals("mechanicsnoadd5")){ //无机械运转台账上传
						// Variant 5 adds oil from data6 and natural gas from data7, so its mix_url
						// moves to data8.
						if(myAsynMechanicsLoader==null)
							myAsynMechanicsLoader = new AsynMechanicsLoader();
						MechanicsModel model = new MechanicsModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setList_date(myQrCodeList.getQrcode());
						model.setCar_no(myQrCodeList.getData());
						model.setCar_nm(myQrCodeList.getData12());
						model.setW_weather(myQrCodeList.getData1());
						model.setW_status(myQrCodeList.getData2());
						model.setElec_qty(myQrCodeList.getData3());
						model.setOil_qty(myQrCodeList.getData6());
						model.setNatural_gas(myQrCodeList.getData7());
						model.setW_infor(myQrCodeList.getData4());
						model.setMaintain_remark(myQrCodeList.getData5());
						model.setDatatype(myQrCodeList.getData13());
						model.setData_status("1");
						model.setW_hour("");
						model.setWork_ton("");
						model.setWorkload(myQrCodeList.getData9());
						model.setMix_url(myQrCodeList.getData8());
						model.setIssystem(myQrCodeList.getData11());
						myAsynMechanicsLoader.saveMechanicsDataActionMethod(model);
					}else if(myQrCodeList.getType().equals("mechanicsnoadd6")){ //无机械运转台账上传
						// Variant 6 matches variant 3 without mix_url.
						if(myAsynMechanicsLoader==null)
							myAsynMechanicsLoader = new AsynMechanicsLoader();
						MechanicsModel model = new MechanicsModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setList_date(myQrCodeList.getQrcode());
						model.setCar_no(myQrCodeList.getData());
						model.setCar_nm(myQrCodeList.getData12());
						model.setW_weather(myQrCodeList.getData1());
						model.setW_status(myQrCodeList.getData2());
						model.setElec_qty(myQrCodeList.getData3());
						model.setOil_qty("");
						model.setNatural_gas("");
						model.setW_infor(myQrCodeList.getData4());
						model.setMaintain_remark(myQrCodeList.getData5());
						model.setDatatype(myQrCodeList.getData13());
						model.setData_status("1");
						model.setW_hour("");
						model.setWork_ton("");
						model.setWorkload(myQrCodeList.getData9());
						model.setIssystem(myQrCodeList.getData11());
						myAsynMechanicsLoader.saveMechanicsDataActionMethod(model);
					}else if(myQrCodeList.getType().equals("engincontractadd")){ //工程接待上传
						// Reception record: qrcode is the work date and data to data3 give
						// department, name, content and image.
						if(myAsynEnginLoader==null)
							myAsynEnginLoader = new AsynEnginLoader();
						WorkContractModel model = new WorkContractModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setWorkdate(myQrCodeList.getQrcode());
						model.setWorkdepartment(myQrCodeList.getData());
						model.setWorkname(myQrCodeList.getData1());
						model.setWorkdata(myQrCodeList.getData2());
						model.setWorkimg(myQrCodeList.getData3());
						myAsynEnginLoader.addEnginContractActionMethod(model);
					}else if(myQrCodeList.getType().equals("engincontractconfirm")){ //工程接待签收
						// Reception receipt passes project id, qrcode, data, data1 and time
						// straight to the loader without building a model.
						if(myAsynEnginLoader==null)
							myAsynEnginLoader = new AsynEnginLoader();
						myAsynEnginLoader.confirmEnginContractActionMethod(myQrCodeList.getProjectid(),myQrCodeList.getQrcode(),myQrCodeList.getData(),myQrCodeList.getData1(),myQrCodeList.getTime());
					//会议签收
					}else if(myQrCodeList.getType().equals("meetingdataadd")){ //会议签收
						// The meeting's qrcode must hold a date and a time separated by a space:
						// the first piece becomes meet_date and the second meet_time.
						if(myAsynMeetingLoader==null)
							myAsynMeetingLoader = new AsynMeetingLoader();
						MeetingDataModel model = new MeetingDataModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setMeet_date(myQrCodeList.getQrcode().split(" ")[0]); //会议日期
						model.setMeet_time(myQrCodeList.getQrcode().split(" ")[1]); //会议时间
						model.setMeet_title(myQrCodeList.getData());
						model.setMeet_hour(myQrCodeList.getData1());
						model.setMeet_info(myQrCodeList.getData2());
						model.setMeet_leader(myQrCodeList.getData3());
						model.setMeet_userlist(myQrCodeList.getData4());
						model.setMeet_userlog(myQrCodeList.getData5());
						myAsynMeetingLoader.addMeetingDataActionMethod(model);
					//任务上传
					}else if(myQrCodeList.getType().equals("taskdataadd")){ 
						if(myAsynTaskLoader==null)
							myAsynTaskLoader = new AsynTaskLoader();
						TaskDataModel model = new TaskDataModel();
						model.setTime(myQrCodeList.getTime());
						model.setProjectid(myQrCodeList.getProjectid());
						model.setTask_date_s(myQrCodeList.getQrcode());
						model.setTask_date_e(myQrCodeList.getData());
						model.setTask_title(myQrCodeList.getData1());
						model.setTask_info(myQrCodeList.getData2());
						model.setTask_emp(myQrCodeList.getData3());
						myAsynTaskLoader.addTaskDataActionMethod(model);
					}
				}
			}else{myIndexActivity.isUploadVideoLooging=false;}
		}
	}
	
	// 获取动态权限
	private void checkPermission() {
	   //请求权限
	   if (Build.VERSION.SDK_INT>=23) {
	        // Request code 1 equals PERMISSION_REQUEST (0x01), so the answer reaches that case in
	        // onRequestPermissionsResult.
	        int permissionCode=1;
	        // The list is cleared first so a repeated call asks only for permissions still missing
	        // now, not ones from an earlier run.
	        mPermissionList.clear();
	        for (int i = 0; i <permissions.length ; i++) {
	            if (ContextCompat.checkSelfPermission(this,permissions[i])!=PackageManager.PERMISSION_GRANTED){
	                mPermissionList.add(permissions[i]);
	            }
	        }
	        // No dialog is shown when every permission is already granted.
	        if (!mPermissionList.isEmpty()){
	            ActivityCompat.requestPermissions(this,mPermissionList.toArray(new String[mPermissionList.size()]),permissionCode);
	        }
	    }
	}
	private static final int PERMISSION_REQUEST = 0x01;
	/**
	 * An instance field initialiser, so the array exists before onCreate calls checkPermission.
	 */
	String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.BLUETOOTH};
	List<String> mPermissionList=new ArrayList<>();
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    // The answer is not inspected; startup carries on whether or not the permissions were
	    // granted.
	    switch (requestCode){
	        case PERMISSION_REQUEST:
	        // 本页面发起的权限请求返回
	        break;
	        default:
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        break;
	    }
	}
	
	/**
	 * Assigned in onCreate; the printer branch of the receiver reads it and does nothing while it
	 * is null.
	 */
	public DataApplication mApplication = null;
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on that
	 * thread and may touch views.
	 */
	public Handler my_handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message first closes a showing login-check dialog, whatever its code.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			switch (msg.what) {
			// Storing today's value stops the onCreate version check from running again while
			// TimeUtil.getSystemDataTime() returns the same value; msg.obj must be a Version.
			case 30000: // 更新版本存在
				Common.setParam(myIndexActivity,"commonUserNewVersionTime",TimeUtil.getSystemDataTime());;
				Toast.makeText(myIndexActivity, getResources().getString(R.string.tab_setting_about_new_load_has),Toast.LENGTH_LONG).show();
				final Version rvs = (Version) msg.obj;
				showMyDialog(myIndexActivity,rvs);
				break;
			case 2080: // 过期后重新登录成功
				isAppOverdueDialogShow=false;
				break;
			// Clears the expiry flag like 2080 and shows msg.obj as text, so a later expiry
			// broadcast can open the dialog again.
			case 2081:
				isAppOverdueDialogShow=false;
				Toast.makeText(myIndexActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 5400: // 实时返回顶部消息
				ShareMessageCount myShareMessageCount = (ShareMessageCount)msg.obj;
				// Both counts arrive as strings; for example "0" and "3" give 3 > 0, so the home
				// dot is shown, while "0" and "0" hide it.
				if (Integer.parseInt(myShareMessageCount.getCommentlikecount()) > 0 || Integer.parseInt(myShareMessageCount.getMessagecount()) > 0) {
					index_img_home.setVisibility(View.VISIBLE);
				}else{index_img_home.setVisibility(View.GONE);}
				break;
			default:
				break;
			}

		};
	};

}
