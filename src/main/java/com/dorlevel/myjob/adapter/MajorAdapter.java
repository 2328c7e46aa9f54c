/*
 * Feeds a ListView from a mixed list of String labels, MajorFirstRank entries and MajorSecondRank
 * entries, all drawn with one row layout. The list comes through setList rather than the
 * constructor and starts empty, so no rows show until a list is set. getView reuses rows through a
 * ViewHolder kept in the row's tag. For each entry type it sets the background, text color and
 * arrow visibility, since a reused row may have been styled for another type.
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
import com.dorlevel.myjob.pojo.MajorFirstRank;
import com.dorlevel.myjob.pojo.MajorSecondRank;

import java.util.ArrayList;
import java.util.List;

public class MajorAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private Resources res;
    private List<Object> list = new ArrayList<Object>();

    public MajorAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.res = this.context.getResources();
    }

    /**
     * A null argument is ignored and the current list stays in place. Otherwise the caller's list
     * itself is stored and the view refreshes.
     */
    public void setList(List<Object> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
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
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means a fresh row is inflated and its holder stored as a tag; a
        // non-null one already carries that tag from an earlier call.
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
        // Labels use the background color with light gray text and no arrow. MajorFirstRank rows
        // show the arrow, and MajorSecondRank rows look the same except that the arrow is hidden.
        // Padding is left as the layout sets it. An entry of any other type keeps the styling the
        // row had before.
        if (o instanceof String) {
            viewHolder.txt_name.setText((String) o);
            convertView.setBackgroundResource(R.color.myjob_background);
            viewHolder.txt_name.setTextColor(res.getColor(R.color.myjob_light_gray));
            viewHolder.img_arrow.setVisibility(View.GONE);
        } else if (o instanceof MajorFirstRank) {
            MajorFirstRank entity = (MajorFirstRank) o;
            viewHolder.txt_name.setText(entity.name);
            convertView.setBackgroundResource(android.R.color.white);
            viewHolder.txt_name.setTextColor(res.getColor(R.color.myjob_black));
            viewHolder.img_arrow.setVisibility(View.VISIBLE);
        } else if (o instanceof MajorSecondRank) {
            MajorSecondRank entity = (MajorSecondRank) o;
            viewHolder.txt_name.setText(entity.name);
            convertView.setBackgroundResource(android.R.color.white);
            viewHolder.txt_name.setTextColor(res.getColor(R.color.myjob_black));
            viewHolder.img_arrow.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView txt_name;
        public ImageView img_arrow;
    }

}
