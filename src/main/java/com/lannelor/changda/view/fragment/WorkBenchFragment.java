/*
 * Builds the workbench tab: it binds tab_workbench through afinal injection, sets up a title bar
 * whose add icon toggles an overlaid quick panel, and routes card taps to the message, news and
 * visitor screens. The receiver hides the panel on "hide_mQuickView" and shows it on
 * "show_mQuickView3", so other components can control it by broadcast. Every card handler calls
 * hideQuickView after it starts its activity. The receiver is registered in onCreateView and
 * unregistered in onDestroy.
 */
package com.lannelor.changda.view.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.util.DisplayUtil;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.user.MyAnnmentActivity;
import com.lannelor.changda.view.user.MyVisitorActivity;
import com.lannelor.changda.view.zxdata.NewsListActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WorkBenchFragment extends Fragment {
	
	/**
	 * Null until it is inflated late in onCreateView, after the title listener already holds a
	 * reference to this field.
	 */
	private View mQuickView = null;

	@ViewInject(id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_right1_img)
	ImageView yong_title_right1_img;
	@ViewInject(id = R.id.yong_title_right2_img)
	ImageView yong_title_right2_img;

	@ViewInject(id=R.id.yongmeum_layout_other)
	RelativeLayout yongmeum_layout_other;

	/**
	 * Each click value names the public method that the injector calls on a tap.
	 */
	@ViewInject(click = "card_layout_message",id=R.id.card_layout_message)
	RelativeLayout card_layout_message;
	@ViewInject(click = "card_layout_new",id=R.id.card_layout_new)
	RelativeLayout card_layout_new;
	@ViewInject(click = "card_layout_visitor",id=R.id.card_layout_visitor)
	RelativeLayout card_layout_visitor;



	/**
	 * Unread badge on the message card. It is hidden when that card is tapped, and nothing in this
	 * class shows it again.
	 */
	@ViewInject(id = R.id.card_message_img_count)
	ImageView card_message_img_count;

	private Context context = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_workbench, container, false);
		FinalActivity.initInjectedView(this, view);
		context = getActivity();
		yong_title_text_tv.setText(R.string.tab_home_name);
		yong_title_back_button.setVisibility(View.GONE);
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_right1_img.setVisibility(View.VISIBLE);
		yong_title_right1_img.setImageDrawable(getResources().getDrawable(R.drawable.add3));
		yong_title_right1_img.setPadding(DisplayUtil.dip2px(getActivity(), 10), DisplayUtil.dip2px(getActivity(), 10), DisplayUtil.dip2px(getActivity(), 10), DisplayUtil.dip2px(getActivity(), 10));
		yong_title_right1_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is attached before mQuickView is inflated, hence the null checks. A
				// visible panel becomes GONE, and a panel that is GONE or INVISIBLE becomes
				// VISIBLE.
				if(mQuickView!=null && mQuickView.getVisibility()==View.VISIBLE){
					mQuickView.setVisibility(View.GONE);
				}else{
					if(mQuickView!=null)mQuickView.setVisibility(View.VISIBLE);
				}
			}
		});
		yong_title_right2_img.setVisibility(View.GONE);
		// Runs after the title bar setup and before the quick panel exists.
		initDate();
		registeredBroadcast();
 
	 
		
		mQuickView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_dialog_quick, null);
		RelativeLayout item1 = (RelativeLayout) mQuickView.findViewById(R.id.setting_quick_item_1);
		RelativeLayout item2 = (RelativeLayout) mQuickView.findViewById(R.id.setting_quick_item_2);
		RelativeLayout item3 = (RelativeLayout) mQuickView.findViewById(R.id.setting_quick_item_3);
		
		item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// resolveActivity returns null when no activity matches the intent, and then the
				// launch is skipped instead of throwing ActivityNotFoundException.
				if (intent.resolveActivity(getActivity().getPackageManager()) != null) WorkBenchFragment.this.startActivity(intent);
				mQuickView.setVisibility(View.GONE);
			}
		});
		
		item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				if (intent.resolveActivity(getActivity().getPackageManager()) != null) WorkBenchFragment.this.startActivity(intent);
				mQuickView.setVisibility(View.GONE);
			}
		});
		
		item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				
				// The scanner is opened with category "all", and the panel is hidden afterwards.
				intent = new Intent(getActivity(), CaptureActivity.class);
				intent.putExtra("category", "all");
				WorkBenchFragment.this.startActivity(intent);
				mQuickView.setVisibility(View.GONE);
			}
		});
		
		// The panel is hidden before attachment, so the first tap on the add icon shows it.
		mQuickView.setVisibility(View.GONE);
		yongmeum_layout_other.addView(mQuickView);
		return view;

	}
 
	private void initDate() {
 
	}

	@Override
	public void onResume() {
		super.onResume();
	}
 
	public void registeredBroadcast() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("hide_mQuickView");
		intentfilter.addAction("show_mQuickView3");
		// Priority 2 is higher than UserFragment's 1, which only matters when "hide_mQuickView" is
		// sent as an ordered broadcast.
		intentfilter.setPriority(2);
		Common.registerReceiverNotExported(getActivity(), receiver, intentfilter);
	}
	
 
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if(intent.getAction().equals("hide_mQuickView")){
				if(mQuickView!=null) mQuickView.setVisibility(View.GONE);
			}else if(intent.getAction().equals("show_mQuickView3")){
				if(mQuickView!=null)mQuickView.setVisibility(View.VISIBLE);
			}

 

		}
	};

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy while the activity reference is still in hand.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();

	}
 



	public void card_layout_message(View v) {
		// The badge is cleared before the launch. Unlike the other handlers, this one starts the
		// activity through the cached context instead of the fragment.
		card_message_img_count.setVisibility(View.GONE);
		Intent intent = new Intent();
		intent.setClass(context, MyAnnmentActivity.class);
		context.startActivity(intent);
        hideQuickView();
	}


	public void card_layout_visitor(View v) {
		Intent intent = new Intent(context, MyVisitorActivity.class);
		startActivity(intent);
		hideQuickView();
	}

	public void card_layout_new(View v) {
		Intent intent = new Intent(context, NewsListActivity.class);
		// The category value "compnay" is passed as written, so the key it matches in
		// NewsListActivity must be spelled the same way.
		intent.putExtra("category", "compnay");// 新闻标签
		startActivity(intent);
		hideQuickView();
	}


	//隐藏Quick
	public void hideQuickView() {
		if (mQuickView != null) mQuickView.setVisibility(View.GONE);
	}
}
