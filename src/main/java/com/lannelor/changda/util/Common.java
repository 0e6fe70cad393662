/*
 * Holds the app's shared integer result codes, preference key names and server endpoint addresses,
 * and provides static helpers for HTTP requests, preference storage, web navigation and logging.
 * The network helpers build a request from a URL and a parameter map, block the calling thread
 * until the reply is read, and return the body as a String, or an empty string when an exception
 * is caught. The preference helpers all open one private file named by PREFS_NAME. setParam, get
 * and removePreference put the stored user id in front of the key, while getParam, setUserParam
 * and removePreferenceNoId use the key exactly as given. Endpoint URLs are instance fields, so
 * callers create a Common to read them.
 */
package com.lannelor.changda.util;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.lannelor.changda.view.IndexActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * No constructor is declared, so the default one runs every instance field initializer below.
 * Creating an instance only concatenates strings and opens no connection, which is why
 * uploadFileAudioMethod can build one just to read a single address.
 */
public class Common {

	/**
	 * These codes are compared only for equality and carry no other meaning. The 6000-series
	 * entries follow the 2000-series ones digit for digit: 2000/6000 mean success, 2001/6001
	 * error, 2002/6002 error with status, 2003/6003 warning and 2004/6004 no data. A new code must
	 * differ from every other code that the same receiver checks.
	 */
	public static final int yongHttpRequestSuccess = 2000;// 请求成功
	public static final int yongHttpRequestSuccess2 = 6000;// 请求成功
    public static final int yongHttpRequestNoData = 2004;// 请求无数据
    public static final int yongHttpRequestNoData2 = 6004;// 请求无数据
	public static final int yongHttpRequestError = 2001;// 请求错误
	public static final int yongHttpRequestError2 = 6001;// 请求错误
    /**
     * 2012 lies outside the 2000–2004 core set, so checks written for that set do not pick it up.
     */
    public static final int yongHttpRequestErrorExist = 2012;// 请求错误且存在
    public static final int yongHttpRequestErrorStatus = 2002;// 请求错误且有状态
	public static final int yongHttpRequestErrorStatus2 = 6002;// 请求错误且有状态
	public static final int yongHttpRequestWarning = 2003;// 请求警告
	public static final int yongHttpRequestWarning2 = 6003;// 请求警告
	public static final int yongHttpContinuousOperation = 2007;// 重复操作
	public static final int yongHttpRequestSuccessPager = 2008;// 分页返回
	public static final int yongHttpUserBackground = 2009;// 用户背景改变返回
	public static final int yongHttpUserPortrait = 2010;// 用户头像改变返回
    /**
     * The like and friend-scan results each take a success/error pair of adjacent numbers
     * (2013/2014 and 2015/2016), and the error value is one above the success value.
     */
    public static final int yongHttpLikUploadSuccess = 2013;// 用户动态点赞的返回
    public static final int yongHttpLikUploadError = 2014;// 用户动态点赞的返回
    public static final int yongHttpCodeRequestSuccess = 2015;// 扫码加好友返回
    public static final int yongHttpCodeRequestError = 2016;// 扫码加好友返回
	/**
	 * The personal-centre group uses 2017, 2018 and 2020 and skips 2019, which
	 * yongHttpXmppRequestSuccess uses.
	 */
	public static final int yongHttpUserRequestSuccess = 2017;// 个人中心返回
	public static final int yongHttpUserRequestError = 2018;// 个人中心返回
	public static final int yongHttpUserRequestNoData = 2020;// 个人中心返回
	public static final int yongHttpXmppRequestSuccess = 2019;// 登录成功返回
	public static final int yongHttpRequestCheckWorkSuccess = 2027;// 请求成功返回
	public static final int yongHttpRequestCheckWorkError = 2028;// 请求错误且有状态
	public static final int yongHttpRequestTimer = 2029;// 请求时长
	public static final int yongHttpRequestBusinessSuccess = 2034;// 请求成功返回
	public static final int yongHttpRequestBusinessError = 2035;
	public static final int yongHttpRequestBlocUserSuccess = 2036;// 拉黑用户
	public static final int yongHttpRequestWorkSummaryError = 2037;// 个人工作日历错误返回
	public static final int yongHttpRequestWorkSummarySuccess = 2038;// 个人工作日历返回
	public static final int yongHttpRequestWorkSummaryNoData = 2039;// 个人工作日历无数据返回
	public static final int yongHttpUserOneRequestSuccess = 2040;// 个人优先返回
	public static final int yongHttpUserOneRequestError = 2041;// 个人优先返回
	public static final int yongHttpUserOneRequestNoData = 2042;// 个人优先返回
	public static final int yongHttpShareUploadSuccess = 2043;// 朋友圈上传返回
	public static final int yongHttpShareUploadError = 2044;// 朋友圈上传返回
	/**
	 * These two share their numbers (2043, 2044) with yongHttpShareUploadSuccess and
	 * yongHttpShareUploadError. A receiver that compares the code cannot tell the two uses apart,
	 * and Java rejects two equal case labels in one switch, so each pair can be handled only by
	 * one branch.
	 */
	public static final int yongHttpRequestDeleteSuccess = 2043;// 拉黑删除返回
	public static final int yongHttpRequestDeleteError = 2044;// 拉黑删除返回
	public static final int yongHttpRequestSuccessLocal = 2045;// 请求成功本地数据返回
    /**
     * 2020 is also the value of yongHttpUserRequestNoData, so this success code and that no-data
     * code reach a receiver as the same number.
     */
    public static final int yongHttpBookRequestSuccess = 2020;// 请求成功返回

	/**
	 * The login group has its own block, 2080 to 2082, far from the other 20xx codes, so adding
	 * codes near 2045 will not collide with it.
	 */
	public static final int yongHttpLoginRequestSuccess = 2080;// 登录成功返回
	public static final int yongHttpLoginRequestError = 2081;// 登录错误且有状态
	public static final int yongHttpLoginRequestPrompt = 2082;// 登录提示且有状态
	
	/**
	 * The email list codes 5305–5308 sit directly above the fourth tab's 5300–5304 range, so the
	 * two groups do not overlap even though they share the 53xx prefix.
	 */
	public static final int yongHttpEmailRequestSuccess = 5305;// 邮件列表请求成功
	public static final int yongHttpEmailRequestError = 5306;// 邮件列表请求失败
	public static final int yongHttpEmailRequestWarning = 5307;// 邮件列表请求成功但是返回错误
	public static final int yongHttpEmailRequestNoData = 5308;// 邮件列表请求成功但是没数据返回
	
	/**
	 * The tab codes follow one scheme: base 5000 + 100 × (tab − 1), plus a suffix of 0 for
	 * success, 1 for error, 2 for error with status, 3 for warning and 4 for no data. For example,
	 * the third tab's warning is 5000 + 200 + 3 = 5203, which matches yongHttpTab3RequestWarning.
	 */
	public static final int yongHttpTab1RequestSuccess = 5000;// 第一tab页的请求成功
	public static final int yongHttpTab2RequestSuccess = 5100;// 第二tab页的请求成功
	public static final int yongHttpTab3RequestSuccess = 5200;// 第三tab页的请求成功
	public static final int yongHttpTab4RequestSuccess = 5300;// 第四tab页的请求成功
	public static final int yongHttpTab1RequestError = 5001;// 第一tab页的请求失败
	public static final int yongHttpTab2RequestError = 5101;// 第二tab页的请求失败
	public static final int yongHttpTab3RequestError = 5201;// 第三tab页的请求失败
	public static final int yongHttpTab4RequestError = 5301;// 第四tab页的请求失败
	public static final int yongHttpTab1RequestErrorStatus = 5002;// 第一tab页的请求失败且有状态
	public static final int yongHttpTab2RequestErrorStatus = 5102;// 第二tab页的请求失败且有状态
	public static final int yongHttpTab3RequestErrorStatus = 5202;// 第三tab页的请求失败且有状态
	public static final int yongHttpTab4RequestErrorStatus = 5302;// 第四tab页的请求失败且有状态
	public static final int yongHttpTab1RequestWarning = 5003;// 第一tab页的请求警告
	public static final int yongHttpTab2RequestWarning = 5103;// 第二tab页的请求警告
	public static final int yongHttpTab3RequestWarning = 5203;// 第三tab页的请求警告
	public static final int yongHttpTab4RequestWarning = 5303;// 第四tab页的请求警告
	public static final int yongHttpTab1RequestNoData = 5004;// 第一tab页的请求无数据
	public static final int yongHttpTab2RequestNoData = 5104;// 第二tab页的请求无数据
	public static final int yongHttpTab3RequestNoData = 5204;// 第三tab页的请求无数据
	public static final int yongHttpTab4RequestNoData = 5304;// 第四tab页的请求无数据
	
	/**
	 * The home page codes pair up with success on the even number and error on the next odd one:
	 * message 5400/5401, apps 5402/5403, module 5404/5405.
	 */
	public static final int yongHttpHomeMessageRequestSuccess = 5400;// 首页上部的请求成功
	public static final int yongHttpHomeAppsRequestSuccess = 5402;// 首页应用模块的请求成功
	public static final int yongHttpHomeModuleRequestSuccess = 5404;// 首页部门模块的请求成功
	public static final int yongHttpHomeMessageRequestError = 5401;// 首页上部的请求失败
	public static final int yongHttpHomeAppsRequestError = 5403;// 首页应用模块的请求失败
	public static final int yongHttpHomeModuleRequestError = 5405;// 首页部门模块的请求失败
	public static final int yongHttpHomeAppsRequestNoData = 5411;// 首页应用模块的请求失败没有数据
	public static final int yongHttpHomeModuleRequestNoData = 5410;// 首页部门模块的请求失败没有数据
	/**
	 * 5410 is also yongHttpHomeModuleRequestNoData just above, so the module no-data result and
	 * this attention-check success arrive as the same number.
	 */
	public static final int yongHttpIsYesAttentionSuccess = 5410;// 首页部门模块查询是否关注成功
	
	/**
	 * 5406–5412 continue the home range after 5405. Even numbers are success and odd numbers are
	 * error, except where the values coincide with the no-data codes above.
	 */
	public static final int yongHttpShareSharemessageSuccess = 5406;// 消息推送返回
	public static final int yongHttpShareSharemessageError = 5407;// 消息推送返回
	public static final int yongHttpAddAttentionSuccess = 5408;// 增加环信关注成功
	public static final int yongHttpAddAttentionError = 5409;// 增加环信关注失败
	/**
	 * 5411 equals yongHttpHomeAppsRequestNoData. A receiver that listens for both sees one number
	 * and must use context to tell which request finished.
	 */
	public static final int yongHttpClearAttentionSuccess = 5411;// 清除环信关注成功
	public static final int yongHttpClearAttentionError = 5412;// 清除环信关注失败
	
	/**
	 * These success codes fill the 2021–2026 gap. yongHttpRequestEwfSuccess and
	 * yongHttpRequestEwfError take 2021 and 2022, and the talk, vote, work-day and work-public
	 * successes take 2023–2026.
	 */
	public static final int yongHttpRequestTalkSuccess = 2023;// 请求成功返回
	public static final int yongHttpRequestVoteSuccess = 2024;// 请求成功返回
	public static final int yongHttpRequestWorkDaySuccess = 2025;// 请求成功返回
	public static final int yongHttpRequestWorkPublicSuccess = 2026;// 请求成功返回
	public static final int yongHttpRequestEwfSuccess = 2021;// 请求成功返回
	public static final int yongHttpRequestEwfError = 2022;
	
	/**
	 * The project-management list codes are consecutive successes (2031–2033) with no matching
	 * error codes in this class.
	 */
	public static final int yongHttpRequestPmDataListSuccess = 2031;// 请求项目列表成功
	public static final int yongHttpRequestPmTypeListSuccess = 2032;// 请求进度列表成功
	public static final int yongHttpRequestPmFnListSuccess = 2033;// 请求进度列表成功
	
	public static final int yongHttpCompanyRequestSuccess = 2183;// 企业请求成功
	
	public static final int yongHttpYesRequestSuccess = 2200;// 收藏请求成功
	public static final int yongHttpYesRequestError = 2201;// 收藏请求失败
	
	
	/**
	 * The region data codes share their last two digits between outcomes: city 3042/4042, area
	 * 3043/4043, province 3044/4044, with 30xx for success and 40xx for error. The area no-data
	 * code is 5043.
	 */
	public static final int yongHttpDataAreaSuccess = 3043;
	public static final int yongHttpDataProvinceSuccess = 3044;
	public static final int yongHttpDataCitySuccess = 3042;
	public static final int yongHttpDataAreaNoData = 5043;// 无数据
	public static final int yongHttpDataAreaError = 4043;
	public static final int yongHttpDataProvinceError = 4044;
	public static final int yongHttpDataCityError = 4042;
	
	/**
	 * The banner codes use the reverse layout of the area codes: no data is 4041 and error is
	 * 5041, while area uses 4043 for error and 5043 for no data. A check that assumes 4xxx always
	 * means error will misread the banner result.
	 */
	public static final int yongHttpDataBannerSuccess = 3041;
	public static final int yongHttpDataBannerNoData = 4041;
	public static final int yongHttpDataBannerError = 5041;
	public static final int yongHttpDataIndustrySuccess = 3045;
	public static final int yongHttpDataIndustryError = 4045;
	public static final int yongHttpDataIsNewDataSuccess = 3047;
	public static final int yongHttpDataIsNewDataError = 4047;
	public static final int yongHttpDataAnnmentSuccess = 3046;
	public static final int yongHttpDataAnnmentError = 4046;
	/**
	 * Open-data codes take success 3048, error 4048, no data 4049 and warning 4052. Vote codes
	 * take success 3050, error 4050 and no data 4051.
	 */
	public static final int yongHttpDataOpenSuccess = 3048;
	public static final int yongHttpDataOpenNoData = 4049;
	public static final int yongHttpDataOpenWarning = 4052;
	public static final int yongHttpDataOpenError = 4048;
	public static final int yongHttpDataVoteSuccess = 3050;
	public static final int yongHttpDataVoteNoData = 4051;
	public static final int yongHttpDataVoteError = 4050;
	
	/**
	 * The circle codes pair a 30xx success with a 40xx error that has the same last two digits,
	 * for example join 3011/4011 and quit 3012/4012.
	 */
	public static final int yongHttpCircleAlbumpirSuccess = 3018;
	public static final int yongHttpCircleAlbumpirError = 4018;
	public static final int yongHttpCircleCircleuserSuccess = 3015;
	public static final int yongHttpCircleCircleuserError = 4015;
	public static final int yongHttpCircleSetupSuccess = 3016;// 申请加入圈子的请求
	public static final int yongHttpCircleSetupError = 4016;// 申请加入圈子的请求
	public static final int yongHttpCircleUpdatesetupSuccess = 3017;// 是否同意加入圈子的请求
	public static final int yongHttpCircleUpdatesetupError = 4017;// 是否同意加入圈子的请求
	public static final int yongHttpCircleJoincircleSuccess = 3011;// 加入别人圈子的请求
	public static final int yongHttpCircleJoincircleError = 4011;// 加入别人圈子的请求
	public static final int yongHttpCircleQuitcircleSuccess = 3012;// 退出别人圈子的请求
	public static final int yongHttpCircleQuitcircleError = 4012;// 退出别人圈子的请求
	/**
	 * 30111 has five digits, so it cannot clash with the four-digit 3011 join success even though
	 * it starts with the same digits.
	 */
	public static final int yongHttpCircleJoincircleExist = 30111;// 加入别人圈子的请求
	public static final int yongHttpCircleNewalbumSuccess = 3013;// 创建专辑的返回
	public static final int yongHttpCircleNewalbumError = 4013;// 创建专辑的返回
	public static final int yongHttpCircleNewcircleSuccess = 3014;// 新建圈子的请求
	public static final int yongHttpCircleNewcircleError = 4014;// 新建圈子的请求
	public static final int yongHttpCircleMainUserSuccess = 3021;// 圈子的管理员查询的请求
	public static final int yongHttpCircleMainUserError = 4021;// 圈子的管理员查询的请求
	public static final int yongHttpCircleJoinUserSuccess = 3019;// 圈子的查询的请求
	public static final int yongHttpCircleJoinUserError = 4019;// 圈子的查询的请求
	public static final int yongHttpCircleDelUserSuccess = 3020;
	public static final int yongHttpCircleDelUserError = 4020;
	/**
	 * 3023 and 4023 are also used by yongHttpEclassAddfavorSuccess and yongHttpEclassAddfavorError
	 * further down.
	 */
	public static final int yongHttpCircleDeletecircleSuccess = 3023;// 删除别人圈子的请求
	public static final int yongHttpCircleDeletecircleError = 4023;// 删除别人圈子的请求
	
	/**
	 * The share-platform codes run 3031–3040 for success and 4031–4040 for error, paired by their
	 * last two digits. The five-digit codes 30411/40411 and 40331/40332 stay outside that range.
	 */
	public static final int yongHttpShareGetdayaskSuccess = 3031;
	public static final int yongHttpShareGetdayaskError = 4031;
	public static final int yongHttpShareAskcommentSuccess = 3032;// 是否询问圈子的请求
	public static final int yongHttpShareAskcommentError = 4032;// 是否询问圈子的请求
	public static final int yongHttpShareSharecommentSuccess = 3034;
	public static final int yongHttpShareSharecommentError = 4034;
	public static final int yongHttpShareSharecountSuccess = 3035;
	public static final int yongHttpShareSharecountError = 4035;
	public static final int yongHttpShareAddpointSuccess = 3038;// 点赞的返回
	public static final int yongHttpShareAddpointError = 4038;// 点赞的返回
	public static final int yongHttpShareDelpointSuccess = 3039;// 取消点赞的返回
	public static final int yongHttpShareDelpointError = 4039;// 取消点赞的返回
	public static final int yongHttpShareNewreplySuccess = 3037;
	public static final int yongHttpShareNewreplyError = 4037;
	public static final int yongHttpShareNewshareSuccess = 3036;
	public static final int yongHttpShareNewshareError = 4036;
	public static final int yongHttpShareDeleteSuccess = 3040;
	public static final int yongHttpShareDeleteError = 4040;
	public static final int yongHttpShareDataSuccess = 30411;
	public static final int yongHttpShareDataError = 40411;
	public static final int yongHttpShareTopshareSuccess = 3033;// 最新话题的返回
	public static final int yongHttpShareTopshareError = 4033;// 最新话题的返回
	/**
	 * The topic list has a warning at 40332 and no data at 40331, which are five-digit extensions
	 * of its 4033 error code.
	 */
	public static final int yongHttpShareTopshareWarning = 40332;// 最新话题的返回
	public static final int yongHttpShareTopshareNoData = 40331;// 最新话题的返回
	
	/**
	 * The sign-in error uses the five-digit 40036 rather than 4006. 40036 does not take part in
	 * the 30xx/40xx pairing, so a check based on that pairing misses it.
	 */
	public static final int yongHttpSignDataSuccess = 3006;// 签到返回
	public static final int yongHttpSignDataError = 40036;// 签到返回
	/**
	 * This pair has the same numbers (3006 and 40036) as the sign-in pair above, so a receiver
	 * cannot tell the enterprise approval result from the sign-in result by code alone.
	 */
	public static final int yongHttpCompanyAgreeapplySuccess = 3006;// 同意申请企业
	public static final int yongHttpCompanyAgreeapplyError = 40036;// 同意申请企业
	/**
	 * The vehicle and fuel codes pair 300x with 400x: water truck 3007/4007, fuel 3008/4008,
	 * office car 3009/4009.
	 */
	public static final int yongHttpWateCarSuccess = 3007;// 用水车获取
	public static final int yongHttpWateCarError = 4007;// 用水车获取
	public static final int yongHttpOilListSuccess = 3008;// 用油获取
	public static final int yongHttpOilListError = 4008;// 用油获取
	public static final int yongHttpOfficeCarSuccess = 3009;// 办公室用车
	public static final int yongHttpOfficeCarError = 4009;// 办公室用车
	
	/**
	 * The activity codes use 3001–3005 for success and 4001–4005 for error. The two favourite
	 * pairs (3001/4001 and 3002/4002) have identical comments and differ only in their numbers.
	 */
	public static final int yongHttpActivityAddinteractSuccess = 3001;// 收藏请求成功
	public static final int yongHttpActivityAddinteractError = 4001;// 收藏请求失败
	public static final int yongHttpActivityAddactFavorSuccess = 3002;// 收藏请求成功
	public static final int yongHttpActivityAddactFavorError = 4002;// 收藏请求失败
	public static final int yongHttpActivityAgreeapplySuccess = 3003;// 同意申请
	public static final int yongHttpActivityAgreeapplyError = 4003;// 同意申请
	public static final int yongHttpActivityNixapplySuccess = 3004;// 拒绝申请
	public static final int yongHttpActivityNixapplyError = 4004;// 拒绝申请
	public static final int yongHttpActivityNewactivitySuccess = 3005;
	public static final int yongHttpActivityNewactivityError = 4005;
	
	
	/**
	 * 3023 and 4023 repeat the circle delete codes yongHttpCircleDeletecircleSuccess and
	 * yongHttpCircleDeletecircleError, so course-favourite results and circle deletions share the
	 * same numbers.
	 */
	public static final int yongHttpEclassAddfavorSuccess = 3023;// 添加收藏
	public static final int yongHttpEclassAddfavorError = 4023;// 添加收藏
	
	/**
	 * The course download, share-link and recommendation codes take 3024–3026 for success and
	 * 4024–4026 for error.
	 */
	public static final int yongHttpEclassAdddownSuccess = 3024;// 添加下载
	public static final int yongHttpEclassAdddownError = 4024;// 添加下载
	public static final int yongHttpEclassAddsharelinkSuccess = 3025;// 添加分享链接
	public static final int yongHttpEclassAddsharelinkError = 4025;// 添加分享链接
	public static final int yongHttpEclassRecommandlearnSuccess = 3026;// 推荐学习
	public static final int yongHttpEclassRecommandlearnError = 4026;// 推荐学习
	
	/**
	 * The course delete-download, clear-downloads and delete-favourite codes take 3027–3029 for
	 * success and 4027–4029 for error.
	 */
	public static final int yongHttpEclassDeldownSuccess = 3027;
	public static final int yongHttpEclassDeldownError = 4027;
	public static final int yongHttpEclassCleardownsSuccess = 3028;
	public static final int yongHttpEclassCleardownsError = 4028;
	public static final int yongHttpEclassDelfavorSuccess = 3029;
	public static final int yongHttpEclassDelfavorError = 4029;
	
	/**
	 * 3020 and 3021, with their errors 4020 and 4021, are also the circle delete-user and
	 * main-user codes (yongHttpCircleDelUser* and yongHttpCircleMainUser*). Only 3022 and 4022 are
	 * unique in this small group.
	 */
	public static final int yongHttpEclassDelrecordSuccess = 3022;
	public static final int yongHttpEclassDelrecordError = 4022;
	public static final int yongHttpEclassClearfavorsSuccess = 3020;
	public static final int yongHttpEclassClearfavorsError = 4020;
	public static final int yongHttpEclassClearrecordsSuccess = 3021;
	public static final int yongHttpEclassClearrecordsError = 4021;
	
	
	/**
	 * The course-detail codes use five digits (30201, 40201), which keeps them apart from the
	 * four-digit 3020/4020 codes.
	 */
	public static final int yongHttpEclassInfoSuccess = 30201;// 课程详情返回
	public static final int yongHttpEclassInfoError = 40201;// 课程详情返回
	
	/**
	 * The EWF codes put success on the odd number and error on the next even one (5501/5502,
	 * 5503/5504, 5505/5506). This is the reverse of the home page group, where success is even.
	 */
	public static final int yongHttpEwfMyProcessListSuccess = 5501;//EWF
	public static final int yongHttpEwfMyProcessListError = 5502;//EWF
	public static final int yongHttpEwfDataProcessListSuccess = 5503;//EWF
	public static final int yongHttpEwfDataProcessListError = 5504;//EWF
	public static final int yongHttpEwfSaveProcessSuccess = 5505;//EWF
	public static final int yongHttpEwfSaveProcessError = 5506;//EWF
	/**
	 * The push-message results continue at 5507–5509 in the order success, error, no data.
	 */
	public static final int yongHttpUserPushMessageRequestSuccess = 5507;// 个人中心返回
	public static final int yongHttpUserPushMessageRequestError = 5508;// 个人中心返回
	public static final int yongHttpUserPushMessageRequestNoData = 5509;// 个人中心返回
	
	/**
	 * 6005 continues the 6000-series mirror after its no-data code 6004.
	 */
	public static final int yongHttpUserPostRequestSuccess = 6005;// 个人中心的返回的岗位
	/*
	 返回的handler值

	 */
	public static final int yongGetFriendListHandler = 101;
	/**
	 * The friend-list outcome codes run 101 to 107, well below the 2000-and-up request codes, so
	 * they cannot collide with them.
	 */
	public static final int yongGetFriendListNullHandler = 102;
	public static final int yongGetFriendListErrorHandler = 103;
	public static final int yongGetFriendListCompareHandler = 104;
	public static final int yongGetFriendListCompareNoHandler = 105;
	public static final int yongGetFriendListCompareFHandler = 106;
	public static final int yongGetFriendListNull2Handler = 107;
	
	/*
	 记录type返回值
	 */
	
    public static  String status_lannelor_yong_frame_app_overdue = "1020";
    /**
     * These status values are Strings, not ints, so they must be compared with equals. They are
     * not final, so any code can reassign them for the whole process.
     */
    public static  String status_lannelor_yong_frame_user_overdue ="1030"; 
    public static  String status_lannelor_yong_frame_user_delete = "1021";
    
    /**
     * These dotted names are also non-final statics. A string compared against one of them only
     * matches the value it holds at the moment of the comparison.
     */
    public static  String com_lannelor_yong_frame_app_overdue ="com.lannelor.changda.frame.app.overdue";
    public static  String com_lannelor_yong_frame_user_overdue ="com.lannelor.changda.frame.user.overdue";
    public static  String com_lannelor_yong_frame_user_delete = "com.lannelor.changda.frame.user.delete";
    public static  String com_lannelor_yong_setting_clear_sql ="com.lannelor.changda.setting.clear.sql";
    public static  String com_lannelor_yong_language ="com.lannelor.changda.language";
    public static  String com_lannelor_yong_font ="com.lannelor.changda.font";

    /*
     获取更新版本handler值

     */
	
	public static final int getNewVersionOK = 30000;
	/**
	 * The version-check codes run 30000 to 30003. 30003 is also the value of ContacterChanged
	 * below.
	 */
	public static final int getNewVersionN = 30001;
	public static final int getNewVersionF = 30002;
	public static final int getNewVersionS = 30003;
    /*
     聊天名单名字空时

     */
	
	public static final String yongChat_Friend_No_Name = "无名";
	
	/*
	 * 照片相关
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * The pick intent type accepts any image MIME type, because the wildcard subtype matches all
	 * of them.
	 */
	public static final int IMAGE_UNSPECIFIEDNUM = 3;
	/**
	 * The zoom sizes come in X/Y pairs: 200×200, 600×600, 600×400, 400×400 and 600×1200. Each X
	 * must be read together with its own Y constant.
	 */
	public static final int IMAGE_RESULT_CODE_PHOTOZOOM_X = 200;
	public static final int IMAGE_RESULT_CODE_PHOTOZOOM_Y = 200;
	public static final int IMAGE_RESULT_CODE_CHATBGZOOM_X = 600;
	public static final int IMAGE_RESULT_CODE_CHATBGZOOM_Y = 600;
	public static final int IMAGE_RESULT_CODE_BACKGROUPZOOM_X = 600;
	public static final int IMAGE_RESULT_CODE_BACKGROUPZOOM_Y = 400;
	
	public static final int IMAGE_RESULT_CODE_BGZOOM_X = 400;
	public static final int IMAGE_RESULT_CODE_BGZOOM_Y = 400;
	
	public static final int IMAGE_RESULT_CODE_PHOTOZOOM_X2 = 600;
	public static final int IMAGE_RESULT_CODE_PHOTOZOOM_Y2 = 1200;
	
	/**
	 * These ratio values are 1, 1, 2 and 3. The chat-background value and Proportion_0 are equal,
	 * so a comparison cannot tell them apart.
	 */
	public static final int IMAGE_RESULT_CODE_ZOOM_CHATBG_1_Y = 1;
	public static final int IMAGE_RESULT_CODE_ZOOM_Proportion_0_Y = 1;
	public static final int IMAGE_RESULT_CODE_ZOOM_Proportion_1_Y = 2;
	public static final int IMAGE_RESULT_CODE_ZOOM_Proportion_2_Y = 3;
	
	/**
	 * The camera, album and zoom codes 10000–10005 are separate from the 40004–40006 codes, which
	 * carry the same three ideas with other numbers. A caller must compare against the code from
	 * the same set that it sent.
	 */
	public static final int IMAGE_RESULT_CODE_CAMERA = 10001;
	public static final int IMAGE_RESULT_CODE_XIANGCe = 10000;
	public static final int IMAGE_RESULT_CODE_PHOTOZOOM = 10005;
	public static final int IMAGE_RESULT_XIANGJI = 40004;
	public static final int IMAGE_RESULT_XIANGCE = 40005;
	public static final int IMAGE_RESULT_ZOOM = 40006;
	public static final int CardQrCodeResultCode = 3000000;
	
	/*
	 * 自身服务器地址
	 * 
	 */
	public static String SERVER_API_URL = "https://server.example";
	
    public static final String Contacts = "Contacts";
	public static final String PHOTOS = "Photos";
    public static final String HasNewContacter = "HasNewContacter";
    public static final String RememberTheUserName = "RememberTheUserName";
    public static final String EwfOrders = "EwfOrders";
    /**
     * 30003 is also getNewVersionS, so a receiver handling both the version check and contact
     * changes sees one number for the two events.
     */
    public static final int ContacterChanged = 30003;

	/**
	 * Every preference helper in this class opens this one file with MODE_PRIVATE, so all keys,
	 * prefixed or not, share a single namespace.
	 */
	public static final String PREFS_NAME = "changdaPreference";
	
	/**
	 * The key names stored on the device are these string values, not the constant names.
	 * COMMON_USER_FIRST_START stores under "COMMON_USER_FRIST_START", and changing any value
	 * leaves data saved under the old value unreachable.
	 */
	public static final String COMMON_USER_LOGIN_START ="COMMON_USER_LOGIN_START";
	public static final String COMMON_USER_REGISTER_START ="COMMON_USER_REGISTER_START";
	public static final String COMMON_USER_FIRST_START ="COMMON_USER_FRIST_START";
	/**
	 * The value stored under this key becomes the prefix for the user-scoped keys of get, setParam
	 * and removePreference. It is itself read without a prefix, through getID.
	 */
	public static final String COMMON_USER_ID = "commonUserId"; // id
	public static final String COMMON_USER_NAME = "commonUserName"; // 用户姓名
	public static final String COMMON_USER_PHONE = "commonUserPhone"; // 用户电话号码
	public static final String COMMON_USER_LOGINPHONE = "commonUserLoginPhone"; // 用户电话号码
	public static final String COMMON_USER_PASSWORD = "commonUserPassword"; // 用户密碼
	public static final String COMMON_USER_SEX = "commonUserSex"; // 用户性别
	public static final String COMMON_USER_EMAIL = "commonUserEmail"; // 用户电子邮箱
	public static final String COMMON_USER_PORTRAIT = "commonUserPortrait"; // 用户头像
	public static final String COMMON_USER_BACKGROUP = "commonUserBackgroup"; // 用户背景
	public static final String COMMON_USER_REGIONNAME = "commonUserregionname"; // 用户所在地区
	public static final String COMMON_USER_COMPANYNAME = "commonUsercompanyname"; // 用户所在公司
	public static final String COMMON_API_AUTH_TOKEN = "commonApiAuthToken"; // API认证令牌
	public static final String COMMON_USER_IMEI = "commonUserImei"; //手机唯一号
	public static final String COMMON_USER_LOCATION = "commonUserLocation"; // 用户位置
	public static final String COMMON_USER_LATITUDE = "commonUserLatitude"; // 纬度
	
	public static final String COMMON_USER_LONGITUDE = "commonUserLongitude"; // 经度
	public static final String COMMON_USER_CHATBACKGROUND = "commonUserChatBackground"; // 用户背景
	public static final String COMMON_USER_ADDRESS = "commonUserAddress"; // 地址
	public static final String COMMON_USER_CHECKDATA = "commonUserCheckData";
	public static final String COMMON_USER_INTEGRAL = "commonUserIntegral"; // 积分
	public static final String COMMON_USER_STREET = "commonUserStreet"; // 街道
	/**
	 * The system switch keys are short lowercase strings without the "common" prefix. Like every
	 * other key, they live in the PREFS_NAME file.
	 */
	public static final String COMMON_SYSTEM_OPEN_SHOCK="open_shock";
	public static final String COMMON_SYSTEM_OPEN_SOUND="open_sound";
    public static final String COMMON_SYSTEM_OPEN_PUSH="open_push";
    public static final String COMMON_SYSTEM_OPEN_FRIENDVER="open_friendver";
	// 新用户注册相关信息
	public static final String COMMON_USER_INDUSTRYID = "commonUserindustryid"; // 所属行业名称
	public static final String COMMON_USER_COMPANYID = "commonUsercompanyid"; // 公司ID
	public static final String COMMON_USER_COMPANYIMG = "commonUsercompanyimg"; // 头像URL
	public static final String COMMON_USER_JOB = "commonUserjob"; // 职业
	public static final String COMMON_USER_INTEREST = "commonUserinterest"; // 兴趣爱好
	public static final String COMMON_USER_EXPERIENCE = "commonUserexperience"; // 工作经验
	public static final String COMMON_USER_PROVIDE = "commonUserprovide"; // 向圈子提供
	public static final String COMMON_USER_DEMAND = "commonUserdemand"; // 想从圈子得到
	public static final String COMMON_USER_RESUME = "commonUserResume"; // 个人简历URL
	public static final String COMMON_USER_NEWVERSION_TIME="commonUserNewVersionTime";
	
	
	/**
	 * Sends a POST through a fresh QHttpClient and returns its reply text. Any exception is logged
	 * and turned into "", so callers cannot tell a failure apart from an empty reply.
	 */
	public static String httpRequestForServer(String url,List<NameValuePair> params) {
		QHttpClient client = new QHttpClient();
		String responseText = "";
		try {
			responseText = client.httpPost(url, params);
		} catch (Exception e) {
			debugE("请求失败" + e.getMessage());
		}
		return responseText;
	}

	// 从服务器GET获取数据
	public static String httpRequestForServerByGet(String url, Map<String, String> params1) {
		// This is the GET counterpart of httpRequestForServer. The map is handed to
		// QHttpClient.httpGet, and an exception likewise becomes "" after its message, text and
		// cause are logged.
		QHttpClient client = new QHttpClient();
		String responseText = "";
		try {
			responseText = client.httpGet(url, params1);
		} catch (Exception e) {
			debugE("请求服务器失败" + e.getMessage() + "   " + e.toString() + "   " + e.getCause());
			e.printStackTrace();
		}
		return responseText;
	}

    /**
     * Sends the map as multipart text fields without a file. The result is the body of a 200
     * reply, or "" for any other status or for an exception.
     */
    public static String httpPostDataAndFile(String url,Map<String, String> params) {

        String retVal = "";
        String targetUrl = url;
        StringBuilder builder = new StringBuilder();

        // 连接服务器
        try {
            MultipartEntity entity = new MultipartEntity();
            // 添加post参数
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each value is sent as its own UTF-8 text part, and the part name is the map
                    // key, so non-ASCII values survive the upload.
                    StringBody param = new StringBody(entry.getValue(), java.nio.charset.Charset.forName("UTF-8"));
                    entity.addPart(entry.getKey(), param);
                }
            }
            HttpPost post = new HttpPost(targetUrl);
            post.setEntity(entity);
            //执行请求
            HttpResponse httpResponse = new DefaultHttpClient().execute(post);
            // Only status 200 fills retVal. Every other status, including other 2xx codes, returns
            // "" while still logging the upload result.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream content = httpEntity.getContent();
                BufferedReader rd = new BufferedReader(new InputStreamReader(content));
                String line;
                // readLine drops line breaks, so a reply of "a\nb" comes back as "ab". JSON
                // replies still parse, but multi-line text loses its layout.
                while ((line = rd.readLine()) != null) {
                    builder.append(line);
                }
                retVal = builder.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            debugE("上传请求失败" + e.getMessage());
            // Returning here skips the result log below. An exception therefore leaves only the
            // error message in the log.
            return "";
        }
        debugE("上传结果" + retVal);
        return retVal;

    }

    // 请求服务器上传图片
	public static String httpPostDataAndFile(String url,Map<String, String> params,String filepath,String filename) {
	
		String retVal = "";
		String targetUrl = url;
		StringBuilder builder = new StringBuilder();
		
		// 连接服务器
		try {
			MultipartEntity entity = new MultipartEntity();
			// 添加post参数
			if(params != null && !params.isEmpty()){
				for (Map.Entry<String, String> entry : params.entrySet()) {
	                  StringBody param = new StringBody(entry.getValue(), java.nio.charset.Charset.forName("UTF-8"));
	                  entity.addPart(entry.getKey(), param);
	            }
			}
			
			// When filepath is empty, the request carries only the text fields, and the server
			// receives no part under filename.
			if(StringUtils.isNotEmpty(filepath)){
				// 添加图片参数
				FileBody file = new FileBody(new File(filepath));
				// httpmime's FileBody sends the file's own name and its default
				// application/octet-stream type. The server sees the on-disk file name, whatever
				// the filename argument is.
				entity.addPart(filename, file);
			}

			HttpPost post = new HttpPost(targetUrl);
			post.setEntity(entity);
			
			//执行请求
			HttpResponse httpResponse = new DefaultHttpClient().execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream content = httpEntity.getContent();
				BufferedReader rd = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = rd.readLine()) != null) {
					builder.append(line);
				}
				retVal= builder.toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			debugE("上传请求失败" + e.getMessage());
			return "";
		}
		debugE("上传结果" + retVal);
		return retVal;

	}
	// 请求服务器上传2张图片
	public static String httpPostDataAndFile(String url,Map<String, String> params,String filepath,String filename,String filepath2,String filename2) {
		
		String retVal = "";
		String targetUrl = url;
		StringBuilder builder = new StringBuilder();
		
		// 连接服务器
		try {
			MultipartEntity entity = new MultipartEntity();
			// 添加post参数
			if(params != null && !params.isEmpty()){
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBody param = new StringBody(entry.getValue(), java.nio.charset.Charset.forName("UTF-8"));
					entity.addPart(entry.getKey(), param);
				}
			}
			
			if(StringUtils.isNotEmpty(filepath)){
				// 添加图片参数
				FileBody file = new FileBody(new File(filepath));
				entity.addPart(filename, file);
			}
			if(StringUtils.isNotEmpty(filepath2)){
				// 添加图片参数
				FileBody file = new FileBody(new File(filepath2));
				entity.addPart(filename2, file);
			}
			
			HttpPost post = new HttpPost(targetUrl);
			post.setEntity(entity);
			
			//执行请求
			HttpResponse httpResponse = new DefaultHttpClient().execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream content = httpEntity.getContent();
				BufferedReader rd = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = rd.readLine()) != null) {
					builder.append(line);
				}
				retVal= builder.toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			debugE("上传请求失败" + e.getMessage());
			return "";
		}
		debugE("上传结果" + retVal);
		return retVal;
		
	}
	/**
	 * Holds the byte length of the multipart body that httpPostChatDataAndFile is sending. The
	 * progress listener divides by it, so it must be set before the request starts writing.
	 */
	private static long totalSize;
    /**
     * Uploads text fields and one optional file while writing the progress into a preference named
     * by photodata. Unlike the other upload helpers, it logs nothing about the result and returns
     * "" silently on an exception.
     */
    public static String httpPostChatDataAndFile(String url,Map<String, String> params,String filepath,String filename,final String photodata) {

        String retVal = "";
        String targetUrl = url;
        StringBuilder builder = new StringBuilder();
        HttpPost post=new HttpPost(targetUrl);
        // 连接服务器
        try {
            // 上传进度以百分比保存到 photodata 对应的偏好项
            CustomMultipartEntity entity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // Progress is num / totalSize as a whole percentage. With totalSize 2000 and
                    // num 500, 500 / 2000 = 0.25 gives "25%". setParam stores it under the user-id
                    // prefix plus photodata, so for user "7" and photodata "p1" the key is "7p1".
                    // A screen can poll that key to show progress.
                    setParam(IndexActivity.myIndexActivity,photodata,((int) ((num / (float) totalSize) * 100))+"%");
                }
            });
            // 添加post参数
            if(params != null && !params.isEmpty()){
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBody param = new StringBody(entry.getValue(), java.nio.charset.Charset.forName("UTF-8"));
                    entity.addPart(entry.getKey(), param);
                }
            }

            if(StringUtils.isNotEmpty(filepath)){
                // 添加图片参数
                FileBody file = new FileBody(new File(filepath));
                entity.addPart(filename, file);
            }
            // The length is read only after every part has been added. Read earlier, it would
            // leave out the file, and the percentages would overshoot 100.
            totalSize = entity.getContentLength();

            post.setEntity(entity);

            //执行请求
            HttpResponse httpResponse = new DefaultHttpClient().execute(post);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream content = httpEntity.getContent();
                BufferedReader rd = new BufferedReader(new InputStreamReader(content));
                String line="";
                while ((line = rd.readLine()) != null) {
                    builder.append(line);
                }
                retVal= builder.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;

    }
     //注意，这个方法得在线程中执行
    public static String uploadFileAudioMethod(String fileurl) {
        // The part's file name is the last segment after "/". For "/sdcard/rec/a.amr", split gives
        // 4 pieces and index 3 is "a.amr". For "a/b/", the trailing empty piece is dropped, so the
        // name is "b".
        int i=fileurl.split("/").length;
        String end = "\r\n";
        String twoHyphens = "--";
        // The boundary must never appear inside the file data. The same string is used in the
        // Content-Type header and in both delimiter lines below.
        String boundary = "*****";
        String name = fileurl.split("/")[i-1];

        String responseStr = "";
        // The upload address is an instance field, so a throwaway Common is built only to read it,
        // together with the current SERVER_API_URL.
        String PATH = new Common().uplodeVideoUrl;
        try {
            URL url = new URL(PATH);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            // The header announces multipart form data with the boundary. The body written next
            // must follow that format exactly, or the server cannot split it into parts.
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;" + "boundary=" + boundary);
            DataOutputStream dos = new DataOutputStream(
                    httpURLConnection.getOutputStream());

            // The body is: "--*****" CRLF, the Content-Disposition line with field file1 and the
            // file name, a blank line, the raw file bytes, CRLF, and then "--*****--" CRLF to
            // close the message.
            dos.writeBytes(twoHyphens + boundary + end);
            dos.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\""
                    + name + "\"" + end);
            dos.writeBytes(end);
            FileInputStream fis = new FileInputStream(fileurl);
            byte[] buffer = new byte[1024];
            int count = 0;
            // The file is copied in 1024-byte chunks, so large recordings are never loaded into
            // memory whole.
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
            dos.writeBytes(end);

            // The closing delimiter has two trailing hyphens. Without it, the server would see an
            // unfinished multipart body.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            fis.close();
            dos.flush();
            // For HTTP error statuses, HttpURLConnection.getInputStream throws an IOException, so
            // those replies end in the catch block and return "".
            InputStream is = httpURLConnection.getInputStream();
            StringBuffer b = new StringBuffer();
            int ch;
            // The reply is read one byte at a time, and each byte is appended as one char.
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }
            responseStr = b.toString();
            dos.close();
            return responseStr;
        } catch (Exception e) {
            e.printStackTrace();
            // The log uses the tag "HDD" directly, the same tag as debug and debugE, so its output
            // appears alongside theirs.
            Log.e("HDD", "请求失败" + e.getMessage());
            return "";
        }
    }
    /*HTTP POST请求*/
    public static String httpPostDataNew(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            URL strURL = new URL(url);

            String linkArgs = "";
            // Pairs are URL-encoded as UTF-8 and joined in the map's iteration order. For example,
            // {a=1, b=x&y} may give "a=1&b=x%26y". A null or empty map sends an empty body.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String pair = URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
                    if(linkArgs.equals("")){
                        linkArgs = pair;
                    }else{
                        linkArgs += "&"+pair;
                    }
                }
            }

            conn = (HttpURLConnection) strURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("contentType", "application/x-www-form-urlencoded");
            // Content-Length is the byte length of the encoded argument string, so it matches what
            // is written next when both use the same encoding.
            conn.setRequestProperty("Content-Length", String.valueOf(linkArgs.getBytes().length));
            conn.setDoOutput(true);
            // Writing to the output stream sends the request body. getResponseCode below then
            // waits for the server's answer.
            conn.getOutputStream().write(linkArgs.getBytes());

            // Only HTTP_OK (200) reads a body. Any other status falls through to return "".
            int response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                String strLine = "";
                String strResponse = "";
                InputStream is;
                try {
                    is = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
                    // The lines are concatenated with no separator, as in the multipart helpers.
                    while ((strLine = reader.readLine()) != null) {
                        strResponse += strLine;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return strResponse;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This finally block runs after every return above, so the connection is released on
            // success, on a non-200 status and on an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }

    /**
     * Reads a value scoped to the current user. The key is the stored user id followed by msg, so
     * user "42" and msg "font" read "42font". With no id stored, the key is plain msg, which is
     * the same entry getParam reads.
     */
    public static String get(Context ac,String msg) {
    	String userId = getID(ac, COMMON_USER_ID, false);
    	SharedPreferences loginDetail = ac.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return loginDetail.getString(userId+msg, "");
	}

    /**
     * Reads msg with no user prefix, so the value is shared by every user of the device. A missing
     * key returns "".
     */
    public static String getParam(Context ac,String msg) {
    	
    	SharedPreferences loginDetail = ac.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return loginDetail.getString(msg, "");
	}
	/**
	 * Returns the raw value stored under msg. The prefixed helpers call it with COMMON_USER_ID to
	 * build their keys.
	 */
	public static String getID(Context ac,String msg, boolean is) {

		SharedPreferences loginDetail = ac.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return loginDetail.getString(msg, "");
	}
	
	/**
	 * Deletes the current user's copy of msg by building the same prefixed key that setParam
	 * writes. Entries stored without a prefix under msg are left alone.
	 */
	public static void removePreference(Context ac,String msg) {
		String userId = getID(ac, COMMON_USER_ID, false);
		SharedPreferences preferences = ac.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(userId+msg);
		// commit writes to disk before returning, so a read right after this call already sees the
		// removal.
		editor.commit();
	}

	public static void removePreferenceNoId(Context ac,String msg) {
		SharedPreferences preferences = ac.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(msg);
		editor.commit();
	}
	
	/**
	 * Stores value under the user id followed by msg. With id "42" and msg "font", get(ac, "font")
	 * later returns it, but getParam(ac, "font") does not.
	 */
	public static void setParam(Context ac,String msg, String value) {
		String userId = getID(ac, COMMON_USER_ID, false);
		SharedPreferences preferences = ac.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(userId+msg, value);
		editor.commit();
	}

    /**
     * Writes msg without a prefix. Storing COMMON_USER_ID through this method changes the prefix
     * that every later setParam, get and removePreference call uses.
     */
    public static void setUserParam(Context ac,String msg, String value) {
    	SharedPreferences preferences =ac.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(msg, value);
		editor.commit();
	}

	/** Whether url has a host and it is home's host, case aside. */
	public static boolean isSameHost(String url, String home) {
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(home).getHost());
	}

	/** Loads url in the view when it is on home's host; an address anywhere else opens outside the app. */
	public static void loadInWebViewOrOpenOutside(Context ac, WebView view, String url, String home) {
		if (isSameHost(url, home)) {
			view.loadUrl(url);
		} else {
			openOutside(ac, url);
		}
	}

	/** Opens url in another app, such as the browser. */
	public static void openOutside(Context ac, String url) {
		try {
			// Only ActivityNotFoundException is caught, so a URI that no app handles returns
			// quietly. Any other runtime exception from startActivity reaches the caller.
			ac.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** Registers the receiver for the app's own and the system's broadcasts only: not exported from Android 13, where the flag exists. */
	public static void registerReceiverNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// TIRAMISU is API level 33. Below it, the two-argument registerReceiver is used because
		// the flag argument does not exist there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static void sendCommonMessage(Handler myHandler,Message msgX) {
		
		// Send a copy of the message to the handler
		Message msg = msgX;
		// Handler.obtainMessage hands back a pooled Message and does not return null, so this
		// branch always runs and msgX itself is never sent. Only what, obj and any Bundle set on
		// msgX are copied to the new Message; arg1 and arg2 are not carried over, so a handler
		// that needs them will not see them.
		if (myHandler.obtainMessage(msgX.what, msgX.obj) != null) {
			msg = new Message();
			msg.what = msgX.what;
			msg.obj = msgX.obj;
			msg.setData(msgX.peekData());
		}
		// Send message back to handler (main UI thread)
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Logs at info level under the tag "HDD" with a leading space. debugE does the same at error
	 * level.
	 */
	public static void debug(String strValue) {
		Log.i("HDD", " " + strValue);
	}

	public static void debugE(String strValue) {
		Log.e("HDD", " " + strValue);
	}

	/**
	 * Writes a log line only when strFlag equals "e"; every other flag writes nothing. The tag
	 * becomes TAG + " error Log", and a null strFlag throws a NullPointerException.
	 */
	public static void debug(String TAG, boolean blnDebug, String strFlag, String strValue) {
		if (strFlag.equals("e")) {
			Log.e(TAG + " error Log", strValue);
		}
	}



    /**
     * These timestamps are static, so every screen shares the same values. Each starts at 0 until
     * some code assigns it.
     */
    public static long yongclicktime;
    public static long yongversiontime;
    public static long yongshowtime;
    public static long yongsearchtime;
   
    /**
     * Each address is built when a Common is created, from the SERVER_API_URL value at that
     * moment. Reassigning SERVER_API_URL affects only instances created afterwards.
     */
    public String getNewversion = Common.SERVER_API_URL+ "/apipublic!version.do";
    public String getDataRemarks = Common.SERVER_API_URL+ "/apidata!dataRemarks.do";
    public String getDataTopics = Common.SERVER_API_URL+ "/apidata!listFixedFields.do";
    /**
     * The topic, industry, label and area fields all hold the same listFixedFields address, so
     * whatever distinguishes those requests is carried in the parameters.
     */
    public String getDataIndustry = Common.SERVER_API_URL+ "/apidata!listFixedFields.do";
    public String getDataLabels = Common.SERVER_API_URL+ "/apidata!listFixedFields.do";
    public String getDataAreas = Common.SERVER_API_URL+ "/apidata!listFixedFields.do";
    public String getuserGroupList = Common.SERVER_API_URL+"/apidata!userGroupList.do";
    public String getInstructionList = Common.SERVER_API_URL+"/apidata!listInstruction.do";

    public String updateUserLocation = Common.SERVER_API_URL + "/apiuser!locationUser.do";
    public String getDataBanner = Common.SERVER_API_URL+ "/apidata!bannerlist.do";
    public String getConstUseList = Common.SERVER_API_URL+ "/apidata!listConstUse.do";
    public String getColCtrlList = Common.SERVER_API_URL+ "/apidata!listColCtrl.do";
    public String getOfficeConstUseList= Common.SERVER_API_URL+ "/apidata!listOfficeConstUse.do";
    public String getCarRecordList = Common.SERVER_API_URL+ "/apidata!listCarRecord.do";
    public String getCarNoList = Common.SERVER_API_URL+ "/apidata!listCarNo.do";

    public String uploadImage = Common.SERVER_API_URL + "/apipublic!uploadImage.do";
    public String setSaveSign = Common.SERVER_API_URL+"/apiqrcode!checkdata.do";
    //登录相关
    public String userLogin = Common.SERVER_API_URL + "/apipublic!loginUser.do";
    public String userQcLogin = Common.SERVER_API_URL + "/apipublic!loginQrCode.do";
    public  String userRegister = Common.SERVER_API_URL + "/apipublic!registerUser.do";
    public  String resetPassword = Common.SERVER_API_URL + "/apipublic!passWordUser.do";
    //用户更改相关
    public  String updatePassword = Common.SERVER_API_URL + "/apiuser!updateWordUser.do";
    public  String updateUserInfo = Common.SERVER_API_URL + "/apiuser!updateUser.do";//个人资料修改
    public  String updateUserPortrait = Common.SERVER_API_URL + "/apiuser!avatarUser.do";
    public  String updateUserBackGroup = Common.SERVER_API_URL + "/apiuser!backgroundUser.do";
    public  String updateFeedBack =  Common.SERVER_API_URL + "/apiuser!feedbackUser.do";

   
  //获取短信Url
    public  String getSendsms = Common.SERVER_API_URL+"/apipublic!smsCode.do";
    //读取好友列表
    public  String getSearchUserList = Common.SERVER_API_URL + "/apiuser!listUser.do";
    public  String getReturnOrderUserList = Common.SERVER_API_URL + "/apiewfgo!processyesmaplist.do";
    public  String getSearchListPhone = Common.SERVER_API_URL + "/apiuser!listPhoneUser.do";
  
   //获取好友基本信息
    public  String getFriendInfoItem = Common.SERVER_API_URL + "/apiuser!getUser.do";
    //推荐好友
    public  String getFriendRecommand = Common.SERVER_API_URL + "/"; 

    //聊天相关
    public  String uplodeImgUrl = Common.SERVER_API_URL + "/apiphoto!uploadPhoto.do";
    /**
     * uploadFileAudioMethod posts to this address through a freshly built Common.
     */
    public  String uplodeVideoUrl = Common.SERVER_API_URL + "/apivoice!uploadVoice.do";
    public  String getProjectList = Common.SERVER_API_URL + "/apiuser!listProject.do";
    public  String getSaveProject = Common.SERVER_API_URL + "/apiuser!setLoadProject.do";

    //访客
    public  String getUserMyvisitor = Common.SERVER_API_URL + "/apiuser!listUserVisitor.do";
    public  String getUserAddvisitor = Common.SERVER_API_URL + "/apiuser!addUserVisitor.do"; 

    //应用列表
    public  String getUserAppsList = Common.SERVER_API_URL + "/apidata!applist.do"; 
    //附近的人
    public  String getUserNearList = Common.SERVER_API_URL + "/apiuser!listNear.do"; 
   //推送
    public  String getUserAddPush = Common.SERVER_API_URL + "/apipush!regLoad.do";
    public  String getUserPushMesshome = Common.SERVER_API_URL + "/apipush!homePush.do";
    public  String getUserPushMessage = Common.SERVER_API_URL + "/apipush!listPush.do";
    public  String readPushMessage = Common.SERVER_API_URL + "/apipush!readPush.do";
    //扫描条形码
    public  String getbarcodedata = Common.SERVER_API_URL + "/apiqrcode!dataload.do";

    /*
     * 上岗证相关
     * 
     */
    public  String listMechanics = Common.SERVER_API_URL + "/apimechanicsmanage!listMechanics.do";
    public  String itemMechanics = Common.SERVER_API_URL + "/apimechanicsmanage!itemMechanics.do";
    public  String saveMechanics = Common.SERVER_API_URL + "/apimechanicsmanage!saveMechanics.do";
    public  String checkMechanics= Common.SERVER_API_URL + "/apimechanicsmanage!checkMechanics.do";

    /*
	 * 用水车
	 * 
	 */


    public  String getWateCarList = Common.SERVER_API_URL + "/apiwatecarmanage!listWateCar.do";
    public  String wateCarYesAdd = Common.SERVER_API_URL + "/apiwatecarmanage!wateCarYesAdd.do";
    public  String wateCarNoAdd = Common.SERVER_API_URL + "/apiwatecarmanage!wateCarNoAdd.do";
    public  String wateCartArrive = Common.SERVER_API_URL + "/apiwatecarmanage!wateCartArrive2.do";
    public  String wateCartEnd = Common.SERVER_API_URL + "/apiwatecarmanage!wateCartEnd2.do";
    public  String getPileList2 = Common.SERVER_API_URL + "/apiwatecarmanage!listPile2.do";
    public  String getPileList3 = Common.SERVER_API_URL + "/apiwatecarmanage!listPile3.do";

    public  String wateCartDelete = Common.SERVER_API_URL + "/apiwatecarmanage!watecardelete.do";

    public String updateTakePic2 = Common.SERVER_API_URL + "/apiwatecarmanage!updateTakePic2.do";
    /*
	 * 用油
	 *
	 */
    
	 
    public  String getOilOutList = Common.SERVER_API_URL + "/apioilcarmanage!listOilOut.do";
    public  String oilOutYesAdd = Common.SERVER_API_URL + "/apioilcarmanage!oilOutYesAdd.do";
    public  String oilOutConfirm = Common.SERVER_API_URL + "/apioilcarmanage!oilOutConfirm.do";
    public  String oilOutConfirm2 = Common.SERVER_API_URL + "/apioilcarmanage!oilOutConfirm2.do";
    public String listOilStationStock = Common.SERVER_API_URL + "/apioilcarmanage!listOilStationStock.do";

    public  String getOilListList = Common.SERVER_API_URL + "/apioilcarmanage!listOilList.do";
    public  String getOilListNoNewList = Common.SERVER_API_URL + "/apioilcarmanage!listOilListNew.do";
    public  String getOilListNoNewItem = Common.SERVER_API_URL + "/apioilcarmanage!listOilListItemNew.do";

    public  String oilOutDelete = Common.SERVER_API_URL + "/apioilcarmanage!oiloutdelete.do";
    public  String oilListYesAdd = Common.SERVER_API_URL + "/apioilcarmanage!oilListYesAdd.do";
    public  String oilListNoAdd = Common.SERVER_API_URL + "/apioilcarmanage!oilListNoAddNew.do";
    public  String oilListConfirm = Common.SERVER_API_URL + "/apioilcarmanage!oilListConfirm.do";
    public  String oilListDelete= Common.SERVER_API_URL + "/apioilcarmanage!oillistdelete.do";
    /*
	 * 办公室用车工作安排
	 *
	 */

    public  String getOfficeCarList = Common.SERVER_API_URL + "/apiofficecarmanage!listOfficeCar.do";
    public  String officeCarYesAdd = Common.SERVER_API_URL + "/apiofficecarmanage!officeCarYesAdd.do";
    public  String officeCarNoAdd = Common.SERVER_API_URL + "/apiofficecarmanage!officeCarNoAdd.do";
    public  String officeCartOutConfirm = Common.SERVER_API_URL + "/apiofficecarmanage!officeCartOutConfirm.do";
    public  String officeCartInConfirm = Common.SERVER_API_URL + "/apiofficecarmanage!officeCartInConfirm.do";
    public  String officeCartDelete = Common.SERVER_API_URL + "/apiofficecarmanage!officecardelete.do";


    /*
	 * M标 施工段落
	 *
	 */
    public  String listConstruction = Common.SERVER_API_URL + "/apiworkcarmanage!listConstruction.do";
    public  String addConstruction = Common.SERVER_API_URL + "/apiworkcarmanage!addConstruction.do";
    public  String deleteConstruction = Common.SERVER_API_URL + "/apiworkcarmanage!deleteConstruction.do";

    /*
	 * M标 施工承诺书
	 *
	 */
    public  String listContractData = Common.SERVER_API_URL + "/apiworkcarmanage!listContract.do";
    public  String addContractData = Common.SERVER_API_URL + "/apiworkcarmanage!addContract.do";
    public  String deleteContractData = Common.SERVER_API_URL + "/apiworkcarmanage!deleteContract.do";
    public  String confirmContractData = Common.SERVER_API_URL + "/apiworkcarmanage!confirmContract.do";

    /*
     * M标 会议安排
     *
     */
    public  String listMeetingdata = Common.SERVER_API_URL + "/apimeeting!listMeeting.do";
    public  String deleteMeetingdata = Common.SERVER_API_URL + "/apimeeting!deleteMeeting.do";
    public  String updateMeetingdata= Common.SERVER_API_URL + "/apimeeting!updateMeeting.do";
    public  String listMeetinguser = Common.SERVER_API_URL + "/apimeeting!listMeetingLog.do";
    public  String addMeetingdata = Common.SERVER_API_URL + "/apimeeting!addMeetingData.do";
    public  String addMeetingLog1 = Common.SERVER_API_URL + "/apimeeting!addMeetingLog1.do";
    public  String addMeetingLog2 = Common.SERVER_API_URL + "/apimeeting!addMeetingLog2.do";
    public  String addMeetingRecord = Common.SERVER_API_URL + "/apimeeting!addMeetingRecord.do";

    /*
     * M标 计划任务
     *
     */
    public  String listTaskdata = Common.SERVER_API_URL + "/apitask!listTask.do";
    public  String deleteTaskdata = Common.SERVER_API_URL + "/apitask!deleteTask.do";
    public String listTasklog = Common.SERVER_API_URL + "/apitask!listTaskLog.do";
    public  String addTaskdata = Common.SERVER_API_URL + "/apitask!addTaskData.do";
    public  String addTaskRecord = Common.SERVER_API_URL + "/apitask!addTaskRecord.do";

    /*
     * 食堂点餐
     *
     */
    public  String listMealFood = Common.SERVER_API_URL + "/apimealfood!listFood.do";
    public  String dateMealFood = Common.SERVER_API_URL + "/apimealfood!dateFood.do";
    public String deleteMealFood= Common.SERVER_API_URL + "/apimealfood!deleteFood.do";
    public String addMealFood = Common.SERVER_API_URL + "/apimealfood!addFood.do";

    public String listMealUser = Common.SERVER_API_URL + "/apimealfood!listuser.do";
    public  String dateMealOrder = Common.SERVER_API_URL + "/apimealfood!dateOrder.do";
    public  String addMealOrder = Common.SERVER_API_URL + "/apimealfood!addOrder.do";


    /*
     * 各类应用
     * 
     */
    
    //私救参局活动相关
    public String getActivityList = Common.SERVER_API_URL+"/apiactivities!listAct.do";
    public String getActivityActivityinfo = Common.SERVER_API_URL+"/apiactivities!dataAct.do";
    /**
     * Several activity fields repeat one address: List, Filteractivity, Filactivityrelation,
     * Circleactivity and Queryactivity all point to listAct, and Addinteract and Addactfavor both
     * point to favAct.
     */
    public String getActivityFilteractivity = Common.SERVER_API_URL+"/apiactivities!listAct.do";
    public String getActivityFilactivityrelation = Common.SERVER_API_URL+"/apiactivities!listAct.do";
    public String getActivityAddinteract = Common.SERVER_API_URL+"/apiactivities!favAct.do";
    public String getActivityAddactfavor = Common.SERVER_API_URL+"/apiactivities!favAct.do";
    public String getActivityNewactivity = Common.SERVER_API_URL+"/apiactivities!addAct.do";
    public String getActivityCircleactivity = Common.SERVER_API_URL+"/apiactivities!listAct.do";
    public String getActivityQueryactivity = Common.SERVER_API_URL+"/apiactivities!listAct.do";
    public String getActivityApplyapply = Common.SERVER_API_URL+"/apiactivities!signAct.do";
    public String getActivityApplylist = Common.SERVER_API_URL+"/apiactivities!listSign.do";
    public String getActivityAgreeapply = Common.SERVER_API_URL+"/apiactivities!yesSignAct.do";
    public String getActivityNixapply = Common.SERVER_API_URL+"/apiactivities!noSignAct.do";
   
    //圈子功能相关
    public String getCircleCircleinfo = Common.SERVER_API_URL+"/apicircle!circleItem.do";
    public String getCircleMycirclelist = Common.SERVER_API_URL+"/apicircle!circleList.do";
    public String getCircleQuitcircle = Common.SERVER_API_URL+"/apicircle!circleExit.do";
    public String getCircleDeletecircle = Common.SERVER_API_URL+"/apicircle!circleDelete.do";
   

    public String getCircleAlbumlist = Common.SERVER_API_URL+"/";
    public String getCircleNewalbum = Common.SERVER_API_URL+"/";
    public String getCircleUpload = Common.SERVER_API_URL+"/";
  
    public String getCircleNewcircle = Common.SERVER_API_URL+"/apicircle!circleAdd.do";  
    public String getCircleSavecircle = Common.SERVER_API_URL+"/apicircle!circleUpdate.do"; 
    public String getCircleCircleuser = Common.SERVER_API_URL+"/apicircle!circleUser.do"; 
    public String getCircleAlbumpir = Common.SERVER_API_URL+"/"; 

    public String getCircleMainUsercircle = Common.SERVER_API_URL+"/apicircle!circleMainUser.do"; 
    public String getCircleJoinUsercircle = Common.SERVER_API_URL+"/apicircle!circleJoinUser.do"; 
    public String getCircleDelUsercircle = Common.SERVER_API_URL+"/apicircle!circleDeleteUser.do"; 


   //分享平台相关
    public String getShareHomeCount = Common.SERVER_API_URL+"/apishare!homeCount.do"; 
    /**
     * Allshare, Myshare and the Circleshare field below all point to listMessage, so the
     * parameters alone choose which list comes back.
     */
    public String getShareAllshare = Common.SERVER_API_URL+"/apishare!listMessage.do"; 
    public String getShareMyshare = Common.SERVER_API_URL+"/apishare!listMessage.do";  

    public String getShareNewshare= Common.SERVER_API_URL+"/apishare!addMessage.do"; 
    public String getShareUpnewshareimage= Common.SERVER_API_URL+"/apishare!uploadImageMessage.do";
    public String getShareUpnewshareimage2= Common.SERVER_API_URL+"/apishare!upload2ImageMessage.do";

    public String getShareShareinfo= Common.SERVER_API_URL+"/apishare!itemMessage.do";  
    public String getShareSharecomment= Common.SERVER_API_URL+"/apishare!listComment.do";  
    public String getShareSharemessage= Common.SERVER_API_URL+"/apishare!newLikeComment.do";  

    public String getShareCircleshare= Common.SERVER_API_URL+"/apishare!listMessage.do"; 
    public String getShareNewreply= Common.SERVER_API_URL+"/apishare!addComment.do"; 
    public String getShareAddpoint= Common.SERVER_API_URL+"/apishare!addLike.do"; 
    public String getShareDelpoint= Common.SERVER_API_URL+"/apishare!deleteLike.do"; 

   
    

    /**
     * getOpenbanner and getDataBanner hold the same bannerlist address.
     */
    public String getOpenbanner = Common.SERVER_API_URL+"/apidata!bannerlist.do";
    public String getOpenmenu = Common.SERVER_API_URL+"/apidata!menulist.do";
    
    //商圈相关
    public String getBusinessCircleItem = Common.SERVER_API_URL+"/apidata!itemCompany.do";
    public String getBusinessNewsList = Common.SERVER_API_URL+"/apinews!listNews.do";
    public String getHomeAnnment = Common.SERVER_API_URL+"/apidata!listNotice.do";

    //投票相关
    public String vote_votelist = Common.SERVER_API_URL+"/apivote!listVote.do";
    public String vote_votedata = Common.SERVER_API_URL+"/apivote!dataApiVote.do";

    //考勤相关
    public String work_getCheckWork = Common.SERVER_API_URL+"/apiwork!getCheckWork.do";
    public String work_saveCheckWork = Common.SERVER_API_URL+"/apiwork!saveCheckWork.do";
    public String work_listCheckWorkLog = Common.SERVER_API_URL+"/apiwork!listCheckWorkLog.do";
    public String work_listCheckWorkNotice = Common.SERVER_API_URL+"/apiwork!listCheckWorkNotice.do";
    public String work_viewCalendar = Common.SERVER_API_URL+"/apiwork!viewCalendar.do";

    //调查问卷
    public String getQuestionType = Common.SERVER_API_URL+"/apiquestion!listType.do";
    public String getQuestionYesList = Common.SERVER_API_URL+"/apiquestion!listyesdata.do";
    public String getQuestionNoList = Common.SERVER_API_URL+"/apiquestion!listnodata.do";
    public String getQuestionRanking = Common.SERVER_API_URL+"/apiquestion!listranking.do";
    public String getQuestionScore = Common.SERVER_API_URL+"/apiquestion!listscore.do";

    /**
     * broadcast_list holds the same listPush address as getUserPushMessage.
     */
    public String broadcast_list = Common.SERVER_API_URL+"/apipush!listPush.do";
    public String listYuyuedata = Common.SERVER_API_URL+"/apiyuyue!listData.do";

    //食堂相关
    public String e_listMealFood = Common.SERVER_API_URL+"/apimealfood!listFood.do";
    /**
     * The first four e_ meal fields repeat the addresses of listMealFood, dateMealFood,
     * deleteMealFood and addMealFood above. Either name reaches the same endpoint.
     */
    public String e_dateMealFood = Common.SERVER_API_URL+"/apimealfood!dateFood.do";
    public String e_deleteMealFood = Common.SERVER_API_URL+"/apimealfood!deleteFood.do";
    public String e_addMealFood = Common.SERVER_API_URL+"/apimealfood!addFood.do";
    public String e_homeMealEatp = Common.SERVER_API_URL+"/apimealeatp!dateHome.do";
    public String e_dateMealEatp = Common.SERVER_API_URL+"/apimealeatp!dateData.do";
    public String e_addMealEatp = Common.SERVER_API_URL+"/apimealeatp!addData.do";
    public String e_homeMealEats = Common.SERVER_API_URL+"/apimealeats!dateHome.do";
    public String e_dateMealEats = Common.SERVER_API_URL+"/apimealeats!dateData.do";
    public String e_listMealEats = Common.SERVER_API_URL+"/apimealeats!dateList.do";
    public String e_addMealEats = Common.SERVER_API_URL+"/apimealeats!addData.do";
    public String e_deleteMealEats = Common.SERVER_API_URL+"/apimealeats!deleteData.do";
    public String e_homeMealEatupd = Common.SERVER_API_URL+"/apimealeatupd!dateHome.do";
    public String e_dateMealEatupd = Common.SERVER_API_URL+"/apimealeatupd!dateData.do";
    public String e_listMealEatupd = Common.SERVER_API_URL+"/apimealeatupd!dateList.do";
    public String e_addMealEatupd = Common.SERVER_API_URL+"/apimealeatupd!addData.do";
    public String e_deleteMealEatupd = Common.SERVER_API_URL+"/apimealeatupd!deleteData.do";
    /**
     * c5_getbarcodedata holds the same dataload address as getbarcodedata.
     */
    public String c5_getbarcodedata = Common.SERVER_API_URL+"/apiqrcode!dataload.do";

    //EWF流程相关
    public String ewf_indexlist = Common.SERVER_API_URL+"/apiewfgo!indexlist.do";
    public String ewf_homelist = Common.SERVER_API_URL+"/apiewfgo!homelist.do";
    public String ewf_typelist = Common.SERVER_API_URL+"/apiewfgo!typelist.do";
    public String ewf_orderlist = Common.SERVER_API_URL+"/apiewfgo!orderlist.do";
    public String ewf_myprocesslist = Common.SERVER_API_URL+"/apiewfgo!myprocesslist.do";
    public String ewf_dataprocesslist = Common.SERVER_API_URL+"/apiewfgo!dataprocesslist.do";
    public String ewf_savemyprocess = Common.SERVER_API_URL+"/apiewfgo!savemyprocesslist.do";
    public String ewf_savedataprocess = Common.SERVER_API_URL+"/apiewfgo!saveprocesslist.do";
    public String ewf_addLoad = Common.SERVER_API_URL+"/apiewfdata!addLoad.do";
    public String ewf_updateLoad = Common.SERVER_API_URL+"/apiewfdata!updateLoad.do";
    public String ewf_viewLoad = Common.SERVER_API_URL+"/apiewfgo!viewLoad.do";
    public String ewf_invalidorder = Common.SERVER_API_URL+"/apiewfgo!invalidorder.do";
    public String ewf_sendorder = Common.SERVER_API_URL+"/apiewfgo!sendorder.do";
    public String ewf_retrieveorder = Common.SERVER_API_URL+"/apiewfgo!retrieveorder.do";
    public String ewf_resignedorder = Common.SERVER_API_URL+"/apiewfgo!resignedorder.do";
    public String ewf_returnorder = Common.SERVER_API_URL+"/apiewfgo!returnorder.do";
    public String ewf_signorder = Common.SERVER_API_URL+"/apiewfgo!signorder.do";
    public String ewf_ispetitionorder = Common.SERVER_API_URL+"/apiewfgo!ispetitionorder.do";
    public String ewf_issignorder = Common.SERVER_API_URL+"/apiewfgo!issignorder.do";
    public String ewf_lockorder = Common.SERVER_API_URL+"/apiewfgo!lockorder.do";
    public String ewf_signature_list = Common.SERVER_API_URL+"/apisign!listsign.do";
    public String ewf_signature_add = Common.SERVER_API_URL+"/apisign!addSignata.do";
    public String ewf_signature_delete = Common.SERVER_API_URL+"/apisign!deleteSign.do";

    public String guadata_list = Common.SERVER_API_URL+"/apiguadata!listData.do";
    public String e_userPostData = Common.SERVER_API_URL+"/apiuser!getUserPost.do";
}
