/*
 * Shows the list of already-printed reservation records and lets the user reprint any of them on a
 * Bluetooth label printer. onCreate starts an AsynYuyueLoader, which posts its result to handler;
 * handler rebuilds one row per record. A row's print click stores its record in m_yuyueList. If
 * the printer on IndexActivity.myIndexActivity is already open, the click prints at once through
 * gotoPrintItem. Otherwise it opens BtConfigActivity, forwards the chosen address by broadcast,
 * and prints the stored record when an UpdateConnentPrintData broadcast later reports the printer
 * open.
 */
package com.lannelor.changda.view.yuyue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynYuyueLoader;
import com.lannelor.changda.bean.YuyueList;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class YuyueYesActivity extends FinalActivity{
	@ViewInject(id = R.id.tv_title, click = "btnTitleBack")
	TextView tv_title;
	@ViewInject(id = R.id.img_back, click = "btnTitleBack")
	ImageView img_back;
	@ViewInject(id = R.id.tv_f5f5)
	TextView tv_f5f5;
	private LinearLayout sRefresh_record2;
	private AsynYuyueLoader myAsynYuyueLoader;
	private ArrayList<YuyueList> lstYuyueList = null;
	/**
	 * The record waiting to be printed. A row click sets it, and gotoPrintItem reads it and clears
	 * it at the end, so a later connection broadcast prints only while a click is still pending.
	 */
	private YuyueList m_yuyueList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_yuyue_data);
		m_yuyueList = null;
		tv_title.setText("已打印列表");
		Intent ittt=getIntent();
		if(ittt!=null && ittt.getExtras()!=null)
		{			 
			// The caller's apptitle extra replaces the default title, and the getString default
			// keeps the current text when that extra is absent.
			tv_title.setText(ittt.getExtras().getString("apptitle", tv_title.getText().toString()));
		}
		// 初始打开蓝牙
		IndexActivity.myIndexActivity.openBtData();
		try {
			// 停止正在进行的蓝牙搜索
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Loading starts before the receiver is registered, and results arrive later through
		// handler.
		initDate();
		registeredBroadcast();
	}
	/**
	 * A no-argument Handler binds to the creating thread's looper. Because this field is
	 * initialised during activity construction on the main thread, handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what){
			case 2000:
				// Code 2000 carries the record list in obj. Rows are rebuilt from scratch and
				// inserted at index i to keep list order, and a null or empty list leaves the
				// container empty.
				lstYuyueList=(ArrayList<YuyueList>)msg.obj;
				sRefresh_record2.removeAllViews();
				if(lstYuyueList!=null && lstYuyueList.size()>0){
					for(int i=0;i<lstYuyueList.size();i++){
						YuyueList pay=lstYuyueList.get(i);
						sRefresh_record2.addView(getVideoItemData(pay),i);
					}
				}
				// A reload drops any pending selection, so a connection broadcast arriving
				// afterwards prints nothing.
				m_yuyueList = null;
				break;
			// Codes 2001 and 2004 behave the same: they clear the list and rows and show obj's
			// text as a long toast.
			case 2001:
				lstYuyueList=null;
				sRefresh_record2.removeAllViews();
				Toast.makeText(YuyueYesActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 2004:
				lstYuyueList=null;
				sRefresh_record2.removeAllViews();
				Toast.makeText(YuyueYesActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("UpdateConnentPrintData");
		iFilter.setPriority(1);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		Common.registerReceiverNotExported(this, receiver, iFilter);
	}
	private void initDate()
	{
		tv_f5f5.setVisibility(View.GONE);
		sRefresh_record2 = (LinearLayout)findViewById(R.id.sRefresh_record2);
		sRefresh_record2.removeAllViews();
		// The loader is created once, bound to handler, and reused on later calls.
		if(myAsynYuyueLoader==null)
		{
			myAsynYuyueLoader=new AsynYuyueLoader(handler);
		}
		myAsynYuyueLoader.getYuyueYesListMethod();
	}
	/**
	 * Builds one row for a record. The click listener captures listpay, so each row prints its own
	 * record and not whatever m_yuyueList held before.
	 */
	private View getVideoItemData(final YuyueList listpay)
	{
		View itemReturn=LayoutInflater.from(this).inflate(R.layout.item_yuyue_data,null);
		TextView tv_username = (TextView)itemReturn.findViewById(R.id.tv_username);
		TextView tv_userphone = (TextView)itemReturn.findViewById(R.id.tv_userphone);
		TextView tv_yuyueindatetime = (TextView)itemReturn.findViewById(R.id.tv_yuyueindatetime);
		TextView tv_yuyueoutdatetime = (TextView)itemReturn.findViewById(R.id.tv_yuyueoutdatetime);
		TextView tv_unitname=(TextView)itemReturn.findViewById(R.id.tv_unitname);
		TextView tv_shipno=(TextView)itemReturn.findViewById(R.id.tv_shipno);
		TextView tv_goodsname=(TextView)itemReturn.findViewById(R.id.tv_goodsname);
		TextView tv_print=(TextView)itemReturn.findViewById(R.id.tv_print);
		tv_print.setText("补打印");
		LinearLayout lly_print=(LinearLayout)itemReturn.findViewById(R.id.lly_print);
		tv_username.setText(listpay.dataid);
		// Name and phone share one view on two lines.
		tv_userphone.setText(listpay.username+"\n"+listpay.userphone);
		tv_yuyueindatetime.setText(listpay.yuyueindatetime);
		tv_yuyueoutdatetime.setText(listpay.yuyueoutdatetime);
		tv_unitname.setText(listpay.unitname);
		tv_shipno.setText(listpay.shipno);
		tv_goodsname.setText(listpay.goodsname);
		lly_print.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					// 停止正在进行的蓝牙搜索
					if (IndexActivity.myIndexActivity.btAdapter != null
							&& IndexActivity.myIndexActivity.btAdapter
									.isDiscovering()) {
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}

					// 如果连接了直接打印
					if (IndexActivity.myIndexActivity.printer != null && IndexActivity.myIndexActivity.printer.isOpen
							&& IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000))
					{
						m_yuyueList = listpay;
						gotoPrintItem();
					}
					else
					{
						// 否则跳转到连接界面进行自动连接
						m_yuyueList=listpay;
						Intent ittt =new Intent(YuyueYesActivity.this, BtConfigActivity.class);
						// Request code 2 is the one onActivityResult matches.
						YuyueYesActivity.this.startActivityForResult(ittt, 2);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		return itemReturn;
	}
	/**
	 * 连接状态广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String is = intent.getAction();
			// 更新连接状态
			if (is.equals("UpdateConnentPrintData")) {
				try {
					// 停止正在进行的蓝牙搜索
					if (IndexActivity.myIndexActivity.btAdapter != null
							&& IndexActivity.myIndexActivity.btAdapter
									.isDiscovering()) {
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}
		
					// 如果连接了直接打印
					if (IndexActivity.myIndexActivity.printer != null && IndexActivity.myIndexActivity.printer.isOpen
							&& IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000))
					{
						if(m_yuyueList!=null)
						{
							gotoPrintItem();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 *  打印当前选中的预约单
	 */
	public void gotoPrintItem()
	{
        // Draws one 576 by 466 page from m_yuyueList, prints it and feeds to the next label.
        // m_yuyueList must be non-null, which both callers ensure by setting or checking it first.
        JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
        // create new page
        jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);

        // draw data on jpl
        // title one
        jpl.text.drawOut(Printer_define.ALIGN.CENTER,20,550,20, "保利长大货运码头预约、审批单",32,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
        // next line
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 80, "预约船主:"+m_yuyueList.username+"("+m_yuyueList.userphone+")",24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT,20,550,112, "靠港时间:"+m_yuyueList.yuyueindatetime,24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT,20,550,144, "预计离港时间:"+m_yuyueList.yuyueoutdatetime,24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT,20,550,176, "承运单位:"+m_yuyueList.unitname,24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(Printer_define.ALIGN.LEFT,20,550,208, "船号:"+m_yuyueList.shipno+"-核定载重量:"+m_yuyueList.shipweight+"吨",24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        
        String goodsishanging="";
        String shipupload="";
        // Codes 0 to 4 each select a label. Any other code leaves the label empty, so the line
        // still prints with nothing after the colon.
        if (m_yuyueList.shipisupload.equals("0")){
			shipupload="装货";
		}else if (m_yuyueList.shipisupload.equals("1")) {
			shipupload="卸货";
		}else if (m_yuyueList.shipisupload.equals("2")) {
			shipupload="过泊";
		}else if (m_yuyueList.shipisupload.equals("3")) {
			shipupload="停靠";
		}else if (m_yuyueList.shipisupload.equals("4")) {
			shipupload="其他";
		}
        jpl.text.drawOut(Printer_define.ALIGN.LEFT,20,550,240, "货物名称:"+m_yuyueList.goodsname+"-装/卸货:"+shipupload,24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		// A null value or any code other than 0 or 1 prints an empty label.
		if (m_yuyueList.goodsishanging!=null && m_yuyueList.goodsishanging.equals("0")) {
			goodsishanging="需要";
		}else if (m_yuyueList.goodsishanging!=null && m_yuyueList.goodsishanging.equals("1")) {
			goodsishanging="不需要";
		}
		jpl.text.drawOut(Printer_define.ALIGN.LEFT,20,550,272, "是否需要吊装:"+goodsishanging,24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		String printTime=TimeUtil.getSystemDataTimeHHMM();
        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 304, "打印时间:"+printTime,24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        jpl.text.drawOut(Printer_define.ALIGN.LEFT, 20, 550, 336, "作业完成，货主确认。货主签名:",24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        // draw qr code
        jpl.barcode.QRCode(450, 62, 0, Barcode.QRCODE_ECC.LEVEL_M,Barcode.BAR_UNIT.x4,JPL.ROTATE.x0,"G7"+"@"+"1100"+"@"+"CD59"+"@"+m_yuyueList.dataid);
        // text next line
        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 450, 550, 176,"ID:"+m_yuyueList.dataid,24,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

        // end page
        jpl.page.end();
        // print page
        jpl.page.print();
        // Runs only after print, moving the paper to the start of the next label.
        jpl.feedNextLabelBegin();   
        Toast.makeText(IndexActivity.myIndexActivity, "已打印", Toast.LENGTH_SHORT).show();
        // Clearing the record stops repeated connection broadcasts from printing the same record
        // twice.
        m_yuyueList = null;
	}
	/**
	 * 
	 * 回退方法
	 * 
	 * @param view
	 */
	public void btnTitleBack(View view) {
		finish();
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
		// Pairs with the registration in registeredBroadcast.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try
		{
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 2) {
				if (resultCode == Activity.RESULT_OK) {
					// The chosen address is rebroadcast as the data extra of REQUEST_BT_ADDR_OPEN.
					// Printing resumes only when UpdateConnentPrintData later arrives, and a
					// cancelled result sends nothing and leaves the pending record set.
					String address = data.getStringExtra("Bluetooth Device Adrress");
					Intent ittt = new Intent("REQUEST_BT_ADDR_OPEN");
					ittt.putExtra("data", address);
					sendBroadcast(ittt);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
