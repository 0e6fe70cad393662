/*
 * Drives the water-truck screens end to end against a local test server whose area9_watecar table
 * holds both water-taking records and daily abnormality records, so each UI check is paired with a
 * read of that table. Every test logs in fresh and opens screens through the menu intents built by
 * VehicleScreens. It then steps through pickers and photo capture with the AppRun helpers. The
 * water-taking path runs through registration, a second photo on the detail, an arrival
 * confirmation reached by scanning the generated QR, and an end confirmation by the driver.
 */
package com.lannelor.changda.view.watecar;

import static com.lannelor.changda.AppRun.count;
import static com.lannelor.changda.AppRun.find;
import static com.lannelor.changda.AppRun.next;
import static com.lannelor.changda.AppRun.photo;
import static com.lannelor.changda.AppRun.pick;
import static com.lannelor.changda.AppRun.qr;
import static com.lannelor.changda.AppRun.row;
import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.VehicleScreens;
import com.lannelor.changda.view.card.ConfirmQrCodeCodeActivity;
import com.lannelor.changda.view.card.qrcode.QrCodeResultActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.lannelor.changda.view.setting.CarRecordListActivity;
import com.lannelor.changda.view.setting.ConstUseListActivity;
import com.lannelor.changda.view.setting.PileList2Activity;
import com.lannelor.changda.view.setting.PileListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Water taking, its second photo and QR, arrival and end confirmations, daily records. */
@RunWith(RobolectricTestRunner.class)
public class WateCarTest {
    private AppRun app;
    private IndexActivity index;
    private VehicleScreens screens;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // A static on Common outlives a single test, so it is set to zero before logging in to
        // give every test the same starting value.
        Common.yongshowtime = 0;
        index = app.logIn("13800000001", "123456");
        // VehicleScreens wraps the logged-in index screen and is used both to build menu intents
        // and to start the intents a screen fires.
        screens = new VehicleScreens(index);
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void browseWaterTakingAndDeleteOwnUnconfirmedOne() {
        WateCarYesListActivity list = screens.start(screens.menu("水车取水记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        // The seeded table has three rows, but this list settles at two; the third is the
        // abnormality record that the daily list shows.
        waitFor(() -> count(rows) == 2);
        assertEquals("鄂A02001\n日期:2026-01-05 07:50:00\n用途:降尘洒水\n司机:张三\n", row(rows, 0));
        // List positions run one past the data index, so position 1 is the first record; a true
        // return means a delete menu was offered for it.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        assertEquals(1, count(rows));
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored table now begins with w2, which shows that the delete reached the server and
        // not just the list.
        assertEquals("w2", app.server.table("area9_watecar").get(0).get("water_id"));

        // Writing an arrival confirmer into a stored row simulates a confirmation made elsewhere;
        // after the reload, the long-click at position 1 must return false, so no delete menu is
        // offered.
        app.server.table("area9_watecar").get(1).put("arrive_confi", "王小明");
        ListAdapter before = rows.getAdapter();
        list.onRefresh();
        // Comparing adapters makes the test wait until the refresh replaces the adapter, because
        // the old one still holds the rows from before the refresh.
        waitFor(() -> rows.getAdapter() != before && row(rows, 0).contains("2026-01-06"));
        assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
    }

    @Test
    public void registerWaterTakingWithAPhotoAndTheListShowsIt() throws Exception {
        Intent select = screens.menu("水车取水登记");
        // Water taking sends car type 02 and datatype 1 to the car picker, while the daily list's
        // add button sends datatype 2.
        assertEquals("02", select.getStringExtra("car_type"));
        assertEquals("1", select.getStringExtra("datatype"));
        SelectCarNoListActivity cars = screens.start(select);
        pick(cars, "鄂A02001 / 洒水车1号");
        WateCarYesAddActivity form = screens.start(next(cars, WateCarYesAddActivity.class));
        assertEquals("车辆编号:鄂A02001", text(form, R.id.watecar_add_title_carno_show));
        form.findViewById(R.id.yong_title_item_button).performClick();
        // Submitting before any photo is attached is refused with a toast.
        assertEquals("请上传取水图片", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.watecar_add_photo_img).performClick();
        photo(form);
        form.findViewById(R.id.yong_title_item_button).performClick();
        // Three seeded rows plus the new one make four, so the new record is read at index 3.
        waitFor(() -> app.server.table("area9_watecar").size() == 4);
        Map<String, String> saved = app.server.table("area9_watecar").get(3);
        // data_status 1 marks a water-taking record; the abnormality test below expects 0 for its
        // record.
        assertEquals("鄂A02001|1|张三", String.join("|", saved.get("car_no"), saved.get("data_status"), saved.get("car_driver")));
        assertTrue(saved.get("take_pic").startsWith(app.server.baseUrl() + "/files/"));

        WateCarYesListActivity list = screens.start(screens.menu("水车取水记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 3);
        // The new record is third in the list, and its date starts with TimeUtil's current system
        // time string.
        assertTrue(row(rows, 2).startsWith("鄂A02001\n日期:" + TimeUtil.getSystemDataTime()));
    }

    @Test
    public void detailTakesTheSecondPhotoThenOffersTheArrivalQr() throws Exception {
        // The first listed record has no second photo yet, so the extra photo slot shows and the
        // arrival section is hidden.
        WateCarYesDataActivity detail = detail(0);
        assertTrue(text(detail, R.id.top_watecar_data_text_content_tv).contains("起点桩号+: K10+100"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.watecar_data_photo_img3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.top_watecar_arrive_linlay).getVisibility());
        detail.findViewById(R.id.watecar_data_photo_img3).performClick();
        photo(detail);
        // Uploading the second photo fills take_pic2 on the server; the detail then swaps the
        // photo slot for the arrival and end sections.
        waitFor(() -> !app.server.table("area9_watecar").get(0).get("take_pic2").isEmpty());
        waitFor(() -> detail.findViewById(R.id.top_watecar_arrive_linlay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.top_watecar_end_linlay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.watecar_data_photo_img3).getVisibility());

        detail.findViewById(R.id.top_watecar_arrive_btn2).performClick();
        // The QR payload is the API base URL with the record id, the data type watecar1, the
        // record's image URL and the car number as the message.
        assertEquals(Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=w1&dataType=watecar1&dataImg=" + app.server.baseUrl() + "/files/avatar.png&Msg=车辆编号:鄂A02001",
                qr(screens.start(next(detail, ConfirmQrCodeCodeActivity.class))));
    }

    @Test
    public void arrivalIsConfirmedAtTheSiteByScanningTheQr() throws Exception {
        // The second listed record already has its second photo, so its arrival section shows once
        // it loads; its stored row is read back at table index 2.
        WateCarYesDataActivity detail = detail(1);
        waitFor(() -> detail.findViewById(R.id.top_watecar_arrive_linlay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.top_watecar_arrive_btn2).performClick();
        String code = qr(screens.start(next(detail, ConfirmQrCodeCodeActivity.class)));
        // A scan is simulated by starting the QR result screen with the code as RESULT; that
        // screen then starts the arrival confirmation form.
        WateCarYesConfirm1Activity confirm = screens.start(next(screens.start(new Intent(index, QrCodeResultActivity.class)
                .putExtra("RESULT", code).putExtra("category", "all").putExtra("urldata", "")), WateCarYesConfirm1Activity.class));
        assertEquals("车辆编号:鄂A02001", text(confirm, R.id.watecar_data_photo_text));
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        // With nothing filled in, the screenshot check is the first to refuse the submission.
        assertEquals("请上传确认截图", ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.watecar_constlocat_linerlay).performClick();
        tap(screens.start(next(confirm, PileListActivity.class)), "K10");
        waitFor(() -> text(confirm, R.id.watecar_constlocat_text).equals("K10"));
        confirm.findViewById(R.id.watecar_pilestartplus_linerlay).performClick();
        // The location must be picked before the plus stake, because its value travels to the
        // plus-stake picker as an extra.
        Intent plus = next(confirm, PileList2Activity.class);
        assertEquals("K10", plus.getStringExtra("const_locat"));
        tap(screens.start(plus), "K10+300");
        confirm.findViewById(R.id.watecar_constuse_linerlay).performClick();
        pick(screens.start(next(confirm, ConstUseListActivity.class)), "路基养护");
        waitFor(() -> text(confirm, R.id.watecar_constuse_text).equals("路基养护"));
        ((TextView) confirm.findViewById(R.id.watecar_constinfor_content)).setText("边坡洒水");
        confirm.findViewById(R.id.watecar_imgpic_linerlay).performClick();
        photo(confirm);
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        // The detail screen stays open under the form and hides its arrival section once the
        // confirmation is saved.
        waitFor(() -> detail.findViewById(R.id.top_watecar_arrive_linlay).getVisibility() == View.GONE);
        waitFor(() -> "张三".equals(app.server.table("area9_watecar").get(2).get("arrive_confi")));
        Map<String, String> saved = app.server.table("area9_watecar").get(2);
        assertEquals("K10|K10+300|路基养护|边坡洒水", String.join("|", saved.get("const_locat"), saved.get("pile_startplus"), saved.get("const_use"), saved.get("const_infor")));
        assertTrue(saved.get("arrive_pic").startsWith(app.server.baseUrl() + "/files/"));
        // The detail also reloads its text to name the confirmer, and its end section stays
        // available.
        waitFor(() -> text(detail, R.id.top_watecar_data_text_content_tv).contains("到达工地确认人: 张三"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.top_watecar_end_linlay).getVisibility());
    }

    @Test
    public void endOfWorkIsConfirmedByTheDriverHimself() throws Exception {
        WateCarYesDataActivity detail = detail(1);
        waitFor(() -> detail.findViewById(R.id.top_watecar_end_linlay).getVisibility() == View.VISIBLE);
        // The end confirmation needs no QR: the detail's button opens the form directly, and the
        // confirmer saved is the logged-in driver.
        detail.findViewById(R.id.top_watecar_end_btn1).performClick();
        WateCarYesConfirm2Activity confirm = screens.start(next(detail, WateCarYesConfirm2Activity.class));
        confirm.findViewById(R.id.watecar_pileend_linerlay).performClick();
        tap(screens.start(next(confirm, PileListActivity.class)), "K11");
        waitFor(() -> text(confirm, R.id.watecar_pileend_text).equals("K11"));
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请上传确认截图", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.watecar_imgpic_linerlay).performClick();
        photo(confirm);
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        // The screenshot is checked before the plus end stake, so this toast appears only once a
        // photo is attached.
        assertEquals("请填写终点桩号+", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.watecar_pileendplus_linerlay).performClick();
        tap(screens.start(next(confirm, PileList2Activity.class)), "K11+050");
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "张三".equals(app.server.table("area9_watecar").get(2).get("end_confi")));
        Map<String, String> saved = app.server.table("area9_watecar").get(2);
        assertEquals("K11|K11+050", saved.get("pile_end") + "|" + saved.get("pile_endplus"));
        assertTrue(saved.get("end_pic").startsWith(app.server.baseUrl() + "/files/"));
        waitFor(() -> text(detail, R.id.top_watecar_data_text_content_tv).contains("用完离开工地确认人: 张三"));
        // After the end confirmation, the end section hides and the bottom photo slot becomes
        // visible.
        assertEquals(View.GONE, detail.findViewById(R.id.top_watecar_end_linlay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_watecar_data_photo_img2).getVisibility());
    }

    @Test
    public void aConfirmationTheServerRefusesOnlyShowsItsMessageOnTheOpenDetail() throws Exception {
        WateCarYesDataActivity detail = detail(1);
        waitFor(() -> detail.findViewById(R.id.top_watecar_end_linlay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.top_watecar_end_btn1).performClick();
        WateCarYesConfirm2Activity confirm = screens.start(next(detail, WateCarYesConfirm2Activity.class));
        confirm.findViewById(R.id.watecar_pileend_linerlay).performClick();
        tap(screens.start(next(confirm, PileListActivity.class)), "K11");
        confirm.findViewById(R.id.watecar_pileendplus_linerlay).performClick();
        tap(screens.start(next(confirm, PileList2Activity.class)), "K11+050");
        confirm.findViewById(R.id.watecar_imgpic_linerlay).performClick();
        photo(confirm);
        // Removing the stored record just before submitting makes the server refuse the
        // confirmation.
        app.server.table("area9_watecar").remove(2);
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the data source's open-sign list still holds one entry and the detail
        // is not finishing.
        assertEquals(1, IndexActivity.myDataSource.getOpenSign().size());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void browseDailyRecordsOpensDetailAndPhoto() {
        WateCarNoListActivity list = screens.start(screens.menu("水车日常记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        // Of the shared table, only the single abnormality row appears in the daily list.
        waitFor(() -> count(rows) == 1);
        assertEquals("车牌:鄂A02001\n日期:2026-01-04 07:30:00\n类型:水泵故障\n司机:王小明\n", row(rows, 0));
        // Item clicks use the same one-past offset, so position 1 opens the first record.
        rows.performItemClick(null, 1, 0);
        WateCarNoDataActivity detail = screens.start(next(list, WateCarNoDataActivity.class));
        assertTrue(text(detail, R.id.top_watecar_data_text_content_tv).contains("水泵漏水"));
        detail.findViewById(R.id.watecar_data_photo_img).performClick();
        // Tapping the detail photo opens the full-size viewer, with the stored image URL passed as
        // Photos.
        assertEquals(app.server.baseUrl() + "/files/avatar.png", next(detail, BigPhotoActivity.class).getStringExtra("Photos"));
        list.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("2", next(list, SelectCarNoListActivity.class).getStringExtra("datatype"));

        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        // Deleting the daily record leaves two rows in the shared table, both of them water-taking
        // records.
        waitFor(() -> app.server.table("area9_watecar").size() == 2);
    }

    @Test
    public void registerAnAbnormalityWithTypeAndPhoto() throws Exception {
        SelectCarNoListActivity cars = screens.start(screens.menu("水车异常登记"));
        pick(cars, "鄂A02001");
        WateCarNoAddActivity form = screens.start(next(cars, WateCarNoAddActivity.class));
        form.findViewById(R.id.watecar_add_photo_img).performClick();
        photo(form);
        form.findViewById(R.id.yong_title_item_button).performClick();
        // A registration type is required even when a photo is present.
        assertEquals("请选择登记类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.watecar_abnortype_linerlay).performClick();
        pick(screens.start(next(form, CarRecordListActivity.class)), "水泵故障");
        waitFor(() -> text(form, R.id.watecar_abnortype_text).equals("水泵故障"));
        // Every intent the car picker started is drained, and each must carry no component.
        for (Intent i; (i = shadowOf(cars).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        ((TextView) form.findViewById(R.id.watecar_abnorinfor_content)).setText("水箱漏水");
        form.findViewById(R.id.yong_title_item_button).performClick();
        // As with water taking, the new row lands at index 3 after the three seeded rows.
        waitFor(() -> app.server.table("area9_watecar").size() == 4);
        Map<String, String> saved = app.server.table("area9_watecar").get(3);
        assertEquals("鄂A02001|0|水泵故障|水箱漏水", String.join("|", saved.get("car_no"), saved.get("data_status"), saved.get("abnor_type"), saved.get("abnor_infor")));
        assertTrue(saved.get("abnor_pic").startsWith(app.server.baseUrl() + "/files/"));

        WateCarNoListActivity list = screens.start(screens.menu("水车日常记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2);
        // The new abnormality is second in the daily list and is credited to the logged-in driver.
        assertTrue(row(rows, 1).endsWith("类型:水泵故障\n司机:张三\n"));
    }

    /** The water-taking list, then the detail of its row. */
    private WateCarYesDataActivity detail(int row) {
        // Both seeded water-taking rows must load before the click, and the click adds one to the
        // row index to match the list's position offset.
        WateCarYesListActivity list = screens.start(screens.menu("水车取水记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2);
        rows.performItemClick(null, row + 1, 0);
        return screens.start(next(list, WateCarYesDataActivity.class));
    }

    /** Taps the pile grid's cell that shows the text. */
    private static void tap(Activity piles, String text) {
        GridView grid = piles.findViewById(R.id.data_listview);
        // The cell is located by its text through AppRun.find; the wait covers the pile list's
        // asynchronous load.
        waitFor(() -> grid.getAdapter() != null && find(grid.getAdapter(), grid, text) >= 0);
        grid.performItemClick(null, find(grid.getAdapter(), grid, text), 0);
        // A pick ends the pile screen, and waiting for it to finish lets the result reach the form
        // before the test goes on.
        waitFor(piles::isFinishing);
    }
}
