/*
 * Maps city table rows through xUtils, keyed by JobinheID rather than city_id, each with
 * province_id, city_id, city_name and JobinheName.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name="city")
public class City implements Serializable{

	private static final long serialVersionUID = 1216530711631445773L;
	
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
	 * These transient fields exist only in memory, since xUtils skips them when reading and
	 * writing the table. Each loaded row therefore starts with hasNextRank 0 and isSelected false.
	 */
	@Transient
	public int hasNextRank = 0;
	@Transient
	public boolean isSelected; 
	
	/**
	 * Unlike the stored columns alone, this output also includes the two transient fields.
	 */
	@Override
	public String toString() {
		return "City [province_id=" + province_id + ", city_id=" + city_id
				+ ", city_name=" + city_name + ", JobinheID=" + JobinheID
				+ ", JobinheName=" + JobinheName + ", hasNextRank="
				+ hasNextRank + ", isSelected=" + isSelected + "]";
	}
	
}
