/*
 * Brief user summary for Gson. All five fields carry @Expose, so each is kept even when Gson is
 * built to skip unexposed fields; it also implements Serializable.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserSimple implements Serializable{
	
	private static final long serialVersionUID = -2726000604282575993L;
	@Expose
	public String userName;
	@Expose
	public boolean sex;
	@Expose
	public String TEL;
	@Expose
	public boolean briefState;//false is none
	@Expose
	public boolean resumeState;//false is none
	
	
	public UserSimple(){}

	@Override
	public String toString() {
		return "UserSimple [userName=" + userName + ", sex=" + sex + ", TEL="
				+ TEL + ", briefState=" + briefState + ", resumeState="
				+ resumeState + "]";
	}
	
	

}
