/*
 * Holds one recommended-learning record as a mutable bean of twenty String fields. Each field has
 * a getter and setter that store and return the given reference unchanged. Values that read like
 * flags, roles or times stay as text, so interpreting them is left to the caller. An unset field
 * reads null, and there is no shared state or required order between calls.
 */
package com.lannelor.changda.bean;

public class RecommandLearn {
    /**
     * Fields have package access, so same-package code can set them directly and skip the setters.
     * The effect is the same, since the setters do nothing but assign.
     */
    String datatype;
    String eclassid;
    String eclasstitle;
    String eclassimg;
    String eclasstip;
    String eclasstipname;
    String eclasscontents;
    String mediaimg;
    String mediaurl;
    String lectorid;
    String lectorname;
    String lectorphoto;
    String lectortip;
    String houor;
    String professback;
    /**
     * classtime is stored as given with no format imposed, so any date or duration handling needs
     * its own parsing.
     */
    String classtime;
    String eclassrole;
    /**
     * isexturl and iscollect are Strings, not booleans, so tests compare text. Writing the literal
     * first, as in literal.equals(getIscollect()), gives false instead of a NullPointerException
     * when the field was never set.
     */
    String isexturl;
    String rolevalue;
    String iscollect;

    /**
     * Accessors appear in a different order from the fields. The order has no effect, since each
     * pair touches only its own field.
     */
    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getRolevalue() {
        return rolevalue;
    }

    public void setRolevalue(String rolevalue) {
        this.rolevalue = rolevalue;
    }

    public String getEclassrole() {
        return eclassrole;
    }

    public void setEclassrole(String eclassrole) {
        this.eclassrole = eclassrole;
    }

    public String getIsexturl() {
        return isexturl;
    }

    public void setIsexturl(String isexturl) {
        this.isexturl = isexturl;
    }

    public String getEclassid() {
        return eclassid;
    }

    public void setEclassid(String eclassid) {
        this.eclassid = eclassid;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getEclasstitle() {
        return eclasstitle;
    }

    public void setEclasstitle(String eclasstitle) {
        this.eclasstitle = eclasstitle;
    }

    public String getEclassimg() {
        return eclassimg;
    }

    public void setEclassimg(String eclassimg) {
        this.eclassimg = eclassimg;
    }

    public String getEclasstip() {
        return eclasstip;
    }

    public void setEclasstip(String eclasstip) {
        this.eclasstip = eclasstip;
    }

    public String getEclasstipname() {
        return eclasstipname;
    }

    public void setEclasstipname(String eclasstipname) {
        this.eclasstipname = eclasstipname;
    }

    public String getEclasscontents() {
        return eclasscontents;
    }

    public void setEclasscontents(String eclasscontents) {
        this.eclasscontents = eclasscontents;
    }

    public String getMediaimg() {
        return mediaimg;
    }

    public void setMediaimg(String mediaimg) {
        this.mediaimg = mediaimg;
    }

    public String getMediaurl() {
        return mediaurl;
    }

    public void setMediaurl(String mediaurl) {
        this.mediaurl = mediaurl;
    }

    public String getLectorid() {
        return lectorid;
    }

    public void setLectorid(String lectorid) {
        this.lectorid = lectorid;
    }

    public String getLectorname() {
        return lectorname;
    }

    public void setLectorname(String lectorname) {
        this.lectorname = lectorname;
    }

    public String getLectorphoto() {
        return lectorphoto;
    }

    public void setLectorphoto(String lectorphoto) {
        this.lectorphoto = lectorphoto;
    }

    public String getLectortip() {
        return lectortip;
    }

    public void setLectortip(String lectortip) {
        this.lectortip = lectortip;
    }

    public String getHouor() {
        return houor;
    }

    public void setHouor(String houor) {
        this.houor = houor;
    }

    public String getProfessback() {
        return professback;
    }

    public void setProfessback(String professback) {
        this.professback = professback;
    }

    public String getClasstime() {
        return classtime;
    }

    public void setClasstime(String classtime) {
        this.classtime = classtime;
    }
}
