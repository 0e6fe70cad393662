/*
 * Groups eight strings under an actid: a user's userid, username and userphoto, a companyname, and
 * three contact values, phone, qq and wx. Setters store the reference given and getters return it,
 * with no parsing. Every field is null until set.
 */
package com.lannelor.changda.bean;

public class ActivityUser {
    private String actid;
    private String companyname;
    /**
     * Held as text rather than a number, so leading zeros, spaces or a plus sign are kept as
     * given.
     */
    private String phone;
    private String qq;
    private String userid;
    private String username;
    private String userphoto;
    private String wx;

    public String getActid() {
        return actid;
    }

    public void setActid(String actid) {
        this.actid = actid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
