/*
 * Shows one job position and its company on two tabs, using ids passed in the launching Intent.
 * onCreate sends two POST requests at the same time, one for the position and one for the company.
 * Each callback unwraps a Base envelope and stores its result in m_pd or m_cd, then calls
 * RequestSuccess. Whichever result arrives second fills every view, lists the company's other
 * positions and records the position in the local viewed-history table. The two requesting flags
 * share one progress dialog, and m_blnRequestFail limits the failure toast to one per load; the
 * collect and apply buttons each send their own request after checking the network and the stored
 * login id.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.PositionAdapter;
import com.dorlevel.myjob.pojo.CompanyDetail;
import com.dorlevel.myjob.pojo.PositionDetail;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ShareData;
import com.dorlevel.view.CustomListView;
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
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * Implements the tab-change listener so onCreate can register the activity itself, letting
 * onTabChanged recolour the tab titles whenever the selection moves.
 */
public class PositionCompanyDetailActivity extends Activity implements TabHost.OnTabChangeListener {

	/**
	 * Holds the activity as a Context so the anonymous request callbacks can pass it to toasts and
	 * adapters without writing the outer-class this.
	 */
	private final Context m_context = this;

	// 用于设置标签栏
	private TabHost m_tabhost;

	// 滚动容器
	@ViewInject(R.id.sv_position_detail_body)
	private ScrollView m_sclVi_positionDetailBody;

	/**
	 * Container for the company tab; RequestSuccess sets it to VISIBLE only once both the position
	 * and the company details are present.
	 */
	@ViewInject(R.id.ll_company_detail_body)
	private LinearLayout m_ll_companyDetailBody;

	// 标题
	@ViewInject(R.id.txt_title)
	private TextView m_txt_Title;

	// 职位名称
	@ViewInject(R.id.txt_position_name)
	private TextView m_txt_positionNamme;

	// 发布时间
	@ViewInject(R.id.txt_publish_time)
	private TextView m_txt_publish_time;

	// 薪资待遇
	@ViewInject(R.id.txt_position_salary)
	private TextView m_txt_positionSalary;

	// 招聘人数
	@ViewInject(R.id.txt_request_person_num)
	private TextView m_txt_requestPersonNum;

	// 工作性质
	@ViewInject(R.id.txt_position_property)
	private TextView m_txt_positionProperty;

	// 工作经验
	@ViewInject(R.id.txt_work_exprience)
	private TextView m_txt_workExprience;

	// 所属行业
	@ViewInject(R.id.txt_position_category)
	private TextView m_txt_positionCategory;

	// 学历要求
	@ViewInject(R.id.txt_request_education_background)
	private TextView m_txt_requestEducationBackground;

	// 性别
	@ViewInject(R.id.txt_gender)
	private TextView m_txt_gender;

	// 公司规模
	@ViewInject(R.id.txt_company_scale)
	private TextView m_txt_companyScale;

	// 公司地址
	@ViewInject(R.id.txt_company_address)
	private TextView m_txt_companyAddress;

	// 公司性质
	@ViewInject(R.id.txt_company_property)
	private TextView m_txt_companyProperty;

	// 职位描述
	@ViewInject(R.id.txt_position_description_content)
	private TextView m_txt_positionDescriptionContent;

	// 任职要求
	@ViewInject(R.id.txt_take_office_condition_content)
	private TextView m_txt_TakeOfficeConditionContent;

	// 公司名称
	@ViewInject(R.id.txt_company_name)
	private TextView m_txt_companyName;

	// 所属行业
	@ViewInject(R.id.txt_company_industry)
	private TextView m_txt_companyIndustry;

	// 公司性质
	@ViewInject(R.id.txt_company_property_2)
	private TextView m_txt_companyProperty2;

	// 公司规模
	@ViewInject(R.id.company_scale_2)
	private TextView m_txt_companyScale2;

	// 公司地址
	@ViewInject(R.id.txt_company_address_2)
	private TextView m_txt_companyAddress2;

	// 公司其他职位列表
	@ViewInject(R.id.clv_company_all_position)
	private CustomListView m_clVi_companyAllPosition;

	// 公司描述
	@ViewInject(R.id.txt_company_description_content)
	private TextView m_txt_companyDescriptionContent;

	// 服务器获取的职位详情
	private PositionDetail m_pd;

	// 服务器获取的公司详情
	private CompanyDetail m_cd;

	// 职位Id
	private String m_strPositionId;

	// 公司Id
	private String m_strEnterpriseId;

	/**
	 * True from just before the position request is sent until one of its callbacks runs; the
	 * company callbacks read it to decide whether the shared progress dialog may be hidden.
	 */
	private boolean m_blnRequestingPosition;

	/**
	 * Mirror of the position flag for the company request; the position callbacks check it before
	 * hiding the progress dialog.
	 */
	private boolean m_blnRequestingCompany;

	/**
	 * Reset to false at the start of each load; the first failure from either request sets it, so
	 * a second failing request is logged but shows no second toast.
	 */
	private boolean m_blnRequestFail;

	/**
	 * Handles the position-detail response: clears its flag, unwraps the Base envelope, stores the
	 * PositionDetail in m_pd and hands off to RequestSuccess or RequestFailure.
	 */
	private RequestCallBack<String> m_rcbPosition = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException exception, String msg) {
			// The flag is cleared before the check so that the dialog is hidden only by whichever
			// request finishes last; e.g. if the position request fails while the company request
			// is pending, the dialog stays up until the company callback runs.
			m_blnRequestingPosition = false;
			if (!m_blnRequestingCompany)
				ProgressUtil.hide();
			RequestFailure("position");
			LogUtils.e(msg, exception.getCause());
		}

		@Override
		public void onSuccess(ResponseInfo<String> response) {

			m_blnRequestingPosition = false;
			if (!m_blnRequestingCompany)
				ProgressUtil.hide();

			// An empty body counts as a failure, just like a transport error.
			if (TextUtils.isEmpty(response.result)) {
				RequestFailure("position");
				LogUtils.v("result is null...");
			} else {

				LogUtils.i(response.result);

				try {
					// Parsing takes two stages: first the outer Base envelope, then its info
					// element into the detail type.
					Base l_base = CommonUtil.gson.fromJson(response.result, Base.class);

					// Only an envelope with errorCode "0" and a non-null info element goes on to
					// detail parsing; every other outcome reports a failure.
					if (l_base == null) {
						RequestFailure("position");
						LogUtils.v("base is null...");
					} else if ("0".equals(l_base.errorCode)) {

						// An info field sent as explicit JSON null arrives as JsonNull rather than
						// Java null, so it is compared against JsonNull.INSTANCE.
						if (JsonNull.INSTANCE.equals(l_base.info)) {
							RequestFailure("position");
							LogUtils.v("base.info is null...");
						} else {
							// Stored in a field rather than a local so that RequestSuccess can
							// combine it with the company result, whichever of the two arrives
							// first.
							m_pd = CommonUtil.gson.fromJson(l_base.info, PositionDetail.class);
							if (m_pd == null) {
								RequestFailure("position");
								LogUtils.v("PositionDetail is null...");
							} else
								RequestSuccess("position");
						}

					} else {
						LogUtils.v(l_base.errorMsg);
						RequestFailure("position");
					}
				} catch (Exception e) {
					// Any exception while parsing, such as malformed JSON or mismatched field
					// types, becomes a failure toast instead of ending the callback abnormally.
					RequestFailure("position");
					LogUtils.e(e.getMessage(), e.getCause());
				}
			}
		}
	};

	/**
	 * Handles the company-detail response through the same steps as the position callback, storing
	 * a CompanyDetail in m_cd and clearing the company flag.
	 */
	private RequestCallBack<String> m_rcbCompany = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException exception, String msg) {
			m_blnRequestingCompany = false;
			if (!m_blnRequestingPosition)
				ProgressUtil.hide();
			RequestFailure("company");
			LogUtils.e(msg, exception.getCause());
		}

		@Override
		public void onSuccess(ResponseInfo<String> response) {

			m_blnRequestingCompany = false;
			if (!m_blnRequestingPosition)
				ProgressUtil.hide();

			if (TextUtils.isEmpty(response.result)) {
				RequestFailure("company");
				LogUtils.v("result is null...");
			} else {

				LogUtils.i(response.result);

				try {
					Base l_base = CommonUtil.gson.fromJson(response.result, Base.class);

					if (l_base == null) {
						RequestFailure("company");
						LogUtils.v("base is null...");
					} else if ("0".equals(l_base.errorCode)) {

						if (JsonNull.INSTANCE.equals(l_base.info)) {
							RequestFailure("company");
							LogUtils.v("base.info is null...");
						} else {
							m_cd = CommonUtil.gson.fromJson(l_base.info, CompanyDetail.class);
							if (m_cd == null) {
								RequestFailure("company");
								LogUtils.v("CompanyDetail is null...");
							} else
								RequestSuccess("company");
						}

					} else {
						LogUtils.v(l_base.errorMsg);
						RequestFailure("company");
					}
				} catch (Exception e) {
					RequestFailure("company");
					LogUtils.e(e.getMessage(), e.getCause());
				}
			}
		}
	};

	/**
	 * The label is only logged. The toast is shown at most once per load because of
	 * m_blnRequestFail.
	 */
	private void RequestFailure(String back) {

		LogUtils.v("back:" + back);

		if (!m_blnRequestFail) {
			m_blnRequestFail = true;
			CommonUtil.showToast(m_context, "加载数据失败");
		}
	}

	/**
	 * Called by each callback after it stores its result, but renders only once both m_pd and m_cd
	 * are non-null. The first arrival therefore does nothing and the second does all the work. If
	 * either request fails, its field stays null and this method never makes the content visible.
	 */
	private void RequestSuccess(String back) {

		LogUtils.v("back:" + back);

		if ((m_pd != null) && (m_cd != null)) {

			// The title bar shows the position name as well as the body.
			m_txt_Title.setText(m_pd.positionName);

			m_sclVi_positionDetailBody.setVisibility(View.VISIBLE);
			m_txt_positionNamme.setText(m_pd.positionName);
			m_txt_publish_time.setText(m_pd.date);
			m_txt_positionSalary.setText(m_pd.wage);
			m_txt_requestPersonNum.setText(m_pd.jobNum);
			m_txt_companyProperty.setText(m_pd.companyNature);
			m_txt_requestEducationBackground.setText(m_pd.academic);
			m_txt_companyScale.setText(m_pd.companyScale);
			m_txt_companyAddress.setText(m_cd.address);
			m_txt_positionProperty.setText("");
			m_txt_positionCategory.setText(m_pd.PositionCategory);
			// Html.fromHtml renders the markup in the description text, rather than showing the
			// raw tags.
			m_txt_positionDescriptionContent.setText(Html.fromHtml(m_pd.natureDes));
			m_txt_gender.setText(m_pd.sex);
			m_txt_workExprience.setText(m_pd.workExperience);
			m_txt_TakeOfficeConditionContent.setText(Html.fromHtml(m_pd.qualifications));

			m_ll_companyDetailBody.setVisibility(View.VISIBLE);
			m_txt_companyName.setText(m_cd.companyName);
			m_txt_companyIndustry.setText(m_cd.companyType);
			m_txt_companyProperty2.setText(m_cd.companyNature);
			m_txt_companyScale2.setText(m_cd.companyScale);
			m_txt_companyAddress2.setText(m_cd.address);

			// otherWoke is kept as a raw JSON element and is parsed a second time. A TypeToken is
			// used here because List<PositionSimple> cannot be given as a plain class literal.
			if (!JsonNull.INSTANCE.equals(m_cd.otherWoke)) {

				List<PositionSimple> l_listPs = CommonUtil.gson.fromJson(m_cd.otherWoke, new TypeToken<List<PositionSimple>>() {
				}.getType());

				// The list is made visible and filled only when it has at least one position;
				// otherwise its visibility is left unchanged.
				if ((l_listPs != null) && (l_listPs.size() != 0)) {
					m_clVi_companyAllPosition.setVisibility(View.VISIBLE);
					PositionAdapter l_capa = new PositionAdapter(m_context, false, false, false);
					l_capa.setList(l_listPs);
					m_clVi_companyAllPosition.setAdapter(l_capa);
				}
			}

			m_txt_companyDescriptionContent.setText(Html.fromHtml(m_cd.introduce));

			// 保存已浏览的职位
			saveLookedPosition();
		}
	}

	/**
	 * Builds the two tabs, then checks the network, reads the ids and starts both detail requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, and ViewUtils.inject must come
		// after it so that the annotated view ids can be found in the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_position_company_detail);
		ViewUtils.inject(this);

		m_tabhost = (TabHost) findViewById(R.id.tabhost);
		// setup() is required before addTab when the TabHost is found with findViewById instead of
		// being hosted by a TabActivity.
		m_tabhost.setup();
		m_tabhost.setOnTabChangedListener(this);

		// 设置First Tab
		TabHost.TabSpec l_spec_positionDescription = m_tabhost.newTabSpec("position");
		l_spec_positionDescription.setContent(R.id.tab_position_description);
		l_spec_positionDescription.setIndicator("职位描述");
		m_tabhost.addTab(l_spec_positionDescription);

		// 设置Second Tab
		TabHost.TabSpec l_spec_companyDescription = m_tabhost.newTabSpec("company");
		l_spec_companyDescription.setContent(R.id.tab_company_description);
		l_spec_companyDescription.setIndicator("公司简介");
		m_tabhost.addTab(l_spec_companyDescription);

		// 调整字体大小
		for (int i = 0; i < m_tabhost.getTabWidget().getChildCount(); i++) {

			// Each tab indicator's title TextView is looked up by android.R.id.title to enlarge
			// its text; updateTab uses the same lookup to change colours.
			TextView tv = (TextView) m_tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(18);
		}

		m_tabhost.setCurrentTab(0);

		// 判断网络连接状态是否正常
		if (!CommonUtil.isNetworkStatusOK(PositionCompanyDetailActivity.this)) {
			CommonUtil.showToast(PositionCompanyDetailActivity.this, "当前网络不可用");
			// When offline, the ids are not read and no request is sent, so m_pd and m_cd stay
			// null and nothing is rendered.
			return;
		}

		// Extras that are absent come back as null.
		m_strPositionId = getIntent().getStringExtra("positionId");
		m_strEnterpriseId = getIntent().getStringExtra("enterpriseId");

		RequestParams paramsForPosition = new RequestParams();
		HttpUtils httpForPosition = new HttpUtils();
		paramsForPosition.addQueryStringParameter("positionId", m_strPositionId);
		paramsForPosition.addQueryStringParameter("enterpriseId", m_strEnterpriseId);
		LogUtils.v("http://203.0.113.10:8888/api/PositionDetail.aspx?positionId=" + m_strPositionId + "&enterpriseId=" + m_strEnterpriseId);
		// Sets the cache expiry of this HttpUtils instance to 30000 ms; the company request gets
		// the same setting.
		httpForPosition.configCurrentHttpCacheExpiry(30000);

		RequestParams paramsForCompany = new RequestParams();
		HttpUtils httpForCompany = new HttpUtils();
		paramsForCompany.addQueryStringParameter("companyID", m_strEnterpriseId);
		LogUtils.v("http://203.0.113.10:8888/api/EnterpriseDetail.aspx?companyID=" + m_strEnterpriseId);
		httpForCompany.configCurrentHttpCacheExpiry(30000);

		// Both flags are set before either send, so the first callback to run sees the other
		// request still pending and leaves the progress dialog up.
		m_blnRequestingPosition = true;
		m_blnRequestingCompany = true;
		m_blnRequestFail = false;
		ProgressUtil.show(PositionCompanyDetailActivity.this, "正在加载数据");
		// Both requests are sent without waiting for each other, so the order in which they
		// complete is not fixed; the callbacks and RequestSuccess handle either order.
		httpForPosition.send(HttpRequest.HttpMethod.POST, Const.POSITION_DETAIL_URL, paramsForPosition, m_rcbPosition);
		httpForCompany.send(HttpRequest.HttpMethod.POST, Const.COMPANY_DETAIL_URL, paramsForCompany, m_rcbCompany);
	}

	/**
	 * 保存已浏览的职位，同一用户已保存过的同一职位先删除再重新保存
	 */
	private void saveLookedPosition() {

		try {

			// The history record combines the ids from the Intent with the name and wage fields
			// from the two loaded details. The user id comes from the stored login and may be
			// empty when nobody is logged in.
			PositionSimple l_ps = new PositionSimple();
			l_ps.positionID = m_strPositionId;
			l_ps.positionName = m_pd.positionName;
			l_ps.companyID = m_strEnterpriseId;
			l_ps.companyName = m_cd.companyName;
			l_ps.wage = m_pd.wage;
			l_ps.userId = ShareData.getShareStringData("logined_userId");

			// Looks for rows that already exist for this position under the same user id.
			List<PositionSimple> l_lsPs = MyjobApplication.getDb().findAll(Selector.from(PositionSimple.class).where("position_id", "=", m_strPositionId).and("user_id", "=", l_ps.userId));

			if ((l_lsPs == null) || (l_lsPs.size() == 0)) {
				MyjobApplication.getDb().save(l_ps);
			} else {
				// Any existing rows for this position and user are deleted before the new row is
				// saved, so the pair ends up stored once with the latest field values.
				MyjobApplication.getDb().delete(PositionSimple.class, WhereBuilder.b("position_id", "=", m_strPositionId).and("user_id", "=", l_ps.userId));
				MyjobApplication.getDb().save(l_ps);
			}

		} catch (DbException e) {
			// Database errors are only logged; the details already shown on screen are not
			// affected.
			LogUtils.e(e.getMessage(), e.getCause());
		}
	}

	/**
	 * 设置标签切换事件
	 */
	@Override
	public void onTabChanged(String tabId) {
		LogUtils.v(tabId);
		// Keeps the TabHost on the tab named by the tag, then recolours the titles to match.
		m_tabhost.setCurrentTabByTag(tabId);
		updateTab();
	}

	/**
	 * 更新字体颜色等
	 */
	private void updateTab() {

		// Colours each title by index: the current tab is drawn in the app's blue and all others
		// in black.
		for (int i = 0; i < m_tabhost.getTabWidget().getChildCount(); i++) {

			TextView tv = (TextView) m_tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

			if (m_tabhost.getCurrentTab() == i) {
				tv.setTextColor(getResources().getColorStateList(R.color.myjob_blue));// selected text color
			} else {
				tv.setTextColor(getResources().getColorStateList(android.R.color.black));// unselected text color
			}
		}
	}

	@OnItemClick(R.id.clv_company_all_position)
	public void onItemClickCompanyAllPosition(AdapterView<?> parent, View view, int position, long id) {

		// The clicked item is cast to PositionSimple, which is the type the adapter was filled
		// with. It opens PositionDetailActivity with that position's id and this screen's
		// enterprise id, because the listed positions are the company's other openings.
		PositionSimple l_ps = (PositionSimple) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, PositionDetailActivity.class);
		intent.putExtra("positionId", l_ps.positionID);
		intent.putExtra("enterpriseId", m_strEnterpriseId);
		startActivity(intent);
	}

	@OnClick(R.id.btn_back)
	public void onClickBack(View v) {
		finish();
	}

	/**
	 * With no network, shows a toast and stops. With no stored login id, shows the login dialog.
	 * Otherwise it posts a favourite request for this position.
	 */
	@OnClick(R.id.btn_collect)
	public void onClickCollectPosition(View v) {

		// 判断网络连接状态是否正常
		if (!CommonUtil.isNetworkStatusOK(PositionCompanyDetailActivity.this)) {
			CommonUtil.showToast(PositionCompanyDetailActivity.this, "当前网络不可用");
			return;
		}

		// An empty or missing login id is treated as not logged in.
		if (TextUtils.isEmpty(ShareData.getShareStringData("logined_userId"))) {// 尚未登录
			CommonUtil.showLoginDialog(PositionCompanyDetailActivity.this);
		} else {// 已经登录

			RequestParams params = new RequestParams();
			HttpUtils http = new HttpUtils();
			params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
			params.addQueryStringParameter("positionID", m_strPositionId);
			params.addQueryStringParameter("EnterpriseName", m_strEnterpriseId);
			LogUtils.v("http://203.0.113.10:8888/api/JoinFavorite.aspx?userId=" + ShareData.getShareStringData("logined_userId") + "&positionId="
					+ m_strPositionId + "&EnterpriseName=" + m_strEnterpriseId);
			http.configCurrentHttpCacheExpiry(30000);
			ProgressUtil.show(this, "正在收藏");
			// This request uses none of the load flags, so its callbacks hide the progress dialog
			// on every outcome.
			http.send(HttpRequest.HttpMethod.POST, Const.COLLECT_POSITION_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String msg) {
					ProgressUtil.hide();
					CommonUtil.showToast(m_context, "收藏失败");
					LogUtils.e(msg, exception.getCause());
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {

					ProgressUtil.hide();

					if (TextUtils.isEmpty(response.result)) {
						CommonUtil.showToast(m_context, "收藏失败");
						LogUtils.v("result is null...");
					} else {

						LogUtils.i(response.result);
						Base l_base = CommonUtil.fromJson(response.result, Base.class);

						if (l_base == null) {
							CommonUtil.showToast(m_context, "收藏失败");
							LogUtils.v("base is null...");
						} else if ("0".equals(l_base.errorCode)) {
							CommonUtil.showToast(m_context, "收藏成功");
						} else {
							// A non-zero errorCode shows the server's errorMsg text directly as
							// the toast.
							CommonUtil.showToast(m_context, l_base.errorMsg);
						}
					}
				}
			});
		}
	}

	/**
	 * Follows the same checks as collecting, and also requires a stored resume id, which is sent
	 * with the application request.
	 */
	@OnClick(R.id.btn_apply)
	public void onClickApplyPosition(View v) {

		// 判断网络连接状态是否正常
		if (!CommonUtil.isNetworkStatusOK(PositionCompanyDetailActivity.this)) {
			CommonUtil.showToast(PositionCompanyDetailActivity.this, "当前网络不可用");
			return;
		}

		if (TextUtils.isEmpty(ShareData.getShareStringData("logined_userId"))) {// 尚未登录
			CommonUtil.showLoginDialog(PositionCompanyDetailActivity.this);
		} else {// 已经登录

			String l_strResumeId = ShareData.getShareStringData(ShareData.LOGINED_RESUMEID);
			// Without a stored resume id, only a prompt to create a resume is shown and no request
			// is sent.
			if (TextUtils.isEmpty(l_strResumeId)) {
				CommonUtil.showToast(m_context, "您还没有简历，请先创建简历");
			} else {

				RequestParams params = new RequestParams();
				HttpUtils http = new HttpUtils();
				params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
				params.addQueryStringParameter("positionID", m_strPositionId);
				params.addQueryStringParameter("resumeId", l_strResumeId);
				LogUtils.v("http://203.0.113.10:8888/api/AppleJob.aspx?userId=" + ShareData.getShareStringData("logined_userId") + "&positionId="
						+ m_strPositionId + "&resumeId=" + l_strResumeId);
				http.configCurrentHttpCacheExpiry(30000);
				ProgressUtil.show(this, "正在申请");
				http.send(HttpRequest.HttpMethod.POST, Const.APPLY_POSITION_URL, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						ProgressUtil.hide();
						CommonUtil.showToast(m_context, "申请失败");
						LogUtils.e(msg, exception.getCause());
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						ProgressUtil.hide();

						if (TextUtils.isEmpty(response.result)) {
							CommonUtil.showToast(m_context, "申请失败");
							LogUtils.v("result is null...");
						} else {

							LogUtils.i(response.result);
							Base l_base = CommonUtil.fromJson(response.result, Base.class);

							if (l_base == null) {
								CommonUtil.showToast(m_context, "申请失败");
								LogUtils.v("base is null...");
							} else if ("0".equals(l_base.errorCode)) {
								CommonUtil.showToast(m_context, "申请成功");
							} else {
								CommonUtil.showToast(m_context, l_base.errorMsg);
							}
						}
					}
				});
			}
		}
	}
}
