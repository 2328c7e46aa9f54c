/*
 * Gson model for one ad, holding its adUrl and companyId strings.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.annotations.Expose;

public class MainPageAd {
	@Expose
	public String adUrl;
	@Expose
	public String companyId;

}
