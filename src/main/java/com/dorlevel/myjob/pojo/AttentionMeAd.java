/*
 * Carries an ad's adsUrl and companyID strings as Gson-exposed fields, and is Serializable.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 关注我
 */
public class AttentionMeAd implements Serializable{

	private static final long serialVersionUID = 3589584372784286549L;
	@Expose
	public String adsUrl;
	@Expose
	public String companyID;

}
