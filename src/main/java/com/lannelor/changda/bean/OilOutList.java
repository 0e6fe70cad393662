/*
 * Holds one record as String fields with a getter and setter each and no other logic, so
 * quantities and dates come back exactly as set. systemUserId is the only camelCase field, so its
 * JavaBeans property name is systemUserId, while the other accessors keep the snake_case spellings
 * of their fields.
 */
package com.lannelor.changda.bean;

public class OilOutList {
    private String oilout_id;
    private String projectid;
    private String car_no;
    private String car_driver;
    private String car_time;
    private String plus_date;
    /**
     * plus_qty is text, so adding quantities across records such as "20" and "15" yields "2015" by
     * string concatenation and gives 35 only after both values are parsed.
     */
    private String plus_qty;
    private String addno;
    private String addtime;
    private String addname;
    private String time;

    /**
     * trd_no and vtype are stored as given, and the class checks them neither against car_no nor
     * against any list of values.
     */
    private String trd_no;
    private String vtype;

    /**
     * systemUserId is set separately from addno and addname, so the class can hold an id that does
     * not match them.
     */
    private String systemUserId;

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getOilout_id() {
        return oilout_id;
    }

    public void setOilout_id(String oilout_id) {
        this.oilout_id = oilout_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getPlus_date() {
        return plus_date;
    }

    public void setPlus_date(String plus_date) {
        this.plus_date = plus_date;
    }

    public String getPlus_qty() {
        return plus_qty;
    }

    public void setPlus_qty(String plus_qty) {
        this.plus_qty = plus_qty;
    }

    public String getCar_driver() {
        return car_driver;
    }

    public void setCar_driver(String car_driver) {
        this.car_driver = car_driver;
    }

    public String getCar_time() {
        return car_time;
    }

    public void setCar_time(String car_time) {
        this.car_time = car_time;
    }

    public String getAddno() {
        return addno;
    }

    public void setAddno(String addno) {
        this.addno = addno;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddname() {
        return addname;
    }

    public void setAddname(String addname) {
        this.addname = addname;
    }

    public String getSystemUserId() {
        return systemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }

    public String getTrd_no() {
        return trd_no;
    }

    public void setTrd_no(String trd_no) {
        this.trd_no = trd_no;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }
}
