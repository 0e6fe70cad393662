/*
 * Holds one configkey and configvalue pair scoped to a circleid. Both key and value are text, so a
 * caller must parse any numeric or boolean setting itself.
 */
package com.lannelor.changda.bean;

public class CircleSystem {
    private String circleid;
    private String configkey;
    private String configvalue;

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getConfigkey() {
        return configkey;
    }

    public void setConfigkey(String configkey) {
        this.configkey = configkey;
    }

    public String getConfigvalue() {
        return configvalue;
    }

    public void setConfigvalue(String configvalue) {
        this.configvalue = configvalue;
    }
}
