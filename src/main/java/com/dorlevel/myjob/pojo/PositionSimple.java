/*
 * Serves both as a Gson model and as a looked_position table row. The five fields marked @Expose
 * can come from JSON and are also stored. userId is stored but carries no @Expose, and isSelected
 * is transient, so it stays in memory only.
 */
package com.dorlevel.myjob.pojo;

import com.google.gson.annotations.Expose;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name="looked_position")
public class PositionSimple implements Serializable {
	
	private static final long serialVersionUID = -3997215086317926151L;
	
	@Expose
	@Column(column = "position_name")
	public String positionName;
	@Expose
	@Column(column = "position_id")
	public String positionID;// "53e02d58e4b037bc8bfd0626",
	@Expose
	@Column(column = "company_id")
	public String companyID;// "53df7333e4b0661d30ab370d",
	@Expose
	@Column(column = "company_name")
	public String companyName;
	@Expose
	@Column(column = "wage")
	public String wage;// "6k-8k"
	@Column(column = "user_id")
	public String userId;
	public int id;
	@Transient
	public boolean isSelected = false;
	
	/**
	 * Prints id and isSelected but leaves out userId.
	 */
	@Override
	public String toString() {
		return "PositionSimple [id=" + id + ", positionName=" + positionName
				+ ", positionID=" + positionID + ", companyID=" + companyID
				+ ", companyName=" + companyName + ", wage=" + wage
				+ ", isSelected=" + isSelected + "]";
	}
	
	
	
	
}
