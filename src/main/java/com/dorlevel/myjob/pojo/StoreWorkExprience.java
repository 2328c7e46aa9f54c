/*
 * Holds one work-experience entry. Fields start as "" or a new Jobinhe so they can be read without
 * null checks.
 */
package com.dorlevel.myjob.pojo;

public class StoreWorkExprience {


	public String startTime = "";
	public String endTime = "";
	public String position = "";
	public String workDescriptionHint = "";
	public Jobinhe industry = new Jobinhe();
	public String department = "";
	/**
	 * The only field with no initial value, so it is null until set.
	 */
	public String companyName;
	public Jobinhe  companyType = new Jobinhe();
	public String workPlace = "";
	public String dismission = "";
	

	public StoreWorkExprience() {
		super();
	}
	
}
