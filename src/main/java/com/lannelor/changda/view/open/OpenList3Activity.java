/*
 * Shows a screen of menu entries chosen by the app code, menu id and bloc id passed in the
 * launching intent, with one tappable row per entry. initDate first draws any cached entries from
 * IndexActivity.myDataSource, then always asks AsynOpenLoader for a fresh list. The loader reports
 * back through handler, which replaces the list and redraws the rows or shows a message. Tapping a
 * row opens a barcode scanner, a JSON list screen or a data page, depending on the entry's menu
 * type.
 */
package com.lannelor.changda.view.open;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenList3Activity extends FinalActivity {

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    /**
     * Row container, looked up again on every initDate call. setDataList empties it before adding
     * rows, so each call rebuilds it from scratch.
     */
    private LinearLayout imageCategoryLayout;

    private AsynOpenLoader myAsynOpenLoader;
    /**
     * Holds the cached list first, then the list delivered by handler. When the cache is empty it
     * becomes an empty list rather than staying null.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;

    /**
     * Filled from the intent extras in initDate, used as the query keys for both the cache and the
     * loader, and forwarded to the screens opened from a row.
     */
    public String m_appcode = "";
    public String m_menuid = "";
    public String m_blocid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_list);

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);

        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void btnTitleBack(View v) {
        this.finish();
    }

    /**
     * Runs the whole initDate sequence again: it rereads the extras, redraws from the cache and
     * issues a new request.
     */
    public void clickRefreshBtn(View v) {
        initDate();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // Without extras the three ids keep their current values, which are the empty-string
        // defaults on the first run.
        if(intent!=null && intent.getExtras()!=null) {
            m_blocid = intent.getExtras().getString("blocid");
            m_appcode = intent.getExtras().getString("appcode");
            m_menuid = intent.getExtras().getString("menuid");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

        // A non-empty cache is drawn at once and both panels are hidden. Otherwise the panels keep
        // their layout state until handler gets a reply.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, m_menuid, m_blocid, 0);
        if(lstOpenMenu!=null && lstOpenMenu.size()>0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        } else {
            lstOpenMenu = new ArrayList<OpenMenu>();
        }

        // A single loader, bound to handler, is kept across refreshes.
        if(myAsynOpenLoader==null)
            myAsynOpenLoader = new AsynOpenLoader(handler);

        // The request is sent even when the cache had rows, so the network result then replaces
        // the cached rows.
        myAsynOpenLoader.getOpenMenuMethod(m_appcode, m_menuid, m_blocid);
    }



    /**
     * Does nothing on a null or empty list, so rows already on screen stay. A non-empty list first
     * clears the layout, which keeps the cache-then-network sequence from drawing duplicate rows.
     */
    private void setDataList() {
        if(lstOpenMenu!=null && lstOpenMenu.size()>0) {
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                final OpenMenu openMenu = (OpenMenu) lstOpenMenu.get(i);
                imageCategoryLayout.addView(getListData(openMenu), i);
            }
        }
    }

    /**
     * Builds one row view for an entry and binds its click to the screen that matches the entry's
     * menu type.
     */
    private View getListData(final OpenMenu openMenu){
        // item布局
        View iconListView = LayoutInflater.from(OpenList3Activity.this).inflate(R.layout.item_ewf_type_data, null);
        RelativeLayout layoutView = (RelativeLayout) iconListView.findViewById(R.id.home_layout_item);
        TextView text_item = (TextView) iconListView.findViewById(R.id.home_text_item);
        text_item.setText(openMenu.getMenuname());
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Entries whose URL is blank after trimming do nothing when tapped.
                if (openMenu != null && !openMenu.getMenuurl().trim().equals("")) {
                    if(openMenu.getMenutype().equals("barcode")) {
                        intent = new Intent(OpenList3Activity.this, CaptureActivity.class);
                        intent.putExtra("category", "barcode");
                        intent.putExtra("appcode", m_appcode);
                        intent.putExtra("urldata", openMenu.getMenuurl().trim());
                        intent.putExtra("apptitle", openMenu.getMenuname());
                        startActivity(intent);
                    } else if(openMenu.getMenutype().equals("json")) {
                        intent = new Intent(OpenList3Activity.this, OpenListJsonActivity.class);
                        intent.putExtra("appcode", m_appcode);
                        intent.putExtra("menuid", openMenu.getMenuid());
                        intent.putExtra("title", openMenu.getMenuname());
                        intent.putExtra("urldata", openMenu.getMenuurl().trim());
                        startActivity(intent);
                    } else {
                        // Any menu type other than "barcode" or "json" opens OpenDataActivity. The
                        // {accesstoken} and {userid} placeholders are first filled from values
                        // stored through Common.get.
                        String mOpenUrl = openMenu.getMenuurl()
                                .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                        // A project id is added only if the URL lacks one. For example, with bloc
                        // id 7, "list" becomes "list?projectid=7", while "list?a=1" becomes
                        // "list?a=1&projectid=7".
                        if(mOpenUrl.indexOf("projectid=")<=-1) {
                            if(mOpenUrl.indexOf("?")<=-1)
                                mOpenUrl += "?projectid=" + m_blocid;
                            else
                                mOpenUrl += "&projectid=" + m_blocid;
                        }
                        intent = new Intent(OpenList3Activity.this, OpenDataActivity.class);
                        intent.putExtra("appcode", m_appcode);
                        intent.putExtra("menuid", openMenu.getMenuid());
                        intent.putExtra("menutype", openMenu.getMenutype());
                        intent.putExtra("title", openMenu.getMenuname());
                        intent.putExtra("url", mOpenUrl);
                        startActivity(intent);
                    }
                }
            }
        });
        return iconListView;
    }


    /**
     * Created as a field initializer while the activity is being built, so the no-argument Handler
     * attaches to that thread's looper and its callbacks can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3048: {
                    // msg.obj is cast straight to the menu list. If the list is empty, setDataList
                    // leaves the existing rows in place, but the panels are still hidden.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;

                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    setDataList();
                }
                break;
                // Hides both panels and shows the message text, keeping whatever rows are already
                // on screen.
                case 4048: {
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    Toast.makeText(OpenList3Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                // Same as the previous case, but shows the no-data panel instead of hiding it.
                case 4049: {
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(OpenList3Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };

}
