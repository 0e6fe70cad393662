/*
 * Lets the user set the sign-off flow for an order, either by picking one saved template or by
 * building a custom list of signers, and then saves that choice through an async loader. onCreate
 * reads the intent extras and calls initDate, which asks AsynEwfLoader for the templates. The
 * handler then receives result codes: templates lead to initDataProcessList, which either fetches
 * the order's existing signers ("ewf") or starts a local list holding only the current user.
 * changePageData redraws both lists from the shared fields. Users picked elsewhere come back as a
 * "SelectdUserData" broadcast and are appended, and the title-bar save button sends either
 * processid or the joined signer list.
 */
package com.lannelor.changda.view.ewf;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEwfLoader;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.EwfDataProcess;
import com.lannelor.changda.bean.EwfMyProcess;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置流程页面
 */
public class OrderProcessActivity extends FinalActivity {

    /**
     * Shown by btnTitleItem while a save runs; the handler and the receiver both dismiss it on any
     * message they get.
     */
    private ProgressDialog m_dialog;

    /**
     * Template list from code 5501; stays null after 5502, which keeps the template section
     * hidden.
     */
    private ArrayList<EwfMyProcess> ewfMyProcessList = null;
    /**
     * Custom signer list: replaced by 5503, 5504 and initDataProcessList, appended to by the
     * receiver, and shrunk by the delete icon. It is null until one of those replacements runs.
     */
    private ArrayList<EwfDataProcess> ewfDataProcessList = null;
    private AsynEwfLoader myAsynEwfLoader;
    private AsynOpenLoader myAsynOpenLoader;

    /**
     * Read from the extras; getString returns null when the key is missing, so this can end up
     * null rather than "".
     */
    private String orderId = "";
    /**
     * Selected template id; "" means no template is selected, and btnTitleItem uses that to choose
     * between the template save and the custom-list save.
     */
    private String processid = "";
    /**
     * Role list of the selected template, set and cleared together with processid and passed along
     * with it to the open loader.
     */
    private String processrole = "";

    /**
     * "ewf" routes loading and saving through AsynEwfLoader with orderId. Any other value,
     * including null, uses AsynOpenLoader with the temp_* fields.
     */
    private String datatype = "";
    /**
     * The temp_* values are only read when datatype is "send"; otherwise they stay "" and are
     * passed to the open loader as they are.
     */
    private String temp_nbrlist = "";
    private String temp_appcode = "";
    private String temp_url = "";

    @ViewInject(id = R.id.myprocess_text_showtitle)
    TextView myprocess_text_showtitle;
    @ViewInject(id = R.id.myprocess_layout_list)
    LinearLayout myprocess_layout_list;
    @ViewInject(id = R.id.dataprocess_layout_list)
    LinearLayout dataprocess_layout_list;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewf_process);

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("保存");
        yong_title_text_tv.setText("设置签核流程");

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getString("orderId");

            datatype = intent.getExtras().getString("datatype");
            if (datatype != null && datatype.equals("send")) {
                temp_nbrlist = intent.getExtras().getString("temp_nbrlist");
                temp_appcode = intent.getExtras().getString("temp_appcode");
                temp_url = intent.getExtras().getString("temp_url");
            }
        }

        initDate();
        // Must run once per onCreate, because onDestroy unregisters receiver without checking that
        // it was registered.
        registeredBroadcast();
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
        // Pairs with registeredBroadcast in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);

        super.onDestroy();
    }

    /**
     * 注册广播
     */
    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SelectdUserData");
        // This action needs no branch of its own: the dismiss at the top of onReceive is all it
        // does.
        intentFilter.addAction("hideProgressDialogShow");
        intentFilter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Runs for every registered action, before the action is checked.
            if (m_dialog != null) {
                m_dialog.dismiss();
            }
            if (intent.getAction().equals("SelectdUserData")) {
                // Payload is "ids##names##titles", each part a comma list matched by position. "",
                // "##" and null are ignored.
                String userid = intent.getStringExtra("data");
                if (userid == null || userid.equals("") || userid.equals("##")) {

                } else {
                    String id = userid.split("##")[0];
                    String name = userid.split("##")[1];
                    String title = "";
                    // Titles are optional. Example "u1,u2##Ann,Bob##Mgr": i=0 gets title "Mgr";
                    // for i=1, title.split has length 1, so the title is "".
                    if (userid.split("##").length > 2) {
                        title = userid.split("##")[2];
                    }
                    for (int i = 0; i < id.split(",").length; i++) {
                        // Blank id slots such as in "u1,,u2" are skipped, but names are still read
                        // at the same index i, so ids and names must line up slot for slot.
                        if (id.split(",")[i].equals("")) {

                        } else {
                            EwfDataProcess dataProcess = new EwfDataProcess();
                            // New entries always get dataid "0", and btnTitleItem joins it into
                            // the saved dataid list.
                            dataProcess.setDataid("0");
                            if ((title.split(",").length > i)) {
                                dataProcess.setTitle(title.split(",")[i]);
                            } else {
                                dataProcess.setTitle("");
                            }
                            dataProcess.setUserid(id.split(",")[i]);
                            dataProcess.setUsername(name.split(",")[i]);
                            dataProcess.setIsall("0");
                            dataProcess.setIspetition("0");
                            dataProcess.setIssign("0");
                            dataProcess.setModid("");
                            dataProcess.setModname("");
                            ewfDataProcessList.add(dataProcess);
                        }
                    }
                    // Mode 2 rebuilds only the signer section, so the template selection stays as
                    // shown.
                    changePageData(2);
                }
            }
        }

    };

    /**
     * First step of loading; the answer arrives in the handler as 5501 or 5502, and both go on to
     * initDataProcessList.
     */
    private void initDate() {
        if (myAsynEwfLoader == null) {
            myAsynEwfLoader = new AsynEwfLoader(handler);
        }
        myAsynEwfLoader.getMyProcessListMethod();
    }

    private Handler handler = new Handler() {
        // Every message dismisses the progress dialog first, whether it reports success or
        // failure.
        public void handleMessage(Message msg) {
            if (m_dialog != null) {
                m_dialog.dismiss();
            }
            switch (msg.what) {
                // 5505 and 2200 are the two success results: each shows a toast, sends a refresh
                // broadcast and closes the screen. They differ only in the broadcast action.
                case 5505:

                    if(datatype!=null && datatype.equals("ewf")){
                        Toast.makeText(OrderProcessActivity.this, "设置成功", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(OrderProcessActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }

                    Intent updateIntent = new Intent("updateEwfProcessData");
                    sendBroadcast(updateIntent);// 发送广播
                    finish();
                    break;
                case 2200:
                    if(datatype!=null && datatype.equals("ewf")) {
                        Toast.makeText(OrderProcessActivity.this, "设置成功", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(OrderProcessActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }

                    Intent updateIntent1 = new Intent("updatePagePageData");
                    sendBroadcast(updateIntent1);// 发送广播
                    finish();
                    break;
                case 5501:
                    // Unchecked cast: msg.obj must hold an ArrayList of EwfMyProcess.
                    ewfMyProcessList = (ArrayList<EwfMyProcess>) msg.obj;

                    initDataProcessList();
                    break;
                case 5502:
                    // Template loading gave nothing, but the signer list is still loaded so the
                    // page can show it.
                    initDataProcessList();
                    break;
                case 5503:
                    // Existing signers of the order; mode 0 draws both sections.
                    ewfDataProcessList = (ArrayList<EwfDataProcess>) msg.obj;

                    changePageData(0);
                    break;
                case 5506:
                    // Failed save: only a toast, and the screen stays open so the user can retry.
                    if(datatype!=null && datatype.equals("ewf")) {
                        Toast.makeText(OrderProcessActivity.this, "设置失败", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(OrderProcessActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 5504:

                    // The order has no signers yet, so the list is seeded with the current user as
                    // initiator, the same seed that initDataProcessList builds locally for other
                    // datatypes.
                    ewfDataProcessList = new ArrayList<EwfDataProcess>();
                    EwfDataProcess dataProcess = new EwfDataProcess();
                    dataProcess.setDataid("0");
                    dataProcess.setTitle("发起人");
                    dataProcess.setUserid(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                    dataProcess.setUsername(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
                    dataProcess.setIsall("0");
                    dataProcess.setIspetition("0");
                    dataProcess.setIssign("0");
                    dataProcess.setModid("");
                    dataProcess.setModname("");
                    ewfDataProcessList.add(dataProcess);

                    changePageData(0);
                    break;
                case 2201:
                    Toast.makeText(OrderProcessActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取已有流程数据
     */
    private void initDataProcessList() {
        // The "ewf" branch answers later through the handler (5503 or 5504). The other branch
        // builds the seed list and draws at once.
        if(datatype!=null && datatype.equals("ewf")){
            if (myAsynEwfLoader == null) {
                myAsynEwfLoader = new AsynEwfLoader(handler);
            }
            myAsynEwfLoader.getDataProcessListMethod(orderId);
        }else{
            ewfDataProcessList = new ArrayList<EwfDataProcess>();
            EwfDataProcess dataProcess = new EwfDataProcess();
            dataProcess.setDataid("0");
            dataProcess.setTitle("发起人");
            // The current user's id and name come from Common.get on
            // IndexActivity.myIndexActivity. Matching that id later hides this entry's delete
            // icon.
            dataProcess.setUserid(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            dataProcess.setUsername(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            dataProcess.setIsall("0");
            dataProcess.setIspetition("0");
            dataProcess.setIssign("0");
            dataProcess.setModid("");
            dataProcess.setModname("");
            ewfDataProcessList.add(dataProcess);

            changePageData(0);
        }
    }

    /**
     * 改变页面数据
     *
     * @param intTop :0:为所有数据，1:为所有预设流程数据,2:其他
     */
    private void changePageData(int intTop) {
        // Mode 1 comes from a template tap and redraws only the template rows, so their check
        // marks follow processid.
        if (intTop == 0 || intTop == 1) {
            myprocess_layout_list.removeAllViews();

            if (ewfMyProcessList != null && ewfMyProcessList.size() > 0) {
                myprocess_layout_list.setVisibility(View.VISIBLE);
                myprocess_text_showtitle.setVisibility(View.VISIBLE);
                for (int i = 0; i < ewfMyProcessList.size(); i++) {
                    View processview = getEwfMyProcessItemData(ewfMyProcessList.get(i));
                    myprocess_layout_list.addView(processview);
                }
            } else {
                // The template heading and list are hidden together when there are no templates.
                myprocess_layout_list.setVisibility(View.GONE);
                myprocess_text_showtitle.setVisibility(View.GONE);
            }
        }
        if (intTop == 0 || intTop == 2) {
            dataprocess_layout_list.removeAllViews();
            dataprocess_layout_list.setVisibility(View.VISIBLE);
            if (ewfDataProcessList != null && ewfDataProcessList.size() > 0) {
                for (int i = 0; i < ewfDataProcessList.size(); i++) {
                    View processview = getEwfDataProcessItemData(ewfDataProcessList.get(i));
                    dataprocess_layout_list.addView(processview);
                }
            }
            // The "add" row is always last and is added even when the signer list is null or
            // empty.
            View addprocessview = getEwfAddProcessItemData();
            dataprocess_layout_list.addView(addprocessview);
        }
    }

    /**
     * 预设流程数据
     */
    private View getEwfMyProcessItemData(final EwfMyProcess ewfMyProcessData) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_ewf_process_data, null);

        RelativeLayout home_layout_item = (RelativeLayout) view
                .findViewById(R.id.ewf_layout_item);
        ImageView imageSelect = (ImageView) view
                .findViewById(R.id.item_ewf_img_select);
        TextView home_text_item = (TextView) view
                .findViewById(R.id.ewf_text_item);

        home_text_item.setText(ewfMyProcessData.getProcessname());

        imageSelect.setVisibility(View.GONE);
        // The check mark shows only on the row whose id equals processid, so at most one row looks
        // selected.
        if (processid.equals(ewfMyProcessData.getProcessid())) {
            imageSelect.setVisibility(View.VISIBLE);
        }

        home_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected template clears it; tapping another one selects it.
                // Example: with A selected, tapping B sets processid to B, and tapping B again
                // sets it to "".
                if (processid.equals(ewfMyProcessData.getProcessid())) {
                    processid = "";
                    processrole = "";
                } else {
                    processid = ewfMyProcessData.getProcessid();
                    processrole = ewfMyProcessData.getRolelist();
                }
                changePageData(1);
            }
        });
        return view;
    }

    /**
     * 流程数据
     */
    private View getEwfDataProcessItemData(final EwfDataProcess ewfDataProcess) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_ewf_process_data, null);

        ImageView imageDelete = (ImageView) view
                .findViewById(R.id.item_ewf_img_delete);
        TextView home_text_item = (TextView) view
                .findViewById(R.id.ewf_text_item);

        // The label is "name(title)", or the plain name when the title is null or empty.
        if(ewfDataProcess.getTitle()==null || ewfDataProcess.getTitle().equals("")){
            home_text_item.setText(ewfDataProcess.getUsername());
        }else{
            home_text_item.setText(ewfDataProcess.getUsername()+"("+ewfDataProcess.getTitle()+")");
        }

        imageDelete.setVisibility(View.VISIBLE);

        // The current user's entry cannot be removed from the screen, because its delete icon is
        // hidden.
        if(ewfDataProcess.getUserid().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))){
            imageDelete.setVisibility(View.GONE);
        }

        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ewfDataProcessList != null && ewfDataProcessList.size() > 0) {
                    for (int i = 0; i < ewfDataProcessList.size(); i++) {
                        // Removes only the first entry with a matching userid, so duplicate users
                        // take one tap each. Mode 2 then redraws the signers.
                        if (ewfDataProcessList.get(i).getUserid().equals(ewfDataProcess.getUserid())) {
                            ewfDataProcessList.remove(ewfDataProcessList.get(i));
                            break;
                        }
                    }
                    changePageData(2);
                }
            }
        });
        return view;
    }

    /**
     * 添加流程
     */
    private View getEwfAddProcessItemData() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_ewf_process_add, null);

        RelativeLayout home_layout_item = (RelativeLayout) view
                .findViewById(R.id.ewf_layout_item);
        home_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user picker; the chosen users are added only when the
                // "SelectdUserData" broadcast reaches receiver.
                Intent intent = new Intent(OrderProcessActivity.this, OrderUserActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    public void btnTitleBack(View v) {
        finish();
    }

    public void btnTitleItem(View v) {
        // A selected template takes priority, so any custom signer list is ignored in this branch.
        if (!processid.equals("")) {// 说明选中了预设流程

            m_dialog = ProgressDialog.show(this, "", "正在处理中......");

            if(datatype!=null && datatype.equals("ewf")) {
                if (myAsynEwfLoader == null) {
                    myAsynEwfLoader = new AsynEwfLoader(handler);
                }
                myAsynEwfLoader.saveEwfMyProcessActionMethod(orderId, processid);
            }else{
                if (myAsynOpenLoader == null) {
                    myAsynOpenLoader = new AsynOpenLoader(handler);
                }
                // Template save: processid and processrole are filled, and the four custom-list
                // arguments are left empty.
                myAsynOpenLoader.addCommonSave2DataAction(temp_url, temp_appcode,temp_nbrlist,processid, processrole, "", "", "", "");
            }


        } else {
            // More than one entry is required, because the seeded list already holds the initiator
            // alone.
            if (ewfDataProcessList != null && ewfDataProcessList.size() > 1) {// 说明选中了自定义流程
                String userid = "";
                String username = "";
                String title = "";
                String dataid = "";
                if (ewfDataProcessList != null && ewfDataProcessList.size() > 0) {
                    for (int i = 0; i < ewfDataProcessList.size(); i++) {
                        if (i == 0) {
                            username = ewfDataProcessList.get(i).getUsername();
                            userid = ewfDataProcessList.get(i).getUserid();
                            // Empty titles become a space so each comma-separated position is
                            // kept. Example: titles "发起人" and "" join as "发起人, ", while dataids
                            // join as "0,0".
                            title = ewfDataProcessList.get(i).getTitle().equals("") ? " " : ewfDataProcessList.get(i).getTitle();
                            dataid = ewfDataProcessList.get(i).getDataid();
                        } else {
                            username += "," + ewfDataProcessList.get(i).getUsername();
                            userid += "," + ewfDataProcessList.get(i).getUserid();
                            title += ewfDataProcessList.get(i).getTitle().equals("") ? ", " : "," + ewfDataProcessList.get(i).getTitle();
                            dataid += "," + ewfDataProcessList.get(i).getDataid();
                        }
                    }
                }
                m_dialog = ProgressDialog.show(this, "", "正在处理中......");

                if(datatype!=null && datatype.equals("ewf")) {
                    if (myAsynEwfLoader == null) {
                        myAsynEwfLoader = new AsynEwfLoader(handler);
                    }
                    myAsynEwfLoader.saveEwfDataProcessActionMethod(orderId, username, userid, title, dataid);
                }else{
                    if (myAsynOpenLoader == null) {
                        myAsynOpenLoader = new AsynOpenLoader(handler);
                    }
                    // Custom save: the template arguments are empty, and the four joined lists are
                    // passed in the order name, title, dataid, id.
                    myAsynOpenLoader.addCommonSave2DataAction(temp_url, temp_appcode,temp_nbrlist,"", "", username, title, dataid, userid);
                }

            } else {
                Toast.makeText(this, "请先设置签核流程", Toast.LENGTH_LONG).show();
            }
        }
    }
}
