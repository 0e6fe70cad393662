/*
 * Carries nine strings about one data item. dataid, title, userid and username have getters.
 * isall, ispetition, issign, modid and modname are only set through this class. The is-prefixed
 * fields are text, not booleans, so any flag values are kept as given. Nothing is parsed or
 * checked, and every field starts null.
 */
package com.lannelor.changda.bean;

public class EwfDataProcess {
    private String dataid;
    private String title;
    private String userid;
    private String username;
    private String isall;
    private String ispetition;
    private String issign;
    private String modid;
    private String modname;

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setIsall(String isall) {
        this.isall = isall;
    }

    public void setIspetition(String ispetition) {
        this.ispetition = ispetition;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public void setModid(String modid) {
        this.modid = modid;
    }

    public void setModname(String modname) {
        this.modname = modname;
    }
}
