/*
 * Checks the meeting screens of the office module: the received and sent lists, creating a
 * meeting, its required fields, deleting one's own meeting, the creator's sign-in and minutes
 * flow, and an attendee confirming receipt. Person fields open a picker screen. The test checks
 * that the picker was started, then sends the broadcast the picker would reply with, so no picker
 * screen is driven. The server starts with three meetings, two of them in the received list, and
 * log rows in area10_meetinglog; tests read and change these stored maps directly.
 */
package com.lannelor.changda.view.meeting;

import static com.lannelor.changda.AppRun.count;
import static com.lannelor.changda.AppRun.longPress;
import static com.lannelor.changda.AppRun.rows;
import static com.lannelor.changda.AppRun.started;
import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.type;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.VehicleScreens;
import com.lannelor.changda.view.zxdata.BussUser2Activity;
import com.lannelor.changda.view.zxdata.BussUserActivity;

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
public class MeetingTest {
    private AppRun app;
    private VehicleScreens office;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        office = new VehicleScreens(app.logIn("13800000001", "123456"), "办公事务");
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void createAMeeting() {
        MeetingListActivity received = AppRun.open(MeetingListActivity.class, office.menu("会议接收"));
        XListView list = received.findViewById(R.id.data_listview);
        // Two meetings are listed before the new one is added.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);

        MeetingAddActivity add = AppRun.open(MeetingAddActivity.class, office.menu("会议新增"));
        add.findViewById(R.id.meeting_datedata_linerlay).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 5 is June and the form shows "-06-".
        date.updateDate(2026, 5, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time dialog. Idling the main looper lets it appear before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2026-06-20 09:05", text(add, R.id.meeting_datedata_text));
        pickUser(add, R.id.meeting_leader_linerlay, "u1,张三");
        add.findViewById(R.id.meeting_userlist_linerlay).performClick();
        started(BussUser2Activity.class);
        // The attendee picker answers with ids and names separated by "##", each side
        // comma-separated, and the form shows the names separated by a space.
        add.sendBroadcast(new Intent("SelectdUser2Data").putExtra("data", "u1,u3##张三,王五"));
        pickUser(add, R.id.meeting_userlog_linerlay, "u3,王五");
        AppRun.idle();
        assertEquals("张三 王五", text(add, R.id.meeting_userlist_text));
        type(add, R.id.meeting_title_edittext, "防汛部署会");
        type(add, R.id.meeting_hour_edittext, "45");
        type(add, R.id.meeting_content_edittext, "汛期值班安排");
        add.findViewById(R.id.yong_title_item_button).performClick();
        // The form finishes as soon as it is submitted. The stored row is awaited afterwards.
        assertTrue(add.isFinishing());

        // Besides the fourth stored meeting, the test also waits until
        // IndexActivity.myDataSource.getOpenSign() is empty.
        waitFor(() -> app.server.table("area10_meeting").size() == 4 && IndexActivity.myDataSource.getOpenSign().isEmpty());
        Map<String, String> m = app.server.table("area10_meeting").get(3);
        assertEquals("2026-06-20|09:05|u1|u1,u3|u3|防汛部署会|45|汛期值班安排|p1|u1", m.get("meet_date") + "|" + m.get("meet_time") + "|"
                + m.get("meet_leader") + "|" + m.get("meet_userlist") + "|" + m.get("meet_userlog") + "|" + m.get("meet_title") + "|"
                + m.get("meet_hour") + "|" + m.get("meet_info") + "|" + m.get("projectid") + "|" + m.get("addno"));
        // The received list refreshes to include the new meeting as its third row.
        waitFor(() -> rows(list).getCount() == 3);
        assertEquals("防汛部署会\n开始时间:2026-06-20 09:05\n主持人:张三\n预计时间:45分钟\n", AppRun.texts(rows(list).getView(2, null, list)));
    }

    @Test
    public void aMeetingNeedsItsTimeAndPeople() {
        MeetingAddActivity add = AppRun.open(MeetingAddActivity.class, office.menu("会议新增"));
        add.findViewById(R.id.meeting_datedata_linerlay).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the date opens the time dialog, and cancelling it leaves the time unset.
        // Saving therefore stops at the time check.
        ShadowDialog.getLatestDialog().cancel();
        add.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请选择会议时间", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.meeting_datedata_linerlay).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.yong_title_item_button).performClick();
        // Validation runs in the order time, host, attendees. Each tap reports only the first
        // missing item.
        assertEquals("请选择主持人", ShadowToast.getTextOfLatestToast());
        pickUser(add, R.id.meeting_leader_linerlay, "u1,张三");
        add.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请选择参加人", ShadowToast.getTextOfLatestToast());
        // No save was attempted, so this list is still empty.
        assertTrue(IndexActivity.myDataSource.getOpenSign().isEmpty());
    }

    @Test
    public void sentListShowsAllAndOnlyMyOwnMeetingIsDeleted() {
        MeetingList2Activity sent = AppRun.open(MeetingList2Activity.class, office.menu("会议发出"));
        XListView list = sent.findViewById(R.id.data_listview);
        // The sent list shows all three stored meetings, including those created by other users.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 3);
        assertEquals("  新增  ", text(sent, R.id.yong_title_item_button));
        sent.findViewById(R.id.yong_title_item_button).performClick();
        Intent add = started(MeetingAddActivity.class);
        assertEquals("新增会议", add.getStringExtra("apptitle"));

        // A long press on row 1, a meeting the user did not create, is not handled and opens no
        // delete menu.
        assertEquals(false, longPress(list, 1));
        assertTrue(!sent.findViewById(R.id.setting_selectdelete_item_0).isShown());
        assertTrue(longPress(list, 0));
        sent.findViewById(R.id.setting_selectdelete_item_0).performClick();
        // The row is removed from the list at once, before the server confirms the delete.
        assertEquals(2, rows(list).getCount());
        waitFor(() -> app.server.table("area10_meeting").stream().noneMatch(r -> r.get("meet_no").equals("m1")));
        waitFor(() -> ShadowToast.showedToast("操作成功"));
        // Only meeting m1 is removed from the server, leaving two.
        assertEquals(2, app.server.table("area10_meeting").size());
    }

    @Test
    public void creatorOpensSignInSignsAndWritesTheMinutes() {
        MeetingDataActivity detail = openFromReceivedList(0);
        // For the creator of m1, the button first reads "打开签到". Opening the detail also stores a
        // log row for this user.
        waitFor(() -> "打开签到".equals(text(detail, R.id.yong_title_item_button)));
        waitFor(() -> app.server.table("area10_meetinglog").size() > 1);
        Map<String, String> received = app.server.table("area10_meetinglog").get(1);
        assertEquals("m1|u1|张三", received.get("meet_no") + "|" + received.get("meet_tel") + "|" + received.get("meet_nm"));

        detail.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "我要签到".equals(text(detail, R.id.yong_title_item_button)));
        AppRun.idle();
        // After an idle the button still reads "我要签到", so opening sign-in does not also sign the
        // user in.
        assertEquals("我要签到", text(detail, R.id.yong_title_item_button));
        assertEquals("1", app.server.table("area10_meeting").get(0).get("meet_ing"));
        detail.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "会议记录".equals(text(detail, R.id.yong_title_item_button)));
        // `received` is the stored log map read earlier, so after signing in meet_formal on it
        // must be non-empty.
        assertTrue(!received.get("meet_formal").isEmpty());

        detail.findViewById(R.id.yong_title_item_button).performClick();
        MeetingRecordActivity record = AppRun.open(MeetingRecordActivity.class, started(MeetingRecordActivity.class));
        record.findViewById(R.id.yong_title_item_button).performClick();
        // Saving empty minutes stops at the "请输入会议记录" toast.
        assertEquals("请输入会议记录", ShadowToast.getTextOfLatestToast());
        type(record, R.id.data_edittext, "检查了三处隐患");
        record.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(record::isFinishing);
        assertEquals("检查了三处隐患", app.server.table("area10_meeting").get(0).get("meet_logdata"));
        XListView list = detail.findViewById(R.id.data_listview);
        // The detail screen's first row after its header shows the saved minutes.
        waitFor(() -> AppRun.texts(list.getAdapter().getView(1, null, list)).contains("会议记录: 检查了三处隐患"));
    }

    @Test
    public void attendeeConfirmsReceipt() {
        MeetingDataActivity detail = openFromReceivedList(1);
        XListView list = detail.findViewById(R.id.data_listview);
        waitFor(() -> "我已收到".equals(text(detail, R.id.yong_title_item_button)));
        assertTrue(AppRun.texts(rows(list).getView(0, null, list)).startsWith("王五\n"));
        detail.findViewById(R.id.yong_title_item_button).performClick();
        // Confirming receipt adds this user's log row, making two rows, and leaves the button
        // blank.
        waitFor(() -> count(list) == 2 && text(detail, R.id.yong_title_item_button).isEmpty());
        Map<String, String> mine = app.server.table("area10_meetinglog").get(1);
        // The stored row has meet_ready set but no sign-in time; getOrDefault covers a missing
        // meet_formal column.
        assertEquals("m2|u1|", mine.get("meet_no") + "|" + mine.get("meet_tel") + "|" + mine.getOrDefault("meet_formal", ""));
        assertTrue(!mine.get("meet_ready").isEmpty());
    }

    private MeetingDataActivity openFromReceivedList(int row) {
        MeetingListActivity list = AppRun.open(MeetingListActivity.class, office.menu("会议接收"));
        XListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> rows.getAdapter() != null && rows(rows).getCount() == 2);
        // The click position is row + 1 because XListView's header takes position 0. The view
        // passed is the data row built by the unwrapped adapter.
        rows.performItemClick(rows(rows).getView(row, null, rows), row + 1, row + 1);
        return AppRun.open(MeetingDataActivity.class, started(MeetingDataActivity.class));
    }

    /** Taps a person field; the user picker opens and answers "id,name". */
    private static void pickUser(MeetingAddActivity add, int field, String picked) {
        add.findViewById(field).performClick();
        // Asserts that the picker was launched and drains the started intents, so later started()
        // calls see only newer screens.
        started(BussUserActivity.class);
        // The broadcast stands in for the picker's answer in "id,name" form, and idle() lets the
        // form's receiver handle it.
        add.sendBroadcast(new Intent("selectUserListData").putExtra("data", picked));
        AppRun.idle();
    }
}
