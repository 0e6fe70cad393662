/*
 * Loads one page of a category's news on a new background thread. The thread builds a GET request
 * from stored credentials, parses the JSON reply, refreshes the local cache through
 * IndexActivity.myDataSource and posts a Message to the Handler given at construction. The
 * throttle stamp Common.yongsearchtime is static, so any other code that writes it also delays
 * requests here. IndexActivity.myIndexActivity and myDataSource must be set before a thread runs,
 * because run reads both directly.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.BusinessNewsList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News list loader. Reports through the Handler: 2000 (ArrayList of BusinessNewsList in obj), 2001
 * (error text), 2003 (no reply) or 2004 (nothing found). Page 0 of a category replaces its rows in
 * the local cache.
 */
public class AsynBusinessLoader {

    /**
     * Receives every result. Messages are sent from the worker thread, and the Handler's own
     * Looper decides where they are handled.
     */
    private Handler handler;
    /**
     * Replaced on each accepted call. A thread started earlier is not stopped and still reports to
     * the handler.
     */
    private LoaderBusinessNewsListThread loaderBusinessNewsListThread;

    public AsynBusinessLoader(Handler h) {
        this.handler = h;
    }

    /**
     * Loads one page (zero-based) of the category's news. Later pages are throttled to one request
     * per second, as in the other list loaders.
     */
    public void getBusinessNewsListMethod(String category, int num) {
        long time = System.currentTimeMillis();
        // Example: a page 0 call at t always runs and sets the stamp to t. A page 1 call at t+500
        // is dropped with no message, while one at t+1500 runs. A dropped call leaves the stamp
        // unchanged.
        if (num == 0 || Common.yongsearchtime == 0 || time > Common.yongsearchtime + 1000) {
            Common.yongsearchtime = time;
            loaderBusinessNewsListThread = new LoaderBusinessNewsListThread(category, num);
            loaderBusinessNewsListThread.start();
        }
    }

    private class LoaderBusinessNewsListThread extends Thread {
        private String category;
        private int page;

        public LoaderBusinessNewsListThread(String category, int num) {
            this.category = category;
            this.page = num;
        }

        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getBusinessNewsList;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("category", category);
            // 20 rows a page, the page size of the cache (DataHelper.getBussNewsList).
            map.put("startNum", (20 * page) + "");
            // Example: page 2 asks for startNum 40 and endNum 60.
            map.put("endNum", (20 * (page + 1)) + "");
            // Blocks this worker thread until the request returns. A reply that
            // StringUtils.isNotEmpty rejects goes to the 2003 branch.
            String reqr = Common.httpRequestForServerByGet(url, map);
            if (StringUtils.isNotEmpty(reqr)) {
                try {
                    JSONObject jsonObject = new JSONObject(reqr);
                    String code = jsonObject.getString("code");
                    // Both "0" and "200" count as success.
                    if (code.equals("0") || code.equals("200")) {
                        String result = jsonObject.getString("result");
                        // Android's org.json returns a JSON null as the text "null", so that text
                        // is checked along with a blank result.
                        if (result == null || result.trim().equals("") || result.trim().equals("null")) {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        } else {
                            ArrayList<BusinessNewsList> list = new ArrayList<BusinessNewsList>();
                            // Parsed before the page 0 delete, so a result that is not a JSON
                            // array raises JSONException and leaves the cache untouched.
                            JSONArray jsonArray = new JSONArray(result);
                            if (page == 0) {
                                // Clearing only on page 0 makes a refresh replace the category's
                                // rows, while later pages append. A page 0 reply with an empty
                                // array still clears them and then reports 2004.
                                IndexActivity.myDataSource.deleteBussNewsList(category);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                BusinessNewsList bean = new BusinessNewsList();
                                // A missing key throws JSONException here. Rows already inserted
                                // in this loop stay cached, and the handler gets 2001.
                                bean.setNewsid(object.getString("newsid"));
                                bean.setTitle(object.getString("title"));
                                bean.setNewtime(object.getString("newtime"));
                                bean.setNewimg_s(object.getString("newimg_s"));
                                bean.setNewcontent(object.getString("newcontent"));
                                // Filed under the category asked for, the key of the cache.
                                bean.setCategory(category);
                                list.add(bean);
                                IndexActivity.myDataSource.insertBusinessNewsList(bean);
                            }
                            if (list.size() > 0) {
                                msg.what = 2000;
                                msg.obj = list;
                            } else {
                                msg.what = 2004;
                                msg.obj = "查无资料";
                            }
                        }
                    } else if (code.equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        IndexActivity.myIndexActivity.sendBroadcast(new Intent(Common.com_lannelor_yong_frame_app_overdue));
                    } else if (code.equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        IndexActivity.myIndexActivity.sendBroadcast(new Intent(Common.com_lannelor_yong_frame_user_overdue));
                    } else if (code.equals(Common.status_lannelor_yong_frame_user_delete)) {
                        IndexActivity.myIndexActivity.sendBroadcast(new Intent(Common.com_lannelor_yong_frame_user_delete));
                    } else if (code.equals("1022")) {
                        msg.what = 2004;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 2001;
                        // If the reply has no msg key this call throws, and the catch turns it
                        // into 2001 with its own text.
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2001;
                    msg.obj = "请求失败";
                } finally {
                    // Runs after success and after a caught JSONException alike, so each non-empty
                    // reply produces exactly one Message.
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
