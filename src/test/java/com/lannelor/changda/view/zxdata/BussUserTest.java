/*
 * Covers the single and multiple colleague pickers started from the meeting form, reading their
 * rows through the XListView's wrapped adapter. The single picker closes on a tap and writes the
 * name back to the form. The multiple picker toggles a mark on each tap and returns the marked
 * names when its title button is pressed. Rows are ordered by the pinyin initial of each name, and
 * a stopped server ends the loading with a toast and the no-data view.
 */
package com.lannelor.changda.view.zxdata;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.sortlistview.Sort2Adapter;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.VehicleScreens;
import com.lannelor.changda.view.meeting.MeetingAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Pick one or several colleagues for the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class BussUserTest {
    private AppRun app;
    private MeetingAddActivity meeting;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // Each test begins on a meeting form opened from the office module after logging in.
        meeting = AppRun.open(MeetingAddActivity.class, new VehicleScreens(app.logIn("13800000001", "123456"), "办公事务").menu("会议新增"));
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void oneColleagueIsPickedForTheMeeting() {
        meeting.findViewById(R.id.meeting_leader_linerlay).performClick();
        BussUserActivity picker = AppRun.open(BussUserActivity.class, shadowOf(meeting).getNextStartedActivity());
        XListView list = picker.findViewById(R.id.user_list_listView);
        // Rows load asynchronously, so the test waits for both an adapter and the target row.
        waitFor(() -> list.getAdapter() != null && row(list, "王小明") != null);
        assertEquals("选择用户", text(picker, R.id.yong_title_text_tv));
        assertEquals("王小明\n安全员\n", texts(row(list, "王小明")));
        // The logged-in user and one other seeded user are not offered in the picker.
        assertEquals(null, row(list, "张三"));
        assertEquals(null, row(list, "李四"));

        row(list, "王小明").performClick();
        // idle lets the picker's result reach the meeting form before it is read.
        AppRun.idle();
        assertTrue(picker.isFinishing());
        assertEquals("王小明", text(meeting, R.id.meeting_leader_text));
    }

    @Test
    public void colleaguesAreSortedAndFoundByThePinyinOfTheirNames() {
        // Copies an existing user row so the added user shares every field except id and name.
        Map<String, String> kate = new HashMap<>(app.server.table("user").stream().filter(u -> "u81".equals(u.get("UserId"))).findFirst().get());
        kate.put("UserId", "u89");
        kate.put("UserName", "Kate");
        app.server.table("user").add(kate);
        meeting.findViewById(R.id.meeting_leader_linerlay).performClick();
        BussUserActivity picker = AppRun.open(BussUserActivity.class, shadowOf(meeting).getNextStartedActivity());
        XListView list = picker.findViewById(R.id.user_list_listView);
        waitFor(() -> list.getAdapter() != null && row(list, "Kate") != null);
        Sort2Adapter rows = (Sort2Adapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            String name = ((Contact) rows.getItem(i)).getContactName();
            // Only these four names are collected, which keeps other seeded users out of the order
            // check; the expected order follows the initials C, K, W and Z.
            if ("陈静 Kate 王小明 赵六".contains(name)) names.append(name).append(' ');
        }
        assertEquals("陈静 Kate 王小明 赵六 ", names.toString());
        // getPositionForSection takes an initial letter and returns the first row filed under it.
        assertEquals("王小明", ((Contact) rows.getItem(rows.getPositionForSection('W'))).getContactName());
        assertEquals("赵六", ((Contact) rows.getItem(rows.getPositionForSection('Z'))).getContactName());
        assertEquals("Kate", ((Contact) rows.getItem(rows.getPositionForSection('K'))).getContactName());
    }

    @Test
    public void severalColleaguesArePickedAndConfirmed() {
        meeting.findViewById(R.id.meeting_userlist_linerlay).performClick();
        BussUser2Activity picker = AppRun.open(BussUser2Activity.class, shadowOf(meeting).getNextStartedActivity());
        XListView list = picker.findViewById(R.id.user_list_listView);
        waitFor(() -> list.getAdapter() != null && row(list, "陈静") != null);
        row(list, "王小明").performClick();
        row(list, "陈静").performClick();
        // The arrow image marks a chosen row: the second tap on this colleague clears it, and the
        // third marks it again.
        assertEquals(View.VISIBLE, row(list, "陈静").findViewById(R.id.item_choose_list_lv_img_arrows).getVisibility());
        row(list, "陈静").performClick();
        assertEquals(View.GONE, row(list, "陈静").findViewById(R.id.item_choose_list_lv_img_arrows).getVisibility());
        row(list, "陈静").performClick();

        picker.findViewById(R.id.yong_title_item_button).performClick();
        AppRun.idle();
        assertTrue(picker.isFinishing());
        // Names are joined with a space in the order they were picked, not in list order, where
        // this colleague sorts first.
        assertEquals("王小明 陈静", text(meeting, R.id.meeting_userlist_text));
    }

    @Test
    public void aLostServerEndsTheLoadingWithAMessage() {
        // Stopping the server before the picker opens makes its user query fail.
        app.server.stop();
        meeting.findViewById(R.id.meeting_leader_linerlay).performClick();
        BussUserActivity picker = AppRun.open(BussUserActivity.class, shadowOf(meeting).getNextStartedActivity());
        waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, picker.findViewById(R.id.progress_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.nodata_layout).getVisibility());
    }

    private static View row(XListView list, String name) {
        // Each call builds fresh row views from the wrapped adapter, so checks read the adapter's
        // current state; a row matches when its first text line is the name, and null means no
        // match.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (texts(row).startsWith(name + "\n")) return row;
        }
        return null;
    }
}
