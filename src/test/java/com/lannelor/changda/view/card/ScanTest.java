/*
 * Tests the QR scanner and hosts helpers that other screen tests import. Scanning works by feeding
 * a synthetic preview frame: feed fires the preview surface callbacks so the capture screen opens
 * the camera, pulls that Camera out of the CameraManager singleton by reflection, and hands it one
 * greyscale frame holding a rendered QR code. scan and next then poll for the started intent.
 * meTab and module reach screens from a logged-in IndexActivity by tapping tabs and grid items,
 * and menu taps rows, all matched by their joined text.
 */
package com.lannelor.changda.view.card;

import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.card.qrcode.QrCodeResultActivity;
import com.lannelor.changda.view.card.qrcode.camera.CameraManager;
import com.lannelor.changda.view.open.OpenListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

/** The scanner decodes a camera frame and opens the result screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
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
    public void scanFromTheMeTabWaitsForACodeAndOpensItsResult() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        meTab(index).findViewById(R.id.card_layout_qrcode).performClick();
        Intent scan = shadowOf(index).getNextStartedActivity();
        // The Me tab launches the scanner in the all category, and that same category is expected
        // again on the result intent.
        assertEquals("all", scan.getStringExtra("category"));
        CaptureActivity capture = scanner(scan);
        assertEquals("二维码扫描", AppRun.text(capture, R.id.yong_title_text_tv));

        // A blank frame holds no code, so after idling nothing may have been started; the scanner
        // keeps waiting for a readable frame.
        feed(capture, null);
        AppRun.idle();
        assertNull(started(capture));
        feed(capture, "hello 123");
        // next polls, because decoding and the launch of the result screen can happen after feed
        // returns.
        Intent result = next(capture, QrCodeResultActivity.class);
        assertEquals("hello 123", result.getStringExtra("RESULT"));
        assertEquals("all", result.getStringExtra("category"));
        assertTrue(!capture.isFinishing());
    }

    /** Opens the scanner with the intent its caller built and scans a QR code holding text; returns the screen it opens. */
    public static Intent scan(Intent scanner, String text) throws Exception {
        CaptureActivity capture = scanner(scanner);
        // The intent already pending before the frame is kept so the wait below can tell a newly
        // started screen from one already queued; the comparison is by reference.
        Intent before = shadowOf(capture).peekNextStartedActivity();
        feed(capture, text);
        waitFor(() -> capture.isFinishing() || shadowOf(capture).peekNextStartedActivity() != before);
        // A finishing scanner counts as no result and yields null; otherwise the new intent is
        // taken off the queue.
        return capture.isFinishing() ? null : shadowOf(capture).getNextStartedActivity();
    }

    /** Opens the scanner on a phone set to vibrate: the JVM does not let Robolectric close the beep's file descriptor. */
    public static CaptureActivity scanner(Intent intent) {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        return AppRun.open(CaptureActivity.class, intent);
    }

    /** Creates the preview surface, then gives the camera one 640x480 frame: a QR code of text, or blank for null. */
    public static void feed(CaptureActivity capture, String text) throws Exception {
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Firing surfaceCreated on every registered callback is what makes the capture screen open
        // the camera; idling afterwards lets that setup run before the camera field is read.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        AppRun.idle();
        // CameraManager keeps its Camera in a private field named camera, so it is read by
        // reflection from the singleton; renaming that field breaks every test that calls feed.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        // A null text gives an all-white 300x300 matrix, since a new BitMatrix has every bit
        // clear; otherwise the text is encoded as UTF-8 so non-ASCII payloads survive.
        BitMatrix code = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // 640*480*3/2 = 460800 bytes, the size of a YUV 4:2:0 frame: 307200 luminance bytes first,
        // then 153600 chroma bytes that stay zero.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 300-pixel code is centred: (640-300)/2 = 170 and (480-300)/2 = 90, so frame
                // pixel (170, 90) maps to code pixel (0, 0) and x = 470 already falls outside.
                int cx = x - 170, cy = y - 90;
                // Pixels outside the code area count as light, which gives the decoder the white
                // border around the code that QR reading relies on.
                boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
                // Only the luminance plane is written, one byte per pixel at y*640+x: 0 for a dark
                // module pixel and 255 for a light one.
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The Robolectric camera shadow hands this array to the camera's preview callback as if
        // the camera had captured it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The text of the QR code that an image view shows. */
    public static String decode(ImageView view) throws Exception {
        // The cast assumes the view holds a BitmapDrawable; pixels are copied row by row with a
        // stride equal to the width so ZXing can read them as RGB luminance.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before MultiFormatReader tries its
        // formats; an image without a readable code makes decode throw instead of returning null.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Waits until the screen has started the given one and returns the intent. */
    public static Intent next(Activity from, Class<?> screen) {
        // started(from) is re-read on each poll; a pending intent for another screen is left in
        // the queue, and the wait only ends once the queue head is the wanted screen.
        waitFor(() -> started(from) != null && screen.getName().equals(started(from).getComponent().getClassName()));
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // Implicit intents with no component count as nothing started, so callers comparing class
        // names never meet a null component.
        return intent == null || intent.getComponent() == null ? null : intent;
    }

    /** The Me tab's view. */
    public static View meTab(IndexActivity index) {
        // Tapping the Me radio button switches fragments; idling lets the transaction commit
        // before the fragment is looked up by the tag userFragment.
        index.findViewById(R.id.index_rb_user).performClick();
        AppRun.idle();
        return index.getFragmentManager().findFragmentByTag("userFragment").getView();
    }

    /** Taps a module of the Work tab and opens its menu once the rows are there. */
    public static OpenListActivity module(IndexActivity index, String name) {
        index.findViewById(R.id.index_rb_home).performClick();
        AppRun.idle();
        // The Work tab is the fragment tagged homeFragment; its grid adapter and items can appear
        // later, so the wait checks both the adapter and the named item.
        GridView grid = index.getFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(R.id.apps_gv);
        waitFor(() -> grid.getAdapter() != null && position(grid, name) >= 0);
        // The click passes no view and id 0; only the position found by name identifies the
        // module.
        grid.performItemClick(null, position(grid, name), 0);
        OpenListActivity menu = AppRun.open(OpenListActivity.class, shadowOf(index).getNextStartedActivity());
        // Menu rows are added as children of a LinearLayout after loading, so a non-zero child
        // count marks the menu as ready.
        waitFor(() -> ((LinearLayout) menu.findViewById(R.id.imageCategoryLayout)).getChildCount() > 0);
        return menu;
    }

    /** Taps a menu row by its name and returns the intent of the screen it starts. */
    public static Intent menu(OpenListActivity menu, String name) {
        LinearLayout rows = menu.findViewById(R.id.imageCategoryLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches when its joined text is exactly the name plus one newline; every
            // matching row is tapped, since the loop does not stop at the first.
            if (texts(rows.getChildAt(i)).equals(name + "\n")) rows.getChildAt(i).findViewById(R.id.home_layout_item).performClick();
        }
        // If nothing matched, no tap happened and this returns whatever intent was already
        // pending, or null.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell view is built fresh with no recycled view, so items that are not on screen
            // can still be matched.
            if (texts(grid.getAdapter().getView(i, null, grid)).equals(name + "\n")) return i;
        }
        // -1 tells the wait in module that the item has not loaded yet.
        return -1;
    }
}
