/*
 * Holds one saved job search for the recent_search table: a keyword plus area, industry and
 * occupation, each as an id and display text. equals and hashCode look only at the keyword and the
 * three ids, so two searches that differ only in display text or positionSize count as one entry
 * in hash-based collections.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "recent_search")
public class RecentSearch implements Serializable {

	private static final long serialVersionUID = 1129878660700435829L;

	public int id;

	@Column(column = "crucial_str")
	public String crucialStr = "";

	@Column(column = "area_id")
	public String areaId = "";

	@Column(column = "area")
	public String area = "";

	@Column(column = "industry_id")
	public String industryId = "";

	@Column(column = "industry")
	public String industry = "";

	@Column(column = "occupation_id")
	public String occupationId = "";

	@Column(column = "occupation")
	public String occupation = "";

	/**
	 * This is the only column without an "" default, so it starts null. It is also left out of
	 * equals and hashCode.
	 */
	@Column(column = "position_size")
	public String positionSize;

	public RecentSearch() {
		super();
	}

	@Override
	public String toString() {
		return "RecentSearch [id=" + id + ", crucialStr=" + crucialStr
				+ ", areaId=" + areaId + ", area=" + area + ", industryId="
				+ industryId + ", industry=" + industry + ", occupationId="
				+ occupationId + ", occupation=" + occupation
				+ ", positionSize=" + positionSize + "]";
	}

	/**
	 * Folds areaId, crucialStr, industryId and occupationId with multiplier 31, and a null field
	 * adds 0. With all four set to "" (hash 0), the result is 1×31×31×31×31 = 923521. The fields
	 * must stay the same set as in equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((areaId == null) ? 0 : areaId.hashCode());
		result = prime * result
				+ ((crucialStr == null) ? 0 : crucialStr.hashCode());
		result = prime * result
				+ ((industryId == null) ? 0 : industryId.hashCode());
		result = prime * result
				+ ((occupationId == null) ? 0 : occupationId.hashCode());
		return result;
	}

	/**
	 * Compares the same four fields null-safely: two nulls match, and null against "" does not.
	 * getClass is used rather than instanceof, so a subclass instance is never equal to a
	 * RecentSearch.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecentSearch other = (RecentSearch) obj;
		if (areaId == null) {
			if (other.areaId != null)
				return false;
		} else if (!areaId.equals(other.areaId))
			return false;
		if (crucialStr == null) {
			if (other.crucialStr != null)
				return false;
		} else if (!crucialStr.equals(other.crucialStr))
			return false;
		if (industryId == null) {
			if (other.industryId != null)
				return false;
		} else if (!industryId.equals(other.industryId))
			return false;
		if (occupationId == null) {
			if (other.occupationId != null)
				return false;
		} else if (!occupationId.equals(other.occupationId))
			return false;
		return true;
	}

}
