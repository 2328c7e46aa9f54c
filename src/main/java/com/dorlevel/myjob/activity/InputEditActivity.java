/*
 * Edits one long resume text, either the work description or the self description, chosen by the
 * intent int "FLAG". The text is loaded from and saved to ShareData under the matching ResumeNames
 * key. The TextWatcher keeps m_temp equal to the editor text and shows its length against 800.
 * Save stores the trimmed text and returns its length, using the flag as the result code. Back,
 * from the button or the key, finishes only when the text equals the stored value and otherwise
 * shows the store dialog.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.ResumeNames;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class InputEditActivity extends Activity implements TextWatcher {
	/**
	 * Either FLAG_WORK_DESCRIPTION or FLAG_SELF_DESCRIPTION, also passed to setResult as the
	 * result code; any other value leaves key unset.
	 */
	private int m_flag;

	/**
	 * Latest editor text, updated on every change and compared with the stored value to decide
	 * whether leaving needs the store dialog.
	 */
	private CharSequence m_temp;
	public static final int FLAG_WORK_DESCRIPTION = 1;
	public static final int FLAG_SELF_DESCRIPTION = 2;
	/**
	 * Used only as the denominator of the counter; nothing here cuts input at this length.
	 */
	private final int MAXCOUNT = 800;

	@ViewInject(R.id.et_description)
	public EditText edtTxt_input;
	@ViewInject(R.id.bottom)
	public TextView txt_bottom;
	@ViewInject(R.id.title)
	public TextView txt_title;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_work_description_edit);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		String l_title = getIntent().getStringExtra("title");
		m_flag = getIntent().getIntExtra("FLAG", 0);
		if (l_title != null) {
			txt_title.setText(l_title);
		}

		// The listener is registered before setText, so the setText calls below fire onTextChanged
		// and replace m_temp with the editor's text.
		edtTxt_input.addTextChangedListener(this);
		switch (m_flag) {
		case FLAG_WORK_DESCRIPTION:
			m_temp = ShareData.getShareStringData(ResumeNames.WE_WORKDESCRIPTION);
			edtTxt_input.setText(m_temp);
			key = ResumeNames.WE_WORKDESCRIPTION;
			break;
		case FLAG_SELF_DESCRIPTION:
			m_temp = ShareData.getShareStringData(ResumeNames.JI_SELFDESCRIOTION);
			edtTxt_input.setText(m_temp);
			key = ResumeNames.JI_SELFDESCRIOTION;
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.ib_back)
	public void onClickBack(View v) {
		String l_old_temp = ShareData.getShareStringData(key);
		if (m_temp.toString().equals(l_old_temp)) {
			finish();
		} else {
			CommonUtil.showStoreDialog(InputEditActivity.this);
		}
	}

	@OnClick(R.id.txt_save)
	public void onClickSave(View v) {
		// Saves and reports the trimmed text; for example, "  abc  " is stored as "abc" and the
		// extra length is 3.
		ShareData.setShareStringData(key, m_temp.toString().trim());
		Intent reWorkDescription = new Intent();
		reWorkDescription.putExtra("length", m_temp.toString().trim().length());
		// The flag doubles as the result code, so the caller can tell which field was edited.
		this.setResult(m_flag, reWorkDescription);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		m_temp = s;
		// The counter shows the character count; for example, 120 characters display as 120/800.
		txt_bottom.setText(m_temp.length() + "/" + MAXCOUNT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String l_old_temp = ShareData.getShareStringData(key);
		// The back key gets the same stored-value comparison as the back button, while other keys
		// keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (m_temp.toString().equals(l_old_temp)) {
				finish();
			} else {
				CommonUtil.showStoreDialog(InputEditActivity.this);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
