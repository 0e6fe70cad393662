/*
 * Lists the child entries of one menu id as a vertical stack of tappable rows. initDate reads bloc
 * id, app code and menu id from the launching intent and shows any list that
 * IndexActivity.myDataSource returns at once. It then asks an AsynOpenLoader, built with this
 * activity's handler, for a fresh list; the refresh button repeats these same steps. The handler
 * redraws the rows when a list arrives and shows a toast for either of two error codes. A row's
 * click chooses a deeper list, the scanner, a JSON list or a web data screen from the entry's url
 * and menutype.
 */
package com.lannelor.changda.view.open;

import android.annotation.SuppressLint;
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
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenList2Activity extends FinalActivity {
	/**
	 * Looked up in initDate before any call to setDataList, which clears and refills it.
	 */
	private LinearLayout imageCategoryLayout;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	private AsynOpenLoader myAsynOpenLoader;
	private ArrayList<OpenMenu> lstOpenMenu = null;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;
	/**
	 * Hidden as soon as any list or error arrives; nodata_layout is shown only for error code
	 * 4049.
	 */
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	public String m_appcode = "";
	public String m_menuid = "";
	public String m_blocid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_list);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);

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

	public void btnTitleBack(View view) {
		finish();
	}

	/**
	 * 刷新
	 * 
	 * @param view
	 */
	public void clickRefreshBtn(View view) {
		initDate();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3048:
				lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				setDataList();
				break;
			case 4048:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				Toast.makeText(OpenList2Activity.this, msg.obj.toString(), 1)
						.show();
				break;
			case 4049:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(OpenList2Activity.this, msg.obj.toString(), 1)
						.show();
				break;
			}
		}
	};

	/**
	 * Also run by clickRefreshBtn, so every step must tolerate repeating: rows are cleared before
	 * they are re-added and the loader is reused.
	 */
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_blocid = intent.getExtras().getString("blocid");
			m_appcode = intent.getExtras().getString("appcode");
			m_menuid = intent.getExtras().getString("menuid");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

		lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode,
				m_menuid, m_blocid, 0);
		// A non-empty list is drawn at once; otherwise the loading and no-data layouts stay as
		// they are until the handler answers.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
			setDataList();
		} else {
			lstOpenMenu = new ArrayList<OpenMenu>();
		}
		// Created once, so repeated refreshes send every result to the same handler.
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenMenuMethod(m_appcode, m_menuid, m_blocid);
	}

	/**
	 * A null or empty list leaves the previous rows in place; clearing before adding keeps rows
	 * from doubling when the loaded list follows the one read first or after a refresh.
	 */
	private void setDataList() {
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			imageCategoryLayout.removeAllViews();
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu menu = lstOpenMenu.get(i);
				imageCategoryLayout.addView(getListData(menu), i);
			}
		}
	}

	/**
	 * Inflates one row per entry; the click listener captures openMenu, so each row routes by its
	 * own entry.
	 */
	private View getListData(final OpenMenu openMenu) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_ewf_type_data, null);
		RelativeLayout home_layout_item = (RelativeLayout) view
				.findViewById(R.id.home_layout_item);
		TextView title = (TextView) view.findViewById(R.id.home_text_item);
		title.setText(openMenu.getMenuname());
		home_layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The url is trimmed before the test, so a url of only whitespace counts as empty
				// and opens OpenList3Activity one level deeper.
				if (openMenu != null && openMenu.getMenuurl().trim().equals("")) {
					intent = new Intent(OpenList2Activity.this,
							OpenList3Activity.class);
					intent.putExtra("blocid", m_blocid);
					intent.putExtra("appcode", m_appcode);
					intent.putExtra("menuid", openMenu.getMenuid());
					intent.putExtra("apptitle", openMenu.getMenuname());
					intent.putExtra("menuid", openMenu.getMenuid());
					startActivity(intent);
				} else if ((openMenu != null)
						&& (!openMenu.getMenuurl().trim().equals(""))) {
					if (openMenu.getMenutype().equals("barcode")) {
						intent = new Intent(OpenList2Activity.this,
								CaptureActivity.class);
						intent.putExtra("category", "barcode");
						intent.putExtra("appcode", m_appcode);
						intent.putExtra("urldata", openMenu.getMenuurl()
								.trim());
						intent.putExtra("apptitle", openMenu.getMenuname());
						startActivity(intent);
					} else if (openMenu.getMenutype().equals("json")) {
						intent = new Intent(OpenList2Activity.this,
								OpenListJsonActivity.class);
						intent.putExtra("appcode", m_appcode);
						intent.putExtra("menuid", openMenu.getMenuid());
						intent.putExtra("title", openMenu.getMenuname());
						intent.putExtra("urldata", openMenu.getMenuurl()
								.trim());
						startActivity(intent);
					} else {
						String urlnew = openMenu
								.getMenuurl()
								.replace(
										"{accesstoken}",
										Common.get(IndexActivity.myIndexActivity,
												"commonApiAuthToken"))
								.replace(
										"{userid}",
										Common.get(IndexActivity.myIndexActivity,
												"commonUserId"));
						// Adds the bloc id as projectid unless the url already has one: with bloc
						// id 12, ".../page" becomes ".../page?projectid=12" and ".../page?a=1"
						// becomes ".../page?a=1&projectid=12".
						if (urlnew.indexOf("projectid=") <= -1) {
							if (urlnew.indexOf("?") <= -1) {
								urlnew = urlnew + "?projectid=" + m_blocid;
							} else {
								urlnew = urlnew + "&projectid=" + m_blocid;
							}
						}
						intent = new Intent(OpenList2Activity.this,
								OpenDataActivity.class);
						intent.putExtra("appcode", m_appcode);
						intent.putExtra("menuid", openMenu.getMenuid());
						intent.putExtra("menutype", openMenu.getMenutype());
						intent.putExtra("title", openMenu.getMenuname());
						intent.putExtra("url", urlnew);
						startActivity(intent);
					}
				}
			}
		});

		return view;
	}
}
