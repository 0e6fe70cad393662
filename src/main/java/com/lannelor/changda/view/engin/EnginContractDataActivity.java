/*
 * Shows one construction contract record and lets the assigned checker start a yes or no decision
 * on it. The record is first loaded from the local IndexActivity.myDataSource by the "dataid"
 * extra and rendered at once. AsynEnginLoader then fetches it again and hands the result back
 * through the handler, which swaps in the first item and renders again. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, shows throttled upload toasts and can hide the
 * action button. The action button reveals a bottom panel whose yes and no choices open
 * EnginContractSignActivity with the decision type.
 */
package com.lannelor.changda.view.engin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEnginLoader;
import com.lannelor.changda.bean.WorkContractModel;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName: EnginContractDataActivity.java
 * @Description: 施工合同单 详情
 *
 */
public class EnginContractDataActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.top_data_data_text_content_tv)
    TextView top_data_data_text_content_tv;
    @ViewInject(click = "clickToConfirmData", id = R.id.top_data_confirm_btn)
    Button top_data_confirm_btn;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.data_data_photo_img)
    ImageView data_data_photo_img;

    @ViewInject(click = "clickYesBtnData", id = R.id.bouttom_yesbottom_rellay)
    RelativeLayout bouttom_yesbottom_rellay;
    @ViewInject(click = "clickNoBtnData", id = R.id.bouttom_nobottom_rellay)
    RelativeLayout bouttom_nobottom_rellay;
    @ViewInject(click = "clickClearBtnData", id = R.id.bouttom_clearbottom_rellay)
    RelativeLayout bouttom_clearbottom_rellay;
    @ViewInject(id = R.id.bouttom_all_bottom_rellay)
    RelativeLayout bouttom_all_bottom_rellay;

    private AsynEnginLoader myAsynEnginLoader;
    /**
     * Record id from the launching Intent. It stays empty when no extras came, and is still passed
     * to the loader.
     */
    private String m_dataid = "";
    /**
     * Record being displayed; it is set from the local store first, then replaced by the loader's
     * result.
     */
    private WorkContractModel m_WorkContractModel;

    /**
     * Receives the loader's reply on the main thread. Message 2000 carries a list, and only its
     * first element is used.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 2000) {
                ArrayList<WorkContractModel> m_ArrayList = (ArrayList<WorkContractModel>) msg.obj;
                m_WorkContractModel = m_ArrayList.get(0);
                initDate();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engincontract_data);
        yong_title_text_tv.setText("登记详情");
        Intent m_Intent = EnginContractDataActivity.this.getIntent();
        if (m_Intent != null && m_Intent.getExtras() != null) {
            m_dataid = m_Intent.getExtras().getString("dataid");
            m_WorkContractModel = IndexActivity.myDataSource.getWorkContractModel(m_dataid);
        }

        yong_title_item_button.setVisibility(View.GONE);
        yong_title_back_button.setVisibility(View.VISIBLE);
        // Tapping the photo opens the full-size viewer only when the image address is non-empty
        // and contains "http:"; any other value does nothing.
        data_data_photo_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (m_WorkContractModel.getWorkimg() != null && !m_WorkContractModel.getWorkimg().equals("")) {
                    if (m_WorkContractModel.getWorkimg().indexOf("http:") > -1) {
                        Intent intent = new Intent(EnginContractDataActivity.this, BigPhotoActivity.class);
                        intent.putExtra("Photos", m_WorkContractModel.getWorkimg());
                        startActivity(intent);
                    }
                }
            }
        });
        // Renders the locally stored record right away, then requests a fresh copy, which renders
        // again when it arrives.
        initDate();
        updateApi();
        // 为广播接收者指定action并注册
        IntentFilter filter = new IntentFilter();
        filter.addAction("hideContractSignBtn");
        filter.addAction("showSignUploadSuccess");
        filter.setPriority(1);
        // Registers for both actions here; the matching unregister is in onDestroy.
        Common.registerReceiverNotExported(this, receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("showSignUploadSuccess")) {
                long currentTime = System.currentTimeMillis();
                // Shows at most one upload toast per 3000 ms, using the static
                // Common.yongshowtime, so the window is shared with any other code that reads or
                // writes that field. For example, after a toast at time T, a broadcast at T+2000
                // is dropped and one at T+3001 is shown.
                if (Common.yongshowtime == 0 || currentTime > Common.yongshowtime + 3000) {
                    Common.yongshowtime = currentTime;
                    String data = intent.getStringExtra("data");
                    Toast.makeText(EnginContractDataActivity.this, data, Toast.LENGTH_LONG).show();
                }
            } else if (intent.getAction().equals("hideContractSignBtn")) {
                // Hides the action button whenever this action is received.
                top_data_confirm_btn.setVisibility(View.GONE);
            }
        }
    };

    public void updateApi() {
        if (myAsynEnginLoader == null) {
            // The loader is created once and reused across calls; its results arrive in handler.
            myAsynEnginLoader = new AsynEnginLoader(handler);
        }
        myAsynEnginLoader.getEnginContractItemMethod(m_dataid);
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
        // Unregistered before super.onDestroy so the receiver does not outlive this activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initDate() {
        // The image is loaded asynchronously by the shared ImageLoader with the application's
        // display options.
        ImageLoader.getInstance().displayImage(m_WorkContractModel.getWorkimg(), data_data_photo_img, DataApplication.anim);

        // Builds one block of text: the record fields, the worker's confirmation, four approval
        // stages each with name, time and remark, then the remark and the creator. A null field
        // appears as the text "null" through string concatenation.
        String contenttext = "";
        contenttext = contenttext + "项目名称: " + m_WorkContractModel.getWorkname() + "\n";
        contenttext = contenttext + "施工日期: " + m_WorkContractModel.getWorkdate() + "\n";
        contenttext = contenttext + "施工部门: " + m_WorkContractModel.getWorkdepartment() + "\n";
        contenttext = contenttext + "工作内容: " + m_WorkContractModel.getWorkdata() + "\n\n";
        contenttext = contenttext + "施工人: " + m_WorkContractModel.getWork_username() + "\n";
        contenttext = contenttext + "施工人确认时间: " + m_WorkContractModel.getWork_usertime() + "\n";
        contenttext = contenttext + "施工人确认说明: " + m_WorkContractModel.getWork_userremark() + "\n\n";
        contenttext = contenttext + "施工主管: " + m_WorkContractModel.getCheck_username1() + "\n";
        contenttext = contenttext + "施工主管确认时间: " + m_WorkContractModel.getCheck_time1() + "\n";
        contenttext = contenttext + "施工主管确认说明: " + m_WorkContractModel.getCheck_remark1() + "\n\n";
        contenttext = contenttext + "生产副经理: " + m_WorkContractModel.getCheck_username2() + "\n";
        contenttext = contenttext + "生产副经理确认时间: " + m_WorkContractModel.getCheck_time2() + "\n";
        contenttext = contenttext + "生产副经理确认说明: " + m_WorkContractModel.getCheck_remark2() + "\n\n";
        contenttext = contenttext + "经营主管: " + m_WorkContractModel.getCheck_username3() + "\n";
        contenttext = contenttext + "经营主管确认时间: " + m_WorkContractModel.getCheck_time3() + "\n";
        contenttext = contenttext + "经营主管确认说明: " + m_WorkContractModel.getCheck_remark3() + "\n\n";
        contenttext = contenttext + "项目经理: " + m_WorkContractModel.getCheck_username4() + "\n";
        contenttext = contenttext + "项目经理确认时间: " + m_WorkContractModel.getCheck_time4() + "\n";
        contenttext = contenttext + "项目经理确认说明: " + m_WorkContractModel.getCheck_remark4() + "\n\n";

        contenttext = contenttext + "备注说明: " + m_WorkContractModel.getWorkdata2() + "\n\n";
        contenttext = contenttext + "新增人: " + m_WorkContractModel.getAdduser() + "\n";
        contenttext = contenttext + "新增时间: " + m_WorkContractModel.getAddtime();
        top_data_data_text_content_tv.setText(contenttext);
        top_data_confirm_btn.setText("处理");
        // The button is hidden first and shown only if the record's checkuser equals the stored
        // "commonUserId", so re-rendering after the fetch sets it correctly either way.
        top_data_confirm_btn.setVisibility(View.GONE);
        if (m_WorkContractModel.getCheckuser().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))) {
            top_data_confirm_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回按钮
     */
    public void btnTitleBack(View view) {
        finish();
    }

    public void clickToConfirmData(View view) {
        // Only shows the bottom choice panel; the choice itself is made with the yes, no or clear
        // buttons.
        bouttom_all_bottom_rellay.setVisibility(View.VISIBLE);
    }

    public void clickYesBtnData(View view) {
        // Opens the sign screen with this record's id and datatype "yes", then hides the panel.
        // The no handler does the same with "no".
        Intent m_intent = new Intent(EnginContractDataActivity.this, EnginContractSignActivity.class);
        m_intent.putExtra("dataid", m_WorkContractModel.getDataid());
        m_intent.putExtra("datatype", "yes");
        startActivity(m_intent);
        bouttom_all_bottom_rellay.setVisibility(View.GONE);
    }

    public void clickNoBtnData(View view) {
        Intent m_intent = new Intent(EnginContractDataActivity.this, EnginContractSignActivity.class);
        m_intent.putExtra("dataid", m_WorkContractModel.getDataid());
        m_intent.putExtra("datatype", "no");
        startActivity(m_intent);
        bouttom_all_bottom_rellay.setVisibility(View.GONE);
    }

    public void clickClearBtnData(View view) {
        // Closes the panel without opening anything.
        bouttom_all_bottom_rellay.setVisibility(View.GONE);
    }
}
