/*
 * Multi-select screen for the third-rank professions under the ProfessionSecondRank passed as
 * "psr". A list header holds a collapsible strip of chips, one per chosen profession, each tagged
 * with its Jobinhe; these chips are the selection that gets counted, capped at five and returned.
 * The list shows the header at position 0, a made-up entry for the whole second rank at position
 * 1, and the real third ranks after that. Picking the whole-rank entry and picking specific
 * entries exclude each other. OK returns the chips' Jobinhe list under "lsProfession" with
 * RESULT_OK, while back closes with no result.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.ProfessionThirdRankAdapter;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.ProfessionSecondRank;
import com.dorlevel.myjob.pojo.ProfessionThirdRank;
import com.dorlevel.util.CommonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfessionThirdRankForMultiActivity extends Activity
{
	@ViewInject(R.id.txt_title)
	private TextView m_txt_title;

	@ViewInject(R.id.txt_ok)
	private TextView m_txt_ok;

	@ViewInject(R.id.lv_profession)
	private ListView m_lVi_professionThirdRank;

	/**
	 * Kept as a field because the click handlers and chip listeners change its selection flags and
	 * refresh it.
	 */
	private ProfessionThirdRankAdapter m_ptra;
	private TextView m_txt_selectedSize, m_txt_hideShow;
	private LinearLayout m_ll_SelectedProfessionContainer;
	private LayoutInflater m_li;
	private ImageView m_imgView_arrow;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profession);
		ViewUtils.inject(this);
		// The OK button is shown here because this screen returns a list, unlike the single-pick
		// screens that use the same activity_profession layout.
		m_txt_ok.setVisibility(View.VISIBLE);
		m_li = LayoutInflater.from(this);
		View l_v = m_li.inflate(R.layout.profession_lv_first_item, null);
		m_txt_selectedSize = (TextView) l_v
				.findViewById(R.id.txt_selected_size);
		m_txt_hideShow = (TextView) l_v.findViewById(R.id.txt_hide_show);
		m_imgView_arrow = (ImageView) l_v.findViewById(R.id.img_arrow);
		m_ll_SelectedProfessionContainer = (LinearLayout) l_v
				.findViewById(R.id.ll_selected_profession_container);
		l_v.findViewById(R.id.ll_banner).setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						// Tapping the banner toggles the chip strip between shown and hidden and
						// swaps the label text and arrow icon to match.
						if (m_ll_SelectedProfessionContainer.getVisibility() == View.GONE)
						{
							m_ll_SelectedProfessionContainer
									.setVisibility(View.VISIBLE);
							m_txt_hideShow.setText("收起");
							m_imgView_arrow.setImageResource(R.drawable.hide);

						} else
						{
							m_ll_SelectedProfessionContainer
									.setVisibility(View.GONE);
							m_txt_hideShow.setText("展开");
							m_imgView_arrow.setImageResource(R.drawable.show);
						}

					}
				});
		// The header is added before setAdapter, which older ListView versions require. Because of
		// the header, every adapter index is moved down by one position.
		m_lVi_professionThirdRank.addHeaderView(l_v);
		try
		{
			// 标题
			ProfessionSecondRank l_psr = (ProfessionSecondRank) getIntent()
					.getSerializableExtra("psr");
			m_txt_title.setText(l_psr.professionSecondRankName);

			// 已选职业
			@SuppressWarnings("unchecked")
			List<Jobinhe> l_lsSelectedProfession = (List<Jobinhe>) getIntent()
					.getSerializableExtra("lsProfession");
			// Selections passed in by the caller are turned back into chips, so they count toward
			// the limit of five and are returned again on OK.
			if (l_lsSelectedProfession != null)
			{
				for (Jobinhe item : l_lsSelectedProfession)
				{
					View l_vsp = m_li.inflate(
							R.layout.selected_industry_item, null);
					TextView l_txt_professionName = (TextView) l_vsp
							.findViewById(R.id.txt_name);
					l_txt_professionName.setText(item.name);
					l_vsp.setTag(item);
					l_vsp.setOnClickListener(new onClickSelectedProfessionListener(item));
					m_ll_SelectedProfessionContainer.addView(l_vsp);

				}
				// The counter is only written when something was passed in; otherwise it keeps the
				// layout's own text.
				if (l_lsSelectedProfession.size() != 0)
				{
					m_txt_selectedSize.setText("已选择职业　"
							+ m_ll_SelectedProfessionContainer.getChildCount()
							+ "/5");
				}

			}

			List<ProfessionThirdRank> l_lsPtr = MyjobApplication
					.getDb()
					.findAll(
							Selector.from(ProfessionThirdRank.class)
									.where("profession_second_rank_id", "=",
											l_psr.professionSecondRankId));
			// This made-up entry takes the second rank's name and JobinheId, so choosing it means
			// the whole second rank. Inserting it at index 0 places it at list position 1, just
			// under the header.
			ProfessionThirdRank l_ptr = new ProfessionThirdRank();
			l_ptr.professionThirdRankName = l_psr.professionSecondRankName;
			l_ptr.JobinheId = l_psr.JobinheId;
			l_lsPtr.add(0, l_ptr);
			m_ptra = new ProfessionThirdRankAdapter(this, l_lsPtr,
					l_lsSelectedProfession);
			m_lVi_professionThirdRank.setAdapter(m_ptra);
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

	@OnClick(R.id.txt_ok)
	public void onClickOk(View v)
	{
		Intent data = new Intent();
		data.putExtra("lsProfession",
				(Serializable) getSelectedProfessionList());
		setResult(RESULT_OK, data);
		finish();
	}

	@OnItemClick(R.id.lv_profession)
	public void onItemClickProfessionThirdRank(AdapterView<?> parent,
			View view, int position, long id)
	{
		// Position 0 is the chip header, not a profession.
		if (position == 0)
		{
			return;
		} else
		{
			ProfessionThirdRank l_ptr = (ProfessionThirdRank) parent
					.getItemAtPosition(position);

			// A specific third rank was tapped. If the whole-rank entry is selected, it is cleared
			// and its chip removed first, because the two kinds of choice exclude each other.
			if (position > 1)
			{
				ProfessionThirdRank l_ptrFirst = m_ptra.getList().get(0);
				if (l_ptrFirst.isSelected)
				{
					m_ptra.cancelSelectFirst();
					Jobinhe l_jih = new Jobinhe();
					l_jih.id = l_ptrFirst.JobinheId;
					l_jih.name = l_ptrFirst.professionThirdRankName;
					for (int i = 0; i < m_ll_SelectedProfessionContainer
							.getChildCount(); i++)
					{
						Jobinhe item = (Jobinhe) m_ll_SelectedProfessionContainer
								.getChildAt(i).getTag();
						// Chips are matched with Jobinhe.equals against a newly built Jobinhe that
						// has the same id and name, not by object identity.
						if (l_jih.equals(item))
						{
							m_ll_SelectedProfessionContainer
									.removeView(m_ll_SelectedProfessionContainer
											.getChildAt(i));
							break;
						}

					}
				}

				// With five chips, tapping an entry that is not yet selected shows a toast and
				// changes nothing. Tapping an already selected entry still works, because it
				// unselects that entry and brings the count down to 4/5.
				if (m_ll_SelectedProfessionContainer.getChildCount() >= 5
						&& !m_ptra.isSelectedPrfessionContain(l_ptr))
				{
					CommonUtil.showToast(this, "最多选择5个职业");
					return;
				}
				// The flag is flipped after the limit check, and its new value then decides
				// whether a chip is removed or added.
				l_ptr.isSelected = !l_ptr.isSelected;

				m_ptra.notifyDataSetChanged();

				Jobinhe l_jih = new Jobinhe();
				l_jih.id = l_ptr.JobinheId;
				l_jih.name = l_ptr.professionThirdRankName;

				if (!l_ptr.isSelected)
				{
					for (int i = 0; i < m_ll_SelectedProfessionContainer
							.getChildCount(); i++)
					{
						Jobinhe item = (Jobinhe) m_ll_SelectedProfessionContainer
								.getChildAt(i).getTag();

						if (l_jih.equals(item))
						{
							m_ll_SelectedProfessionContainer
									.removeView(m_ll_SelectedProfessionContainer
											.getChildAt(i));
							break;
						}

					}
				} else
				{
					View l_v = m_li.inflate(R.layout.selected_industry_item,
							null);
					TextView l_txt_professionName = (TextView) l_v
							.findViewById(R.id.txt_name);
					l_txt_professionName.setText(l_jih.name);
					l_v.setTag(l_jih);
					l_v.setOnClickListener(new onClickSelectedProfessionListener(
							l_jih));
					m_ll_SelectedProfessionContainer.addView(l_v);

				}

			} else if (position == 1)
			{
				// The whole-rank entry was tapped. Every chip for the entries the adapter reports
				// as selected is removed after cancelSelectElse, so that this entry then stands
				// alone.
				List<Jobinhe> l_lsPtr = m_ptra.getSelectedProfessionList();
				if (l_lsPtr.size() != 0)
				{
					m_ptra.cancelSelectElse();
					for (Jobinhe l_jih : l_lsPtr)
					{
						for (int i = 0; i < m_ll_SelectedProfessionContainer
								.getChildCount(); i++)
						{
							Jobinhe item = (Jobinhe) m_ll_SelectedProfessionContainer
									.getChildAt(i).getTag();
							if (l_jih.equals(item))
							{
								m_ll_SelectedProfessionContainer
										.removeView(m_ll_SelectedProfessionContainer
												.getChildAt(i));
								break;
							}

						}
					}
				}
				
				if (m_ll_SelectedProfessionContainer.getChildCount() >= 5
						&& !m_ptra.isSelectedPrfessionContain(l_ptr))
				{
					CommonUtil.showToast(this, "最多选择5个职业");
					return;
				}
				l_ptr.isSelected = !l_ptr.isSelected;

				m_ptra.notifyDataSetChanged();

				Jobinhe l_jih = new Jobinhe();
				l_jih.id = l_ptr.JobinheId;
				l_jih.name = l_ptr.professionThirdRankName;
				if (!l_ptr.isSelected)
				{
					for (int i = 0; i < m_ll_SelectedProfessionContainer
							.getChildCount(); i++)
					{
						Jobinhe item = (Jobinhe) m_ll_SelectedProfessionContainer
								.getChildAt(i).getTag();
						if (l_jih.equals(item))
						{
							m_ll_SelectedProfessionContainer
									.removeView(m_ll_SelectedProfessionContainer
											.getChildAt(i));
							break;
						}

					}
				}else
				{
					View l_v = m_li.inflate(R.layout.selected_industry_item,
							null);
					TextView l_txt_professionName = (TextView) l_v
							.findViewById(R.id.txt_name);
					l_txt_professionName.setText(l_jih.name);
					l_v.setTag(l_jih);
					l_v.setOnClickListener(new onClickSelectedProfessionListener(
							l_jih));
					m_ll_SelectedProfessionContainer.addView(l_v);

				}

			}
			
			// The counter is rebuilt from the number of chips after each change that gets this
			// far.
			m_txt_selectedSize.setText("已选择职业　"
					+ m_ll_SelectedProfessionContainer.getChildCount() + "/5");
		}

	}

	/**
	 * The chips, in their display order, are the only source of the returned selection; the
	 * adapter's flags are not read here.
	 */
	private List<Jobinhe> getSelectedProfessionList()
	{
		List<Jobinhe> l_lsSelectedProfession = new ArrayList<Jobinhe>();
		for (int i = 0; i < m_ll_SelectedProfessionContainer.getChildCount(); i++)
		{

			l_lsSelectedProfession.add((Jobinhe) m_ll_SelectedProfessionContainer
					.getChildAt(i).getTag());
		}

		return l_lsSelectedProfession;

	}

	/**
	 * Removes the tapped chip and tells the adapter to clear the matching entry, so the chip strip
	 * and the list's selection flags stay in step.
	 */
	private class onClickSelectedProfessionListener implements OnClickListener
	{

		private Jobinhe jih;

		public onClickSelectedProfessionListener(Jobinhe jih)
		{
			this.jih = jih;
		}

		@Override
		public void onClick(View v)
		{
			for (int i = 0; i < m_ll_SelectedProfessionContainer
					.getChildCount(); i++)
			{
				View l_v = m_ll_SelectedProfessionContainer.getChildAt(i);
				Jobinhe l_jih = (Jobinhe) l_v.getTag();
				if (jih.equals(l_jih))
				{
					m_ll_SelectedProfessionContainer.removeView(l_v);
					break;
				}

			}
			// This runs even if no chip matched, so the adapter is told to clear the entry
			// regardless.
			m_ptra.cancelSelect(jih);
			m_txt_selectedSize.setText("已选择职业　"
					+ m_ll_SelectedProfessionContainer.getChildCount() + "/5");

		}

	}

}
