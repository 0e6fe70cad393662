/*
 * Starts news, advert and colleague-group screens directly with intents built from the application
 * context after a login. The group screens form a chain: each level shows one group row with its
 * member count, and tapping it opens the next screen with new vtype and menuid extras. The chain
 * ends in the colleague list of the last group. Helpers check the row text, the title and the
 * intent each tap fires, while the advert and news screens are checked for the page they load and
 * the extras they pass on.
 */
package com.lannelor.changda.view.zxdata;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** News, advert and colleague-group screens that nothing in the code opens, started by the host. */
@RunWith(RobolectricTestRunner.class)
public class UnreachableZxdataScreensTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        app.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void adsDataShowsThePageAndItsTitle() throws Exception {
        String url = app.server.baseUrl() + "/apinews!viewDataLoad.do?newsid=n1";
        AdsDataActivity ads = AppRun.open(AdsDataActivity.class, intent(AdsDataActivity.class).putExtra("url", url));
        WebView web = ads.findViewById(R.id.dataWebView);
        // Robolectric's WebView shadow only records the last URL and does not render, so the page
        // content is fetched separately with URL.openStream.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("新建泊位今日正式投入使用"));
        // The title shows three dots until the chrome client reports a page title.
        assertEquals("...", text(ads, R.id.yong_title_text_tv));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "港区新泊位投产仪式今日隆重举行");
        // A 15-character page title is cut to its first 12 characters in the title bar.
        assertEquals("港区新泊位投产仪式今日隆", text(ads, R.id.yong_title_text_tv));
    }

    @Test
    public void newsListShowsTheCategorysNewsAndOpensOne() {
        // The category extra compnay selects the company news list and sets its title.
        NewsListActivity news = AppRun.open(NewsListActivity.class, intent(NewsListActivity.class).putExtra("category", "compnay"));
        XListView list = news.findViewById(R.id.bussnews_list_listView);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        assertEquals("公司新闻", text(news, R.id.yong_title_text_tv));
        // Each row shows month-day, title and summary, one per line.
        assertEquals("01-08\n港区新泊位投产\n新建泊位今日正式投入使用。\n", texts(rows(list).getView(0, null, list)));

        // The tap goes to the row's inner layout, which is where the click is handled.
        rows(list).getView(1, null, list).findViewById(R.id.item_businessnews_list_lv_rel).performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("n2", open.getStringExtra("newsid"));
        assertEquals("安全培训圆满结束", open.getStringExtra("newstitle"));
    }

    @Test
    public void groupListShowsTheTopGroupsAndOpensTheNextLevel() {
        Activity groups = AppRun.open(GroupListActivity.class, group(GroupListActivity.class, "c", "0"));
        // The top level, with vtype c and menu 0, opens the second level with vtype f on group
        // g131.
        assertEquals("港务一部  (1)\n", openRow(groups, GroupList2Activity.class, "f", "g131"));
    }

    @Test
    public void groupList2ShowsTheGroupsOfItsParent() {
        Activity groups = AppRun.open(GroupList2Activity.class, group(GroupList2Activity.class, "f", "g131"));
        assertEquals("装卸队  (1)\n", openRow(groups, GroupList2Activity.class, "d", "g132"));
    }

    @Test
    public void groupList3ShowsTheGroupsOfItsParent() {
        Activity groups = AppRun.open(GroupList3Activity.class, group(GroupList3Activity.class, "d", "g132"));
        // The third level also opens GroupList2Activity, here with vtype g.
        assertEquals("一班  (1)\n", openRow(groups, GroupList2Activity.class, "g", "g133"));
    }

    @Test
    public void groupList4ShowsTheLastLevelAndOpensItsColleagues() {
        Activity groups = AppRun.open(GroupList4Activity.class, group(GroupList4Activity.class, "g", "g133"));
        // The last level opens the colleague list and passes no vtype.
        assertEquals("一组  (1)\n", openRow(groups, BussGroupUserActivity.class, null, "g134"));
    }

    @Test
    public void bussGroupUserShowsTheGroupsColleagues() {
        BussGroupUserActivity users = AppRun.open(BussGroupUserActivity.class, intent(BussGroupUserActivity.class).putExtra("menuid", "g134"));
        XListView list = users.findViewById(R.id.user_list_listView);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        assertEquals("我的同事", text(users, R.id.yong_title_text_tv));
        assertEquals(1, rows(list).getCount());
        assertEquals("孙七\n装卸工\n", texts(rows(list).getView(0, null, list)));
        // The loaded colleagues are also stored in the shared data source under the blocid and the
        // group id.
        assertEquals("孙七", IndexActivity.myDataSource.getUserList("sampleco", "g134").get(0).getContactName());
    }

    /** Waits for the one row of a group screen, taps it and checks the screen it opens; returns the row's text. */
    private static String openRow(Activity groups, Class<?> next, String vtype, String menuid) {
        LinearLayout rows = groups.findViewById(R.id.imageCategoryLayout);
        // Each group screen is expected to show exactly one row.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("我的同事", text(groups, R.id.yong_title_text_tv));
        // The text is read before the tap, and it ends with the member count in parentheses after
        // two spaces.
        String shown = texts(rows);
        rows.getChildAt(0).findViewById(R.id.home_layout_item).performClick();
        Intent opened = shadowOf(groups).getNextStartedActivity();
        assertEquals(next.getName(), opened.getComponent().getClassName());
        assertEquals(vtype, opened.getStringExtra("vtype"));
        assertEquals(menuid, opened.getStringExtra("menuid"));
        return shown;
    }

    private static Intent group(Class<?> screen, String vtype, String menuid) {
        // The same blocid is used later to read the stored colleagues back from the data source.
        return intent(screen).putExtra("blocid", "sampleco").putExtra("vtype", vtype).putExtra("menuid", menuid);
    }

    private static ListAdapter rows(XListView list) {
        // XListView wraps its adapter in a HeaderViewListAdapter, so rows are read from the
        // wrapped adapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Intent intent(Class<?> screen) {
        // Screens are started from the application context rather than from a parent screen.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
