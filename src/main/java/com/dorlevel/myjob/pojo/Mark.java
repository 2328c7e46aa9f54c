/*
 * Maps mark table rows keyed by the string cityMark, each holding a cityName and a cityDomain, and
 * is Serializable.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 记录城市切换
 */
@Table(name="mark")
public class Mark implements Serializable{

	private static final long serialVersionUID = -7415346645336319656L;

	@Column(column = "city_name")
	public String cityName;
	@Column(column = "city_mark")
	@Id
	public String cityMark;// "991737jl",
	@Column(column = "city_domain")
	public String cityDomain;// "jl."
	/**
	 * Prints all three stored fields.
	 */
	@Override
	public String toString() {
		return "Mark [cityName=" + cityName + ", cityMark=" + cityMark
				+ ", cityDomain=" + cityDomain + "]";
	}
	
	
}
