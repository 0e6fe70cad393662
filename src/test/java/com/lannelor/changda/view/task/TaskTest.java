/*
 * Drives the office-affairs task screens under Robolectric against the server that AppRun starts,
 * with a fresh login before each test and the server stopped after it. Each test opens a screen
 * from a menu intent, acts on its views, then polls with waitFor until the server table and the
 * visible list agree, because loading and saving finish later than the click. Assertions read
 * area10_task by row index, so they rely on the server's starting data: two task rows, one of them
 * in the received list and both in the sent list.
 */
package com.lannelor.changda.view.task;

import static com.lannelor.changda.AppRun.count;
import static com.lannelor.changda.AppRun.longPress;
import static com.lannelor.changda.AppRun.rows;
import static com.lannelor.changda.AppRun.started;
import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.type;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.VehicleScreens;
import com.lannelor.changda.view.zxdata.BussUser2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Created anew for each test; its server field is the backend every screen in the test talks
     * to.
     */
    private AppRun app;
    /**
     * Menu source for the office-affairs module, built from the index screen that logging in
     * returns; menu(name) gives the intent that entry would start.
     */
    private VehicleScreens office;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // Logs in as the user whose id u1 later appears as the creator (addno) and as the author
        // of execution records.
        office = new VehicleScreens(app.logIn("13800000001", "123456"), "办公事务");
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so a running server never carries over into the
        // next test.
        app.server.stop();
    }

    @Test
    public void createATask() {
        // The received list is opened before the task is added and kept open, so the later wait
        // for two rows checks that this same list shows the new task without being reopened.
        TaskListActivity received = AppRun.open(TaskListActivity.class, office.menu("任务接收"));
        XListView list = received.findViewById(R.id.data_listview);
        // The adapter is set only after the first load, so the null check keeps rows() from
        // failing before then.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);

        TaskAddActivity add = AppRun.open(TaskAddActivity.class, office.menu("任务新增"));
        // Save is tapped while fields are still empty to check validation order: first the start
        // date is asked for, then, once dates are set, the executor.
        add.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请选择任务开始日期", ShadowToast.getTextOfLatestToast());
        // DatePicker months count from zero, so 2026, 5, 1 is shown as 2026-06-01, as the next
        // assertion confirms.
        pickDate(add, R.id.task_datedata1_linerlay, 2026, 5, 1);
        pickDate(add, R.id.task_datedata2_linerlay, 2026, 5, 15);
        assertEquals("2026-06-01", text(add, R.id.task_datedata1_text));
        add.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请选择执行人", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.task_userlist_linerlay).performClick();
        started(BussUser2Activity.class);
        // Instead of driving the picker screen, the test sends the SelectdUser2Data broadcast the
        // add screen reacts to; its data is ids, then ##, then names, each list comma-separated,
        // and they are stored as task_emp and task_emp_name.
        add.sendBroadcast(new Intent("SelectdUser2Data").putExtra("data", "u1,u3##张三,王五"));
        // Lets the broadcast receiver run so the executor is set before the final save.
        AppRun.idle();
        type(add, R.id.task_title_edittext, "航道测量");
        type(add, R.id.task_content_edittext, "完成三号泊位水深测量");
        add.findViewById(R.id.yong_title_item_button).performClick();
        // With every field filled the screen finishes at once, while the upload is still pending.
        assertTrue(add.isFinishing());

        // The new task becomes row index 2 after the two existing rows; an empty getOpenSign queue
        // shows the save reached the server directly and nothing was kept for later.
        waitFor(() -> app.server.table("area10_task").size() == 3 && IndexActivity.myDataSource.getOpenSign().isEmpty());
        Map<String, String> t = app.server.table("area10_task").get(2);
        // Joining the fields with | lets one assertion show every stored value; projectid and
        // addno are never typed on the form.
        assertEquals("2026-06-01|2026-06-15|航道测量|完成三号泊位水深测量|u1,u3|张三,王五|p1|u1", t.get("task_date_s") + "|" + t.get("task_date_e") + "|"
                + t.get("task_title") + "|" + t.get("task_info") + "|" + t.get("task_emp") + "|" + t.get("task_emp_name") + "|"
                + t.get("projectid") + "|" + t.get("addno"));
        waitFor(() -> rows(list).getCount() == 2);
        // Row 1 is the new task, after the existing one; the expected text lists the row's text
        // views in order, each followed by a newline.
        assertEquals("航道测量\n派发日期:2026-06-01\n结束日期:2026-06-15\n创建人:张三\n", AppRun.texts(rows(list).getView(1, null, list)));
    }

    @Test
    public void aTaskSavedOfflineIsUploadedWhenTheServerIsBack() throws Exception {
        // The intent and port are taken while the server runs, so it can come back at the same
        // address the app already uses.
        Intent form = office.menu("任务新增");
        int port = new java.net.URL(app.server.baseUrl()).getPort();
        app.server.stop();
        TaskAddActivity add = AppRun.open(TaskAddActivity.class, form);
        pickDate(add, R.id.task_datedata1_linerlay, 2026, 5, 1);
        pickDate(add, R.id.task_datedata2_linerlay, 2026, 5, 2);
        add.sendBroadcast(new Intent("SelectdUser2Data").putExtra("data", "u3##王五"));
        AppRun.idle();
        type(add, R.id.task_title_edittext, "灯塔检修");
        type(add, R.id.task_content_edittext, "更换灯泡");
        com.lannelor.changda.util.Common.yongshowtime = 0;
        add.findViewById(R.id.yong_title_item_button).performClick();
        // With the server down, the save is kept on the phone, the toast promises an automatic
        // submit once online, and exactly one entry waits in the queue.
        waitFor(() -> ShadowToast.showedToast("网络问题，联网后会自动提交!"));
        assertEquals(1, IndexActivity.myDataSource.getOpenSign().size());

        app.server.start(port);
        // The uploadSignData broadcast starts the queued upload directly; afterwards the queue is
        // empty and the task is row index 2.
        add.sendBroadcast(new Intent("uploadSignData"));
        waitFor(() -> app.server.table("area10_task").size() == 3 && IndexActivity.myDataSource.getOpenSign().isEmpty());
        assertEquals("灯塔检修|王五", app.server.table("area10_task").get(2).get("task_title") + "|" + app.server.table("area10_task").get(2).get("task_emp_name"));
    }

    @Test
    public void sentListDeletesOnlyMyOwnTask() {
        TaskList2Activity sent = AppRun.open(TaskList2Activity.class, office.menu("任务发出"));
        XListView list = sent.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        sent.findViewById(R.id.yong_title_item_button).performClick();
        // The title button on the sent list opens the add screen with its title passed in
        // apptitle.
        assertEquals("新增任务", started(TaskAddActivity.class).getStringExtra("apptitle"));

        // longPress reports whether the long click was handled: row 0 refuses, and row 1, the
        // logged-in user's own task, opens the delete option.
        assertFalse(longPress(list, 0));
        assertTrue(longPress(list, 1));
        sent.findViewById(R.id.setting_selectdelete_item_0).performClick();
        // The row leaves the list before the server confirms; the server keeps only t1, the task
        // that could not be deleted.
        assertEquals(1, rows(list).getCount());
        waitFor(() -> app.server.table("area10_task").size() == 1);
        assertEquals("t1", app.server.table("area10_task").get(0).get("task_no"));
        waitFor(() -> ShadowToast.showedToast("操作成功"));
    }

    @Test
    public void readATaskAndAddAnExecutionRecord() {
        TaskListActivity received = AppRun.open(TaskListActivity.class, office.menu("任务接收"));
        XListView list = received.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        list.performItemClick(rows(list).getView(0, null, list), 1, 1);
        // The click starts the detail screen, and the test opens it from the intent that was
        // started.
        TaskDataActivity detail = AppRun.open(TaskDataActivity.class, started(TaskDataActivity.class));
        XListView records = detail.findViewById(R.id.data_listview);
        waitFor(() -> AppRun.texts(records.getAdapter().getView(1, null, records)).contains("任务标题: 码头巡检"));
        assertTrue(AppRun.texts(records.getAdapter().getView(1, null, records)).contains("新增人员: 王五"));

        detail.findViewById(R.id.yong_title_item_button).performClick();
        TaskRecordActivity record = AppRun.open(TaskRecordActivity.class, started(TaskRecordActivity.class));
        record.findViewById(R.id.yong_title_item_button).performClick();
        // An empty record is refused with a toast before anything is sent.
        assertEquals("请输入执行记录", ShadowToast.getTextOfLatestToast());
        type(record, R.id.data_edittext, "已巡检东侧护栏");
        record.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(record::isFinishing);
        // The saved log row holds the task number, the text and the id and name of the logged-in
        // user.
        Map<String, String> log = app.server.table("area10_tasklog").get(0);
        assertEquals("t1|已巡检东侧护栏|u1|张三", log.get("task_no") + "|" + log.get("list_info") + "|" + log.get("list_tel") + "|" + log.get("list_nm"));
        // The detail list, still open underneath, reloads to one record; its first line uses
        // list_date read back from the server, so the time is not predicted.
        waitFor(() -> count(records) == 1);
        assertEquals("张三  " + log.get("list_date") + "\n已巡检东侧护栏\n", AppRun.texts(rows(records).getView(0, null, records)));
    }

    /**
     * Taps the field to open its picker, sets the date on the latest dialog and presses OK; idling
     * the main looper lets the listener write the text before the caller reads it. Months count
     * from zero.
     */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
