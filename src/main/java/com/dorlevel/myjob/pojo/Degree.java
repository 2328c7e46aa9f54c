/*
 * Maps degrees table rows keyed by JobinheID, each holding a degree_id, an integer weight, a
 * degree_value and a value_en text.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="degrees")
public class Degree {
	@Id
	@Column(column = "JobinheID")
	public int JobinheID;
	@Column(column = "value_en ")
	public String value_en ;
	@Column(column = "weight")
	public int weight;
	@Column(column = "degree_value")
	public String degree_value ;
	@Column(column = "degree_id")
	public int degree_id;

}
