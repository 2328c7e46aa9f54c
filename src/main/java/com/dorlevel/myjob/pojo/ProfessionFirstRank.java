/*
 * Maps one row of the profession_first_rank table for the xUtils database layer: a rank id, its
 * name and a JobinheId. It implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.dorlevel.myjob.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="profession_first_rank")
public class ProfessionFirstRank implements Serializable{


	private static final long serialVersionUID = -8644144009430635608L;
	/**
	 * The key is the rank id itself. In the second- and third-rank tables the key is JobinheId
	 * instead.
	 */
	@Id
	@Column(column="profession_first_rank_id")
	public int professionFirstRankId;
	
	@Column(column="profession_first_rank_name")
	public String professionFirstRankName;
	
	@Column(column="JobinheId")
	public long JobinheId;

	@Override
	public String toString() {
		return "ProfessionFirstRank [professionFirstRankId="
				+ professionFirstRankId + ", professionFirstRankName="
				+ professionFirstRankName + ", JobinheId=" + JobinheId + "]";
	}
	
	
}
