/*
 * Holds nine strings, one float and two ints behind private fields with plain accessors and no
 * validation. The numeric fields start at 0 and 0.0f rather than null, so an unset count or
 * selection cannot be told apart from an explicit zero.
 */
package com.lannelor.changda.bean;

public class DataZsLike {

	private String datacontent,datadata,dataid,appcode,urldata,apptitle,nbrid,datacontent2,datadata2;
	/**
	 * A float stores whole numbers exactly only up to 16,777,216 (2^24); for example, setting
	 * 16,777,217 reads back as 16,777,216.
	 */
	private float datacount;
	private int isselect,dataint;
	public String getDatacontent() {
		return datacontent;
	}
	public void setDatacontent(String datacontent) {
		this.datacontent = datacontent;
	}
	public String getDatadata() {
		return datadata;
	}
	public void setDatadata(String datadata) {
		this.datadata = datadata;
	}
	public float getDatacount() {
		return datacount;
	}
	public void setDatacount(float datacount) {
		this.datacount = datacount;
	}
	public String getDataid() {
		return dataid;
	}
	public void setDataid(String dataid) {
		this.dataid = dataid;
	}
	/**
	 * isselect is an int rather than a boolean, and the setter accepts any int, so code that
	 * treats it as on or off decides for itself what other values mean.
	 */
	public int getIsselect() {
		return isselect;
	}
	public void setIsselect(int isselect) {
		this.isselect = isselect;
	}
	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getUrldata() {
		return urldata;
	}
	public void setUrldata(String urldata) {
		this.urldata = urldata;
	}
	public String getApptitle() {
		return apptitle;
	}
	public void setApptitle(String apptitle) {
		this.apptitle = apptitle;
	}
	public int getDataint() {
		return dataint;
	}
	public void setDataint(int dataint) {
		this.dataint = dataint;
	}
	public String getNbrid() {
		return nbrid;
	}
	public void setNbrid(String nbrid) {
		this.nbrid = nbrid;
	}
	public String getDatacontent2() {
		return datacontent2;
	}
	public void setDatacontent2(String datacontent2) {
		this.datacontent2 = datacontent2;
	}
	public String getDatadata2() {
		return datadata2;
	}
	public void setDatadata2(String datadata2) {
		this.datadata2 = datadata2;
	}
}
