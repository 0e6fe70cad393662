/*
 * Carries nine string fields for one pushed message, from appcode to typedataname, each exposed by
 * a getter and setter that store and return the value unchanged, so an unset field reads null.
 */
package com.lannelor.changda.bean;

public class PushMessageList {
    private String appcode;
    private String category;
    private String content;
    /**
     * Held as raw text, with no date parsing here, so format and time zone are whatever the setter
     * received.
     */
    private String datatime;
    private String ext;
    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves; no value is
     * parsed or checked in this class.
     */
    private String isread;
    private String messageid;
    private String typedataid;
    private String typedataname;

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getTypedataid() {
        return typedataid;
    }

    public void setTypedataid(String typedataid) {
        this.typedataid = typedataid;
    }

    public String getTypedataname() {
        return typedataname;
    }

    public void setTypedataname(String typedataname) {
        this.typedataname = typedataname;
    }
}
