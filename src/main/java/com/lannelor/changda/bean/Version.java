/*
 * Holds four strings, dep, url, time and version, all set through setters; dep and url can also be
 * read back through getters, and none is validated.
 */
package com.lannelor.changda.bean;

public class Version {
    private String dep;
    private String url;
    private String time;
    private String version;

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
