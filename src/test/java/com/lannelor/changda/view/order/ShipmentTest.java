/*
 * Tests the three shipment screens in the "现场作业" module's menu: issuing lots, taking lots back out
 * of their issue, and loading codes that are submitted together. Each test logs in itself and
 * opens its screen from the menu entry; codes come from a scanner intent or are typed into
 * carnum_txt followed by a tap on manual_btn. Results are checked through the bottom count text,
 * toasts, the listed rows and the server's area12_lot and area8_cardlog tables. type waits for the
 * tap's work to finish, while enter returns at once so several requests can be started before
 * waiting.
 */
package com.lannelor.changda.view.order;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.card.ScanTest.menu;
import static com.lannelor.changda.view.card.ScanTest.module;
import static com.lannelor.changda.view.card.ScanTest.next;
import static com.lannelor.changda.view.card.ScanTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/** The three shipment screens of the menu: issue, take back, load and submit. */
@RunWith(RobolectricTestRunner.class)
public class ShipmentTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        // Login is left to each test, which opens its own screen.
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void issuingALotByScanOrHandMarksItAndALongPressTakesItBack() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        Intent intent = menu(module(index, "现场作业"), "工单出库");
        // This menu entry's urldata is just the server's base address with a trailing slash.
        assertEquals(app.server.baseUrl() + "/", intent.getStringExtra("urldata"));
        ShipmentCollectionGdCdActivity screen = AppRun.open(ShipmentCollectionGdCdActivity.class, intent);
        assertEquals("工单出库", text(screen, R.id.yong_title_text_tv));

        screen.findViewById(R.id.qrcode_btn).performClick();
        Intent scanner = next(screen, CaptureActivity.class);
        // The scanner is started with category "back".
        assertEquals("back", scanner.getStringExtra("category"));
        assertNull(scan(scanner, "L1201"));
        // The bottom text counts the codes listed, so it is the signal that the scanned lot was
        // accepted.
        waitFor(() -> "已扫1张条码".equals(text(screen, R.id.show_bottom_text)));
        assertEquals("L1201 螺纹钢12吨", ShadowToast.getTextOfLatestToast());
        assertEquals("L1201\n", row(screen, 0));
        // Issuing marks the lot row with status "1" and records user u1 as issuer.
        assertEquals("1", lot("L1201").get("status"));
        assertEquals("u1", lot("L1201").get("issuer"));

        // A code already in the list is refused with a toast, and the count stays at 1.
        type(screen, "L1201");
        assertEquals("该条码已扫描", ShadowToast.getTextOfLatestToast());
        // An unknown code is refused only after the server answers, so its toast is waited for.
        type(screen, "L1209");
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已扫1张条码", text(screen, R.id.show_bottom_text));

        ListView list = screen.findViewById(R.id.data_listview);
        // The long-click listener is called directly for position 0; no row view is passed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("删除条码 L1201 ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Confirming the dialog removes the code and sets the lot's status back to "0".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "已扫0张条码".equals(text(screen, R.id.show_bottom_text)));
        assertEquals("0", lot("L1201").get("status"));

        // Copies L1201's row under a new code so a second issuable lot exists with the same other
        // columns.
        Map<String, String> another = new LinkedHashMap<>(lot("L1201"));
        another.put("in_lot_no", "L1203");
        app.server.table("area12_lot").add(another);
        // Both codes are entered before waiting, so the two checks can finish in either order; the
        // rows are therefore compared as a set.
        enter(screen, "L1201");
        enter(screen, "L1203");
        waitFor(() -> "已扫2张条码".equals(text(screen, R.id.show_bottom_text)));
        assertEquals(new HashSet<>(Arrays.asList("L1201\n", "L1203\n")), new HashSet<>(Arrays.asList(row(screen, 0), row(screen, 1))));
        // Long-presses and confirms each of the two positions, then waits for the count to drop to
        // 0.
        for (int i = 0; i < 2; i++) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> "已扫0张条码".equals(text(screen, R.id.show_bottom_text)));
    }

    @Test
    public void takingALotOutOfItsIssueListsItAndAnUnissuedOneIsRefused() {
        IndexActivity index = app.logIn("13800000001", "123456");
        ShipmentCollectionGdCdDelActivity screen = AppRun.open(ShipmentCollectionGdCdDelActivity.class, menu(module(index, "现场作业"), "出库删除"));
        // L1202 is already issued; taking it back lists it and sets its status to "0".
        type(screen, "L1202");
        waitFor(() -> "已扫1张条码".equals(text(screen, R.id.show_bottom_text)));
        assertEquals("0", lot("L1202").get("status"));
        // L1201 is not issued at this point, so it is refused and its status stays "0".
        type(screen, "L1201");
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已扫1张条码", text(screen, R.id.show_bottom_text));
        assertEquals("0", lot("L1201").get("status"));
        // The empty code is refused before any request, so its toast is checked right after the
        // tap.
        type(screen, "");
        assertEquals("条码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingCodesAreCheckedListedAndSubmittedTogether() {
        IndexActivity index = app.logIn("13800000001", "123456");
        ShipmentCardRecordCodeActivity screen = AppRun.open(ShipmentCardRecordCodeActivity.class, menu(module(index, "现场作业"), "装车扫码"));
        View submit = screen.findViewById(R.id.yong_title_item_button);
        // The submit button stays hidden until a code is listed and is hidden again once the codes
        // are submitted.
        assertEquals(View.GONE, submit.getVisibility());
        type(screen, "L1211");
        waitFor(() -> "已扫1张条码".equals(text(screen, R.id.show_bottom_text)));
        type(screen, "L1299");
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "L1212");
        waitFor(() -> "已扫2张条码".equals(text(screen, R.id.show_bottom_text)));
        // The newest code is listed first: L1212, entered second, is row 0.
        assertEquals("L1212\n", row(screen, 0));

        submit.performClick();
        waitFor(() -> "已扫0张条码".equals(text(screen, R.id.show_bottom_text)));
        assertEquals("刷卡记录已提交", ShadowToast.getTextOfLatestToast());
        // The last row of area8_cardlog is read, since the table may already hold rows.
        Map<String, String> saved = app.server.table("area8_cardlog").get(app.server.table("area8_cardlog").size() - 1);
        // All listed codes go in one submit, joined with ';' in list order, newest first.
        assertEquals("L1212;L1211", saved.get("in_lot_no"));
        assertEquals(View.GONE, submit.getVisibility());
    }

    private Map<String, String> lot(String code) {
        // findFirst().get() throws if no row has the code, failing the test.
        return app.server.table("area12_lot").stream().filter(r -> code.equals(r.get("in_lot_no"))).findFirst().get();
    }

    /** Types a code as a hand scanner does and taps the entry button. */
    private static void type(Activity screen, String code) {
        enter(screen, code);
        // Idles so the check the tap started has finished before the caller asserts.
        AppRun.idle();
    }

    /** The same, without waiting for anything the tap started. */
    private static void enter(Activity screen, String code) {
        ((TextView) screen.findViewById(R.id.carnum_txt)).setText(code);
        screen.findViewById(R.id.manual_btn).performClick();
    }

    private static String row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.data_listview);
        // Builds the row view fresh from the adapter and returns its texts, each followed by a
        // newline.
        return texts(list.getAdapter().getView(position, null, list));
    }
}
