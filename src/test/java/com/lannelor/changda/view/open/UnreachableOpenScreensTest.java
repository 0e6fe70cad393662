/*
 * Drives open-platform screens that are started straight from an intent carrying the extras each
 * one reads, under Robolectric against the local server that AppRun runs. Every test logs in
 * first, builds an explicit intent with intent(), waits for the screen to load its data, checks
 * what it shows, then clicks an entry and inspects the intent it starts. The five form screens
 * share formUploadsAPhoto, which calls each page's Java bridge by reflection through js() and
 * follows the camera, crop and upload results back into the page. token() only finds a value
 * because setUp has logged in.
 */
package com.lannelor.changda.view.open;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Open-platform screens that nothing in the code opens, started by the host with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class UnreachableOpenScreensTest {
    /**
     * Holds the local server; created in setUp and stopped in tearDown, once per test.
     */
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        // A login is needed even though no screen here comes from the index; it leaves the auth
        // token that token() reads back under "commonApiAuthToken".
        app = new AppRun();
        app.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Stops the server this test's AppRun started so it does not outlive the test.
        app.server.stop();
    }

    @Test
    public void openHomeShowsTheAppsBannerAndTopMenus() {
        // apptitle becomes the title bar text; appcode and blocid pick the app whose banner and
        // menus are loaded.
        OpenHomeActivity home = AppRun.open(OpenHomeActivity.class, intent(OpenHomeActivity.class)
                .putExtra("appcode", "area13home").putExtra("blocid", "p1").putExtra("apptitle", "港务服务"));
        GridView grid = home.findViewById(R.id.apps2_gv);
        View banner = home.findViewById(R.id.indicate_view2);
        // Both the grid and the banner fill in asynchronously, so the wait needs both conditions
        // before anything is asserted.
        waitFor(() -> grid.getAdapter() != null && banner.getVisibility() == View.VISIBLE);
        assertEquals("港务服务", text(home, R.id.yong_title_text_tv));
        // trim drops the trailing newline that texts adds after each text view.
        assertEquals("泊位开放日", texts(banner).trim());
        assertEquals(3, grid.getAdapter().getCount());
        // cells joins the texts of every cell, each ending in a newline, so three menus give three
        // lines.
        assertEquals("码头作业\n作业公告\n安全手册\n", cells(grid));

        // Position 2 and id 2 pick the third cell, the safety manual, whose page address carries
        // newsid n1 and the login token.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(OpenDataActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app.server.baseUrl() + "/apinews!viewDataLoad.do?newsid=n1&accesstoken=" + token(), page.getStringExtra("url"));
    }

    @Test
    public void openList2ShowsTheMenusChildrenAndOpensTheNextLevel() {
        // menuid m131 names the parent menu whose children are listed.
        OpenList2Activity list = AppRun.open(OpenList2Activity.class, intent(OpenList2Activity.class).putExtra("blocid", "p1")
                .putExtra("appcode", "area13home").putExtra("menuid", "m131").putExtra("apptitle", "码头作业"));
        LinearLayout rows = list.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("码头作业", text(list, R.id.yong_title_text_tv));
        assertEquals("一号泊位\n装卸记录\n", texts(rows));

        // The first child has a level below it and opens OpenList3Activity with its own menuid;
        // the second child has a data address and opens OpenListJsonActivity with it as urldata.
        rows.getChildAt(0).findViewById(R.id.home_layout_item).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OpenList3Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("m134", next.getStringExtra("menuid"));
        rows.getChildAt(1).findViewById(R.id.home_layout_item).performClick();
        Intent json = shadowOf(list).getNextStartedActivity();
        assertEquals(OpenListJsonActivity.class.getName(), json.getComponent().getClassName());
        assertEquals(app.server.baseUrl() + "/apiopen!listData.do?kind=notice", json.getStringExtra("urldata"));
    }

    @Test
    public void openList3ShowsTheThirdLevelAndOpensItsPage() {
        // m134 is the menuid the first child of m131 hands on in the test above.
        OpenList3Activity list = AppRun.open(OpenList3Activity.class, intent(OpenList3Activity.class).putExtra("blocid", "p1")
                .putExtra("appcode", "area13home").putExtra("menuid", "m134").putExtra("apptitle", "一号泊位"));
        LinearLayout rows = list.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("泊位日志\n", texts(rows));

        rows.getChildAt(0).findViewById(R.id.home_layout_item).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(OpenDataActivity.class.getName(), page.getComponent().getClassName());
        // This page address carries userId and projectid instead of accesstoken, with projectid
        // matching the blocid extra p1.
        assertEquals(app.server.baseUrl() + "/apinews!viewDataLoad.do?newsid=n2&userId=u1&projectid=p1", page.getStringExtra("url"));
    }

    @Test
    public void openDataHtml2UploadsACameraPhotoToThePage() throws Exception {
        // Each form screen is paired with the screen its "opendataurl#" call is expected to open.
        formUploadsAPhoto(OpenDataHtml2Activity.class, OpenDataHtml3Activity.class);
    }

    @Test
    public void openDataHtml3UploadsACameraPhotoToThePage() throws Exception {
        formUploadsAPhoto(OpenDataHtml3Activity.class, OpenDataHtml4Activity.class);
    }

    @Test
    public void openDataHtml4UploadsACameraPhotoToThePage() throws Exception {
        formUploadsAPhoto(OpenDataHtml4Activity.class, OpenDataHtml5Activity.class);
    }

    @Test
    public void openDataHtml5UploadsACameraPhotoToThePage() throws Exception {
        formUploadsAPhoto(OpenDataHtml5Activity.class, OpenDataHtml6Activity.class);
    }

    @Test
    public void openDataHtml6UploadsACameraPhotoToThePage() throws Exception {
        // The last screen in the chain gets null, which skips the "opendataurl#" check.
        formUploadsAPhoto(OpenDataHtml6Activity.class, null);
    }

    /**
     * Loads the form page, then the page's "photo1#setbycamera": the camera shot is cropped, uploaded and its
     * address handed back to the page; "opendataurl#" opens the next form screen.
     */
    private void formUploadsAPhoto(Class<? extends Activity> screen, Class<? extends Activity> next) throws Exception {
        String url = app.server.baseUrl() + "/apinews!viewDataLoad.do?newsid=n1";
        Activity form = AppRun.open(screen, intent(screen).putExtra("urldata", url));
        WebView web = form.findViewById(R.id.dataWebView);
        // The screen appends an empty appCode and isnewapp=1 to the urldata it was given.
        assertEquals(url + "&appCode=&isnewapp=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("...", text(form, R.id.yong_title_text_tv));

        // The single quotes are part of the string handed to the bridge.
        js(web, "'photo1#setbycamera'");
        // The camera is started for a result with request code 10001; the file named by its
        // EXTRA_OUTPUT uri is where the shot must be written.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(10001, camera.requestCode);
        File photo = new File(((android.net.Uri) camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] shot = "a photo from the camera".getBytes("UTF-8");
        // Writing the shot before returning RESULT_OK gives the screen a file to crop and upload.
        Files.write(photo.toPath(), shot);
        // The camera result carries no data intent; the screen goes on to the crop step anyway,
        // with request code 10005.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(10005, crop.requestCode);
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload runs off the main thread, so the test waits until the page call has been
        // loaded into the web view.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:camera_returnData("));
        Matcher call = Pattern.compile("javascript:camera_returnData\\(\"(.*)\",\"(.*)\"\\)").matcher(unescape(shadowOf(web).getLastLoadedUrl()));
        assertTrue(call.matches());
        assertEquals("photo1", call.group(1));
        assertTrue(call.group(2).startsWith(app.server.baseUrl() + "/files/"));
        // Reading the uploaded file back and comparing bytes shows the shot reached the server
        // unchanged.
        try (InputStream in = new URL(call.group(2)).openStream()) {
            assertArrayEquals(shot, in.readAllBytes());
        }

        // The {accesstoken} placeholder is passed on as it stands, and the screen appends a
        // userName parameter to the address it opens.
        js(web, "'yonghtmlitem#https://example.com/item?t={accesstoken}'");
        assertTrue(shadowOf(form).getNextStartedActivity().getStringExtra("url").startsWith("https://example.com/item?t={accesstoken}&userName="));

        if (next != null) {
            // "opendataurl#" opens the paired screen with the given address as its urldata.
            js(web, "'opendataurl#" + url + "'");
            Intent opened = shadowOf(form).getNextStartedActivity();
            assertEquals(next.getName(), opened.getComponent().getClassName());
            assertEquals(url, opened.getStringExtra("urldata"));
        }
    }

    /**
     * Finds the bridge the screen registered under "yongandroid", invokes runOnAndroidJavaScript
     * as the page would, then idles so work the call posted runs.
     */
    private static void js(WebView web, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("yongandroid");
        Method run = bridge.getClass().getMethod("runOnAndroidJavaScript", String.class);
        // setAccessible is needed when the bridge's class itself is not public, since reflection
        // would otherwise refuse the call from this package.
        run.setAccessible(true);
        run.invoke(bridge, data);
        AppRun.idle();
    }

    /** The page call as the page sees it: the screens escape characters as \\uXXXX. */
    private static String unescape(String s) {
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        return m.appendTail(sb).toString();
    }

    private static String cells(GridView grid) {
        StringBuilder sb = new StringBuilder();
        // Each cell view is built fresh from the adapter and its texts appended in grid order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) sb.append(texts(grid.getAdapter().getView(i, null, grid)));
        return sb.toString();
    }

    private static String token() {
        return Common.get(RuntimeEnvironment.getApplication(), "commonApiAuthToken");
    }

    private static Intent intent(Class<?> screen) {
        // An explicit component makes getComponent on the started screen's intent name that class.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
