/*
 * Maps major_second_rank rows keyed by a long code, each with a name and a long upcode.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="major_second_rank")
public class MajorSecondRank {
	
	/*"code": "12",
    "name": "中国语言文学类",
    "upcode": 1*/
	
	@Id
	@Column(column="code")
	public long code;
	@Column(column="name")
	public String name;
	@Column(column="upcode")
	public long upcode;
	
}
