/*
 * Holds one like record as six strings: createtime, likeid, shareid and the liking user's userid,
 * username and userphoto, each set and read through plain accessors that validate nothing.
 */
package com.lannelor.changda.bean;

public class ShareLike {
    private String createtime;
    /**
     * likeid and shareid are independent strings; nothing here ties a like to its share beyond
     * storing both values.
     */
    private String likeid;
    private String shareid;
    private String userid;
    private String username;
    private String userphoto;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLikeid() {
        return likeid;
    }

    public void setLikeid(String likeid) {
        this.likeid = likeid;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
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
