/*
 * Shows a single announcement chosen by the "annid" extra, found by scanning the locally cached
 * announcement pages rather than asking the server. If no cached item matches, the title, date and
 * content views keep their layout text.
 */
package com.lannelor.changda.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.AnnmentList;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * One announcement (extra "annid"), read from the cache that MyAnnmentActivity fills.
 */
public class MyAnnmentDataActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.annment_title_text)
	TextView annment_title_text;
	@ViewInject(id = R.id.annment_date_text)
	TextView annment_date_text;
	@ViewInject(id = R.id.annment_content_text)
	TextView annment_content_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_myannment_data);
		yong_title_text_tv.setText("公告详情");
		yong_title_back_button.setVisibility(View.VISIBLE);
		String annid = getIntent().getStringExtra("annid");
		AnnmentList annment = findAnnment(annid);
		if (annment != null) {
			annment_title_text.setText(annment.getAnntitle());
			// The source follows the date after two spaces and is left out when empty, so date D
			// with source S reads "D  S", and with no source just "D".
			annment_date_text.setText(annment.getAnndate() + (StringUtils.isNotEmpty(annment.getAnnsource()) ? "  " + annment.getAnnsource() : ""));
			annment_content_text.setText(annment.getAnncontent());
		}
	}

	// DataHelper has no lookup by id, so the cached pages are searched in turn
	private AnnmentList findAnnment(String annid) {
		// Pages are read from 0 upward until one comes back null or empty; a match on any earlier
		// page returns at once.
		for (int page = 0; ; page++) {
			ArrayList<AnnmentList> list = IndexActivity.myDataSource.getAnnmentList(page);
			if (list == null || list.size() == 0)
				return null;
			for (AnnmentList item : list) {
				// Items with a null id are skipped, and a null annid matches nothing, so the scan
				// runs on to the first empty page.
				if (item.getAnnid() != null && item.getAnnid().equals(annid))
					return item;
			}
		}
	}

	public void btnTitleBack(View v) {
		finish();
	}
}
