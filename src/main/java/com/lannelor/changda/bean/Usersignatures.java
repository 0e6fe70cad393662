/*
 * Describes one stored signature as four strings, datadesc, dataid, dataisdefault and datapath,
 * read and written through plain accessors.
 */
package com.lannelor.changda.bean;

public class Usersignatures {
    private String datadesc;
    private String dataid;
    /**
     * A String rather than a boolean; callers compare its text, and nothing here keeps only one
     * entry marked as the default.
     */
    private String dataisdefault;
    private String datapath;

    public String getDatadesc() {
        return datadesc;
    }

    public void setDatadesc(String datadesc) {
        this.datadesc = datadesc;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getDataisdefault() {
        return dataisdefault;
    }

    public void setDataisdefault(String dataisdefault) {
        this.dataisdefault = dataisdefault;
    }

    public String getDatapath() {
        return datapath;
    }

    public void setDatapath(String datapath) {
        this.datapath = datapath;
    }
}
