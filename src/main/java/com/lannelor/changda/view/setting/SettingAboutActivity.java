/*
 * Shows the app version and two description texts, then offers a manual update check. initDate
 * reads the version through the package manager, shows the description saved earlier through
 * Common, and asks AsynDataLoader for fresh text. The handler updates and saves that text when
 * code 2000 arrives. The check button opens a progress dialog and calls loadNewversion, whose
 * result comes back as 30000, 30001 or 30002.
 */
package com.lannelor.changda.view.setting;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.bean.Version;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

//关于页面
public class SettingAboutActivity extends FinalActivity {
    // 返回按钮
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    // 标题文字
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    // 版本及说明文字
    @ViewInject(id = R.id.tv_setting_about_version)
    TextView tv_setting_about_version;
    @ViewInject(id = R.id.tv_setting_about_data)
    TextView tv_setting_about_data;
    @ViewInject(id = R.id.tv_setting_about_data2)
    TextView tv_setting_about_data2;
    // 检查更新布局
    @ViewInject(click = "btnSettingAboutCheckNew", id = R.id.layout_setting_about_checknew)
    RelativeLayout layout_setting_about_checknew;

    // 加载动画
    private ProgressDialog mProgressDialog = null;
    // 数据加载器
    private AsynDataLoader myAsynDataLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);

        initDate();
    }

    // 初始化数据
    private void initDate() {
        yong_title_text_tv.setText(R.string.tab_setting_about);
        // 显示返回按钮
        yong_title_back_button.setVisibility(View.VISIBLE);

        // Package info is read through IndexActivity.myIndexActivity, with flags 0, which gives
        // basic fields such as versionName.
        PackageManager mPackageManager = IndexActivity.myIndexActivity.getPackageManager();
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = mPackageManager.getPackageInfo(IndexActivity.myIndexActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Displays the version label, a space and versionName.
        tv_setting_about_version.setText(getResources().getString(R.string.tab_setting_about_vision) + " "
                + mPackageInfo.versionName);

        // 显示已保存的说明文字
        tv_setting_about_data.setText(Common.get(IndexActivity.myIndexActivity, "setting_about_data"));
        tv_setting_about_data2.setText(Common.get(IndexActivity.myIndexActivity, "setting_about_data2"));

        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        // The reply arrives at the handler as message 2000.
        myAsynDataLoader.getDataRemarksMethod();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 检查更新按钮
    public void btnSettingAboutCheckNew(View view) {
        // 显示加载进度条
        mProgressDialog = new ProgressDialog(SettingAboutActivity.this);
        // The dialog is dismissed by the handler on whatever message comes next.
        mProgressDialog.setMessage(getResources().getString(R.string.tab_setting_about_new_load));
        mProgressDialog.show();

        if (myAsynDataLoader == null) {
            myAsynDataLoader = new AsynDataLoader(handler);
        }
        myAsynDataLoader.loadNewversion();
    }

    // 头部返回按钮
    public void btnTitleBack(View view) {
        finish();
    }

    // 返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press closes the page, and repeats of a held key are ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
        }
        return false;
    }

    /**
     * Every message dismisses the dialog first, including the 2000 reply to the description fetch.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 隐藏加载进度条
            if (mProgressDialog != null)
                mProgressDialog.dismiss();

            switch (msg.what) {
                case 2000:// 读取成功
                    try {
                        // The reply must be JSON holding "msg" and "msg2"; if "msg2" is missing,
                        // JSONException skips the rest, so the first view is updated but nothing
                        // is saved.
                        JSONObject myJSONObject = new JSONObject(msg.obj.toString());
                        tv_setting_about_data.setText(myJSONObject.getString("msg"));
                        tv_setting_about_data2.setText(myJSONObject.getString("msg2"));
                        // Saved so the next visit shows this text before the fetch completes.
                        Common.setParam(IndexActivity.myIndexActivity, "setting_about_data", myJSONObject.getString("msg"));
                        Common.setParam(IndexActivity.myIndexActivity, "setting_about_data2", myJSONObject.getString("msg2"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 30000:// 有新版本
                    Toast.makeText(IndexActivity.myIndexActivity,
                            getResources().getString(R.string.tab_setting_about_new_load_has), Toast.LENGTH_LONG)
                            .show();
                    // The Version object from the loader goes to IndexActivity's dialog, shown on
                    // this activity.
                    IndexActivity.myIndexActivity.showMyDialog(SettingAboutActivity.this, (Version) msg.obj);
                    break;
                case 30001:// 已是最新版本
                    Toast.makeText(IndexActivity.myIndexActivity,
                            getResources().getString(R.string.tab_setting_about_new_load_no), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 30002:// 获取失败
                    Toast.makeText(IndexActivity.myIndexActivity,
                            getResources().getString(R.string.tab_setting_about_new_load_f), Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }
    };
}
