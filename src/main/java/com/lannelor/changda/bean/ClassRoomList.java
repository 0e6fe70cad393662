/*
 * Holds one record of nineteen string values as a plain mutable object, each with a getter and a
 * setter and no checks, conversions or derived values. Every field starts as null and stays null
 * until its setter runs, so callers have to handle null for any value that was never supplied.
 */
package com.lannelor.changda.bean;

public class ClassRoomList {
	
	/**
	 * These fields have package access, not private, so other classes in com.lannelor.changda.bean
	 * can read or assign them without going through the accessors; any logic added to a setter
	 * would be bypassed by such direct access.
	 */
	String eclassid,datatype,eclasstitle,eclassimg,eclasstip,eclasstipname,eclasscontents,mediaimg,mediaurl,isexturl,
			lectorid,lectorname,lectorphoto,lectortip,houor,professback,classtime,iscollect,viewcount;

	public String getIscollect() {
		return iscollect;
	}

	/**
	 * Stores whatever text is given, null included; the type is String, so nothing here limits the
	 * value to a fixed set.
	 */
	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	/**
	 * viewcount is kept as text, so code that adds to it or sorts by it must parse it first; a
	 * null or non-numeric value fails at that parse, and comparing as strings puts "9" after "10".
	 */
	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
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

	/**
	 * Returns the houor field exactly as set; the field and accessor share that spelling, so a
	 * rename has to change all three together.
	 */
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
