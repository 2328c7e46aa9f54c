/*
 * Holds company details parsed by Gson from exposed fields and is Serializable. otherWoke stays a
 * raw JsonElement, while all the other fields are strings.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 获取公司详情
 */

public class CompanyDetail implements Serializable{
	private static final long serialVersionUID = 2692456103627499889L;
	@Expose
	public String companyName;
	@Expose
	public String companyType;
	@Expose
	public String companyNature;
	/**
	 * Kept as a JsonElement, so a reader must check whether it is an array, object, primitive or
	 * JSON null before reading it.
	 */
	@Expose
	public JsonElement otherWoke;
	@Expose
	public String address;
	@Expose
	public String companyScale;
	@Expose
	public String introduce;
	@Override
	public String toString() {
		return "CompanyDetail [companyName=" + companyName + ", companyType="
				+ companyType + ", companyNature=" + companyNature
				+ ", otherWoke=" + otherWoke + ", address=" + address
				+ ", companyScale=" + companyScale + ", introduce=" + introduce
				+ "]";
	}
	 
	
}
