/*
 * Serializable Gson model of one position's details. Every field is a string, including jobNum,
 * wage and date, so any counting or date math needs parsing by the caller. It has the same fields
 * as PositionCompanyDetail minus companyType, otherWoke and introduce.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 职位详情
 */
public class PositionDetail implements Serializable{

	private static final long serialVersionUID = 5893064473976080772L;

	@Expose
	 public String companyName;
	@Expose
	 public String positionName;
	@Expose
	 public String academic;
	@Expose
	 public String workExperience;
	@Expose
	 public String companyNature;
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
	/**
	 * Prints all fourteen fields in declaration order.
	 */
	@Override
	public String toString() {
		return "PositionDetail [companyName=" + companyName
				+ ", positionName=" + positionName + ", academic=" + academic
				+ ", workExperience=" + workExperience + ", companyNature="
				+ companyNature + ", natureDes=" + natureDes + ", wage=" + wage
				+ ", date=" + date + ", address=" + address + ", jobNum="
				+ jobNum + ", companyScale=" + companyScale
				+ ", PositionCategory=" + PositionCategory + ", qualifications="
				+ qualifications + ", sex=" + sex + "]";
	}
	

}
