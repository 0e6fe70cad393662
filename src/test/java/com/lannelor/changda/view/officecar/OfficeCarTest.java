/*
 * Robolectric tests that drive the office-car screens end to end against the server held by
 * AppRun, then check its area9_officecar table to see what the screens sent. Each test logs in
 * through a fresh AppRun in setUp, opens screens from VehicleScreens menu intents and follows each
 * started intent with next(). The helpers chain: dispatch opens the first dispatch's detail,
 * gateQr walks the driver's input screen to the QR text it shows, and gate feeds that text to the
 * scan result screen. Departure and return are therefore each a driver step followed by a gate
 * step.
 */
package com.lannelor.changda.view.officecar;

import static com.lannelor.changda.AppRun.count;
import static com.lannelor.changda.AppRun.find;
import static com.lannelor.changda.AppRun.next;
import static com.lannelor.changda.AppRun.photo;
import static com.lannelor.changda.AppRun.pick;
import static com.lannelor.changda.AppRun.qr;
import static com.lannelor.changda.AppRun.row;
import static com.lannelor.changda.AppRun.rows;
import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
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
import com.lannelor.changda.view.setting.OfficeConstUseListActivity;
import com.lannelor.changda.view.zxdata.BussUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Dispatches, departure and return with the gate's scan, daily registrations, repairs. */
@RunWith(RobolectricTestRunner.class)
public class OfficeCarTest {
    private AppRun app;
    /**
     * The logged-in home screen; it builds VehicleScreens and is the context for the scan intents
     * made in gate.
     */
    private IndexActivity index;
    private VehicleScreens screens;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // A static shared by every test in the JVM, so it is reset before each login rather than
        // carried over from the previous test.
        Common.yongshowtime = 0;
        index = app.logIn("13800000001", "123456");
        screens = new VehicleScreens(index);
    }

    @After
    public void tearDown() {
        // Each test makes its own AppRun in setUp, so its server is stopped after every test.
        app.server.stop();
    }

    @Test
    public void browseDispatchesOnlyTheCreatorMayDeleteAndRegisterOpensTheForm() {
        OfficeCarYesListActivity list = screens.start(screens.menu("派车记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 1);
        assertEquals("鄂A01001\n日期:2026-01-05 08:00:00\n用途:接待\n用车人:王小明\n", row(rows, 0));
        // List positions run one ahead of row() indices, as the item clicks elsewhere show, so
        // position 1 is the seeded dispatch; the listener returns false for it, so this user gets
        // no delete option.
        assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        list.findViewById(R.id.yong_title_item_button).performClick();
        // The title button of the list opens the add form and passes the screen title as the
        // apptitle extra.
        assertEquals("车辆派车登记", next(list, OfficeCarYesAddActivity.class).getStringExtra("apptitle"));
    }

    @Test
    public void createADispatchThenDeleteItBeforeItLeaves() {
        OfficeCarYesAddActivity form = screens.start(screens.menu("派车登记"));
        // The car number is filled in before the user touches anything.
        assertEquals("鄂A01001", text(form, R.id.officecar_carno_text));
        form.findViewById(R.id.officecar_cardriver_linerlay).performClick();
        person(screens.start(next(form, BussUserActivity.class)), "王小明");
        waitFor(() -> text(form, R.id.officecar_cardriver_text).equals("王小明"));
        form.findViewById(R.id.officecar_useemp_linerlay).performClick();
        person(screens.start(next(form, BussUserActivity.class)), "陈静");
        waitFor(() -> text(form, R.id.officecar_useemp_text).equals("陈静"));
        // The first save has no purpose picked, so it must stop at the toast and leave the table
        // unchanged.
        form.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请选择使用用途", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.officecar_listuse_linerlay).performClick();
        pick(screens.start(next(form, OfficeConstUseListActivity.class)), "办事");
        waitFor(() -> text(form, R.id.officecar_listuse_text).equals("办事"));
        ((TextView) form.findViewById(R.id.officecar_userinfor_content)).setText("去市区办证");
        form.findViewById(R.id.yong_title_item_button).performClick();
        // The table is seeded with two rows, one dispatch and one daily record, so three means
        // exactly one row was added.
        waitFor(() -> app.server.table("area9_officecar").size() == 3);
        assertTrue(AppRun.onlyOwnBroadcasts());
        Map<String, String> saved = app.server.table("area9_officecar").get(2);
        // u81 is the id that came with the picked driver; data_status 1 marks a dispatch, where
        // the repair saved in registerARepairFromTheMenuAndNotifyALeader gets 0.
        assertEquals("鄂A01001|u81|王小明|陈静|办事|去市区办证|1", String.join("|", saved.get("car_no"), saved.get("car_driverid"), saved.get("car_driver"),
                saved.get("use_emp"), saved.get("list_use"), saved.get("user_infor"), saved.get("data_status")));

        OfficeCarYesListActivity list = screens.start(screens.menu("派车记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2);
        // The new dispatch is row 1, after the seeded one.
        assertTrue(row(rows, 1).endsWith("用途:办事\n用车人:陈静\n"));
        // Position 2 is that new row, created by this user, so here the listener returns true and
        // the delete option appears.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 0));
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        // The table drops back from three rows to the seeded two.
        waitFor(() -> app.server.table("area9_officecar").size() == 2);
    }

    @Test
    public void driverRecordsTheDepartureAndShowsTheGateAQr() throws Exception {
        OfficeCarYesDataActivity detail = dispatch();
        View head = head(detail);
        // head() is called once here and kept, because nothing in this test changes the header
        // state.
        assertTrue(texts(head).contains("用途说明: 接送客户"));
        ListView related = detail.findViewById(R.id.data_listview);
        // The detail's rows below the header list the daily record linked to this dispatch, the
        // seeded repair.
        waitFor(() -> count(related) == 1 && row(related, 0).contains("类型:车辆维修"));
        // Before the departure is confirmed, its confirm block shows and the title button that
        // registers a daily record stays hidden.
        assertEquals(View.VISIBLE, head.findViewById(R.id.top_officecar_confirm_linlay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.yong_title_item_button).getVisibility());
        String code = gateQr(detail, true, "1200");
        // Takes the text after "&dataImg=" up to the next '&', which is the uploaded photo's URL.
        String photo = code.split("&dataImg=")[1].split("&")[0];
        assertTrue(photo.startsWith(app.server.baseUrl() + "/files/"));
        // A departure QR uses type officecarconfirm1 with road and fuel 0, because only the return
        // screen takes a toll.
        assertEquals(Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=f1&dataType=officecarconfirm1&dataImg=" + photo
                + "&dataKilom=1200&dataRoad=0&dataFuel=0&Msg=车辆编号:鄂A01001 的出车公里数量为:1200", code);
    }

    @Test
    public void gateConfirmsDepartureThenReturnByScanning() throws Exception {
        // The driver's departure QR goes straight to the gate's scan, so the QR text is the only
        // thing passed between the two.
        OfficeCarYesConfirmActivity out = gate(gateQr(dispatch(), true, "1200"));
        assertEquals("车辆编号:鄂A01001 的出车公里数量为:1200", text(out, R.id.officecar_data_photo_text));
        out.findViewById(R.id.top_officecar_confirm_btn).performClick();
        // f1 is read once and then polled, so the wait relies on the server updating this same map
        // in place.
        Map<String, String> f1 = app.server.table("area9_officecar").get(0);
        waitFor(() -> "1".equals(f1.get("out_config")));
        assertEquals("1200", f1.get("out_kilom"));
        assertTrue(f1.get("out_pic").startsWith(app.server.baseUrl() + "/files/"));
        // getSystemDataTime is compared as a prefix, so any time of day after today's date passes.
        assertTrue(f1.get("out_time").startsWith(TimeUtil.getSystemDataTime()));

        // The detail is reopened so it loads the confirmed state from the server.
        OfficeCarYesDataActivity detail = dispatch();
        // head() is called inside the wait so each poll inflates a new header from current data.
        waitFor(() -> head(detail).findViewById(R.id.top_officecar_confirm_linlay).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.yong_title_item_button).getVisibility());
        assertEquals(View.VISIBLE, head(detail).findViewById(R.id.bottom_officecar_data_photo_img1).getVisibility());
        detail.findViewById(R.id.yong_title_item_button).performClick();
        // Registering from a dispatch's detail passes that dispatch's id; from the daily list the
        // same extra is empty.
        assertEquals("f1", next(detail, OfficeCarNoAddActivity.class).getStringExtra("office_id"));

        // The return uses the second confirm button and the second input screen; gateQr also types
        // a toll of 15.
        OfficeCarYesConfirmActivity back = gate(gateQr(detail, false, "1260"));
        back.findViewById(R.id.top_officecar_confirm_btn).performClick();
        waitFor(() -> "1".equals(f1.get("use_config")));
        // 1260 and 15 come from gateQr; the fuel field is never filled, so it stays 0.
        assertEquals("1260|15|0", f1.get("in_kilom") + "|" + f1.get("road_toll") + "|" + f1.get("fuel_charge"));
    }

    @Test
    public void theDeparturePhotoSurvivesTheScreenBeingRecreatedWhileTheCameraIsOpen() throws Exception {
        OfficeCarYesDataActivity detail = dispatch();
        head(detail).findViewById(R.id.top_officecar_confirm_btn).performClick();
        // Built with a controller rather than screens.start, so the test can recreate this exact
        // screen.
        ActivityController<OfficeCarYesInput1Activity> input = Robolectric.buildActivity(OfficeCarYesInput1Activity.class,
                next(detail, OfficeCarYesInput1Activity.class)).setup();
        // Opens the camera; the photo result is delivered only after the screen is recreated.
        input.get().findViewById(R.id.officecar_add_photo_img).performClick();
        // Simulates the screen being destroyed and rebuilt while the camera is in front of it.
        input.recreate();
        photo(input.get());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) input.get().findViewById(R.id.officecar_add_photo_img)).getDrawable();
        // A bitmap of this width in the image view shows that the recreated instance received the
        // capture.
        assertEquals(64, shown.getBitmap().getWidth());
    }

    @Test
    public void browseDailyRegistrationsOpensDetailAndPhoto() {
        OfficeCarNoListActivity list = screens.start(screens.menu("公务车日常记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 1);
        assertEquals("车牌:鄂A01001\n日期:2026-01-04 16:00:00\n类型:车辆维修\n司机:张三\n", row(rows, 0));
        // Changes the server row after the list has loaded, so the detail passes only if it
        // fetches the record again instead of reusing the list's text.
        app.server.table("area9_officecar").stream().filter(r -> "更换轮胎".equals(r.get("abnor_infor"))).forEach(r -> r.put("abnor_infor", "更换轮胎和刹车片"));
        // Position 1 is the single daily record.
        rows.performItemClick(null, 1, 0);
        OfficeCarNoDataActivity detail = screens.start(next(list, OfficeCarNoDataActivity.class));
        waitFor(() -> text(detail, R.id.top_officecar_data_text_content_tv).contains("维修费: 300\n登记说明: 更换轮胎和刹车片"));
        detail.findViewById(R.id.officecar_data_photo_img).performClick();
        assertEquals(app.server.baseUrl() + "/files/avatar.png", next(detail, BigPhotoActivity.class).getStringExtra("Photos"));
        list.findViewById(R.id.yong_title_item_button).performClick();
        // Registering from the list has no dispatch behind it, so office_id is empty.
        assertEquals("", next(list, OfficeCarNoAddActivity.class).getStringExtra("office_id"));
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        // Deleting the daily record leaves only the seeded dispatch.
        waitFor(() -> app.server.table("area9_officecar").size() == 1);
    }

    @Test
    public void registerARepairFromTheMenuAndNotifyALeader() throws Exception {
        OfficeCarNoAddActivity form = screens.start(screens.menu("维修费用登记"));
        assertEquals("鄂A01001", text(form, R.id.officecar_carno_text));
        // Nothing is filled yet, and the photo check comes first, so the save stops at the
        // screenshot toast.
        form.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请上传登记截图", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.officecar_add_photo_img).performClick();
        photo(form);
        form.findViewById(R.id.officecar_abnortype_linerlay).performClick();
        pick(screens.start(next(form, CarRecordListActivity.class)), "车辆维修");
        waitFor(() -> text(form, R.id.officecar_abnortype_text).equals("车辆维修"));
        form.findViewById(R.id.officecar_touser_linerlay).performClick();
        person(screens.start(next(form, BussUserActivity.class)), "陈静");
        waitFor(() -> text(form, R.id.officecar_touser_text).equals("陈静"));
        ((TextView) form.findViewById(R.id.officecar_price_content)).setText("500");
        ((TextView) form.findViewById(R.id.officecar_abnorinfor_content)).setText("更换刹车片");
        form.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> app.server.table("area9_officecar").size() == 3);
        Map<String, String> saved = app.server.table("area9_officecar").get(2);
        // u82 is the id of the notified colleague; officeid_source is empty because the form came
        // from the menu, not a dispatch; car_driver is filled without any pick.
        assertEquals("鄂A01001|车辆维修|更换刹车片|500|u82||0|张三", String.join("|", saved.get("car_no"), saved.get("abnor_type"), saved.get("abnor_infor"),
                saved.get("repair_charge"), saved.get("notify_user"), saved.get("officeid_source"), saved.get("data_status"), saved.get("car_driver")));
        assertTrue(saved.get("abnor_pic").startsWith(app.server.baseUrl() + "/files/"));
        // Waits until the local queue returned by getOpenSign is empty, so nothing from this save
        // is still pending when the list loads.
        waitFor(() -> IndexActivity.myDataSource.getOpenSign().isEmpty());

        OfficeCarNoListActivity list = screens.start(screens.menu("公务车日常记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2);
        // The new record is row 1, after the seeded repair.
        assertTrue(row(rows, 1).endsWith("类型:车辆维修\n司机:张三\n"));
    }

    /** The dispatch list, then the detail of its first dispatch. */
    private OfficeCarYesDataActivity dispatch() {
        OfficeCarYesListActivity list = screens.start(screens.menu("派车记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        // At least one, because a test may already have added dispatches; position 1 is always the
        // first row.
        waitFor(() -> count(rows) >= 1);
        rows.performItemClick(null, 1, 0);
        return screens.start(next(list, OfficeCarYesDataActivity.class));
    }

    /** The detail's header: the dispatch and its two confirmation buttons. */
    private static View head(OfficeCarYesDataActivity detail) {
        ListView list = detail.findViewById(R.id.data_listview);
        // Adapter item 1 of the detail's list is the header; a null convertView makes a fresh view
        // on each call, so callers call head() again after any change.
        return list.getAdapter().getView(1, null, list);
    }

    /** The driver's departure (or return) screen: a photo, the kilometres (and a toll), then the QR it shows. */
    private String gateQr(OfficeCarYesDataActivity detail, boolean departure, String km) throws Exception {
        // The departure and return screens share the same layout ids for the fields used below,
        // apart from the kilometre field.
        head(detail).findViewById(departure ? R.id.top_officecar_confirm_btn : R.id.top_officecar2_confirm_btn).performClick();
        Activity input = screens.start(next(detail, departure ? OfficeCarYesInput1Activity.class : OfficeCarYesInput2Activity.class));
        ((TextView) input.findViewById(departure ? R.id.officecar_outkilom_content : R.id.officecar_inkilom_content)).setText(km);
        input.findViewById(R.id.top_officecar_confirm_btn).performClick();
        // The first tap has a kilometre value but no photo, so it must be refused with the toast
        // for its direction.
        assertEquals(departure ? "请上传出车公里数照片" : "请上传回车公里数照片", ShadowToast.getTextOfLatestToast());
        input.findViewById(R.id.officecar_add_photo_img).performClick();
        photo(input);
        // Only the return screen has a toll field.
        if (!departure) ((TextView) input.findViewById(R.id.officecar_road_content)).setText("15");
        waitFor(() -> { // the driver taps again until the photo has uploaded
            // Discards started intents that name no component, such as the camera request from the
            // photo tap, so only a real screen start ends the wait.
            while (shadowOf(input).peekNextStartedActivity() != null && shadowOf(input).peekNextStartedActivity().getComponent() == null) {
                shadowOf(input).getNextStartedActivity();
            }
            // A queued intent with a component means the QR screen was started.
            if (shadowOf(input).peekNextStartedActivity() != null) return true;
            // No screen yet: tap confirm again, and return false so waitFor keeps polling.
            input.findViewById(R.id.top_officecar_confirm_btn).performClick();
            return false;
        });
        return qr(screens.start(next(input, ConfirmQrCodeCodeActivity.class)));
    }

    /** The gate's phone reads the QR text: the result screen opens the gate's confirmation. */
    private OfficeCarYesConfirmActivity gate(String code) {
        // The extras are the ones the scanner passes: category "all" and an empty urldata.
        QrCodeResultActivity result = screens.start(new Intent(index, QrCodeResultActivity.class).putExtra("RESULT", code).putExtra("category", "all").putExtra("urldata", ""));
        return screens.start(next(result, OfficeCarYesConfirmActivity.class));
    }

    /** Taps the colleague of that name in the colleague picker. */
    private static void person(Activity picker, String name) {
        ListView list = picker.findViewById(R.id.user_list_listView);
        // Waits for the adapter to be set and for find to locate the name; find gives a negative
        // index while the name is absent.
        waitFor(() -> list.getAdapter() != null && find(rows(list), list, name) >= 0);
        // The click is made on the row view itself, which is where the picker handles the
        // selection.
        rows(list).getView(find(rows(list), list, name), null, list).performClick();
        // The picker finishes itself after a pick, and the chosen name returns to the form.
        waitFor(picker::isFinishing);
    }
}
