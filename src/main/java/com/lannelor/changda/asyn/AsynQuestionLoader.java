/*
 * Fetches question data from a remote service on background threads: question types, rankings,
 * scores and paged question lists. Each public get method starts a fresh worker thread. The thread
 * reads the access token and user id from the stored preferences of the static IndexActivity
 * instance and sends them as GET parameters. It parses the JSON reply and posts a Message to the
 * handler given at construction, with what set to 3048 for a result list, 4049 for no data and
 * 4048 for an error with text. The list loader also mirrors the rows it receives into the local
 * data source.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.bean.OpenMenu;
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
 * Wraps four worker-thread types that share one reply pattern: check the code field, build beans
 * from the result array, then post a Message. Only the list loader touches the local database; the
 * other three only report through the handler.
 */
public class AsynQuestionLoader {

    /**
     * Receiver of every result Message; workers call sendMessage on it from their own threads, so
     * the handler's looper thread is where results are consumed.
     */
    private Handler handler;

    /**
     * Each field holds only the most recently started thread of its kind; a new call replaces the
     * reference without stopping or joining an earlier thread that may still be running.
     */
    private LoaderOpenMenuThread loaderOpenMenuThread;
    private LoaderOpenRankingThread loaderOpenRankingThread;
    private LoaderOpenScoreThread loaderOpenScoreThread;
    private LoaderOpenListThread loaderOpenListThread;

    /**
     * 初始化类
     */
    public AsynQuestionLoader() {
    }
    /**
     * The constructor that sets the handler; every worker ends by calling handler.sendMessage, so
     * this is the constructor to use when results must be delivered.
     */
    public AsynQuestionLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取数据
     */
    public void getOpenMenuMethod() {
        //开启线程,获取数据
        loaderOpenMenuThread = new LoaderOpenMenuThread();
        // Runs LoaderOpenMenuThread.run on a new thread, so the caller returns at once and the
        // result arrives later as a handler Message.
        loaderOpenMenuThread.start();
    }

    /**
     * 获取数据
     */
    public void getOpenRankingMethod() {
        //开启线程,获取数据
        loaderOpenRankingThread = new LoaderOpenRankingThread();
        // Starts a ranking fetch; its reply is parsed into OpenMenu beans the same way as the
        // score fetch.
        loaderOpenRankingThread.start();
    }

    /**
     * 获取数据
     */
    public void getOpenScoreMethod() {
        //开启线程,获取数据
        loaderOpenScoreThread = new LoaderOpenScoreThread();
        // Starts a score fetch; nothing is cached locally, so the handler Message is the only
        // output.
        loaderOpenScoreThread.start();
    }

    /**
     * 获取数据
     */
    public void getOpenListMethod(String typeid,int page) {
        //开启线程,获取数据
        loaderOpenListThread = new LoaderOpenListThread(typeid,page);
        // typeid picks the endpoint and record format, and page picks a block of 50 rows; typeid
        // must not be null, because run calls equals on it.
        loaderOpenListThread.start();
    }
    
    
    
    
    
    /************************************************************************************************线程**************/


    private class LoaderOpenListThread extends Thread {
        /**
         * An empty string selects the getQuestionYesList endpoint and the score-style row text;
         * any other value selects getQuestionNoList.
         */
        private String typeid;
        private int page;

        /**
         * Captures the arguments so run can use them off the caller's thread.
         */
        public LoaderOpenListThread(String typeid, int page){
            this.typeid = typeid;
            this.page = page;
        }
        @Override
        public void run() {
            // One Message is built per run and sent exactly once, from the finally block or from
            // the network-error branch.
            Message msg = new Message();
            // Starts with the getQuestionNoList address and switches only when typeid is empty.
            String url= new Common().getQuestionNoList;
            if(typeid.equals("")){
                url= new Common().getQuestionYesList;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            // Credentials come from stored preferences via the static IndexActivity reference,
            // which must be set before this thread runs.
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
            params.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
            params.put("typeid",typeid);
            // Rows are requested in windows of 50: page 0 asks for 0 to 50, and page 2 gives
            // startNum 100 and endNum 150.
            params.put("startNum",page*50+"");
            params.put("endNum",(page+1)*50+"");
            // Blocking GET call; it runs here on the worker thread, not on the caller's thread.
            String result = Common.httpRequestForServerByGet(url,params);
            if(StringUtils.isNotEmpty(result)){
                try {
                    JSONObject jo=new JSONObject(result);
                    // The string code 0 or 200 counts as success; each comparison is repeated with
                    // equals, so value equality decides the branch.
                    if(jo.getString("code") == "0" || jo.getString("code").equals("0") || jo.getString("code") == "200" || jo.getString("code").equals("200")) {
                        //查询结果正常，执行接下来逻辑
                        if(page==0){
                            //删除该栏目下所有内容
                            IndexActivity.myDataSource.deleteOpenListData("questionlist","questionlist");
                        }
                        // result holds a JSON array as text and is parsed a second time below; a
                        // missing result key throws JSONException and ends in the failure message.
                        String appsStr=jo.getString("result");
                        // A blank result or the literal text null is treated as no data and
                        // reported as 4049 instead of being parsed.
                        if (appsStr!=null&&!appsStr.trim().equals("")&&!appsStr.trim().equals("null")) {
                            List<OpenListData> openListDataList = new ArrayList<OpenListData>();
                            // Any element missing a required key makes getString throw; rows
                            // inserted before that point stay in the database while the handler
                            // receives 4048.
                            JSONArray jsonArray = new JSONArray(appsStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //创建json对象
                                JSONObject json = jsonArray.getJSONObject(i);
                                OpenListData openListData = new OpenListData();
                                // Every row is filed under menu id and app code questionlist, the
                                // same pair the page-0 deletion clears.
                                openListData.setMenuid("questionlist");
                                openListData.setDataid(json.getString("dataid"));
                                openListData.setDataname(json.getString("dataname"));
                                // Two row formats: empty typeid builds a score summary (full
                                // score, correct count, wrong count, answer time) and stores
                                // datascore2 as the time field; otherwise it builds study start
                                // and end times with the full score.
                                if(typeid.equals("")){
                                    openListData.setDatadata("试卷满分："+json.getString("datascore")+"|正确题数："+json.getString("scoreyes")+"|错误题数："+json.getString("scoreno")+"|答题时间："+json.getString("usertime"));
                                    openListData.setDatatime(json.getString("datascore2"));
                                }else{
                                    openListData.setDatadata("学习开始时间："+json.getString("datatimes")+"|学习结束时间："+json.getString("datatimee")+"|满分："+json.getString("datascore"));
                                    openListData.setDatatime("学习时间："+json.getString("datatimes")+" 到 "+json.getString("datatimee"));
                                }
                                // dataurl is required; dataurl2 is always left empty for these
                                // rows.
                                openListData.setDataurl(json.getString("dataurl"));
                                openListData.setDataurl2("");
                                openListData.setAppcode("questionlist");
                                // Each row goes both into the list returned to the handler and
                                // into the local table, so the cache matches what was shown.
                                openListDataList.add(openListData);
                                //插入数据库
                                IndexActivity.myDataSource.insertOpenListData(openListData);
                            }
                            // Success carries the List of OpenListData beans for this page only,
                            // not the rows accumulated from earlier pages.
                            msg.what = 3048;
                            msg.obj = openListDataList;

                        } else {
                            // A success code with an empty result array text still ends as 4049
                            // with the no-data text.
                            msg.what = 4049;
                            msg.obj ="查无资料";
                        }

                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue|| jo.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        //应用过期，应用需要重载应用参数
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        // The three expiry and account branches broadcast an intent and set
                        // neither what nor obj; finally still sends msg, so the handler receives
                        // what 0 with a null obj.
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue|| jo.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        //授权过期，需要重新登陆
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_user_delete|| jo.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        //账号异常，需要重新登陆
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == "1022"|| jo.getString("code").equals("1022")) {
                        //查无资料
                        if(page==0){
                            //删除该栏目下所有内容
                            IndexActivity.myDataSource.deleteOpenListData("questionlist","questionlist");
                        }
                        // Code 1022 is handled like an empty result; on page 0 the cached list is
                        // cleared first, so an empty first page also empties the cache.
                        msg.what = 4049;
                        msg.obj ="查无资料";
                    }else{
                        msg.what = 4048;
                        // Any other code passes the server's msg text to the handler; if msg is
                        // absent, getString throws and the catch replaces it with the
                        // request-failed text.
                        msg.obj =jo.getString("msg");
                    }

                } catch (JSONException e) {
                    // JSON parse errors and missing keys both end here with 4048; finally then
                    // delivers the message.
                    e.printStackTrace();
                    msg.what = 4048;
                    msg.obj ="请求失败";
                }finally {
                    //发送消息
                    handler.sendMessage(msg);
                }
            }else{
                // A failed request is reported without touching the cache, so previously stored
                // rows survive a network error.
                msg.what = 4048;
                msg.obj = "网络问题";
                //发送消息
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Loads question scores as OpenMenu beans; it has no parameters beyond the credentials and
     * keeps no local copy.
     */
    private class LoaderOpenScoreThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            String url= new Common().getQuestionScore;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
            params.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
            // Same GET and credential parameters as the other loaders, with no paging.
            String result = Common.httpRequestForServerByGet(url,params);
            if(StringUtils.isNotEmpty(result)){
                try {
                    JSONObject jo=new JSONObject(result);
                    // Same success test as the list loader: code 0 or 200.
                    if(jo.getString("code") == "0" || jo.getString("code").equals("0") || jo.getString("code") == "200" || jo.getString("code").equals("200")) {
                        //查询结果正常，执行接下来逻辑

                        String appsStr=jo.getString("result");
                        if (appsStr!=null&&!appsStr.trim().equals("")&&!appsStr.trim().equals("null")) {
                            List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
                            JSONArray jsonArray = new JSONArray(appsStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //创建json对象
                                JSONObject json = jsonArray.getJSONObject(i);
                                OpenMenu openMenu = new OpenMenu();
                                // dataid, dataname and dataurl map to the menu id, name and image;
                                // any missing key aborts the whole list with 4048.
                                openMenu.setMenuid(json.getString("dataid"));
                                openMenu.setMenuname(json.getString("dataname"));
                                openMenu.setMenuimg(json.getString("dataurl"));
                                openMenu.setMenuurl("");
                                // dataname2 is stored in the ispublic slot; the remaining string
                                // fields are set to empty strings rather than left null.
                                openMenu.setIspublic(json.getString("dataname2"));
                                openMenu.setPubliclist("");
                                openMenu.setChildcount("");
                                openMenu.setFatherid("");
                                openMenu.setMenutype("");
                                openMenu.setAppcode("");
                                openMenuList.add(openMenu);
                            }
                            // On success the handler receives the full List of OpenMenu beans,
                            // with one bean for each array element in server order.
                            msg.what = 3048;
                            msg.obj = openMenuList;

                        } else {
                            msg.what = 4049;
                            msg.obj ="查无资料";
                        }

                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue|| jo.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        //应用过期，应用需要重载应用参数
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        // Same broadcast branches as the list loader; the message still goes out
                        // with what 0 after the broadcast.
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue|| jo.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        //授权过期，需要重新登陆
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_user_delete|| jo.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        //账号异常，需要重新登陆
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == "1022"|| jo.getString("code").equals("1022")) {
                        //查无资料
                        msg.what = 4049;
                        // Code 1022 only reports no data, since this loader has no cache to clear.
                        msg.obj ="查无资料";
                    }else{
                        msg.what = 4048;
                        // Other codes forward the server's msg text with 4048.
                        msg.obj =jo.getString("msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4048;
                    msg.obj ="请求失败";
                }finally {
                    //发送消息
                    handler.sendMessage(msg);
                }
            }else{
                msg.what = 4048;
                msg.obj = "网络问题";
                //发送消息
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Loads the ranking list with the same field mapping as the score loader; only the endpoint
     * differs.
     */
    private class LoaderOpenRankingThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            String url= new Common().getQuestionRanking;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
            params.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
            String result = Common.httpRequestForServerByGet(url,params);
            if(StringUtils.isNotEmpty(result)){
                try {
                    JSONObject jo=new JSONObject(result);
                    if(jo.getString("code") == "0" || jo.getString("code").equals("0") || jo.getString("code") == "200" || jo.getString("code").equals("200")) {
                        //查询结果正常，执行接下来逻辑

                        String appsStr=jo.getString("result");
                        // A blank or literal null result gives 4049 instead of an empty list.
                        if (appsStr!=null&&!appsStr.trim().equals("")&&!appsStr.trim().equals("null")) {
                            List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
                            JSONArray jsonArray = new JSONArray(appsStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //创建json对象
                                JSONObject json = jsonArray.getJSONObject(i);
                                OpenMenu openMenu = new OpenMenu();
                                openMenu.setMenuid(json.getString("dataid"));
                                openMenu.setMenuname(json.getString("dataname"));
                                openMenu.setMenuimg(json.getString("dataurl"));
                                openMenu.setMenuurl("");
                                openMenu.setIspublic(json.getString("dataname2"));
                                openMenu.setPubliclist("");
                                openMenu.setChildcount("");
                                openMenu.setFatherid("");
                                openMenu.setMenutype("");
                                openMenu.setAppcode("");
                                openMenuList.add(openMenu);
                            }
                            // Success posts the OpenMenu list under 3048, the same what value the
                            // other loaders use, so the handler must tell the loaders apart by
                            // context.
                            msg.what = 3048;
                            msg.obj = openMenuList;

                        } else {
                            msg.what = 4049;
                            msg.obj ="查无资料";
                        }

                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue|| jo.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        //应用过期，应用需要重载应用参数
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue|| jo.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        //授权过期，需要重新登陆
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_user_delete|| jo.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        //账号异常，需要重新登陆
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == "1022"|| jo.getString("code").equals("1022")) {
                        //查无资料
                        msg.what = 4049;
                        msg.obj ="查无资料";
                    }else{
                        msg.what = 4048;
                        msg.obj =jo.getString("msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4048;
                    msg.obj ="请求失败";
                }finally {
                    //发送消息
                    handler.sendMessage(msg);
                }
            }else{
                msg.what = 4048;
                msg.obj = "网络问题";
                //发送消息
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Loads question types as OpenMenu beans and adds count fields that the other loaders leave
     * empty.
     */
    private class LoaderOpenMenuThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            String url= new Common().getQuestionType;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
            params.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
            String result = Common.httpRequestForServerByGet(url,params);
            if(StringUtils.isNotEmpty(result)){
                try {
                    JSONObject jo=new JSONObject(result);
                    if(jo.getString("code") == "0" || jo.getString("code").equals("0") || jo.getString("code") == "200" || jo.getString("code").equals("200")) {
                        //查询结果正常，执行接下来逻辑

                        String appsStr=jo.getString("result");
                        if (appsStr!=null&&!appsStr.trim().equals("")&&!appsStr.trim().equals("null")) {
                            List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
                            JSONArray jsonArray = new JSONArray(appsStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //创建json对象
                                JSONObject json = jsonArray.getJSONObject(i);
                                OpenMenu openMenu = new OpenMenu();
                                openMenu.setMenuid(json.getString("dataid"));
                                openMenu.setMenuname(json.getString("dataname"));
                                openMenu.setMenuimg(json.getString("dataurl"));
                                openMenu.setMenuurl("");
                                openMenu.setIspublic(json.getString("dataname2"));
                                // datacount is required and stored in the publiclist slot; a
                                // missing key makes getString throw, and the whole load fails with
                                // 4048.
                                openMenu.setPubliclist(json.getString("datacount"));
                                // datayescount is optional: an absent or JSON-null value becomes
                                // an empty string in the childcount slot instead of throwing.
                                if(json.isNull("datayescount")){
                                    openMenu.setChildcount("");
                                }else{
                                    openMenu.setChildcount(json.getString("datayescount"));
                                }
                                // datanotcount is optional in the same way and lands in the
                                // menutype slot.
                                if(json.isNull("datanotcount")){
                                    openMenu.setMenutype("");
                                }else{
                                    openMenu.setMenutype(json.getString("datanotcount"));
                                }
                                openMenu.setFatherid("");
                                openMenu.setAppcode("");
                                openMenuList.add(openMenu);
                            }
                            // The type list is passed whole to the handler and is not written to
                            // the data source.
                            msg.what = 3048;
                            msg.obj = openMenuList;

                        } else {
                            msg.what = 4049;
                            msg.obj ="查无资料";
                        }

                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue|| jo.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        //应用过期，应用需要重载应用参数
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue|| jo.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        //授权过期，需要重新登陆
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == Common.status_lannelor_yong_frame_user_delete|| jo.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        //账号异常，需要重新登陆
                        Intent intent =new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if(jo.getString("code") == "1022"|| jo.getString("code").equals("1022")) {
                        //查无资料
                        msg.what = 4049;
                        msg.obj ="查无资料";
                    }else{
                        msg.what = 4048;
                        msg.obj =jo.getString("msg");
                    }

                } catch (JSONException e) {
                    // Parse failures, including a missing code key, produce 4048 with the
                    // request-failed text.
                    e.printStackTrace();
                    msg.what = 4048;
                    msg.obj ="请求失败";
                }finally {
                    //发送消息
                    handler.sendMessage(msg);
                }
            }else{
                // An empty response is reported as a network problem, and the handler is called
                // directly because the try block was never entered.
                msg.what = 4048;
                msg.obj = "网络问题";
                //发送消息
                handler.sendMessage(msg);
            }

        }
    }

}
