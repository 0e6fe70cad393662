/*
 * Runs the app's course-related server calls on background threads and hands the outcomes back
 * through an Android Handler. Each public method creates one Thread subclass and starts it. The
 * thread fills a parameter map with the access token and user id read through Common.get, sends a
 * GET through Common.httpRequestForServerByGet and parses the JSON reply; most threads then post
 * one Message whose what code encodes the outcome. Several threads also write the parsed beans
 * into IndexActivity.myDataSource before posting. The search-style and click-style entry points
 * share two static timestamps in Common, so repeated calls inside a short window are dropped
 * before any thread starts.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.ClassRoomList;
import com.lannelor.changda.bean.ClassRoomRecord;
import com.lannelor.changda.bean.LabelsList;
import com.lannelor.changda.bean.RecommandLearn;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the result handler and the most recent thread of each request type; every request runs on
 * a new thread, and nothing in this class waits for or cancels a thread once it is started.
 */
public class AsynEclassLoader {
    /**
     * Target of every result Message; the threads call sendMessage from their own background
     * thread, so whatever handles these codes must expect results to arrive later, in any order,
     * and after the calling method has returned.
     */
    private Handler handler;
    /**
     * Each of these fields is overwritten by its public method on every accepted call; an earlier
     * thread of the same kind keeps running to completion, and the field only remembers the latest
     * one started.
     */
    private LoaderEclassListThread loaderEclassListThread;
    private LoaderMyrecordsThread loaderMyrecordsThread;
    private LoaderDelrecordThread loaderDelrecordThread;
    private LoaderClassInfoThread loaderClassInfoThread;
    private LoaderAddfavorThread loaderAddfavorThread;
    private LoaderAdddownThread loaderAdddownThread;
    private LoaderAddsharelinkThread loaderAddsharelinkThread;
    private LoaderAddrecordsThread loaderAddrecordsThread;
    private LoaderRecommandlearnThread loaderRecommandlearnThread;
    private LoaderEclassLabelsThread loaderEclassLabelsThread;

    /**
     * Leaves handler unset; of the request types here, only addShareLinkActionMethod and
     * addRecordsActionMethod start threads that never call handler, so they are the only calls
     * that can run on an instance built this way.
     */
    public AsynEclassLoader() {
    }

    public AsynEclassLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts a course-list request for one page of results; the reply arrives as a 5x00-to-5x04
     * family code chosen from eclasstype, and the parsed courses are also written to the local
     * data source.
     */
    public void getEclassListMethod(String eclasstype,String queryvalue,String eclasstip,int pageindex) {
        long tt = System.currentTimeMillis();
        // A first page (pageindex 0) always passes, so a new search or refresh is never dropped; a
        // later page passes only when more than 1000 ms have passed since the last accepted
        // request on Common.yongsearchtime. Example: accepted at t=10000, a page-1 call at 10800
        // is dropped (10800 is not above 11000), while one at 11001 starts. The first call ever
        // also passes because the timestamp is still 0.
        if (pageindex == 0 || Common.yongsearchtime == 0 || tt > Common.yongsearchtime + 1000) {
            // The timestamp is stamped before the thread starts, so a second call arriving right
            // after is judged against this one even though its network request has not finished
            // yet.
            Common.yongsearchtime = tt;
            loaderEclassListThread = new LoaderEclassListThread( eclasstype, queryvalue, eclasstip, pageindex);
            loaderEclassListThread.start();
        }
    }

    /**
     * Starts a request for one page of the user's records; the same timestamp as the course list
     * and course details is shared here, so loading records can suppress a course-list page that
     * follows within 1000 ms, and the other way round.
     */
    public void getMyrecordsMethod(String eclasstype,int pageindex) {
        long tt = System.currentTimeMillis();
        if ( pageindex == 0 || Common.yongsearchtime == 0 || tt > Common.yongsearchtime + 1000) {
            Common.yongsearchtime = tt;
            loaderMyrecordsThread = new LoaderMyrecordsThread( eclasstype, pageindex);
            loaderMyrecordsThread.start();
        }
    }
//清空记录
    public void delRecordActionMethod(String recordid,String eclasstype ,String type) {
        long tt = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || tt > Common.yongclicktime + 1000) {
            Common.yongclicktime = tt;
            loaderDelrecordThread = new LoaderDelrecordThread(recordid, eclasstype, type);
            loaderDelrecordThread.start();
        }
    }


    //获取课程详情
    public void classInfoActionMethod(String eclassid) {
        long tt = System.currentTimeMillis();
        if (Common.yongsearchtime == 0 || tt > Common.yongsearchtime + 500) {
            Common.yongsearchtime = tt;
            loaderClassInfoThread = new LoaderClassInfoThread(eclassid);
            loaderClassInfoThread.start();
        }
    }
//收藏
    public void addFavorActionMethod(String dataid, String datatype) {
        long tt = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || tt > Common.yongclicktime + 1000) {
            Common.yongclicktime = tt;
            loaderAddfavorThread = new LoaderAddfavorThread(dataid, datatype);
            loaderAddfavorThread.start();
        }
    }
//下载
    public void addDownActionMethod(String dataid, String downpath) {
        long tt = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || tt > Common.yongclicktime + 1000) {
            Common.yongclicktime = tt;
            loaderAdddownThread = new LoaderAdddownThread(dataid, downpath);
            loaderAdddownThread.start();
        }
    }
//课程分享
    public void addShareLinkActionMethod(String dataid, String datatype, String clienttype) {
        loaderAddsharelinkThread = new LoaderAddsharelinkThread(dataid, datatype, clienttype);
        loaderAddsharelinkThread.start();
    }
//保存记录
    public void addRecordsActionMethod(String eclassid, String eclasstype) {
        loaderAddrecordsThread = new LoaderAddrecordsThread(eclassid, eclasstype);
        loaderAddrecordsThread.start();
    }
//获取推荐课
    public void getRecommandlearnMethod() {
        loaderRecommandlearnThread = new LoaderRecommandlearnThread();
        loaderRecommandlearnThread.start();
    }
//标签
    public void getEclassLabelsListMethod() {
        loaderEclassLabelsThread = new LoaderEclassLabelsThread();
        loaderEclassLabelsThread.start();
    }

    //标签
    private class LoaderEclassLabelsThread extends Thread {

        @Override
        public void run() {
            // The Message is prepared up front but sent only on the success path, so any failure
            // below ends silently apart from a printed stack trace.
            Message msg = new Message();
            HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();
            requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            String requestAppResultCallback = "";
            // A null or empty reply skips all parsing and sends nothing.
            requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
            if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    // Only codes "0" and "200" are treated as success; any other code, including
                    // the session-expiry codes handled by other threads, falls through without a
                    // message or broadcast.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        String listGsonString = jsonObject.getString("result");
                        // The result is checked as text before parsing, so a missing list sent as
                        // an empty string or the literal "null" counts as nothing to show and is
                        // skipped without touching the stored labels.
                        if (listGsonString != null && !listGsonString.trim().equals("") && !listGsonString.trim().equals("null")) {

                            List<LabelsList> talkList = new ArrayList<LabelsList>();
                            JSONArray arraysTalkList = new JSONArray(listGsonString);
                            // Stored labels are cleared before the loop and reinserted one by one,
                            // so the local copy matches the new list; if an item fails to parse
                            // partway, the store keeps only the items inserted before it and no
                            // message is sent.
                            IndexActivity.myDataSource.deleteClassLabelsList();
                            for (int j = 0; j < arraysTalkList.length(); j++) {
                                JSONObject jsonObjectTalkList = arraysTalkList.getJSONObject(j);

                                LabelsList talkbean = new LabelsList();
                                // Both keys are read with getString, which throws JSONException
                                // when a key is missing; that ends the whole loop through the
                                // catch below.
                                talkbean.setDictid(jsonObjectTalkList.getString("dictid"));
                                talkbean.setDictname(jsonObjectTalkList.getString("dictname"));
                                talkList.add(talkbean);
                                IndexActivity.myDataSource.insertClassLabelsList(talkbean);
                            }
                            // The handler receives the full list as a List of LabelsList in the
                            // same order as the JSON array.
                            msg.what = 2000;
                            msg.obj = talkList;
                            handler.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    //推荐课
    private class LoaderRecommandlearnThread extends Thread {

        @Override
        public void run() {
            Message msg = new Message();
            HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();
            requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // A fixed topcount of "5" is sent on every call; the loop below still takes however
            // many items the server returns.
            requestAppApiHashMap.put("topcount", "5");
            String requestAppResultCallback = "";
            requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
            if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        String listGsonString = jsonObject.getString("result");
                        if (listGsonString != null && !listGsonString.trim().equals("") && !listGsonString.trim().equals("null")) {

                            List<RecommandLearn> talkList = new ArrayList<RecommandLearn>();
                            JSONArray arraysTalkList = new JSONArray(listGsonString);
                            // Stored recommendations are cleared only after the reply has been
                            // parsed as a non-empty array, so an empty or failed answer leaves the
                            // previous ones in place.
                            IndexActivity.myDataSource.deleteRecommandLearn();
                            for (int j = 0; j < arraysTalkList.length(); j++) {
                                JSONObject jsonObjectTalkList = arraysTalkList.getJSONObject(j);

                                RecommandLearn talkbean = new RecommandLearn();
                                // Required fields are read with getString, so a missing key throws
                                // and the whole reply ends up as 4026 with the request-failed
                                // text, discarding items already built in this pass.
                                talkbean.setEclassid(jsonObjectTalkList.getString("eclassid"));
                                talkbean.setDatatype(jsonObjectTalkList.getString("datatype"));
                                talkbean.setEclasstitle(jsonObjectTalkList.getString("eclasstitle"));

                                talkbean.setEclassimg(jsonObjectTalkList.getString("eclassimg"));
                                talkbean.setEclasstip(jsonObjectTalkList.getString("eclasstip"));
                                talkbean.setEclasstipname(jsonObjectTalkList.getString("eclasstipname"));
                                talkbean.setEclasscontents(jsonObjectTalkList.getString("eclasscontents"));
                                // Only mediaimg, eclassrole, rolevalue and iscollect tolerate a
                                // JSON null or absent value: mediaimg and eclassrole fall back to
                                // empty strings, rolevalue and iscollect to "0".
                                if (jsonObjectTalkList.isNull("mediaimg")) {
                                    talkbean.setMediaimg("");
                                } else {
                                    talkbean.setMediaimg(jsonObjectTalkList.getString("mediaimg"));
                                }
                                talkbean.setMediaurl(jsonObjectTalkList.getString("mediaurl"));

                                talkbean.setLectorid(jsonObjectTalkList.getString("lectorid"));
                                talkbean.setLectorname(jsonObjectTalkList.getString("lectorname"));
                                talkbean.setLectorphoto(jsonObjectTalkList.getString("lectorphoto"));
                                talkbean.setLectortip(jsonObjectTalkList.getString("lectortip"));
                                talkbean.setHouor(jsonObjectTalkList.getString("houor"));
                                talkbean.setProfessback(jsonObjectTalkList.getString("professback"));

                                // Every "T" in the time string becomes a space, so a value shaped
                                // like yyyy-MM-ddTHH:mm:ss is stored as yyyy-MM-dd HH:mm:ss.
                                talkbean.setClasstime(jsonObjectTalkList.getString("classtime")
                                        .replace("T", " "));
                                talkbean.setIsexturl(jsonObjectTalkList.getString("isexturl"));

                                if (jsonObjectTalkList.isNull("eclassrole")) {
                                    talkbean.setEclassrole("");
                                } else {
                                    talkbean.setEclassrole(jsonObjectTalkList.getString("eclassrole"));
                                }

                                if (jsonObjectTalkList.isNull("rolevalue")) {
                                    talkbean.setRolevalue("0");
                                } else {
                                    talkbean.setRolevalue(jsonObjectTalkList.getString("rolevalue"));
                                }

                                if (jsonObjectTalkList.isNull("iscollect")) {
                                    talkbean.setIscollect("0");
                                } else {
                                    talkbean.setIscollect(jsonObjectTalkList.getString("iscollect"));
                                }

                                talkList.add(talkbean);
                                IndexActivity.myDataSource.insertRecommandLearn(talkbean);
                            }
                            // 3026 carries the list of RecommandLearn beans; an empty or "null"
                            // result instead gives 4026 with the no-data text.
                            msg.what = 3026;
                            msg.obj = talkList;
                        } else {
                            msg.what = 4026;
                            msg.obj = "查无资料";
                        }
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent accessapioverdue = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessapioverdue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent accessuserovedue = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserovedue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent accessuserdelete = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserdelete);
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        msg.what = 4026;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 4026;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4026;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }

            } else {
                msg.what = 4026;
                msg.obj = "网络问题";

                handler.sendMessage(msg);
            }

        }
    }

    //保存记录
    private class LoaderAddrecordsThread extends Thread {

        private String eclassid;
        private String eclasstype;

        /**
         * Stores the course id and type for run, which sends them as eclassid and eclasstype.
         */
        public LoaderAddrecordsThread(String eclassid, String eclasstype) {
            this.eclassid = eclassid;
            this.eclasstype = eclasstype;

        }

        @Override
        public void run() {
            HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();

            requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            requestAppApiHashMap.put("eclassid", eclassid);
            requestAppApiHashMap.put("eclasstype", eclasstype);

            String requestAppResultCallback = "";
            requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
            // The reply is still parsed, so malformed JSON only prints a stack trace and has no
            // other effect.
            if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        // the server's answer is not used further
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

        }
    }

    // 课程分享
    private class LoaderAddsharelinkThread extends Thread {

        private String dataid;
        private String datatype;
        private String clienttype;

        public LoaderAddsharelinkThread(String dataid, String datatype, String clienttype) {
            this.dataid = dataid;
            this.datatype = datatype;
            this.clienttype = clienttype;
        }

        @Override
        public void run() {
            HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();

            requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            requestAppApiHashMap.put("dataid", dataid);
            requestAppApiHashMap.put("datatype", datatype);
            // clienttype is passed through unchanged from addShareLinkActionMethod.
            requestAppApiHashMap.put("clienttype", clienttype);

            String requestAppResultCallback = "";
            requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
            if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        // The broadcast action is the plain string "clickShareForwarcountData";
                        // receivers must register for exactly this name. Failures, empty replies
                        // and parse errors send nothing.
                        Intent getclicksharecounths = new Intent("clickShareForwarcountData");
                        IndexActivity.myIndexActivity.sendBroadcast(getclicksharecounths);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

        }
    }

    // 下载
    private class LoaderAdddownThread extends Thread {

        private String dataid;
        private String downpath;

        public LoaderAdddownThread(String dataid, String downpath) {
            this.dataid = dataid;
            this.downpath = downpath;
        }

        @Override
        public void run() {
            Message msg = new Message();
            HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();

            requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            requestAppApiHashMap.put("dataid", dataid);
            requestAppApiHashMap.put("downpath", downpath);
            String requestAppResultCallback = "";
            requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
            if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    // On success the handler gets the server's msg field as obj, not a bean; if
                    // that key is missing, getString throws and the catch turns the result into
                    // 4024.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        msg.what = 3024;
                        msg.obj = jsonObject.getString("msg");
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent accessapioverdue = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessapioverdue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent accessuserovedue = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserovedue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent accessuserdelete = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserdelete);
                    } else {
                        msg.what = 4024;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4024;
                    msg.obj = "操作失败";
                } finally {
                    handler.sendMessage(msg);
                }

            } else {
                msg.what = 4024;
                msg.obj = "网络问题";

                handler.sendMessage(msg);
            }

        }
    }

    // 收藏
    private class LoaderAddfavorThread extends Thread {

        private String dataid;
        private String datatype;

        public LoaderAddfavorThread(String dataid, String datatype) {
            this.dataid = dataid;
            this.datatype = datatype;
        }

        @Override
        public void run() {
            Message msg = new Message();
            HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();

            requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            requestAppApiHashMap.put("dataid", dataid);
            requestAppApiHashMap.put("datatype", datatype);
            String requestAppResultCallback = "";
            requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
            if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    // Same branch layout as the download thread with 3023/4023 instead of
                    // 3024/4024; session codes broadcast and then send msg unfilled from the
                    // finally block.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        msg.what = 3023;
                        msg.obj = jsonObject.getString("msg");
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent accessapioverdue = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessapioverdue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent accessuserovedue = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserovedue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent accessuserdelete = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserdelete);
                    } else {
                        msg.what = 4023;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4023;
                    msg.obj = "操作失败";
                } finally {
                    handler.sendMessage(msg);
                }

            } else {
                msg.what = 4023;
                msg.obj = "网络问题";

                handler.sendMessage(msg);
            }

        }
    }

    // 课程详情
    private class LoaderClassInfoThread extends Thread {

        private String eclassid = "";

        public LoaderClassInfoThread(String eclassid) {
            this.eclassid = eclassid;

        }

        @Override
        public void run() {
            Message msg = new Message();
            // Unlike the other threads, the whole body sits in one try that catches Exception, so
            // a network error, malformed JSON or a missing key all end as 40201 with the
            // operation-failed text.
            try {
                HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();
                requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // The course id is sent under the parameter name kmId.
                requestAppApiHashMap.put("kmId", eclassid);

                String requestAppResultCallback = "";
                requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
                if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                    // The reply is trimmed before parsing so surrounding whitespace cannot break
                    // JSONObject construction.
                    requestAppResultCallback = requestAppResultCallback.toString().trim();
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    if (jsonObject.getString("code") == "0"
                            || "0".equals(jsonObject.getString("code"))
                            || jsonObject.getString("code") == "200"
                            || "200".equals(jsonObject.getString("code"))) {

                        // Here result is a single JSON object given as text, not an array, and is
                        // parsed a second time into its own JSONObject.
                        JSONObject classObject = new JSONObject(jsonObject.getString("result"));

                        ClassRoomList datausernameinfoBean = new ClassRoomList();

                        // Field names follow the same mapping as the course list: kId, Category,
                        // Title, ImgUrl, TypeId, TypeName, Dep, FileUrl, UdateTime and Isexturl
                        // fill the bean's eclass-style fields.
                        datausernameinfoBean.setEclassid(classObject.getString("kId"));
                        datausernameinfoBean.setDatatype(classObject.getString("Category"));

                        datausernameinfoBean.setEclasstitle(classObject.getString("Title"));
                        datausernameinfoBean.setEclassimg(classObject.getString("ImgUrl"));
                        datausernameinfoBean.setEclasstip(classObject.getString("TypeId"));
                        datausernameinfoBean.setEclasstipname(classObject.getString("TypeName"));

                        datausernameinfoBean.setEclasscontents(classObject.getString("Dep"));

                        // mediaimg reuses ImgUrl, falling back to an empty string when that value
                        // is JSON null.
                        if (classObject.isNull("ImgUrl")) {
                            datausernameinfoBean.setMediaimg("");
                        } else {
                            datausernameinfoBean.setMediaimg(classObject.getString("ImgUrl"));
                        }
                        datausernameinfoBean.setMediaurl(classObject.getString("FileUrl"));

                        // Lecturer, honour and background fields are always empty for details
                        // loaded this way, and viewcount and iscollect below are always "0",
                        // whatever the server sent.
                        datausernameinfoBean.setLectorid("");
                        datausernameinfoBean.setLectorname("");
                        datausernameinfoBean.setLectorphoto("");
                        datausernameinfoBean.setLectortip("");
                        datausernameinfoBean.setHouor("");
                        datausernameinfoBean.setProfessback("");

                        datausernameinfoBean.setClasstime(classObject.getString("UdateTime").replace("T", " "));

                        datausernameinfoBean.setIsexturl(classObject.getString("Isexturl"));

                        datausernameinfoBean.setViewcount("0");
                        datausernameinfoBean.setIscollect("0");


                        // The bean is written to the local store before the message is sent, so
                        // the handler can rely on it being stored when 30201 arrives.
                        IndexActivity.myDataSource.insertClassRoomList(datausernameinfoBean);


                        msg.what = 30201;
                        msg.obj = datausernameinfoBean;

                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent accessapioverdue = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessapioverdue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent accessuserovedue = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserovedue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent accessuserdelete = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserdelete);
                    } else {
                        msg.what = 40201;
                        msg.obj = jsonObject.getString("msg");
                    }

                } else {
                    msg.what = 40201;
                    msg.obj = "操作失败";
                }
            } catch (Exception e) {
                msg.what = 40201;
                msg.obj = "操作失败";
                e.printStackTrace();
            } finally {
                handler.sendMessage(msg);
            }

        }

    }

    //清空记录
    private class LoaderDelrecordThread extends Thread {
        private String recordid;
        private String eclasstype;
        private String type;

        /**
         * type decides both the request parameters and the result codes: "1" selects the
         * category-wide form, any other value the single-record form.
         */
        public LoaderDelrecordThread(String recordid,String eclasstype ,String type) {
            this.recordid = recordid;
            this.eclasstype = eclasstype;

            this.type = type;
        }

        @Override
        public void run() {
            Message msg = new Message();
            boolean isdel = true;

            if (type.equals("1")) {
                isdel = true;
            }

            HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();

            requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // type "1" clears a whole category, otherwise a single record is removed
            if (type.equals("1")) {
                requestAppApiHashMap.put("category", eclasstype);
            } else {
                requestAppApiHashMap.put("recordid", recordid);
            }

            String requestAppResultCallback = "";
            requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
            if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {

                        // Success is 3021 for a category clear and 3022 for a single record; obj
                        // is recordid in both cases. Example: type "2" with recordid "r7" posts
                        // 3022 with "r7".
                        if (type.equals("1")) {
                            msg.what = 3021;
                        } else {
                            msg.what = 3022;
                        }
                        msg.obj = recordid;

                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent accessapioverdue = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessapioverdue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent accessuserovedue = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserovedue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent accessuserdelete = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserdelete);
                    } else {
                        // Server failures use 4021 for a category clear and 4022 for a single
                        // record, always with the operation-failed text rather than the server's
                        // message.
                        if (type.equals("1")) {
                            msg.what = 4021;
                        } else {
                            msg.what = 4022;
                        }

                        msg.obj = "操作失败";
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    if (type.equals("1")) {
                        msg.what = 4021;
                    } else {
                        msg.what = 4022;
                    }

                    msg.obj = "操作失败";
                } finally {
                    handler.sendMessage(msg);
                }

            } else {
                if (type.equals("1")) {
                    msg.what = 4021;
                } else {
                    msg.what = 4022;
                }

                msg.obj = "网络问题";

                handler.sendMessage(msg);
            }

        }
    }

    // 记录列表
    private class LoaderMyrecordsThread extends Thread {
        private String eclasstype;
        private int pageindex = 0;

        /**
         * pageindex is used as a 0-based page number in run.
         */
        public LoaderMyrecordsThread(String eclasstype,int pageindex) {
            this.eclasstype = eclasstype;

            this.pageindex = pageindex;

        }

        @Override
        public void run() {
            Message msg = new Message();

            HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();

            requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            requestAppApiHashMap.put("category", eclasstype);

            // Pages are 50 items wide, given as start and end offsets. Example: pageindex 2 sends
            // startNum "100" and endNum "150".
            requestAppApiHashMap.put("startNum", pageindex * 50 + "");
            requestAppApiHashMap.put("endNum", (pageindex + 1) * 50 + "");

            String requestAppResultCallback = "";
            requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
            if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        String listGsonString = jsonObject.getString("result");
                        if (listGsonString != null && !listGsonString.trim().equals("") && !listGsonString.trim().equals("null")) {

                            List<ClassRoomRecord> talkList = new ArrayList<ClassRoomRecord>();
                            JSONArray arraysTalkList = new JSONArray(listGsonString);
                            for (int j = 0; j < arraysTalkList.length(); j++) {
                                JSONObject jsonObjectTalkList = arraysTalkList.getJSONObject(j);

                                ClassRoomRecord talkbean = new ClassRoomRecord();
                                talkbean.setRecordid(jsonObjectTalkList.getString("recordid"));
                                talkbean.setEclassid(jsonObjectTalkList.getString("eclassid"));
                                talkbean.setDatatype(jsonObjectTalkList.getString("datatype"));
                                talkbean.setEclasstitle(jsonObjectTalkList.getString("eclasstitle"));

                                talkbean.setEclasstip(jsonObjectTalkList.getString("eclasstip"));
                                talkbean.setEclasstipname(jsonObjectTalkList.getString("eclasstipname"));

                                talkList.add(talkbean);
                                // Records are inserted without clearing earlier ones first, unlike
                                // the label and recommendation threads, so stored records build up
                                // across pages and categories.
                                IndexActivity.myDataSource.insertClassRoomRecord(talkbean);
                            }
                            // The code family depends on eclasstype: "0" or "" gives 50xx, "12"
                            // gives 51xx, "13" gives 52xx, "14" gives 53xx. Any other value leaves
                            // what unset, so the message still goes out with what at its default.
                            if (eclasstype.equals("0") || eclasstype.equals("")) {
                                msg.what = 5000;
                            } else if (eclasstype.equals("12")) {
                                msg.what = 5100;
                            } else if (eclasstype.equals("13")) {
                                msg.what = 5200;
                            } else if (eclasstype.equals("14")) {
                                msg.what = 5300;
                            }

                            msg.obj = talkList;
                        } else {
                            // The last digit marks the outcome: 0 for a list, 4 for no data, 1 for
                            // a server error or parse failure, 3 for an empty reply. Example:
                            // eclasstype "13" with an empty result gives 5204.
                            if (eclasstype.equals("0") || eclasstype.equals("")) {
                                msg.what = 5004;
                            } else if (eclasstype.equals("12")) {
                                msg.what = 5104;
                            } else if (eclasstype.equals("13")) {
                                msg.what = 5204;
                            } else if (eclasstype.equals("14")) {
                                msg.what = 5304;
                            }
                            msg.obj = "查无资料";
                        }
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent accessapioverdue = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessapioverdue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent accessuserovedue = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserovedue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent accessuserdelete = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserdelete);
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        if (eclasstype.equals("0") || eclasstype.equals("")) {
                            msg.what = 5004;
                        } else if (eclasstype.equals("12")) {
                            msg.what = 5104;
                        } else if (eclasstype.equals("13")) {
                            msg.what = 5204;
                        } else if (eclasstype.equals("14")) {
                            msg.what = 5304;
                        }
                        msg.obj = "查无资料";
                    } else {
                        // Other server codes give the x1 code with the server's own msg text as
                        // obj.
                        if (eclasstype.equals("0") || eclasstype.equals("")) {
                            msg.what = 5001;
                        } else if (eclasstype.equals("12")) {
                            msg.what = 5101;
                        } else if (eclasstype.equals("13")) {
                            msg.what = 5201;
                        } else if (eclasstype.equals("14")) {
                            msg.what = 5301;
                        }
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (eclasstype.equals("0") || eclasstype.equals("")) {
                        msg.what = 5001;
                    } else if (eclasstype.equals("12")) {
                        msg.what = 5101;
                    } else if (eclasstype.equals("13")) {
                        msg.what = 5201;
                    } else if (eclasstype.equals("14")) {
                        msg.what = 5301;
                    }

                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }

            } else {
                if (eclasstype.equals("0") || eclasstype.equals("")) {
                    msg.what = 5003;
                } else if (eclasstype.equals("12")) {
                    msg.what = 5103;
                } else if (eclasstype.equals("13")) {
                    msg.what = 5203;
                } else if (eclasstype.equals("14")) {
                    msg.what = 5303;
                }

                msg.obj = "网络问题";

                handler.sendMessage(msg);
            }
        }

    }


    // 课程列表
    private class LoaderEclassListThread extends Thread {
        private String eclasstype;
        private String queryvalue;
        private String eclasstip;
        private int pageindex = 0;

        /**
         * queryvalue and eclasstip are sent unchanged as the Title and typeName parameters.
         */
        public LoaderEclassListThread(String eclasstype, String queryvalue, String eclasstip, int pageindex) {
            this.eclasstype = eclasstype;

            this.queryvalue = queryvalue;
            this.eclasstip = eclasstip;

            this.pageindex = pageindex;

        }

        @Override
        public void run() {
            Message msg = new Message();

            HashMap<String, String> requestAppApiHashMap = new HashMap<String, String>();

            requestAppApiHashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            requestAppApiHashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // Category "0" is sent to the server as an empty category, but the code selection
            // below still uses the original "0", which maps to the 50xx family.
            if (eclasstype != null && eclasstype.equals("0")) {
                requestAppApiHashMap.put("category", "");
            } else {
                requestAppApiHashMap.put("category", eclasstype);
            }
            requestAppApiHashMap.put("Title", queryvalue);
            requestAppApiHashMap.put("typeName", eclasstip);

            // Same 50-item paging as the records thread. Example: pageindex 0 sends startNum "0"
            // and endNum "50".
            requestAppApiHashMap.put("startNum", pageindex * 50 + "");
            requestAppApiHashMap.put("endNum", (pageindex + 1) * 50 + "");

            String requestAppResultCallback = "";
            requestAppResultCallback = Common.httpRequestForServerByGet("", requestAppApiHashMap);
            if (StringUtils.isNotEmpty(requestAppResultCallback)) {
                try {
                    JSONObject jsonObject = new JSONObject(requestAppResultCallback);

                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        String listGsonString = jsonObject.getString("result");
                        if (listGsonString != null && !listGsonString.trim().equals("") && !listGsonString.trim().equals("null")) {

                            List<ClassRoomList> talkList = new ArrayList<ClassRoomList>();
                            JSONArray arraysTalkList = new JSONArray(listGsonString);

                            for (int j = 0; j < arraysTalkList.length(); j++) {
                                JSONObject jsonObjectTalkList = arraysTalkList.getJSONObject(j);

                                ClassRoomList talkbean = new ClassRoomList();
                                // Keys come from the server's capitalised field names and are
                                // mapped onto the bean the same way as in the course-detail
                                // thread.
                                talkbean.setEclassid(jsonObjectTalkList.getString("kId"));
                                talkbean.setDatatype(jsonObjectTalkList.getString("Category"));

                                talkbean.setEclasstitle(jsonObjectTalkList.getString("Title"));
                                talkbean.setEclassimg(jsonObjectTalkList.getString("ImgUrl"));
                                talkbean.setEclasstip(jsonObjectTalkList.getString("TypeId"));
                                talkbean.setEclasstipname(jsonObjectTalkList.getString("TypeName"));

                                talkbean.setEclasscontents(jsonObjectTalkList.getString("Dep"));

                                // mediaimg mirrors ImgUrl, falling back to an empty string when
                                // the value is JSON null.
                                if (jsonObjectTalkList.isNull("ImgUrl")) {
                                    talkbean.setMediaimg("");
                                } else {
                                    talkbean.setMediaimg(jsonObjectTalkList.getString("ImgUrl"));
                                }
                                talkbean.setMediaurl(jsonObjectTalkList.getString("FileUrl"));

                                // Lecturer fields are always empty, and viewcount and iscollect
                                // are always "0", for courses loaded from this list.
                                talkbean.setLectorid("");
                                talkbean.setLectorname("");
                                talkbean.setLectorphoto("");
                                talkbean.setLectortip("");
                                talkbean.setHouor("");
                                talkbean.setProfessback("");

                                talkbean.setClasstime(jsonObjectTalkList.getString("UdateTime").replace("T", " "));

                                talkbean.setIsexturl(jsonObjectTalkList.getString("Isexturl"));

                                talkbean.setViewcount("0");
                                talkbean.setIscollect("0");

                                talkList.add(talkbean);
                                // Each course is stored as soon as it is built, so a parse error
                                // on a later item leaves the earlier ones stored even though the
                                // handler only receives a failure code.
                                IndexActivity.myDataSource.insertClassRoomList(talkbean);
                            }
                            // The codes are the same 5000–5304 family the records thread uses, so
                            // a handler that serves both requests cannot tell a list result from a
                            // records result by what alone.
                            if (eclasstype.equals("0") || eclasstype.equals("")) {
                                msg.what = 5000;
                            } else if (eclasstype.equals("12")) {
                                msg.what = 5100;
                            } else if (eclasstype.equals("13")) {
                                msg.what = 5200;
                            } else if (eclasstype.equals("14")) {
                                msg.what = 5300;
                            }

                            msg.obj = talkList;
                        } else {
                            if (eclasstype.equals("0") || eclasstype.equals("")) {
                                msg.what = 5004;
                            } else if (eclasstype.equals("12")) {
                                msg.what = 5104;
                            } else if (eclasstype.equals("13")) {
                                msg.what = 5204;
                            } else if (eclasstype.equals("14")) {
                                msg.what = 5304;
                            }
                            msg.obj = "查无资料";
                        }
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent accessapioverdue = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessapioverdue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent accessuserovedue = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserovedue);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent accessuserdelete = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(accessuserdelete);
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        if (eclasstype.equals("0") || eclasstype.equals("")) {
                            msg.what = 5004;
                        } else if (eclasstype.equals("12")) {
                            msg.what = 5104;
                        } else if (eclasstype.equals("13")) {
                            msg.what = 5204;
                        } else if (eclasstype.equals("14")) {
                            msg.what = 5304;
                        }
                        msg.obj = "查无资料";
                    } else {
                        if (eclasstype.equals("0") || eclasstype.equals("")) {
                            msg.what = 5001;
                        } else if (eclasstype.equals("12")) {
                            msg.what = 5101;
                        } else if (eclasstype.equals("13")) {
                            msg.what = 5201;
                        } else if (eclasstype.equals("14")) {
                            msg.what = 5301;
                        }
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (eclasstype.equals("0") || eclasstype.equals("")) {
                        msg.what = 5001;
                    } else if (eclasstype.equals("12")) {
                        msg.what = 5101;
                    } else if (eclasstype.equals("13")) {
                        msg.what = 5201;
                    } else if (eclasstype.equals("14")) {
                        msg.what = 5301;
                    }

                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }

            } else {
                if (eclasstype.equals("0") || eclasstype.equals("")) {
                    msg.what = 5003;
                } else if (eclasstype.equals("12")) {
                    msg.what = 5103;
                } else if (eclasstype.equals("13")) {
                    msg.what = 5203;
                } else if (eclasstype.equals("14")) {
                    msg.what = 5303;
                }

                msg.obj = "网络问题";

                handler.sendMessage(msg);
            }
        }

    }
}
