/*
 * Builds one flat list in which each ProfessionFirstRank is followed by the ProfessionSecondRank
 * rows whose profession_first_rank_id matches it, and shows that list. Tapping a first-rank row
 * does nothing. Tapping a second-rank row opens ProfessionThirdRankForSingleActivity with that row
 * under "psr" and waits for its result. When that screen returns RESULT_OK, this screen hands the
 * same data intent back to its own caller and closes, so a pick made two levels down reaches the
 * original caller.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.ProfessionFirstSecondRankAdapter;
import com.dorlevel.myjob.pojo.ProfessionFirstRank;
import com.dorlevel.myjob.pojo.ProfessionSecondRank;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class ProfessionFirstSecondRankForSingleActivity extends Activity
{
	/**
	 * Request code for the third-rank launch, so onActivityResult can tell its reply apart from
	 * any other result.
	 */
	private final int NEXT_RANK=0;
	
	@ViewInject(R.id.lv_profession)
	private ListView m_lVi_professionFirstSecondRank;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profession);
		ViewUtils.inject(this);
		
		try
		{
			List<Object> l_ls = new ArrayList<Object>();
			// One query loads all first ranks, then the loop runs one more query per first rank;
			// three first ranks cost four queries in total.
			List<ProfessionFirstRank> l_lsPfr = MyjobApplication.getDb().findAll(ProfessionFirstRank.class);
			if (l_lsPfr != null)
			{
				// each first rank is followed by its second ranks
				for (ProfessionFirstRank pfr : l_lsPfr)
				{

					l_ls.add(pfr);
					List<ProfessionSecondRank> l_lsPsr = MyjobApplication
							.getDb().findAll(
									Selector.from(ProfessionSecondRank.class).where(
											"profession_first_rank_id", "=",
											pfr.professionFirstRankId));
					// A first rank with no second ranks still appears in the list, just with
					// nothing under it.
					if (l_lsPsr != null && l_lsPsr.size() != 0)
					{
						l_ls.addAll(l_lsPsr);
					}

				}

				// The adapter is only set when at least one row was found, so an empty table
				// leaves the list with no adapter at all.
				if (l_ls.size() != 0)
				{
					ProfessionFirstSecondRankAdapter l_pfsra = new ProfessionFirstSecondRankAdapter(
							this, l_ls);
					m_lVi_professionFirstSecondRank.setAdapter(l_pfsra);

				}

			}

		} catch (DbException e)
		{

			// A database failure is only printed, so the screen stays open with an empty list.
			e.printStackTrace();
		}

	}

	@OnClick(R.id.img_back)
	public void onClickBack(View v)
	{
		finish();
	}

	@OnItemClick(R.id.lv_profession)
	public void onItemClickProfessionFisrtSecondRank(AdapterView<?> parent,
			View view, int position, long id)
	{
		Object obj = parent.getItemAtPosition(position);
		if (obj == null)
		{
			return;
		}
		// First-rank rows act as group headings and cannot be picked.
		if (obj instanceof ProfessionFirstRank)
		{
			return;
		}

		if (obj instanceof ProfessionSecondRank)
		{
			ProfessionSecondRank l_psr = (ProfessionSecondRank) obj;

			Intent intent = new Intent(this,
					ProfessionThirdRankForSingleActivity.class);
			intent.putExtra("psr", l_psr);
			startActivityForResult(intent, NEXT_RANK);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other result code, such as the user backing out of the third-rank screen, keeps this
		// screen open so another second rank can be chosen.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case NEXT_RANK:
				setResult(RESULT_OK, data);
				finish();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
}
