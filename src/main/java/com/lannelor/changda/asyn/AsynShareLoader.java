/*
 * Runs the app's share-feed requests against its server, each on a new Thread, and hands each
 * outcome to the Handler given at construction as a Message: the what code marks the case and obj
 * carries parsed beans or a text. The public methods build and start a thread; nine of them first
 * pass a throttle on the static stamps Common.yongsearchtime or Common.yongclicktime, which every
 * instance shares. Each thread sends the token and user id from Common.get and parses the JSON
 * reply. Code "0" or "200" counts as success, and three status codes from Common broadcast an
 * Intent through IndexActivity.myIndexActivity. Parsed shares, comments and notices are written to
 * IndexActivity.myDataSource while they are read, and loadShareInfoAction alone runs on the
 * caller's thread and returns its result.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.ShareComment;
import com.lannelor.changda.bean.ShareList;
import com.lannelor.changda.bean.ShareMessageCount;
import com.lannelor.changda.bean.ShareMessageData;
import com.lannelor.changda.bean.TopShare;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步线程工具类
 */
public class AsynShareLoader {

    /**
     * Receives the Message that each thread's run method posts. It stays null after the
     * no-argument constructor, and every thread class calls handler.sendMessage. With such an
     * instance, loadShareInfoAction is the only method whose result reaches the caller, because it
     * returns the bean directly.
     */
    private Handler handler;
    /**
     * Each of these fields holds the thread most recently started by the matching public method. A
     * new call replaces the reference and does not wait for or stop an older thread. Two threads
     * of one kind can therefore run at the same time, and each posts its own Message to handler.
     */
    private LoaderHomeShareCountThread loaderHomeShareCountThread;
    private LoaderAllShareThread loaderAllShareThread;
    private LoaderMyShareThread loaderMyShareThread;
    private LoaderCircleShareThread loaderCircleShareThread;
    private LoaderShareInfoThread loaderShareInfoThread;
    private LoaderShareCommentThread loaderShareCommentThread;
    private LoaderShareMessageThread loaderShareMessageThread;
    private LoaderNewShareThread loaderNewShareThread;
    private LoaderUpNewShareImageThread loaderUpNewShareImageThread;
    private LoaderUpNewShareImage2Thread loaderUpNewShareImage2Thread;
    private LoaderNewReplyThread loaderNewReplyThread;
    private LoaderAddPointThread loaderAddPointThread;
    private LoaderDelPointThread loaderDelPointThread;


    /**
     * Leaves handler null. Every asynchronous method below ends on a worker thread in
     * handler.sendMessage, so this form fits only loadShareInfoAction.
     */
    public AsynShareLoader() {

    }

    /**
     * The handler is used from worker threads. Handler.sendMessage queues the Message on the
     * handler's own Looper, so the what and obj set by a thread are handled on the thread that
     * owns that Looper, not on the worker.
     */
    public AsynShareLoader(Handler handler) {
        this.handler = handler;

    }

    /**
     * Has no throttle, so each call starts another thread at once. newtime is sent to the server
     * and is also the key used to look up a share id in the local cache.
     */
    public void shareHomeCountActionMethod(String newtime) {
        loaderHomeShareCountThread = new LoaderHomeShareCountThread(newtime);
        loaderHomeShareCountThread.start();
    }

    /**
     * Requests one page of the all-shares feed through a throttle. Page 0 always passes. Any other
     * page passes only if the shared stamp is 0 or more than 1000 ms old. Example: stamp at 10000,
     * a page-2 call at 10800 is dropped without any Message, and a call at 11001 runs. The stamp
     * is shared with the my-share, circle, comment and notice methods, so a call to any of them
     * also holds back this one.
     */
    public void getAllShareMethod(int page) {
        long curtime = System.currentTimeMillis();
        // Page 0 is exempt, so a first-page load always goes out. It also resets the stamp that
        // later pages are measured against.
        if (page == 0 || Common.yongsearchtime == 0 || curtime > (Common.yongsearchtime + 1000)) {
            // The stamp is written before the thread starts, so the window counts from when the
            // request left, not from when its reply came back. A slow reply does not lengthen the
            // window.
            Common.yongsearchtime = curtime;
            loaderAllShareThread = new LoaderAllShareThread(page);
            loaderAllShareThread.start();
        }

    }


    /**
     * Same 1000 ms window on the same Common.yongsearchtime as getAllShareMethod. Example: an
     * all-shares page-1 call at t=0 followed by a my-shares page-1 call at t=600 drops the second
     * call silently.
     */
    public void getMyShareMethod(int page) {
        long curtime = System.currentTimeMillis();
        if (page == 0 || Common.yongsearchtime == 0 || curtime > (Common.yongsearchtime + 1000)) {
            Common.yongsearchtime = curtime;
            loaderMyShareThread = new LoaderMyShareThread(page);
            loaderMyShareThread.start();
        }
    }


    /**
     * Same throttle and shared stamp as the other feed methods. circleid is passed to the thread
     * unchanged and sent as the circleid parameter.
     */
    public void getCircleShareMethod(String circleid, int page) {
        long curtime = System.currentTimeMillis();
        if (page == 0 || Common.yongsearchtime == 0 || curtime > (Common.yongsearchtime + 1000)) {
            Common.yongsearchtime = curtime;
            loaderCircleShareThread = new LoaderCircleShareThread(circleid, page);
            loaderCircleShareThread.start();
        }
    }


    /**
     * Threaded form of loadShareInfoAction with no throttle. Its thread updates the cached
     * ShareList rather than inserting one, and posts the bean to handler.
     */
    public void shareInfoActionMethod(String shareid) {
        loaderShareInfoThread = new LoaderShareInfoThread(shareid);
        loaderShareInfoThread.start();
    }

    /**
     * Fetches one share by id on the calling thread and returns it. It returns null when the reply
     * is empty, when the code is not a success code, or when any exception is thrown, the three
     * status codes included, because this method broadcasts nothing. On success the share is
     * stored twice in IndexActivity.myDataSource: once as a ShareList row, then as a TopShare copy
     * built field by field from that row.
     */
    public ShareList loadShareInfoAction(String shareid) {
        ShareList myShareList = null;
        try {
            // The endpoint is read as a field of a fresh Common instance. The token and user id
            // come from Common.get under the keys commonApiAuthToken and commonUserId, looked up
            // through the static IndexActivity.myIndexActivity.
            String serverurl = new Common().getShareShareinfo;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("messageid", shareid);
            // The reply is only tested for being empty before it is parsed. An empty reply skips
            // everything below and the method returns null.
            String resultstr = Common.httpRequestForServerByGet(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                // A reply that is not a JSON object, or that has no code key, throws
                // JSONException. The catch below turns that into null.
                JSONObject json = new JSONObject(resultstr.toString().trim());
                // Either "0" or "200" counts as success. Any other code, a status code included,
                // leaves myShareList null for the caller.
                if (json.getString("code") == "0" || "0".equals(json.getString("code")) || json.getString("code") == "200" || "200".equals(json.getString("code"))) {
                    // result carries a JSON object as text, so it is parsed a second time. Every
                    // capitalised key read below must be present, because getString throws on a
                    // missing key and the whole call then returns null.
                    JSONObject json2 = new JSONObject(json.getString("result"));
                    myShareList = new ShareList();
                    myShareList.setShareid(json2.getString("Messageid"));
                    // sharephoto is always blank on this path. The picture addresses travel in
                    // imagelist and bigimagelist instead.
                    myShareList.setSharephoto("");
                    myShareList.setUserid(json2.getString("Userid"));
                    myShareList.setUsername(json2.getString("Username"));
                    myShareList.setUserphoto(json2.getString("UserAvatar"));
                    myShareList.setTopicid(json2.getString("Topicid"));
                    myShareList.setTopicname(json2.getString("Topicname"));
                    // String.replace swaps every T, so a stamp written as date, T, time is stored
                    // as date, space, time.
                    myShareList.setSharetime(json2.getString("Messagetime").replace("T", " "));
                    // Both a literal | and the text %124 become line breaks. For example,
                    // "a|b%124c" is stored as the three lines a, b and c.
                    myShareList.setSharecontent(json2.getString("Messagedata").replace("|", "\n").replace("%124", "\n"));
                    // The forward count is not read from the reply; it is fixed at 0.
                    myShareList.setForwarcount("0");
                    // The like and comment counts are kept as the strings the server sent, not
                    // parsed as numbers.
                    myShareList.setPriaisecount(json2.getString("Likecount"));
                    myShareList.setReplycount(json2.getString("Commentcount"));
                    myShareList.setCircleid(json2.getString("Circleid"));
                    // Only a null or missing Photodata clears both picture fields. A present value
                    // must parse as an object with small_picurl and picurl, or the exception makes
                    // the whole call return null.
                    if (json2.isNull("Photodata")) {
                        myShareList.setImagelist("");
                        myShareList.setBigimagelist("");
                    } else {
                        String photodata = json2.getString("Photodata");
                        JSONObject json3 = new JSONObject(photodata);
                        myShareList.setImagelist(json3.getString("small_picurl"));
                        myShareList.setBigimagelist(json3.getString("picurl"));
                    }
                    // LikeList and CommentList are kept as the raw JSON text of the reply, or as
                    // blank when null or missing.
                    if (json2.isNull("LikeList")) {
                        myShareList.setLikeList("");
                    } else {
                        myShareList.setLikeList(json2.getString("LikeList"));
                    }
                    if (json2.isNull("CommentList")) {
                        myShareList.setCommentList("");
                    } else {
                        myShareList.setCommentList(json2.getString("CommentList"));
                    }
                    // Uses insertShareList, whereas LoaderShareInfoThread calls updateShareList
                    // for the same reply.
                    IndexActivity.myDataSource.insertShareList(myShareList);//save share

                    // The TopShare copy puts the same share into the store that
                    // LoaderAllShareThread and LoaderMyShareThread also fill with insertTopShare.
                    TopShare mytopshare = new TopShare();
                    mytopshare.setShareid(myShareList.getShareid());
                    mytopshare.setSharephoto(myShareList.getSharephoto());
                    mytopshare.setUserid(myShareList.getUserid());
                    mytopshare.setUsername(myShareList.getUsername());
                    mytopshare.setUserphoto(myShareList.getUserphoto());
                    mytopshare.setTopicid(myShareList.getTopicid());
                    mytopshare.setTopicname(myShareList.getTopicname());
                    mytopshare.setSharetime(myShareList.getSharetime());
                    mytopshare.setSharecontent(myShareList.getSharecontent().replace("|", "\n").replace("%124", "\n"));
                    mytopshare.setForwarcount(myShareList.getForwarcount());
                    mytopshare.setPriaisecount(myShareList.getPriaisecount());
                    mytopshare.setReplycount(myShareList.getReplycount());
                    mytopshare.setCircleid(myShareList.getCircleid());
                    mytopshare.setImagelist(myShareList.getImagelist());
                    mytopshare.setBigimagelist(myShareList.getBigimagelist());
                    mytopshare.setCommentList(myShareList.getCommentList());
                    mytopshare.setLikeList(myShareList.getLikeList());
                    IndexActivity.myDataSource.insertTopShare(mytopshare);
                }
            }
        } catch (Exception e) {
            // Any exception, whether JSON parsing or a runtime failure in the request or the
            // cache, leads to null. The caller cannot tell it apart from a non-success code.
            e.printStackTrace();
            return null;
        }
        // Holds the bean only when the code was "0" or "200" and every step above completed.
        return myShareList;
    }


    /**
     * Uses the same shared stamp as the feed methods but a 3000 ms window. Example: a feed page-1
     * call at t=0, then a comment page-1 call at t=2000, is dropped, since 2000 is not above
     * 0+3000. Page 0 still always passes.
     */
    public void getShareCommentMethod(String shareid, int page) {
        long curtime = System.currentTimeMillis();
        if (page == 0 || Common.yongsearchtime == 0 || curtime > (Common.yongsearchtime + 3000)) {
            Common.yongsearchtime = curtime;
            loaderShareCommentThread = new LoaderShareCommentThread(shareid, page);
            loaderShareCommentThread.start();
        }
    }


    /**
     * Same 3000 ms window on Common.yongsearchtime, with the page-0 exemption. newtime goes to the
     * thread, which sends it and uses it for a cache lookup.
     */
    public void getShareMessageMethod(String newtime, int page) {
        long curtime = System.currentTimeMillis();
        if (page == 0 || Common.yongsearchtime == 0 || curtime > (Common.yongsearchtime + 3000)) {
            Common.yongsearchtime = curtime;
            loaderShareMessageThread = new LoaderShareMessageThread(newtime, page);
            loaderShareMessageThread.start();
        }
    }

    /**
     * Posting a share has no page exemption and a 5000 ms window on Common.yongclicktime. Reply,
     * like and unlike stamp the same clock with 1000 ms windows. So a like at t=0 blocks a new
     * share until after t=5000, while a share at t=0 lets a like through after t=1000.
     */
    public void newShareActionMethod(ShareList shareList) {
        long curtime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || curtime > (Common.yongclicktime + 5000)) {
            Common.yongclicktime = curtime;
            loaderNewShareThread = new LoaderNewShareThread(shareList);
            loaderNewShareThread.start();
        }
    }


    /**
     * Has no throttle. photodata is split on commas, and each piece is handed to
     * FileUtils.getNativeImageForAppointSize, compressed and uploaded with shareid as messageid.
     */
    public void upNewShareImageMethod(String shareid, String photodata) {
        loaderUpNewShareImageThread = new LoaderUpNewShareImageThread(shareid, photodata);
        loaderUpNewShareImageThread.start();
    }


    /**
     * Same as upNewShareImageMethod but sends no share id. Its thread joins the returned URLs with
     * | into one string.
     */
    public void upNewShareImage2Method(String photodata) {
        loaderUpNewShareImage2Thread = new LoaderUpNewShareImage2Thread(photodata);
        loaderUpNewShareImage2Thread.start();
    }


    /**
     * Shares Common.yongclicktime with the share, like and unlike methods. Within 1000 ms of any
     * of them the reply is dropped before a thread starts, and no Message is sent.
     */
    public void newReplyActionMethod(String strDataId, String strContent) {
        long curtime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || curtime > (Common.yongclicktime + 1000)) {
            Common.yongclicktime = curtime;
            loaderNewReplyThread = new LoaderNewReplyThread(strDataId, strContent);
            loaderNewReplyThread.start();
        }
    }


    /**
     * Same 1000 ms click window. A second call within a second of the first, or of any other click
     * method, is ignored without a Message.
     */
    public void addPointActionMethod(String strDataId) {
        long curtime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || curtime > (Common.yongclicktime + 1000)) {
            Common.yongclicktime = curtime;
            loaderAddPointThread = new LoaderAddPointThread(strDataId);
            loaderAddPointThread.start();
        }
    }


    /**
     * Shares the click stamp with addPointActionMethod, so a like followed by an unlike within
     * 1000 ms drops the unlike.
     */
    public void delPointActionMethod(String strDataId) {
        long curtime = System.currentTimeMillis();
        if (Common.yongclicktime == 0 || curtime > (Common.yongclicktime + 1000)) {
            Common.yongclicktime = curtime;
            loaderDelPointThread = new LoaderDelPointThread(strDataId);
            loaderDelPointThread.start();
        }
    }

    /**
     * Asks the home-count endpoint for the counts and last actors of new shares and of comment or
     * like activity. It reports a ShareMessageCount with what 5400, or a text with 5401 when the
     * code is a failure, the reply is empty or any exception is thrown.
     */
    private class LoaderHomeShareCountThread extends Thread {

        private String newtime = "";

        public LoaderHomeShareCountThread(String newtime) {
            this.newtime = newtime;
        }

        /**
         * The finally block sends msg on every path through the try. That includes the three
         * status-code branches, where what stays 0 and obj stays null.
         */
        public void run() {
            Message msg = new Message();
            try {
                // Uses Common.httpRequestForServer with an ordered NameValuePair list, instead of
                // the map that the ByGet calls elsewhere take.
                String serverurl = new Common().getShareHomeCount;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")));
                params.add(new BasicNameValuePair("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
                params.add(new BasicNameValuePair("newtime", newtime));
                // messageid comes from the local store: getMyYesTopShare looks it up by newtime.
                // The request therefore depends on what the feed threads have cached before.
                params.add(new BasicNameValuePair("messageid", IndexActivity.myDataSource.getMyYesTopShare(newtime)));
                String resultstr = Common.httpRequestForServer(serverurl, params);
                if (StringUtils.isNotEmpty(resultstr)) {
                    JSONObject json = new JSONObject(resultstr.toString().trim());
                    if (json.getString("code") == "0" || "0".equals(json.getString("code")) || json.getString("code") == "200" || "200".equals(json.getString("code"))) {
                        // Each of the nine keys read below must be present in result, or getString
                        // throws and the catch reports 5401 with the fixed failure text.
                        JSONObject json2 = new JSONObject(json.getString("result"));
                        ShareMessageCount myShareCount = new ShareMessageCount();
                        myShareCount.setMessagecount(json2.getString("messagecount"));
                        myShareCount.setCommentlikecount(json2.getString("commentlikecount"));
                        myShareCount.setMessageuserid(json2.getString("messageuserid"));
                        myShareCount.setMessageuseravatar(json2.getString("messageuseravatar"));
                        myShareCount.setMessageusertime(json2.getString("messageusertime"));
                        myShareCount.setCommentlikeuserid(json2.getString("commentlikeuserid"));
                        myShareCount.setCommentlikeuseravatar(json2.getString("commentlikeuseravatar"));
                        myShareCount.setCommentlikeusertime(json2.getString("commentlikeusertime"));
                        myShareCount.setTime(json2.getString("time"));

                        msg.what = 5400;
                        msg.obj = myShareCount;
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // Any other code passes the server's own msg text to the handler. If msg
                        // itself is missing, getString throws and the catch sends the fixed text
                        // instead.
                        msg.what = 5401;
                        msg.obj = json.getString("msg");//操作失败
                    }
                } else {
                    msg.what = 5401;
                    msg.obj = "操作失败";
                }
            } catch (Exception e) {
                msg.what = 5401;
                msg.obj = "操作失败";
                e.printStackTrace();
            } finally {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Loads one 50-row page of the all-shares feed as TopShare beans, caches each one and reports
     * the list with 3033. An empty result gives 40331, a failing code or parse error gives 4033,
     * and an empty reply gives 40332. Page 0 with data first clears the cached TopShare list.
     */
    private class LoaderAllShareThread extends Thread {

        private int page;

        public LoaderAllShareThread(int page) {
            this.page = page;
        }

        /**
         * Building the request and calling the server happen before the try, which covers only the
         * parsing. The empty-reply branch at the end therefore sends its own message, because the
         * finally belongs to the inner try.
         */
        public void run() {
            Message msg = new Message();
            String serverurl = new Common().getShareAllshare;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // startNum and endNum bound a 50-row window. Page 0 asks for 0 to 50, and page 3 asks
            // for 150 to 200.
            params.put("startNum", 50 * page + "");
            params.put("endNum", 50 * (page + 1) + "");
            String resultstr = Common.httpRequestForServerByGet(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                try {
                    JSONObject json = new JSONObject(resultstr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String str = json.getString("result");
                        // result must be non-blank and not the word null. Otherwise the page
                        // counts as empty, gets 40331, and the cache is left as it was.
                        if (str != null && !str.trim().equals("") && !str.trim().equals("null")) {
                            // Only a first page with data clears the cached TopShare list, so
                            // later pages add to it. An empty or failed first page keeps the old
                            // rows.
                            if (page == 0) {
                                IndexActivity.myDataSource.deleteTopShare();//删除列表
                            }
                            List<TopShare> mytopshares = new ArrayList<TopShare>();
                            // A result that is not an array throws here and ends as 4033, after
                            // deleteTopShare may already have cleared the old list.
                            JSONArray jsonArray = new JSONArray(str);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json2 = jsonArray.getJSONObject(i);

                                TopShare mytopshare = new TopShare();
                                mytopshare.setShareid(json2.getString("Messageid"));
                                mytopshare.setSharephoto("");
                                mytopshare.setUserid(json2.getString("Userid"));
                                mytopshare.setUsername(json2.getString("Username"));
                                mytopshare.setUserphoto(json2.getString("UserAvatar"));
                                mytopshare.setTopicid(json2.getString("Topicid"));
                                mytopshare.setTopicname(json2.getString("Topicname"));
                                mytopshare.setSharetime(json2.getString("Messagetime").replace("T", " "));
                                mytopshare.setSharecontent(json2.getString("Messagedata").replace("|", "\n").replace("%124", "\n"));
                                mytopshare.setForwarcount("0");
                                mytopshare.setPriaisecount(json2.getString("Likecount"));
                                mytopshare.setReplycount(json2.getString("Commentcount"));
                                mytopshare.setCircleid(json2.getString("Circleid"));

                                // Here a blank Photodata string is treated like null and gives
                                // empty picture fields, instead of reaching new JSONObject and
                                // failing the page.
                                if (!json2.isNull("Photodata") && !json2.getString("Photodata").trim().equals("")) {
                                    String photodata = json2.getString("Photodata");
                                    JSONObject json3 = new JSONObject(photodata);
                                    mytopshare.setImagelist(json3.getString("small_picurl"));
                                    mytopshare.setBigimagelist(json3.getString("picurl"));
                                } else {
                                    mytopshare.setImagelist("");
                                    mytopshare.setBigimagelist("");
                                }
                                if (json2.isNull("LikeList")) {
                                    mytopshare.setLikeList("");
                                } else {
                                    mytopshare.setLikeList(json2.getString("LikeList"));
                                }
                                if (json2.isNull("CommentList")) {
                                    mytopshare.setCommentList("");
                                } else {
                                    mytopshare.setCommentList(json2.getString("CommentList"));
                                }

                                // Each row is added to the reply list and written to the cache at
                                // once. If a later row fails to parse, the rows already written
                                // stay cached while the handler gets 4033.
                                mytopshares.add(mytopshare);
                                IndexActivity.myDataSource.insertTopShare(mytopshare);//save share
                            }
                            // The list sent as obj holds the same TopShare objects that were
                            // passed to insertTopShare.
                            msg.what = 3033;
                            msg.obj = mytopshares;
                        } else {
                            msg.what = 40331;
                            msg.obj = "查无资料";
                        }
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == "1022" || json.getString("code").equals("1022")) {
                        msg.what = 4033;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 4033;
                        msg.obj = json.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4033;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                // An empty reply is reported with its own code 40332, separate from parse and
                // server failures.
                msg.what = 40332;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Same flow as LoaderAllShareThread for the my-shares endpoint, with type set to my. It
     * reports with 2000 on success, 2004 for an empty result or code 1022, 2001 for other
     * failures, and 2003 for an empty reply.
     */
    private class LoaderMyShareThread extends Thread {

        private int page;

        public LoaderMyShareThread(int page) {
            this.page = page;
        }

        public void run() {
            Message msg = new Message();
            String serverurl = new Common().getShareMyshare;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("type", "my");
            params.put("startNum", 50 * page + "");
            params.put("endNum", 50 * (page + 1) + "");
            String resultstr = Common.httpRequestForServerByGet(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                try {
                    JSONObject json = new JSONObject(resultstr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String str = json.getString("result");
                        if (str != null && !str.trim().equals("") && !str.trim().equals("null")) {
                            if (page == 0) {
                                // Page 0 with data clears the cache through deleteTopMyShare
                                // before the new rows are inserted.
                                IndexActivity.myDataSource.deleteTopMyShare();//删除列表
                            }

                            List<TopShare> mytopshares = new ArrayList<TopShare>();
                            JSONArray jsonArray = new JSONArray(str);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json2 = jsonArray.getJSONObject(i);

                                TopShare mytopshare = new TopShare();
                                mytopshare.setShareid(json2.getString("Messageid"));
                                mytopshare.setSharephoto("");
                                mytopshare.setUserid(json2.getString("Userid"));
                                mytopshare.setUsername(json2.getString("Username"));
                                mytopshare.setUserphoto(json2.getString("UserAvatar"));
                                mytopshare.setTopicid(json2.getString("Topicid"));
                                mytopshare.setTopicname(json2.getString("Topicname"));
                                mytopshare.setSharetime(json2.getString("Messagetime").replace("T", " "));
                                mytopshare.setSharecontent(json2.getString("Messagedata").replace("|", "\n").replace("%124", "\n"));
                                mytopshare.setForwarcount("0");
                                mytopshare.setPriaisecount(json2.getString("Likecount"));
                                mytopshare.setReplycount(json2.getString("Commentcount"));
                                mytopshare.setCircleid(json2.getString("Circleid"));

                                // Blank Photodata is treated like null here as well, so it gives
                                // empty picture fields instead of a failed page.
                                if (!json2.isNull("Photodata") && !json2.getString("Photodata").trim().equals("")) {
                                    String photodata = json2.getString("Photodata");
                                    JSONObject json3 = new JSONObject(photodata);
                                    mytopshare.setImagelist(json3.getString("small_picurl"));
                                    mytopshare.setBigimagelist(json3.getString("picurl"));
                                } else {
                                    mytopshare.setImagelist("");
                                    mytopshare.setBigimagelist("");
                                }
                                if (json2.isNull("LikeList")) {
                                    mytopshare.setLikeList("");
                                } else {
                                    mytopshare.setLikeList(json2.getString("LikeList"));
                                }
                                if (json2.isNull("CommentList")) {
                                    mytopshare.setCommentList("");
                                } else {
                                    mytopshare.setCommentList(json2.getString("CommentList"));
                                }

                                mytopshares.add(mytopshare);
                                // Rows are stored through insertTopShare, the same call
                                // LoaderAllShareThread uses.
                                IndexActivity.myDataSource.insertTopShare(mytopshare);//save share
                            }
                            msg.what = 2000;
                            msg.obj = mytopshares;
                        } else {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        }
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == "1022" || json.getString("code").equals("1022")) {
                        msg.what = 2004;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 2001;
                        msg.obj = json.getString("msg");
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
     * Loads one 50-row page of one circle's shares as ShareList beans and caches each through
     * insertShareList. It reports with the 2000, 2004, 2001 and 2003 codes of LoaderMyShareThread.
     * No page clears any cached rows first.
     */
    private class LoaderCircleShareThread extends Thread {

        private String circleid = "";
        private int page;

        public LoaderCircleShareThread(String circleid, int page) {
            this.circleid = circleid;
            this.page = page;
        }

        public void run() {
            Message msg = new Message();
            String serverurl = new Common().getShareCircleshare;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("circleid", circleid);
            params.put("startNum", 50 * page + "");
            params.put("endNum", 50 * (page + 1) + "");
            String resultstr = Common.httpRequestForServerByGet(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                try {
                    JSONObject json = new JSONObject(resultstr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String str = json.getString("result");
                        if (str != null && !str.trim().equals("") && !str.trim().equals("null")) {
                            List<ShareList> myShareLists = new ArrayList<ShareList>();
                            JSONArray jsonArray = new JSONArray(str);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json2 = jsonArray.getJSONObject(i);
                                ShareList myShareList = new ShareList();
                                myShareList.setShareid(json2.getString("Messageid"));
                                myShareList.setSharephoto("");
                                myShareList.setUserid(json2.getString("Userid"));
                                myShareList.setUsername(json2.getString("Username"));
                                myShareList.setUserphoto(json2.getString("UserAvatar"));
                                myShareList.setTopicid(json2.getString("Topicid"));
                                myShareList.setTopicname(json2.getString("Topicname"));
                                myShareList.setSharetime(json2.getString("Messagetime").replace("T", " "));
                                myShareList.setSharecontent(json2.getString("Messagedata").replace("|", "\n").replace("%124", "\n"));
                                myShareList.setForwarcount("0");
                                myShareList.setPriaisecount(json2.getString("Likecount"));
                                myShareList.setReplycount(json2.getString("Commentcount"));
                                myShareList.setCircleid(json2.getString("Circleid"));

                                // Only a null or missing Photodata clears the pictures here. A
                                // blank string reaches new JSONObject, throws, and the page ends
                                // as 2001 with the request-failed text.
                                if (json2.isNull("Photodata")) {
                                    myShareList.setImagelist("");
                                    myShareList.setBigimagelist("");
                                } else {
                                    String photodata = json2.getString("Photodata");
                                    JSONObject json3 = new JSONObject(photodata);
                                    myShareList.setImagelist(json3.getString("small_picurl"));
                                    myShareList.setBigimagelist(json3.getString("picurl"));
                                }

                                if (json2.isNull("LikeList")) {
                                    myShareList.setLikeList("");
                                } else {
                                    myShareList.setLikeList(json2.getString("LikeList"));
                                }
                                if (json2.isNull("CommentList")) {
                                    myShareList.setCommentList("");
                                } else {
                                    myShareList.setCommentList(json2.getString("CommentList"));
                                }
                                myShareLists.add(myShareList);
                                // Each bean is written to the cache as soon as it is parsed. Rows
                                // written before a later parse error stay stored.
                                IndexActivity.myDataSource.insertShareList(myShareList);//save share
                            }
                            msg.what = 2000;
                            msg.obj = myShareLists;
                        } else {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        }
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == "1022" || json.getString("code").equals("1022")) {
                        msg.what = 2004;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 2001;
                        msg.obj = json.getString("msg");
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
     * Threaded form of loadShareInfoAction. It calls updateShareList, writes no TopShare copy, and
     * reports the bean with 2000 or a text with 2001. Unlike the returning form, it broadcasts on
     * the three status codes.
     */
    private class LoaderShareInfoThread extends Thread {

        private String shareid = "";

        public LoaderShareInfoThread(String shareid) {
            this.shareid = shareid;
        }

        public void run() {
            Message msg = new Message();
            try {
                String serverurl = new Common().getShareShareinfo;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("messageid", shareid);
                String resultstr = Common.httpRequestForServerByGet(serverurl, params);
                if (StringUtils.isNotEmpty(resultstr)) {
                    JSONObject json = new JSONObject(resultstr.toString().trim());
                    if (json.getString("code") == "0" || "0".equals(json.getString("code")) || json.getString("code") == "200" || "200".equals(json.getString("code"))) {
                        JSONObject json2 = new JSONObject(json.getString("result"));
                        ShareList myShareList = new ShareList();
                        myShareList.setShareid(json2.getString("Messageid"));
                        myShareList.setSharephoto("");
                        myShareList.setUserid(json2.getString("Userid"));
                        myShareList.setUsername(json2.getString("Username"));
                        myShareList.setUserphoto(json2.getString("UserAvatar"));
                        myShareList.setTopicid(json2.getString("Topicid"));
                        myShareList.setTopicname(json2.getString("Topicname"));
                        myShareList.setSharetime(json2.getString("Messagetime").replace("T", " "));
                        myShareList.setSharecontent(json2.getString("Messagedata").replace("|", "\n").replace("%124", "\n"));
                        myShareList.setForwarcount("0");
                        myShareList.setPriaisecount(json2.getString("Likecount"));
                        myShareList.setReplycount(json2.getString("Commentcount"));
                        myShareList.setCircleid(json2.getString("Circleid"));
                        if (json2.isNull("Photodata")) {
                            myShareList.setImagelist("");
                            myShareList.setBigimagelist("");
                        } else {
                            String photodata = json2.getString("Photodata");
                            JSONObject json3 = new JSONObject(photodata);
                            myShareList.setImagelist(json3.getString("small_picurl"));
                            myShareList.setBigimagelist(json3.getString("picurl"));
                        }
                        if (json2.isNull("LikeList")) {
                            myShareList.setLikeList("");
                        } else {
                            myShareList.setLikeList(json2.getString("LikeList"));
                        }
                        if (json2.isNull("CommentList")) {
                            myShareList.setCommentList("");
                        } else {
                            myShareList.setCommentList(json2.getString("CommentList"));
                        }
                        // Uses updateShareList where loadShareInfoAction uses insertShareList.
                        IndexActivity.myDataSource.updateShareList(myShareList);
                        msg.what = 2000;
                        msg.obj = myShareList;
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // A failing code passes the server's msg text. An empty reply, handled
                        // below, uses the fixed failure text with the same what 2001.
                        msg.what = 2001;
                        msg.obj = json.getString("msg");
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "操作失败";
                }
            } catch (Exception e) {
                // Any exception, a missing key or a malformed Photodata included, ends as 2001
                // with the fixed failure text.
                msg.what = 2001;
                msg.obj = "操作失败";
                e.printStackTrace();
            } finally {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Loads one 50-row page of comments for shareid, caches each through insertShareComment and
     * reports the list with 3034. Every other outcome, including an empty result, code 1022, a
     * parse error and an empty reply, uses 4034, so only the obj text tells these cases apart.
     */
    private class LoaderShareCommentThread extends Thread {

        private String shareid = "";
        private int page;

        public LoaderShareCommentThread(String shareid, int page) {
            this.shareid = shareid;
            this.page = page;
        }

        public void run() {
            Message msg = new Message();
            String serverurl = new Common().getShareSharecomment;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("messageid", shareid);
            params.put("startNum", 50 * page + "");
            params.put("endNum", 50 * (page + 1) + "");
            String resultstr = Common.httpRequestForServerByGet(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                try {
                    JSONObject json = new JSONObject(resultstr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String str = json.getString("result");
                        if (str != null && !str.trim().equals("") && !str.trim().equals("null")) {
                            List<ShareComment> mycontacts = new ArrayList<ShareComment>();
                            JSONArray jsonArray = new JSONArray(str);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json2 = jsonArray.getJSONObject(i);
                                ShareComment mycontact = new ShareComment();
                                mycontact.setReplyid(json2.getString("Commentid"));
                                mycontact.setUserid(json2.getString("Userid"));
                                mycontact.setUsername(json2.getString("Username"));
                                mycontact.setUserphoto(json2.getString("UserAvatar"));
                                // Comment text is kept as sent. The | and %124 line-break
                                // replacement used for share content is not applied here.
                                mycontact.setContents(json2.getString("Commentdata"));
                                mycontact.setCreatetime(json2.getString("Commenttime").replace("T", " "));
                                // The share id comes from the request, not from the reply, so
                                // every comment on the page is tied to the share that was asked
                                // for.
                                mycontact.setShareid(shareid);
                                mycontacts.add(mycontact);
                                // Each comment is cached as soon as it is parsed. A parse error
                                // later on the page leaves the earlier ones stored.
                                IndexActivity.myDataSource.insertShareComment(mycontact);//save comment
                            }
                            msg.what = 3034;
                            msg.obj = mycontacts;
                        } else {
                            msg.what = 4034;
                            msg.obj = "查无资料";
                        }
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == "1022" || json.getString("code").equals("1022")) {
                        msg.what = 4034;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 4034;
                        msg.obj = json.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4034;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4034;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Loads one 50-row page of notices through Common.httpRequestForServer with the same newtime
     * and cached messageid as LoaderHomeShareCountThread. Each ShareMessageData is stored with
     * insertShareMessageDataList, and the list is reported with 2000, or with 2004, 2001 or 2003
     * like the feed threads.
     */
    private class LoaderShareMessageThread extends Thread {
        private String newtime = "";
        private int page;

        public LoaderShareMessageThread(String newtime, int page) {
            this.newtime = newtime;
            this.page = page;
        }

        public void run() {
            Message msg = new Message();
            String serverurl = new Common().getShareSharemessage;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")));
            params.add(new BasicNameValuePair("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
            params.add(new BasicNameValuePair("newtime", newtime));
            // The cache lookup runs on this worker thread before the request. Its value goes as
            // messageid.
            params.add(new BasicNameValuePair("messageid", IndexActivity.myDataSource.getMyYesTopShare(newtime)));
            params.add(new BasicNameValuePair("startNum", 50 * page + ""));
            params.add(new BasicNameValuePair("endNum", 50 * (page + 1) + ""));
            // The whole request is built and sent outside the try, so only the parsing below is
            // guarded.
            String resultstr = Common.httpRequestForServer(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                try {
                    JSONObject json = new JSONObject(resultstr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String str = json.getString("result");
                        if (str != null && !str.trim().equals("") && !str.trim().equals("null")) {
                            List<ShareMessageData> mytopics = new ArrayList<ShareMessageData>();
                            JSONArray jsonArray = new JSONArray(str);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json2 = jsonArray.getJSONObject(i);
                                ShareMessageData mytopic = new ShareMessageData();
                                // The keys here are lower case, unlike the share endpoints, and
                                // each must be present, or the page ends as 2001.
                                mytopic.setMessageid(json2.getString("messageid"));
                                mytopic.setMessagedata(json2.getString("messagedata"));
                                mytopic.setMessagetime(json2.getString("messagetime").replace("T", " "));
                                if (json2.isNull("messagephoto")) {
                                    mytopic.setMessagephoto("");
                                    mytopic.setMessagebigphoto("");
                                } else {
                                    // The single messagephoto value fills both the small and the
                                    // big picture fields.
                                    mytopic.setMessagephoto(json2.getString("messagephoto"));
                                    mytopic.setMessagebigphoto(json2.getString("messagephoto"));
                                }
                                mytopic.setType(json2.getString("type"));

                                mytopic.setUserid(json2.getString("userid"));
                                mytopic.setUsername(json2.getString("username"));
                                mytopic.setUseravatar(json2.getString("useravatar"));
                                // Both messagetime and time have every T turned into a space.
                                // messagedata and data are stored as sent.
                                mytopic.setTime(json2.getString("time").replace("T", " "));
                                mytopic.setData(json2.getString("data"));
                                mytopics.add(mytopic);
                                IndexActivity.myDataSource.insertShareMessageDataList(mytopic);
                            }
                            msg.what = 2000;
                            msg.obj = mytopics;
                        } else {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        }
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == "1022" || json.getString("code").equals("1022")) {
                        msg.what = 2004;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 2001;
                        msg.obj = json.getString("msg");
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
     * Sends a new share in one request and reports the server's result text with 3036. Every
     * failure, including an empty reply, gives 4036 with a fixed text, and the server's msg is not
     * passed on.
     */
    private class LoaderNewShareThread extends Thread {
        private ShareList shareList;

        public LoaderNewShareThread(ShareList shareList) {
            this.shareList = shareList;
        }

        public void run() {
            Message msg = new Message();
            String serverurl = new Common().getShareNewshare;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // URLEncoder.encode with one argument uses the platform default charset. Only the user
            // name, content and topic name are encoded; topicid, circleid, photodata and
            // openuserid go as they are.
            params.put("userName", URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName")));
            params.put("messagedata", URLEncoder.encode(shareList.getSharecontent()));
            params.put("topicid", shareList.getTopicid());
            params.put("topicname", URLEncoder.encode(shareList.getTopicname()));
            params.put("circleid", shareList.getShareto());//shareto
            params.put("photodata", shareList.getSharephoto());
            // getCellwho must not be null, because equals is called on it before the request is
            // built.
            if (shareList.getCellwho().equals("")) {
                params.put("openuserid", "");
            } else {
                params.put("openuserid", shareList.getCellwho());
            }

            String resultstr = Common.httpRequestForServerByGet(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                try {
                    JSONObject json = new JSONObject(resultstr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        // obj is the result value as text, whatever type the server put there.
                        msg.what = 3036;
                        msg.obj = json.getString("result");
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // A failing code reports only the fixed failure text, not the server's
                        // msg.
                        msg.what = 4036;
                        msg.obj = "操作失败";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4036;
                    msg.obj = "操作失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4036;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Uploads the pictures listed in photodata one at a time under shareid. It sends a single
     * Message after the loop: 2013 with a URL, 2014 with a fixed text, or what 0, following the
     * rules noted inside.
     */
    private class LoaderUpNewShareImageThread extends Thread {
        private String shareid = "";
        private String photodata = "";

        public LoaderUpNewShareImageThread(String shareid, String photodata) {
            this.shareid = shareid;
            this.photodata = photodata;
        }

        public void run() {
            // msg starts with what 0. Each piece can overwrite it, so the final value depends on
            // the order in which the pieces succeed or fail.
            String serverurl = new Common().getShareUpnewshareimage;
            Message msg = new Message();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("messageid", shareid);
            // split drops trailing empty pieces, so "a.jpg,b.jpg," gives a count of 2. Empty
            // pieces in the middle stay and are skipped by the test below.
            int count = photodata.split(",").length;
            for (int i = 0; i < count; i++) {
                if (photodata.split(",")[i] != null && !photodata.split(",")[i].toString().equals("") && !photodata.split(",")[i].toString().equals(",") && !photodata.split(",")[i].toString().equals("image/*")) {
                    // Each picture is compressed into a new file in
                    // FileUtils.FileCaCheImageFolder, named by FileUtils.getPhotoFileUUIDName,
                    // before it is posted.
                    String sdcardPath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
                    FileUtils.saveCompressBitmapToSD(sdcardPath, FileUtils.getNativeImageForAppointSize(photodata.split(",")[i].toString()));

                    // The file goes as the part named picture, with the same params every round,
                    // so each upload carries the same messageid.
                    String resultstr = Common.httpPostDataAndFile(serverurl, params, sdcardPath, "picture");
                    try {
                        // The temporary file is deleted before the reply is parsed, so it is
                        // removed whether the upload succeeded or failed.
                        FileUtils.deleteFiledata(sdcardPath);
                        // An empty reply is not tested first, so it reaches the parser here.
                        JSONObject json = new JSONObject(resultstr);
                        if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                            // Only a success on the last index sets 2013, so obj carries the URL
                            // of the last picture alone. An earlier failure leaves 2014, which the
                            // last upload's success does not overwrite. If the last piece is
                            // skipped and nothing failed, the message goes out with what 0.
                            if ((count - 1) == i && msg.what != 2014) {
                                msg.what = 2013;
                                msg.obj = json.getString("url");
                            }
                        } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                            // The status-code branches broadcast and leave what unchanged, so the
                            // loop moves on to the next piece.
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        } else {
                            // A failing code on any piece marks the batch 2014, and the remaining
                            // pieces are still uploaded.
                            msg.what = 2014;
                            msg.obj = "操作失败";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that will not parse also marks the batch 2014 and lets the loop
                        // continue.
                        msg.what = 2014;
                        msg.obj = "操作失败";
                    }
                }
            }
            // Sent once after all pieces. When every piece was skipped, it carries what 0 and no
            // obj.
            handler.sendMessage(msg);
        }
    }


    /**
     * Uploads the pictures in photodata without a share id. Success on the last index reports
     * every returned URL joined by | with 2043, and any failure sets 2044.
     */
    private class LoaderUpNewShareImage2Thread extends Thread {
        private String photodata = "";

        public LoaderUpNewShareImage2Thread(String photodata) {
            this.photodata = photodata;
        }

        public void run() {
            String serverurl = new Common().getShareUpnewshareimage2;
            Message msg = new Message();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            int count = photodata.split(",").length;
            // Built as |url for each success, so two successes give "|u1|u2", and substring(1)
            // below yields "u1|u2".
            String resultimgdata = "";
            for (int i = 0; i < count; i++) {
                if (photodata.split(",")[i] != null && !photodata.split(",")[i].toString().equals("") && !photodata.split(",")[i].toString().equals(",") && !photodata.split(",")[i].toString().equals("image/*")) {
                    String sdcardPath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
                    FileUtils.saveCompressBitmapToSD(sdcardPath, FileUtils.getNativeImageForAppointSize(photodata.split(",")[i].toString()));
                    // The temporary file goes as the part named picture. Only the token and user
                    // id are sent with it.
                    String resultstr = Common.httpPostDataAndFile(serverurl, params, sdcardPath, "picture");
                    // Unlike the first upload thread, an empty reply is caught here before any
                    // parsing.
                    if (StringUtils.isNotEmpty(resultstr)) {
                        try {
                            // The temporary file is deleted here, and on the empty-reply path
                            // below.
                            FileUtils.deleteFiledata(sdcardPath);
                            JSONObject json = new JSONObject(resultstr);
                            if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                                // A URL is appended only on success, so after a failed piece the
                                // string holds fewer URLs than there were pictures.
                                resultimgdata += "|" + json.getString("url");
                                // The success code is only set on the last index. If the last
                                // piece is skipped, what keeps whatever an earlier failure set, or
                                // 0 if nothing failed. If an earlier piece failed, the last one's
                                // success does not replace its 2044.
                                if ((count - 1) == i && msg.what != 2044) {
                                    msg.what = 2043;
                                    msg.obj = resultimgdata.substring(1);
                                }
                            } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                                Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                                IndexActivity.myIndexActivity.sendBroadcast(intent);
                            } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                                Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                                IndexActivity.myIndexActivity.sendBroadcast(intent);
                            } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                                Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                                IndexActivity.myIndexActivity.sendBroadcast(intent);
                            } else {
                                msg.what = 2044;
                                msg.obj = "操作失败";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.what = 2044;
                            msg.obj = "操作失败";
                        }
                    } else {
                        // An empty reply marks the batch as 2044 "网络问题", and the loop goes on with
                        // the next picture; a later success on the last index keeps this code.
                        FileUtils.deleteFiledata(sdcardPath);
                        msg.what = 2044;
                        msg.obj = "网络问题";
                    }

                }
            }
            // Sent once after the loop. When every piece was skipped, it carries what 0 and no
            // obj.
            handler.sendMessage(msg);
        }
    }


    /**
     * Posts a comment on strDataId. It reports 3037 with the result text joined to the content by
     * ##, or 4037 with the server's msg, a fixed failure text, or the network text.
     */
    private class LoaderNewReplyThread extends Thread {
        private String strDataId;
        private String strContent;

        public LoaderNewReplyThread(String strDataId, String strContent) {
            this.strDataId = strDataId;
            this.strContent = strContent;
        }

        public void run() {
            Message msg = new Message();
            String serverurl = new Common().getShareNewreply;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            params.put("messageid", strDataId);
            // Only the comment text is URL-encoded, with the platform default charset; userName
            // and messageid go as they are.
            params.put("commentdata", URLEncoder.encode(strContent));
            String resultstr = Common.httpRequestForServerByGet(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                try {
                    JSONObject json = new JSONObject(resultstr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        msg.what = 3037;
                        // For result "c1" and content "hi", obj is "c1##hi". A receiver that
                        // splits on ## gets the content back whole only if it contains no ## of
                        // its own. The unencoded text is used here.
                        msg.obj = json.getString("result") + "##" + strContent;
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // A failing code passes the server's msg. A parse error, below, uses the
                        // fixed failure text.
                        msg.what = 4037;
                        msg.obj = json.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4037;
                    msg.obj = "操作失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4037;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * Sends a like for strDataId and reports the same id in obj with 3038. Failures use 4038 with
     * the server's msg, a fixed like-failed text on a parse error, or the network text on an empty
     * reply.
     */
    private class LoaderAddPointThread extends Thread {
        private String strDataId;

        public LoaderAddPointThread(String strDataId) {
            this.strDataId = strDataId;
        }

        public void run() {
            Message msg = new Message();
            String serverurl = new Common().getShareAddpoint;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            // The user id and user name are sent along with messageid, both unencoded.
            params.put("messageid", strDataId);
            String resultstr = Common.httpRequestForServerByGet(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                try {
                    JSONObject json = new JSONObject(resultstr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        // obj is the id that was sent, not a value read from the reply.
                        msg.what = 3038;
                        msg.obj = strDataId;
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        msg.what = 4038;
                        msg.obj = json.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4038;
                    // A parse failure reports the fixed like-failed text, while a failing code
                    // passes the server's msg.
                    msg.obj = "点赞失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4038;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * Mirror of LoaderAddPointThread for the getShareDelpoint endpoint. It returns the id with
     * 3039, and failures use 4039.
     */
    private class LoaderDelPointThread extends Thread {

        private String strDataId;

        public LoaderDelPointThread(String strDataId) {
            this.strDataId = strDataId;
        }

        public void run() {
            Message msg = new Message();
            String serverurl = new Common().getShareDelpoint;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            params.put("messageid", strDataId);
            String resultstr = Common.httpRequestForServerByGet(serverurl, params);
            if (StringUtils.isNotEmpty(resultstr)) {
                try {
                    JSONObject json = new JSONObject(resultstr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        // As with the like, obj is the id that was sent, so the handler knows
                        // which share changed without keeping state of its own.
                        msg.what = 3039;
                        msg.obj = strDataId;
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        msg.what = 4039;
                        msg.obj = json.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4039;
                    // A parse failure reports the general failure text, while a failing code
                    // passes the server's msg.
                    msg.obj = "操作失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4039;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }

}
