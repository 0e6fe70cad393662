/*
 * Keeps three check boxes for sound, vibration and push in step with three preference keys, each
 * wired by bindSwitch: the box is first set from the stored value, then every toggle writes "1" or
 * "0" back at once. There is no save step; the back button only closes the screen.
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
 * 消息设置: sound, vibration and push switches, kept in the user's preferences ("1" on, "0" off, on by default).
 */
public class SettingMessageSystemActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.setting_sound_check)
	CheckBox setting_sound_check;
	@ViewInject(id = R.id.setting_shock_check)
	CheckBox setting_shock_check;
	@ViewInject(id = R.id.setting_push_check)
	CheckBox setting_push_check;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_message);
		yong_title_text_tv.setText("消息设置");
		yong_title_back_button.setVisibility(View.VISIBLE);
		bindSwitch(setting_sound_check, Common.COMMON_SYSTEM_OPEN_SOUND);
		bindSwitch(setting_shock_check, Common.COMMON_SYSTEM_OPEN_SHOCK);
		bindSwitch(setting_push_check, Common.COMMON_SYSTEM_OPEN_PUSH);
	}

	private void bindSwitch(CheckBox box, final String key) {
		// Anything but "0", a null result included, shows as checked; the state is set before the
		// listener is attached, so loading the value does not write it back.
		box.setChecked(!"0".equals(Common.get(this, key)));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Common.setParam(SettingMessageSystemActivity.this, key, isChecked ? "1" : "0");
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
