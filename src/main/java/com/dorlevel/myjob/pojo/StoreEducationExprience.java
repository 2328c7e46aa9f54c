/*
 * Holds one education entry; every field starts as "" or a new Jobinhe, so none is null.
 */
package com.dorlevel.myjob.pojo;

public class StoreEducationExprience {
	public String startTime = "";
	public String endTime = "";
	public String school = "";
	public Jobinhe educationBackgroup = new Jobinhe();
	public Jobinhe major = new Jobinhe();
	public String majorDescription = "";

}
