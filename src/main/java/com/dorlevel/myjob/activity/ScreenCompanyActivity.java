package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dorlevel.myjob.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 屏蔽企业. The server offers no call for it (Const has none), so the screen shows its tip only.
 */
public class ScreenCompanyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_screen_company);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.imgVi_back)
	public void onClickBack(View v) {
		finish();
	}
}
