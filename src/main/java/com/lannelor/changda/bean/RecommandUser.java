/*
 * Carries up to three recommended users in one object as three parallel groups of five String
 * fields: id, name, photo, company and job name, suffixed 1, 2 and 3. Each field has its own
 * getter and setter. No array or list sits behind them, so code handling all three must call each
 * numbered accessor, and a fourth user would need five more fields and ten more methods. Nothing
 * links the groups, and a group left unset reads null in every field.
 */
package com.lannelor.changda.bean;

public class RecommandUser {
    /**
     * The numbered suffix marks which user a field belongs to. Filling userid2 does not touch
     * group 1 or 3, and nothing checks that a group is complete.
     */
    String userid1;
    String username1;
    String userphoto1;
    String usercompany1;
    String userjobname1;
    String userid2;
    String username2;
    String userphoto2;
    String usercompany2;
    String userjobname2;
    String userid3;
    String username3;
    String userphoto3;
    String usercompany3;
    String userjobname3;

    public String getUserid1() {
        return userid1;
    }

    public void setUserid1(String userid1) {
        this.userid1 = userid1;
    }

    public String getUsername1() {
        return username1;
    }

    public void setUsername1(String username1) {
        this.username1 = username1;
    }

    public String getUserphoto1() {
        return userphoto1;
    }

    public void setUserphoto1(String userphoto1) {
        this.userphoto1 = userphoto1;
    }

    public String getUsercompany1() {
        return usercompany1;
    }

    public void setUsercompany1(String usercompany1) {
        this.usercompany1 = usercompany1;
    }

    public String getUserjobname1() {
        return userjobname1;
    }

    public void setUserjobname1(String userjobname1) {
        this.userjobname1 = userjobname1;
    }

    /**
     * Group 2 accessors mirror group 1 exactly, so keep the three groups identical in shape when
     * changing one.
     */
    public String getUserid2() {
        return userid2;
    }

    public void setUserid2(String userid2) {
        this.userid2 = userid2;
    }

    public String getUsername2() {
        return username2;
    }

    public void setUsername2(String username2) {
        this.username2 = username2;
    }

    public String getUserphoto2() {
        return userphoto2;
    }

    public void setUserphoto2(String userphoto2) {
        this.userphoto2 = userphoto2;
    }

    public String getUsercompany2() {
        return usercompany2;
    }

    public void setUsercompany2(String usercompany2) {
        this.usercompany2 = usercompany2;
    }

    public String getUserjobname2() {
        return userjobname2;
    }

    public void setUserjobname2(String userjobname2) {
        this.userjobname2 = userjobname2;
    }

    /**
     * Group 3 is the last slot; an object carrying fewer than three users leaves this group null.
     */
    public String getUserid3() {
        return userid3;
    }

    public void setUserid3(String userid3) {
        this.userid3 = userid3;
    }

    public String getUsername3() {
        return username3;
    }

    public void setUsername3(String username3) {
        this.username3 = username3;
    }

    public String getUserphoto3() {
        return userphoto3;
    }

    public void setUserphoto3(String userphoto3) {
        this.userphoto3 = userphoto3;
    }

    public String getUsercompany3() {
        return usercompany3;
    }

    public void setUsercompany3(String usercompany3) {
        this.usercompany3 = usercompany3;
    }

    public String getUserjobname3() {
        return userjobname3;
    }

    public void setUserjobname3(String userjobname3) {
        this.userjobname3 = userjobname3;
    }
}
