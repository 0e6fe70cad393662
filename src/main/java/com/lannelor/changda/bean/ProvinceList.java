/*
 * Mutable pair of strings, provinceid and provincename, with plain accessors that validate
 * nothing, so either field stays null until its setter runs.
 */
package com.lannelor.changda.bean;

public class ProvinceList {
    private String provinceid;
    private String provincename;

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }
}
