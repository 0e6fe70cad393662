/*
 * Shows the details of one water-truck registration. onCreate reads the "water_id" extra, loads
 * that record from the local data source and renders it with initDate. It then asks
 * AsynWateCarLoader for a fresh copy. The handler swaps in the reply and renders again. The record
 * in m_WateCarList is shared by the handler, initDate and the photo click listener, which opens a
 * full-size viewer for web pictures.
 */
package com.lannelor.changda.view.watecar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynWateCarLoader;
import com.lannelor.changda.bean.WateCarList;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *
 * 描述：水车登记详情页面
 */
public class WateCarNoDataActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
    Button yong_title_item_button;


    @ViewInject(id= R.id.watecar_data_photo_img)
    ImageView watecar_data_photo_img;
    @ViewInject(id= R.id.top_watecar_data_text_content_tv)
    TextView top_watecar_data_text_content_tv;

    /**
     * Stays empty when the intent has no extras, and the empty id is still passed to the loader by
     * updateApi.
     */
    private String m_water_id = "";
    private WateCarList m_WateCarList;

    private AsynWateCarLoader myAsynWateCarLoader;
    /**
     * Created on the main thread, so the loader's replies are handled there. Only code 2000 is
     * acted on, and it carries an ArrayList of records. Every other code is ignored, so a failed
     * refresh leaves the local copy on screen.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    ArrayList<WateCarList> lstWateCarList = (ArrayList<WateCarList>) msg.obj;
                    // Only the first element of the reply is used, and it replaces the locally
                    // loaded record.
                    m_WateCarList = lstWateCarList.get(0);
                    initDate();
                    break;

             default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watecar_nodata);

        yong_title_text_tv.setText("登记详情");

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_water_id = intent.getExtras().getString("water_id");
            // The local copy lets initDate draw the page at once, before any network reply
            // arrives.
            m_WateCarList = IndexActivity.myDataSource.getWateCarItem(m_water_id);
        }

        // This page has no action of its own, so only the back button is shown in the title bar.
        yong_title_item_button.setVisibility(View.GONE);
        yong_title_back_button.setVisibility(View.VISIBLE);

        watecar_data_photo_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_WateCarList.getAbnor_pic() != null && !m_WateCarList.getAbnor_pic().equals("") && m_WateCarList.getAbnor_pic().indexOf("http:")>-1) {
                    Intent intent = new Intent(WateCarNoDataActivity.this, BigPhotoActivity.class);
                    intent.putExtra("Photos", m_WateCarList.getAbnor_pic());
                    startActivity(intent);
                }
            }
        });

        // Order matters: the local record is drawn first, then the refresh is requested. Its reply
        // re-runs initDate through the handler.
        initDate();
        updateApi();
    }


    /**
     * The loader is created once, bound to this activity's handler, and reused by later calls.
     */
    public void updateApi() {
        if (myAsynWateCarLoader == null) {
            myAsynWateCarLoader = new AsynWateCarLoader(handler);
        }
        myAsynWateCarLoader.getWateCarItemMethod(m_water_id,"0");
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


    //初始化界面资源
    private void initDate() {
        // The image address is handed to ImageLoader, which loads it into the view using the
        // display options in DataApplication.anim.
        ImageLoader.getInstance().displayImage(m_WateCarList.getAbnor_pic(), watecar_data_photo_img, DataApplication.anim);

        // Seven labelled lines are built and joined by newlines, with no newline after the last
        // one. A null field shows as the text "null" because of string concatenation.
        String cur_text = "车辆编号: " + m_WateCarList.getCar_no() + "\n";
        cur_text = cur_text + "水车司机: " + m_WateCarList.getCar_driver() + "\n";
        cur_text = cur_text + "施工日期: " + m_WateCarList.getConst_date() + "\n";
        cur_text = cur_text + "登记类型: " + m_WateCarList.getAbnor_type() + "\n";
        cur_text = cur_text + "登记说明: " + m_WateCarList.getAbnor_infor() + "\n";
        cur_text = cur_text + "新增人: " + m_WateCarList.getAddname() + "\n";
        cur_text = cur_text + "新增时间: " + m_WateCarList.getAddtime();
        top_watecar_data_text_content_tv.setText(cur_text);
    }


    //返回按钮
    public void btnTitleBack(View v) {
        finish();
    }


}
