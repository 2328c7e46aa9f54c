/*
 * Maps employer_type rows keyed by type_id, each with a type_value and a value_en text; the
 * commented block shows the column layout of one row.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="employer_type")
public class CompanyType {

//	<type_id>0</type_id>
//	<type_value>不限</type_value>
//	<value_en>Unlimited</value_en>

	@Id
	@Column(column="type_id")
	public int type_id;
	@Column(column="type_value")
	public String type_value ;
	@Column(column="value_en")
	public String value_en;
}
