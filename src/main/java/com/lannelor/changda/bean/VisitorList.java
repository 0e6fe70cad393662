/*
 * Holds a visitor record as six String fields with plain pass-through getters and setters. The
 * fields are package-private, so classes in this package may also set them directly.
 */
package com.lannelor.changda.bean;

public class VisitorList {
    /**
     * visitorid and visitorsid differ by one letter and hold separate values; getVisitorsid and
     * getVisitorid never return each other's field, so check which accessor is being called.
     */
    String visitorid;
    String visitorsid;
    String userid;
    String visitorname;
    String visitorphoto;
    String visitortime;

    public String getVisitorsid() {
        return visitorsid;
    }

    public void setVisitorsid(String visitorsid) {
        this.visitorsid = visitorsid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVisitorid() {
        return visitorid;
    }

    public void setVisitorid(String visitorid) {
        this.visitorid = visitorid;
    }

    public String getVisitorname() {
        return visitorname;
    }

    public void setVisitorname(String visitorname) {
        this.visitorname = visitorname;
    }

    public String getVisitorphoto() {
        return visitorphoto;
    }

    public void setVisitorphoto(String visitorphoto) {
        this.visitorphoto = visitorphoto;
    }

    public String getVisitortime() {
        return visitortime;
    }

    public void setVisitortime(String visitortime) {
        this.visitortime = visitortime;
    }
}
