/*
 * Keeps five strings for one entry: appname, appico, appurl, apptime and the blocid it is filed
 * under. Nothing here loads the icon or opens the url. The values are only stored and returned,
 * each null until its setter runs.
 */
package com.lannelor.changda.bean;

public class AppsList {
    private String appico;
    private String appname;
    private String apptime;
    private String appurl;
    private String blocid;

    public String getAppico() {
        return appico;
    }

    public void setAppico(String appico) {
        this.appico = appico;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getApptime() {
        return apptime;
    }

    public void setApptime(String apptime) {
        this.apptime = apptime;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getBlocid() {
        return blocid;
    }

    public void setBlocid(String blocid) {
        this.blocid = blocid;
    }
}
