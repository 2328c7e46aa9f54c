/*
 * Maps rows of the cards table through xUtils annotations, with id as the primary key, value and
 * value_en texts, and a JobinheID with its name.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="cards")
public class Cards{
	
	@Id
	@Column(column = "id")
	public int id;
	
	@Column(column = "value_en")
	public String value_en;

	@Column(column = "value")
	public String value;
	
	@Column(column = "JobinheID")
	public int JobinheID;
	
	/**
	 * The field is spelled Jobinhename, but it is stored under the JobinheName column.
	 */
	@Column(column = "JobinheName")
	public String Jobinhename;

	
	
}
