/*
 * Holds one city as cityid and cityname, plus the provinceid it is filed under. Cities can be
 * grouped by matching that string. Values are stored as given and are null until set.
 */
package com.lannelor.changda.bean;

public class CityList {
    private String cityid;
    private String cityname;
    private String provinceid;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }
}
