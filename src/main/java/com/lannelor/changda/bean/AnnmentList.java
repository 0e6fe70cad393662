/*
 * Holds one record of five strings keyed by annid: anntitle, anncontent, annsource and anndate.
 * anndate is plain text, so any date parsing or ordering is left to callers. Each value is stored
 * and returned as given and is null until set.
 */
package com.lannelor.changda.bean;

public class AnnmentList {
    private String anncontent;
    private String anndate;
    private String annid;
    private String annsource;
    private String anntitle;

    public String getAnncontent() {
        return anncontent;
    }

    public void setAnncontent(String anncontent) {
        this.anncontent = anncontent;
    }

    public String getAnndate() {
        return anndate;
    }

    public void setAnndate(String anndate) {
        this.anndate = anndate;
    }

    public String getAnnid() {
        return annid;
    }

    public void setAnnid(String annid) {
        this.annid = annid;
    }

    public String getAnnsource() {
        return annsource;
    }

    public void setAnnsource(String annsource) {
        this.annsource = annsource;
    }

    public String getAnntitle() {
        return anntitle;
    }

    public void setAnntitle(String anntitle) {
        this.anntitle = anntitle;
    }
}
