/*
 * Runs five kinds of server calls for MechanicsModel records, each on a fresh background thread:
 * two variants of a date-range list fetch, a single-record fetch, a save with an optional photo,
 * and a check of one record. The three fetch threads build a GET query from the token, user id and
 * default project read through Common.get, parse the JSON reply by its code, and post one Message
 * to the Handler given to the constructor. The two list threads also replace the locally stored
 * rows for that project and range through IndexActivity.myDataSource. The save and check threads
 * report only by broadcasts from IndexActivity.myIndexActivity, which must be set before any call
 * starts.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.MechanicsModel;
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
 * Each public method only creates and starts a thread and returns at once; results arrive later as
 * a Handler message or as a broadcast, depending on the method.
 */
public class AsynMechanicsLoader {
    /**
     * Receives the result of every fetch thread; messages are handled on the thread whose Looper
     * the Handler belongs to, while the HTTP call and the database writes have already run on the
     * worker thread.
     */
    private Handler handler;
    /**
     * Each thread field keeps only the most recently started thread of its kind; nothing reads
     * these fields back, and starting a new request does not stop one that is still running, so
     * two replies of the same kind can arrive.
     */
    private LoaderMechanicsDataListThread loaderMechanicsDataListThread;
    private LoaderMechanicsDataList2Thread loaderMechanicsDataList2Thread;
    private LoaderMechanicsDataItemThread loaderMechanicsDataItemThread;

    /**
     * The save and check threads never touch handler, so they are the only requests that work on
     * an instance built without one.
     */
    private LoadersaveMechanicsDataThread loadersaveMechanicsDataThread;
    private LoadercheckMechanicsDataThread loadercheckMechanicsDataThread;

    /**
     * Leaves handler null, so with this instance only saveMechanicsDataActionMethod and
     * checkMechanicsDataActionMethod can be used; the fetch threads post to handler when they
     * finish.
     */
    public AsynMechanicsLoader() {

    }

    /**
     * The handler passed here is used by all three fetch threads for the life of this loader.
     */
    public AsynMechanicsLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * Both dates go into the query unchanged and are reused as the bounds of the local delete, so
     * the range the server answers for and the range cleared locally are the same strings.
     */
    public void getMechanicsDataListMethod(String list_date_s, String list_date_e) {
        loaderMechanicsDataListThread = new LoaderMechanicsDataListThread(list_date_s,list_date_e);
        loaderMechanicsDataListThread.start();
    }

    /**
     * car_no must not be null, because it is passed to URLEncoder.encode before the request is
     * built; the single model comes back as message.obj.
     */
    public void getMechanicsDataItemMethod(String list_date,String car_no, String datatype) {
        loaderMechanicsDataItemThread = new LoaderMechanicsDataItemThread(list_date,car_no,datatype);
        loaderMechanicsDataItemThread.start();
    }

    /**
     * Same flow as getMechanicsDataListMethod except that the query adds vtype=1 and each row is
     * stored with insertMechanicsModel2.
     */
    public void getMechanicsDataList2Method(String list_date_s, String list_date_e) {
        loaderMechanicsDataList2Thread = new LoaderMechanicsDataList2Thread(list_date_s,list_date_e);
        loaderMechanicsDataList2Thread.start();
    }


    /**
     * The upload uses the model's own projectid and list_date rather than the stored default
     * project, and its outcome is broadcast instead of posted to handler.
     */
    public void saveMechanicsDataActionMethod(MechanicsModel mechanicsModel) {
        loadersaveMechanicsDataThread = new LoadersaveMechanicsDataThread(mechanicsModel);
        loadersaveMechanicsDataThread.start();
    }

    /**
     * Only the project, date and car number of the model are sent; the answer comes back as a
     * showSignCheckSuccess or showSignCheckError broadcast.
     */
    public void checkMechanicsDataActionMethod(MechanicsModel mechanicsModel) {
        loadercheckMechanicsDataThread = new LoadercheckMechanicsDataThread(mechanicsModel);
        loadercheckMechanicsDataThread.start();
    }



    /**
     * Fetches the list for the stored default project between two dates and mirrors the reply into
     * the local store before handing the same list to the handler.
     */
    private class LoaderMechanicsDataListThread extends Thread {
        private String list_date_s;
        private String list_date_e;

        public LoaderMechanicsDataListThread(String list_date_s, String list_date_e) {
            this.list_date_s=list_date_s;
            this.list_date_e=list_date_e;
        }

        /**
         * Picks one outcome from the reply code: success with rows (2000), success with no rows or
         * code 1022 (2004), one of three session broadcasts, or any other code (2001 with the
         * server msg); an empty reply skips parsing and sends 2003.
         */
        @Override
        public void run() {
            //初始化消息
            Message message = new Message();
            // A Common instance is created only to read listMechanics, which is an instance field;
            // the vtype variant reads the same address.
            String urlstr = new Common().listMechanics;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // The token, user id and project id are read at the moment the thread runs, so a login
            // or project switch made before start is picked up.
            hashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            hashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            hashMap.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            hashMap.put("list_date_s", list_date_s);
            hashMap.put("list_date_e", list_date_e);

            // Blocking network call on this worker thread; any response that
            // StringUtils.isNotEmpty rejects is treated as no network and never reaches the JSON
            // parser.
            String responseStr = Common.httpRequestForServerByGet(urlstr, hashMap);
            if (StringUtils.isNotEmpty(responseStr)) {
                try {
                    // The local rows for the default project and date range are replaced only
                    // after a success response has fully parsed, or cleared on no data.
                    JSONObject root = new JSONObject(responseStr);
                    // Success is code "0" or "200"; code is re-read by getString for each
                    // comparison, and a reply with no code key throws JSONException, which ends in
                    // the catch below with 2001.
                    if (root.getString("code") == "0"
                            || root.getString("code").equals("0")
                            || root.getString("code") == "200"
                            || root.getString("code").equals("200")) {
                        // getString returns a nested array as its text and a JSON null as the text
                        // null, which is why the literal null is treated like an empty result on
                        // the next line.
                        String result = root.getString("result");
                        // Worked case: a result of "[]" passes this test, the loop adds nothing,
                        // the local range is still deleted, and 2000 is sent with an empty list;
                        // only an empty, blank or null result takes the 2004 branch.
                        if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
                            List<MechanicsModel> matchCommitteeModelList = new ArrayList<>();
                            JSONArray array = new JSONArray(result);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                MechanicsModel mechanicsModel = new MechanicsModel();
                                // The project id comes from stored settings, not from the row, so
                                // every cached row is tagged with the project that was default
                                // when this thread ran.
                                mechanicsModel.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

                                // getString throws when a key is missing, so one incomplete row
                                // ends the loop before anything is stored and the handler
                                // gets 2001 instead of the list.
                                mechanicsModel.setCar_nm(jsonObject.getString("car_nm"));
                                mechanicsModel.setCar_no(jsonObject.getString("car_no"));
                                mechanicsModel.setW_weather(jsonObject.getString("w_weather"));
                                mechanicsModel.setW_weather_name(jsonObject.getString("w_weather_name"));
                                mechanicsModel.setW_status(jsonObject.getString("w_status"));
                                mechanicsModel.setW_status_name(jsonObject.getString("w_status_name"));
                                mechanicsModel.setW_hour(jsonObject.getString("w_hour"));
                                mechanicsModel.setW_infor(jsonObject.getString("w_infor"));
                                mechanicsModel.setMaintain_remark(jsonObject.getString("maintain_remark"));
                                mechanicsModel.setWork_ton(jsonObject.getString("work_ton"));
                                mechanicsModel.setWorkload(jsonObject.getString("workload"));
                                mechanicsModel.setElec_qty(jsonObject.getString("elec_qty"));
                                mechanicsModel.setMix_url(jsonObject.getString("mix_url"));
                                mechanicsModel.setOil_qty(jsonObject.getString("oil_qty"));
                                mechanicsModel.setNatural_gas(jsonObject.getString("natural_gas"));

                                // These five fields are filled only by the two list threads; the
                                // single-record fetch leaves them unset on its model.
                                mechanicsModel.setCarlist_id(jsonObject.getString("carlist_id"));
                                mechanicsModel.setList_date(jsonObject.getString("list_date"));
                                mechanicsModel.setDatatype(jsonObject.getString("datatype"));
                                mechanicsModel.setData_status(jsonObject.getString("data_status"));
                                mechanicsModel.setFlag_conf(jsonObject.getString("flag_conf"));

                                // Rows are written locally only after the whole array has parsed.
                                matchCommitteeModelList.add(mechanicsModel);
                            }
                            //先删除本地该时间段的数据
                            IndexActivity.myDataSource.deleteMechanics(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"), list_date_s, list_date_e);
                            // Each parsed row is inserted after the range delete, in the order the
                            // server sent them, so the stored rows for the range are those of this
                            // reply.
                            for (MechanicsModel model : matchCommitteeModelList) {
                                //插入本地数据
                                IndexActivity.myDataSource.insertMechanicsModel(model);
                            }
                            // message.obj is the same list that was just stored, so the handler
                            // can show it without reading the database again.
                            message.what = 2000;
                            message.obj = matchCommitteeModelList;
                        } else {
                            // An empty result still clears the local range, so rows the server no
                            // longer returns for that project and range also disappear locally.
                            IndexActivity.myDataSource.deleteMechanics(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"), list_date_s, list_date_e);
                            message.what = 2004;
                            message.obj = "查无资料";
                        }
                    } else if (root.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || root.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        // The intent action comes from Common, and IndexActivity.myIndexActivity
                        // must be non-null here to send it.
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }else if (root.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || root.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    } else if (root.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || root.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }else if (root.getString("code") == "1022"
                            || root.getString("code").equals("1022")) {
                        // Code 1022 is handled the same way as an empty result: the local range is
                        // cleared and 2004 is sent with the fixed no-data text.
                        IndexActivity.myDataSource.deleteMechanics(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"), list_date_s, list_date_e);
                        message.what = 2004;
                        message.obj = "查无资料";
                    } else {
                        // Any other code passes the server's msg to the handler; if msg is
                        // missing, getString throws after what is already 2001, and the catch
                        // replaces obj with its own text.
                        message.what = 2001;
                        message.obj = root.getString("msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // 2001 covers both malformed JSON and a row missing a key; local rows are
                    // untouched in that case because parsing finishes before any delete.
                    message.what = 2001;
                    message.obj="请求失败";
                } finally {   //最后运行
                    //发消息给handler
                    handler.sendMessage(message);
                }
            } else {//没有网络
                // 2003 leaves the local rows as they were, so data cached by an earlier fetch
                // stays available while offline.
                message.what = 2003;
                message.obj = "网络问题";
                handler.sendMessage(message);
            }
        }
    }


    /**
     * Fetches one record for a date, car number and datatype under the default project, without
     * writing anything to the local store.
     */
    private class LoaderMechanicsDataItemThread extends Thread {
        private String list_date;
        private String car_no;
        private String datatype;

        public LoaderMechanicsDataItemThread(String list_date, String car_no, String datatype) {
            this.list_date=list_date;
            this.car_no=car_no;
            this.datatype=datatype;
        }

        /**
         * Unlike the list threads, the fields are read from the top level of the reply rather than
         * from a result array, and no local data is deleted or inserted on any path.
         */
        @Override
        public void run() {
            //初始化消息
            Message message = new Message();
            String urlstr = new Common().itemMechanics;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            hashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            hashMap.put("list_date", list_date);
            // The one-argument URLEncoder.encode uses the platform default charset; the other
            // query values are put in as given.
            hashMap.put("car_no", URLEncoder.encode(car_no));
            hashMap.put("datatype", datatype);
            hashMap.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

            String responseStr = Common.httpRequestForServerByGet(urlstr, hashMap);
            if (StringUtils.isNotEmpty(responseStr)) {
                try {
                    // Same code dispatch as the list threads, except that code 1022 only sends
                    // 2004 and nothing is deleted.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getString("code") == "0"
                            || jsonObject.getString("code").equals("0")
                            || jsonObject.getString("code") == "200"
                            || jsonObject.getString("code").equals("200")) {
                        // Only the fifteen fields below are set; projectid, carlist_id, list_date,
                        // datatype, data_status and flag_conf keep whatever MechanicsModel starts
                        // with.
                        MechanicsModel mechanicsModel = new MechanicsModel();

                        mechanicsModel.setCar_nm(jsonObject.getString("car_nm"));
                        mechanicsModel.setCar_no(jsonObject.getString("car_no"));
                        mechanicsModel.setW_weather(jsonObject.getString("w_weather"));
                        mechanicsModel.setW_weather_name(jsonObject.getString("w_weather_name"));
                        mechanicsModel.setW_status(jsonObject.getString("w_status"));
                        mechanicsModel.setW_status_name(jsonObject.getString("w_status_name"));
                        mechanicsModel.setW_hour(jsonObject.getString("w_hour"));
                        mechanicsModel.setW_infor(jsonObject.getString("w_infor"));
                        mechanicsModel.setMaintain_remark(jsonObject.getString("maintain_remark"));
                        mechanicsModel.setWork_ton(jsonObject.getString("work_ton"));
                        mechanicsModel.setWorkload(jsonObject.getString("workload"));
                        mechanicsModel.setElec_qty(jsonObject.getString("elec_qty"));
                        mechanicsModel.setMix_url(jsonObject.getString("mix_url"));
                        mechanicsModel.setOil_qty(jsonObject.getString("oil_qty"));
                        mechanicsModel.setNatural_gas(jsonObject.getString("natural_gas"));

                        message.what = 2000;
                        // obj is a single MechanicsModel here, not a list, so a handler shared
                        // with the list fetches must know which request it started before casting
                        // obj.
                        message.obj = mechanicsModel;
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }else if (jsonObject.getString("code") == "1022"
                            || jsonObject.getString("code").equals("1022")) {
                        message.what = 2004;
                        message.obj = "查无资料";
                    } else {
                        // A missing msg key makes getString throw, and the catch then sends 2001
                        // with its fixed text.
                        message.what = 2001;
                        message.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.what = 2001;
                    message.obj="请求失败";
                } finally {   //最后运行
                    //发消息给handler
                    handler.sendMessage(message);
                }
            } else {//没有网络
                // An empty reply sends 2003 with the network-problem text, matching the list
                // threads.
                message.what = 2003;
                message.obj = "网络问题";
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Same request and parsing as LoaderMechanicsDataListThread, with vtype=1 added to the query
     * and a different insert method for the rows.
     */
    private class LoaderMechanicsDataList2Thread extends Thread {
        private String list_date_s;
        private String list_date_e;

        public LoaderMechanicsDataList2Thread(String list_date_s, String list_date_e) {
            this.list_date_s=list_date_s;
            this.list_date_e=list_date_e;
        }

        @Override
        public void run() {
            //初始化消息
            Message message = new Message();
            String urlstr = new Common().listMechanics;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            hashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            hashMap.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            hashMap.put("list_date_s", list_date_s);
            hashMap.put("list_date_e", list_date_e);
            // vtype=1 is the only difference in the request; the reply is parsed field by field
            // exactly as in the plain list fetch.
            hashMap.put("vtype", "1");

            String responseStr = Common.httpRequestForServerByGet(urlstr, hashMap);
            if (StringUtils.isNotEmpty(responseStr)) {
                try {
                    JSONObject root = new JSONObject(responseStr);
                    if (root.getString("code") == "0"
                            || root.getString("code").equals("0")
                            || root.getString("code") == "200"
                            || root.getString("code").equals("200")) {
                        String result = root.getString("result");
                        if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
                            List<MechanicsModel> matchCommitteeModelList = new ArrayList<>();
                            JSONArray array = new JSONArray(result);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                MechanicsModel mechanicsModel = new MechanicsModel();
                                // As in the plain list, the project id comes from the stored
                                // default, not from the row.
                                mechanicsModel.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

                                mechanicsModel.setCar_nm(jsonObject.getString("car_nm"));
                                mechanicsModel.setCar_no(jsonObject.getString("car_no"));
                                mechanicsModel.setW_weather(jsonObject.getString("w_weather"));
                                mechanicsModel.setW_weather_name(jsonObject.getString("w_weather_name"));
                                mechanicsModel.setW_status(jsonObject.getString("w_status"));
                                mechanicsModel.setW_status_name(jsonObject.getString("w_status_name"));
                                mechanicsModel.setW_hour(jsonObject.getString("w_hour"));
                                mechanicsModel.setW_infor(jsonObject.getString("w_infor"));
                                mechanicsModel.setMaintain_remark(jsonObject.getString("maintain_remark"));
                                mechanicsModel.setWork_ton(jsonObject.getString("work_ton"));
                                mechanicsModel.setWorkload(jsonObject.getString("workload"));
                                mechanicsModel.setElec_qty(jsonObject.getString("elec_qty"));
                                mechanicsModel.setMix_url(jsonObject.getString("mix_url"));
                                mechanicsModel.setOil_qty(jsonObject.getString("oil_qty"));
                                mechanicsModel.setNatural_gas(jsonObject.getString("natural_gas"));

                                mechanicsModel.setCarlist_id(jsonObject.getString("carlist_id"));
                                mechanicsModel.setList_date(jsonObject.getString("list_date"));
                                mechanicsModel.setDatatype(jsonObject.getString("datatype"));
                                mechanicsModel.setData_status(jsonObject.getString("data_status"));
                                mechanicsModel.setFlag_conf(jsonObject.getString("flag_conf"));

                                matchCommitteeModelList.add(mechanicsModel);
                            }
                            //先删除本地该时间段的数据
                            IndexActivity.myDataSource.deleteMechanics(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"), list_date_s, list_date_e);
                            // Rows go through insertMechanicsModel2, while the delete above is the
                            // same deleteMechanics call the plain list uses, so both variants
                            // clear the same project and date range before storing.
                            for (MechanicsModel model : matchCommitteeModelList) {
                                //插入本地数据
                                IndexActivity.myDataSource.insertMechanicsModel2(model);
                            }
                            message.what = 2000;
                            message.obj = matchCommitteeModelList;
                        } else {
                            // An empty result clears the local range and sends 2004, as in the
                            // plain list.
                            IndexActivity.myDataSource.deleteMechanics(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"), list_date_s, list_date_e);
                            message.what = 2004;
                            message.obj = "查无资料";
                        }
                    } else if (root.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || root.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }else if (root.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || root.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    } else if (root.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || root.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }else if (root.getString("code") == "1022"
                            || root.getString("code").equals("1022")) {
                        // Code 1022 clears the local range and sends 2004, as for an empty result.
                        IndexActivity.myDataSource.deleteMechanics(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"), list_date_s, list_date_e);
                        message.what = 2004;
                        message.obj = "查无资料";
                    } else {
                        message.what = 2001;
                        message.obj = root.getString("msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    message.what = 2001;
                    message.obj="请求失败";
                } finally {   //最后运行
                    //发消息给handler
                    handler.sendMessage(message);
                }
            } else {//没有网络
                message.what = 2003;
                message.obj = "网络问题";
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Uploads one record as a form post and reports the outcome by broadcast; on success it also
     * deletes the matching local record and asks for a calendar refresh.
     */
    private class LoadersaveMechanicsDataThread extends Thread {
        private MechanicsModel mechanicsModel;

        public LoadersaveMechanicsDataThread(MechanicsModel mechanicsModel) {
            this.mechanicsModel=mechanicsModel;
        }

        /**
         * Builds the form from the model, attaches a compressed copy of the photo when mix_url is
         * set, posts it, then sends a broadcast and clears isUploadVideoLooging on every outcome
         * that is handled.
         */
        @Override
        public void run() {
            String urlstr = new Common().saveMechanics;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            hashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // projectid comes from the model, so a record can be submitted under a project other
            // than the current default.
            hashMap.put("projectid", mechanicsModel.getProjectid());
            hashMap.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));

            hashMap.put("list_date", mechanicsModel.getList_date());
            hashMap.put("car_no", mechanicsModel.getCar_no());
            hashMap.put("car_nm", mechanicsModel.getCar_nm());
            hashMap.put("w_weather", mechanicsModel.getW_weather());
            hashMap.put("w_status", mechanicsModel.getW_status());
            hashMap.put("elec_qty", mechanicsModel.getElec_qty());
            hashMap.put("oil_qty", mechanicsModel.getOil_qty());
            hashMap.put("natural_gas", mechanicsModel.getNatural_gas());
            hashMap.put("w_infor", mechanicsModel.getW_infor());
            hashMap.put("maintain_remark", mechanicsModel.getMaintain_remark());
            hashMap.put("datatype", mechanicsModel.getDatatype());
            hashMap.put("data_status", mechanicsModel.getData_status());
            hashMap.put("w_hour", mechanicsModel.getW_hour());
            hashMap.put("work_ton", mechanicsModel.getWork_ton());
            hashMap.put("workload", mechanicsModel.getWorkload());


            // A null issystem is sent as an empty string, so the key is present in every form this
            // thread posts.
            if(mechanicsModel.getIssystem()!=null){
                hashMap.put("issystem", mechanicsModel.getIssystem());
            }else{
                hashMap.put("issystem", "");
            }

            // filePath stays empty if compression throws, and retStr stays empty if no post is
            // made.
            String filePath = "";
            String retStr = "";
            // mix_url is read as a local image path: getNativeImageForAppointSize loads it at a
            // bounded size and saveCompressBitmapToSD2 writes the compressed copy under the image
            // cache folder with a name from getPhotoFileUUIDName.
            if (mechanicsModel.getMix_url() != null && !mechanicsModel.getMix_url().equals("")) {
                try {
                    //压缩图片到缓存目录，失败时路径保持为空
                    String compressPath= FileUtils.FileCaCheImageFolder+ File.separator+FileUtils.getPhotoFileUUIDName();
                    FileUtils.saveCompressBitmapToSD2(compressPath,FileUtils.getNativeImageForAppointSize(mechanicsModel.getMix_url().toString()));
                    filePath = compressPath;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The post is made whether or not compression succeeded; the file part is sent
                // under the field name picture.
                retStr = Common.httpPostDataAndFile(urlstr, hashMap, filePath, "picture");
                // The temporary copy is removed as soon as the post returns, whatever the reply,
                // so uploads do not accumulate files in the cache folder.
                FileUtils.deleteFiledata(filePath);
            } else {
                // Without a photo the two-argument overload posts only the form fields.
                retStr = Common.httpPostDataAndFile(urlstr, hashMap);
            }
            if (StringUtils.isNotEmpty(retStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(retStr);
                    // On success three steps run in order: showSignUploadSuccess carries the
                    // server msg and the model's datatype, the local record keyed by the model's
                    // time value is deleted, and chageUpdateCalendarData asks receivers to
                    // refresh.
                    if (jsonObject.getString("code") == "0"
                            || jsonObject.getString("code").equals("0")
                            || jsonObject.getString("code") == "200"
                            || jsonObject.getString("code").equals("200")) {
                        Intent myintent2 = new Intent("showSignUploadSuccess");
                        myintent2.putExtra("data", jsonObject.getString("msg"));
                        myintent2.putExtra("type", mechanicsModel.getDatatype());
                        IndexActivity.myIndexActivity.sendBroadcast(myintent2);
                        // deleteOpenSign is called only on this branch, so a rejected, unparsable
                        // or unsent upload leaves that local record in place.
                        IndexActivity.myDataSource.deleteOpenSign(mechanicsModel.getTime());
                        Intent myintent = new Intent("chageUpdateCalendarData");
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent myintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    } else {
                        // Any other code reuses the showSignUploadSuccess action with the server
                        // msg but without the type extra, which is the only difference from the
                        // success broadcast.
                        Intent myintent = new Intent("showSignUploadSuccess");
                        myintent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }
                    // isUploadVideoLooging is set to false after any parsed code, in the JSON
                    // catch, and on an empty reply, so the activity's upload flag is released on
                    // each of these paths.
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                } catch (JSONException e) {
                    IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                    e.printStackTrace();
                    // A reply that is not valid JSON, or lacks code or msg, gets the fixed failure
                    // text on the same action.
                    Intent myintent = new Intent("showSignUploadSuccess");
                    myintent.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(myintent);
                }
            } else {//没有网络
                // The user is told the record will be sent once online; this thread itself makes
                // no second attempt.
                IndexActivity.myIndexActivity.isUploadVideoLooging = false;
                Intent myintent = new Intent("showSignUploadSuccess");
                myintent.putExtra("data", "网络问题，联网后会自动提交!");
                IndexActivity.myIndexActivity.sendBroadcast(myintent);
            }
        }
    }


    /**
     * Asks the server to check one record by project, date and car number, reporting only by
     * broadcast.
     */
    private class LoadercheckMechanicsDataThread extends Thread {
        private MechanicsModel mechanicsModel;

        public LoadercheckMechanicsDataThread(MechanicsModel mechanicsModel) {
            this.mechanicsModel=mechanicsModel;
        }

        @Override
        public void run() {
            // Like the other threads, a Common instance is built only to read the checkMechanics
            // address.
            String urlstr = new Common().checkMechanics;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            hashMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            hashMap.put("projectid", mechanicsModel.getProjectid());
            hashMap.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));

            hashMap.put("list_date", mechanicsModel.getList_date());
            hashMap.put("car_no", mechanicsModel.getCar_no());


            String retStr = "";
            // No file is attached, so the two-argument overload posts the six form fields only.
            retStr = Common.httpPostDataAndFile(urlstr, hashMap);
            if (StringUtils.isNotEmpty(retStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(retStr);
                    // Success is code "0" or "200"; the server msg is passed on as the data extra
                    // of showSignCheckSuccess.
                    if (jsonObject.getString("code") == "0"
                            || jsonObject.getString("code").equals("0")
                            || jsonObject.getString("code") == "200"
                            || jsonObject.getString("code").equals("200")) {
                        Intent myintent2 = new Intent("showSignCheckSuccess");
                        myintent2.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(myintent2);
                    } else {
                        // Every other code, including the session codes that the other threads
                        // broadcast separately, lands here as showSignCheckError with the server
                        // msg.
                        Intent myintent = new Intent("showSignCheckError");
                        myintent.putExtra("data", jsonObject.getString("msg"));
                        IndexActivity.myIndexActivity.sendBroadcast(myintent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON, or a reply without code or msg, gets the fixed failure text
                    // on the error action.
                    Intent myintent = new Intent("showSignCheckError");
                    myintent.putExtra("data", "操作失败");
                    IndexActivity.myIndexActivity.sendBroadcast(myintent);
                }
            } else {//没有网络
                // An empty reply is reported on the same error action with the network-problem
                // text, and no retry is made.
                Intent myintent = new Intent("showSignCheckError");
                myintent.putExtra("data", "网络问题!");
                IndexActivity.myIndexActivity.sendBroadcast(myintent);
            }
        }
    }




}
