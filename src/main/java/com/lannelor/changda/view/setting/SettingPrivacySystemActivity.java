/*
 * Ties one check box to the friend-approval preference key: it starts from the stored value and
 * each toggle stores "1" or "0" immediately, with nothing saved on leaving.
 */
package com.lannelor.changda.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 隐私设置: whether adding this user as a friend needs their approval, kept in the user's preferences ("1"/"0", on by default).
 */
public class SettingPrivacySystemActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.setting_friendver_check)
	CheckBox setting_friendver_check;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_privacy);
		yong_title_text_tv.setText("隐私设置");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Any value except "0", null included, counts as on; this runs before the listener is set,
		// so the initial check does not trigger a write.
		setting_friendver_check.setChecked(!"0".equals(Common.get(this, Common.COMMON_SYSTEM_OPEN_FRIENDVER)));
		setting_friendver_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Common.setParam(SettingPrivacySystemActivity.this, Common.COMMON_SYSTEM_OPEN_FRIENDVER, isChecked ? "1" : "0");
			}
		});
	}

	/**
	 * Named in the back button's click attribute, so the name and the View parameter must stay as
	 * they are.
	 */
	public void btnTitleBack(View v) {
		finish();
	}
}
