/*
 * Holds one banner entry as six String fields with a getter and setter each and no other logic.
 */
package com.lannelor.changda.bean;

public class OpenBanner {
    private String banid ;
    private String bantitle;
    /**
     * banpath and banurl are separate Strings, the class checks neither for a well-formed path or
     * address, and setting one leaves the other unchanged.
     */
    private String banpath;
    private String banurl;
    private String appcode;
    private String blocid;

    public String getBanid() {
        return banid;
    }

    public void setBanid(String banid) {
        this.banid = banid;
    }

    public String getBantitle() {
        return bantitle;
    }

    public void setBantitle(String bantitle) {
        this.bantitle = bantitle;
    }

    public String getBanpath() {
        return banpath;
    }

    public void setBanpath(String banpath) {
        this.banpath = banpath;
    }

    public String getBanurl() {
        return banurl;
    }

    public void setBanurl(String banurl) {
        this.banurl = banurl;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getBlocid() {
        return blocid;
    }

    public void setBlocid(String blocid) {
        this.blocid = blocid;
    }
}
