/*
 * Checks the profile screen reached by scanning someone's card: the fields it shows, the visit it
 * records on the server, the full-size avatar, and the cases of one's own card and of a user
 * removed from the server. profileOf runs the chain each time: tap the Me tab's scan entry, feed
 * the scanner card text holding the user id, open the result screen, then open the profile it
 * starts after checking the Contact it carries has that id. The login is user u1, and the server
 * also knows u121.
 */
package com.lannelor.changda.view.user;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.card.ScanTest.meTab;
import static com.lannelor.changda.view.card.ScanTest.next;
import static com.lannelor.changda.view.card.ScanTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.QrCodeResultActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A person's profile from a scanned card. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {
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
    public void aScannedCardShowsThePersonRecordsTheVisitAndOpensTheAvatar() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        PersonalDataActivity profile = profileOf(index, "u121");
        // The name appears only once the server replies, so the test waits before reading it.
        waitFor(() -> "李工".equals(text(profile, R.id.me_name)));
        assertEquals("长大港务 施工员", text(profile, R.id.me_position));
        assertEquals("手机号:13800001201", text(profile, R.id.me_phone));
        // The basic line joins four values, each followed by a space, so it ends with one.
        assertEquals("李工 男 认真负责 施工员 ", text(profile, R.id.user_data_basic_text));
        assertEquals("摄影", text(profile, R.id.user_data_interest_text));
        // Viewing another person adds one area12_visitor row: memberid is the viewed id, and
        // userId and userName belong to the viewer.
        waitFor(() -> app.server.table("area12_visitor").size() == 1);
        Map<String, String> visit = app.server.table("area12_visitor").get(0);
        assertEquals("u121", visit.get("memberid"));
        assertEquals("u1", visit.get("userId"));
        assertEquals("张三", visit.get("userName"));

        profile.findViewById(R.id.me_portrait).performClick();
        Intent photo = next(profile, BigPhotoActivity.class);
        // The avatar URL is the server base plus /files/avatar.png, and the big-photo pager shows
        // just that one image.
        assertEquals(app.server.baseUrl() + "/files/avatar.png", photo.getStringExtra("Photos"));
        BigPhotoActivity big = AppRun.open(BigPhotoActivity.class, photo);
        assertEquals(1, ((ViewPager) big.findViewById(R.id.bigphoto_viewpager)).getAdapter().getCount());
    }

    @Test
    public void myOwnCardComesFromThePhoneAndARemovedPersonIsReported() throws Exception {
        IndexActivity index = app.logIn("13800000001", "123456");
        PersonalDataActivity mine = profileOf(index, "u1");
        // Read without waiting, so one's own profile is filled without a server reply; the title
        // button stays hidden for one's own card.
        assertEquals("张三", text(mine, R.id.me_name));
        assertEquals(View.GONE, mine.findViewById(R.id.yong_title_item_button).getVisibility());
        AppRun.idle();
        // After idling, no visitor row exists, so viewing oneself is not recorded.
        assertTrue(app.server.table("area12_visitor").isEmpty());

        PersonalDataActivity other = profileOf(index, "u121");
        waitFor(() -> "李工".equals(text(other, R.id.me_name)));
        // u121 is removed after one successful view; the next view still shows the name from that
        // earlier view and reports the deletion in a toast.
        app.server.table("user").removeIf(u -> "u121".equals(u.get("UserId")));
        PersonalDataActivity removed = profileOf(index, "u121");
        assertEquals("李工", text(removed, R.id.me_name));
        waitFor(() -> "此用户已被管理员删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scans a person's card from the Me tab and opens the profile that the result screen starts. */
    private static PersonalDataActivity profileOf(IndexActivity index, String userId) throws Exception {
        meTab(index).findViewById(R.id.card_layout_qrcode).performClick();
        Intent result = scan(shadowOf(index).getNextStartedActivity(), "app.changda?t=Card&userId=" + userId);
        QrCodeResultActivity screen = AppRun.open(QrCodeResultActivity.class, result);
        Intent profile = next(screen, PersonalDataActivity.class);
        assertEquals(userId, profile.<com.lannelor.changda.bean.Contact>getParcelableExtra("Contacts").getContactID());
        return AppRun.open(PersonalDataActivity.class, profile);
    }
}
