/*
 * Holds a record of twenty-one string values behind private fields, each with a plain getter and
 * setter and no checks or conversions, so every value is null until set. The fields are declared
 * in one statement but are otherwise independent, and no method reads one field to set another.
 */
package com.lannelor.changda.bean;

public class MealOrder {

	/**
	 * Setting a field in one prefix group never touches another; for example, setEatupd_bstate
	 * leaves eatp_bstate unchanged, so callers keep related values in step themselves.
	 */
	private String eatp_date,eatp_bstate,eatp_mstate,eatp_estate,eatp_nstate,eats_date,eats_type,eats_time,eats_site,eats_grade,eats_qty,
	dataid,datatype,datadepid,datatitle,dataselect,showhide,eatupd_date,eatupd_time,eatupd_bstate,datacount;

	public String getEatp_date() {
		return eatp_date;
	}

	public void setEatp_date(String eatp_date) {
		this.eatp_date = eatp_date;
	}

	public String getEatp_bstate() {
		return eatp_bstate;
	}

	public void setEatp_bstate(String eatp_bstate) {
		this.eatp_bstate = eatp_bstate;
	}

	public String getEatp_mstate() {
		return eatp_mstate;
	}

	public void setEatp_mstate(String eatp_mstate) {
		this.eatp_mstate = eatp_mstate;
	}

	public String getEatp_estate() {
		return eatp_estate;
	}

	public void setEatp_estate(String eatp_estate) {
		this.eatp_estate = eatp_estate;
	}

	public String getEatp_nstate() {
		return eatp_nstate;
	}

	public void setEatp_nstate(String eatp_nstate) {
		this.eatp_nstate = eatp_nstate;
	}

	/**
	 * The date and time fields are unparsed text; comparing them as strings orders them only by
	 * character, so they sort correctly only when every value uses the same zero-padded layout.
	 */
	public String getEats_date() {
		return eats_date;
	}

	public void setEats_date(String eats_date) {
		this.eats_date = eats_date;
	}

	public String getEats_type() {
		return eats_type;
	}

	public void setEats_type(String eats_type) {
		this.eats_type = eats_type;
	}

	public String getEats_time() {
		return eats_time;
	}

	public void setEats_time(String eats_time) {
		this.eats_time = eats_time;
	}

	public String getEats_site() {
		return eats_site;
	}

	public void setEats_site(String eats_site) {
		this.eats_site = eats_site;
	}

	public String getEats_grade() {
		return eats_grade;
	}

	public void setEats_grade(String eats_grade) {
		this.eats_grade = eats_grade;
	}

	/**
	 * eats_qty is text, so a caller summing quantities has to parse it, and a null or non-numeric
	 * value makes Integer.parseInt throw NumberFormatException.
	 */
	public String getEats_qty() {
		return eats_qty;
	}

	public void setEats_qty(String eats_qty) {
		this.eats_qty = eats_qty;
	}

	public String getEatupd_date() {
		return eatupd_date;
	}

	public void setEatupd_date(String eatupd_date) {
		this.eatupd_date = eatupd_date;
	}

	public String getEatupd_time() {
		return eatupd_time;
	}

	public void setEatupd_time(String eatupd_time) {
		this.eatupd_time = eatupd_time;
	}

	public String getEatupd_bstate() {
		return eatupd_bstate;
	}

	public void setEatupd_bstate(String eatupd_bstate) {
		this.eatupd_bstate = eatupd_bstate;
	}

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getDatadepid() {
		return datadepid;
	}

	public void setDatadepid(String datadepid) {
		this.datadepid = datadepid;
	}

	public String getDatatitle() {
		return datatitle;
	}

	public void setDatatitle(String datatitle) {
		this.datatitle = datatitle;
	}

	/**
	 * dataselect and showhide are strings rather than booleans, so any test with equals must match
	 * the exact text that was set, including case and whitespace.
	 */
	public String getDataselect() {
		return dataselect;
	}

	public void setDataselect(String dataselect) {
		this.dataselect = dataselect;
	}

	public String getShowhide() {
		return showhide;
	}

	public void setShowhide(String showhide) {
		this.showhide = showhide;
	}

	/**
	 * datacount here is a String, while DataZsLike keeps a field of the same name as a float, so
	 * copying between the two types needs an explicit conversion in one direction or the other.
	 */
	public String getDatacount() {
		return datacount;
	}

	public void setDatacount(String datacount) {
		this.datacount = datacount;
	}
	
	
}
