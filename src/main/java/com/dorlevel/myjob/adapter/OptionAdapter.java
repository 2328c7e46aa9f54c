/*
 * Fills option_gv_item cells from a list of Option that the caller owns. The list is held by
 * reference, so setItem also changes the caller's list. getView reuses cells through a ViewHolder
 * and sets each cell's image resource and name.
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
import com.dorlevel.myjob.pojo.Option;

import java.util.List;

/**
 * The home grid: one cell per Option, its picture above its name.
 */
public class OptionAdapter extends BaseAdapter {

	private List<Option> list;
	private LayoutInflater layoutInflater;

	public OptionAdapter(Context context, List<Option> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Replaces the entry at position and redraws the grid.
	 */
	public void setItem(int position, Option option) {
		// Throws IndexOutOfBoundsException outside 0..size-1, and needs a list that supports set;
		// an unmodifiable list throws UnsupportedOperationException.
		list.set(position, option);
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.option_gv_item, null);
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			vh.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Option option = list.get(position);
		// imgId must be a drawable resource id; setImageResource loads it on the UI thread at each
		// bind.
		vh.img.setImageResource(option.imgId);
		vh.tv.setText(option.name);
		return convertView;
	}

	private class ViewHolder {
		public ImageView img;
		public TextView tv;
	}
}
