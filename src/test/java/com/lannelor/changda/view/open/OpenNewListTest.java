package com.lannelor.changda.view.open;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static com.lannelor.changda.view.open.OpenMenuTest.js;
import static com.lannelor.changda.view.open.OpenMenuTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.setting.CustSupDataListActivity;
import com.lannelor.changda.view.setting.Select2DataListActivity;
import com.lannelor.changda.view.setting.SelectDataListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Points shop, multi-level lists down to a form with a photo, selection lists. */
@RunWith(RobolectricTestRunner.class)
public class OpenNewListTest {
    private AppRun app;
    private IndexActivity index;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        index = app.logIn("13800000001", "123456");
        token = Common.get(index, "commonApiAuthToken");
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void levelsLeadToAFormThatUploadsItsPhotoAndSaves() throws Exception {
        OpenNewList1JsonActivity level1 = AppRun.open(OpenNewList1JsonActivity.class, OpenMenuTest.module(index, "港区巡检"));
        XListView list1 = level1.findViewById(R.id.data_listview);
        waitFor(() -> list1.getAdapter() != null && rows(list1).getCount() == 2);
        assertEquals("港区巡检", text(level1, R.id.yong_title_text_tv));
        assertEquals("一号码头\n泊位3个\n", texts(row(list1, 0)));
        assertEquals(View.VISIBLE, level1.findViewById(R.id.search_layout).getVisibility());

        row(list1, 0).performClick();
        OpenNewList2JsonActivity level2 = AppRun.open(OpenNewList2JsonActivity.class, shadowOf(level1).getNextStartedActivity());
        XListView list2 = level2.findViewById(R.id.data_listview);
        waitFor(() -> list2.getAdapter() != null && rows(list2).getCount() == 2);
        assertEquals("一号码头", text(level2, R.id.yong_title_text_tv));
        assertEquals("消防设施检查\n责任人:王小明\n周期:每周\n状态:待检\n", texts(row(list2, 0)));

        row(list2, 0).performClick();
        Intent next = shadowOf(level2).getNextStartedActivity();
        assertEquals("消防设施检查", next.getStringExtra("title"));
        OpenData23Activity form = AppRun.open(OpenData23Activity.class, next);
        assertTrue(loaded(form).startsWith(app.server.baseUrl() + "/apiopen!checkForm.do?dataid=c1&accesstoken=" + token + "&userid=u1&menutype=html&iscust=1&"));
        assertTrue(loaded(form).endsWith("&isnewapp=1"));

        js(form, "photo1#setbycamera");
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.write(new File(FileUtils.FileCaCheImage2Folder, "repairimages.png").toPath(), new byte[] {1, 2, 3});
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(form).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> loaded(form).startsWith("javascript:camera_returnData(\"photo1\",\""));
        String photo = loaded(form).substring(loaded(form).indexOf(",\"") + 2, loaded(form).length() - 2);
        assertTrue(photo.startsWith(app.server.baseUrl() + "/files/"));
        assertEquals("\u0001\u0002\u0003", read(photo));

        post("/apiopen!saveCheck.do", "accesstoken=" + token + "&dataid=c1&result=" + URLEncoder.encode("已检", "UTF-8") + "&photo=" + URLEncoder.encode(photo, "UTF-8"));
        js(form, "updatepage,ok");
        waitFor(() -> texts(row(list2, 0)).contains("已检\n" + photo));
        form.findViewById(R.id.yong_title_back_button).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void aListSearchesByNameAndAnEmptyLevelSaysSo() {
        OpenNewList1JsonActivity level1 = AppRun.open(OpenNewList1JsonActivity.class, OpenMenuTest.module(index, "港区巡检"));
        XListView list1 = level1.findViewById(R.id.data_listview);
        waitFor(() -> list1.getAdapter() != null && rows(list1).getCount() == 2);
        Intent other = OpenMenuTest.module(index, "港区巡检");
        AppRun.open(OpenNewList1JsonActivity.class, other.putExtra("urldata", other.getStringExtra("urldata").replace("level=1", "level=2")));
        ((TextView) level1.findViewById(R.id.filter_edit)).setText("二号堆场");
        level1.findViewById(R.id.search_btn).performClick();
        waitFor(() -> rows(list1).getCount() == 1 && texts(row(list1, 0)).startsWith("二号堆场"));

        app.server.table("area8_tree").removeIf(row -> "t2".equals(row.get("parent")));
        row(list1, 0).performClick();
        OpenNewList2JsonActivity level2 = AppRun.open(OpenNewList2JsonActivity.class, shadowOf(level1).getNextStartedActivity());
        waitFor(() -> "查无资料".equals(text(level2, R.id.nodata_text_onloading)));
        assertEquals(View.VISIBLE, level2.findViewById(R.id.nodata_layout).getVisibility());
    }

    @Test
    public void aNextPageThatFailedLoadsWhenTheUserTriesAgain() throws Exception {
        for (int i = 3; i <= 55; i++) {
            Map<String, String> yard = new LinkedHashMap<>(app.server.table("area8_tree").get(1));
            yard.put("dataid", "t" + i);
            yard.put("dataname", "堆场" + i);
            app.server.table("area8_tree").add(yard);
        }
        OpenNewList1JsonActivity level1 = AppRun.open(OpenNewList1JsonActivity.class, OpenMenuTest.module(index, "港区巡检"));
        XListView list1 = level1.findViewById(R.id.data_listview);
        waitFor(() -> list1.getAdapter() != null && rows(list1).getCount() == 50);
        View more = ((ViewGroup) list1.getAdapter().getView(list1.getAdapter().getCount() - 1, null, list1)).getChildAt(0);

        int port = new URL(app.server.baseUrl()).getPort();
        app.server.stop();
        more.performClick();
        waitFor(() -> "网络问题".equals(ShadowToast.getTextOfLatestToast()));
        app.server.start(port);
        more.performClick();
        waitFor(() -> rows(list1).getCount() == 55);
        assertEquals("堆场51\n堆位12个\n", texts(row(list1, 50)));
    }

    @Test
    public void selectionListsHandTheChoiceBackToThePage() throws Exception {
        Intent intent = new Intent().putExtra("url", app.server.baseUrl() + "/apiopen!checkForm.do?dataid=c1&accesstoken=" + token);
        OpenData23Activity form = AppRun.open(OpenData23Activity.class, intent);
        String depts = app.server.baseUrl() + "/apiopen!selectList.do?kind=dept";
        js(form, "gotoselectlist#" + depts);
        SelectDataListActivity select = AppRun.open(SelectDataListActivity.class, shadowOf(form).getNextStartedActivity());
        XListView list = select.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        assertEquals("选择部门", text(select, R.id.yong_title_text_tv));
        assertEquals("调度室\n调度中心3楼\n", texts(row(list, 0)));

        select.findViewById(R.id.yong_title_item_button).performClick();
        OpenData22Activity search = AppRun.open(OpenData22Activity.class, shadowOf(select).getNextStartedActivity());
        assertTrue(loaded(search).startsWith(app.server.baseUrl() + "/apiopen!selectSearch.do?accesstoken=" + token + "&userid=u1&"));
        String custs = app.server.baseUrl() + "/apiopen!selectCust.do";
        js(search, "gotoselectlist#" + custs);
        Select2DataListActivity select2 = AppRun.open(Select2DataListActivity.class, shadowOf(search).getNextStartedActivity());
        XListView list2 = select2.findViewById(R.id.data_listview);
        waitFor(() -> list2.getAdapter() != null && rows(list2).getCount() == 2);
        row(list2, 1).performClick();
        AppRun.idle();
        assertTrue(select2.isFinishing());
        assertTrue(loaded(search).startsWith("javascript:cust_returnSelectListData2(\"" + custs + "\",\"cs2\",\"长江物流\""));

        js(search, "search#dataname,安全科#");
        assertTrue(search.isFinishing());
        waitFor(() -> rows(list).getCount() == 1);
        row(list, 0).performClick();
        AppRun.idle();
        assertTrue(select.isFinishing());
        assertEquals("javascript:cust_returnSelectListData2(\"" + depts + "\",\"d2\",\"安全科\",\"null\")", loaded(form));
        assertTrue(AppRun.onlyOwnBroadcasts());
    }

    @Test
    public void theCustomerListHandsItsPickToTheMenuPage() throws Exception {
        OpenListActivity menu = AppRun.open(OpenListActivity.class, OpenMenuTest.module(index, "通知公告"));
        LinearLayout rows = menu.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> rows.getChildCount() == 6);
        rows.getChildAt(5).findViewById(R.id.home_layout_item).performClick();
        OpenDataActivity page = AppRun.open(OpenDataActivity.class, shadowOf(menu).getNextStartedActivity());
        js(page, "gotocustsup#");
        CustSupDataListActivity custsup = AppRun.open(CustSupDataListActivity.class, shadowOf(page).getNextStartedActivity());
        XListView list = custsup.findViewById(R.id.data_listview);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        assertEquals("长江物流\n供应商 027-87654321\n", texts(row(list, 1)));
        row(list, 0).performClick();
        AppRun.idle();
        assertTrue(custsup.isFinishing());
        assertEquals("javascript:custsup_returnData(\"cs1,武汉建材公司\")", loaded(page));
    }

    @Test
    public void theMeTabOpensThePointsShopAndItsOrders() throws Exception {
        index.findViewById(R.id.index_rb_user).performClick();
        AppRun.idle();
        index.getFragmentManager().findFragmentByTag("userFragment").getView().findViewById(R.id.card_layout_scoregoods).performClick();
        OpenData3Activity shop = AppRun.open(OpenData3Activity.class, shadowOf(index).getNextStartedActivity());
        assertEquals(app.server.baseUrl() + "/apimobilehome!data.do?accesstoken=" + token + "&userid=u1", loaded(shop));
        assertEquals("我的订单", text(shop, R.id.yong_title_item_button));

        shop.findViewById(R.id.yong_title_item_button).performClick();
        OpenData4Activity orders = AppRun.open(OpenData4Activity.class, shadowOf(shop).getNextStartedActivity());
        assertEquals(app.server.baseUrl() + "/apimobileorderlist!data.do?accesstoken=" + token + "&userid=u1", loaded(orders));
        js(orders, "1#" + app.server.baseUrl() + "/apimobileorderlist!data.do?orderid=o1#订单已确认");
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OpenDataHtmlActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(app.server.baseUrl() + "/apimobileorderlist!data.do?orderid=o1&appCode=OrderGoods", detail.getStringExtra("urldata"));
    }

    private String read(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.ISO_8859_1);
    }

    /** What the form page does when the user saves it. */
    private void post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"0\""));
    }

    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(XListView list, int position) {
        return rows(list).getView(position, null, list);
    }
}
