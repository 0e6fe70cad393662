/*
 * Checks the equipment log screens: recording a working day, switching it to a rest day, a
 * mixing-station day that needs power use and a photo, and reviewing and approving the day's logs.
 * Each flow opens a menu's calendar, taps today's cell, and follows the intents the app starts,
 * using next() to read each one and screens.start() to open it. Calendar cells report a day's
 * state through their shape resource: grey when empty, green for a working or logged day, red for
 * a rest day. setUp records how many rows the server table holds before the test, and saved()
 * reads the first row appended after them.
 */
package com.lannelor.changda.view.mechanics;

import static com.lannelor.changda.AppRun.count;
import static com.lannelor.changda.AppRun.next;
import static com.lannelor.changda.AppRun.photo;
import static com.lannelor.changda.AppRun.pick;
import static com.lannelor.changda.AppRun.row;
import static com.lannelor.changda.AppRun.shape;
import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.today;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.lannelor.changda.view.setting.CarNoListActivity;
import com.lannelor.changda.view.setting.WStatusViewActivity;
import com.lannelor.changda.view.setting.WorkWeatherViewActivity;
import com.lannelor.changda.view.user.MyCalendarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An equipment's working or rest day by the calendar, and the review of the logs. */
@RunWith(RobolectricTestRunner.class)
public class MechanicsTest {
    private AppRun app;
    private IndexActivity index;
    private VehicleScreens screens;
    /**
     * Today in compact form without dashes, as stored in list_date.
     */
    private final String date = TimeUtil.getSystemDataTime().replace("-", "");
    /**
     * The number of rows in area9_mechanics before the test runs. A row the app saves lands at
     * this index, and counts are checked against seeded + 1.
     */
    private int seeded;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // A static field is set before logging in, so every test starts with the same value
        // whatever an earlier test in the same run left there.
        Common.yongshowtime = 0;
        index = app.logIn("13800000001", "123456");
        screens = new VehicleScreens(index);
        seeded = app.server.table("area9_mechanics").size();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void recordAWorkingDayThenTurnItIntoARestDay() {
        MyCalendarActivity calendar = screens.start(screens.menu("通用设备台账"));
        GridView days = calendar.findViewById(R.id.item_date_data_list);
        // No log exists for today yet, so the cell has the grey stroke.
        assertEquals("date_stroke_shape_grey", shape(today(days)));
        today(days).performClick();
        Intent homeIntent = next(calendar, MechanicsHomeActivity.class);
        // General equipment opens the home screen with datatype "mechanicsnoadd1".
        assertEquals("mechanicsnoadd1", homeIntent.getStringExtra("datatype"));
        MechanicsHomeActivity home = screens.start(homeIntent);
        home.findViewById(R.id.yes_btn).performClick();
        Intent workIntent = next(home, MechanicsNoAddActivity.class);
        // The yes button goes on to the working-day form, which carries the equipment's name and
        // shows its number.
        assertEquals("挖掘机1号", workIntent.getStringExtra("car_nm"));
        MechanicsNoAddActivity work = screens.start(workIntent);
        assertEquals("WJ0401", text(work, R.id.mechanics_carno_text));
        // General equipment asks for working hours and hides the power-use row.
        assertEquals(View.VISIBLE, work.findViewById(R.id.mechanics_w_hour_linerlay).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.mechanics_elec_qty_linerlay).getVisibility());
        work.findViewById(R.id.yong_title_item_button).performClick();
        // Validation checks weather and state before hours. Each tap stops at the first missing
        // item, so the toasts come in that order.
        assertEquals("请选择天气情况", ShadowToast.getTextOfLatestToast());
        weatherAndStatus(work);
        work.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请输入工作小时", ShadowToast.getTextOfLatestToast());
        ((TextView) work.findViewById(R.id.mechanics_w_hour_content)).setText("8");
        ((TextView) work.findViewById(R.id.mechanics_workload_content)).setText("300");
        ((TextView) work.findViewById(R.id.mechanics_w_infor_content)).setText("装车");
        work.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> app.server.table("area9_mechanics").size() == seeded + 1);
        // The saved row has data_status "1" for a working day, and flag_conf starts as "未审核".
        assertEquals(date + "|WJ0401|挖掘机1号|W1|晴|S1|正常|8|300|装车|1|未审核", saved("list_date", "car_no", "car_nm", "w_weather", "w_weather_name",
                "w_status", "w_status_name", "w_hour", "workload", "w_infor", "data_status", "flag_conf"));
        waitFor(() -> shape(today(days)).equals("date_stroke_shape_green"));

        today(days).performClick();
        MechanicsNoAddActivity again = screens.start(next(calendar, MechanicsNoAddActivity.class));
        waitFor(() -> text(again, R.id.mechanics_w_hour_content).equals("8"));
        assertEquals("晴", text(again, R.id.mechanics_weather_text));
        // Reopening a logged working day loads its values and offers a second title button, "休息",
        // to switch it to a rest day.
        assertEquals("  休息  ", text(again, R.id.yong_title_item_button2));
        again.findViewById(R.id.yong_title_item_button2).performClick();
        Intent restIntent = next(again, MechanicsNoAdd2Activity.class);
        // The rest form is started with isswitch "1" and is prefilled with the stored description.
        assertEquals("1", restIntent.getStringExtra("isswitch"));
        MechanicsNoAdd2Activity rest = screens.start(restIntent);
        waitFor(() -> text(rest, R.id.mechanics_w_infor_content).equals("装车"));
        ((TextView) rest.findViewById(R.id.mechanics_w_infor_content)).setText("下雨停工");
        rest.findViewById(R.id.yong_title_item_button).performClick();
        // The switch rewrites the same row: the count stays at seeded + 1, data_status becomes
        // "0", and hours and state are emptied.
        waitFor(() -> "0".equals(saved("data_status")));
        assertEquals(seeded + 1, app.server.table("area9_mechanics").size());
        // String.join would write "null" for a missing column, so "下雨停工||" shows that both columns
        // hold empty strings.
        assertEquals("下雨停工||", saved("w_infor", "w_hour", "w_status"));
        waitFor(() -> shape(today(days)).equals("date_stroke_shape_red"));
    }

    @Test
    public void aMixingStationDayNeedsItsPowerAndCarriesAPhoto() throws Exception {
        MyCalendarActivity calendar = screens.start(screens.menu("水泥搅拌站台账"));
        GridView days = calendar.findViewById(R.id.item_date_data_list);
        today(days).performClick();
        MechanicsHomeActivity home = screens.start(next(calendar, MechanicsHomeActivity.class));
        home.findViewById(R.id.yes_btn).performClick();
        MechanicsNoAddActivity work = screens.start(next(home, MechanicsNoAddActivity.class));
        // Unlike general equipment, the mixing station has no unit preset, so its number must be
        // picked.
        assertEquals("", text(work, R.id.mechanics_carno_text));
        work.findViewById(R.id.mechanics_carno_linerlay).performClick();
        Intent cars = next(work, CarNoListActivity.class);
        // The unit list opens filtered by car_type "05", and picking a row writes its number back
        // into the form.
        assertEquals("05", cars.getStringExtra("car_type"));
        pick(screens.start(cars), "JB0501 / 搅拌站1号");
        waitFor(() -> text(work, R.id.mechanics_carno_text).equals("JB0501"));
        weatherAndStatus(work);
        ((TextView) work.findViewById(R.id.mechanics_workload_content)).setText("80");
        ((TextView) work.findViewById(R.id.mechanics_w_infor_content)).setText("拌合C30");
        work.findViewById(R.id.yong_title_item_button).performClick();
        // Power use is required here. It is checked after weather and state are already set, so
        // this toast comes first.
        assertEquals("请输入用电", ShadowToast.getTextOfLatestToast());
        ((TextView) work.findViewById(R.id.mechanics_elec_qty_content)).setText("560");
        work.findViewById(R.id.mechanics_imgpic_linerlay).performClick();
        // photo() supplies the picture after the photo row is tapped. Saving then uploads it, and
        // mix_url points under the server's /files/ path.
        photo(work);
        work.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> app.server.table("area9_mechanics").size() == seeded + 1);
        assertEquals("JB0501|搅拌站1号|560|80|mechanicsnoadd3", saved("car_no", "car_nm", "elec_qty", "workload", "datatype"));
        assertTrue(saved("mix_url").startsWith(app.server.baseUrl() + "/files/"));
        waitFor(() -> shape(today(days)).equals("date_stroke_shape_green"));
    }

    @Test
    public void reviewTheDaysLogsAndApproveOne() {
        // Copies the first seeded log and gives it a new id and today's date, so that today has
        // exactly one log to review.
        Map<String, String> log = new LinkedHashMap<>(app.server.table("area9_mechanics").get(0));
        log.put("carlist_id", "m9");
        log.put("list_date", date);
        // The copy goes straight into the server table, so `log` is the same map the server now
        // holds.
        app.server.table("area9_mechanics").add(log);
        MyCalendarActivity calendar = screens.start(screens.menu("设备台账审核"));
        GridView days = calendar.findViewById(R.id.item_date_data_list);
        // The review calendar paints a day green when it has logs.
        waitFor(() -> shape(today(days)).equals("date_stroke_shape_green"));
        today(days).performClick();
        Intent listIntent = next(calendar, MechanicsListActivity.class);
        assertEquals(date, listIntent.getStringExtra("datetime"));
        MechanicsListActivity list = screens.start(listIntent);
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 1);
        String day = TimeUtil.getSystemDataTime();
        // The row shows the dashed date, equipment, weather, kind and review state.
        assertEquals(day + "\n设备:挖掘机1号\n天气:晴\n类型:通用设备\n状态:未审核\n", row(rows, 0));

        // Position 1 is the first data row, because the list's header sits at position 0.
        rows.performItemClick(null, 1, 0);
        list.findViewById(R.id.setting_selectcheck_item_0).performClick();
        // The wait reads `log` itself, so it relies on the server updating that stored map in
        // place. The seeded original keeps "未审核", which shows only the copy was approved.
        waitFor(() -> "已审核".equals(log.get("flag_conf")));
        assertEquals("未审核", app.server.table("area9_mechanics").get(0).get("flag_conf"));
        waitFor(() -> row(rows, 0).endsWith("状态:已审核\n"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        rows.performItemClick(null, 1, 0);
        list.findViewById(R.id.setting_selectcheck_item_1).performClick();
        Intent view = next(list, MechanicsNoAddActivity.class);
        // Menu item 1 opens the log in the general equipment form with issystem "1", and the form
        // loads the copied row's values.
        assertEquals("1", view.getStringExtra("issystem"));
        MechanicsNoAddActivity log2 = screens.start(view);
        assertEquals("通用设备日常登记", text(log2, R.id.yong_title_text_tv));
        waitFor(() -> text(log2, R.id.mechanics_w_infor_content).equals("挖土方"));
        assertEquals("8", text(log2, R.id.mechanics_w_hour_content));
    }

    /** Picks the weather and the equipment's state in their lists. */
    private void weatherAndStatus(Activity form) {
        // Each picker is a separate screen. After picking, the test waits for the chosen text to
        // come back into the form.
        form.findViewById(R.id.mechanics_weather_linerlay).performClick();
        pick(screens.start(next(form, WorkWeatherViewActivity.class)), "晴");
        waitFor(() -> text(form, R.id.mechanics_weather_text).equals("晴"));
        form.findViewById(R.id.mechanics_w_status_linerlay).performClick();
        pick(screens.start(next(form, WStatusViewActivity.class)), "正常");
        waitFor(() -> text(form, R.id.mechanics_w_status_text).equals("正常"));
    }

    /** Columns of the row the app saved (after the seeded ones). */
    private String saved(String... columns) {
        List<String> values = new ArrayList<>();
        // Reads the row at index seeded, the first one the app added, and joins the requested
        // columns with "|".
        for (String c : columns) values.add(app.server.table("area9_mechanics").get(seeded).get(c));
        return String.join("|", values);
    }
}
