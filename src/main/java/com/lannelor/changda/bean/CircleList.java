/*
 * Holds one circle's details as Strings with plain accessors: names, label, summary text, images,
 * creation time, master id, name and photo, region fields, join condition, a membership flag, a
 * video and two list fields. Fields and accessors are mixed together, which has no effect in Java.
 * The image list and the user list are each stored as a single String, and any list structure
 * inside them is not parsed here.
 */
package com.lannelor.changda.bean;

public class CircleList {

	String circleid;

	String circlename;

	String circlelabel;

	String circlesummery;

	String ciclebackimg;

	String circleimg;

	String createtime;

	String circlemasterid;

	String status;

	/**
	 * status is free text, and no set of allowed values is checked here.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCirclemastername() {
		return circlemastername;
	}

	public void setCirclemastername(String circlemastername) {
		this.circlemastername = circlemastername;
	}

	/**
	 * circlemastername is declared after its accessors, and Java resolves field access regardless
	 * of declaration order, so its position has no effect.
	 */
	String circlemastername;

	String circlemasterphoto;
	
	String regionname;

	String circleindustryid;

	String joincondit;

	/**
	 * circleprovince, circlecity and circlearea are separate from regionname, and setting one does
	 * not update the others.
	 */
	String circleprovince;

	String circlecity;

	String circlearea;
	
	/**
	 * iscircleuser is a flag held as text, so whoever reads it compares it as a String.
	 */
	String iscircleuser;
	
	/**
	 * circleimagelist and circleuserlist each hold a whole list in one String, and any splitting
	 * or parsing of them is left to the reader.
	 */
	String circleimagelist;

	String circleuserlist;

	public String getCirclevideo() {
		return circlevideo;
	}

	public void setCirclevideo(String circlevideo) {
		this.circlevideo = circlevideo;
	}

	/**
	 * circlevideo is declared after its accessors, like circlemastername, and stays null until
	 * setCirclevideo or code in this package assigns it.
	 */
	String circlevideo;

	public String getCirclelabel() {
		return circlelabel;
	}

	public void setCirclelabel(String circlelabel) {
		this.circlelabel = circlelabel;
	}

	public String getCircleid() {
		return circleid;
	}

	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}

	public String getCirclename() {
		return circlename;
	}

	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}

	public String getCirclesummery() {
		return circlesummery;
	}

	public void setCirclesummery(String circlesummery) {
		this.circlesummery = circlesummery;
	}

	public String getCiclebackimg() {
		return ciclebackimg;
	}

	public void setCiclebackimg(String ciclebackimg) {
		this.ciclebackimg = ciclebackimg;
	}

	public String getCircleimg() {
		return circleimg;
	}

	public void setCircleimg(String circleimg) {
		this.circleimg = circleimg;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCirclemasterid() {
		return circlemasterid;
	}

	public void setCirclemasterid(String circlemasterid) {
		this.circlemasterid = circlemasterid;
	}

	public String getCirclemasterphoto() {
		return circlemasterphoto;
	}

	public void setCirclemasterphoto(String circlemasterphoto) {
		this.circlemasterphoto = circlemasterphoto;
	}

	public String getRegionname() {
		return regionname;
	}

	public void setRegionname(String regionname) {
		this.regionname = regionname;
	}

	public String getCircleindustryid() {
		return circleindustryid;
	}

	public void setCircleindustryid(String circleindustryid) {
		this.circleindustryid = circleindustryid;
	}

	public String getJoincondit() {
		return joincondit;
	}

	public void setJoincondit(String joincondit) {
		this.joincondit = joincondit;
	}

	public String getCircleprovince() {
		return circleprovince;
	}

	public void setCircleprovince(String circleprovince) {
		this.circleprovince = circleprovince;
	}

	public String getCirclecity() {
		return circlecity;
	}

	public void setCirclecity(String circlecity) {
		this.circlecity = circlecity;
	}

	public String getCirclearea() {
		return circlearea;
	}

	public void setCirclearea(String circlearea) {
		this.circlearea = circlearea;
	}

	public String getIscircleuser() {
		return iscircleuser;
	}

	public void setIscircleuser(String iscircleuser) {
		this.iscircleuser = iscircleuser;
	}

	public String getCircleimagelist() {
		return circleimagelist;
	}

	public void setCircleimagelist(String circleimagelist) {
		this.circleimagelist = circleimagelist;
	}

	public String getCircleuserlist() {
		return circleuserlist;
	}

	public void setCircleuserlist(String circleuserlist) {
		this.circleuserlist = circleuserlist;
	}

}
