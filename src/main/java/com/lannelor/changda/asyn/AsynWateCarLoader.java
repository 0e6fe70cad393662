/*
 * Runs the app's water-car record requests on background threads, one Thread subclass per
 * operation, each started by a matching public method. Every request carries the access token and
 * user id read through Common.get from the IndexActivity context, and most carry a project id too.
 * List, lookup and pile threads parse the JSON reply, copy rows into IndexActivity.myDataSource
 * and post one Message to the Handler given at construction. Upload and delete threads report
 * through broadcasts instead, and the upload threads clear the activity's isUploadVideoLooging
 * flag. Paging of the main list is throttled through the static Common.yongsearchtime.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.bean.WateCarList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynWateCarLoader {
    /**
     * Target for the Message results of the list, item and pile threads. The no-argument
     * constructor leaves it null, so those methods need an instance built with the Handler
     * constructor.
     */
    private Handler handler;
    /**
     * Each of these fields keeps only the thread most recently started by its method. A new call
     * replaces the reference without stopping the earlier thread, so two requests of the same kind
     * can run at once.
     */
    private LoaderWateCarListThread loaderWateCarListThread;
    private LoaderWateCarItemThread loaderWateCarItemThread;
    private LoaderAddYesWateCarThread loaderAddYesWateCarThread;
    private LoaderUpdateTakePic2Thread loaderUpdateTakePic2Thread;
    private LoaderAddNoWateCarThread loaderAddNoWateCarThread;
    private LoaderArriveWateCarThread loaderArriveWateCarThread;
    private LoaderEndWateCarThread loaderEndWateCarThread;
    private LoaderDeleteWateCarThread loaderDeleteWateCarThread;
    private LoaderPileListThread loaderPileListThread;
    private LoaderPileList2Thread loaderPileList2Thread;

    /**
     * Leaves handler null. Only the methods that report through broadcasts (the uploads, the photo
     * update and the delete) work on such an instance.
     */
    public AsynWateCarLoader() {
    }

    public AsynWateCarLoader(Handler h) {
        this.handler = h;
    }

    /**
     * num is the zero-based page index. A call that the throttle skips starts no thread and sends
     * nothing to the handler. Example: yongsearchtime is 5000 and page 1 is asked for at 5800, so
     * it is dropped; asked for again at 6001, it runs and stores 6001. The timestamp is static, so
     * all instances share one window.
     */
    public void getWateCarListMethod(String data_status, int num) {
        long time = System.currentTimeMillis();
        // first page always loads; later pages are throttled to one request per second
        if (num == 0 || Common.yongsearchtime == 0 || time > Common.yongsearchtime + 1000) {
            // The stamp is also taken for page 0. A page-1 call made 500 ms after a page-0 call is
            // therefore dropped.
            Common.yongsearchtime = time;
            loaderWateCarListThread = new LoaderWateCarListThread(data_status, num);
            loaderWateCarListThread.start();
        }
    }

    /**
     * Fetches one page of up to 50 rows for one data_status in the current project. It writes the
     * rows to the local store and hands them to the handler as a List of WateCarList.
     */
    private class LoaderWateCarListThread extends Thread {
        private String data_status;
        private int page;

        public LoaderWateCarListThread(String data_status, int num) {
            this.data_status = data_status;
            this.page = num;
        }

        @Override
        public void run() {
            // A fresh Message per run. The finally block below guarantees it is sent once for any
            // non-empty reply.
            Message msg = new Message();
            Common common = new Common();
            String url = common.getWateCarList;
            HashMap<String, String> map = new HashMap<String, String>();
            // Token, user id and project id are read from stored settings when the thread runs,
            // not when the method is called.
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("data_status", data_status);
            map.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            // The page turns into a row range of 50 * page to 50 * (page + 1). Page 0 asks for 0
            // to 50, and page 2 asks for 100 to 150.
            map.put("startNum", (50 * page) + "");
            map.put("endNum", (50 * (page + 1)) + "");
            // A null or empty reply fails isNotEmpty and is reported as 2003. In that case the
            // cache is left as it was, even for page 0.
            String reqr = Common.httpRequestForServerByGet(url, map);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    // On page 0 the cached rows for the current project and this data_status are
                    // cleared only once the server reports success or 1022. Later pages only
                    // append.
                    jsonObject = new JSONObject(reqr);
                    // code is read once here for the clearing decision. The branches below read
                    // the "code" field again each time they compare it.
                    String code = jsonObject.getString("code");
                    if (page == 0 && (code.equals("0") || code.equals("200") || code.equals("1022"))) {
                        IndexActivity.myDataSource.deleteWateCar(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"), data_status);
                    }
                    // Success means code "0" or "200". Only this branch builds a list, and 2000 is
                    // posted only from here.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        String result = jsonObject.getString("result");
                        // An empty result, or the literal text "null", is treated as no rows and
                        // posts 2004. On page 0 the cache was already cleared, so the local copy
                        // is empty too. A missing "result" key makes getString throw, and the
                        // catch reports it as 2001.
                        if (result == null || result.trim().equals("") || result.trim().equals("null")) {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        } else {
                            List<WateCarList> list = new ArrayList<WateCarList>();
                            // result is itself JSON array text, parsed a second time. If the
                            // server returns an object there, this throws and the catch posts
                            // 2001.
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                WateCarList bean = new WateCarList();
                                // projectid comes from the local setting, not from the reply. The
                                // stored rows therefore carry the same project value that
                                // deleteWateCar is given on page 0.
                                bean.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
                                // getString throws when a listed key is missing from a row. One
                                // absent field therefore aborts the whole page into the catch.
                                bean.setWater_id(object.getString("water_id"));
                                bean.setCar_no(object.getString("car_no"));
                                bean.setConst_date(object.getString("const_date"));
                                bean.setConst_use(object.getString("const_use"));
                                bean.setConst_locat(object.getString("const_locat"));
                                bean.setPile_startplus(object.getString("pile_startplus"));
                                bean.setPile_end(object.getString("pile_end"));
                                bean.setPile_endplus(object.getString("pile_endplus"));
                                bean.setConst_infor(object.getString("const_infor"));
                                bean.setTake_time(object.getString("take_time"));
                                bean.setTake_gps(object.getString("take_gps"));
                                bean.setArrive_time(object.getString("arrive_time"));
                                bean.setArrive_confi(object.getString("arrive_confi"));
                                bean.setEnd_time(object.getString("end_time"));
                                bean.setEnd_confi(object.getString("end_confi"));
                                bean.setCar_driver(object.getString("car_driver"));
                                // data_status is taken from each row as the server sent it, not
                                // copied from the request parameter.
                                bean.setData_status(object.getString("data_status"));
                                bean.setAbnor_type(object.getString("abnor_type"));
                                bean.setAbnor_infor(object.getString("abnor_infor"));
                                bean.setAbnor_pic(object.getString("abnor_pic"));
                                bean.setAddno(object.getString("addno"));
                                bean.setAddname(object.getString("addname"));
                                bean.setAddtime(object.getString("addtime"));
                                bean.setTake_pic(object.getString("take_pic"));
                                bean.setTake_pic2(object.getString("take_pic2"));
                                bean.setArrive_pic(object.getString("arrive_pic"));
                                bean.setEnd_pic(object.getString("end_pic"));
                                // Each row is added to the returned list and inserted into the
                                // store at once. If a later row fails to parse, the rows already
                                // inserted stay stored, while the handler receives 2001 and no
                                // list.
                                list.add(bean);
                                IndexActivity.myDataSource.insertWateCar(bean);
                            }
                            // The list holds only this page's rows. Keeping the earlier pages
                            // together is left to the handler's owner.
                            msg.what = 2000;
                            msg.obj = list;
                        }
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        // The action string comes from Common and is sent through the activity's
                        // sendBroadcast, so any registered receiver in the app sees it.
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        msg.what = 2004;
                        msg.obj = "查无资料";
                    } else {
                        // Any other code passes the server's "msg" text on as 2001. If "msg" is
                        // absent, getString throws and the catch swaps in its fixed failure text.
                        msg.what = 2001;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2001;
                    msg.obj = "请求失败";
                } finally {
                    // Sending in finally makes every parsed or unparsable non-empty reply produce
                    // exactly one handler message.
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
     * Looks up one record by water_id and data_status through the same list endpoint. This call is
     * not throttled and does not touch Common.yongsearchtime.
     */
    public void getWateCarItemMethod(String water_id, String data_status) {
        loaderWateCarItemThread = new LoaderWateCarItemThread(water_id, data_status);
        loaderWateCarItemThread.start();
    }

    /**
     * Follows the list thread step for step. The differences: it adds a water_id filter, asks for
     * the range 0 to 1, and never clears the cache first.
     */
    private class LoaderWateCarItemThread extends Thread {
        /**
         * Holds the data_status argument and sends it under the "data_status" key.
         */
        private String date_status;
        private String water_id;

        public LoaderWateCarItemThread(String water_id, String date_status) {
            this.water_id = water_id;
            this.date_status = date_status;
        }

        @Override
        public void run() {
            Message msg = new Message();
            Common common = new Common();
            // Same URL as the page list. The record is narrowed by the water_id parameter together
            // with startNum 0 and endNum 1.
            String url = common.getWateCarList;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("data_status", date_status);
            map.put("water_id", water_id);
            map.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            map.put("startNum", "0");
            map.put("endNum", "1");
            String reqr = Common.httpRequestForServerByGet(url, map);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(reqr);
                    // The code handling matches the list thread: "0" or "200" is success, the
                    // three Common status codes turn into broadcasts, 1022 gives 2004, and
                    // anything else gives 2001.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        String result = jsonObject.getString("result");
                        if (result == null || result.trim().equals("") || result.trim().equals("null")) {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        } else {
                            List<WateCarList> list = new ArrayList<WateCarList>();
                            JSONArray jsonArray = new JSONArray(result);
                            // The loop takes every row the server returns, whatever range was
                            // asked for.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                WateCarList bean = new WateCarList();
                                bean.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
                                bean.setWater_id(object.getString("water_id"));
                                bean.setCar_no(object.getString("car_no"));
                                bean.setConst_date(object.getString("const_date"));
                                bean.setConst_use(object.getString("const_use"));
                                bean.setConst_locat(object.getString("const_locat"));
                                bean.setPile_startplus(object.getString("pile_startplus"));
                                bean.setPile_end(object.getString("pile_end"));
                                bean.setPile_endplus(object.getString("pile_endplus"));
                                bean.setConst_infor(object.getString("const_infor"));
                                bean.setTake_time(object.getString("take_time"));
                                bean.setTake_gps(object.getString("take_gps"));
                                bean.setArrive_time(object.getString("arrive_time"));
                                bean.setArrive_confi(object.getString("arrive_confi"));
                                bean.setEnd_time(object.getString("end_time"));
                                bean.setEnd_confi(object.getString("end_confi"));
                                bean.setCar_driver(object.getString("car_driver"));
                                bean.setData_status(object.getString("data_status"));
                                bean.setAbnor_type(object.getString("abnor_type"));
                                bean.setAbnor_infor(object.getString("abnor_infor"));
                                bean.setAbnor_pic(object.getString("abnor_pic"));
                                bean.setAddno(object.getString("addno"));
                                bean.setAddname(object.getString("addname"));
                                bean.setAddtime(object.getString("addtime"));
                                bean.setTake_pic(object.getString("take_pic"));
                                bean.setTake_pic2(object.getString("take_pic2"));
                                bean.setArrive_pic(object.getString("arrive_pic"));
                                bean.setEnd_pic(object.getString("end_pic"));
                                list.add(bean);
                                // Rows are inserted with no delete beforehand, unlike page 0 of
                                // the list thread.
                                IndexActivity.myDataSource.insertWateCar(bean);
                            }
                            msg.what = 2000;
                            msg.obj = list;
                        }
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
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
                    // One message is sent per non-empty reply. An empty reply is handled below as
                    // 2003.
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
     * Submits a new record built from wateCarList together with its take photo. The result arrives
     * as a broadcast, not a handler message.
     */
    public void addYesWateCarActionMethod(WateCarList wateCarList) {
        loaderAddYesWateCarThread = new LoaderAddYesWateCarThread(wateCarList);
        loaderAddYesWateCarThread.start();
    }

    /**
     * Adds the current location and user name to the record's project and car number. It uploads a
     * compressed copy of take_pic as the multipart field "picture", then deletes that copy.
     */
    private class LoaderAddYesWateCarThread extends Thread {

        private WateCarList wateCarList;

        public LoaderAddYesWateCarThread(WateCarList wateCarList) {
            this.wateCarList = wateCarList;
        }

        @Override
        public void run() {
            Common common = new Common();
            String url = common.wateCarYesAdd;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("projectid", wateCarList.getProjectid());
            map.put("car_no", wateCarList.getCar_no());
            // Latitude, longitude and address come from stored settings when the thread runs, not
            // from the record.
            map.put("take_latitude", Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
            map.put("take_longitude", Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
            map.put("take_gps", Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
            map.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            // imagePath starts empty and is set back to empty if any step of the compress-and-save
            // fails. A null take_pic makes toString throw here, and the catch handles it. The post
            // then goes ahead with "" as the file path.
            String imagePath = "";
            try {
                // The copy goes into the cache image folder under a name from
                // getPhotoFileUUIDName, built fresh on each run.
                imagePath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
                // The image is read from the local path stored in take_pic, resized by
                // getNativeImageForAppointSize, and written compressed to imagePath.
                FileUtils.saveCompressBitmapToSD2(imagePath, FileUtils.getNativeImageForAppointSize(wateCarList.getTake_pic().toString()));
            } catch (Exception e2) {
                e2.printStackTrace();
                imagePath = "";
            }
            String reqr = Common.httpPostDataAndFile(url, map, imagePath, "picture");
            // The temporary copy is deleted right after the post, whatever the reply. On the
            // failure path this call gets the empty string.
            FileUtils.deleteFiledata(imagePath);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(reqr);
                    // On success the broadcast carries type "watecaryesadd" and the server's
                    // message text.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent("showSignUploadSuccess");
                        intent.putExtra("type", "watecaryesadd");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                        // The locally kept record, keyed by getTime(), is removed only on success.
                        // After any other code, a parse failure or an empty reply, it stays in
                        // myDataSource.
                        IndexActivity.myDataSource.deleteOpenSign(wateCarList.getTime());
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        // Any other code sends the same action without a "type" extra. That
                        // missing extra is what sets it apart from the success broadcast.
                        Intent intent = new Intent("showSignUploadSuccess");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }
                    // The upload flag is cleared after every parsed reply, the account-state
                    // branches included.
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                } catch (JSONException e) {
                    // An unparsable reply clears the flag and broadcasts a fixed failure text
                    // without a type.
                    e.printStackTrace();
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                    Intent intent = new Intent("showSignUploadSuccess");
                    intent.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(intent);
                }
            } else {
                // With no reply, the flag is cleared and a fixed network text is broadcast. The
                // stored record is not deleted.
                IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                Intent intent = new Intent("showSignUploadSuccess");
                intent.putExtra("data", "网络问题，联网后会自动提交!");
                IndexActivity.myIndexActivity.sendBroadcast(intent);
            }
        }
    }

    /**
     * Uploads a second take photo for an existing record, which is identified by its water_id.
     */
    public void updateTakePic2ActionMethod(WateCarList wateCarList) {
        loaderUpdateTakePic2Thread = new LoaderUpdateTakePic2Thread(wateCarList);
        loaderUpdateTakePic2Thread.start();
    }

    /**
     * Shares the form, location and temporary-image steps of the add thread but sends take_pic2.
     * It broadcasts on success only.
     */
    private class LoaderUpdateTakePic2Thread extends Thread {

        private WateCarList wateCarList;

        public LoaderUpdateTakePic2Thread(WateCarList wateCarList) {
            this.wateCarList = wateCarList;
        }

        @Override
        public void run() {
            Common common = new Common();
            String url = common.updateTakePic2;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("projectid", wateCarList.getProjectid());
            // The record is identified by water_id here, where the add thread sends car_no.
            map.put("water_id", wateCarList.getWater_id());
            map.put("take_latitude", Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
            map.put("take_longitude", Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
            map.put("take_gps", Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
            map.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            String imagePath = "";
            try {
                imagePath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
                // The source image is take_pic2, and the same empty-path fallback applies when
                // reading or saving it fails.
                FileUtils.saveCompressBitmapToSD2(imagePath, FileUtils.getNativeImageForAppointSize(wateCarList.getTake_pic2().toString()));
            } catch (Exception e2) {
                e2.printStackTrace();
                imagePath = "";
            }
            String reqr = Common.httpPostDataAndFile(url, map, imagePath, "picture");
            // The temporary copy is removed before the reply is examined.
            FileUtils.deleteFiledata(imagePath);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(reqr);
                    // Only a "0" or "200" reply broadcasts, on "showUpdatePageUploadSuccess" with
                    // the reply's "photourl". Other codes, the account-state ones included, send
                    // no broadcast at all.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent("showUpdatePageUploadSuccess");
                        intent.putExtra("data", jsonObject.getString("photourl"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                        // As with the other uploads, the stored record keyed by getTime() is
                        // deleted only after success.
                        IndexActivity.myDataSource.deleteOpenSign(wateCarList.getTime());
                    }
                    // The flag is cleared on each of the three outcomes: a parsed reply, a parse
                    // failure or an empty reply.
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                }
            } else {
                IndexActivity.myIndexActivity.isUploadVideoLooging = false;
            }
        }
    }

    /**
     * Submits a record of the abnormal kind, sending its type, description and photo.
     */
    public void addNoWateCarActionMethod(WateCarList wateCarList) {
        loaderAddNoWateCarThread = new LoaderAddNoWateCarThread(wateCarList);
        loaderAddNoWateCarThread.start();
    }

    /**
     * Has the same flow as the add thread but different form fields. The photo comes from
     * abnor_pic, and the success type is "watecarnoadd".
     */
    private class LoaderAddNoWateCarThread extends Thread {

        private WateCarList wateCarList;

        public LoaderAddNoWateCarThread(WateCarList wateCarList) {
            this.wateCarList = wateCarList;
        }

        @Override
        public void run() {
            Common common = new Common();
            String url = common.wateCarNoAdd;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("projectid", wateCarList.getProjectid());
            map.put("car_no", wateCarList.getCar_no());
            // abnor_type and abnor_infor are sent exactly as held by the record.
            map.put("abnor_type", wateCarList.getAbnor_type());
            map.put("abnor_infor", wateCarList.getAbnor_infor());
            map.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            String imagePath = "";
            try {
                imagePath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
                // The photo source is abnor_pic. If it cannot be read or saved, the post goes
                // without an image path.
                FileUtils.saveCompressBitmapToSD2(imagePath, FileUtils.getNativeImageForAppointSize(wateCarList.getAbnor_pic().toString()));
            } catch (Exception e2) {
                e2.printStackTrace();
                imagePath = "";
            }
            String reqr = Common.httpPostDataAndFile(url, map, imagePath, "picture");
            FileUtils.deleteFiledata(imagePath);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(reqr);
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent("showSignUploadSuccess");
                        // The type extra tells receivers that this broadcast came from the
                        // abnormal-record submission.
                        intent.putExtra("type", "watecarnoadd");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                        // The stored record is deleted only on success. Other outcomes keep it.
                        IndexActivity.myDataSource.deleteOpenSign(wateCarList.getTime());
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("showSignUploadSuccess");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }
                    // The flag is cleared after any parsed reply.
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                    Intent intent = new Intent("showSignUploadSuccess");
                    intent.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(intent);
                }
            } else {
                IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                Intent intent = new Intent("showSignUploadSuccess");
                intent.putExtra("data", "网络问题，联网后会自动提交!");
                IndexActivity.myIndexActivity.sendBroadcast(intent);
            }
        }
    }

    /**
     * Sends the arrival step for an existing record, identified by water_id.
     */
    public void arriveWateCarActionMethod(WateCarList wateCarList) {
        loaderArriveWateCarThread = new LoaderArriveWateCarThread(wateCarList);
        loaderArriveWateCarThread.start();
    }

    /**
     * Posts the construction use, description, location and start pile value with a photo, then
     * reports through showSignUploadSuccess with type "watecarconfirm1" on success.
     */
    private class LoaderArriveWateCarThread extends Thread {

        private WateCarList wateCarList;

        public LoaderArriveWateCarThread(WateCarList wateCarList) {
            this.wateCarList = wateCarList;
        }

        @Override
        public void run() {
            Common common = new Common();
            String url = common.wateCartArrive;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("projectid", wateCarList.getProjectid());
            map.put("water_id", wateCarList.getWater_id());
            // These four values are read from the record when the thread runs.
            map.put("const_use", wateCarList.getConst_use());
            map.put("const_infor", wateCarList.getConst_infor());
            map.put("const_locat", wateCarList.getConst_locat());
            map.put("pile_startplus", wateCarList.getPile_startplus());
            map.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            String imagePath = "";
            try {
                imagePath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
                // The photo sent is the record's take_pic value, compressed into a temporary file
                // as in the other uploads.
                FileUtils.saveCompressBitmapToSD2(imagePath, FileUtils.getNativeImageForAppointSize(wateCarList.getTake_pic().toString()));
            } catch (Exception e2) {
                e2.printStackTrace();
                imagePath = "";
            }
            String reqr = Common.httpPostDataAndFile(url, map, imagePath, "picture");
            FileUtils.deleteFiledata(imagePath);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(reqr);
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent("showSignUploadSuccess");
                        // "watecarconfirm1" marks the success of this step for receivers.
                        intent.putExtra("type", "watecarconfirm1");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                        // The stored record keyed by getTime() is removed only on success.
                        IndexActivity.myDataSource.deleteOpenSign(wateCarList.getTime());
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("showSignUploadSuccess");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }
                    // The flag is cleared after any parsed reply.
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                    Intent intent = new Intent("showSignUploadSuccess");
                    intent.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(intent);
                }
            } else {
                // With no reply, the flag is cleared and the network text is broadcast without a
                // type.
                IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                Intent intent = new Intent("showSignUploadSuccess");
                intent.putExtra("data", "网络问题，联网后会自动提交!");
                IndexActivity.myIndexActivity.sendBroadcast(intent);
            }
        }
    }

    /**
     * Sends the end step for an existing record, identified by water_id.
     */
    public void endWateCarActionMethod(WateCarList wateCarList) {
        loaderEndWateCarThread = new LoaderEndWateCarThread(wateCarList);
        loaderEndWateCarThread.start();
    }

    /**
     * Posts pile_end and pile_endplus with the photo taken from take_pic. The success type is
     * "watecarconfirm2".
     */
    private class LoaderEndWateCarThread extends Thread {

        private WateCarList wateCarList;

        public LoaderEndWateCarThread(WateCarList wateCarList) {
            this.wateCarList = wateCarList;
        }

        @Override
        public void run() {
            Common common = new Common();
            String url = common.wateCartEnd;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("projectid", wateCarList.getProjectid());
            map.put("water_id", wateCarList.getWater_id());
            // The end pile values come from the record. Every other field comes from settings or
            // from water_id and projectid.
            map.put("pile_end", wateCarList.getPile_end());
            map.put("pile_endplus", wateCarList.getPile_endplus());
            map.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            String imagePath = "";
            try {
                imagePath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
                // The same temporary-image handling as the arrival thread, with take_pic as the
                // source.
                FileUtils.saveCompressBitmapToSD2(imagePath, FileUtils.getNativeImageForAppointSize(wateCarList.getTake_pic().toString()));
            } catch (Exception e2) {
                e2.printStackTrace();
                imagePath = "";
            }
            String reqr = Common.httpPostDataAndFile(url, map, imagePath, "picture");
            FileUtils.deleteFiledata(imagePath);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(reqr);
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent("showSignUploadSuccess");
                        // "watecarconfirm2" marks the success of this step for receivers.
                        intent.putExtra("type", "watecarconfirm2");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                        // As in the other upload threads, the stored record is deleted only on
                        // success.
                        IndexActivity.myDataSource.deleteOpenSign(wateCarList.getTime());
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("showSignUploadSuccess");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }
                    // The flag is cleared after any parsed reply.
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                    Intent intent = new Intent("showSignUploadSuccess");
                    intent.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(intent);
                }
            } else {
                IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                Intent intent = new Intent("showSignUploadSuccess");
                intent.putExtra("data", "网络问题，联网后会自动提交!");
                IndexActivity.myIndexActivity.sendBroadcast(intent);
            }
        }
    }

    /**
     * Asks the server to delete a record by water_id. The project id comes from stored settings,
     * not from the record.
     */
    public void deleteWateCarActionMethod(String water_id) {
        loaderDeleteWateCarThread = new LoaderDeleteWateCarThread(water_id);
        loaderDeleteWateCarThread.start();
    }

    /**
     * Posts a plain form with no file and broadcasts "deleteWateCarSuccess" in every outcome. Only
     * the "data" text varies.
     */
    private class LoaderDeleteWateCarThread extends Thread {

        private String dataid;

        public LoaderDeleteWateCarThread(String dataid) {
            this.dataid = dataid;
        }

        @Override
        public void run() {
            Common common = new Common();
            String url = common.wateCartDelete;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            // projectid is the current default project, so it must match the project the water_id
            // belongs to.
            map.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            map.put("water_id", dataid);
            // This overload posts form fields only. There is no temporary image to create or
            // delete.
            String reqr = Common.httpPostDataAndFile(url, map);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(reqr);
                    // Success and every other code send the same action with the server's "msg".
                    // Receivers must tell the outcome from that text alone. Account-state codes
                    // are not treated specially here, and the upload flag is not touched.
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent("deleteWateCarSuccess");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("deleteWateCarSuccess");
                        intent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON, or that lacks "msg", ends here with a fixed
                    // failure text.
                    Intent intent = new Intent("deleteWateCarSuccess");
                    intent.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(intent);
                }
            } else {
                // An empty reply gives a fixed network text on the same action.
                Intent intent = new Intent("deleteWateCarSuccess");
                intent.putExtra("data", "网络问题!");
                IndexActivity.myIndexActivity.sendBroadcast(intent);
            }
        }
    }

    /**
     * Loads the project-level pile list from getPileList2 into the handler and the local list
     * store.
     */
    public void getPileListMethod() {
        loaderPileListThread = new LoaderPileListThread();
        loaderPileListThread.start();
    }

    /**
     * Rows are stored with appcode "listPile2" and menuid "0". The cache is replaced only when the
     * server answers with success or 1022.
     */
    private class LoaderPileListThread extends Thread {

        @Override
        public void run() {
            Message msg = new Message();
            Common common = new Common();
            String url = common.getPileList2;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // Only the project id narrows this request; there is no paging.
            map.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            String reqr = Common.httpRequestForServerByGet(url, map);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(reqr);
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        // The cache is cleared before result is checked. An empty or "null" result
                        // therefore leaves no local rows and posts 2004.
                        IndexActivity.myDataSource.deleteOpenListData("listPile2", "0");
                        String result = jsonObject.getString("result");
                        // The empty result test is the same one the water-car list uses.
                        if (result == null || result.trim().equals("") || result.trim().equals("null")) {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        } else {
                            List<OpenListData> list = new ArrayList<OpenListData>();
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                OpenListData openListData = new OpenListData();
                                // menuid "0" and appcode "listPile2" are the same pair passed to
                                // deleteOpenListData above, so the next refresh clears these rows.
                                openListData.setMenuid("0");
                                openListData.setDataid(object.getString("dataid"));
                                openListData.setDataname(object.getString("dataname"));
                                // datadata is always stored empty; the reply is never read for it.
                                openListData.setDatadata("");
                                openListData.setDataurl(object.getString("dataurl"));
                                openListData.setAppcode("listPile2");
                                list.add(openListData);
                                // Rows are inserted one at a time. A parse failure partway through
                                // leaves the earlier rows stored after the clear, and the handler
                                // gets 2001.
                                IndexActivity.myDataSource.insertOpenListData(openListData);
                            }
                            msg.what = 2000;
                            msg.obj = list;
                        }
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        IndexActivity.myDataSource.deleteOpenListData("listPile2", "0");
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
                    // One handler message is sent per non-empty reply, even from the catch.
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
     * listid is passed to the thread as the constructor's const_locat argument. It then serves as
     * the filter sent to the server and as the cache key.
     */
    public void getPileList2Method(String listid) {
        loaderPileList2Thread = new LoaderPileList2Thread(listid);
        loaderPileList2Thread.start();
    }

    /**
     * Loads the pile sub-list for one location from getPileList3. Rows are cached under appcode
     * "listPile3" with the location as menuid.
     */
    private class LoaderPileList2Thread extends Thread {

        /**
         * Holds the location value. It is sent as "const_locat", stored as menuid and passed to
         * deleteOpenListData.
         */
        private String onst_locat;

        public LoaderPileList2Thread(String const_locat) {
            this.onst_locat = const_locat;
        }

        @Override
        public void run() {
            Message msg = new Message();
            Common common = new Common();
            String url = common.getPileList3;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            // A null location is put into the map as is. What it sends depends on
            // httpRequestForServerByGet.
            map.put("const_locat", onst_locat);
            String reqr = Common.httpRequestForServerByGet(url, map);
            if (StringUtils.isNotEmpty(reqr)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(reqr);
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")) {
                        // Same clearing rule as the first pile list: it runs only after a success
                        // or 1022 reply, with arguments listPile3 and the const_locat.
                        IndexActivity.myDataSource.deleteOpenListData("listPile3", onst_locat);
                        String result = jsonObject.getString("result");
                        if (result == null || result.trim().equals("") || result.trim().equals("null")) {
                            msg.what = 2004;
                            msg.obj = "查无资料";
                        } else {
                            List<OpenListData> list = new ArrayList<OpenListData>();
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                OpenListData openListData = new OpenListData();
                                // Using the location as menuid keeps the sub-lists of different
                                // locations apart under the one appcode. A refresh clears only the
                                // location being reloaded.
                                openListData.setMenuid(onst_locat);
                                openListData.setDataid(object.getString("dataid"));
                                openListData.setDataname(object.getString("dataname"));
                                openListData.setDatadata("");
                                openListData.setDataurl(object.getString("dataurl"));
                                openListData.setAppcode("listPile3");
                                list.add(openListData);
                                IndexActivity.myDataSource.insertOpenListData(openListData);
                            }
                            msg.what = 2000;
                            msg.obj = list;
                        }
                    } else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")) {
                        // 1022 clears only this location's rows and reports 2004.
                        IndexActivity.myDataSource.deleteOpenListData("listPile3", onst_locat);
                        msg.what = 2004;
                        msg.obj = "查无资料";
                    } else {
                        // Other codes leave this location's cached rows in place.
                        msg.what = 2001;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2001;
                    msg.obj = "请求失败";
                } finally {
                    // Sent in finally, so a JSON failure still reaches the handler as 2001.
                    handler.sendMessage(msg);
                }
            } else {
                // With no reply, the cache is left unchanged and 2003 is posted.
                msg.what = 2003;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }
}
