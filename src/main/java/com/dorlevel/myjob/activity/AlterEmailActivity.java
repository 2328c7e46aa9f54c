/*
 * Lets the logged-in user change their email address. A tap on submit checks the network and the
 * typed address, then POSTs the user id from ShareData and the new address to
 * Const.ALTER_EMAIL_URL. A progress dialog covers the request, and each callback path hides it
 * first. The reply is read as a Base: errorCode "0" closes the screen, any other code shows the
 * server's errorMsg, and an empty or unparseable reply shows a generic failure toast.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dorlevel.myjob.R;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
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

/**
 * 修改邮箱
 */
public class AlterEmailActivity extends Activity {

	/**
	 * Filled by ViewUtils.inject in onCreate; until then it is null, so the click handlers depend
	 * on that injection having run.
	 */
	@ViewInject(R.id.et_new_mail)
	private EditText m_edtTxt_newMail;

	private final Context m_context = AlterEmailActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alter_email);
		// Binds the @ViewInject fields and @OnClick methods of this activity by looking views up
		// in the layout just set, so it has to follow setContentView.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.imgVi_back)
	public void onClickBack(View v) {
		finish();
	}

	@OnClick(R.id.txt_submit)
	public void onClickSubmit(View v) {

		if (!CommonUtil.isNetworkStatusOK(m_context)) {
			CommonUtil.showToast(m_context, "当前网络不可用");
			return;
		}

		String l_strMail = m_edtTxt_newMail.getText().toString().trim();
		if (TextUtils.isEmpty(l_strMail)) {
			CommonUtil.showToast(this, "邮箱不能为空");
			return;
		} else if (!CommonUtil.isEmail(l_strMail)) {
			CommonUtil.showToast(this, "邮箱格式不正确");
			return;
		}

		/* userId:用户ID email:新邮箱 */
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
		params.addQueryStringParameter("email", l_strMail);

		// 30 * 1000 = 30000 ms. A new HttpUtils is built on every submit, so this setting only
		// affects this one request.
		http.configCurrentHttpCacheExpiry(30 * 1000);

		// Shown before send so it covers the whole request; ProgressUtil keeps a single dialog,
		// and both callbacks hide it before any toast.
		ProgressUtil.show(m_context, "正在修改");
		http.send(HttpRequest.HttpMethod.POST, Const.ALTER_EMAIL_URL, params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				ProgressUtil.hide();
				CommonUtil.showToast(m_context, "修改失败");
				LogUtils.e(message, exception.getCause());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressUtil.hide();
				if (TextUtils.isEmpty(responseInfo.result)) {
					CommonUtil.showToast(m_context, "修改失败");
					LogUtils.v("result is null...");
					return;
				}

				LogUtils.i(responseInfo.result);

				// CommonUtil.fromJson returns null instead of throwing when the reply is not JSON,
				// which is what the null branch handles.
				Base base = CommonUtil.fromJson(responseInfo.result, Base.class);
				if (base == null) {
					CommonUtil.showToast(m_context, "修改失败");
					LogUtils.v("base is null...");
				} else if ("0".equals(base.errorCode)) {
					CommonUtil.showToast(m_context, "修改成功");
					// The screen closes only after the server has confirmed the change; on any
					// failure the typed address stays for another try.
					finish();
				} else {
					CommonUtil.showToast(m_context, base.errorMsg);
				}
			}
		});
	}
}
