/*
 * Pairs a user, given by userid, username and userphoto, with a circleid. The class holds no list
 * and checks nothing, so it does not prevent two instances with the same pair. Each string is
 * stored as given.
 */
package com.lannelor.changda.bean;

public class CircleUser {
    private String circleid;
    private String userid;
    private String username;
    private String userphoto;

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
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
}
