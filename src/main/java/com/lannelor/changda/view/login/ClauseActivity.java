/*
 * Shows the static terms-of-service layout with a visible back button, and closing the screen is
 * the only action it offers.
 */
package com.lannelor.changda.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 服务条款, opened from the register screen inside NotInActivityGroup.
 */
public class ClauseActivity extends FinalActivity {
	/**
	 * FinalActivity binds this view by id and wires its click to btnTitleBack by the method name
	 * in the annotation, so renaming that method breaks the back button.
	 */
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notin_clause);
		yong_title_text_tv.setText("服务条款");
		yong_title_back_button.setVisibility(View.VISIBLE);
	}

	public void btnTitleBack(View v) {
		finish();
	}
}
