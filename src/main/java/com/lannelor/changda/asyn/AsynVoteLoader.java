/*
 * Fetches vote data from the server on fresh threads and reports each outcome as a Message to the
 * supplied Handler. getOpenListMethod requests one page spanning 50 positions, stores each entry
 * through IndexActivity.myDataSource under the votelist app code, and replies 3048 with the list.
 * getOpenDataMethod fetches one vote at most once per second and replies 2000 with its data URL.
 * Both send the stored access token and user id. Both map blank results and code 1022 to a no-data
 * reply, and other unknown codes to an error reply carrying the server text. They answer the
 * app-expired, user-expired and user-deleted codes with a broadcast.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynVoteLoader {

    /**
     * Only the Handler constructor sets this; both threads send every reply through it.
     */
    private Handler handler;
    private LoaderOpenListThread loaderOpenListThread;//取得投票列表的线程
    private LoaderOpenDataThread loaderOpenDataThread;//取得投票内容的线程

    public AsynVoteLoader() {
        super();
    }

    public AsynVoteLoader(Handler handler) {
        this.handler = handler;
    }

    public void getOpenListMethod(int position) {//投票列表
        // Each call starts a new thread and overwrites the field without stopping the previous
        // one, so replies for overlapping pages arrive in completion order.
        loaderOpenListThread = new LoaderOpenListThread(position);
        loaderOpenListThread.start();
    }

    public void getOpenDataMethod(String strdataId) {//投票内容，一秒内只请求一次
        long curTime = System.currentTimeMillis();
        // The comparison is strictly greater. With the last request stamped at 5000 ms, a call at
        // 5800 or at exactly 6000 is dropped, and one at 6001 proceeds. Dropped calls send no
        // message at all. The stamp is the static Common.yongsearchtime, so it is shared
        // process-wide.
        if (Common.yongsearchtime == 0
                || (curTime > (Common.yongsearchtime + 1000))) {
            Common.yongsearchtime = curTime;
            loaderOpenDataThread = new LoaderOpenDataThread(strdataId);
            loaderOpenDataThread.start();
        }

    }


    private class LoaderOpenDataThread extends Thread {
        private String strdataId = "";

        public LoaderOpenDataThread(String strdataId) {
            this.strdataId = strdataId;
        }

        public void run() {

            // A new Common is created only to read the instance field that holds the detail
            // endpoint.
            String sURLStr = new Common().vote_votedata;
            Message msg = new Message();
            HashMap<String, String> reqMap = new HashMap<String, String>();
            // Token and user id are read through Common.get with IndexActivity.myIndexActivity as
            // context, so that activity reference must be set before this runs.
            reqMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            reqMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            reqMap.put("voteId", strdataId);
            String strRet = Common.httpRequestForServerByGet(sURLStr, reqMap);

            // An empty response is reported as a network problem and sent outside the try, since
            // there is nothing to parse.
            if (StringUtils.isNotEmpty(strRet)) {
                try {
                    JSONObject jsonRet = new JSONObject(strRet);
                    // Only code 0 counts as success here, whereas the list request also accepts
                    // 200.
                    if (jsonRet.getString("code") == "0" || jsonRet.
                            getString("code").equals("0")) {
                        String result = jsonRet.getString("result");
                        // A blank result, or the literal text null, becomes the 4051 no-data
                        // reply.
                        if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
                            // The result must be a single JSON object. A missing field makes
                            // getString throw, which lands in the 4050 request-failed reply.
                            JSONObject textObject = new JSONObject(result);
                            OpenListData data = new OpenListData();
                            data.setMenuid("1");
                            data.setDataid(textObject.getString("dataid"));
                            data.setDataname(textObject.getString("dataname"));
                            data.setDatadata(textObject.getString("datadata"));
                            data.setDataurl(textObject.getString("dataurl"));
                            data.setAppcode("votelist");
                            msg.what = 2000;
                            // Only the data URL reaches the handler; the other fields are filled
                            // but not sent.
                            msg.obj = data.getDataurl();
                        } else {
                            msg.what = 4051;
                            msg.obj = "查无资料";
                        }
                    } else if (jsonRet.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonRet.
                            getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        // For the expiry and deletion codes only a broadcast is sent, yet the
                        // finally still delivers msg with what left at 0 and obj null.
                        Intent in = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(in);
                    } else if (jsonRet.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonRet.
                            getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent in = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(in);
                    } else if (jsonRet.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonRet.
                            getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent in = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(in);
                    } else if (jsonRet.getString("code") == "1022" || jsonRet.
                            getString("code").equals("1022")) {//找不到內容
                        msg.what = 4051;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 4050;
                        // Any other code yields the server's msg text with 4050; a missing msg
                        // field throws and becomes the request-failed text instead.
                        msg.obj = jsonRet.getString("msg");
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    msg.what = 4050;
                    msg.obj = "请求失败";
                } finally {
                    // The finally delivers exactly one message for every response that reached the
                    // parser, whether parsing succeeded or failed.
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4050;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }

        }

    }

    private class LoaderOpenListThread extends Thread {
        /**
         * Zero-based page index. Page n asks for startNum n*50 and endNum (n+1)*50, so page 2
         * requests 100 to 150.
         */
        private int page;//分页

        public LoaderOpenListThread(int page) {
            this.page = page;
        }

        public void run() {
            Message msg = new Message();

            String sURLStr = new Common().vote_votelist;
            HashMap<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            reqMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            reqMap.put("startNum", page * 50 + "");
            reqMap.put("endNum", (page + 1) * 50 + "");
            String strRet = Common.httpRequestForServerByGet(sURLStr, reqMap);
            if (StringUtils.isNotEmpty(strRet)) {
                try {
                    JSONObject jsonRet = new JSONObject(strRet);
                    // Codes 0 and 200 both count as success for the list.
                    if (jsonRet.getString("code") == "0" || jsonRet.
                            getString("code").equals("0") || jsonRet.getString("code") == "200" || jsonRet.
                            getString("code").equals("200")) {
                        // The first page replaces the stored vote list. Votelist rows under menu
                        // id 1 are deleted before parsing, even if the result then turns out
                        // empty.
                        if (page == 0) {//第一页
                            IndexActivity.myDataSource.deleteOpenListData("votelist", "1");
                        }
                        String result = jsonRet.getString("result");
                        if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
                            ArrayList<OpenListData> showData = new ArrayList<OpenListData>();
                            JSONArray applyArray = new JSONArray(result);
                            // Each entry is inserted into the local store as it is parsed. A
                            // JSONException partway leaves the earlier entries stored, while the
                            // reply becomes 4048.
                            for (int i = 0; i < applyArray.length(); i++) {
                                JSONObject textObject = applyArray.getJSONObject(i);
                                OpenListData data = new OpenListData();
                                data.setMenuid("1");
                                data.setDataid(textObject.getString("dataid"));
                                data.setDataname(textObject.getString("dataname"));
                                data.setDatadata(textObject.getString("datadata"));
                                data.setDataurl(textObject.getString("dataurl"));
                                data.setAppcode("votelist");
                                showData.add(data);
                                IndexActivity.myDataSource.insertOpenListData(data);
                            }
                            msg.what = 3048;
                            msg.obj = showData;
                            // The add-button broadcast needs an addurl that is present, not JSON
                            // null and not empty, and it is sent only when the page had results.
                            if (!jsonRet.isNull("addurl") && !jsonRet.getString("addurl").equals("")) {
                                Intent in = new Intent("showOpenAddBtn");
                                in.putExtra("addurl", jsonRet.getString("addurl"));
                                IndexActivity.myIndexActivity.sendBroadcast(in);
                            }
                        } else {
                            msg.what = 4049;
                            msg.obj = "查无资料";
                        }
                    } else if (jsonRet.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonRet.
                            getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent in = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(in);
                    } else if (jsonRet.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonRet.
                            getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent in = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(in);
                    } else if (jsonRet.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonRet.
                            getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent in = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(in);
                    } else if (jsonRet.getString("code") == "1022" || jsonRet.
                            getString("code").equals("1022")) {//找不到內容
                        // Not-found on the first page also clears the stored list, so the local
                        // copy ends up empty as well.
                        if (page == 0) {//第一页
                            IndexActivity.myDataSource.deleteOpenListData("votelist", "1");
                        }
                        msg.what = 4049;
                        msg.obj = "查无资料";
                    } else {
                        // Any other code yields 4048 with the server's msg text.
                        msg.what = 4048;
                        msg.obj = jsonRet.getString("msg");
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    msg.what = 4048;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                // An empty response is reported as a network problem outside the try, since there
                // is nothing to parse.
                msg.what = 4048;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }


        }
    }


}
