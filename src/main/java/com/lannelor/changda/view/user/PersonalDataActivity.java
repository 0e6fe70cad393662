/*
 * Shows another user's profile page and fills it first from the local cache, then again from the
 * server. onCreate reads the "Contacts" parcelable and looks up the full cached record by its ID
 * in IndexActivity.myDataSource. If that record has an ID, it is drawn at once. It then asks
 * AsynUserLoader to fetch fresh info and record a visit; the loader answers through the handler,
 * which replaces the shared contact field and draws again. setPageData reads that field, so it
 * needs contact set before it runs. Tapping the avatar opens BigPhotoActivity, and the title's
 * "more" button shows a bottom panel.
 */
package com.lannelor.changda.view.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.CircleImageView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalDataActivity extends FinalActivity {
		
    
    /**
     * FinalActivity binds each annotated field by its id once setContentView runs, and the click
     * attribute names the public method below that a tap calls.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    
    @ViewInject(click = "clickShowPortrait" , id = R.id.me_portrait)
    CircleImageView me_portrait;

    @ViewInject(id = R.id.me_name)
    TextView me_name;
    @ViewInject(id = R.id.me_name2)
	TextView me_name2;
    @ViewInject(id = R.id.me_position)
    TextView me_position;
    @ViewInject(id = R.id.me_phone)
    TextView me_phone;
    @ViewInject(id = R.id.user_data_basic_text)
    TextView user_data_basic_text;
    @ViewInject(id = R.id.user_data_interest_text)
    TextView user_data_interest_text;

    @ViewInject(click = "btnFriendData", id = R.id.go_userfriend_btn)
    Button go_userfriend_btn;
    @ViewInject(id = R.id.go_userfriend_view)
    View go_userfriend_view;
    @ViewInject(click = "btnChatData", id = R.id.go_usermessage_btn)
    Button go_usermessage_btn;
    @ViewInject(id = R.id.go_usermessage_view)
    View go_usermessage_view;
    @ViewInject(id = R.id.go_hasfriend_btn)
    Button go_hasfriend_btn;
    @ViewInject(id = R.id.go_hasfriend_view)
    View go_hasfriend_view;

    @ViewInject(id = R.id.me_deletebottom_rellay)
    RelativeLayout me_deletebottom_rellay;
    @ViewInject(click = "hideDeleteFriendData", id = R.id.me_deletebottom_2_rellay)
    RelativeLayout me_deletebottom_2_rellay;
    @ViewInject(click = "clickDeleteFriendData", id = R.id.me_deletebottom_1_rellay)
    RelativeLayout me_deletebottom_1_rellay;

    private AsynUserLoader myAsynUserLoader = null;
    private Context context=null;
    /**
     * Set as a side effect of both showUserImg and clickShowPortrait, so it always holds the
     * avatar of the contact last drawn or tapped.
     */
    private String portraitUrl = null;
    /**
     * Shared by initDate, the handler and setPageData; the last of these dereferences it without a
     * null check, so it must be set before any render.
     */
    private Contact contact = null;
    private Bitmap bmp = null;

    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before any use of the injected view fields, because they are bound during this
        // call.
        setContentView(R.layout.activity_user_personaldata);
        yong_title_text_tv.setText(R.string.me_info_title);
        yong_title_item_button.setText("更多");
        initDate();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        Common.registerReceiverNotExported(this, receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }
        
    @Override
    protected void onDestroy() {   
	      super.onDestroy();
	      unregisterReceiver(receiver);
	      if(bmp != null){
	    	  bmp.recycle();
	      }
    }  
        
    
    
    /**
     * Built on the main thread, so handleMessage runs there and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 2040 carries a Contact in obj; it replaces the cached record, so fresh
                // server data overwrites what initDate drew.
                case 2040: {
                    contact = (Contact) msg.obj;
                    setPageData();
                } break;
                // Message 2042 only shows a toast; the page keeps whatever the cache drew.
                case 2042:
                	Toast.makeText(PersonalDataActivity.this, "此用户已被管理员删除", Toast.LENGTH_LONG).show();
                	break;
            }
        }
    };
    
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
		}
	};
    
    
    
    
    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        context = this;
        Contact mcontact = null;
        Intent intent = getIntent();
        // The cached lookup gives an immediate render before the network answer arrives; with no
        // cached ID nothing is drawn until the handler fires.
        if (intent != null && intent.getExtras() != null) {
            mcontact = intent.getParcelableExtra("Contacts");
            this.contact = IndexActivity.myDataSource.getUserItem(mcontact.getContactID());
            if(contact != null && contact.getContactID() != null) {
            	setPageData();
            }
        }
        
        // The loader is created once and reused, and it reports back through this activity's
        // handler.
        if (myAsynUserLoader == null) {
            myAsynUserLoader = new AsynUserLoader(handler);
        }
        // Both requests go out whether or not the cache had a record; the friend info comes back
        // as a message to the handler.
        myAsynUserLoader.loaderGetFriendInfoByID(mcontact.getContactID());
        myAsynUserLoader.addvisitorMethod(mcontact.getContactID());//添加最近到访.
        
    }

    public void showUserImg() {
        if (StringUtils.isNotEmpty(portraitUrl = contact.getContactAvatar())) {
            ImageLoader.getInstance().displayImage(portraitUrl ,me_portrait, DataApplication.anim);
        }
    }

    public void setPageData() {
        me_name.setText(contact.getContactName());
        me_name2.setText(contact.getContactName());
        // A new params object is built on every render, so the second render (cache, then server)
        // does not pile up BELOW rules from the first.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(10, 0, 0, 0);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Gender "0" shows me_name2 and anchors the position line below it. Any other value, null
        // included, shows me_name instead, so exactly one name view is visible.
        if(contact.getContactGender() !=null  && contact.getContactGender().equals("0")){
        	me_name2.setVisibility(View.VISIBLE);
        	me_name.setVisibility(View.GONE);
        	lp2.addRule(RelativeLayout.BELOW, R.id.me_name2);
        	me_position.setLayoutParams(lp2);
        }else{
        	me_name.setVisibility(View.VISIBLE);
        	me_name2.setVisibility(View.GONE);
        	lp2.addRule(RelativeLayout.BELOW, R.id.me_name);
        	me_position.setLayoutParams(lp2);
        }
        showUserImg();
        me_position.setText(contact.getUserCompanyName() + " " + contact.getUserJob());
		me_phone.setText("手机号:" + contact.getUserMobile());
		// Builds one summary line from name, a gender word only for "1" or "0", resume and job.
		// For example name "Li", gender "1", resume "R", job "J" gives "Li 男 R J ".
		String data = contact.getContactName();
		if (contact.getContactGender() !=null  && contact.getContactGender().equals("1")) {
			data = data + " " + "男";
		} else if(contact.getContactGender() !=null  && contact.getContactGender().equals("0")){
			data = data + " " + "女";
		}
		data = data + " " + contact.getUserResume();
		data = data + " " + contact.getUserJob()+" ";
		user_data_basic_text.setText(data);
		user_data_interest_text.setText(contact.getInterest());
		// Runs on every render, so the friend, chat and has-friend controls stay hidden whatever
		// state an earlier render left.
		hideAllView();
		
		// Compares against the ID that Common.get returns for "commonUserId"; when the profile is
		// the signed-in user's own, the "more" button is removed.
		if (contact.getContactID().equals(Common.get(this, "commonUserId"))) {
            yong_title_item_button.setVisibility(View.GONE);//如果是自己,则不显示按钮.
		}
    }

    /**
     * Hides each of the three action buttons together with its paired view.
     */
    public void hideAllView() {
    	go_hasfriend_btn.setVisibility(View.GONE);
    	go_userfriend_btn.setVisibility(View.GONE);
    	go_usermessage_btn.setVisibility(View.GONE);
    	go_hasfriend_view.setVisibility(View.GONE);
    	go_userfriend_view.setVisibility(View.GONE);
    	go_usermessage_view.setVisibility(View.GONE);
    }

    public void btnTitleBack(View view) {
        finish();
    }
    
    /**
     * Only reveals the bottom panel; hideDeleteFriendData hides it again.
     */
    public void btnTitleItem(View view) {
        //更多(删除好友)
        me_deletebottom_rellay.setVisibility(View.VISIBLE);
    }
    

    public void hideDeleteFriendData(View view) {
        me_deletebottom_rellay.setVisibility(View.GONE);
    }

    public void clickDeleteFriendData(View view) {

    }

    /**
     * 点击查看头像.
     * @param view
     */
    public void clickShowPortrait(View view) {
    	
    	// Reads the avatar fresh from contact; when it is empty the tap does nothing, otherwise
    	// the URL goes to BigPhotoActivity under "Photos".
    	if(StringUtils.isNotEmpty(portraitUrl = contact.getContactAvatar())) {
    		Intent myIntent = new Intent(context, BigPhotoActivity.class);
    		myIntent.putExtra("Photos" ,portraitUrl);
    		 startActivity(myIntent);
    	}
    	
    }
    
    
    public void btnChatData(View view) {

    }

    public void btnFriendData(View view) {


    }

}
