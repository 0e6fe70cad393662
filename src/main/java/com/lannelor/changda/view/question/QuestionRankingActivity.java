/*
 * Shows the learning ranking screen. It displays a title, the user's integral read through
 * Common.get under "commonUserIntegral", and one row per OpenMenu record returned by
 * AsynQuestionLoader.getOpenRankingMethod. initDate runs on create and again on every refresh tap.
 * The handler takes the reply by message code, and on success setDataList rebuilds the rows inside
 * imageCategoryLayout. Tapping ranking_layout_one opens QuestionScoreActivity.
 */
package com.lannelor.changda.view.question;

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
import com.lannelor.changda.asyn.AsynQuestionLoader;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.util.Common;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class QuestionRankingActivity extends FinalActivity {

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

    @ViewInject(id = R.id.ranking_text_data)
    TextView ranking_text_data;

    @ViewInject(click = "btnScoreItem", id = R.id.ranking_layout_one)
    LinearLayout ranking_layout_one;

    /**
     * Looked up in initDate rather than injected; setDataList depends on it having been set first.
     */
    private LinearLayout imageCategoryLayout;
    private AsynQuestionLoader myAsynQuestionLoader;
    private ArrayList<OpenMenu> lstOpenMenu = null;

    public String m_appcode = "";
    public String m_menuid = "";
    public String m_blocid = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);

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
     * Opens the score detail screen; the click is bound through the annotation on
     * ranking_layout_one.
     */
    public void btnScoreItem(View v) {

        Intent intent = new Intent(this, QuestionScoreActivity.class);

        this.startActivity(intent);

    }

    /**
     * 点击刷新按钮
     */
    public void clickRefreshBtn(View v) {
        // Refresh repeats all of initDate, so it re-reads the stored integral and requests the
        // ranking again.
        initDate();
    }

    private void initDate() {

        yong_title_text_tv.setText("学习排行榜");
        yong_title_back_button.setVisibility(0);

        // Read from stored values each time, so a refresh shows the current figure.
        ranking_text_data.setText("我的学习积分:" + Common.get(this, "commonUserIntegral"));

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
        lstOpenMenu = new ArrayList<OpenMenu>();

        // Created once and bound to handler, then reused by later refreshes.
        if (myAsynQuestionLoader == null) {
            myAsynQuestionLoader = new AsynQuestionLoader(handler);
        }
        myAsynQuestionLoader.getOpenRankingMethod();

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
                // On failure the no-data layout stays hidden, so rows from an earlier success
                // remain on screen under the message.
                case 4048:
                    // 失败
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    Toast.makeText(QuestionRankingActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // A notice shows the no-data layout, but rows already added are not removed.
                case 4049:
                    // 提示信息
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(QuestionRankingActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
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

        // A null or empty result leaves the previous rows in place.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {

            OpenMenu openMenu;

            // Cleared first so that a refresh does not stack a second copy of the rows.
            imageCategoryLayout.removeAllViews();

            for (int i = 0; i < lstOpenMenu.size(); i++) {

                openMenu = lstOpenMenu.get(i);

                // Index i keeps the rows in the order the list returned them.
                imageCategoryLayout.addView(getListData(openMenu), i);

            }

        }

    }

    private View getListData(final OpenMenu openMenu) {

        // Inflated with no parent, so the item root's layout_ attributes are not applied when it
        // is added to the container.
        View convertView = LayoutInflater.from(this).inflate(R.layout.item_question_ranking_data, null);

        TextView home_text_item = (TextView) convertView.findViewById(R.id.home_text_item);
        TextView home_text2_item = (TextView) convertView.findViewById(R.id.home_text2_item);
        TextView home_text3_item = (TextView) convertView.findViewById(R.id.home_text3_item);

        // Menu name, menu id, and ispublic with 分 appended fill the three columns in that order.
        home_text_item.setText(openMenu.getMenuname());
        home_text2_item.setText(openMenu.getMenuid());
        home_text3_item.setText(openMenu.getIspublic() + "分");

        return convertView;
    }

}
