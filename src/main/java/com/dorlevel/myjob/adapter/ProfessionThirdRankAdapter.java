/*
 * Adapts a list of ProfessionThirdRank items for an Android list view. Each row shows the item's
 * name and, when selection display is on, a check image for items whose isSelected flag is set.
 * The flags live in the items themselves, so the adapter and the caller that passed the list share
 * that state. The second constructor seeds the flags from Jobinhe entries matched by id, and
 * getSelectedProfessionList turns the flags back into new Jobinhe objects. The cancel methods
 * clear flags and call notifyDataSetChanged so the view redraws.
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
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.ProfessionThirdRank;

import java.util.ArrayList;
import java.util.List;

public class ProfessionThirdRankAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private Resources res;
    /**
     * Set only by the constructors: false hides every check image, true lets each item's
     * isSelected decide.
     */
    private boolean blnShowSelected;
    /**
     * A constructor replaces this empty default with the list it is given, by reference, so flag
     * changes made here are visible to the caller.
     */
    private List<ProfessionThirdRank> list = new ArrayList<ProfessionThirdRank>();

    public ProfessionThirdRankAdapter(Context context,
            List<ProfessionThirdRank> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.list = list;
        res = this.context.getResources();
        blnShowSelected = false;
    }

    /**
     * For each selected Jobinhe, marks the first item with an equal JobinheId and stops looking.
     * Ids with no match are ignored, and flags already true stay true. Example: selected ids 5 and
     * 9 over items with JobinheId 3, 5, 9 mark the second and third items.
     */
    public ProfessionThirdRankAdapter(Context context,
            List<ProfessionThirdRank> list,
            List<Jobinhe> lsSelectedProfession) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.list = list;
        res = this.context.getResources();
        blnShowSelected = true;
        /* 设置初始值 */
        if (lsSelectedProfession != null) {
            for (Jobinhe outItem : lsSelectedProfession) {

                for (ProfessionThirdRank innerItem : list) {
                    if (outItem.id == innerItem.JobinheId) {
                        innerItem.isSelected = true;
                        break;
                    }
                }

            }
        }

    }

    public List<ProfessionThirdRank> getList() {
        return list;
    }

    /**
     * Builds a new list on every call, in list order, from the flagged items, copying JobinheId to
     * id and professionThirdRankName to name; it is empty when nothing is flagged.
     */
    public List<Jobinhe> getSelectedProfessionList() {
        List<Jobinhe> lsSelectedProfession = new ArrayList<Jobinhe>();

        for (ProfessionThirdRank item : list) {
            if (item.isSelected) {
                Jobinhe jih = new Jobinhe();
                jih.id = item.JobinheId;
                jih.name = item.professionThirdRankName;
                lsSelectedProfession.add(jih);
            }
        }

        return lsSelectedProfession;
    }

    /**
     * Answers whether any flagged item shares ptr's JobinheId, not whether ptr itself is flagged,
     * and rebuilds the selected list on each call to find out.
     */
    public boolean isSelectedPrfessionContain(ProfessionThirdRank ptr) {
        boolean isContain = false;
        List<Jobinhe> lsSelectedProfession = getSelectedProfessionList();
        for (Jobinhe item : lsSelectedProfession) {
            if (ptr.JobinheId == item.id) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Clears only the first item whose JobinheId equals jih.id; when none match, nothing changes
     * and no redraw is requested.
     */
    public void cancelSelect(Jobinhe jih) {
        for (ProfessionThirdRank item : list) {
            if (jih.id == item.JobinheId) {
                item.isSelected = false;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Needs a non-empty list, since list.get(0) throws IndexOutOfBoundsException on an empty one.
     */
    public void cancelSelectFirst() {
        list.get(0).isSelected = false;
        notifyDataSetChanged();
    }
    
    /**
     * Clears every flag except the first row's and redraws once; with zero or one item no flag
     * changes, but the redraw is still requested.
     */
    public void cancelSelectElse() {
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                list.get(i).isSelected = false;
            }
        }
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only when
        // convertView is null; otherwise the cached holder is read back from the tag.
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

        /* 初始化UI */
        ProfessionThirdRank ptr = list.get(position);
        // Background, image visibility and text color are all reset on every bind, because a
        // recycled row still carries the previous item's settings.
        convertView.setBackgroundResource(android.R.color.white);
        vh.txt_name.setText(ptr.professionThirdRankName);

        if (ptr.isSelected) {
            vh.img_selected.setVisibility(View.VISIBLE);
        } else {
            vh.img_selected.setVisibility(View.GONE);
        }

        // Runs after the isSelected branch so that, with selection display off, the image stays
        // hidden even for flagged items.
        if (!blnShowSelected) {
            vh.img_selected.setVisibility(View.GONE);
        }

        // Example: position 0 gets myjob_blue, and positions 1 and up get myjob_light_gray.
        if (position == 0) {
            vh.txt_name.setTextColor(res.getColor(R.color.myjob_blue));
        } else {
            vh.txt_name.setTextColor(res.getColor(R.color.myjob_light_gray));
        }
        return convertView;
    }

    /**
     * Keeps the row's views found once at inflation, so later binds skip findViewById.
     */
    private class ViewHolder {
        public TextView txt_name;
        public ImageView img_selected;
    }

}
