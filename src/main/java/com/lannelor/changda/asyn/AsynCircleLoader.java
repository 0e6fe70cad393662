/*
 * Runs the circle feature's server requests on background threads and reports each outcome to a
 * Handler. Every public method starts a worker Thread. The worker builds a parameter map with the
 * access token and user id read through Common.get, calls the server by GET or multipart POST, and
 * parses the JSON reply. It then posts one android Message whose what code and obj payload tell
 * the caller what happened. Many public methods first check one of two static timestamps shared
 * through Common, yongsearchtime for loads and yongclicktime for actions, and drop calls that come
 * too soon after an earlier one. Three special status codes broadcast an Intent through
 * IndexActivity.myIndexActivity instead of filling the message. The list, member, photo and info
 * loaders also write rows through IndexActivity.myDataSource as they parse.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.CircleAlbum;
import com.lannelor.changda.bean.CircleList;
import com.lannelor.changda.bean.CirclePhoto;
import com.lannelor.changda.bean.CircleUser;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for circle, album, member and photo requests. Callers get no return value; every
 * result arrives later as a Message on the Handler given to the constructor, so the caller must
 * switch on msg.what to tell the requests apart. Several requests share what codes: 2000 is used
 * by both list loaders and the info loader, and 3014 by both create and save. The Handler
 * therefore needs to know which request it issued.
 */
public class AsynCircleLoader {

    /**
     * Each of these fields holds only the last thread started by its matching public method.
     * Starting a new request overwrites the reference without stopping or joining the earlier
     * thread, so two workers of the same kind can run at once. This class never reads the fields
     * back.
     */
    private LoaderAlbumListThread loaderAlbumListThread;
    private LoaderNewAlbumThread loaderNewAlbumThread;
    private LoaderNewCircleThread loaderNewCircleThread;
    private LoaderSaveCircleThread loaderSaveCircleThread;
    private LoaderAlbumPirThread loaderAlbumPirThread;
    private LoaderCircleUserThread loaderCircleUserThread;
    private LoaderPhotoUploadThread loaderPhotoUploadThread;
    private LoaderCircleMainUserThread loaderCircleMainUserThread;
    private LoaderCircleJoinUserThread loaderCircleJoinUserThread;
    private LoaderCircleDeleteUserThread loaderCircleDeleteUserThread;
    private LoaderMyCircleListThread loaderMyCircleListThread;
    private LoaderCircleInfoThread loaderCircleInfoThread;
    private LoaderQuitCircleThread loaderQuitCircleThread;
    private LoaderDeleteCircleThread loaderDeleteCircleThread;

    /**
     * Every worker thread calls sendMessage on this Handler from its own thread. The Message is
     * handled on whichever thread the Handler's Looper belongs to, not on the worker.
     */
    private Handler handler;

    /**
     * Use this constructor whenever results are wanted; the Handler passed here is the only place
     * any worker delivers its Message.
     */
    public AsynCircleLoader(Handler mHandler) {
        this.handler = mHandler;
    }

    /**
     * Leaves handler null. Every worker thread in this class ends by calling handler.sendMessage.
     */
    public AsynCircleLoader() {
    }
    /**
     * Loads the user's own circles, 500 per page, and delivers 2000, 2001, 2003 or 2004. Page 0
     * always starts a request. Any other page is skipped unless more than 1000 ms have passed
     * since the last request stamped into Common.yongsearchtime. For example, with the stamp at
     * 10000, a page 1 call at 10800 is dropped because 10800 is not greater than 11000, while a
     * page 0 call at 10800 runs and moves the stamp to 10800.
     */
    public void getMyCircleListMethod(int page) {
        long searchtime = System.currentTimeMillis();
        // A stamp of 0 means no load has been stamped yet, so the first call always passes. The
        // stamp is shared with the album list, member list and circle info methods, so a load of
        // any of those kinds can suppress this one.
        if (page == 0 || Common.yongsearchtime == 0 || searchtime > Common.yongsearchtime + 1000L) {
            // The stamp is written before the thread starts, so a second call arriving while the
            // first request is still in flight is measured against this start time, not the finish
            // time.
            Common.yongsearchtime = searchtime;
            loaderMyCircleListThread = new LoaderMyCircleListThread(page);
            loaderMyCircleListThread.start();
        }
    }
    /**
     * Fetches one circle's details and delivers 2000 with a single CircleList, or 2001. It has no
     * page bypass and a shorter 500 ms window. Because it shares Common.yongsearchtime with the
     * list loaders, an info request within 500 ms after any list load is silently dropped, and the
     * caller gets no message at all.
     */
    public void circleInfoActionMethod(String circleid) {
        long searchtime = System.currentTimeMillis();
        if (Common.yongsearchtime == 0 || searchtime > Common.yongsearchtime + 500L) {
            Common.yongsearchtime = searchtime;
            loaderCircleInfoThread = new LoaderCircleInfoThread(circleid);
            loaderCircleInfoThread.start();
        }
    }
    /**
     * Leaves a circle, delivering 3012 or 4012. It is throttled on Common.yongclicktime with a
     * 1000 ms window. That stamp is shared with delete, new album, new circle and save. The window
     * length comes from the method being called: after a quit at time 0, a new album call at 3000
     * is dropped, because its own 5000 ms window applies to the shared stamp.
     */
    public void quitCircleActionMethod(String circleid) {
        long clicktime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || clicktime > Common.yongclicktime + 1000L) {
            Common.yongclicktime = clicktime;
            loaderQuitCircleThread = new LoaderQuitCircleThread(circleid);
            loaderQuitCircleThread.start();
        }
    }

    /**
     * Deletes a circle, delivering 3023 or 4023. It uses the same 1000 ms check on the shared
     * click stamp as quitCircleActionMethod, so a delete right after a quit, or the reverse, is
     * dropped.
     */
    public void deleteCircleActionMethod(String circleid) {
        long clicktime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || clicktime > Common.yongclicktime + 1000L) {
            Common.yongclicktime = clicktime;
            loaderDeleteCircleThread = new LoaderDeleteCircleThread(circleid);
            loaderDeleteCircleThread.start();
        }
    }
    /**
     * Loads the albums of one circle, 50 per page. It uses the same page-0 bypass and 1000 ms
     * search-stamp window as getMyCircleListMethod. Results come as 2000 with a List of
     * CircleAlbum, 2004 for no data, 2001 for server or parse errors, and 2003 for an empty reply.
     */
    public void getAlbumListMethod(String circleid, int page) {
        long searchtime = System.currentTimeMillis();
        if (page == 0 || Common.yongsearchtime == 0 || searchtime > Common.yongsearchtime + 1000L) {
            Common.yongsearchtime = searchtime;
            loaderAlbumListThread = new LoaderAlbumListThread(circleid, page);
            loaderAlbumListThread.start();
        }
    }

    /**
     * Creates an album under a circle, delivering 3013 or 4013. It allows at most one action per
     * 5000 ms on the shared click stamp. A second tap within that time is dropped without any
     * message.
     */
    public void newAlbumActionMethod(String circleid, String albumname) {
        long clicktime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || clicktime > Common.yongclicktime + 5000L) {
            Common.yongclicktime = clicktime;
            loaderNewAlbumThread = new LoaderNewAlbumThread(circleid, albumname);
            loaderNewAlbumThread.start();
        }
    }

    /**
     * Uploads photos into an album with no throttling. photodata is a comma-separated list of
     * local image paths. Every path is compressed and posted in turn on one thread, and only a
     * single Message is sent for the whole batch.
     */
    public void setPhotoUploadMethod(String albumid,String photodata) {
        loaderPhotoUploadThread = new LoaderPhotoUploadThread(albumid,photodata);
        loaderPhotoUploadThread.start();
    }

    /**
     * Creates a circle from the name and member list held in circleList. It uses the 5000 ms click
     * window and delivers 3014 or 4014.
     */
    public void newCircleActionMethod(CircleList circleList) {
        long clicktime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || clicktime > Common.yongclicktime + 5000L) {
            Common.yongclicktime = clicktime;
            loaderNewCircleThread = new LoaderNewCircleThread(circleList);
            loaderNewCircleThread.start();
        }
    }

    /**
     * Renames an existing circle, identified by circleList's id. It uses the 5000 ms click window
     * and the same 3014 and 4014 codes as newCircleActionMethod, so the Handler cannot tell create
     * from save by what alone.
     */
    public void saveCircleActionMethod(CircleList circleList) {
        long clicktime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || clicktime > Common.yongclicktime + 5000L) {
            Common.yongclicktime = clicktime;
            loaderSaveCircleThread = new LoaderSaveCircleThread(circleList);
            loaderSaveCircleThread.start();
        }
    }

    /**
     * Loads the members of a circle, 500 per page, with the page-0 bypass and the 1000 ms search
     * window. Results come as 3015 with a List of CircleUser, or 4015.
     */
    public void getUserListMethod(String circleid, int page) {
        long searchtime = System.currentTimeMillis();
        if (page == 0 || Common.yongsearchtime == 0 || searchtime > Common.yongsearchtime + 1000L) {
            Common.yongsearchtime = searchtime;
            loaderCircleUserThread = new LoaderCircleUserThread(circleid, page);
            loaderCircleUserThread.start();
        }
    }

    /**
     * Loads the photos of an album, 50 per page, without throttling. Results come as 3018 with a
     * List of CirclePhoto, or 4018.
     */
    public void getAlbumPirMethod(String albumid, int page) {
        loaderAlbumPirThread = new LoaderAlbumPirThread(albumid, page);
        loaderAlbumPirThread.start();
    }

    /**
     * Sends a new circle master id and name to the server without throttling. It delivers 3021
     * with a fixed string, or 4021.
     */
    public void circleMainUserActionMethod(String circleid,String mainuserid,String mainusername) {
        loaderCircleMainUserThread = new LoaderCircleMainUserThread(circleid,mainuserid,mainusername);
        loaderCircleMainUserThread.start();
    }

    /**
     * Adds a user to a circle without throttling. It delivers 3019 with the joinuserid string
     * exactly as passed in, or 4019.
     */
    public void circleJoinUserActionMethod(String circleid,String joinuserid) {
        loaderCircleJoinUserThread = new LoaderCircleJoinUserThread(circleid,joinuserid);
        loaderCircleJoinUserThread.start();
    }

    /**
     * Removes a user from a circle without throttling. It delivers 3020 with "userid#username", or
     * 4020.
     */
    public void circleDelUserActionMethod(String circleid,String deluserid,String delusername) {
        loaderCircleDeleteUserThread = new LoaderCircleDeleteUserThread(circleid,deluserid,delusername);
        loaderCircleDeleteUserThread.start();
    }

    /**
     * Worker that removes a member from a circle. Its what codes are 3020 on success and 4020 on
     * every failure. On failure obj holds one fixed string after a bad reply or bad JSON, and a
     * different fixed string when the reply is empty.
     */
    private class LoaderCircleDeleteUserThread extends Thread {
        private String circleid = "";
        private String userid = "";
        private String username = "";
        public LoaderCircleDeleteUserThread(String circleid,String userid,String username) {
            this.circleid = circleid;
            this.userid = userid;
            this.username = username;
        }
        @Override
        public void run() {
            // The Message is created before the request so that every branch fills the same
            // object. In the three broadcast branches nothing sets what or obj, so the Handler
            // still receives a message, but with what 0 and obj null.
            Message msg = new Message();
            // The endpoint URL is an instance field of Common, so a fresh Common is created to
            // read it.
            String url = new Common().getCircleDelUsercircle;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            // The access token and user id are read through Common.get with
            // IndexActivity.myIndexActivity as context. Any value Common.get returns is put into
            // the map as is.
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("circleid", circleid);
            params.put("deluserid", userid);
            // A blocking GET on this worker thread. When StringUtils.isNotEmpty rejects the reply,
            // the else branch reports the empty-reply text instead of parsing.
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    // getString throws JSONException if "code" is absent, which sends control to
                    // the catch below. Codes are compared with both == and equals. The equals
                    // tests are what match a parsed string, so both "0" and "200" count as
                    // success.
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        msg.what = 3020;
                        // The joined string keeps both pieces for the receiver. For example,
                        // userid "15" and username "abc" give obj "15#abc".
                        msg.obj = userid + "#" + username;
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        // The app-overdue status is turned into a broadcast on
                        // IndexActivity.myIndexActivity. The message sent in finally carries no
                        // result code for this case.
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // Any other code, including ones the server documents as errors, is
                        // reduced to 4020 with a fixed string. The server's own msg field is not
                        // passed on here.
                        msg.what = 4020;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4020;
                    msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                } finally {
                    // The finally block guarantees exactly one sendMessage whenever a non-empty
                    // reply was received, whichever branch ran.
                    handler.sendMessage(msg);
                }
            } else {
                // An empty reply reuses what 4020 but carries a second fixed string. Only obj
                // distinguishes a network-side failure from a server-side one.
                msg.what = 4020;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }



    /**
     * Worker that adds a user to a circle. It reports 3019 or 4019, with the same branch layout as
     * the member-removal worker.
     */
    private class LoaderCircleJoinUserThread extends Thread {
        private String circleid = "";
        private String userid = "";
        public LoaderCircleJoinUserThread(String circleid,String userid) {
            this.circleid = circleid;
            this.userid = userid;
        }

        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleJoinUsercircle;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("circleid", circleid);
            // Only the part before the first "##" is sent as joinuserid. For example, "42##abc"
            // sends "42". A value with no "##" is sent whole. The success message still returns
            // the full original string.
            params.put("joinuserid", userid.split("##")[0]);
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        msg.what = 3019;
                        // obj is the caller's userid argument, "##" suffix included, so the
                        // receiver gets back exactly what it passed in.
                        msg.obj = userid;
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        msg.what = 4019;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4019;
                    msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4019;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Worker that sets a circle's master. It reports 3021 with a fixed string on success, or 4021
     * otherwise.
     */
    private class LoaderCircleMainUserThread extends Thread {
        private String circleid = "";
        private String userid = "";
        private String username = "";
        public LoaderCircleMainUserThread(String circleid,String userid,String username) {
            this.circleid = circleid;
            this.userid = userid;
            this.username = username;
        }

        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleMainUsercircle;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("circleid", circleid);
            // The master is sent as two parameters: the id as given and the name after URL
            // encoding.
            params.put("circlemasterid", userid);
            // The one-argument URLEncoder.encode uses the platform default charset. Spaces become
            // "+" and non-ASCII characters become percent-escaped bytes.
            params.put("circlemastername", URLEncoder.encode(username));
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        // Success carries only a fixed string, not the new master's id or name.
                        msg.what = 3021;
                        msg.obj = "\u6210\u529f";
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        msg.what = 4021;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4021;
                    msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4021;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }


// 圈子成员加载
    private class LoaderCircleUserThread extends Thread {
        /**
         * Request inputs copied in by the constructor. page selects a 500-row window.
         */
        private String circleid = "";
        private int page = 0;
        public LoaderCircleUserThread(String circleid,int page) {
            this.circleid = circleid;
            this.page = page;
        }
        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleCircleuser;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("circleid", circleid);
            // Rows are requested in windows of 500. Page 0 asks for 0 to 500, and page 2 asks for
            // 1000 to 1500.
            params.put("startNum", Integer.toString(500 * page));
            params.put("endNum", Integer.toString(500 * (page + 1)));
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        // The result field arrives as a string. A blank value or the literal text
                        // "null" is treated like no data and leads to 4015.
                        String dataresult = item.getString("result");
                        if (dataresult != null && !dataresult.trim().equals("") && !dataresult.trim().equals("null")) {
                            List<CircleUser> lists = new ArrayList<CircleUser>();
                            // If result is not a JSON array, this throws JSONException. The catch
                            // then reports 4015 with its own fixed string.
                            JSONArray array = new JSONArray(dataresult);
                            // deleteCircleUser() runs only on page 0, before that page's members
                            // are inserted, so later pages add to what page 0 stored.
                            if (page == 0) {
                                IndexActivity.myDataSource.deleteCircleUser();
                            }
                            // Each member is inserted into the local store as soon as it is built.
                            // If a later row is missing a key, the rows before it stay inserted,
                            // but the Handler receives 4015 and no list.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemliebiao = array.getJSONObject(i);
                                CircleUser circleUser = new CircleUser();
                                // circleid comes from the request, not from the row, so every
                                // stored member is tagged with the circle that was asked for.
                                circleUser.setCircleid(circleid);
                                circleUser.setUserid(itemliebiao.getString("userid"));
                                circleUser.setUsername(itemliebiao.getString("username"));
                                circleUser.setUserphoto(itemliebiao.getString("userphoto"));
                                lists.add(circleUser);
                                IndexActivity.myDataSource.insertCircleUser(circleUser);
                            }
                            // Success also covers an empty array "[]". In that case the list is
                            // empty and, on page 0, the local member table has just been cleared.
                            msg.what = 3015;
                            msg.obj = lists;
                        } else {
                            // A blank result leaves the local member table untouched, even on page
                            // 0, because deleteCircleUser runs only inside the non-blank branch.
                            msg.what = 4015;
                            msg.obj = "\u67e5\u65e0\u8d44\u6599";
                        }
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == "1022" || item.getString("code").equals("1022")) {
                        msg.what = 4015;
                        msg.obj = "\u67e5\u65e0\u8d44\u6599";
                    } else {
                        msg.what = 4015;
                        // For unrecognised codes the server's own msg string is passed to the
                        // Handler.
                        msg.obj = item.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4015;
                    // A JSON failure uses a fixed string different from both the no-data and the
                    // empty-reply strings.
                    msg.obj = "\u8bf7\u6c42\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4015;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }

// 相册照片加载
    private class LoaderAlbumPirThread extends Thread {
        /**
         * Inputs for one page of an album's photos. page selects a 50-row window.
         */
        private String albumid = "";
        private int page = 0;
        public LoaderAlbumPirThread(String albumid, int page) {
            this.albumid = albumid;
            this.page = page;
        }
        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleAlbumpir;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("albumid", albumid);
            // Photos are requested 50 at a time. Page 1 asks for 50 to 100.
            params.put("startNum", Integer.toString(50 * page));
            params.put("endNum", Integer.toString(50 * (page + 1)));
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        String dataresult = item.getString("result");
                        // As with members, a blank or "null" result gives 4018 with the no-data
                        // string.
                        if (dataresult != null && !dataresult.trim().equals("") && !dataresult.trim().equals("null")) {
                            List<CirclePhoto> lists = new ArrayList<CirclePhoto>();
                            JSONArray array = new JSONArray(dataresult);
                            // Unlike the member and circle lists, nothing is cleared before
                            // inserting. Every loaded page, including a repeat load of page 0, is
                            // inserted into the local photo store again.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemliebiao = array.getJSONObject(i);
                                CirclePhoto circlePhoto = new CirclePhoto();
                                // albumid comes from the request, so every stored photo is tagged
                                // with the album that was asked for.
                                circlePhoto.setAlbumid(albumid);
                                circlePhoto.setImgid(itemliebiao.getString("imgid"));
                                circlePhoto.setImgpath(itemliebiao.getString("imgpath"));
                                lists.add(circlePhoto);
                                IndexActivity.myDataSource.insertCirclePhoto(circlePhoto);
                            }
                            // 3018 carries the photos of this page only. An empty array gives 3018
                            // with an empty list.
                            msg.what = 3018;
                            msg.obj = lists;
                        } else {
                            msg.what = 4018;
                            msg.obj = "\u67e5\u65e0\u8d44\u6599";
                        }
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == "1022" || item.getString("code").equals("1022")) {
                        msg.what = 4018;
                        msg.obj = "\u67e5\u65e0\u8d44\u6599";
                    } else {
                        msg.what = 4018;
                        // For other codes the server's msg string is forwarded.
                        msg.obj = item.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4018;
                    msg.obj = "\u8bf7\u6c42\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4018;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Worker that compresses and uploads each selected image one after another. The outcome of the
     * whole batch is folded into a single Message: 2013 when the last entry succeeded and no entry
     * failed, 2014 after any failure.
     */
    private class LoaderPhotoUploadThread extends Thread {
        private String albumid = "";
        private String photodata = "";
        public LoaderPhotoUploadThread(String albumid,String photodata) {
            this.albumid = albumid;
            this.photodata = photodata;
        }

        @Override
        public void run() {
            String url = new Common().getCircleUpload;
            // i is declared outside the loop because the success branch compares it with the last
            // index of the array.
            int i = 0;
            // One Message for the whole loop. Its what starts at 0 and is only changed to 2013 or
            // 2014 by the replies below.
            Message msg = new Message();
            // The same parameter map is reused for every photo. Only the file changes between
            // POSTs.
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("albumid", albumid);
            // String.split drops trailing empty strings. For example, "a.jpg,,b.jpg," gives
            // ["a.jpg", "", "b.jpg"]. The length used in the last-index test counts the empty
            // middle entry.
            String[] photodatearray = photodata.split(",");
            for (i = 0; i < photodatearray.length; i++) {
                if (photodatearray[i] != null && !photodatearray[i].toString().equals("")
                        && !photodatearray[i].toString().equals(",")
                        && !photodatearray[i].toString().equals("image/*")
                ) {
                    // Each photo gets its own file in the cache image folder, with a name from
                    // getPhotoFileUUIDName. This keeps successive uploads from overwriting each
                    // other's temporary file.
                    String facTruMaiFilepath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
                    // The source image is loaded at a bounded size, compressed, and written to the
                    // temporary path before the upload reads it.
                    FileUtils.saveCompressBitmapToSD(facTruMaiFilepath, FileUtils.compressImage(FileUtils.getNativeImageForAppointSize(photodatearray[i].toString())));
                    // Posts the temporary file as multipart field "picture" together with the
                    // token, user id and album id. The call blocks until the reply arrives.
                    String json = Common.httpPostDataAndFile(url, params, facTruMaiFilepath, "picture");
                    try {
                        // The temporary file is deleted before the reply is parsed, so it is
                        // removed even when parsing then fails.
                        FileUtils.deleteFiledata(facTruMaiFilepath);
                        JSONObject item = new JSONObject(json);
                        if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                            // only the last uploaded photo reports success
                            if ((photodatearray.length - 1) == i && msg.what != 2014) {
                                msg.what = 2013;
                                // On success obj is the server's msg from the last photo's reply,
                                // not a summary of the batch.
                                msg.obj = item.getString("msg");
                            }
                        } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                            // Overdue and deleted-user codes broadcast but do not stop the loop.
                            // The remaining photos are still compressed and posted.
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else {
                            // Once what is 2014, the 2013 branch no longer fires, so a single
                            // failed photo marks the whole batch as failed.
                            msg.what = 2014;
                            msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A bad JSON reply for any photo also sets 2014. The loop then goes on to
                        // the next entry.
                        msg.what = 2014;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                    }
                }
            }
            // One message covers the whole batch. A failure sets 2014, and a later success on the
            // last index does not overwrite it. If the last entry is skipped, no success code is
            // set and what keeps 2014 or its default 0.
            handler.sendMessage(msg);
        }
    }
    // 创建圈子
    private class LoaderNewCircleThread extends Thread {
        /**
         * The circle data to send. Only its name and member list are read.
         */
        private CircleList circleList;
        public LoaderNewCircleThread(CircleList circleList) {
            this.circleList = circleList;
        }
        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleNewcircle;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // Unlike the save worker, create also sends the current user name and the member list.
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            params.put("circlename", circleList.getCirclename());
            // The member list string is passed through exactly as CircleList holds it.
            params.put("userslist", circleList.getCircleuserlist());
            // Both file path arguments are empty strings, with field names circleimg and
            // ciclebackimg. Only the text parameters carry circle data here.
            String json = Common.httpPostDataAndFile(url, params, "", "circleimg", "", "ciclebackimg");
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        // On success obj is the server's result field, taken as a string without
                        // further parsing.
                        msg.what = 3014;
                        msg.obj = item.getString("result");
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // Unknown codes give 4014 with a fixed string. The server's msg is not
                        // forwarded.
                        msg.what = 4014;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4014;
                    msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                // An empty reply also uses 4014 and differs from other failures only by its obj
                // string.
                msg.what = 4014;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }

    // 修改圈子
    private class LoaderSaveCircleThread extends Thread {
        /**
         * The circle to update. Only its id and name are read.
         */
        private CircleList circleList;
        public LoaderSaveCircleThread(CircleList circleList) {
            this.circleList = circleList;
        }
        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleSavecircle;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // The circle is identified by its id. Only the name is sent as a change, and the
            // member list is not included.
            params.put("circleid", circleList.getCircleid());
            params.put("circlename", circleList.getCirclename());
            // The same multipart call as create, again with empty image paths for both file
            // fields.
            String json = Common.httpPostDataAndFile(url, params, "", "circleimg", "", "ciclebackimg");
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        // Success reuses 3014 from the create worker, with the server's result
                        // string as obj.
                        msg.what = 3014;
                        msg.obj = item.getString("result");
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        msg.what = 4014;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4014;
                    msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4014;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }



    // 创建相册
    private class LoaderNewAlbumThread extends Thread {
        /**
         * Inputs for the new album: the owning circle id and the display name.
         */
        private String circleid = "";
        private String albumname = "";
        public LoaderNewAlbumThread(String circleid,String albumname) {
            this.circleid = circleid;
            this.albumname = albumname;
        }
        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleNewalbum;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("circleid", circleid);
            // The album name is URL-encoded with the platform default charset before it is placed
            // in the GET parameters.
            params.put("albumname", URLEncoder.encode(albumname));
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        // 3013 carries the server's result field as a string.
                        msg.what = 3013;
                        msg.obj = item.getString("result");
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // Unknown codes give 4013 with a fixed string. The server's msg is not
                        // forwarded.
                        msg.what = 4013;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4013;
                    msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4013;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }

    // 相册列表
    private class LoaderAlbumListThread extends Thread {
        /**
         * Inputs for one page of a circle's albums. page selects a 50-row window.
         */
        private String circleid = "";
        private int page = 0;
        public LoaderAlbumListThread(String circleid,int page) {
            this.circleid = circleid;
            this.page = page;
        }
        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleAlbumlist;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("circleid", circleid);
            // Albums are requested 50 at a time. Page 0 asks for 0 to 50.
            params.put("startNum", Integer.toString(50 * page));
            params.put("endNum", Integer.toString(50 * (page + 1)));
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        String dataresult = item.getString("result");
                        // A blank or "null" result gives 2004 with the no-data string. The local
                        // album store is not touched.
                        if (dataresult != null && !dataresult.trim().equals("") && !dataresult.trim().equals("null")) {
                            List<CircleAlbum> lists = new ArrayList<CircleAlbum>();
                            JSONArray array = new JSONArray(dataresult);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemliebiao = array.getJSONObject(i);
                                CircleAlbum circleAlbum = new CircleAlbum();
                                // circleid comes from the request, so every stored album is tagged
                                // with the circle that was asked for.
                                circleAlbum.setCircleid(circleid);
                                circleAlbum.setAlbumid(itemliebiao.getString("albumid"));
                                circleAlbum.setAlbumname(itemliebiao.getString("albumname"));
                                String imgaddress = "";
                                // imglist is read as a string and parsed as a nested array. A
                                // missing key or a non-array value throws and ends the whole page
                                // with 2001.
                                JSONArray imaarray = new JSONArray(itemliebiao.getString("imglist"));
                                for (int j = 0; j < imaarray.length(); j++) {
                                    JSONObject imgitem = imaarray.getJSONObject(j);
                                    // Paths are joined with "|" to fit the single string field of
                                    // CircleAlbum. For example, "a.jpg" and "b.jpg" build
                                    // "|a.jpg|b.jpg".
                                    imgaddress += "|" + imgitem.getString("imgpath");
                                }
                                if(!imgaddress.equals("")){
                                    // The leading separator is dropped, so the example becomes
                                    // "a.jpg|b.jpg". An empty imglist leaves imgaddress as "".
                                    imgaddress = imgaddress.substring(1);
                                }
                                circleAlbum.setImgpath(imgaddress);
                                lists.add(circleAlbum);
                                // Albums are inserted as they are parsed, with no clearing for
                                // page 0, so repeated loads add the same rows again.
                                IndexActivity.myDataSource.insertCircleAlbum(circleAlbum);
                            }
                            // This worker uses the 2000-series codes: 2000 list, 2001 error, 2003
                            // empty reply, 2004 no data. These codes are shared with the my-circle
                            // list.
                            msg.what = 2000;
                            msg.obj = lists;
                        } else {
                            msg.what = 2004;
                            msg.obj = "\u67e5\u65e0\u8d44\u6599";
                        }
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == "1022" || item.getString("code").equals("1022")) {
                        // Code "1022" is handled like a blank result, with 2004.
                        msg.what = 2004;
                        msg.obj = "\u67e5\u65e0\u8d44\u6599";
                    } else {
                        // Other codes give 2001 with the server's msg string.
                        msg.what = 2001;
                        msg.obj = item.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2001;
                    msg.obj = "\u8bf7\u6c42\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                // An empty reply has its own code, 2003, unlike the 30xx/40xx workers, which reuse
                // their failure code.
                msg.what = 2003;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }
    // 删除圈子
    private class LoaderDeleteCircleThread extends Thread {
        /**
         * The circle to delete. Results are 3023 with the server msg, or 4023.
         */
        private String circleid = "";
        public LoaderDeleteCircleThread(String circleid) {
            this.circleid = circleid;
        }
        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleDeletecircle;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // Only the circle id is sent. Any owner check must happen on the server.
            params.put("circleid", circleid);
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        // On success obj is the server's msg string rather than a fixed one.
                        msg.what = 3023;
                        msg.obj = item.getString("msg");
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // Unknown codes give 4023 with a fixed string.
                        msg.what = 4023;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4023;
                    msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4023;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }

    // 退出圈子
    private class LoaderQuitCircleThread extends Thread {
        /**
         * The circle to leave. Results are 3012 with the server msg, or 4012.
         */
        private String circleid = "";
        public LoaderQuitCircleThread(String circleid) {
            this.circleid = circleid;
        }
        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleQuitcircle;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("circleid", circleid);
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        // On success obj is the server's msg string.
                        msg.what = 3012;
                        msg.obj = item.getString("msg");
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // Unknown codes give 4012 with a fixed string.
                        msg.what = 4012;
                        msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4012;
                    msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4012;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }
    // 我的圈子列表
    private class LoaderMyCircleListThread extends Thread {
        /**
         * Page index for the user's circles. Page 0 also decides whether the local circle table is
         * cleared.
         */
        private int page = 0;
        public LoaderMyCircleListThread(int page) {
            this.page = page;
        }
        @Override
        public void run() {
            Message msg = new Message();
            String url = new Common().getCircleMycirclelist;
            HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // Circles are requested 500 at a time. Page 1 asks for 500 to 1000.
            params.put("startNum", Integer.toString(500 * page));
            params.put("endNum", Integer.toString(500 * (page + 1)));
            String json = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(json)) {
                try {
                    JSONObject item = new JSONObject(json);
                    if (item.getString("code") == "0" || item.getString("code").equals("0") || item.getString("code") == "200" || item.getString("code").equals("200")) {
                        String dataresult = item.getString("result");
                        if (dataresult != null && !dataresult.trim().equals("") && !dataresult.trim().equals("null")) {
                            // A page 0 load with data clears the local circle table before
                            // inserting. The table then mirrors what the server returned, while
                            // later pages append to it.
                            if (page == 0) {
                                IndexActivity.myDataSource.deleteCircleList();
                            }
                            List<CircleList> lists = new ArrayList<CircleList>();
                            JSONArray array = new JSONArray(dataresult);
                            // Each row is parsed fully before it is stored. A missing required key
                            // throws, leaving earlier rows inserted and sending 2001.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemliebiao = array.getJSONObject(i);
                                CircleList circleList = new CircleList();
                                circleList.setCircleid(itemliebiao.getString("circleid"));
                                circleList.setCirclename(itemliebiao.getString("circlename"));
                                circleList.setCirclesummery(itemliebiao.getString("circlesummery"));
                                circleList.setCirclelabel(itemliebiao.getString("circlelabel"));
                                circleList.setCiclebackimg(itemliebiao.getString("ciclebackimg"));
                                circleList.setCircleimg(itemliebiao.getString("circleimg"));
                                // isNull is true for an absent key or a JSON null, so circles
                                // without a video get "" instead of raising an exception.
                                if (itemliebiao.isNull("ciclevideo")) {
                                    circleList.setCirclevideo("");
                                } else {
                                    circleList.setCirclevideo(itemliebiao.getString("ciclevideo"));
                                }
                                // replace changes every "T" in the value to a space, not just the
                                // date-time separator.
                                circleList.setCreatetime(itemliebiao.getString("createtime").replace("T", " "));
                                circleList.setCirclemasterid(itemliebiao.getString("circlemasterid"));
                                circleList.setCirclemastername(itemliebiao.getString("circlemastername"));
                                circleList.setCirclemasterphoto(itemliebiao.getString("circlemasterphoto"));
                                circleList.setCircleimagelist(itemliebiao.getString("circleimagelist"));
                                circleList.setCircleuserlist(itemliebiao.getString("circleuserlist"));
                                // A missing or null status is stored as "1", so such circles are
                                // always shown.
                                if (itemliebiao.isNull("status")) {
                                    circleList.setStatus("1");
                                } else {
                                    circleList.setStatus(itemliebiao.getString("status"));
                                }
                                // circles with status "2" are stored but not shown
                                if(circleList.getStatus() == null || circleList.getStatus().equals("") || !circleList.getStatus().equals("2")) {
                                    lists.add(circleList);
                                }
                                // Every circle is stored whatever its status. Status only decides
                                // whether it goes into the list sent to the Handler.
                                IndexActivity.myDataSource.insertCircleList(circleList);
                            }
                            // 2000 is sent even when every row was filtered out or the array was
                            // empty. The list is then empty.
                            msg.what = 2000;
                            msg.obj = lists;
                        } else {
                            msg.what = 2004;
                            msg.obj = "\u67e5\u65e0\u8d44\u6599";
                            // A blank result on page 0 also clears the local table, so the stored
                            // list ends up empty like the server's.
                            if (page == 0) {
                            IndexActivity.myDataSource.deleteCircleList();
                            }
                        }
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == "1022" || item.getString("code").equals("1022")) {
                        msg.what = 2004;
                        msg.obj = "\u67e5\u65e0\u8d44\u6599";
                        // Code "1022" on page 0 clears the local table as well. Other error codes
                        // leave it as it was.
                        if (page == 0) {
                            IndexActivity.myDataSource.deleteCircleList();
                        }
                    } else {
                        // Unknown codes give 2001 with the server's msg string. The local table is
                        // not changed.
                        msg.what = 2001;
                        msg.obj = item.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2001;
                    msg.obj = "\u8bf7\u6c42\u5931\u8d25";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                // An empty reply gives 2003, and the local table is kept.
                msg.what = 2003;
                msg.obj = "\u7f51\u7edc\u95ee\u9898";
                handler.sendMessage(msg);
            }
        }
    }

    // 圈子信息
    private class LoaderCircleInfoThread extends Thread {
        /**
         * The circle whose details are fetched. The result is one CircleList stored locally and
         * sent with 2000.
         */
        private String circleid = "";
        public LoaderCircleInfoThread(String circleid) {
            this.circleid = circleid;
        }
        @Override
        public void run() {
            Message msg = new Message();
            // The whole request sits in one try that catches Exception. Any failure, including
            // parsing a result that is not an object, ends as 2001 with a fixed string.
            try {
                String url = new Common().getCircleCircleinfo;
                HashMap<String, String> params = new HashMap<String, String>();// 存放请求参数
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("circleid", circleid);
                String json = Common.httpRequestForServerByGet(url, params);
                if (StringUtils.isNotEmpty(json)) {
                    // The reply is trimmed before parsing, so leading or trailing whitespace
                    // around the JSON does not cause an exception.
                    JSONObject item = new JSONObject((json.toString()).trim());
                    if (item.getString("code") == "0" || "0".equals(item.getString("code")) || item.getString("code") == "200" || "200".equals(item.getString("code"))) {
                        // result is parsed as a single JSON object, not an array as in the list
                        // loaders.
                        JSONObject liebiaoitem = new JSONObject(item.getString("result"));
                            CircleList circleList = new CircleList();
                            circleList.setCircleid(liebiaoitem.getString("circleid"));
                            circleList.setCirclename(liebiaoitem.getString("circlename"));
                            circleList.setCirclesummery(liebiaoitem.getString("circlesummery"));
                            circleList.setCirclelabel(liebiaoitem.getString("circlelabel"));
                            circleList.setCiclebackimg(liebiaoitem.getString("ciclebackimg"));
                            circleList.setCircleimg(liebiaoitem.getString("circleimg"));
                            // As in the list loader, an absent or null video becomes "".
                            if (liebiaoitem.isNull("ciclevideo")) {
                                circleList.setCirclevideo("");
                            } else {
                                circleList.setCirclevideo(liebiaoitem.getString("ciclevideo"));
                            }
                            circleList.setCreatetime(liebiaoitem.getString("createtime").replace("T", " "));
                            circleList.setCirclemasterid(liebiaoitem.getString("circlemasterid"));
                            circleList.setCirclemastername(liebiaoitem.getString("circlemastername"));
                            circleList.setCirclemasterphoto(liebiaoitem.getString("circlemasterphoto"));
                            circleList.setCircleimagelist(liebiaoitem.getString("circleimagelist"));
                            circleList.setCircleuserlist(liebiaoitem.getString("circleuserlist"));
                            // An absent or null status defaults to "1". No status filter applies
                            // here, so a circle with status "2" is still returned.
                            if (liebiaoitem.isNull("status")) {
                                circleList.setStatus("1");
                            } else {
                                circleList.setStatus(liebiaoitem.getString("status"));
                            }
                            // The fetched circle is written to the local store through the same
                            // insertCircleList call as the list loader.
                            IndexActivity.myDataSource.insertCircleList(circleList);
                            // 2000 here carries a single CircleList, not a List as in the list
                            // loaders.
                            msg.what = 2000;
                            msg.obj = circleList;
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_app_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_overdue || item.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (item.getString("code") == Common.status_lannelor_yong_frame_user_delete || item.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // Unknown codes give 2001 with the server's msg string.
                        msg.what = 2001;
                        msg.obj = item.getString("msg");
                    }
                } else {
                    // Unlike the list loaders, an empty reply here gives 2001 rather than 2003,
                    // with the same fixed string as a caught exception.
                    msg.what = 2001;
                    msg.obj = "\u64cd\u4f5c\u5931\u8d25";
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 2001;
                msg.obj = "\u64cd\u4f5c\u5931\u8d25";
            } finally {
                // The finally sends exactly one message for every path through run, including the
                // broadcast branches, where what is left at 0.
                handler.sendMessage(msg);
            }
        }
    }
}
