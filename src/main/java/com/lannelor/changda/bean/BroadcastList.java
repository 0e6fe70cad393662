/*
 * Stores one entry as six strings: messageid, content, datatime, an ext value, and a type given
 * both as typedataid and as typedataname. Because the type's id and name are separate fields,
 * nothing here keeps them consistent, and callers set both. Every value is held as given and is
 * null until set.
 */
package com.lannelor.changda.bean;

public class BroadcastList {
    private String content;
    private String datatime;
    private String ext;
    private String messageid;
    private String typedataid;
    private String typedataname;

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
