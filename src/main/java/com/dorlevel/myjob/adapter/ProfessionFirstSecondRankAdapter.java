/*
 * Shows first-rank and second-rank profession entries in one flat ListView, styling each row by
 * the runtime type of its item. First-rank items appear as plain headers with no arrow.
 * Second-rank items get a white background, dark text and a visible arrow.
 */
package com.dorlevel.myjob.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.ProfessionFirstRank;
import com.dorlevel.myjob.pojo.ProfessionSecondRank;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业前两级adapter: shows ProfessionFirstRank and ProfessionSecondRank items in one flat list and
 * styles each row by the type of its item.
 */
public class ProfessionFirstSecondRankAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty default is replaced by the constructor argument, which is kept by reference.
	 * Changes made to the caller's list therefore show up after the adapter is notified.
	 */
	private List<Object> list = new ArrayList<Object>();
	private LayoutInflater layoutInflater;
	private Resources res;

	public ProfessionFirstSecondRankAdapter(Context context, List<Object> list) {
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.res = this.context.getResources();
		this.list = list;// 多态性：父类引用指向子类。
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
		// The position itself serves as the id, so ids change if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.district_lv_item,
					null);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHolder.img_arrow = (ImageView) convertView
					.findViewById(R.id.img_arrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the text, background, text colour and arrow visibility, because a
		// recycled row may last have shown the other kind of item.
		Object object = list.get(position);
		if (object instanceof ProfessionFirstRank) {
			ProfessionFirstRank pfr = (ProfessionFirstRank) object;
			viewHolder.txt_name.setText(pfr.professionFirstRankName);
			convertView.setBackgroundResource(R.color.myjob_background);
			viewHolder.txt_name.setTextColor(res
					.getColor(R.color.myjob_light_gray));
			// 隐藏左边图片
			viewHolder.img_arrow.setVisibility(View.GONE);
		} else if (object instanceof ProfessionSecondRank) {
			ProfessionSecondRank psr = (ProfessionSecondRank) object;
			viewHolder.txt_name.setText(psr.professionSecondRankName);
			convertView.setBackgroundResource(android.R.color.white);
			viewHolder.txt_name.setTextColor(res.getColor(R.color.myjob_black));
			// 显示左边图片
			viewHolder.img_arrow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView img_arrow;
		public TextView txt_name;
	}
}
