/*
 * Shows four paged lists of EwfData rows in a ViewPager, one tab per status string ("1", "0", "4",
 * "9"), each loaded through AsynEwfLoader.getEwfDataListMethod with a zero-based page number.
 * Requests start from five places: tab selection via LoadViewPager, pull-to-refresh and load-more
 * on each XListView, taps on an empty-page hint, and several broadcast actions. Every reply comes
 * back through the Handler, where the 50xx, 51xx, 52xx and 53xx message codes pick the tab. Each
 * tab keeps a row list, an adapter, a page counter and a static returned flag in step. The page
 * counter decides whether a reply is appended or replaces the rows, and the flag lets some
 * broadcasts skip tabs still awaiting a reply. A cursor under the four header labels slides to the
 * selected tab.
 */
package com.lannelor.changda.view.ewf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEwfLoader;
import com.lannelor.changda.asyn.PhotoLoader;
import com.lannelor.changda.bean.EwfData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.adapter.EwfDataList2BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 单据列表分页页面
 */
public class OrderTabActivity extends FinalActivity implements XListView.IXListViewListener, View.OnClickListener {
	/** 顶部标题栏 **/
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	/**
	 * FinalActivity's ViewInject binds this button by id and routes its click to the public method
	 * named btnTitleBack, so that method must keep this exact name and a single View parameter.
	 */
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	/**
	 * Clicks go to btnTitleItem, which opens OrderIndexActivity; onCreate makes this button
	 * visible and sets its label.
	 */
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	
    private ViewPager viewPager;// 页卡内容
    private TextView data_top_text1,data_top_text2,data_top_text3,data_top_text4;
    private ImageView data_top_cursor;// 动画图片
    /**
     * Pixels the cursor travels per tab; InitImageView sets it equal to bmpW, so tab i sits at
     * offset * i.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Selected page, 0 to 3. All four lists share this activity as their pull listener, so
     * onRefresh, onLoadMore and LoadViewPager use this index, not the source list, to choose the
     * tab.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * One quarter of the screen width in pixels, giving one slot per header label.
     */
    private int bmpW;// 动画图片宽度
	 
    private List<View> views;// Tab页面列表
    private View view1, view2, view3, view4;// 各个页面
    
    //页面1stuts=1相关信息定义
	private XListView data_list_listView1;
	private Button refresh_btn1;
	private RelativeLayout nodata_layout1,progress_loading_layout1;
	private TextView nodata_text_onloading1;//加载提示
	
	//页面2stuts=0相关信息定义
	private XListView data_list_listView2;
	private Button refresh_btn2;
	private RelativeLayout nodata_layout2,progress_loading_layout2;
	private TextView nodata_text_onloading2;//加载提示
	
	//页面3stuts=4相关信息定义
	private XListView data_list_listView3;
	private Button refresh_btn3;
	private RelativeLayout nodata_layout3,progress_loading_layout3;
	private TextView nodata_text_onloading3;//加载提示
	
	//页面4stuts=9相关信息定义
	private XListView data_list_listView4;
	private Button refresh_btn4;
	private RelativeLayout nodata_layout4,progress_loading_layout4;
	private TextView nodata_text_onloading4;//加载提示
	
	/**
	 * A single loader serves all four tabs. Each call site creates it lazily if it is still null,
	 * and it reports every result through handler.
	 */
	private AsynEwfLoader myAsynEwfLoader = null;
	
    //列表数据
	private ArrayList<EwfData> lstEwfDataList1;
	private EwfDataList2BaseAdapter ewfDataListBaseAdapter1;
	 /**
	  * Zero-based page last requested for tab 1. Full reloads reset it to 0, onLoadMore
	  * pre-increments it, and the handler steps it back by one when a later page fails.
	  */
	 private int listPager1 = 0;
	 /**
	  * Static, so one value is shared by every instance of this activity and outlives any one of
	  * them. Broadcast-driven reloads set it to 0 just before requesting, and the handler sets it
	  * to 1 when any reply for tab 1 arrives.
	  */
	 private static int isloadSuccess1 = 0;//请求是否已返回(1表示已返回)

	private ArrayList<EwfData> lstEwfDataList2;
	private EwfDataList2BaseAdapter ewfDataListBaseAdapter2;
	private int listPager2 = 0;
	 /**
	  * Same scheme as tab 1, for status "0" and reply codes 5100 to 5104.
	  */
	 private static int isloadSuccess2 = 0;//请求是否已返回(1表示已返回)

	private ArrayList<EwfData> lstEwfDataList3;
	private EwfDataList2BaseAdapter ewfDataListBaseAdapter3;
	private int listPager3 = 0;
	 /**
	  * Same scheme for tab 3, status "4", reply codes 5200 to 5204.
	  */
	 private static int isloadSuccess3 = 0;//请求是否已返回(1表示已返回)

	private ArrayList<EwfData> lstEwfDataList4;
	private EwfDataList2BaseAdapter ewfDataListBaseAdapter4;
	private int listPager4 = 0;
	 /**
	  * Same scheme for tab 4, status "9", reply codes 5300 to 5304.
	  */
	 private static int isloadSuccess4 = 0;//请求是否已返回(1表示已返回)
	 
	 
  
    /**
     * setContentView must come before the injected title views are touched. initDate then builds
     * the pages and starts the tab 0 request. The receiver is registered only afterward, so a
     * broadcast never reaches list views that are still null.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab_ewfpage);
		 yong_title_back_button.setVisibility(View.VISIBLE);
		 yong_title_item_button.setVisibility(View.VISIBLE);
		 yong_title_item_button.setText("更多");
		 Intent intent = getIntent();
			if (intent != null && intent.getExtras() != null) {
				// The title text comes from the launching intent's "title" extra. Without extras,
				// the title keeps whatever the layout defines.
				yong_title_text_tv.setText(intent.getExtras().getString("title"));
				//清空intent参数列表
				intent.getExtras().clear();
			}
		 initDate();
		 registeredBroadcast();
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}

    @Override
	protected void onPause() {
		 
		super.onPause();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. The receiver refers to this activity's views
		// and handler, so it is removed here.
		super.onDestroy();
		//注销广播接收函数
		unregisterReceiver(receiver);		
	}

    /**
     * Registers seven action strings at priority 1 through Common.registerReceiverNotExported.
     * onReceive maps each action to the tabs it reloads.
     */
    public void registeredBroadcast() {
        //注册广播  
 	   IntentFilter filter=new IntentFilter();
 	   filter.addAction("updateOrdeListActionData");
 	   filter.addAction("updateOrdeTabActionData");
 	   filter.addAction("updateOrdeTab3ActionData");
 	   filter.addAction("updateOrdeTab4ActionData");
 	   filter.addAction("updateOrdeTabActionData_apphome");
 	   filter.addAction("switchCheckErpTab");
 	   filter.addAction("updateSelectCompanyData");
 	   filter.setPriority(1);  
 	  Common.registerReceiverNotExported(this, receiver, filter);
    }
    
  
    //注册广播数据返回更新页面
    private BroadcastReceiver receiver = new BroadcastReceiver() {
 	   // Every branch resets the relevant page counter to 0 before requesting, so the reply takes
 	   // the handler's replace path rather than being appended. The four update actions reload
 	   // fixed tabs: the List action reloads tabs 1 and 3, and the Tab, Tab3 and Tab4 actions
 	   // reload tabs 2, 3 and 4 respectively.
 	   public void onReceive(final Context context, Intent intent) {
 		   
 		   if(intent.getAction().equals("updateOrdeListActionData"))
 		   {
 			   listPager1 = 0;//清空页码
 			   listPager3 = 0;//清空页码
 			   
 			   //请求列表数据
 			   if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
 				  // Cleared before the request, so the apphome and company broadcasts skip this
 				  // tab until its reply arrives.
 				  isloadSuccess1 = 0;
 				  isloadSuccess3 = 0;
				   // Tab 1 and tab 3 requests go out back to back on the same loader. Their
				   // replies are told apart only by message code, not by arrival order.
				   myAsynEwfLoader.getEwfDataListMethod("", "1", listPager1,"tab");	   
				   myAsynEwfLoader.getEwfDataListMethod("", "4", listPager3,"tab");
 		   }else if(intent.getAction().equals("updateOrdeTabActionData"))
 		   {
 			   listPager2 = 0;//清空页码
 			   
 			   //请求列表数据
 			   if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
 				  // Tab 2 alone, status "0".
 				  isloadSuccess2 = 0;
				   myAsynEwfLoader.getEwfDataListMethod("", "0", listPager2,"tab");
 		   }else if(intent.getAction().equals("updateOrdeTab3ActionData"))
 		   {
 			   listPager3 = 0;//清空页码
 			   
 			   //请求列表数据
 			   if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
 				  // Tab 3 alone, status "4". Its flag is cleared just as in the List branch.
 				  isloadSuccess3 = 0;
				   myAsynEwfLoader.getEwfDataListMethod("", "4", listPager3,"tab");
 		   }else if(intent.getAction().equals("updateOrdeTab4ActionData"))
 		   {
 			   listPager4 = 0;//清空页码
 			   
 			   //请求列表数据
 			   if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
 				  // Tab 4 alone, status "9".
 				  isloadSuccess4 = 0;
				   myAsynEwfLoader.getEwfDataListMethod("", "9", listPager4,"tab");
 		   }else if(intent.getAction().equals("updateOrdeTabActionData_apphome"))
 		   {
 			   //请求列表数据1
 			   if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
 			   // A tab is reloaded only when its flag is 1, meaning its last reply has come back.
 			   // A tab still waiting for a reply gets no second request from this branch, and its
 			   // page counter stays as it was. Example: with only tab 2 pending, tabs 1, 3 and 4
 			   // are reset to page 0 and requested.
 			   if(isloadSuccess1 == 1)
 			   {
 				   listPager1 = 0;//清空页码
 				   isloadSuccess1 = 0;
 				   myAsynEwfLoader.getEwfDataListMethod("", "1", listPager1,"tab");	   
 			   }
 			   //请求列表数据2
 			   if(isloadSuccess2 == 1)
 			   {
 				   listPager2 = 0;//清空页码
 				   isloadSuccess2 = 0;
 				   myAsynEwfLoader.getEwfDataListMethod("", "0", listPager2,"tab");
 			   }
 			   //请求列表数据3
 			   if(isloadSuccess3 == 1)
 			   {
 				   listPager3 = 0;//清空页码
 				   isloadSuccess3 = 0;
 				   myAsynEwfLoader.getEwfDataListMethod("", "4", listPager3,"tab");	   
 			   }
 			   //请求列表数据4
 			   if(isloadSuccess4 == 1)
 			   {
 				   listPager4 = 0;//清空页码
 				   isloadSuccess4 = 0;
 				   myAsynEwfLoader.getEwfDataListMethod("", "9", listPager4,"tab");
 			   }
 		   }else if(intent.getAction().equals("updateSelectCompanyData"))
 		   {
 			   //请求列表数据1
 			   if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
 			   // Same rule as the apphome action. Each tab whose flag is 1 is reset to page 0,
 			   // flagged 0 and re-requested, and tabs still awaiting a reply are skipped.
 			   if(isloadSuccess1 == 1)
 			   {
 				   listPager1 = 0;//清空页码
 				   isloadSuccess1 = 0;
 				   myAsynEwfLoader.getEwfDataListMethod("", "1", listPager1,"tab");	   
 			   }
 			   //请求列表数据2
 			   if(isloadSuccess2 == 1)
 			   {
 				   listPager2 = 0;//清空页码
 				   isloadSuccess2 = 0;
 				   myAsynEwfLoader.getEwfDataListMethod("", "0", listPager2,"tab");
 			   }
 			   //请求列表数据3
 			   if(isloadSuccess3 == 1)
 			   {
 				   listPager3 = 0;//清空页码
 				   isloadSuccess3 = 0;
 				   myAsynEwfLoader.getEwfDataListMethod("", "4", listPager3,"tab");	   
 			   }
 			   //请求列表数据4
 			   if(isloadSuccess4 == 1)
 			   {
 				   listPager4 = 0;//清空页码
 				   isloadSuccess4 = 0;
 				   myAsynEwfLoader.getEwfDataListMethod("", "9", listPager4,"tab");
 			   }
 		   }
 	   }
    };
    
    /** 返回按钮点击事件 **/
	public void btnTitleBack(View v) {
		finish();
	}
    
	/** 更多点击事件 **/
	public void btnTitleItem(View view) {
		// Starts OrderIndexActivity on top of this one without finishing it.
		Intent intent = new Intent(this, OrderIndexActivity.class);
		startActivity(intent);
	}

	//初始化数据对象
	private void initDate() {
		// Order matters here. The cursor and header labels are set up first, then the pages and
		// their list views. LoadViewPager runs last because it writes into data_list_listView1 and
		// the tab 0 layouts.
		InitImageView();
		InitTextView();
		InitViewPager();
		
		LoadViewPager();
	}

	/**
	 * 初始化Viewpager页
	 */
	private void InitViewPager() {
		// Inflates the same list layout four times, so each page has its own data_listView,
		// refresh_btn, nodata_layout, nodata_text_onloading and progress_loading_layout. These
		// must be looked up through each page's root view, because the ids repeat across pages.
		viewPager = (ViewPager)findViewById(R.id.vPager);
		views = new ArrayList<View>();
		
		LayoutInflater layoutInflater = getLayoutInflater();
		view1 = layoutInflater.inflate(R.layout.activity_ewftab_homelist, null);
		data_list_listView1 = (XListView)view1.findViewById(R.id.data_listView); 
		refresh_btn1 = (Button)view1.findViewById(R.id.refresh_btn);		
		// Hidden on every page. Reloading from an empty page goes through the hint text instead.
		refresh_btn1.setVisibility(View.GONE);		
		nodata_layout1 = (RelativeLayout)view1.findViewById(R.id.nodata_layout);//整个没数据
		nodata_text_onloading1 = (TextView)view1.findViewById(R.id.nodata_text_onloading);
		progress_loading_layout1 = (RelativeLayout)view1.findViewById(R.id.progress_loading_layout);//进度-动画层
		
		view2 = layoutInflater.inflate(R.layout.activity_ewftab_homelist, null);
		data_list_listView2 = (XListView)view2.findViewById(R.id.data_listView); 
		refresh_btn2 = (Button)view2.findViewById(R.id.refresh_btn);		
		refresh_btn2.setVisibility(View.GONE);		
		nodata_layout2 = (RelativeLayout)view2.findViewById(R.id.nodata_layout);//整个没数据
		nodata_text_onloading2 = (TextView)view2.findViewById(R.id.nodata_text_onloading);
		progress_loading_layout2 = (RelativeLayout)view2.findViewById(R.id.progress_loading_layout);//进度-动画层
		
		view3 = layoutInflater.inflate(R.layout.activity_ewftab_homelist, null);
		data_list_listView3 = (XListView)view3.findViewById(R.id.data_listView); 
		refresh_btn3 = (Button)view3.findViewById(R.id.refresh_btn);		
		refresh_btn3.setVisibility(View.GONE);		
		nodata_layout3 = (RelativeLayout)view3.findViewById(R.id.nodata_layout);//整个没数据
		nodata_text_onloading3 = (TextView)view3.findViewById(R.id.nodata_text_onloading);
		progress_loading_layout3 = (RelativeLayout)view3.findViewById(R.id.progress_loading_layout);//进度-动画层
		
		view4 = layoutInflater.inflate(R.layout.activity_ewftab_homelist, null);
		data_list_listView4 = (XListView)view4.findViewById(R.id.data_listView); 
		refresh_btn4 = (Button)view4.findViewById(R.id.refresh_btn);		
		refresh_btn4.setVisibility(View.GONE);		
		nodata_layout4 = (RelativeLayout)view4.findViewById(R.id.nodata_layout);//整个没数据
		nodata_text_onloading4 = (TextView)view4.findViewById(R.id.nodata_text_onloading);
		progress_loading_layout4 = (RelativeLayout)view4.findViewById(R.id.progress_loading_layout);//进度-动画层
	
		views.add(view1);
		views.add(view2);
		views.add(view3);	
		views.add(view4);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		// The current item is set to 0 before the change listener is attached, so no
		// onPageSelected fires for it. Tab 0's first load therefore comes from LoadViewPager in
		// initDate.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		//基本数据设置
		data_list_listView1.setPullLoadEnable(true);
		data_list_listView1.setPullRefreshEnable(true);
		// All four lists report refresh and load-more to this activity, which is why those
		// callbacks branch on currIndex.
		data_list_listView1.setXListViewListener(this);
		// One shared scroll listener locks and unlocks PhotoLoader for whichever list moves.
		data_list_listView1.setOnScrollListener(mScrollListener);//添加滑动监听
		//基本数据设置
		data_list_listView2.setPullLoadEnable(true);
		data_list_listView2.setPullRefreshEnable(true);
		data_list_listView2.setXListViewListener(this);
		data_list_listView2.setOnScrollListener(mScrollListener);//添加滑动监听
		//基本数据设置
		data_list_listView3.setPullLoadEnable(true);
		data_list_listView3.setPullRefreshEnable(true);
		data_list_listView3.setXListViewListener(this);
		data_list_listView3.setOnScrollListener(mScrollListener);//添加滑动监听
		//基本数据设置
		data_list_listView4.setPullLoadEnable(true);
		data_list_listView4.setPullRefreshEnable(true);
		data_list_listView4.setXListViewListener(this);
		data_list_listView4.setOnScrollListener(mScrollListener);//添加滑动监听
		
		refresh_btn1.setOnClickListener(this);
		refresh_btn2.setOnClickListener(this);
		refresh_btn3.setOnClickListener(this);
		refresh_btn4.setOnClickListener(this);
		
		// A tap on the empty-page hint reloads that tab from page 0 in onClick.
		nodata_text_onloading1.setOnClickListener(this);//重新加载数据
		nodata_text_onloading2.setOnClickListener(this);//重新加载数据
		nodata_text_onloading3.setOnClickListener(this);//重新加载数据
		nodata_text_onloading4.setOnClickListener(this);//重新加载数据
		
		
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		// Header labels 1 to 4 map to pages 0 to 3. A tap only changes the ViewPager page; the
		// highlight, cursor move and data load all follow from onPageSelected.
		data_top_text1 = (TextView) findViewById(R.id.data_top_text1);
		data_top_text2 = (TextView) findViewById(R.id.data_top_text2);
		data_top_text3 = (TextView) findViewById(R.id.data_top_text3);
		data_top_text4 = (TextView) findViewById(R.id.data_top_text4);
		//注册监听
		data_top_text1.setOnClickListener(new MyOnClickListener(0));
		data_top_text2.setOnClickListener(new MyOnClickListener(1));
		data_top_text3.setOnClickListener(new MyOnClickListener(2));
		data_top_text4.setOnClickListener(new MyOnClickListener(3));
		
	}

	/**
	 * 滑动标签
	 */
	private void InitImageView() {
		// Sizes the cursor to one quarter of the screen width and 3 pixels high. Example: a
		// 1080-pixel-wide screen gives bmpW 270, so tab 2 lies 540 pixels from tab 0.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWindowManager = getWindowManager();
		Display mDisplay = mWindowManager.getDefaultDisplay();
		mDisplay.getMetrics(dm);
    	bmpW = dm.widthPixels/4;  //宽度
    	
		data_top_cursor = (ImageView) findViewById(R.id.data_top_cursor);
		LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(bmpW, 3);
		data_top_cursor.setLayoutParams(localObject);
		offset = bmpW;// 计算偏移量
		
		// The image matrix is shifted right by one slot width. The per-tab motion itself is done
		// by the TranslateAnimation in onPageSelected.
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		data_top_cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	
 
	
	/**
     * 加载数据源
     */
    private void LoadViewPager() {
            
            // Runs at creation and on every page change, and always re-requests page 0 of the
            // selected tab. If rows from an earlier load exist, they are first rebound to a fresh
            // adapter and the loading and empty layers are hidden, so the old rows stay on screen
            // until the reply replaces them. With no rows yet, the layers are left as they are
            // until the reply arrives.
            if(currIndex == 0)//载数据源待审核-加载第一页数据...
            {
            	// Resetting to 0 before requesting makes the handler take its replace branch for
            	// this reply.
            	listPager1 = 0;
            	// 如果已有数据，先直接显示
            	if (lstEwfDataList1 != null && lstEwfDataList1.size() > 0) {                     
                    // The adapter receives the same status string that the request uses for this
                    // tab, here "1".
                    ewfDataListBaseAdapter1 = new EwfDataList2BaseAdapter(OrderTabActivity.this, data_list_listView1, lstEwfDataList1,"1");
                    data_list_listView1.setAdapter(ewfDataListBaseAdapter1);
        			//基本数据设置
        			data_list_listView1.setPullLoadEnable(true);
        			data_list_listView1.setPullRefreshEnable(true);
        			data_list_listView1.setXListViewListener(this);		
        			data_list_listView1.stopRefresh();
        			data_list_listView1.stopLoadMore();
        			progress_loading_layout1.setVisibility(View.GONE);//隐藏加载图层
        			nodata_layout1.setVisibility(View.GONE);//隐藏提示
                }
            	if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
				 myAsynEwfLoader.getEwfDataListMethod("", "1", listPager1,"tab");			
            }else if(currIndex == 1)//载数据源待送审-加载第一页数据...
            {
            	// Tab 2 follows the same steps with status "0", and its reply arrives as 5100 to
            	// 5104.
            	listPager2 = 0;
            	// 如果已有数据，先直接显示
            	if (lstEwfDataList2 != null && lstEwfDataList2.size() > 0) {                     
                    ewfDataListBaseAdapter2 = new EwfDataList2BaseAdapter(OrderTabActivity.this, data_list_listView2, lstEwfDataList2,"0");
                    data_list_listView2.setAdapter(ewfDataListBaseAdapter2);
        			//基本数据设置
        			data_list_listView2.setPullLoadEnable(true);
        			data_list_listView2.setPullRefreshEnable(true);
        			data_list_listView2.setXListViewListener(this);		
        			data_list_listView2.stopRefresh();
        			data_list_listView2.stopLoadMore();		
        			progress_loading_layout2.setVisibility(View.GONE);//隐藏加载图层
        			nodata_layout2.setVisibility(View.GONE);//隐藏提示
                }
            	if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
				 myAsynEwfLoader.getEwfDataListMethod("", "0", listPager2,"tab");			
            }else if(currIndex == 2)//载数据源已审核-加载第一页数据...
            {
            	// Tab 3 follows the same steps with status "4", and its reply arrives as 5200 to
            	// 5204.
            	listPager3 = 0;
            	// 如果已有数据，先直接显示
            	if (lstEwfDataList3 != null && lstEwfDataList3.size() > 0) {                     
                    ewfDataListBaseAdapter3 = new EwfDataList2BaseAdapter(OrderTabActivity.this, data_list_listView3, lstEwfDataList3,"4");
                    data_list_listView3.setAdapter(ewfDataListBaseAdapter3);
        			//基本数据设置
        			data_list_listView3.setPullLoadEnable(true);
        			data_list_listView3.setPullRefreshEnable(true);
        			data_list_listView3.setXListViewListener(this);		
        			data_list_listView3.stopRefresh();
        			data_list_listView3.stopLoadMore();
        			progress_loading_layout3.setVisibility(View.GONE);//隐藏加载图层
        			nodata_layout3.setVisibility(View.GONE);//隐藏提示
                }
            	if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
				 myAsynEwfLoader.getEwfDataListMethod("", "4", listPager3,"tab");			
            }else if(currIndex == 3)//载数据源已结案-加载第一页数据...
            {
            	// Tab 4 follows the same steps with status "9", and its reply arrives as 5300 to
            	// 5304.
            	listPager4 = 0;
            	// 如果已有数据，先直接显示
            	if (lstEwfDataList4 != null && lstEwfDataList4.size() > 0) {                     
                    ewfDataListBaseAdapter4 = new EwfDataList2BaseAdapter(OrderTabActivity.this, data_list_listView4, lstEwfDataList4,"9");
                    data_list_listView4.setAdapter(ewfDataListBaseAdapter4);
        			//基本数据设置
        			data_list_listView4.setPullLoadEnable(true);
        			data_list_listView4.setPullRefreshEnable(true);
        			data_list_listView4.setXListViewListener(this);		
        			data_list_listView4.stopRefresh();
        			data_list_listView4.stopLoadMore();
        			progress_loading_layout4.setVisibility(View.GONE);//隐藏加载图层
        			nodata_layout4.setVisibility(View.GONE);//隐藏提示
                }
            	if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
				 myAsynEwfLoader.getEwfDataListMethod("", "9", listPager4,"tab");			
            }
    	
    }
    /**
     * 刷新方法
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh always asks for page 0 of the selected tab and resets its counter to
        // match, so the reply replaces the rows. The returned flag is not touched on this path.
        if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);}
    	if(currIndex == 0)
		{
			 listPager1 = 0;//清空页码
			//请求列表数据
			 myAsynEwfLoader.getEwfDataListMethod("", "1", 0,"tab");
		}else if(currIndex == 1)
		{
			 listPager2 = 0;//清空页码
			//请求列表数据
			 myAsynEwfLoader.getEwfDataListMethod("", "0", 0,"tab");
		}else if(currIndex == 2)
		{
			listPager3 = 0;//清空页码	
			//请求列表数据
			 myAsynEwfLoader.getEwfDataListMethod("", "4", 0,"tab");
		}
		else if(currIndex == 3)
		{
			listPager4 = 0;//清空页码	
			//请求列表数据
			 myAsynEwfLoader.getEwfDataListMethod("", "9", 0,"tab");
		}
    }
    /**
     * 加载方法
     */
    @Override
    public void onLoadMore() {
        // Pre-increments the selected tab's counter and sends the new value. Example: after page
        // 0, the first load-more sends 1 and the next sends 2. If such a request fails, the
        // handler steps the counter back, so the next pull asks for the same page again.
        if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);}
    	  if(currIndex == 0)
    		{
    		  //请求列表数据
     			 myAsynEwfLoader.getEwfDataListMethod("", "1", ++listPager1,"tab");
    		}else if(currIndex == 1)
    		{
    			//请求列表数据
    			 myAsynEwfLoader.getEwfDataListMethod("", "0", ++listPager2,"tab");
    		}else if(currIndex == 2)
    		{
    			//请求列表数据
    			 myAsynEwfLoader.getEwfDataListMethod("", "4", ++listPager3,"tab");
    		}else if(currIndex == 3)
    		{
    			//请求列表数据
    			 myAsynEwfLoader.getEwfDataListMethod("", "9", ++listPager4,"tab");
    		}
    }
 
    /**
     * Ends both pull indicators on list 1 and stamps the refresh time. It then hides the progress
     * layer on all four pages, not just this one, and hides tab 1's empty hint. It is called after
     * every tab 1 reply that leaves rows showing.
     */
    private void onLoad1()
    {
    	data_list_listView1.stopRefresh();
    	data_list_listView1.stopLoadMore();
    	data_list_listView1.setRefreshTime("刚刚");
    	 
        //加载完成后
    	progress_loading_layout1.setVisibility(View.GONE);
    	progress_loading_layout2.setVisibility(View.GONE);
    	progress_loading_layout3.setVisibility(View.GONE);
    	progress_loading_layout4.setVisibility(View.GONE);
    	nodata_layout1.setVisibility(View.GONE);
    }
    
    /**
     * Like onLoad1 but without the refresh time. Tab 1's empty hint is shown only when
     * lstEwfDataList1 is null or empty, so a failed refresh keeps earlier rows visible.
     */
    private void onError1()
    {
    	data_list_listView1.stopRefresh();
    	data_list_listView1.stopLoadMore();
         
        //加载完成后
    	progress_loading_layout1.setVisibility(View.GONE);
    	progress_loading_layout2.setVisibility(View.GONE);
    	progress_loading_layout3.setVisibility(View.GONE);
    	progress_loading_layout4.setVisibility(View.GONE);
        //做个空页面提示-如果没其他数据的话
        if (lstEwfDataList1 != null && lstEwfDataList1.size() > 0) {
        	nodata_layout1.setVisibility(View.GONE);
        } else {
        	nodata_layout1.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Replaces tab 1's rows with a new empty list on a new adapter and sets the empty-hint text.
     * The handler calls onError1 right after, which finds the list empty and shows the hint; in
     * the reverse order, old rows would keep the hint hidden.
     */
    private void onData1()
    {
    	lstEwfDataList1 = new ArrayList<EwfData>();
        ewfDataListBaseAdapter1 = new EwfDataList2BaseAdapter(this, data_list_listView1, lstEwfDataList1,"1");
	    data_list_listView1.setAdapter(ewfDataListBaseAdapter1);
	     
	    nodata_text_onloading1.setText("您没有待审核的单据!");
    }
    
    
    /**
     * Same as onLoad1 for list 2. Like every onLoadN, it also hides the progress layers of all
     * four pages.
     */
    private void onLoad2()
    {
    	data_list_listView2.stopRefresh();
    	data_list_listView2.stopLoadMore();
    	data_list_listView2.setRefreshTime("刚刚");
    	 
        //加载完成后
    	progress_loading_layout1.setVisibility(View.GONE);
    	progress_loading_layout2.setVisibility(View.GONE);
    	progress_loading_layout3.setVisibility(View.GONE);
    	progress_loading_layout4.setVisibility(View.GONE);
    	nodata_layout2.setVisibility(View.GONE);
    }
    
    /**
     * Same as onError1 for tab 2, keyed on lstEwfDataList2.
     */
    private void onError2()
    {
    	data_list_listView2.stopRefresh();
    	data_list_listView2.stopLoadMore();
         
        //加载完成后
    	progress_loading_layout1.setVisibility(View.GONE);
    	progress_loading_layout2.setVisibility(View.GONE);
    	progress_loading_layout3.setVisibility(View.GONE);
    	progress_loading_layout4.setVisibility(View.GONE);
        //做个空页面提示-如果没其他数据的话
        if (lstEwfDataList2 != null && lstEwfDataList2.size() > 0) {
        	nodata_layout2.setVisibility(View.GONE);
        } else {
        	nodata_layout2.setVisibility(View.VISIBLE);
        }
    }
 
    /**
     * Same as onData1 for tab 2, with status "0" on the new adapter.
     */
    private void onData2()
    {
    	lstEwfDataList2 = new ArrayList<EwfData>();
        ewfDataListBaseAdapter2 = new EwfDataList2BaseAdapter(this, data_list_listView2, lstEwfDataList2,"0");
	    data_list_listView2.setAdapter(ewfDataListBaseAdapter2);
	     
	    nodata_text_onloading2.setText("您没有待送审的单据!");
    }
    
    
    /**
     * Same as onLoad1 for list 3.
     */
    private void onLoad3()
    {
    	data_list_listView3.stopRefresh();
    	data_list_listView3.stopLoadMore();
    	data_list_listView3.setRefreshTime("刚刚");
    	 
        //加载完成后
    	progress_loading_layout1.setVisibility(View.GONE);
    	progress_loading_layout2.setVisibility(View.GONE);
    	progress_loading_layout3.setVisibility(View.GONE);
    	progress_loading_layout4.setVisibility(View.GONE);
    	nodata_layout3.setVisibility(View.GONE);
    }
    
    /**
     * Same as onError1 for tab 3, keyed on lstEwfDataList3.
     */
    private void onError3()
    {
    	data_list_listView3.stopRefresh();
    	data_list_listView3.stopLoadMore();
         
        //加载完成后
    	progress_loading_layout1.setVisibility(View.GONE);
    	progress_loading_layout2.setVisibility(View.GONE);
    	progress_loading_layout3.setVisibility(View.GONE);
    	progress_loading_layout4.setVisibility(View.GONE);
        //做个空页面提示-如果没其他数据的话
        if (lstEwfDataList3 != null && lstEwfDataList3.size() > 0) {
        	nodata_layout3.setVisibility(View.GONE);
        } else {
        	nodata_layout3.setVisibility(View.VISIBLE);
        }
    }
 
    /**
     * Same as onData1 for tab 3, with status "4".
     */
    private void onData3()
    {
    	lstEwfDataList3 = new ArrayList<EwfData>();
        ewfDataListBaseAdapter3 = new EwfDataList2BaseAdapter(this, data_list_listView3, lstEwfDataList3,"4");
	    data_list_listView3.setAdapter(ewfDataListBaseAdapter3);
	     
	    nodata_text_onloading3.setText("您没有已审核的单据!");
    }
    
    /**
     * Same as onLoad1 for list 4.
     */
    private void onLoad4()
    {
    	data_list_listView4.stopRefresh();
    	data_list_listView4.stopLoadMore();
    	data_list_listView4.setRefreshTime("刚刚");
    	 
        //加载完成后
    	progress_loading_layout1.setVisibility(View.GONE);
    	progress_loading_layout2.setVisibility(View.GONE);
    	progress_loading_layout3.setVisibility(View.GONE);
    	progress_loading_layout4.setVisibility(View.GONE);
    	nodata_layout4.setVisibility(View.GONE);
    }
    
    /**
     * Same as onError1 for tab 4, keyed on lstEwfDataList4.
     */
    private void onError4()
    {
    	data_list_listView4.stopRefresh();
    	data_list_listView4.stopLoadMore();
         
        //加载完成后
    	progress_loading_layout1.setVisibility(View.GONE);
    	progress_loading_layout2.setVisibility(View.GONE);
    	progress_loading_layout3.setVisibility(View.GONE);
    	progress_loading_layout4.setVisibility(View.GONE);
        //做个空页面提示-如果没其他数据的话
        if (lstEwfDataList4 != null && lstEwfDataList4.size() > 0) {
        	nodata_layout4.setVisibility(View.GONE);
        } else {
        	nodata_layout4.setVisibility(View.VISIBLE);
        }
    }
 
    /**
     * Same as onData1 for tab 4, with status "9".
     */
    private void onData4()
    {
    	lstEwfDataList4 = new ArrayList<EwfData>();
        ewfDataListBaseAdapter4 = new EwfDataList2BaseAdapter(this, data_list_listView4, lstEwfDataList4,"9");
	    data_list_listView4.setAdapter(ewfDataListBaseAdapter4);
	     
	    nodata_text_onloading4.setText("您没有已结案的单据!");
    }
    
	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page this header label selects, 0 to 3.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Changing the page triggers onPageSelected, which moves the cursor, recolors the
			// labels and loads data.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * The animation is built before currIndex is updated, so it starts from the old slot.
		 * Example: going from tab 1 to tab 3 with offset 270 runs from x=270 to x=810.
		 * setFillAfter keeps the cursor at the end point, because a view animation does not change
		 * the view's real position.
		 */
		public void onPageSelected(int arg0) {
			Animation animation = new TranslateAnimation(offset * currIndex, offset * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			data_top_cursor.startAnimation(animation);
            //修改页面头部文字显示颜色
			data_top_text1.setTextColor(getResources().getColor(R.color.default_navigation_default));
			data_top_text2.setTextColor(getResources().getColor(R.color.default_navigation_default));
			data_top_text3.setTextColor(getResources().getColor(R.color.default_navigation_default));
			data_top_text4.setTextColor(getResources().getColor(R.color.default_navigation_default));
			
			if(currIndex == 0)
			{
				data_top_text1.setTextColor(getResources().getColor(R.color.default_navigation_select));
			}else if(currIndex == 1)
			{
				data_top_text2.setTextColor(getResources().getColor(R.color.default_navigation_select));
			}else if(currIndex == 2)
			{
				data_top_text3.setTextColor(getResources().getColor(R.color.default_navigation_select));
			}else if(currIndex == 3)
			{
				data_top_text4.setTextColor(getResources().getColor(R.color.default_navigation_select));
			}
			
			// Every page change reloads page 0 of the new tab, even if that tab already has rows.
			LoadViewPager();
		}
	}

	/**
	 * 定义Viewpager页面适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * The fixed list of four page views built in InitViewPager; positions 0 to 3 match
		 * currIndex.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are reused, never recreated. destroyItem only detaches the view and
			// instantiateItem reattaches the same object, so each page keeps its list view and
			// adapter while off screen.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself serves as the page key, which is why isViewFromObject compares by
			// identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	
    
	/**
	 * Handles taps on the four empty-page hints. Each tap resets that tab's counter and requests
	 * page 0 with its status, whichever tab is selected.
	 */
	@Override
	public void onClick(View v) {
		if (myAsynEwfLoader == null) {myAsynEwfLoader = new AsynEwfLoader(handler);} 
		 if(v==nodata_text_onloading1)//重新加载
		 {
			 listPager1 = 0;//清空页码
			 
			  //请求列表数据
				 myAsynEwfLoader.getEwfDataListMethod("", "1", 0,"tab");
		 }else if(v==nodata_text_onloading2)//重新加载
		 {
			 listPager2 = 0;//清空页码
			 
			  //请求列表数据
				 myAsynEwfLoader.getEwfDataListMethod("", "0", 0,"tab");
		 }else if(v==nodata_text_onloading3)//重新加载
		 {
			 listPager3 = 0;//清空页码
			 
			  //请求列表数据
				 myAsynEwfLoader.getEwfDataListMethod("", "4", 0,"tab");
		 }else if(v==nodata_text_onloading4)//重新加载
		 {
			 listPager4 = 0;//清空页码
			 
			  //请求列表数据
				 myAsynEwfLoader.getEwfDataListMethod("", "9", 0,"tab");
		 }
	} 
	
	/**请求返回数据**/
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs the activity,
        // the main thread, so this method may update views. The hundreds in msg.what pick the tab
        // (50xx to 53xx) and the last digits pick the outcome: 00 carries rows in msg.obj, 01 and
        // 03 are handled as errors, and 04 as an empty result. Every case sets the tab's returned
        // flag to 1 first.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
                // Rows for tab 1, status "1".
                case 5000: {//请求列表成功stuts=1
                	isloadSuccess1 = 1;
                    // The cast assumes obj holds an ArrayList<EwfData> or null; any other type
                    // would throw ClassCastException here.
                    ArrayList<EwfData> data = (ArrayList<EwfData>) msg.obj;
                    // 显示数据
        			 // 如果已有数据，直接显示
                    if (lstEwfDataList1 != null && lstEwfDataList1.size() > 0 && listPager1 > 0)
        			{
        				// 加载第二页数据以后执行
        				if (data != null && data.size() > 0) {
        					// Append path, taken only when rows already exist and listPager1 > 0,
        					// i.e. for a load-more reply. An empty or null page leaves the list
        					// unchanged. Example: 20 rows on screen plus a 20-row page 1 gives 40
        					// rows.
        					lstEwfDataList1.addAll(data); 
        					ewfDataListBaseAdapter1.notifyDataSetChanged();
        				}
        			} else {
        				// 加载第一页数据执行
        				if (lstEwfDataList1 != null && lstEwfDataList1.size() > 0)//清除 
        				{
        					// Replace path, taken for page 0, or for a later page while the list
        					// is still null or empty. The rows are either cleared in place or put
        					// in a new list, then refilled.
        					lstEwfDataList1.clear();
        				} else {//创建变量-新数据
        					lstEwfDataList1 = new ArrayList<EwfData>();
        				}
        				if (data != null && data.size() > 0) {
        					lstEwfDataList1.addAll(data);					       
        				}
        				//新建适配器
        				ewfDataListBaseAdapter1 = new EwfDataList2BaseAdapter(OrderTabActivity.this, data_list_listView1, lstEwfDataList1,"1");
        				// A fresh adapter is bound even when the old list was only cleared, and
        				// the pull settings and listener are set on the list view again.
        				data_list_listView1.setAdapter(ewfDataListBaseAdapter1); 
                	    //基本数据设置
                		data_list_listView1.setPullLoadEnable(true);
                		data_list_listView1.setPullRefreshEnable(true);
                		data_list_listView1.setXListViewListener(OrderTabActivity.this);
        			}                 
        			// Both paths end with onLoad1, which stops the pull indicators and hides the
        			// progress layers.
        			onLoad1();//加载完成后
                    // A reply of 20 or more rows sets setText2 to 查看更多, while fewer rows or null
                    // set 没有更多了. Example: a final page of 7 rows shows 没有更多了.
                    if (data != null && data.size() >= 20) {
                    	data_list_listView1.setText2("查看更多");
                    } else {
                    	data_list_listView1.setText2("没有更多了");
                    }
                    
                    break;
                }
                case 5001:
                case 5003: {//请求列表出错stuts=1
                	isloadSuccess1 = 1;
                    // On page 0, an error shows the empty-page hint only if no rows are on screen.
                    // On a later page it steps the page back, ends the load-more footer and keeps the rows.
                    if (listPager1 == 0) {
                        onError1();
                    } else {
                        listPager1--;
                        onLoad1();
                    }
                    break;
                }
                
                // On page 0, onData1 empties the list and onError1 then shows the hint. On a later
                // page the rows stay, only the indicators stop, and listPager1 keeps the page that
                // came back empty.
                case 5004: {//请求列表为空或null stuts=1
                	isloadSuccess1 = 1;
                    if (listPager1 == 0) {
                        onData1();//显示提示数据
                        onError1();
                    } else {
                        onLoad1();
                    }                 
                    break;
                }
                
                // Tab 2, status "0", mirrors the 5000 case using list, adapter and counter 2.
                case 5100: {//请求列表成功stuts=0
                	isloadSuccess2 = 1;
                    ArrayList<EwfData> data = (ArrayList<EwfData>) msg.obj;
                    // 显示数据
        			 // 如果已有数据，直接显示
                    if (lstEwfDataList2 != null && lstEwfDataList2.size() > 0 && listPager2 > 0)
        			{
        				// 加载第二页数据以后执行
        				if (data != null && data.size() > 0) {
        					lstEwfDataList2.addAll(data);
        					ewfDataListBaseAdapter2.notifyDataSetChanged();
        				}
        			} else {
        				// 加载第一页数据执行
        				if (lstEwfDataList2 != null && lstEwfDataList2.size() > 0)//清除 
        				{
        					lstEwfDataList2.clear();
        				} else {//创建变量-新数据
        					lstEwfDataList2 = new ArrayList<EwfData>();
        				}
        				if (data != null && data.size() > 0) {
        					lstEwfDataList2.addAll(data);					       
        				}
        				//新建适配器
        				ewfDataListBaseAdapter2 = new EwfDataList2BaseAdapter(OrderTabActivity.this, data_list_listView2, lstEwfDataList2,"0");
        				data_list_listView2.setAdapter(ewfDataListBaseAdapter2); 
                	    //基本数据设置
                		data_list_listView2.setPullLoadEnable(true);
                		data_list_listView2.setPullRefreshEnable(true);
                		data_list_listView2.setXListViewListener(OrderTabActivity.this);
        			}                 
        			onLoad2();//加载完成后
                    // Same 20-row threshold for tab 2's setText2 label.
                    if (data != null && data.size() >= 20) {
                    	data_list_listView2.setText2("查看更多");
                    } else {
                    	data_list_listView2.setText2("没有更多了");
                    }
                    
                    break;
                }
                // Tab 2 error follows the same rule as 5001/5003, stepping listPager2 back after a
                // failed load-more.
                case 5101:
                case 5103: {//请求列表出错stuts=0
                	isloadSuccess2 = 1;
                    if (listPager2 == 0) {
                        onError2();
                    } else {
                        listPager2--;
                        onLoad2();
                    }
                    break;
                }
                
                // Tab 2 empty result, handled as in 5004.
                case 5104: {//请求列表为空或null stuts=0
                	isloadSuccess2 = 1;
                    if (listPager2 == 0) {
                        onData2();//显示提示数据
                        onError2();
                    } else {
                        onLoad2();
                    }                 
                    break;
                }
                // Tab 3, status "4", mirrors the 5000 case using list, adapter and counter 3.
                case 5200: {//请求列表成功stuts=4
                	isloadSuccess3 = 1;
                    ArrayList<EwfData> data = (ArrayList<EwfData>) msg.obj;
                    // 显示数据
        			 // 如果已有数据，直接显示
                    if (lstEwfDataList3 != null && lstEwfDataList3.size() > 0 && listPager3 > 0)
        			{
        				// 加载第二页数据以后执行
        				if (data != null && data.size() > 0) {
        					lstEwfDataList3.addAll(data); 
        					ewfDataListBaseAdapter3.notifyDataSetChanged();
        				}
        			} else {
        				// 加载第一页数据执行
        				if (lstEwfDataList3 != null && lstEwfDataList3.size() > 0)//清除 
        				{
        					lstEwfDataList3.clear();
        				} else {//创建变量-新数据
        					lstEwfDataList3 = new ArrayList<EwfData>();
        				}
        				if (data != null && data.size() > 0) {
        					lstEwfDataList3.addAll(data);					       
        				}
        				//新建适配器
        				ewfDataListBaseAdapter3 = new EwfDataList2BaseAdapter(OrderTabActivity.this, data_list_listView3, lstEwfDataList3,"4");
        				data_list_listView3.setAdapter(ewfDataListBaseAdapter3); 
                	    //基本数据设置
                		data_list_listView3.setPullLoadEnable(true);
                		data_list_listView3.setPullRefreshEnable(true);
                		data_list_listView3.setXListViewListener(OrderTabActivity.this);
        			}                 
        			onLoad3();//加载完成后
                    // Same 20-row threshold for tab 3's setText2 label.
                    if (data != null && data.size() >= 20) {
                    	data_list_listView3.setText2("查看更多");
                    } else {
                    	data_list_listView3.setText2("没有更多了");
                    }
                    
                    break;
                }
                // Tab 3 error: a failed load-more steps listPager3 back so the next pull retries
                // that page.
                case 5201:
                case 5203: {//请求列表出错stuts=4
                	isloadSuccess3 = 1;
                    if (listPager3 == 0) {
                        onError3();
                    } else {
                        listPager3--;
                        onLoad3();
                    }
                    break;
                }
                
                // Tab 3 empty result, handled as in 5004.
                case 5204: {//请求列表为空或null stuts=4
                	isloadSuccess3 = 1;
                    if (listPager3 == 0) {
                        onData3();//显示提示数据
                        onError3();
                    } else {
                        onLoad3();
                    }                 
                    break;
                }
                // Tab 4, status "9", mirrors the 5000 case using list, adapter and counter 4.
                case 5300: {//请求列表成功stuts=9
                	isloadSuccess4 = 1;
                    ArrayList<EwfData> data = (ArrayList<EwfData>) msg.obj;
                    // 显示数据
        			 // 如果已有数据，直接显示
                    if (lstEwfDataList4 != null && lstEwfDataList4.size() > 0 && listPager4 > 0)
        			{
        				// 加载第二页数据以后执行
        				if (data != null && data.size() > 0) {
        					lstEwfDataList4.addAll(data); 
        					ewfDataListBaseAdapter4.notifyDataSetChanged();
        				}
        			} else {
        				// 加载第一页数据执行
        				if (lstEwfDataList4 != null && lstEwfDataList4.size() > 0)//清除 
        				{
        					lstEwfDataList4.clear();
        				} else {//创建变量-新数据
        					lstEwfDataList4 = new ArrayList<EwfData>();
        				}
        				if (data != null && data.size() > 0) {
        					lstEwfDataList4.addAll(data);					       
        				}
        				//新建适配器
        				ewfDataListBaseAdapter4 = new EwfDataList2BaseAdapter(OrderTabActivity.this, data_list_listView4, lstEwfDataList4,"9");
        				data_list_listView4.setAdapter(ewfDataListBaseAdapter4); 
                	    //基本数据设置
                		data_list_listView4.setPullLoadEnable(true);
                		data_list_listView4.setPullRefreshEnable(true);
                		data_list_listView4.setXListViewListener(OrderTabActivity.this);
        			}                 
        			onLoad4();//加载完成后
                    // Same 20-row threshold for tab 4's setText2 label.
                    if (data != null && data.size() >= 20) {
                    	data_list_listView4.setText2("查看更多");
                    } else {
                    	data_list_listView4.setText2("没有更多了");
                    }
                    
                    break;
                }
                // Tab 4 error: a failed load-more steps listPager4 back so the next pull retries
                // that page.
                case 5301:
                case 5303: {//请求列表出错stuts=9
                	isloadSuccess4 = 1;
                    if (listPager4 == 0) {
                        onError4();
                    } else {
                        listPager4--;
                        onLoad4();
                    }
                    break;
                }
                
                // Tab 4 empty result, handled as in 5004.
                case 5304: {//请求列表为空或null stuts=9
                	isloadSuccess4 = 1;
                    if (listPager4 == 0) {
                        onData4();//显示提示数据
                        onError4();
                    } else {
                        onLoad4();
                    }                 
                    break;
                }
 
            }
        }
    };

    
  //设置滑动监听
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        // PhotoLoader is locked while a list is being touch-scrolled or flung and unlocked once it
        // comes to rest. Other scroll states leave it as is.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                	PhotoLoader.unlock();//解锁
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                	PhotoLoader.lock();//加锁
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                	PhotoLoader.lock();//加锁
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    
}
