/*
 * Holds one office-vehicle record as String fields with a getter and setter each, grouped only by
 * name: an out_ set and an in_ set of time, kilom and pic, driver and user fields, config fields,
 * an abnor_ trio and several charge fields. The class only stores these values. It does not order
 * the in_ values after the out_ values, subtract kilom readings or add up charges, so any such
 * check or total is done by callers on parsed text.
 */
package com.lannelor.changda.bean;

public class OfficeCarList {
    private String office_id;
    private String projectid;
    private String list_date;
    private String addname;//登记人
    private String car_no;
    /**
     * out_time, out_kilom and out_pic are set independently of in_time, in_kilom and in_pic, and
     * nothing stops in_kilom being smaller than out_kilom; a distance such as in_kilom "1250"
     * minus out_kilom "1200" giving 50 needs both parsed as numbers first.
     */
    private String out_time;
    private String out_pic;
    private String out_kilom;
    private String in_time;
    private String in_kilom;
    private String in_pic;
    private String car_driver;//驾驶人
    /**
     * car_driverid and car_driver have no link, so changing the id through setCar_driverid leaves
     * car_driver as it was.
     */
    private String car_driverid;
    private String use_emp;
    private String list_use;
    /**
     * use_config, out_config, user_time and config_time are four independent Strings with no order
     * recorded between them, so any flow that expects one confirmation before another must enforce
     * that order outside this class.
     */
    private String use_config;
    private String out_config;
    private String user_time;
    private String config_time;

    private String user_infor;//异常情况

    private String data_status;

    /**
     * abnor_type, abnor_infor and abnor_pic form a group only by name; filling abnor_type does not
     * require the other two, and setting any of them leaves data_status unchanged.
     */
    private String abnor_type;
    private String abnor_infor;
    private String abnor_pic;

    private String addno;
    private String addtime;

    private String time;
    /**
     * repair_charge, road_toll and fuel_charge are Strings, so a total written as "30" + "45.5"
     * concatenates to "3045.5", while parsing each value first gives 75.5.
     */
    private String repair_charge;
    /**
     * officeid_source is held apart from office_id, and the class does not check that it refers to
     * another record.
     */
    private String officeid_source;
    private String notify_user;
    private String road_toll;//过路费
    private String fuel_charge;//燃油费

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getOffice_id() {
        return office_id;
    }

    public void setOffice_id(String office_id) {
        this.office_id = office_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getList_date() {
        return list_date;
    }

    public void setList_date(String list_date) {
        this.list_date = list_date;
    }

    public String getList_use() {
        return list_use;
    }

    public void setList_use(String list_use) {
        this.list_use = list_use;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getOut_kilom() {
        return out_kilom;
    }

    public void setOut_kilom(String out_kilom) {
        this.out_kilom = out_kilom;
    }

    public String getOut_pic() {
        return out_pic;
    }

    public void setOut_pic(String out_pic) {
        this.out_pic = out_pic;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getIn_kilom() {
        return in_kilom;
    }

    public void setIn_kilom(String in_kilom) {
        this.in_kilom = in_kilom;
    }

    public String getIn_pic() {
        return in_pic;
    }

    public void setIn_pic(String in_pic) {
        this.in_pic = in_pic;
    }

    public String getCar_driver() {
        return car_driver;
    }

    public void setCar_driver(String car_driver) {
        this.car_driver = car_driver;
    }

    public String getUse_emp() {
        return use_emp;
    }

    public void setUse_emp(String use_emp) {
        this.use_emp = use_emp;
    }

    public String getUse_config() {
        return use_config;
    }

    public void setUse_config(String use_config) {
        this.use_config = use_config;
    }

    public String getUser_time() {
        return user_time;
    }

    public void setUser_time(String user_time) {
        this.user_time = user_time;
    }

    public String getOut_config() {
        return out_config;
    }

    public void setOut_config(String out_config) {
        this.out_config = out_config;
    }

    public String getConfig_time() {
        return config_time;
    }

    public void setConfig_time(String config_time) {
        this.config_time = config_time;
    }

    public String getUser_infor() {
        return user_infor;
    }

    public void setUser_infor(String user_infor) {
        this.user_infor = user_infor;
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

    public String getCar_driverid() {
        return car_driverid;
    }

    public void setCar_driverid(String car_driverid) {
        this.car_driverid = car_driverid;
    }

    public String getRepair_charge() {
        return repair_charge;
    }

    public void setRepair_charge(String repair_charge) {
        this.repair_charge = repair_charge;
    }

    public String getOfficeid_source() {
        return officeid_source;
    }

    public void setOfficeid_source(String officeid_source) {
        this.officeid_source = officeid_source;
    }

    public String getNotify_user() {
        return notify_user;
    }

    public void setNotify_user(String notify_user) {
        this.notify_user = notify_user;
    }

    public String getRoad_toll() {
        return road_toll;
    }

    public void setRoad_toll(String road_toll) {
        this.road_toll = road_toll;
    }

    public String getFuel_charge() {
        return fuel_charge;
    }

    public void setFuel_charge(String fuel_charge) {
        this.fuel_charge = fuel_charge;
    }
}
