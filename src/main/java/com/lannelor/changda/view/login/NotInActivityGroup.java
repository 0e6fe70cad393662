/*
 * Hosts the login flow as a stack of child activities sharing one window. mIdList mirrors the
 * stack of LocalActivityManager ids: startChildActivity pushes an id and shows its window, and
 * finishFromChild pops the top and re-shows the one below. finishFromChild runs when a child calls
 * finish(). The back key acts on release by finishing the top child, and finishing the last child
 * asks whether to leave the app.
 */
package com.lannelor.changda.view.login;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.lannelor.changda.util.Common;

import java.util.ArrayList;

public class NotInActivityGroup extends ActivityGroup {
	private String TAG = "NotInActivityGroup";
	private boolean blnDebug = true;
	/**
	 * Ids in push order; element 0 is "LoginActivity" after onCreate, and the last element is the
	 * child currently shown.
	 */
	public ArrayList<String> mIdList;// 用于封装id  

	/**
	 * 这是一个ActivityGroup的跳转机制
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Common.debug(TAG, blnDebug, "", "-->onCreate");
		super.onCreate(savedInstanceState);
		//申请一个空间
		if (mIdList == null) {
			mIdList = new ArrayList<String>();
		}
		//把LoginActivity放到LocalActivityManager里面管理
		startChildActivity("LoginActivity", new Intent(this,LoginActivity.class));
	}

	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = mIdList.size() - 1;
		
		// With at most one child left (index 0, or -1 for an empty list) nothing is popped;
		// instead the user must confirm: "是" goes to the home screen and finishes the group, while
		// "否" leaves everything as it is.
		if (index < 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定要退出App吗？")
					.setCancelable(false)
					.setPositiveButton("是",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											Intent intent = new Intent(Intent.ACTION_MAIN); 
											intent.addCategory(Intent.CATEGORY_HOME); 
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
											startActivity(intent); 
											NotInActivityGroup.this.finish();
										}
									})
					.setNegativeButton("否",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
										}
									});
			builder.create().show();
			
		} else {
			// Example: ids [LoginActivity, RegisterActivity] give index 1; RegisterActivity is
			// destroyed and removed, then LoginActivity is restarted from its stored intent so its
			// window becomes the content again.
			manager.destroyActivity(mIdList.get(index), true);
			mIdList.remove(index);
			index--;
			String id = mIdList.get(index);
			Window window = manager.startActivity(id,manager.getActivity(id).getIntent());
			try {
				setContentView(window.getDecorView());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 启动一个Activity，ActivityGroup的自身的跳转<br>
	 * 
	 * @param Id
	 *            每个Activity的ID标识，这里用于管理每个Actiivty的压入出栈
	 * @param intent
	 *            要启动的Activity的Intent
	 */
	public void startChildActivity(String Id, Intent intent) {
		Window subActivity = getLocalActivityManager().startActivity(Id, intent);
		if (subActivity != null) {
			// When the success screen opens over at least two children, the top child is finished
			// first. That finish runs finishFromChild, which pops the child and re-shows the one
			// below; the success screen is then added and shown.
			if (Id.equals("RegisterSuccessActivity") && mIdList.size() > 1) //销毁注册界面
			{
				int index = mIdList.size();
				String id = mIdList.get(index - 1);
				Activity ret = getLocalActivityManager().getActivity(id);
				ret.finish();
			}
			mIdList.add(Id);
			setContentView(subActivity.getDecorView());
		} else {// 启动失败时加上CLEAR_TOP再试一次
			// Retry with FLAG_ACTIVITY_CLEAR_TOP; if this also returns null, no id is recorded and
			// the content stays unchanged.
			Window subActivityCompat = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			if (subActivityCompat != null) {
				mIdList.add(Id);
				setContentView(subActivityCompat.getDecorView());
			}
		}
	}

	public void handleSubActivityResult(int requestCode, Bundle bundle) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// Back is swallowed on key-down and handled on key-up, so onBackPressed runs once per
			// press.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		int index = mIdList.size();
		String id = mIdList.get(index - 1);
		Activity ret = getLocalActivityManager().getActivity(id);
	    
	    if(ret != null){
	    	// The registration screen ignores back; any other top child is finished, which goes
	    	// through finishFromChild.
	    	if (!id.equals("RegisterActivity")){// 注册界面不在返回键时关闭
	    		ret.finish();
	    	}
	    }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 忽略从窗口分离时抛出的IllegalArgumentException
	 */
	@Override
	public void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			Log.w("HDD", "Android project  issue 6191  workaround.");
			e.printStackTrace();
		}
	}

}
