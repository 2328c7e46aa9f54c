/*
 * Lists recommended positions, one row per PositionSimple, showing the position name, company name
 * and wage. When the wage is missing, the row shows a fixed placeholder text instead.
 */
package com.dorlevel.myjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.PositionSimple;

import java.util.ArrayList;
import java.util.List;

public class FamousCompanyPracticeRecommendAdapter extends BaseAdapter {
	
	private List<PositionSimple> list = new ArrayList<PositionSimple>();
	private Context context;
	private LayoutInflater layoutInflater;
	
	public FamousCompanyPracticeRecommendAdapter(Context context){
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Stores the list by reference and redraws at once; unlike the address adapters, there is no
	 * null check here.
	 */
	public void setList(List<PositionSimple> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.famous_company_practice_recommend_lv_item, null);
			vh.txt_positionName = (TextView)convertView.findViewById(R.id.txt_position_name);
			vh.txt_companyName =  (TextView)convertView.findViewById(R.id.txt_company_name);
			vh.txt_positionSalary = (TextView)convertView.findViewById(R.id.txt_position_salary);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		// Elements are read by list position, so getItem and getItemId agree with the displayed
		// order.
		PositionSimple ps = list.get(position);
		vh.txt_positionName.setText(ps.positionName);
		vh.txt_companyName.setText(ps.companyName);
		// TextUtils.isEmpty is true for both null and "". The else branch is needed so a recycled
		// row never keeps the previous row's wage.
		if(!TextUtils.isEmpty(ps.wage)){
			vh.txt_positionSalary.setText(ps.wage);
		}else{
			vh.txt_positionSalary.setText("面议");
		}
		return convertView;
	}
	
	private class ViewHolder{
		public TextView txt_positionName;
		public TextView txt_companyName;
		public TextView txt_positionSalary;
	}

}
