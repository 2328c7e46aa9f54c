/*
 * Maps expect_salary rows, where the integer code is the primary key and name the label.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="expect_salary")
public class JobSalary {
	@Column(column="name")
	public String name;
	
	@Id
	@Column(column="code")
	public int code;
}
