/*
 * Shows the learning-score detail list, reached from the ranking screen. initDate sets the title,
 * finds the row container and asks AsynQuestionLoader.getOpenScoreMethod for the data. The handler
 * takes the reply by message code: on 3048 it stores the list and setDataList rebuilds one row per
 * OpenMenu. 4048 shows only a message, while 4049 also shows the no-data layout. The refresh
 * button reruns initDate.
 */
package com.lannelor.changda.view.question;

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
import com.lannelor.changda.asyn.AsynQuestionLoader;
import com.lannelor.changda.bean.OpenMenu;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class QuestionScoreActivity extends FinalActivity {

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    private LinearLayout imageCategoryLayout;
    private AsynQuestionLoader myAsynQuestionLoader;
    private ArrayList<OpenMenu> lstOpenMenu = null;

    public String m_appcode = "";
    public String m_menuid = "";
    public String m_blocid = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_list);

        yong_title_back_button.setVisibility(0);
        yong_title_item_button.setVisibility(8);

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

    /**
     * 返回控件
     */
    public void btnTitleBack(View v) {
        this.finish();
    }

    /**
     * 点击刷新按钮
     */
    public void clickRefreshBtn(View v) {
        initDate();
    }

    /**
     * Runs on create and on each refresh tap; the title and back button are set again every time.
     */
    private void initDate() {

        yong_title_text_tv.setText("学习积分明细");
        yong_title_back_button.setVisibility(0);

        // Looked up here, before the request is sent, so it is already set when setDataList runs.
        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
        lstOpenMenu = new ArrayList<OpenMenu>();

        // Loader created once, bound to handler, and reused on refresh.
        if (myAsynQuestionLoader == null) {
            myAsynQuestionLoader = new AsynQuestionLoader(handler);
        }
        myAsynQuestionLoader.getOpenScoreMethod();

    }

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 3048:

                    // The cast relies on the loader putting an ArrayList of OpenMenu in obj for
                    // code 3048.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;

                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);

                    setDataList();

                    break;
                // Failure keeps the no-data layout hidden and only shows the message, leaving any
                // old rows.
                case 4048:
                    // 失败
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    Toast.makeText(QuestionScoreActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // A notice shows the no-data layout together with the message.
                case 4049:
                    // 提示信息
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(QuestionScoreActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                default:

                    break;

            }
        }

        ;
    };


    /**
     * 设置数据在表格中
     */
    private void setDataList() {

        // Null or empty results keep the current rows.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {

            OpenMenu openMenu;

            // Removing the old rows first avoids duplicates after a refresh.
            imageCategoryLayout.removeAllViews();

            for (int i = 0; i < lstOpenMenu.size(); i++) {

                openMenu = lstOpenMenu.get(i);

                // Index i keeps the rows in list order.
                imageCategoryLayout.addView(getListData(openMenu), i);

            }

        }

    }

    private View getListData(final OpenMenu openMenu) {

        // Null parent, so the item root's layout_ attributes are not applied.
        View convertView = LayoutInflater.from(this).inflate(R.layout.item_question_score_data, null);

        TextView home_text_item = (TextView) convertView.findViewById(R.id.home_text_item);
        TextView home_text2_item = (TextView) convertView.findViewById(R.id.home_text2_item);
        TextView home_text3_item = (TextView) convertView.findViewById(R.id.home_text3_item);

        // Columns read ispublic, menuimg and menuname in that order, unlike the ranking rows.
        home_text_item.setText(openMenu.getIspublic());
        home_text2_item.setText(openMenu.getMenuimg());
        home_text3_item.setText(openMenu.getMenuname());

        return convertView;
    }

}
