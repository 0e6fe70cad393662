/*
 * Checks the announcement list reached from the Me tab, the page of one announcement, and the
 * empty and offline cases, against AppRun's test server. open() taps the Me tab's message entry
 * and opens whatever screen that starts, and rows() unwraps the list's header adapter so counts
 * and views cover only data rows. The second test relies on order: a first load with the server
 * up, a second after the notice table is emptied, and a third with the server stopped.
 */
package com.lannelor.changda.view.user;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.card.ScanTest.meTab;
import static com.lannelor.changda.view.card.ScanTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Announcements and one announcement. */
@RunWith(RobolectricTestRunner.class)
public class AnnmentTest {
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
    public void announcementsListAndOneOpens() {
        IndexActivity index = app.logIn("13800000001", "123456");
        MyAnnmentActivity list = open(index);
        ListView rows = list.findViewById(R.id.annment_listView);
        // The adapter is set asynchronously, so it is checked for null before rows() casts it; the
        // server starts with two notices.
        waitFor(() -> rows.getAdapter() != null && rows(rows).getCount() == 2);
        // A row's text is title, time and content, each followed by a newline.
        assertEquals("防台风通知\n2026-06-01 09:00:00\n今晚有台风，请加固码头设备。\n", texts(rows(rows).getView(0, null, rows)));

        rows(rows).getView(0, null, rows).performClick();
        // Clicking a row starts the detail screen with that notice's id in annid.
        Intent one = next(list, MyAnnmentDataActivity.class);
        assertEquals("a1201", one.getStringExtra("annid"));
        MyAnnmentDataActivity page = AppRun.open(MyAnnmentDataActivity.class, one);
        assertEquals("防台风通知", text(page, R.id.annment_title_text));
        // The date line is the time, two spaces, then the publisher.
        assertEquals("2026-06-01 09:00:00  办公室", text(page, R.id.annment_date_text));
        assertEquals("今晚有台风，请加固码头设备。", text(page, R.id.annment_content_text));
    }

    @Test
    public void theListComesFromThePhoneWhenTheServerIsAwayAndSaysWhenThereIsNone() {
        IndexActivity index = app.logIn("13800000001", "123456");
        MyAnnmentActivity first = open(index);
        waitFor(() -> ((ListView) first.findViewById(R.id.annment_listView)).getAdapter() != null);
        // Lets the first load finish before the server data changes.
        AppRun.idle();

        app.server.table("area12_notice").clear();
        MyAnnmentActivity none = open(index);
        // An empty reply shows nodata_layout rather than an empty list.
        waitFor(() -> none.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);

        app.server.stop();
        MyAnnmentActivity offline = open(index);
        ListView rows = offline.findViewById(R.id.annment_listView);
        waitFor(() -> "网络问题".equals(ShadowToast.getTextOfLatestToast()));
        // Offline, the screen shows the network toast yet still lists two rows, so the empty reply
        // before did not clear the copy kept on the phone.
        assertEquals(2, rows(rows).getCount());
    }

    private static MyAnnmentActivity open(IndexActivity index) {
        meTab(index).findViewById(R.id.card_layout_message).performClick();
        return AppRun.open(MyAnnmentActivity.class, shadowOf(index).getNextStartedActivity());
    }

    private static ListAdapter rows(ListView list) {
        // The cast holds only once the list has its header adapter; callers wait for a non-null
        // adapter first.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
