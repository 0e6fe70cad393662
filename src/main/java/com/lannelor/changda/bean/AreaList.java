/*
 * Holds one area entry as three String properties with plain accessors and no validation, and
 * cityid is kept only as text, so linking an area to a city is left to the caller.
 */
package com.lannelor.changda.bean;

public class AreaList {
    String areaid;
    String aredname;
    String cityid;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAredname() {
        return aredname;
    }

    public void setAredname(String aredname) {
        this.aredname = aredname;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
