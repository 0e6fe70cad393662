/*
 * Robolectric tests for the registration and password-reset screens. Both run as children of the
 * NotInActivityGroup that holds the log-in screen. start places a screen in that group and returns
 * the live child, type fills its fields, and lastCode reads the newest code from the fake server's
 * sms table, so a code must be requested before it is read. Results are judged by toasts, the next
 * started activity, values stored through Common, and rows in the server's user table. Server
 * calls are asynchronous, so their toasts are awaited with waitFor, while checks made on the
 * device are asserted right after the tap.
 */
package com.lannelor.changda.view;

import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.login.LoginActivity;
import com.lannelor.changda.view.login.NotInActivityGroup;
import com.lannelor.changda.view.login.RePassWordActivity;
import com.lannelor.changda.view.login.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Registering and resetting a forgotten password, started in the launcher's group. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Holds the fake server and the launch and log-in helpers; setUp replaces it for every test.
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
    public void aUserWhoRegisteredResetsThePassword() {
        LoginActivity login = app.launch();
        RegisterActivity reg = start(login, "RegisterActivity", RegisterActivity.class);
        type(reg, R.id.register1_phone_text, "13900000009");
        reg.findViewById(R.id.register1_code_btn).performClick();
        // The sms row exists only once the request has succeeded, so lastCode is read after this
        // toast.
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.register1_code_text, lastCode());
        type(reg, R.id.register1_username_text, "李工");
        type(reg, R.id.register1_password_text, "abc123");
        // The register submit comes 600 ms after the code request; the reset submit below waits
        // 2100 ms.
        pause(600);
        reg.findViewById(R.id.register1_next_btn).performClick();
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

        // The reset screen starts in the same group while the register screen stays open.
        RePassWordActivity reset = start(login, "RePassWordActivity", RePassWordActivity.class);
        type(reset, R.id.repwd_phone_text, "13900000009");
        reset.findViewById(R.id.repwd_code_btn).performClick();
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.repwd_code_text, lastCode());
        type(reset, R.id.repwd_password1_text, "newpass");
        type(reset, R.id.repwd_password2_text, "newpass");
        pause(2100);
        reset.findViewById(R.id.repwd_save_btn).performClick();
        // After saving, the reset screen finishes itself; the new password must then be in the
        // user's server row.
        waitFor(reset::isFinishing);
        assertEquals("newpass", user("13900000009").get("_password"));
    }

    @Test
    public void registeringWithTheTextedCodeCreatesTheUserAndOpensTheMainScreen() {
        LoginActivity login = app.launch();
        RegisterActivity reg = start(login, "RegisterActivity", RegisterActivity.class);
        assertEquals(reg.getString(R.string.register_title), AppRun.text(reg, R.id.yong_title_text_tv));
        type(reg, R.id.register1_phone_text, "13900000009");
        reg.findViewById(R.id.register1_code_btn).performClick();
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a code request the button counts down, so its label is a number from 0 to 69 as
        // the pattern allows, for example 59.
        assertTrue(AppRun.text(reg, R.id.register1_code_btn).matches("[1-6]?[0-9]"));
        type(reg, R.id.register1_code_text, lastCode());
        type(reg, R.id.register1_username_text, "李工");
        type(reg, R.id.register1_password_text, "abc123");
        pause(600);
        reg.findViewById(R.id.register1_next_btn).performClick();

        // The main screen is started asynchronously after the server accepts the registration, so
        // the test waits for any started activity and then checks which one it was.
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(IndexActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> user = user("13900000009");
        assertEquals("李工", user.get("UserName"));
        assertEquals("abc123", user.get("_password"));
        assertEquals("李工", Common.get(reg, "commonUserName"));
        // The name comes from Common.get and the id from Common.getParam, and the id must equal
        // the UserId of the new server row.
        assertEquals(user.get("UserId"), Common.getParam(reg, "commonUserId"));
    }

    @Test
    public void registeringChecksThePhoneTheCodeAndATakenNumber() {
        LoginActivity login = app.launch();
        RegisterActivity reg = start(login, "RegisterActivity", RegisterActivity.class);
        // A 7-digit phone fails the length check before any request is sent, so the toast is
        // asserted with no wait.
        type(reg, R.id.register1_phone_text, "1390000");
        type(reg, R.id.register1_code_text, "1");
        type(reg, R.id.register1_username_text, "李工");
        type(reg, R.id.register1_password_text, "abc123");
        reg.findViewById(R.id.register1_next_btn).performClick();
        assertEquals("手机号长度要为11位", ShadowToast.getTextOfLatestToast());

        // 13800000001 already belongs to the seeded user, which sets up the taken-number case
        // below.
        type(reg, R.id.register1_phone_text, "13800000001");
        reg.findViewById(R.id.register1_code_btn).performClick();
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // An extra digit makes the code mismatch; this is also caught without a server call.
        type(reg, R.id.register1_code_text, lastCode() + "9");
        reg.findViewById(R.id.register1_next_btn).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.register1_code_text, lastCode());
        pause(600);
        reg.findViewById(R.id.register1_next_btn).performClick();
        // With a right code for a taken number, the server refuses with this toast, no screen is
        // started, and the existing user keeps its name.
        waitFor(() -> "已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(reg).peekNextStartedActivity());
        assertEquals("张三", user("13800000001").get("UserName"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCode() {
        LoginActivity login = app.launch();
        RePassWordActivity reset = start(login, "RePassWordActivity", RePassWordActivity.class);
        type(reset, R.id.repwd_phone_text, "13800000001");
        reset.findViewById(R.id.repwd_code_btn).performClick();
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.repwd_code_text, lastCode());
        type(reset, R.id.repwd_password1_text, "newpass");
        // Two different passwords are rejected on the device, so this toast is synchronous as
        // well.
        type(reset, R.id.repwd_password2_text, "newpas");
        reset.findViewById(R.id.repwd_save_btn).performClick();
        assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.repwd_password2_text, "newpass");
        pause(2100);
        reset.findViewById(R.id.repwd_save_btn).performClick();
        // Waiting for the server row first, and only then for the finish, shows that the save
        // reached the server before the screen closed.
        waitFor(() -> "newpass".equals(user("13800000001").get("_password")));
        waitFor(reset::isFinishing);

        // Logging in with the new password on the original log-in screen must start the main
        // screen.
        AppRun.typeAndLogIn(login, "13800000001", "newpass");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(IndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the screen in the launcher's group, as the log-in screen's register and forgot-password entries do. */
    private static <T extends Activity> T start(LoginActivity login, String id, Class<T> screen) {
        // The cast holds only while the log-in screen runs inside its group; launch provides that.
        NotInActivityGroup group = (NotInActivityGroup) login.getParent();
        // The id string is the key under which the group's LocalActivityManager stores the child,
        // and getActivity(id) finds it by the same key.
        group.startChildActivity(id, new Intent(group, screen));
        // Idling lets the child be created, so getActivity returns it instead of null.
        AppRun.idle();
        return screen.cast(group.getLocalActivityManager().getActivity(id));
    }

    /** A user's pause: the loaders drop a tap that comes within a moment of the one before. */
    private static void pause(long millis) {
        // Waits on the real clock: for example, pause(600) returns only after waitFor sees the
        // time go past the moment of the call plus 600 ms.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private String lastCode() {
        // The newest row is the last one added. An empty table throws IndexOutOfBoundsException,
        // so call this only after a successful code request.
        List<Map<String, String>> sms = app.server.table("sms");
        return sms.get(sms.size() - 1).get("sms");
    }

    private Map<String, String> user(String phone) {
        // Scans the user table by the Phone column. A missing phone raises an AssertionError that
        // names the phone, rather than returning null.
        for (Map<String, String> row : app.server.table("user")) {
            if (phone.equals(row.get("Phone"))) return row;
        }
        throw new AssertionError(phone);
    }
}
