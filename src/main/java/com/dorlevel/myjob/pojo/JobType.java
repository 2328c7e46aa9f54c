package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="position_job_type")
public class JobType {

	/*"id": "1",
	"value": "全职",
	"value_en": "Full time"*/
	
	@Id
	@Column(column="id")
	public int id;
	@Column(column="value")
	public String value;
	@Column(column="value_en")
	public String value_en;
	
	public boolean isChecked=false;
	
	/* 与同 id、同名称的 Jobinhe 视为相等 */
	@Override
	public boolean equals(Object param) {
		if (param == this) {
			return true;
		}
		// Any other argument that is not a Jobinhe, including another JobType, gives false.
		if (param instanceof Jobinhe) {
			Jobinhe det = (Jobinhe) param;
			if(det.id==this.id && det.name.equals(this.value)){
				return true;
			}
		}
		
		return false;
	}
	
	
}
