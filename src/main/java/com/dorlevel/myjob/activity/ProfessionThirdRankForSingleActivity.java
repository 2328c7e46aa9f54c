/*
 * Single-pick screen for the third-rank professions under the ProfessionSecondRank passed as
 * "psr". It puts a made-up entry for the whole second rank at the top, so the user can choose
 * either the whole rank or one specific third rank. Tapping any row closes the screen at once and
 * returns that row as a Jobinhe under "profession" with RESULT_OK, which
 * ProfessionFirstSecondRankForSingleActivity passes on upward.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.ProfessionThirdRankAdapter;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.ProfessionSecondRank;
import com.dorlevel.myjob.pojo.ProfessionThirdRank;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

public class ProfessionThirdRankForSingleActivity extends Activity
{
	@ViewInject(R.id.txt_title)
	private TextView m_txt_title;
	
	@ViewInject(R.id.lv_profession)
	private ListView m_lVi_professionThirdRank;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profession);
		ViewUtils.inject(this);
		try
		{
			//标题
			ProfessionSecondRank l_psr=(ProfessionSecondRank) getIntent().getSerializableExtra("psr");
			m_txt_title.setText(l_psr.professionSecondRankName);
			List<ProfessionThirdRank> l_lsPtr = MyjobApplication
					.getDb()
					.findAll(
							Selector.from(ProfessionThirdRank.class)
									.where("profession_second_rank_id", "=",
											l_psr.professionSecondRankId));
			// The made-up whole-rank entry takes the second rank's name and JobinheId, so
			// returning it means the user chose the whole second rank.
			ProfessionThirdRank l_ptr = new ProfessionThirdRank();
			l_ptr.professionThirdRankName = l_psr.professionSecondRankName;
			l_ptr.JobinheId = l_psr.JobinheId;
			l_lsPtr.add(0, l_ptr);
			// The two-argument adapter is used here because this screen has no earlier selection
			// to show.
			ProfessionThirdRankAdapter l_ptra = new ProfessionThirdRankAdapter(this, l_lsPtr);
			m_lVi_professionThirdRank.setAdapter(l_ptra);
		} catch (DbException e)
		{

			e.printStackTrace();
		}

	}

	@OnClick(R.id.img_back)
	public void onClickBack(View v)
	{
		finish();
	}

	@OnItemClick(R.id.lv_profession)
	public void onItemClickProfessionThirdRank(AdapterView<?> parent,
			View view, int position, long id)
	{
		// This list has no header view, so position 0 is the whole-rank entry and every other
		// position maps straight to its third rank.
		ProfessionThirdRank l_ptr=(ProfessionThirdRank) parent.getItemAtPosition(position);
		Intent data=new Intent();
		Jobinhe l_jihProfession = new Jobinhe();
		l_jihProfession.id = l_ptr.JobinheId;
		l_jihProfession.name = l_ptr.professionThirdRankName;
		data.putExtra("profession", l_jihProfession);
		setResult(RESULT_OK, data);
		finish();
		
	}

}
