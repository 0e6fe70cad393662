/*
 * Holds five string values behind private fields with a plain getter and setter each and no other
 * logic, so every value is null until set.
 */
package com.lannelor.changda.bean;

public class MealFoodModel {
	private String foodid,foodclass,foodtype,foodtitle,foodprice;
	
	public String getFoodid() {
		return foodid;
	}
	public void setFoodid(String foodid) {
		this.foodid = foodid;
	}
	public String getFoodclass() {
		return foodclass;
	}
	public void setFoodclass(String foodclass) {
		this.foodclass = foodclass;
	}
	public String getFoodtype() {
		return foodtype;
	}
	public void setFoodtype(String foodtype) {
		this.foodtype = foodtype;
	}
	public String getFoodtitle() {
		return foodtitle;
	}
	public void setFoodtitle(String foodtitle) {
		this.foodtitle = foodtitle;
	}
	/**
	 * foodprice is text, so totals need it parsed first; a null or non-numeric price fails at that
	 * parse, and string ordering would put "9" after "10".
	 */
	public String getFoodprice() {
		return foodprice;
	}
	public void setFoodprice(String foodprice) {
		this.foodprice = foodprice;
	}

}
