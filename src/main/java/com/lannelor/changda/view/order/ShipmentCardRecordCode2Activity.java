/*
 * Collects scanned or typed barcodes into a list and submits them through AsynOrderLoader. A code
 * can arrive by the Enter key in carnum_txt, by the manual button, or by a "GetQrCodeData"
 * broadcast, and every one of these posts a message of what 2045 to the handler. Unless the code
 * is already listed, the handler asks the loader to check it. A 3048 reply adds the code and
 * submits the whole list at once; 2000, 2001 and 4048 replies handle save success, save failure
 * and rejection. lstDataZsLike, the static selectCodeList and mlastCode are shared across these
 * steps, and selectCodeList must exist (onCreate) before any code arrives.
 */
package com.lannelor.changda.view.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOrderLoader;
import com.lannelor.changda.bean.DataZsLike;
import com.lannelor.changda.ui.MyListView;
import com.lannelor.changda.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The screen state lives in fields, and the injected views are bound by FinalActivity, whose click
 * attributes name the public button methods below.
 */
public class ShipmentCardRecordCode2Activity extends FinalActivity {
    //视图组件
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;

    @ViewInject(id = R.id.show_bottom_text)
    TextView show_bottom_text;
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;
    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;

    /**
     * Holds the same codes as lstDataZsLike in the same order (both insert at index 0), so one
     * position removes the matching entry from both and contains() finds duplicates.
     */
    public static ArrayList<String> selectCodeList = null;

    EditText carnum_txt;

    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
    private View mSelectDeleteView = null;
    private int m_position = 0;
    /**
     * The code being handled right now: set on entry, replaced by the 3048 reply, and cleared
     * after it is added or rejected.
     */
    private String mlastCode = "";

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;

    private AsynOrderLoader myAsynOrderLoader;
    public String m_appcode = "";
    private String murldata = "";

    /**
     * Every path runs here on the main thread; the loader is given this handler, and the what
     * codes below are the replies it reacts to.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 2045:
                    // A code that is already in the list sends no request, but the input field is
                    // still cleared.
                    if (!selectCodeList.contains(msg.obj.toString())) {
                        if(myAsynOrderLoader==null){
                            myAsynOrderLoader=new AsynOrderLoader(handler);
                        }
                        myAsynOrderLoader.shipmentCardRecordCodeGet(murldata,m_appcode,msg.obj.toString());
                    }
                    // 重置内容视图
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    break;
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(ShipmentCardRecordCode2Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(ShipmentCardRecordCode2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    // After a successful save the list is replaced by a new empty one with a fresh
                    // adapter, so the table and the counter show zero.
                    ShipmentCardRecordCode2Activity.this.lstDataZsLike = new ArrayList<DataZsLike>();
                    yong_title_item_button.setVisibility(View.GONE);
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(ShipmentCardRecordCode2Activity.this, data_listview, ShipmentCardRecordCode2Activity.this.lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);
                    yong_title_item_button.setText("提交");
                    show_bottom_text.setText("已扫" + ShipmentCardRecordCode2Activity.this.lstDataZsLike.size() + "张工单条码");
                    break;
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(ShipmentCardRecordCode2Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    // Restoring the "提交" label reopens the guard in btnTitleItem, so the user can
                    // submit again with the title button.
                    yong_title_item_button.setText("提交");
                    yong_title_item_button.setVisibility(View.VISIBLE);
                    Toast.makeText(ShipmentCardRecordCode2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 3048:
                    // The accepted code comes from the reply, not from the input field;
                    // btnAddItem(null) then adds it and submits the list.
                    mlastCode = msg.obj.toString();
                    show_bottom_data.setVisibility(View.VISIBLE);

                    // 重置内容视图
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(ShipmentCardRecordCode2Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    btnAddItem(null);
                    break;
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(ShipmentCardRecordCode2Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    // Clearing mlastCode keeps a rejected code from being added later by
                    // btnAddItem.
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(ShipmentCardRecordCode2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 禁止屏幕休眠

        setContentView(R.layout.activity_order_shipmentcardcode);
        // A new list is made on each onCreate, before the receiver is registered, so the
        // contains() check in case 2045 never meets null.
        selectCodeList = new ArrayList<String>();
        initDate();
        // 注册接收服务扫描广播
        registeredBroadcast();
    }

    /**
     * Reads the appcode, urldata and apptitle extras used by every loader call, wires the input
     * field and builds the hidden delete panel.
     */
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        show_bottom_text.setVisibility(View.GONE);

        Intent mintent = this.getIntent();
        if (mintent != null && mintent.getExtras() != null) {
            m_appcode = mintent.getExtras().getString("appcode");
            murldata = mintent.getExtras().getString("urldata");
            yong_title_text_tv.setText(mintent.getExtras().getString("apptitle"));
            mintent.getExtras().clear();
        }
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real Enter key event with non-blank text counts; IME actions that deliver
                // a null event return false and are left to the system.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && !carnum_txt.getText().toString().trim().equals("")) {
                    // Text starting with "http" is dropped, but the field is still cleared and the
                    // key is consumed.
                    if (!carnum_txt.getText().toString().trim().startsWith("http")) {

                        mlastCode = carnum_txt.getText().toString().trim();

                        // The thread only posts message 2045, so the lookup itself still starts on
                        // the main thread inside the handler.
                        Thread thread = new Thread() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = 2045;
                                msg.obj = mlastCode;
                                handler.sendMessage(msg);
                            }
                        };
                        thread.start();
                    }
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // On a first creation lstDataZsLike is still null, so no adapter is set until btnAddItem
        // adds the first entry.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }

        // 当点击长按列表选项时触发
        data_listview.setOnItemLongClickListener(new MyListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Remembers the pressed row for the delete panel, which is shown over the screen
                // instead of in a dialog.
                m_position = position;
                mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // The panel is inflated once, added to the root layout and hidden; long click and its two
        // items only toggle its visibility.
        mSelectDeleteView = LayoutInflater.from(ShipmentCardRecordCode2Activity.this).inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout delete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout delete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);

        // 删除选中条目
        delete_item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same index is removed from both lists so they stay aligned. Entry labels are
                // not renumbered: with "3. C", "2. B", "1. A", deleting B leaves "3. C", "1. A".
                selectCodeList.remove(m_position);
                lstDataZsLike.remove(m_position);
                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                    yong_title_item_button.setVisibility(View.VISIBLE);
                } else {
                    yong_title_item_button.setVisibility(View.GONE);
                }
                zsLikeListDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);

                show_bottom_text.setText("已扫" + lstDataZsLike.size() + "张工单条码");
            }
        });

        // 取消删除选项
        delete_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });

        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);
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


    // 注销接收服务扫描的广播
    @Override
    protected void onDestroy() {
        // Undoes registeredBroadcast and frees the two sound players, which the handler creates
        // lazily.
        unregisterReceiver(receiver);
        if (mp_success != null) {
            mp_success.release();
            mp_success = null;
        }
        if (mp_fail != null) {
            mp_fail.release();
            mp_fail = null;
        }
        super.onDestroy();
    }

    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GetQrCodeData");
        // Priority 1 orders this receiver among others for the same action; registration goes
        // through the project's Common helper.
        intentFilter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, intentFilter);
    }

    public void btnTitleBack(View view) {
        // Asks for confirmation only while the list has entries; an empty list closes at once.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ShipmentCardRecordCode2Activity.this.finish();
                }
            });
            builder.setNegativeButton("继续", null);
            builder.create().show();
        } else {
            this.finish();
        }
    }

    public void btnQrItem(View view) {
        // 条码获取
        Intent codeintent = new Intent(this, CaptureActivity.class);
        // Opens the scanner screen with category "back"; this screen takes codes only through the
        // field, the buttons and the "GetQrCodeData" broadcast.
        codeintent.putExtra("category", "back");
        startActivity(codeintent);
    }

    public void btnCodeItem(View view) {
        // Same path as the Enter key but without the "http" filter. The keyboard is hidden whether
        // or not the text was blank.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            Thread thread = new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 2045;
                    msg.obj = mlastCode;
                    handler.sendMessage(msg);
                }
            };
            thread.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(ShipmentCardRecordCode2Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }

        hideInputMethodManager(view);
    }

    public void btnAddItem(View view) {
        // Builds the entry label from the current size: with 2 entries, code X becomes "3. X" and
        // is inserted at the top, so the newest entry is shown first.
        if (!mlastCode.toString().trim().equals("")) {
            if (ShipmentCardRecordCode2Activity.this.lstDataZsLike == null) {
                ShipmentCardRecordCode2Activity.this.lstDataZsLike = new ArrayList<DataZsLike>();
            }
            DataZsLike like = new DataZsLike();
            like.setDatadata(mlastCode);
            like.setDatacontent(ShipmentCardRecordCode2Activity.this.lstDataZsLike.size() + 1 + ". " + mlastCode);
            ShipmentCardRecordCode2Activity.this.lstDataZsLike.add(0, like);
            // Inserted at index 0 like the entry above, which keeps the two lists
            // position-aligned.
            selectCodeList.add(0, mlastCode);

            if (ShipmentCardRecordCode2Activity.this.lstDataZsLike != null && ShipmentCardRecordCode2Activity.this.lstDataZsLike.size() > 0) {
                // A new adapter is set each time instead of notifying the old one.
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(ShipmentCardRecordCode2Activity.this, data_listview, ShipmentCardRecordCode2Activity.this.lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }
            show_bottom_text.setText("已扫" + ShipmentCardRecordCode2Activity.this.lstDataZsLike.size() + "张条码");

            // 重置内容视图
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            mlastCode = "";
            // Each accepted code triggers an immediate submit of the whole list, not only the new
            // code.
            btnTitleItem(view);
        } else {
            Toast.makeText(ShipmentCardRecordCode2Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void btnTitleItem(View view) {
        // Joins the codes newest first: entries B then A give ";B;A", and dropping the first
        // character gives "B;A"; an empty list sends "".
        String mCodeList = "";
        for (int i = 0; i < lstDataZsLike.size(); i++) {
            mCodeList = mCodeList + ";" + lstDataZsLike.get(i).getDatadata();
        }
        if (!mCodeList.equals("")) {
            mCodeList = mCodeList.substring(1);
        }

        // The button label works as a lock: it becomes "提交中." and further calls do nothing until
        // reply 2000 or 2001 sets it back to "提交". A code accepted while a save is running is
        // added but not sent.
        if (yong_title_item_button.getText().toString().trim().equals("提交")) {
            yong_title_item_button.setText("提交中.");

            if(myAsynOrderLoader==null){
                myAsynOrderLoader=new AsynOrderLoader(handler);
            }
            myAsynOrderLoader.shipmentCardRecordCodeSave(murldata,m_appcode,mCodeList);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals("GetQrCodeData")) {
                String mcodedata = intent.getStringExtra("data");
                // Scanner data starting with "http" is ignored; any other value is placed in the
                // field and sent through btnCodeItem, as if the manual button had been pressed.
                if (!mcodedata.startsWith("http")) {
                    carnum_txt.setText(mcodedata);
                    // 自动提交条码框中的内容
                    btnCodeItem(null);
                }
            }
        }
    };

    public void hideInputMethodManager(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //强制隐藏键盘
        // Uses the input field's window token rather than the view argument, so a null view, as
        // passed from the receiver, still works.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
}
