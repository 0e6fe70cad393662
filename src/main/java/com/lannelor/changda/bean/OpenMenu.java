/*
 * Carries one menu entry as a mutable bean of String fields. Each field has a plain getter and
 * setter that store or return the reference unchanged. Nothing is checked or derived, and an unset
 * field reads null.
 */
package com.lannelor.changda.bean;

public class OpenMenu {
	
	private String menuid;
	private String menuname;
	private String menuimg;
	private String menuurl;
	private String ispublic;
	private String publiclist;
	/**
	 * childcount is stored text and is not counted by this class. Turning it into a number needs a
	 * parse, which throws NumberFormatException on null or an empty string.
	 */
	private String childcount;
	private String fatherid;
	private String menutype;
	private String appcode;
	private String blocid;
	/**
	 * sortvalue is a String, so sorting on it with String.compareTo goes by characters: "10"
	 * orders before "9". Parse it first when numeric order is wanted.
	 */
	private String sortvalue;
	private String menuno;
    private String lastno;
    
	public String getMenuid() {
		return menuid;
	}
	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
	public String getMenuname() {
		return menuname;
	}
	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}
	public String getMenuimg() {
		return menuimg;
	}
	public void setMenuimg(String menuimg) {
		this.menuimg = menuimg;
	}
	public String getMenuurl() {
		return menuurl;
	}
	public void setMenuurl(String menuurl) {
		this.menuurl = menuurl;
	}
	public String getIspublic() {
		return ispublic;
	}
	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}
	public String getPubliclist() {
		return publiclist;
	}
	public void setPubliclist(String publiclist) {
		this.publiclist = publiclist;
	}
	public String getChildcount() {
		return childcount;
	}
	public void setChildcount(String childcount) {
		this.childcount = childcount;
	}
	public String getFatherid() {
		return fatherid;
	}
	public void setFatherid(String fatherid) {
		this.fatherid = fatherid;
	}
	public String getMenutype() {
		return menutype;
	}
	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}
	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getBlocid() {
		return blocid;
	}
	public void setBlocid(String blocid) {
		this.blocid = blocid;
	}
	public String getSortvalue() {
		return sortvalue;
	}
	public void setSortvalue(String sortvalue) {
		this.sortvalue = sortvalue;
	}
	public String getMenuno() {
		return menuno;
	}
	public void setMenuno(String menuno) {
		this.menuno = menuno;
	}
	public String getLastno() {
		return lastno;
	}
	public void setLastno(String lastno) {
		this.lastno = lastno;
	}
}
