/*
 * Feeds a list view with a mixed list of address rows, all drawn from one row layout. Plain
 * strings become grey header rows with no arrow. Province, HotCity, City and District objects
 * become white rows with black text. Province and City rows show a drill-down arrow when
 * hasNextRank is 1. setList swaps in the data and triggers a redraw, and getView picks the styling
 * by checking the runtime type of each element.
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
import com.dorlevel.myjob.pojo.City;
import com.dorlevel.myjob.pojo.District;
import com.dorlevel.myjob.pojo.HotCity;
import com.dorlevel.myjob.pojo.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
	
	/**
	 * Holds the rows in display order, mixing String, Province, HotCity, City and District
	 * objects; it starts empty, so getCount returns 0 until setList supplies data.
	 */
	private List<Object> list = new ArrayList<Object>();
	private Context context;
	private LayoutInflater layoutInflater;
	private Resources res;
	
	public AddressAdapter(Context context){
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		res = this.context.getResources();
	}
	
	/**
	 * A null argument is ignored and the current rows stay. A non-null list is kept by reference,
	 * not copied, so the caller's later edits only appear after another notifyDataSetChanged.
	 */
	public void setList(List<Object> list){
		if(list != null){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every branch below sets the background, text colour and arrow visibility, because
		// convertView may be a recycled row last styled for a different element type.
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.district_lv_item, null);
			vh.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
			vh.img_arrow = (ImageView)convertView.findViewById(R.id.img_arrow);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		Object obj = list.get(position);
		// A String element is drawn as a section header: app background colour, light grey text
		// and no arrow.
		if(obj instanceof String){
			vh.txt_name.setText((String)obj);
			convertView.setBackgroundResource(R.color.myjob_background);
			vh.txt_name.setTextColor(res.getColor(R.color.myjob_light_gray));
			vh.img_arrow.setVisibility(View.GONE);
		}else if(obj instanceof Province){
			Province p = (Province)obj;
			vh.txt_name.setText(p.province_name);
			convertView.setBackgroundResource(android.R.color.white);
			vh.txt_name.setTextColor(res.getColor(R.color.myjob_black));
			// The arrow appears only when hasNextRank equals exactly 1; any other value hides it.
			if(p.hasNextRank == 1){
				vh.img_arrow.setVisibility(View.VISIBLE);
			}else{
				vh.img_arrow.setVisibility(View.GONE);
			}
		}else if(obj instanceof HotCity){
			HotCity hc = (HotCity)obj;
			vh.txt_name.setText(hc.city_name);
			convertView.setBackgroundResource(android.R.color.white);
			vh.txt_name.setTextColor(res.getColor(R.color.myjob_black));
			vh.img_arrow.setVisibility(View.GONE);
		}else if(obj instanceof City){
			City c = (City)obj;
			vh.txt_name.setText(c.city_name);
			convertView.setBackgroundResource(android.R.color.white);
			vh.txt_name.setTextColor(res.getColor(R.color.myjob_black));
			if(c.hasNextRank == 1){
				vh.img_arrow.setVisibility(View.VISIBLE);	
			}else{
				vh.img_arrow.setVisibility(View.GONE);
			}
 		}else if(obj instanceof District){
 			District d = (District)obj;
 			vh.txt_name.setText(d.district_name);
 			convertView.setBackgroundResource(android.R.color.white);
 			vh.txt_name.setTextColor(res.getColor(R.color.myjob_black));
 			vh.img_arrow.setVisibility(View.GONE);
 		}
		// This runs after the branch above has set black text, so a Province at position 0 ends up
		// blue. A Province at any other position keeps the black just set, which also clears blue
		// left on a recycled row.
		if(obj instanceof Province){
			if(position == 0){
				vh.txt_name.setTextColor(res.getColor(R.color.myjob_blue));
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the row's two views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder{
		public TextView txt_name;
		public ImageView img_arrow;
	}

}
