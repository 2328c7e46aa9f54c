/*
 * Maps one row of the profession_third_rank table for xUtils. It carries the first-, second- and
 * third-level ids and the third-level name, keyed by JobinheId, plus one in-memory selection flag.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name="profession_third_rank")
public class ProfessionThirdRank implements Serializable {


	private static final long serialVersionUID = 8043280781997398000L;

	@Column(column="profession_first_rank_id")
	public int professionFirstRankId;
	
	@Column(column="profession_second_rank_id")
	public int professionSecondRankId;
	
	/**
	 * As in the second-rank table, JobinheId is the key, so the rank-id columns need not be
	 * unique.
	 */
	@Id
	@Column(column="JobinheId")
	public long JobinheId;

	@Column(column="profession_third_rank_id")
	public int professionThirdRankId;
	
	@Column(column="profession_third_rank_name")
	public String professionThirdRankName;
	
	@Transient
	public boolean isSelected;
	@Override
	public String toString() {
		return "ProfessionThirdRank [professionFirstRankId="
				+ professionFirstRankId + ", professionSecondRankId="
				+ professionSecondRankId + ", professionThirdRankId="
				+ professionThirdRankId + ", professionThirdRankName="
				+ professionThirdRankName + ", JobinheId=" + JobinheId + "]";
	}

}
