/*
 * Maps duty_time rows keyed by a long code, each with a display name.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="duty_time")
public class PostTime {

	@Id
	@Column(column="code")
	public long code;
	@Column(column="name")
	public String name;
	
}
