/*
 * Full-screen resume preview that shows PreviewResumeAdapter's data in an expandable list, with a
 * back button that closes the screen.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.PreviewResumeAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PreviewResumeActivity extends Activity {
	@ViewInject(R.id.exp_listview)
	private ExpandableListView epdLt_lv;
	
	private PreviewResumeAdapter m_adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_preview_resume);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		m_adapter = new PreviewResumeAdapter(this);
		epdLt_lv.setAdapter(m_adapter);
		// Opens the first four groups right after the adapter is set so the preview starts
		// expanded; this relies on the adapter having at least four groups.
		epdLt_lv.expandGroup(0);  
		epdLt_lv.expandGroup(1);
		epdLt_lv.expandGroup(2);
		epdLt_lv.expandGroup(3);
	}
	
	@OnClick(R.id.img_back)
	public void onClickBack(View v) {
		finish();
	}
	
}
