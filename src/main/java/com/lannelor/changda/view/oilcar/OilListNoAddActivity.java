/*
 * A form for a vehicle's oil and work entry for the time passed in the "datetime" extra. initDate
 * fills in a default car number and any locally stored entry with status "0" for that time, then
 * asks AsynOilListLoader for the server's entry; a 2000 message from the loader overwrites the
 * fields. Picker screens report back by broadcast: a chosen car triggers a new lookup, and a
 * chosen status sets abnortype. The finish button checks the form, saves it locally as a
 * QrCodeList of type "oillistnoadd", broadcasts "uploadSignData" and closes.
 */
package com.lannelor.changda.view.oilcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOilListLoader;
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.setting.CarNoListActivity;
import com.lannelor.changda.view.setting.CarStatusListActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OilListNoAddActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(click = "clickCarNoSelect", id = R.id.oillist_carno_linerlay)
    RelativeLayout oillist_carno_linerlay;
    @ViewInject(id = R.id.oillist_carno_text)
    TextView oillist_carno_text;
    @ViewInject(click = "clickAbnorTypeSelect", id = R.id.oillist_abnortype_linerlay)
    RelativeLayout oillist_abnortype_linerlay;
    @ViewInject(id = R.id.oillist_abnortype_text)
    TextView oillist_abnortype_text;
    @ViewInject(id = R.id.oillist_abnorinfor_content)
    EditText oillist_abnorinfor_content;
    @ViewInject(id = R.id.oillist_kilom_content)
    EditText oillist_kilom_content;
    @ViewInject(id = R.id.oillist_road_content)
    EditText oillist_road_content;
    @ViewInject(id = R.id.oillist_mass_content)
    EditText oillist_mass_content;

    private AsynOilListLoader myAsynOilListLoader;
    /**
     * Read from the "datetime" extra, passed to every lookup and saved as data5.
     */
    private String m_datetime = "";

    /**
     * Status code: "1" is labelled 正常 and "0" 停工; other codes get their label from the status
     * picker. Saving is refused while it is empty.
     */
    private String abnortype = "";

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // item data loaded
                case 2000:
                    // Replaces whatever the user typed or the cache supplied with the loaded
                    // values.
                    OilListList data = (OilListList) msg.obj;
                    oillist_carno_text.setText(data.getCar_no());
                    oillist_abnorinfor_content.setText(data.getAbnor_infor());
                    oillist_kilom_content.setText(data.getKilom());
                    oillist_road_content.setText(data.getRoad_toll());
                    oillist_mass_content.setText(data.getOil_mass());

                    abnortype = data.getData_status();
                    // Only "1" and "0" set the label here; any other code changes abnortype but
                    // leaves the previous label text.
                    if (abnortype.equals("1")) {
                        oillist_abnortype_text.setText("正常");
                    } else if (abnortype.equals("0")) {
                        oillist_abnortype_text.setText("停工");
                    }
                    break;
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("selectCarNoData")) {
                String carno = intent.getStringExtra("data");
                oillist_carno_text.setText(carno);
                if (myAsynOilListLoader == null) {
                    myAsynOilListLoader = new AsynOilListLoader(handler);
                }
                // Choosing a car loads that car's entry for the same time, and the handler then
                // overwrites the form.
                myAsynOilListLoader.getOilListItemNoNewMethod(carno, m_datetime);
            } else if (intent.getAction().equals("selectCarStatusData")) {
                // data is "<status id>,<status name>"
                String carno = intent.getStringExtra("data");
                // For data "1,正常", abnortype becomes "1" and the label becomes "正常".
                String ss[] = carno.split(",");
                abnortype = ss[0];
                oillist_abnortype_text.setText(ss[1]);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oillist_noadd);

        Intent myIntent = getIntent();
        if (myIntent != null && myIntent.getExtras() != null) {
            yong_title_text_tv.setText(myIntent.getExtras().getString("apptitle"));
            m_datetime = myIntent.getExtras().getString("datetime");

            myIntent.getExtras().clear();
        }

        initDate();

        registeredBroadcast();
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

    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void registeredBroadcast() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("selectCarNoData");
        myIntentFilter.addAction("selectCarStatusData");
        myIntentFilter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, myIntentFilter);
    }

    private void initDate() {
        yong_title_item_button.setText("  完成  ");
        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_back_button.setVisibility(View.VISIBLE);

        // The default car number is the name stored for the current user's car of type "03", the
        // same type the car picker is opened with.
        oillist_carno_text.setText(IndexActivity.myDataSource.getDataIdToName("CarNo", "03", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
        oillist_abnortype_text.setText("");
        // The cached entry is used only when it has an oil date; otherwise the default car number
        // and blank fields remain.
        OilListList myOilListList = IndexActivity.myDataSource.getOilListItem(m_datetime, "0");
        if (myOilListList != null && myOilListList.getOil_date() != null) {
            oillist_carno_text.setText(myOilListList.getCar_no());
            oillist_abnorinfor_content.setText(myOilListList.getAbnor_infor());
            oillist_kilom_content.setText(myOilListList.getKilom());
            oillist_road_content.setText(myOilListList.getRoad_toll());
            oillist_mass_content.setText(myOilListList.getOil_mass());
            abnortype = myOilListList.getData_status();
            if (abnortype.equals("1")) {
                oillist_abnortype_text.setText("正常");
            } else if (abnortype.equals("0")) {
                oillist_abnortype_text.setText("停工");
            }
        }
        if (myAsynOilListLoader == null) {
            myAsynOilListLoader = new AsynOilListLoader(handler);
        }
        // An empty car number asks for the entry for m_datetime alone; the result arrives as
        // message 2000.
        myAsynOilListLoader.getOilListItemNoNewMethod("", m_datetime);
    }

    public void btnTitleBack(View sourceView) {
        finish();
    }

    public void btnTitleItem(View sourceView) {
        // Each value is trimmed and every "&" is replaced by its URL percent-encoding "%26".
        String sqrcode = oillist_carno_text.getText().toString().trim().replace("&", "%26");
        String sdata1 = oillist_abnorinfor_content.getText().toString().trim().replace("&", "%26");
        String sdata2 = oillist_kilom_content.getText().toString().trim().replace("&", "%26");
        String sdata3 = oillist_road_content.getText().toString().trim().replace("&", "%26");
        String sdata4 = oillist_mass_content.getText().toString().trim().replace("&", "%26");
        // Checks run in order (car number, status, work content) and only the first missing one is
        // reported; kilometres, road toll and oil mass may be empty.
        if (sqrcode.equals("")) {
            Toast.makeText(OilListNoAddActivity.this, "请选择车辆编号", Toast.LENGTH_LONG).show();
        } else if (abnortype.equals("")) {
            Toast.makeText(OilListNoAddActivity.this, "请选择是否正常", Toast.LENGTH_LONG).show();
        } else if (sdata1.equals("")) {
            Toast.makeText(OilListNoAddActivity.this, "请输入工作内容", Toast.LENGTH_LONG).show();
        } else {
            QrCodeList myQrCodeList = new QrCodeList();
            myQrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
            myQrCodeList.setProjectid(Common.get(
                    IndexActivity.myIndexActivity,
                    "user_defaultProjectData"));
            myQrCodeList.setQrcode(sqrcode);
            myQrCodeList.setAddress(Common.get(
                    IndexActivity.myIndexActivity,
                    "commonUserAddress"));
            myQrCodeList.setLatitude(Common.get(
                    IndexActivity.myIndexActivity,
                    "commonUserLatitude"));
            myQrCodeList.setLongitude(Common.get(
                    IndexActivity.myIndexActivity,
                    "commonUserLongitude"));
            // Field mapping: data is the status, data1 the work content, data2 kilometres, data3
            // oil mass, data4 road toll and data5 the time.
            myQrCodeList.setData(abnortype);
            myQrCodeList.setData1(sdata1);
            myQrCodeList.setData2(sdata2);
            myQrCodeList.setData3(sdata4);
            myQrCodeList.setData4(sdata3);
            myQrCodeList.setData5(m_datetime);
            myQrCodeList.setType("oillistnoadd");
            // The entry is stored in the local data source before the broadcast is sent, then the
            // screen closes.
            IndexActivity.myDataSource.insertOpenSignData(myQrCodeList);
            sendBroadcast(new Intent("uploadSignData"));
            finish();
        }
    }

    public void clickCarNoSelect(View sourceView) {
        Intent myIntent = new Intent(OilListNoAddActivity.this, CarNoListActivity.class);
        // The current car number is passed so the picker can show it as its starting value.
        myIntent.putExtra("car_type", "03");
        myIntent.putExtra("data", oillist_carno_text.getText().toString().trim());
        startActivity(myIntent);
    }

    public void clickAbnorTypeSelect(View sourceView) {
        Intent myIntent = new Intent(OilListNoAddActivity.this, CarStatusListActivity.class);
        // The current status code is passed to the picker; its choice comes back as a
        // "selectCarStatusData" broadcast.
        myIntent.putExtra("data", abnortype);
        startActivity(myIntent);
    }
}
