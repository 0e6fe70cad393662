/*
 * Holds a processid and processname plus rolelist as a single string. This class stores rolelist
 * whole, so any splitting into separate roles is left to the caller.
 */
package com.lannelor.changda.bean;

public class EwfMyProcess {
    private String processid;
    private String processname;
    private String rolelist;

    public String getProcessid() {
        return processid;
    }

    public void setProcessid(String processid) {
        this.processid = processid;
    }

    public String getProcessname() {
        return processname;
    }

    public void setProcessname(String processname) {
        this.processname = processname;
    }

    public String getRolelist() {
        return rolelist;
    }

    public void setRolelist(String rolelist) {
        this.rolelist = rolelist;
    }
}
