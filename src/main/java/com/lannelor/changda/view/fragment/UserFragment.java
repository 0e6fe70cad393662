/*
 * Builds the user tab: the afinal annotations bind the views of tab_user and send each tap to the
 * public method named in its click attribute. initDate fills the name, phone, job and points from
 * values read through Common.get and shows the avatar. A broadcast receiver refreshes those fields
 * on "UpdateUserData" and hides the overlaid quick panel on "hide_mQuickView". Card taps start
 * other activities and then call hideQuickView. Some of them set shouldReloadUser, and after that
 * onResume fetches the user record again through AsynUserLoader.
 */
package com.lannelor.changda.view.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.asyn.AvatarLoader;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.DisplayUtil;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.CardQrCodeCodeActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.open.OpenData3Activity;
import com.lannelor.changda.view.question.QuestionRankingActivity;
import com.lannelor.changda.view.question.QuestionScoreActivity;
import com.lannelor.changda.view.question.QuestionTypeActivity;
import com.lannelor.changda.view.question.QuestionYesListActivity;
import com.lannelor.changda.view.setting.SettingActivity;
import com.lannelor.changda.view.user.MyAnnmentActivity;
import com.lannelor.changda.view.user.UpdateUserActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UserFragment extends Fragment {
	
	/**
	 * Quick panel inflated from setting_dialog_quick and added to yongmeum_layout_other. It is
	 * null until onCreateView runs, so the receiver and hideQuickView check for null first.
	 */
	private View mQuickView = null;
	
	@ViewInject(id=R.id.yongmeum_layout_other)
	RelativeLayout yongmeum_layout_other;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id=R.id.yong_title_right1_img)
	ImageView yong_title_right1_img;
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	/**
	 * Taps go to clickUpdaeUserSyStem, but initDate sets this icon to GONE, so the route only
	 * matters if something makes it visible again.
	 */
	@ViewInject(id = R.id.yong_title_right2_img, click = "clickUpdaeUserSyStem")
	ImageView yong_title_right2_img;

	/**
	 * Each click value is a method name that the injector calls by reflection, so it must match a
	 * public method of this class that takes a View.
	 */
	@ViewInject(click = "card_layout_qrcode",id=R.id.card_layout_qrcode)
	RelativeLayout card_layout_qrcode;
	@ViewInject(click = "clickAllPageData", id=R.id.all_layout_data)
	RelativeLayout all_layout_data;
	@ViewInject(click = "card_layout_mycarddata",id=R.id.card_layout_mycarddata)
	RelativeLayout card_layout_mycarddata;

	@ViewInject(click = "card_layout_message",id=R.id.card_layout_message)
	RelativeLayout card_layout_message;
	@ViewInject(click = "card_layout_mysystem",id=R.id.card_layout_system)
	RelativeLayout card_layout_system;


	/**
	 * The portrait, name, phone and more-details arrow all route to clickUpdaeUserData, so a tap
	 * anywhere on the header opens UpdateUserActivity.
	 */
	@ViewInject(click = "clickUpdaeUserData", id=R.id.me_portrait)
	ImageView me_portrait;
	@ViewInject(click = "clickUserScoreData",  id=R.id.me_position)
	TextView me_position;
	@ViewInject(click = "clickUpdaeUserData", id=R.id.me_name)
	TextView me_name;
	@ViewInject(click = "clickUpdaeUserData", id=R.id.me_phone)
	TextView me_phone;
 


	@ViewInject(click = "card_layout_ranking", id=R.id.card_layout_ranking)
	RelativeLayout card_layout_ranking;
	@ViewInject(click = "card_layout_question1", id=R.id.card_layout_question1)
	RelativeLayout card_layout_question1;
	@ViewInject(click = "card_layout_question2", id=R.id.card_layout_question2)
	RelativeLayout card_layout_question2;

	@ViewInject(click = "card_layout_scoregoods", id=R.id.card_layout_scoregoods)
	RelativeLayout card_layout_scoregoods;
 
	@ViewInject(click = "clickUpdaeUserData", id=R.id.me_moredetails)
	ImageView me_moredetails;

	/**
	 * A new instance replaces this one on every reload in onResume. It is bound to
	 * IndexActivity.myIndexActivity, not to this fragment's activity.
	 */
	public AsynUserLoader myAsynUserLoader = null;
	private AvatarLoader mAvatarLoader = null;
	private Context context = null;
	private String portraitUrl=null;
	private Bitmap bmportrait=null;
	/**
	 * Set to true by the question, ranking and score-goods handlers. Nothing here sets it back to
	 * false, so every later onResume reloads.
	 */
	private Boolean shouldReloadUser = false;

	/**
	 * Only what values 2000 and 2001 do anything. 2000 shows a fixed toast, and 2001 shows
	 * msg.obj.toString(), so 2001 messages need a non-null obj.
	 */
	private Handler handler = new Handler() {// 消息处理

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2000:
					Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_LONG).show();
					break;
				case 2001:
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_user, container, false);
		// Injection must come before initDate, because initDate uses the injected fields directly.
		FinalActivity.initInjectedView(this, view);
		initDate();
		// The receiver is registered each time the view is created, and onDestroy unregisters it.
		registeredBroadcast();

		//创建一个Quick
		mQuickView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_dialog_quick, null);
 
		RelativeLayout item1 = (RelativeLayout) mQuickView.findViewById(R.id.setting_quick_item_1);
		RelativeLayout item2 = (RelativeLayout) mQuickView.findViewById(R.id.setting_quick_item_2);
		RelativeLayout item3 = (RelativeLayout) mQuickView.findViewById(R.id.setting_quick_item_3);
		
		item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				UserFragment.this.startActivity(intent);
				mQuickView.setVisibility(View.GONE);
			}
		});
		
		item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				UserFragment.this.startActivity(intent);
				mQuickView.setVisibility(View.GONE);
			}
		});
		
		// The third item opens the scanner with category "all", the same target as the title QR
		// icon and card_layout_qrcode.
		item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				
				intent = new Intent(getActivity(), CaptureActivity.class);
				intent.putExtra("category", "all");
				UserFragment.this.startActivity(intent);
				mQuickView.setVisibility(View.GONE);
			}
		});
		// The panel starts hidden before it is attached, so it takes no space in the layout until
		// it is made visible.
		mQuickView.setVisibility(View.GONE);
		yongmeum_layout_other.addView(mQuickView);
		
		
		
		return view;
	}
 
	@Override
	public void onResume() {
		super.onResume();

		if(shouldReloadUser) {
			// The fresh Handler has no handleMessage override, so messages the loader posts to it
			// are not acted on in this class.
			myAsynUserLoader= new AsynUserLoader(IndexActivity.myIndexActivity, new Handler());
			// The user id comes from the value stored under "commonUserId" for the index activity.
			myAsynUserLoader.loaderGetFriendInfoByID(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
		}
	}

	public void registeredBroadcast() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("UpdateUserData");
		intentfilter.addAction("hide_mQuickView");
		intentfilter.addAction("show_mQuickView5");

		// Priority only orders delivery of ordered broadcasts. WorkBenchFragment registers the
		// same "hide_mQuickView" action with priority 2.
		intentfilter.setPriority(1);
		Common.registerReceiverNotExported(getActivity(), receiver, intentfilter);
	}

	private void initDate() {

		// Cached for the click handlers, which build their intents from this activity context.
		context = getActivity();
		yong_title_text_tv.setText("我的");
		yong_title_back_button.setVisibility(View.GONE);
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_right1_img.setVisibility(View.VISIBLE);
		yong_title_right1_img.setImageDrawable(getResources().getDrawable(R.drawable.qrcode_home));
		// The same 18dp padding on all four sides shrinks the QR icon inside its fixed title-bar
		// slot.
		yong_title_right1_img.setPadding(DisplayUtil.dip2px(getActivity(), 18), DisplayUtil.dip2px(getActivity(), 18), DisplayUtil.dip2px(getActivity(), 18), DisplayUtil.dip2px(getActivity(), 18));
		yong_title_right1_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				intent.putExtra("category", "all");
				startActivity(intent);
			}
		});
		yong_title_right2_img.setVisibility(View.GONE);
 

		me_name.setText(Common.get(context, "commonUserName"));
		me_phone.setText(Common.get(context, "commonUserPhone"));
		showUserImg();
		// Job and points are joined by five spaces and a label. For example, job "A" with integral
		// "120" gives "A     学习积分:120".
		me_position.setText(Common.get(context, "commonUserjob")+"     学习积分:"+Common.get(context, "commonUserIntegral"));
	}

	 
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
	 
			// Here context is the receiver's argument, which shadows the field. This branch
			// refreshes the name, avatar and position, but not the phone.
			if(intent.getAction().equals("UpdateUserData")){
				me_name.setText(Common.get(context, "commonUserName"));
				showUserImg();
				me_position.setText(Common.get(context, "commonUserjob")+"     学习积分:"+Common.get(context, "commonUserIntegral"));
			}else if(intent.getAction().equals("hide_mQuickView")){
				if(mQuickView!=null) mQuickView.setVisibility(View.GONE);
			}else if(intent.getAction().equals("show_mQuickView5")){
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistration goes through getActivity(), so the activity must still be attached when
		// this runs.
		getActivity().unregisterReceiver(receiver);
		if(bmportrait!=null) bmportrait.recycle();
	}


	//显示用户头像
	public void showUserImg() {
		// The URL is read from the index activity's store, not from this fragment's context. When
		// it is empty, the portrait keeps whatever image it already has.
		portraitUrl= Common.get(IndexActivity.myIndexActivity, "commonUserPortrait");
		if(StringUtils.isNotEmpty(portraitUrl)){
			// The avatar loader is created lazily on the first non-empty URL and reused
			// afterwards.
			if (null == mAvatarLoader) {
				mAvatarLoader = new AvatarLoader();
			}
			Bitmap bm=mAvatarLoader.getBitmapFromCache(portraitUrl);
			// On a cache miss the loader fetches the image and fills the view itself with a corner
			// radius of 15. On a hit the bitmap is rounded with the same radius here and set at
			// once.
			if(bm==null){
				mAvatarLoader.loadImage(context,portraitUrl, me_portrait, false,15);
			}else{
				Bitmap bitmap = FileUtils.toRoundedCornerBitmap(bm, 15);
				me_portrait.setImageBitmap(bitmap);
			}
		}
	}



	public void card_layout_qrcode(View v) {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra("category", "all");
		startActivity(intent);
		hideQuickView();
	}
	public void card_layout_mycarddata(View v) {
		Intent intent = new Intent(context, CardQrCodeCodeActivity.class);
		startActivity(intent);
		hideQuickView();
	}

	public void card_layout_message(View v) {
		Intent intent = new Intent(context, MyAnnmentActivity.class);
		startActivity(intent);
		hideQuickView();
	}
	
	
	public void card_layout_mysystem(View v) {
		Intent intent = new Intent(context, SettingActivity.class);
		startActivity(intent);
		hideQuickView();
	}
	
	
	


	public void clickUpdaeUserData(View v) {
		Intent intent = new Intent(context, UpdateUserActivity.class);
		startActivity(intent);
        hideQuickView();
	}

	public void clickUpdaeUserSyStem(View v) {
		Intent intent = new Intent(context, SettingActivity.class);
		startActivity(intent); 
        hideQuickView();
	}

	/**
	 * The reload flag is set after the launch, so the onResume that follows the question screen
	 * refreshes the points.
	 */
	public void card_layout_question1(View v) {
		Intent intent = new Intent(context, QuestionTypeActivity.class);
		startActivity(intent);
        hideQuickView();
		shouldReloadUser=true;
	}

	public void card_layout_question2(View v) {
		Intent intent = new Intent(context, QuestionYesListActivity.class);
		intent.putExtra("title","我已学习");
		intent.putExtra("typeid","");
		startActivity(intent);
        hideQuickView();
		shouldReloadUser=true;
	}

	public void card_layout_ranking(View v) {
		Intent intent = new Intent(context, QuestionRankingActivity.class);
		startActivity(intent);
        hideQuickView();

		shouldReloadUser=true;
	}

	public void clickUserScoreData(View v) {
		Intent intent = new Intent(context, QuestionScoreActivity.class);
		startActivity(intent);
        hideQuickView();
	}

	public void card_layout_scoregoods(View v) {
		Intent intent = new Intent(context, OpenData3Activity.class);
		intent.putExtra("appcode", "IntegralGoods");
		intent.putExtra("menuid", "2");
		intent.putExtra("menutype", "html");
		intent.putExtra("title", "积分商品");
		// The two replace calls bind to the literal before the + runs, so only the path template
		// has {accesstoken} and {userid} swapped for the stored token and user id. SERVER_API_URL
		// is then put in front unchanged.
		intent.putExtra("url", Common.SERVER_API_URL + "/apimobilehome!data.do?accesstoken={accesstoken}&userid={userid}".replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}",Common.get(IndexActivity.myIndexActivity, "commonUserId")));
		startActivity(intent);
		hideQuickView();
		shouldReloadUser=true;
	}



	//隐藏Quick
	public void clickAllPageData(View v) {
		hideQuickView();
	}
	//隐藏Quick
	public void hideQuickView() {
		if (mQuickView != null) mQuickView.setVisibility(View.GONE);
	}

}
