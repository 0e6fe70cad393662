/*
 * Starts settings screens and pickers directly by intent, after logging in against the fake
 * server, and checks what each one shows and does. The bind screens' calls name no server address,
 * so their tests cover the local input checks and the network-error toast. The province test seeds
 * the local database behind IndexActivity.myDataSource, walks from province to city, then reads
 * back the server's user row, the stored region name and the broadcasts sent. The picker tests
 * open a construction record, tap one of its fields to start a picker, choose the last row and
 * read the field back.
 */
package com.lannelor.changda.view.setting;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.bean.CityList;
import com.lannelor.changda.bean.ProvinceList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.engin.EnginConstructionAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Settings screens and pickers that nothing in the code opens, started by the host with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class UnreachableSettingScreensTest {
    /**
     * Built fresh for each test; tearDown stops its server.
     */
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // Each screen starts from a logged-in session, as it would on a device.
        app.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void settingBindSystemOpensPhoneAndEmailBinding() {
        SettingBindSystemActivity bind = AppRun.open(SettingBindSystemActivity.class, intent(SettingBindSystemActivity.class));
        assertEquals("账号绑定", text(bind, R.id.yong_title_text_tv));
        bind.findViewById(R.id.layout_setting_phone_bg).performClick();
        // Each row starts its binding screen; the recorded intent is checked by class name only.
        assertEquals(SettingBindPhoneActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        bind.findViewById(R.id.layout_setting_email_bg).performClick();
        assertEquals(SettingBindEamilActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingBindPhoneChecksTheNumber() {
        SettingBindPhoneActivity bind = AppRun.open(SettingBindPhoneActivity.class, intent(SettingBindPhoneActivity.class));
        assertEquals("绑定手机", text(bind, R.id.yong_title_text_tv));
        bind.findViewById(R.id.bind_next_btn).performClick();
        // An empty number is refused before any request.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The check and bind calls name no address in the code, so no server answers them.
        ((TextView) bind.findViewById(R.id.bind_phone_text)).setText("13800000009");
        bind.findViewById(R.id.bind_next_btn).performClick();
        // The request has nowhere to go, so the network-error toast follows.
        waitFor(() -> "网络问题".equals(ShadowToast.getTextOfLatestToast()));
        bind.findViewById(R.id.code_next_btn).performClick();
        // The code button checks for an empty code without a request.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingBindEmailChecksTheAddress() {
        SettingBindEamilActivity bind = AppRun.open(SettingBindEamilActivity.class, intent(SettingBindEamilActivity.class));
        assertEquals("绑定邮箱", text(bind, R.id.yong_title_text_tv));
        bind.findViewById(R.id.bind_next_btn).performClick();
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        ((TextView) bind.findViewById(R.id.bind_email_text)).setText("zhang@example.com");
        bind.findViewById(R.id.bind_next_btn).performClick();
        waitFor(() -> "网络问题".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) bind.findViewById(R.id.code_email_text)).setText("1234");
        bind.findViewById(R.id.code_next_btn).performClick();
        // A typed code is turned down at once, since the toast is read without waiting.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void provincesListSavesTheChosenCity() {
        // The province and city loaders name no address in the code; these are the lists a device has cached.
        ProvinceList hubei = new ProvinceList();
        hubei.setProvinceid("42");
        hubei.setProvincename("湖北");
        IndexActivity.myDataSource.insertProvinceList(hubei);
        CityList wuhan = new CityList();
        wuhan.setCityid("4201");
        wuhan.setCityname("武汉");
        wuhan.setProvinceid("42");
        IndexActivity.myDataSource.insertCityList(wuhan);

        // The isreg extra set to "0" is the case in which the choice reaches the server and the
        // broadcasts, as the asserts below check.
        ProvincesListActivity area = AppRun.open(ProvincesListActivity.class, intent(ProvincesListActivity.class).putExtra("isreg", "0"));
        XListView list = area.findViewById(R.id.provinces_listView);
        assertEquals("选择地区", text(area, R.id.yong_title_text_tv));
        // The list first shows the seeded province.
        assertEquals("湖北\n", texts(rows(list).getView(0, null, list)));
        click(list, 0);
        // After the tap, the same list shows only that province's city.
        assertEquals("武汉\n", texts(rows(list).getView(0, null, list)));
        click(list, 0);
        // Picking the city ends the screen, so the test waits for it to finish before reading
        // results.
        waitFor(area::isFinishing);
        Map<String, String> me = app.server.table("user").get(0);
        assertEquals("42", me.get("ProvinceId"));
        assertEquals("4201", me.get("CityId"));
        // AreaId is "0" because the walk stops at the city, and the user's name is kept unchanged.
        assertEquals("0", me.get("AreaId"));
        assertEquals("张三", me.get("UserName"));
        // The stored region name puts a space after both province and city, so it ends in a space.
        assertEquals("湖北 武汉 ", Common.get(area, "commonUserregionname"));
        assertTrue(sent("UpdateUserData") && sent("ChangeUserArea"));
    }

    @Test
    public void cityListShowsAndCloses() {
        CityListActivity city = AppRun.open(CityListActivity.class, intent(CityListActivity.class));
        assertEquals("选择城市", text(city, R.id.yong_title_text_tv));
        city.findViewById(R.id.yong_title_back_button).performClick();
        assertTrue(city.isFinishing());
    }

    @Test
    public void areaListShowsAndCloses() {
        AreaListActivity area = AppRun.open(AreaListActivity.class, intent(AreaListActivity.class));
        assertEquals("选择区域", text(area, R.id.yong_title_text_tv));
        area.findViewById(R.id.yong_title_back_button).performClick();
        assertTrue(area.isFinishing());
    }

    @Test
    public void structNoViewFillsTheConstructionRecordsLayer() {
        // The structure-layer picker lists two layers; the last one, the second layer, ends up in
        // the record's field.
        assertEquals("二层", pick(R.id.construction_structno_text, StructNoViewActivity.class, "结构层", "一层\n二层\n"));
    }

    @Test
    public void workLrViewFillsTheConstructionRecordsPart() {
        // The work-part picker has a single row, which is also the one chosen.
        assertEquals("左幅", pick(R.id.construction_worklr_text, WorkLrViewActivity.class, "施工部位", "左幅\n"));
    }

    /**
     * Opens a picker from the construction record that waits for its answer, checks the rows, taps the last one
     * and returns what the record's field then shows.
     */
    private static String pick(int field, Class<? extends Activity> screen, String title, String shown) {
        EnginConstructionAddActivity record = AppRun.open(EnginConstructionAddActivity.class,
                intent(EnginConstructionAddActivity.class).putExtra("apptitle", "施工记录"));
        record.findViewById(field).performClick();
        Intent start = shadowOf(record).getNextStartedActivity();
        assertEquals(screen.getName(), start.getComponent().getClassName());
        Activity picker = AppRun.open(screen, start);
        XListView list = picker.findViewById(R.id.data_listview);
        // The picker's rows come in after it opens, so the test waits for a non-empty adapter.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        assertEquals(title, text(picker, R.id.yong_title_text_tv));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(list).getCount(); i++) sb.append(texts(rows(list).getView(i, null, list)));
        assertEquals(shown, sb.toString());
        // The tap goes to the row's inner layout; idle lets the picker handle it and finish before
        // the field is read back.
        rows(list).getView(rows(list).getCount() - 1, null, list).findViewById(R.id.item_open_menu_lv_text_rel).performClick();
        AppRun.idle();
        assertTrue(picker.isFinishing());
        return text(record, field);
    }

    /** A tap on a data row: XListView's header is position 0. */
    private static void click(XListView list, int row) {
        AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
        // Both position and id are shifted by one for the header, so row 0 is passed as 1.
        listener.onItemClick(list, rows(list).getView(row, null, list), row + 1, row + 1);
    }

    private static boolean sent(String action) {
        // Robolectric records each broadcast sent through the application, and the check searches
        // them by action.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    private static ListAdapter rows(XListView list) {
        // Unwraps the header adapter so that indexes count data rows only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Intent intent(Class<?> screen) {
        // Explicit intent with no extras; callers add the extras their screen reads.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
