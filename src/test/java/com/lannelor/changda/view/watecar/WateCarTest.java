package com.lannelor.changda.view.watecar;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.ConfirmQrCodeCodeActivity;
import com.lannelor.changda.view.card.qrcode.QrCodeResultActivity;
import com.lannelor.changda.view.open.OpenListActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.lannelor.changda.view.setting.CarRecordListActivity;
import com.lannelor.changda.view.setting.ConstUseListActivity;
import com.lannelor.changda.view.setting.PileList2Activity;
import com.lannelor.changda.view.setting.PileListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 11-17 of scope/vehicles.md: water taking, its second photo and QR, arrival and end confirmations, daily records. */
@RunWith(RobolectricTestRunner.class)
public class WateCarTest {
    private AppRun app;
    private IndexActivity index;
    private OpenListActivity module;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        Common.yongshowtime = 0;
        index = app.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void browseWaterTakingAndDeleteOwnUnconfirmedOne() {
        WateCarYesListActivity list = start(menu("水车取水记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2);
        assertEquals("鄂A02001\n日期:2026-01-05 07:50:00\n用途:降尘洒水\n司机:张三\n", row(rows, 0));
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        assertEquals(1, count(rows));
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("w2", app.server.table("area9_watecar").get(0).get("water_id"));

        app.server.table("area9_watecar").get(1).put("arrive_confi", "王小明");
        ListAdapter before = rows.getAdapter();
        list.onRefresh();
        waitFor(() -> rows.getAdapter() != before && row(rows, 0).contains("2026-01-06"));
        assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
    }

    @Test
    public void registerWaterTakingWithAPhotoAndTheListShowsIt() throws Exception {
        Intent select = menu("水车取水登记");
        assertEquals("02", select.getStringExtra("car_type"));
        assertEquals("1", select.getStringExtra("datatype"));
        SelectCarNoListActivity cars = start(select);
        pick(cars, "鄂A02001 / 洒水车1号");
        WateCarYesAddActivity form = start(next(cars, WateCarYesAddActivity.class));
        assertEquals("车辆编号:鄂A02001", text(form, R.id.watecar_add_title_carno_show));
        form.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请上传取水图片", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.watecar_add_photo_img).performClick();
        photo(form);
        form.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> app.server.table("area9_watecar").size() == 4);
        Map<String, String> saved = app.server.table("area9_watecar").get(3);
        assertEquals("鄂A02001|1|张三", String.join("|", saved.get("car_no"), saved.get("data_status"), saved.get("car_driver")));
        assertTrue(saved.get("take_pic").startsWith(app.server.baseUrl() + "/files/"));

        WateCarYesListActivity list = start(menu("水车取水记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 3);
        assertTrue(row(rows, 2).startsWith("鄂A02001\n日期:" + TimeUtil.getSystemDataTime()));
    }

    @Test
    public void detailTakesTheSecondPhotoThenOffersTheArrivalQr() throws Exception {
        WateCarYesDataActivity detail = detail(0);
        assertTrue(text(detail, R.id.top_watecar_data_text_content_tv).contains("起点桩号+: K10+100"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.watecar_data_photo_img3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.top_watecar_arrive_linlay).getVisibility());
        detail.findViewById(R.id.watecar_data_photo_img3).performClick();
        photo(detail);
        waitFor(() -> !app.server.table("area9_watecar").get(0).get("take_pic2").isEmpty());
        waitFor(() -> detail.findViewById(R.id.top_watecar_arrive_linlay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.top_watecar_end_linlay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.watecar_data_photo_img3).getVisibility());

        detail.findViewById(R.id.top_watecar_arrive_btn2).performClick();
        assertEquals(Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=w1&dataType=watecar1&dataImg=" + app.server.baseUrl() + "/files/avatar.png&Msg=车辆编号:鄂A02001",
                qr(start(next(detail, ConfirmQrCodeCodeActivity.class))));
    }

    @Test
    public void arrivalIsConfirmedAtTheSiteByScanningTheQr() throws Exception {
        WateCarYesDataActivity detail = detail(1);
        waitFor(() -> detail.findViewById(R.id.top_watecar_arrive_linlay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.top_watecar_arrive_btn2).performClick();
        String code = qr(start(next(detail, ConfirmQrCodeCodeActivity.class)));
        WateCarYesConfirm1Activity confirm = start(next(start(new Intent(index, QrCodeResultActivity.class)
                .putExtra("RESULT", code).putExtra("category", "all").putExtra("urldata", "")), WateCarYesConfirm1Activity.class));
        assertEquals("车辆编号:鄂A02001", text(confirm, R.id.watecar_data_photo_text));
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请上传确认截图", ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.watecar_constlocat_linerlay).performClick();
        tap(start(next(confirm, PileListActivity.class)), "K10");
        waitFor(() -> text(confirm, R.id.watecar_constlocat_text).equals("K10"));
        confirm.findViewById(R.id.watecar_pilestartplus_linerlay).performClick();
        Intent plus = next(confirm, PileList2Activity.class);
        assertEquals("K10", plus.getStringExtra("const_locat"));
        tap(start(plus), "K10+300");
        confirm.findViewById(R.id.watecar_constuse_linerlay).performClick();
        pick(start(next(confirm, ConstUseListActivity.class)), "路基养护");
        waitFor(() -> text(confirm, R.id.watecar_constuse_text).equals("路基养护"));
        ((TextView) confirm.findViewById(R.id.watecar_constinfor_content)).setText("边坡洒水");
        confirm.findViewById(R.id.watecar_imgpic_linerlay).performClick();
        photo(confirm);
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> detail.findViewById(R.id.top_watecar_arrive_linlay).getVisibility() == View.GONE);
        waitFor(() -> "张三".equals(app.server.table("area9_watecar").get(2).get("arrive_confi")));
        Map<String, String> saved = app.server.table("area9_watecar").get(2);
        assertEquals("K10|K10+300|路基养护|边坡洒水", String.join("|", saved.get("const_locat"), saved.get("pile_startplus"), saved.get("const_use"), saved.get("const_infor")));
        assertTrue(saved.get("arrive_pic").startsWith(app.server.baseUrl() + "/files/"));
        waitFor(() -> text(detail, R.id.top_watecar_data_text_content_tv).contains("到达工地确认人: 张三"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.top_watecar_end_linlay).getVisibility());
    }

    @Test
    public void endOfWorkIsConfirmedByTheDriverHimself() throws Exception {
        WateCarYesDataActivity detail = detail(1);
        waitFor(() -> detail.findViewById(R.id.top_watecar_end_linlay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.top_watecar_end_btn1).performClick();
        WateCarYesConfirm2Activity confirm = start(next(detail, WateCarYesConfirm2Activity.class));
        confirm.findViewById(R.id.watecar_pileend_linerlay).performClick();
        tap(start(next(confirm, PileListActivity.class)), "K11");
        waitFor(() -> text(confirm, R.id.watecar_pileend_text).equals("K11"));
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请上传确认截图", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.watecar_imgpic_linerlay).performClick();
        photo(confirm);
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请填写终点桩号+", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.watecar_pileendplus_linerlay).performClick();
        tap(start(next(confirm, PileList2Activity.class)), "K11+050");
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "张三".equals(app.server.table("area9_watecar").get(2).get("end_confi")));
        Map<String, String> saved = app.server.table("area9_watecar").get(2);
        assertEquals("K11|K11+050", saved.get("pile_end") + "|" + saved.get("pile_endplus"));
        assertTrue(saved.get("end_pic").startsWith(app.server.baseUrl() + "/files/"));
        waitFor(() -> text(detail, R.id.top_watecar_data_text_content_tv).contains("用完离开工地确认人: 张三"));
        assertEquals(View.GONE, detail.findViewById(R.id.top_watecar_end_linlay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_watecar_data_photo_img2).getVisibility());
    }

    @Test
    public void aConfirmationTheServerRefusesOnlyShowsItsMessageOnTheOpenDetail() throws Exception {
        WateCarYesDataActivity detail = detail(1);
        waitFor(() -> detail.findViewById(R.id.top_watecar_end_linlay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.top_watecar_end_btn1).performClick();
        WateCarYesConfirm2Activity confirm = start(next(detail, WateCarYesConfirm2Activity.class));
        confirm.findViewById(R.id.watecar_pileend_linerlay).performClick();
        tap(start(next(confirm, PileListActivity.class)), "K11");
        confirm.findViewById(R.id.watecar_pileendplus_linerlay).performClick();
        tap(start(next(confirm, PileList2Activity.class)), "K11+050");
        confirm.findViewById(R.id.watecar_imgpic_linerlay).performClick();
        photo(confirm);
        app.server.table("area9_watecar").remove(2);
        confirm.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, IndexActivity.myDataSource.getOpenSign().size());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void browseDailyRecordsOpensDetailAndPhoto() {
        WateCarNoListActivity list = start(menu("水车日常记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 1);
        assertEquals("车牌:鄂A02001\n日期:2026-01-04 07:30:00\n类型:水泵故障\n司机:王小明\n", row(rows, 0));
        rows.performItemClick(null, 1, 0);
        WateCarNoDataActivity detail = start(next(list, WateCarNoDataActivity.class));
        assertTrue(text(detail, R.id.top_watecar_data_text_content_tv).contains("水泵漏水"));
        detail.findViewById(R.id.watecar_data_photo_img).performClick();
        assertEquals(app.server.baseUrl() + "/files/avatar.png", next(detail, BigPhotoActivity.class).getStringExtra("Photos"));
        list.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("2", next(list, SelectCarNoListActivity.class).getStringExtra("datatype"));

        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0));
        list.findViewById(R.id.setting_selectdelete_item_0).performClick();
        waitFor(() -> app.server.table("area9_watecar").size() == 2);
    }

    @Test
    public void registerAnAbnormalityWithTypeAndPhoto() throws Exception {
        SelectCarNoListActivity cars = start(menu("水车异常登记"));
        pick(cars, "鄂A02001");
        WateCarNoAddActivity form = start(next(cars, WateCarNoAddActivity.class));
        form.findViewById(R.id.watecar_add_photo_img).performClick();
        photo(form);
        form.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请选择登记类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.watecar_abnortype_linerlay).performClick();
        pick(start(next(form, CarRecordListActivity.class)), "水泵故障");
        waitFor(() -> text(form, R.id.watecar_abnortype_text).equals("水泵故障"));
        for (Intent i; (i = shadowOf(cars).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        ((TextView) form.findViewById(R.id.watecar_abnorinfor_content)).setText("水箱漏水");
        form.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> app.server.table("area9_watecar").size() == 4);
        Map<String, String> saved = app.server.table("area9_watecar").get(3);
        assertEquals("鄂A02001|0|水泵故障|水箱漏水", String.join("|", saved.get("car_no"), saved.get("data_status"), saved.get("abnor_type"), saved.get("abnor_infor")));
        assertTrue(saved.get("abnor_pic").startsWith(app.server.baseUrl() + "/files/"));

        WateCarNoListActivity list = start(menu("水车日常记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2);
        assertTrue(row(rows, 1).endsWith("类型:水泵故障\n司机:张三\n"));
    }

    /** The water-taking list, then the detail of its row. */
    private WateCarYesDataActivity detail(int row) {
        WateCarYesListActivity list = start(menu("水车取水记录"));
        ListView rows = list.findViewById(R.id.data_listview);
        waitFor(() -> count(rows) == 2);
        rows.performItemClick(null, row + 1, 0);
        return start(next(list, WateCarYesDataActivity.class));
    }

    /** Answers the camera the screen opened with a picture written where it asked for one. */
    private static void photo(Activity screen) throws Exception {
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

    /** Taps the pile grid's cell that shows the text. */
    private static void tap(Activity piles, String text) {
        GridView grid = piles.findViewById(R.id.data_listview);
        waitFor(() -> grid.getAdapter() != null && find(grid.getAdapter(), grid, text) >= 0);
        grid.performItemClick(null, find(grid.getAdapter(), grid, text), 0);
        waitFor(piles::isFinishing);
    }

    /** The text of the QR code a ConfirmQrCodeCodeActivity shows. */
    private static String qr(Activity screen) throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.card_erweima_content_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Map.of(DecodeHintType.CHARACTER_SET, "UTF-8", DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The Work tab's vehicle module, then the menu row of that name: the intent the row starts. */
    private Intent menu(String name) {
        if (module == null) {
            index.findViewById(R.id.index_rb_home).performClick();
            AppRun.idle();
            GridView grid = index.getFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(R.id.apps_gv);
            waitFor(() -> grid.getAdapter() != null && find(grid.getAdapter(), grid, "车辆设备") >= 0);
            grid.performItemClick(null, find(grid.getAdapter(), grid, "车辆设备"), 0);
            module = start(started(index));
        }
        LinearLayout items = module.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> items.getChildCount() > 0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).equals(name + "\n")) items.getChildAt(i).findViewById(R.id.home_layout_item).performClick();
        }
        return started(module);
    }

    /** Starts the screen an intent names; a screen that has finished is destroyed first, as Android does. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) {
        for (ActivityController<?> c : screens) if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            screens.add(c);
            AppRun.idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the picker's row that shows the text. */
    private static void pick(Activity picker, String text) {
        ListView list = picker.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && find(rows(list), list, text) >= 0);
        rows(list).getView(find(rows(list), list, text), null, list).findViewById(R.id.item_open_menu_lv_text_rel).performClick();
        waitFor(picker::isFinishing);
    }

    /** The next screen the app started, which must be the given one. */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen the app started, system requests such as permissions aside. */
    private static Intent started(Activity from) {
        Intent intent;
        do {
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        return intent;
    }

    private static int find(ListAdapter adapter, android.view.ViewGroup parent, String text) {
        for (int i = 0; i < adapter.getCount(); i++) if (texts(adapter.getView(i, null, parent)).contains(text)) return i;
        return -1;
    }

    private static ListAdapter rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : rows(list).getCount();
    }

    private static String row(ListView list, int i) {
        return texts(rows(list).getView(i, null, list));
    }
}
