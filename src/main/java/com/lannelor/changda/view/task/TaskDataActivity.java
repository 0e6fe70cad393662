/*
 * Shows one task, identified by the "dataid" extra, with its execution log. The screen first fills
 * from the local database, then asks AsynTaskLoader for fresh data. The task details come back as
 * Handler message 2000 and are re-rendered into a list header. The log list comes back as message
 * 6000 and replaces the list adapter. The "addTaskLogSuccess" broadcast reloads the log, and the
 * title button opens TaskRecordActivity for the same task.
 */
package com.lannelor.changda.view.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynTaskLoader;
import com.lannelor.changda.bean.TaskDataModel;
import com.lannelor.changda.bean.TaskLogModel;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.TaskLogTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *  任务详情
 * 
 */
public class TaskDataActivity extends FinalActivity {

	@ViewInject(id = R.id.data_listview, click = "")
	XListView data_listview;

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;	// 标题

	/**
	 * Created lazily by whichever request runs first and then shared by both, always reporting to
	 * handler.
	 */
	private AsynTaskLoader myAsynTaskLoader;
	private TextView top_task_data_text_content_tv=null;

	private String m_dataid="";
	private TaskDataModel taskDataModel=null;
	private ArrayList<TaskLogModel> lstTaskLogModel=null;	//执行记录列表
	private TaskLogTableAdapter taskLogTableAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdata_datalist);

		yong_title_text_tv.setText("任务详情");

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_dataid = intent.getExtras().getString("dataid");
			// The locally stored task gives initDate something to show before the network reply
			// arrives.
			taskDataModel=IndexActivity.myDataSource.getTaskData(m_dataid);
		}

		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("执行记录");
		yong_title_back_button.setVisibility(View.VISIBLE);

		// setDataHead must run before initDate, because initDate writes into the header text view
		// that setDataHead creates.
		setDataHead();
		initDate();
		updateApi();	//加载任务详情数据

		//加载执行记录数据
		lstTaskLogModel=IndexActivity.myDataSource.getTaskRecordList(m_dataid);
		// Locally stored log entries are shown only when there is at least one.
		if (lstTaskLogModel!=null && lstTaskLogModel.size()>0){
			taskLogTableAdapter = new TaskLogTableAdapter(TaskDataActivity.this,data_listview, lstTaskLogModel);
			data_listview.setAdapter(taskLogTableAdapter);
		}
		data_listview.setPullLoadEnable(false);		//禁用上拉加载
		data_listview.setPullRefreshEnable(false);	//禁用下拉刷新

		// The fresh log list arrives later as message 6000 and replaces whatever adapter was set
		// above.
		dataListApi();

		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("addTaskLogSuccess");
		intentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, intentFilter);

	}

	// 新增执行记录后重新加载
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("addTaskLogSuccess")) {
				dataListApi();
			}
		}
	};

	/**
	 * Inflates the detail layout and adds it as the list header before any real adapter is set,
	 * keeping a reference to its text view for initDate.
	 */
	private void setDataHead(){
		// 引进头部
		LayoutInflater layoutInflater	= LayoutInflater.from(TaskDataActivity.this);
		View layoutHead	= layoutInflater.inflate(R.layout.activity_taskdata_data, null);
		top_task_data_text_content_tv		= (TextView) layoutHead.findViewById(R.id.top_task_data_text_content_tv);
		data_listview.addHeaderView(layoutHead);
		data_listview.setAdapter(null);
	}

	/**
	 * 获取任务详情数据
	 */
	public void updateApi() {
		if (myAsynTaskLoader==null){
			myAsynTaskLoader=new AsynTaskLoader(handler) ;
		}
		// The result is delivered to handler as message 2000.
		myAsynTaskLoader.getTaskDataListMethod(m_dataid,"0",AsySucLoadingType);
	}

	/**
	 * 获取任务执行记录
	 */
	public void dataListApi() {
		if (myAsynTaskLoader == null) {
			myAsynTaskLoader = new AsynTaskLoader(handler);
		}
		myAsynTaskLoader.getTaskLogListMethod(m_dataid, AsySucLoadingType);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();	//回收内存
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver); //解注广播
		super.onDestroy();
	}
	
	private void initDate() {
		// Requires taskDataModel to be set. The text is rebuilt from scratch on each call, so a
		// later call fully replaces the earlier text.
		StringBuilder strHtml=new StringBuilder();
		strHtml.append("任务开始时间: "+taskDataModel.getTask_date_s()+"\n");
		strHtml.append("任务结束时间: "+taskDataModel.getTask_date_e()+"\n");

		strHtml.append("任务执行人: "+taskDataModel.getTask_emp_name()+"\n");
		strHtml.append("\n");
		strHtml.append("任务标题: "+taskDataModel.getTask_title()+"\n");
		strHtml.append("任务内容: "+taskDataModel.getTask_info()+"\n");

		strHtml.append("\n");
		strHtml.append("新增人员: "+taskDataModel.getAddname()+"\n");
		strHtml.append("新增时间: "+taskDataModel.getAddtime());
		top_task_data_text_content_tv.setText(strHtml);

	}

	/**
	 * 返回窗口
	 */
	public void btnTitleBack(View v) {
		this.finish();
	}

	/**
	 * 进入当前任务的执行记录
	 */
	public void btnTitleItem(View v){
		Intent intent = new Intent(this, TaskRecordActivity.class);
		intent.putExtra("dataid",m_dataid);		// 任务ID
		startActivity(intent);
	}

	private Handler handler = new Handler() {
		// Messages are dispatched on what: 2000 carries task details and 6000 carries log entries.
		// Any other code is ignored.
		@Override
		public void handleMessage(Message msg) {

			ArrayList<TaskDataModel> lstTaskDataModel=null;
			switch (msg.what) {
				case 2000:
					//获取任务详情
					lstTaskDataModel=(ArrayList<TaskDataModel>) msg.obj;
					// Only the first element is used, so the list must not be empty.
					taskDataModel=lstTaskDataModel.get(0);
					initDate();
					break;
				case 6000:
					//获取任务执行记录
					lstTaskLogModel=(ArrayList<TaskLogModel>) msg.obj;
					// A new adapter is built for every reply, so each reload replaces the list
					// contents.
					taskLogTableAdapter = new TaskLogTableAdapter(TaskDataActivity.this,data_listview, lstTaskLogModel);
					data_listview.setAdapter(taskLogTableAdapter);
					break;
			}

		};
	};

	/**
	 * Passed as the loading type to both loader requests.
	 */
	private final int AsySucLoadingType = 0;	//首次加载
}
