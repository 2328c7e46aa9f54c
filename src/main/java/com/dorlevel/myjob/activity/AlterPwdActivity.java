/*
 * Changes the logged-in user's password. Submit checks network, validates the three fields and
 * compares the old password with the digest stored in ShareData. It then POSTs userId and the MD5
 * of both passwords to Const.ALTER_PWD_URL while a progress dialog shows. On errorCode "0" it
 * stores the new digest and restarts MainActivity in a fresh task; any other code shows the
 * server's errorMsg.
 */
package com.dorlevel.myjob.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

public class AlterPwdActivity extends Activity {

	@ViewInject(R.id.et_old_pwd)
	private EditText m_edtTxt_oldPwd;

	@ViewInject(R.id.et_new_pwd)
	private EditText m_edtTxt_newPwd;

	@ViewInject(R.id.et_new_pwd_again)
	private EditText m_edtTxt_newPwdAgain;

	/**
	 * Captured once at construction and used for the toasts inside the HTTP callback, where "this"
	 * is the callback object.
	 */
	private final Context m_context = AlterPwdActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alter_pwd);

		ViewUtils.inject(this);

	}

	@OnClick(R.id.imgVi_back)
	public void onClickBack(View v) {
		finish();
	}

	@OnClick(R.id.txt_submit)
	public void onClickSubmit(View v) {

		// The network is checked before any field, so no validation message appears while offline.
		if (!CommonUtil.isNetworkStatusOK(AlterPwdActivity.this)) {
			CommonUtil.showToast(AlterPwdActivity.this, "当前网络不可用");
			return;
		}

		String l_strOldPwd = m_edtTxt_oldPwd.getText().toString().trim();

		if (TextUtils.isEmpty(l_strOldPwd)) {
			CommonUtil.showToast(m_context, "旧密码不能为空");
			return;
		} else if (!CommonUtil.isOnlyCharOrNumber(l_strOldPwd)) {
			CommonUtil.showToast(AlterPwdActivity.this, "旧密码只能是字母或数字");
			return;
		} else if (!ShareData.getShareStringData(ShareData.lOGINED_PWD).equals(CommonUtil.pwdDigest(ShareData.getShareStringData("logined_userId"), l_strOldPwd))) {
			CommonUtil.showToast(m_context, "旧密码错误");
			return;
		}

		final String l_strNewPwd = m_edtTxt_newPwd.getText().toString().trim();

		if (TextUtils.isEmpty(l_strNewPwd)) {
			CommonUtil.showToast(AlterPwdActivity.this, "密码不能为空");
			return;
		} else if (!CommonUtil.isOnlyCharOrNumber(l_strNewPwd)) {
			CommonUtil.showToast(AlterPwdActivity.this, "密码只能是字母或数字");
			return;
		}

		String l_strNewPwdAgain = m_edtTxt_newPwdAgain.getText().toString().trim();

		if (TextUtils.isEmpty(l_strNewPwdAgain)) {
			CommonUtil.showToast(AlterPwdActivity.this, "确认密码不能为空");
			return;
		} else if (!CommonUtil.isOnlyCharOrNumber(l_strNewPwdAgain)) {
			CommonUtil.showToast(AlterPwdActivity.this, "确认密码只能是字母或数字");
			return;
		}

		// The match check runs before the length checks, and the length is taken after trim: 5
		// characters are rejected, 6 and 24 pass, 25 are rejected.
		if (!l_strNewPwd.equals(l_strNewPwdAgain)) {
			CommonUtil.showToast(AlterPwdActivity.this, "两次输入的密码不一致");
			return;
		}

		if (l_strNewPwd.length() < 6) {
			CommonUtil.showToast(AlterPwdActivity.this, "密码最少为6位");
			return;
		}

		if (l_strNewPwd.length() > 24) {
			CommonUtil.showToast(AlterPwdActivity.this, "密码最多为24位");
			return;
		}

		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();

		/* userId:用户ID oldPassword/newPassword:旧密码/新密码（md5加密） */

		params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
		// These are query parameters on a POST and carry CommonUtil.md5 of the raw text, not the
		// pwdDigest form kept locally.
		params.addQueryStringParameter("oldPassword", CommonUtil.md5(l_strOldPwd));
		params.addQueryStringParameter("newPassword", CommonUtil.md5(l_strNewPwd));

		LogUtils.v("http://203.0.113.10:8888/api/ChangePassword.aspx?userId="
				+ ShareData.getShareStringData("logined_userId"));

		// Response cache expiry for this HttpUtils instance, in milliseconds: 30 * 1000 is 30
		// seconds.
		http.configCurrentHttpCacheExpiry(30 * 1000);

		ProgressUtil.show(AlterPwdActivity.this, "正在修改");
		http.send(HttpRequest.HttpMethod.POST, Const.ALTER_PWD_URL, params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				// Each callback path hides the progress dialog before any toast or early return.
				ProgressUtil.hide();
				CommonUtil.showToast(m_context, "修改失败");
				LogUtils.e(message, exception.getCause());
			}

			@Override
			@SuppressLint("InlinedApi")
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressUtil.hide();
				if (TextUtils.isEmpty(responseInfo.result)) {
					CommonUtil.showToast(m_context, "修改失败");
					LogUtils.v("result is null...");
					return;
				}

				LogUtils.i(responseInfo.result);

				Base base = CommonUtil.fromJson(responseInfo.result, Base.class);
				if (base == null) {
					CommonUtil.showToast(m_context, "修改失败");
					LogUtils.v("base is null...");
					return;
				}

				/* errorCode:返回消息编号，"0"代表成功。 */
				if ("0".equals(base.errorCode)) {
					CommonUtil.showToast(m_context, "修改成功");

					// The stored digest is replaced so the next local old-password check compares
					// against the new password.
					ShareData.setShareStringData(ShareData.lOGINED_PWD, CommonUtil.pwdDigest(ShareData.getShareStringData("logined_userId"), l_strNewPwd));

					// FLAG_ACTIVITY_CLEAR_TASK exists only from HONEYCOMB (API 11); below that the
					// screen just finishes and no new MainActivity is started.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						Intent intent = new Intent(m_context, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}

					finish();
				} else {
					CommonUtil.showToast(m_context, base.errorMsg);
				}

			}
		});

	}
}
