/*
 * Robolectric tests of log-in, company selection, switching tabs in the main shell, and the
 * dialogs shown when the session, the user or the company is no longer valid. Each test builds its
 * own AppRun and stops its server afterwards. logIn returns a running IndexActivity. logInIntent
 * together with AppRun.open lets a test change server state between logging in and opening the
 * main screen. expiryDialog polls until the latest dialog shows a given string resource and
 * returns it so its buttons can be clicked.
 */
package com.lannelor.changda.view;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.login.LoginActivity;
import com.lannelor.changda.view.login.NotInActivityGroup;
import com.lannelor.changda.view.login.SelectSysActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void aColleagueLogsInToTheModulesOfTheirProject() {
        // A second seeded user, with a different name and project, checks that the home modules
        // follow the logged-in user.
        IndexActivity index = app.logIn("13800000081", "123456");
        assertEquals("王小明", Common.get(index, "commonUserName"));
        index.findViewById(R.id.index_rb_home).performClick();
        AppRun.idle();
        GridView modules = index.findViewById(R.id.apps_gv);
        // The module grid fills asynchronously; find returns the label's position, or a negative
        // value while it is absent.
        waitFor(() -> modules.getAdapter() != null && AppRun.find(modules.getAdapter(), modules, "通知公告") >= 0);
        assertEquals("p1", Common.get(index, "user_defaultProjectData"));
    }

    @Test
    public void pickCompanyFromTheLinkList() {
        LoginActivity login = app.launch();
        assertEquals("长大港务", text(login, R.id.codeid_text));
        // The preselected company's API address must point at the fake server.
        assertEquals(app.server.baseUrl(), Common.SERVER_API_URL);

        // Tapping the company label starts SelectSysActivity inside the group, under the id that
        // getActivity looks it up by.
        login.findViewById(R.id.codeid_text).performClick();
        NotInActivityGroup group = (NotInActivityGroup) login.getParent();
        SelectSysActivity select = (SelectSysActivity) group.getLocalActivityManager().getActivity("SelectSysActivity");
        XListView list = select.findViewById(R.id.Module_listview);
        // The list must show both seeded companies before the second one is tapped.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        rows(list).getView(1, null, list).performClick();
        waitFor(() -> select.isFinishing());
        // The chosen company must appear on the log-in screen and be saved as a parameter.
        assertEquals("旧港公司", text(login, R.id.codeid_text));
        assertEquals("旧港公司", Common.getParam(login, "common_login_code_text"));
    }

    @Test
    public void logInChecksFieldsAndPassword() {
        LoginActivity login = app.launch();
        // An empty password is caught on the device, so the toast is checked at once.
        AppRun.typeAndLogIn(login, "13800000001", "");
        assertEquals("请填写正确的手机号和密码", ShadowToast.getTextOfLatestToast());

        AppRun.typeAndLogIn(login, "13800000001", "wrong");
        // A wrong password is refused by the server, and nothing is started.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        AppRun.typeAndLogIn(login, "13800000001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // A successful log-in stores the user's id, name and points before the main screen starts.
        assertEquals("u1", Common.getParam(login, "commonUserId"));
        assertEquals("张三", Common.get(login, "commonUserName"));
        assertEquals("45", Common.get(login, "commonUserIntegral"));
    }

    @Test
    public void mainShellSwitchesTabsAndLoadsTheProfile() {
        IndexActivity index = app.logIn("13800000001", "123456");
        // The messages fragment is the tab shown at start.
        assertTrue(index.getFragmentManager().findFragmentByTag("fragment_schoolyard").isVisible());
        // The profile loads in the background into IndexActivity.myDataSource, so the test polls
        // for the job field.
        waitFor(() -> "调度员".equals(IndexActivity.myDataSource.getUserItem("u1").getUserJob()));

        index.findViewById(R.id.index_rb_home).performClick();
        AppRun.idle();
        assertTrue(index.getFragmentManager().findFragmentByTag("homeFragment").isVisible());
        // Switching to home must hide the messages fragment as well as show home.
        assertTrue(!index.getFragmentManager().findFragmentByTag("fragment_schoolyard").isVisible());
        assertTrue(((RadioButton) index.findViewById(R.id.index_rb_home)).isChecked());
        index.findViewById(R.id.index_rb_user).performClick();
        AppRun.idle();
        assertTrue(index.getFragmentManager().findFragmentByTag("userFragment").isVisible());
    }

    @Test
    public void expiredSessionShowsTheDialogAndLogsInAgain() {
        // The log-in is done and its token captured before the server forgets tokens, so the main
        // screen opens with a token the server no longer accepts.
        Intent main = app.logInIntent("13800000001", "123456");
        String oldToken = Common.get(org.robolectric.RuntimeEnvironment.getApplication(), "commonApiAuthToken");
        app.server.forgetTokens();
        IndexActivity index = AppRun.open(IndexActivity.class, main);
        Dialog dialog = expiryDialog(R.string.app_root_user_overdue);

        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        // OK logs in again; the dialog flag clears and the stored token must change.
        waitFor(() -> !index.isAppOverdueDialogShow);
        assertTrue(!oldToken.equals(Common.get(index, "commonApiAuthToken")));
    }

    @Test
    public void exitFromTheExpiryDialogOpensTheLoginScreenOverAClearedStack() {
        Intent main = app.logInIntent("13800000001", "123456");
        app.server.forgetTokens();
        IndexActivity index = AppRun.open(IndexActivity.class, main);
        expiryDialog(R.string.app_root_user_overdue).findViewById(R.id.dialog_btn_exit).performClick();
        // Exit must start the group that holds the log-in screen, with FLAG_ACTIVITY_CLEAR_TOP,
        // and finish the main screen.
        Intent login = AppRun.started(NotInActivityGroup.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(index.isFinishing());
    }

    @Test
    public void deletedUserAndExpiredCompanyShowTheirDialogs() {
        Intent main = app.logInIntent("13800000001", "123456");
        // Marking the first user deleted makes opening the main screen show the deleted-user
        // message.
        app.server.table("user").get(0).put("_deleted", "1");
        AppRun.open(IndexActivity.class, main);
        expiryDialog(R.string.app_root_user_delete);

        app.server.table("user").get(0).put("_deleted", "0");
        // With the user restored and the company's expiry set in the past, the same intent must
        // now lead to the app-expired message.
        app.server.table("company").get(0).put("_expiry", "2020-01-01");
        AppRun.open(IndexActivity.class, main);
        expiryDialog(R.string.app_root_app_overdue);
    }

    private static Dialog expiryDialog(int message) {
        // Resolves the resource to its text, then polls the latest dialog. An earlier dialog, or
        // one whose message view is not yet in place, keeps waitFor waiting until the message
        // matches.
        String expected = org.robolectric.RuntimeEnvironment.getApplication().getString(message);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null
                && expected.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static ListAdapter rows(XListView list) {
        // Unwraps the header adapter so positions and counts cover only the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
