/*
 * Shows one of several fixed option lists, picked by the integer "FLAG" extra, and returns the
 * user's choice to the caller through setResult. onCreate injects the views. init then reads the
 * title and flag, attaches a CommonItemAdapter and passes it the flag as FLAG. judgeFlag fills the
 * adapter's shared m_list with every row of the matching table from MyjobApplication.getDb(). For
 * single-choice lists a tap builds a Jobinhe from the row, returns it as "info" and closes the
 * screen. The job type list instead toggles rows in l_ls, which is sent back as "ls_info" only
 * when OK is tapped.
 */
package com.dorlevel.myjob.activity;

import android.annotation.SuppressLint;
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
import com.dorlevel.myjob.adapter.CommonItemAdapter;
import com.dorlevel.myjob.pojo.Cards;
import com.dorlevel.myjob.pojo.CompanyType;
import com.dorlevel.myjob.pojo.Degree;
import com.dorlevel.myjob.pojo.JobSalary;
import com.dorlevel.myjob.pojo.JobType;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.PostTime;
import com.dorlevel.myjob.pojo.WorkYears;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用固定好的公共ListView列表显示
 * 如以下几个选项：工作时间、证书情况、教育背景、求职意向、行业、薪水情况
 */

public class CommonShowListActvity extends Activity {
	private CommonItemAdapter m_adapter;
	/**
	 * Read from the launching intent and defaults to 0 when missing; 0 matches no case, so the
	 * list stays empty and a tap just closes the screen.
	 */
	private int m_flag;
	/**已选中的职业（多选）*/
	private ArrayList<Jobinhe> l_ls;											//	职业
	/**
	 * Values of the "FLAG" extra; each is also the result code for its list, so the caller can
	 * tell which list replied.
	 */
	public static final int FLAG_WORK_YEARS = 0X01;	//	工作时间
	public static final int FLAG_CERTIFICATE_TYPE = 0X02;	//	证书情况
	public static final int FLAG_EDUCATION_BACKGROUD = 0x03; //教育背景
	public static final int FLAG_INTENT_WORKPROPERTY = 0x04;//工作属性
	public static final int FLAG_INTENT_SALARY = 0x05; //月工资
	public static final int FLAG_COMPANY_TYPE = 0x06;//企业类型
	public static final int FLAG_POST_TIME = 0x07;  //发布时间
	@ViewInject(R.id.txt_title)
	private TextView txt_title;
	@ViewInject(R.id.common_show_list)
	private ListView lVi_commonList; 
	@ViewInject(R.id.txt_ok)
	private TextView txt_ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_show_list);
		// Fills the @ViewInject fields and binds the click handlers; init reads those fields, so
		// it has to run afterwards.
		ViewUtils.inject(this);
		init();
	}
	private void init(){
		txt_title.setText(getIntent().getStringExtra("title"));
		m_flag = getIntent().getIntExtra("FLAG", 0);
		m_adapter = new CommonItemAdapter(this);
		lVi_commonList.setAdapter(m_adapter);
		m_adapter.FLAG = m_flag;
		// Only the multi-select job type list needs an OK button; the other lists return on the
		// first tap.
		if(m_flag == FLAG_INTENT_WORKPROPERTY)
		{
			txt_ok.setVisibility(View.VISIBLE);
		}
		judgeFlag();
	}
	
	private void judgeFlag(){
		// Each case appends all rows of one table to the adapter list; a DbException is only
		// printed, which leaves the list unfilled.
		switch (m_flag) {
		case FLAG_WORK_YEARS:
			try {
				List<WorkYears> l_list = MyjobApplication.getDb().findAll(WorkYears.class);
				m_adapter.m_list.addAll(l_list);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case FLAG_CERTIFICATE_TYPE:
			try {
				List<Cards> l_list = MyjobApplication.getDb().findAll(Cards.class);
				m_adapter.m_list.addAll(l_list);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case FLAG_EDUCATION_BACKGROUD:
			try {
				List<Degree> l_list = MyjobApplication.getDb().findAll(Degree.class);
				m_adapter.m_list.addAll(l_list);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case FLAG_INTENT_WORKPROPERTY:
			try {

				l_ls = (ArrayList<Jobinhe>) getIntent().getSerializableExtra("ls_info");
				List<JobType> l_list = MyjobApplication.getDb().findAll(JobType.class);
				m_adapter.m_list.addAll(l_list);
				// With no earlier selection, no row is pre-checked.
				if(l_ls==null||l_ls.size()==0)
				{

				}else {
					// 标记已选中的职业
					for (JobType jobType : l_list) {
						// Marks every JobType that JobType.equals matches against any passed-in
						// Jobinhe, so the list opens with the earlier choices shown.
						for (Jobinhe jobinhe : l_ls) {
							if (jobType.equals(jobinhe)) {
								jobType.isChecked = true;
							}
						}
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case FLAG_INTENT_SALARY:
			try {
				List<JobSalary> l_list = MyjobApplication.getDb().findAll(JobSalary.class);
				m_adapter.m_list.addAll(l_list);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case FLAG_COMPANY_TYPE:
			try {
				List<CompanyType> l_list = MyjobApplication.getDb().findAll(CompanyType.class);
				m_adapter.m_list.addAll(l_list);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case FLAG_POST_TIME:
			try {
				List<PostTime> l_list = MyjobApplication.getDb().findAll(PostTime.class);
				m_adapter.m_list.addAll(l_list);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Refreshes after the switch so the rows appear, including when nothing was added.
		m_adapter.notifyDataSetChanged();
	}
	@OnClick(R.id.txt_back)
	public void onClickBack(View view){
		finish();
	}
	
	@OnClick(R.id.txt_ok)
	public void onClickOk(View view){
		Intent l_reJobTypeIntent = new Intent();
		// The selection may be null if the caller passed none and nothing was picked.
		l_reJobTypeIntent.putExtra("ls_info",l_ls);
		setResult(FLAG_INTENT_WORKPROPERTY, l_reJobTypeIntent);
		finish();
	}
	
	@SuppressLint("NewApi")
	@OnItemClick(R.id.common_show_list)
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id){
		// Each single-choice case copies the tapped row's key and label into this object; for
		// example, a tapped Degree gives id = JobinheID and name = degree_value.
		Jobinhe l_info = new Jobinhe();
			switch (m_flag) {
			case FLAG_WORK_YEARS:
				// The cast holds because judgeFlag filled m_list from the same m_flag.
				WorkYears l_workYears = (WorkYears) m_adapter.m_list.get(position);
				l_info.id = l_workYears.experience_id;
				l_info.name = l_workYears.experience_value;
				Intent l_reIntent = new Intent();
				l_reIntent.putExtra("info", l_info);
				setResult(FLAG_WORK_YEARS, l_reIntent);
				break;
			case FLAG_CERTIFICATE_TYPE:
				Cards l_cards = (Cards)m_adapter.m_list.get(position);
				l_info.id = l_cards.id;
				l_info.name = l_cards.value;
				Intent l_reCardsIntent = new Intent();
				l_reCardsIntent.putExtra("info", l_info);
				setResult(FLAG_CERTIFICATE_TYPE, l_reCardsIntent);
				break;
			case FLAG_EDUCATION_BACKGROUD:
				Degree l_degree = (Degree) m_adapter.m_list.get(position);
				l_info.id = l_degree.JobinheID;
				l_info.name = l_degree.degree_value;
				Intent l_reDegreeIntent = new Intent();
				l_reDegreeIntent.putExtra("info", l_info);
				setResult(FLAG_EDUCATION_BACKGROUD, l_reDegreeIntent);
				break;
			case FLAG_INTENT_WORKPROPERTY:		// 多选：切换选中状态
			JobType l_jobType = (JobType) m_adapter.m_list.get(position);
				// A checked row is unchecked and its matching entries removed from l_ls. An
				// unchecked row is checked, and a new Jobinhe with its id and value is added,
				// creating l_ls first if needed.
				if (l_jobType.isChecked) {
					l_jobType.isChecked = false;
					for (int i = 0; i < l_ls.size(); i++) {
						if (l_jobType.equals((l_ls.get(i))))
							l_ls.remove(i);
					}
				} else {
					l_jobType.isChecked = true;
					Jobinhe m_jobinhe = new Jobinhe();
					m_jobinhe.id = l_jobType.id;
					m_jobinhe.name = l_jobType.value;
					if (l_ls == null)
						l_ls = new ArrayList<Jobinhe>();
					l_ls.add(m_jobinhe);
				}
				// Redraws so the changed check mark shows, while the screen stays open.
				m_adapter.notifyDataSetChanged();
				break; 
			case FLAG_INTENT_SALARY:
				JobSalary l_jobSalary = (JobSalary) m_adapter.m_list.get(position);
				l_info.id = l_jobSalary.code;
				l_info.name = l_jobSalary.name;
				Intent l_reJobSalaryIntent = new Intent();
				l_reJobSalaryIntent.putExtra("info", l_info);
				setResult(FLAG_INTENT_SALARY, l_reJobSalaryIntent);
				break;
			case FLAG_COMPANY_TYPE:
				CompanyType l_companyType = (CompanyType) m_adapter.m_list.get(position);
				l_info.id = l_companyType.type_id;
				l_info.name = l_companyType.type_value;
				Intent l_reCompanyTypeIntent = new Intent();
				l_reCompanyTypeIntent.putExtra("info", l_info);
				setResult(FLAG_COMPANY_TYPE, l_reCompanyTypeIntent);
				break;
			case FLAG_POST_TIME:
				PostTime l_postTime = (PostTime) m_adapter.m_list.get(position);
				l_info.id = l_postTime.code;
				l_info.name = l_postTime.name;
				Intent l_rePostTimeIntent = new Intent();
				l_rePostTimeIntent.putExtra("info", l_info);
				setResult(FLAG_POST_TIME, l_rePostTimeIntent);
				break;
			default:
				break;
		}
			// Every list except the job type list closes after one tap, delivering any result set
			// above.
			if(m_flag!=FLAG_INTENT_WORKPROPERTY)
			finish();
	}
}
