/*
 * Drives the quiz screens reached from the Me tab against the fake server that AppRun starts fresh
 * for each test. Each test taps a card on the index screen, takes the intent Robolectric recorded
 * with next, opens that screen through AppRun.open, and polls with waitFor until the server's
 * answer has filled the rows. The answering test also posts straight to the server and reads its
 * quiz table, so the later screens must reflect that change. The list helpers unwrap the header
 * adapter to reach the data rows and build them without a layout pass.
 */
package com.lannelor.changda.view.question;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenDataJsonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Study categories, unanswered and answered quizzes, ranking and points. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
    /**
     * Built anew in setUp, so each test gets its own server, which tearDown stops.
     */
    private AppRun app;
    /**
     * Index screen that logIn returns; the cards tapped in these tests are looked up through it.
     */
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        index = app.logIn("13800000001", "123456");
        // Switching to the user tab puts the question, ranking and points cards in place; idle
        // lets the main looper finish the click before a test starts.
        index.findViewById(R.id.index_rb_user).performClick();
        AppRun.idle();
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the server is shut down either way.
        app.server.stop();
    }

    @Test
    public void studyCategoriesShowWhatIsLeftToAnswer() {
        // The categories arrive from the server after the screen opens, which is why the row count
        // is polled rather than read at once.
        QuestionTypeActivity types = openCard(R.id.card_layout_question1, QuestionTypeActivity.class);
        ViewGroup rows = types.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> rows.getChildCount() == 2);
        // The seeded data holds one answered quiz and two unanswered ones, spread over two
        // categories.
        assertEquals("我已完成1份", text(types, R.id.ranking_text_data1));
        assertEquals("还有2份未答", text(types, R.id.ranking_text_data2));
        // texts joins every text view in the row with a newline, so the last field also ends in
        // one.
        assertEquals("安全生产\n港口安全生产知识\n未答数量：1\n", texts(rows.getChildAt(0)));

        // Tapping the second category must start the unanswered list with that category's type id,
        // t2.
        rows.getChildAt(1).performClick();
        Intent list = next(types, QuestionNoListActivity.class);
        assertEquals("t2", list.getStringExtra("typeid"));
        types.findViewById(R.id.question_layout_one).performClick();
        // The answered-list button carries an empty typeid rather than the last tapped category.
        assertEquals("", next(types, QuestionYesListActivity.class).getStringExtra("typeid"));
    }

    @Test
    public void answeringAQuizMovesItToTheAnsweredListWithItsPoints() throws Exception {
        index.findViewById(R.id.card_layout_question1).performClick();
        // Built through a controller instead of openCard, so that pause().resume() can later drive
        // this screen's lifecycle and make it reload its counts.
        ActivityController<QuestionTypeActivity> typeScreen = Robolectric.buildActivity(QuestionTypeActivity.class, next(index, QuestionTypeActivity.class)).setup();
        QuestionTypeActivity types = typeScreen.get();
        ViewGroup categories = types.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> categories.getChildCount() == 2);
        categories.getChildAt(0).performClick();
        QuestionNoListActivity open = AppRun.open(QuestionNoListActivity.class, next(types, QuestionNoListActivity.class));
        assertEquals("我要学习", text(open, R.id.yong_title_text_tv));
        ListView list = open.findViewById(R.id.data_listview);
        // Only one unanswered quiz belongs to the first category.
        waitFor(() -> count(list) == 1);
        assertEquals("安全生产测验一\n学习开始时间：2026-01-01\n学习结束时间：2026-12-31\n满分：100\n", texts(row(list, 0)));

        row(list, 0).findViewById(R.id.item_choose_list_lv_lly).performClick();
        Intent pageIntent = next(open, OpenDataJsonActivity.class);
        String token = Common.get(index, "commonApiAuthToken");
        // The page URL carries the quiz id, the token that login stored and the user id; the token
        // is read back from storage so the expected URL matches whatever login saved.
        assertEquals(app.server.baseUrl() + "/apiquestion!viewLoad.do?dataid=q1&accesstoken=" + token + "&userid=u1", pageIntent.getStringExtra("url"));
        OpenDataJsonActivity page = AppRun.open(OpenDataJsonActivity.class, pageIntent);
        WebView web = page.findViewById(R.id.dataWebView);
        // The WebView must have loaded exactly the URL the intent carried.
        assertEquals(pageIntent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // A plain GET to the same URL shows that the server's page holds the quiz title.
        assertTrue(fetch(pageIntent.getStringExtra("url")).contains("安全生产测验一"));

        // Submits the answer as the web page would: 8 right, 2 wrong, scoring 80. The server
        // replies with code 0 and an empty result.
        assertEquals("{\"code\":\"0\",\"msg\":\"操作成功\",\"result\":\"\"}",
                post("/apiquestion!answer.do", "accesstoken=" + token + "&dataid=q1&yes=8&no=2&time=2026-01-09+10:00&score=80"));
        // The page talks back through the JavaScript interface registered as yongandroid; it is
        // called by reflection, and setAccessible lets the call through even if the interface
        // class is not public.
        Object js = shadowOf(web).getJavascriptInterface("yongandroid");
        java.lang.reflect.Method run = js.getClass().getMethod("runOnAndroidJavaScript", String.class);
        run.setAccessible(true);
        // "updatepage,ok" makes the unanswered list reload. With q1 done it comes back empty, so
        // the empty-result toast and panel appear.
        run.invoke(js, "updatepage,ok");
        waitFor(() -> "查无资料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, open.findViewById(R.id.nodata_layout).getVisibility());
        // The server now marks q1 as done.
        assertEquals("1", quiz("q1").get("_done"));

        page.finish();
        open.finish();
        // Pausing and resuming the category screen makes it fetch its counts again: done goes from
        // 1 to 2 and unanswered from 2 to 1.
        typeScreen.pause().resume();
        waitFor(() -> "我已完成2份".equals(text(types, R.id.ranking_text_data1)));
        assertEquals("还有1份未答", text(types, R.id.ranking_text_data2));
        types.findViewById(R.id.question_layout_one).performClick();
        QuestionYesListActivity answered = AppRun.open(QuestionYesListActivity.class, next(types, QuestionYesListActivity.class));
        ListView done = answered.findViewById(R.id.data_listview);
        // The wait lasts until the new quiz is in the first row, because the earlier answered quiz
        // may fill the list first.
        waitFor(() -> count(done) == 2 && texts(row(done, 0)).contains("安全生产测验一"));
        assertTrue(texts(row(done, 0)).contains("得80分"));

        QuestionScoreActivity points = openCard(R.id.me_position, QuestionScoreActivity.class);
        ViewGroup log = points.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> log.getChildCount() == 2);
        // The points log gains the 80-point entry, shown first, ahead of the seeded one.
        assertEquals("80\n2026-01-09 10:00\n安全生产测验一\n", texts(log.getChildAt(0)));
        QuestionRankingActivity ranking = openCard(R.id.card_layout_ranking, QuestionRankingActivity.class);
        ViewGroup board = ranking.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> board.getChildCount() == 2);
        // Rank 1 now shows 125 points: the 80 just earned plus the 45 the seed already held, as
        // the ranking test shows.
        assertEquals("张三\n1\n125分\n", texts(board.getChildAt(0)));
    }

    @Test
    public void answeredQuizzesShowTheirScoresAndOpenTheirPage() {
        QuestionYesListActivity answered = openCard(R.id.card_layout_question2, QuestionYesListActivity.class);
        assertEquals("我已学习", text(answered, R.id.yong_title_text_tv));
        ListView list = answered.findViewById(R.id.data_listview);
        waitFor(() -> count(list) == 1 && texts(row(list, 0)).contains("安全生产测验二"));
        // The seeded answered quiz: full marks 50, 9 right, 1 wrong, 45 points.
        assertEquals("安全生产测验二\n试卷满分：50\n正确题数：9\n错误题数：1\n答题时间：2025-12-01 10:00\n得45分\n", texts(row(list, 0)));
        row(list, 0).findViewById(R.id.item_open_menu_lv_text_context).performClick();
        // Tapping the row's text opens that quiz's page, which carries the q3 id.
        assertTrue(next(answered, OpenDataJsonActivity.class).getStringExtra("url").contains("/apiquestion!viewLoad.do?dataid=q3&accesstoken="));
    }

    @Test
    public void theRankingShowsMyPointsAndOpensThePointsDetail() {
        QuestionRankingActivity ranking = openCard(R.id.card_layout_ranking, QuestionRankingActivity.class);
        // The user's own total is the 45 from the seeded answer.
        assertEquals("我的学习积分:45", text(ranking, R.id.ranking_text_data));
        ViewGroup rows = ranking.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> rows.getChildCount() == 2);
        // Rank 1 goes to another user with 95 points, above the 45 of the user logged in.
        assertEquals("赵六\n1\n95分\n", texts(rows.getChildAt(0)));
        ranking.findViewById(R.id.ranking_layout_one).performClick();
        QuestionScoreActivity points = AppRun.open(QuestionScoreActivity.class, next(ranking, QuestionScoreActivity.class));
        ViewGroup log = points.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> log.getChildCount() == 1);
        // The points detail lists the single seeded entry.
        assertEquals("45\n2025-12-01 10:00\n安全生产测验二\n", texts(log.getChildAt(0)));
    }

    @Test
    public void nothingToRankShowsTheEmptyPanel() {
        // With the quiz table empty there is nothing to rank, so the screen falls back to the
        // empty-result toast and panel.
        app.server.table("area11_quiz").clear();
        QuestionRankingActivity ranking = openCard(R.id.card_layout_ranking, QuestionRankingActivity.class);
        waitFor(() -> "查无资料".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.nodata_layout).getVisibility());
    }

    /** Taps a card of the Me tab and opens the screen it starts. */
    private <T extends Activity> T openCard(int card, Class<T> screen) {
        index.findViewById(card).performClick();
        // next also asserts the started class, so a wrong card fails here rather than on a later
        // lookup.
        return AppRun.open(screen, next(index, screen));
    }

    /**
     * Sends a form-encoded body as UTF-8. setDoOutput makes the connection a POST, and
     * getInputStream throws on an HTTP error status, which fails the test.
     */
    private String post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Plain GET that reads the whole body as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next start. If nothing was started it returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int count(ListView list) {
        // Gives -1 before the screen has set an adapter, so waitFor can keep polling instead of
        // hitting a null.
        return list.getAdapter() == null ? -1 : rows(list).getCount();
    }

    private static ListAdapter rows(ListView list) {
        // The cast relies on the list having a header or footer, in which case ListView wraps the
        // adapter; unwrapping it counts only the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row from its current data, with no
        // layout pass needed.
        return rows(list).getView(position, null, list);
    }

    private Map<String, String> quiz(String id) {
        // Scans the server's quiz table by dataid; an unknown id fails the test with that id as
        // the message.
        for (Map<String, String> row : app.server.table("area11_quiz")) {
            if (id.equals(row.get("dataid"))) return row;
        }
        throw new AssertionError(id);
    }
}
