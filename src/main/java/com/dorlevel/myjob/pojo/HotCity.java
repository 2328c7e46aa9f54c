/*
 * Maps hot_city table rows with the same columns as City, keyed by JobinheID, but without City's
 * transient hasNextRank and isSelected fields, and is Serializable.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 热门城市
 *
 */
@Table(name="hot_city")
public class HotCity implements Serializable{
	private static final long serialVersionUID = -4335588187733323154L;
	@Column(column = "province_id")
	public int province_id;
	@Column(column = "city_id")
	public int city_id;
	@Column(column = "city_name")
	public String city_name;
	@Column(column = "JobinheID")
	@Id
	public int JobinheID;
	@Column(column = "JobinheName")
	public String JobinheName;
	
	
	/**
	 * Prints every stored column value.
	 */
	@Override
	public String toString() {
		return "HotCity [province_id=" + province_id + ", city_id=" + city_id
				+ ", city_name=" + city_name + ", JobinheID=" + JobinheID
				+ ", JobinheName=" + JobinheName + "]";
	}

}
