/*
 * Exercises the settings screen and the screens it starts, each test building a fresh AppRun with
 * its fake server and stopping the server afterwards. The settings helper reaches the screen
 * through the Me tab's system card. From there the tests tap rows and check the next started
 * activity, values stored through Common, and rows the fake server keeps in its tables. Two tests
 * wait on the wall clock before they repeat a request, so they run for several seconds.
 */
package com.lannelor.changda.view.setting;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.card.ScanTest.meTab;
import static com.lannelor.changda.view.card.ScanTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.CardFeedBackActivity;
import com.lannelor.changda.view.login.LoginActivity;
import com.lannelor.changda.view.login.NotInActivityGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Settings, log out, password, feedback, about and update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Made new for each test. Unlike the other setups, this one does not log in, so the flag test
     * can change the company row first.
     */
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void settingsOpenTheirScreensAndLogOutReturnsToLogIn() {
        IndexActivity index = app.logIn("13800000001", "123456");
        SettingActivity settings = settings(index);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_setting_pwd_bg).getVisibility());
        settings.findViewById(R.id.layout_setting_pwd_bg).performClick();
        // Each row is checked only for the screen it starts; next consumes that intent, so the
        // following tap is checked on its own.
        next(settings, SettingUpdatePassWordActivity.class);
        settings.findViewById(R.id.layout_setting_feedback_bg).performClick();
        next(settings, CardFeedBackActivity.class);
        settings.findViewById(R.id.layout_setting_clear).performClick();
        next(settings, SettingClearActivity.class);
        settings.findViewById(R.id.layout_setting_privacy_bg).performClick();
        next(settings, SettingPrivacySystemActivity.class);
        settings.findViewById(R.id.layout_setting_about).performClick();
        next(settings, SettingAboutActivity.class);
        settings.findViewById(R.id.layout_setting_message_bg).performClick();
        SettingMessageSystemActivity message = AppRun.open(SettingMessageSystemActivity.class, next(settings, SettingMessageSystemActivity.class));
        ((CheckBox) message.findViewById(R.id.setting_sound_check)).setChecked(false);
        assertEquals("0", Common.get(index, Common.COMMON_SYSTEM_OPEN_SOUND));

        // Logging out first asks for confirmation in an alert dialog; only the positive button
        // goes on.
        settings.findViewById(R.id.setting_exit_btn).performClick();
        assertEquals("您确定退出?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the login group and finishes both the index and the settings screen.
        Intent login = next(settings, NotInActivityGroup.class);
        assertTrue(index.isFinishing());
        assertTrue(settings.isFinishing());
        // The phone is kept, read through getParam, while the saved password is cleared. That is
        // why the login screen below comes up with the number filled in.
        assertEquals("13800000001", Common.getParam(index, "commonUserLoginPhone"));
        assertEquals("", Common.get(index, "commonUserPassword"));
        NotInActivityGroup group = AppRun.open(NotInActivityGroup.class, login);
        // The login screen runs inside the activity group and is fetched from its
        // LocalActivityManager by the id "LoginActivity".
        LoginActivity screen = (LoginActivity) group.getLocalActivityManager().getActivity("LoginActivity");
        assertEquals("13800000001", text(screen, R.id.userid));
    }

    @Test
    public void theCompanysOwnFlagsAreStoredAtLogInAndHideThePasswordRow() {
        // The flag is changed before login, because login is where the company's flags are read
        // and stored under the company_ prefix.
        app.server.table("company").get(0).put("isPhoneCodeEnable", "false");
        IndexActivity index = app.logIn("13800000001", "123456");
        waitFor(() -> "false".equals(Common.getParam(index, "company_isPhoneCodeEnable")));
        // With phone codes disabled, the password row is hidden with GONE.
        assertEquals(View.GONE, settings(index).findViewById(R.id.layout_setting_pwd_bg).getVisibility());
    }

    @Test
    public void aLanguageChangeClosesTheSettings() {
        IndexActivity index = app.logIn("13800000001", "123456");
        SettingActivity settings = settings(index);
        // A language-change broadcast must finish the open settings screen; idle lets the receiver
        // run first.
        index.sendBroadcast(new Intent(Common.com_lannelor_yong_language));
        AppRun.idle();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void thePasswordChangesAfterTheTextedCodeAndTheNewOneLogsIn() {
        IndexActivity index = app.logIn("13800000001", "123456");
        SettingActivity settings = settings(index);
        settings.findViewById(R.id.layout_setting_pwd_bg).performClick();
        SettingUpdatePassWordActivity screen = AppRun.open(SettingUpdatePassWordActivity.class, next(settings, SettingUpdatePassWordActivity.class));
        assertEquals("13800000001", text(screen, R.id.pwd_phone_text));
        screen.findViewById(R.id.pwd_next_btn).performClick();
        // The code section only shows once the server has answered, so its visibility is polled.
        waitFor(() -> screen.findViewById(R.id.pwd_code_phone_real).getVisibility() == View.VISIBLE);
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sms = app.server.table("sms");
        // The fake server keeps every text it sends; the last row holds this code, tagged with
        // type pwd.
        String code = sms.get(sms.size() - 1).get("sms");
        assertEquals("pwd", sms.get(sms.size() - 1).get("smsType"));

        ((TextView) screen.findViewById(R.id.pwd_code_phone_text)).setText("0000");
        screen.findViewById(R.id.pwd_code_phone_next_btn).performClick();
        // A wrong code is rejected locally: the toast is read at once, with no wait.
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.pwd_code_phone_text)).setText(code);
        screen.findViewById(R.id.pwd_code_phone_next_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_top_password_real).getVisibility());
        ((TextView) screen.findViewById(R.id.password_password1_text)).setText("654321");
        ((TextView) screen.findViewById(R.id.password_password2_text)).setText("654322");
        screen.findViewById(R.id.password_save_btn).performClick();
        // Two passwords that differ are also caught before any request goes out.
        assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.password_password2_text)).setText("654321");
        // Typing takes a while; the app drops a second request within two seconds of the code's.
        long end = System.currentTimeMillis() + 2100;
        waitFor(() -> System.currentTimeMillis() > end);
        screen.findViewById(R.id.password_save_btn).performClick();
        // A successful save closes the screen, and the test polls for that.
        waitFor(screen::isFinishing);
        assertEquals("654321", Common.get(index, "commonUserPassword"));
        // The new password is stored both on the device and in the server's user row.
        assertEquals("654321", app.server.table("user").get(0).get("_password"));

        // A fresh launch proves the change on the server: the old password is refused and the new
        // one reaches the index screen.
        LoginActivity login = app.launch();
        AppRun.typeAndLogIn(login, "13800000001", "123456");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.typeAndLogIn(login, "13800000001", "654321");
        next(login, IndexActivity.class);
    }

    @Test
    public void feedbackIsSentAndTheBoxCleared() {
        IndexActivity index = app.logIn("13800000001", "123456");
        SettingActivity settings = settings(index);
        settings.findViewById(R.id.layout_setting_feedback_bg).performClick();
        CardFeedBackActivity feedback = AppRun.open(CardFeedBackActivity.class, next(settings, CardFeedBackActivity.class));
        feedback.findViewById(R.id.yong_title_item_button).performClick();
        // An empty box is refused before anything is sent.
        assertEquals("请输入反馈", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.card_feedbook_edittext)).setText("码头照明不足 & 需要加灯");
        feedback.findViewById(R.id.yong_title_item_button).performClick();
        // Success clears the box, and the server row records the user's name and id u1.
        waitFor(() -> "感谢您的反馈。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(feedback, R.id.card_feedbook_edittext));
        Map<String, String> row = app.server.table("area12_feedback").get(0);
        assertEquals("码头照明不足 & 需要加灯", row.get("feedbackData"));
        assertEquals("张三", row.get("userName"));
        assertEquals("u1", row.get("addno"));
    }

    @Test
    public void aboutShowsTheRemarksAndTheUpdateCheckAnswersEachCase() {
        IndexActivity index = app.logIn("13800000001", "123456");
        SettingActivity settings = settings(index);
        settings.findViewById(R.id.layout_setting_about).performClick();
        SettingAboutActivity about = AppRun.open(SettingAboutActivity.class, next(settings, SettingAboutActivity.class));
        assertEquals("版本号 1.0.0", text(about, R.id.tv_setting_about_version));
        waitFor(() -> "长大港务移动办公，服务港口生产一线。".equals(text(about, R.id.tv_setting_about_data)));
        assertEquals("客服电话 027-12345678", text(about, R.id.tv_setting_about_data2));
        // The second line of the about text is also cached under setting_about_data2.
        assertEquals("客服电话 027-12345678", Common.get(index, "setting_about_data2"));

        about.findViewById(R.id.layout_setting_about_checknew).performClick();
        // While the server's version matches the app's, the check only shows the up-to-date toast.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Raising the server version makes the next check show the dialog with the server's change
        // note.
        app.server.table("version").get(0).put("newversion", "v1.1.0");
        app.server.table("version").get(0).put("versiondep", "修复扫码问题");
        about.findViewById(R.id.layout_setting_about_checknew).performClick();
        waitFor(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复扫码问题", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        // The third check runs over three seconds after the second one.
        long end = System.currentTimeMillis() + 3100;
        waitFor(() -> System.currentTimeMillis() > end);
        app.server.stop();
        about.findViewById(R.id.layout_setting_about_checknew).performClick();
        waitFor(() -> "检查新版本失败".equals(ShadowToast.getTextOfLatestToast()));
        // Once the server is gone, the check ends in the failure toast and leaves the latest
        // dialog not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static SettingActivity settings(IndexActivity index) {
        meTab(index).findViewById(R.id.card_layout_system).performClick();
        // This intent is not checked by class; the title assertion below stands in as proof that
        // the settings screen opened.
        SettingActivity settings = AppRun.open(SettingActivity.class, shadowOf(index).getNextStartedActivity());
        assertEquals("设置", text(settings, R.id.yong_title_text_tv));
        return settings;
    }
}
