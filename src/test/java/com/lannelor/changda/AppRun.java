package com.lannelor.changda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.login.LoginActivity;
import com.lannelor.changda.view.login.NotInActivityGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.BusinessServer;

/** Shared by the tests: the server stand-in on a free loopback port, the launcher, log-in, waiting and screen helpers. */
public final class AppRun {
    public final BusinessServer server;
    /** The storage of the first test: the app's cache folders are fixed when its file helper loads, as on a phone. */
    private static Path storage;

    public AppRun() throws Exception {
        if (storage == null) storage = Environment.getExternalStorageDirectory().toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        server = new BusinessServer(Paths.get("stubs/server"));
        System.setProperty(BusinessServer.HOSTS_PROPERTY, server.start(0));
    }

    /** Idles the main looper until the condition holds, while the loaders' threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the manifest's launcher and waits until the log-in screen shows a company. */
    public LoginActivity launch() {
        ActivityController<NotInActivityGroup> group = Robolectric.buildActivity(NotInActivityGroup.class).setup();
        LoginActivity login = (LoginActivity) group.get().getLocalActivityManager().getActivity("LoginActivity");
        waitFor(() -> text(login, R.id.codeid_text).length() > 0);
        return login;
    }

    /** Logs in through the log-in screen and returns the main screen it opens. */
    public IndexActivity logIn(String phone, String password) {
        return open(IndexActivity.class, logInIntent(phone, password));
    }

    /** Logs in through the log-in screen and returns the intent of the main screen that it starts. */
    public Intent logInIntent(String phone, String password) {
        LoginActivity login = launch();
        typeAndLogIn(login, phone, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens a screen with the intent that its caller built, and lets its loaders answer. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Lets the loaders' threads answer for a while. */
    public static void idle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Types and taps log-in, after the half second in which the app ignores another tap. */
    public static void typeAndLogIn(LoginActivity login, String phone, String password) {
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
        ((TextView) login.findViewById(R.id.userid)).setText(phone);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.login(null);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text that the view's tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The next screen the app started, system requests such as permissions aside. */
    public static Intent started(Activity from) {
        Intent intent;
        do {
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        return intent;
    }

    /** The next screen the app started, which must be the given one. */
    public static Intent next(Activity from, Class<?> screen) {
        Intent intent = started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent of the last screen the app started, which must be the given one. */
    public static Intent started(Class<?> screen) {
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) if (i.getComponent() != null) last = i;
        assertEquals(screen.getName(), last.getComponent().getClassName());
        return last;
    }

    /** Taps with the phone's Bluetooth off and no printer open: the screen may not wait for Bluetooth to come on. */
    public static void tapWithBluetoothOff(View button) {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        bt.disable();
        long start = System.currentTimeMillis();
        button.performClick();
        assertTrue("the tap waited for Bluetooth", System.currentTimeMillis() - start < 4000);
        bt.enable();
    }

    /** How many registered receivers take the action. */
    public static int listeners(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }

    /** Whether every receiver the screens registered refuses other apps' broadcasts. */
    public static boolean onlyOwnBroadcasts() {
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if ((receiver.flags & Context.RECEIVER_NOT_EXPORTED) == 0) return false;
        }
        return true;
    }

    public static int find(ListAdapter adapter, ViewGroup parent, String text) {
        for (int i = 0; i < adapter.getCount(); i++) if (texts(adapter.getView(i, null, parent)).contains(text)) return i;
        return -1;
    }

    public static ListAdapter rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    public static int count(ListView list) {
        return list.getAdapter() == null || rows(list) == null ? 0 : rows(list).getCount();
    }

    public static String row(ListView list, int i) {
        return texts(rows(list).getView(i, null, list));
    }

    public static boolean longPress(ListView list, int row) {
        return list.getOnItemLongClickListener().onItemLongClick(list, rows(list).getView(row, null, list), row + 1, row + 1);
    }

    public static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Taps the picker's row that shows the text. */
    public static void pick(Activity picker, String text) {
        ListView list = picker.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && find(rows(list), list, text) >= 0);
        rows(list).getView(find(rows(list), list, text), null, list).findViewById(R.id.item_open_menu_lv_text_rel).performClick();
        waitFor(picker::isFinishing);
    }

    /** Answers the camera the screen opened with a picture written where it asked for one. */
    public static void photo(Activity screen) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The text of the QR code a ConfirmQrCodeCodeActivity shows. */
    public static String qr(Activity screen) throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.card_erweima_content_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Map.of(DecodeHintType.CHARACTER_SET, "UTF-8", DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Today's cell of a calendar: the one drawn with a border; its colour tells the day's status. */
    public static View today(GridView days) {
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View day = days.getAdapter().getView(i, null, days).findViewById(R.id.item_date_button);
            if (shape(day).startsWith("date_stroke_shape")) return day;
        }
        throw new AssertionError("no today cell");
    }

    public static String shape(View day) {
        return day.getResources().getResourceEntryName(shadowOf(day.getBackground()).getCreatedFromResId());
    }
}
