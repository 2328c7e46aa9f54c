/*
 * Gson model for a company in a list, holding companyName, companyID and lookTime as strings.
 * lookTime must be parsed by the caller before any arithmetic on it.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CompanySimple implements Serializable{

	private static final long serialVersionUID = 8154210472038263243L;

	@Expose
	public String companyName;
	@Expose
	public String companyID;//"53df7333e4b0661d30ab370d",
	@Expose
	public String lookTime;//"1406439736"
	@Override
	public String toString() {
		return "CompanySimple [companyName=" + companyName + ", companyID="
				+ companyID + ", lookTime=" + lookTime + "]";
	}

}
