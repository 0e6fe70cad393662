/*
 * Stores one record as private String fields, each exposed through a getter and setter that store
 * and return the value with no checks, conversion or derivation. Every field is a String and is
 * null until set, including the ones named after times, GPS and pictures. The accessors are
 * declared in a different order from the fields, so find an accessor by its name rather than its
 * position when adding or removing one.
 */
package com.lannelor.changda.bean;

public class WateCarList {

    private String water_id;
    private String car_no;
    private String const_date;
    private String const_use;
    private String const_locat;
    /**
     * Only pile_startplus, pile_end and pile_endplus exist here. Unlike WorkListModel there is no
     * pile_start field, so code copying values between the two classes has no slot for that one.
     */
    private String pile_startplus;
    private String pile_end;
    private String const_infor;
    private String pile_endplus;
    /**
     * take_time, arrive_time and end_time are three independent Strings; the class does not check
     * that they are present or in any order.
     */
    private String take_time;
    /**
     * take_gps is one String, and nothing here splits it into parts or checks its format.
     */
    private String take_gps;
    private String arrive_time;
    /**
     * arrive_confi and end_confi are plain Strings like the rest, not booleans, so a test on them
     * must compare text and handle null.
     */
    private String arrive_confi;
    private String end_time;
    private String end_confi;
    private String car_driver;
    /**
     * The setter enforces no set of allowed values for data_status, so it accepts any text.
     */
    private String data_status;
    /**
     * abnor_type, abnor_infor and abnor_pic are set independently; filling one neither requires
     * nor clears the others.
     */
    private String abnor_type;
    private String abnor_infor;
    private String abnor_pic;
    /**
     * take_pic and take_pic2 are distinct fields with separate accessors, and neither setter
     * copies into the other.
     */
    private String take_pic;
    private String arrive_pic;
    private String end_pic;
    private String take_pic2;
    /**
     * addno, addname and addtime are separate from time, and nothing ties time to addtime, so each
     * must be set on its own.
     */
    private String addno;
    private String addtime;
    private String time;
    private String projectid;
    private String addname;

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getWater_id() {
        return water_id;
    }

    public void setWater_id(String water_id) {
        this.water_id = water_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getConst_date() {
        return const_date;
    }

    public void setConst_date(String const_date) {
        this.const_date = const_date;
    }

    public String getConst_use() {
        return const_use;
    }

    public void setConst_use(String const_use) {
        this.const_use = const_use;
    }

    public String getConst_locat() {
        return const_locat;
    }

    public void setConst_locat(String const_locat) {
        this.const_locat = const_locat;
    }

    public String getPile_startplus() {
        return pile_startplus;
    }

    public void setPile_startplus(String pile_startplus) {
        this.pile_startplus = pile_startplus;
    }

    public String getPile_end() {
        return pile_end;
    }

    public void setPile_end(String pile_end) {
        this.pile_end = pile_end;
    }

    public String getConst_infor() {
        return const_infor;
    }

    public void setConst_infor(String const_infor) {
        this.const_infor = const_infor;
    }

    public String getPile_endplus() {
        return pile_endplus;
    }

    public void setPile_endplus(String pile_endplus) {
        this.pile_endplus = pile_endplus;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public String getTake_gps() {
        return take_gps;
    }

    public void setTake_gps(String take_gps) {
        this.take_gps = take_gps;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    public String getArrive_confi() {
        return arrive_confi;
    }

    public void setArrive_confi(String arrive_confi) {
        this.arrive_confi = arrive_confi;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_confi() {
        return end_confi;
    }

    public void setEnd_confi(String end_confi) {
        this.end_confi = end_confi;
    }

    public String getCar_driver() {
        return car_driver;
    }

    public void setCar_driver(String car_driver) {
        this.car_driver = car_driver;
    }

    public String getData_status() {
        return data_status;
    }

    public void setData_status(String data_status) {
        this.data_status = data_status;
    }

    public String getAbnor_type() {
        return abnor_type;
    }

    public void setAbnor_type(String abnor_type) {
        this.abnor_type = abnor_type;
    }

    public String getAbnor_infor() {
        return abnor_infor;
    }

    public void setAbnor_infor(String abnor_infor) {
        this.abnor_infor = abnor_infor;
    }

    public String getAbnor_pic() {
        return abnor_pic;
    }

    public void setAbnor_pic(String abnor_pic) {
        this.abnor_pic = abnor_pic;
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

    public String getTake_pic() {
        return take_pic;
    }

    public void setTake_pic(String take_pic) {
        this.take_pic = take_pic;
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

    public String getArrive_pic() {
        return arrive_pic;
    }

    public void setArrive_pic(String arrive_pic) {
        this.arrive_pic = arrive_pic;
    }

    public String getEnd_pic() {
        return end_pic;
    }

    public void setEnd_pic(String end_pic) {
        this.end_pic = end_pic;
    }

    public String getTake_pic2() {
        return take_pic2;
    }

    public void setTake_pic2(String take_pic2) {
        this.take_pic2 = take_pic2;
    }
}
