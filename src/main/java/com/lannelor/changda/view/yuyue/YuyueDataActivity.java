/*
 * Shows a list of bookings loaded in the background and prints a selected or pending booking as a
 * label on a Bluetooth printer owned by IndexActivity's static instance. AsynYuyueLoader reports
 * back through the handler: code 2000 redraws the rows when the list changed and may auto-print
 * the first unprinted booking, while 2001 and 2004 clear the list. The static isloadSuccess flag
 * is 0 while a query or print is running and 1 once it ends, and it gates both the refresh button
 * and the five-minute timer. Printing reads the shared m_yuyueList, which is set by a row click,
 * the auto-pick, or before a printer chooser opens, and an UpdateConnentPrintData broadcast prints
 * it once the printer is connected.
 */
package com.lannelor.changda.view.yuyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynYuyueLoader;
import com.lannelor.changda.bean.YuyueList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.jq.printer.Printer_define.ALIGN;
import com.jq.printer.jpl.Barcode.BAR_UNIT;
import com.jq.printer.jpl.Barcode.QRCODE_ECC;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text.TEXT_ENLARGE;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class YuyueDataActivity extends FinalActivity {
	@ViewInject(id = R.id.tv_title,click="btnTitleBack")TextView tv_title;
	@ViewInject(id = R.id.tv_f5f5,click="btnF5Data") TextView tv_f5f5;
	@ViewInject(id = R.id.img_back,click="btnTitleBack") ImageView img_back;
	
	/**
	 * Last list drawn on screen; the next 2000 result is compared against it to decide whether to
	 * rebuild the rows.
	 */
	private ArrayList<YuyueList> lstYuyueList=null;
	private LinearLayout sRefresh_record2;
	private AsynYuyueLoader myAsynYuyueLoader;
	/**
	 * Booking waiting to be printed; gotoPrintItem reads every field from it, so it must be
	 * non-null before that call.
	 */
	private YuyueList m_yuyueList=null;
	
	/**
	 * Static, so the value is shared by every instance of this activity and survives its
	 * recreation.
	 */
	private static int isloadSuccess=0;
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		//设置屏幕为一直开启
		this.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.activity_yuyue_data);
		m_yuyueList=null;
		tv_title.setText("预约列表");
		//通过Intent获取上一个页面传递过来的数据
		Intent intent = getIntent();
		if(intent != null) {
			if(intent.getExtras() != null) {
				// Overrides the default title; a missing "apptitle" extra keeps it.
				tv_title.setText(intent.getExtras().getString("apptitle", tv_title.getText().toString()));
			}
		}
		//1，直接打开蓝牙设备数据
		IndexActivity.myIndexActivity.openBtData();
		try{
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
		}catch(Exception ex){ex.printStackTrace();}
		initDate();
		registeredBroadcast();
		// Starts the refresh cycle after 300000 ms (5 minutes); updateThread reposts itself, and
		// onDestroy removes it.
		handleBackWhen.postDelayed(updateThread,300000);
	}
	
	/***
	 * 注册广播，消息通知
	 */
	public void registeredBroadcast(){
		IntentFilter filter = new IntentFilter();
		//构造过滤消息事件
		filter.addAction("UpdateConnentPrintData");
		//设置广播优先级
		filter.setPriority(1);
		//注册广播
		Common.registerReceiverNotExported(this, receiver, filter);
	}
	/**
	 * 初始化数据
	 */
	private void initDate() {
		sRefresh_record2 = (LinearLayout) findViewById(R.id.sRefresh_record2);
		sRefresh_record2.removeAllViews();
		// Created lazily and bound to handler, so results arrive as messages on the main thread.
		if(myAsynYuyueLoader==null){myAsynYuyueLoader=new AsynYuyueLoader(handler);}
		// Passes an empty id, unlike gotoPrintItem, which passes the printed booking's dataid.
		myAsynYuyueLoader.getYuyueDataListMethod("");
    }
	private View getVideoItemData(final YuyueList yuyueList) {
        //获取布局列表中for中每个元素的布局
		View item_torrent = LayoutInflater.from(this).inflate(R.layout.item_yuyue_data,null);
		TextView tv_username = (TextView) item_torrent.findViewById(R.id.tv_username);
		TextView tv_userphone = (TextView) item_torrent.findViewById(R.id.tv_userphone);
		TextView tv_yuyueindatetime = (TextView) item_torrent.findViewById(R.id.tv_yuyueindatetime);
		TextView tv_yuyueoutdatetime = (TextView) item_torrent.findViewById(R.id.tv_yuyueoutdatetime);
		
		TextView tv_unitname = (TextView) item_torrent.findViewById(R.id.tv_unitname);
		TextView tv_shipno = (TextView) item_torrent.findViewById(R.id.tv_shipno);
		TextView tv_goodsname = (TextView) item_torrent.findViewById(R.id.tv_goodsname);
		TextView tv_print= (TextView) item_torrent.findViewById(R.id.tv_print);
		// Only isprint "1" shows the printed state; null or any other value shows the print
		// action.
		if(null!=yuyueList.isprint&&yuyueList.isprint.equals("1")){
			tv_print.setText("已打印");
			tv_print.setTextColor(getResources().getColor(R.color.yes_print_tab_default));
		}else {
			tv_print.setText("打印");
			tv_print.setTextColor(getResources().getColor(R.color.no_print_tab_default));
		}
		LinearLayout lly_print = (LinearLayout)item_torrent.findViewById(R.id.lly_print);
		
		// tv_username receives the dataid, while name and phone share tv_userphone on two lines.
		tv_username.setText(yuyueList.dataid);
		tv_userphone.setText(yuyueList.username+"\n"+yuyueList.userphone);
		tv_yuyueindatetime.setText(yuyueList.yuyueindatetime);
		tv_yuyueoutdatetime.setText(yuyueList.yuyueoutdatetime);
		tv_unitname.setText(yuyueList.unitname);
		tv_shipno.setText(yuyueList.shipno);
		tv_goodsname.setText(yuyueList.goodsname);
		lly_print.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only isprint exactly "0" reacts; printed or null bookings ignore the tap.
				if(null!=yuyueList.isprint&&yuyueList.isprint.equals("0")){
					try{
					if (IndexActivity.myIndexActivity.btAdapter != null && IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}
					// With a printer open, waits up to 5 * 1000 = 5000 ms for Bluetooth before
					// falling back; with none it falls back at once.
					if(IndexActivity.myIndexActivity.printer!=null&&IndexActivity.myIndexActivity.printer.isOpen
							&& IndexActivity.myIndexActivity.printer.waitBluetoothOn(5*1000)){//等待蓝牙连接上
						m_yuyueList=yuyueList;
						gotoPrintItem();
					}else{
						// The booking is stored before the chooser opens so a later
						// UpdateConnentPrintData broadcast can print it.
						m_yuyueList=yuyueList;
						Intent btintent = new Intent(YuyueDataActivity.this, BtConfigActivity.class);
						// Request code 2 is matched by case 2 in onActivityResult.
						startActivityForResult(btintent, 2);
					}
					}catch(Exception ex){ex.printStackTrace();isloadSuccess=1;}
				}
			}
		});
		return item_torrent;
    }
	
	public void gotoPrintItem(){
		// Held at 0 until the reload started after a successful print comes back through the
		// handler.
		isloadSuccess=0;
		JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
		// Page area 576 wide by 466 high, unrotated; all later coordinates fall inside it.
		jpl.page.start(0, 0, 576, 466,Page.PAGE_ROTATE.x0);
		
		jpl.text.drawOut(ALIGN.CENTER,20, 550,20, "示例港货运码头预约、审批单", 32, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		//(20: 都是表示文字离外大框的间距(可修改，默认20为佳)
		jpl.text.drawOut(ALIGN.LEFT,20, 550,80, "预约船主:"+m_yuyueList.username+"("+m_yuyueList.userphone+")", 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		jpl.text.drawOut(ALIGN.LEFT,20, 550,112, "靠港时间:"+m_yuyueList.yuyueindatetime, 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		jpl.text.drawOut(ALIGN.LEFT,20, 550,144, "预计离港时间:"+m_yuyueList.yuyueoutdatetime, 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		jpl.text.drawOut(ALIGN.LEFT,20, 550,176, "承运单位:"+m_yuyueList.unitname, 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		jpl.text.drawOut(ALIGN.LEFT,20, 550,208, "船号:"+m_yuyueList.shipno+"-核定载重量:"+m_yuyueList.shipweight+"吨", 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		String shipisupload="";
		// Codes "0" to "4" each map to a label; any other value prints an empty label.
		if(m_yuyueList.shipisupload.equals("0")){ shipisupload="装货"; }
		else if(m_yuyueList.shipisupload.equals("1")){ shipisupload="卸货"; }
		else if(m_yuyueList.shipisupload.equals("2")){ shipisupload="过泊"; }
		else if(m_yuyueList.shipisupload.equals("3")){ shipisupload="停靠"; }
		else if(m_yuyueList.shipisupload.equals("4")){ shipisupload="其他"; }
		jpl.text.drawOut(ALIGN.LEFT,20, 550,240, "货物名称:"+m_yuyueList.goodsname+"-装/卸货:"+shipisupload, 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		String goodsishanging="";
		// "0" and "1" map to labels; null or other values leave it blank.
		if(null!=m_yuyueList.goodsishanging&&m_yuyueList.goodsishanging.equals("0")){ goodsishanging="需要"; }
		else if(null!=m_yuyueList.goodsishanging&&m_yuyueList.goodsishanging.equals("1")){ goodsishanging="不需要"; }
		jpl.text.drawOut(ALIGN.LEFT,20, 550,272, "是否需要吊装:"+goodsishanging, 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		jpl.text.drawOut(ALIGN.LEFT,20, 550,304, "打印时间:"+TimeUtil.getSystemDataTimeHHMM(), 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		jpl.text.drawOut(ALIGN.LEFT,20, 550,336, "作业完成，货主确认。货主签名:", 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		
		//不定点二维码-----------开始
		jpl.barcode.QRCode(450, 62, (byte)0, QRCODE_ECC.LEVEL_M,BAR_UNIT.x4, JPL.ROTATE.x0, "G7@1100@CD59@"+m_yuyueList.dataid);
		jpl.text.drawOut(ALIGN.CENTER,450,550, 176, "ID:"+m_yuyueList.dataid, 24, false, false, false, false,TEXT_ENLARGE.x1,TEXT_ENLARGE.x1,JPL.ROTATE.x0);
		//不定点二维码-----------结束
		jpl.page.end();
		// The toast below appears whether or not print returned true.
		boolean isprint=jpl.page.print();
		jpl.feedNextLabelBegin();
		Toast.makeText(IndexActivity.myIndexActivity, "已打印", Toast.LENGTH_SHORT).show();
		// On success the list is reloaded with this dataid and the handler sets the flag back to
		// 1; on failure the flag is set here instead.
		if(isprint){
			if(myAsynYuyueLoader==null){myAsynYuyueLoader=new AsynYuyueLoader(handler);}
			myAsynYuyueLoader.getYuyueDataListMethod(m_yuyueList.dataid);
		}else{
			isloadSuccess=1;
		}
	}
	/**
	 * 结束当前Activity
	 * @param v
	 */
	public void btnTitleBack(View v){
		this.finish();
	}
	
	/**
	 * 手动重新查询预约列表数据
	 * @param v
	 */
	public void btnF5Data(View v){
		// Ignored while a query or print is still running, so taps cannot stack requests.
		if(isloadSuccess==1){
			Toast.makeText(IndexActivity.myIndexActivity, "开始重新查询", Toast.LENGTH_SHORT).show();
			isloadSuccess=0;
			if(myAsynYuyueLoader==null){myAsynYuyueLoader=new AsynYuyueLoader(handler);}
			myAsynYuyueLoader.getYuyueDataListMethod("");
		}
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
		// Pairs with registeredBroadcast and the timer started in onCreate; leaving either active
		// would outlive the activity.
		unregisterReceiver(receiver);
		handleBackWhen.removeCallbacks(updateThread);
		super.onDestroy();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			  // Successful load: msg.obj is the new list, possibly null.
			  case 2000:
	    		  ArrayList<YuyueList> newList=(ArrayList<YuyueList>) msg.obj;
	    		  boolean isRefresh=true;//是否需要重新填充数据默认为true
	    		  // Redraw only when the sizes differ or some new dataid/isprint pair is missing
	    		  // from the old list. Same size with the same ids and isprint values keeps the
	    		  // existing views, even if other fields changed.
	    		  if(null!=newList&&null!=lstYuyueList){
	    			  if(newList.size()==lstYuyueList.size()){
	    				  isRefresh=false;
	    				  // Each new booking is searched for across the whole old list, so matches
	    				  // do not depend on order.
	    				  for(int k1=0;k1<newList.size();k1++){
	    					  boolean isIf=false;
	    					  for(int k2=0;k2<lstYuyueList.size();k2++){
	    						  if(newList.get(k1).dataid.equals(lstYuyueList.get(k2).dataid)
	    								  &&(newList.get(k1).isprint==null?lstYuyueList.get(k2).isprint==null:newList.get(k1).isprint.equals(lstYuyueList.get(k2).isprint))){
	    							  isIf=true;
	    							  break;
	    						  }
	    					  }
	    					  if(!isIf){
	    						  isRefresh=true;
	    						  break;
	    					  }
	    				  }
	    			  }
	    		  }else{
	    			  // When one list is null, rows are rebuilt only if the old list is null or
	    			  // empty. A null result over a list of 3 therefore keeps the 3 rows.
	    			  if(null==lstYuyueList||lstYuyueList.size()==0){isRefresh=true;}else{isRefresh=false;}
	    		  }
	    		  if(isRefresh){
		    		  // m_yuyueList is cleared after the rebuild because it pointed into the
		    		  // replaced list.
		    		  lstYuyueList=newList;
		    		  sRefresh_record2.removeAllViews();
		    		  //第一步循环显示预约记录列表数据
		    		  if(null!=lstYuyueList&&lstYuyueList.size()>0){
		    			  for(int i=0;i<lstYuyueList.size();i++){
		    				  YuyueList yuyueList=lstYuyueList.get(i);
		    				  sRefresh_record2.addView(getVideoItemData(yuyueList),i);
		    			  }
		    		  }
		    		  //清除上一次存储的待打印数据----------------开始
		    		  m_yuyueList=null;
		    		  //-----------------------------------------结束
	    		  }
	    		  // Set before the auto-print so a print failure still leaves refresh usable;
	    		  // gotoPrintItem sets it back to 0.
	    		  isloadSuccess=1;
	    		  //第二步检测是否有待打印的数据
	    		  String user_printuuid=Common.get(IndexActivity.myIndexActivity, "user_printuuid");
	    		  // Auto-print happens only when a printer id was saved earlier.
	    		  if(user_printuuid==null||user_printuuid.equals("")){return;}
	    		  if(null!=lstYuyueList&&lstYuyueList.size()>0){
	    			  // Scanning backwards with the last match winning picks the lowest index:
	    			  // unprinted bookings at indices 1 and 3 select index 1.
	    			  for(int j=lstYuyueList.size()-1;j>=0;j--){
	    				  YuyueList yuyueList=lstYuyueList.get(j);
	    				  if(yuyueList.isprint!=null&&yuyueList.isprint.equals("0")){
	    					  m_yuyueList=yuyueList;
	    				  }
	    			  }
	    			  if(m_yuyueList!=null){
	    				  if (IndexActivity.myIndexActivity.btAdapter != null && IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
	    					  IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
	    				  }
	    				  //蓝牙通讯成功情况下打印数据
	    				  if(IndexActivity.myIndexActivity.printer!=null&&IndexActivity.myIndexActivity.printer.isOpen
	    						  && IndexActivity.myIndexActivity.printer.waitBluetoothOn(5*1000)){//等待蓝牙连接上
	    					  gotoPrintItem();
	    				  }else{
	    					  //蓝牙通讯失败，则发送广播去打开蓝牙设备，在后台广播接收器那边处理..
	    					  Intent intentBT=new Intent("REQUEST_BT_ADDR_OPEN");
	    					  intentBT.putExtra("data", user_printuuid);
	    					  //发送广播消息
	    					  sendBroadcast(intentBT);
	    				  }
	    			  }
	    		  }
		          break;
			  // Failure result: the list and rows are cleared, the flag is released, and the text
			  // in msg.obj is shown. Case 2004 does the same.
			  case 2001:
				  isloadSuccess=1;
				  lstYuyueList=null;
				  sRefresh_record2.removeAllViews();
				  Toast.makeText(YuyueDataActivity.this, msg.obj.toString(), 1).show();
				  break;
			  case 2004:
				  isloadSuccess=1;
				  lstYuyueList=null;
				  sRefresh_record2.removeAllViews();
				  Toast.makeText(YuyueDataActivity.this, msg.obj.toString(), 1).show();
				  break;
		  }
		}
	};
	//广播接收器，接收信息
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			// Only this action is registered, but it is checked before any printing starts.
			if(action.equals("UpdateConnentPrintData")){
				try {
					//收到广播，通过静态变量去判断蓝牙连接是否打开
					if (IndexActivity.myIndexActivity.btAdapter != null && IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}
					//蓝牙通讯成功情况下打印数据
	    			if(IndexActivity.myIndexActivity.printer!=null&&IndexActivity.myIndexActivity.printer.isOpen
	    					 && IndexActivity.myIndexActivity.printer.waitBluetoothOn(5*1000)&&m_yuyueList!=null){//等待蓝牙连接上
    				  gotoPrintItem();
	    			}
				} catch (Exception e) {
					e.printStackTrace();
					isloadSuccess=1;
				}
			}
		}
	};
	/**
	 * 定时重新查询预约列表数据...
	 */
	Handler handleBackWhen=new Handler();
	Runnable updateThread = new Runnable(){
		@Override
		public void run() {
			try {
				//1，定义每次循环时间
				handleBackWhen.postDelayed(updateThread,300000); //每隔五分钟执行一次UI更新
				//2，上次加载完成后才重新查询
				if(isloadSuccess==1){
					isloadSuccess=0;
					if(myAsynYuyueLoader==null){myAsynYuyueLoader=new AsynYuyueLoader(handler);}
					myAsynYuyueLoader.getYuyueDataListMethod("");
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 携带来自目标Activity的数据
	 */
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			    // 蓝牙设备选择回传
				case 2:
					if (resultCode == RESULT_OK) {
						// The address is read under the extra key exactly as spelled here, then
						// forwarded in the same broadcast the auto-print path sends.
						String address=data.getStringExtra("Bluetooth Device Adrress");
						//发送广播去打开蓝牙设备，在后台广播接收器那边处理..
										
						Intent intent=new Intent("REQUEST_BT_ADDR_OPEN");
						intent.putExtra("data", address);
										
						//发送广播消息
						sendBroadcast(intent);
					}
				break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
