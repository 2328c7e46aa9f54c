/*
 * Maps one row of the province table for xUtils, keyed by the int JobinheID rather than
 * province_id. It also holds a transient selection flag that never reaches the database.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name="province")
public class Province implements Serializable{
	
	
	private static final long serialVersionUID = -8192030559164586752L;
	@Column(column="province_id")
	public int province_id;

	
	@Column(column="province_name")
	public String province_name;
	
	/**
	 * Unlike the profession tables, this key is an int rather than a long.
	 */
	@Column(column="JobinheID")
	@Id
	public int JobinheID;
	
	@Column(column="JobinheName")
	public String JobinheName;
	 
	/**
	 * Stored as an int column, not a boolean, so callers compare it numerically.
	 */
	@Column(column="hasNextRank")
	public int hasNextRank;
	
	@Transient
	public boolean isSelected;

	@Override
	public String toString() {
		return "Province [province_id=" + province_id + ", province_name="
				+ province_name + ", JobinheID=" + JobinheID
				+ ", JobinheName=" + JobinheName + ", hasNextRank="
				+ hasNextRank + ", isSelected=" + isSelected + "]";
	}

	
}
