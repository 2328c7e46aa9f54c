/*
 * Shows recent search records in a list, one row per RecentSearch. Each row holds a summary built
 * from the record's non-empty parts and its position count. The list starts empty and is swapped
 * by setList or emptied by clear, each of which asks the view to redraw. Rows are recycled through
 * a ViewHolder, and every row except the last shows a divider.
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
import com.dorlevel.myjob.pojo.RecentSearch;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Package-private; setList replaces it by reference, so clear empties the very list the caller
     * passed in.
     */
    List<RecentSearch> list = new ArrayList<RecentSearch>();

    public RecentSearchRecordAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    public void setList(List<RecentSearch> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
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
            convertView = layoutInflater.inflate(
                    R.layout.recent_search_record_lv_item, null);
            vh.txt_searchKey = (TextView) convertView
                    .findViewById(R.id.txt_search_key);
            vh.txt_positionNum = (TextView) convertView
                    .findViewById(R.id.txt_position_num);
            vh.v_splitLine = convertView.findViewById(R.id.v_split_line);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        /* 如果是最后一份 ， 隐藏分割线 */
        if (position == list.size() - 1) {
            vh.v_splitLine.setVisibility(View.GONE);
        } else {
            vh.v_splitLine.setVisibility(View.VISIBLE);
        }

        RecentSearch rs = list.get(position);
        // Joins crucialStr, area, industry and occupation in that order, skipping null or empty
        // parts and putting "+" only between parts that are present. Example: an empty crucialStr,
        // area "A", an empty industry and occupation "B" give "A+B"; if every part is empty, the
        // text is empty.
        StringBuilder l_sb = new StringBuilder();

        if (!TextUtils.isEmpty(rs.crucialStr)) {
            l_sb.append(rs.crucialStr);
        }
        if (!TextUtils.isEmpty(rs.area)) {
            if (l_sb.length() == 0) {
                l_sb.append(rs.area);
            } else {
                l_sb.append("+" + rs.area);
            }
        }

        if (!TextUtils.isEmpty(rs.industry)) {
            if (l_sb.length() == 0) {
                l_sb.append(rs.industry);
            } else {
                l_sb.append("+" + rs.industry);
            }
        }

        if (!TextUtils.isEmpty(rs.occupation)) {
            if (l_sb.length() == 0) {
                l_sb.append(rs.occupation);
            } else {
                l_sb.append("+" + rs.occupation);
            }
        }

        vh.txt_searchKey.setText(l_sb.toString());
        // Wraps positionSize in fixed text, so a positionSize of 12 gives 约12个职位.
        vh.txt_positionNum.setText("约" + rs.positionSize + "个职位");
        return convertView;
    }

    private class ViewHolder {
        public TextView txt_searchKey;
        public TextView txt_positionNum;
        public View v_splitLine;
    }

}
