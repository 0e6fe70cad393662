/*
 * Shows the workflow types loaded through AsynEwfLoader and, when one is tapped, opens
 * OrderDataActivity for it. initDate runs from onCreate and from the refresh button: it clears the
 * list and requests the types. The handler then either stores the list and builds the rows (2000)
 * or shows the no-data panel with a toast message (2001, 2003, 2004). Each row keeps an EwfData
 * holding the type's id and name, which is passed as the "EwfOrders" extra.
 */
package com.lannelor.changda.view.ewf;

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
import com.lannelor.changda.asyn.AsynEwfLoader;
import com.lannelor.changda.bean.EwfData;
import com.lannelor.changda.bean.TypeData;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 类型列表Activity
 */
public class OrderTypeActivity extends FinalActivity {
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    /**
     * Not injected: initDate looks it up, and it must run before setTypeList, which the
     * request-then-callback order makes sure of.
     */
    private LinearLayout imageCategoryLayout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    private ArrayList<TypeData> lstTypeData = null;
    private AsynEwfLoader myAsynEwfLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewf_type);

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);

        initDate();
    }

    @Override
    public void onResume() {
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

    /**
     * 回退
     */
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * 刷新按钮
     */
    public void clickRefreshBtn(View v) {
        initDate();
    }

    private void initDate() {
        yong_title_text_tv.setText(R.string.tab_ewf_type_title);// 设置标题

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);// 内容显示
        // Cleared here as well as in setTypeList, so a refresh removes the old rows while the
        // request runs.
        imageCategoryLayout.removeAllViews();

        if (myAsynEwfLoader == null) {
            myAsynEwfLoader = new AsynEwfLoader(handler);
        }
        myAsynEwfLoader.getEwfTypeListMethod();
    }

    private void setTypeList() {
        imageCategoryLayout.removeAllViews();
        if (null != lstTypeData && lstTypeData.size() > 0) {
            for (int i = 0; i < lstTypeData.size(); i++) {
                TypeData typeData = lstTypeData.get(i);
                View viewObj = getTypeData(typeData);
                // Inserting at index i keeps the rows in the same order as lstTypeData.
                imageCategoryLayout.addView(viewObj, i);
            }
        }
    }

    /**
     * 列表
     */
    private View getTypeData(final TypeData ewftPTypeData) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);

        RelativeLayout home_layout_item = (RelativeLayout) view
                .findViewById(R.id.home_layout_item);
        TextView home_text_item = (TextView) view
                .findViewById(R.id.home_text_item);

        home_text_item.setText(ewftPTypeData.getTypeName());

        // Built once per row and captured by the click listener, so each tap sends that row's
        // type.
        final EwfData ewftype = new EwfData();
        ewftype.setTypeID(ewftPTypeData.getTypeId());
        ewftype.setTypeName(ewftPTypeData.getTypeName());
        home_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderTypeActivity.this, OrderDataActivity.class);
                intent.putExtra("EwfOrders", ewftype);
                intent.putExtra("type", "-1");
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 异步获取类型列表Handler
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success: both status panels are hidden before the rows are drawn. Unchecked
                // cast: msg.obj must hold an ArrayList of TypeData.
                case 2000:
                    lstTypeData = (ArrayList<TypeData>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);

                    setTypeList();
                    break;
                // The three failure codes are handled the same way: the no-data panel (with the
                // refresh button) and a toast showing msg.obj.
                case 2001:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(OrderTypeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2003:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(OrderTypeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2004:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(OrderTypeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

}
