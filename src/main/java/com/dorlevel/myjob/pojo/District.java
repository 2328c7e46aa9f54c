/*
 * Maps district table rows keyed by JobinheID. Each row carries province_id and city_id next to
 * its own district_id, district_name and JobinheName, and the class is Serializable.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 第三等级地区
 */
@Table(name="district")
public class District implements Serializable{
	private static final long serialVersionUID = -6196449584696731514L;
	
	@Column(column = "province_id")
	public int province_id;
	@Column(column = "city_id")
	public int city_id;
	@Column(column = "district_id")
	public int district_id;
	@Column(column = "district_name")
	public String district_name;
	@Column(column = "JobinheID")
	@Id
	public int JobinheID;
	@Column(column = "JobinheName")
	public String JobinheName;
	
	/**
	 * Prints all six stored fields, so the output alone is enough to tell two rows apart.
	 */
	@Override
	public String toString() {
		return "District [province_id=" + province_id + ", city_id=" + city_id
				+ ", district_id=" + district_id + ", district_name="
				+ district_name + ", JobinheID=" + JobinheID + ", JobinheName="
				+ JobinheName + "]";
	}
	
	
}
