/*
 * Feeds a ListView from one mixed list: String entries become header rows, and Information entries
 * become indented title rows with an arrow. Both kinds share one row layout. getView reuses rows
 * through a ViewHolder stored in the row's tag. It then restyles every field for each entry,
 * because a reused row may still look like the other kind.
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
import com.dorlevel.myjob.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends BaseAdapter {

    private Context context;
    private Resources res;
    private LayoutInflater layoutInflater;
    private List<Object> list = new ArrayList<Object>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear once
     * notifyDataSetChanged is called on this adapter.
     */
    public InfoAdapter(Context context, List<Object> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.res = this.context.getResources();
        this.list = list;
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
        // The position doubles as the id, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means no row is free for reuse; the new row keeps its holder as a
        // tag, so later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.district_lv_item, null);

            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Object o = list.get(position);
        // Padding is in pixels: headers get 20 on the left and Information rows 35, which indents
        // items under their header. An entry of any other type gets no restyling and keeps
        // whatever look the row already had.
        if (o instanceof String) {
            viewHolder.txt_name.setText((String) o);
            convertView.setBackgroundResource(android.R.color.white);
            viewHolder.txt_name.setPadding(20, 14, 14, 14);
            viewHolder.txt_name.setTextColor(res.getColor(R.color.myjob_blue));
            viewHolder.img_arrow.setVisibility(View.GONE);
        } else if (o instanceof Information) {
            Information entity = (Information) o;
            viewHolder.txt_name.setText(entity.infomationTitle);
            convertView.setBackgroundResource(R.color.myjob_background);
            viewHolder.txt_name.setPadding(35, 14, 14, 14);
            viewHolder.txt_name.setTextColor(res.getColor(R.color.myjob_dark_gray));
            viewHolder.img_arrow.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView txt_name;
        public ImageView img_arrow;
    }

}
