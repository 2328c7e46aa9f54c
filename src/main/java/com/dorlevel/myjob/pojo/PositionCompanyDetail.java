/*
 * Serializable Gson model whose fields are PositionDetail's fields plus companyType, otherWoke and
 * introduce. It also covers every field of CompanyDetail, so one response can fill both the
 * position view and the company view. All fields are strings except otherWoke.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 职位详情和公司详情
 */

public class PositionCompanyDetail implements Serializable{
	private static final long serialVersionUID = 302606706139617828L;
	@Expose
	public String companyName;
	@Expose
	public String positionName;
	@Expose
	public String academic;
	@Expose
	public String workExperience;
	@Expose
	public String natureDes;
	@Expose
	public String wage;
	@Expose
	public String date;
	@Expose
	public String address;
	@Expose
	public String jobNum;
	@Expose
	public String companyScale;
	@Expose
	public String PositionCategory;
	@Expose
	public String qualifications;
	@Expose
	public String sex;
	@Expose
	public String companyType;
	@Expose
	public String companyNature;
	/**
	 * Kept as a JsonElement, so a reader must check its shape, including JSON null, before reading
	 * it.
	 */
	@Expose
	public JsonElement otherWoke;
	@Expose
	public String introduce ;
	/**
	 * Prints every field in declaration order, including otherWoke's JSON text.
	 */
	@Override
	public String toString() {
		return "PositionCompanyDetail [companyName=" + companyName
				+ ", positionName=" + positionName + ", academic=" + academic
				+ ", workExperience=" + workExperience + ", natureDes="
				+ natureDes + ", wage=" + wage + ", date=" + date + ", address="
				+ address + ", jobNum=" + jobNum + ", companyScale="
				+ companyScale + ", PositionCategory=" + PositionCategory
				+ ", qualifications=" + qualifications + ", sex=" + sex
				+ ", companyType=" + companyType + ", companyNature="
				+ companyNature + ", otherWoke=" + otherWoke + ", introduce="
				+ introduce + "]";
	}
	
}
