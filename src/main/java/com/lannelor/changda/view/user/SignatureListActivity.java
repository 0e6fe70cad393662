/*
 * Shows the user's signature images as a vertical list. It draws a locally cached JSON copy first,
 * then starts a fresh load through AsynSetLoader, whose results come back as messages to the
 * handler. Tapping an entry either opens it in SignatureDataActivity or, when the page was started
 * with datatype "Select", broadcasts the entry's image path and closes the page. A long press
 * stores the row's index in m_position and shows a delete overlay; confirming asks the loader to
 * delete that entry, and a success message removes the same index from the list. An
 * "updateEwfSignatureData" broadcast triggers a reload; the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.lannelor.changda.view.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynSetLoader;
import com.lannelor.changda.bean.Usersignatures;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignatureListActivity extends FinalActivity {

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_item_button2, click = "btnTitleItem2")
    Button yong_title_item_button2;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    @ViewInject(id = R.id.nodata_text_onloading)
    TextView nodata_text_onloading;

    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;

    /**
     * Rebuilt in full by setUsersignaturesList, so each child's index equals its entry's position
     * in lstUsersignatures.
     */
    private LinearLayout imageCategoryLayout;

    private AsynSetLoader myAsynSetLoader;

    /**
     * Stays null until the cache or a successful load fills it; the delete and row listeners index
     * into it by position.
     */
    private ArrayList<Usersignatures> lstUsersignatures = null;

    // 长按进行删除
    private View mSelectDeleteView = null;
    /**
     * Written by the long-press listener and read twice: when the delete is confirmed and again
     * when the 2200 success message arrives.
     */
    private int m_position = 0;

    /**
     * "Select" switches the page to picker mode; any other value, including null when the extra is
     * absent, keeps edit mode.
     */
    private String mydatatype = "";

    /**
     * Created on the main thread while the activity is constructed, so the loader's messages are
     * handled on that thread, where views may be touched.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 签名列表加载成功
                case 2000: {
                    // The loaded list replaces whatever the cache produced before the rows are
                    // redrawn.
                    lstUsersignatures = (ArrayList<Usersignatures>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    nodata_text_onloading.setVisibility(View.GONE);
                    setUsersignaturesList();
                }
                break;
                // 签名列表加载失败
                case 2001: {
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    nodata_text_onloading.setVisibility(View.VISIBLE);
                    // msg.obj carries the error text, which is shown both on the no-data label and
                    // in the toast.
                    nodata_text_onloading.setText(msg.obj.toString());
                    Toast.makeText(SignatureListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                // 删除成功
                case 2200: {
                    Toast.makeText(SignatureListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    // Drops the entry locally instead of reloading; for example, long-pressing the
                    // third row stores 2, and success removes lstUsersignatures.get(2) before the
                    // redraw.
                    lstUsersignatures.remove(m_position);
                    setUsersignaturesList();
                }
                break;
                // 删除失败
                case 2201: {
                    Toast.makeText(SignatureListActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }

    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewf_signature_list);

        // Cleared first, so the title stays blank when no "apptitle" extra is passed.
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);

        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("手写");

        yong_title_item_button2.setVisibility(View.VISIBLE);
        yong_title_item_button2.setText("上传");


        Intent the_intent = this.getIntent();
        if (the_intent != null) {
            Bundle the_bundle = the_intent.getExtras();
            if (the_bundle != null) {
                yong_title_text_tv.setText(the_bundle.getString("apptitle"));
                mydatatype = the_bundle.getString("datatype");
                the_intent.getExtras().clear();
            }
        }

        // In picker mode only the handwrite button is hidden; the upload button stays visible.
        if (mydatatype != null && mydatatype.equals("Select")) {
            yong_title_item_button.setVisibility(View.GONE);
        }


        imageCategoryLayout = (LinearLayout) this.findViewById(R.id.imageCategoryLayout);
        imageCategoryLayout.removeAllViews();

        // 长按进行删除
        mSelectDeleteView = LayoutInflater.from(SignatureListActivity.this).inflate(R.layout.setting_dialog_selectdelete, null);
        // Item 0 of the overlay confirms the delete and item 1 cancels it; both hide the overlay
        // afterwards.
        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The entry is looked up when the user confirms, using the position saved by the
                // most recent long press.
                final Usersignatures myUsersignatures = lstUsersignatures.get(m_position);
                if (myAsynSetLoader != null)
                    myAsynSetLoader = new AsynSetLoader(handler);
                myAsynSetLoader.deleteUserSignaturesActionMethod(myUsersignatures.getDataid());
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // The overlay starts hidden and is added to the page's root layout, so it appears over the
        // list when a long press shows it.
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

        // 读取缓存数据
        try {
            // A null or empty cached string means nothing is drawn here, and the page waits for
            // the load started below.
            String strJSONList = Common.get(IndexActivity.myIndexActivity, "common_ewflist_data_usersignatures");
            if (strJSONList != null && !strJSONList.equals("")) {
                lstUsersignatures = new ArrayList<Usersignatures>();
                JSONArray jsonArrayData = new JSONArray(strJSONList);
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    JSONObject myJSONObject = jsonArrayData.getJSONObject(i);
                    Usersignatures myUsersignatures = new Usersignatures();
                    myUsersignatures.setDataid(myJSONObject.getString("dataid"));
                    // The cached JSON holds no description, so the row label is empty, or just "
                    // (默认)" for the default entry.
                    myUsersignatures.setDatadesc("");
                    myUsersignatures.setDatapath(myJSONObject.getString("filepath"));
                    myUsersignatures.setDataisdefault(myJSONObject.getString("isdefault"));
                    lstUsersignatures.add(myUsersignatures);
                }
                setUsersignaturesList();
            }
        } catch (JSONException e) {
            // A parse error skips the redraw at the end of the loop, so no cached rows are shown;
            // the load below still runs.
            e.printStackTrace();
        }

        if (myAsynSetLoader == null)
            myAsynSetLoader = new AsynSetLoader(handler);
        // The load runs even when cached rows were drawn, and its 2000 message replaces that list.
        myAsynSetLoader.getUserSignaturesListMethod();

        registeredBroadcast();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        System.gc();
    }

    protected void onDestroy() {
        // Pairs with the registration made in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String msg = intent.getAction();
            // The action name is the one added to the filter in registeredBroadcast.
            if (msg.equals("updateEwfSignatureData")) {
                if (myAsynSetLoader != null)
                    myAsynSetLoader = new AsynSetLoader(handler);
                myAsynSetLoader.getUserSignaturesListMethod();
            }
        }

    };

    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateEwfSignatureData");
        intentFilter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, intentFilter);
    }

    public void btnTitleBack(View v) {
        this.finish();
    }

    public void clickRefreshBtn(View v) {
        if (myAsynSetLoader != null)
            myAsynSetLoader = new AsynSetLoader(handler);
        myAsynSetLoader.getUserSignaturesListMethod();
    }

    /**
     * Empty dataid and datapath set this apart from tapping an existing row, which passes both
     * values from that entry.
     */
    public void btnTitleItem(View v) {
        Intent intent = new Intent(this, SignatureDataActivity.class);
        Bundle b = new Bundle();
        b.putString("dataid", "");
        b.putString("datapath", "");
        intent.putExtras(b);
        startActivity(intent);
    }

    public void btnTitleItem2(View v) {
        Intent intent = new Intent(this, SignatureImgActivity.class);
        startActivity(intent);
    }

    /**
     * Clears and rebuilds every row; a null or empty list leaves the container empty, which is how
     * the last deleted entry disappears.
     */
    private void setUsersignaturesList() {
        imageCategoryLayout.removeAllViews();
        if (lstUsersignatures != null && lstUsersignatures.size() > 0) {
            for (int i = 0; i < lstUsersignatures.size(); i++) {
                final Usersignatures myUsersignatures = lstUsersignatures.get(i);
                final View view = getUsersignaturesData(myUsersignatures, i);
                // Each row gets its index i, which its long-press listener later stores in
                // m_position.
                imageCategoryLayout.addView(view, i);
            }
        }
    }

    private View getUsersignaturesData(final Usersignatures usersignatures, final int iposition) {
        View view = LayoutInflater.from(SignatureListActivity.this).inflate(R.layout.item_ewf_signature_data, null);
        RelativeLayout home_layout_item = (RelativeLayout) view
                .findViewById(R.id.home_layout_item);

        ImageView home_ico_item = (ImageView) view.findViewById(R.id.home_ico_item);
        // The image is loaded from datapath by Universal Image Loader with the display options
        // held in DataApplication.anim.
        ImageLoader.getInstance().displayImage(usersignatures.getDatapath(), home_ico_item, DataApplication.anim);

        TextView home_text_item = (TextView) view.findViewById(R.id.home_text_item);
        home_text_item.setText(usersignatures.getDatadesc());

        ImageView home_text_item_arrows = (ImageView) view.findViewById(R.id.home_text_item_arrows);
        home_text_item_arrows.setBackgroundResource(R.drawable.moredetails);
        home_text_item_arrows.setVisibility(View.VISIBLE);

        // The default flag is kept as a string and compared with "true"; the suffix is added to
        // the description.
        if (usersignatures != null && usersignatures.getDataisdefault().equals("true"))
            home_text_item.setText(usersignatures.getDatadesc() + " (默认)");

        home_layout_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Entries whose dataid is blank or only spaces ignore taps in both modes.
                if (usersignatures != null && !usersignatures.getDataid().trim().equals("")) {
                    if (mydatatype != null && mydatatype.equals("Select")) {
                        // The picked image path is sent under the extra "data"; setPackage limits
                        // delivery to this app's own package.
                        Intent intentSelectd = new Intent("SelectdSignatureListData");
                        intentSelectd.putExtra("data", usersignatures.getDatapath());
                        intentSelectd.setPackage(getPackageName());
                        sendBroadcast(intentSelectd);
                        SignatureListActivity.this.finish();
                    } else {
                        // In edit mode the entry's id and path are passed so SignatureDataActivity
                        // opens that existing signature.
                        Intent intent = new Intent(SignatureListActivity.this, SignatureDataActivity.class);
                        Bundle b = new Bundle();
                        b.putString("dataid", usersignatures.getDataid());
                        b.putString("datapath", usersignatures.getDatapath());
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            }
        });
        home_layout_item.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                m_position = iposition;
                mSelectDeleteView.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so a normal click does not fire after
                // it.
                return true;
            }
        });

        return view;
    }

}
