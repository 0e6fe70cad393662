/*
 * Pairs a dictid with its dictname as two plain strings, each null until set. It has the same
 * shape as AreasList and LabelsList.
 */
package com.lannelor.changda.bean;

public class IndustryList {
    private String dictid;
    private String dictname;

    public String getDictid() {
        return dictid;
    }

    public void setDictid(String dictid) {
        this.dictid = dictid;
    }

    public String getDictname() {
        return dictname;
    }

    public void setDictname(String dictname) {
        this.dictname = dictname;
    }
}
