/*
 * Two-level major picker built from one activity class. The first instance lists every
 * MajorFirstRank row from the app database; tapping one starts another instance with that code as
 * "upcode" and "rank" 1, which lists the MajorSecondRank rows with that upcode. Tapping a
 * second-level row returns a Jobinhe in the "info" extra with RESULT_OK, and each instance that
 * receives RESULT_OK forwards the same data and finishes, so the chain closes back to the original
 * caller.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.MajorAdapter;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.MajorFirstRank;
import com.dorlevel.myjob.pojo.MajorSecondRank;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class MajorActivity extends Activity {

	@ViewInject(R.id.lv_major)
	private ListView m_lVi_major;
	
	private MajorAdapter l_adapter;
	/**
	 * Base level 1; init adds the "rank" extra once, so no extra gives 1 and a rank of 1 gives 2.
	 */
	private int RANK=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.activity_major);
		ViewUtils.inject(this);
		init();
	}

	private void init(){
		List<Object> list=new ArrayList<Object>();
		l_adapter=new MajorAdapter(this);
		m_lVi_major.setAdapter(l_adapter);
		
		int l_rank=getIntent().getIntExtra("rank", 0);
		RANK+=l_rank;
		// Any other resulting level matches no case and the list stays empty.
		switch (RANK) {
		case 1:
			try {
				List<MajorFirstRank> l_listF=MyjobApplication.getDb().findAll(MajorFirstRank.class);
				list.clear();
				list.addAll(l_listF);
				l_adapter.setList(list);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;

		case 2:
			// The code of the tapped first-level row, turned into a string by the caller, filters
			// the "upcode" column.
			String l_upcode=getIntent().getStringExtra("upcode");
			try {
				List<MajorSecondRank> l_listS =MyjobApplication.getDb()
															.findAll(Selector.from(MajorSecondRank.class)
			                                					.where("upcode", "=", l_upcode));
				list.clear();
				list.addAll(l_listS);
				l_adapter.setList(list);
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			break;
		}
	}
	
	@OnItemClick(R.id.lv_major)
	public void onItemClickMajor(AdapterView<?> parent, View view, int position, long id) {
		Object obj=parent.getItemAtPosition(position);
		if(obj instanceof MajorFirstRank){
			Intent l_intent = new Intent(this,
					MajorActivity.class);
			l_intent.putExtra("upcode", ((MajorFirstRank)obj).code + "");
			l_intent.putExtra("rank",1);
			startActivityForResult(l_intent, 0);
		}
		else if(obj instanceof MajorSecondRank){
			// The chosen second-level code and name are copied into a Jobinhe so the caller
			// receives both.
			Jobinhe l_jobinhe=new Jobinhe();
			l_jobinhe.id=((MajorSecondRank)obj).code;
			l_jobinhe.name=((MajorSecondRank)obj).name;
			Intent l_intent=new Intent();
			l_intent.putExtra("info", l_jobinhe);
			setResult(RESULT_OK, l_intent);
			finish();
		}
	}
	
	@OnClick(R.id.txtExit)
	public void onClickBack(View v){
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded; if the child level ends with back, this level stays open
		// for another choice.
		switch (resultCode) {
		case RESULT_OK:
			setResult(RESULT_OK,data);
			finish();
			break;
		}
	}
}
