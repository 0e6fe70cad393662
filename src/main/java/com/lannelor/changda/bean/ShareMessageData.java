/*
 * Holds one shared message as eleven strings: the message's messageid, messagedata, messagephoto,
 * messagebigphoto and messagetime, separate data, time and type fields, and the posting user's
 * userid, username and useravatar. Each accessor stores or returns its value unchanged, with no
 * parsing or validation, so fields read null until set.
 */
package com.lannelor.changda.bean;

public class ShareMessageData {
    /**
     * data and messagedata are separate fields set independently; neither is copied from or
     * derived from the other.
     */
    private String data;
    private String messagedata;
    private String messageid;
    private String messagephoto;
    /**
     * messagetime and time are likewise independent strings; this class keeps no relation between
     * them and parses neither.
     */
    private String messagetime;
    private String time;
    private String type;
    private String useravatar;
    private String userid;
    private String username;
    private String messagebigphoto;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessagedata() {
        return messagedata;
    }

    public void setMessagedata(String messagedata) {
        this.messagedata = messagedata;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getMessagephoto() {
        return messagephoto;
    }

    public void setMessagephoto(String messagephoto) {
        this.messagephoto = messagephoto;
    }

    public String getMessagetime() {
        return messagetime;
    }

    public void setMessagetime(String messagetime) {
        this.messagetime = messagetime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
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

    public void setMessagebigphoto(String messagebigphoto) {
        this.messagebigphoto = messagebigphoto;
    }
}
