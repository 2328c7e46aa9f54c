package com.dorlevel.myjob.pojo;

import com.google.gson.annotations.Expose;

/**
 * The user that login and register answer with.
 */
public class User {
	@Expose
	public String userId;
	@Expose
	public String name;
	@Expose
	public String gender;
	/**
	 * "1": the user has a résumé
	 */
	@Expose
	public String briefState;
	@Expose
	public String resumeid;
	@Expose
	public String TEL;

	@Override
	public String toString() {
		return "User [userId=" + userId + ", name=" + name + ", gender=" + gender
				+ ", briefState=" + briefState + ", resumeid=" + resumeid + ", TEL=" + TEL + "]";
	}
}
