/*
 * Serializable Gson model holding the infomationTitle and informationUrl strings of one item.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 招聘资讯
 */
public class Information implements Serializable{
	private static final long serialVersionUID = -4299899050804883045L;
	
	@Expose
	public String infomationTitle;
	@Expose
	public String informationUrl;
	@Override
	public String toString() {
		return "Information [infomationTitle=" + infomationTitle
				+ ", informationUrl=" + informationUrl + "]";
	}
	
	
}
