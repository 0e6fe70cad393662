/*
 * Holds one meeting record as String fields with a plain getter and setter each, so its state is
 * whatever the last setter calls left, and every field not set reads back as null. Several
 * people-related values come in two forms, a field such as meet_leader and a matching
 * meet_leader_name, and the class keeps each form separately without deriving one from the other.
 * Dates, hours and lists are all free text here, and no accessor parses or formats them.
 */
package com.lannelor.changda.bean;

public class MeetingDataModel {

    private String meet_no;
    private String meet_title;
    private String meet_info;
    private String meet_hour;
    private String meet_begin;
    private String meet_ing;
    private String meet_logdata;
    private String addno;
    private String addname;
    private String addtime;
    /**
     * data is an opaque String in this class, and nothing here reads into it or checks its layout.
     */
    private String data;
    private String time;//操作时间
    private String projectid;
    /**
     * ismy is a String, not a boolean, so a caller testing it must compare strings and handle the
     * null left by an unset field.
     */
    private String ismy;

    private String meet_date;
    private String meet_time;
    private String meet_leader;
    /**
     * meet_userlist and meet_userlog are single Strings, and the class does not split, join or
     * count entries in them, nor check that meet_userlist_name or meet_userlog_name matches them.
     */
    private String meet_userlist;
    private String meet_userlog;
    private String meet_leader_name;
    private String meet_userlist_name;
    private String meet_userlog_name;


    /**
     * Getters and setters only move the reference in and out, with no change tracking, so the
     * object cannot tell which fields a caller actually set.
     */
    public String getMeet_no() {
        return meet_no;
    }

    public void setMeet_no(String meet_no) {
        this.meet_no = meet_no;
    }

    /**
     * meet_date and meet_time are separate Strings with no combined accessor, so building a single
     * point in time means joining and parsing them outside this class.
     */
    public String getMeet_date() {
        return meet_date;
    }

    public void setMeet_date(String meet_date) {
        this.meet_date = meet_date;
    }

    public String getMeet_time() {
        return meet_time;
    }

    public void setMeet_time(String meet_time) {
        this.meet_time = meet_time;
    }

    public String getMeet_leader() {
        return meet_leader;
    }

    public void setMeet_leader(String meet_leader) {
        this.meet_leader = meet_leader;
    }

    public String getMeet_userlist() {
        return meet_userlist;
    }

    public void setMeet_userlist(String meet_userlist) {
        this.meet_userlist = meet_userlist;
    }

    public String getMeet_userlog() {
        return meet_userlog;
    }

    public void setMeet_userlog(String meet_userlog) {
        this.meet_userlog = meet_userlog;
    }

    public String getMeet_leader_name() {
        return meet_leader_name;
    }

    public void setMeet_leader_name(String meet_leader_name) {
        this.meet_leader_name = meet_leader_name;
    }

    public String getMeet_userlist_name() {
        return meet_userlist_name;
    }

    public void setMeet_userlist_name(String meet_userlist_name) {
        this.meet_userlist_name = meet_userlist_name;
    }

    public String getMeet_userlog_name() {
        return meet_userlog_name;
    }

    public void setMeet_userlog_name(String meet_userlog_name) {
        this.meet_userlog_name = meet_userlog_name;
    }

    public String getMeet_title() {
        return meet_title;
    }

    public void setMeet_title(String meet_title) {
        this.meet_title = meet_title;
    }

    public String getMeet_info() {
        return meet_info;
    }

    public void setMeet_info(String meet_info) {
        this.meet_info = meet_info;
    }

    public String getMeet_hour() {
        return meet_hour;
    }

    public void setMeet_hour(String meet_hour) {
        this.meet_hour = meet_hour;
    }

    public String getMeet_begin() {
        return meet_begin;
    }

    public void setMeet_begin(String meet_begin) {
        this.meet_begin = meet_begin;
    }

    public String getMeet_ing() {
        return meet_ing;
    }

    public void setMeet_ing(String meet_ing) {
        this.meet_ing = meet_ing;
    }

    public String getMeet_logdata() {
        return meet_logdata;
    }

    public void setMeet_logdata(String meet_logdata) {
        this.meet_logdata = meet_logdata;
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
