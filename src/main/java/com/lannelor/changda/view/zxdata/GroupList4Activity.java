/*
 * Lists the group menu entries under the unit and menu passed in the Intent, drawing cached rows
 * first and then a server result. initDate copies the extras into the m_ fields, draws any rows
 * IndexActivity.myDataSource returns, and always starts AsynDataLoader.getGroupUserMethod, whose
 * Message reaches the handler field. The handler swaps lstOpenMenu and redraws through
 * setDataList, which builds one tappable row per entry with getListData.
 */
package com.lannelor.changda.view.zxdata;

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
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Views are injected by ViewInject, and each click attribute names the public handler method below
 * that receives that view's taps.
 */
public class GroupList4Activity extends FinalActivity {
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(click = "btnTitleItem2", id = R.id.yong_title_item_button2)
    Button yong_title_item_button2;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    private LinearLayout imageCategoryLayout;// 列表layout

    private AsynDataLoader myAsynDataLoader;//异步查询对象

    /**
     * Null before initDate, then the cached rows or an empty list, and later the handler's
     * payload, which may be null.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;

    /**
     * Cache key set in initDate as "groupUserAll_" plus vtype, so vtype "f" gives
     * "groupUserAll_f"; a missing vtype gives "groupUserAll_null" through string concatenation.
     */
    public String m_appcode = "";
    public String m_type = "";
    public String m_menuid = "";
    public String m_blocid = "";//单位ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        yong_title_back_button.setVisibility(View.VISIBLE);

        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("邀请");
        yong_title_item_button2.setVisibility(View.VISIBLE);
        yong_title_item_button2.setText("列表");
        yong_title_text_tv.setText("我的同事");
        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a hint to the runtime; no state of this screen changes here.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 返回
    public void btnTitleBack(View v) {
        finish();
    }

    // 刷新按钮
    public void clickRefreshBtn(View v) {
        // Reruns the whole load, including a new query, but the progress layout is not made
        // visible again.
        initDate();
    }

    public void btnTitleItem(View v) {

    }

    public void btnTitleItem2(View v) {
        startActivity(new Intent(this, BussUserActivity.class));
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        // 通过Intent进行数据传递
        Intent it = getIntent();
        // Without extras the m_ fields keep their earlier values, which start as empty strings.
        if (it != null && it.getExtras() != null) {
            m_blocid = it.getExtras().getString("blocid");
            m_type = it.getExtras().getString("vtype");
            m_appcode = "groupUserAll_" + m_type;//列表缓存时参数（列表标识+vtype）
            m_menuid = it.getExtras().getString("menuid");
            it.getExtras().clear();
        }
        // Not injected, so it is looked up here; setDataList and the handler both use this
        // reference.
        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
        //从本地数据库中查询初始化数据
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, m_menuid, m_blocid, 0);
        // With cached rows the status layouts are hidden and the rows are drawn at once; otherwise
        // an empty list stands in until the handler answers.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);

            setDataList();
        } else {
            lstOpenMenu = new ArrayList<>();

        }
        //异步查询
        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        // Sent whether or not the cache had rows; its result replaces the cached ones.
        myAsynDataLoader.getGroupUserMethod(m_type, m_menuid);
    }

    /**
     * 更新列表数据
     */
    private void setDataList() {
        // An empty or null list leaves existing rows untouched, so a caller that needs a blank
        // list must clear the layout first.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                final OpenMenu openMenu = lstOpenMenu.get(i);
                View view = getListData(openMenu);
                // Index i keeps the rows in list order.
                imageCategoryLayout.addView(view, i);
            }
        }
    }

    private View getListData(final OpenMenu openMenu) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);
        RelativeLayout home_layout_item = (RelativeLayout) view.findViewById(R.id.home_layout_item);
        TextView home_text_item = (TextView) view.findViewById(R.id.home_text_item);
        // Shows the name plus the child count, so name "Sales" with 12 children shows "Sales
        // (12)".
        home_text_item.setText(openMenu.getMenuname() + "  (" + openMenu.getChildcount() + ")");
        home_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it = new Intent();
                // The type is trimmed, then each type moves one level down: c opens
                // GroupList2Activity with vtype f, f with d, d with g, all keeping blocid; any
                // other type does nothing on tap.
                if (openMenu != null && openMenu.getMenutype().trim().equals("c")) {
                    it.setClass(GroupList4Activity.this, GroupList2Activity.class);
                    it.putExtra("blocid", m_blocid);
                    it.putExtra("vtype", "f");//下级菜单类型
                    it.putExtra("menuid", openMenu.getMenuid());//菜单ID
                    startActivity(it);
                } else if (openMenu != null && openMenu.getMenutype().trim().equals("f")) {
                    it.setClass(GroupList4Activity.this, GroupList2Activity.class);
                    it.putExtra("blocid", m_blocid);
                    it.putExtra("vtype", "d");
                    it.putExtra("menuid", openMenu.getMenuid());
                    startActivity(it);
                } else if (openMenu != null && openMenu.getMenutype().trim().equals("d")) {
                    it.setClass(GroupList4Activity.this, GroupList2Activity.class);
                    it.putExtra("blocid", m_blocid);
                    it.putExtra("vtype", "g");
                    it.putExtra("menuid", openMenu.getMenuid());
                    startActivity(it);
                } else if (openMenu != null && openMenu.getMenutype().trim().equals("g")) {
                    // Level g passes only menuid, without blocid or vtype.
                    it.setClass(GroupList4Activity.this, BussGroupUserActivity.class);

                    it.putExtra("menuid", openMenu.getMenuid());
                    startActivity(it);
                }
            }
        });
        return view;
    }

    // 处理数据结果
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3048: {// 查询成功
                    // Unchecked cast of the payload; a null or empty payload shows the empty
                    // layout.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE);
                    // Needed because setDataList returns without clearing on an empty list, which
                    // would leave stale cached rows on screen.
                    imageCategoryLayout.removeAllViews();
                    if (lstOpenMenu == null || lstOpenMenu.isEmpty()) {
                        nodata_layout.setVisibility(View.VISIBLE);
                    } else {
                        nodata_layout.setVisibility(View.GONE);
                    }
                    setDataList();//将查询数据显示在列表
                }
                break;
                // Rows already drawn from the cache stay on screen, and the toast shows msg.obj as
                // text.
                case 4048: {// 查询出错
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    String result = msg.obj.toString();
                    Toast.makeText(GroupList4Activity.this, result, Toast.LENGTH_LONG).show();
                }
                break;
                // Handled the same way as the case above.
                case 4049: {// 查询出错
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    String result = msg.obj.toString();
                    Toast.makeText(GroupList4Activity.this, result, Toast.LENGTH_LONG).show();
                }
                break;
                // Any other what value is ignored.
                default:
                    break;
            }
        }
    };


}
