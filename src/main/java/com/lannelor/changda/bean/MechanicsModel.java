/*
 * Holds one mechanics record as a flat set of String fields, each read and written only through
 * its own getter and setter, with no logic between them. The section comments split the fields
 * into groups, but all of them live on the same object, so one instance can carry any mix of them,
 * and every field that was never set stays null. No accessor parses, trims or checks its value, so
 * quantities and times come back as exactly the text the caller stored.
 */
package com.lannelor.changda.bean;

/**
 * No constructor is declared, so Java supplies the public no-argument one, and the object is
 * filled afterwards by setter calls in any order.
 */
public class MechanicsModel {

    /**
     * datatype and data_status sit outside the commented groups, and nothing in the class ties
     * them to a group or checks their values.
     */
    private String datatype;
    private String data_status;
    //车辆调剂
    private String carlist_id;
    private String issystem;
    private String flag_conf;


    //班前教育
    private String time;
    private String car_nm;
    private String car_no;
    private String w_weather;
    /**
     * Kept apart from w_weather with no link between them, so setting one leaves the other
     * unchanged and callers must keep the two in step themselves.
     */
    private String w_weather_name;
    private String w_status;
    /**
     * w_status and w_status_name are paired the same way as the weather fields and are stored and
     * returned separately.
     */
    private String w_status_name;
    private String w_hour;

    private String w_infor;
    private String maintain_remark;

    //台班情况
    private String work_ton;//产量
    /**
     * The quantity fields in this group are Strings, so any sum or comparison across records needs
     * an explicit parse first, and a null from an unset field must be handled before that parse.
     */
    private String workload;//进场时工作量
    private String elec_qty;//用电
    private String mix_url;//施工图片
    private String oil_qty;//用油
    private String natural_gas;//天然气
    private String projectid;

    private String list_date;//选择时间
    /**
     * Accessor names copy the field names with their underscores, so the JavaBeans property
     * derived from getCar_nm and setCar_nm is car_nm, the same as the field; renaming a field
     * without its pair of methods breaks that match.
     */
    public String getCar_nm() {
        return car_nm;
    }

    public void setCar_nm(String car_nm) {
        this.car_nm = car_nm;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getW_weather() {
        return w_weather;
    }

    public void setW_weather(String w_weather) {
        this.w_weather = w_weather;
    }

    public String getW_weather_name() {
        return w_weather_name;
    }

    public void setW_weather_name(String w_weather_name) {
        this.w_weather_name = w_weather_name;
    }

    public String getW_status() {
        return w_status;
    }

    public void setW_status(String w_status) {
        this.w_status = w_status;
    }

    public String getW_status_name() {
        return w_status_name;
    }

    public void setW_status_name(String w_status_name) {
        this.w_status_name = w_status_name;
    }

    public String getW_hour() {
        return w_hour;
    }

    public void setW_hour(String w_hour) {
        this.w_hour = w_hour;
    }

    public String getW_infor() {
        return w_infor;
    }

    public void setW_infor(String w_infor) {
        this.w_infor = w_infor;
    }

    public String getMaintain_remark() {
        return maintain_remark;
    }

    public void setMaintain_remark(String maintain_remark) {
        this.maintain_remark = maintain_remark;
    }

    public String getWork_ton() {

        return work_ton;
    }

    public void setWork_ton(String work_ton) {
        this.work_ton = work_ton;
    }

    public String getWorkload() {
        return workload;
    }

    public void setWorkload(String workload) {
        this.workload = workload;
    }

    public String getElec_qty() {
        return elec_qty;
    }

    public void setElec_qty(String elec_qty) {
        this.elec_qty = elec_qty;
    }

    public String getMix_url() {
        return mix_url;
    }

    public void setMix_url(String mix_url) {
        this.mix_url = mix_url;
    }

    public String getOil_qty() {
        return oil_qty;
    }

    public void setOil_qty(String oil_qty) {
        this.oil_qty = oil_qty;
    }

    public String getNatural_gas() {
        return natural_gas;
    }

    public void setNatural_gas(String natural_gas) {
        this.natural_gas = natural_gas;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getList_date() {
        return list_date;
    }

    public void setList_date(String list_date) {
        this.list_date = list_date;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getData_status() {
        return data_status;
    }

    public void setData_status(String data_status) {
        this.data_status = data_status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCarlist_id() {
        return carlist_id;
    }

    public void setCarlist_id(String carlist_id) {
        this.carlist_id = carlist_id;
    }

    public String getIssystem() {
        return issystem;
    }

    public void setIssystem(String issystem) {
        this.issystem = issystem;
    }

    public String getFlag_conf() {
        return flag_conf;
    }

    public void setFlag_conf(String flag_conf) {
        this.flag_conf = flag_conf;
    }
}
