/*
 * Registers a new account: the submit handler checks the account and the two password fields on
 * the device, looks up a city code for the stored location in the local database, and posts the
 * registration to the server. A successful reply that carries a user object stores that user's
 * login data in ShareData and closes the screen with a result. A failure, an empty reply or an
 * unparsable reply shows a failure toast, and the screen stays open. The back button and the login
 * button both simply finish the activity, but only the back button sets a result.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.gson.JsonNull;
import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.Mark;
import com.dorlevel.myjob.pojo.User;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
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

public class RegisterActivity extends Activity {
	@ViewInject(R.id.et_register_mail)
	private EditText m_edtTxt_mail;
	
	@ViewInject(R.id.et_register_pwd)
	private EditText m_edtTxt_pwd;
	
	@ViewInject(R.id.et_register_pwd_again)
	private EditText m_edtTxt_pwdAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
	}
	
	/**
	 * Finishes without calling setResult, so the caller gets Android's default RESULT_CANCELED
	 * rather than the toExit extra that onClickBack sends.
	 */
	@OnClick(R.id.btn_registe_login)
	public void onClickLogin(View v){
		finish();
	}
	
	/**
	 * The checks run in a fixed order and the first one that fails shows its toast and returns.
	 * The order is: network, account not empty, account is an email or mobile number, each
	 * password field not empty and letters or digits only, the two passwords equal, and length
	 * from 6 to 24. For example "abc12" passes every check up to the length check, then is
	 * rejected there as too short at 5 characters.
	 */
	@OnClick(R.id.btn_register_ok)
	public void onClickOk(View v){
		if(!CommonUtil.isNetworkStatusOK(this)){
			CommonUtil.showToast(RegisterActivity.this, "当前网络不可用");
			return;
		}
		
		String l_strName = m_edtTxt_mail.getText().toString().trim();
		if(TextUtils.isEmpty(l_strName)){
			CommonUtil.showToast(RegisterActivity.this, "账号不能为空");
			return;
		}
		
		if(!CommonUtil.isEmail(l_strName) && !CommonUtil.isMobileNO(l_strName)){
			CommonUtil.showToast(RegisterActivity.this, "您输入账号不是有效的邮箱地址或手机号");
			return;
		}
		
		String l_strPwd = m_edtTxt_pwd.getText().toString().trim();
		if(TextUtils.isEmpty(l_strPwd)){
			CommonUtil.showToast(RegisterActivity.this, "密码不能为空");
			return;
		}
		
		if(!CommonUtil.isOnlyCharOrNumber(l_strPwd)){
			CommonUtil.showToast(RegisterActivity.this, "密码只能是字母或数字");
			return;
		}
		
		String l_strPwdAgain = m_edtTxt_pwdAgain.getText().toString().trim();
		if(TextUtils.isEmpty(l_strPwdAgain)){
			CommonUtil.showToast(RegisterActivity.this, "确认密码不能为空");
			return;
		}
		
		if(!CommonUtil.isOnlyCharOrNumber(l_strPwdAgain)){
			CommonUtil.showToast(RegisterActivity.this, "确认密码只能是字母或数字");
			return;
		}
		
		if(!l_strPwd.equals(l_strPwdAgain)){
			CommonUtil.showToast(RegisterActivity.this, "两次输入的密码不一致");
			return;
		}
		
		if(l_strPwd.length()<6){
			CommonUtil.showToast(RegisterActivity.this, "密码最少为6位");
			return;
		}
		
		if(l_strPwd.length()>24){
			CommonUtil.showToast(RegisterActivity.this, "密码最多为24位");
			return;
		}
		
		// "1000" is the city code sent when no location is stored, when no Mark row matches, or
		// when the query throws.
		String l_englishName = "1000";
		String l_currentLocation = ShareData.getShareStringData("current_location");
		if (!TextUtils.isEmpty(l_currentLocation)) {
			// Strips those suffix characters so the stored location can match the city_name
			// column; for example "X市" becomes "X".
			l_currentLocation = l_currentLocation.replace("市", "").replace("县", "");
			
			try {
				List<Mark> l_listMark = MyjobApplication.getDb().findAll(Selector.from(Mark.class).where("city_name", "=", l_currentLocation));
				if (l_listMark != null && l_listMark.size() != 0) {
					// If several rows match, the first one's cityMark is used.
					Mark l_m = l_listMark.get(0);
					l_englishName = l_m.cityMark;
				}
			} catch (DbException e) {
				l_englishName = "1000";
				LogUtils.e(e.getMessage(), e.getCause());
			}
		}
		
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		
		params.addQueryStringParameter("userName", l_strName);
		// The password is sent as the result of CommonUtil.md5, never as the raw text; the length
		// and character checks above apply to the raw text.
		params.addQueryStringParameter("password", CommonUtil.md5(l_strPwd));
		params.addQueryStringParameter("EnglishName", l_englishName);
		
		LogUtils.v("http://203.0.113.10:8888/api/register.aspx?userName="+l_strName+"&EnglishName="+l_englishName);
		
		// 1000 * 30 ms sets a 30-second cache expiry for this client.
		http.configCurrentHttpCacheExpiry(1000 * 30);
		
		// The progress dialog opens before the request, and every callback path calls
		// ProgressUtil.hide first.
		ProgressUtil.show(RegisterActivity.this, "正在注册");
		http.send(HttpRequest.HttpMethod.POST,
				Const.REGISTER_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						ProgressUtil.hide();
						CommonUtil.showToast(RegisterActivity.this, "注册失败");
						LogUtils.e(message, error.getCause());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressUtil.hide();
						if (TextUtils.isEmpty(responseInfo.result)) {
							LogUtils.v("result is null...");
							CommonUtil.showToast(RegisterActivity.this, "注册失败");
						} else {
							LogUtils.i(responseInfo.result);
							try {
								Base base = CommonUtil.gson.fromJson(
										responseInfo.result, Base.class);
								if (base == null) {
									CommonUtil.showToast(RegisterActivity.this, "注册失败");
								} else {
									// Only errorCode "0" counts as success; any other code shows
									// the server's errorMsg.
									if ("0".equals(base.errorCode)) {
										CommonUtil.showToast(RegisterActivity.this, "注册成功");
										
										// A success reply whose info is JsonNull shows the success
										// toast but stores nothing and leaves the screen open.
										if (JsonNull.INSTANCE.equals(base.info)) {
											return;
										}
										
										User l_user = CommonUtil.gson.fromJson(base.info, User.class);
										if (l_user != null) {
											LogUtils.v(l_user.toString());
											// Resets gender, brief state and resume id so that
											// screens opened later see a fresh account rather than
											// data from a previous login.
											ShareData.setShareDataLoginKey(l_user.userId);
											ShareData.setShareStringData(ShareData.lOGINED_NAME, l_user.name);
											ShareData.setShareStringData(ShareData.lOGINED_PWD, CommonUtil.pwdDigest(l_user.userId, l_strPwd));
											ShareData.setShareStringData(ShareData.LOGINED_GENDER, "");
											ShareData.setShareStringData(ShareData.LOGINED_BRIEFSTATE, "false");
											ShareData.setShareStringData(ShareData.LOGINED_RESUMEID, "");
											// Sends the same RESULT_OK result with toExit set to
											// "true" as onClickBack.
											Intent data = new Intent();
											data.putExtra("toExit", "true");
											setResult(RESULT_OK, data);
											finish();
										}
										
									} else {
										CommonUtil.showToast(RegisterActivity.this, base.errorMsg);
									}
								}
							} catch (Exception e) {
								CommonUtil.showToast(RegisterActivity.this, "注册失败");
								LogUtils.e(e.getMessage(), e.getCause());
							}
						}
					}
				});
		
	}
	
	@OnClick(R.id.img_back)
	public void onClickBack(View v){
		Intent data = new Intent();
		data.putExtra("toExit", "true");
		setResult(RESULT_OK, data);
		finish();
	}
}
