/*
 * Robolectric tests for the modules the server configures: the menu screen, the web page screens
 * and their script bridge, the PDF viewer, the news list and a pushed link. Each test logs in
 * against app.server, reaches a screen through module or by starting it with an intent, and checks
 * either the next started intent or the URL the web view was given. module, loaded, js and app are
 * public static so OpenListJsonTest can reach the same screens. Page scripts do not run under
 * Robolectric, so js calls the bridge the way a page would.
 */
package com.lannelor.changda.view.open;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.gua.GuaDataActivity;
import com.lannelor.changda.view.message.PushMessageActivity;
import com.lannelor.changda.view.order.ShipmentCardRecordCode2Activity;
import com.lannelor.changda.view.zxdata.CommonWebDataActivity;
import com.lannelor.changda.view.zxdata.NewsDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/** A module's menu, web pages, a PDF, news and a push link. */
@RunWith(RobolectricTestRunner.class)
public class OpenMenuTest {
    /**
     * setUp creates this for each test, and tearDown stops its server.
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
    public void aMenuListsItsRowsAndEachOpensItsScreen() {
        IndexActivity index = app.logIn("13800000001", "123456");
        OpenListActivity menu = AppRun.open(OpenListActivity.class, module(index, "通知公告"));
        LinearLayout rows = menu.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> rows.getChildCount() == 6);
        // texts joins the labels one per line, and the server defines the six rows in this order.
        assertEquals("通知公告\n物资查询\n来访登记\n来访记录\n磁卡刷卡\n管理制度\n", texts(rows));
        String base = app.server.baseUrl();

        // Row 0 opens the JSON list with its data URL, menu id and title as extras.
        Intent json = tap(menu, 0);
        assertEquals(OpenListJsonActivity.class.getName(), json.getComponent().getClassName());
        assertEquals(base + "/apiopen!listData.do?kind=notice", json.getStringExtra("urldata"));
        assertEquals("m1", json.getStringExtra("menuid"));
        assertEquals("通知公告", json.getStringExtra("title"));
        // Rows 2 and 3 open the same GuaDataActivity and differ only in isguard, 0 and 1.
        Intent pending = tap(menu, 2);
        assertEquals(GuaDataActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("0", pending.getStringExtra("isguard"));
        assertEquals("1", tap(menu, 3).getStringExtra("isguard"));
        Intent card = tap(menu, 4);
        assertEquals(ShipmentCardRecordCode2Activity.class.getName(), card.getComponent().getClassName());
        assertEquals(base + "/apizscdreport!pro_get_card_record.do", card.getStringExtra("urldata"));
        // Row 5 opens a web page whose URL gets the token, user, menu id and project id added.
        Intent page = tap(menu, 5);
        assertEquals(OpenDataActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "/apiopen!page.do?accesstoken=" + Common.get(index, "commonApiAuthToken") + "&userid=u1&menuid=m6&projectid=p1",
                page.getStringExtra("url"));
    }

    @Test
    public void aMenuComesFromTheCacheWhenTheServerIsAwayAndAnEmptyOneSaysSo() {
        IndexActivity index = app.logIn("13800000001", "123456");
        Intent intent = module(index, "通知公告");
        OpenListActivity menu = AppRun.open(OpenListActivity.class, intent);
        waitFor(() -> ((LinearLayout) menu.findViewById(R.id.imageCategoryLayout)).getChildCount() == 6);

        // After a first load with the server up, a second open with it stopped shows the 网络问题
        // toast but still lists six rows and keeps the no-data layout hidden.
        app.server.stop();
        OpenListActivity offline = AppRun.open(OpenListActivity.class, intent);
        waitFor(() -> "网络问题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, ((LinearLayout) offline.findViewById(R.id.imageCategoryLayout)).getChildCount());
        assertEquals(View.GONE, offline.findViewById(R.id.nodata_layout).getVisibility());
    }

    @Test
    public void aModuleWithoutMenusShowsNoData() {
        IndexActivity index = app.logIn("13800000001", "123456");
        // Clearing area8_menu after login gives an empty menu, the 查无资料 toast and the no-data
        // layout.
        app.server.table("area8_menu").clear();
        OpenListActivity menu = AppRun.open(OpenListActivity.class, module(index, "通知公告"));
        waitFor(() -> "查无资料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals(0, ((LinearLayout) menu.findViewById(R.id.imageCategoryLayout)).getChildCount());
    }

    @Test
    public void aModulePageLoadsWithTheUserAndAnswersItsScript() throws Exception {
        // This module's appurl holds the {base}, {accesstoken} and {userid} placeholders. It is
        // added before logIn, ahead of the Work tab loading its grid.
        app.server.table("app").add(app("openweb", "企业门户", "{base}/apiopen!page.do?accesstoken={accesstoken}&userid={userid}"));
        IndexActivity index = app.logIn("13800000001", "123456");
        OpenDataActivity page = AppRun.open(OpenDataActivity.class, module(index, "企业门户"));
        String base = app.server.baseUrl();
        String token = Common.get(index, "commonApiAuthToken");
        // The placeholders are filled in and projectid=p1 is appended.
        assertEquals(base + "/apiopen!page.do?accesstoken=" + token + "&userid=u1&projectid=p1", loaded(page));
        assertEquals("...", text(page, R.id.yong_title_text_tv));

        // A command starting with 0# only shows its text as a toast.
        js(page, "0#请先填写内容");
        assertEquals("请先填写内容", ShadowToast.getTextOfLatestToast());
        // A 1# command carries a URL and a message: it toasts the message and opens the URL in
        // OpenDataHtmlActivity.
        js(page, "1#" + base + "/apiopen!page.do?menuid=web#已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(OpenDataHtmlActivity.class.getName(), form.getComponent().getClassName());

        OpenDataHtmlActivity html = AppRun.open(OpenDataHtmlActivity.class, form);
        // That screen appends the module's appCode to the URL.
        assertEquals(base + "/apiopen!page.do?menuid=web&appCode=openweb", loaded(html));
        // yonghtmlitem opens the record page, with {accesstoken} replaced by the stored token.
        js(html, "yonghtmlitem#" + base + "/apiopen!viewData.do?dataid=a1&accesstoken={accesstoken}");
        Intent item = shadowOf(html).getNextStartedActivity();
        assertEquals(OpenDataJsonActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(base + "/apiopen!viewData.do?dataid=a1&accesstoken=" + token, item.getStringExtra("url"));
    }

    @Test
    public void aPdfIsDownloadedFromTheServerAndShown() throws Exception {
        app.logIn("13800000001", "123456");
        // The PDF's address is passed in urldata. logIn runs first even though its screen is not
        // used.
        Intent intent = new Intent().putExtra("urldata", app.server.baseUrl() + "/files/open-manual.pdf");
        OpenDataPdfActivity pdf = AppRun.open(OpenDataPdfActivity.class, intent);
        waitFor(() -> loaded(pdf) != null);
        assertEquals("文档详情", text(pdf, R.id.yong_title_text_tv));
        String prefix = "file:///android_asset/index.html?";
        // The viewer loads the bundled index.html with the downloaded file's local path as its
        // query. That file must hold the same bytes as stubs/server/files/open-manual.pdf.
        assertTrue(loaded(pdf).startsWith(prefix));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/open-manual.pdf")),
                Files.readAllBytes(new File(loaded(pdf).substring(prefix.length())).toPath()));
        // Opening and closing the asset fails the test if index.html is missing from the assets.
        pdf.getAssets().open("index.html").close();

        // With the server stopped the download fails: a 加载失败！ toast, and the progress layout is
        // hidden.
        app.server.stop();
        OpenDataPdfActivity none = AppRun.open(OpenDataPdfActivity.class, intent);
        waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, none.findViewById(R.id.progress_loading_layout).getVisibility());
    }

    @Test
    public void aNewsRowOpensTheArticle() {
        IndexActivity index = app.logIn("13800000001", "123456");
        // The friend tab holds the news fragment. idle lets the fragment attach before its view is
        // looked up.
        index.findViewById(R.id.index_rb_friend).performClick();
        AppRun.idle();
        ListView list = index.getFragmentManager().findFragmentByTag("friendFragment").getView().findViewById(R.id.bussnews_list_listView);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        // The click is made on the row's inner layout rather than through the list's item click.
        rows(list).getView(0, null, list).findViewById(R.id.item_businessnews_list_lv_rel).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(NewsDataActivity.class.getName(), next.getComponent().getClassName());

        NewsDataActivity news = AppRun.open(NewsDataActivity.class, next);
        assertEquals("新闻详情", text(news, R.id.yong_title_text_tv));
        // The article URL carries the news id, the token and userId.
        assertEquals(app.server.baseUrl() + "/apinews!viewDataLoad.do?newsid=n1&accesstoken=" + Common.get(index, "commonApiAuthToken") + "&userId=u1",
                loaded(news));
    }

    @Test
    public void aPushedLinkOpensInTheWebScreen() {
        // The first seeded message is copied so the seeded row stays as it is. The copy becomes a
        // link message whose typedataid is a URL with placeholders.
        Map<String, String> link = new LinkedHashMap<>(app.server.table("pushmsg").get(0));
        link.put("messageid", "a8m1");
        link.put("category", "link");
        link.put("typedataid", "{base}/apiopen!page.do?menuid=web&accesstoken={accesstoken}");
        app.server.table("pushmsg").add(link);
        IndexActivity index = app.logIn("13800000001", "123456");
        // category link with an empty appcode lists just the link message, one row.
        Intent intent = new Intent(index, PushMessageActivity.class).putExtra("category", "link").putExtra("appcode", "");
        PushMessageActivity messages = AppRun.open(PushMessageActivity.class, intent);
        ListView list = messages.findViewById(R.id.PushMessage_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        rows(list).getView(0, null, list).performClick();
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(CommonWebDataActivity.class.getName(), next.getComponent().getClassName());

        CommonWebDataActivity web = AppRun.open(CommonWebDataActivity.class, next);
        // The placeholders are filled in when the web screen loads the link.
        assertEquals(app.server.baseUrl() + "/apiopen!page.do?menuid=web&accesstoken=" + Common.get(index, "commonApiAuthToken"), loaded(web));
    }

    /** Taps the Work tab's module of that name and returns the intent it starts. */
    public static Intent module(IndexActivity index, String name) {
        // The Work tab is selected and idle lets homeFragment attach. The grid fills from the
        // server, so the wait repeats until name appears, then that item is clicked.
        index.findViewById(R.id.index_rb_home).performClick();
        AppRun.idle();
        GridView grid = index.getFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(R.id.apps_gv);
        waitFor(() -> grid.getAdapter() != null && position(grid, name) >= 0);
        grid.performItemClick(null, position(grid, name), 0);
        return shadowOf(index).getNextStartedActivity();
    }

    /**
     * Compares each item's joined text with name plus the newline texts adds. It returns -1 when
     * nothing matches, which keeps module's wait going.
     */
    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (texts(grid.getAdapter().getView(i, null, grid)).equals(name + "\n")) return i;
        }
        return -1;
    }

    /**
     * Clicks the home_layout_item inside the menu row and returns the intent that click started.
     */
    private static Intent tap(OpenListActivity menu, int row) {
        ((LinearLayout) menu.findViewById(R.id.imageCategoryLayout)).getChildAt(row).findViewById(R.id.home_layout_item).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Returns the last URL given to the screen's dataWebView, as recorded by Robolectric's WebView
     * shadow, or null before any load.
     */
    public static String loaded(android.app.Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.dataWebView)).getLastLoadedUrl();
    }

    /** Calls the page's bridge, window.yongandroid.runOnAndroidJavaScript, as the page's script would. */
    public static void js(android.app.Activity screen, String command) throws Exception {
        // The bridge object is the one registered under the name yongandroid, fetched from the
        // shadow.
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.dataWebView)).getJavascriptInterface("yongandroid");
        Method run = bridge.getClass().getMethod("runOnAndroidJavaScript", String.class);
        // setAccessible lets the reflective call through even when the bridge class is not public.
        run.setAccessible(true);
        run.invoke(bridge, command);
        // Idling the main looper runs what the command posted, such as toasts and started screens,
        // before the caller checks them.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a row for the app table in the seeded shape, in project p1 with no icon. url may hold
     * {base}, {accesstoken} and {userid}.
     */
    public static Map<String, String> app(String code, String name, String url) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("project", "p1");
        row.put("appcode", code);
        row.put("appname", name);
        row.put("appico", "");
        row.put("appurl", url);
        return row;
    }

    /**
     * Unwraps the HeaderViewListAdapter so positions count only data rows.
     */
    private static android.widget.ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
