/*
 * Robolectric tests drive the approval screens of a logged-in app against a local server whose
 * tables the tests read and edit directly. Each test starts from the index screen that setUp logs
 * into. It taps tiles, tabs, list rows and title buttons, checks each started intent's component,
 * and opens that intent with AppRun.open. It then asserts on view text, toasts and dialogs, and on
 * rows of the server's area11_ewforder table. The helpers at the end unwrap list adapters, read
 * the tab screen's private lists by reflection, fill and confirm alert dialogs, and call the
 * page's JavaScript bridge as the page would.
 */
package com.lannelor.changda.view.ewf;

import static com.lannelor.changda.AppRun.text;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.open.OpenDataHtmlActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The approval inbox, categories, lists, documents, their actions and sign-off chains. */
@RunWith(RobolectricTestRunner.class)
public class EwfTest {
    /**
     * Created fresh in setUp for each test; its server holds the tables the tests read and change,
     * and tearDown stops it.
     */
    private AppRun app;
    /**
     * The screen logIn returns; tiles and the home screen's intent are started from it.
     */
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        index = app.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void theUserPickerListsTheKeptColleaguesOffline() {
        OrderDataActivity doc = openDraft();
        doc.findViewById(R.id.yong_title_item_button2).performClick();
        OrderProcessActivity process = AppRun.open(OrderProcessActivity.class, next(doc, OrderProcessActivity.class));
        ViewGroup chain = process.findViewById(R.id.dataprocess_layout_list);
        // The chain starts with two rows: the initiator and the 添加审批人 row that adds a signer.
        waitFor(() -> chain.getChildCount() == 2);
        // Child 1 is the add row, which starts the user picker.
        chain.getChildAt(1).performClick();
        OrderUserActivity online = AppRun.open(OrderUserActivity.class, next(process, OrderUserActivity.class));
        waitFor(() -> all(online.findViewById(R.id.friend_list_listView)).contains("赵六"));
        // Closed so that the second picker, opened with the server down, is a separate screen that
        // must fill itself without a request.
        online.finish();

        app.server.stop();
        chain.getChildAt(1).performClick();
        OrderUserActivity offline = AppRun.open(OrderUserActivity.class, next(process, OrderUserActivity.class));
        // There is no waitFor here: the offline picker must already list 赵六 from what the online
        // one kept.
        assertTrue(all(offline.findViewById(R.id.friend_list_listView)).contains("赵六"));
    }

    @Test
    public void inboxTabsListTheDocumentsOfEachStatus() {
        OrderTabActivity tabs = openTile("电子审批", OrderTabActivity.class);
        assertEquals("电子审批", text(tabs, R.id.yong_title_text_tv));
        // Page n is the tab screen's private field data_list_listView n; page 1 holds the pending
        // documents.
        ListView pending = page(tabs, 1);
        // count is -1 until the list has an adapter, so this waits for the loaded rows, not for an
        // empty list.
        waitFor(() -> count(pending) == 2);
        String first = texts(row(pending, 0));
        assertTrue(first, first.contains("赵六送了一个 请假单") && first.contains("单据号码：D1001") && first.contains("当前签核人：张三"));

        // data_top_text2 switches to page 2, the drafts; data_top_text4 and page 4 hold the closed
        // documents.
        tabs.findViewById(R.id.data_top_text2).performClick();
        ListView drafts = page(tabs, 2);
        waitFor(() -> count(drafts) == 1);
        assertTrue(texts(row(drafts, 0)).contains("D1003"));
        tabs.findViewById(R.id.data_top_text4).performClick();
        ListView closed = page(tabs, 4);
        waitFor(() -> count(closed) == 1);
        String done = texts(row(closed, 0));
        // A closed document shows 已结案 and no current signer line.
        assertTrue(done, done.contains("D1005") && done.contains("已结案") && !done.contains("当前签核人"));
    }

    @Test
    public void aPageWithNothingInItShowsItsHint() {
        // Deleting every Status "1" row leaves the pending page with nothing to show.
        app.server.table("area11_ewforder").removeIf(row -> "1".equals(row.get("Status")));
        OrderTabActivity tabs = openTile("电子审批", OrderTabActivity.class);
        // Waiting for 0 only passes once an adapter exists, because count gives -1 before that.
        waitFor(() -> count(page(tabs, 1)) == 0);
        // The empty hint sits in the list's parent layout, not in the list.
        View first = (View) page(tabs, 1).getParent();
        assertEquals("您没有待审核的单据!", ((android.widget.TextView) first.findViewById(R.id.nodata_text_onloading)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.nodata_layout).getVisibility());
    }

    @Test
    public void categoriesCountTheDocumentsOfEachStatus() {
        OrderIndexActivity categories = openCategories();
        ListView list = categories.findViewById(R.id.Ewf_listview);
        String all = all(list);
        // Each category row shows its name, a newline, a space and the count in parentheses, e.g.
        // two pending, one withdrawn, none delegated.
        assertTrue(all, all.contains("待审核单据\n (2)") && all.contains("已取回单据\n (1)") && all.contains("已授权单据\n (0)"));
    }

    @Test
    public void approvingFromACategoryListUpdatesTheListAndTheCounts() {
        OrderIndexActivity categories = openCategories();
        ListView counts = categories.findViewById(R.id.Ewf_listview);
        // Row 1 of the wrapped adapter is 待审核单据, as the list's title confirms.
        row(counts, 1).performClick();
        OrderListActivity list = AppRun.open(OrderListActivity.class, next(categories, OrderListActivity.class));
        assertEquals("待审核单据", text(list, R.id.yong_title_text_tv));
        ListView docs = list.findViewById(R.id.Ewf_listview);
        waitFor(() -> count(docs) == 2);

        // Position 1 of the pending list is D1002, the row whose Status is checked below.
        OrderDataActivity doc = openDocument(list, docs, 1);
        // Pending documents open with mystrType "1"; drafts open with "0" (see openDraft).
        assertEquals("1", doc.mystrType);
        assertEquals("签核", text(doc, R.id.yong_title_item_button2));
        doc.findViewById(R.id.yong_title_item_button2).performClick();
        // An empty remark is accepted for approval.
        confirm("确定要签核吗?", "");
        waitFor(doc::isFinishing);
        // Approval moves the row's Status from "1" to "4".
        assertEquals("4", order("D1002").get("Status"));
        waitFor(() -> count(docs) == 1);
        // The categories screen refreshes its counts while still open: pending drops from 2 to 1
        // and approved rises from 1 to 2.
        waitFor(() -> all(counts).contains("待审核单据\n (1)") && all(counts).contains("已审核单据\n (2)"));
    }

    @Test
    public void approvedDocumentLeavesThePendingPageForTheApprovedOne() throws Exception {
        OrderTabActivity tabs = openTile("电子审批", OrderTabActivity.class);
        ListView pending = page(tabs, 1);
        waitFor(() -> count(pending) == 2);
        OrderDataActivity doc = openDocument(tabs, pending, 0);
        assertEquals("请假单", text(doc, R.id.yong_title_text_tv));
        // The WebView shadow reports the URL the document screen loaded.
        String url = shadowOf((WebView) doc.findViewById(R.id.orderWebView)).getLastLoadedUrl();
        // The typeName value between the prefix and the company part is left unchecked.
        assertTrue(url, url.startsWith(app.server.baseUrl() + "/apiewfgo!viewLoad.do?orderId=D1001&typeName=")
                && url.contains("&companyId=sampleco&typeId=leave"));
        // The same URL is fetched straight from the local server to check the page it serves.
        String page = fetch(url);
        assertTrue(page, page.contains("请假单") && page.contains("赵六"));

        doc.findViewById(R.id.yong_title_item_button2).performClick();
        confirm("确定要签核吗?", "同意");
        // Both the toast and the screen finishing are required, so a toast from an unfinished
        // action doesn't pass.
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && doc.isFinishing());
        assertEquals("4", order("D1001").get("Status"));
        // The text typed into the confirm dialog is stored in the Remark column.
        assertEquals("同意", order("D1001").get("Remark"));
        // The still-open tab screen reloads its pending page, leaving only D1002.
        waitFor(() -> count(pending) == 1);
        assertTrue(texts(row(pending, 0)).contains("D1002"));
        tabs.findViewById(R.id.data_top_text3).performClick();
        ListView approved = page(tabs, 3);
        waitFor(() -> count(approved) == 2 && all(approved).contains("D1001"));
    }

    @Test
    public void returningSendsTheDocumentBackToAnEarlierSigner() {
        OrderTabActivity tabs = openTile("电子审批", OrderTabActivity.class);
        waitFor(() -> count(page(tabs, 1)) == 2);
        OrderDataActivity doc = openDocument(tabs, page(tabs, 1), 1);
        // The title's left button shows the action panel setting_dialog_ewf.
        doc.findViewById(R.id.yong_title_item_button).performClick();
        View panel = doc.findViewById(R.id.setting_dialog_ewf);
        assertEquals(View.VISIBLE, panel.getVisibility());
        String actions = texts(panel);
        // For a pending document the panel offers 退回, 签核 and 作废 but not 撤签.
        assertTrue(actions, actions.contains("退回") && actions.contains("签核") && actions.contains("作废") && !actions.contains("撤签"));

        doc.findViewById(R.id.setting_returnorder).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog signers = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退回单据", shadowOf(signers).getTitle().toString());
        // Two earlier signers are offered; item 1 is 赵六.
        assertEquals(2, shadowOf(signers).getItems().length);
        assertEquals("赵六", shadowOf(signers).getItems()[1].toString());
        // Picking a signer opens the remark dialog that confirm fills.
        shadowOf(signers).clickOnItem(1);
        confirm("输入备注信息", "运费+税费有误");
        waitFor(doc::isFinishing);
        Map<String, String> d = order("D1002");
        // A return sets Status to "7" and hands the document to u111, the id that appears beside
        // 赵六 in the saved chain of a later test.
        assertEquals("7", d.get("Status"));
        assertEquals("u111", d.get("CurrUserId"));
        assertEquals("运费+税费有误", d.get("Remark"));
    }

    @Test
    public void anActionTheServerRefusesKeepsTheDocumentOpen() {
        OrderTabActivity tabs = openTile("电子审批", OrderTabActivity.class);
        waitFor(() -> count(page(tabs, 1)) == 2);
        OrderDataActivity doc = openDocument(tabs, page(tabs, 1), 0);
        // Removing D1001 from the server table makes the approval fail, as the 操作失败 toast waited
        // for below shows.
        app.server.table("area11_ewforder").remove(order("D1001"));
        doc.findViewById(R.id.yong_title_item_button2).performClick();
        confirm("确定要签核吗?", "");
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed action the screen stays open and its button keeps the 签核 label.
        assertFalse(doc.isFinishing());
        assertEquals("签核", text(doc, R.id.yong_title_item_button2));
    }

    @Test
    public void thePageBridgeOpensPicturesAndLinkedPages() {
        OrderTabActivity tabs = openTile("电子审批", OrderTabActivity.class);
        waitFor(() -> count(page(tabs, 1)) == 2);
        OrderDataActivity doc = openDocument(tabs, page(tabs, 1), 0);
        // A "96#" message carries a picture URL, which reaches BigPhotoActivity as the Photos
        // extra.
        bridge(doc, "96#" + app.server.baseUrl() + "/files/a.jpg");
        // The photo screen is only checked after the main looper has run the work the bridge call
        // queued.
        AppRun.idle();
        assertEquals(app.server.baseUrl() + "/files/a.jpg", next(doc, BigPhotoActivity.class).getStringExtra("Photos"));
        bridge(doc, "opendataurl#" + app.server.baseUrl() + "/apiewfgo!viewLoad.do?orderId=D1004");
        assertTrue(next(doc, OpenDataHtmlActivity.class).getStringExtra("urldata").endsWith("orderId=D1004"));
        // openotherview takes just a document id, and the screen builds a viewLoad URL for it with
        // typeId=erp.
        bridge(doc, "openotherview#D1004");
        AppRun.idle();
        String url = next(doc, OpenDataHtmlActivity.class).getStringExtra("urldata");
        assertTrue(url, url.contains("/apiewfgo!viewLoad.do?orderId=D1004") && url.contains("&typeId=erp&appCode="));
    }

    @Test
    public void aPresetChainIsSavedAndTheDraftThenGoesOut() {
        OrderDataActivity doc = openDraft();
        // Drafts without a chain label the main title button 设置流程.
        assertEquals("设置流程", text(doc, R.id.yong_title_item_button2));
        doc.findViewById(R.id.yong_title_item_button2).performClick();
        OrderProcessActivity process = AppRun.open(OrderProcessActivity.class, next(doc, OrderProcessActivity.class));
        ViewGroup presets = process.findViewById(R.id.myprocess_layout_list);
        ViewGroup chain = process.findViewById(R.id.dataprocess_layout_list);
        waitFor(() -> chain.getChildCount() == 2);
        // texts puts a newline after each view's text, so one preset reads as its name plus "\n".
        assertEquals("部门经理审批\n", texts(presets));
        assertEquals("张三(发起人)\n添加审批人\n", texts(chain));

        // Saving with no preset and no picked signer is refused with a toast.
        process.findViewById(R.id.yong_title_item_button).performClick();
        assertEquals("请先设置签核流程", ShadowToast.getTextOfLatestToast());
        // Tapping a preset marks it with its select image.
        presets.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, presets.getChildAt(0).findViewById(R.id.item_ewf_img_select).getVisibility());
        process.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && process.isFinishing());
        // A preset chain is stored as its id with isprocess "1".
        assertEquals("P1", order("D1003").get("chainProcessId"));
        assertEquals("1", order("D1003").get("isprocess"));

        // The document screen relabels its button 送签 once the chain is saved.
        waitFor(() -> "送签".equals(text(doc, R.id.yong_title_item_button2)));
        AppRun.idle();
        doc.findViewById(R.id.yong_title_item_button2).performClick();
        confirm("确定要送审吗?", "");
        waitFor(doc::isFinishing);
        // Sending a draft sets Status to "5".
        assertEquals("5", order("D1003").get("Status"));
    }

    @Test
    public void pickedUsersBecomeTheChainTheServerKeeps() {
        OrderDataActivity doc = openDraft();
        doc.findViewById(R.id.yong_title_item_button2).performClick();
        OrderProcessActivity process = AppRun.open(OrderProcessActivity.class, next(doc, OrderProcessActivity.class));
        ViewGroup chain = process.findViewById(R.id.dataprocess_layout_list);
        waitFor(() -> chain.getChildCount() == 2);
        chain.getChildAt(1).performClick();
        OrderUserActivity users = AppRun.open(OrderUserActivity.class, next(process, OrderUserActivity.class));
        ListView list = users.findViewById(R.id.friend_list_listView);
        waitFor(() -> all(list).contains("赵六"));
        String all = all(list);
        // The logged-in initiator 张三 is not offered as a signer.
        assertFalse(all, all.contains("张三"));
        // p indexes the wrapped adapter; the ListView positions passed are p + 1, counting one row
        // ahead of the wrapped rows.
        int p = indexOf(list, "赵六");
        list.performItemClick(row(list, p), p + 1, p + 1);
        // A second tap deselects, leaving the static selectUserIdList empty; the third tap selects
        // again.
        list.performItemClick(row(list, p), p + 1, p + 1);
        assertEquals("", OrderUserActivity.selectUserIdList);
        list.performItemClick(row(list, p), p + 1, p + 1);
        users.findViewById(R.id.yong_title_item_button).performClick();
        // Confirming finishes the picker at once, without a wait.
        assertTrue(users.isFinishing());
        // The picked user is added before the add row, with the title shown in parentheses.
        waitFor(() -> texts(chain).equals("张三(发起人)\n赵六(部门经理)\n添加审批人\n"));

        process.findViewById(R.id.yong_title_item_button).performClick();
        waitFor(process::isFinishing);
        Map<String, String> d = order("D1003");
        // The saved chain lists the initiator first, comma-joined, e.g. ids u1,u111; picked users
        // get process id "0" each, unlike the preset's P1.
        assertEquals("u1,u111", d.get("chainUserData"));
        assertEquals("张三,赵六", d.get("chainUserName"));
        assertEquals("发起人,部门经理", d.get("chainTitles"));
        assertEquals("0,0", d.get("chainProcessId"));
        waitFor(() -> "送签".equals(text(doc, R.id.yong_title_item_button2)));
    }

    @Test
    public void aStoredChainIsShownForAWithdrawnDocument() {
        OrderIndexActivity categories = openCategories();
        // Row 6 is the withdrawn category, whose one document is D1006.
        row(categories.findViewById(R.id.Ewf_listview), 6).performClick();
        OrderListActivity list = AppRun.open(OrderListActivity.class, next(categories, OrderListActivity.class));
        ListView docs = list.findViewById(R.id.Ewf_listview);
        waitFor(() -> count(docs) == 1);
        OrderDataActivity doc = openDocument(list, docs, 0);
        // A withdrawn document loads the editable updateLoad page rather than viewLoad.
        assertTrue(shadowOf((WebView) doc.findViewById(R.id.orderWebView)).getLastLoadedUrl().contains("/apiewfdata!updateLoad.do?orderId=D1006"));
        assertEquals("送签", text(doc, R.id.yong_title_item_button2));
        // setting_process opens the chain screen directly from the panel.
        doc.findViewById(R.id.setting_process).performClick();
        OrderProcessActivity process = AppRun.open(OrderProcessActivity.class, next(doc, OrderProcessActivity.class));
        ViewGroup chain = process.findViewById(R.id.dataprocess_layout_list);
        // Three rows: the stored initiator and 赵六, then the add row.
        waitFor(() -> chain.getChildCount() == 3);
        assertEquals("张三(发起人)\n赵六(部门经理)\n添加审批人\n", texts(chain));
    }

    @Test
    public void aNewDocumentOfAChosenTypeBecomesADraft() throws Exception {
        OrderIndexActivity categories = openCategories();
        // The categories screen's title button starts the type picker.
        categories.findViewById(R.id.yong_title_item_button).performClick();
        OrderTypeActivity types = AppRun.open(OrderTypeActivity.class, next(categories, OrderTypeActivity.class));
        ViewGroup typeList = types.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> typeList.getChildCount() == 2);
        assertEquals("请假单\n报销单\n", texts(typeList));
        typeList.getChildAt(0).performClick();
        OrderDataActivity doc = AppRun.open(OrderDataActivity.class, next(types, OrderDataActivity.class));
        assertEquals("请假单", text(doc, R.id.yong_title_text_tv));
        // A new, unsaved document hides the action-panel button.
        assertEquals(View.GONE, doc.findViewById(R.id.yong_title_item_button).getVisibility());
        String url = shadowOf((WebView) doc.findViewById(R.id.orderWebView)).getLastLoadedUrl();
        // The add page URL carries the access token and ends with the chosen type's id.
        assertTrue(url, url.startsWith(app.server.baseUrl() + "/apiewfdata!addLoad.do?1=1&accesstoken=") && url.endsWith("&typeId=leave"));
        assertTrue(fetch(url).contains("请假单"));

        // A copy of draft D1003 stored as D2001 gives the server the row that the saved document
        // refers to.
        Map<String, String> saved = new LinkedHashMap<>(order("D1003"));
        saved.put("OrderId", "D2001");
        app.server.table("area11_ewforder").add(saved);
        // A "1#id#text" message reports a save: the text shows as a toast and the screen takes the
        // id as its document.
        bridge(doc, "1#D2001#保存成功");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("D2001", doc.myEwfData.getOrderId());
        assertEquals("设置流程", text(doc, R.id.yong_title_item_button2));
        doc.findViewById(R.id.yong_title_item_button).performClick();
        String actions = texts(doc.findViewById(R.id.setting_dialog_ewf));
        // A saved draft's panel offers 流程 and 送签 but not 签核.
        assertTrue(actions, actions.contains("流程") && actions.contains("送签") && !actions.contains("签核"));
        // The categories screen counts the new draft, so drafts go from 1 to 2.
        waitFor(() -> all(categories.findViewById(R.id.Ewf_listview)).contains("待送单据\n (2)"));
    }

    @Test
    public void homeFromItsManifestEntryShowsCountsAndOpensTheLists() {
        // Started with a plain intent that carries no extras.
        OrderHomeActivity home = AppRun.open(OrderHomeActivity.class, new Intent(index, OrderHomeActivity.class));
        waitFor(() -> text(home, R.id.text_order_1).equals("待审单据 (2)"));
        assertEquals("待送单据 (1)", text(home, R.id.text_order_0));
        home.findViewById(R.id.layout_order_1).performClick();
        Intent list = next(home, OrderListActivity.class);
        // The pending tile passes type "1", the same code as a pending row's Status.
        assertEquals("1", list.getStringExtra("type"));
        home.findViewById(R.id.layout_order_more).performClick();
        next(home, OrderIndexActivity.class);
        home.findViewById(R.id.yong_title_item_button).performClick();
        next(home, OrderTypeActivity.class);
    }

    /** The categories screen, through the inbox's "更多" button. */
    private OrderIndexActivity openCategories() {
        OrderTabActivity tabs = openTile("电子审批", OrderTabActivity.class);
        tabs.findViewById(R.id.yong_title_item_button).performClick();
        OrderIndexActivity categories = AppRun.open(OrderIndexActivity.class, next(tabs, OrderIndexActivity.class));
        // Waits until all 10 category rows have loaded.
        waitFor(() -> count(categories.findViewById(R.id.Ewf_listview)) == 10);
        return categories;
    }

    @Test
    public void aPageThatFailedToLoadIsLoadedOnTheNextTry() throws Exception {
        // Twenty copies, D2010 to D2029, plus D1001 and D1002 make 22 pending documents.
        for (int i = 10; i < 30; i++) {
            Map<String, String> copy = new LinkedHashMap<>(order("D1001"));
            copy.put("OrderId", "D20" + i);
            app.server.table("area11_ewforder").add(copy);
        }
        OrderIndexActivity categories = openCategories();
        ListView counts = categories.findViewById(R.id.Ewf_listview);
        row(counts, 1).performClick();
        OrderListActivity list = AppRun.open(OrderListActivity.class, next(categories, OrderListActivity.class));
        ListView docs = list.findViewById(R.id.Ewf_listview);
        // The first load shows only 20 of them.
        waitFor(() -> count(docs) == 20);

        // The port is kept so the server can restart at the address the app already uses.
        int port = new URL(app.server.baseUrl()).getPort();
        app.server.stop();
        // A footer tap with the server down must report 网络问题 and leave the list usable.
        loadMore(docs);
        waitFor(() -> "网络问题".equals(ShadowToast.getTextOfLatestToast()));
        app.server.start(port);
        AppRun.idle();
        loadMore(docs);
        // The retry adds the last two rows: 20 + 2 = 22.
        waitFor(() -> count(docs) == 22);
    }

    /** Taps the list's footer, as the user does to see more rows. */
    private static void loadMore(ListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** The draft D1003, from the inbox's second page. */
    private OrderDataActivity openDraft() {
        OrderTabActivity tabs = openTile("电子审批", OrderTabActivity.class);
        tabs.findViewById(R.id.data_top_text2).performClick();
        waitFor(() -> count(page(tabs, 2)) == 1);
        OrderDataActivity doc = openDocument(tabs, page(tabs, 2), 0);
        // Drafts open with mystrType "0".
        assertEquals("0", doc.mystrType);
        return doc;
    }

    /** Taps the Work tab's tile with this name and opens the screen it starts. */
    private <T extends Activity> T openTile(String name, Class<T> screen) {
        // index_rb_home selects the tab that holds the tile grid.
        index.findViewById(R.id.index_rb_home).performClick();
        // position returns -1 while the grid or its adapter isn't ready, so this polls until the
        // tile appears.
        waitFor(() -> position(index.findViewById(R.id.apps_gv), name) >= 0);
        GridView grid = index.findViewById(R.id.apps_gv);
        int p = position(grid, name);
        // The clicked view is built fresh from the adapter; the item click goes through the grid's
        // listener.
        grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
        return AppRun.open(screen, next(index, screen));
    }

    /**
     * Taps the row's text view rather than the row; from must be the activity that starts the
     * document screen.
     */
    private static OrderDataActivity openDocument(Activity from, ListView list, int position) {
        row(list, position).findViewById(R.id.item_ewf_menu_lv_text_context).performClick();
        return AppRun.open(OrderDataActivity.class, next(from, OrderDataActivity.class));
    }

    /** Types the remark into the dialog with this title and confirms it. */
    private static void confirm(String title, String remark) {
        // The title must match too, so a dialog left over from an earlier step can't pass for this
        // one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first EditText found in the dialog gets the remark; a dialog without one throws
        // here.
        editText(dialog.getWindow().getDecorView()).setText(remark);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Calls the page's JavaScript bridge the way the page does. */
    private static void bridge(OrderDataActivity doc, String message) {
        // The page's interface is registered under the name yongandroid and is cast to the
        // screen's runJavaScript type.
        Object js = shadowOf((WebView) doc.findViewById(R.id.orderWebView)).getJavascriptInterface("yongandroid");
        ((OrderDataActivity.runJavaScript) js).runOnAndroidJavaScript(message);
        // Runs the main looper so UI work that the bridge call posts is done before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads the whole response as UTF-8; try-with-resources closes the stream.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A null grid or adapter gives -1 rather than throwing, which lets waitFor poll.
     */
    private static int position(GridView grid, String name) {
        if (grid == null || grid.getAdapter() == null) return -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matching uses contains, so the first cell whose text includes the name wins.
            if (texts(grid.getAdapter().getView(i, null, grid)).contains(name)) return i;
        }
        return -1;
    }

    /** The texts of all the list's rows. */
    private static String all(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Gives "" while the list has no adapter; otherwise the row texts are joined in order.
        for (int i = 0; list.getAdapter() != null && i < rows(list).getCount(); i++) sb.append(texts(row(list, i)));
        return sb.toString();
    }

    /**
     * The index is in the wrapped adapter, or -1 when no row contains the text.
     */
    private static int indexOf(ListView list, String text) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (texts(row(list, i)).contains(text)) return i;
        }
        return -1;
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Robolectric hands out each started intent once; nothing started fails here with a null
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView page(OrderTabActivity tabs, int n) {
        try {
            // The tab screen keeps its page lists in private fields named data_list_listView1 to
            // 4; a missing one fails the test.
            java.lang.reflect.Field f = OrderTabActivity.class.getDeclaredField("data_list_listView" + n);
            f.setAccessible(true);
            return (ListView) f.get(tabs);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int count(ListView list) {
        // -1 before an adapter is set, so waiting for a count of 0 can't pass before loading.
        return list.getAdapter() == null ? -1 : rows(list).getCount();
    }

    private static ListAdapter rows(ListView list) {
        // Assumes the list's adapter is a HeaderViewListAdapter; the wrapped adapter holds only
        // the data rows, without header or footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(ListView list, int position) {
        // Builds a new view for the row with no recycled view; clicks on it reach the adapter's
        // own listeners.
        return rows(list).getView(position, null, list);
    }

    private Map<String, String> order(String id) {
        // Returns the server's own row map, so a test's remove or edit changes what the server
        // sees.
        for (Map<String, String> row : app.server.table("area11_ewforder")) {
            if (id.equals(row.get("OrderId"))) return row;
        }
        // An id with no row fails the test.
        throw new AssertionError(id);
    }
}
