/*
 * Checks the home (Work) tab: the module grid and banner strip loaded for the default project, and
 * which screen a module's code or address starts. It also checks the chooser that saves a new
 * default project and reloads both lists. Tests change the server's app, banner or project tables
 * before logIn, then switch to the tab through workTab. Loading is asynchronous, so module and
 * position poll the grid's adapter until a name appears. openProjects opens the chooser and waits
 * for its two project rows. row and rows reach those rows through the HeaderViewListAdapter
 * wrapper.
 */
package com.lannelor.changda.view;

import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.home.UdateModuleActivity;
import com.lannelor.changda.view.open.OpenDataActivity;
import com.lannelor.changda.view.open.OpenListActivity;
import com.lannelor.changda.view.question.QuestionTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The Work tab's banners and modules, and the default project. */
@RunWith(RobolectricTestRunner.class)
public class WorkTabTest {
    /**
     * Rebuilt for every test, so server table edits never carry over.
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
    public void workTabShowsBannersAndModulesAndOpensAMenu() {
        IndexActivity index = app.logIn("13800000001", "123456");
        View work = workTab(index);
        GridView grid = work.findViewById(R.id.apps_gv);
        // Waits for the module to load; the same index serves as both the position and the id of
        // the click.
        int notice = module(grid, "通知公告");
        // The banner indicator's text includes the titles of the project's banners.
        assertTrue(texts(work.findViewById(R.id.indicate_view)).contains("安全生产月"));

        grid.performItemClick(null, notice, notice);
        // The started intent is read from the shadow without launching the screen.
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(OpenListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("blocid"));
        assertEquals("notice", next.getStringExtra("appcode"));
        // The notice module starts its list with an empty menu id.
        assertEquals("", next.getStringExtra("menuid"));
        OpenListActivity menu = AppRun.open(OpenListActivity.class, next);
        assertEquals("通知公告", AppRun.text(menu, R.id.yong_title_text_tv));
    }

    @Test
    public void aModuleAddressPicksItsScreen() {
        // This web module's address has an {accesstoken} placeholder; the expected url below shows
        // it replaced by the stored token, with projectid appended.
        app.server.table("app").add(app("p1", "weather", "港口天气", "http://weather.example/today.do?token={accesstoken}"));
        IndexActivity index = app.logIn("13800000001", "123456");
        GridView grid = workTab(index).findViewById(R.id.apps_gv);
        int study = module(grid, "学习答题");
        int weather = module(grid, "港口天气");

        grid.performItemClick(null, study, study);
        // The study module is chosen by its code and opens the question-type screen, not a web
        // page.
        assertEquals(QuestionTypeActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, weather, weather);
        Intent web = shadowOf(index).getNextStartedActivity();
        assertEquals(OpenDataActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://weather.example/today.do?token=" + Common.get(index, "commonApiAuthToken") + "&projectid=p1", web.getStringExtra("url"));
        assertEquals("港口天气", web.getStringExtra("title"));
    }

    @Test
    public void aProjectWithoutModulesOrBannersShowsNothing() {
        // Removing all of p1's app and banner rows makes both lists come back empty.
        app.server.table("app").removeIf(row -> "p1".equals(row.get("project")));
        app.server.table("banner").removeIf(row -> "p1".equals(row.get("project")));
        IndexActivity index = app.logIn("13800000001", "123456");
        View work = workTab(index);
        // Hiding the scroll container marks the end of loading; only then are the grid and
        // indicator checked.
        waitFor(() -> work.findViewById(R.id.yong_data_scroll).getVisibility() == View.GONE);
        assertEquals(View.GONE, work.findViewById(R.id.apps_gv).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.indicate_view).getVisibility());
    }

    @Test
    public void choosingAProjectSavesItAndReloadsTheModules() {
        for (Map<String, String> banner : app.server.table("banner")) {
            // Banner b2 gets an image served by the test server, so p2's reloaded banners have a
            // picture to fetch.
            if ("b2".equals(banner.get("banid"))) banner.put("banpath", "{base}/files/avatar.png");
        }
        IndexActivity index = app.logIn("13800000001", "123456");
        View work = workTab(index);
        GridView grid = work.findViewById(R.id.apps_gv);
        // p1's modules must be loaded before switching, so the reload afterwards can be told apart
        // from the first load.
        module(grid, "通知公告");
        UdateModuleActivity screen = openProjects(index, work);
        ListView list = screen.findViewById(R.id.Module_listview);
        // Only the current default, row 0, carries the check mark.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.home_text_gou).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.home_text_gou).getVisibility());

        row(list, 1).performClick();
        // The chooser finishes once the save succeeds.
        waitFor(screen::isFinishing);
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("p2", Common.get(index, "user_defaultProjectData"));
        // Both the preference and the server's checkdata flags move from p1 to p2.
        assertEquals("1", project("p2").get("checkdata"));
        assertEquals("0", project("p1").get("checkdata"));
        // After the reload the grid holds p2's module, and p1's notice module is gone.
        module(grid, "堆场管理");
        assertEquals(-1, position(grid, "通知公告"));
        waitFor(() -> texts(work.findViewById(R.id.indicate_view)).contains("二号堆场扩建"));
    }

    @Test
    public void aRefusedSaveKeepsTheProject() {
        IndexActivity index = app.logIn("13800000001", "123456");
        UdateModuleActivity screen = openProjects(index, workTab(index));
        // With p2 deleted from the server, saving it is refused.
        app.server.table("project").remove(project("p2"));
        row(screen.findViewById(R.id.Module_listview), 1).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the chooser stays open and the stored default is unchanged.
        assertFalse(screen.isFinishing());
        assertEquals("p1", Common.get(index, "user_defaultProjectData"));
    }

    @Test
    public void closedProjectsStopListening() {
        IndexActivity index = app.logIn("13800000001", "123456");
        workTab(index).findViewById(R.id.yong_title_right1_img).performClick();
        // The controller is built directly so the test drives the lifecycle itself.
        ActivityController<UdateModuleActivity> projects = Robolectric.buildActivity(UdateModuleActivity.class, shadowOf(index).getNextStartedActivity()).setup();
        // AppRun.listeners counts registrations for the named broadcast; while open, the chooser
        // must hold exactly one.
        assertEquals(1, AppRun.listeners("selectProjectData"));
        projects.get().findViewById(R.id.yong_title_back_button).performClick();
        projects.pause().stop().destroy();
        // Destroying the chooser must remove its registration.
        assertEquals(0, AppRun.listeners("selectProjectData"));
    }

    private static View workTab(IndexActivity index) {
        // The tab's fragment view exists only after the tab is chosen and the main looper has run.
        index.findViewById(R.id.index_rb_home).performClick();
        AppRun.idle();
        Fragment home = index.getFragmentManager().findFragmentByTag("homeFragment");
        return home.getView();
    }

    /** Waits until the grid shows the module and returns its position. */
    private static int module(GridView grid, String name) {
        waitFor(() -> position(grid, name) >= 0);
        // The position is computed again because waitFor returns no value.
        return position(grid, name);
    }

    private static int position(GridView grid, String name) {
        // The loop returns -1 while the adapter is missing or still empty.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Comparing against name plus a newline matches the item's whole text, not a prefix.
            if (texts(grid.getAdapter().getView(i, null, grid)).equals(name + "\n")) return i;
        }
        return -1;
    }

    private static UdateModuleActivity openProjects(IndexActivity index, View work) {
        work.findViewById(R.id.yong_title_right1_img).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        UdateModuleActivity screen = AppRun.open(UdateModuleActivity.class, next);
        ListView list = screen.findViewById(R.id.Module_listview);
        // The chooser's adapter is wrapped, so its two project rows are counted through rows.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        assertEquals("设置默认项目", AppRun.text(screen, R.id.yong_title_text_tv));
        return screen;
    }

    private Map<String, String> project(String code) {
        for (Map<String, String> row : app.server.table("project")) {
            if (code.equals(row.get("code"))) return row;
        }
        // An unknown code fails the test at once.
        throw new AssertionError(code);
    }

    private static Map<String, String> app(String project, String code, String name, String url) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("project", project);
        row.put("appcode", code);
        row.put("appname", name);
        // An empty icon keeps the added module free of image loading.
        row.put("appico", "");
        row.put("appurl", url);
        return row;
    }

    private static ListAdapter rows(ListView list) {
        // ListView wraps its adapter in HeaderViewListAdapter only when it has header or footer
        // views; this cast depends on that.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(ListView list, int position) {
        // A fresh row view is built from the adapter rather than taken from laid-out children, so
        // clicks go to that view's listeners.
        return rows(list).getView(position, null, list);
    }
}
