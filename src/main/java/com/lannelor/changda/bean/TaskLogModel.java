/*
 * Holds one record as ten String properties, each with a plain getter and setter that store and
 * return the value unchanged. Nothing is validated, parsed or derived, and every field is null
 * until its setter runs.
 */
package com.lannelor.changda.bean;

/**
 * Accessor names mirror the field names exactly, underscores included, so renaming a field here
 * means renaming its getter and setter together to keep the pairs matched.
 */
public class TaskLogModel {

    private String list_id;
    private String list_date;
    private String list_tel;
    private String list_nm;
    private String list_nimg;
    private String list_info;
    private String task_no;
    /**
     * data and list_date are separate fields, and time is separate from both; setting one never
     * touches the others.
     */
    private String data;
    private String time;
    private String projectid;

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getList_date() {
        return list_date;
    }

    public void setList_date(String list_date) {
        this.list_date = list_date;
    }

    public String getList_tel() {
        return list_tel;
    }

    public void setList_tel(String list_tel) {
        this.list_tel = list_tel;
    }

    public String getList_nm() {
        return list_nm;
    }

    public void setList_nm(String list_nm) {
        this.list_nm = list_nm;
    }

    public String getList_nimg() {
        return list_nimg;
    }

    public void setList_nimg(String list_nimg) {
        this.list_nimg = list_nimg;
    }

    public String getList_info() {
        return list_info;
    }

    public void setList_info(String list_info) {
        this.list_info = list_info;
    }

    public String getTask_no() {
        return task_no;
    }

    public void setTask_no(String task_no) {
        this.task_no = task_no;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }
}
