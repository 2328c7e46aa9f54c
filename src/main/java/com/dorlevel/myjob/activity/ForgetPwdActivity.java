/*
 * Resets a forgotten password in two steps against the server. onClickGetCode asks for a
 * verification code to be sent to an email address. onClickComplete sends that email, the code and
 * the new password hashed with CommonUtil.md5. Both first go through checkMail, which requires a
 * usable network and a well-formed email, and both post through send. send shows a toast for the
 * outcome and closes the screen only after a successful reset.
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

public class ForgetPwdActivity extends Activity
{
    @ViewInject(R.id.et_forget_pwd_mail)
    private EditText m_edtTxt_mail;
    
    @ViewInject(R.id.et_forget_pwd_code)
    private EditText m_ediTxt_Code;
    
    @ViewInject(R.id.et_forgetpwd_pwd)
    private EditText m_edtTxt_pwd;
    
    @ViewInject(R.id.et_forgetpwd_again)
    private EditText m_edtTxt_pwdAgain;
    
    /**
     * Context used for toasts and the progress dialog, including from inside the request callback.
     */
    private final Context m_context = ForgetPwdActivity.this;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_pwd);
        ViewUtils.inject(this);
    }
    
    /**
     * 返回按钮
     */
    @OnClick(R.id.img_back)
    public void onClickBack(View v)
    {
        finish();
    }
    
    /**
     * 获取验证码
     */
    @OnClick(R.id.layout_get_code)
    public void onClickGetCode(View v)
    {
        String l_strMail = checkMail();
        if (l_strMail == null)
        {
            return;
        }
        
        /* email:注册邮箱，服务器向它发送验证码 */
        RequestParams params = new RequestParams();
        // Sent as a query string parameter even though the request is a POST.
        params.addQueryStringParameter("email", l_strMail);
        
        ProgressUtil.show(m_context, "正在获取验证码");
        // false: after a code is sent, the screen stays open so the rest of the form can be filled
        // in.
        send(Const.GET_CODE_URL, params, "获取验证码失败", "验证码已发送", false);
    }
    
    /**
     * 完成
     */
    @OnClick(R.id.txt_complete)
    public void onClickComplete(View v)
    {
        String l_strMail = checkMail();
        if (l_strMail == null)
        {
            return;
        }
        
        String l_strCode = m_ediTxt_Code.getText().toString().trim();
        if (TextUtils.isEmpty(l_strCode))
        {
            CommonUtil.showToast(m_context, "验证码不能为空");
            return;
        }
        
        // The checks run in order and stop at the first failure: empty, letters and digits only,
        // confirmation, match, then length. For example, "abc12" passes the character checks and
        // matches its confirmation, but the length check rejects it because 5 < 6.
        String l_strPwd = m_edtTxt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(l_strPwd))
        {
            CommonUtil.showToast(m_context, "密码不能为空");
            return;
        }
        else if (!CommonUtil.isOnlyCharOrNumber(l_strPwd))
        {
            CommonUtil.showToast(m_context, "密码只能是字母或数字");
            return;
        }
        
        String l_strPwdAgain = m_edtTxt_pwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(l_strPwdAgain))
        {
            CommonUtil.showToast(m_context, "确认密码不能为空");
            return;
        }
        else if (!CommonUtil.isOnlyCharOrNumber(l_strPwdAgain))
        {
            CommonUtil.showToast(m_context, "确认密码只能是字母或数字");
            return;
        }
        
        if (!l_strPwd.equals(l_strPwdAgain))
        {
            CommonUtil.showToast(m_context, "两次输入的密码不一致");
            return;
        }
        
        // Length is checked on the trimmed text and must be from 6 to 24 inclusive. Only l_strPwd
        // is tested, since the two entries already match.
        if (l_strPwd.length() < 6)
        {
            CommonUtil.showToast(m_context, "密码最少为6位");
            return;
        }
        
        if (l_strPwd.length() > 24)
        {
            CommonUtil.showToast(m_context, "密码最多为24位");
            return;
        }
        
        /* email:注册邮箱 code:验证码 newPassword:新密码（md5加密） */
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("email", l_strMail);
        params.addQueryStringParameter("code", l_strCode);
        // Only the md5 hash of the password is sent.
        params.addQueryStringParameter("newPassword", CommonUtil.md5(l_strPwd));
        
        ProgressUtil.show(m_context, "正在修改");
        // true: a successful reset closes the screen.
        send(Const.FORGET_PWD_URL, params, "修改失败", "修改成功", true);
    }
    
    /**
     * 检查网络和邮箱，返回邮箱；不通过时提示并返回null
     */
    private String checkMail()
    {
        // The network is checked before the email, so an offline user hears about that first. A
        // null return tells the caller to stop.
        if (!CommonUtil.isNetworkStatusOK(m_context))
        {
            CommonUtil.showToast(m_context, "当前网络不可用");
            return null;
        }
        
        String l_strMail = m_edtTxt_mail.getText().toString().trim();
        if (TextUtils.isEmpty(l_strMail))
        {
            CommonUtil.showToast(m_context, "邮箱不能为空");
            return null;
        }
        else if (!CommonUtil.isEmail(l_strMail))
        {
            CommonUtil.showToast(m_context, "邮箱格式不正确");
            return null;
        }
        return l_strMail;
    }
    
    /**
     * 发送请求，成功时提示okMsg（toFinish时关闭界面），否则提示服务器的errorMsg或failMsg
     */
    private void send(String url, RequestParams params, final String failMsg, final String okMsg, final boolean toFinish)
    {
        HttpUtils http = new HttpUtils();
        // Responses may be served from the xUtils HTTP cache for up to 30 seconds.
        http.configCurrentHttpCacheExpiry(30 * 1000);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException exception, String message)
            {
                // Both callbacks hide the progress dialog before showing any toast.
                ProgressUtil.hide();
                CommonUtil.showToast(m_context, failMsg);
                LogUtils.e(message, exception.getCause());
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressUtil.hide();
                // An empty body, or one that CommonUtil.fromJson does not turn into a Base, shows
                // the generic failMsg.
                if (TextUtils.isEmpty(responseInfo.result))
                {
                    CommonUtil.showToast(m_context, failMsg);
                    LogUtils.v("result is null...");
                    return;
                }
                
                LogUtils.i(responseInfo.result);
                
                Base base = CommonUtil.fromJson(responseInfo.result, Base.class);
                if (base == null)
                {
                    CommonUtil.showToast(m_context, failMsg);
                    LogUtils.v("base is null...");
                }
                /* errorCode:返回消息编号，"0"代表成功。 */
                else if ("0".equals(base.errorCode))
                {
                    // errorCode "0" means success: show okMsg, and close only when toFinish is
                    // set.
                    CommonUtil.showToast(m_context, okMsg);
                    if (toFinish)
                    {
                        finish();
                    }
                }
                else
                {
                    // Any other errorCode shows the server's own errorMsg.
                    CommonUtil.showToast(m_context, base.errorMsg);
                }
            }
        });
    }
}
