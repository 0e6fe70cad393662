/*
 * Sends the electronic-form requests, each on a new Thread: it posts form fields plus the stored
 * access token, user ID and project ID through Common.httpPostDataNew, parses the JSON reply with
 * org.json, and reports the result as an android.os.Message. The Message has a numeric what code
 * and an obj that is either a list of parsed beans or a text message. Each public method builds a
 * thread subclass holding its arguments and starts it, and that thread's run ends by sending one
 * message to the handler given at construction. Index, home, type and data-list loads are
 * throttled by this instance's searchtime. The save and action calls are throttled by the static
 * Common.yongclicktime, which all instances share; a call refused there broadcasts
 * hideProgressDialogShow instead of starting a thread.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.EwfData;
import com.lannelor.changda.bean.EwfDataProcess;
import com.lannelor.changda.bean.EwfHome;
import com.lannelor.changda.bean.EwfMyProcess;
import com.lannelor.changda.bean.TypeData;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子表单加载
 *
 */
public class AsynEwfLoader {

    // 电子表单首页统计
    private LoaderEwfIndexListThread loaderEwfIndexListThread;
    // 电子表单主页
    private LoaderEwfHomeListThread loaderEwfHomeListThread;
    // 电子表单类型
    private LoaderEwfTypeListThread loaderEwfTypeListThread;
    // 电子表单列表
    private LoaderEwfDataListThread loaderEwfDataListThread;
    // 电子表单我的审批列表
    private LoaderEwfMyProcessListThread loaderEwfMyProcessListThread;
    // 电子表单开始审核流程列表
    private LoaderEwfDataProcessListThread loaderEwfDataProcessListThread;
    // 电子表单保存审核流程数据
    private LoaderEwfSaveDataProcessDataThread loaderEwfSaveDataProcessDataThread;
    // 电子表单保存我的审批数据
    private LoaderEwfSaveMyProcessDataThread loaderEwfSaveMyProcessDataThread;
    // 电子表单操作
    private LoaderEwfActdionThread loaderEwfActdionThread;

    /**
     * Receives every result message. Threads call sendMessage from their own background thread, so
     * with a Handler bound to the main looper the results are handled on the UI thread. It stays
     * null with the no-argument constructor, so a loader made that way must not start any request.
     */
    private Handler handler;
    /**
     * Start time in milliseconds of the last index, home, type or data-list request this instance
     * accepted. The value 0 means none has been accepted yet, which lets the first call through
     * whatever the clock reads.
     */
    private long searchtime;

    /**
     * 初始化
     */
    public AsynEwfLoader() {
    }

    /**
     * Only constructor that sets handler; use it for any loader whose methods will be called.
     */
    public AsynEwfLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * 电子表单首页统计方法
     */
    public void getEwfIndexListMethod() {
        // Index, home, type and list loads of this loader share searchtime. A call to any of them
        // within one second of another is silently dropped, and no message reaches the handler.
        // For example, a call at 10000 ms blocks others until after 11000 ms, and a call at
        // exactly 11000 is still skipped. Each screen has its own loader, so one screen's load no
        // longer drops another's (a shared Common.yongsearchtime left screens loading forever).
        long time = System.currentTimeMillis();
        // 防止重复点击
        if (searchtime == 0 || time > searchtime + 1000) {
            // The stamp is taken before the thread runs, so the one-second window counts from when
            // the request started, not from its reply.
            searchtime = time;
            // Each accepted call gets a new thread. The field keeps only the latest one, and an
            // earlier thread that is still running will also post its own result.
            loaderEwfIndexListThread = new LoaderEwfIndexListThread();
            loaderEwfIndexListThread.start();
        }
    }

    /**
     * 电子表单主页统计方法
     */
    public void getEwfHomeListMethod() {
        // Same window as the index load: a home call made 500 ms after an index call on this
        // loader is dropped without any message.
        long time = System.currentTimeMillis();
        // 防止重复点击
        if (searchtime == 0 || time > searchtime + 1000) {
            searchtime = time;
            loaderEwfHomeListThread = new LoaderEwfHomeListThread();
            loaderEwfHomeListThread.start();
        }
    }

    /**
     * 单据类型方法
     */
    public void getEwfTypeListMethod() {
        // Shares searchtime too, so a type load right after a home load on the same loader is
        // skipped; the caller gets no reply and has to call again later.
        long time = System.currentTimeMillis();
        // 防止重复点击
        if (searchtime == 0 || time > searchtime + 1000) {
            searchtime = time;
            loaderEwfTypeListThread = new LoaderEwfTypeListThread();
            loaderEwfTypeListThread.start();
        }
    }

    /**
     * 单据列表方法
     *
     * @param type   页码，0 为第一页
     * @param status 类型
     */
    public void getEwfDataListMethod(String search, String status, int type, String pagestatus) {
        // Here type is the page number. Page 0 bypasses the one-second check, so a refresh always
        // starts, but it still moves searchtime. For example, page 0 at 10000 ms followed by page
        // 1 at 10600 ms drops page 1, because 10600 is not above 11000.
        long time = System.currentTimeMillis();
        // 防止重复点击
        if (type == 0 || searchtime == 0 || time > searchtime + 1000) {
            searchtime = time;
            // search becomes searchData, status becomes the type field, type becomes the page
            // index, and pagestatus selects the tab message codes.
            loaderEwfDataListThread = new LoaderEwfDataListThread(search, status, type, pagestatus);
            loaderEwfDataListThread.start();
        }
    }

    /**
     * 我的审批列表方法
     */
    public void getMyProcessListMethod() {
        // No throttle: every call starts its own request, and each request posts a 5501 or 5502
        // message.
        loaderEwfMyProcessListThread = new LoaderEwfMyProcessListThread();
        loaderEwfMyProcessListThread.start();
    }

    /**
     * 开始审核流程列表方法
     */
    public void getDataProcessListMethod(String str) {
        // Also unthrottled; str is the order ID, sent as orderId.
        loaderEwfDataProcessListThread = new LoaderEwfDataProcessListThread(str);
        loaderEwfDataProcessListThread.start();
    }

    /**
     * 保存开始审核流程数据方法
     */
    public void saveEwfDataProcessActionMethod(String orderid, String userid, String username, String pname, String pid) {
        // Uses the static Common.yongclicktime, so this window is shared with the other save and
        // action calls on every loader instance, and with any other code that writes that field.
        long time = System.currentTimeMillis();
        // 防止重复点击
        if (Common.yongclicktime == 0 || time > Common.yongclicktime + 1000) {
            Common.yongclicktime = time;
            loaderEwfSaveDataProcessDataThread = new LoaderEwfSaveDataProcessDataThread(orderid, userid, username, pname, pid);
            loaderEwfSaveDataProcessDataThread.start();
        } else {
            // A dropped call runs no thread, so no message reaches the handler and this broadcast
            // is the only signal. It is sent through the static IndexActivity.myIndexActivity,
            // which must be set.
            Intent intent = new Intent("hideProgressDialogShow");
            IndexActivity.myIndexActivity.sendBroadcast(intent);
        }
    }

    /**
     * 保存我的审批数据方法
     */
    public void saveEwfMyProcessActionMethod(String orderid, String pid) {
        // Same shared click window as the other saves and actions: a my-process save within one
        // second of an action call is dropped.
        long time = System.currentTimeMillis();
        // 防止重复点击
        if (Common.yongclicktime == 0 || time > Common.yongclicktime + 1000) {
            Common.yongclicktime = time;
            loaderEwfSaveMyProcessDataThread = new LoaderEwfSaveMyProcessDataThread(orderid, pid);
            loaderEwfSaveMyProcessDataThread.start();
        } else {
            Intent intent = new Intent("hideProgressDialogShow");
            IndexActivity.myIndexActivity.sendBroadcast(intent);
        }
    }

    /**
     * 电子表单操作方法
     */
    public void setEwfActionMethod(String type, String orderid, String oldaccountid, String isporxy, String accountid, String username, String remarks) {
        // Example: an action at 20000 ms followed by a save at 20800 ms. The save is refused and
        // only the hideProgressDialogShow broadcast is sent.
        long time = System.currentTimeMillis();
        // 防止重复点击
        if (Common.yongclicktime == 0 || time > Common.yongclicktime + 1000) {
            Common.yongclicktime = time;
            loaderEwfActdionThread = new LoaderEwfActdionThread(type, orderid, oldaccountid, isporxy, accountid, username, remarks);
            loaderEwfActdionThread.start();
        } else {
            Intent intent = new Intent("hideProgressDialogShow");
            IndexActivity.myIndexActivity.sendBroadcast(intent);
        }
    }

    /**
     * 电子表单操作
     *
     */
    private class LoaderEwfActdionThread extends Thread {

        /**
         * These defaults are always overwritten by the constructor, so the fields hold whatever
         * was passed, null included.
         */
        private String type = "";
        private String orderid = "";
        private String oldaccountid = "";
        private String isporxy = "";
        private String accountid = "";
        private String username = "";
        private String remarks = "";

        /**
         * Only stores the arguments for run. Nothing is checked here, so a null type fails only
         * when run compares it.
         */
        public LoaderEwfActdionThread(String type, String orderid, String oldaccountid, String isporxy, String accountid, String username, String remarks) {
            this.type = type;
            this.orderid = orderid;
            this.oldaccountid = oldaccountid;
            this.isporxy = isporxy;
            this.accountid = accountid;
            this.username = username;
            this.remarks = remarks;
        }

        @Override
        public void run() {
            // A fresh Message for each run; each branch below sets what and obj before it is sent.
            Message msg = new Message();
            // The URL is picked by comparing type against nine action names, case-sensitively; any
            // other value leaves the URL as the empty string. Because equals is called on type, it
            // must not be null.
            String url = type.equals("invalidorder") ? new Common().ewf_invalidorder : type.equals("sendorder") ? new Common().ewf_sendorder : type.equals("retrieveorder") ? new Common().ewf_retrieveorder : type.equals("resignedorder") ? new Common().ewf_resignedorder : type.equals("returnorder") ? new Common().ewf_returnorder : type.equals("signorder") ? new Common().ewf_signorder : type.equals("ispetitionorder") ? new Common().ewf_ispetitionorder : type.equals("issignorder") ? new Common().ewf_issignorder : type.equals("lockorder") ? new Common().ewf_lockorder : "";
            Map<String, String> map = new HashMap<String, String>();
            // 鉴权
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            //用户ID
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            //项目ID
            map.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            // Only this request reads the stored commonUserName; the other requests send just the
            // token, user ID and project ID from storage.
            map.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            map.put("orderId", orderid);
            // oldCurrUserId, isproxy and currUserId are put as given, without the empty-string
            // defaulting used for remark and currUserName below.
            map.put("oldCurrUserId", oldaccountid);
            map.put("isproxy", isporxy);
            map.put("currUserId", accountid);
            // A null or empty remark is sent as the empty string, so the map never holds null
            // under remark; any other text is sent unchanged.
            if (remarks == null || remarks.equals(""))
                map.put("remark", "");
            else
                map.put("remark", remarks);
            // Same defaulting for the target user name.
            if (username == null || username.equals(""))
                map.put("currUserName", "");
            else
                map.put("currUserName", username);
            // Blocking POST on this worker thread. A null or empty reply skips parsing and takes
            // the network branch at the end.
            String jsonString = Common.httpPostDataNew(url, map);
            if (StringUtils.isNotEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Code 0 is success: 2021 with the server's msg. Codes 1006, 1007, 1008 and
                    // 1017 give 2022 with the server's own msg, and any other code gives 2022 with
                    // the generic 操作失败. The handler therefore sees one failure code, and only the
                    // text differs.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
                        msg.what = 2021;
                        msg.obj = jsonObject.getString("msg");
                    } else if (jsonObject.getString("code") == "1006" || jsonObject.getString("code").equals("1006")) {
                        msg.what = 2022;
                        msg.obj = jsonObject.getString("msg");
                    } else if (jsonObject.getString("code") == "1007" || jsonObject.getString("code").equals("1007")) {
                        msg.what = 2022;
                        msg.obj = jsonObject.getString("msg");
                    } else if (jsonObject.getString("code") == "1008" || jsonObject.getString("code").equals("1008")) {
                        msg.what = 2022;
                        msg.obj = jsonObject.getString("msg");
                    } else if (jsonObject.getString("code") == "1017" || jsonObject.getString("code").equals("1017")) {
                        msg.what = 2022;
                        msg.obj = jsonObject.getString("msg");
                    } else {
                        msg.what = 2022;
                        msg.obj = "操作失败";
                    }
                } catch (JSONException e) {
                    // Any parse error, including a reply without code or msg, ends as 2022 with
                    // the generic text.
                    e.printStackTrace();
                    msg.what = 2022;
                    msg.obj = "操作失败";
                } finally {
                    // The finally sends the message once, whichever branch ran, including after
                    // the catch.
                    handler.sendMessage(msg);
                }
            } else {
                // No reply gives 2003, the same code the data-list thread uses for a non-tab
                // network failure.
                msg.what = 2003;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * 保存我的审批数据
     *
     */
    private class LoaderEwfSaveMyProcessDataThread extends Thread {

        private String orderid = "";
        private String pid = "";

        /**
         * Keeps the order and process IDs until run posts them.
         */
        public LoaderEwfSaveMyProcessDataThread(String orderid, String pid) {
            this.orderid = orderid;
            this.pid = pid;
        }

        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().ewf_savemyprocess;
            Map<String, String> map = new HashMap<String, String>();
            // 鉴权
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            //用户ID
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            //项目ID
            map.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            // orderId and processId come straight from the constructor arguments.
            map.put("orderId", orderid);
            map.put("processId", pid);
            // Blocking POST; an empty reply goes to the network branch below.
            String jsonString = Common.httpPostDataNew(url, map);
            if (StringUtils.isNotEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Only code 0 counts as success (5505 with the server's msg); every other code
                    // becomes 5506 with the generic text.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
                        msg.what = 5505;
                        msg.obj = jsonObject.getString("msg");
                    } else {
                        msg.what = 5506;
                        msg.obj = "操作失败";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 5506;
                    msg.obj = "操作失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                // A missing reply also uses 5506, so the handler can tell a network failure from a
                // refused save only by the text in obj.
                msg.what = 5506;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 保存开始审核流程数据
     *
     */
    private class LoaderEwfSaveDataProcessDataThread extends Thread {

        private String orderid = "";
        private String userid = "";
        private String username = "";
        private String pname = "";
        private String pid = "";

        /**
         * Arguments are stored in call order; run posts them under different key names.
         */
        public LoaderEwfSaveDataProcessDataThread(String orderid, String userid, String username, String pname, String pid) {
            this.orderid = orderid;
            this.userid = userid;
            this.username = username;
            this.pname = pname;
            this.pid = pid;
        }

        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().ewf_savedataprocess;
            Map<String, String> map = new HashMap<String, String>();
            // 鉴权
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            //用户ID
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            //项目ID
            map.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            // userid is posted under userName, username under userData and pname under titles.
            // Callers must pass the arguments in the constructor's order to land under these keys.
            map.put("orderId", orderid);
            map.put("userName", userid);
            map.put("userData", username);
            map.put("titles", pname);
            map.put("processId", pid);
            String jsonString = Common.httpPostDataNew(url, map);
            if (StringUtils.isNotEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Uses the same 5505/5506 codes as the my-process save, so one handler branch
                    // serves both saves.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
                        msg.what = 5505;
                        msg.obj = jsonObject.getString("msg");
                    } else {
                        msg.what = 5506;
                        msg.obj = "操作失败";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 5506;
                    msg.obj = "操作失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 5506;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 电子表单审批.
     *
     */
    private class LoaderEwfDataProcessListThread extends Thread {

        private String strOrder = "";

        public LoaderEwfDataProcessListThread(String strOrder) {
            this.strOrder = strOrder;
        }

        @Override
        public void run() {
            String url = new Common().ewf_dataprocesslist;
            // 返回值
            Message msg = new Message();
            Map<String, String> map = new HashMap<String, String>();
            // 鉴权
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            //用户ID
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            //项目ID
            map.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            // strOrder is the only request-specific field; the rest is the stored identity.
            map.put("orderId", strOrder);
            String jsonString = Common.httpPostDataNew(url, map);
            // A null or empty reply skips parsing and sends 5504 网络问题.
            if (StringUtils.isNotEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // 加载成功
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
                        // getString returns the result array as JSON text, which is parsed again
                        // as a JSONArray below. A JSON null comes back as the text null and is
                        // treated as no data.
                        String listValue = jsonObject.getString("result");
                        // An empty array [] passes this check, so it produces 5503 with an empty
                        // list rather than 5504.
                        if (listValue != null && !listValue.trim().equals("") && !listValue.trim().equals("null")) {
                            ArrayList<EwfDataProcess> arrayList = new ArrayList<EwfDataProcess>();
                            // json解析，并将id和信息存入实体中
                            JSONArray jsonArray = new JSONArray(listValue);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                                EwfDataProcess ewfDataProcess = new EwfDataProcess();
                                // Every key read here is required. A missing one throws
                                // JSONException, and the whole reply is reported as 5504 请求失败
                                // instead of a partial list.
                                ewfDataProcess.setDataid(mJSONObject.getString("Id"));
                                ewfDataProcess.setTitle(mJSONObject.getString("Titles"));
                                ewfDataProcess.setUserid(mJSONObject.getString("UserData"));
                                ewfDataProcess.setUsername(mJSONObject.getString("UserName"));
                                ewfDataProcess.setIsall(mJSONObject.getString("IsAll"));
                                ewfDataProcess.setIspetition(mJSONObject.getString("IsPetition"));
                                ewfDataProcess.setIssign(mJSONObject.getString("Issign"));
                                ewfDataProcess.setModid(mJSONObject.getString("ModId"));
                                ewfDataProcess.setModname(mJSONObject.getString("ModName"));
                                arrayList.add(ewfDataProcess);
                            }
                            // 5503 carries an ArrayList of EwfDataProcess in the same order as the
                            // reply array.
                            msg.what = 5503;
                            msg.obj = arrayList;
                        } else {
                            msg.what = 5504;
                            msg.obj = "查无资料";
                        }
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        msg.what = 5504;
                        msg.obj = "查无资料";
                    } else {
                        // Other codes pass the server's msg through under 5504. If msg itself is
                        // missing, the catch replaces the text with 请求失败.
                        msg.what = 5504;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 5504;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 5504;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 电子表单我的审批.
     *
     */
    private class LoaderEwfMyProcessListThread extends Thread {

        /**
         * Takes no arguments; only the stored token, user ID and project ID are posted.
         */
        @Override
        public void run() {
            String url = new Common().ewf_myprocesslist;
            // 返回值
            Message msg = new Message();
            Map<String, String> map = new HashMap<String, String>();
            // 鉴权
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            //用户ID
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            //项目ID
            map.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            String jsonString = Common.httpPostDataNew(url, map);
            if (StringUtils.isNotEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // 加载成功
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
                        // As in the other lists, the result array is read as text and then parsed
                        // again; a JSON null arrives as the text null.
                        String listValue = jsonObject.getString("result");
                        if (listValue != null && !listValue.trim().equals("") && !listValue.trim().equals("null")) {
                            ArrayList<EwfMyProcess> arrayList = new ArrayList<EwfMyProcess>();
                            // json解析，并将id和信息存入实体中
                            JSONArray jsonArray = new JSONArray(listValue);
                            // A missing processid, processname or rolelist key in any item aborts
                            // the whole list with 5502 请求失败.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                                EwfMyProcess ewfMyProcess = new EwfMyProcess();
                                ewfMyProcess.setProcessid(mJSONObject.getString("processid"));
                                ewfMyProcess.setProcessname(mJSONObject.getString("processname"));
                                // rolelist is kept as the string getString returns, even if the
                                // reply holds an array there.
                                ewfMyProcess.setRolelist(mJSONObject.getString("rolelist"));
                                arrayList.add(ewfMyProcess);
                            }
                            // 5501 carries an ArrayList of EwfMyProcess; an empty array [] also
                            // ends here, with an empty list.
                            msg.what = 5501;
                            msg.obj = arrayList;
                        } else {
                            msg.what = 5502;
                            msg.obj = "查无资料";
                        }
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        msg.what = 5502;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 5502;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 5502;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 5502;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 电子表单列表.
     *
     */
    private class LoaderEwfDataListThread extends Thread {

        private String strSearch = "";
        private String strType = "";
        private int pager = 0;
        private String pagestatus = "";

        /**
         * pager is the zero-based page index used to compute the row window. strType is sent as
         * the list type and also picks the tab message codes.
         */
        public LoaderEwfDataListThread(String strSearch, String strType, int pager, String pagestatus) {
            this.strSearch = strSearch;
            this.strType = strType;
            this.pager = pager;
            this.pagestatus = pagestatus;
        }

        @Override
        public void run() {
            String url = new Common().ewf_orderlist;
            // 返回值
            Message msg = new Message();

            Map<String, String> map = new HashMap<String, String>();
            // 鉴权
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            //用户ID
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            //项目ID
            map.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            map.put("searchData", strSearch);
            map.put("type", strType);
            // Windows are 20 rows: page 0 sends startNum 0 and endNum 20, and page 2 sends 40 and
            // 60. A page index of 107374182 or more overflows int in endNum and produces a
            // negative number.
            map.put("startNum", pager * 20 + "");
            map.put("endNum", (pager + 1) * 20 + "");
            String jsonString = Common.httpPostDataNew(url, map);
            if (StringUtils.isNotEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // 加载成功
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
                        String listValue = jsonObject.getString("result");
                        // Unlike the other list loads, [] counts as no data here, so an empty page
                        // reports a code ending in 04 instead of an empty list.
                        if (listValue != null && !listValue.trim().equals("") && !listValue.trim().equals("null") && !listValue.trim().equals("[]")) {
                            ArrayList<EwfData> arrayList = new ArrayList<EwfData>();
                            // json解析，并将id和信息存入实体中
                            JSONArray jsonArray = new JSONArray(listValue);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                                EwfData ewfData = new EwfData();
                                // All these keys are required; a missing one sends the whole page
                                // to the catch. Only isprocess may be absent.
                                ewfData.setOrderId(mJSONObject.getString("OrderId"));
                                ewfData.setTypeID(mJSONObject.getString("TypeID"));
                                ewfData.setTypeName(mJSONObject.getString("TypeName"));
                                ewfData.setOcompanyId(mJSONObject.getString("OcompanyId"));
                                ewfData.setOcompanyName(mJSONObject.getString("OcompanyName"));
                                ewfData.setOdepartmentId(mJSONObject.getString("OdepartmentId"));
                                ewfData.setOdepartmentName(mJSONObject.getString("OdepartmentName"));
                                ewfData.setModId(mJSONObject.getString("ModId"));
                                ewfData.setModName(mJSONObject.getString("ModName"));
                                ewfData.setStatus(mJSONObject.getString("Status"));
                                ewfData.setStatusName(mJSONObject.getString("StatusName"));
                                ewfData.setCurrUserId(mJSONObject.getString("CurrUserId"));
                                ewfData.setCurrUserName(mJSONObject.getString("CurrUserName"));
                                ewfData.setCuserId(mJSONObject.getString("CuserId"));
                                ewfData.setCuserName(mJSONObject.getString("CuserName"));
                                ewfData.setUuserId(mJSONObject.getString("UuserId"));
                                ewfData.setUuserName(mJSONObject.getString("UuserName"));
                                ewfData.setCdateTime(mJSONObject.getString("CdateTime"));
                                ewfData.setUdateTime(mJSONObject.getString("UdateTime"));
                                ewfData.setIsPetition(mJSONObject.getString("IsPetition"));
                                ewfData.setIssign(mJSONObject.getString("Issign"));
                                ewfData.setIsproxy(mJSONObject.getString("Isproxy"));
                                ewfData.setProxyUserID(mJSONObject.getString("proxyUserID"));
                                ewfData.setProxyUserName(mJSONObject.getString("proxyUserName"));
                                ewfData.setIsCuserIdUuserId(mJSONObject.getString("isCuserIdUuserId"));
                                ewfData.setCurrUserCuserId(mJSONObject.getString("CurrUserCuserId"));
                                // isNull is true both for a missing key and for JSON null, so
                                // either case becomes the empty string instead of throwing.
                                if (!mJSONObject.isNull("isprocess")) {
                                    ewfData.setIsprocess(mJSONObject.getString("isprocess"));
                                } else {
                                    ewfData.setIsprocess("");
                                }
                                ewfData.setIssearchall(mJSONObject.getString("issearchall"));
                                arrayList.add(ewfData);
                            }
                            // With pagestatus tab, strType 1, 0, 4 and 9 get their own code
                            // families 5000, 5100, 5200 and 5300, so one handler can serve four
                            // tab lists. Anything else, or a non-tab call, uses the plain 2000
                            // family. pagestatus and strType are dereferenced, so neither may be
                            // null.
                            if (pagestatus.equals("tab")) {
                                if (strType.equals("1")) {
                                    // Tab 1 with rows turns the red badge on; every other outcome
                                    // for tab 1 below broadcasts hide_ewf_tab_red.
                                    Intent intent5 = new Intent("show_ewf_tab_red");
                                    IndexActivity.myIndexActivity.sendBroadcast(intent5);
                                    // 消息通知类型
                                    msg.what = 5000;
                                } else if (strType.equals("0")) {
                                    // 消息通知类型
                                    msg.what = 5100;
                                } else if (strType.equals("4")) {
                                    // 消息通知类型
                                    msg.what = 5200;
                                } else if (strType.equals("9")) {
                                    // 消息通知类型
                                    msg.what = 5300;
                                } else {
                                    msg.what = 2000;
                                }
                            } else {
                                msg.what = 2000;
                            }
                            // Tab and plain success codes both carry the ArrayList of EwfData.
                            msg.obj = arrayList;
                        } else {
                            // The no-data suffix is 04: tab 4 with an empty page gives 5204, and a
                            // non-tab call gives 2004.
                            if (pagestatus.equals("tab")) {
                                if (strType.equals("1")) {
                                    Intent intent5 = new Intent("hide_ewf_tab_red");
                                    IndexActivity.myIndexActivity.sendBroadcast(intent5);
                                    msg.what = 5004;
                                } else if (strType.equals("0")) {
                                    msg.what = 5104;
                                } else if (strType.equals("4")) {
                                    msg.what = 5204;
                                } else if (strType.equals("9")) {
                                    msg.what = 5304;
                                } else {
                                    msg.what = 2004;
                                }
                            } else {
                                msg.what = 2004;
                            }
                            msg.obj = "查无资料";
                        }
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        if (pagestatus.equals("tab")) {
                            if (strType.equals("1")) {
                                Intent intent5 = new Intent("hide_ewf_tab_red");
                                IndexActivity.myIndexActivity.sendBroadcast(intent5);
                                msg.what = 5004;
                            } else if (strType.equals("0")) {
                                msg.what = 5104;
                            } else if (strType.equals("4")) {
                                msg.what = 5204;
                            } else if (strType.equals("9")) {
                                msg.what = 5304;
                            } else {
                                msg.what = 2004;
                            }
                        } else {
                            msg.what = 2004;
                        }
                        msg.obj = "查无资料";
                    } else {
                        // The server-error suffix is 01, with the server's msg as text: tab 9
                        // gives 5301, and a non-tab call gives 2001.
                        if (pagestatus.equals("tab")) {
                            if (strType.equals("1")) {
                                Intent intent5 = new Intent("hide_ewf_tab_red");
                                IndexActivity.myIndexActivity.sendBroadcast(intent5);
                                msg.what = 5001;
                            } else if (strType.equals("0")) {
                                msg.what = 5101;
                            } else if (strType.equals("4")) {
                                msg.what = 5201;
                            } else if (strType.equals("9")) {
                                msg.what = 5301;
                            } else {
                                msg.what = 2001;
                            }
                        } else {
                            msg.what = 2001;
                        }
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    // Parse errors share the 01 suffix with server errors but carry 请求失败, so only
                    // obj tells them apart.
                    e.printStackTrace();
                    if (pagestatus.equals("tab")) {
                        if (strType.equals("1")) {
                            Intent intent5 = new Intent("hide_ewf_tab_red");
                            IndexActivity.myIndexActivity.sendBroadcast(intent5);
                            msg.what = 5001;
                        } else if (strType.equals("0")) {
                            msg.what = 5101;
                        } else if (strType.equals("4")) {
                            msg.what = 5201;
                        } else if (strType.equals("9")) {
                            msg.what = 5301;
                        } else {
                            msg.what = 2001;
                        }
                    } else {
                        msg.what = 2001;
                    }
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                // No reply uses suffix 03: tab 0 gives 5103, and a non-tab call gives 2003.
                if (pagestatus.equals("tab")) {
                    if (strType.equals("1")) {
                        Intent intent5 = new Intent("hide_ewf_tab_red");
                        IndexActivity.myIndexActivity.sendBroadcast(intent5);
                        msg.what = 5003;
                    } else if (strType.equals("0")) {
                        msg.what = 5103;
                    } else if (strType.equals("4")) {
                        msg.what = 5203;
                    } else if (strType.equals("9")) {
                        msg.what = 5303;
                    } else {
                        msg.what = 2003;
                    }
                } else {
                    msg.what = 2003;
                }
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 电子表单类型.
     *
     */
    private class LoaderEwfTypeListThread extends Thread {

        /**
         * Takes no arguments; only the stored identity values are posted.
         */
        @Override
        public void run() {
            String url = new Common().ewf_typelist;
            // 返回值
            Message msg = new Message();
            Map<String, String> map = new HashMap<String, String>();
            // 鉴权
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            //用户ID
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            //项目ID
            map.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            String jsonString = Common.httpPostDataNew(url, map);
            if (StringUtils.isNotEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // 加载成功
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
                        String listValue = jsonObject.getString("result");
                        // Here [] passes the check and produces 2000 with an empty list.
                        if (listValue != null && !listValue.trim().equals("") && !listValue.trim().equals("null")) {
                            ArrayList<TypeData> arrayList = new ArrayList<TypeData>();
                            // json解析，并将id和信息存入实体中
                            JSONArray jsonArray = new JSONArray(listValue);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                                TypeData typeData = new TypeData();
                                // Each item needs both typeId and typeName, or the whole reply
                                // becomes 2001 请求失败.
                                typeData.setTypeId(mJSONObject.getString("typeId"));
                                typeData.setTypeName(mJSONObject.getString("typeName"));
                                arrayList.add(typeData);
                            }

                            // 2000 with an ArrayList of TypeData. Only the bean type in obj
                            // separates it from the 2000 sent by the home, index or non-tab
                            // data-list loads.
                            msg.what = 2000;
                            msg.obj = arrayList;
                        } else {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        }
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        msg.what = 2004;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 2001;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2001;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 2003;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 电子表单主页.
     *
     */
    private class LoaderEwfHomeListThread extends Thread {

        /**
         * Posts only the stored identity values; the reply items become EwfHome beans.
         */
        @Override
        public void run() {
            String url = new Common().ewf_homelist;
            // 返回值
            Message msg = new Message();
            Map<String, String> map = new HashMap<String, String>();
            // 鉴权
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            //用户ID
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            //项目ID
            map.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            String jsonString = Common.httpPostDataNew(url, map);
            // 无返回时使用计数为 0 的默认列表
            if (StringUtils.isEmpty(jsonString)) {
                // Entries are joined by commas and the last one has none, so the assembled text
                // stays valid JSON.
                String data = "{\"code\":\"0\",\"msg\":\"\",\"result\":[";
                String datas0 = "{\"id\":\"0\",\"type\":\"0\",\"title\":\"待送单据\",\"count\":\"0\"},";
                data = data + datas0;
                String datas1 = "{\"id\":\"1\",\"type\":\"1\",\"title\":\"待审核单据\",\"count\":\"0\"},";
                data = data + datas1;
                String datas2 = "{\"id\":\"2\",\"type\":\"2\",\"title\":\"已授权单据\",\"count\":\"0\"},";
                data = data + datas2;
                String datas3 = "{\"id\":\"3\",\"type\":\"3\",\"title\":\"待处理单据\",\"count\":\"0\"},";
                data = data + datas3;
                String datas4 = "{\"id\":\"4\",\"type\":\"4\",\"title\":\"已审核单据\",\"count\":\"0\"},";
                data = data + datas4;
                String datas5 = "{\"id\":\"5\",\"type\":\"5\",\"title\":\"已送单据\",\"count\":\"0\"},";
                data = data + datas5;
                String datas6 = "{\"id\":\"6\",\"type\":\"6\",\"title\":\"已取回单据\",\"count\":\"0\"},";
                data = data + datas6;
                String datas7 = "{\"id\":\"7\",\"type\":\"7\",\"title\":\"被退件单据\",\"count\":\"0\"},";
                data = data + datas7;
                String datas8 = "{\"id\":\"8\",\"type\":\"8\",\"title\":\"已作废单据\",\"count\":\"0\"},";
                data = data + datas8;
                String datas9 = "{\"id\":\"9\",\"type\":\"9\",\"title\":\"已结案单据\",\"count\":\"0\"}";
                data = data + datas9;
                data = data + "]}";
                jsonString = data;
            }
            if (StringUtils.isNotEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // 加载成功
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
                        String listValue = jsonObject.getString("result");
                        if (listValue != null && !listValue.trim().equals("") && !listValue.trim().equals("null")) {
                            ArrayList<EwfHome> arrayList = new ArrayList<EwfHome>();
                            // json解析，并将id和信息存入实体中
                            JSONArray jsonArray = new JSONArray(listValue);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                                EwfHome ewfHome = new EwfHome();
                                // id, type and count are all kept as strings, as they appear in
                                // the reply.
                                ewfHome.setId(mJSONObject.getString("id"));
                                ewfHome.setType(mJSONObject.getString("type"));
                                ewfHome.setTitle(mJSONObject.getString("title"));
                                ewfHome.setCount(mJSONObject.getString("count"));
                                arrayList.add(ewfHome);
                            }
                            msg.what = 2000;
                            msg.obj = arrayList;
                        } else {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        }
                    } else {
                        msg.what = 2001;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2001;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 2003;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 电子表单首页统计.
     *
     */
    private class LoaderEwfIndexListThread extends Thread {

        /**
         * Same request shape and parsing as the home load, but sent to ewf_indexlist.
         */
        @Override
        public void run() {
            String url = new Common().ewf_indexlist;
            // 返回值
            Message msg = new Message();
            Map<String, String> map = new HashMap<String, String>();
            // 鉴权
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            //用户ID
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            //项目ID
            map.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            String jsonString = Common.httpPostDataNew(url, map);
            // 无返回时使用计数为 0 的默认列表
            if (StringUtils.isEmpty(jsonString)) {
                String data = "{\"code\":\"0\",\"msg\":\"\",\"result\":[";
                String datas0 = "{\"id\":\"0\",\"type\":\"0\",\"title\":\"待送单据\",\"count\":\"0\"},";
                data = data + datas0;
                String datas1 = "{\"id\":\"1\",\"type\":\"1\",\"title\":\"待审核单据\",\"count\":\"0\"}";
                data = data + datas1;
                data = data + "]}";
                jsonString = data;
            }
            if (StringUtils.isNotEmpty(jsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // 加载成功
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")) {
                        String listValue = jsonObject.getString("result");
                        if (listValue != null && !listValue.trim().equals("") && !listValue.trim().equals("null")) {
                            ArrayList<EwfHome> arrayList = new ArrayList<EwfHome>();
                            // json解析，并将id和信息存入实体中
                            JSONArray jsonArray = new JSONArray(listValue);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                                EwfHome ewfHome = new EwfHome();
                                ewfHome.setId(mJSONObject.getString("id"));
                                ewfHome.setType(mJSONObject.getString("type"));
                                ewfHome.setTitle(mJSONObject.getString("title"));
                                ewfHome.setCount(mJSONObject.getString("count"));
                                arrayList.add(ewfHome);
                            }
                            // Sends the same 2000 code and EwfHome list shape as the home load, so
                            // the message alone does not say which of the two loads produced it.
                            msg.what = 2000;
                            msg.obj = arrayList;
                        } else {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        }
                    } else {
                        // As with the home load, every non-zero code, 1022 included, is 2001 with
                        // the server's msg.
                        msg.what = 2001;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2001;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 2003;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }
}
