/*
 * Holds four strings for one user entry (userid, username, userphoto and usershow), each set and
 * read through a plain getter and setter with no checks, so any field stays null until its setter
 * runs.
 */
package com.lannelor.changda.bean;

public class NearList {
    private String userid;
    private String username;
    private String userphoto;
    private String usershow;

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

    public String getUsershow() {
        return usershow;
    }

    public void setUsershow(String usershow) {
        this.usershow = usershow;
    }
}
