/*
 * Fetches reservation records from the listYuyuedata endpoint on a background thread and reports
 * the outcome as a Message to the Handler given at construction. Each public method starts a new
 * worker thread. Both workers build the same query from values obtained through Common.get and
 * differ only in the isprint filter, printid and page size. Each parses the JSON reply into
 * YuyueList objects, then either posts a Message or, for three account-status codes, sends a
 * broadcast through IndexActivity.myIndexActivity.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.YuyueList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynYuyueLoader {

    /**
     * Receives every result Message. sendMessage is called from the worker thread, so results are
     * handled on this Handler's own Looper thread. It stays null when the no-argument constructor
     * is used.
     */
    private Handler handler;
    /**
     * Holds only the most recently started worker. A new call replaces the reference without
     * stopping an earlier thread, so overlapping calls each post their own Message.
     */
    private LoaderYuyueDataListThread loaderYuyueDataListThread;
    private LoaderYuyueYesListThread loaderYuyueYesListThread;

    public AsynYuyueLoader() {
    }

    public AsynYuyueLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns at once; the result for this printid arrives later as a Message on handler. The
     * query asks for records with isprint 0, covering rows 0 to 500.
     */
    public void getYuyueDataListMethod(String printid) {
        loaderYuyueDataListThread = new LoaderYuyueDataListThread(printid);
        loaderYuyueDataListThread.start();
    }

    private class LoaderYuyueDataListThread extends Thread {
        private String printid;

        public LoaderYuyueDataListThread(String printid) {
            this.printid = printid;
        }

        @SuppressWarnings("static-access")
        public void run() {
            Message _Msg;
            // A new Message starts with what 0, and only the code paths below set it to 2000,
            // 2001, 2003 or 2004. A broadcast branch leaves it at 0, yet the finally block still
            // sends it.
            _Msg = new Message();
            String reurl = new Common().listYuyuedata;
            HashMap<String, String> map = new HashMap<>();
            // Credentials and the project id are fetched by key through Common.get, using the
            // static IndexActivity.myIndexActivity. That field must therefore already be set when
            // this thread runs.
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));// 调用接口认证码
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            map.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            map.put("status", "1");
            map.put("isprint", "0");
            map.put("printid", printid);
            // startNum and endNum bound the page. This query asks for rows 0 through 500, while
            // the other worker asks only for rows 0 through 50.
            map.put("startNum", "0");
            map.put("endNum", "500");
            // An empty reply, as judged by StringUtils.isNotEmpty, skips JSON parsing entirely and
            // is reported as 2003 in the outer else branch.
            String strResult = Common.httpRequestForServerByGet(reurl, map);
            if (StringUtils.isNotEmpty(strResult)) {
                try {
                    JSONObject json = new JSONObject(strResult);
                    // A reply counts as success only when code is "0" or "200". For example,
                    // {"code":"200","result":[...]} goes on to parse result. Code "1022" instead
                    // falls to the else branch and is reported as 2004, the same as an empty
                    // result.
                    if ((json.getString("code") == "0") || json.getString("code").equals("0") || (json.getString("code") == "200") || json.getString("code").equals("200")) {
                        String strData = json.getString("result");
                        // org.json getString returns the result value as text even when it is an
                        // array, and a JSON null comes back as the text "null". So an empty
                        // string, whitespace or "null" all give 2004.
                        if (strData != null && !strData.trim().equals("") && !strData.trim().equals("null")) {
                            ArrayList<YuyueList> mList = new ArrayList<YuyueList>();
                            JSONArray jsonArray = new JSONArray(strData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every field is read with getString, which throws when a key is
                                // missing. One incomplete item therefore aborts the whole list and
                                // yields 2001 through the catch block; no partial list is sent.
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                YuyueList li = new YuyueList();
                                li.dataid = jsonObj.getString("dataid");
                                li.userid = jsonObj.getString("userid");
                                li.username = jsonObj.getString("username");
                                li.userphone = jsonObj.getString("userphone");
                                li.yuyueindatetime = jsonObj.getString("yuyueindatetime");
                                li.yuyueoutdatetime = jsonObj.getString("yuyueoutdatetime");
                                li.unitname = jsonObj.getString("unitname");
                                li.shipno = jsonObj.getString("shipno");
                                li.goodsname = jsonObj.getString("goodsname");
                                li.shipweight = jsonObj.getString("shipweight");
                                li.shipisupload = jsonObj.getString("shipisupload");
                                li.goodsishanging = jsonObj.getString("goodsishanging");
                                // isprint is the only optional field. An absent or null value
                                // defaults to "0", matching the isprint=0 filter this query sent.
                                if(jsonObj.isNull("isprint")){
                                    li.isprint = "0";
                                }else{
                                    li.isprint = jsonObj.getString("isprint");
                                }
                                mList.add(li);
                            }
                            // 2000 carries the ArrayList<YuyueList> in obj. An empty array []
                            // still reaches here and yields 2000 with an empty list.
                            _Msg.what = 2000;
                            _Msg.obj = mList;
                        } else {
                            _Msg.what = 2004;// 查无资料
                            _Msg.obj = "查无资料";
                        }
                    } else {
                        // The three status codes from Common are checked before 1022 and the
                        // generic failure. Each sends the matching broadcast through
                        // IndexActivity.myIndexActivity and sets neither what nor obj.
                        if ((json.getString("code") == Common.status_lannelor_yong_frame_app_overdue) || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_overdue) || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_delete) || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else {
                            if ((json.getString("code") == "1022") || json.getString("code").equals("1022")) {
                                _Msg.what = 2004;// 查无资料
                                _Msg.obj = "查无资料";
                            } else {
                                _Msg.what = 2001;
                                // Any other code, such as "500", yields 2001 with the server's msg
                                // text. If msg is absent, getString throws and the catch block
                                // replaces it with fixed failure text.
                                _Msg.obj = json.getString("msg");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Covers malformed JSON as well as any missing key in the parsing above. Here
                    // obj is a fixed string rather than server text.
                    e.printStackTrace();
                    //请求错误
                    _Msg.what = 2001;
                    _Msg.obj = "请求失败";
                } finally {
                    // Runs after success and after JSONException alike, so every non-empty reply
                    // posts exactly one Message, even when parsing fails.
                    handler.sendMessage(_Msg);
                }
            } else {
                //网络问题
                _Msg.what = 2003;
                // This branch is reached only when no reply text came back, and no JSON parsing is
                // attempted.
                _Msg.obj = "网络问题";
                handler.sendMessage(_Msg);
            }
        }
    }


    /**
     * Works like getYuyueDataListMethod but sends no printid, uses isprint 1 and a page of rows 0
     * to 50. The parsing and Message codes are the same.
     */
    public void getYuyueYesListMethod() {
        loaderYuyueYesListThread = new LoaderYuyueYesListThread();
        loaderYuyueYesListThread.start();
    }

    /**
     * Matches LoaderYuyueDataListThread except for the query values and the isprint default. Any
     * change to parsing or code handling has to be made in both run methods.
     */
    private class LoaderYuyueYesListThread extends Thread {
        public LoaderYuyueYesListThread() {
        }

        @SuppressWarnings("static-access")
        public void run() {
            Message _Msg;
            _Msg = new Message();
            String reurl = new Common().listYuyuedata;
            HashMap<String, String> map = new HashMap<>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));// 调用接口认证码
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            map.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            map.put("status", "1");
            // Asks only for printed records. printid is sent as an empty string rather than left
            // out of the map.
            map.put("isprint", "1");
            map.put("printid", "");
            map.put("startNum", "0");
            map.put("endNum", "50");
            String strResult = Common.httpRequestForServerByGet(reurl, map);
            if (StringUtils.isNotEmpty(strResult)) {
                try {
                    JSONObject json = new JSONObject(strResult);
                    if ((json.getString("code") == "0") || json.getString("code").equals("0") || (json.getString("code") == "200") || json.getString("code").equals("200")) {
                        String strData = json.getString("result");
                        if (strData != null && !strData.trim().equals("") && !strData.trim().equals("null")) {
                            ArrayList<YuyueList> mList = new ArrayList<YuyueList>();
                            JSONArray jsonArray = new JSONArray(strData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                YuyueList li = new YuyueList();
                                li.dataid = jsonObj.getString("dataid");
                                li.userid = jsonObj.getString("userid");
                                li.username = jsonObj.getString("username");
                                li.userphone = jsonObj.getString("userphone");
                                li.yuyueindatetime = jsonObj.getString("yuyueindatetime");
                                li.yuyueoutdatetime = jsonObj.getString("yuyueoutdatetime");
                                li.unitname = jsonObj.getString("unitname");
                                li.shipno = jsonObj.getString("shipno");
                                li.goodsname = jsonObj.getString("goodsname");
                                li.shipweight = jsonObj.getString("shipweight");
                                li.shipisupload = jsonObj.getString("shipisupload");
                                li.goodsishanging = jsonObj.getString("goodsishanging");
                                if(jsonObj.isNull("isprint")){
                                    // Here a missing or null isprint defaults to "1", matching
                                    // this query's isprint=1 filter.
                                    li.isprint = "1";
                                }else{
                                    li.isprint = jsonObj.getString("isprint");
                                }
                                mList.add(li);
                            }
                            _Msg.what = 2000;
                            _Msg.obj = mList;
                        } else {
                            _Msg.what = 2004;// 查无资料
                            _Msg.obj = "查无资料";
                        }
                    } else {
                        if ((json.getString("code") == Common.status_lannelor_yong_frame_app_overdue) || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_overdue) || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_delete) || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else {
                            if ((json.getString("code") == "1022") || json.getString("code").equals("1022")) {
                                _Msg.what = 2004;// 查无资料
                                _Msg.obj = "查无资料";
                            } else {
                                _Msg.what = 2001;
                                _Msg.obj = json.getString("msg");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    //请求错误
                    _Msg.what = 2001;
                    _Msg.obj = "请求失败";
                } finally {
                    // As in the other worker, one Message is posted for every non-empty reply,
                    // including the what-0 message left by the broadcast branches.
                    handler.sendMessage(_Msg);
                }
            } else {
                //网络问题
                _Msg.what = 2003;
                _Msg.obj = "网络问题";
                handler.sendMessage(_Msg);
            }
        }
    }

}
