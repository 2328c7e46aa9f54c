/*
 * Maps one row of the work_experiences table for xUtils, keyed by experience_id. Each row pairs a
 * display value and an English value with a weight and a Jobinhe id and name.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * @category APP_工作年限实体类
 */
@Table(name="work_experiences")
public class WorkYears 
{
	@Column(column="experience_id")
	@Id
	public int experience_id;
	
	@Column(column="experience_value")
	public String experience_value;
	
	@Column(column="value_en")
	public String value_en;
	
	@Column(column="weight")
	public int weight;
	
	@Column(column="JobinheId")
	public int JobinheId;

	@Column(column="JobinheName")
	public String JobinheName;
}
