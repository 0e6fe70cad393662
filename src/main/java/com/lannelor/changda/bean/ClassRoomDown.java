/*
 * Holds one entry keyed by downid with the same item fields as ClassRoomCollect (dataid, datatype,
 * eclasstitle, eclassimg, eclasstip, eclasstipname, createtime) plus downpath, all as Strings with
 * plain accessors. The two classes share no supertype, so a field added to one is not added to the
 * other.
 */
package com.lannelor.changda.bean;

public class ClassRoomDown {
    /**
     * downid is this entry's key, and nothing here makes sure it is non-null or unique.
     */
    String downid;
    String dataid;
    String datatype;
    String eclasstitle;
    String eclassimg;
    String eclasstip;
    String eclasstipname;
    String createtime;

    public String getDownid() {
        return downid;
    }

    public void setDownid(String downid) {
        this.downid = downid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getEclasstitle() {
        return eclasstitle;
    }

    public void setEclasstitle(String eclasstitle) {
        this.eclasstitle = eclasstitle;
    }

    public String getEclassimg() {
        return eclassimg;
    }

    public void setEclassimg(String eclassimg) {
        this.eclassimg = eclassimg;
    }

    public String getEclasstip() {
        return eclasstip;
    }

    public void setEclasstip(String eclasstip) {
        this.eclasstip = eclasstip;
    }

    public String getEclasstipname() {
        return eclasstipname;
    }

    public void setEclasstipname(String eclasstipname) {
        this.eclasstipname = eclasstipname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    /**
     * downpath is stored only as text, and nothing here checks that the path exists or has been
     * set.
     */
    String downpath;

    public String getDownpath() {
        return downpath;
    }

    public void setDownpath(String downpath) {
        this.downpath = downpath;
    }


}
