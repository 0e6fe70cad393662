/*
 * Drives the signed-in app against a fresh test server to check two background paths. The first is
 * the version check, which shows a newer release's notes, downloads the package and hands it to
 * the installer. The second is the queue of unsent records, which a connectivity broadcast or an
 * uploadSignData broadcast tries to send. Each test edits server tables before logIn, so the app's
 * first requests already see those rows. Queued records come from task and are written straight
 * into IndexActivity's shared data source.
 */
package com.lannelor.changda.view;

import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** The update offer with its download, and re-sending queued records. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndOfflineTest {
    /**
     * Rebuilt for every test; its server holds the tables the app reads and writes.
     */
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        // This also runs after a test that stopped the server itself.
        app.server.stop();
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        // The version row is changed before logIn, so the check that follows sign-in finds a newer
        // release.
        Map<String, String> version = app.server.table("version").get(0);
        version.put("newversion", "1.1.0");
        version.put("versiondep", "修复若干问题");
        // {base} stays a placeholder here; the download check below rebuilds the same address from
        // baseUrl().
        version.put("updateurl", "{base}/files/changda.apk");
        IndexActivity index = app.logIn("13800000001", "123456");
        // The dialog can exist before its message view is there, so both are polled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(index.getString(R.string.tab_setting_about_new_load_has), ShadowToast.getTextOfLatestToast());
        // The check stores today's date, from the same TimeUtil call, in preferences; the re-open
        // at the end depends on it.
        assertEquals(TimeUtil.getSystemDataTime(), Common.get(index, "commonUserNewVersionTime"));

        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        Intent[] install = new Intent[1];
        // The loop drains started activities until one is a VIEW intent, since others may be
        // started first. A one-element array carries the intent out of the lambda, which can only
        // capture effectively final locals.
        waitFor(() -> (install[0] = shadowOf(index).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is shared through the app's FileProvider authority.
        assertEquals("com.lannelor.changda.fileprovider", install[0].getData().getAuthority());
        String url = app.server.baseUrl() + "/files/changda.apk";
        // FileUtils maps the URL to its local download path; the served body begins with the
        // marker text checked here.
        assertTrue(Files.readString(Paths.get(FileUtils.getDownFileFromUrl(url))).startsWith("changda update package"));

        // This counts dialogs shown so far, so the re-open can be checked for adding none.
        int shown = ShadowDialog.getShownDialogs().size();
        long later = System.currentTimeMillis() + 3100;
        // Busy-waits just over three seconds of wall-clock time before reopening.
        waitFor(() -> System.currentTimeMillis() > later);
        AppRun.open(IndexActivity.class, new Intent(index, IndexActivity.class));
        // With today's date stored, a new IndexActivity must not offer the update again.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aQueuedRecordIsSentWhenTheNetworkComesBack() {
        IndexActivity index = app.logIn("13800000001", "123456");
        // The record sits in the open-sign queue, as if an earlier send had failed.
        IndexActivity.myDataSource.insertOpenSignData(task("巡检码头"));
        ConnectivityManager network = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric must report connected Wi-Fi before the broadcast, so the receiver sees a
        // usable network.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        index.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> IndexActivity.myDataSource.getOpenSign().isEmpty());
        // The queue is emptied first, then the success toast appears; the server table is read
        // only after both.
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The last row of area10_task is the newest upload. task's data1, projectid and data3 land
        // in task_title, projectid and task_emp.
        Map<String, String> sent = app.server.table("area10_task").get(app.server.table("area10_task").size() - 1);
        assertEquals("巡检码头", sent.get("task_title"));
        assertEquals("p1", sent.get("projectid"));
        assertEquals("u1", sent.get("task_emp"));
    }

    @Test
    public void aRecordThatCannotBeSentStaysQueued() {
        IndexActivity index = app.logIn("13800000001", "123456");
        IndexActivity.myDataSource.insertOpenSignData(task("清理堆场"));
        // With the server gone, the retry below fails.
        app.server.stop();
        // This broadcast retries the queue without any change in connectivity.
        index.sendBroadcast(new Intent("uploadSignData"));
        waitFor(() -> "网络问题，联网后会自动提交!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("清理堆场", IndexActivity.myDataSource.getOpenSign().get(0).getData1());
        // After the failure, the upload-in-progress flag must be false again.
        assertTrue(!index.isUploadVideoLooging);
    }

    /**
     * Builds a taskdataadd record whose title is in data1 and whose user is in data3.
     */
    private static QrCodeList task(String title) {
        QrCodeList record = new QrCodeList();
        record.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
        record.setProjectid("p1");
        record.setQrcode("2026-01-10");
        record.setData("2026-01-12");
        record.setData1(title);
        record.setData2("按计划完成");
        record.setData3("u1");
        record.setType("taskdataadd");
        return record;
    }
}
