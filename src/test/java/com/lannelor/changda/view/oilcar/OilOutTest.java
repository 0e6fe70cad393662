/*
 * Robolectric tests that drive the oil depot's issue screens against app.server, whose tables the
 * tests read and change directly. Each test logs in as one user, opens a screen with
 * VehicleScreens.menu and start, and moves between screens by taking the intent the last screen
 * started with next. A scan is imitated by starting QrCodeResultActivity with the text a scanner
 * would read, so a QR produced on one screen can be fed straight into the sign-off screens. setUp
 * builds a new AppRun for each test and tearDown stops its server.
 */
package com.lannelor.changda.view.oilcar;

import static com.lannelor.changda.AppRun.count;
import static com.lannelor.changda.AppRun.next;
import static com.lannelor.changda.AppRun.pick;
import static com.lannelor.changda.AppRun.qr;
import static com.lannelor.changda.AppRun.row;
import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.VehicleScreens;
import com.lannelor.changda.view.card.ConfirmQrCodeCodeActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.card.qrcode.QrCodeResultActivity;
import com.lannelor.changda.view.setting.CarNoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The oil depot's issues, their QR and the driver's and depot's sign-offs. */
@RunWith(RobolectricTestRunner.class)
public class OilOutTest {
    private AppRun app;
    private IndexActivity index;
    private VehicleScreens screens;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // The static field is set before logIn, so the login and every screen after it see 0.
        Common.yongshowtime = 0;
        // logIn returns the IndexActivity. It is kept as the context for scan's intents and for
        // the connectivity broadcast.
        index = app.logIn("13800000001", "123456");
        screens = new VehicleScreens(index);
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void browseIssuesShowTheDriverQrThenDeleteOwnUnsignedOne() throws Exception {
        OilOutListActivity list = screens.start(screens.menu("油库出油记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        // The list loads from the server asynchronously, so the test waits for both seeded issues
        // before it reads any row.
        waitFor(() -> count(rows) == 2);
        // The newest issue comes first. Its empty 司机 field marks it as unsigned, while row 1
        // already carries a driver's name.
        assertEquals("鄂A03001\n日期:2026-01-05 10:00:00\n加油量:200\n司机:\n", row(rows, 0));
        assertEquals("鄂A03001\n日期:2026-01-04 10:00:00\n加油量:100\n司机:王小明\n", row(rows, 1));
        // The driver QR is the dataload URL with dataType oilout1, the issue id t1 and the Msg
        // text that the confirm screen later shows.
        assertEquals(Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=t1&dataType=oilout1&dataImg=&Msg=油车编号:鄂A03001,加了200升油!", driverQr(list, 0));

        // List positions run one ahead of rows, as in driverQr. A long press at position 2 (the
        // signed row) is refused with false, while position 1 (the unsigned row) opens the delete
        // panel.
        assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0));
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        // The row leaves the adapter at once, before the server answers. The toast then confirms
        // the delete, and only t2 is left on the server.
        assertEquals(1, count(rows));
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("t2", app.server.table("area9_oilout").get(0).get("oilout_id"));
        assertEquals(1, app.server.table("area9_oilout").size());
    }

    @Test
    public void registerAnIssueInLitresAndTheListShowsIt() {
        OilOutAddActivity form = screens.start(screens.menu("油库出油登记"));
        // Saving with no car chosen is stopped by a toast.
        form.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请选择车辆编号", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.oilout_carno_linerlay).performClick();
        // The car is picked on CarNoListActivity by its label, and the form then shows the plate.
        pick(screens.start(next(form, CarNoListActivity.class)), "鄂A03001 / 加油车1号");
        waitFor(() -> text(form, R.id.oilout_carno_text).equals("鄂A03001"));
        ((TextView) form.findViewById(R.id.oilout_plusqty_content)).setText("15");
        form.findViewById(R.id.oilout_plusqty_text).performClick();
        // Item 1 of the unit dialog gives the padded 升 label, and the saved row is expected to
        // hold vtype 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("    升  ", text(form, R.id.oilout_plusqty_text));
        form.findViewById(R.id.yong_title_item_button).performClick();
        // The two seeded rows plus the new one make three, so the new row is at index 2.
        waitFor(() -> app.server.table("area9_oilout").size() == 3);
        Map<String, String> saved = app.server.table("area9_oilout").get(2);
        // addno holds u1, the id of the logged-in user.
        assertEquals("鄂A03001|15|1|u1", String.join("|", saved.get("car_no"), saved.get("plus_qty"), saved.get("vtype"), saved.get("addno")));

        OilOutListActivity list = screens.start(screens.menu("油库出油记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 3);
        // The save time is compared only as a prefix with TimeUtil.getSystemDataTime, so the rest
        // of the time in the row does not matter.
        assertTrue(row(rows, 2).startsWith("鄂A03001\n日期:" + TimeUtil.getSystemDataTime()));
        assertTrue(row(rows, 2).endsWith("加油量:15\n司机:\n"));
    }

    @Test
    public void anIssueSavedWithoutNetworkIsSentWhenTheNetworkReturns() throws Exception {
        OilOutAddActivity form = screens.start(screens.menu("油库出油登记"));
        form.findViewById(R.id.oilout_carno_linerlay).performClick();
        pick(screens.start(next(form, CarNoListActivity.class)), "鄂A03001 / 加油车1号");
        ((TextView) form.findViewById(R.id.oilout_plusqty_content)).setText("12");
        // The port is cut from the end of baseUrl so the server can be restarted at the same
        // address the app already uses.
        int port = Integer.parseInt(app.server.baseUrl().substring(app.server.baseUrl().lastIndexOf(':') + 1));
        app.server.stop();
        // With the server down, the save is kept locally. getOpenSign returns the pending entries,
        // one here.
        form.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "网络问题，联网后会自动提交!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, IndexActivity.myDataSource.getOpenSign().size());

        app.server.start(port);
        // The connectivity broadcast is what the app reacts to by resending the pending entry to
        // the restarted server.
        index.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> app.server.table("area9_oilout").size() == 3);
        assertEquals("12", app.server.table("area9_oilout").get(2).get("plus_qty"));
        // Once sent, the entry is removed from the pending list.
        waitFor(() -> IndexActivity.myDataSource.getOpenSign().isEmpty());
    }

    @Test
    public void driverSignsAnIssueByScanningItsQr() throws Exception {
        OilOutListActivity list = screens.start(screens.menu("油库出油记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2);
        // Scanning the driver QR with category "all" and no urldata leads to
        // OilOutConfirmActivity.
        OilOutConfirmActivity confirm = screens.start(next(scan(driverQr(list, 0), "all", ""), OilOutConfirmActivity.class));
        // The confirm screen shows only the Msg part of the QR.
        assertEquals("油车编号:鄂A03001,加了200升油!", text(confirm, R.id.top_oilout_data_text_content_tv));
        confirm.findViewById(R.id.top_oilout_confirm_btn).performClick();
        // Row 0 on the server is t1. Confirming writes the signing user's name and a car_time
        // starting with the current date-time prefix.
        waitFor(() -> "张三".equals(app.server.table("area9_oilout").get(0).get("car_driver")));
        assertTrue(app.server.table("area9_oilout").get(0).get("car_time").startsWith(TimeUtil.getSystemDataTime()));

        OilOutListActivity again = screens.start(screens.menu("油库出油记录"));
        ListView fresh = again.findViewById(R.id.data_listview);
        // A freshly opened list shows the driver on the first row.
        waitFor(() -> count(fresh) == 2 && row(fresh, 0).endsWith("司机:张三\n"));
    }

    @Test
    public void depotChecksStationStockAndTheDriverSignsForIt() throws Exception {
        Intent scanner = screens.menu("油库扫码");
        // The 油库扫码 menu opens the camera scanner. Its urldata extra is handed to scan the way the
        // scanner would pass it on.
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        String urldata = scanner.getStringExtra("urldata");
        // A barcode scan of the transfer id T1001 opens OilOutData2Activity, which loads the car
        // and quantity from the server.
        OilOutData2Activity stock = screens.start(next(scan(Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=T1001", "barcode", urldata), OilOutData2Activity.class));
        waitFor(() -> text(stock, R.id.top_oilout_data_text_content_tv).equals("油车编号:鄂A03001\n加油量:80\n"));
        stock.findViewById(R.id.top_oilout_confirm_btn).performClick();
        // Confirming produces a second QR with dataType oilout2. It carries the car, the quantity
        // and dataUserId u1 in its query.
        String code = qr(screens.start(next(stock, ConfirmQrCodeCodeActivity.class)));
        assertEquals(Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=T1001&dataType=oilout2&dataCarNo=鄂A03001&dataQty=80&dataUserId=u1&dataImg=&Msg=油车编号:鄂A03001\n加油量:80\n", code);

        // The driver scans that QR. Signing writes to area9_oilstock rather than area9_oilout,
        // with the driver's name and systemUserId u1.
        OilOutConfirm2Activity sign = screens.start(next(scan(code, "all", ""), OilOutConfirm2Activity.class));
        sign.findViewById(R.id.top_oilout_confirm_btn).performClick();
        waitFor(() -> "张三".equals(app.server.table("area9_oilstock").get(0).get("car_driver")));
        assertEquals("u1", app.server.table("area9_oilstock").get(0).get("systemUserId"));
    }

    @Test
    public void anUnknownTransferShowsTheServerMessageAndNoQrButton() {
        // T9 is an id the server has no data for, so the screen shows the server's 暂无数据 text.
        OilOutData2Activity stock = screens.start(next(scan(Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=T9", "barcode", screens.menu("油库扫码").getStringExtra("urldata")), OilOutData2Activity.class));
        waitFor(() -> text(stock, R.id.top_oilout_data_text_content_tv).equals("暂无数据"));
        // With nothing to sign, the confirm button is hidden.
        assertEquals(View.GONE, stock.findViewById(R.id.top_oilout_confirm_btn).getVisibility());
    }

    /** Taps a row of the list, then "让司机确认" on its detail, and reads the QR code shown. */
    private String driverQr(OilOutListActivity list, int row) throws Exception {
        ((ListView) list.findViewById(R.id.data_listview)).performItemClick(null, row + 1, 0);
        // The list is clicked at row + 1, the same one-position offset as in the long-press
        // checks.
        OilOutDataActivity detail = screens.start(next(list, OilOutDataActivity.class));
        // The wait expects quantity 200, which only the first seeded issue has, so callers pass
        // row 0.
        waitFor(() -> text(detail, R.id.top_oilout_data_text_content_tv).contains("加油量: 200"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.top_oilout_confirm_btn).getVisibility());
        // The confirm button opens ConfirmQrCodeCodeActivity, whose QR the qr helper reads back.
        detail.findViewById(R.id.top_oilout_confirm_btn).performClick();
        return qr(screens.start(next(detail, ConfirmQrCodeCodeActivity.class)));
    }

    /** The result screen as the scanner opens it with the text it read. */
    private QrCodeResultActivity scan(String text, String category, String urldata) {
        // RESULT carries the scanned text. category and urldata decide which screen the result
        // screen starts, as the "all" and "barcode" scans show.
        return screens.start(new Intent(index, QrCodeResultActivity.class).putExtra("RESULT", text).putExtra("category", category).putExtra("urldata", urldata));
    }
}
