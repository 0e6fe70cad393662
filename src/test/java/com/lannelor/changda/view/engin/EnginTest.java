/*
 * Exercises the construction record and temporary contract screens end to end against AppRun's
 * server. Each test logs in and builds a VehicleScreens for one menu group, whose menu(name) gives
 * the intent for a screen; the test opens it, fills fields by typing, by pick's broadcasts, by a
 * camera result or by a date dialog, then saves. Saved or changed rows are checked in the server's
 * tables after waiting for the row count and for the data source's open-sign list to be empty, and
 * the list screen is then checked for the added or removed row.
 */
package com.lannelor.changda.view.engin;

import static com.lannelor.changda.AppRun.count;
import static com.lannelor.changda.AppRun.longPress;
import static com.lannelor.changda.AppRun.rows;
import static com.lannelor.changda.AppRun.started;
import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.type;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.VehicleScreens;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.lannelor.changda.view.setting.CarNoListActivity;
import com.lannelor.changda.view.setting.PileListActivity;
import com.lannelor.changda.view.setting.StructNoViewActivity;
import com.lannelor.changda.view.setting.WorkLrViewActivity;
import com.lannelor.changda.view.setting.WorkWeatherViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EnginTest {
    private AppRun app;
    /**
     * The menu group every test opens screens from; menu(name) yields the intent for the named
     * entry.
     */
    private VehicleScreens office;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // Every test starts logged in on the same menu group, so the login happens here once per
        // test before any screen is opened.
        office = new VehicleScreens(app.logIn("13800000001", "123456"), "办公事务");
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void registerAConstructionRecord() {
        // The server starts with two construction rows; the wait also covers loading them
        // asynchronously.
        EnginConstructionListActivity records = AppRun.open(EnginConstructionListActivity.class, office.menu("施工记录"));
        XListView list = records.findViewById(R.id.data_listview);
        waitFor(() -> count(list) == 2);
        records.findViewById(R.id.yong_title_item_button).performClick();
        // The list's add button only starts the add screen; the test then opens a fresh add screen
        // from the menu instead of running that intent.
        assertEquals("施工记录登记", started(EnginConstructionAddActivity.class).getStringExtra("apptitle"));

        EnginConstructionAddActivity add = AppRun.open(EnginConstructionAddActivity.class, office.menu("施工记录登记"));
        assertEquals("施工记录登记", text(add, R.id.yong_title_text_tv));
        // Saving an empty form stops at the first check, the weather, and shows a toast instead of
        // saving.
        add.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请选择施工天气", ShadowToast.getTextOfLatestToast());
        // Picker values are an id and a label joined by a comma, while pile and vehicle picks send
        // a plain value; the saved row later holds only the label, as the weather column shows.
        pick(add, R.id.construction_weather_text, WorkWeatherViewActivity.class, "selectWorkWeatherData", "w1,晴");
        pick(add, R.id.construction_worklr_text, WorkLrViewActivity.class, "selectWorkLrData", "l1,左幅");
        pick(add, R.id.construction_structno_text, StructNoViewActivity.class, "selectStructNoData", "s2,面层");
        pick(add, R.id.construction_pilestart_text, PileListActivity.class, "selectPileListData", "K5");
        add.findViewById(R.id.yong_title_item_button).performClick();
        // With the start pile set but not the end pile, the save now fails on the end pile, so the
        // earlier checks passed.
        assertEquals("请选择终点桩号", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.construction_pileend_text, PileListActivity.class, "selectPileListData", "K6");
        pick(add, R.id.construction_carno_text, CarNoListActivity.class, "selectCarNoData", "鄂A12345");
        // The vehicle name has no picker tap; its broadcast is sent directly and idled so the
        // screen's receiver fills that field.
        add.sendBroadcast(new Intent("selectCarNo2Data").putExtra("data", "压路机"));
        AppRun.idle();
        type(add, R.id.construction_pilestartplus_content, "120");
        type(add, R.id.construction_pileendplus_content, "80");
        type(add, R.id.construction_empqty_content, "5");
        type(add, R.id.construction_rmks_content, "夜间施工");
        add.findViewById(R.id.yong_title_item_button).performClick();
        // The screen finishes right after saving while the upload carries on, which is why the
        // server check below has to wait.
        assertTrue(add.isFinishing());

        // Done means the server holds a third row and the data source has no open-sign entries
        // left.
        waitFor(() -> app.server.table("area10_construction").size() == 3 && IndexActivity.myDataSource.getOpenSign().isEmpty());
        // Index 2 is the row just added, after the two that were there from the start.
        Map<String, String> w = app.server.table("area10_construction").get(2);
        // Joining the fields with pipes lets one assertion show every mismatch at once; u1 and p1
        // are not typed in the form, so they come from the logged-in session.
        assertEquals("晴|左幅|面层|K5|120|K6|80|鄂A12345|压路机|5|夜间施工|u1|p1", w.get("work_weather") + "|" + w.get("work_lr") + "|" + w.get("struct_no") + "|"
                + w.get("pile_start") + "|" + w.get("pile_startplus") + "|" + w.get("pile_end") + "|" + w.get("pile_endplus") + "|" + w.get("w_carno") + "|"
                + w.get("w_carnm") + "|" + w.get("w_empqty") + "|" + w.get("w_rmks") + "|" + w.get("work_no") + "|" + w.get("projectid"));
        // The work date is set at save time from the device clock, so it is compared with TimeUtil
        // and not with a fixed string.
        assertEquals(TimeUtil.getSystemDataTime(), w.get("work_date"));
        waitFor(() -> count(list) == 3);
        // The row shows the date and weather, then the part, the layer and the pile range, each
        // pile written as start plus offset: K5 with 120 gives K5+120.
        assertEquals(w.get("work_date") + " 晴\n施工部位:左幅\n结构层:面层\n桩号:K5+120 - K6+80\n", AppRun.texts(rows(list).getView(2, null, list)));
    }

    @Test
    public void browseViewAndDeleteMyConstructionRecord() {
        EnginConstructionListActivity records = AppRun.open(EnginConstructionListActivity.class, office.menu("施工记录"));
        XListView list = records.findViewById(R.id.data_listview);
        waitFor(() -> count(list) == 2);
        assertEquals("2026-05-02 晴\n施工部位:左幅\n结构层:基层\n桩号:K1+100 - K2+200\n", AppRun.texts(rows(list).getView(0, null, list)));
        // List positions run one ahead of rows(list) indices here, so position 1 opens row 0.
        list.performItemClick(rows(list).getView(0, null, list), 1, 1);
        EnginConstructionDataActivity detail = AppRun.open(EnginConstructionDataActivity.class, started(EnginConstructionDataActivity.class));
        // The detail text joins labelled lines, so the check matches a middle slice covering
        // vehicle plate, vehicle name and worker count.
        assertTrue(text(detail, R.id.top_data_text_content_tv).contains("施工机械牌号: 鄂A12345\n施工机械名称: 压路机\n人工数量: 6"));

        // longPress reports whether the long press was handled; index 0 is refused and index 1
        // accepted, so only one of the two rows can be deleted here.
        assertFalse(longPress(list, 0));
        assertTrue(longPress(list, 1));
        // The delete item drops the row from the list at once, before the server replies, so the
        // count is one immediately while the server check has to wait.
        records.findViewById(R.id.setting_selectdelete_item_0).performClick();
        assertEquals(1, count(list));
        waitFor(() -> app.server.table("area10_construction").size() == 1 && ShadowToast.showedToast("操作成功"));
        // The surviving server row is w1, so the deleted record was the other one.
        assertEquals("w1", app.server.table("area10_construction").get(0).get("list_id"));
    }

    @Test
    public void registerAContractTaskWithAPhoto() throws Exception {
        EnginContractListActivity contracts = AppRun.open(EnginContractListActivity.class, office.menu("临时项目"));
        XListView list = contracts.findViewById(R.id.data_listview);
        waitFor(() -> count(list) == 1);

        EnginContractAddActivity add = AppRun.open(EnginContractAddActivity.class, office.menu("临时项目施工任务登记"));
        // The first failing check is the missing screenshot, so the photo is required before the
        // date.
        add.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请上传登记截图", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.data_add_photo_linerlay).performClick();
        Intent camera = null;
        // Every intent started for result is drained and the last image-capture one kept, since
        // tapping the photo area may start more than one intent.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(add).getNextStartedActivityForResult()) != null; ) {
            if ("android.media.action.IMAGE_CAPTURE".equals(i.intent.getAction())) camera = i.intent;
        }
        // The capture intent names the file Uri the screen expects; writing an 8x8 PNG there gives
        // the screen a real image to upload.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reporting RESULT_OK for that same intent lets the screen pick up the file it asked the
        // camera to write.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        add.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请选择施工时间", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.data_workdate_linerlay).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month argument 6 is saved as month 07 in workdate.
        date.updateDate(2026, 6, 8);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's date callback before the text fields are typed.
        ShadowLooper.idleMainLooper();
        type(add, R.id.data_workdepmany_content, "机械队");
        type(add, R.id.data_workname_content, "排水沟疏通");
        type(add, R.id.data_workdata_content, "疏通北侧排水沟");
        add.findViewById(R.id.yong_title_item_button).performClick();
        assertTrue(add.isFinishing());

        // Done means the server holds two contracts and the open-sign list is empty.
        waitFor(() -> app.server.table("area10_contract").size() == 2 && IndexActivity.myDataSource.getOpenSign().isEmpty());
        Map<String, String> c = app.server.table("area10_contract").get(1);
        assertEquals("2026-07-08|机械队|排水沟疏通|疏通北侧排水沟|张三|p1", c.get("workdate") + "|" + c.get("workdepartment") + "|" + c.get("workname") + "|"
                + c.get("workdata") + "|" + c.get("adduser") + "|" + c.get("projectid"));
        // The photo was uploaded and stored under the server's files path; fetching it and reading
        // bytes shows the file exists and is not empty.
        assertTrue(c.get("workimg").startsWith(app.server.baseUrl() + "/files/"));
        assertTrue(new URL(c.get("workimg")).openStream().readAllBytes().length > 0);
        waitFor(() -> count(list) == 2);
        assertEquals("排水沟疏通\n施工时间:2026-07-08\n施工单位:机械队\n新增人:张三\n", AppRun.texts(rows(list).getView(1, null, list)));
        // The new contract's checkuser is u1, and with that the detail screen below is expected to
        // show its confirm button.
        assertEquals("u1", c.get("checkuser"));
        // Position 2 opens row 1, the new contract, because positions run one ahead of row
        // indices.
        list.performItemClick(rows(list).getView(1, null, list), 2, 2);
        EnginContractDataActivity detail = AppRun.open(EnginContractDataActivity.class, started(EnginContractDataActivity.class));
        // The confirm button appears only once the detail has loaded, so its visibility is
        // awaited.
        waitFor(() -> detail.findViewById(R.id.top_data_confirm_btn).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCancelledRetakeKeepsTheFirstPhoto() throws Exception {
        EnginContractAddActivity add = AppRun.open(EnginContractAddActivity.class, office.menu("临时项目施工任务登记"));
        add.findViewById(R.id.data_add_photo_linerlay).performClick();
        // AppRun.photo answers the first capture request with a photo file.
        AppRun.photo(add);
        add.findViewById(R.id.data_add_photo_linerlay).performClick();
        // The retake tap starts a new capture request; cancelling it must leave the first photo in
        // place for the save.
        org.robolectric.shadows.ShadowActivity.IntentForResult retake = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(retake.intent, Activity.RESULT_CANCELED, null);
        // Confirming the date dialog without changing it keeps its preset date, which is enough to
        // pass validation.
        add.findViewById(R.id.data_workdate_linerlay).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        type(add, R.id.data_workdepmany_content, "机械队");
        type(add, R.id.data_workname_content, "路灯检修");
        type(add, R.id.data_workdata_content, "更换灯泡");
        add.findViewById(R.id.yong_title_item_button).performClick();
        // Passing the latest toast as the message means a rejected save reports why it was
        // refused.
        assertTrue(ShadowToast.getTextOfLatestToast(), add.isFinishing());

        waitFor(() -> app.server.table("area10_contract").size() == 2 && IndexActivity.myDataSource.getOpenSign().isEmpty());
        // Index 1 is the new contract; its image must still be an uploaded file, so the cancelled
        // retake did not clear the first photo.
        String img = app.server.table("area10_contract").get(1).get("workimg");
        assertTrue(img, img.startsWith(app.server.baseUrl() + "/files/"));
        assertTrue(new URL(img).openStream().readAllBytes().length > 0);
    }

    @Test
    public void browseViewAndDeleteContracts() {
        EnginContractListActivity contracts = AppRun.open(EnginContractListActivity.class, office.menu("临时项目"));
        XListView list = contracts.findViewById(R.id.data_listview);
        waitFor(() -> count(list) == 1);
        // Position 1 opens row 0, the only contract.
        list.performItemClick(rows(list).getView(0, null, list), 1, 1);
        EnginContractDataActivity detail = AppRun.open(EnginContractDataActivity.class, started(EnginContractDataActivity.class));
        // Only the opening lines are fixed; startsWith ignores whatever the detail adds after the
        // department line.
        assertTrue(text(detail, R.id.top_data_data_text_content_tv).startsWith("项目名称: 临时便道\n施工日期: 2026-05-05\n施工部门: 机械队\n"));
        // Tapping the photo hands its stored URL to the full-size viewer under the Photos extra.
        detail.findViewById(R.id.data_data_photo_img).performClick();
        assertEquals("http://127.0.0.1/none.jpg", started(BigPhotoActivity.class).getStringExtra("Photos"));

        // Unlike the construction list, this single row accepts a long press at index 0, so it can
        // be deleted.
        assertTrue(longPress(list, 0));
        contracts.findViewById(R.id.setting_selectdelete_item_0).performClick();
        // The row leaves the list at once; the server table empties only after the request, hence
        // the wait together with the success toast.
        assertEquals(0, count(list));
        waitFor(() -> app.server.table("area10_contract").isEmpty() && ShadowToast.showedToast("操作成功"));
    }

    @Test
    public void approveAContract() {
        EnginContractListActivity contracts = AppRun.open(EnginContractListActivity.class, office.menu("临时项目"));
        XListView list = contracts.findViewById(R.id.data_listview);
        waitFor(() -> count(list) == 1);
        list.performItemClick(rows(list).getView(0, null, list), 1, 1);
        EnginContractDataActivity detail = AppRun.open(EnginContractDataActivity.class, started(EnginContractDataActivity.class));
        // The button is kept so that after approving, the same detail screen's button can be
        // checked again.
        View handle = detail.findViewById(R.id.top_data_confirm_btn);
        assertEquals(View.VISIBLE, handle.getVisibility());
        handle.performClick();
        // Tapping confirm shows a bottom bar of choices; the yes choice starts the opinion screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bouttom_all_bottom_rellay).getVisibility());
        detail.findViewById(R.id.bouttom_yesbottom_rellay).performClick();
        Intent sign = started(EnginContractSignActivity.class);
        // The sign screen gets the contract id c1 and the choice yes, which is later saved as the
        // status.
        assertEquals("c1|yes", sign.getStringExtra("dataid") + "|" + sign.getStringExtra("datatype"));

        EnginContractSignActivity opinion = AppRun.open(EnginContractSignActivity.class, sign);
        assertEquals("同意审批", text(opinion, R.id.yong_title_text_tv));
        opinion.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        // The comma and the ampersand check that the opinion reaches the server whole, as a
        // request encoder would otherwise split it at the ampersand.
        type(opinion, R.id.card_sign_edittext, "同意，注意安全&文明施工");
        opinion.findViewById(R.id.yong_title_item_button).performClick();
        assertTrue(opinion.isFinishing());
        AppRun.idle();
        // Once idled, the finished opinion screen's result has reached the detail screen, which by
        // then hides its confirm button.
        assertEquals(View.GONE, handle.getVisibility());

        // c is read before the update lands and waitFor polls it, so the test relies on the
        // server's row map being updated in place.
        Map<String, String> c = app.server.table("area10_contract").get(0);
        waitFor(() -> "张三".equals(c.get("check_username1")));
        // After approval checkuser is empty, while the remark and the yes status are stored and a
        // check time is filled in.
        assertEquals("同意，注意安全&文明施工|yes|", c.get("check_remark1") + "|" + c.get("status") + "|" + c.get("checkuser"));
        assertFalse(c.get("check_time1").isEmpty());
        assertTrue(IndexActivity.myDataSource.getOpenSign().isEmpty());

        // Reopening the contract shows the saved remark in the detail text and no confirm button.
        list.performItemClick(rows(list).getView(0, null, list), 1, 1);
        EnginContractDataActivity again = AppRun.open(EnginContractDataActivity.class, started(EnginContractDataActivity.class));
        waitFor(() -> text(again, R.id.top_data_data_text_content_tv).contains("施工主管确认说明: 同意，注意安全&文明施工"));
        assertEquals(View.GONE, again.findViewById(R.id.top_data_confirm_btn).getVisibility());
    }

    /** Taps a picker field; the picker it opens answers with the given broadcast. */
    private static void pick(Activity screen, int field, Class<?> picker, String action, String picked) {
        screen.findViewById(field).performClick();
        // started(picker) takes the intent the tap started for the picker screen; the picker
        // itself is never opened.
        started(picker);
        // The choice goes under the data extra in the picker's action, and idling runs the
        // screen's receiver so the field shows the value.
        screen.sendBroadcast(new Intent(action).putExtra("data", picked));
        AppRun.idle();
    }
}
