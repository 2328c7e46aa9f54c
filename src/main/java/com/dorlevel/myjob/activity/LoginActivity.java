/*
 * Shows the login screen, checks the account and password locally, then POSTs the account and an
 * MD5 of the password to the login URL. When the reply's errorCode is "0", it parses the info
 * object into a User, saves that user's fields through ShareData and closes the screen.
 * Registration is started for a result, and if it returns "toExit" as "true" this screen closes
 * too. A forgot-password link opens its own screen.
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
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.User;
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

public class LoginActivity extends Activity {
	@ViewInject(R.id.et_login_num)
	private EditText m_edtTxt_num; //账号
	@ViewInject(R.id.et_login_pwd)
	private EditText m_edtTxt_pwd; //密码
	/**
	 * Request code for the registration screen, checked again in onActivityResult to tell its
	 * result apart.
	 */
	private final int TO_REGISTER = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Must run after setContentView so the annotated fields find their views and the @OnClick
		// methods get bound.
		ViewUtils.inject(this);
		//利用注解功能对login_activity里面的控件进行初始化
	}
	@OnClick(R.id.iB_title)
	public void onClickBack(View v){
		finish();
	}
	@OnClick(R.id.tV_login_title)
	public void onClickRegister(View v){
		startActivityForResult(new Intent(this, RegisterActivity.class), TO_REGISTER);
	}
	//登陆的响应事件
	@OnClick(R.id.bT_login_ok)
	public void onClickOk(View v){
		//网络是否正常
		if(!CommonUtil.isNetworkStatusOK(this)){
			CommonUtil.showToast(this, "当前网络不可用");
			return ;
		}
		
		// Trimmed first, so an account made only of spaces counts as empty.
		String l_strName = m_edtTxt_num.getText().toString().trim();//账号
		if(TextUtils.isEmpty(l_strName)){
			CommonUtil.showToast(this, "账号不能为空");
			return ;
		} else{
			String l_strPwd = m_edtTxt_pwd.getText().toString().trim();//密码
			if(TextUtils.isEmpty(l_strPwd)){
				CommonUtil.showToast(this, "密码不能为空");
				return ;
			}
			//判断密码格式是否为数字或字母
			if(!CommonUtil.isOnlyCharOrNumber(l_strPwd)){
				CommonUtil.showToast(LoginActivity.this, "密码只能是字母或数字");
			} 
			//限制密码长度
			else if(l_strPwd.length() < 6){
				CommonUtil.showToast(LoginActivity.this, "密码最少为6位");
			} else if(l_strPwd.length() > 24){
				CommonUtil.showToast(LoginActivity.this, "密码最多为24位");
			} else{
				RequestParams params = new RequestParams();//http 参数
				HttpUtils http = new HttpUtils();
				params.addQueryStringParameter("userName", l_strName);
				// Only the MD5 digest of the password is sent, never the typed text.
				params.addQueryStringParameter("password", CommonUtil.md5(l_strPwd));
				LogUtils.v("http://203.0.113.10:8888/api/api.aspx?userName="+l_strName);
				
				//设置缓存过期时间
				http.configCurrentHttpCacheExpiry(1000 * 30);
				//显示正在加载数据的进度条
				ProgressUtil.show(this, "正在登录中");
				//发送请求
				http.send(HttpRequest.HttpMethod.POST, Const.LOGIN_URL, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						//隐藏进度条
						ProgressUtil.hide();
						CommonUtil.showToast(LoginActivity.this, "登录失败");
						//打印异常信息
						LogUtils.e(msg, error.getCause());
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						//隐藏进度条
						ProgressUtil.hide();
						if(TextUtils.isEmpty(response.result)){
							LogUtils.v("result is null...");
							CommonUtil.showToast(LoginActivity.this, "登录失败");
						} else{
							LogUtils.i(response.result);
							try{
								// Malformed JSON throws here and lands in the catch below, which
								// shows the generic failure toast.
								Base base = CommonUtil.gson.fromJson(response.result, Base.class);
								if(base == null){
									CommonUtil.showToast(LoginActivity.this, "登录失败");
									return ;
								}
								String l_strCode = base.errorCode;
								//登录成功
								if("0".equals(l_strCode)){
									//登录成功信息提示
									CommonUtil.showToast(LoginActivity.this, "登录成功");
									// If info is JSON null, the success toast has already shown,
									// but nothing is saved and the screen stays open.
									if(JsonNull.INSTANCE.equals(base.info)){
										return ;
									}
									User l_user = CommonUtil.gson.fromJson(base.info, User.class);
									// Preferences are written and the screen closed only when info
									// parses to a non-null User.
									if(l_user != null){
										LogUtils.v(l_user.toString());
										//保存用户信息
										ShareData.setShareDataLoginKey(l_user.userId);
										ShareData.setShareStringData(ShareData.lOGINED_NAME, l_user.name);
										// Stores pwdDigest of userId and the typed password, not
										// the MD5 sent to the server.
										ShareData.setShareStringData(ShareData.lOGINED_PWD, CommonUtil.pwdDigest(l_user.userId, l_strPwd));
										ShareData.setShareStringData(ShareData.LOGINED_GENDER, l_user.gender);
										String l_strBriefState;
										// Maps "1" to "true". Anything else, including null,
										// becomes "false".
										if ("1".equals(l_user.briefState)) {
											l_strBriefState = "true";
										} else {
											l_strBriefState = "false";
										}
										ShareData.setShareStringData(ShareData.LOGINED_BRIEFSTATE, l_strBriefState);
										ShareData.setShareStringData(ShareData.LOGINED_RESUMEID, l_user.resumeid);
										ShareData.setShareStringData(ShareData.LOGINED_PHONE, l_user.TEL);
										finish();
									}
								} else{
									// For any code other than "0", the server's own errorMsg is
									// shown.
									CommonUtil.showToast(LoginActivity.this, base.errorMsg);
								}
							} catch(Exception e){
								CommonUtil.showToast(LoginActivity.this, "登录失败");
								//打印异常信息
								LogUtils.e(e.getMessage(), e.getCause());
							}
						}
					}
				});
			}
		}
	}
	//忘记密码
	@OnClick(R.id.tV_login_forgetpwd)
	public void onClickForgetPwd(View v){
		Intent intent = new Intent(this, ForgetPwdActivity.class);
		startActivity(intent);
	}
	//接收来自注册界面的登录成功信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//从注册来
		if(requestCode == TO_REGISTER && data != null){
			//注册成功
			if("true".equals(data.getStringExtra("toExit"))){
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
