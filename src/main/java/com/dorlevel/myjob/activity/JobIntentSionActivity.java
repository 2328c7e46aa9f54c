/*
 * Lets the user view and edit a job-search preference: wanted positions, places, work types, start
 * time, salary, industry and a self-description hint. On creation, it loads the stored values from
 * ShareData into a baseline StoreJobIntention and points the working m_ fields at them. Picker
 * activities return new choices through onActivityResult, which replaces the m_ fields and updates
 * the labels. Back compares the working choices with the baseline and either shows the store
 * dialog or finishes. Save validates the labels, then either writes straight to ShareData when
 * there is no resume id, or posts to the server and writes to ShareData only in the Request
 * success callback.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.StoreJobIntention;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ResumeNames;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 求职期望
 * */
public class JobIntentSionActivity extends Activity {

	/**期望职位*/
	final int FUNCTION = 1;
	/**意向工作地点*/
	final int ADDRESS = 2;
	/**期望行业*/
	final int INDUSTY = 3;
	
	/**自我简述*/
	final int SELFEVALUATION = 4;
	
	/**
	 * These views are bound by ViewUtils.inject in onCreate and stay null before that call, so
	 * init and every handler depend on it having run.
	 */
	@ViewInject(R.id.txt_intent_work_profession) private TextView txt_workProfession;
	@ViewInject(R.id.txt_intent_work_address) private TextView txt_workAddress;
	@ViewInject(R.id.txt_intent_work_property) private TextView txt_workProperty;
	@ViewInject(R.id.txt_duty_time) private TextView txt_dutyTime;
	@ViewInject(R.id.txt_intent_salary) private TextView txt_intentSalaty;
	@ViewInject(R.id.txt_intent_industry) private TextView txt_intentIndustry;
	@ViewInject(R.id.txt_self_evaluation) private TextView txt_selfEvaluation;
	@ViewInject(R.id.txt_save) private TextView txt_save;
	
	/** 意向职位 */
	private ArrayList<Jobinhe> m_intentPosition;

	/** 职位性质 */
	private ArrayList<Jobinhe> m_type;

	/** 期望月薪 */
	private Jobinhe m_intentSalary;

	/** 期望行业 */
	private Jobinhe m_intentIndustry;

	/** 到岗时间 */
	private Jobinhe m_postTime;

	/** 意向地点 */
	private ArrayList<Jobinhe> m_place;
	
	/**
	 * Baseline loaded from ShareData once in init and never reassigned afterwards; isChanged
	 * measures every edit against it.
	 */
	private StoreJobIntention jobIntention;
	
	/**当前选择的求职意向，用于与已存储的求职意向比较是否有改动*/
	private StoreJobIntention jobIntention_;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView. Injection needs the inflated
		// layout, and init needs the injected views, so these four calls cannot be reordered.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_job_intension);
		ViewUtils.inject(this);
		init();
	}
	
	private void init(){
		jobIntention_ = new StoreJobIntention();
		
		/** 获取存储的求职意向 */
		getJobIntentionExprience();
		// At first the working fields are the baseline's own objects, not copies. A picker result
		// replaces the reference, so the baseline keeps the loaded values.
		m_intentPosition = jobIntention.position;
		m_type = jobIntention.type;
		m_intentSalary = jobIntention.salary;
		m_intentIndustry = jobIntention.industry;
		m_postTime = jobIntention.time;
		m_place = jobIntention.lsPlace;
		
		/** 判断是否有数据，若有则显示 */
		if (m_intentPosition.size() != 0) {
			// An empty list leaves the layout's placeholder text in place, and onClickSave treats
			// that placeholder as "not chosen".
			txt_workProfession.setText(CommonUtil.getJointNames(m_intentPosition));
		}

		if (m_place.size() != 0) {
			txt_workAddress.setText(CommonUtil.getJointNames(m_place));
		}

		if (m_type.size() != 0) {
			txt_workProperty.setText(CommonUtil.getJointNames(m_type));
		}
		
		// TextUtils.isEmpty also covers a null name, so a start time that was never stored keeps
		// its placeholder.
		if (!TextUtils.isEmpty(jobIntention.time.name)) {
			txt_dutyTime.setText(jobIntention.time.name);
		}

		if (!TextUtils.isEmpty(jobIntention.salary.name)) {
			txt_intentSalaty.setText(jobIntention.salary.name);
		}

		if (!TextUtils.isEmpty(jobIntention.industry.name)) {
			txt_intentIndustry.setText(jobIntention.industry.name);
		}

		if (!TextUtils.isEmpty(jobIntention.selfDescriptionHint)) {
			txt_selfEvaluation.setText(jobIntention.selfDescriptionHint);
		}
	}
	
	private void getJobIntentionExprience() {
		jobIntention = new StoreJobIntention();
		
		// Each list is stored as two parallel strings, ids and names, written with getJointIds and
		// getJointNames. CommonUtil.getSplit rebuilds the Jobinhe list from that pair.
		String l_positionIds = ShareData
				.getShareStringData(ResumeNames.JI_INTENT_POSITION_ID);
		String l_positionNames = ShareData
				.getShareStringData(ResumeNames.JI_INTENT_POSITION_NAME);
		jobIntention.position = CommonUtil.getSplit(l_positionIds,
				l_positionNames);

		String l_ids = ShareData
				.getShareStringData(ResumeNames.JI_INTENT_PALCE_ID);
		String l_names = ShareData
				.getShareStringData(ResumeNames.JI_INTENT_PALCE_NAME);
		jobIntention.lsPlace = CommonUtil.getSplit(l_ids, l_names);

		String l_typeIds = ShareData
				.getShareStringData(ResumeNames.JI_INTENT_TYPE_ID);
		String l_typeNames = ShareData
				.getShareStringData(ResumeNames.JI_INTENT_TYPE_NAME);
		jobIntention.type = CommonUtil.getSplit(l_typeIds, l_typeNames);

		// This writes into time, salary and industry without creating them, so it relies on
		// StoreJobIntention having built those objects.
		jobIntention.time.id = ShareData
				.getShareLongData(ResumeNames.JI_INTENT_TIME_ID);
		jobIntention.time.name = ShareData
				.getShareStringData(ResumeNames.JI_INTENT_TIME_NAME);

		jobIntention.salary.id = ShareData
				.getShareLongData(ResumeNames.JI_INTENT_SALARY_ID);
		jobIntention.salary.name = ShareData
				.getShareStringData(ResumeNames.JI_INTENT_SALARY_NAME);

		jobIntention.industry.id = ShareData
				.getShareLongData(ResumeNames.JI_INTENT_INDUSTRY_ID);
		jobIntention.industry.name = ShareData
				.getShareStringData(ResumeNames.JI_INTENT_INDUSTRY_NAME);

		jobIntention.selfDescriptionHint = ShareData.getShareStringData(ResumeNames.JI_SELFDESCRIPTION_HINT);
	}
	
	/**
	 * Copies only the current selections that isChanged reads: lists by reference, and only the id
	 * of start time, salary and industry. It relies on StoreJobIntention creating its time, salary
	 * and industry objects, as getJobIntentionExprience also does.
	 */
	private void storeJobIntention() {
		jobIntention_.position = m_intentPosition;
		jobIntention_.type = m_type;
		jobIntention_.lsPlace = m_place;
		jobIntention_.time.id = m_postTime.id;
		jobIntention_.salary.id = m_intentSalary.id;
		jobIntention_.industry.id = m_intentIndustry.id;
	}
	
	/**判断数据是否有改动*/
	private boolean isChanged(){
		
		/**判断多选内容有改动*/
		boolean flag1 = !CommonUtil.getJointNames(jobIntention.position).equals(CommonUtil.getJointNames(jobIntention_.position));
		// Lists are compared by their joined name strings rather than by reference, so a new list
		// holding the same names in the same order counts as unchanged.
		boolean flag2 = !CommonUtil.getJointNames(jobIntention.lsPlace).equals(CommonUtil.getJointNames(jobIntention_.lsPlace));
		boolean flag3 = !CommonUtil.getJointNames(jobIntention.type).equals(CommonUtil.getJointNames(jobIntention_.type));
		
		/**判断期望到岗时间、期望月薪和期望行业是否有改动*/
		boolean flag4 = (jobIntention.time.id != jobIntention_.time.id);
		// Single choices are compared by id only; the self-description is not compared at all, so
		// editing it alone never triggers the store dialog.
		boolean flag5 = (jobIntention.salary.id != jobIntention_.salary.id);
		boolean flag6 = (jobIntention.industry.id != jobIntention_.industry.id);
		
		if (flag1 || flag2 || flag3 || flag4 || flag5 || flag6) {
			return true;
		}
		return false;
	}
	
	@OnClick(R.id.txt_back)
	public void onClickBack(View v) {
		// This must run before isChanged, which reads jobIntention_ and would otherwise see stale
		// or empty selections.
		storeJobIntention();
		if (isChanged()) {
			CommonUtil.showStoreDialog(JobIntentSionActivity.this);
		} else {
			finish();
		}
	}
	
	@OnClick(R.id.txt_save)
	public void onClickSave(View v) {
		// Checks run in order and stop at the first failure with a toast. Position, place and type
		// fail on the placeholder text or on empty text; start time and salary fail only on their
		// placeholder; industry is not checked.
		if (txt_workProfession.getText().toString()
				.equals(idToStr(R.string.choice_intente_work_profession))
				|| TextUtils.isEmpty(txt_workProfession.getText().toString())) {
			showToast("期望工作职业不能为空");
		} else if (txt_workAddress.getText().toString()
				.equals(idToStr(R.string.choice_intent_work_address))
				|| TextUtils.isEmpty(txt_workAddress.getText().toString())) {
			showToast("期望工作地点不能为空");
		} else if (txt_workProperty.getText().toString()
				.equals(idToStr(R.string.choice_intent_work_property))
				|| TextUtils.isEmpty(txt_workProperty.getText().toString())) {
			showToast("期望工作性质不能为空");
		} else if (txt_dutyTime.getText().toString()
				.equals(idToStr(R.string.choice_duty_time))) {
			showToast("到岗时间不能为空");
		} else if (txt_intentSalaty.getText().toString()
				.equals(idToStr(R.string.choice_intent_salary))) {
			showToast("期望月薪不能为空");
		} else {
			// An empty resume id or "0" means there is no server-side resume, so the edit is kept
			// only on the device. The same test drives the save label in onResume.
			if (TextUtils.isEmpty(ShareData
					.getShareStringData(ShareData.LOGINED_RESUMEID))
					|| ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0")) {

				// These are the same keys that getJobIntentionExprience reads, so the next visit
				// shows what is saved here.
				ShareData.setShareStringData(ResumeNames.JI_INTENT_POSITION_ID, CommonUtil.getJointIds(m_intentPosition));
				ShareData.setShareStringData(ResumeNames.JI_INTENT_POSITION_NAME, CommonUtil.getJointNames(m_intentPosition));
				ShareData.setShareStringData(ResumeNames.JI_INTENT_PALCE_ID, CommonUtil.getJointIds(m_place));
				ShareData.setShareStringData(ResumeNames.JI_INTENT_PALCE_NAME, CommonUtil.getJointNames(m_place));
				ShareData.setShareStringData(ResumeNames.JI_INTENT_TYPE_ID, CommonUtil.getJointIds(m_type));
				ShareData.setShareStringData(ResumeNames.JI_INTENT_TYPE_NAME, CommonUtil.getJointNames(m_type));

				ShareData.setShareLongData(ResumeNames.JI_INTENT_TIME_ID, m_postTime.id);
				ShareData.setShareStringData(ResumeNames.JI_INTENT_TIME_NAME, m_postTime.name);

				ShareData.setShareLongData(ResumeNames.JI_INTENT_SALARY_ID, m_intentSalary.id);
				ShareData.setShareStringData(ResumeNames.JI_INTENT_SALARY_NAME, m_intentSalary.name);

				ShareData.setShareLongData(ResumeNames.JI_INTENT_INDUSTRY_ID, m_intentIndustry.id);
				ShareData.setShareStringData(ResumeNames.JI_INTENT_INDUSTRY_NAME, m_intentIndustry.name);

				ShareData.setShareStringData(ResumeNames.JI_SELFDESCRIPTION_HINT, txt_selfEvaluation.getText().toString());

				// Only this offline path marks the section as completed; the server success
				// callback does not write JI_TOTAL.
				ShareData.setShareStringData(ResumeNames.JI_TOTAL, "已完成");

				finish();
			} else {
				// The server receives ids only: lists as joined id strings and single choices as
				// numeric ids converted to text.
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", ShareData.getShareStringData("logined_userId"));
				params.addBodyParameter("ResumeId", ShareData.getShareStringData(ShareData.LOGINED_RESUMEID));
				params.addBodyParameter("expectPosition", CommonUtil.getJointIds(m_intentPosition));
				params.addBodyParameter("expectAdd", CommonUtil.getJointIds(m_place));
				params.addBodyParameter("expectJobNature", CommonUtil.getJointIds(m_type));
				params.addBodyParameter("startWorkTime", m_postTime.id+"");
				params.addBodyParameter("expectIndustry", m_intentIndustry.id + "");
				
				// The self-assessment body comes from the JI_SELFDESCRIOTION key, not from the
				// label text stored under JI_SELFDESCRIPTION_HINT. It passes through
				// CommonUtil.stringFilter first.
				String l_selfDes = CommonUtil.stringFilter(ShareData
						.getShareStringData(ResumeNames.JI_SELFDESCRIOTION));
				params.addBodyParameter("selfAssessment", l_selfDes);
				
				// A salary id of 1 is sent as the text "01"; any other id is sent as plain digits,
				// for example id 5 becomes "5".
				if (m_intentSalary.id != 1) {
					params.addBodyParameter("SalaryMonth", m_intentSalary.id + "");
				} else {
					params.addBodyParameter("SalaryMonth", "01");
				}

				// 提交修改的求职意向
				HttpUtils http = new HttpUtils();
				// This sets the xUtils cache expiry for this request to 30000.
				http.configCurrentHttpCacheExpiry(30000);
				LogUtils.e("http://203.0.113.10:8888/api/ModifyResumeCareer.aspx");
				// The progress dialog stays up until a Request callback hides it.
				ProgressUtil.show(this, "正在加载中...");
				// The call is asynchronous: the method returns right away, and saving and closing
				// happen in Request.onSuccess.
				http.send(HttpRequest.HttpMethod.POST, Const.MODIFY_RESUME_GAREER, params, new Request());

			}
		}
	}
	
	private void showToast(String msg) {
		CommonUtil.showToast(this, msg);
	}
	
	private String idToStr(int id) {
		return this.getResources().getString(id);
	}
	
	@OnClick(R.id.rty_intent_work_profession)
	public void onClickWorkProfession(View v) {
		Intent intent = new Intent(this,
				ProfessionFirstSecondRankForMultiActivity.class);
		// The current list travels under "lsProfession", and onActivityResult reads the new list
		// back from that same key with request code FUNCTION.
		intent.putExtra("lsProfession", m_intentPosition);
		startActivityForResult(intent, FUNCTION);
	}
	
	@OnClick(R.id.rty_intent_work_address)
	public void onClickWorkAddress(View v) {
		Intent l_intent = new Intent(this, AddressProvinceForMultiActivity.class);
		// The current places travel under "lsAddress", which is also the key read back for request
		// code ADDRESS.
		l_intent.putExtra("lsAddress", m_place);
		startActivityForResult(l_intent, ADDRESS);
	}
	
	@OnClick(R.id.rty_intent_work_property)
	public void onClickWorkProperty(View v) {
		// All three CommonShowListActvity pickers use request code 0. onActivityResult tells them
		// apart by resultCode, which is expected to be the FLAG sent here.
		Intent intent = new Intent(this, CommonShowListActvity.class);
		intent.putExtra("FLAG", CommonShowListActvity.FLAG_INTENT_WORKPROPERTY);
		intent.putExtra("title", getResources().getString(R.string.choice_intent_work_property));
		intent.putExtra("ls_info", m_type);
		startActivityForResult(intent, 0);
	}
	
	@OnClick(R.id.rty_duty_time)
	public void onClickDutyTime(View v) {
		// Unlike the work-type picker, no current value is passed, so the picker does not receive
		// the existing choice.
		Intent intent = new Intent(this, CommonShowListActvity.class);
		intent.putExtra("FLAG", CommonShowListActvity.FLAG_POST_TIME);
		intent.putExtra("title", getResources().getString(R.string.duty_time));
		startActivityForResult(intent, 0);
	}
	
	@OnClick(R.id.rty_intent_salary)
	public void onClickIntentSalary(View v) {
		Intent intent = new Intent(this,CommonShowListActvity.class);
		intent.putExtra("FLAG", CommonShowListActvity.FLAG_INTENT_SALARY);
		intent.putExtra("title", getResources().getString(R.string.intent_salary));
		startActivityForResult(intent, 0);
	}
	
	@OnClick(R.id.rty_intent_industry)
	public void onClickIntentIndustry(View v) {
		Intent l_intent = new Intent(this, IndustryActivity.class);
		// This asks the industry screen for a single choice; the result comes back as one Jobinhe
		// under "industry".
		l_intent.putExtra("for", "single");
		startActivityForResult(l_intent, INDUSTY);
	}
	
	@OnClick(R.id.rty_self_evaluation)
	public void onClickSelfEvaluation(View v) {
		Intent l_intent = new Intent(this, InputEditActivity.class);
		l_intent.putExtra("title", getResources().getString(R.string.self_evaluation));
		l_intent.putExtra("FLAG", InputEditActivity.FLAG_SELF_DESCRIPTION);
		startActivityForResult(l_intent, SELFEVALUATION);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent leaves every selection and label unchanged.
		if (data != null) {
			switch (requestCode) {
			case FUNCTION:
				StringBuffer l_name = new StringBuffer();
				StringBuffer l_id = new StringBuffer();
				// The unchecked cast assumes the picker put an ArrayList of Jobinhe under this
				// key.
				m_intentPosition = (ArrayList<Jobinhe>) data.getSerializableExtra("lsProfession");
				// A null list returns at once, which also skips the resultCode switch below.
				if (m_intentPosition != null) {
					for (int i = 0; i < m_intentPosition.size(); i++) {
						if (i == 0) {
							l_name.append(m_intentPosition.get(0).name);
							l_id.append(m_intentPosition.get(0).id);
						} else {
							l_name.append("," + m_intentPosition.get(i).name);
							l_id.append("," + m_intentPosition.get(i).id);
						}
					}
					// Names are joined with commas; for example, picks "A" and "B" show as "A,B".
					txt_workProfession.setText(l_name.toString());
				} else {
					return;
				}
				break;
			case ADDRESS:
				StringBuffer l_name1 = new StringBuffer();
				StringBuffer l_id1 = new StringBuffer();
				// Same handling as FUNCTION, applied to the place list under "lsAddress".
				m_place = (ArrayList<Jobinhe>) data.getSerializableExtra("lsAddress");
				if (m_place != null) {
					for (int i = 0; i < m_place.size(); i++) {
						if (i == 0) {
							l_name1.append(m_place.get(0).name);
							l_id1.append(m_place.get(0).id);
						} else {
							l_name1.append("," + m_place.get(i).name);
							l_id1.append("," + m_place.get(i).id);
						}
					}
					txt_workAddress.setText(l_name1.toString());
				} else {
					return;
				}
				break;
			case INDUSTY:
				// The chosen industry replaces m_intentIndustry only when present; a null result
				// returns without touching anything else.
				Jobinhe l_industry = (Jobinhe) data.getSerializableExtra("industry");
				if (l_industry != null) {
					txt_intentIndustry.setText(l_industry.name);
					m_intentIndustry = l_industry;
				} else {
					return;
				}
				break;
			case SELFEVALUATION:
				 // The editor reports only a character count, defaulting to 0. For example, 12
				 // shows "已录入12字", while 0 or a missing extra shows the prompt text.
				 int l_length = data.getIntExtra("length", 0);
				 if (l_length>0) {
					 txt_selfEvaluation.setText("已录入"+l_length+"字");
				} else {
					txt_selfEvaluation.setText("请输入工作描述");
				}
				 // The hint label is saved to ShareData at once, so it persists even if the user
				 // leaves without pressing save.
				 ShareData.setShareStringData(ResumeNames.JI_SELFDESCRIPTION_HINT, txt_selfEvaluation.getText().toString());
				break;
			}

			// This second switch runs for every non-null result, keyed on resultCode, and handles
			// the three CommonShowListActvity pickers that share request code 0.
			Jobinhe l_info = (Jobinhe) data.getSerializableExtra("info");
			// The work-type picker returns its list under "ls_info" rather than "info", so it is
			// let through even with a null info. Every other case here requires a non-null l_info,
			// which keeps the dereferences below from failing.
			if (l_info != null || resultCode == CommonShowListActvity.FLAG_INTENT_WORKPROPERTY) {
				switch (resultCode) {
				case CommonShowListActvity.FLAG_INTENT_WORKPROPERTY:
					m_type = (ArrayList<Jobinhe>) data.getSerializableExtra("ls_info");
					if (m_type != null) {
						StringBuffer l_name2 = new StringBuffer();
						StringBuffer l_id2 = new StringBuffer();
						for (int i = 0; i < m_type.size(); i++) {
							if (i == 0) {
								l_name2.append(m_type.get(0).name);
								l_id2.append(m_type.get(0).id);
							} else {
								l_name2.append("," + m_type.get(i).name);
								l_id2.append("," + m_type.get(i).id);
							}
						}
						// The label is rebuilt with CommonUtil.getJointNames, the same joiner that
						// isChanged and the save path use.
						txt_workProperty.setText(CommonUtil.getJointNames(m_type));
					}
					break;
				case CommonShowListActvity.FLAG_POST_TIME:
					txt_dutyTime.setText(l_info.name);
					// Replacing the reference rather than editing the object keeps the baseline's
					// time unchanged, so isChanged can detect the new id.
					m_postTime = l_info;
					break;
				case CommonShowListActvity.FLAG_INTENT_SALARY:
					txt_intentSalaty.setText(l_info.name);
					m_intentSalary = l_info;
					break;
				default:
					break;
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back follows the same path as onClickBack. Returning true when the dialog is shown
		// consumes the key, so the system does not also close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	storeJobIntention();
	    	if (isChanged()) {
				CommonUtil.showStoreDialog(JobIntentSionActivity.this);
				flag = true;
			} else {
				finish();
			}
	    } else {
	    	// Every other key goes to the default Activity handling.
	    	flag = super.onKeyDown(keyCode, event);
	    }
		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When a resume id exists, the save button's label changes, because saving will also
		// submit to the server.
		if (TextUtils.isEmpty(ShareData.getShareStringData(ShareData.LOGINED_RESUMEID))
				|| ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0")) {
		} else {
			txt_save.setText("保存并提交");
		}
	}

	/**
	 * Callback for the career-modify POST; both outcomes run after onClickSave has already
	 * returned.
	 */
	class Request extends RequestCallBack<String> {

		@Override
		public void onFailure(HttpException exception, String msg) {
			// On failure, the progress dialog is hidden and a toast is shown. The screen stays
			// open and nothing is written to ShareData.
			LogUtils.e(msg, exception.getCause());
			ProgressUtil.hide();
			CommonUtil.showToast(JobIntentSionActivity.this, "网络异常，提交修改信息失败");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// When CommonUtil.isSubmitRefused reports a refusal for the response body, this
			// returns before anything is written.
			if (CommonUtil.isSubmitRefused(JobIntentSionActivity.this, responseInfo.result)) {
				return;
			}
			/** 网络请求成功，存数据 */
			ShareData.setShareStringData(ResumeNames.JI_INTENT_POSITION_ID,
					CommonUtil.getJointIds(m_intentPosition));
			// Writes the same ShareData keys as the offline save branch, so local data changes
			// only after the server accepts the change.
			ShareData
					.setShareStringData(ResumeNames.JI_INTENT_POSITION_NAME,
							CommonUtil.getJointNames(m_intentPosition));
			ShareData.setShareStringData(ResumeNames.JI_INTENT_PALCE_ID,
					CommonUtil.getJointIds(m_place));
			ShareData.setShareStringData(ResumeNames.JI_INTENT_PALCE_NAME,
					CommonUtil.getJointNames(m_place));
			ShareData.setShareStringData(ResumeNames.JI_INTENT_TYPE_ID,
					CommonUtil.getJointIds(m_type));
			ShareData.setShareStringData(ResumeNames.JI_INTENT_TYPE_NAME,
					CommonUtil.getJointNames(m_type));
			ShareData.setShareLongData(ResumeNames.JI_INTENT_TIME_ID,
					m_postTime.id);
			ShareData.setShareStringData(ResumeNames.JI_INTENT_TIME_NAME,
					m_postTime.name);
			ShareData.setShareLongData(ResumeNames.JI_INTENT_SALARY_ID,
					m_intentSalary.id);
			ShareData.setShareStringData(ResumeNames.JI_INTENT_SALARY_NAME,
					m_intentSalary.name);
			ShareData.setShareLongData(ResumeNames.JI_INTENT_INDUSTRY_ID,
					m_intentIndustry.id);
			ShareData.setShareStringData(ResumeNames.JI_INTENT_INDUSTRY_NAME,
					m_intentIndustry.name);

			ShareData.setShareStringData(
					ResumeNames.JI_SELFDESCRIPTION_HINT, txt_selfEvaluation
							.getText().toString());

			CommonUtil.showToast(JobIntentSionActivity.this, "修改成功");
			ProgressUtil.hide();
			// The screen closes only after storage is done and the progress dialog is hidden.
			finish();
		}
	}
}
