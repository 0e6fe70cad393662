/*
 * Holds one row of list data as a mutable bean: a flat set of String fields, two public String
 * fields with no accessors, and five int counters. Every other field has a plain getter and
 * setter. Nothing is parsed, validated or derived: each setter stores the given reference, and
 * each getter returns it unchanged. A String field reads null and an int counter reads 0 until
 * set. Callers fill the fields one by one and read them back in any order, with no state shared
 * between instances and no synchronization.
 */
package com.lannelor.changda.bean;

/**
 * 显示列表数据的接口实体
 */
public class OpenListData {

	private String appcode;
	private String menuid;
	private String dataid;
	private String dataname;
	/**
	 * datadata and datadata1 to datadata4 are independent slots with no link between them, so
	 * setting one leaves the others as they were.
	 */
	private String datadata;
	private String datadata1;
	private String datadata2;
	private String datadata3;
	private String datadata4;
	private String dataurl;
	private String datatime;
	private String category;
	private String dtypeid;
	private String dtypename;
	/**
	 * canteen and apptitle are public and have no getter or setter, so code reads and writes them
	 * directly. JavaBeans introspection, which finds properties through accessor methods, does not
	 * list them.
	 */
	public String canteen;
	public String apptitle;
	/**
	 * datacount is kept as text and is separate from the int counters below, with nothing keeping
	 * them in step. Arithmetic needs a parse: Integer.parseInt("12") gives 12, while null or an
	 * empty string throws NumberFormatException.
	 */
	private String datacount;
	private String dataselect;
	private String datapartname1;
	private String datausername1;
	private String datapartvalue1;
	private String datauservalue1;
	private String datauserurl;
	private String datamessagevalue1;
	private String datauservalue2;
	private String datatitle;
	private String datacolor;
	/**
	 * issearch is a String rather than a boolean, so a caller tests it by comparing text, and null
	 * means it was never set.
	 */
	private String issearch;
	private String askfile1;
    private String dataid2;
    private String datastatus;
    private String dataid3;
    private String dataurl2;
    
    /**
     * The five counters start at 0 from their initializers and are not tied to any String field.
     * Their setters overwrite rather than add, so incrementing means setCount(getCount() + 1),
     * which turns 0 into 1.
     */
    private int count=0;
    private int count1=0;
    private int count2=0;
    private int count3=0;
    private int count4=0;

   	
   	
	public String getDataid3() {
		return dataid3;
	}
	public void setDataid3(String dataid3) {
		this.dataid3 = dataid3;
	}
	
	
	public String getDatastatus() {
		return datastatus;
	}
	public void setDatastatus(String datastatus) {
		this.datastatus = datastatus;
	}
	public String getDataid2() {
		return dataid2;
	}
	public void setDataid2(String dataid2) {
		this.dataid2 = dataid2;
	}
	
	
	public String getDataurl2() {
		return dataurl2;
	}
	public void setDataurl2(String dataurl2) {
		this.dataurl2 = dataurl2;
	}
	
	
	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getMenuid() {
		return menuid;
	}
	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
	public String getDataid() {
		return dataid;
	}
	public void setDataid(String dataid) {
		this.dataid = dataid;
	}
	public String getDataname() {
		return dataname;
	}
	public void setDataname(String dataname) {
		this.dataname = dataname;
	}
	public String getDatadata() {
		return datadata;
	}
	public void setDatadata(String datadata) {
		this.datadata = datadata;
	}
	public String getDatadata1() {
		return datadata1;
	}
	public void setDatadata1(String datadata1) {
		this.datadata1 = datadata1;
	}
	public String getDatadata2() {
		return datadata2;
	}
	public void setDatadata2(String datadata2) {
		this.datadata2 = datadata2;
	}
	public String getDatadata3() {
		return datadata3;
	}
	public void setDatadata3(String datadata3) {
		this.datadata3 = datadata3;
	}
	public String getDatadata4() {
		return datadata4;
	}
	public void setDatadata4(String datadata4) {
		this.datadata4 = datadata4;
	}
	public String getDataurl() {
		return dataurl;
	}
	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}
	public String getDatatime() {
		return datatime;
	}
	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getDtypeid() {
		return dtypeid;
	}
	public void setDtypeid(String dtypeid) {
		this.dtypeid = dtypeid;
	}
	public String getDtypename() {
		return dtypename;
	}
	public void setDtypename(String dtypename) {
		this.dtypename = dtypename;
	}
	/**
	 * Returns the stored text as is, or null if it was never set; it is not computed from count or
	 * any other field.
	 */
	public String getDatacount() {
		return datacount;
	}
	public void setDatacount(String datacount) {
		this.datacount = datacount;
	}
	
	
	public String getDataselect() {
		return dataselect;
	}
	public void setDataselect(String dataselect) {
		this.dataselect = dataselect;
	}
	public String getDatapartname1() {
		return datapartname1;
	}
	public void setDatapartname1(String datapartname1) {
		this.datapartname1 = datapartname1;
	}
	public String getDatausername1() {
		return datausername1;
	}
	public void setDatausername1(String datausername1) {
		this.datausername1 = datausername1;
	}
	public String getDatapartvalue1() {
		return datapartvalue1;
	}
	public void setDatapartvalue1(String datapartvalue1) {
		this.datapartvalue1 = datapartvalue1;
	}
	public String getDatauservalue1() {
		return datauservalue1;
	}
	public void setDatauservalue1(String datauservalue1) {
		this.datauservalue1 = datauservalue1;
	}
	public String getDatauserurl() {
		return datauserurl;
	}
	public void setDatauserurl(String datauserurl) {
		this.datauserurl = datauserurl;
	}
	public String getDatamessagevalue1() {
		return datamessagevalue1;
	}
	public void setDatamessagevalue1(String datamessagevalue1) {
		this.datamessagevalue1 = datamessagevalue1;
	}
	public String getDatauservalue2() {
		return datauservalue2;
	}
	public void setDatauservalue2(String datauservalue2) {
		this.datauservalue2 = datauservalue2;
	}
	public String getDatatitle() {
		return datatitle;
	}
	public void setDatatitle(String datatitle) {
		this.datatitle = datatitle;
	}
	public String getDatacolor() {
		return datacolor;
	}
	public void setDatacolor(String datacolor) {
		this.datacolor = datacolor;
	}
	public String getIssearch() {
		return issearch;
	}
	public void setIssearch(String issearch) {
		this.issearch = issearch;
	}
	public String getAskfile1() {
		return askfile1;
	}
	public void setAskfile1(String askfile1) {
		this.askfile1 = askfile1;
	}
	/**
	 * Returns a primitive, so it is never null. A counter left unset reads 0, which cannot be told
	 * apart from an explicit setCount(0).
	 */
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount1() {
		return count1;
	}
	public void setCount1(int count1) {
		this.count1 = count1;
	}
	public int getCount2() {
		return count2;
	}
	public void setCount2(int count2) {
		this.count2 = count2;
	}
	public int getCount3() {
		return count3;
	}
	public void setCount3(int count3) {
		this.count3 = count3;
	}
	public int getCount4() {
		return count4;
	}
	public void setCount4(int count4) {
		this.count4 = count4;
	}
	
}
