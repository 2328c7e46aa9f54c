/*
 * Binds one of seven lookup-item types to a single-text row, chosen by the public FLAG code that
 * callers set together with filling the public m_list. getView casts each element to the type for
 * the current FLAG and shows its label field. Only the job-type mode also shows a selection mark.
 */
package com.dorlevel.myjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.Cards;
import com.dorlevel.myjob.pojo.CompanyType;
import com.dorlevel.myjob.pojo.Degree;
import com.dorlevel.myjob.pojo.JobSalary;
import com.dorlevel.myjob.pojo.JobType;
import com.dorlevel.myjob.pojo.PostTime;
import com.dorlevel.myjob.pojo.WorkYears;

import java.util.ArrayList;
import java.util.List;

public class CommonItemAdapter extends BaseAdapter {

	/** 工作年限1,Cards 2,最高学历3,求职类型4,月薪5,公司类型6,PostTime 7 */
	public int FLAG;
	/**
	 * Filled directly by callers, who must then call notifyDataSetChanged; every element must be
	 * of the type matching FLAG.
	 */
	public List<Object> m_list;
	private LayoutInflater m_layoutInflater;
	private Context m_context;
	/**
	 * One holder field is shared across calls and overwritten on each getView, so it is only
	 * meaningful during that call.
	 */
	private viewHolder m_holder;

	public CommonItemAdapter(Context context) {
		m_layoutInflater = LayoutInflater.from(context);
		m_list = new ArrayList<Object>();
	}

	@Override
	public int getCount() {
		return m_list.size();
	}

	@Override
	public Object getItem(int position) {
		return m_list.get(position);
	}

	/**
	 * Returns 0 for every row, so row ids do not tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			m_holder = new viewHolder();
			convertView = m_layoutInflater.inflate(R.layout.common_lv_item,
					null);
			m_holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			m_holder.img_selected = (ImageView) convertView
					.findViewById(R.id.img_selected);
			convertView.setTag(m_holder);
		} else {
			m_holder = (viewHolder) convertView.getTag();
		}

		// The element is cast to the type for the current FLAG; a list holding another type throws
		// ClassCastException. With FLAG 0 or any other unmatched value, nothing is bound and the
		// row keeps its inflated or recycled text.
		switch (FLAG) {
		case 1:
			WorkYears l_workYears = (WorkYears) m_list.get(position);
			m_holder.txt_name.setText(l_workYears.experience_value);
			break;
		case 2:
			Cards l_cards = (Cards) m_list.get(position);
			m_holder.txt_name.setText(l_cards.value);
			break;
		case 3:
			Degree degree = (Degree) m_list.get(position);
			m_holder.txt_name.setText(degree.degree_value);
			break;
		case 4:
			JobType jobType = (JobType) m_list.get(position);
			m_holder.txt_name.setText(jobType.value);
			// Only this mode touches img_selected; in the other modes it keeps whatever visibility
			// the inflated or recycled row already has.
			if (jobType.isChecked) {
				m_holder.img_selected.setVisibility(View.VISIBLE);
			} else {
				m_holder.img_selected.setVisibility(View.GONE);
			}
			break;
		case 5:
			JobSalary jobSalary = (JobSalary) m_list.get(position);
			m_holder.txt_name.setText(jobSalary.name);
			break;
		case 6:
			CompanyType companyType = (CompanyType) m_list.get(position);
			m_holder.txt_name.setText(companyType.type_value);
			break;
		case 7:
			PostTime postTime = (PostTime) m_list.get(position);
			m_holder.txt_name.setText(postTime.name);
			break;

		default:
			break;
		}
		return convertView;
	}

	private class viewHolder {
		public TextView txt_name;
		public ImageView img_selected;
	}

}
