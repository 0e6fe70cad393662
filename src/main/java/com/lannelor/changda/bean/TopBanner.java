/*
 * Carries six String values with matching getters and setters and no logic; each field stays null
 * until it is set.
 */
package com.lannelor.changda.bean;

public class TopBanner {
    private String banid;
    private String banpath;
    private String bantitle;
    private String project;
    /**
     * index is a String, so any comparison made on it as text puts "10" before "2"; parse it to a
     * number first where numeric order matters.
     */
    private String index;
    /**
     * banurl and banpath are independent values, and neither is built from the other.
     */
    private String banurl;

    public String getBanurl() {
        return banurl;
    }

    public void setBanurl(String banurl) {
        this.banurl = banurl;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getBanid() {
        return banid;
    }

    public void setBanid(String banid) {
        this.banid = banid;
    }

    public String getBanpath() {
        return banpath;
    }

    public void setBanpath(String banpath) {
        this.banpath = banpath;
    }

    public String getBantitle() {
        return bantitle;
    }

    public void setBantitle(String bantitle) {
        this.bantitle = bantitle;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }
}
