/*
 * Exercises the booking list and the printed list, where each booking prints as a label through
 * the JPL class, whose static printed list the tests read. Setup clears that list and pairs one
 * Bluetooth device. With Bluetooth off, a print tap opens a printer chooser, and the chosen
 * address returns to the screen as an activity result. When a printer address is stored on the
 * user, the booking list prints on load with no chooser, and printed bookings get isprint 1 on the
 * server and leave that list.
 */
package com.lannelor.changda.view.yuyue;

import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jq.printer.jpl.JPL;
import com.jq.ui.BtConfigActivity;
import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.VehicleScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YuyueTest {
    private static final String PRINTER = "00:11:22:33:44:55";
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // JPL.printed is static, so it is cleared to keep labels from an earlier test out of the
        // counts.
        JPL.printed.clear();
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // A single bonded device makes the chooser list hold exactly one row.
        shadowOf(bt).setBondedDevices(Collections.singleton(bt.getRemoteDevice(PRINTER)));
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void printABookingLabelFromTheList() {
        YuyueDataActivity yuyue = AppRun.open(YuyueDataActivity.class, menu("预约列表"));
        LinearLayout rows = yuyue.findViewById(R.id.sRefresh_record2);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("y1\n刘船主\n13900000001\n2026-05-10 08:00\n2026-05-11 18:00\n长江航运\n鄂货1234\n钢材\n打印\n", AppRun.texts(rows.getChildAt(0)));

        // With Bluetooth off, the print tap goes through the printer chooser instead of printing
        // directly.
        AppRun.tapWithBluetoothOff(rows.getChildAt(0).findViewById(R.id.lly_print));
        choosePrinter(yuyue);
        // A printed booking drops out of the list, so two rows become one.
        waitFor(() -> JPL.printed.size() == 1 && rows.getChildCount() == 1);
        List<String> label = JPL.printed.get(0);
        assertTrue(label.contains("预约船主:刘船主(13900000001)"));
        assertTrue(label.contains("船号:鄂货1234-核定载重量:500吨"));
        assertTrue(label.contains("货物名称:钢材-装/卸货:卸货"));
        assertTrue(label.contains("是否需要吊装:需要"));
        assertTrue(label.contains("QR:G7@1100@CD59@y1"));
        assertEquals("1", app.server.table("area10_yuyue").get(0).get("isprint"));
        assertTrue(AppRun.texts(rows.getChildAt(0)).startsWith("y2\n"));
        assertEquals(1, JPL.printed.size());
    }

    @Test
    public void withAPrinterOnFileEachLoadPrintsTheNextBooking() {
        // With printuuid set on the user row, loading prints both unprinted bookings, and the
        // reload that follows finds none and shows a toast.
        app.server.table("user").get(0).put("printuuid", PRINTER);
        YuyueDataActivity yuyue = AppRun.open(YuyueDataActivity.class, menu("预约列表"));
        waitFor(() -> JPL.printed.size() == 2 && ShadowToast.showedToast("查无资料"));
        // The QR line sits second to last in each label.
        assertEquals("QR:G7@1100@CD59@y1", JPL.printed.get(0).get(JPL.printed.get(0).size() - 2));
        assertEquals("QR:G7@1100@CD59@y2", JPL.printed.get(1).get(JPL.printed.get(1).size() - 2));
        assertEquals(0, ((LinearLayout) yuyue.findViewById(R.id.sRefresh_record2)).getChildCount());

        Map<String, String> booking = new LinkedHashMap<>(app.server.table("area10_yuyue").get(0));
        booking.put("dataid", "y4");
        booking.put("isprint", "0");
        booking.put("username", "吴船主");
        app.server.table("area10_yuyue").add(booking);
        // Refresh reloads the list, and the new unprinted booking is printed and marked on the
        // server.
        yuyue.findViewById(R.id.tv_f5f5).performClick();
        waitFor(() -> JPL.printed.size() == 3);
        assertTrue(JPL.printed.get(2).contains("预约船主:吴船主(13900000001)"));
        // booking is the same map that was added to the server table, so the server's update is
        // visible through it.
        waitFor(() -> "1".equals(booking.get("isprint")));
    }

    @Test
    public void reprintAPrintedBooking() {
        YuyueYesActivity yes = AppRun.open(YuyueYesActivity.class, menu("已打印"));
        LinearLayout rows = yes.findViewById(R.id.sRefresh_record2);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("y3\n周船主\n13900000003\n2026-05-09 09:00\n2026-05-09 19:00\n长江航运\n鄂货9012\n砂石\n补打印\n", AppRun.texts(rows.getChildAt(0)));

        AppRun.tapWithBluetoothOff(rows.getChildAt(0).findViewById(R.id.lly_print));
        choosePrinter(yes);
        waitFor(() -> JPL.printed.size() == 1);
        assertTrue(JPL.printed.get(0).contains("QR:G7@1100@CD59@y3"));
        assertTrue(JPL.printed.get(0).contains("货物名称:砂石-装/卸货:过泊"));
        // The second tap prints again at once, with no chooser; the row stays in the printed list
        // and a toast is shown.
        rows.getChildAt(0).findViewById(R.id.lly_print).performClick();
        assertEquals(2, JPL.printed.size());
        assertEquals("已打印", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getChildCount());
    }

    /** The printer list opens; tapping the paired printer answers its address to the screen. */
    private static void choosePrinter(Activity screen) {
        Intent request = null;
        // Every started-for-result intent is drained, and the last one aimed at BtConfigActivity
        // is kept as the request.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(BtConfigActivity.class.getName())) request = i.intent;
        }
        BtConfigActivity printers = Robolectric.buildActivity(BtConfigActivity.class, request).setup().get();
        ListView list = (ListView) ((ViewGroup) printers.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        // The address comes back under the extra key Bluetooth Device Adrress, spelled exactly as
        // the chooser writes it.
        assertEquals(PRINTER, shadowOf(printers).getResultIntent().getStringExtra("Bluetooth Device Adrress"));
        // The chooser's code and intent are delivered to the screen as if the system had returned
        // them, and idle then runs the queued work that prints.
        shadowOf(screen).receiveResult(request, shadowOf(printers).getResultCode(), shadowOf(printers).getResultIntent());
        AppRun.idle();
    }

    /** Logs in and taps the office module's booking menu row of that name. */
    private Intent menu(String name) {
        // Each call logs in again and builds the intent from the office module's menu.
        return new VehicleScreens(app.logIn("13800000001", "123456"), "办公事务").menu(name);
    }
}
