/*
 * Shows a learning menu. It asks an AsynQuestionLoader, built around this activity's handler, for
 * the menu list, and the handler fills a vertical layout with one inflated row per entry. Replies
 * arrive as messages: code 3048 carries the list, while 4048 and 4049 carry a text shown as a
 * toast, and 4049 also reveals the no-data layout. Tapping the header layout opens
 * QuestionYesListActivity, and tapping a row opens QuestionNoListActivity for that entry's id.
 * Either tap sets bf5, so the menu is requested again when this screen resumes.
 */
package com.lannelor.changda.view.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynQuestionLoader;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.view.DataApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class QuestionTypeActivity extends FinalActivity {

	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	private LinearLayout imageCategoryLayout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.ranking_text_data1)
	TextView ranking_text_data1;
	@ViewInject(id = R.id.ranking_text_data2)
	TextView ranking_text_data2;

	private AsynQuestionLoader myAsynQuestionLoader;
	private ArrayList<OpenMenu> lstOpenMenu = null;

	public String m_appcode = "";
	public String m_menuid = "";
	public String m_blocid = "";

	@ViewInject(id = R.id.question_layout_two)
	LinearLayout question_layout_two;
	
	/**
	 * Set once a child list screen has been started. From then on every onResume requests the menu
	 * again, so the counts reflect answers given there. Nothing here clears it, so every later
	 * resume keeps reloading.
	 */
	private Boolean bf5=false;
	@ViewInject(id = R.id.question_layout_one, click = "btnQuestionYesItem")
	LinearLayout question_layout_one;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questiontype_list);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		initDate();

	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume bf5 is still false, so only the request issued by initDate during
		// onCreate runs.
		if (bf5) {
			if (myAsynQuestionLoader == null)
				this.myAsynQuestionLoader = new AsynQuestionLoader(handler);
			myAsynQuestionLoader.getOpenMenuMethod();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	public void btnTitleBack(View v) {
		finish();
	}

	public void clickRefreshBtn(View v) {
		initDate();
	}
	
	/**
	 * 题库列表
	 * @param v
	 */
	public void btnQuestionYesItem(View v) {
		Intent intent = new Intent(QuestionTypeActivity.this,QuestionYesListActivity.class);
		intent.putExtra("title", "我已学习");
		// An empty typeid is passed here, unlike the rows built in getListData, which pass their
		// trimmed menu id.
		intent.putExtra("typeid", "");
		startActivity(intent);
		bf5=true;
	}

	/**
	 * Resets the title and both summary lines, starts a fresh empty list and issues the menu
	 * request. The loader is created lazily, so onCreate, the refresh button and onResume all
	 * reuse one instance bound to the same handler.
	 */
	private void initDate() {
		yong_title_text_tv.setText("我要学习");
		yong_title_back_button.setVisibility(View.VISIBLE);
		ranking_text_data1.setText("");
		ranking_text_data2.setText("");
		imageCategoryLayout = ((LinearLayout) findViewById(R.id.imageCategoryLayout));
		lstOpenMenu = new ArrayList<OpenMenu>();
		
		if (myAsynQuestionLoader == null)
			this.myAsynQuestionLoader = new AsynQuestionLoader(handler);
		myAsynQuestionLoader.getOpenMenuMethod();
	}

	/**
	 * Handler
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			// Only these three codes are handled; any other message is ignored. Both failure codes
			// hide the loading layout, but only 4049 shows the no-data layout.
			switch (msg.what) {
			case 3048:
				// The received list replaces the one initDate created. A null or empty list leaves
				// the previous rows on screen, because setDataList then does nothing.
				lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				setDataList();
				break;
				
			case 4048:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				Toast.makeText(QuestionTypeActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 4049:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(QuestionTypeActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * The summary counters come from the first entry only. With childcount 3 and menutype 5 the
	 * lines read 我已完成3份 and 还有5份未答. Old rows are removed first, so each call rebuilds the layout,
	 * and index i keeps the rows in list order.
	 */
	private void setDataList() {
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			ranking_text_data1.setText("我已完成"+lstOpenMenu.get(0).getChildcount()+"份");
			ranking_text_data2.setText("还有"+lstOpenMenu.get(0).getMenutype()+"份未答");
			imageCategoryLayout.removeAllViews();
			OpenMenu myOpenMenu;
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				myOpenMenu = lstOpenMenu.get(i);
				imageCategoryLayout.addView(getListData(myOpenMenu), i);
			}
		}
	}

	private View getListData(final OpenMenu openMenu) {
		View view = LayoutInflater.from(QuestionTypeActivity.this).inflate(
				R.layout.item_question_type_data, null);
		RelativeLayout home_layout_item = (RelativeLayout) view
				.findViewById(R.id.home_layout_item);
		ImageView home_img_item = (ImageView) view
				.findViewById(R.id.home_img_item);
		TextView home_text_item = (TextView) view
				.findViewById(R.id.home_text_item);
		TextView home_text2_item = (TextView) view
				.findViewById(R.id.home_text2_item);
		TextView home_text3_item = (TextView) view.findViewById(R.id.home_text3_item);

		// Loads the image through the shared ImageLoader, passing DataApplication.anim as the
		// display options argument.
		ImageLoader.getInstance().displayImage(openMenu.getMenuimg(),
				home_img_item, DataApplication.anim);
		home_text_item.setText(openMenu.getMenuname());
		home_text2_item.setText(openMenu.getIspublic());
		home_text3_item.setText("未答数量："+openMenu.getPubliclist());		
		home_layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionTypeActivity.this,QuestionNoListActivity.class);
				intent.putExtra("title", "我要学习");
				// The menu id is trimmed before it is passed as typeid. Setting bf5 makes this
				// screen reload its counts when the user returns.
				intent.putExtra("typeid", openMenu.getMenuid().trim());
				startActivity(intent);
				bf5=true;
			}
		});
		return view;
	}

}
