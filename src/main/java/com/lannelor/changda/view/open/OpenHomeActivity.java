/*
 * Shows an app's home screen: a banner carousel above a grid of menu entries, both chosen by the
 * app code and bloc id from the launching intent. initDate first fills both from lists that
 * IndexActivity.myDataSource returns at once. It then asks an AsynOpenLoader, built with this
 * activity's handler, for fresh banner and menu lists. The handler redraws the banners only when
 * the incoming image paths differ from those shown, and it rebuilds the grid adapter for every
 * menu list. gvItem2Click turns a tapped entry into a message list, a sub-list, a barcode scanner
 * or a web data screen.
 */
package com.lannelor.changda.view.open;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenBanner;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.ui.ImageIndicatorView;
import com.lannelor.changda.ui.MyOpenGridview;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpneHomeDataBaseAdapter;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.message.PushMessageActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenHomeActivity extends FinalActivity {
	/**
	 * The first indicator view shows the banners read in initDate and the second shows banners
	 * from the handler; whichever one was filled last is made visible and the other is hidden.
	 */
	@ViewInject(id = R.id.indicate_view)
	ImageIndicatorView imageIndicatorView;
	@ViewInject(id = R.id.indicate_view2)
	ImageIndicatorView imageIndicatorView2;

	/**
	 * Banners currently on screen; the handler compares each incoming list against this one by
	 * image path.
	 */
	private ArrayList<OpenBanner> lstOpenBanner = null;
	private AsynOpenLoader myAsynOpenLoader = null;
	@ViewInject(id = R.id.apps2_gv, itemClick = "gvItem2Click")
	MyOpenGridview apps2_gv;
	public OpneHomeDataBaseAdapter opneHomeDataBaseAdapter;
	/**
	 * Backs the grid and is indexed by the tapped position in gvItem2Click, so it must always be
	 * replaced together with the adapter.
	 */
	public ArrayList<OpenMenu> lstOpenMenu = null;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	/**
	 * Filled from the intent extras in initDate and passed to every query and every activity
	 * started from here; without extras both stay "".
	 */
	public String m_appcode = "";
	public String m_blocid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_home);

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		initDate();
	}

	public void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		System.gc();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 左侧按钮事件
	 * 
	 * @param view
	 */
	public void btnTitleBack(View view) {
		finish();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3041:
				// True when banners are already shown, so the incoming list must be compared
				// before anything is redrawn.
				boolean isChangeBanner = false;

				if ((lstOpenBanner != null) && (lstOpenBanner.size() > 0)) {
					isChangeBanner = true;
				} else {
					isChangeBanner = false;
				}

				ArrayList<OpenBanner> lstOpenBanner2 = (ArrayList<OpenBanner>) msg.obj;

				boolean isDataChange = false;
				if (isChangeBanner) {
					// 检查是否过期数据
					if (lstOpenBanner.size() == lstOpenBanner2.size()) {
						for (int i = 0; i < lstOpenBanner2.size(); i++) {
							if (lstOpenBanner2.get(i).getBanpath()
									.equals(lstOpenBanner.get(i).getBanpath())) {
							} else {
								isDataChange = true;
								break;
							}
						}
					} else {
						isDataChange = true;
					}
				} else {
					isDataChange = true;
				}

				// A null or empty incoming list never replaces the banners already shown.
				if ((isDataChange) && (lstOpenBanner2 != null)
						&& (lstOpenBanner2.size() > 0)) {
					List<String> urlList = new ArrayList<String>();
					List<String> goUrlList = new ArrayList<String>();
					List<String> titleList = new ArrayList<String>();
					// Builds three parallel lists, where index i of each describes the same
					// banner.
					for (int i = 0; i < lstOpenBanner2.size(); i++) {
						urlList.add(lstOpenBanner2.get(i).getBanpath());
						goUrlList.add(lstOpenBanner2.get(i).getBanurl());
						titleList.add(lstOpenBanner2.get(i).getBantitle());
					}
					lstOpenBanner = lstOpenBanner2;

					if (isChangeBanner) {
						imageIndicatorView.removeAllViews();
					}
					imageIndicatorView2.setupLayoutByPhoto(
							OpenHomeActivity.this, urlList, goUrlList,
							titleList);
					imageIndicatorView2.show();
					// 8 and 0 are View.GONE and View.VISIBLE.
					imageIndicatorView.setVisibility(8);
					imageIndicatorView2.setVisibility(0);
				}
				break;
			case 3048:
				// A new adapter over the delivered list keeps grid positions in step with
				// lstOpenMenu for gvItem2Click.
				lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				opneHomeDataBaseAdapter = new OpneHomeDataBaseAdapter(
						OpenHomeActivity.this, lstOpenMenu);
				apps2_gv.setAdapter(opneHomeDataBaseAdapter);
				break;
			default:
				break;
			}
		}
	};

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		if ((intent != null) && (intent.getExtras() != null)) {
			m_appcode = intent.getExtras().getString("appcode");
			m_blocid = intent.getExtras().getString("blocid");
			yong_title_text_tv
					.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		// The stored banners are shown before the request is sent so the screen is not blank, and
		// they become the baseline the handler compares against.
		lstOpenBanner = IndexActivity.myDataSource.getOpenBannerList(m_appcode,
				m_blocid, 0);
		if ((lstOpenBanner != null) && (lstOpenBanner.size() > 0)) {
			List<String> urlList = new ArrayList<String>();
			List<String> goUrlList = new ArrayList<String>();
			List<String> titleList = new ArrayList<String>();
			for (int i = 0; i < lstOpenBanner.size(); i++) {
				urlList.add(lstOpenBanner.get(i).getBanpath());
				goUrlList.add(lstOpenBanner.get(i).getBanurl());
				titleList.add(lstOpenBanner.get(i).getBantitle());
			}
			imageIndicatorView.setupLayoutByPhoto(OpenHomeActivity.this,
					urlList, goUrlList, titleList);
			imageIndicatorView.show();
			imageIndicatorView.setVisibility(0);
			imageIndicatorView2.setVisibility(8);
		}
		// Created once and reused; every later result arrives through handler.
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenBannerMethod(m_appcode, m_blocid);

		lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode,
				"0", m_blocid, 0);
		if ((lstOpenMenu != null) && (lstOpenMenu.size() > 0)) {
			opneHomeDataBaseAdapter = new OpneHomeDataBaseAdapter(
					OpenHomeActivity.this, lstOpenMenu);
			apps2_gv.setAdapter(opneHomeDataBaseAdapter);
		} else {
			// Keeps the field non-null until the loader delivers a menu list.
			lstOpenMenu = new ArrayList<OpenMenu>();
		}
		myAsynOpenLoader.getOpenMenuMethod(m_appcode, "0", m_blocid);
	}

	/**
	 * 应用事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@SuppressWarnings("unchecked")
	public void gvItem2Click(AdapterView<?> parent, final View view,
			int position, long id) {
		// With an empty menuurl, a childcount of "" or "0" opens the message list only for
		// menutype "message" and does nothing otherwise, while any other childcount opens
		// OpenListActivity for that menuid. With a non-empty menuurl, "barcode" opens the scanner
		// with the trimmed url, and any other type opens OpenDataActivity.
		OpenMenu menu = (OpenMenu) lstOpenMenu.get(position);
		Intent intent = new Intent();
		if ((menu != null) && (menu.getMenuurl().equals(""))) {
			if ((menu.getChildcount().equals(""))
					|| (menu.getChildcount().equals("0"))) {
				if (menu.getMenutype().equals("message")) {
					intent = new Intent(this, PushMessageActivity.class);
					intent.putExtra("category", "message");
					intent.putExtra("appcode", m_appcode);
					intent.putExtra("apptitle", menu.getMenuname());
					startActivity(intent);
				}
			} else {
				intent = new Intent(this, OpenListActivity.class);
				intent.putExtra("blocid", m_blocid);
				intent.putExtra("appcode", m_appcode);
				intent.putExtra("apptitle", menu.getMenuname());
				intent.putExtra("menuid", menu.getMenuid());
				startActivity(intent);
			}
		} else if ((menu != null) && (!menu.getMenuurl().equals(""))) {
			if (menu.getMenutype().equals("barcode")) {
				intent = new Intent(this, CaptureActivity.class);
				intent.putExtra("category", "barcode");
				intent.putExtra("appcode", m_appcode);
				intent.putExtra("urldata", menu.getMenuurl().trim());
				intent.putExtra("apptitle", menu.getMenuname());
				startActivity(intent);
			} else {
				// Fills the url's placeholders with values read through Common.get; for example
				// "...?t={accesstoken}&u={userid}" becomes "...?t=<stored token>&u=<stored user
				// id>".
				String urlnew = menu
						.getMenuurl()
						.replace(
								"{accesstoken}",
								Common.get(IndexActivity.myIndexActivity,
										"commonApiAuthToken"))
						.replace(
								"{userid}",
								Common.get(IndexActivity.myIndexActivity,
										"commonUserId"));
				intent = new Intent(this, OpenDataActivity.class);
				intent.putExtra("appcode", m_appcode);
				intent.putExtra("menuid", menu.getMenuid());
				intent.putExtra("menutype", menu.getMenutype());
				intent.putExtra("title", menu.getMenuname());
				intent.putExtra("url", urlnew);
				startActivity(intent);
			}
		}
	}
}
