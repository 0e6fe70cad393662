/*
 * Checks the month calendar opened from the equipment-maintenance entry of the field-work module:
 * the colour marking each day, the screen each kind of day opens, and day counts as the month
 * changes. month() steps the shown month until its title matches, cell() finds a day's button by
 * its label, background() reads which drawable resource that button's background was built from,
 * and days() counts labelled cells so blank padding cells are left out. The helpers build views
 * afresh from the grid adapter, so they show the data present after the last idle.
 */
package com.lannelor.changda.view.user;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.card.ScanTest.menu;
import static com.lannelor.changda.view.card.ScanTest.module;
import static com.lannelor.changda.view.card.ScanTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.mechanics.MechanicsHomeActivity;
import com.lannelor.changda.view.mechanics.MechanicsNoAdd2Activity;
import com.lannelor.changda.view.mechanics.MechanicsNoAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The month calendar with its marked days. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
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
    public void aMonthMarksItsDaysAndADayOpensItsScreen() {
        IndexActivity index = app.logIn("13800000001", "123456");
        Intent intent = menu(module(index, "现场作业"), "设备保养");
        // The menu's datatype is passed through to the screen a day opens.
        assertEquals("mechanicsnoadd5", intent.getStringExtra("datatype"));
        MyCalendarActivity calendar = AppRun.open(MyCalendarActivity.class, intent);
        assertEquals("设备保养", text(calendar, R.id.yong_title_text_tv));
        month(calendar, "2026年10月");
        GridView grid = calendar.findViewById(R.id.item_date_data_list);
        // Marks arrive after the month's data loads; day 12 is green, 20 red and 13 grey, and each
        // colour opens a different screen.
        waitFor(() -> background(grid, 12) == R.drawable.date_shape_green);
        assertEquals(R.drawable.date_shape_red, background(grid, 20));
        assertEquals(R.drawable.date_shape_grey, background(grid, 13));
        assertEquals(31, days(grid));

        cell(grid, 12).performClick();
        Intent green = next(calendar, MechanicsNoAddActivity.class);
        // A green day passes its date as yyyyMMdd together with the same datatype.
        assertEquals("20261012", green.getStringExtra("datetime"));
        assertEquals("mechanicsnoadd5", green.getStringExtra("datatype"));
        cell(grid, 20).performClick();
        next(calendar, MechanicsNoAdd2Activity.class);
        cell(grid, 13).performClick();
        next(calendar, MechanicsHomeActivity.class);

        // October has 31 day cells and November 30, and day 12 loses its green mark, so marks
        // belong to one month only.
        month(calendar, "2026年11月");
        assertEquals(30, days(grid));
        assertEquals(R.drawable.date_shape_grey, background(grid, 12));
    }

    /** Steps back or forward a month at a time until the title shows the month. */
    private static void month(MyCalendarActivity calendar, String title) {
        // Months are compared as year*12+month, so order holds across years: from 2026年12月 (24324)
        // to 2026年10月 (24322) it steps left twice. The 120 cap ends the loop after ten years of
        // steps if the title never matches, and the caller's assertions then fail.
        for (int i = 0; i < 120 && !title.equals(text(calendar, R.id.date_data_text_tv)); i++) {
            int year = Integer.parseInt(text(calendar, R.id.date_data_text_tv).split("年")[0]);
            int month = Integer.parseInt(text(calendar, R.id.date_data_text_tv).split("年")[1].replace("月", ""));
            int want = Integer.parseInt(title.split("年")[0]) * 12 + Integer.parseInt(title.split("年")[1].replace("月", ""));
            if (year * 12 + month > want) calendar.btnLeftMonthItem(null);
            else calendar.btnRightMonthItem(null);
        }
        // Lets the new month's data load before callers read the grid.
        AppRun.idle();
    }

    private static TextView cell(GridView grid, int day) {
        // A null convertView gives a fresh view for each position; matching the label skips blank
        // leading cells.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView button = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_date_button);
            if (button.getText().toString().equals(String.valueOf(day))) return button;
        }
        // A missing day fails the test and names the day.
        throw new AssertionError("no day " + day);
    }

    private static int background(GridView grid, int day) {
        // Gives the R.drawable id the background was made from, so it compares directly with
        // R.drawable constants.
        return shadowOf(cell(grid, day).getBackground()).getCreatedFromResId();
    }

    private static int days(GridView grid) {
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Blank cells pad the grid before the first day, so only labelled cells are counted.
            if (!((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_date_button)).getText().toString().isEmpty()) n++;
        }
        return n;
    }
}
