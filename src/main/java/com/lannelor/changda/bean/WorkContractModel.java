/*
 * Holds one record as private String fields with getters and setters that pass values through
 * unchanged; nothing is validated or derived, and every field is null until set. Besides the core
 * work fields, it keeps four fixed sets of check_username, check_remark and check_time, numbered 1
 * to 4, plus a separate work_user set. Each setter changes only its own field, so filling one
 * numbered set leaves the others as they were.
 */
package com.lannelor.changda.bean;

public class WorkContractModel {
    private String dataid;
    private String projectid;
    private String workdate;
    private String workdepartment;
    private String workname;
    /**
     * workdata and workdata2 are two independent fields; setting one never copies into or clears
     * the other.
     */
    private String workdata;
    private String workimg;
    private String workdata2;
    /**
     * checkuser is a single String kept apart from the numbered check_username fields, and no
     * setter keeps them in step.
     */
    private String checkuser;
    private String addno;
    private String adduser;
    private String addtime;
    private String time;
    /**
     * work_username, work_userremark and work_usertime form one group that is set separately from
     * the numbered check groups.
     */
    private String work_username;
    private String work_userremark;
    private String work_usertime;
    /**
     * The numbered sets are fixed at four, with no list or index behind them, so a fifth set would
     * need three new fields and six new accessors. Slot n is reached only through the accessors
     * ending in n; for example, check_time2 is read with getCheck_time2.
     */
    private String check_username1;
    private String check_remark1;
    /**
     * check_time1 through check_time4 are Strings, and nothing here ensures that they are filled
     * in number order or that a later slot holds a later time.
     */
    private String check_time1;
    private String check_username2;
    private String check_remark2;
    private String check_time2;
    private String check_username3;
    private String check_remark3;
    private String check_time3;
    private String check_username4;
    private String check_remark4;
    private String check_time4;

    /**
     * projectid's accessors come first even though dataid is the first field declared.
     */
    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getWorkdate() {
        return workdate;
    }

    public void setWorkdate(String workdate) {
        this.workdate = workdate;
    }

    public String getWorkdepartment() {
        return workdepartment;
    }

    public void setWorkdepartment(String workdepartment) {
        this.workdepartment = workdepartment;
    }

    public String getWorkname() {
        return workname;
    }

    public void setWorkname(String workname) {
        this.workname = workname;
    }

    public String getWorkdata() {
        return workdata;
    }

    public void setWorkdata(String workdata) {
        this.workdata = workdata;
    }

    public String getWorkimg() {
        return workimg;
    }

    public void setWorkimg(String workimg) {
        this.workimg = workimg;
    }

    public String getCheckuser() {
        return checkuser;
    }

    public void setCheckuser(String checkuser) {
        this.checkuser = checkuser;
    }

    public String getAddno() {
        return addno;
    }

    public void setAddno(String addno) {
        this.addno = addno;
    }

    public String getAdduser() {
        return adduser;
    }

    public void setAdduser(String adduser) {
        this.adduser = adduser;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWorkdata2() {
        return workdata2;
    }

    public void setWorkdata2(String workdata2) {
        this.workdata2 = workdata2;
    }

    public String getWork_username() {
        return work_username;
    }

    public void setWork_username(String work_username) {
        this.work_username = work_username;
    }

    public String getWork_userremark() {
        return work_userremark;
    }

    public void setWork_userremark(String work_userremark) {
        this.work_userremark = work_userremark;
    }

    public String getWork_usertime() {
        return work_usertime;
    }

    public void setWork_usertime(String work_usertime) {
        this.work_usertime = work_usertime;
    }

    public String getCheck_username1() {
        return check_username1;
    }

    public void setCheck_username1(String check_username1) {
        this.check_username1 = check_username1;
    }

    public String getCheck_remark1() {
        return check_remark1;
    }

    public void setCheck_remark1(String check_remark1) {
        this.check_remark1 = check_remark1;
    }

    public String getCheck_time1() {
        return check_time1;
    }

    public void setCheck_time1(String check_time1) {
        this.check_time1 = check_time1;
    }

    /**
     * From here on the accessors are not in field order: the remark2 pair comes before username2,
     * and username4 sits between remark3 and time3, so find an accessor by its name, not its
     * position.
     */
    public String getCheck_remark2() {
        return check_remark2;
    }

    public void setCheck_remark2(String check_remark2) {
        this.check_remark2 = check_remark2;
    }

    public String getCheck_username2() {
        return check_username2;
    }

    public void setCheck_username2(String check_username2) {
        this.check_username2 = check_username2;
    }

    public String getCheck_time2() {
        return check_time2;
    }

    public void setCheck_time2(String check_time2) {
        this.check_time2 = check_time2;
    }

    public String getCheck_username3() {
        return check_username3;
    }

    public void setCheck_username3(String check_username3) {
        this.check_username3 = check_username3;
    }

    public String getCheck_remark3() {
        return check_remark3;
    }

    public void setCheck_remark3(String check_remark3) {
        this.check_remark3 = check_remark3;
    }

    public String getCheck_username4() {
        return check_username4;
    }

    public void setCheck_username4(String check_username4) {
        this.check_username4 = check_username4;
    }

    public String getCheck_time3() {
        return check_time3;
    }

    public void setCheck_time3(String check_time3) {
        this.check_time3 = check_time3;
    }

    public String getCheck_remark4() {
        return check_remark4;
    }

    public void setCheck_remark4(String check_remark4) {
        this.check_remark4 = check_remark4;
    }

    public String getCheck_time4() {
        return check_time4;
    }

    public void setCheck_time4(String check_time4) {
        this.check_time4 = check_time4;
    }
}
