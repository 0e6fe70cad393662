/*
 * String constants used as keys, one per named field, with names grouped by prefix (OPENMENU_,
 * USER_, CIRCLE_, SHARE_, WATECAR_, TASKDATA_ and so on). The class has no instance fields and no
 * methods, so it holds no state and needs no call order; callers read the values statically as
 * DbField.NAME. The prefixes group names only: many values repeat across groups. For example,
 * every prefix group declares a MYUSERID constant equal to "myuserid", so a value alone cannot
 * tell which group a key came from.
 */
package com.lannelor.changda.db;

import java.io.Serializable;

/**
 * Implements Serializable but declares only static members, so an instance has no serializable
 * state. The implicit public constructor still allows instances, yet the constants are reached
 * through the class name without one.
 */
public class DbField implements Serializable {
	/**
	 * Fixed at 1 so the serial version does not change when keys are added or removed. Without it,
	 * Java computes the value from the class's members, including these public static fields, so
	 * adding one more key would change the computed UID and break reading previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each static final String set from a literal is a compile-time constant, which Java copies
	 * into every class that reads it. Changing a value here has no effect on such a class until
	 * that class is recompiled too.
	 */
	public static final String OPENMENU_MENUID = "menuid";
	public static final String OPENMENU_APPCODE = "appcode";
	public static final String OPENMENU_MENUNAME = "menuname";
	public static final String OPENMENU_MENUIMG = "menuimg";
	public static final String OPENMENU_MENUURL = "menuurl";
	public static final String OPENMENU_FATHERID = "fatherid";
	public static final String OPENMENU_MENUTYPE = "menutype";
	public static final String OPENMENU_SORTVALUE = "sortvalue";
	public static final String OPENMENU_PUBLICLIST = "publiclist";
	public static final String OPENMENU_ISPUBLIC = "ispublic";
	public static final String OPENMENU_CHILDCOUNT = "childcount";
	public static final String OPENMENU_BLOCID = "blocid";
	public static final String OPENMENU_MYUSERID = "myuserid";
	/**
	 * Same value as OPENMENU_MENUID ("menuid"), and OPENLISTDATA_APPCODE likewise equals
	 * OPENMENU_APPCODE. The two groups can therefore read the same key from one record without any
	 * mapping.
	 */
	public static final String OPENLISTDATA_MENUID = "menuid";
	public static final String OPENLISTDATA_APPCODE = "appcode";
	public static final String OPENLISTDATA_DATAID = "dataid";
	public static final String OPENLISTDATA_DATANAME = "dataname";
	public static final String OPENLISTDATA_DATADATA = "datadata";
	/**
	 * The numbered keys datadata1 to datadata4 sit beside the unnumbered "datadata", giving five
	 * separate slots. None of them aliases another.
	 */
	public static final String OPENLISTDATA_DATADATA1 = "datadata1";
	public static final String OPENLISTDATA_DATADATA2 = "datadata2";
	public static final String OPENLISTDATA_DATADATA3 = "datadata3";
	public static final String OPENLISTDATA_DATADATA4 = "datadata4";
	public static final String OPENLISTDATA_DATACOUNT = "datacount";
	public static final String OPENLISTDATA_DATATIME = "datatime";
	public static final String OPENLISTDATA_DATAURL = "dataurl";
	public static final String OPENLISTDATA_DTYPEID = "dtypeid";
	public static final String OPENLISTDATA_DTYPENAME = "dtypename";
	public static final String OPENLISTDATA_DATAURL2 = "dataurl2";
	public static final String OPENLISTDATA_DATAID2 = "dataid2";
	public static final String OPENLISTDATA_MYUSERID = "myuserid";
	public static final String OPENLISTDATA_CATEGORY = "category";

	public static final String USER_ROLEID = "roleid";
	public static final String USER_ROLEVALUE = "rolevalue";
	/**
	 * "userid" is also the value of CIRCLE_USERID, ACTIVITY_USERID, VISITORS_USERID, SHARE_USERID
	 * and SHARE_MESSAGE_USERID. A change here alone would split the user key from those groups.
	 */
	public static final String USER_ID = "userid";
	public static final String USER_NAME = "username";
	/**
	 * "useravatar" is also the value of SHARE_MESSAGE_USERAVATAR, while the CIRCLE_ and ACTIVITY_
	 * groups use "userphoto" for their user image key.
	 */
	public static final String USER_AVATAR = "useravatar";
	public static final String USER_GENDER = "usergender";
	public static final String USER_MOBILE = "usermobile";
	public static final String USER_INTEREST = "interest";
	public static final String USER_PROVIDE = "provide";
	public static final String USER_DEMAND = "demand";
	public static final String USER_EXPERIENCE = "experience";
	public static final String USER_JOB = "userjob";
	public static final String USER_COMPANYNAME = "usercompanyname";
	public static final String USER_RESUME = "userresume";
	public static final String USER_INDUSTRYID = "userindustryid";
	public static final String USER_COMPANYID = "usercompanyid";
	/**
	 * These three location ids share their values with DATA_PROVINCEID, DATA_CITYID and
	 * DATA_AREAID. USER_ has only a combined "regionname" for names, where DATA_ has a separate
	 * name key per level.
	 */
	public static final String USER_PROVINCEID = "provinceid";
	public static final String USER_CITYID = "cityid";
	public static final String USER_AREAID = "areaid";
	public static final String USER_REGIONNAME = "regionname";
	public static final String USER_MYUSERID = "myuserid";
	/**
	 * Unlike the rest of this group, these two values are camelCase. String comparison is
	 * case-sensitive, so "blocId" here and "blocid" in OPENMENU_BLOCID, APP_BLOCID and
	 * OPENBANNER_BLOCID are different keys: for example, a lookup made with one will not match an
	 * entry stored under the other.
	 */
	public static final String USER_GROUPID="groupId";
	public static final String USER_BLOCID="blocId";
	/**
	 * "circleid" is shared with ACTIVITY_CIRCLEID, SHARE_CIRCLEID and BUSINESS_CIRCLEID, so
	 * records from those groups use the same key to refer to a circle.
	 */
	public static final String CIRCLE_ID = "circleid";
	public static final String CIRCLE_NAME = "circlename";
	public static final String CIRCLE_SUMMERY = "circlesummery";
	public static final String CIRCLE_LABEL = "circlelabel";
	public static final String CIRCLE_MASTERID = "circlemasterid";
	public static final String CIRCLE_MASTERNAME = "circlemastername";
	public static final String CIRCLE_MASTERPHOTO = "circlemasterphoto";
	public static final String CIRCLE_IMG = "circleimg";
	public static final String CIRCLE_USERID = "userid";
	public static final String CIRCLE_USERNAME = "username";
	public static final String CIRCLE_USERPHOTO = "userphoto";
	/**
	 * "imgid" is also BUSINESS_IMGID. "imgpath" here has no size suffix, while BUSINESS_ splits
	 * its path into "imgpath_s" and "imgpath_b".
	 */
	public static final String CIRCLE_IMGID = "imgid";
	public static final String CIRCLE_IMGPATH = "imgpath";
	public static final String CIRCLE_CIRCLEUSERLIST = "circleuserlist";
	public static final String CIRCLE_CIRCLEIMAGELIST = "circleimagelist";
	public static final String CIRCLE_CREATETIME = "createtime";
	/**
	 * The key is the literal value "ciclebackimg", not something derived from the constant name.
	 * Any code that builds or matches the string by hand must use this exact spelling.
	 */
	public static final String CIRCLE_BACKIMG = "ciclebackimg";
	public static final String CIRCLE_ALBUMID = "albumid";
	public static final String CIRCLE_ALBUMNAME = "albumname";
	public static final String CIRCLE_CIRCLESTATUS = "circlestatus";
	public static final String CIRCLE_DATATYPE = "datatype";
	public static final String CIRCLE_VIDEO = "circlevideo";
	public static final String CIRCLE_MYUSERID = "myuserid";
	public static final String CIRCLE_CONFIGKEY = "configkey";
	public static final String CIRCLE_CONFIGVALUE = "configvalue";
	/**
	 * Activity keys mostly carry an "act" prefix in their values, but user, circle, time and
	 * contact keys reuse the bare shared values ("userid", "circleid", "createtime", "phone").
	 */
	public static final String ACTIVITY_ID = "actid";
	public static final String ACTIVITY_USERID = "userid";
	public static final String ACTIVITY_USERNAME = "username";
	public static final String ACTIVITY_USERPHOTO = "userphoto";
	public static final String ACTIVITY_NAME = "actname";
	public static final String ACTIVITY_AREA = "actarea";
	public static final String ACTIVITY_CIRCLEID = "circleid";
	public static final String ACTIVITY_PROVINCE = "actprovince";
	public static final String ACTIVITY_CITY = "actcity";
	public static final String ACTIVITY_FROM = "actfrom";
	public static final String ACTIVITY_FROMNAME = "actfromname";
	/**
	 * Start and end times of an activity are two separate keys, "actsdatetime" and "actedatetime".
	 * They differ only in the letter after "act".
	 */
	public static final String ACTIVITY_SDATETIME = "actsdatetime";
	public static final String ACTIVITY_EDATETIME = "actedatetime";
	public static final String ACTIVITY_CREATETIME = "createtime";
	public static final String ACTIVITY_SUMMARY = "actsummary";
	public static final String ACTIVITY_STATUS = "actstatus";
	public static final String ACTIVITY_CUSERNAME = "cusername";
	public static final String ACTIVITY_CUSERID = "cuserid";
	public static final String ACTIVITY_PHOTO = "actphoto";
	public static final String ACTIVITY_COMPANYNAME = "companyname";
	public static final String ACTIVITY_WX = "wx";
	public static final String ACTIVITY_QQ = "qq";
	public static final String ACTIVITY_PHONE = "phone";
	public static final String ACTIVITY_DATATYPE = "datatype";
	public static final String ACTIVITY_FAVORCOUNT = "favorcount";
	public static final String ACTIVITY_SIGNCOUNT = "signcount";
	public static final String ACTIVITY_INTERCOUNT = "intercount";
	public static final String ACTIVITY_MYUSERID = "myuserid";
	public static final String ACTIVITY_ISSIGNSTATUS = "issignstatus";
	public static final String ACTIVITY_REGIONNAME = "regionname";
	/**
	 * "visitorid" and "visitorsid" differ only by the letter s, yet they are distinct keys.
	 * Swapping VISITORS_ID and VISITORS_NID would silently read the other field.
	 */
	public static final String VISITORS_ID = "visitorid";
	public static final String VISITORS_NID = "visitorsid";
	public static final String VISITORS_USERID = "userid";
	public static final String VISITORS_NAME = "visitorname";
	public static final String VISITORS_PHOTO = "visitorphoto";
	public static final String VISITORS_TIME = "visitortime";
	public static final String VISITORS_MYUSERID = "myuserid";
	public static final String SIGN_PROJECTID = "projectid";
	public static final String SIGN_TYPE = "type";
	public static final String SIGN_MYUSERID = "myuserid";
	/**
	 * SIGN_DATA through SIGN_DATA13 give fourteen keys: "data" with no suffix plus "data1" to
	 * "data13". "data" is also the value of SHARE_MESSAGE_DATA.
	 */
	public static final String SIGN_DATA = "data";
	public static final String SIGN_DATA1 = "data1";
	public static final String SIGN_DATA2 = "data2";
	public static final String SIGN_DATA3 = "data3";
	public static final String SIGN_DATA4 = "data4";
	public static final String SIGN_DATA5 = "data5";
	public static final String SIGN_DATA6 = "data6";
	public static final String SIGN_DATA7 = "data7";
	public static final String SIGN_DATA8 = "data8";
	public static final String SIGN_DATA9 = "data9";
	public static final String SIGN_DATA10 = "data10";
	public static final String SIGN_DATA11 = "data11";
	public static final String SIGN_DATA12 = "data12";
	public static final String SIGN_DATA13 = "data13";
	/**
	 * "time" equals SHARE_MESSAGE_TIME and "type" (SIGN_TYPE) equals SHARE_MESSAGE_TYPE. A map
	 * holding both groups' fields would keep just one entry for each.
	 */
	public static final String SIGN_TIME = "time";
	public static final String SIGN_QRCODE = "qrcode";
	public static final String SIGN_ADDRESS = "address";
	/**
	 * Position is held as two separate keys rather than a combined value, next to the free-text
	 * "address".
	 */
	public static final String SIGN_LATITUDE = "latitude";
	public static final String SIGN_LONGITUDE = "longitude";
	public static final String SHARE_TOPICID = "topicid";
	/**
	 * The constant name and its value differ in spelling. The value "topicname" is what gets
	 * compared, so lookups work as long as callers use the constant.
	 */
	public static final String SHARE_TOPTCNAME = "topicname";
	public static final String SHARE_ID = "shareid";
	public static final String SHARE_USERID = "userid";
	public static final String SHARE_USERNAME = "username";
	public static final String SHARE_USERPHOTO = "userphoto";
	public static final String SHARE_CONTENT = "sharecontent";
	public static final String SHARE_CONTENTS = "contents";
	public static final String SHARE_IMAGELIST = "imagelist";
	public static final String SHARE_BIGIMAGELIST = "bigimagelist";
	/**
	 * Three counter keys for a share. Each is a separate key, and none of them is derived here
	 * from the list keys below.
	 */
	public static final String SHARE_PRIAISECOUNT = "priaisecount";
	public static final String SHARE_REPLYCOUNT = "replycount";
	public static final String SHARE_FORWARCOUNT = "forwarcount";
	public static final String SHARE_TIME = "sharetime";
	public static final String SHARE_CREATETIME = "createtime";
	/**
	 * These two values start with capitals ("CommentList", "LikeList"), unlike the lowercase list
	 * keys "imagelist" and "bigimagelist". Case-sensitive matching requires exactly this form.
	 */
	public static final String SHARE_COMMENTLIST = "CommentList";
	public static final String SHARE_LIKELIST = "LikeList";
	public static final String SHARE_MYUSERID = "myuserid";
	public static final String SHARE_LIKEID = "likeid";
	public static final String SHARE_REPLYID = "replyid";
	public static final String SHARE_CIRCLEID = "circleid";
	public static final String SHARE_DICTID = "dictid";
	public static final String SHARE_DICTNAME = "dictname";
	public static final String SHARE_PHOTO = "sharephoto";
	/**
	 * "messageid" is also the value of BROADCAST_MESSAGEID and PUSH_MESSAGE_MESSAGEID, so the
	 * three message groups share one id key.
	 */
	public static final String SHARE_MESSAGE_MESSAGEID = "messageid";
	public static final String SHARE_MESSAGE_USERAVATAR = "useravatar";
	public static final String SHARE_MESSAGE_MESSAGEPHOTO = "messagephoto";
	public static final String SHARE_MESSAGE_MESSAGEBIGPHOTO = "messagebigphoto";
	public static final String SHARE_MESSAGE_USERNAME = "username";
	public static final String SHARE_MESSAGE_DATA = "data";
	public static final String SHARE_MESSAGE_MESSAGETIME = "messagetime";
	public static final String SHARE_MESSAGE_TIME = "time";
	public static final String SHARE_MESSAGE_MESSAGEDATA = "messagedata";
	public static final String SHARE_MESSAGE_TYPE = "type";
	public static final String SHARE_MESSAGE_USERID = "userid";
	public static final String SHARE_MESSAGE_MYUSERID = "myuserid";
	public static final String ANNMENT_ANNTITLE = "anntitle";
	public static final String ANNMENT_ANNID = "annid";
	/**
	 * The value is "anndate", and ANNMENT_ANNSOURE maps to "annsource". Only the value matters as
	 * the key; the constant names can stay as they are without affecting matching.
	 */
	public static final String ANNMENT_ANNDATAE = "anndate";
	public static final String ANNMENT_ANNCONTENT = "anncontent";
	public static final String ANNMENT_ANNSOURE = "annsource";
	public static final String ANNMENT_MYUSERID = "myuserid";
	/**
	 * Module keys all use a "module" prefix in their values, apart from the shared "myuserid".
	 */
	public static final String MODULE_MODULECODE = "modulecode";
	public static final String MODULE_MODULENAME = "modulename";
	public static final String MODULE_MODULEICO = "moduleico";
	public static final String MODULE_MODULETIME = "moduletime";
	public static final String MODULE_MODULETYPE = "moduletype";
	public static final String MODULE_MYUSERID = "myuserid";
	/**
	 * "blocid" matches OPENMENU_BLOCID and OPENBANNER_BLOCID in lowercase, not the camelCase
	 * USER_BLOCID ("blocId").
	 */
	public static final String APP_BLOCID = "blocid";
	public static final String APP_APPURL = "appurl";
	public static final String APP_APPICO = "appico";
	public static final String APP_APPNAME = "appname";
	public static final String APP_APPTIME = "apptime";
	public static final String APP_MYUSERID = "myuserid";
	/**
	 * The first seven CLASS_ values start with "eclass". The rest use other forms ("classtime",
	 * "mediaurl", "lectorname", ...), so no single prefix can be used to pick out this group's
	 * keys.
	 */
	public static final String CLASS_ID = "eclassid";
	public static final String CLASS_ROLEID = "eclassrole";
	/**
	 * The value here is "eclasstipname", and CLASS_ROLEID maps to "eclassrole". Both are used
	 * exactly as the key strings.
	 */
	public static final String CLASS_IPNAME = "eclasstipname";
	public static final String CLASS_TIP = "eclasstip";
	public static final String CLASS_CONTENTS = "eclasscontents";
	public static final String CLASS_IMG = "eclassimg";
	public static final String CLASS_TITLE = "eclasstitle";
	public static final String CLASS_TIME = "classtime";
	public static final String CLASS_MEDIAURL = "mediaurl";
	public static final String CLASS_MEDIAIMG = "mediaimg";
	public static final String CLASS_DOWNPATH = "downpath";
	public static final String CLASS_ISCOLLECT = "iscollect";
	public static final String CLASS_ISEXTURL = "isexturl";
	public static final String CLASS_FAVORID = "favorid";
	public static final String CLASS_LECTORTIP = "lectortip";
	public static final String CLASS_LECTORPHOTO = "lectorphoto";
	public static final String CLASS_LECTORNAME = "lectorname";
	public static final String CLASS_LECTORID = "lectorid";
	public static final String CLASS_PROFESSBACK = "professback";
	public static final String CLASS_RECORDID = "recordid";
	public static final String CLASS_VIEWCOUNT = "viewcount";
	public static final String CLASS_MYUSERID = "myuserid";
	public static final String CLASS_DATATYPE = "datatype";
	public static final String CLASS_CREATETIME = "createtime";
	public static final String CLASS_DATAID = "dataid";
	/**
	 * "rolevalue" is shared with USER_ROLEVALUE, and "dataid" (CLASS_DATAID) with
	 * OPENLISTDATA_DATAID and WORKCONTRACT_DATAID.
	 */
	public static final String CLASS_ROLEVALUE = "rolevalue";
	public static final String CLASS_HOUOR = "houor";
	public static final String CLASS_DOWNID = "downid";
	public static final String BUSINESS_ISATTENTION = "isattention";
	public static final String BUSINESS_CIRCLEID = "circleid";
	public static final String BUSINESS_CATEGORY = "category";
	/**
	 * The _s and _b suffixes split one image into two keys. BUSINESS_NEWIMG_S has only the _s
	 * form.
	 */
	public static final String BUSINESS_IMGPATH_S = "imgpath_s";
	public static final String BUSINESS_IMGPATH_B = "imgpath_b";
	public static final String BUSINESS_IMGID = "imgid";
	public static final String BUSINESS_TITLE = "title";
	public static final String BUSINESS_CUSTOMERNAME = "customername";
	public static final String BUSINESS_CUSTOMERMOBILE = "customermobile";
	public static final String BUSINESS_CUSTOMERPHONE = "customerphone";
	public static final String BUSINESS_CUSTOMERADDRESS = "customeraddress";
	public static final String BUSINESS_CUSTOMERWEB = "customerweb";
	public static final String BUSINESS_CUSTOMERWX = "customerwx";
	public static final String BUSINESS_CUSTOMERURL = "customerurl";
	public static final String BUSINESS_CUSTOMERAPP = "customerapp";
	/**
	 * "provide" and "demand" equal USER_PROVIDE and USER_DEMAND, so a business record and a user
	 * record use the same key for each.
	 */
	public static final String BUSINESS_PROVIDE = "provide";
	public static final String BUSINESS_DEMAND = "demand";
	public static final String BUSINESS_MYUSERID = "myuserid";
	public static final String BUSINESS_NEWSID = "newsid";
	public static final String BUSINESS_NEWIMG_S = "newimg_s";
	public static final String BUSINESS_NEWCONTENT = "newcontent";
	public static final String BUSINESS_NEWTIME = "newtime";
	public static final String BUSINESS_CUSTOMERSYNOPSIS = "customersynopsis";
	/**
	 * Every BROADCAST_ value (messageid, content, ext, datatime, typedataname, typedataid,
	 * myuserid) is also a PUSH_MESSAGE_ value. Only PUSH_MESSAGE_ adds "appcode" and "category".
	 */
	public static final String BROADCAST_MESSAGEID = "messageid";
	public static final String BROADCAST_CONTENT = "content";
	public static final String BROADCAST_EXT = "ext";
	public static final String BROADCAST_DATATIME = "datatime";
	public static final String BROADCAST_TYPEDATANAME = "typedataname";
	public static final String BROADCAST_TYPEDATAID = "typedataid";
	public static final String BROADCAST_MYUSERID = "myuserid";

	/* -------------------------------------------------工作联系单----------------------- */

	public static final String WORKCONTRACT_MYUSERID = "myuserid";
	public static final String WORKCONTRACT_DATAID = "dataid";
	public static final String WORKCONTRACT_PROJECTID = "projectid";
	/**
	 * The first person on a contact sheet uses "work_" keys. The four check steps use
	 * "check_username", "check_time" and "check_remark" with a digit 1 to 4. For example,
	 * WORKCONTRACT_USERTIME3 is "check_time3".
	 */
	public static final String WORKCONTRACT_USERNAME = "work_username";
	public static final String WORKCONTRACT_USERTIME = "work_usertime";
	public static final String WORKCONTRACT_USERREMARK = "work_userremark";
	public static final String WORKCONTRACT_USERNAME2 = "check_username2";
	public static final String WORKCONTRACT_USERTIME2 = "check_time2";
	public static final String WORKCONTRACT_USERREMARK2 = "check_remark2";
	public static final String WORKCONTRACT_USERNAME3 = "check_username3";
	public static final String WORKCONTRACT_USERTIME3 = "check_time3";
	public static final String WORKCONTRACT_USERREMARK3 = "check_remark3";
	public static final String WORKCONTRACT_USERNAME4 = "check_username4";
	public static final String WORKCONTRACT_USERTIME4 = "check_time4";
	public static final String WORKCONTRACT_USERREMARK4 = "check_remark4";
	/**
	 * Step 1 is declared after steps 2 to 4. Field order has no effect on the values, so the digit
	 * in each value, not its position here, identifies the step.
	 */
	public static final String WORKCONTRACT_USERNAME1 = "check_username1";
	public static final String WORKCONTRACT_USERTIME1 = "check_time1";
	public static final String WORKCONTRACT_USERREMARK1 = "check_remark1";
	public static final String WORKCONTRACT_WORKNAME = "workname";
	public static final String WORKCONTRACT_WORKDATE = "workdate";
	public static final String WORKCONTRACT_WORKDATA = "workdata";
	public static final String WORKCONTRACT_WORKDATA2 = "workdata2";
	public static final String WORKCONTRACT_WORKIMG = "workimg";
	public static final String WORKCONTRACT_ADDUSER = "adduser";
	public static final String WORKCONTRACT_ADDNO = "addno";
	public static final String WORKCONTRACT_ADDTIME = "addtime";
	public static final String WORKCONTRACT_CHECKUSER = "checkuser";
	public static final String WORKCONTRACT_WORKDEPARTMENT = "workdepartment";

	/* -------------------------------------------------铲刨清渣车洒水车----------------------- */

	public static final String WATECAR_MYUSERID = "myuserid";
	/**
	 * From this group on, most values are snake_case ("water_id", "car_no") rather than the
	 * run-together lowercase used above. Shared keys such as "myuserid", "addno", "addtime" and
	 * "projectid" keep their old form.
	 */
	public static final String WATECAR_WATERID = "water_id";
	public static final String WATECAR_CARNO = "car_no";
	public static final String WATECAR_CONSTUSE = "const_use";
	public static final String WATECAR_CARDRIVER = "car_driver";
	public static final String WATECAR_ARRIVETIME = "arrive_time";
	/**
	 * "arrive_confi" and "end_confi" are paired with the arrive and end time and picture keys.
	 * Each stage (arrive, take, end) has its own time and photo keys.
	 */
	public static final String WATECAR_ARRIVECONFI = "arrive_confi";
	public static final String WATECAR_ARRIVEPIC = "arrive_pic";
	public static final String WATECAR_TAKETIME = "take_time";
	public static final String WATECAR_TAKEPIC = "take_pic";
	public static final String WATECAR_TAKEPIC2 = "take_pic2";
	public static final String WATECAR_TAKEGPS = "take_gps";
	public static final String WATECAR_ENDTIME = "end_time";
	public static final String WATECAR_ENDCONFI = "end_confi";
	public static final String WATECAR_ENDPIC = "end_pic";
	public static final String WATECAR_CONSTDATE = "const_date";
	public static final String WATECAR_CONSTLOCAT = "const_locat";
	/**
	 * "pile_startplus", "pile_endplus" and "pile_end" equal the WORKLIST_ keys of the same names.
	 * WATECAR_ has no "pile_start" key, though WORKLIST_ does.
	 */
	public static final String WATECAR_PILESTARTPLUS = "pile_startplus";
	public static final String WATECAR_PILEENDPLUS = "pile_endplus";
	public static final String WATECAR_PILEEND = "pile_end";
	public static final String WATECAR_CONSTINFOR = "const_infor";
	public static final String WATECAR_ADDNO = "addno";
	public static final String WATECAR_ADDTIME = "addtime";
	public static final String WATECAR_ADDNAME = "addname";
	public static final String WATECAR_PROJECTID = "projectid";
	/**
	 * The abnor_type, abnor_pic and abnor_infor triple is repeated in WATECAR_, OFFICECAR_ and
	 * OILLIST_ with identical values.
	 */
	public static final String WATECAR_ABNORTYPE = "abnor_type";
	public static final String WATECAR_ABNORPIC = "abnor_pic";
	public static final String WATECAR_ABNORINFOR = "abnor_infor";
	/**
	 * "data_status" is shared by WATECAR_, OFFICECAR_, OILLIST_ and MECHANICS_.
	 */
	public static final String WATECAR_DATASTATUS = "data_status";

	/* -------------------------------------------------车辆 使用----------------------- */
	public static final String OFFICECAR_MYUSERID = "myuserid";
	/**
	 * "officeid_source" and "office_id" (OFFICECAR_OFFICEID) are separate keys with different
	 * layouts.
	 */
	public static final String OFFICECAR_OFFICESOURE = "officeid_source";
	public static final String OFFICECAR_CARNO = "car_no";
	public static final String OFFICECAR_CARDRIVER = "car_driver";
	public static final String OFFICECAR_USERINFOR = "user_infor";
	/**
	 * Odometer readings and times come in in/out pairs: "in_kilom" and "in_time", "out_kilom" and
	 * "out_time". Pictures follow the same pattern with "in_pic" and "out_pic".
	 */
	public static final String OFFICECAR_INKILOM = "in_kilom";
	public static final String OFFICECAR_INTIME = "in_time";
	public static final String OFFICECAR_OUTKILOM = "out_kilom";
	public static final String OFFICECAR_OUTTIME = "out_time";
	public static final String OFFICECAR_FUEL = "fuel_charge";
	public static final String OFFICECAR_ROAD = "road_toll";
	public static final String OFFICECAR_REPAIR = "repair_charge";
	public static final String OFFICECAR_USEEMP = "use_emp";
	public static final String OFFICECAR_INPIC = "in_pic";
	public static final String OFFICECAR_OUTPIC = "out_pic";
	public static final String OFFICECAR_USECONFIG = "use_config";
	public static final String OFFICECAR_OUTCONFIG = "out_config";
	public static final String OFFICECAR_CONFIGTIME = "config_time";
	public static final String OFFICECAR_USERTIME = "user_time";
	public static final String OFFICECAR_ADDNAME = "addname";
	public static final String OFFICECAR_ADDTIME = "addtime";
	public static final String OFFICECAR_ADDNO = "addno";
	public static final String OFFICECAR_PROJECTID = "projectid";
	public static final String OFFICECAR_LISTDATE = "list_date";
	public static final String OFFICECAR_LISTUSE = "list_use";
	public static final String OFFICECAR_OFFICEID = "office_id";
	public static final String OFFICECAR_DATASTATUS = "data_status";
	/**
	 * "car_driverid" is a separate key from "car_driver", so a record can carry both a driver id
	 * and a driver value.
	 */
	public static final String OFFICECAR_CARDRIVERID = "car_driverid";
	public static final String OFFICECAR_ABNORTYPE = "abnor_type";
	public static final String OFFICECAR_ABNORPIC = "abnor_pic";
	public static final String OFFICECAR_ABNORINFOR = "abnor_infor";

	public static final String OILLIST_MYUSERID = "myuserid";
	public static final String OILLIST_OILID = "oil_id";
	public static final String OILLIST_CARNO = "car_no";
	public static final String OILLIST_CARDRIVER = "car_driver";
	public static final String OILLIST_OILNO = "oil_no";
	public static final String OILLIST_OILNAME = "oil_name";
	public static final String OILLIST_OILDRIVER = "oil_driver";
	public static final String OILLIST_OILDATE = "oil_date";
	public static final String OILLIST_OILTIME = "oil_time";
	public static final String OILLIST_OILLOCAT = "oil_locat";
	/**
	 * "oil_qty" equals MECHANICS_OILQTY, so fuel quantity uses one key in both groups.
	 */
	public static final String OILLIST_OILQTY = "oil_qty";
	/**
	 * "pagetype" has no underscore, unlike its neighbours in this group.
	 */
	public static final String OILLIST_PAGETYPE = "pagetype";
	public static final String OILLIST_ADDNAME = "addname";
	public static final String OILLIST_ADDNO = "addno";
	public static final String OILLIST_ADDTIME = "addtime";
	public static final String OILLIST_PROJECTID = "projectid";
	public static final String OILLIST_DATASTATUS = "data_status";
	public static final String OILLIST_ABNORTYPE = "abnor_type";
	public static final String OILLIST_ABNORPIC = "abnor_pic";
	public static final String OILLIST_ABNORINFOR = "abnor_infor";

	public static final String OILOUT_MYUSERID = "myuserid";
	/**
	 * A fuel-out record has its own id key "oilout_id" but reuses "car_no", "car_driver",
	 * "addname", "addno", "addtime" and "projectid" from the other vehicle groups.
	 */
	public static final String OILOUT_OILOUTID = "oilout_id";
	public static final String OILOUT_CARNO = "car_no";
	public static final String OILOUT_CARDRIVER = "car_driver";
	public static final String OILOUT_CARTIME = "car_time";
	public static final String OILOUT_PLUSDATE = "plus_date";
	public static final String OILOUT_PLUSQTY = "plus_qty";
	public static final String OILOUT_ADDNAME = "addname";
	public static final String OILOUT_ADDNO = "addno";
	public static final String OILOUT_ADDTIME = "addtime";
	public static final String OILOUT_PROJECTID = "projectid";
	/* -------------------------------------------------车辆管理----------------------- */
	public static final String WORKLIST_MYUSERID = "myuserid";
	public static final String WORKLIST_WORKLR = "work_lr";
	/**
	 * The value is "list_id", the same as TASKRECORD_LISTID.
	 */
	public static final String WORKLIST_LISTD = "list_id";
	public static final String WORKLIST_PILESTARTPLUS = "pile_startplus";
	public static final String WORKLIST_PILEENDPLUS = "pile_endplus";
	public static final String WORKLIST_PILESTART = "pile_start";
	public static final String WORKLIST_PILEEND = "pile_end";
	public static final String WORKLIST_PROJECTID = "projectid";
	public static final String WORKLIST_STRUCTNO = "struct_no";
	public static final String WORKLIST_WORKNO = "work_no";
	public static final String WORKLIST_WEATHER = "work_weather";
	public static final String WORKLIST_WORKDATE = "work_date";
	/**
	 * Measurement keys use a "w_" prefix. The value "w_lenght" is the exact key string and must be
	 * matched as written.
	 */
	public static final String WORKLIST_WLENGHT = "w_lenght";
	public static final String WORKLIST_WWEIGHT = "w_weight";
	public static final String WORKLIST_WHEIGHT = "w_height";
	public static final String WORKLIST_WDESIGNQTY = "w_designqty";
	public static final String WORKLIST_WDEVIATQTY = "w_deviatqty";
	public static final String WORKLIST_WEMPQTY = "w_empqty";
	public static final String WORKLIST_WPOUNDQTY = "w_poundqty";
	public static final String WORKLIST_WCARQTY = "w_carqty";
	public static final String WORKLIST_WCARNM = "w_carnm";
	public static final String WORKLIST_WCARNO = "w_carno";
	public static final String WORKLIST_WRMKS = "w_rmks";
	/* -------------------------------------------------会议纪要----------------------- */

	public static final String MEETINGDATA_MEETNO = "meet_no";
	public static final String MEETINGDATA_MEETBEGIN = "meet_begin";
	public static final String MEETINGDATA_MYUSERID = "myuserid";
	public static final String MEETINGDATA_MEETING = "meet_ing";
	public static final String MEETINGDATA_MEETTITLE = "meet_title";
	public static final String MEETINGDATA_MEETDATE = "meet_date";
	public static final String MEETINGDATA_MEETTIME = "meet_time";
	public static final String MEETINGDATA_MEETHOUR = "meet_hour";
	public static final String MEETINGDATA_PROJECTID = "projectid";
	/**
	 * Participant, log and leader fields each come as an id key plus a matching "_name" key, for
	 * example "meet_userlist" with "meet_userlist_name".
	 */
	public static final String MEETINGDATA_USERLIST = "meet_userlist";
	public static final String MEETINGDATA_USERLISTNAME = "meet_userlist_name";
	public static final String MEETINGDATA_USERLOG = "meet_userlog";
	public static final String MEETINGDATA_USERLOGNAME = "meet_userlog_name";
	public static final String MEETINGDATA_MEETLOGDATA = "meet_logdata";
	public static final String MEETINGDATA_ADDTIME = "addtime";
	public static final String MEETINGDATA_ADDNAME = "addname";
	public static final String MEETINGDATA_ADDNO = "addno";
	/**
	 * "ismy" is shared with TASKDATA_ISMY.
	 */
	public static final String MEETINGDATA_ISMY = "ismy";
	public static final String MEETINGDATA_MEETLEADER = "meet_leader";
	public static final String MEETINGDATA_MEETLEADERNAME = "meet_leader_name";
	public static final String MEETINGDATA_MEETINFO = "meet_info";

	/* -------------------------------------------------会议纪要联系人----------------------- */
	public static final String MEETINGUSER_MYUSERID = "myuserid";
	public static final String MEETINGUSER_PROJECTID = "projectid";
	public static final String MEETINGUSER_MEETREADY = "meet_ready";
	public static final String MEETINGUSER_MEETFORMAL = "meet_formal";
	/**
	 * The contact group has "meet_info1" and "meet_info2", separate from MEETINGDATA_MEETINFO
	 * ("meet_info").
	 */
	public static final String MEETINGUSER_MEETINFO1 = "meet_info1";
	public static final String MEETINGUSER_MEETINFO2 = "meet_info2";
	public static final String MEETINGUSER_MEETNO = "meet_no";
	public static final String MEETINGUSER_MEETNM = "meet_nm";
	public static final String MEETINGUSER_MEETTEL = "meet_tel";
	public static final String MEETINGUSER_MEETNIMG = "meet_nimg";

	/* -------------------------------------------------任务----------------------- */
	public static final String TASKDATA_MYUSERID = "myuserid";
	public static final String TASKDATA_ADDNO = "addno";
	public static final String TASKDATA_ADDNAME = "addname";
	public static final String TASKDATA_ADDTIME = "addtime";
	/**
	 * "task_no" equals TASKRECORD_TASKNO, the key shared between a task and its records.
	 */
	public static final String TASKDATA_TASKNO = "task_no";
	public static final String TASKDATA_TASKTITLE = "task_title";
	public static final String TASKDATA_TASKINFO = "task_info";
	public static final String TASKDATA_PROJECTID = "projectid";
	public static final String TASKDATA_ISMY = "ismy";
	public static final String TASKDATA_TASKEMP = "task_emp";
	/**
	 * The start and end dates use "_s" and "_e" suffixes on the same "task_date" stem.
	 */
	public static final String TASKDATA_TASKDATES = "task_date_s";
	public static final String TASKDATA_TASKDATEE = "task_date_e";
	public static final String TASKDATA_TASKSTATUS = "task_status";
	public static final String TASKDATA_TASKEMPNAME = "task_emp_name";
	/* -------------------------------------------------任务记录----------------------- */
	public static final String TASKRECORD_MYUSERID = "myuserid";
	public static final String TASKRECORD_PROJECTID = "projectid";
	/**
	 * A task record uses "list_" keys for its own fields. "list_id" and "list_date" are the same
	 * values as WORKLIST_LISTD, OFFICECAR_LISTDATE and MECHANICS_LISTDATE.
	 */
	public static final String TASKRECORD_LISTID = "list_id";
	public static final String TASKRECORD_TASKNO = "task_no";
	public static final String TASKRECORD_LISTDATE = "list_date";
	public static final String TASKRECORD_LISTINFO = "list_info";
	public static final String TASKRECORD_LISTNM = "list_nm";
	public static final String TASKRECORD_LISTTEL = "list_tel";
	public static final String TASKRECORD_LISTNIMG = "list_nimg";
	/* -------------------------------------------------养护车辆----------------------- */

	public static final String MECHANICS_MYUSERID = "myuserid";
	/**
	 * Besides "oil_qty", a maintenance vehicle record has separate keys for electricity
	 * ("elec_qty") and gas ("natural_gas"), along with hours and tonnage.
	 */
	public static final String MECHANICS_HOUR = "w_hour";
	public static final String MECHANICS_OILQTY = "oil_qty";
	public static final String MECHANICS_ELECQTY = "elec_qty";
	public static final String MECHANICS_GAS = "natural_gas";
	public static final String MECHANICS_WORKTON = "work_ton";
	public static final String MECHANICS_WORKLOAD = "workload";
	public static final String MECHANICS_FLAG = "flag_conf";
	public static final String MECHANICS_STATUS = "w_status";
	/**
	 * Status and weather each have a code key and a "_name" key, for example "w_status" and
	 * "w_status_name".
	 */
	public static final String MECHANICS_STATUSNAME = "w_status_name";
	public static final String MECHANICS_WEATHER = "w_weather";
	public static final String MECHANICS_WEATHERNAME = "w_weather_name";
	public static final String MECHANICS_INFPOR = "w_infor";
	public static final String MECHANICS_CARNO = "car_no";
	public static final String MECHANICS_CARNM = "car_nm";
	public static final String MECHANICS_PROJECTID = "projectid";
	public static final String MECHANICS_CARLISTID = "carlist_id";
	/**
	 * "list_date" is shared with OFFICECAR_LISTDATE and TASKRECORD_LISTDATE.
	 */
	public static final String MECHANICS_LISTDATE = "list_date";
	public static final String MECHANICS_DATATYPE = "datatype";
	public static final String MECHANICS_REMARK = "maintain_remark";
	public static final String MECHANICS_DATASTATUS = "data_status";
	public static final String MECHANICS_MIXURL = "mix_url";

	/* -------------------------------------- app科技应用二级菜单Banner -------------------------------------- */
	public static final String OPENBANNER_APPCODE = "appcode";
	public static final String OPENBANNER_BLOCID = "blocid";
	/**
	 * The banner keys "banid", "bantitle", "banurl" and "banpath" have the same values as
	 * DATA_BANID, DATA_BANTITLE, DATA_BANURL and DATA_BANPATH.
	 */
	public static final String OPENBANNER_BANID = "banid";
	public static final String OPENBANNER_BANTITLE = "bantitle";
	public static final String OPENBANNER_BANURL = "banurl";
	public static final String OPENBANNER_BANPATH = "banpath";
	public static final String OPENBANNER_MYUSERID = "myuserid";

	/**
	 * This group mixes dictionary, role, banner and region keys. "dictid" and "dictname" also
	 * equal SHARE_DICTID and SHARE_DICTNAME, and "roleid" equals USER_ROLEID.
	 */
	public static final String DATA_MYUSERID = "myuserid";
	public static final String DATA_DICTID = "dictid";
	public static final String DATA_DICTNAME= "dictname";
	public static final String DATA_PROJECT = "project";
	public static final String DATA_ROLEID = "roleid";
	public static final String DATA_ROLENAME= "rolename";
	public static final String DATA_DINDEX = "dindex";
	public static final String DATA_BANID = "banid";
	public static final String DATA_BANPATH = "banpath";
	public static final String DATA_BANTITLE = "bantitle";
	public static final String DATA_BANURL = "banurl";
	public static final String DATA_PROVINCEID = "provinceid";
	public static final String DATA_PROVINCENAME = "provincename";
	public static final String DATA_CITYID = "cityid";
	public static final String DATA_CITYNAME = "cityname";
	public static final String DATA_AREAID = "areaid";
	/**
	 * The value is "aredname", used exactly as the key. It differs in form from the "provincename"
	 * and "cityname" pattern, so it must not be derived from the id key.
	 */
	public static final String DATA_AREDNAME = "aredname";
	
	/* -------------------------------------- appJPush推送消息 -------------------------------------- */
	public static final String PUSH_MESSAGE_MYUSERID = "myuserid";
	public static final String PUSH_MESSAGE_APPCODE = "appcode";
	public static final String PUSH_MESSAGE_CONTENT = "content";
	public static final String PUSH_MESSAGE_CATEGORY = "category";
	public static final String PUSH_MESSAGE_DATATIME = "datatime";
	public static final String PUSH_MESSAGE_EXT = "ext";
	public static final String PUSH_MESSAGE_MESSAGEID = "messageid";
	/**
	 * The constant names say TYPENAME and TYPEID, but the values are "typedataname" and
	 * "typedataid", the same as the BROADCAST_ keys.
	 */
	public static final String PUSH_MESSAGE_TYPENAME = "typedataname";
	public static final String PUSH_MESSAGE_TYPEID = "typedataid";
}
