/*
 * Edits one work-experience entry of a resume. It loads saved values from ShareData into the form
 * and lets the user pick dates, industry, company type and a description through dialogs and child
 * activities. On leaving, storeWorkExperience builds a snapshot from the form and isChanged
 * compares it with the loaded one; if they differ, a store dialog is shown instead of closing.
 * Saving validates the form, then writes straight to ShareData when no resume id is logged in, or
 * otherwise POSTs to the server and writes to ShareData only in the success callback. The keys
 * written on save are the ones getWorkExprience reads, so the next visit shows what was saved.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.StoreWorkExprience;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WorkExperienceActivity extends Activity {
	// 控件
	@ViewInject(R.id.txt_starttime)
	private TextView txt_starttime;
	@ViewInject(R.id.txt_endtime)
	private TextView txt_endtime;
	@ViewInject(R.id.et_company)
	private EditText edtTxt_company;
	@ViewInject(R.id.edt_function)
	private EditText edtTxt_function;
	@ViewInject(R.id.txt_work_description)
	private TextView txt_workDescrioption;
	@ViewInject(R.id.txt_industry)
	private TextView txt_industry;
	@ViewInject(R.id.et_department)
	private EditText edtTxt_department;
	@ViewInject(R.id.txt_company_type)
	private TextView txt_conpanyType;
	@ViewInject(R.id.et_work_place)
	private EditText workPlace;
	@ViewInject(R.id.et_dismission)
	private EditText dismission;
	@ViewInject(R.id.txt_save)
	private TextView txt_save;

	// 临时变量
	private Calendar m_calendarStartTime;
	/**
	 * Together with the start Calendar above, init seeds this with the current time and replaces
	 * it with the parsed stored date when one exists; onClickSave compares the two to reject a
	 * start after or equal to the end.
	 */
	private Calendar m_calendarEndTime;
	/**
	 * Snapshot loaded from ShareData by getWorkExprience; it is the baseline isChanged compares
	 * against.
	 */
	private StoreWorkExprience m_workExprience;
	/**
	 * Snapshot rebuilt from the form by storeWorkExperience each time the user tries to leave; for
	 * industry and company type it holds ids only.
	 */
	private StoreWorkExprience m_workExprience_;
	// 选择行业临时变量
	private Jobinhe m_industry = new Jobinhe();
	/**
	 * Current industry and company-type selections. getWorkExprience points them at the loaded
	 * snapshot's objects, and onActivityResult replaces them with the picked objects, so the
	 * loaded ids stay as they were for comparison.
	 */
	private Jobinhe m_companyType = new Jobinhe();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, otherwise Android rejects the feature request once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_work_experience);
		// Binds the @ViewInject fields and @OnClick handlers; init reads those views, so it has to
		// come after this.
		ViewUtils.inject(this);
		// 数据初始化
		init();
		
	}

	// 初始化
	private void init() {
		// The current time is the default for both dates when nothing is stored.
		m_calendarStartTime = Calendar.getInstance();// 获取当前时间
		m_calendarEndTime = Calendar.getInstance();// 获取当前时间
		// 读存储
		getWorkExprience();
		// Parsing the stored start and writing it back through CalToStr puts the stored string in
		// the same form as the label, so isChanged's text comparison does not report a change from
		// formatting alone.
		if (!TextUtils.isEmpty(m_workExprience.startTime)) {
			// 获取shareData的时间 与界面匹配
			m_calendarStartTime = CommonUtil.StrToCal(m_workExprience.startTime);
			// 设置 界面
			txt_starttime.setText(CommonUtil.CalToStr(m_calendarStartTime));
			m_workExprience.startTime = CommonUtil.CalToStr(m_calendarStartTime);
		}
		if (!TextUtils.isEmpty(m_workExprience.endTime)) {
			// 获取shareData的时间 与界面匹配
			m_calendarEndTime = CommonUtil.StrToCal(m_workExprience.endTime);
			// 设置 界面
			txt_endtime.setText(CommonUtil.CalToStr(m_calendarEndTime));
			m_workExprience.endTime = CommonUtil.CalToStr(m_calendarEndTime);
		}else {
			// An empty stored end means "up to now": the label shows 至今 while m_calendarEndTime
			// keeps the current time for the date checks in onClickSave.
			txt_endtime.setText("至今");
		}

		// 界面文本框设置
		edtTxt_company.setText(m_workExprience.companyName);
		edtTxt_function.setText(m_workExprience.position);
		// The description row keeps its layout hint unless a count text such as 已录入120字 was saved.
		if (! TextUtils.isEmpty(m_workExprience.workDescriptionHint) ) {
			txt_workDescrioption.setText(m_workExprience.workDescriptionHint);
		}
		if (! TextUtils.isEmpty(m_workExprience.industry.name)) {
			txt_industry.setText(m_workExprience.industry.name);
		}
		edtTxt_department.setText(m_workExprience.department);
		if (! TextUtils.isEmpty(m_workExprience.companyType.name) ) {
			txt_conpanyType.setText(m_workExprience.companyType.name);
		}
		workPlace.setText(m_workExprience.workPlace);
		dismission.setText(m_workExprience.dismission);

	}

	// 读取存储的内容
	private void getWorkExprience() {
		// The industry and companyType objects are created here because their id and name are
		// filled in below.
		m_workExprience = new StoreWorkExprience();
		m_workExprience.companyType = new Jobinhe();
		m_workExprience.industry = new Jobinhe();
		// Aliases the selections to the snapshot's own objects until a picker result replaces
		// them.
		m_industry = m_workExprience.industry;
		m_companyType = m_workExprience.companyType;

		m_workExprience.startTime = ShareData.getShareStringData(ResumeNames.WE_STATETIME);
		m_workExprience.endTime = ShareData.getShareStringData(ResumeNames.WE_ENDTIME);
		m_workExprience.companyName = ShareData.getShareStringData(ResumeNames.WE_COMPANY);
		m_workExprience.workDescriptionHint = ShareData.getShareStringData(ResumeNames.WE_WORKDESCRIPTION_NUM);
		m_workExprience.industry.id = ShareData.getShareLongData(ResumeNames.WE_INDUSTRY_ID);
		m_workExprience.industry.name = ShareData.getShareStringData(ResumeNames.WE_INDUSTRY_NAME);
		m_workExprience.department = ShareData.getShareStringData(ResumeNames.WE_DEPARTMENT);
		m_workExprience.companyType.id = ShareData.getShareLongData(ResumeNames.WE_COMPANYTYPE_ID);
		m_workExprience.companyType.name = ShareData.getShareStringData(ResumeNames.WE_COMPANYTYPE_NAME);
		m_workExprience.workPlace = ShareData.getShareStringData(ResumeNames.WE_WORKPLACE);
		m_workExprience.dismission = ShareData.getShareStringData(ResumeNames.WE_DIMSSION);
		m_workExprience.position = ShareData.getShareStringData(ResumeNames.WE_POSITION);

	}
	// 读写界面内容
    private void storeWorkExperience(){
    	// Form texts are trimmed, so "  Acme " and "Acme" count as equal in isChanged.
    	String l_companyName = edtTxt_company.getText().toString().trim();
		String l_department  = edtTxt_department.getText().toString().trim();
		String l_workPlace   = workPlace.getText().toString().trim();
		String l_dismission = dismission.getText().toString().trim();
		String l_function   = edtTxt_function.getText().toString().trim();
		m_workExprience_    = new StoreWorkExprience();
		m_workExprience_.companyType = new Jobinhe();
		m_workExprience_.industry    = new Jobinhe();
		// A label that still shows its hint, or 至今 for the end, is treated as having no value, and
		// the snapshot field is left unset.
		if (! txt_starttime.getText().toString().equals(idToStr(R.string.starttime_hint)) ) {
			m_workExprience_.startTime = txt_starttime.getText().toString();
		}
		if (! txt_endtime.getText().toString().equals(idToStr(R.string.endtime_hint)) && ! txt_endtime.getText().toString().equals("至今") ) {
			m_workExprience_.endTime = txt_endtime.getText().toString();
		}
		m_workExprience_.companyName = l_companyName ;
		if (! txt_workDescrioption.getText().toString().equals(idToStr(R.string.work_description_hint)) ) {
			m_workExprience_.workDescriptionHint =txt_workDescrioption.getText().toString();
		}
		// Only the ids of industry and company type go into the snapshot, so picking a different
		// entry counts as a change only if its id differs.
		m_workExprience_.industry.id = m_industry.id ;
		m_workExprience_.department = l_department ;
		m_workExprience_.companyType.id = m_companyType.id ;
		m_workExprience_.workPlace = l_workPlace ;
		m_workExprience_.dismission = l_dismission ;
		m_workExprience_.position = l_function ;
    }
    // 是否有改动
    private boolean isChanged(){
    	// Reports a change if any of start, end, company, position, industry id, department,
    	// company type id, workplace or leaving reason differ; the work description is not
    	// compared.
    	if ( !m_workExprience.startTime.equals(m_workExprience_.startTime) || 
    			!m_workExprience.endTime.equals(m_workExprience_.endTime) ||
    			!m_workExprience.companyName.equals(m_workExprience_.companyName)||
    			!m_workExprience.position.equals(m_workExprience_.position)||
    			m_workExprience.industry.id != m_workExprience_.industry.id||
				!m_workExprience.department.equals(m_workExprience_.department)||
				m_workExprience.companyType.id != m_workExprience_.companyType.id||
				!m_workExprience.workPlace.equals(m_workExprience_.workPlace) ||
				!m_workExprience.dismission.equals(m_workExprience_.dismission) 
				) {
			return true;
		}else {
			return false;
		}
    }
    
    // ClickBack
    @OnClick(R.id.txt_back)
	public void onClickBack(View v){
    	// The snapshot has to be rebuilt before isChanged, which reads m_workExprience_.
    	storeWorkExperience();
		if (isChanged() == true) {
			CommonUtil.showStoreDialog(this);
		}else {
			finish();
		}
	}
    // ClickSave
    @OnClick(R.id.txt_save)
	public void onClickSave(View v){
    	String l_companyName = edtTxt_company.getText().toString().trim();
		String l_department  = edtTxt_department.getText().toString().trim();
		String l_workPlace   = workPlace.getText().toString().trim();
		String l_dismission = dismission.getText().toString().trim();
		String l_function   = edtTxt_function.getText().toString().trim();
    	// 判断不能为空 不能大于或者等于结束时间
		if ( txt_starttime.getText().toString().equals(idToStr(R.string.starttime_hint)) ) {
			showToast("开始时间不能为空");
		}else if (TextUtils.isEmpty(l_companyName) ) {
			showToast("公司名称不能为空");
		}else if (TextUtils.isEmpty(l_function)) {
			showToast("职位名称不能为空");
		}else if (txt_workDescrioption.getText().toString().equals(idToStr(R.string.work_description_hint))) {
			showToast("工作描述不能为空");
		}else if (m_calendarStartTime.after(m_calendarEndTime)) {
			showToast("开始时间不能大于结束时间");
		}else if (m_calendarStartTime.equals(m_calendarEndTime)) {
			showToast("开始时间不能等于结束时间");
		}else if (TextUtils.isEmpty(ShareData.getShareStringData(ShareData.LOGINED_RESUMEID))
				|| ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0")) {
			// 仅本地存储
			ShareData.setShareStringData(ResumeNames.WE_STATETIME, txt_starttime.getText().toString());
			// With no resume id (empty or "0") the entry is stored locally only; endTime() stores
			// "" for 至今, which init later shows as 至今 again.
			ShareData.setShareStringData(ResumeNames.WE_ENDTIME, endTime());
			ShareData.setShareStringData(ResumeNames.WE_COMPANY, l_companyName);
			ShareData.setShareStringData(ResumeNames.WE_POSITION, l_function);
			ShareData.setShareStringData(ResumeNames.WE_WORKDESCRIPTION_NUM, txt_workDescrioption.getText().toString());
			ShareData.setShareStringData(ResumeNames.WE_INDUSTRY_NAME, m_industry.name);
			ShareData.setShareLongData(ResumeNames.WE_INDUSTRY_ID, m_industry.id);
			ShareData.setShareStringData(ResumeNames.WE_DEPARTMENT , l_department);
			ShareData.setShareStringData(ResumeNames.WE_COMPANYTYPE_NAME,m_companyType.name);
			ShareData.setShareLongData(ResumeNames.WE_COMPANYTYPE_ID, m_companyType.id);
			ShareData.setShareStringData(ResumeNames.WE_WORKPLACE, l_workPlace);
			ShareData.setShareStringData(ResumeNames.WE_DIMSSION, l_dismission);
			// Marks the work-experience section as completed.
			ShareData.setShareStringData(ResumeNames.WE_TOTAL, "已完成");
			finish();
		}else {
			// 提交到服务器 成功后再存储
			RequestParams  params = new RequestParams();
			// With a resume id, the entry is sent to the server first, and ShareData is written
			// only in Request.onSuccess.
			params.addBodyParameter("userId", ShareData.getShareStringData("logined_userId"));
			params.addBodyParameter("ResumeId", ShareData.getShareStringData(ShareData.LOGINED_RESUMEID) );
			params.addBodyParameter("companyName",CommonUtil.stringFilter(l_companyName)  );
			params.addBodyParameter("workStartTime",txt_starttime.getText().toString()  );
			// Used only to format a freshly made end date as yyyy-MM-dd in the null branch.
			SimpleDateFormat l_df = new SimpleDateFormat("yyyy-MM-dd");
			if (m_calendarEndTime != null ) {
				params.addBodyParameter("workEndTime", endTime());
			}else {
				m_calendarEndTime = CommonUtil.getNewTime();
				params.addBodyParameter("workEndTime", l_df.format(m_calendarEndTime.getTime()));
			}
			params.addBodyParameter("positionName",CommonUtil.stringFilter(l_function) );
			// The description text is taken from ShareData under WE_WORKDESCRIPTION, since this
			// screen only shows its length.
			params.addBodyParameter("workDes",CommonUtil.stringFilter(ShareData.getShareStringData(ResumeNames.WE_WORKDESCRIPTION)) );
			// Ids are sent as decimal strings, e.g. id 3 becomes "3".
			params.addBodyParameter("companyNature", ""+m_companyType.id);
			params.addBodyParameter("department", CommonUtil.stringFilter(l_department));
			params.addBodyParameter("industry", ""+m_industry.id);
			params.addBodyParameter("companyAdd", CommonUtil.stringFilter(l_workPlace));
			params.addBodyParameter("leavingReason",CommonUtil.stringFilter(l_dismission));
			HttpUtils http =  new HttpUtils();
			// 1000*30 gives a 30-second (30000 ms) cache expiry for this HttpUtils instance.
			http.configCurrentHttpCacheExpiry(1000*30);
			LogUtils.e("http://203.0.113.10:8888/api/ModifyResumeWorkExperience.aspx");
			// The progress indicator is hidden in the Request callbacks.
			ProgressUtil.show(this,"正在加载中...");
			// Runs asynchronously; the form stays open until Request handles the response.
			http.send(HttpRequest.HttpMethod.POST, Const.MODIFY_RESUME_WORK_EXPERIENCE, params, new Request());
		}
	}
    // showtToast
    private void showToast(String string) {
		CommonUtil.showToast(this, string);
	}
    // id -> string
    private String idToStr(int id){
    	return getResources().getString(id);
    }
    // 结束时间：至今存为""
    private String endTime(){
    	// The label 至今 gives "", any other label gives CalToStr of m_calendarEndTime, not the
    	// label text itself.
    	return "至今".equals(txt_endtime.getText().toString()) ? "" : CommonUtil.CalToStr(m_calendarEndTime);
    }
	//点击 工作描述
		@OnClick(R.id.layout_work_description)
		public void onClickWorkDescription(View v){
			// The result comes back in onActivityResult under DESCRIPTION as a character count in
			// the "length" extra.
			Intent l_intent = new Intent(this,InputEditActivity.class);
			l_intent.putExtra("title",getResources().getString(R.string.work_description_label) );
			l_intent.putExtra("FLAG",InputEditActivity.FLAG_WORK_DESCRIPTION );
			startActivityForResult(l_intent, DESCRIPTION);
		}
		/**
		 * Request codes for onActivityResult; the company-type picker is started with request code
		 * 0 instead.
		 */
		final int INDUSTY = 2,TYPE = 3,DESCRIPTION = 4;
		@OnClick(R.id.layout_industry)
		public void onClickIndustry(View v){
			Intent l_intent = new Intent(this,IndustryActivity.class);
			// Asks IndustryActivity for a single choice, returned as the "industry" extra.
			l_intent.putExtra("for","single");// 单选
			startActivityForResult(l_intent,INDUSTY);
		}
		@OnClick(R.id.layout_startTime)
		public void onClickStartTime(View v){
			CommonUtil.showDatePickerDialog(this, txt_starttime, m_calendarStartTime, "工作开始时间").show();
		}
		@OnClick(R.id.layout_endtime)
		public void onClickEndTime(View v){
			CommonUtil.showDatePickerDialog(this, txt_endtime, m_calendarEndTime, "工作结束时间").show();
		}
		// 点击公司类型
		@OnClick(R.id.layout_company_type)
		public void onClickCompanyType(View v) {
			Intent intent = new Intent(this,CommonShowListActvity.class);
			intent.putExtra("FLAG", CommonShowListActvity.FLAG_COMPANY_TYPE);
			intent.putExtra("title", getResources().getString(R.string.company_type));
			startActivityForResult(intent, 0);
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A picker that returns no Intent leaves the form as it is.
			if (data != null) {
				if (requestCode == INDUSTY) {// 行业
					Jobinhe l_industry = (Jobinhe) data.getSerializableExtra("industry");
					// No industry in the result keeps the previous selection, and the return skips
					// the checks below.
					if (l_industry == null) {
						return;
					}
					txt_industry.setText(l_industry.name);
					m_industry = l_industry;
				}
				// The company-type branch is chosen by the result code being FLAG_COMPANY_TYPE,
				// not by the request code.
				if (resultCode == CommonShowListActvity.FLAG_COMPANY_TYPE) {// 公司类型
					Jobinhe l_info = (Jobinhe) data.getSerializableExtra("info");
					txt_conpanyType.setText(l_info.name);
					m_companyType = l_info;
				}
				if (requestCode == DESCRIPTION) {
					// A length of 120 shows 已录入120字; 0 puts back the hint, which makes onClickSave
					// reject the entry as empty.
					int l_length = data.getIntExtra("length",0);
					if (l_length > 0) {
						txt_workDescrioption.setText("已录入"+l_length+"字");
					}else {
						txt_workDescrioption.setText(idToStr(R.string.work_description_hint));
					}
					// The count text is stored right away, before the user saves.
					ShareData.setShareStringData(ResumeNames.WE_WORKDESCRIPTION_NUM, txt_workDescrioption.getText().toString());
				}
			}
		}
		// 监听返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean b;
			// The hardware back key follows the same path as onClickBack.
			if ( keyCode == KeyEvent.KEYCODE_BACK) {
				storeWorkExperience();
				if (isChanged() == true){
					CommonUtil.showStoreDialog(this);
					// Returning true consumes the key so the dialog stays up; false is returned
					// after finish.
					b = true;
				}
				else{
					finish();
					b =false;
				}
			}else {
				b = super.onKeyDown(keyCode, event);
			}
			return b;
		}
		/**
		 * Callback for the save POST; it runs after onClickSave returns and reads the form as it
		 * is when the response arrives.
		 */
		class Request extends RequestCallBack<String>{
			@Override
			public void onFailure(HttpException exception, String msg) {
				// On failure nothing is stored and the activity stays open for another try.
				LogUtils.e(msg, exception.getCause());
				ProgressUtil.hide();
				CommonUtil.showToast(WorkExperienceActivity.this, "网络异常，提交修改信息失败");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// When CommonUtil reports the submission refused, nothing is stored and the
				// activity stays open.
				if (CommonUtil.isSubmitRefused(WorkExperienceActivity.this, responseInfo.result)) {
					return;
				}
				String l_companyName = edtTxt_company.getText().toString().trim();
				String l_department  = edtTxt_department.getText().toString().trim();
				String l_workPlace   = workPlace.getText().toString().trim();
				String l_dismission = dismission.getText().toString().trim();
				String l_function   = edtTxt_function.getText().toString().trim();
				// 修改成功 在存储
				ShareData.setShareStringData(ResumeNames.WE_STATETIME, txt_starttime.getText().toString());
				ShareData.setShareStringData(ResumeNames.WE_ENDTIME, endTime());
				ShareData.setShareStringData(ResumeNames.WE_COMPANY, l_companyName);
				ShareData.setShareStringData(ResumeNames.WE_POSITION, l_function);
				ShareData.setShareStringData(ResumeNames.WE_WORKDESCRIPTION_NUM, txt_workDescrioption.getText().toString());
				ShareData.setShareStringData(ResumeNames.WE_INDUSTRY_NAME, m_industry.name);
				ShareData.setShareLongData(ResumeNames.WE_INDUSTRY_ID, m_industry.id);
				ShareData.setShareStringData(ResumeNames.WE_DEPARTMENT , l_department);
				ShareData.setShareStringData(ResumeNames.WE_COMPANYTYPE_NAME,m_companyType.name);
				ShareData.setShareLongData(ResumeNames.WE_COMPANYTYPE_ID, m_companyType.id);
				ShareData.setShareStringData(ResumeNames.WE_WORKPLACE, l_workPlace);
				ShareData.setShareStringData(ResumeNames.WE_DIMSSION, l_dismission);
				ShareData.setShareStringData(ResumeNames.WE_TOTAL, "已完成");
				CommonUtil.showToast(WorkExperienceActivity.this,"修改成功");
				ProgressUtil.hide();
				WorkExperienceActivity.this.finish();
			}
		}
		// 重写onResume()
		@Override
		protected void onResume() {
			super.onResume();
			// Same resume-id test as onClickSave: with an id, saving also submits, so the button
			// text says so.
			if (TextUtils.isEmpty(ShareData.getShareStringData(ShareData.LOGINED_RESUMEID))
					|| ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0")) {
			}else {
				txt_save.setText("保存并提交");
			}
		}
	
}
