/*
 * Robolectric tests that open screens directly with explicit intents and drive each one through
 * its list, buttons or activity results. setUp first logs in the seeded user 13800000001. Outcomes
 * are checked against the fake server's tables, the latest toast, started intents, recorded
 * broadcasts and activity results. Helpers supply what a device would: writeJpeg makes a small
 * JPEG at a path, takePhoto answers a camera request with one, and decode reads a QR code back
 * from an ImageView with ZXing. intent builds an explicit intent on the Robolectric application,
 * and rows unwraps an XListView's header adapter.
 */
package com.lannelor.changda.view;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.card.CardMeInfoActivity;
import com.lannelor.changda.view.card.CompanyQrCodeCodeActivity;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.card.qrcode.QrCodeActivity;
import com.lannelor.changda.view.forward.ForwardNewsListActivity;
import com.lannelor.changda.view.forward.ForwardVoteListActivity;
import com.lannelor.changda.view.message.SignActivitieActivity;
import com.lannelor.changda.view.message.VerifyActivitieActivity;
import com.lannelor.changda.view.message.VerifyCircleActivity;
import com.lannelor.changda.view.message.VerifyCompanyActivity;
import com.lannelor.changda.view.open.OpenDataJsonActivity;
import com.lannelor.changda.view.photo.SystemPhotoListActivity;
import com.lannelor.changda.view.photo.SystemYongPhotoListActivity;
import com.lannelor.changda.view.user.MyExpressionActivity;
import com.lannelor.changda.view.user.MyVisitorActivity;
import com.lannelor.changda.view.user.PersonalDataActivity;
import com.lannelor.changda.view.vote.VoteListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Votes, forwarding, sign-up checks, photo pickers, cards and the visitor log: screens nothing in the code opens. */
@RunWith(RobolectricTestRunner.class)
public class UnreachableScreensTest {
    /**
     * Holds the fake server; setUp builds it and logs in for every test.
     */
    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        // Logging in first leaves a stored user and token, which the screens opened later read
        // through Common.
        app.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void voteListShowsTheVotesAndOpensOne() {
        VoteListActivity votes = AppRun.open(VoteListActivity.class, intent(VoteListActivity.class));
        XListView list = votes.findViewById(R.id.data_listview);
        // The server seeds two votes; the list is read only after both are in.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        assertEquals("投票列表", text(votes, R.id.yong_title_text_tv));
        // Row 0 shows the vote title followed by its options, one per line.
        assertEquals("食堂菜品满意度\n满意\n一般\n", texts(rows(list).getView(0, null, list)));

        rows(list).getView(1, null, list).performClick();
        Intent open = shadowOf(votes).getNextStartedActivity();
        assertEquals(OpenDataJsonActivity.class.getName(), open.getComponent().getClassName());
        // The URL is built from the server base, the viewVote path, the id of the tapped vote
        // (v2), and the token stored at the time.
        assertEquals(app.server.baseUrl() + "/apivote!viewVote.do?voteId=v2&accesstoken=" + token(), open.getStringExtra("url"));
    }

    @Test
    public void forwardVoteListSendsTheChosenVote() {
        ForwardVoteListActivity votes = AppRun.open(ForwardVoteListActivity.class, intent(ForwardVoteListActivity.class));
        XListView list = votes.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        // With no vote chosen, the send button leaves the screen open.
        votes.findViewById(R.id.yong_title_item_button).performClick();
        assertTrue(!votes.isFinishing());

        rows(list).getView(1, null, list).performClick();
        // The row view is built fresh with a null convertView, so a visible arrow shows that the
        // adapter itself keeps the choice, not the old view.
        assertEquals(View.VISIBLE, rows(list).getView(1, null, list).findViewById(R.id.item_choose_list_lv_img_arrows).getVisibility());
        votes.findViewById(R.id.yong_title_item_button).performClick();
        // The broadcast data holds the id, the type, title and details joined by '#', and the
        // image URL, separated by commas.
        assertEquals("v2,vote,安全月活动时间#周一%124周三,http://img.example/custimg/votes.png", broadcast("ForwardGotoChatData").getStringExtra("data"));
        assertTrue(votes.isFinishing());
    }

    @Test
    public void forwardNewsListSendsTheChosenNews() {
        // The category extra "compnay" selects the company list, whose title is checked below.
        ForwardNewsListActivity news = AppRun.open(ForwardNewsListActivity.class, intent(ForwardNewsListActivity.class).putExtra("category", "compnay"));
        XListView list = news.findViewById(R.id.bussnews_list_listView);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        assertEquals("公司新闻", text(news, R.id.yong_title_text_tv));

        rows(list).getView(0, null, list).performClick();
        news.findViewById(R.id.yong_title_item_button).performClick();
        // For news, the data holds the id, the type "news", the headline with its time after '#',
        // and the image URL.
        assertEquals("n1,news,港区新泊位投产#时间:01-08,http://www.app.example/custimg/news.png", broadcast("ForwardGotoChatData").getStringExtra("data"));
        assertTrue(news.isFinishing());
    }

    @Test
    public void signActivitieListsSignUpsAndOpensOneToCheck() {
        SignActivitieActivity signs = AppRun.open(SignActivitieActivity.class, intent(SignActivitieActivity.class));
        XListView list = signs.findViewById(R.id.PushMessage_listview);
        // One sign-up is seeded, so the list must hold one row.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        assertEquals("活动报名", text(signs, R.id.yong_title_text_tv));
        // Only the start is compared, because the row shows more text after the message.
        assertTrue(texts(rows(list).getView(0, null, list)).startsWith("报名审核\n2026-01-07 09:30\n孙七报名参加安全知识竞赛"));

        rows(list).getView(0, null, list).performClick();
        Intent check = shadowOf(signs).getNextStartedActivity();
        assertEquals(VerifyActivitieActivity.class.getName(), check.getComponent().getClassName());
        // The check screen needs the activity, user and sign-up ids as extras.
        assertEquals("a131", check.getStringExtra("actid"));
        assertEquals("u131", check.getStringExtra("userid"));
        assertEquals("s131", check.getStringExtra("dataid"));
    }

    @Test
    public void verifyActivitieAgreesAndTheSignUpListEmpties() {
        SignActivitieActivity signs = AppRun.open(SignActivitieActivity.class, intent(SignActivitieActivity.class));
        XListView list = signs.findViewById(R.id.PushMessage_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        rows(list).getView(0, null, list).performClick();
        // The intent captured from the list is opened as a real activity, so the two screens share
        // server state.
        VerifyActivitieActivity verify = AppRun.open(VerifyActivitieActivity.class, shadowOf(signs).getNextStartedActivity());
        assertEquals("审核报名活动", text(verify, R.id.yong_title_text_tv));
        assertEquals("孙七报名参加安全知识竞赛", text(verify, R.id.data_text));

        verify.findViewById(R.id.yes_btn).performClick();
        waitFor(verify::isFinishing);
        assertEquals("同意成功", ShadowToast.getTextOfLatestToast());
        // Agreeing sets the sign-up's status to "1"; refusing, in the circle test, sets it to "2".
        assertEquals("1", signUp("a131").get("status"));
        // After the check screen closes, the sign-up list reloads and, with nothing left, shows
        // its empty page.
        waitFor(() -> signs.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void verifyCircleRefusesTheRequestAndRemembersIt() {
        Intent start = intent(VerifyCircleActivity.class).putExtra("circleid", "c131").putExtra("userid", "u131").putExtra("message", "孙七申请加入装卸圈");
        VerifyCircleActivity verify = AppRun.open(VerifyCircleActivity.class, start);
        assertEquals("孙七申请加入装卸圈", text(verify, R.id.data_text));
        verify.findViewById(R.id.no_btn).performClick();
        waitFor(verify::isFinishing);
        assertEquals("不同意成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", signUp("c131").get("status"));
        // Refusing must also send the deleteMessageData broadcast; broadcast throws if it was
        // never sent.
        broadcast("deleteMessageData");

        VerifyCircleActivity again = AppRun.open(VerifyCircleActivity.class, start);
        // Opening the same request again shows neither button, because the server now holds an
        // answer for it.
        assertEquals(View.GONE, again.findViewById(R.id.yes_btn).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.no_btn).getVisibility());
    }

    @Test
    public void verifyCompanyAsksAndDeclineCloses() {
        VerifyCompanyActivity verify = AppRun.open(VerifyCompanyActivity.class, intent(VerifyCompanyActivity.class).putExtra("circletitle", "长大港务"));
        assertEquals("加入公司", text(verify, R.id.yong_title_text_tv));
        // The question is built from the circletitle extra.
        assertEquals("确认要加入公司 [长大港务] 吗?", text(verify, R.id.data_text));
        verify.findViewById(R.id.no_btn).performClick();
        // Declining closes the screen without any server call, so no wait is needed.
        assertTrue(verify.isFinishing());
    }

    @Test
    public void systemPhotoListReturnsTheGivenAndTheNewPhoto() throws Exception {
        // The existing photo goes in FileUtils' camera cache folder, where the screen's own shots
        // also appear to land.
        String old = photo("old.jpg");
        SystemPhotoListActivity photos = AppRun.open(SystemPhotoListActivity.class, intent(SystemPhotoListActivity.class)
                .putStringArrayListExtra("photoPathList", new ArrayList<>(List.of(old))));
        assertEquals("相册", text(photos, R.id.yong_title_text_tv));
        // The button shows the selected count out of the maximum, nine on this screen.
        assertEquals("1/9 确定", text(photos, R.id.ok_button));
        String shot = takePhoto(photos);
        waitFor(() -> text(photos, R.id.ok_button).equals("2/9 确定"));
        // Both photos must appear as thumbnails in the strip.
        assertEquals(2, ((LinearLayout) photos.findViewById(R.id.selected_image_layout)).getChildCount());

        photos.findViewById(R.id.ok_button).performClick();
        // The screen answers with result code 1, and the list keeps the given photo ahead of the
        // new one.
        assertEquals(1, shadowOf(photos).getResultCode());
        assertEquals(List.of(old, shot), shadowOf(photos).getResultIntent().getStringArrayListExtra("selectPhotoList"));
    }

    @Test
    public void systemYongPhotoListDropsAPhotoAndReturnsTheRest() throws Exception {
        String old = photo("old.jpg");
        SystemYongPhotoListActivity photos = AppRun.open(SystemYongPhotoListActivity.class, intent(SystemYongPhotoListActivity.class)
                .putStringArrayListExtra("photoPathList", new ArrayList<>(List.of(old))));
        // This picker allows at most six photos.
        assertEquals("1/6 确定", text(photos, R.id.ok_button));
        String shot = takePhoto(photos);
        waitFor(() -> text(photos, R.id.ok_button).equals("2/6 确定"));
        LinearLayout strip = photos.findViewById(R.id.selected_image_layout);
        // Tapping the first thumbnail removes the given photo from both the strip and the count.
        strip.getChildAt(0).performClick();
        assertEquals("1/6 确定", text(photos, R.id.ok_button));
        assertEquals(1, strip.getChildCount());

        photos.findViewById(R.id.ok_button).performClick();
        assertEquals(1, shadowOf(photos).getResultCode());
        assertEquals(List.of(shot), shadowOf(photos).getResultIntent().getStringArrayListExtra("selectPhotoList"));
    }

    @Test
    public void companyQrCodeShowsTheJoinAndFollowCodes() throws Exception {
        CompanyQrCodeCodeActivity card = AppRun.open(CompanyQrCodeCodeActivity.class, intent(CompanyQrCodeCodeActivity.class));
        assertEquals("公司名片", text(card, R.id.yong_title_text_tv));
        assertEquals("长大港务", text(card, R.id.card_erweima_name_text));
        // The first code encodes a company link with the seeded company id.
        assertEquals("app.userim?t=Company&companyId=sampleco", decode(card.findViewById(R.id.card_erweima_content_img)));

        // The title button switches to the follow code; the button label, the caption and the
        // encoded link type all change.
        card.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("关注", text(card, R.id.yong_title_item_button));
        assertEquals("扫描二维码关注公司", text(card, R.id.card_erweima_name_show));
        assertEquals("app.userim?t=GoToCompany&companyId=sampleco", decode(card.findViewById(R.id.card_erweima_content_img)));
    }

    @Test
    public void qrCodeMakesTheSampleCodeAndScans() throws Exception {
        QrCodeActivity qr = AppRun.open(QrCodeActivity.class, intent(QrCodeActivity.class));
        assertEquals("扫描结果", text(qr, R.id.yong_title_text_tv));
        qr.findViewById(R.id.card_qrcard_mike_qrcode_btn).performClick();
        // The sample button draws a code whose text is the sample unit name.
        assertEquals("样例单位", decode(qr.findViewById(R.id.card_qrcard_mike_qrcode_img_iv)));

        qr.findViewById(R.id.card_qrcard_qrcode_btn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(qr).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for a result with category "all".
        assertEquals("all", scan.intent.getStringExtra("category"));
        // The scanner shows its result on a screen of its own and sets none, so coming back is a cancel.
        shadowOf(qr).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result must end in the cancel toast.
        assertEquals("扫描取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardMeInfoUploadsANewPortrait() throws Exception {
        CardMeInfoActivity me = AppRun.open(CardMeInfoActivity.class, intent(CardMeInfoActivity.class));
        assertEquals("个人信息", text(me, R.id.yong_title_text_tv));
        assertEquals("张三", text(me, R.id.me_info_username_text));
        assertEquals("男", text(me, R.id.me_info_sex_text));

        me.findViewById(R.id.me_info_protrait_layout).performClick();
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the chooser is the camera option.
        assertEquals("拍照", choose.getListView().getAdapter().getItem(1).toString());
        shadowOf(choose).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(me).getNextStartedActivityForResult();
        // The camera request uses code 10001 and the crop request uses code 10005.
        assertEquals(10001, camera.requestCode);
        // The photo is written where the camera intent's EXTRA_OUTPUT points, and its bytes are
        // read before the result is delivered.
        String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        writeJpeg(path);
        byte[] shot = Files.readAllBytes(new File(path).toPath());
        shadowOf(me).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(10005, crop.requestCode);
        // The crop result carries no data. The upload is then expected to send the captured file
        // unchanged, since its bytes are compared below.
        shadowOf(me).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> "更新个人资料成功。".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = Common.get(me, "commonUserPortrait");
        // The new portrait URL is stored in Common and points under the server's /files/.
        assertTrue(avatar.startsWith(app.server.baseUrl() + "/files/"));
        // Downloading the stored URL must return exactly the bytes that were written as the photo.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(shot, in.readAllBytes());
        }
    }

    @Test
    public void myVisitorListsWhoVisitedAndOpensThem() {
        MyVisitorActivity visitors = AppRun.open(MyVisitorActivity.class, intent(MyVisitorActivity.class));
        XListView list = visitors.findViewById(R.id.visitor_listView);
        // One visitor is seeded, so the list must hold one row.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        assertEquals("我的访客", text(visitors, R.id.yong_title_text_tv));
        View row = rows(list).getView(0, null, list);
        assertEquals("孙七", ((android.widget.TextView) row.findViewById(R.id.item_choose_list_lv_text_name)).getText().toString());

        // The tap goes to the row's inner layout, which must open the visitor's personal page.
        row.findViewById(R.id.item_choose_list_lv_rel).performClick();
        Intent open = shadowOf(visitors).getNextStartedActivity();
        assertEquals(PersonalDataActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void myExpressionShowsItsEmptyPage() {
        MyExpressionActivity faces = AppRun.open(MyExpressionActivity.class, intent(MyExpressionActivity.class));
        assertEquals("我的表情", text(faces, R.id.yong_title_text_tv));
        // The list never gets an adapter, so the screen shows only its empty state.
        assertEquals(null, ((XListView) faces.findViewById(R.id.visitor_listView)).getAdapter());
        faces.findViewById(R.id.yong_title_back_button).performClick();
        assertTrue(faces.isFinishing());
    }

    /** Takes a photo with the screen's camera button: the camera writes a JPEG where it is told to. */
    private static String takePhoto(Activity photos) throws Exception {
        // On both photo pickers the title button starts the camera for a result.
        photos.findViewById(R.id.yong_title_item_button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen chooses the output path; the helper writes the JPEG there before delivering
        // RESULT_OK, just as a camera would.
        String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        writeJpeg(path);
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Idling lets the screen handle the result before the caller checks the count.
        AppRun.idle();
        return path;
    }

    private static String photo(String name) throws Exception {
        // Builds the path in the camera cache folder; writeJpeg creates the folder when it is
        // missing.
        String path = FileUtils.FileCaCheCameraFolder + File.separator + name;
        writeJpeg(path);
        return path;
    }

    private static void writeJpeg(String path) throws Exception {
        // Writes an 8×8 solid blue bitmap as a JPEG at quality 90. It creates any missing parent
        // folders and replaces a file that is already there.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static String decode(ImageView view) throws Exception {
        // The drawable must be a BitmapDrawable, or the cast throws. The pixels feed an RGB
        // luminance source that HybridBinarizer turns into a black-and-white image for
        // QRCodeReader, which throws when it finds no code.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private Map<String, String> signUp(String actId) {
        // Returns the first area13_sign row with the given actId; both the activity and the circle
        // checks are stored there. If no row matches, get throws NoSuchElementException.
        return app.server.table("area13_sign").stream().filter(r -> actId.equals(r.get("actId"))).findFirst().get();
    }

    private static Intent broadcast(String action) {
        // Searches every broadcast the application has recorded, and returns the first one with
        // the action.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) return sent;
        }
        throw new AssertionError("no broadcast " + action);
    }

    private static String token() {
        // Reads the token stored at the time of the call, so a URL built after a fresh log-in uses
        // the newest token.
        return Common.get(RuntimeEnvironment.getApplication(), "commonApiAuthToken");
    }

    private static ListAdapter rows(XListView list) {
        // Unwraps the header adapter so positions and counts cover only the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Intent intent(Class<?> screen) {
        // An explicit intent on the Robolectric application, which the tests then fill with the
        // extras each screen reads.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
