/*
 * Multi-select screen for professions, built as a list whose header holds the chosen professions
 * as removable chips and whose rows interleave each first-rank category with its second-rank
 * entries. The chip container is the one store of the selection: each chip's tag is its Jobinhe,
 * getSelectedProfessionList reads the tags back in order, and the chips are rebuilt from whatever
 * list comes from the caller or from the third-rank screen. Tapping a second-rank row opens that
 * screen with the current selection. The OK button returns the selection to the caller under
 * "lsProfession".
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.ProfessionFirstSecondRankAdapter;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.ProfessionFirstRank;
import com.dorlevel.myjob.pojo.ProfessionSecondRank;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfessionFirstSecondRankForMultiActivity extends Activity {
	@ViewInject(R.id.lv_profession)
	private ListView m_lVi_professionFirstSecondRank;
	@ViewInject(R.id.txt_ok)
	private TextView m_txt_ok;
	
	/**
	 * Counter shown as "chosen/5", refreshed after every change to the chips.
	 */
	private TextView m_txt_selectedSize;
	private	TextView m_txt_hideShow;
	private LayoutInflater m_li;
	private ImageView m_imgView_arrow;
	/**
	 * One chip view per selected profession, inside the list header; its children in order are the
	 * selection.
	 */
	private LinearLayout m_ll_SelectedProfessionContainer;
	
	/**
	 * Request code for the third-rank screen, matched in onActivityResult.
	 */
	private final int NEXT_RANK = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profession);
		ViewUtils.inject(this);
		
		m_txt_ok.setVisibility(View.VISIBLE);
		
		m_li = LayoutInflater.from(this);
		View l_v = m_li.inflate(R.layout.profession_lv_first_item, null);
		m_txt_selectedSize = (TextView) l_v.findViewById(R.id.txt_selected_size);
		m_txt_hideShow = (TextView) l_v.findViewById(R.id.txt_hide_show);
		m_imgView_arrow = (ImageView) l_v.findViewById(R.id.img_arrow);
		m_ll_SelectedProfessionContainer = (LinearLayout) l_v.findViewById(R.id.ll_selected_profession_container);
		
		// Tapping the header banner toggles the chip container between visible and gone, and
		// switches the label text and arrow image to match.
		l_v.findViewById(R.id.ll_banner).setOnClickListener
		(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_ll_SelectedProfessionContainer.getVisibility() == View.GONE) {
					m_ll_SelectedProfessionContainer.setVisibility(View.VISIBLE);
					m_txt_hideShow.setText("收起");
					m_imgView_arrow.setImageResource(R.drawable.hide);
				}
				else {
					m_ll_SelectedProfessionContainer.setVisibility(View.GONE);
					m_txt_hideShow.setText("展开");
					m_imgView_arrow.setImageResource(R.drawable.show);
				}					
			}
		});
		
		// Added before setAdapter, which older ListView versions require; the header takes
		// position 0, which is why onItemClick skips position 0.
		m_lVi_professionFirstSecondRank.addHeaderView(l_v);
		
		
		
		try {
			List<Jobinhe> l_lsProfessionFromPri = (List<Jobinhe>) getIntent().getSerializableExtra("lsProfession");
			if (l_lsProfessionFromPri != null) {
				for (Jobinhe item : l_lsProfessionFromPri) {
					View l_vsp = m_li.inflate(R.layout.selected_industry_item, null);
					TextView l_txt_professionName = (TextView) l_vsp.findViewById(R.id.txt_name);
					l_txt_professionName.setText(item.name);
					l_vsp.setTag(item);
					l_vsp.setOnClickListener(new onClickSelectedProfessionListener(item));
					m_ll_SelectedProfessionContainer.addView(l_vsp);
				}
				// The counter is set only when the incoming list has items; otherwise it keeps the
				// text from the layout.
				if (l_lsProfessionFromPri.size() != 0)
					m_txt_selectedSize.setText("已选择职业　" + m_ll_SelectedProfessionContainer.getChildCount() + "/5");
			}
			List<Object> l_ls = new ArrayList<Object>(); 
			// Each first-rank row is added just before its children, which one query per parent
			// fetches by profession_first_rank_id; parents P1 with a and b and P2 with none give
			// [P1, a, b, P2].
			List<ProfessionFirstRank> l_lsPfr = MyjobApplication.getDb().findAll(ProfessionFirstRank.class);
			if (l_lsPfr != null) {
				for (ProfessionFirstRank pfr : l_lsPfr) {
					l_ls.add(pfr);
					
					List<ProfessionSecondRank> l_lsPsr = MyjobApplication.getDb().findAll
							(Selector.from(ProfessionSecondRank.class).
									   where("profession_first_rank_id","=",pfr.professionFirstRankId));
					if (l_lsPsr != null && l_lsPsr.size() != 0) {
						l_ls.addAll(l_lsPsr);
					}
				}
				// If the database yields no rows, no adapter is set and only the header is shown.
				if (l_ls.size() != 0) {
					ProfessionFirstSecondRankAdapter l_pfsra = new ProfessionFirstSecondRankAdapter(this, l_ls);
					m_lVi_professionFirstSecondRank.setAdapter(l_pfsra);
					
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	@OnClick(R.id.img_back)
	public void onClickBack(View v) {
		finish();
	}
	
	
	@OnClick(R.id.txt_ok)
	public void onClickOk(View v) {
		Intent data = new Intent();
		// Sends a fresh list of the chip tags, which is empty if every chip was removed;
		// PositionSearchActivity shows an empty list as all professions.
		data.putExtra("lsProfession", (Serializable) getSelectedProfessionList());
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	@OnItemClick(R.id.lv_profession)
	public void onItemClickProfessionFisrtSecondRank(AdapterView<?> parent, View view, int position, long id) {
		// Skips the header at position 0, null items and first-rank rows, so only a second-rank
		// row opens the third-rank screen.
		if (position != 0) {
			Object obj = parent.getItemAtPosition(position);
			if (obj != null && !(obj instanceof ProfessionFirstRank)) {
				if (obj instanceof ProfessionSecondRank) {
					Intent intent = new Intent(this, ProfessionThirdRankForMultiActivity.class);
					intent.putExtra("lsProfession", (Serializable) getSelectedProfessionList());
					intent.putExtra("psr", (Serializable)obj);
					startActivityForResult(intent, NEXT_RANK);
				}
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case NEXT_RANK:
					if (data == null)
						break;
					
					List<Jobinhe> l_lsProfession = (List<Jobinhe>) data.getSerializableExtra("lsProfession");
					if (l_lsProfession == null)
						return;
					
					// The returned list replaces the whole selection: the counter takes its size
					// and every chip is rebuilt from it.
					m_txt_selectedSize.setText("已选择职业　" + l_lsProfession.size() + "/5");
					
					m_ll_SelectedProfessionContainer.removeAllViews();
					for (Jobinhe item : l_lsProfession) {
						View l_v = m_li.inflate(R.layout.selected_industry_item, null);
						TextView l_txt_professionName = (TextView) l_v.findViewById(R.id.txt_name);
						l_txt_professionName.setText(item.name);
						l_v.setTag(item);
						l_v.setOnClickListener(new onClickSelectedProfessionListener(item));
						m_ll_SelectedProfessionContainer.addView(l_v);
					}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 取出所有已选择的职业
	 */
	private List<Jobinhe> getSelectedProfessionList() {
		// Builds a new list on each call from the chip tags in display order, so callers get a
		// snapshot that later chip changes do not touch.
		List<Jobinhe> l_lsSelectedProfession = new ArrayList<Jobinhe>();
		for (int i = 0; i < m_ll_SelectedProfessionContainer.getChildCount(); i++) {
			l_lsSelectedProfession.add((Jobinhe)m_ll_SelectedProfessionContainer.
							getChildAt(i).getTag());
		}
		return l_lsSelectedProfession;
	}
	
	/**
	 * Chip click handler that removes its own profession's chip, found by Jobinhe.equals against
	 * each tag; only the first match is removed, then the counter is refreshed.
	 */
	private class onClickSelectedProfessionListener implements View.OnClickListener {
		private Jobinhe jih;
		
		public onClickSelectedProfessionListener(Jobinhe jih) {
			this.jih = jih;
		}
		
		@Override
		public void onClick(View v) {
			for (int i = 0; i < m_ll_SelectedProfessionContainer.getChildCount(); i++) {
				View l_v = m_ll_SelectedProfessionContainer.getChildAt(i);
				Jobinhe l_jih = (Jobinhe) l_v.getTag();
				if (jih.equals(l_jih)) {
					m_ll_SelectedProfessionContainer.removeView(l_v);
					break;
				}
			}
			m_txt_selectedSize.setText("已选择职业　" + m_ll_SelectedProfessionContainer.getChildCount() + "/5");
		}
	}
}
