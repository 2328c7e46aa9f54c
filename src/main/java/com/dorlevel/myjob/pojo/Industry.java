/*
 * Maps industry table rows keyed by industry_id, each with an industryValue and a JobinheId and
 * name, and is Serializable.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 行业
 *
 */
@Table(name = "industry")
public class Industry implements Serializable {
	
	private static final long serialVersionUID = 1270386704166139835L;
	
	@Id
	@Column(column = "industry_id")
	public int industryId;
	@Column(column = "industry_value")
	public String industryValue;
	@Column(column = "JobinheId")
	public int JobinheId;
	@Column(column = "JobinheName")
	public String JobinheName;
	/**
	 * Transient, so xUtils never stores it, and each object starts unselected, including those
	 * just loaded from the table.
	 */
	@Transient
	public boolean isSelected = false ;
	/**
	 * Includes the transient isSelected flag next to the stored fields.
	 */
	@Override
	public String toString() {
		return "Industry [industryId=" + industryId + ", industryValue="
				+ industryValue + ", JobinheId=" + JobinheId
				+ ", JobinheName=" + JobinheName + ", isSelected=" + isSelected
				+ "]";
	}
	
	
	
}
