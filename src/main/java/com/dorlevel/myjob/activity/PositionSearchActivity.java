/*
 * Job-search form that collects a keyword, one area, and lists of industries and professions, then
 * opens PositionListWithMultiConditionActivity with all of them packed into one RecentSearch. The
 * area starts from the id and name stored in ShareData. The area, industry and profession choices
 * are each replaced by results that the picker screens, started from the click handlers, send back
 * through onActivityResult. onResume reloads the newest recent searches from the database every
 * time the screen shows, and tapping one reopens the list screen with that stored search. The
 * keyboard opens shortly after creation and is hidden before the back button closes the screen.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.RecentSearchRecordAdapter;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.RecentSearch;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.ShareData;
import com.dorlevel.view.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PositionSearchActivity extends Activity implements 
View.OnTouchListener {
	@ViewInject(R.id.et_position_search)
	private EditText m_edtTxt_positionSearch;
	@ViewInject(R.id.txt_district)
	private TextView m_txt_district;
	@ViewInject(R.id.txt_industry)
	private TextView m_txt_industry;
	@ViewInject(R.id.txt_profession)
	private TextView m_txt_profession;
	@ViewInject(R.id.txt_recent_search_record)
	private TextView m_txt_recentSearchRecord;
	@ViewInject(R.id.clv_recent_search_record)
	private CustomListView m_clVi_recentSearchRecord;
	
	/**
	 * Adapter for the recent-search list; onResume refills it from the database.
	 */
	private RecentSearchRecordAdapter m_rsa;
	
	/**
	 * Chosen area; stays null unless ShareData holds both an id and a name, or the address picker
	 * returns one.
	 */
	private Jobinhe m_jAddress;
	/**
	 * Industries from the multi-select picker; onClickOk treats null and an empty list the same,
	 * as no industry filter.
	 */
	private List<Jobinhe> m_lsIndustry;
	private List<Jobinhe> m_lsProfession;
	
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult.
	 */
	private final int SELECT_ADDRESS = 0;
	private final int SELECT_INDUSTRY = 1;
	private final int SELECT_PROFESSION = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_position_search);
		ViewUtils.inject(this);

		// Both stored values must be non-empty before the area is built; the id is then read with
		// Integer.parseInt, which throws if the stored id is not numeric.
		if (!TextUtils.isEmpty(ShareData.getShareStringData("addressid")) &&
				!TextUtils.isEmpty(ShareData.getShareStringData("address"))) {
			m_jAddress = new Jobinhe();
			m_jAddress.id = Integer.parseInt(ShareData.getShareStringData("addressid"));
			m_jAddress.name = ShareData.getShareStringData("address");
			m_txt_district.setText(m_jAddress.name);
		}
		
		m_rsa = new RecentSearchRecordAdapter(this);
		m_clVi_recentSearchRecord.setAdapter(m_rsa);
		
		// The keyboard request is delayed 400 ms instead of being made directly in onCreate. It
		// runs on the Timer's own thread, which ends after it.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				InputMethodManager inputManager =          
	                (InputMethodManager)m_edtTxt_positionSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   
				inputManager.showSoftInput(m_edtTxt_positionSearch,InputMethodManager.SHOW_IMPLICIT);
				timer.cancel();
			}
		}, 400);
		
		
	}

	@Override
	protected void onResume() {
		try {
			// orderBy with true sorts by id descending, so this takes the five rows with the
			// highest ids, newest first.
			List<RecentSearch> l_lsRs = MyjobApplication.getDb().findAll(Selector.from(RecentSearch.class)
					.orderBy("id", true)
					.limit(5))  ;
			// With no rows only the label switches to the no-records text; the adapter keeps
			// whatever it already held.
			if (l_lsRs == null || l_lsRs.size() == 0)
				m_txt_recentSearchRecord.setText("暂无搜索记录");
			else {
				m_txt_recentSearchRecord.setText("近期搜索记录");
				m_rsa.clear();
				m_rsa.setList(l_lsRs);
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e.getCause());
		}
		super.onResume();
	}

	@OnClick(R.id.btn_position_search_ok)
	public void onClickOk(View v) {
		Intent intent = new Intent(this, PositionListWithMultiConditionActivity.class);
		intent.putExtra("for", "position_search");
		
		// The keyword is trimmed and then passed through CommonUtil.stringFilter before the
		// emptiness check, so a keyword the filter empties counts as no keyword.
		String l_strKey = m_edtTxt_positionSearch.getText().toString().trim();
		l_strKey = CommonUtil.stringFilter(l_strKey);
		
		boolean l_blnHasIndustry = false;
		if (m_lsIndustry != null && m_lsIndustry.size() != 0)
			l_blnHasIndustry = true;
		boolean l_blnHasProfession = false;
		if (m_lsProfession != null && m_lsProfession.size() != 0)
			l_blnHasProfession = true;
		
		// At least one of keyword, industry or profession is required; an area alone only shows
		// the toast and nothing is opened.
		if (TextUtils.isEmpty(l_strKey) && !l_blnHasIndustry && !l_blnHasProfession) {
			CommonUtil.showToast(this, "搜索关键字、行业和职业不能同时为空");
		}
		else {
			RecentSearch l_rs = new RecentSearch();
			if (!TextUtils.isEmpty(l_strKey))
				l_rs.crucialStr = l_strKey;
			if (m_jAddress != null) {
				l_rs.areaId = m_jAddress.id + "";
				l_rs.area = m_jAddress.name;
			}
			// Ids and names are joined in list order with plain commas, for example industries {3,
			// A} and {7, B} give industryId "3,7" and industry "A,B".
			if (l_blnHasIndustry) {
				StringBuilder l_sbIndustryId = new StringBuilder();
				StringBuilder l_sbIndustry = new StringBuilder();
				for (int i = 0; i < m_lsIndustry.size();i++) {
					Jobinhe item = m_lsIndustry.get(i);
					if (i == 0) {
						l_sbIndustryId.append(item.id);
						l_sbIndustry.append(item.name);
					}
					else {
						l_sbIndustryId.append("," + item.id);
						l_sbIndustry.append("," + item.name);
					}
				}
				l_rs.industryId = l_sbIndustryId.toString();
				l_rs.industry = l_sbIndustry.toString();
			}
			else {
				// With no industry chosen, industryId stays unset and only the display name gets
				// the all-industries label.
				l_rs.industry = "所有行业";
			}
			if (l_blnHasProfession) {
				StringBuilder l_sbProfessionId = new StringBuilder();
				StringBuilder l_sbProfession = new StringBuilder();
				for (int i = 0; i < m_lsProfession.size();i++) {
					Jobinhe item = m_lsProfession.get(i);
					if (i == 0) {
						l_sbProfessionId.append(item.id);
						l_sbProfession.append(item.name);
					}
					else {
						l_sbProfessionId.append("," + item.id);
						l_sbProfession.append("," + item.name);
					}
				}
				l_rs.occupationId = l_sbProfessionId.toString();
				l_rs.occupation = l_sbProfession.toString();
			}
			else {
				// Same rule as industry: occupationId stays unset and only the name gets the
				// all-professions label.
				l_rs.occupation = "所有职业";
			}
			// This is the same RecentSearch type that onItemClickRecentSearch sends for a stored
			// row, so the list screen gets one kind of extra from both paths.
			intent.putExtra("recent_search", l_rs);
			startActivity(intent);
		}
	}
	
	@OnClick(R.id.img_back)
	public void onClickBack(View v) {
		/**
		 * 收起软键盘
		 */
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(m_edtTxt_positionSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		/**
		 * 延时关闭界面，使键盘能够完全收起
		 */
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's thread 200 ms after the keyboard was told to hide;
				// cancelling afterwards ends that thread.
				finish();
				timer.cancel();
			}
		}, 200);
	}

	@OnClick(R.id.txt_selected_area)
	public void onClickAddress(View v) {
		Intent i = new Intent(this, AddressActivity.class);
		startActivityForResult(i, SELECT_ADDRESS);
	}
	
	@OnClick(R.id.txt_selected_industry)
	public void onClickIndustry(View v) {
		Intent i = new Intent(this, IndustryActivity.class);
		i.putExtra("for", "multi");
		// The current selection, possibly null, goes out under the same key the picker's result
		// comes back on.
		i.putExtra("lsIndustry", (Serializable) m_lsIndustry);
		startActivityForResult(i, SELECT_INDUSTRY);
	}

	@OnClick(R.id.txt_selected_profession)
	public void onClickProfession(View v) {
		Intent i = new Intent(this, ProfessionFirstSecondRankForMultiActivity.class);
		// The profession picker rebuilds its removable chips from this list and returns the edited
		// list under the same key.
		i.putExtra("lsProfession", (Serializable) m_lsProfession);
		startActivityForResult(i, SELECT_PROFESSION);
	}
	
	@OnItemClick(R.id.clv_recent_search_record)
	public void onItemClickRecentSearch(AdapterView<?> parent, View view, int position, long id) {
		RecentSearch l_rs = (RecentSearch) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, PositionListWithMultiConditionActivity.class);
		intent.putExtra("for", "position_search");
		intent.putExtra("recent_search", l_rs);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves all three selections as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case SELECT_ADDRESS:
					if (data == null)
						break;
					Jobinhe j_address = (Jobinhe)data.getSerializableExtra("address");
					// A missing address extra returns at once, so super.onActivityResult is not
					// reached on this path.
					if (j_address == null)
						return;
					m_jAddress = j_address;
					m_txt_district.setText(j_address.name);
					break;
				case SELECT_INDUSTRY:
					if (data == null)
						break;
					List<Jobinhe> l_lsIndustry = (List<Jobinhe>) data.getSerializableExtra("lsIndustry");
					if (l_lsIndustry == null)
						return;
					// An empty list is kept and shown as the all-industries label; names on screen
					// are joined with a full-width comma, unlike the plain comma used when
					// onClickOk builds the search.
					m_lsIndustry = l_lsIndustry;
					StringBuilder l_sb = new StringBuilder();
					for (int i = 0; i < m_lsIndustry.size(); i++) {
						Jobinhe item = m_lsIndustry.get(i);
						if (i == 0)
							l_sb.append(item.name);
						else 
							l_sb.append("，" + item.name);
					}
					if (m_lsIndustry.size() != 0)
						m_txt_industry.setText(l_sb.toString());
					else 
						m_txt_industry.setText("所有行业");
					
					break;
				case SELECT_PROFESSION:
					if (data == null)
						break;
					List<Jobinhe> l_lsProfession = (List<Jobinhe>) data.getSerializableExtra("lsProfession");
					if (l_lsProfession == null)
						return;
					// Handled like industries: an empty list is stored and shown with the
					// all-professions label.
					m_lsProfession = l_lsProfession;
					StringBuilder l_sb1 = new StringBuilder();
					for (int i = 0; i < m_lsProfession.size(); i++) {
						Jobinhe item = m_lsProfession.get(i);
						if (i == 0)
							l_sb1.append(item.name);
						else 
							l_sb1.append("，" + item.name);
					}
					if (m_lsProfession.size() != 0)
						m_txt_profession.setText(l_sb1.toString());
					else 
						m_txt_profession.setText("所有职业");
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_edtTxt_positionSearch.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
		return false;
	}
	
}
