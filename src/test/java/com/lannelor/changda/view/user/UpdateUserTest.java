/*
 * Checks editing one's own profile from the Me tab: name and job are saved to the server and shown
 * back on the Me tab, and a camera photo is uploaded as the avatar. open() taps the name on the Me
 * tab and opens the screen that tap starts. The first test keeps the Me tab view from before the
 * edit so it can see that same view refresh once the edit screen finishes.
 */
package com.lannelor.changda.view.user;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.card.ScanTest.meTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** UpdateUserActivity from the Me tab: my name, job and avatar. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserTest {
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
    public void myNameAndJobAreSavedAndTheMeTabShowsThem() {
        IndexActivity index = app.logIn("13800000001", "123456");
        View me = meTab(index);
        UpdateUserActivity edit = open(index, me);
        // The fields start filled with the logged-in user's data.
        assertEquals("张三", text(edit, R.id.update_user_name));
        assertEquals("调度员", text(edit, R.id.update_user_job));
        assertEquals("13800000001", text(edit, R.id.update_user_phone));
        ((TextView) edit.findViewById(R.id.update_user_name)).setText(" ");
        edit.findViewById(R.id.yong_title_item_button).performClick();
        // A name of only a space is refused like an empty one, so the name is trimmed before the
        // check.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((TextView) edit.findViewById(R.id.update_user_name)).setText("张三丰");
        ((TextView) edit.findViewById(R.id.update_user_job)).setText("值班长");
        edit.findViewById(R.id.yong_title_item_button).performClick();
        // A successful save closes the screen, and the toast confirms it.
        waitFor(edit::isFinishing);
        assertEquals("更新个人资料成功", ShadowToast.getTextOfLatestToast());
        // Row 0 of the user table is the logged-in user; the job is stored as Titles.
        Map<String, String> user = app.server.table("user").get(0);
        assertEquals("张三丰", user.get("UserName"));
        assertEquals("值班长", user.get("Titles"));
        waitFor(() -> "张三丰".equals(((TextView) me.findViewById(R.id.me_name)).getText().toString()));
        assertEquals("张三丰", ((TextView) me.findViewById(R.id.me_name)).getText().toString());
        // The position line begins with the job, and more text may follow it.
        assertTrue(((TextView) me.findViewById(R.id.me_position)).getText().toString().startsWith("值班长"));
    }

    @Test
    public void aNewAvatarFromTheCameraIsUploaded() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        UpdateUserActivity edit = open(index, meTab(index));
        edit.findViewById(R.id.update_user_portrait).performClick();
        // Tapping the portrait starts image capture for a result, with the output file named in
        // EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera runs, so the test writes a 40×40 PNG at that path itself.
        File shot = new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        shot.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result intent is empty, so the screen must read the photo from the output file.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = app.server.table("user").get(0).get("UserAvatar");
        // The uploaded avatar is stored under /files/ on the server.
        assertTrue(avatar.startsWith(app.server.baseUrl() + "/files/"));
        // The same URL is also saved on the phone under commonUserPortrait.
        assertEquals(avatar, Common.get(index, "commonUserPortrait"));
        // Uploading the avatar leaves the edit screen open.
        assertTrue(!edit.isFinishing());
    }

    private static UpdateUserActivity open(IndexActivity index, View me) {
        // The name on the Me tab is the entry to the edit screen.
        me.findViewById(R.id.me_name).performClick();
        return AppRun.open(UpdateUserActivity.class, shadowOf(index).getNextStartedActivity());
    }
}
