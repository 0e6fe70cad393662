/*
 * Holds one record of twenty-seven public string fields and no methods, so callers read and assign
 * them directly; each starts as null and nothing checks or converts any value, including fields
 * whose names suggest times or totals.
 */
package com.lannelor.changda.bean;

public class GuaDataList {
	
	public String gua_id;
	public String dataurl;
	public String gua_num;
	public String gua_phone;
	public String gua_company;
	public String gua_site;
	public String gua_visitrmks;
	public String gua_car;
	public String gua_atta1;
	public String gua_atta2;
	public String gua_atta3;
	public String gua_temp;
	public String gua_time1;
	public String gua_time2;
	public String gua_time3;
	public String gua_user1;
	public String gua_user2;
	public String gua_isorder;
	public String gua_sign_time;
	public String gua_sign_no;
	public String total;
	public String gua_username;
	public String gua_card;
	public String gua_pass;
	public String gua_guard;
	public String gua_visitname;
	public String gua_visitdept;

}
