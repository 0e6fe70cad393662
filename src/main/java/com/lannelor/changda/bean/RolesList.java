/*
 * Pairs a roleid string with a rolename string through plain getters and setters; both start null
 * and neither is validated.
 */
package com.lannelor.changda.bean;

public class RolesList {
    private String roleid;
    private String rolename;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
}
