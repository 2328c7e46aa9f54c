package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dorlevel.myjob.R;
import com.dorlevel.util.CommonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改邮箱. The server offers no call for it (Const has none), so the screen only checks the
 * address it is given.
 */
public class AlterEmailActivity extends Activity {

	@ViewInject(R.id.et_new_mail)
	private EditText m_edtTxt_newMail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alter_email);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.imgVi_back)
	public void onClickBack(View v) {
		finish();
	}

	@OnClick(R.id.txt_submit)
	public void onClickSubmit(View v) {
		String l_strMail = m_edtTxt_newMail.getText().toString().trim();
		if (TextUtils.isEmpty(l_strMail)) {
			CommonUtil.showToast(this, "邮箱不能为空");
		} else if (!CommonUtil.isEmail(l_strMail)) {
			CommonUtil.showToast(this, "邮箱格式不正确");
		}
	}
}
