/*
 * Maps one row of the profession_second_rank table for xUtils: a second-level id and name, plus
 * the profession_first_rank_id column that also keys the first-rank table. Rows can therefore be
 * selected by first-level id.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="profession_second_rank")
public class ProfessionSecondRank implements Serializable {


	private static final long serialVersionUID = -2690205541728115101L;

	@Column(column="profession_first_rank_id")
	public int professionFirstRankId;
	
	/**
	 * JobinheId, not professionSecondRankId, is the primary key, so two rows may share a
	 * second-rank id as long as their JobinheId values differ.
	 */
	@Id
	@Column(column="JobinheId")
	public long JobinheId;

	@Column(column="profession_second_rank_id")
	public int professionSecondRankId;
	
	@Column(column="profession_second_rank_name")
	public String professionSecondRankName;

	@Override
	public String toString() {
		return "ProfessionSecondRank [professionFirstRankId="
				+ professionFirstRankId + ", professionSecondRankId="
				+ professionSecondRankId + ", professionSecondRankName="
				+ professionSecondRankName + ", JobinheId=" + JobinheId + "]";
	}

}
