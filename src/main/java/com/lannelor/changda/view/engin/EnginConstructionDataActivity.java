/*
 * Shows one construction record's details as a single block of text. onCreate takes the list_id
 * extra and looks the record up in IndexActivity.myDataSource, so the page renders at once. It
 * then asks AsynEnginLoader to fetch the same item. The loader replies through handler, whose what
 * 2000 case replaces m_WorkListModel and redraws through initDate, so the cached record stays on
 * screen until the fetched one arrives.
 */
package com.lannelor.changda.view.engin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEnginLoader;
import com.lannelor.changda.bean.WorkListModel;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**施工详情*/
public class EnginConstructionDataActivity extends FinalActivity {

	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.top_data_text_content_tv)
	TextView top_data_text_content_tv;

	/**
	 * Key passed from the list screen; it stays empty when the intent carries no extras, and
	 * updateApi still sends it to the loader in that case.
	 */
	private String m_list_id="";
	private AsynEnginLoader myAsynEnginLoader;
	/**
	 * Record being displayed; initDate reads it without a null check, so it must be set before
	 * initDate runs.
	 */
	private WorkListModel m_WorkListModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_enginconstructiondata_data);
		
		yong_title_text_tv.setText("登记详情");
		
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_list_id = intent.getExtras().getString("list_id");
			m_WorkListModel=IndexActivity.myDataSource.getWorkListModel(m_list_id);			
		}
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		// Render the cached record first, then request a fresh copy; the second render happens
		// later in handler.
		initDate();
		updateApi();
	}
	/**
	 * Creates the loader once and reuses it, bound to handler so replies are delivered on the
	 * activity's thread.
	 */
	public void updateApi(){
		if (myAsynEnginLoader == null) {
			myAsynEnginLoader = new AsynEnginLoader(handler);
		}
		myAsynEnginLoader.getEnginConstructionItemMethod(m_list_id);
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
    	super.onDestroy();
    }
    /**
     * Builds the display text by joining label and value pairs, one per line, with no trailing
     * newline after the remarks; a null getter result appears as the text null under Java string
     * concatenation.
     */
    private void initDate(){
    	String strContent="施工员: "+m_WorkListModel.getWork_no()+"\n";
		strContent=strContent+"施工日期: "+m_WorkListModel.getWork_date()+"\n";
		strContent=strContent+"施工天气: "+m_WorkListModel.getWork_weather()+"\n";
		strContent=strContent+"施工部位: "+m_WorkListModel.getWork_lr()+"\n";
		strContent=strContent+"结构层: "+m_WorkListModel.getStruct_no()+"\n";
		strContent=strContent+"施工机械牌号: "+m_WorkListModel.getW_carno()+"\n";
		strContent=strContent+"施工机械名称: "+m_WorkListModel.getW_carnm()+"\n";
		strContent=strContent+"人工数量: "+m_WorkListModel.getW_empqty()+"\n";
		strContent=strContent+"起点桩号: "+m_WorkListModel.getPile_start()+"\n";
		strContent=strContent+"起点桩号+: "+m_WorkListModel.getPile_startplus()+"\n";
		strContent=strContent+"终点桩号: "+m_WorkListModel.getPile_end()+"\n";
		strContent=strContent+"终点桩号+: "+m_WorkListModel.getPile_endplus()+"\n";
		strContent=strContent+"宽度: "+m_WorkListModel.getW_weight()+"\n";
		strContent=strContent+"长度: "+m_WorkListModel.getW_lenght()+"\n";
		strContent=strContent+"厚度: "+m_WorkListModel.getW_height()+"\n";
		strContent=strContent+"实际工程数量: "+m_WorkListModel.getW_carqty()+"\n";
		strContent=strContent+"地磅工程数量: "+m_WorkListModel.getW_poundqty()+"\n";
		strContent=strContent+"设计工程量: "+m_WorkListModel.getW_designqty()+"\n";
		strContent=strContent+"备注: "+m_WorkListModel.getW_rmks();
		top_data_text_content_tv.setText(strContent);
    }
    public void btnTitleBack(View view) {
    	finish();
    }
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 2000 is handled; any other reply leaves the currently shown record
			// unchanged.
			switch (msg.what) {
			case 2000:
				// Expects at least one item in the reply; only the first is shown.
				ArrayList<WorkListModel> itemlstWorkListModel= (ArrayList<WorkListModel>) msg.obj;
				m_WorkListModel=itemlstWorkListModel.get(0);
				initDate();
				break;
			default:
				break;
			}
		}
	};
}
