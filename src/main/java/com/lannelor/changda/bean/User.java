/*
 * Holds password, token and userid strings set and read through plain accessors; no field is
 * checked, transformed or cleared by this class, so each stays null until its setter runs.
 */
package com.lannelor.changda.bean;

public class User {
    private String password;
    private String token;
    private String userid;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
