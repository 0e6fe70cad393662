/*
 * Shows a list of visitor records fetched through AsynGuaLoader and lets the user open one of
 * them. Loading starts in onCreate through initDate, and the title refresh button or an
 * "updatePagePageData" broadcast can request it again; each request passes m_isguard to the
 * loader. Results come back as messages on handler, which rebuilds the rows in sRefresh_record2.
 * The static isloadSuccess flag is shared by these paths, so refresh and broadcast requests are
 * skipped while one is still outstanding. Screen and item layouts are chosen by comparing the
 * IndexActivity screen width and height.
 */
package com.lannelor.changda.view.gua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynGuaLoader;
import com.lannelor.changda.bean.GuaDataList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenGuaJsonActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 来访列表
 */
public class GuaDataActivity extends FinalActivity {
    /**
     * FinalActivity fills these fields when setContentView runs. The click attributes name methods
     * of this class, so btnTitleBack and btnF5Data must keep these exact names and a single View
     * parameter.
     */
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    /**
     * Tapping either the back arrow or the title text finishes the activity.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.img_back)
    ImageView img_back;
    @ViewInject(click = "btnTitleBack", id = R.id.tv_title)
    TextView tv_title;
    @ViewInject(click = "btnF5Data", id = R.id.tv_f5f5)
    TextView tv_f5f5;

    /**
     * Container that takes one inflated row per record, in list order. It is looked up in initDate
     * rather than injected.
     */
    private LinearLayout sRefresh_record2;

    /**
     * Last list that was rendered, compared with each new result to decide whether the rows must
     * be rebuilt. It is null before the first result and after an error message.
     */
    private ArrayList<GuaDataList> lstGuaDataList = null;
    /**
     * Record whose row was last tapped with a usable dataurl. It is public and static so it
     * outlives this instance, and onCreate resets it to null.
     */
    public static GuaDataList m_GuaDataList = null;

    /**
     * Filter passed to every getGuaDataListMethod call. It is taken from the "isguard" extra, so
     * it becomes null if the extras lack that key.
     */
    private String m_isguard = "";
    /**
     * 1 means idle and 0 means a request is in flight. Because it is static, any other instance of
     * this activity shares it.
     */
    private static int isloadSuccess;
    /**
     * Created lazily by whichever request path runs first, then reused. It is given handler so
     * that its results arrive on this activity's handler.
     */
    private AsynGuaLoader myAsynGuaLoader;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 2000 carries an ArrayList of records in obj. Codes 2001, 2003 and 2004 carry
            // text in obj, which is shown as a toast.
            switch (msg.what) {
                case 2000: {
                    //获取数据并填充到列表中
                    ArrayList<GuaDataList> mArrayList = (ArrayList<GuaDataList>) msg.obj;
                    // Rows are rebuilt only when the set of gua_id values differs. For example,
                    // old ids [a,b] with new ids [b,a] keep the rows, while [a,c] or any size
                    // change rebuilds them. A record whose other fields changed under the same id
                    // is not redrawn.
                    int isrefreshlstData = 0;
                    if (mArrayList != null && lstGuaDataList != null) {
                        if (mArrayList.size() == lstGuaDataList.size()) {
                            //判断列表是否数据发生改变
                            for (int i = 0; i < mArrayList.size(); i++) {
                                boolean isguid = false;
                                for (int j = 0; j < lstGuaDataList.size(); j++) {
                                    if (mArrayList.get(i).gua_id.equals(lstGuaDataList.get(j).gua_id)) {
                                        isguid = true;
                                        break;
                                    }
                                }
                                if (!isguid) {
                                    isrefreshlstData = 1;
                                    break;
                                }
                            }
                        } else {
                            isrefreshlstData = 1;
                        }
                    } else if (lstGuaDataList == null || lstGuaDataList.size() == 0) {
                        isrefreshlstData = 1;
                    }
                    // Whether or not rows were rebuilt, the flag returns to 1 and the progress
                    // overlay is hidden afterwards, so the next refresh can run.
                    if (isrefreshlstData == 1) {
                        lstGuaDataList = mArrayList;
                        //移除列表所有数据
                        sRefresh_record2.removeAllViews();
                        if (lstGuaDataList != null && lstGuaDataList.size() > 0) {
                            for (int i = 0; i < lstGuaDataList.size(); i++) {
                                GuaDataList myGuaDataList = lstGuaDataList.get(i);
                                // Passing index i keeps the view order the same as the list order.
                                sRefresh_record2.addView(getVideoItemData(myGuaDataList), i);
                            }
                        }
                    }
                    //加载结束
                    isloadSuccess = 1;
                    //隐藏加载中进度
                    progress_loading_layout.setVisibility(View.GONE);
                }
                break;
                case 2003:
                case 2001: {
                    // Clearing the cached list means the next successful result always rebuilds
                    // the rows.
                    lstGuaDataList = null;
                    //移除列表所有数据
                    sRefresh_record2.removeAllViews();
                    //加载结束
                    isloadSuccess = 1;
                    // toString is called on msg.obj, so these messages must carry a non-null obj.
                    Toast.makeText(GuaDataActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    //隐藏加载中进度
                    progress_loading_layout.setVisibility(View.GONE);
                }
                break;
                // Handled exactly like 2001 and 2003.
                case 2004: {
                    lstGuaDataList = null;
                    //移除列表所有数据
                    sRefresh_record2.removeAllViews();
                    //加载结束
                    isloadSuccess = 1;
                    Toast.makeText(GuaDataActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    //隐藏加载中进度
                    progress_loading_layout.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    Handler handleBackWhen = new Handler();
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            try {
                //递归调用本runable对象，实现每隔N秒一次执行任务
                handleBackWhen.postDelayed(updateThread, 30000);
                if (isloadSuccess == 1) {
                    isloadSuccess = 0;
                    if (myAsynGuaLoader == null) {
                        myAsynGuaLoader = new AsynGuaLoader(handler);
                    }
                    myAsynGuaLoader.getGuaDataListMethod(m_isguard);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮   防止熄屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Portrait is assumed when width is less than height, and the layouts ending in 2 are the
        // portrait variants. getVideoItemData makes the same test to pick its item layout.
        if(IndexActivity.myScreenWidth < IndexActivity.myScreenHeight) {
            setContentView(R.layout.activity_gua_data2);
        } else {
            setContentView(R.layout.activity_gua_data);
        }

        // Clears the record left over from an earlier visit before any row can be tapped.
        m_GuaDataList = null;
        tv_title.setText("来访列表");
        Intent Intent1 = getIntent();
        if (Intent1 != null) {
            if (Intent1.getExtras() != null) {
                // The default title set above is replaced whenever extras exist, even if
                // "apptitle" is absent.
                m_isguard = Intent1.getExtras().getString("isguard");
                tv_title.setText(Intent1.getExtras().getString("apptitle"));
            }
        }
        // initDate needs the layout already set and m_isguard already read, so it runs after both.
        initDate();
        registeredBroadcast();
        "0".equals(m_isguard);
    }

    /**
     * 注册广播刷新数据
     */
    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // Connectivity changes are delivered too, but onReceive only acts on "updatePagePageData".
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("updatePagePageData");
        intentFilter.setPriority(2);
        Common.registerReceiverNotExported(this, receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Calling equals on the action assumes it is non-null. Unlike the refresh button, this
            // reload does not show the progress overlay, and it is skipped while a request is in
            // flight.
            if (action.equals("updatePagePageData")) {
                //访客数据页面刷新数据
                if (isloadSuccess == 1) {
                    isloadSuccess = 0;
                    if (myAsynGuaLoader == null) {
                        myAsynGuaLoader = new AsynGuaLoader(handler);
                    }
                    myAsynGuaLoader.getGuaDataListMethod(m_isguard);
                }
            }
        }
    };

    /***
     * 初始化来访列表
     */
    private void initDate() {
        sRefresh_record2 = (LinearLayout) findViewById(R.id.sRefresh_record2);
        //移除列表所有数据
        sRefresh_record2.removeAllViews();

        // The flag is set to 0 unconditionally, so the first load always starts. Refresh and
        // broadcast requests then stay blocked until a result message arrives.
        isloadSuccess = 0;
        if (myAsynGuaLoader == null) {
            myAsynGuaLoader = new AsynGuaLoader(handler);
        }
        myAsynGuaLoader.getGuaDataListMethod(m_isguard);
    }

    /**
     * 填充来访数据
     */
    private View getVideoItemData(final GuaDataList guaDataList) {
        // The portrait row shows company and user, car, number and visited person. The landscape
        // row also shows the masked phone, time and department.
        if(IndexActivity.myScreenWidth < IndexActivity.myScreenHeight){
            //竖屏
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.item_gua_data2, null);
            TextView tv_data1 = (TextView) (view.findViewById(R.id.tv_data1));
            TextView tv_data2 = (TextView) (view.findViewById(R.id.tv_data2));
            TextView tv_data3 = (TextView) (view.findViewById(R.id.tv_data3));
            TextView tv_data4 = (TextView) (view.findViewById(R.id.tv_data4));

            TextView tv_print = (TextView) (view.findViewById(R.id.tv_print));
            // A null or empty gua_guard gives the "去审核" label in one colour; any other value gives
            // "已审核" in another.
            if (guaDataList.gua_guard == null || guaDataList.gua_guard.equals("")) {
                tv_print.setText("去审核");
                tv_print.setTextColor(getResources().getColor(R.color.no_print_tab_default));
            } else {
                tv_print.setText("已审核");
                tv_print.setTextColor(getResources().getColor(R.color.yes_print_tab_default));
            }
            LinearLayout lly_print = (LinearLayout) view.findViewById(R.id.lly_print);
            tv_data1.setText(guaDataList.gua_company+"\n"+guaDataList.gua_username);
            tv_data2.setText(guaDataList.gua_car);
            tv_data3.setText(guaDataList.gua_num);
            tv_data4.setText(guaDataList.gua_visitname);


            lly_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //来访列表点击事件
                    Intent intent = new Intent(GuaDataActivity.this, OpenGuaJsonActivity.class);
                    // A row with a null, empty or "#" dataurl ignores taps, and m_GuaDataList
                    // stays unchanged.
                    if (guaDataList.dataurl == null || guaDataList.dataurl.equals("") || guaDataList.dataurl.equals("#")) {
                        return;
                    }
                    String zimUrl = guaDataList.dataurl;
                    m_GuaDataList = guaDataList;
                    // Placeholders are filled with values read through Common.get, using
                    // IndexActivity.myIndexActivity as the context. Both {blocid} and {companyid}
                    // receive the stored company id.
                    zimUrl = zimUrl.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                    //用户ID
                    zimUrl = zimUrl.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                    //公司ID
                    zimUrl = zimUrl.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
                    //公司ID
                    zimUrl = zimUrl.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
                    // The opened activity gets the finished URL, an empty "urldata2" and the
                    // record's gua_id.
                    intent.putExtra("url", zimUrl);
                    intent.putExtra("urldata2", "");
                    intent.putExtra("gua_id", guaDataList.gua_id);
                    startActivity(intent);
                }
            });
            return view;
        }
        //横屏
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_gua_data, null);
        TextView tv_data1 = (TextView) (view.findViewById(R.id.tv_data1));
        TextView tv_data2 = (TextView) (view.findViewById(R.id.tv_data2));
        TextView tv_data3 = (TextView) (view.findViewById(R.id.tv_data3));
        TextView tv_data4 = (TextView) (view.findViewById(R.id.tv_data4));
        TextView tv_data5 = (TextView) (view.findViewById(R.id.tv_data5));
        TextView tv_data6 = (TextView) (view.findViewById(R.id.tv_data6));
        TextView tv_data7 = (TextView) (view.findViewById(R.id.tv_data7));

        TextView tv_print = (TextView) (view.findViewById(R.id.tv_print));
        if (guaDataList.gua_guard == null || guaDataList.gua_guard.equals("")) {
            tv_print.setText("去审核");
            tv_print.setTextColor(getResources().getColor(R.color.no_print_tab_default));
        } else {
            tv_print.setText("已审核");
            tv_print.setTextColor(getResources().getColor(R.color.yes_print_tab_default));
        }
        LinearLayout lly_print = (LinearLayout) view.findViewById(R.id.lly_print);
        // The phone is masked only when it has at least 10 characters: characters 3 to 6 become
        // four asterisks. For example, 13812345678 becomes 138****5678, and a null phone is shown
        // as is.
        String myphone = guaDataList.gua_phone;
        if (myphone != null) {
            if (myphone.length() >= 10) {
                myphone = myphone.substring(0, 3) + "****" + myphone.substring(7);
            }
        }
        tv_data1.setText(myphone);
        tv_data2.setText(guaDataList.gua_company+"\n"+guaDataList.gua_username);
        tv_data3.setText(guaDataList.gua_time1);
        tv_data4.setText(guaDataList.gua_car);
        tv_data5.setText(guaDataList.gua_num);
        tv_data6.setText(guaDataList.gua_visitname);
        tv_data7.setText(guaDataList.gua_visitdept);


        // Same tap handling as the portrait branch.
        lly_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //来访列表点击事件
                Intent intent = new Intent(GuaDataActivity.this, OpenGuaJsonActivity.class);
                if (guaDataList.dataurl == null || guaDataList.dataurl.equals("") || guaDataList.dataurl.equals("#")) {
                    return;
                }
                String zimUrl = guaDataList.dataurl;
                m_GuaDataList = guaDataList;
                zimUrl = zimUrl.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                //用户ID
                zimUrl = zimUrl.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                //公司ID
                zimUrl = zimUrl.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
                //公司ID
                zimUrl = zimUrl.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
                intent.putExtra("url", zimUrl);
                intent.putExtra("urldata2", "");
                intent.putExtra("gua_id", guaDataList.gua_id);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 标题返回
     */
    public void btnTitleBack(View btn) {
        finish();
    }

    /**
     * 数据列表  刷新按钮
     */
    public void btnF5Data(View btn) {
        // The button only acts when idle. It shows the overlay, which handler hides again on any
        // result code.
        if (isloadSuccess == 1) {
            isloadSuccess = 0;
            //显示加载中进度
            progress_loading_layout.setVisibility(View.VISIBLE);
            if (myAsynGuaLoader == null) {
                myAsynGuaLoader = new AsynGuaLoader(handler);
            }
            myAsynGuaLoader.getGuaDataListMethod(m_isguard);
        }
    }

    /**
     * 页面呈现时执行
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 页面暂停时请求垃圾回收
     */
    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate through registeredBroadcast.
        unregisterReceiver(receiver);
    }
}
