/*
 * Holds one meeting log entry as ten String fields with matching getters and setters and no other
 * behaviour. meet_no has the same name as a field in MeetingDataModel, but neither class refers to
 * the other, so nothing here connects the two objects, and the shared name is only a value both
 * can hold.
 */
package com.lannelor.changda.bean;

public class MeetingLogModel {
    private String meet_no;
    private String meet_nm;
    private String meet_tel;
    private String meet_nimg;
    /**
     * meet_ready, meet_info1, meet_formal and meet_info2 are set independently, and the class
     * neither requires one before another nor checks them as a pair.
     */
    private String meet_ready;
    private String meet_info1;
    private String meet_formal;
    private String meet_info2;
    private String time;
    private String projectid;

    public String getMeet_no() {
        return meet_no;
    }

    public void setMeet_no(String meet_no) {
        this.meet_no = meet_no;
    }

    public String getMeet_tel() {
        return meet_tel;
    }

    public void setMeet_tel(String meet_tel) {
        this.meet_tel = meet_tel;
    }

    public String getMeet_nm() {
        return meet_nm;
    }

    public void setMeet_nm(String meet_nm) {
        this.meet_nm = meet_nm;
    }

    public String getMeet_nimg() {
        return meet_nimg;
    }

    public void setMeet_nimg(String meet_nimg) {
        this.meet_nimg = meet_nimg;
    }

    public String getMeet_ready() {
        return meet_ready;
    }

    public void setMeet_ready(String meet_ready) {
        this.meet_ready = meet_ready;
    }

    public String getMeet_info1() {
        return meet_info1;
    }

    public void setMeet_info1(String meet_info1) {
        this.meet_info1 = meet_info1;
    }

    public String getMeet_formal() {
        return meet_formal;
    }

    public void setMeet_formal(String meet_formal) {
        this.meet_formal = meet_formal;
    }

    public String getMeet_info2() {
        return meet_info2;
    }

    public void setMeet_info2(String meet_info2) {
        this.meet_info2 = meet_info2;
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
