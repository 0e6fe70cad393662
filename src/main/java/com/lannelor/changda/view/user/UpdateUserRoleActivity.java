/*
 * Lists roles from the local cache and sends the tapped role to the server. Success broadcasts
 * "UpdateUserData" and closes the screen; failure shows the error text and keeps the screen open.
 * Unlike the industry screen, no preference is written here on success.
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
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.RolesList;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.ChooseRoleTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 角色: the tapped role (from the cached roles) is marked and saved to the profile.
 */
public class UpdateUserRoleActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.role_listView, itemClick = "listItemClick")
	ListView role_listView;

	/**
	 * Static and never reset in onCreate, so it starts empty and keeps the last tapped id from an
	 * earlier visit.
	 */
	public static String selecRoleId = "";

	private ArrayList<RolesList> lstRolesList = null;
	private ChooseRoleTableAdapter chooseRoleTableAdapter = null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				sendBroadcast(new Intent("UpdateUserData"));
				finish();
				break;
			case 2001:
				Toast.makeText(UpdateUserRoleActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_role);
		yong_title_text_tv.setText("角色");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Only cached roles are shown; nothing here asks the server for a fresh list.
		lstRolesList = IndexActivity.myDataSource.getRolesList();
		chooseRoleTableAdapter = new ChooseRoleTableAdapter(this, role_listView, lstRolesList);
		role_listView.setAdapter(chooseRoleTableAdapter);
	}

	public void listItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The choice is marked before the server answers; a failed save leaves that mark in place.
		selecRoleId = lstRolesList.get(position).getRoleid();
		chooseRoleTableAdapter.notifyDataSetChanged();
		// The id is sent under "userrole" with the other four arguments empty.
		new AsynUserLoader(handler).updateUserBaseInfo("userrole", selecRoleId, "", "", "", "");
	}

	public void btnTitleBack(View v) {
		finish();
	}
}
