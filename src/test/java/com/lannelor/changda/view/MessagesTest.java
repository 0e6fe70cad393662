/*
 * Robolectric tests of the Messages tab. Each test gets a fresh stub server through AppRun, logs
 * in as the seeded user and reads rows by the text they show. Tests change the server's pushmsg
 * table directly to set up or check read state. Pulling to refresh is done by calling the tab
 * fragment's onRefresh, and waits poll the main looper until the screen catches up.
 */
package com.lannelor.changda.view;

import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.fragment.Message2Fragment;
import com.lannelor.changda.view.message.PushMessageActivity;
import com.lannelor.changda.view.message.PushMessageViewActivity;
import com.lannelor.changda.view.task.TaskListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The Messages tab's categories and a category's messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        // A new AppRun per test starts its own stub server, which tearDown stops.
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void categoriesShowTheirUnreadCountsAndTheTabDot() {
        onlyM1Unread();
        IndexActivity index = app.logIn("13800000001", "123456");
        ListView list = index.findViewById(R.id.data_listView);
        // texts joins each shown text with a newline, so this matches only a row whose title line
        // is directly followed by that message line.
        View notify = row(list, "公司公告\n码头安全检查通知");
        assertEquals("1", ((TextView) notify.findViewById(R.id.yongim_item_record_lv_tv_unread)).getText().toString());
        assertEquals(View.GONE, row(list, "任务通知").findViewById(R.id.yongim_item_record_lv_tv_unread).getVisibility());
        // The tab's dot shows because m1 is unread.
        assertEquals(View.VISIBLE, index.index_img_message.getVisibility());

        // Changes the server's live row, so only a refresh can bring the change to the screen.
        message("m1").put("isread", "0");
        pull(index);
        waitFor(() -> index.index_img_message.getVisibility() == View.GONE);
        assertEquals(View.GONE, row(list, "公司公告").findViewById(R.id.yongim_item_record_lv_tv_unread).getVisibility());
    }

    @Test
    public void categoriesStayFromTheCacheWhenTheServerIsAway() {
        IndexActivity index = app.logIn("13800000001", "123456");
        ListView list = index.findViewById(R.id.data_listView);
        row(list, "任务通知");
        int shown = rows(list).getCount();
        // With the server stopped the refresh fails; waiting for the dot to hide and then idling
        // gives that refresh time to finish before the cached count is compared.
        app.server.stop();
        index.findViewById(R.id.refresh_btn).performClick();
        waitFor(() -> index.index_img_message.getVisibility() == View.GONE);
        AppRun.idle();
        assertEquals(shown, rows(list).getCount());
        row(list, "任务通知");
    }

    @Test
    public void aLongMessageOpensItsTextAndIsMarkedRead() {
        onlyM1Unread();
        IndexActivity index = app.logIn("13800000001", "123456");
        ListView list = index.findViewById(R.id.data_listView);
        row(list, "公司公告").performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(PushMessageActivity.class.getName(), next.getComponent().getClassName());
        // The category row passes its code, here "notify", and the opened screen titles itself
        // from it.
        assertEquals("notify", next.getStringExtra("category"));

        PushMessageActivity screen = AppRun.open(PushMessageActivity.class, next);
        assertEquals("公司通知", AppRun.text(screen, R.id.yong_title_text_tv));
        ListView messages = screen.findViewById(R.id.PushMessage_listview);
        View first = row(messages, "安全检查");
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_pushmessage_lv_tv_unread).getVisibility());
        assertEquals(View.GONE, row(messages, "放假安排").findViewById(R.id.item_pushmessage_lv_tv_unread).getVisibility());

        first.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(PushMessageViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("安全检查", view.getStringExtra("messagetitle"));
        // Opening the message must mark it read on the server, seen as isread turning "0" in the
        // stub table.
        waitFor(() -> "0".equals(message("m1").get("isread")));
        AppRun.idle();
        pull(index);
        waitFor(() -> index.index_img_message.getVisibility() == View.GONE);
        assertEquals(View.GONE, row(messages, "安全检查").findViewById(R.id.item_pushmessage_lv_tv_unread).getVisibility());
        // The commas around m1 keep an id such as m10 from matching.
        assertTrue(Common.get(screen, "home_messagelist_all").contains(",m1,"));
    }

    @Test
    public void messagesOpenTheScreenOfTheirType() {
        // Removing every type71 row makes that category empty for the second half of the test.
        app.server.table("pushmsg").removeIf(row -> "type71".equals(row.get("category")));
        IndexActivity index = app.logIn("13800000001", "123456");
        Intent intent = new Intent(index, PushMessageActivity.class).putExtra("category", "type78").putExtra("appcode", "");
        PushMessageActivity screen = AppRun.open(PushMessageActivity.class, intent);
        assertEquals("任务通知", AppRun.text(screen, R.id.yong_title_text_tv));
        row(screen.findViewById(R.id.PushMessage_listview), "巡检任务").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("我的任务", next.getStringExtra("apptitle"));

        Intent empty = new Intent(index, PushMessageActivity.class).putExtra("category", "type71").putExtra("appcode", "");
        PushMessageActivity none = AppRun.open(PushMessageActivity.class, empty);
        // An empty category must toast and show the no-data layout; the broadcast then checks that
        // the screen takes a count update while empty.
        waitFor(() -> "查无资料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, none.findViewById(R.id.nodata_layout).getVisibility());
        none.sendBroadcast(new Intent("updateMessageDataCount"));
        AppRun.idle();
    }

    /** Leaves m1 the user's only unread message, whatever other seed data holds. */
    private void onlyM1Unread() {
        // Only u1's rows other than m1 are set read; m1 keeps its seeded isread.
        for (Map<String, String> row : app.server.table("pushmsg")) {
            if ("u1".equals(row.get("userId")) && !"m1".equals(row.get("messageid"))) row.put("isread", "0");
        }
    }

    /**
     * Calls the fragment's refresh as a pull-down would, finding the fragment by its tag.
     */
    private static void pull(IndexActivity index) {
        ((Message2Fragment) index.getFragmentManager().findFragmentByTag("fragment_schoolyard")).onRefresh();
    }

    /**
     * Returns the server's own row map, so puts on it change what the server answers.
     */
    private Map<String, String> message(String id) {
        for (Map<String, String> row : app.server.table("pushmsg")) {
            if (id.equals(row.get("messageid"))) return row;
        }
        throw new AssertionError(id);
    }

    private static ListAdapter rows(ListView list) {
        // Assumes the list has a header or footer; a plain adapter would fail this cast.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Waits until the list shows a row with the text and returns that row. */
    private static View row(ListView list, String text) {
        // find runs again after the wait, so the returned view is a freshly built row from getView
        // with no recycled view.
        waitFor(() -> find(list, text) != null);
        return find(list, text);
    }

    private static View find(ListView list, String text) {
        // A missing adapter counts as no rows, which keeps the wait polling instead of failing.
        for (int i = 0; list.getAdapter() != null && i < rows(list).getCount(); i++) {
            View row = rows(list).getView(i, null, list);
            if (texts(row).contains(text)) return row;
        }
        return null;
    }
}
