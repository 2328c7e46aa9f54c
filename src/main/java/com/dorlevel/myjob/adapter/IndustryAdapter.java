/*
 * Shows a list of industries with an optional check mark for those whose isSelected flag is set.
 * The flags live in the caller's Industry objects. getSelectedIndustryList turns the selected ones
 * into Jobinhe id and name pairs. cancelSelect clears one flag by id and redraws. A constructor
 * flag can hide the check marks entirely while keeping the same data and selection methods.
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
import com.dorlevel.myjob.pojo.Industry;
import com.dorlevel.myjob.pojo.Jobinhe;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends BaseAdapter {

	private List<Industry> list = new ArrayList<Industry>();
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * When false, check marks are never shown, though selection flags and the selection methods
	 * still work.
	 */
	private boolean blnShowSelected;

	public IndustryAdapter(Context context, List<Industry> list,
			boolean blnShowSelected) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.list = list;
		this.blnShowSelected = blnShowSelected;
	}

	/**
	 * The Jobinhe name comes from JobinheName, not from the industryValue shown in the row. A new
	 * list is built on each call, in display order.
	 */
	public List<Jobinhe> getSelectedIndustryList() {
		List<Jobinhe> lsSelectedIndustry = new ArrayList<Jobinhe>();
		for (Industry item : list) {
			if (item.isSelected) {
				Jobinhe jih = new Jobinhe();
				jih.id = item.JobinheId;
				jih.name = item.JobinheName;
				lsSelectedIndustry.add(jih);
			}
		}
		return lsSelectedIndustry;
	}

	/**
	 * Rebuilds the selection each call and returns true if any selected industry shares this
	 * industry's JobinheId, whether or not this one is selected.
	 */
	public boolean isSelectedIndustryContain(Industry industry) {
		boolean isContain = false;
		List<Jobinhe> lsSelectedIndustry = getSelectedIndustryList();
		for (Jobinhe item : lsSelectedIndustry){
			if(industry.JobinheId == item.id){
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	/**
	 * Clears only the first industry with a matching id, then stops. A redraw happens only on a
	 * match.
	 */
	public void cancelSelect(Jobinhe jih) {
		for (Industry item : list) {
			if (jih.id == item.JobinheId) {
				item.isSelected = false;
				notifyDataSetChanged();
				break;
			}
		}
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.industry_lv_item,
					null);
			vh.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			vh.img_selected = (ImageView) convertView
					.findViewById(R.id.img_selected);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Industry indus = list.get(position);
		// The background is reset on every bind so recycled rows always look the same.
		convertView.setBackgroundResource(android.R.color.white);
		vh.txt_name.setText(indus.industryValue);
		if (indus.isSelected) {
			vh.img_selected.setVisibility(View.VISIBLE);
		} else {
			vh.img_selected.setVisibility(View.GONE);
		}
		// Runs after the isSelected check so it overrides it: with blnShowSelected false, even a
		// selected row hides its mark.
		if (blnShowSelected == false) {
			vh.img_selected.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView txt_name;
		public ImageView img_selected;
	}

}
