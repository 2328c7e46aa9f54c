/*
 * Shows one job position: it loads the details from the server using the position and enterprise
 * ids in the launching Intent, fills the text views, records the position in a local
 * viewed-history table, and offers collect and apply buttons. onCreate injects the views, checks
 * the network and posts the request. The success callback unwraps a Base envelope, parses its info
 * into m_pd, fills the views and then calls saveLookedPosition, which reads m_pd. The collect and
 * apply handlers each need a network connection and a logged-in user id from ShareData, and apply
 * also needs a stored resume id.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.PositionDetail;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/** 显示职位详情
 */
public class PositionDetailActivity extends Activity {

	/**
	 * Kept so the anonymous request callbacks can reach the Activity, because inside them "this"
	 * is the callback object.
	 */
	private final Context m_context = this;
	/**
	 * Read from the Intent extras and reused by every request and by the history row, so all
	 * actions target the same position.
	 */
	private String m_strPositionId;
	private String m_strEnterpriseId;
	
	/**
	 * Set only after a successful parse in onCreate's callback and null before that;
	 * saveLookedPosition dereferences it, so it may only run after this assignment.
	 */
	private PositionDetail m_pd;
	

	
	/**
	 * Made visible only once the details have parsed, so a failed load leaves this body in its
	 * layout default state.
	 */
	@ViewInject(R.id.sv_position_detail_body)
	private ScrollView m_sclVi_positionDetailBody;
	@ViewInject(R.id.txt_title)
	private TextView m_txt_title;
	@ViewInject(R.id.txt_position_name)
	private TextView m_txt_positionNamme;
	@ViewInject(R.id.txt_publish_time)
	private TextView m_txt_publish_time;
	@ViewInject(R.id.txt_position_salary)
	private TextView m_txt_positionSalary;
	@ViewInject(R.id.txt_request_person_num)
	private TextView m_txt_requestPersonNum;
	@ViewInject(R.id.txt_company_property)
	private TextView m_txt_companyProperty;
	@ViewInject(R.id.txt_request_education_background)
	private TextView m_txt_requestEducationBackground;
	@ViewInject(R.id.txt_company_scale)
	private TextView m_txt_companyScale;
	@ViewInject(R.id.txt_company_address)
	private TextView m_txt_companyAddress;
	@ViewInject(R.id.txt_position_property)
	private TextView m_txt_positionProperty;
	@ViewInject(R.id.txt_position_category)
	private TextView m_txt_positionCategory;
	@ViewInject(R.id.txt_position_description_content)
	private TextView m_txt_positionDescriptionContent;
	@ViewInject(R.id.txt_gender)
	private TextView m_txt_gender;
	@ViewInject(R.id.txt_work_exprience)
	private TextView m_txt_workExprience;
	@ViewInject(R.id.txt_take_office_condition_content)
	private TextView m_txt_TakeOfficeConditionContent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		setContentView(R.layout.activity_position_detail);
		// Runs after setContentView so the @ViewInject fields resolve against the inflated layout
		// and the @OnClick methods get bound.
		ViewUtils.inject(this);// 注入view和事件
		
		// Returning here skips the request entirely, but the buttons stay bound and each re-checks
		// the network itself.
		if (!CommonUtil.isNetworkStatusOK(this)) {
			CommonUtil.showToast(this,"当前网络不可用");
			return;
		}
		
		m_strPositionId=this.getIntent().getStringExtra("positionId");
		m_strEnterpriseId=this.getIntent().getStringExtra("enterpriseId");
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("positionId", m_strPositionId);
		params.addQueryStringParameter("enterpriseId", m_strEnterpriseId);
		LogUtils.v("http://203.0.113.10:8888/api/PositionDetail.aspx?positionId="+m_strPositionId+"&"+"enterpriseId="+m_strEnterpriseId);
		//缓存30秒
		http.configCurrentHttpCacheExpiry(30000L);
		// The progress dialog is hidden first in both onFailure and onSuccess, so it closes on
		// every outcome.
		ProgressUtil.show(this, "正在加载数据");

		http.send(HttpRequest.HttpMethod.POST,Const.POSITION_DETAIL_URL,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressUtil.hide();
				CommonUtil.showToast(m_context,"加载数据失败");
				LogUtils.e(msg, error.getCause());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressUtil.hide();
				// TextUtils.isEmpty covers both a null and a "" body.
				if(TextUtils.isEmpty(responseInfo.result)){
					CommonUtil.showToast(m_context,"加载数据失败");
					LogUtils.v("result is null...");
					return;
				}
				LogUtils.i(responseInfo.result);
				try{
					// Malformed JSON throws here and is handled by the catch below, which shows
					// the same failure toast.
					Base base = CommonUtil.gson.fromJson(responseInfo.result,Base.class);
					if(base==null){
						CommonUtil.showToast(m_context,"加载数据失败");	
						LogUtils.v("base is null...");
						return;
					} 
					// Calling equals on the literal keeps a null errorCode from throwing; any code
					// other than "0", null included, falls to the else branch.
					if("0".equals(base.errorCode)){//service返回正确
						// Catches an info field that the JSON explicitly set to null, before any
						// parse into PositionDetail is tried.
						if(JsonNull.INSTANCE.equals(base.info)){
							CommonUtil.showToast(m_context,"加载数据失败");	
							LogUtils.v("base.info is null...");
							return;
						}
						m_pd=CommonUtil.gson.fromJson(base.info,PositionDetail.class);
						if(m_pd==null){
							CommonUtil.showToast(m_context,"加载数据失败");
							LogUtils.v("PositionDetail is null...");
							return;
						}
						m_sclVi_positionDetailBody.setVisibility(View.VISIBLE);
						m_txt_title.setText(m_pd.positionName);
						m_txt_positionNamme.setText(m_pd.positionName);
						m_txt_publish_time.setText(m_pd.date);
						m_txt_positionSalary.setText(m_pd.wage);
						m_txt_requestPersonNum.setText(m_pd.jobNum);
						m_txt_companyProperty.setText(m_pd.companyNature);
						m_txt_requestEducationBackground.setText(m_pd.academic);
						m_txt_companyScale.setText(m_pd.companyScale);
						m_txt_companyAddress.setText(m_pd.address);
						// Position property is always cleared, since no PositionDetail field is
						// mapped to it.
						m_txt_positionProperty.setText("");
						m_txt_positionCategory.setText(m_pd.PositionCategory);
						// The description and qualification fields carry HTML markup, which
						// Html.fromHtml turns into styled text instead of raw tags.
						m_txt_positionDescriptionContent.setText(Html.fromHtml(m_pd.natureDes));
						m_txt_gender.setText(m_pd.sex);
						m_txt_workExprience.setText(m_pd.workExperience);
						m_txt_TakeOfficeConditionContent.setText(Html.fromHtml(m_pd.qualifications));
						//保存此职位信息到本地
						saveLookedPosition();
					} else {
						// Shows the server's own message for non-zero error codes.
						CommonUtil.showToast(m_context,base.errorMsg);	
					}
				} catch(Exception e) {//解析result失败
					CommonUtil.showToast(m_context,"加载数据失败");
					LogUtils.e(e.getMessage(), e.getCause());
				}
			}
		});
	}
	
	
	@OnClick(R.id.ibtn_back)
	public void onClickBack(View view){
		finish();
	}
	
	//将显示过的职位保存到本地，如果已经保存，则删除后重新保存
	private void saveLookedPosition(){
		try{
			PositionSimple l_ps=new PositionSimple();
			l_ps.positionID=m_strPositionId;
			l_ps.positionName=m_pd.positionName;
			l_ps.companyID=m_strEnterpriseId;
			l_ps.companyName=m_pd.companyName;
			l_ps.wage=m_pd.wage;
			// Whatever ShareData returns is stored, so views made while logged out share one user
			// key.
			l_ps.userId=ShareData.getShareStringData("logined_userId");
			
			List<PositionSimple> l_lsPs=MyjobApplication.getDb().findAll(Selector.from(PositionSimple.class)
					.where("position_id", "=", m_strPositionId).and("user_id","=",l_ps.userId));
			if(l_lsPs==null||l_lsPs.size()==0){
				MyjobApplication.getDb().save(l_ps);
			} else {
				MyjobApplication.getDb().delete(PositionSimple.class, WhereBuilder.b("position_id", "=", m_strPositionId).and("user_id","=",l_ps.userId));
				MyjobApplication.getDb().save(l_ps);
			}
		} catch(DbException e){
			LogUtils.e(e.getMessage(), e.getCause());
		}
	}

	@OnClick(R.id.ibtn_collect_position)
	public void onClickCollectPosition(View view){
		if (!CommonUtil.isNetworkStatusOK(this)) {
			CommonUtil.showToast(this,"当前网络不可用");
			return;
		}

		String userId=ShareData.getShareStringData("logined_userId");
		if(TextUtils.isEmpty(userId)){//没有登录
			CommonUtil.showLoginDialog(PositionDetailActivity.this);
			return;
		}

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Reads the user id from ShareData again rather than using the local userId checked above.
		params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
		params.addQueryStringParameter("positionID", m_strPositionId);
		params.addQueryStringParameter("EnterpriseName", m_strEnterpriseId);
		LogUtils.v("http://203.0.113.10:8888/api/JoinFavorite.aspx?userId="+ShareData.getShareStringData("logined_userId")+"&"+"positionId="+m_strPositionId+"&"+"EnterpriseName="+m_strEnterpriseId);
		//缓存30秒
		http.configCurrentHttpCacheExpiry(30000L);
		ProgressUtil.show(this, "正在收藏");

		http.send(HttpRequest.HttpMethod.POST,Const.COLLECT_POSITION_URL,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressUtil.hide();
				CommonUtil.showToast(m_context,"收藏失败");
				LogUtils.e(msg, error.getCause());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressUtil.hide();
				if(TextUtils.isEmpty(responseInfo.result)){
					CommonUtil.showToast(m_context,"收藏失败");
					LogUtils.v("result is null...");
					return;
				}
				LogUtils.i(responseInfo.result);
				// A null result from CommonUtil.fromJson is handled by the check below; unlike
				// onCreate, this callback has no try/catch around the parse.
				Base base = CommonUtil.fromJson(responseInfo.result,Base.class);
				if(base==null){
					CommonUtil.showToast(m_context,"收藏失败");	
					LogUtils.v("base is null...");
					return;
				} else if("0".equals(base.errorCode)){//收藏职位成功
					CommonUtil.showToast(m_context,"收藏成功");
				} else {
					CommonUtil.showToast(m_context,base.errorMsg);	
				}
			}
		});
	}
	
	@OnClick(R.id.ibtn_apply_position)
	public void onClickApplyPosition(View view){
		if (!CommonUtil.isNetworkStatusOK(this)) {
			CommonUtil.showToast(this,"当前网络不可用");
			return;
		}
		
		String userId=ShareData.getShareStringData("logined_userId");
		if(TextUtils.isEmpty(userId)){//没有登录
			CommonUtil.showLoginDialog(PositionDetailActivity.this);
			return;
		}
		
		// The resume id is stored under a ShareData constant, not a literal key like the user id.
		String l_strResumeId=ShareData.getShareStringData(ShareData.LOGINED_RESUMEID);
		// An empty resume id stops the request and asks the user to create a resume first.
		if(TextUtils.isEmpty(l_strResumeId)){
			CommonUtil.showToast(m_context,"您还没有简历，请先创建简历");
			return;
		}
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
		params.addQueryStringParameter("positionID", m_strPositionId);
		params.addQueryStringParameter("resumeId", l_strResumeId);
		LogUtils.v("http://203.0.113.10:8888/api/AppleJob.aspx?userId="+ShareData.getShareStringData("logined_userId")+"&"+"positionId="+m_strPositionId+"&"+"resumeId="+l_strResumeId);
		//缓存30秒
		http.configCurrentHttpCacheExpiry(30000L);
		ProgressUtil.show(this, "正在申请");
		
		// Follows the same flow as the collect request: the dialog is hidden in both callbacks, an
		// empty body or a null parse shows the failure toast, and error code "0" means success.
		http.send(HttpRequest.HttpMethod.POST,Const.APPLY_POSITION_URL,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressUtil.hide();
				CommonUtil.showToast(m_context,"申请失败");
				LogUtils.e(msg, error.getCause());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressUtil.hide();
				if(TextUtils.isEmpty(responseInfo.result)){
					CommonUtil.showToast(m_context,"申请失败");
					LogUtils.v("result is null...");
					return;
				}
				LogUtils.i(responseInfo.result);
				Base base = CommonUtil.fromJson(responseInfo.result,Base.class);
				if(base==null){
					CommonUtil.showToast(m_context,"申请失败");	
					LogUtils.v("base is null...");
					return;
				} else if("0".equals(base.errorCode)){//申请职位成功
					CommonUtil.showToast(m_context,"申请成功");
				} else {
					CommonUtil.showToast(m_context,base.errorMsg);	
				}
			}
		});
	}
}
