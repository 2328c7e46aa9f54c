package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dorlevel.myjob.R;
import com.lidroid.xutils.ViewUtils;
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
        
    }
    
    /**
     * 完成
     */
    @OnClick(R.id.txt_complete)
    public void onClickComplete(View v)
    {
        
    }
}
