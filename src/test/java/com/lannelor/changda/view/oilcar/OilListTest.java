/*
 * Robolectric tests for fuelling records, their driver QR and scan confirmation, and the daily
 * vehicle log, run against AppRun's server. The tests check the area9_oillist and area9_oilday
 * tables directly. setUp logs in through a fresh AppRun and tearDown stops its server, the same
 * pattern as the office-car tests. driverQr opens record o1's detail and returns the QR text, and
 * scan feeds any text to the QR result screen. Chaining the two is the whole confirmation path.
 * ids lists one column of a table in row order, which lets the delete tests compare what remains.
 */
package com.lannelor.changda.view.oilcar;

import static com.lannelor.changda.AppRun.count;
import static com.lannelor.changda.AppRun.next;
import static com.lannelor.changda.AppRun.pick;
import static com.lannelor.changda.AppRun.qr;
import static com.lannelor.changda.AppRun.row;
import static com.lannelor.changda.AppRun.shape;
import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.today;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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
import com.lannelor.changda.view.setting.CarNoListActivity;
import com.lannelor.changda.view.setting.CarStatusListActivity;
import com.lannelor.changda.view.user.MyCalendarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Fuelling records, their QR and scan confirmation, the daily vehicle log. */
@RunWith(RobolectricTestRunner.class)
public class OilListTest {
    private AppRun app;
    private IndexActivity index;
    private VehicleScreens screens;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a new AppRun, so its server starts with the seeded rows only.
        app = new AppRun();
        // A static shared across tests, reset before each login so no earlier test's value carries
        // over.
        Common.yongshowtime = 0;
        index = app.logIn("13800000001", "123456");
        screens = new VehicleScreens(index);
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void browseFuellingRecordsAndDeleteOwnUnconfirmedOne() {
        OilListYesListActivity list = screens.start(screens.menu("加油记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        // The list shows two of the seeded records; the third row in area9_oillist appears only in
        // the daily-log list.
        waitFor(() -> count(rows) == 2);
        // The label includes its padding spaces, so the comparison is exact.
        assertEquals("  登记  ", text(list, R.id.yong_title_item_button));
        // An empty driver means the record is not yet confirmed; the second row was confirmed by
        // 张三.
        assertEquals("鄂A03001\n日期:2026-01-05 08:30:00\n加油量:50\n司机:\n", row(rows, 0));
        assertEquals("鄂A03001\n日期:2026-01-04 09:00:00\n加油量:30\n司机:张三\n", row(rows, 1));

        // Position 2 is the confirmed record, so the long click is refused.
        assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0));
        // Position 1 is this user's unconfirmed record, so the delete option is shown.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        // Checked without waiting: the row is removed from the list before the server answers.
        assertEquals(1, count(rows));
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // o3 stays; it is the daily-log record that
        // browseDailyLogsOpensDetailPhotoAndRegisterForToday deletes.
        assertEquals(List.of("o2", "o3"), ids("area9_oillist", "oil_id"));
    }

    @Test
    public void fuellingDetailShowsTheDriverQrOnlyForOwnUnconfirmedRecord() throws Exception {
        String qr = driverQr("o1");
        // Fuelling sends no photo, so dataImg is empty; the message joins both car numbers and the
        // quantity of 50.
        assertEquals(Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=o1&dataType=oillist1&dataImg=&Msg=加油车编号:鄂A03001,给被加油车编号:鄂A02001加了50升油!", qr);

        OilListYesListActivity list = screens.start(screens.menu("加油记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2);
        // Position 2 is o2, already confirmed by 张三, so the detail offers no confirm button.
        rows.performItemClick(null, 2, 0);
        OilListYesDataActivity other = screens.start(next(list, OilListYesDataActivity.class));
        // The wait lets the record load before the button is checked, because its visibility
        // depends on the loaded record.
        waitFor(() -> text(other, R.id.top_oillist_data_text_content_tv).contains("被加油车辆司机: 张三"));
        assertEquals(View.GONE, other.findViewById(R.id.top_oillist_confirm_btn).getVisibility());
    }

    @Test
    public void registerFuellingPicksBothCarsAndTheListShowsIt() {
        OilListYesAddActivity form = screens.start(screens.menu("加油登记"));
        assertEquals("加油登记", text(form, R.id.yong_title_text_tv));
        assertEquals("鄂A03001", text(form, R.id.oillist_carno_text));
        form.findViewById(R.id.oillist_oilno_linerlay).performClick();
        Intent cars = next(form, CarNoListActivity.class);
        // An empty car_type makes the picker list every car, which the count below checks against
        // the carno table.
        assertEquals("", cars.getStringExtra("car_type"));
        CarNoListActivity picker = screens.start(cars);
        ListView all = picker.findViewById(R.id.data_listview);
        waitFor(() -> count(all) == app.server.table("carno").size());
        // Each row is a plate and a name with " / " between them, and the assertion message is the
        // row.
        for (int i = 0; i < count(all); i++) assertTrue(row(all, i), row(all, i).matches("\\S+ / \\S+\n"));
        pick(picker, "鄂A02001 / 洒水车1号");
        // Only the plate goes into the field; the name is kept for oil_name.
        waitFor(() -> text(form, R.id.oillist_oilno_text).equals("鄂A02001"));
        form.findViewById(R.id.yong_title_item_button).performClick();
        // A car is picked but no quantity is given, so the save is refused.
        assertEquals("请输入加油量", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.oillist_oilqty_content)).setText("40");
        form.findViewById(R.id.yong_title_item_button).performClick();
        // The form closes at once; the upload finishes after it, hence the waits below.
        assertTrue(form.isFinishing());
        // The table grows from three seeded rows to four.
        waitFor(() -> app.server.table("area9_oillist").size() == 4);
        Map<String, String> saved = app.server.table("area9_oillist").get(3);
        // data_status 1 marks a fuelling record; car_driver is filled without a pick, while the
        // list shows no driver until it is confirmed.
        assertEquals("鄂A03001|鄂A02001|洒水车1号|40|1|张三", String.join("|", saved.get("car_no"), saved.get("oil_no"),
                saved.get("oil_name"), saved.get("oil_qty"), saved.get("data_status"), saved.get("car_driver")));
        waitFor(() -> IndexActivity.myDataSource.getOpenSign().isEmpty());

        OilListYesListActivity list = screens.start(screens.menu("加油记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 3);
        // The new row is third in the list, after the two seeded ones.
        assertTrue(row(rows, 2).startsWith("鄂A03001\n日期:" + TimeUtil.getSystemDataTime()));
        assertTrue(row(rows, 2).endsWith("加油量:40\n司机:\n"));
    }

    @Test
    public void driverConfirmsFuellingByScanningItsQr() throws Exception {
        // The driver's QR text goes straight into the scan chain, so the QR text alone carries the
        // record to the confirmation screen.
        OilListYesConfirmActivity confirm = screens.start(next(scan(driverQr("o1")), OilListYesConfirmActivity.class));
        assertEquals("加油车编号:鄂A03001,给被加油车编号:鄂A02001加了50升油!", text(confirm, R.id.top_oillist_data_text_content_tv));
        confirm.findViewById(R.id.top_oillist_confirm_btn).performClick();
        // Row 0 is o1; confirming writes the driver's name and the time into it.
        waitFor(() -> "张三".equals(app.server.table("area9_oillist").get(0).get("oil_driver")));
        assertTrue(app.server.table("area9_oillist").get(0).get("oil_time").startsWith(TimeUtil.getSystemDataTime()));
        waitFor(() -> IndexActivity.myDataSource.getOpenSign().isEmpty());

        OilListYesListActivity list = screens.start(screens.menu("加油记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2 && row(rows, 0).endsWith("司机:张三\n"));
        // o1 is now confirmed, so position 1 can no longer be deleted.
        assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
    }

    @Test
    public void confirmingARecordTheServerNoLongerHasStaysQueued() {
        // o9 does not exist on the server.
        OilListYesConfirmActivity confirm = screens.start(next(scan(Common.SERVER_API_URL
                + "/apiqrcode!dataload.do?dataId=o9&dataType=oillist1&dataImg=&Msg=已删除"), OilListYesConfirmActivity.class));
        confirm.findViewById(R.id.top_oillist_confirm_btn).performClick();
        // The server finds no such record and the screen shows the no-data toast.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, IndexActivity.myDataSource.getOpenSign().size());
        // The failed confirmation is not dropped: the queue keeps one entry and its code is the
        // scanned id.
        assertEquals("o9", IndexActivity.myDataSource.getOpenSign().get(0).getQrcode());
    }

    @Test
    public void dailyLogByCalendarSavesTheDayAndMarksIt() {
        Intent calendarIntent = screens.menu("车辆日常登记");
        assertEquals("oillistnoadd", calendarIntent.getStringExtra("datatype"));
        MyCalendarActivity calendar = screens.start(calendarIntent);
        GridView days = calendar.findViewById(R.id.item_date_data_list);
        // Runs the pending main-thread work so the calendar grid has built its day cells.
        AppRun.idle();
        // Today has no log yet, so its cell has the grey outline.
        assertEquals("date_stroke_shape_grey", shape(today(days)));
        today(days).performClick();
        Intent formIntent = next(calendar, OilListNoAddActivity.class);
        // The form's datetime extra is today's date with the hyphens removed.
        String date = TimeUtil.getSystemDataTime().replace("-", "");
        assertEquals(date, formIntent.getStringExtra("datetime"));
        OilListNoAddActivity form = screens.start(formIntent);
        assertEquals("鄂A03001", text(form, R.id.oillist_carno_text));
        form.findViewById(R.id.yong_title_item_button).performClick();
        // The status check runs first, so the empty form stops at this toast.
        assertEquals("请选择是否正常", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.oillist_abnortype_linerlay).performClick();
        pick(screens.start(next(form, CarStatusListActivity.class)), "正常");
        waitFor(() -> text(form, R.id.oillist_abnortype_text).equals("正常"));
        ((TextView) form.findViewById(R.id.oillist_abnorinfor_content)).setText("运送砂石");
        ((TextView) form.findViewById(R.id.oillist_kilom_content)).setText("88");
        ((TextView) form.findViewById(R.id.oillist_road_content)).setText("10");
        ((TextView) form.findViewById(R.id.oillist_mass_content)).setText("25");
        form.findViewById(R.id.yong_title_item_button).performClick();
        // The daily table grows from one seeded row to two.
        waitFor(() -> app.server.table("area9_oilday").size() == 2);
        Map<String, String> saved = app.server.table("area9_oilday").get(1);
        // The picked label is stored as the code 1 in abnor_type; data_status is also 1, and the
        // three numbers are stored as typed.
        assertEquals(date + "|鄂A03001|1|1|运送砂石|88|10|25", String.join("|", saved.get("plus_date"), saved.get("car_no"),
                saved.get("abnor_type"), saved.get("data_status"), saved.get("abnor_infor"), saved.get("kilom"), saved.get("road_toll"), saved.get("oil_mass")));
        // Today's cell turns green once a log exists for it, though the calendar sat behind the
        // form.
        waitFor(() -> shape(today(days)).equals("date_stroke_shape_green"));

        // Reopening with the same intent must load the saved log back into the fields.
        OilListNoAddActivity again = screens.start(formIntent);
        waitFor(() -> text(again, R.id.oillist_abnorinfor_content).equals("运送砂石"));
        assertEquals("88", text(again, R.id.oillist_kilom_content));
        assertEquals("正常", text(again, R.id.oillist_abnortype_text));
    }

    @Test
    public void browseDailyLogsOpensDetailPhotoAndRegisterForToday() {
        OilListNoListActivity list = screens.start(screens.menu("车辆日常记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 1);
        // Row 0 is o3, the daily record kept in area9_oillist.
        assertEquals("车牌:鄂A03001\n日期:2026-01-03 17:00:00\n类型:停工\n司机:张三\n", row(rows, 0));
        rows.performItemClick(null, 1, 0);
        OilListNoDataActivity detail = screens.start(next(list, OilListNoDataActivity.class));
        assertTrue(text(detail, R.id.top_oillist_data_text_content_tv).contains("登记说明: 雨天停工"));
        detail.findViewById(R.id.oillist_data_photo_img).performClick();
        assertEquals(app.server.baseUrl() + "/files/avatar.png", next(detail, BigPhotoActivity.class).getStringExtra("Photos"));

        list.findViewById(R.id.yong_title_item_button).performClick();
        Intent register = next(list, OilListNoAddActivity.class);
        // Registering from the list always targets today, in the same hyphen-free form as the
        // calendar.
        assertEquals(TimeUtil.getSystemDataTime().replace("-", ""), register.getStringExtra("datetime"));
        assertEquals("鄂A03001", text(screens.start(register), R.id.oillist_carno_text));

        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        // Deleting the daily record removes o3 and leaves the two fuelling records.
        waitFor(() -> ids("area9_oillist", "oil_id").equals(List.of("o1", "o2")));
    }

    /** Opens the fuelling record, taps "让司机确认" and reads the QR code the screen shows. */
    private String driverQr(String oilId) throws Exception {
        OilListYesListActivity list = screens.start(screens.menu("加油记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        // Position 1 is the first row, and the assertion below pins it to the requested id, so
        // only o1 can be passed.
        waitFor(() -> count(rows) == 2);
        rows.performItemClick(null, 1, 0);
        Intent detailIntent = next(list, OilListYesDataActivity.class);
        assertEquals(oilId, detailIntent.getStringExtra("oil_id"));
        OilListYesDataActivity detail = screens.start(detailIntent);
        // Waits for the record to load, since the confirm button's visibility depends on it.
        waitFor(() -> text(detail, R.id.top_oillist_data_text_content_tv).contains("被加油车名称: 洒水车1号"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.top_oillist_confirm_btn).getVisibility());
        detail.findViewById(R.id.top_oillist_confirm_btn).performClick();
        return qr(screens.start(next(detail, ConfirmQrCodeCodeActivity.class)));
    }

    /** The result screen as the scanner of the Me tab opens it with the text it read. */
    private QrCodeResultActivity scan(String text) {
        Intent result = new Intent(index, QrCodeResultActivity.class).putExtra("RESULT", text).putExtra("category", "all").putExtra("urldata", "");
        return screens.start(result);
    }

    /**
     * Values come in table order; a row without the key adds null.
     */
    private List<String> ids(String table, String key) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> r : app.server.table(table)) ids.add(r.get(key));
        return ids;
    }
}
