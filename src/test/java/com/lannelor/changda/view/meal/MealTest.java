/*
 * Drives the meal screens of the office module end to end under Robolectric, against the test
 * server that each test's AppRun holds. Most tests open a menu row's calendar, tap today's cell,
 * fill the form that starts, then check three results: the rows the server stored, the list the
 * screen redraws, and whether today's cell turned marked. The helpers below find today's cell,
 * drain the started intents to get the newest one, type into fields, and strip XListView's header
 * adapter so positions count data rows only. setUp logs in afresh for every test and tearDown
 * stops that server, so no test sees another's stored rows.
 */
package com.lannelor.changda.view.meal;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.VehicleScreens;
import com.lannelor.changda.view.user.MyCalendarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MealTest {
    /**
     * The system date in dashed form. The class reads it once, and both today() and the expected
     * stored values are built from it.
     */
    private static final String DAY = TimeUtil.getSystemDataTime();
    /**
     * The same date with its dashes removed. This compact form is what the server keeps in every
     * datatime column checked below.
     */
    private static final String DAY8 = DAY.replace("-", "");
    private AppRun app;
    private VehicleScreens office;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // Logs in with the test account and scopes the menu lookups to the "办公事务" module, so
        // calendar() can find its rows by title alone.
        office = new VehicleScreens(app.logIn("13800000001", "123456"), "办公事务");
    }

    @After
    public void tearDown() {
        // Stops the server after every test so the next test's AppRun begins with its own tables.
        app.server.stop();
    }

    @Test
    public void editTheCanteenMenuOfADay() {
        MyCalendarActivity cal = calendar("食堂菜单");
        // Before any dish is saved, today's cell must still be drawn unmarked; the check after
        // saving relies on this.
        assertFalse(marked(cal));
        MealFoodDataActivity food = AppRun.open(MealFoodDataActivity.class, tapToday(cal));
        // The title joins the dashed date with its weekday in parentheses.
        assertEquals(DAY + "(" + TimeUtil.dayForWeek(DAY) + ")", text(food, R.id.title_text));

        // The food-type row lives inside the form header, not in the activity layout, so it is
        // reached through form().
        form(food).findViewById(R.id.mealfood_foodtype_linerlay).performClick();
        // Picking index 1 in the type dialog is stored as foodtype "2" and later shown as "中餐", as
        // the asserts below check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(form(food), R.id.mealfood_foodname_text, "红烧肉");
        type(form(food), R.id.mealfood_foodprice_text, "12");
        // The title-bar button saves the dish; it reads "添加" while adding and "修改" while editing.
        food.findViewById(R.id.yong_title_item_button).performClick();
        XListView list = food.findViewById(R.id.data_listview);
        // The save is asynchronous, so the test waits for the redrawn list before reading it.
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("菜名：红烧肉\n价格：12\n", AppRun.texts(rows(list).getView(0, null, list)));
        Map<String, String> dish = only("area10_mealfood");
        // Joins four stored columns into one string so that a failure shows the whole row at once;
        // "c1" is the canteen the logged-in account belongs to.
        assertEquals(DAY8 + "|c1|2|12", dish.get("datatime") + "|" + dish.get("canteen") + "|" + dish.get("foodtype") + "|" + dish.get("foodprice"));
        // Repainting the calendar happens after the save, so the check waits rather than asserting
        // at once.
        waitFor(() -> marked(cal));

        // Tapping a row opens a select menu; idle() lets it appear before one of its items is
        // clicked.
        rows(list).getView(0, null, list).findViewById(R.id.item_data_list_lv_all).performClick();
        AppRun.idle();
        // Menu item 0 loads the row back into the form for editing, which turns the button to "修改"
        // and sets the type text.
        food.findViewById(R.id.setting_selectdelete_item_0).performClick();
        assertEquals("修改", text(food, R.id.yong_title_item_button));
        assertEquals("中餐", textIn(form(food), R.id.mealfood_foodtype_text));
        type(form(food), R.id.mealfood_foodprice_text, "15");
        food.findViewById(R.id.yong_title_item_button).performClick();
        // only() still asserting a single row proves the edit updated the stored dish in place
        // instead of adding a second one.
        waitFor(() -> "15".equals(only("area10_mealfood").get("foodprice")));
        waitFor(() -> AppRun.texts(rows(list).getView(0, null, list)).contains("价格：15"));
        // After the update succeeds, the form returns to add mode.
        assertEquals("添加", text(food, R.id.yong_title_item_button));

        rows(list).getView(0, null, list).findViewById(R.id.item_data_list_lv_all).performClick();
        AppRun.idle();
        // Item "01" of the same menu deletes the dish; the test waits for both the server table
        // and the list to be empty.
        food.findViewById(R.id.setting_selectdelete_item_01).performClick();
        waitFor(() -> app.server.table("area10_mealfood").isEmpty() && rows(list).getCount() == 0);
        assertTrue(AppRun.onlyOwnBroadcasts());
    }

    @Test
    public void aDishNeedsANameAndAPrice() {
        // With both fields blank, the first tap must stop at the name check. Filling only the name
        // then stops at the price check, so name is validated first and price second.
        MealFoodDataActivity food = AppRun.open(MealFoodDataActivity.class, tapToday(calendar("食堂菜单")));
        food.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请输入菜名", ShadowToast.getTextOfLatestToast());
        type(form(food), R.id.mealfood_foodname_text, "米饭");
        food.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        // Flushes pending work so that an asynchronous save, had one started, would show in the
        // table before the emptiness check.
        AppRun.idle();
        assertTrue(app.server.table("area10_mealfood").isEmpty());
    }

    @Test
    public void orderMealsForStaffAndCancel() {
        MyCalendarActivity cal = calendar("员工订餐");
        MealOrderDataActivity order = AppRun.open(MealOrderDataActivity.class, tapToday(cal));
        XListView list = order.findViewById(R.id.data_listview);
        // The staff list has five rows. Row 0 is a department heading whose "(n)" count is the
        // number of people picked in it.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 5);
        assertEquals("工程部(0)", textIn(rows(list).getView(0, null, list), R.id.item_open_menu_lv_text_name1));

        // Tapping the tick area of row 1, a person under that heading, raises the heading's count
        // from 0 to 1 without a server call.
        rows(list).getView(1, null, list).findViewById(R.id.item_open_list_gv_02).performClick();
        assertEquals("工程部(1)", textIn(rows(list).getView(0, null, list), R.id.item_open_menu_lv_text_name1));
        order.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> app.server.table("area10_mealorder").size() == 1);
        Map<String, String> saved = only("area10_mealorder");
        // The stored values are joined with "|" and matched against one expected string, so its
        // parts are the stored columns in this order.
        assertEquals("d1|s1|张三|1|01|c1|" + DAY8, saved.get("fooduser") + "|" + saved.get("foodcount") + "|"
                + saved.get("datatype") + "|" + saved.get("canteen") + "|" + saved.get("datatime"));
        waitFor(() -> marked(cal));

        // Reopening today's order screen must show the saved pick. The heading reads "(1)", and
        // the arrow image on row 1 is visible.
        MealOrderDataActivity again = AppRun.open(MealOrderDataActivity.class, tapToday(cal));
        XListView picked = again.findViewById(R.id.data_listview);
        waitFor(() -> picked.getAdapter() != null && rows(picked).getCount() == 5);
        assertEquals("工程部(1)", textIn(rows(picked).getView(0, null, picked), R.id.item_open_menu_lv_text_name1));
        assertEquals(View.VISIBLE, rows(picked).getView(1, null, picked).findViewById(R.id.item_choose_list_lv_img_arrows).getVisibility());
        // Tapping the same person again clears the pick. Saving with nobody picked removes the
        // stored order, and today's cell goes unmarked.
        rows(picked).getView(1, null, picked).findViewById(R.id.item_open_list_gv_02).performClick();
        again.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> app.server.table("area10_mealorder").isEmpty());
        waitFor(() -> !marked(cal));
    }

    @Test
    public void registerWhichMealsIEat() {
        MyCalendarActivity cal = calendar("就餐登记");
        MealAddEatpDataActivity eatp = AppRun.open(MealAddEatpDataActivity.class, tapToday(cal));
        // With no record for the day, the screen shows the "查无资料" toast and starts with every meal
        // on.
        waitFor(() -> ShadowToast.showedToast("查无资料"));
        // Tapping the first row flips eatp_bstate from its YES default to NO. The other three
        // states are untouched, giving "NO,YES,YES,YES".
        eatp.findViewById(R.id.layout_setting_eatp_bstate).performClick();
        eatp.findViewById(R.id.data_save).performClick();
        // Saving finishes the screen, so the test waits for isFinishing before reading the table.
        waitFor(eatp::isFinishing);
        Map<String, String> saved = only("area10_mealeatp");
        assertEquals("NO,YES,YES,YES,c1,u1," + DAY8, saved.get("eatp_bstate") + "," + saved.get("eatp_mstate") + "," + saved.get("eatp_estate") + ","
                + saved.get("eatp_nstate") + "," + saved.get("mealno") + "," + saved.get("addno") + "," + saved.get("datatime"));
        waitFor(() -> marked(cal));

        MealAddEatpDataActivity again = AppRun.open(MealAddEatpDataActivity.class, tapToday(cal));
        // A reopened screen loads the stored states, and each switch is drawn from the matching
        // resource: setting_push_close for NO and setting_push_open for YES.
        waitFor(() -> drawable(again, R.id.img_setting_eatp_bstate) == R.drawable.setting_push_close);
        assertEquals(R.drawable.setting_push_open, drawable(again, R.id.img_setting_eatp_mstate));
        again.findViewById(R.id.layout_setting_eatp_bstate).performClick();
        again.findViewById(R.id.data_save).performClick();
        // Flipping and saving again sets the column back to YES. only() confirms the same single
        // row was updated.
        waitFor(() -> "YES".equals(only("area10_mealeatp").get("eatp_bstate")));
    }

    @Test
    public void reportDeliveredMealsOfADay() {
        MyCalendarActivity cal = calendar("送餐报数");
        MealEatsListJsonActivity eats = AppRun.open(MealEatsListJsonActivity.class, tapToday(cal));
        // With nothing reported for the day, the list screen shows its no-data layout.
        waitFor(() -> eats.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);

        eats.findViewById(R.id.yong_title_item_button).performClick();
        // The title button starts the add form. started() checks that this form was the screen
        // launched and returns its intent.
        MealAddEats1DataActivity add = AppRun.open(MealAddEats1DataActivity.class, started(MealAddEats1DataActivity.class));
        add.findViewById(R.id.layout_setting_eats_time).performClick();
        // Time dialog index 1 is stored as timetype "M" and shown as "中餐"; datatype "01" is fixed
        // for this screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(add, R.id.edit_setting_eats_site, "一号码头");
        type(add, R.id.edit_setting_eats_qty, "20");
        add.findViewById(R.id.data_save).performClick();
        waitFor(add::isFinishing);
        Map<String, String> saved = only("area10_mealeats");
        assertEquals("M|一号码头|20|01|" + DAY8, saved.get("timetype") + "|" + saved.get("sitename") + "|" + saved.get("qty") + "|"
                + saved.get("datatype") + "|" + saved.get("datatime"));

        XListView list = eats.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        // A delivered-meal row has no grade, so the "档次:" line stays empty.
        assertEquals("中餐\n档次:\n数量:20\n地点:一号码头\n", AppRun.texts(rows(list).getView(0, null, list)));
        waitFor(() -> marked(cal));

        rows(list).getView(0, null, list).findViewById(R.id.item_choose_list_lv_lly).performClick();
        // A plain tap on a row reopens the form to edit it, with site, quantity and meal time
        // passed as intent extras.
        Intent edit = started(MealAddEats1DataActivity.class);
        assertEquals("一号码头|20|M", edit.getStringExtra("site") + "|" + edit.getStringExtra("qty") + "|" + edit.getStringExtra("timetype"));

        // A long press opens the delete menu instead. Its item 0 removes the row, the cell is
        // unmarked, and the no-data layout comes back.
        rows(list).getView(0, null, list).findViewById(R.id.item_choose_list_lv_lly).performLongClick();
        AppRun.idle();
        eats.findViewById(R.id.setting_selectdelete_item_0).performClick();
        waitFor(() -> app.server.table("area10_mealeats").isEmpty());
        waitFor(() -> !marked(cal) && eats.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void gradeReportKeepsOneRowPerMealTime() {
        MyCalendarActivity cal = calendar("分档报餐");
        MealEatsListJsonActivity eats = AppRun.open(MealEatsListJsonActivity.class, tapToday(cal));
        eats.findViewById(R.id.yong_title_item_button).performClick();
        MealAddEats2DataActivity add = AppRun.open(MealAddEats2DataActivity.class, started(MealAddEats2DataActivity.class));
        // Saving with no quantity stops at the "请输入数量" toast before anything is stored.
        add.findViewById(R.id.data_save).performClick();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.layout_setting_eats_grade).performClick();
        // Grade dialog index 2 appears as "B档".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        type(add, R.id.edit_setting_eats_qty, "8");
        add.findViewById(R.id.data_save).performClick();
        waitFor(add::isFinishing);

        eats.findViewById(R.id.yong_title_item_button).performClick();
        MealAddEats2DataActivity second = AppRun.open(MealAddEats2DataActivity.class, started(MealAddEats2DataActivity.class));
        // A second add form for the same meal time preloads the stored grade and leaves the
        // quantity empty, so the test waits for "B档" to load.
        waitFor(() -> "B档".equals(text(second, R.id.text_setting_eats_grade)));
        assertEquals("|B档", text(second, R.id.edit_setting_eats_qty) + "|" + text(second, R.id.text_setting_eats_grade));
        second.findViewById(R.id.layout_setting_eats_grade).performClick();
        // Grade dialog index 0 is stored as "A".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(second, R.id.edit_setting_eats_qty, "9");
        second.findViewById(R.id.data_save).performClick();
        waitFor(second::isFinishing);
        Map<String, String> saved = only("area10_mealeats");
        // One stored row with grade A and quantity 9 shows that the second save replaced the first
        // row for meal time "B" rather than adding another.
        assertEquals("B|A|9", saved.get("timetype") + "|" + saved.get("grade") + "|" + saved.get("qty"));

        XListView list = eats.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1
                && AppRun.texts(rows(list).getView(0, null, list)).contains("数量:9"));
        rows(list).getView(0, null, list).findViewById(R.id.item_choose_list_lv_lly).performClick();
        MealAddEats2DataActivity edit = AppRun.open(MealAddEats2DataActivity.class, started(MealAddEats2DataActivity.class));
        waitFor(() -> "A档".equals(text(edit, R.id.text_setting_eats_grade)) && "9".equals(text(edit, R.id.edit_setting_eats_qty)));
        // The meal time was never picked, so the default timetype "B" appears as "早餐" in the edit
        // form.
        assertEquals("早餐", text(edit, R.id.text_setting_eats_time));
    }

    @Test
    public void registerSupplementaryMeals() {
        MyCalendarActivity cal = calendar("补餐登记");
        MealEatupdListJsonActivity upd = AppRun.open(MealEatupdListJsonActivity.class, tapToday(cal));
        upd.findViewById(R.id.yong_title_item_button).performClick();
        MealAddEatupdDataActivity add = AppRun.open(MealAddEatupdDataActivity.class, started(MealAddEatupdDataActivity.class));
        add.findViewById(R.id.layout_setting_eatupd_time).performClick();
        // Time dialog index 2 is stored as "E" and shown as "晚餐".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Toggling the switch stores bstate "NOREP", which the list shows as "不补餐" and the edit
        // form draws with setting_push_close.
        add.findViewById(R.id.layout_setting_eatupd_bstate).performClick();
        add.findViewById(R.id.data_save).performClick();
        waitFor(add::isFinishing);
        Map<String, String> saved = only("area10_mealeatupd");
        assertEquals("E|NOREP|c1|" + DAY8, saved.get("timetype") + "|" + saved.get("bstate") + "|" + saved.get("mealno") + "|" + saved.get("datatime"));

        XListView list = upd.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        assertEquals("晚餐\n不补餐\n", AppRun.texts(rows(list).getView(0, null, list)));
        waitFor(() -> marked(cal));

        rows(list).getView(0, null, list).findViewById(R.id.item_choose_list_lv_lly).performClick();
        MealAddEatupdDataActivity edit = AppRun.open(MealAddEatupdDataActivity.class, started(MealAddEatupdDataActivity.class));
        waitFor(() -> drawable(edit, R.id.img_setting_eatupd_bstate) == R.drawable.setting_push_close);
        assertEquals("晚餐", text(edit, R.id.text_setting_eatupd_time));

        rows(list).getView(0, null, list).findViewById(R.id.item_choose_list_lv_lly).performLongClick();
        AppRun.idle();
        upd.findViewById(R.id.setting_selectdelete_item_0).performClick();
        waitFor(() -> app.server.table("area10_mealeatupd").isEmpty());
        waitFor(() -> !marked(cal));
    }

    @Test
    public void htmlScreenLoadsThePageItIsGiven() {
        // A page on the test server. The screen is opened directly with it in the "urldata" extra,
        // without any menu row.
        String page = app.server.baseUrl() + "/apimealfood!listFood.do?canteen=c1";
        MealHtmlDataActivity html = AppRun.open(MealHtmlDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MealHtmlDataActivity.class).putExtra("urldata", page));
        WebView web = html.findViewById(R.id.dataWebView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Feeds a received page title to the WebView's chrome client, as the page itself would.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "长大港务食堂一周菜单与价格");
        // The 13-character title is cut to its first 11 characters in the title bar.
        assertEquals("长大港务食堂一周菜单与", text(html, R.id.yong_title_text_tv));
    }

    /** The calendar that the office module's meal menu row of that name opens. */
    private MyCalendarActivity calendar(String menu) {
        return AppRun.open(MyCalendarActivity.class, office.menu(menu));
    }

    private static Button today(MyCalendarActivity cal) {
        // Finds the first calendar cell whose button text equals today's day of month. The text
        // has no leading zero, so a day part "05" is matched as "5". The test fails with an
        // AssertionError if no cell matches.
        GridView grid = cal.findViewById(R.id.item_date_data_list);
        String day = String.valueOf(Integer.parseInt(DAY.substring(8)));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Button button = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_date_button);
            if (button.getText().toString().equals(day)) return button;
        }
        // Reached only when no cell in the grid shows today's number.
        throw new AssertionError("no cell for " + DAY);
    }

    /** Taps today's cell and returns the intent of the screen the calendar starts. */
    private static Intent tapToday(MyCalendarActivity cal) {
        // idle() runs the click's pending work so the started activity is recorded before the
        // intents are read.
        today(cal).performClick();
        AppRun.idle();
        Intent last = null;
        // Drains every started intent and keeps the last one that names a component. Draining
        // leaves the queue empty, so a later started() call sees only screens launched after this
        // tap. The method returns null if none was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) if (i.getComponent() != null) last = i;
        return last;
    }

    /** A day with data is drawn with white text on a coloured cell. */
    private static boolean marked(MyCalendarActivity cal) {
        // Compares the cell's text colour with the white resource; any other colour counts as
        // unmarked.
        return today(cal).getCurrentTextColor() == cal.getResources().getColor(R.color.default_whiteColor);
    }

    /** The intent of the last screen the app started, which must be the given one. */
    private static Intent started(Class<?> screen) {
        Intent last = null;
        // Drains the queue in the same way as tapToday, keeping the newest explicit intent. If
        // nothing was started, last stays null and the next line fails the test.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) if (i.getComponent() != null) last = i;
        assertEquals(screen.getName(), last.getComponent().getClassName());
        return last;
    }

    private Map<String, String> only(String table) {
        List<Map<String, String>> rows = app.server.table(table);
        // Fails unless the table holds exactly one row, so callers also prove that no duplicate
        // was stored.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static int drawable(Activity activity, int id) {
        // Returns the resource id the background drawable was created from, which Robolectric's
        // shadow records.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void type(Activity activity, int id, String value) {
        // Searches the whole window's views, so fields anywhere in the layout can be reached.
        type(activity.getWindow().getDecorView(), id, value);
    }

    private static void type(View view, int id, String value) {
        ((EditText) view.findViewById(id)).setText(value);
    }

    /** The dish form, the list header under XListView's own. */
    private static View form(MealFoodDataActivity food) {
        XListView list = food.findViewById(R.id.data_listview);
        // Position 1 is the form. getView is called with no view to reuse, so it returns the view
        // the adapter builds for that position.
        return list.getAdapter().getView(1, null, list);
    }

    private static String textIn(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    private static ListAdapter rows(XListView list) {
        // XListView wraps its adapter in a HeaderViewListAdapter. Unwrapping it makes position 0
        // the first data row, and getCount omit headers and footers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
