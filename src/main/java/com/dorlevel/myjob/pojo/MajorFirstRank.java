/*
 * Maps major_first_rank rows keyed by a long code, each with a name.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="major_first_rank")
public class MajorFirstRank {
	
	/*"code": 1,
    "name": "哲学",*/
	@Id
	@Column(column="code")
	public long code;
	@Column(column="name")
	public String name;
}
