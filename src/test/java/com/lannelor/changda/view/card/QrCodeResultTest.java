/*
 * Checks what the scan result screens do with a decoded text. A log-in code is confirmed against
 * the server, links to other hosts go to the browser, and the server's own links and plain codes
 * load in the embedded web view with the token and stored location appended. vCards are shown as
 * text. Goods are signed for through SignDataActivity, with offline queueing. E-prefixed codes
 * open the C5 check page and its script bridge, and a depot code leads to a confirmation QR that
 * scans back to the driver screen. ScanTest's helpers simulate scanning: scanner yields the Me
 * tab's scan intent, scan feeds it text, and next reads the next started intent of a class.
 * placeAt stores the location that later URLs carry.
 */
package com.lannelor.changda.view.card;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.card.ScanTest.meTab;
import static com.lannelor.changda.view.card.ScanTest.menu;
import static com.lannelor.changda.view.card.ScanTest.module;
import static com.lannelor.changda.view.card.ScanTest.next;
import static com.lannelor.changda.view.card.ScanTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.C5QrCodeResultActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.card.qrcode.QrCodeResultActivity;
import com.lannelor.changda.view.oilcar.OilOutConfirm2Activity;
import com.lannelor.changda.view.oilcar.OilOutData2Activity;
import com.lannelor.changda.view.open.OpenListJsonActivity;
import com.lannelor.changda.view.setting.UserPartViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** What a scanned text does, signing for goods, a confirmation QR. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeResultTest {
    /**
     * Rebuilt for every test; its server tables record logins, sign-offs and pages.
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
    public void aLogInCodeIsConfirmedOnTheServerOnlyOnce() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        // The code points at the server's own log-in endpoint, so the result screen asks before
        // confirming it.
        String code = app.server.baseUrl() + "/apipublic!loginQrCode.do?qrcode=Q1201";
        QrCodeResultActivity result = AppRun.open(QrCodeResultActivity.class, scan(scanner(index), code));
        confirm(result, "登录成功");
        // The confirmation marks the code's row as used (state 1) by the signed-in user u1.
        Map<String, String> row = app.server.table("area12_qrlogin").get(0);
        assertEquals("1", row.get("state"));
        assertEquals("u1", row.get("loginUser"));

        // The same code scanned again is refused, because its row is already used.
        QrCodeResultActivity again = AppRun.open(QrCodeResultActivity.class, scan(scanner(index), code));
        confirm(again, "登录失败");
    }

    @Test
    public void aLinkOrPlainTextLoadsWithTheUserAndTheirPlaceAndACardIsShown() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        placeAt(index);
        String token = Common.get(index, "commonApiAuthToken");
        // This suffix is appended to every page loaded for the user; the address is URL-encoded as
        // UTF-8, as the app sends it.
        String where = "&latitude=30.58&longitude=114.29&address=" + URLEncoder.encode("一号码头", "UTF-8");

        QrCodeResultActivity outside = AppRun.open(QrCodeResultActivity.class, scan(scanner(index), "https://example.com/page"));
        // A link to another host is handed on as a view intent, and the result screen closes.
        assertEquals("https://example.com/page", shadowOf(outside).getNextStartedActivity().getDataString());
        assertTrue(outside.isFinishing());
        QrCodeResultActivity link = AppRun.open(QrCodeResultActivity.class, scan(scanner(index), app.server.baseUrl() + "/page"));
        // A link to the app's server has no query, so the parameters start with "?". They are
        // stime, token, user, location and an empty mapptype.
        assertEquals(app.server.baseUrl() + "/page?stime=1&accesstoken=" + token + "&userId=u1" + where + "&mapptype=", loaded(link));

        QrCodeResultActivity plain = AppRun.open(QrCodeResultActivity.class, scan(scanner(index), "G1201"));
        // Plain text is treated as a data id and loaded through the dataload page.
        String page = app.server.baseUrl() + "/apiqrcode!dataload.do?accesstoken=" + token + "&userId=u1&dataId=G1201" + where;
        assertEquals(page, loaded(plain));
        // Fetching the same URL directly proves the server serves the goods page for that id.
        assertTrue(fetch(page).contains("螺纹钢HRB400"));

        QrCodeResultActivity card = AppRun.open(QrCodeResultActivity.class, scan(scanner(index), "BEGIN:VCARD\nFN:李工\nTEL:13800001201\nEND:VCARD"));
        // A vCard is shown verbatim, not loaded.
        assertEquals("BEGIN:VCARD\nFN:李工\nTEL:13800001201\nEND:VCARD", text(card, R.id.card_qrcard_tv_result));
    }

    @Test
    public void aGoodsCodeScannedFromTheMenuIsSignedForAndUploaded() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        placeAt(index);
        Intent scanner = menu(module(index, "现场作业"), "物资签收");
        // The goods menu row opens the scanner in barcode mode, titled with the row's name.
        assertEquals("barcode", scanner.getStringExtra("category"));
        CaptureActivity capture = ScanTest.scanner(scanner);
        assertEquals("物资签收", text(capture, R.id.yong_title_text_tv));
        ScanTest.feed(capture, "G1201");
        QrCodeResultActivity result = AppRun.open(QrCodeResultActivity.class, next(capture, QrCodeResultActivity.class));
        String token = Common.get(index, "commonApiAuthToken");
        // From the menu the user parameter is written userid, where the Me-tab scan writes userId;
        // the URL is compared exactly.
        assertEquals(app.server.baseUrl() + "/apiqrcode!dataload.do?accesstoken=" + token + "&userid=u1&dataId=G1201"
                + "&latitude=30.58&longitude=114.29&address=" + URLEncoder.encode("一号码头", "UTF-8"), loaded(result));

        View sign = result.findViewById(R.id.yong_title_item_button);
        // The sign button appears only after the page's script sends isShowAdd,1 through the
        // bridge.
        page(result, "isShowAdd,1");
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertEquals("签收", ((TextView) sign).getText().toString());
        sign.performClick();
        SignDataActivity form = AppRun.open(SignDataActivity.class, next(result, SignDataActivity.class));
        // Row 0 of the part list is shown as its name; its id, BW1, is what gets uploaded.
        choosePart(form, 0);
        assertEquals("基础", text(form, R.id.user_part_text));
        ((TextView) form.findViewById(R.id.card_sign_edittext)).setText("数量无误");
        form.findViewById(R.id.yong_title_item_button).performClick();

        // The form closes as soon as it is submitted, while the upload carries on.
        assertTrue(form.isFinishing());
        waitFor(() -> app.server.table("area12_goodsign").size() == 1);
        Map<String, String> row = app.server.table("area12_goodsign").get(0);
        assertEquals("G1201", row.get("qrcode"));
        assertEquals("BW1", row.get("userpart"));
        assertEquals("数量无误", row.get("remark"));
        assertEquals("张三", row.get("userName"));
        assertEquals("一号码头", row.get("address"));
        // After a successful upload the scanner that started the flow is closed too.
        waitFor(() -> capture.isFinishing());
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        // The result screen hides its sign button again, and nothing is left in the queue.
        assertEquals(View.GONE, sign.getVisibility());
        assertEquals(0, IndexActivity.myDataSource.getOpenSign().size());
    }

    @Test
    public void theResultListensOnceWhileOpenAndLetsGoWhenClosed() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        ActivityController<QrCodeResultActivity> result = Robolectric.buildActivity(QrCodeResultActivity.class, scan(scanner(index), "G1201")).setup();
        // A pause and resume must not register the receiver a second time.
        result.pause().resume();
        assertEquals(1, AppRun.listeners("hideSignBtn"));
        result.pause().stop().destroy();
        // Destroying the screen removes its only registration.
        assertEquals(0, AppRun.listeners("hideSignBtn"));
    }

    @Test
    public void signingNeedsAPartAndKeepsTheRecordWhileTheServerIsAway() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        // urldata carries just enough query for the form to take the data id.
        Intent intent = new Intent(index, SignDataActivity.class).putExtra("urldata", app.server.baseUrl() + "/apiqrcode!dataload.do?accesstoken=t&dataId=G1201&latitude=");
        SignDataActivity form = AppRun.open(SignDataActivity.class, intent);
        form.findViewById(R.id.yong_title_item_button).performClick();
        // Without a chosen part the form refuses to submit and stays open.
        assertEquals("请选择使用部位", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());

        choosePart(form, 1);
        app.server.stop();
        form.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "网络问题，联网后会自动提交!".equals(ShadowToast.getTextOfLatestToast()));
        // When the server is unreachable, the record is queued under its code instead of being
        // lost.
        assertEquals(1, IndexActivity.myDataSource.getOpenSign().size());
        assertEquals("G1201", IndexActivity.myDataSource.getOpenSign().get(0).getQrcode());
        SignDataActivity again = AppRun.open(SignDataActivity.class, intent);
        // A new form for the same intent shows the part chosen before, row 1, taken from the
        // queued record.
        assertEquals("墩身", text(again, R.id.user_part_text));
    }

    @Test
    public void anEScanLoadsTheCheckPageAndAnswersItsBridge() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        placeAt(index);
        // Text starting with "E@" from the check menu opens the C5 result screen, not the generic
        // one.
        Intent result = scan(menu(module(index, "现场作业"), "人员核查"), "E@app.c5web?t=Check&userId=u121");
        assertEquals(C5QrCodeResultActivity.class.getName(), result.getComponent().getClassName());
        C5QrCodeResultActivity check = AppRun.open(C5QrCodeResultActivity.class, result);
        // The check page gets the project as companyid and the scanned userId as dataId.
        String page = app.server.baseUrl() + "/apiqrcode!checkLoad.do?accesstoken=" + Common.get(index, "commonApiAuthToken")
                + "&userid=u1&companyid=p1&dataId=u121&latitude=30.58&longitude=114.29&address=" + URLEncoder.encode("一号码头", "UTF-8");
        assertEquals(page, loaded(check));
        assertTrue(fetch(page).contains("李工"));

        page(check, "datacopy#L1201");
        // The bridge message datacopy#value puts the value on the clipboard and confirms with a
        // toast.
        assertEquals("L1201", ((ClipboardManager) check.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        page(check, "gotomenujson#" + app.server.baseUrl() + "/apiuser!postloglist.do");
        Intent list = next(check, OpenListJsonActivity.class);
        // gotomenujson# followed by a URL opens the JSON list for that URL, with menuid json.
        assertEquals(app.server.baseUrl() + "/apiuser!postloglist.do", list.getStringExtra("urldata"));
        assertEquals("json", list.getStringExtra("menuid"));
    }

    @Test
    public void theDepotsCodeOpensTheStockWhoseConfirmationQrScansBack() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        // A server-relative dataload path from the depot menu is routed to the stock screen by its
        // dataId.
        Intent result = scan(menu(module(index, "现场作业"), "油料出库"), "apiqrcode!dataload.do?dataId=T1001");
        QrCodeResultActivity scanned = AppRun.open(QrCodeResultActivity.class, result);
        Intent opened = next(scanned, OilOutData2Activity.class);
        assertEquals("T1001", opened.getStringExtra("dataId"));
        OilOutData2Activity stock = AppRun.open(OilOutData2Activity.class, opened);
        // The confirm button shows only once the stock data has loaded.
        waitFor(() -> stock.findViewById(R.id.top_oilout_confirm_btn).getVisibility() == View.VISIBLE);
        stock.findViewById(R.id.top_oilout_confirm_btn).performClick();
        Intent show = next(stock, ConfirmQrCodeCodeActivity.class);
        ConfirmQrCodeCodeActivity confirm = AppRun.open(ConfirmQrCodeCodeActivity.class, show);
        assertEquals("确认二维码", text(confirm, R.id.yong_title_text_tv));
        // The QR image is decoded back to text, which must equal the data extra that produced it.
        String data = ScanTest.decode(confirm.findViewById(R.id.card_erweima_content_img));
        assertEquals(show.getStringExtra("data"), data);
        assertTrue(data.contains("dataId=T1001&dataType=oilout2&dataCarNo="));

        QrCodeResultActivity scannedBack = AppRun.open(QrCodeResultActivity.class, scan(scanner(index), data));
        Intent driver = next(scannedBack, OilOutConfirm2Activity.class);
        // Scanning the confirmation code opens the driver's screen with the stock id and the
        // scanning user, and the result screen closes.
        assertTrue(scannedBack.isFinishing());
        assertEquals("T1001", driver.getStringExtra("dataId"));
        assertEquals("u1", driver.getStringExtra("dataUserId"));
    }

    /** The scanner as the Me tab's scan entry opens it. */
    private static Intent scanner(IndexActivity index) {
        meTab(index).findViewById(R.id.card_layout_qrcode).performClick();
        // Reads the intent without launching it; the caller feeds it through scan.
        return shadowOf(index).getNextStartedActivity();
    }

    /** The phone's last location fix, which the app keeps in its preferences. */
    private static void placeAt(IndexActivity index) {
        // Values are stored as strings and appear unchanged in the loaded URLs.
        Common.setParam(index, "commonUserLatitude", "30.58");
        Common.setParam(index, "commonUserLongitude", "114.29");
        Common.setParam(index, "commonUserAddress", "一号码头");
    }

    private static void confirm(QrCodeResultActivity result, String shown) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要登录吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result text changes only after the server answers, hence the wait.
        waitFor(() -> shown.equals(text(result, R.id.card_qrcard_tv_result)));
    }

    /** Picks a row of the part list that the form's part entry opens. */
    private static void choosePart(SignDataActivity form, int row) {
        form.findViewById(R.id.user_part_linerlay).performClick();
        UserPartViewActivity parts = AppRun.open(UserPartViewActivity.class, next(form, UserPartViewActivity.class));
        ListView list = parts.findViewById(R.id.data_listview);
        // Waits for both part rows from the server, reached through the header wrapper.
        waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list)
                .findViewById(R.id.item_open_menu_lv_text_rel).performClick();
        AppRun.idle();
        // Choosing a row closes the part list and returns the part to the form.
        assertTrue(parts.isFinishing());
    }

    private static String loaded(Activity screen) {
        // The shadow reports the last URL the web view was asked to load; no page is rendered.
        return shadowOf((WebView) screen.findViewById(R.id.activity_card_qrcode_result_webview)).getLastLoadedUrl();
    }

    /** Calls the page's bridge as the page's script does; the method must be visible to scripts. */
    private static void page(Activity screen, String message) throws Exception {
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.activity_card_qrcode_result_webview)).getJavascriptInterface("yongandroid");
        // getMethod finds only public methods, and the annotation check mirrors the rule that
        // scripts can call only annotated methods.
        Method method = bridge.getClass().getMethod("runOnAndroidJavaScript", String.class);
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
        // Needed when the bridge's class is not public; without it invoke throws
        // IllegalAccessException.
        method.setAccessible(true);
        method.invoke(bridge, message);
        // Runs the UI work the bridge posts before the caller checks its effect.
        AppRun.idle();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the page straight from the server over HTTP, decoding it as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
