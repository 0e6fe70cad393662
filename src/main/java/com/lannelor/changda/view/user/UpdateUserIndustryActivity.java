/*
 * Lists industries from the local cache and marks the stored one. A tap sends the tapped industry
 * to the server. On success the id goes into preferences, "UpdateUserData" is broadcast and the
 * screen closes; a failure only shows the error. selecIndustryId holds the current choice across
 * these steps.
 */
package com.lannelor.changda.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.IndustryList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.ChooseIndustryTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 所属行业: the tapped industry is marked and saved to the profile.
 */
public class UpdateUserIndustryActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.industry_listView, itemClick = "listItemClick")
	ListView industry_listView;

	/**
	 * Public and static, so it lives beyond this screen; onCreate resets it from preferences on
	 * each open.
	 */
	public static String selecIndustryId = "";

	private ArrayList<IndustryList> lstIndustryList = null;
	private ChooseIndustryTableAdapter chooseIndustryTableAdapter = null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				// The preference changes only here, after the server accepted the id, so a failed
				// save keeps the old value stored even though the list marks the tapped row.
				Common.setParam(UpdateUserIndustryActivity.this, "commonUserindustryid", selecIndustryId);
				sendBroadcast(new Intent("UpdateUserData"));
				finish();
				break;
			case 2001:
				Toast.makeText(UpdateUserIndustryActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_industry);
		yong_title_text_tv.setText("所属行业");
		yong_title_back_button.setVisibility(View.VISIBLE);
		selecIndustryId = Common.get(this, "commonUserindustryid");
		// The list comes from the cache as it stands now; data fetched below shows only on a later
		// visit.
		lstIndustryList = IndexActivity.myDataSource.getIndustryList();
		chooseIndustryTableAdapter = new ChooseIndustryTableAdapter(this, industry_listView, lstIndustryList);
		industry_listView.setAdapter(chooseIndustryTableAdapter);
		// fills the cache for the next visit; the loader answers nothing
		new AsynDataLoader().getIndustryListMethod();
	}

	public void listItemClick(AdapterView<?> parent, View view, int position, long id) {
		selecIndustryId = lstIndustryList.get(position).getDictid();
		// The mark moves before the server answers, and each tap starts a new loader.
		chooseIndustryTableAdapter.notifyDataSetChanged();
		new AsynUserLoader(handler).updateUserBaseInfo("userindustry", selecIndustryId, "", "", "", "");
	}

	public void btnTitleBack(View v) {
		finish();
	}
}
