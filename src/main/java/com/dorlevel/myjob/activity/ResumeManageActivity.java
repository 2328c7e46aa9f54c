/*
 * Shows a resume's four sections (personal info, education, work experience, job intention) and
 * how complete each one is, using the ShareData keys PI_TOTAL, EE_TOTAL, WE_TOTAL and JI_TOTAL. On
 * creation, if a resume id is stored and is not "0", it fetches that resume from the server, saves
 * it locally through SaveResume, and marks all four sections "已完成". onResume redraws the section
 * states each time, so edits made in the section editors show up when the user returns. Committing
 * posts the parameters built by CommitRusme; on success it stores the returned resume id, which
 * from then on hides the commit button.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.ShowResume;
import com.dorlevel.net.Base;
import com.dorlevel.net.ResumeBase;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ResumeNames;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ResumeManageActivity extends Activity {
	@ViewInject(R.id.img_back)
	private ImageView imgView_back;
	
	@ViewInject(R.id.resume_manage_banner)
	private ImageView imgView_banner;
	
	@ViewInject(R.id.resume_manage_personal_info_icon)
	private ImageView imgView_personalInfoIcon;
	
	@ViewInject(R.id.resume_manage_educate_icon)
	private ImageView imgView_educationIcon;
	
	@ViewInject(R.id.resume_manage_experience_icon)
	private ImageView imgView_experienceIcon;
	
	@ViewInject(R.id.resume_manage_over_icon)
	private ImageView imgView_overIcon;
	
	@ViewInject(R.id.resume_manage_personal_info_progress)
	private TextView txt_personalInfoPro;
	
	@ViewInject(R.id.resume_manage_educate_progress)
	private TextView txt_educationPro;
	
	@ViewInject(R.id.resume_manage_experience_progress)
	private TextView txt_experiencePro;
	
	@ViewInject(R.id.resume_manage_over_progress)
	private TextView txt_over;
	
	@ViewInject(R.id.personal_info)
	private LinearLayout linLay_personalInfo;//个人信息
	
	@ViewInject(R.id.education_experience)
	private LinearLayout linLay_education;//教育经历
	
	@ViewInject(R.id.work_experience)
	private LinearLayout linLay_experience;//工作经验
	
	@ViewInject(R.id.over_plan)
	private LinearLayout linLay_over;//求职意向
	
	@ViewInject(R.id.btn_preview)
	private Button btn_preview;
	
	@ViewInject(R.id.btn_preview_commit)
	private Button btn_previewCommit;
	
	@ViewInject(R.id.personal_info_txt)
	private TextView txt_info;
	
	@ViewInject(R.id.education_experience_txt)
	private TextView txt_education;
	
	@ViewInject(R.id.work_experience_txt)
	private TextView txt_work;
	
	@ViewInject(R.id.personal_over_txt)
	private TextView txt_intention;

	/**
	 * The local database handle, taken in init and passed to SaveResume when a fetched resume is
	 * stored.
	 */
	private DbUtils m_db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resume_manage);
		ViewUtils.inject(this);
		init();
	}
	
	private void init(){
		m_db = MyjobApplication.getDb();
		
		// An empty resume id or "0" means the user has no resume on the server yet, so nothing is
		// fetched.
		if (!TextUtils.isEmpty(ShareData.getShareStringData(ShareData.LOGINED_RESUMEID))
				&& !ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0")) {
			loadData();
		}
		
		LogUtils.e(ShareData.LOGINED_RESUMEID);
		LogUtils.e(ShareData.getShareStringData(ResumeNames.PI_TOTAL));
	}
	
	private void loadData(){
		// With no network this returns without a toast and without opening the progress dialog.
		if(!CommonUtil.isNetworkStatusOK(this)){
			return;
		}
		
		RequestParams params = new RequestParams();
		// The user id is read under the literal key "logined_userId" instead of a ShareData
		// constant.
		params.addBodyParameter("userId", ShareData.getShareStringData("logined_userId"));
		params.addBodyParameter("ResumeId", ShareData.getShareStringData(ShareData.LOGINED_RESUMEID));
        
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1000 * 30);
        LogUtils.e("http://203.0.113.10:8888/api/ShowResume.aspx");
        ProgressUtil.show(ResumeManageActivity.this, "正在加载中...");
        http.send(HttpRequest.HttpMethod.POST, Const.GET_RESUME_URL,
                params, new Request());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including after onCreate, so section states always
		// reflect the current ShareData values.
		ChangeUI();
		
		if (!TextUtils.isEmpty(ShareData.getShareStringData(ShareData.LOGINED_RESUMEID))
				&& !ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0")) {
			// Hides the commit button once a resume id exists; nothing in this class makes the
			// button visible again.
			btn_previewCommit.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * A progress label is overwritten only when its stored value is not empty, so an empty value
	 * leaves the layout's own text in place. A section whose value is exactly "已完成" is disabled
	 * through ChangeColor, and any other value re-enables it through restoreColor. For example,
	 * with PI_TOTAL "已完成" and the other keys empty, section 1 is disabled and sections 2 to 4 are
	 * enabled with gray titles.
	 */
	private void ChangeUI() {
		String l_pi_total = ShareData.getShareStringData(ResumeNames.PI_TOTAL);
		String l_ee_total = ShareData.getShareStringData(ResumeNames.EE_TOTAL);
		String l_we_total = ShareData.getShareStringData(ResumeNames.WE_TOTAL);
		String l_ji_total = ShareData.getShareStringData(ResumeNames.JI_TOTAL);
		if(!TextUtils.isEmpty(l_pi_total)){
			txt_personalInfoPro.setText(l_pi_total);
		}
		
		if(!TextUtils.isEmpty(l_ee_total)){
			txt_educationPro.setText(l_ee_total);
		}
		
		if(!TextUtils.isEmpty(l_we_total)){
			txt_experiencePro.setText(l_we_total);
		}
		
		if(!TextUtils.isEmpty(l_ji_total)){
			txt_over.setText(l_ji_total);
		}
		
		if (l_pi_total.equals("已完成")) {
			ChangeColor(1);
		}else{
			restoreColor(1);
		}
		
		if (l_ee_total.equals("已完成")) {
			ChangeColor(2);
		}else{
			restoreColor(2);
		}
		
		if (l_we_total.equals("已完成")) {
			ChangeColor(3);
		}else{
			restoreColor(3);
		}
		
		if (l_ji_total.equals("已完成")) {
			ChangeColor(4);
		}else{
			restoreColor(4);
		}
	}
	
	/**
	 * Flags 1 to 4 are personal info, education, work and intention; any other value does nothing.
	 * This method leaves the section title's text color unchanged.
	 */
	private void ChangeColor(int flag) {
		switch (flag) {
		case 1:
			imgView_personalInfoIcon.setEnabled(false);
			txt_personalInfoPro.setEnabled(false);
			break;
			
		case 2:
			imgView_educationIcon.setEnabled(false);
			txt_educationPro.setEnabled(false);
			break;
			
		case 3:
			imgView_experienceIcon.setEnabled(false);
			txt_experiencePro.setEnabled(false);
			break;
			
		case 4:
			imgView_overIcon.setEnabled(false);
			txt_over.setEnabled(false);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Re-enables the section's icon and progress label and sets its title text to
	 * myjob_light_gray; flags use the same 1 to 4 mapping as ChangeColor.
	 */
	private void restoreColor(int flag) {
		switch (flag) {
		case 1:
			imgView_personalInfoIcon.setEnabled(true);
			txt_personalInfoPro.setEnabled(true);
			txt_info.setTextColor(getResources().getColor(R.color.myjob_light_gray));
			break;
			
		case 2:
			imgView_educationIcon.setEnabled(true);
			txt_educationPro.setEnabled(true);
			txt_education.setTextColor(getResources().getColor(R.color.myjob_light_gray));
			break;
			
		case 3:
			imgView_experienceIcon.setEnabled(true);
			txt_experiencePro.setEnabled(true);
			txt_work.setTextColor(getResources().getColor(R.color.myjob_light_gray));
			break;
			
		case 4:
			imgView_overIcon.setEnabled(true);
			txt_over.setEnabled(true);
			txt_intention.setTextColor(getResources().getColor(R.color.myjob_light_gray));
			break;

		default:
			break;
		}
	}
	
	@OnClick(R.id.img_back)
	public void onClickBack(View a_v){//返回
		finish();
	}
	
	@OnClick(R.id.personal_info)
	public void onClickPersonalInfo(View a_v){//个人信息
		startActivity(new Intent(this, PersonalInformationActivity.class));
	}
	
	@OnClick(R.id.education_experience)
	public void onClickEducation(View a_v){//教育经历
		startActivity(new Intent(this, EducationExperienceActivity.class));
	}
	
	@OnClick(R.id.work_experience)
	public void onClickExperience(View a_v){//工作经历
		startActivity(new Intent(this, WorkExperienceActivity.class));
	}
	
	@OnClick(R.id.over_plan)
	public void onClickOver(View a_v){//求职意向
		startActivity(new Intent(this, JobIntentSionActivity.class));
	}
	
	/**
	 * Checks the sections in a fixed order and names the first empty one in a toast. A section
	 * passes when it has any non-empty value, not only "已完成".
	 */
	@OnClick(R.id.btn_preview)
	public void onClickPreview(View v){//预览简历
		if(TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.PI_TOTAL))){
			CommonUtil.showToast(ResumeManageActivity.this, "请填写个人信息");
			return;
		}
		
		if(TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.EE_TOTAL))){
			CommonUtil.showToast(ResumeManageActivity.this, "请填写最高教育经历");
			return;
		}
		
		if(TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.WE_TOTAL))){
			CommonUtil.showToast(ResumeManageActivity.this, "请填写最近工作经历");
			return;
		}
		
		if(TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.JI_TOTAL))){
			CommonUtil.showToast(ResumeManageActivity.this, "请填写求职意向");
			return;
		}
		
		startActivity(new Intent(this, PreviewResumeActivity.class));
	}
	
	/**
	 * Repeats the preview checks so that a resume is committed only when all four sections have a
	 * stored value.
	 */
	@OnClick(R.id.btn_preview_commit)
	public void onClickPreviewCommit(View v){//提交简历
		if(TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.PI_TOTAL))){
			CommonUtil.showToast(ResumeManageActivity.this, "请填写个人信息");
			return;
		}
		
		if(TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.EE_TOTAL))){
			CommonUtil.showToast(ResumeManageActivity.this, "请填写最高教育经历");
			return;
		}
		
		if(TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.WE_TOTAL))){
			CommonUtil.showToast(ResumeManageActivity.this, "请填写最近工作经历");
			return;
		}
		
		if(TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.JI_TOTAL))){
			CommonUtil.showToast(ResumeManageActivity.this, "请填写求职意向");
			return;
		}
		
		RequestParams params = new CommitRusme().returnParams();
        
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1000 * 30);
        LogUtils.e("http://203.0.113.10:8888/api/Resume.aspx");
        ProgressUtil.show(ResumeManageActivity.this, "正在加载中...");
        http.send(HttpRequest.HttpMethod.POST, Const.COMMIT_RESUME_URL,
                params, new RequestCommit());
		
	}
	
	/**
	 * Handles the reply to the resume fetch started in loadData. Every path that ends the fetch
	 * hides the progress dialog, except a reply whose info parses to null.
	 */
	class Request extends RequestCallBack<String>{

		@Override
		public void onFailure(HttpException error, String message) {
			LogUtils.e(message, error.getCause());
			ProgressUtil.hide();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			if (TextUtils.isEmpty(responseInfo.result)) {
				LogUtils.e("result is null...");
				CommonUtil.showToast(ResumeManageActivity.this, "获取简历信息失败");
				ProgressUtil.hide();
			} else {
				LogUtils.i(responseInfo.result);
				Base base = CommonUtil.fromJson(responseInfo.result,Base.class);
				
				// A reply that cannot be parsed into Base closes the dialog silently, without a
				// toast.
				if (base == null) {
					LogUtils.v("base is null...");
					ProgressUtil.hide();
					return;
				}
				
				if ("0".equals(base.errorCode)) {
					try {//保存简历信息
						// Success with a JsonNull info means there is no resume content, so
						// nothing is saved.
						if (JsonNull.INSTANCE.equals(base.info)) {
							ProgressUtil.hide();
							return;
						}
						
						ShowResume l_showResume = CommonUtil.gson.fromJson(base.info,ShowResume.class);
						if(l_showResume!=null){
							saveToLocation(l_showResume);
						}
					} catch (Exception e) {
						ProgressUtil.hide();
						LogUtils.e(e.getMessage(), e.getCause());
						CommonUtil.showToast(ResumeManageActivity.this, "获取简历信息失败");
					}
				}else {
					ProgressUtil.hide();
					LogUtils.v(base.errorMsg);
					// Only this exact error message clears the local resume through
					// removeResume.remove. ChangeUI is called afterward so that the labels and
					// enabled states reflect the cleared values. Any other error message is only
					// logged.
					if (base.errorMsg.equals("简历已删除")) { //清楚保存在本地的简历信息
						CommonUtil.showToast(ResumeManageActivity.this, "简历已删除");
						removeResume.remove();
						ChangeUI();
					}
				}
			}
		}
	}
	
	/**
	 * The steps run in order: store to the database, mark the sections complete, redraw, then hide
	 * the dialog. If SaveResume.save throws, none of the later steps run here and the caller's
	 * catch handles the dialog and the toast.
	 */
	private void saveToLocation(ShowResume a_showResume) throws DbException {
		SaveResume.save(a_showResume, m_db);
		setProgress(a_showResume);
		ChangeUI();
		
		ProgressUtil.hide();
		CommonUtil.showToast(ResumeManageActivity.this, "获取简历成功");
	}
	
	/**
	 * Every section is set to "已完成" once a server resume has been stored, whatever its content.
	 * The next ChangeUI call then disables all four sections.
	 */
	private void setProgress(ShowResume a_showResume){
		ShareData.setShareStringData(ResumeNames.PI_TOTAL, "已完成");
		ShareData.setShareStringData(ResumeNames.EE_TOTAL, "已完成");
		ShareData.setShareStringData(ResumeNames.WE_TOTAL, "已完成");
		ShareData.setShareStringData(ResumeNames.JI_TOTAL, "已完成");
	}
	
	/**
	 * Handles the reply to the resume commit. An empty or unparsable body is only logged, with no
	 * toast.
	 */
	class RequestCommit extends RequestCallBack<String>{

		@Override
		public void onFailure(HttpException error, String message) {
			ProgressUtil.hide();
			LogUtils.e(message, error.getCause());
			ProgressUtil.hide();
			CommonUtil.showToast(ResumeManageActivity.this, "提交简历失败");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			ProgressUtil.hide();
			if (TextUtils.isEmpty(responseInfo.result)) {
				LogUtils.e("result is null...");
			} else {
				LogUtils.i(responseInfo.result);
				ResumeBase resumeBase = CommonUtil.fromJson(responseInfo.result,ResumeBase.class);
				if (resumeBase == null) {
					LogUtils.v("resumeBase is null...");
				} else {
					if ("0".equals(resumeBase.errorCode)) {
						// Storing the returned id makes init fetch this resume next time and makes
						// onResume keep the commit button hidden.
						ShareData.setShareStringData(ShareData.LOGINED_RESUMEID, resumeBase.resumeId);
						CommonUtil.showToast(ResumeManageActivity.this, "提交简历成功");
						btn_previewCommit.setVisibility(View.INVISIBLE);
					} else {
						CommonUtil.showToast(ResumeManageActivity.this, resumeBase.errorMsg);
					}
				}
			}
		}
	}
}
