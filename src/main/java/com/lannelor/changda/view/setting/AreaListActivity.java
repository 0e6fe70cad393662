/*
 * Shows the area-selection screen from the activity_system_area layout and makes only its back
 * button visible. Tapping back closes the screen, and the submit handler does nothing. The afinal
 * @ViewInject annotations bind the title-bar views and their click handlers, so btnTitleBack and
 * btnTitleItem must keep the names given in the click attributes.
 */
package com.lannelor.changda.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/*******************************************************************
 * 描述：区列表页面
 * 功能：选择区列表页面
 *******************************************************************/
public class AreaListActivity extends FinalActivity {

    /**
     * 标题栏返回按钮
     */
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack") ImageButton yong_title_back_button;
    /**
     * 标题栏名称显示
     */
    @ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv;
    /**
     * 标题栏提交按钮显示
     */
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem") Button yong_title_item_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDate must run after this call, because the annotated views are injected when the
        // layout is set and are null before that.
        setContentView(R.layout.activity_system_area);
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only asks the VM to collect garbage; the VM may ignore the request.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // The back button is shown here in code, so it is visible whatever the layout declares.
        yong_title_back_button.setVisibility(View.VISIBLE);
    }

    /**
     * 返回按钮事件
     */
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * 提交按钮事件
     */
    public void btnTitleItem(View v) {

    }
}
