/*
 * Drives a logged-in user from the Me tab to the safety-code screen and then to the score log
 * list, checking text on each. The code screen opens from the intent the index screen started, its
 * QR image is decoded back to text, and a tap on the title area starts the list screen, whose rows
 * load from AppRun's server.
 */
package com.lannelor.changda.view.card;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.card.ScanTest.meTab;
import static com.lannelor.changda.view.card.ScanTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenListJsonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My safety code and its log. */
@RunWith(RobolectricTestRunner.class)
public class SafetyCodeTest {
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
    public void mySafetyCodeShowsMyCardAndOpensMyScoreLog() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        meTab(index).findViewById(R.id.card_layout_mycarddata).performClick();
        CardQrCodeCodeActivity code = AppRun.open(CardQrCodeCodeActivity.class, shadowOf(index).getNextStartedActivity());
        assertEquals("我的安全码", text(code, R.id.yong_title_text_tv));
        assertEquals("张三", text(code, R.id.card_erweima_name_text));
        assertEquals("我的安全分:A", text(code, R.id.card_erweima_name_desc));
        // The image view's bitmap is read back through ZXing, so this checks the encoded payload,
        // including the user id, and not only that some image is shown.
        assertEquals("app.changda?t=Card&userId=u1", ScanTest.decode(code.findViewById(R.id.card_erweima_content_img)));

        code.findViewById(R.id.yong_all_layout).performClick();
        Intent log = next(code, OpenListJsonActivity.class);
        assertEquals("postclog", log.getStringExtra("appcode"));
        assertEquals(app.server.baseUrl() + "/apiuser!postloglist.do", log.getStringExtra("urldata"));
        OpenListJsonActivity list = AppRun.open(OpenListJsonActivity.class, log);
        ListView rows = list.findViewById(R.id.data_listview);
        // The list wraps its adapter in a HeaderViewListAdapter, so the count of two is read from
        // the wrapped adapter to leave header views out; the wait covers rows that arrive
        // asynchronously.
        waitFor(() -> rows.getAdapter() != null && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("安全分列表", text(list, R.id.yong_title_text_tv));
        // Position 0 of the wrapped adapter is the first data row; its view is built with no
        // recycled view and all its texts are joined for the check.
        String first = texts(((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows));
        assertTrue(first.contains("安全培训") && first.contains("+5 2026-05-01"));
    }
}
