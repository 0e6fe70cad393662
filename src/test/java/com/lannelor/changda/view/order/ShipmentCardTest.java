/*
 * Tests the card-swipe screen reached from the fifth row of the "通知公告" module, covering a known
 * card, refused codes and a submit that failed. setUp logs in, opens the menu, clicks row index 4
 * and opens the screen from the intent it started; every test then types a code into carnum_txt
 * and taps manual_btn. Results are read from toasts and from the server's area8_cardlog table. The
 * third test paces the screen's handler by message code, waiting for 2045 and then 3048, so the
 * server can be stopped between the code check and its submit.
 */
package com.lannelor.changda.view.order;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenListActivity;
import com.lannelor.changda.view.open.OpenMenuTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Card swipes for shipments, each code checked and submitted. */
@RunWith(RobolectricTestRunner.class)
public class ShipmentCardTest {
    private AppRun app;
    /**
     * Opened in setUp and shared by the test's steps; each test gets a new one.
     */
    private ShipmentCardRecordCode2Activity screen;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // Gives every media data source a 100 ms duration and no preparation delay, so media
        // players the screen creates can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        IndexActivity index = app.logIn("13800000001", "123456");
        OpenListActivity menu = AppRun.open(OpenListActivity.class, OpenMenuTest.module(index, "通知公告"));
        LinearLayout rows = menu.findViewById(R.id.imageCategoryLayout);
        // The menu fills in asynchronously; with six rows present, index 4 is the fifth, the swipe
        // screen.
        waitFor(() -> rows.getChildCount() == 6);
        rows.getChildAt(4).findViewById(R.id.home_layout_item).performClick();
        screen = AppRun.open(ShipmentCardRecordCode2Activity.class, shadowOf(menu).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void aKnownCardIsCheckedAndSubmitted() {
        assertEquals("磁卡刷卡", text(screen, R.id.yong_title_text_tv));
        swipe("L2026001");
        waitFor(() -> "刷卡记录已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, app.server.table("area8_cardlog").size());
        Map<String, String> log = app.server.table("area8_cardlog").get(0);
        // Joining the three columns lets one assertion check the code, blocId p1 and user u1
        // together.
        assertEquals("L2026001|p1|u1", log.get("in_lot_no") + "|" + log.get("blocId") + "|" + log.get("addno"));
        // The code field is emptied once the log is submitted.
        assertEquals("", text(screen, R.id.carnum_txt));
    }

    @Test
    public void anUnknownOrEmptyCodeIsRefused() {
        swipe("L9999999");
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // The empty code is refused at once, so its toast is asserted without waiting.
        swipe("");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // Lets any work the taps started finish before checking that nothing was logged.
        AppRun.idle();
        assertTrue(app.server.table("area8_cardlog").isEmpty());
    }

    @Test
    public void aCardWhoseSubmitFailedIsSentWithTheNextCard() throws Exception {
        // The port is kept so the server can come back at the same address the screen uses.
        int port = new java.net.URL(app.server.baseUrl()).getPort();
        swipe("L2026001");
        // The screen's private handler is read so the test can see which step's message is queued.
        Handler handler = ReflectionHelpers.getField(screen, "handler");
        await(handler, 2045);
        while (handler.hasMessages(2045)) shadowOf(Looper.getMainLooper()).runOneTask(); // the check is sent
        // Because await never runs the main looper, the queued 3048 is handled only after the
        // server has been stopped, so its submit fails with the "失败" toast.
        await(handler, 3048); // the card is known; the network drops before its submit
        app.server.stop();
        waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        app.server.start(port);
        swipe("L2026002");
        waitFor(() -> "刷卡记录已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The failed code is kept and sent after the new one, joined with ';', newest first.
        assertEquals("L2026002;L2026001", app.server.table("area8_cardlog").get(0).get("in_lot_no"));
    }

    /** Waits, without running the main thread, until the screen's handler has the message queued. */
    private static void await(Handler handler, int what) throws InterruptedException {
        // A 15 second limit makes the test fail instead of hanging if the message never comes.
        long end = System.currentTimeMillis() + 15000;
        while (!handler.hasMessages(what)) {
            assertTrue(System.currentTimeMillis() < end);
            // Sleeps 10 ms between checks; the message comes from the screen's own background
            // work.
            Thread.sleep(10);
        }
    }

    /**
     * Taps without idling, so callers choose whether to wait for the result.
     */
    private void swipe(String code) {
        ((TextView) screen.findViewById(R.id.carnum_txt)).setText(code);
        screen.findViewById(R.id.manual_btn).performClick();
    }
}
