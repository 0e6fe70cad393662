/*
 * Carries six string values as a mutable record with a getter and setter for each and no other
 * logic; every value is null until set. Five field names also appear in ClassRoomList, but the two
 * classes share no code, so a change to one does not reach the other.
 */
package com.lannelor.changda.bean;

public class ClassRoomRecord {
	
	String eclassid,datatype,eclasstitle,eclasstip,eclasstipname,recordid;

	public String getRecordid() {
		return recordid;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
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
}
