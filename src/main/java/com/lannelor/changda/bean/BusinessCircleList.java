/*
 * Holds one business-circle entry as Strings with plain accessors: a circle id, an image path,
 * customername and customersynopsis, provide and demand text, and contact fields such as address,
 * phone, mobile, app, wx and web entries. Nothing here validates or converts the values, and each
 * field stays null until it is set.
 */
package com.lannelor.changda.bean;

public class BusinessCircleList {
    /**
     * isattention is a flag stored as a String, so callers compare its text instead of testing a
     * boolean, and null means it was never set.
     */
    String isattention;

    public String getIsattention() {
        return isattention;
    }

    public void setIsattention(String isattention) {
        this.isattention = isattention;
    }

    String circleid;
    /**
     * Only the image path text is stored here, and loading the image is left to the code that
     * reads it.
     */
    String imgpath_s;
    String customername;
    String customersynopsis;
    String provide;
    String demand;
    String customerurl;
    String customeraddress;
    /**
     * customerphone and customermobile are separate fields, and no code here falls back from one
     * to the other when one is empty.
     */
    String customerphone;
    String customermobile;
    String customerapp;
    String customerwx;
    String customerweb;

    /**
     * The circle id is plain text, and nothing ties it to any other record here.
     */
    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getImgpath_s() {
        return imgpath_s;
    }

    public void setImgpath_s(String imgpath_s) {
        this.imgpath_s = imgpath_s;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getCustomersynopsis() {
        return customersynopsis;
    }

    public void setCustomersynopsis(String customersynopsis) {
        this.customersynopsis = customersynopsis;
    }

    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getCustomerurl() {
        return customerurl;
    }

    public void setCustomerurl(String customerurl) {
        this.customerurl = customerurl;
    }

    public String getCustomeraddress() {
        return customeraddress;
    }

    public void setCustomeraddress(String customeraddress) {
        this.customeraddress = customeraddress;
    }

    public String getCustomerphone() {
        return customerphone;
    }

    public void setCustomerphone(String customerphone) {
        this.customerphone = customerphone;
    }

    public String getCustomermobile() {
        return customermobile;
    }

    public void setCustomermobile(String customermobile) {
        this.customermobile = customermobile;
    }

    public String getCustomerapp() {
        return customerapp;
    }

    public void setCustomerapp(String customerapp) {
        this.customerapp = customerapp;
    }

    public String getCustomerwx() {
        return customerwx;
    }

    public void setCustomerwx(String customerwx) {
        this.customerwx = customerwx;
    }

    public String getCustomerweb() {
        return customerweb;
    }

    public void setCustomerweb(String customerweb) {
        this.customerweb = customerweb;
    }
}
