/*
 * Runs meeting requests against the server on background threads and reports the results back to
 * the app. Each public method builds a new Thread subclass, keeps it in a field and starts it.
 * Every thread sends accesstoken, userId and userName from Common.get, plus its own fields, and
 * then reads the JSON reply's "code" and "msg". The two list threads turn "result" into
 * MeetingDataModel or MeetingLogModel rows, copy them into IndexActivity.myDataSource and return
 * them through the constructor's Handler. The other threads report by broadcasting Intents through
 * IndexActivity.myIndexActivity, and a code of "0" or "200" counts as success.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.MeetingDataModel;
import com.lannelor.changda.bean.MeetingLogModel;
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
 * 根据用户请求进行网络异步请求
 */

public class AsynMeetingLoader {
    //列表请求线程
    private LoaderMeetingDataListThread loaderMeetingDataListThread;
    /**
     * Each thread field holds only the thread its method started most recently. The next call
     * replaces the reference, and the replaced thread keeps running to its end on its own.
     */
    private LoaderMeetingUserListThread loaderMeetingUserListThread;

    /**
     * The delete, update and two confirm threads each take only a meeting number. They report with
     * a broadcast, never through the handler.
     */
    private LoaderDeleteMeetingDataThread loaderDeleteMeetingDataThread;
    private LoaderUpdateMeetingDataThread loaderUpdateMeetingDataThread;
    private LoaderConfirm1MeetingDataThread loaderConfirm1MeetingDataThread;
    private LoaderConfirm2MeetingDataThread loaderConfirm2MeetingDataThread;

    /**
     * These two threads post edits: a log entry for an existing meeting, or a whole new meeting
     * built from a MeetingDataModel.
     */
    private LoaderAddMeetingLogThread loaderAddMeetingLogThread;
    private LoaderAddMeetingDataThread loaderAddMeetingDataThread;

    //主线程handler对象，用于子线程内更新UI
    private Handler handler;

    /**
     * Leaves handler null, so this instance suits only the broadcasting action methods. The two
     * list threads call handler.sendMessage on every outcome.
     */
    public AsynMeetingLoader() {
    }

    /**
     * Messages arrive on this handler's looper thread. The meeting list uses what codes 2000,
     * 2001, 2003 and 2004, and the participant list uses 6000, 6001, 6003 and 6004.
     */
    public AsynMeetingLoader(Handler handler) {
        this.handler = handler;
    }




    /**
     * page selects a window of 50 rows. An empty meet_no on page 0 makes a successful reply clear
     * the cached meetings first. ismy is sent to the server and also copied onto every parsed row.
     */
    public void getMeetingDataListMethod(String meet_no,String ismy,int page) {
        loaderMeetingDataListThread = new LoaderMeetingDataListThread(meet_no,ismy,page);
        loaderMeetingDataListThread.start();
    }

    /**
     * page selects a window of 500 participants for meeting meet_no. A success or 1022 reply
     * clears that meeting's cached participants before any new rows are inserted.
     */
    public void getMeetingUserListMethod(String meet_no,int page) {
        loaderMeetingUserListThread = new LoaderMeetingUserListThread(meet_no,page);
        loaderMeetingUserListThread.start();
    }






    /**
     * Each action call starts its own thread. Two quick calls for the same dataid therefore send
     * two requests and produce two broadcasts.
     */
    public void deleteMeetingDataActionMethod(String dataid) {
        loaderDeleteMeetingDataThread = new LoaderDeleteMeetingDataThread(dataid);
        loaderDeleteMeetingDataThread.start();
    }

    public void updateMeetingDataActionMethod(String dataid) {
        loaderUpdateMeetingDataThread = new LoaderUpdateMeetingDataThread(dataid);
        loaderUpdateMeetingDataThread.start();
    }

    /**
     * The two confirm steps are separate requests to the addMeetingLog1 and addMeetingLog2
     * endpoints. Nothing in this class makes the second wait for the first, so any ordering is up
     * to the caller.
     */
    public void confirm1MeetingDataActionMethod(String dataid) {
        loaderConfirm1MeetingDataThread = new LoaderConfirm1MeetingDataThread(dataid);
        loaderConfirm1MeetingDataThread.start();
    }

    public void confirm2MeetingDataActionMethod(String dataid) {
        loaderConfirm2MeetingDataThread = new LoaderConfirm2MeetingDataThread(dataid);
        loaderConfirm2MeetingDataThread.start();
    }




    /**
     * dataid is sent as meet_no and meet_logdata is posted exactly as given, so the caller builds
     * the log text.
     */
    public void addMeetingLogActionMethod(String dataid,String meet_logdata) {
        loaderAddMeetingLogThread = new LoaderAddMeetingLogThread(dataid,meet_logdata);
        loaderAddMeetingLogThread.start();
    }




    /**
     * The model supplies most of the posted fields. Its getTime() value keys the local pending
     * record that is removed after a successful upload.
     */
    public void addMeetingDataActionMethod(MeetingDataModel meetingDataModel) {
        loaderAddMeetingDataThread = new LoaderAddMeetingDataThread(meetingDataModel);
        loaderAddMeetingDataThread.start();
    }




    /**
     * 添加会议
     */
    private class LoaderAddMeetingDataThread extends Thread {
        /**
         * Read on the worker thread during run(), so changes the caller makes after starting the
         * thread are not reliably seen.
         */
        private MeetingDataModel meetingDataModel;

        public LoaderAddMeetingDataThread(MeetingDataModel meetingDataModel) {
            this.meetingDataModel = meetingDataModel;
        }

        /**
         * Posts the new meeting and reports through a "showSignUploadSuccess" broadcast. It resets
         * isUploadVideoLooging on each of the three outcomes: a parsed reply, an unparsable reply
         * and an empty reply.
         */
        @Override
        public void run() {
            String strUrl = new Common().addMeetingdata;

            HashMap<String, String> params = new HashMap<String, String>();
            // The three session values come from Common.get, keyed by
            // IndexActivity.myIndexActivity, and every thread in this class sends the same three.
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            // The other threads send the "user_defaultProjectData" value; this one instead sends
            // the project id stored in the model.
            params.put("projectid", meetingDataModel.getProjectid());
            params.put("meet_date", meetingDataModel.getMeet_date());
            params.put("meet_time", meetingDataModel.getMeet_time());
            params.put("meet_leader", meetingDataModel.getMeet_leader());
            params.put("meet_userlist", meetingDataModel.getMeet_userlist());
            params.put("meet_userlog", meetingDataModel.getMeet_userlog());
            params.put("meet_title", meetingDataModel.getMeet_title());
            params.put("meet_info", meetingDataModel.getMeet_info());
            params.put("meet_hour", meetingDataModel.getMeet_hour());
            // meet_begin, meet_ing and time are fixed strings on every new meeting, not values
            // taken from the model.
            params.put("meet_begin", "1");
            params.put("meet_ing", "0");
            params.put("time", "1");
            // A null or empty reply from the POST is treated as a network failure in the final
            // else branch.
            String responstr = Common.httpPostDataAndFile(strUrl, params);

            if (StringUtils.isNotEmpty(responstr)) {
                try {
                    JSONObject jsonobject = new JSONObject(responstr);
                    // A reply without "code" makes getString throw JSONException. That lands in
                    // the catch block and is reported with the fixed failure text.
                    if (jsonobject.getString("code") == "0" ||
                            jsonobject.getString("code").equals("0") ||
                            jsonobject.getString("code") == "200" ||
                            jsonobject.getString("code").equals("200")) {
                        //通知添加成功
                        Intent signinIt = new Intent("showSignUploadSuccess");
                        // Only the success broadcast carries type "meetingdataadd". This lets a
                        // receiver tell success apart from the failure broadcasts, which share the
                        // same action.
                        signinIt.putExtra("type", "meetingdataadd");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                        //删除本地待提交记录
                        IndexActivity.myDataSource.deleteOpenSign(meetingDataModel.getTime());
                    } else if (jsonobject.getString("code") == Common.status_lannelor_yong_frame_app_overdue ||
                            jsonobject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {

                        // The session-code branches send only the Common.com_* action, so no
                        // "showSignUploadSuccess" broadcast goes out for those replies.
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);

                    } else if (jsonobject.getString("code") == Common.status_lannelor_yong_frame_user_overdue ||
                            jsonobject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {

                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);

                    } else if (jsonobject.getString("code") == Common.status_lannelor_yong_frame_user_delete ||
                            jsonobject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {

                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);

                    } else {
                        //显示操作失败
                        Intent signinIt = new Intent("showSignUploadSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);

                    }
                    // Reached after every branch of a parsed reply, including the session-code
                    // branches, as long as no exception escapes them.
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                    //显示操作失败
                    Intent signinIt = new Intent("showSignUploadSuccess");
                    // A malformed reply, or one missing "code" or "msg", ends here with the fixed
                    // failure text instead of server text.
                    signinIt.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                }
            } else {
                // The empty-reply path clears the same flag before its broadcast, so every outcome
                // of this thread leaves it false.
                IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                //显示网络问题
                Intent signinIt = new Intent("showSignUploadSuccess");
                signinIt.putExtra("data", "网络问题，联网后会自动提交!");
                IndexActivity.myIndexActivity.sendBroadcast(signinIt);
            }

        }

    }

    /**
     * 添加会议记录
     */
    private class LoaderAddMeetingLogThread extends Thread {
        /**
         * Both values are passed through to the request unchanged.
         */
        private String dataid,meet_logdata;

        public LoaderAddMeetingLogThread(String dataid,String meet_logdata) {
            this.dataid = dataid;
            this.meet_logdata = meet_logdata;
        }

        /**
         * Posts meet_logdata for meeting dataid and answers every outcome with one
         * "addMeetingLogSuccess" broadcast.
         */
        @Override
        public void run() {
            String strUrl = new Common().addMeetingRecord;

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            // The project comes from the "user_defaultProjectData" value, not from the meeting
            // itself.
            params.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            params.put("meet_no", dataid);
            params.put("meet_logdata", meet_logdata);

            String responstr = Common.httpPostDataAndFile(strUrl, params);

            if (StringUtils.isNotEmpty(responstr)) {
                try {
                    JSONObject jsonobject = new JSONObject(responstr);
                    // Success and failure broadcast the same action with msg as data, so receivers
                    // can tell them apart only by the text. This thread has no session-code
                    // branches, so an expired-session reply is shown as an ordinary failure
                    // message.
                    if(jsonobject.getString("code")=="0"||
                            jsonobject.getString("code").equals("0")||
                            jsonobject.getString("code")=="200"||
                            jsonobject.getString("code").equals("200")) {
                        //显示操作成功
                        Intent signinIt = new Intent("addMeetingLogSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                    }else{
                        //显示操作失败
                        Intent signinIt = new Intent("addMeetingLogSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //显示操作失败
                    Intent signinIt = new Intent("addMeetingLogSuccess");
                    signinIt.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                }
            } else {

                //显示网络问题
                Intent signinIt = new Intent("addMeetingLogSuccess");
                // A null or empty reply is the only case reported as a network problem.
                signinIt.putExtra("data", "网络问题!");
                IndexActivity.myIndexActivity.sendBroadcast(signinIt);
            }

        }

    }

    /**
     * 会议确认（第一步）
     */
    private class LoaderConfirm1MeetingDataThread extends Thread {
        private String dataid;

        public LoaderConfirm1MeetingDataThread(String dataid) {
            this.dataid = dataid;
        }

        /**
         * The first confirm step follows the same success, failure and network pattern as the log
         * thread, under the action "cofirm1MeetingDataSuccess", and receivers must register that
         * exact spelling.
         */
        @Override
        public void run() {
            String strUrl = new Common().addMeetingLog1;

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            params.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            params.put("meet_no", dataid);
            // meet_info1 is always sent as an empty string, so this request carries no
            // confirmation text.
            params.put("meet_info1", "");



            String responstr = Common.httpPostDataAndFile(strUrl, params);

            if (StringUtils.isNotEmpty(responstr)) {
                try {
                    JSONObject jsonobject = new JSONObject(responstr);
                    if(jsonobject.getString("code")=="0"||
                            jsonobject.getString("code").equals("0")||
                            jsonobject.getString("code")=="200"||
                            jsonobject.getString("code").equals("200")) {
                        //显示操作成功
                        Intent signinIt = new Intent("cofirm1MeetingDataSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                    }else{
                        //显示操作失败
                        Intent signinIt = new Intent("cofirm1MeetingDataSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //显示操作失败
                    Intent signinIt = new Intent("cofirm1MeetingDataSuccess");
                    signinIt.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                }
            } else {

                //显示网络问题
                Intent signinIt = new Intent("cofirm1MeetingDataSuccess");
                signinIt.putExtra("data", "网络问题!");
                IndexActivity.myIndexActivity.sendBroadcast(signinIt);
            }

        }

    }

    /**
     * 会议确认（第二步）
     */
    private class LoaderConfirm2MeetingDataThread extends Thread {
        private String dataid;

        public LoaderConfirm2MeetingDataThread(String dataid) {
            this.dataid = dataid;
        }

        /**
         * The second confirm step mirrors the first step, but uses the addMeetingLog2 endpoint, an
         * empty meet_info2 and the action "cofirm2MeetingDataSuccess".
         */
        @Override
        public void run() {
            String strUrl = new Common().addMeetingLog2;

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            params.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            params.put("meet_no", dataid);
            // meet_info2 is always empty here, like meet_info1 in the first step.
            params.put("meet_info2", "");

            String responstr = Common.httpPostDataAndFile(strUrl, params);

            if (StringUtils.isNotEmpty(responstr)) {
                try {
                    JSONObject jsonobject = new JSONObject(responstr);
                    if(jsonobject.getString("code")=="0"||
                            jsonobject.getString("code").equals("0")||
                            jsonobject.getString("code")=="200"||
                            jsonobject.getString("code").equals("200")) {
                        //显示操作成功
                        Intent signinIt = new Intent("cofirm2MeetingDataSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                    }else{
                        //显示操作失败
                        Intent signinIt = new Intent("cofirm2MeetingDataSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //显示操作失败
                    Intent signinIt = new Intent("cofirm2MeetingDataSuccess");
                    signinIt.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                }
            } else {

                //显示网络问题
                Intent signinIt = new Intent("cofirm2MeetingDataSuccess");
                signinIt.putExtra("data", "网络问题!");
                IndexActivity.myIndexActivity.sendBroadcast(signinIt);
            }

        }

    }

    /**
     * 更新会议
     */
    private class LoaderUpdateMeetingDataThread extends Thread {
        private String dataid;

        public LoaderUpdateMeetingDataThread(String dataid) {
            this.dataid = dataid;
        }

        /**
         * Sends only the meeting number and the session fields, with no edited meeting values. It
         * answers with "updateMeetingDataSuccess" whether the request succeeds or fails.
         */
        @Override
        public void run() {
            String strUrl = new Common().updateMeetingdata;

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            params.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            params.put("meet_no", dataid);

            String responstr = Common.httpPostDataAndFile(strUrl, params);

            if (StringUtils.isNotEmpty(responstr)) {
                try {
                    JSONObject jsonobject = new JSONObject(responstr);
                    if(jsonobject.getString("code")=="0"||
                            jsonobject.getString("code").equals("0")||
                            jsonobject.getString("code")=="200"||
                            jsonobject.getString("code").equals("200")) {
                        //显示操作成功
                        Intent signinIt = new Intent("updateMeetingDataSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                    }else{
                        //显示操作失败
                        Intent signinIt = new Intent("updateMeetingDataSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //显示操作失败
                    Intent signinIt = new Intent("updateMeetingDataSuccess");
                    signinIt.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                }
            } else {

                //显示网络问题
                Intent signinIt = new Intent("updateMeetingDataSuccess");
                signinIt.putExtra("data", "网络问题!");
                IndexActivity.myIndexActivity.sendBroadcast(signinIt);
            }

        }

    }

    /**
     * 删除会议
     */
    private class LoaderDeleteMeetingDataThread extends Thread {
        private String dataid;

        public LoaderDeleteMeetingDataThread(String dataid) {
            this.dataid = dataid;
        }

        /**
         * Asks the server to delete meeting dataid and answers with "deleteMeetingDataSuccess".
         * This thread does not remove local rows from myDataSource.
         */
        @Override
        public void run() {
            String strUrl = new Common().deleteMeetingdata;

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            params.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            params.put("meet_no", dataid);

            String responstr = Common.httpPostDataAndFile(strUrl, params);

            if (StringUtils.isNotEmpty(responstr)) {
                try {
                    JSONObject jsonobject = new JSONObject(responstr);
                    if(jsonobject.getString("code")=="0"||
                            jsonobject.getString("code").equals("0")||
                            jsonobject.getString("code")=="200"||
                            jsonobject.getString("code").equals("200")) {
                        //显示操作成功
                        Intent signinIt = new Intent("deleteMeetingDataSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                    }else{
                        //显示操作失败
                        Intent signinIt = new Intent("deleteMeetingDataSuccess");
                        signinIt.putExtra("data", jsonobject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(signinIt);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //显示操作失败
                    Intent signinIt = new Intent("deleteMeetingDataSuccess");
                    signinIt.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(signinIt);
                }
            } else {

                //显示网络问题
                Intent signinIt = new Intent("deleteMeetingDataSuccess");
                signinIt.putExtra("data", "网络问题!");
                IndexActivity.myIndexActivity.sendBroadcast(signinIt);
            }

        }

    }



    /**
     * 请求会议参会人员列表
     */
    private class LoaderMeetingUserListThread extends Thread {
        private String meet_no;
        private int page;

        /**
         * page is multiplied by 500 in run(), so it should be zero or more. A page above about
         * four million overflows the int and produces negative offsets.
         */
        public LoaderMeetingUserListThread(String meet_no,int page) {

            this.meet_no = meet_no;
            this.page = page;
        }

        /**
         * Fetches one page of participants by GET, replaces that meeting's cached participants,
         * and sends a single Message to the handler.
         */
        @Override
        public void run() {
            // 创建新的消息
            Message msg = new Message();

            String strUrl = new Common().listMeetinguser;
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("accesstoken",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
            params.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
            params.put("userName",Common.get(IndexActivity.myIndexActivity,"commonUserName"));
            params.put("projectid",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));

            params.put("meet_no",meet_no);
            // For example, page 0 asks for rows 0 to 500 and page 2 asks for rows 1000 to 1500.
            params.put("startNum",(page*500)+"");
            params.put("endNum",((page+1)*500)+"");

            String responstr = Common.httpRequestForServerByGet(strUrl, params);
            if(StringUtils.isNotEmpty(responstr)){
                // String转换为Json对象
                JSONArray jsonarr;
                try {
                    // The cached participants for this project and meet_no are deleted only on a
                    // reply with code 0, 200 or 1022, so an error or session reply keeps the local
                    // list.
                    JSONObject jsonobject = new JSONObject(responstr);
                    // The delete runs before "result" is parsed. If a later row fails to parse,
                    // the cache holds only the rows inserted before the failure.
                    if(jsonobject.getString("code").equals("0")||jsonobject.getString("code").equals("200")||jsonobject.getString("code").equals("1022")) {
                        IndexActivity.myDataSource.deleteMeetingUser(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"),meet_no);
                    }
                    if(jsonobject.getString("code")=="0"||
                            jsonobject.getString("code").equals("0")||
                            jsonobject.getString("code")=="200"||
                            jsonobject.getString("code").equals("200")) {
                        //获得参会人员列表
                        String json_en = jsonobject.getString("result");

                        //判断结果是否为空
                        if (null == json_en || json_en.trim().equals("") ||
                                json_en.trim().equals("null")) {
                            msg.what = 6004;
                            msg.obj = "查无资料";
                        } else {
                            //返回的参会人员列表
                            List<MeetingLogModel> meetingLogModels = new ArrayList<MeetingLogModel>();
                            // Every row must have all eight keys read below. A missing key throws
                            // JSONException, abandons the loop and sends 6001, while rows inserted
                            // earlier stay cached.
                            jsonarr = new JSONArray(json_en);
                            for (int i = 0; i < jsonarr.length(); i++) {
                                MeetingLogModel meetingLogModel = new MeetingLogModel();

                                JSONObject jsonobject2 = jsonarr.getJSONObject(i);

                                // projectid is taken from the local default project, not from the
                                // row, so cached rows match the key used by deleteMeetingUser
                                // above.
                                meetingLogModel.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
                                meetingLogModel.setMeet_no(jsonobject2.getString("meet_no"));
                                meetingLogModel.setMeet_tel(jsonobject2.getString("meet_tel"));
                                meetingLogModel.setMeet_nm(jsonobject2.getString("meet_nm"));
                                meetingLogModel.setMeet_nimg(jsonobject2.getString("meet_nimg"));
                                meetingLogModel.setMeet_ready(jsonobject2.getString("meet_ready"));
                                meetingLogModel.setMeet_info1(jsonobject2.getString("meet_info1"));
                                meetingLogModel.setMeet_formal(jsonobject2.getString("meet_formal"));
                                meetingLogModel.setMeet_info2(jsonobject2.getString("meet_info2"));

                                //添加到返回列表信息
                                meetingLogModels.add(meetingLogModel);

                                //记录到本地
                                IndexActivity.myDataSource.insertMeetingUser(meetingLogModel);
                            }
                            msg.what = 6000;
                            msg.obj = meetingLogModels;
                        }
                    }else if(jsonobject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||
                            jsonobject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){

                        // In the session-code branches msg keeps Message's default what of 0 and a
                        // null obj. The finally block still sends it, so the handler receives what
                        // 0 for these replies.
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jsonobject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||
                            jsonobject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){

                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jsonobject.getString("code")==Common.status_lannelor_yong_frame_user_delete||
                            jsonobject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){

                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jsonobject.getString("code")=="1022"||
                            jsonobject.getString("code").equals("1022")){
                        msg.what = 6004;
                        msg.obj = "查无资料";
                    }else{
                        // Any other code passes the server's msg text to the handler as a failure.
                        msg.what = 6001;
                        msg.obj = jsonobject.getString("msg");
                    }

                } catch (JSONException e) {
                    msg.what = 6001;
                    msg.obj = "请求失败";
                    e.printStackTrace();
                } finally{
                    // Runs for every outcome once the response was non-empty, including the caught
                    // JSONException.
                    handler.sendMessage(msg);
                }
            }else{
                // Only a null or empty response gives 6003.
                msg.what = 6003;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }

        }

    }

    /**
     * 请求会议列表
     */
    private class LoaderMeetingDataListThread extends Thread {
        private String ismy,meet_no;
        private int page;

        /**
         * The constructor stores the arguments without checking them. run() calls equals on
         * meet_no and ismy, and multiplies page by 50.
         */
        public LoaderMeetingDataListThread(String meet_no,String ismy,int page) {
            this.ismy = ismy;
            this.meet_no = meet_no;
            this.page = page;
        }

        /**
         * Fetches one page of meetings by GET, mirrors them into the local cache and sends a
         * single Message to the handler.
         */
        @Override
        public void run() {
            // 创建新的消息
            Message msg = new Message();

            String strUrl = new Common().listMeetingdata;
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("accesstoken",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
            params.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
            params.put("userName",Common.get(IndexActivity.myIndexActivity,"commonUserName"));
            params.put("projectid",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
            params.put("meet_no",meet_no);
            params.put("ismy",ismy);
            // For example, page 0 asks for rows 0 to 50 and page 3 asks for rows 150 to 200.
            params.put("startNum",(page*50)+"");
            params.put("endNum",((page+1)*50)+"");
            String responstr = Common.httpRequestForServerByGet(strUrl, params);
            if(StringUtils.isNotEmpty(responstr)){
                // String转换为Json对象
                JSONArray jsonarr;
                try {
                    // meet_no and ismy must not be null here. Only a page 0 request with an empty
                    // meet_no that replies with code 0, 200 or 1022 clears cached rows: ismy "1"
                    // calls deleteMyMeetingData, any other value deleteMeetingData, both keyed by
                    // the default project.
                    JSONObject jsonobject = new JSONObject(responstr);
                    if(meet_no.equals("") && page==0 && (jsonobject.getString("code").equals("0")||jsonobject.getString("code").equals("200")||jsonobject.getString("code").equals("1022"))) {
                        if (ismy.equals("1")) {
                            //清空数据
                            IndexActivity.myDataSource.deleteMyMeetingData(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
                        } else {
                            //清空数据
                            IndexActivity.myDataSource.deleteMeetingData(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
                        }
                    }

                    // The cache is cleared only for the unfiltered first page. Later pages, or a
                    // request with a meet_no, add their rows without removing existing ones.
                    if(jsonobject.getString("code")=="0"||
                            jsonobject.getString("code").equals("0")||
                            jsonobject.getString("code")=="200"||
                            jsonobject.getString("code").equals("200")) {
                        //获得会议列表
                        String json_en = jsonobject.getString("result");

                        //判断结果是否为空
                        if (null == json_en || json_en.trim().equals("") ||
                                json_en.trim().equals("null")) {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        } else {
                            //返回的会议列表
                            List<MeetingDataModel> meetingDataModels = new ArrayList<MeetingDataModel>();
                            // Every row must have all nineteen keys read below. A missing key
                            // aborts with 2001, and rows inserted before it stay cached.
                            jsonarr = new JSONArray(json_en);
                            for (int i = 0; i < jsonarr.length(); i++) {

                                JSONObject jsonobject2 = jsonarr.getJSONObject(i);

                                MeetingDataModel meetingDataModel = new MeetingDataModel();

                                // projectid comes from the local default project, matching the key
                                // passed to deleteMeetingData and deleteMyMeetingData.
                                meetingDataModel.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
                                meetingDataModel.setMeet_no(jsonobject2.getString("meet_no"));
                                meetingDataModel.setMeet_date(jsonobject2.getString("meet_date"));
                                meetingDataModel.setMeet_time(jsonobject2.getString("meet_time"));
                                meetingDataModel.setMeet_leader(jsonobject2.getString("meet_leader"));
                                meetingDataModel.setMeet_userlist(jsonobject2.getString("meet_userlist"));
                                meetingDataModel.setMeet_userlog(jsonobject2.getString("meet_userlog"));
                                meetingDataModel.setMeet_leader_name(jsonobject2.getString("meet_leader_name"));
                                meetingDataModel.setMeet_userlist_name(jsonobject2.getString("meet_userlist_name"));
                                meetingDataModel.setMeet_userlog_name(jsonobject2.getString("meet_userlog_name"));
                                meetingDataModel.setMeet_title(jsonobject2.getString("meet_title"));
                                meetingDataModel.setMeet_info(jsonobject2.getString("meet_info"));
                                meetingDataModel.setMeet_hour(jsonobject2.getString("meet_hour"));
                                meetingDataModel.setMeet_begin(jsonobject2.getString("meet_begin"));
                                meetingDataModel.setMeet_ing(jsonobject2.getString("meet_ing"));
                                meetingDataModel.setMeet_logdata(jsonobject2.getString("meet_logdata"));
                                meetingDataModel.setAddno(jsonobject2.getString("addno"));
                                meetingDataModel.setAddname(jsonobject2.getString("addname"));
                                meetingDataModel.setAddtime(jsonobject2.getString("addtime"));
                                // ismy is copied from the request, so each cached row records
                                // which list it was fetched for.
                                meetingDataModel.setIsmy(ismy);

                                //添加到返回列表信息
                                meetingDataModels.add(meetingDataModel);

                                //记录到本地
                                IndexActivity.myDataSource.insertMeetingData(meetingDataModel);
                            }
                            msg.what = 2000;
                            msg.obj = meetingDataModels;
                        }
                    }else if(jsonobject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||
                            jsonobject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){

                        // The session-code branches leave what at 0 and obj null, and the finally
                        // block still sends that Message.
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jsonobject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||
                            jsonobject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){

                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jsonobject.getString("code")==Common.status_lannelor_yong_frame_user_delete||
                            jsonobject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){

                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else{
                        // Code 1022 is reported as no data with what 2004, the same as an empty
                        // result. Every other code sends the server's msg text with what 2001.
                        if(jsonobject.getString("code")=="1022"||
                                jsonobject.getString("code").equals("1022")){
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        }else {
                            msg.what = 2001;
                            msg.obj = jsonobject.getString("msg");
                        }
                    }

                } catch (JSONException e) {
                    msg.what = 2001;
                    msg.obj = "请求失败";
                    e.printStackTrace();
                } finally{
                    // Sends the Message for every parsed or failed-to-parse reply. Only the
                    // empty-response path sends its own Message, with what 2003.
                    handler.sendMessage(msg);
                }
            }else{
                msg.what = 2003;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }

        }

    }

}
