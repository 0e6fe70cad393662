/*
 * Covers the signature list in the field-work module: drawing a new signature, editing an existing
 * one, uploading an album image, and deleting by long press. list() opens the list from its menu
 * and waits for the one starting row with the loading view gone, so each test begins with row
 * s1201 alone. stroke() draws on the pad with three touch events, and png() writes a small
 * solid-colour PNG for the picker and crop results.
 */
package com.lannelor.changda.view.user;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.card.ScanTest.menu;
import static com.lannelor.changda.view.card.ScanTest.module;
import static com.lannelor.changda.view.card.ScanTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** The signature list, drawing one, uploading an image. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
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
    public void aDrawnSignatureIsSavedListedAndALongPressDeletesIt() {
        IndexActivity index = app.logIn("13800000001", "123456");
        SignatureListActivity list = list(index);
        LinearLayout rows = list.findViewById(R.id.imageCategoryLayout);
        assertEquals(" (默认)\n", texts(rows.getChildAt(0)));

        list.findViewById(R.id.yong_title_item_button).performClick();
        Intent add = next(list, SignatureDataActivity.class);
        // A new signature is opened with an empty dataid.
        assertEquals("", add.getStringExtra("dataid"));
        SignatureDataActivity draw = AppRun.open(SignatureDataActivity.class, add);
        assertEquals("新增签名档", text(draw, R.id.yong_title_text_tv));
        draw.findViewById(R.id.yong_title_item_button).performClick();
        // Saving a blank pad fails with a toast saying the local image could not be saved, so a
        // stroke is needed before saving.
        assertEquals("本地保存签名图片失败", ShadowToast.getTextOfLatestToast());
        stroke(draw);
        draw.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(draw::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> saved = app.server.table("area12_sign");
        // The save adds a second server row with its file stored under /files/ and addno set to
        // the logged-in user.
        assertEquals(2, saved.size());
        assertTrue(saved.get(1).get("filepath").startsWith(app.server.baseUrl() + "/files/"));
        assertEquals("u1", saved.get(1).get("addno"));
        waitFor(() -> rows.getChildCount() == 2);

        // Lets the list settle at two rows before the long press.
        AppRun.idle();
        rows.getChildAt(1).findViewById(R.id.home_layout_item).performLongClick();
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // saved was read before the delete yet shrinks to one, so table() returns the live server
        // list; the starting row s1201 remains.
        assertEquals(1, saved.size());
        assertEquals("s1201", saved.get(0).get("dataid"));
    }

    @Test
    public void aRowOpensItsSignatureAndSavingReplacesItsImage() {
        IndexActivity index = app.logIn("13800000001", "123456");
        SignatureListActivity list = list(index);
        // The stored filepath holds a {base} mark; the row passes it to the editor with the server
        // base in its place.
        String old = app.server.table("area12_sign").get(0).get("filepath").replace("{base}", app.server.baseUrl());
        ((LinearLayout) list.findViewById(R.id.imageCategoryLayout)).getChildAt(0).findViewById(R.id.home_layout_item).performClick();
        Intent edit = next(list, SignatureDataActivity.class);
        assertEquals("s1201", edit.getStringExtra("dataid"));
        assertEquals(old, edit.getStringExtra("datapath"));
        SignatureDataActivity draw = AppRun.open(SignatureDataActivity.class, edit);
        assertEquals("修改签名档", text(draw, R.id.yong_title_text_tv));
        stroke(draw);
        draw.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(draw::isFinishing);
        assertEquals(1, app.server.table("area12_sign").size());
        // Saving an edit replaces the existing row's file instead of adding a row.
        assertNotEquals(old, app.server.table("area12_sign").get(0).get("filepath"));
    }

    @Test
    public void anImageFromTheAlbumIsCroppedAndUploadedButNothingChosenIsRefused() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        SignatureListActivity list = list(index);
        list.findViewById(R.id.yong_title_item_button2).performClick();
        SignatureImgActivity upload = AppRun.open(SignatureImgActivity.class, next(list, SignatureImgActivity.class));
        assertEquals("上传签名档", text(upload, R.id.yong_title_text_tv));
        upload.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // Saving with no image chosen fails and adds no row.
        assertEquals(1, app.server.table("area12_sign").size());

        upload.findViewById(R.id.signature_data_img).performClick();
        // Item 0 of the chooser starts ACTION_PICK; the reply is a file URI, and the screen then
        // asks for a crop whose EXTRA_OUTPUT path the test fills before returning RESULT_OK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = png(new File(upload.getCacheDir(), "album.png"));
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        png(new File(crop.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        shadowOf(upload).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(((ImageView) upload.findViewById(R.id.signature_data_img)).getDrawable());
        // A save within two seconds of the last one is dropped, as a second tap would be.
        long end = System.currentTimeMillis() + 2100;
        // 2100 ms clears the two-second window with 100 ms to spare.
        waitFor(() -> System.currentTimeMillis() > end);
        upload.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(upload::isFinishing);
        assertEquals(2, app.server.table("area12_sign").size());
        assertTrue(app.server.table("area12_sign").get(1).get("filepath").startsWith(app.server.baseUrl() + "/files/"));
    }

    private static SignatureListActivity list(IndexActivity index) {
        Intent intent = menu(module(index, "现场作业"), "签名档");
        assertEquals("签名档列表", intent.getStringExtra("apptitle"));
        SignatureListActivity list = AppRun.open(SignatureListActivity.class, intent);
        waitFor(() -> ((LinearLayout) list.findViewById(R.id.imageCategoryLayout)).getChildCount() == 1
                && list.findViewById(R.id.progress_loading_layout).getVisibility() == View.GONE);
        return list;
    }

    /** Draws one stroke with a finger on the signature pad. */
    private static void stroke(SignatureDataActivity draw) {
        View pad = draw.findViewById(R.id.signview);
        // All events share downTime t and move 10 ms apart from (10,10) to (120,50), so the pad
        // records a line rather than a single point.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 50, 0));
    }

    private static File png(File file) throws Exception {
        // Creates the parent folder first, since the crop output path may point into a folder that
        // does not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
