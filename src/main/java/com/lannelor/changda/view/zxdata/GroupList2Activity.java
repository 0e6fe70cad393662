/*
 * Browses a group hierarchy one level per screen, with each level opened as a new instance of this
 * activity. The "vtype" and "menuid" extras select which level and parent to list. Items are first
 * read from the local data source under "groupUserAll_" plus the level type. An AsynDataLoader
 * request then follows, and its 3048 reply rebuilds the rows. Tapping a row goes down the chain c
 * → f → d → g, and a "g" row opens BussGroupUserActivity for that group.
 */
package com.lannelor.changda.view.zxdata;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 项目分组
 * 
 *
 */
public class GroupList2Activity extends FinalActivity {
	
	@ViewInject(id=R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id=R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(click="clickRefreshBtn",id=R.id.refresh_btn)
	Button refresh_btn;
	
	@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click="btnTitleBack",id=R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click="btnTitleItem",id=R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click="btnTitleItem2",id=R.id.yong_title_item_button2)
	Button yong_title_item_button2;
	
	private LinearLayout imageCategoryLayout;
	
	private ArrayList<OpenMenu> lstOpenMenu=null;
	/**
	 * Cache key built from m_type, e.g. vtype "f" gives "groupUserAll_f".
	 */
	public String m_appcode="";
	/**
	 * Level type from the "vtype" extra; empty when the intent has no extras.
	 */
	public String m_type="";//层级类型
	/**
	 * Parent item id whose children are listed; passed to both the cache read and the loader.
	 */
	public String m_menuid="";//父类id
	/**
	 * Passed unchanged to every deeper level so the whole chain stays in the same bloc.
	 */
	public String m_blocid="";
	private AsynDataLoader myAsynDataLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("邀请");
		yong_title_item_button2.setVisibility(View.VISIBLE);
		yong_title_item_button2.setText("列表");
		yong_title_text_tv.setText("我的同事");
		initDate();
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
		super.onDestroy();
	}
	
	
	
	public void btnTitleBack(View v){
		finish();
	}
	
	public void btnTitleItem(View v){
		
	}
	
	public void clickRefreshBtn(View view) {
		// Re-runs the whole load: intent extras are read again, the cache is re-read and a new
		// loader request is sent.
		initDate();
	}
	
	public void btnTitleItem2(View v){
		// The "列表" button switches to the flat, pinyin-sorted user picker.
		Intent intent = new Intent(this,BussUserActivity.class);
		startActivity(intent);
	}
	
	private void initDate() {
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		Intent intent = getIntent();		
		if(null!=intent&&null!=intent.getExtras()){
			m_blocid=intent.getExtras().getString("blocid");
			m_type=intent.getExtras().getString("vtype");
			m_appcode="groupUserAll_"+m_type;
			m_menuid=intent.getExtras().getString("menuid");
			intent.getExtras().clear();
		}
		
		imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
		// Synchronous cache read on the UI thread; a non-empty result is shown immediately while
		// the network request is still pending.
		lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, m_menuid, m_blocid, 0);
		if(null!=lstOpenMenu&&lstOpenMenu.size()>0){
			progress_loading_layout.setVisibility(View.GONE);	
			nodata_layout.setVisibility(View.GONE);
			setDataList();
		}else{
			// An empty cache leaves the overlays as they are until the handler receives a reply.
			lstOpenMenu=new ArrayList<OpenMenu>();
		}
		
		if (myAsynDataLoader == null) {
			myAsynDataLoader = new AsynDataLoader(handler);
		}
		// Always sent, so cached rows are replaced by the server's list once it arrives.
		myAsynDataLoader.getGroupUserMethod(m_type, m_menuid);
	}
	
	private void setDataList(){
		if(null!=lstOpenMenu&&lstOpenMenu.size()>0){
			// Old rows are removed first so repeated calls never duplicate entries; each menu is
			// then added at its list index, keeping order.
			imageCategoryLayout.removeAllViews();
			for (int i=0;i<lstOpenMenu.size();i++){
				OpenMenu openMenu=lstOpenMenu.get(i);
				View convertView=getListData(openMenu);
				imageCategoryLayout.addView(convertView,i);
			}
		}
	}

	private View getListData(final OpenMenu openMenu){
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the row's layout params come from addView.
		View convertView = inflater.inflate(R.layout.item_ewf_type_data, null);
		RelativeLayout home_layout_item=(RelativeLayout) convertView.findViewById(R.id.home_layout_item);
		TextView home_text_item=(TextView) convertView.findViewById(R.id.home_text_item);
		// Row label is name plus child count, e.g. a menu "Sales" with 3 children shows "Sales
		// (3)".
		home_text_item.setText(openMenu.getMenuname()+"  ("+openMenu.getChildcount()+")");
		home_layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Each type opens the next level: "c" to "f", "f" to "d", "d" to "g", and the same
				// blocid is passed down. Any other type does nothing on tap.
				if(null!=openMenu&&openMenu.getMenutype().trim().equals("c")){
					intent = new Intent(GroupList2Activity.this,GroupList2Activity.class);
					intent.putExtra("blocid", m_blocid);
					intent.putExtra("vtype", "f");
					intent.putExtra("menuid", openMenu.getMenuid());
					startActivity(intent);
				}else if(null!=openMenu&&openMenu.getMenutype().trim().equals("f")){
					intent = new Intent(GroupList2Activity.this,GroupList2Activity.class);
					intent.putExtra("blocid", m_blocid);
					intent.putExtra("vtype", "d");
					intent.putExtra("menuid", openMenu.getMenuid());
					startActivity(intent);
				}else if(null!=openMenu&&openMenu.getMenutype().trim().equals("d")){
					intent = new Intent(GroupList2Activity.this,GroupList2Activity.class);
					intent.putExtra("blocid", m_blocid);
					intent.putExtra("vtype", "g");
					intent.putExtra("menuid", openMenu.getMenuid());
					startActivity(intent);
				}else if(null!=openMenu&&openMenu.getMenutype().trim().equals("g")){//最后一层，显示用户
					// Only the menuid is passed to the user screen; blocid and type are not
					// forwarded.
					intent = new Intent(GroupList2Activity.this,BussGroupUserActivity.class);
					intent.putExtra("menuid", openMenu.getMenuid());
					startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {	
			case 4049:{
				progress_loading_layout.setVisibility(View.GONE);	
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(GroupList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
			case 4048: {
				progress_loading_layout.setVisibility(View.GONE);	
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(GroupList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
			
			case 3048: {
				// The loader's reply replaces the cached list entirely.
				lstOpenMenu=(ArrayList<OpenMenu>) msg.obj;
				progress_loading_layout.setVisibility(View.GONE);	
				// Cleared here because setDataList does nothing for an empty list, which would
				// otherwise leave stale cached rows on screen.
				imageCategoryLayout.removeAllViews();
				if (lstOpenMenu == null || lstOpenMenu.isEmpty()) {
					nodata_layout.setVisibility(View.VISIBLE);
				} else {
					nodata_layout.setVisibility(View.GONE);
				}
				setDataList();
				break;
			}
			default:
				break;
			}

		}

	};
	
	
	
	
}
