/*
 * Holds one task record as a mutable bean of fifteen private String fields. Each field has a
 * getter and setter that use its underscored name, such as getTask_no. No field is validated,
 * parsed or derived, and each reads null until set.
 */
package com.lannelor.changda.bean;

public class TaskDataModel {
    private String task_no;
    /**
     * task_date_s and task_date_e are text, with no rule that start precedes end. String.compareTo
     * orders them by characters, which matches date order only if both share one fixed-width
     * format.
     */
    private String task_date_s;
    private String task_date_e;
    private String task_title;
    private String task_info;
    /**
     * task_emp and task_emp_name are separate fields; setting one does not fill or check the
     * other.
     */
    private String task_emp;
    private String task_emp_name;
    /**
     * task_status is a String, so status checks compare text, and null means it was never set.
     */
    private String task_status;
    private String addno;
    private String addname;
    private String addtime;
    /**
     * ismy is text rather than a boolean and is tested by string comparison.
     */
    private String ismy;
    private String data;
    private String time;
    /**
     * projectid is stored as given, and nothing here ties it to other records.
     */
    private String projectid;

    public String getTask_no() {
        return task_no;
    }

    public void setTask_no(String task_no) {
        this.task_no = task_no;
    }

    public String getTask_date_s() {
        return task_date_s;
    }

    public void setTask_date_s(String task_date_s) {
        this.task_date_s = task_date_s;
    }

    public String getTask_date_e() {
        return task_date_e;
    }

    public void setTask_date_e(String task_date_e) {
        this.task_date_e = task_date_e;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_info() {
        return task_info;
    }

    public void setTask_info(String task_info) {
        this.task_info = task_info;
    }

    public String getTask_emp() {
        return task_emp;
    }

    public void setTask_emp(String task_emp) {
        this.task_emp = task_emp;
    }

    public String getTask_emp_name() {
        return task_emp_name;
    }

    public void setTask_emp_name(String task_emp_name) {
        this.task_emp_name = task_emp_name;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getAddno() {
        return addno;
    }

    public void setAddno(String addno) {
        this.addno = addno;
    }

    public String getAddname() {
        return addname;
    }

    public void setAddname(String addname) {
        this.addname = addname;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getIsmy() {
        return ismy;
    }

    public void setIsmy(String ismy) {
        this.ismy = ismy;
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
