/*
 * Holds one record as private String fields with getters and setters that store and return values
 * unchanged. Every field is a String and null until set, including the quantity and size ones.
 * Nothing here parses numbers or works out one field from another, so totals, differences and unit
 * handling are not computed in this class.
 */
package com.lannelor.changda.bean;

public class WorkListModel {


    /**
     * work_no and list_id are separate fields; setting one does not set the other.
     */
    private String work_no;
    private String work_date;
    private String work_weather;
    private String work_lr;
    private String struct_no;
    private String w_carnm;
    private String w_empqty;
    /**
     * pile_start, pile_startplus, pile_end and pile_endplus are four independent Strings, each
     * with its own accessors, and nothing here relates them to one another or checks their order.
     */
    private String pile_start;
    private String pile_startplus;
    private String pile_end;
    private String pile_endplus;
    /**
     * w_weight, w_lenght and w_height are text, so comparing them as numbers needs parsing first;
     * compared as text, "9" sorts after "10".
     */
    private String w_weight;
    /**
     * The getter and setter use this exact spelling, getW_lenght and setW_lenght, so callers must
     * use it too.
     */
    private String w_lenght;
    private String w_height;
    /**
     * w_carqty, w_carnm and w_carno are three separate fields, and each setter touches only its
     * own.
     */
    private String w_carqty;
    private String w_poundqty;
    private String w_designqty;
    /**
     * w_deviatqty is stored as given; nothing here derives it from w_designqty or w_poundqty, so
     * changing either of those leaves it unchanged.
     */
    private String w_deviatqty;
    private String w_rmks;
    private String w_carno;
    private String projectid;
    private String time;
    /**
     * list_id is the last field declared, but its accessors come first in the class.
     */
    private String list_id;

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getWork_no() {
        return work_no;
    }

    public void setWork_no(String work_no) {
        this.work_no = work_no;
    }

    public String getWork_date() {
        return work_date;
    }

    public void setWork_date(String work_date) {
        this.work_date = work_date;
    }

    public String getWork_weather() {
        return work_weather;
    }

    public void setWork_weather(String work_weather) {
        this.work_weather = work_weather;
    }

    public String getWork_lr() {
        return work_lr;
    }

    public void setWork_lr(String work_lr) {
        this.work_lr = work_lr;
    }

    public String getStruct_no() {
        return struct_no;
    }

    public void setStruct_no(String struct_no) {
        this.struct_no = struct_no;
    }

    public String getW_carnm() {
        return w_carnm;
    }

    public void setW_carnm(String w_carnm) {
        this.w_carnm = w_carnm;
    }

    public String getW_empqty() {
        return w_empqty;
    }

    public void setW_empqty(String w_empqty) {
        this.w_empqty = w_empqty;
    }

    public String getPile_start() {
        return pile_start;
    }

    public void setPile_start(String pile_start) {
        this.pile_start = pile_start;
    }

    public String getPile_startplus() {
        return pile_startplus;
    }

    public void setPile_startplus(String pile_startplus) {
        this.pile_startplus = pile_startplus;
    }

    public String getPile_end() {
        return pile_end;
    }

    public void setPile_end(String pile_end) {
        this.pile_end = pile_end;
    }

    public String getPile_endplus() {
        return pile_endplus;
    }

    public void setPile_endplus(String pile_endplus) {
        this.pile_endplus = pile_endplus;
    }

    public String getW_weight() {
        return w_weight;
    }

    public void setW_weight(String w_weight) {
        this.w_weight = w_weight;
    }

    public String getW_lenght() {
        return w_lenght;
    }

    public void setW_lenght(String w_lenght) {
        this.w_lenght = w_lenght;
    }

    public String getW_height() {
        return w_height;
    }

    public void setW_height(String w_height) {
        this.w_height = w_height;
    }

    public String getW_carqty() {
        return w_carqty;
    }

    public void setW_carqty(String w_carqty) {
        this.w_carqty = w_carqty;
    }

    public String getW_poundqty() {
        return w_poundqty;
    }

    public void setW_poundqty(String w_poundqty) {
        this.w_poundqty = w_poundqty;
    }

    public String getW_designqty() {
        return w_designqty;
    }

    public void setW_designqty(String w_designqty) {
        this.w_designqty = w_designqty;
    }

    public String getW_deviatqty() {
        return w_deviatqty;
    }

    public void setW_deviatqty(String w_deviatqty) {
        this.w_deviatqty = w_deviatqty;
    }

    public String getW_rmks() {
        return w_rmks;
    }

    public void setW_rmks(String w_rmks) {
        this.w_rmks = w_rmks;
    }

    public String getW_carno() {
        return w_carno;
    }

    public void setW_carno(String w_carno) {
        this.w_carno = w_carno;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
