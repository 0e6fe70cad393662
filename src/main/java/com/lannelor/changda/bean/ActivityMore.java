/*
 * Holds six strings keyed by actid: createtime, a datatype, and the userid, username and userphoto
 * of a user. Each getter returns exactly what its setter last stored, with no parsing or checks,
 * and every field is null until set.
 */
package com.lannelor.changda.bean;

public class ActivityMore {
    private String actid;
    private String createtime;
    /**
     * Kept as free text, so nothing in this class limits which values it takes.
     */
    private String datatype;
    private String userid;
    private String username;
    private String userphoto;

    public String getActid() {
        return actid;
    }

    public void setActid(String actid) {
        this.actid = actid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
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
