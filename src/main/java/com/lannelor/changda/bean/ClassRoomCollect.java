/*
 * Holds one entry keyed by favorid that points to an item through dataid and datatype. It also
 * holds that item's eclasstitle, eclassimg, eclasstip, eclasstipname and createtime, all as
 * Strings with plain accessors and no validation.
 */
package com.lannelor.changda.bean;

public class ClassRoomCollect {
    String favorid;
    /**
     * dataid and datatype are independent strings, and nothing here checks that they are set
     * together.
     */
    String dataid;
    String datatype;
    String eclasstitle;
    String eclassimg;
    String eclasstip;
    String eclasstipname;
    String createtime;

    public String getFavorid() {
        return favorid;
    }

    public void setFavorid(String favorid) {
        this.favorid = favorid;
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

    /**
     * eclasstip and eclasstipname are set separately, and nothing here keeps them consistent with
     * each other.
     */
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
}
