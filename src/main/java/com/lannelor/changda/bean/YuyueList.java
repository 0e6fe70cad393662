/*
 * Holds one record as public String fields with no getters, setters or logic, so any code can read
 * or overwrite a field directly, and each field starts as null.
 */
package com.lannelor.changda.bean;

public class YuyueList {

    /**
     * uusername, username, cusername and taskusername are four separate fields, as are
     * yuyueindatetime and yuyueindatetime2; assigning one never changes another.
     */
    public String uusername;
    public String udatetime;
    public String userid;
    public String goodsname;
    public String goodsnumber;
    public String goodsweight;
    public String taskphone;
    public String tasktimes;
    public String tasktimel;
    public String taskusername;
    public String unitname;
    public String goodsavgweight;
    public String goodspacking;
    public String shipno;
    public String username;
    public String userphone;
    public String dataid;
    public String goodsmaxweight;
    public String yuyuedata;
    public String yuyueindatetime;
    public String cusername;
    public String cusertime;
    public String agreedata;
    public String goodsishanging;
    public String shipisupload;
    public String isagree;
    public String status;
    public String taskunitname;
    public String yuyueindatetime2;
    public String yuyueoutdatetime;
    public String total;
    public String goodsisstacking;
    public String shipweight;
    public String isprint;

}
