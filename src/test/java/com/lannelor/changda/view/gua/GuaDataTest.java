/*
 * Robolectric tests of the visitor log screen, opened from the 通知公告 module menu. They check the
 * pending visit rows and open a visit's review page. They then connect a printer through the
 * Bluetooth picker's result and check the lines recorded in JPL.printed. To confirm the visit, the
 * test posts the review page's form straight to the server and sends the page an update through
 * its script bridge. Another test stops the server to check the refresh's error and retry state.
 */
package com.lannelor.changda.view.gua;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.open.OpenMenuTest.js;
import static com.lannelor.changda.view.open.OpenMenuTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jq.printer.jpl.JPL;
import com.jq.ui.BtConfigActivity;
import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenGuaJsonActivity;
import com.lannelor.changda.view.open.OpenListActivity;
import com.lannelor.changda.view.open.OpenMenuTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The visitor and safety-check log, its review page and the printed pass. */
@RunWith(RobolectricTestRunner.class)
public class GuaDataTest {
    private AppRun app;
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        index = app.logIn("13800000001", "123456");
        // JPL.printed is shared static state, so it is cleared to make size() == 1 count only this
        // test's print.
        JPL.printed.clear();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void aVisitIsReviewedAndItsPassPrinted() throws Exception {
        // Menu row 2 opens the pending visits; row 3, used below, opens the reviewed ones.
        GuaDataActivity pending = log(2);
        LinearLayout rows = pending.findViewById(R.id.sRefresh_record2);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("来访登记", text(pending, R.id.tv_title));
        // A row lists company, visitor, plate number, head count, host and its action label.
        assertTrue(texts(rows).contains("武汉建材公司\n李明\n鄂A11111\n2\n张三\n去审核\n"));

        rows.getChildAt(0).findViewById(R.id.lly_print).performClick();
        Intent next = shadowOf(pending).getNextStartedActivity();
        assertEquals("v1", next.getStringExtra("gua_id"));
        OpenGuaJsonActivity page = AppRun.open(OpenGuaJsonActivity.class, next);
        String token = Common.get(index, "commonApiAuthToken");
        // The token the review URL carries is the one stored under commonApiAuthToken.
        assertTrue(loaded(page).startsWith(app.server.baseUrl() + "/apiguadata!viewData.do?gua_id=v1&accesstoken=" + token + "&userid=u1&"));
        assertEquals("连接打印机", text(page, R.id.yong_title_item_button));

        // With Bluetooth off, the button starts BtConfigActivity to pick a device.
        AppRun.tapWithBluetoothOff(page.findViewById(R.id.yong_title_item_button));
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(BtConfigActivity.class.getName(), picker.getComponent().getClassName());
        // The extra key is spelled exactly as the screen reads it; the result is what connects and
        // prints.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("Bluetooth Device Adrress", "00:11:22:33:44:55"));
        waitFor(() -> JPL.printed.size() == 1);
        assertEquals("打印来访资料", text(page, R.id.yong_title_item_button));
        assertEquals("已打印", ShadowToast.getTextOfLatestToast());
        // The QR line carries the company code and the visit id v1.
        assertTrue(JPL.printed.get(0).containsAll(Arrays.asList("长大港务", "来访客登记表", "来访人员:武汉建材公司", "来访手机:13912345678",
                "被访人员:张三", "QR:E@1110@sampleco@v1")));

        // Form values are URL-encoded, as a browser form would send them.
        post("accesstoken=" + token + "&gua_id=v1&userName=" + java.net.URLEncoder.encode("张三", "UTF-8"));
        // The "updatepage,ok" message makes the log reload; with v1 reviewed the pending list is
        // empty and shows 查无资料.
        js(page, "updatepage,ok");
        waitFor(() -> rows.getChildCount() == 0 && "查无资料".equals(ShadowToast.getTextOfLatestToast()));
        GuaDataActivity done = log(3);
        LinearLayout doneRows = done.findViewById(R.id.sRefresh_record2);
        // The reviewed log now holds two visits, v1 first.
        waitFor(() -> doneRows.getChildCount() == 2);
        assertTrue(texts(doneRows.getChildAt(0)).startsWith("武汉建材公司\n李明\n") && texts(doneRows.getChildAt(0)).endsWith("已审核\n"));
    }

    @Test
    public void aLostServerLeavesTheRefreshWorking() {
        GuaDataActivity pending = log(2);
        LinearLayout rows = pending.findViewById(R.id.sRefresh_record2);
        waitFor(() -> rows.getChildCount() == 1);
        app.server.stop();
        pending.findViewById(R.id.tv_f5f5).performClick();
        waitFor(() -> "网络问题".equals(ShadowToast.getTextOfLatestToast()));
        // A failed refresh clears the rows and hides the loading layout.
        assertEquals(0, rows.getChildCount());
        assertEquals(View.GONE, pending.findViewById(R.id.progress_loading_layout).getVisibility());
        pending.findViewById(R.id.tv_f5f5).performClick();
        // The next refresh shows the loading layout again straight away.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.progress_loading_layout).getVisibility());
    }

    /** Opens the 通知公告 module's menu and its visitor log row. */
    private GuaDataActivity log(int row) {
        OpenListActivity menu = AppRun.open(OpenListActivity.class, OpenMenuTest.module(index, "通知公告"));
        LinearLayout rows = menu.findViewById(R.id.imageCategoryLayout);
        // The module menu has six rows; row picks which log opens.
        waitFor(() -> rows.getChildCount() == 6);
        rows.getChildAt(row).findViewById(R.id.home_layout_item).performClick();
        return AppRun.open(GuaDataActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    /** What the review page's form does when the guard confirms the visit. */
    private void post(String form) throws Exception {
        // Posts the review form to saveData, as the page does on confirmation.
        HttpURLConnection conn = (HttpURLConnection) new URL(app.server.baseUrl() + "/apiguadata!saveData.do").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The server's JSON answer must report code "0".
        assertTrue(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"0\""));
    }
}
