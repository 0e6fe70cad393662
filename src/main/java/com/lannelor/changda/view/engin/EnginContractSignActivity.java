/*
 * Records an agree or disagree decision with a written opinion on one contract, identified by the
 * "dataid" and "datatype" extras. When the title button is pressed, the text must be non-empty. A
 * QrCodeList row of type "engincontractconfirm" is then stored in the local data source together
 * with project and location settings, two broadcasts are sent, and the screen closes.
 */
package com.lannelor.changda.view.engin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EnginContractSignActivity extends FinalActivity {

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.card_sign_edittext)
    EditText card_sign_edittext;

    /**
     * Defaults to empty, but it becomes null if the intent carries extras without "dataid".
     */
    private String m_dataid = "";
    private String m_datatype = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractsign_data);
        Intent mIntent = getIntent();
        if (mIntent != null && mIntent.getExtras() != null) {
            m_dataid = mIntent.getExtras().getString("dataid");
            m_datatype = mIntent.getExtras().getString("datatype");
            mIntent.getExtras().clear();
        }
        // Any value other than "yes", including null, gives the disagree title. The same raw value
        // is stored as the row's data field.
        if (m_datatype != null && m_datatype.equals("yes")) {
            yong_title_text_tv.setText("同意审批");
        } else {
            yong_title_text_tv.setText("不同意审批");
        }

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
        yong_title_item_button.setText("保存");
        yong_title_item_button.setVisibility(View.VISIBLE);
    }

    public void btnTitleBack(View v) {
        this.finish();
    }

    public void btnTitleItem(View v) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the input is checked, so it is closed even when the save
        // is refused.
        imm.hideSoftInputFromWindow(
                EnginContractSignActivity.this.card_sign_edittext.getWindowToken(), 0); //强制隐藏键盘

        String strText = card_sign_edittext.getText().toString();
        // With empty input, a toast is shown and the screen stays open, and nothing is stored or
        // broadcast.
        if (StringUtils.isEmpty(strText)) {
            Toast.makeText(EnginContractSignActivity.this, "请输入审批意见", Toast.LENGTH_LONG).show();
            return;
        }
        QrCodeList userModel = new QrCodeList();
        userModel.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
        // Project and location values are read through Common.get using the
        // IndexActivity.myIndexActivity context rather than this activity.
        userModel.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
        userModel.setQrcode(m_dataid);
        userModel.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
        userModel.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
        userModel.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));

        // Field layout of the stored row: data holds the decision, data1 holds the opinion text,
        // and data2 to data5 are left empty.
        userModel.setData(m_datatype);
        userModel.setData1(strText);
        userModel.setData2("");
        userModel.setData3("");
        userModel.setData4("");
        userModel.setData5("");
        userModel.setType("engincontractconfirm");
        // The row is written before the broadcasts are sent, so it is already stored when
        // "uploadSignData" goes out.
        IndexActivity.myDataSource.insertOpenSignData(userModel);

        Intent mIntent = new Intent("uploadSignData");
        sendBroadcast(mIntent);
        Intent mIntent1 = new Intent("hideContractSignBtn");
        sendBroadcast(mIntent1);
        this.finish();
    }
}
