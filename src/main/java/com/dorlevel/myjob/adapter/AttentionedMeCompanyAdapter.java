/*
 * Binds CompanySimple items to rows of attentioned_me_lv_item, each showing a company name and the
 * time it looked. The list starts empty. setList swaps in the caller's list by reference and
 * redraws, so later changes to that list show only after another notify. getView reuses rows
 * through a ViewHolder kept in each row's tag and formats the time on every bind.
 */
package com.dorlevel.myjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.CompanySimple;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The companies that looked at the user's résumé, each with the time it looked.
 */
public class AttentionedMeCompanyAdapter extends BaseAdapter {

	private List<CompanySimple> list = new ArrayList<CompanySimple>();
	private LayoutInflater layoutInflater;

	public AttentionedMeCompanyAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setList(List<CompanySimple> list) {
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
		// The position doubles as the id, so ids shift whenever setList brings a list in a
		// different order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.attentioned_me_lv_item, null);
			vh.txt_companyName = (TextView) convertView.findViewById(R.id.txt_company_name);
			vh.txt_lookTime = (TextView) convertView.findViewById(R.id.txt_look_over_time);
			// The holder rides in the tag so recycled rows skip findViewById.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CompanySimple cs = list.get(position);
		vh.txt_companyName.setText(cs.companyName);
		vh.txt_lookTime.setText(formatLookTime(cs.lookTime));
		return convertView;
	}

	/**
	 * lookTime is unix seconds ("1406439736"); other text is shown as it is.
	 */
	private String formatLookTime(String lookTime) {
		try {
			// Seconds times 1000 gives the milliseconds Date expects, and the multiplication is
			// done in long: 1406439736 becomes 1406439736000. Formatting uses the device's default
			// time zone. A null lookTime also throws NumberFormatException from Long.parseLong, so
			// the catch returns null and the row shows no time.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(lookTime) * 1000));
		} catch (NumberFormatException e) {
			return lookTime;
		}
	}

	private class ViewHolder {
		public TextView txt_companyName;
		public TextView txt_lookTime;
	}
}
