/*
 * Robolectric tests that log in through AppRun and switch the main screen's tabs with tab. They
 * then check what the News and Me fragments show and which screen each tap starts. Each test
 * builds its own AppRun in setUp and stops its server in tearDown. The opens helper clicks a view
 * and takes the next started activity from the IndexActivity shadow; taking it consumes it, so
 * consecutive opens calls each see only the start caused by their own click. Lists fill from the
 * server after a tab appears, so tests poll with waitFor before reading rows.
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.card.CardQrCodeCodeActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.open.OpenData3Activity;
import com.lannelor.changda.view.question.QuestionRankingActivity;
import com.lannelor.changda.view.question.QuestionScoreActivity;
import com.lannelor.changda.view.question.QuestionTypeActivity;
import com.lannelor.changda.view.question.QuestionYesListActivity;
import com.lannelor.changda.view.setting.SettingActivity;
import com.lannelor.changda.view.user.MyAnnmentActivity;
import com.lannelor.changda.view.user.UpdateUserActivity;
import com.lannelor.changda.view.zxdata.NewsDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The News tab, the Me tab and the scan icons in the tab titles. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndMeTest {
    /**
     * Holds the fake server (app.server) and the log-in helpers; setUp replaces it for every test.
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
    public void newsTabListsTheCompanyNewsAndOpensOne() {
        IndexActivity index = app.logIn("13800000001", "123456");
        // The tag must be the one IndexActivity gives the fragment, or findFragmentByTag returns
        // null and tab throws.
        View news = tab(index, R.id.index_rb_friend, "friendFragment");
        assertEquals("新闻", ((TextView) news.findViewById(R.id.yong_title_text_tv)).getText().toString());
        ListView list = news.findViewById(R.id.bussnews_list_listView);
        // The news rows arrive after the tab opens, so this polls until the row with the seeded
        // headline exists; first returns null until then.
        waitFor(() -> first(list) != null);
        View first = first(list);
        // The row shows the date, the headline and the summary, in that order.
        assertEquals("01-08\n港区新泊位投产\n新建泊位今日正式投入使用。\n", texts(first));

        // The test taps the row's inner layout rather than the row view. The started
        // NewsDataActivity must carry the news id and headline as extras.
        first.findViewById(R.id.item_businessnews_list_lv_rel).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(NewsDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra("newsid"));
        assertEquals("港区新泊位投产", next.getStringExtra("newstitle"));
    }

    @Test
    public void newsTabWithoutNewsShowsTheEmptyPage() {
        // Clearing the news table before logging in makes the very first load come back empty.
        app.server.table("news").clear();
        IndexActivity index = app.logIn("13800000001", "123456");
        View news = tab(index, R.id.index_rb_friend, "friendFragment");
        // The empty page is shown only once the load has finished, and at that point the loading
        // layout must already be gone.
        waitFor(() -> news.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, news.findViewById(R.id.progress_loading_layout).getVisibility());
    }

    @Test
    public void meTabShowsTheUserAndOpensEachEntry() {
        // The first user gets an avatar path before logging in, so the Me tab has an image to
        // fetch; the test waits until the ImageView holds a drawable.
        app.server.table("user").get(0).put("UserAvatar", "{base}/files/avatar.png");
        IndexActivity index = app.logIn("13800000001", "123456");
        View me = tab(index, R.id.index_rb_user, "userFragment");
        assertEquals("张三", ((TextView) me.findViewById(R.id.me_name)).getText().toString());
        assertEquals("13800000001", ((TextView) me.findViewById(R.id.me_phone)).getText().toString());
        // The position line joins the user's job and study points, with the points being the 45
        // the seeded user starts with.
        assertEquals("调度员     学习积分:45", ((TextView) me.findViewById(R.id.me_position)).getText().toString());
        ImageView avatar = me.findViewById(R.id.me_portrait);
        waitFor(() -> avatar.getDrawable() != null);

        // Each entry is tapped in turn; the intent returned by opens is kept only where an extra
        // needs checking.
        opens(index, me, R.id.card_layout_qrcode, CaptureActivity.class);
        opens(index, me, R.id.card_layout_mycarddata, CardQrCodeCodeActivity.class);
        opens(index, me, R.id.card_layout_message, MyAnnmentActivity.class);
        opens(index, me, R.id.card_layout_system, SettingActivity.class);
        opens(index, me, R.id.me_name, UpdateUserActivity.class);
        opens(index, me, R.id.me_portrait, UpdateUserActivity.class);
        opens(index, me, R.id.me_position, QuestionScoreActivity.class);
        opens(index, me, R.id.card_layout_question1, QuestionTypeActivity.class);
        assertEquals("我已学习", opens(index, me, R.id.card_layout_question2, QuestionYesListActivity.class).getStringExtra("title"));
        opens(index, me, R.id.card_layout_ranking, QuestionRankingActivity.class);
        Intent goods = opens(index, me, R.id.card_layout_scoregoods, OpenData3Activity.class);
        // Only the prefix is compared, because the URL ends with the current access token.
        assertTrue(goods.getStringExtra("url").startsWith(app.server.baseUrl() + "/apimobilehome!data.do?accesstoken="));
    }

    @Test
    public void meTabReloadsThePointsAfterAQuiz() {
        // The controller is built by hand, rather than through logIn, so the test can pause and
        // resume the screen later.
        ActivityController<IndexActivity> main = Robolectric.buildActivity(IndexActivity.class, app.logInIntent("13800000001", "123456")).setup();
        IndexActivity index = main.get();
        View me = tab(index, R.id.index_rb_user, "userFragment");
        TextView points = me.findViewById(R.id.me_position);
        // The quiz entry is opened first, and then the server marks the quiz done with a score of
        // 90 while the Me tab is in the background.
        me.findViewById(R.id.card_layout_question1).performClick();
        app.server.table("area11_quiz").get(0).put("_done", "1");
        app.server.table("area11_quiz").get(0).put("datascore2", "90");
        main.pause().resume();
        // The resume must reload the points: 45 before plus 90 from the quiz gives 135.
        waitFor(() -> points.getText().toString().equals("调度员     学习积分:135"));
    }

    @Test
    public void titleIconsOfMessagesNewsAndMeOpenTheScanner() {
        IndexActivity index = app.logIn("13800000001", "123456");
        // The messages fragment is the tab shown at start, so its view is fetched by tag without a
        // click.
        View messages = index.getFragmentManager().findFragmentByTag("fragment_schoolyard").getView();
        View news = tab(index, R.id.index_rb_friend, "friendFragment");
        View me = tab(index, R.id.index_rb_user, "userFragment");
        // All three tab titles use the same right-icon id, and each one must start the scanner
        // with category "all".
        for (View title : new View[] {messages, news, me}) {
            assertEquals("all", opens(index, title, R.id.yong_title_right1_img, CaptureActivity.class).getStringExtra("category"));
        }
    }

    /**
     * Clicks view id inside the given tab and asserts the class of the started screen. It returns
     * the intent so callers can check extras. If nothing was started, next is null and the
     * assertion line throws.
     */
    private static Intent opens(IndexActivity index, View tab, int id, Class<?> screen) {
        tab.findViewById(id).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View tab(IndexActivity index, int button, String tag) {
        // Selecting the radio button starts the fragment switch; idle lets that switch run before
        // the fragment is looked up.
        index.findViewById(button).performClick();
        AppRun.idle();
        return index.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static View first(ListView list) {
        // Walks the unwrapped adapter, building a fresh row for each position, and returns the
        // first row whose texts contain the headline. It returns null while the adapter is still
        // unset or no row matches.
        for (int i = 0; list.getAdapter() != null && i < rows(list).getCount(); i++) {
            View row = rows(list).getView(i, null, list);
            if (texts(row).contains("港区新泊位投产")) return row;
        }
        return null;
    }

    private static ListAdapter rows(ListView list) {
        // ListView wraps its adapter in HeaderViewListAdapter when headers or footers are added;
        // unwrapping it means the count and positions cover only the news rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
