/*
 * Lets the user pick one pile entry for the location passed in the "const_locat" extra and returns
 * the pick by broadcast. On create it first binds any rows the local data source holds under
 * "listPile3" for that location, then requests a fresh list through AsynWateCarLoader, whose
 * replies arrive on the handler. A 2000 reply replaces the contents of lstOpenListData and rebinds
 * the grid, while 2001 and 2004 show the no-data layout and a toast. lstOpenListData is the one
 * list that the cache load, the handler and the item click share, so a tapped position indexes
 * whichever list was bound last.
 */
package com.lannelor.changda.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynWateCarLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.ShowTextBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 桩号列表
 */
public class PileList2Activity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;//刷新按钮
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;//无数据的提醒，点击可以刷新
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;//加载中

    @ViewInject(id = R.id.data_listview, itemClick = "gvItemClick")
    GridView data_listview;//列表控件

    //获取数据
    private AsynWateCarLoader myAsynWateCarLoader;
    private ArrayList<OpenListData> lstOpenListData = null;//列表数据
    private ShowTextBaseAdapter showTextBaseAdapter = null;//数据适配器

    /**
     * Location filter used for both the local lookup and the server request; it keeps its empty
     * default when the activity is started without extras.
     */
    private String m_const_locat = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pile_list);

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);
        yong_title_text_tv.setText("桩号列表");

        Intent intent = this.getIntent();
        if(intent!=null&&intent.getExtras()!=null){
            m_const_locat=intent.getExtras().getString("const_locat");
        }

        // initDate reads m_const_locat, so it must run after the extra has been copied above.
        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only asks the runtime to collect; collection is not guaranteed.
        System.gc();//释放内存
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initDate(){
        //先显示数据库数据，再从服务端抓取
        lstOpenListData = IndexActivity.myDataSource.getOpenListData("listPile3",m_const_locat, 0);
        // A missing or empty cache leaves the grid without an adapter until a 2000 reply arrives;
        // the server request below is made in both cases.
        if(lstOpenListData!=null&&lstOpenListData.size()>0){
            showTextBaseAdapter =new ShowTextBaseAdapter(this, lstOpenListData);
            data_listview.setAdapter(showTextBaseAdapter);
        }
        getDataList();
    }

    private void getDataList() {
        // The loader is created once with this activity's handler and reused by every later
        // refresh tap.
        if(myAsynWateCarLoader==null){
            myAsynWateCarLoader =new AsynWateCarLoader(handler);
        }
        myAsynWateCarLoader.getPileList2Method(m_const_locat);
    }

    private Handler handler = new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001://请求失败
                    onError();
                    // msg.obj carries the text shown to the user; both failure codes take exactly
                    // the same path.
                    Toast.makeText(PileList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2004://请求失败
                    onError();
                    Toast.makeText(PileList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2000://获取桩号列表成功
                    ArrayList<OpenListData> arr = (ArrayList<OpenListData>)msg.obj;

                    //1.将arr里内容放进lstOpenListData里面
                    if(lstOpenListData!=null&&lstOpenListData.size()>0)
                        lstOpenListData.clear();
                    else
                        lstOpenListData = new ArrayList<OpenListData>();

                    // A null or empty reply still clears the old rows, so the grid ends up empty
                    // rather than keeping the cached entries.
                    if(arr!=null&&arr.size()>0){
                        lstOpenListData.addAll(arr);
                    }
                    //2.重新初始化适配器
                    showTextBaseAdapter =new ShowTextBaseAdapter(PileList2Activity.this, lstOpenListData);
                    // The new adapter wraps the same list object that gvItemClick indexes, so tap
                    // positions match the rows shown.
                    data_listview.setAdapter(showTextBaseAdapter);
                    //3.改变状态
                    onLoad();
                    break;
            }
        }
    };

    /**
     * 左上角按钮
     * @param view
     */
    public void btnTitleBack(View view) {
        this.finish();
    }

    /**
     * 刷新按钮，从服务器重新获取列表
     * @param view
     */
    public void clickRefreshBtn(View view){
        getDataList();
    }

    /*
     * 加载完成，隐藏加载中和无数据提醒
     */
    private void onLoad() {
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Failure path: hides the loading layout and shows the no-data layout, after which refresh_btn
     * can rerun getDataList.
     */
    private void onError() {
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 点击列表
     */
    public void gvItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //dataid + "," + dataurl
        String opendata=lstOpenListData.get(position).getDataid()+","+ lstOpenListData.get(position).getDataurl();
        // Only the text before the first comma reaches the receiver: a row with id "12" and url
        // "a/b" builds "12,a/b" and the extra is "12". Receivers must listen for this action,
        // which differs from the one PileListActivity sends.
        Intent intent = new Intent("selectPileListData2");
        intent.putExtra("data",opendata.split(",")[0]);
        sendBroadcast(intent);
        // Closing right after the broadcast means a single tap both selects and dismisses the
        // picker.
        this.finish();
    }
}
