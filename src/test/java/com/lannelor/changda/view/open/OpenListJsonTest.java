/*
 * Robolectric tests for the list screen of a server-defined module: paging, refresh, the add and
 * search pages, long-press delete and the record page. Each test calls list, which logs in, opens
 * the 通知公告 module's menu and then one menu row's list, so index is set only after list has run.
 * The records live in the area8_list table, which the tests change directly to steer what the app
 * loads next. Page scripts do not run, so the add form's submit is imitated by post and page
 * commands by OpenMenuTest.js.
 */
package com.lannelor.changda.view.open;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A server data list, its add, search and delete, and a record page. */
@RunWith(RobolectricTestRunner.class)
public class OpenListJsonTest {
    private AppRun app;
    /**
     * This field is null until list runs and sets it from logIn.
     */
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void aListShowsItsRowsPagesOnAndRefreshes() {
        List<Map<String, String>> table = app.server.table("area8_list");
        // Adding 53 rows to the two seeded notices makes 55, so a first page of 50 is followed by
        // a second page of 5.
        for (int i = 3; i <= 55; i++) table.add(notice("a" + i, "通知" + i));
        OpenListJsonActivity list = list(0);
        XListView view = list.findViewById(R.id.data_listview);
        // The adapter starts unset, and the first page holds 50 rows.
        waitFor(() -> view.getAdapter() != null && rows(view).getCount() == 50);
        assertEquals("通知公告", text(list, R.id.yong_title_text_tv));
        // A seeded row shows its name and a datadata line. Rows built by notice have empty
        // datadata and show only the name.
        assertEquals("安全生产月活动\n发布:办公室 2026-06-01\n", texts(row(view, 0)));

        // onLoadMore appends the next page: 50 + 5 = 55.
        list.onLoadMore();
        waitFor(() -> rows(view).getCount() == 55);
        assertEquals("通知55\n", texts(row(view, 54)));

        // Keeping only a1 and calling onRefresh replaces the rows rather than appending to them,
        // leaving one.
        table.removeIf(row -> !row.get("dataid").equals("a1"));
        list.onRefresh();
        waitFor(() -> rows(view).getCount() == 1);
        // An empty table on refresh gives the 查无资料 toast and the no-data layout, while the title
        // button keeps its 新增 label.
        table.clear();
        list.findViewById(R.id.refresh_btn).performClick();
        waitFor(() -> "查无资料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals("新增", text(list, R.id.yong_title_item_button));
    }

    @Test
    public void theAddPageSavesARecordAndTheListShowsIt() throws Exception {
        OpenListJsonActivity list = list(0);
        XListView view = list.findViewById(R.id.data_listview);
        waitFor(() -> view.getAdapter() != null && rows(view).getCount() == 2);
        // Menu row 0's list shows an add button.
        assertEquals(View.VISIBLE, list.findViewById(R.id.yong_title_item_button).getVisibility());
        assertEquals("新增", text(list, R.id.yong_title_item_button));

        list.findViewById(R.id.yong_title_item_button).performClick();
        // The add page URL carries kind, the stored API token and the user id.
        Intent next = shadowOf(list).getNextStartedActivity();
        String token = Common.get(index, "commonApiAuthToken");
        assertEquals(app.server.baseUrl() + "/apiopen!addPage.do?kind=notice&accesstoken=" + token + "&userid=u1", next.getStringExtra("url"));
        OpenData2Activity add = AppRun.open(OpenData2Activity.class, next);
        // OpenMenuTest.loaded checks that the web view was given that URL unchanged.
        assertEquals(next.getStringExtra("url"), OpenMenuTest.loaded(add));

        // The form's submit is sent straight to the server, since the page's own script does not
        // run here.
        post("/apiopen!saveData.do", "accesstoken=" + token + "&kind=notice&dataname=" + URLEncoder.encode("码头封航通知", "UTF-8")
                + "&datadata=" + URLEncoder.encode("发布:调度室", "UTF-8"));
        // Going back finishes the add page and makes the list reload, so the new record appears as
        // row 2.
        add.findViewById(R.id.yong_title_back_button).performClick();
        waitFor(() -> rows(view).getCount() == 3);
        assertEquals("码头封航通知\n发布:调度室\n", texts(row(view, 2)));
        assertTrue(add.isFinishing());
        // The saved row holds addno u1 although the post sent only the token.
        assertEquals("u1", record("码头封航通知").get("addno"));
    }

    @Test
    public void theSearchPageNarrowsTheList() throws Exception {
        // Menu row 1 leads to a list of three rows whose title button reads 查询.
        OpenListJsonActivity list = list(1);
        XListView view = list.findViewById(R.id.data_listview);
        waitFor(() -> view.getAdapter() != null && rows(view).getCount() == 3);
        assertEquals("查询", text(list, R.id.yong_title_item_button));

        list.findViewById(R.id.yong_title_item_button).performClick();
        OpenData2Activity search = AppRun.open(OpenData2Activity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(OpenMenuTest.loaded(search).startsWith(app.server.baseUrl() + "/apiopen!searchPage.do?"));
        // After this search command from the page, the search page closes and the list reloads
        // narrowed to two rows.
        OpenMenuTest.js(search, "search#type,钢材#");
        assertTrue(search.isFinishing());
        waitFor(() -> rows(view).getCount() == 2);
        assertEquals("螺纹钢HRB400\n库存:120吨\n盘条Q235\n库存:45吨\n", texts(row(view, 0)) + texts(row(view, 1)));
    }

    @Test
    public void aLongPressDeletesTheRecordOnTheServer() {
        OpenListJsonActivity list = list(0);
        XListView view = list.findViewById(R.id.data_listview);
        waitFor(() -> view.getAdapter() != null && rows(view).getCount() == 2);
        View panel = list.findViewById(R.id.setting_selectdelete_item_0);

        // A long press shows the delete panel. idle lets the posted UI work run before visibility
        // is read.
        row(view, 0).performLongClick();
        AppRun.idle();
        // It is the panel's parent that is shown and hidden.
        assertEquals(View.VISIBLE, ((View) panel.getParent()).getVisibility());
        // item_1 closes the panel without deleting anything.
        list.findViewById(R.id.setting_selectdelete_item_1).performClick();
        assertEquals(View.GONE, ((View) panel.getParent()).getVisibility());

        row(view, 0).performLongClick();
        AppRun.idle();
        // item_0 deletes: the row leaves the list at once, and the server is then left with only
        // a2.
        panel.performClick();
        assertEquals(1, rows(view).getCount());
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, app.server.table("area8_list").size());
        assertEquals("a2", app.server.table("area8_list").get(0).get("dataid"));

        // When the record is already gone on the server, the delete answers with 暂无数据 instead of
        // 操作成功.
        app.server.table("area8_list").clear();
        row(view, 0).performLongClick();
        AppRun.idle();
        panel.performClick();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRowOpensItsRecordPage() throws Exception {
        OpenListJsonActivity list = list(0);
        XListView view = list.findViewById(R.id.data_listview);
        waitFor(() -> view.getAdapter() != null && rows(view).getCount() == 2);
        // Row 1 is a2. Clicking it opens OpenDataJsonActivity with the viewData URL for that id
        // and the token.
        row(view, 1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OpenDataJsonActivity.class.getName(), next.getComponent().getClassName());
        OpenDataJsonActivity page = AppRun.open(OpenDataJsonActivity.class, next);
        assertEquals(app.server.baseUrl() + "/apiopen!viewData.do?dataid=a2&accesstoken=" + Common.get(index, "commonApiAuthToken"),
                OpenMenuTest.loaded(page));

        // datacopy copies the text after # to the clipboard and confirms with a toast.
        OpenMenuTest.js(page, "datacopy#防汛值班安排");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("防汛值班安排", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // After the server record changes, updatepage,ok makes the list reload, so row 1 shows the
        // new datadata.
        record("防汛值班安排").put("datadata", "已更新");
        OpenMenuTest.js(page, "updatepage,ok");
        waitFor(() -> texts(row(view, 1)).equals("防汛值班安排\n已更新\n"));
    }

    /** Logs in, opens the menu of the 通知公告 module and the menu row's list. */
    private OpenListJsonActivity list(int menuRow) {
        // Sets the index field that the tests later pass to Common.get.
        index = app.logIn("13800000001", "123456");
        OpenListActivity menu = AppRun.open(OpenListActivity.class, OpenMenuTest.module(index, "通知公告"));
        LinearLayout rows = menu.findViewById(R.id.imageCategoryLayout);
        // The server gives the menu six rows. menuRow picks one, and its list is opened from the
        // intent the click started.
        waitFor(() -> rows.getChildCount() == 6);
        rows.getChildAt(menuRow).findViewById(R.id.home_layout_item).performClick();
        return AppRun.open(OpenListJsonActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    /**
     * Returns the live server row with that dataname, so put changes what the server sends next.
     * An absent name fails the test with that name.
     */
    private Map<String, String> record(String name) {
        for (Map<String, String> row : app.server.table("area8_list")) {
            if (name.equals(row.get("dataname"))) return row;
        }
        throw new AssertionError(name);
    }

    /** What the add page's form does when the user submits it. */
    private void post(String path, String form) throws Exception {
        // With doOutput set, writing the body sends the form as a POST. The reply must contain
        // "code":"0".
        HttpURLConnection conn = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"0\""));
    }

    /**
     * Builds an area8_list row in the seeded shape, kind notice with empty datadata and dataurl,
     * in a LinkedHashMap so the fields keep their order.
     */
    private static Map<String, String> notice(String id, String name) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("kind", "notice");
        row.put("dataid", id);
        row.put("dataname", name);
        row.put("datadata", "");
        row.put("dataurl", "");
        return row;
    }

    /**
     * getAdapter returns a HeaderViewListAdapter. The wrapped adapter counts only data rows, so
     * position 0 is the first record.
     */
    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a new view for the position with no recycled view, so it reflects the current data
     * even before the list is laid out.
     */
    private static View row(XListView list, int position) {
        return rows(list).getView(position, null, list);
    }
}
