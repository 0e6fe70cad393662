/*
 * Holds one activity record as a flat set of String properties, each with a plain getter and
 * setter and no validation or conversion. Every field, including ids, counts, date-times and
 * status values, is kept as text, so a caller that needs a number or a date must parse it. A new
 * instance has every field null until it is set. Fields have default package access, so other
 * classes in this package can read or write them directly without the accessors.
 */
package com.lannelor.changda.bean;

public class ActivityList {

    String actid;
    String actname;
    String actsummary;
    String actphoto;
    /**
     * actsdatetime and actedatetime hold date-time values as raw text in whatever format they
     * arrive, and nothing here checks their order.
     */
    String actsdatetime;
    String actedatetime;
    String actstatus;
    /**
     * actprovince, actcity and actarea are separate strings next to regionname, and no code here
     * derives one from another, so each must be set on its own.
     */
    String actprovince;
    String actcity;
    String actarea;
    String regionname;
    String actfrom;
    String actfromname;
    /**
     * favorcount, intercount and signcount are counts held as Strings, and nothing checks that
     * they contain digits, so parsing them can fail on null, empty or non-numeric text.
     */
    String favorcount;
    String intercount;
    String signcount;
    String circleid;
    String cuserid;
    String cusername;
	String isthis;
	String acttype;
    String datatype;

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getActtype() {
		return acttype;
	}

	public void setActtype(String acttype) {
		this.acttype = acttype;
	}

	public String getIsthis() {
		return isthis;
	}

	public void setIsthis(String isthis) {
		this.isthis = isthis;
	}

	public String getActid() {
        return actid;
    }
    public void setActid(String actid) {
        this.actid = actid;
    }
    public String getActname() {
        return actname;
    }
    public void setActname(String actname) {
        this.actname = actname;
    }
    public String getActsummary() {
        return actsummary;
    }


    public void setActsummary(String actsummary) {
        this.actsummary = actsummary;
    }
    public String getActphoto() {
        return actphoto;
    }
    public void setActphoto(String actphoto) {
        this.actphoto = actphoto;
    }
    public String getActsdatetime() {
        return actsdatetime;
    }
    public void setActsdatetime(String actsdatetime) {
        this.actsdatetime = actsdatetime;
    }
    public String getActedatetime() {
        return actedatetime;
    }
    public void setActedatetime(String actedatetime) {
        this.actedatetime = actedatetime;
    }
    public String getActstatus() {
        return actstatus;
    }
    public void setActstatus(String actstatus) {
        this.actstatus = actstatus;
    }
    public String getActprovince() {
        return actprovince;
    }
    public void setActprovince(String actprovince) {
        this.actprovince = actprovince;
    }
    public String getActcity() {
        return actcity;
    }
    public void setActcity(String actcity) {
        this.actcity = actcity;
    }
    public String getActarea() {
        return actarea;
    }
    public void setActarea(String actarea) {
        this.actarea = actarea;
    }
    public String getRegionname() {
        return regionname;
    }
    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }
    public String getActfrom() {
        return actfrom;
    }
    public void setActfrom(String actfrom) {
        this.actfrom = actfrom;
    }
    public String getActfromname() {
        return actfromname;
    }
    public void setActfromname(String actfromname) {
        this.actfromname = actfromname;
    }
    public String getFavorcount() {
        return favorcount;
    }
    public void setFavorcount(String favorcount) {
        this.favorcount = favorcount;
    }
    public String getIntercount() {
        return intercount;
    }
    public void setIntercount(String intercount) {
        this.intercount = intercount;
    }
    public String getSigncount() {
        return signcount;
    }
    public void setSigncount(String signcount) {
        this.signcount = signcount;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getCuserid() {
        return cuserid;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    public String getCusername() {
        return cusername;
    }

    public void setCusername(String cusername) {
        this.cusername = cusername;
    }

    /**
     * These accessors come before the declaration of issignstatus at the end of the class, which
     * Java allows because field order does not affect method access.
     */
    public String getIssignstatus() {
        return issignstatus;
    }

    public void setIssignstatus(String issignstatus) {
        this.issignstatus = issignstatus;
    }

    /**
     * Declared last but behaves like every other field: package access, null by default, and
     * changed only through the accessors above or by code in this package.
     */
    String issignstatus;
}
