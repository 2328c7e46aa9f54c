/*
 * Shows the signed-in user's profile page. On creation it fills the name, phone, portrait and
 * resume-visibility views from locally stored strings. When the network is up, it then posts the
 * stored user id to the user-info endpoint and overwrites both the views and the stored strings
 * with the server's answer. These stored strings are the state shared between runs and handlers:
 * the brief-state value gates the refresh, visibility, applied and viewed-me actions, which open
 * the resume dialog instead unless it reads exactly "true". Each request builds its own HttpUtils,
 * and the visibility toggle rolls the button back on any failure.
 */
package com.dorlevel.myjob.activity;

import static com.dorlevel.util.CommonUtil.ShowResumeManageDialog;
import static com.dorlevel.util.CommonUtil.fromJson;
import static com.dorlevel.util.CommonUtil.gson;
import static com.dorlevel.util.CommonUtil.isNetworkStatusOK;
import static com.dorlevel.util.CommonUtil.showToast;
import static com.dorlevel.util.ShareData.LOGINED_BRIEFSTATE;
import static com.dorlevel.util.ShareData.LOGINED_GENDER;
import static com.dorlevel.util.ShareData.LOGINED_PHONE;
import static com.dorlevel.util.ShareData.LOGINED_RESUMEID;
import static com.dorlevel.util.ShareData.LOGINED_RESUMESTATE;
import static com.dorlevel.util.ShareData.getShareStringData;
import static com.dorlevel.util.ShareData.lOGINED_NAME;
import static com.dorlevel.util.ShareData.setShareStringData;
import static com.lidroid.xutils.util.LogUtils.e;
import static com.lidroid.xutils.util.LogUtils.i;
import static com.lidroid.xutils.util.LogUtils.v;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonNull;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.UserSimple;
import com.dorlevel.net.Base;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.view.CircleImageView;
import com.dorlevel.util.Const;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonCenterActivity extends Activity {

	/*
	 * 可修改的资源
	 */
	@ViewInject(R.id.txt_personal_center_name)
	private TextView m_txt_name;

	@ViewInject(R.id.txt_personal_center_phone)
	private TextView m_txt_phone;

	@ViewInject(R.id.btn_toggle_change_resume_state)
	private ToggleButton m_tgbtn_changeResumeState;

	@ViewInject(R.id.img_portrait)
	private CircleImageView civ_portrait;

	@ViewInject(R.id.txt_resume_state)
	public TextView m_txt_resumeState;

	/*
	 * 以下的资源不可以修改
	 */
	private final Context m_context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_center);

		// Binds the @ViewInject fields and @OnClick handlers, so every view field is null until
		// this call and it must follow setContentView.
		ViewUtils.inject(this);

		String l_strName;
		String l_strGender;// 性别
		String l_strPhone;

		// Only the exact value "男" swaps in the man_header image; any other or missing value keeps
		// the layout's default portrait.
		l_strGender = getShareStringData(LOGINED_GENDER);

		// 根据性别选择头像
		if ("男".equals(l_strGender)) {
			civ_portrait.setImageResource(R.drawable.man_header);
		}

		// 设置姓名
		l_strName = getShareStringData(lOGINED_NAME);
		// An empty or missing cached name leaves the layout's placeholder text in place.
		if (!TextUtils.isEmpty(l_strName)) {
			m_txt_name.setText(l_strName);
		}

		// 设置联系电话
		l_strPhone = getShareStringData(LOGINED_PHONE);
		if (!TextUtils.isEmpty(l_strPhone)) {
			m_txt_phone.setText(l_strPhone);
		}

		// 设置简历状态(从Share中得)
		boolean l_blnResumeState = "true".equals(getShareStringData(LOGINED_RESUMESTATE));
		// Only the exact string "true" means public; null, empty or "false" all show the
		// confidential label.
		if (l_blnResumeState) {
			m_txt_resumeState.setText("简历状态（公开）");
		} else {
			m_txt_resumeState.setText("简历状态（保密）");
		}
		// A programmatic setChecked does not fire the @OnClick handler, so no change request is
		// sent here.
		m_tgbtn_changeResumeState.setChecked(l_blnResumeState);

		// 更新本页面数据，从web得
		if (!isNetworkStatusOK(this)) {
			// Offline, the cached values simply stay on screen with no toast.
			v("当前网络不可用");// 不提示
		} else {
			RequestParams params = new RequestParams();
			HttpUtils http = new HttpUtils();

			params.addQueryStringParameter("userId", getShareStringData("logined_userId"));

			// Logged only; the request itself goes to Const.USER_INFO_URL.
			v("http://203.0.113.10:8888/api/UserInfo.aspx" + "?userId=" + getShareStringData("logined_userId"));

			http.configCurrentHttpCacheExpiry(30 * 1000);// 30s缓存
			http.send(HttpRequest.HttpMethod.POST, Const.USER_INFO_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String message) {
					// Failure is only logged, so the screen keeps the cached values.
					e(message, exception.getCause());
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					// An empty body is treated as "no update" rather than as an error.
					if (TextUtils.isEmpty(response.result)) {
						v("result is null...");// 不提示
						return;
					}

					i(response.result);
					try {
						// Any parse or conversion exception in this block ends in the catch below,
						// leaving views and stored values partly or wholly unchanged.
						Base base = gson.fromJson(response.result, Base.class);
						if (base == null) {
							v("base is null...");// 不提示
							return;
						} else if ("0".equals(base.errorCode)) {
							// errorCode "0" marks success; an info element that is JSON null
							// carries no user and is skipped.
							if (JsonNull.INSTANCE.equals(base.info)) {
								v("base.info is null...");// 不提示
								return;
							}
							UserSimple l_us = gson.fromJson(base.info, UserSimple.class);
							if (l_us == null) {
								v("UserSimple is null...");// 不提示
								return;
							}
							// The phone is set unconditionally, even when empty, unlike the name
							// below, which is only set when non-empty.
							m_txt_phone.setText(l_us.TEL);// 设置联系电话

							// 设置姓名
							if (!TextUtils.isEmpty(l_us.userName)) {
								m_txt_name.setText(l_us.userName);
								setShareStringData(lOGINED_NAME, l_us.userName);
							}

							// sex true maps to male; false stores "女" without changing the image.
							if (l_us.sex) {// 设置头像
								civ_portrait.setImageResource(R.drawable.man_header);
								setShareStringData(LOGINED_GENDER, "男");
							} else {
								setShareStringData(LOGINED_GENDER, "女");
							}

							setShareStringData(LOGINED_PHONE, l_us.TEL);// 设置联系电话
							// This refreshed brief state is what the refresh, toggle, applied and
							// viewed-me handlers check before acting.
							setShareStringData(LOGINED_BRIEFSTATE, l_us.briefState + "");// 刷新简历

							/*
							 * 设置简历状态
							 */
							m_tgbtn_changeResumeState.setChecked(l_us.resumeState);
							if (l_us.resumeState) {
								m_txt_resumeState.setText("简历状态（公开）");
							} else {
								m_txt_resumeState.setText("简历状态（保密）");
							}
							// Stored as "true" or "false" through string concatenation, matching
							// the check used when the page next opens.
							setShareStringData(LOGINED_RESUMESTATE, l_us.resumeState + "");

						} else {
							// A non-zero errorCode is only logged; nothing is shown to the user.
							e(base.errorMsg);
						}
					} catch (Exception e) {
						e(e.getMessage(), e.getCause());
					}
				}
			});
		}
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.btn_personal_center_back)
	public void onClickBack(View v) {
		finish();
	}

	@OnClick(R.id.btn_person_center_logout)
	public void onClickLogout(View v) {

		// Cancelling uses a null listener, so the dialog just closes and nothing is cleared.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否要退出")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the user id is blanked; the cached name, phone, gender and resume
						// flags stay stored.
						setShareStringData("logined_userId", "");// 注销
						showToast(PersonCenterActivity.this, "注销成功");
						PersonCenterActivity.this.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	@OnClick(R.id.txt_personal_center_reflesh_brief)
	public void onClickRefreshBrief(View v) {
		if (!isNetworkStatusOK(this)) {
			showToast(PersonCenterActivity.this, "当前网络不可用");
		} else {
			// Without a brief state of exactly "true", the resume-management dialog opens instead
			// and no request is made.
			if (!"true".equals(getShareStringData(LOGINED_BRIEFSTATE))) {
				ShowResumeManageDialog(PersonCenterActivity.this);
				return;
			}

			RequestParams params = new RequestParams();
			HttpUtils http = new HttpUtils();

			params.addQueryStringParameter("userId", getShareStringData("logined_userId"));
			params.addQueryStringParameter("resumeId", getShareStringData(LOGINED_RESUMEID));
			v("http://203.0.113.10:8888/api/refurbishResume.aspx" + "?userId=" + getShareStringData("logined_userId") + "&resumeId="
					+ getShareStringData(LOGINED_RESUMEID));

			http.configCurrentHttpCacheExpiry(30 * 1000);// 30s
			// The progress dialog opens before the send, and both callbacks hide it as their first
			// step, so it closes on every outcome.
			ProgressUtil.show(PersonCenterActivity.this, "正在刷新简历");
			http.send(HttpRequest.HttpMethod.POST, Const.REFRESH_RESUME_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String message) {
					ProgressUtil.hide();
					// m_context is the activity itself; inside this anonymous callback a bare
					// "this" would refer to the callback object.
					showToast(m_context, "刷新失败");
					e(message, exception.getCause());
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					ProgressUtil.hide();
					if (TextUtils.isEmpty(response.result)) {
						showToast(m_context, "刷新失败");
						v("result is null...");// 不提示
						return;
					}

					i(response.result);

					// Uses CommonUtil.fromJson rather than gson directly; a null result is
					// reported as a failed refresh.
					Base base = fromJson(response.result, Base.class);
					if (base == null) {
						showToast(m_context, "刷新失败");
						v("base is null...");
						return;
					} else if ("0".equals(base.errorCode)) {
						showToast(m_context, "刷新成功");
					} else {
						// A non-zero errorCode shows the server's own errorMsg as the toast.
						showToast(m_context, base.errorMsg);
					}
				}

			});
		}
	}

	@OnClick(R.id.txt_notify_with_person_center)
	public void onClickApplied(View v) {
		String l_strBriefSate = getShareStringData(LOGINED_BRIEFSTATE);

		// Opens the applied-record screen only when the stored brief state is exactly "true";
		// otherwise it shows the resume dialog.
		if ("true".equals(l_strBriefSate)) {
			startActivity(new Intent(this, ApplyRecordActivity.class));
		} else {
			ShowResumeManageDialog(PersonCenterActivity.this);
		}
	}

	@OnClick(R.id.txt_collected_position)
	public void onClickCollected(View v) {
		startActivity(new Intent(this, CollectedPositionActivity.class));
	}

	@OnClick(R.id.txt_looked_self)
	public void onClickLookedMyBrief(View v) {

		// Same gate as the applied list: brief state "true" opens the viewed-me screen, anything
		// else shows the resume dialog.
		if ("true".equals(getShareStringData(LOGINED_BRIEFSTATE))) {
			startActivity(new Intent(this, AttentionMeActivity.class));
		} else {
			ShowResumeManageDialog(PersonCenterActivity.this);
		}
	}

	@OnClick(R.id.txt_looked_position)
	public void onClickLookedPosition(View v) {
		startActivity(new Intent(this, LookedPositionActivity.class));
	}

	@OnClick(R.id.txt_position_search)
	public void onClickPositionSearch(View v) {
		startActivity(new Intent(this, PositionSearchActivity.class));
	}

	@OnClick(R.id.btn_toggle_change_resume_state)
	public void onClickChangeResumeState(View v) {
		// The ToggleButton has already flipped itself when this runs, so isChecked is the state
		// the user is asking for. Every failure path sets the opposite: turning public on reads
		// true, and any failure puts the button back to false.
		final boolean l_blnResumeState = m_tgbtn_changeResumeState.isChecked();

		if (!isNetworkStatusOK(this)) {
			showToast(PersonCenterActivity.this, "当前网络不可用");
			m_tgbtn_changeResumeState.setChecked(l_blnResumeState ? false : true);
		} else {
			// The button is rolled back before the dialog opens, so the screen never shows a state
			// that was not sent.
			if (!"true".equals(getShareStringData(LOGINED_BRIEFSTATE))) {
				m_tgbtn_changeResumeState.setChecked(l_blnResumeState ? false : true);
				ShowResumeManageDialog(PersonCenterActivity.this);
				return;
			}

			int briefState;
			// The checked state becomes briefState 1 and unchecked becomes 2. Switching to public
			// therefore sends briefState=1 with the stored resumeId.
			if (l_blnResumeState) {
				briefState = 1;
			} else {
				briefState = 2;
			}

			RequestParams params = new RequestParams();
			HttpUtils http = new HttpUtils();

			params.addQueryStringParameter("resumeId", getShareStringData(LOGINED_RESUMEID));
			params.addQueryStringParameter("briefState", briefState + "");
			v("http://203.0.113.10:8888/api/ChangeResumeState.aspx" + "?resumeId=" + getShareStringData(LOGINED_RESUMEID)
					+ "&briefState=" + briefState);

			http.configCurrentHttpCacheExpiry(30 * 1000);// 30s
			ProgressUtil.show(PersonCenterActivity.this, "正在修改");
			http.send(HttpRequest.HttpMethod.POST, Const.CHANGE_RESUME_STATE_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String message) {
					ProgressUtil.hide();
					showToast(m_context, "修改失败");
					// A transport failure restores the pre-click state, because the click had
					// already flipped the button.
					m_tgbtn_changeResumeState.setChecked(l_blnResumeState ? false : true);
					e(message, exception.getCause());
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					ProgressUtil.hide();
					if (TextUtils.isEmpty(response.result)) {
						showToast(m_context, "修改失败");
						m_tgbtn_changeResumeState.setChecked(l_blnResumeState ? false : true);
						v("result is null...");// 不提示
						return;
					}

					i(response.result);

					Base base = fromJson(response.result, Base.class);
					if (base == null) {
						showToast(m_context, "修改失败");
						m_tgbtn_changeResumeState.setChecked(l_blnResumeState ? false : true);
						v("base is null...");
						return;
					} else if ("0".equals(base.errorCode)) {
						// Only a confirmed change updates the label and the stored flag, so the
						// next open of the page reads the server-accepted state.
						showToast(m_context, "修改成功");
						// 更换简历状态UI
						if (l_blnResumeState) {
							m_txt_resumeState.setText("简历状态（公开）");
						} else {
							m_txt_resumeState.setText("简历状态（保密）");
						}
						setShareStringData(LOGINED_RESUMESTATE, l_blnResumeState + "");
					} else {
						showToast(m_context, base.errorMsg);
						// The server's rejection shows its errorMsg and puts the button back to
						// where it was before the click.
						m_tgbtn_changeResumeState.setChecked(l_blnResumeState ? false : true);
					}

				}
			});
		}
	}

	@OnClick(R.id.btn_screen_company)
	public void onClickScreenCompany(View v) {
		startActivity(new Intent(this, ScreenCompanyActivity.class));
	}

	@OnClick(R.id.txt_alter_password)
	public void onClickAlterPwd(View v) {
		startActivity(new Intent(this, AlterPwdActivity.class));
	}
	
	@OnClick(R.id.txt_alter_email)
	public void onClickAlterEmail(View v){
		startActivity(new Intent(this, AlterEmailActivity.class));
	}
	
}
