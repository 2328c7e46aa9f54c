/*
 * Adapts a private list of strings to search_key_lv_item rows, one TextView per key, with the
 * position as the id.
 */
package com.dorlevel.myjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.myjob.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search keys, one per row. Nothing in the app supplies keys yet, so it starts and stays empty.
 */
public class SearchKeyAdapter extends BaseAdapter {

	private List<String> list = new ArrayList<String>();
	private LayoutInflater layoutInflater;

	public SearchKeyAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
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
		// There is no holder here, so findViewById runs on every bind; a recycled row only has its
		// text replaced.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.search_key_lv_item, null);
		}
		((TextView) convertView.findViewById(R.id.txt_search_key)).setText(list.get(position));
		return convertView;
	}
}
