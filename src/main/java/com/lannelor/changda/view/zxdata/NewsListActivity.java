/*
 * Lists company news for one category, with pull-to-refresh and load-more. onCreate reads the
 * "category" extra. initDate shows any page-0 rows from IndexActivity.myDataSource and then always
 * asks AsynBusinessLoader for page 0. Replies arrive as Messages on the handler: code 2000 carries
 * a list that is appended for a later page or replaces the rows for page 0, and codes 2001, 2003
 * and 2004 are failures. listPager is shared by these steps: refresh resets it to 0, load-more
 * raises it before asking, and the handler lowers it again when a later page brings nothing back
 * or fails.
 */
package com.lannelor.changda.view.zxdata;

import android.content.Intent;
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
import com.lannelor.changda.asyn.AsynBusinessLoader;
import com.lannelor.changda.bean.BusinessNewsList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.BusinessNewsDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 公司新闻
 */
public class NewsListActivity extends FinalActivity implements XListView.IXListViewListener {
    /**
     * Created on first use by getDataList or onLoadMore, then reused, so every reply comes back to
     * the same handler.
     */
    private AsynBusinessLoader myAsynBusinessLoader = null;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.bussnews_list_listView)
    XListView bussnews_list_listView;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    /**
     * The adapter is built over this same list, so appending to it and calling
     * notifyDataSetChanged shows new rows without building a new adapter.
     */
    private ArrayList<BusinessNewsList> lstBusinessNewsList = null;
    private BusinessNewsDataTableAdapter businessNewsDataTableAdapter = null;
    /**
     * Zero-based index of the page most recently requested.
     */
    private int listPager = 0;
    private String mcategory = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            mcategory = intent.getExtras().getString("category");
        }
        yong_title_text_tv.setText("公司新闻");
        initDate();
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
    }

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);

        // Load-more stays off until some rows exist. It is switched on below or when the first
        // reply arrives.
        bussnews_list_listView.setPullLoadEnable(false);
        bussnews_list_listView.setXListViewListener(this);
        listPager = 0;

        // Rows already held for page 0 are shown at once, and the overlays are hidden only when
        // such rows exist.
        lstBusinessNewsList = IndexActivity.myDataSource.getBussNewsList(mcategory, listPager);
        if (lstBusinessNewsList != null && lstBusinessNewsList.size() > 0) {
            businessNewsDataTableAdapter = new BusinessNewsDataTableAdapter(NewsListActivity.this, bussnews_list_listView, lstBusinessNewsList, "0");
            bussnews_list_listView.setAdapter(businessNewsDataTableAdapter);
            bussnews_list_listView.setPullLoadEnable(true);
            bussnews_list_listView.setPullRefreshEnable(true);
            bussnews_list_listView.stopRefresh();
            bussnews_list_listView.stopLoadMore();
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
        }
        getDataList();
    }

    /**
     * 服务委托方法
     */
    public void getDataList() {
        // Resetting to 0 makes the handler treat the reply as a first page that replaces the rows.
        listPager = 0;
        if (myAsynBusinessLoader == null) {
            myAsynBusinessLoader = new AsynBusinessLoader(handler);
        }
        myAsynBusinessLoader.getBusinessNewsListMethod(mcategory, listPager);
    }

    @Override
    public void onRefresh() {
        getDataList();
    }

    @Override
    public void onLoadMore() {
        if (myAsynBusinessLoader == null) {
            myAsynBusinessLoader = new AsynBusinessLoader(handler);
        }
        // Raised before the request so the handler sees listPager > 0 and appends. For example,
        // after page 0 a pull-up asks for page 1, and an empty reply drops listPager back to 0 so
        // the next pull asks for page 1 again.
        listPager++;
        myAsynBusinessLoader.getBusinessNewsListMethod(mcategory, listPager);
    }

    /**
     * Shared end step after a success or a failed later page: it stops both pull indicators,
     * stamps the refresh time and hides both overlays.
     */
    private void onLoad() {
        bussnews_list_listView.stopRefresh();
        bussnews_list_listView.stopLoadMore();
        bussnews_list_listView.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Shows the no-data layout only when no rows are held, so earlier rows stay visible after a
     * failed refresh.
     */
    private void onError() {
        bussnews_list_listView.stopRefresh();
        bussnews_list_listView.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        if (lstBusinessNewsList != null && lstBusinessNewsList.size() > 0) {
            nodata_layout.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理加载结果
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:// 数据加载完成
                    ArrayList<BusinessNewsList> LBusinessNewsList = (ArrayList<BusinessNewsList>) msg.obj;
                    // Appends only when rows already exist and a later page was asked for. An
                    // empty later page just rolls listPager back.
                    if (lstBusinessNewsList != null && lstBusinessNewsList.size() > 0 && listPager > 0) {
                        if (LBusinessNewsList != null && LBusinessNewsList.size() > 0) {
                            lstBusinessNewsList.addAll(LBusinessNewsList);
                            businessNewsDataTableAdapter.notifyDataSetChanged();
                        } else {
                            listPager--;
                        }
                    } else {
                        // First page, or no rows yet: the list is emptied or created, then
                        // refilled. The adapter is rebuilt even for an empty reply, so the view
                        // then shows no rows.
                        if (lstBusinessNewsList != null && lstBusinessNewsList.size() > 0) {
                            lstBusinessNewsList.clear();
                        } else {
                            lstBusinessNewsList = new ArrayList<BusinessNewsList>();
                        }
                        if (LBusinessNewsList != null && LBusinessNewsList.size() > 0) {
                            lstBusinessNewsList.addAll(LBusinessNewsList);
                        }

                        businessNewsDataTableAdapter = new BusinessNewsDataTableAdapter(NewsListActivity.this, bussnews_list_listView, lstBusinessNewsList, "0");
                        bussnews_list_listView.setAdapter(businessNewsDataTableAdapter);
                        bussnews_list_listView.setPullLoadEnable(true);
                        bussnews_list_listView.setPullRefreshEnable(true);
                        bussnews_list_listView.setXListViewListener(NewsListActivity.this);
                    }
                    onLoad();
                    break;
                case 2001:
                    // A failure on page 0 leaves cached rows in place and reports the message. On
                    // later pages it stops the pull indicators and steps the page back.
                    if (listPager == 0) {
                        onError();
                        Toast.makeText(NewsListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    } else {
                        listPager--;
                        onLoad();
                    }
                    break;
                // Handled the same way as 2001.
                case 2003:
                    if (listPager == 0) {
                        onError();
                        Toast.makeText(NewsListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    } else {
                        listPager--;
                        onLoad();
                    }
                    break;
                // On page 0 the no-data layout is shown even when rows are already held, which
                // overrides what onError chose.
                case 2004:
                    if (listPager == 0) {
                        onError();
                        nodata_layout.setVisibility(View.VISIBLE);
                    } else {
                        listPager--;
                        onLoad();
                    }
                    break;
            }
        }
    };

    /**
     * 按钮点击事件
     */
    @SuppressWarnings("unused")
    public void btnTitleBack(View view) {
        this.finish();
    }
}
