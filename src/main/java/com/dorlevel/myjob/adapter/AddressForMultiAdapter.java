/*
 * Backs a multi-select list of provinces and cities, where each element records its own choice in
 * an isSelected flag. The getSelected methods walk the current list and turn every selected
 * Province or City into a Jobinhe carrying its JobinheID and display name. The cancel methods
 * clear those flags and redraw. getView marks a row with either a drill-down arrow or a check
 * mark, using the same ImageView for both. The caller's list objects are the shared state:
 * selection lives in them, not in the adapter.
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
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressForMultiAdapter extends BaseAdapter {
	
	private List<Object> list = new ArrayList<Object>();
	private Context context;
	private LayoutInflater layoutInflater;
	private Resources res;
	/**
	 * When true, a non-City row at position 0 is drawn with blue text; the value is fixed at
	 * construction.
	 */
	private boolean blnChangeColor;
	
	public AddressForMultiAdapter(Context context, boolean blnChangeColor){
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		res = this.context.getResources();
		this.blnChangeColor = blnChangeColor;
	}
	
	/**
	 * Null is ignored; otherwise the list is stored by reference, so selection flags set on its
	 * elements elsewhere are read directly by the methods below.
	 */
	public void setList(List<Object> list){
		if(list != null){
			this.list = list;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the live list, not a copy, so edits through it change what the adapter draws.
	 */
	public List<Object> getList(){
		return list;
	}
	
	/**
	 * Builds a new list on each call, in display order, from every selected Province and City.
	 * Strings and other types are skipped. Editing the returned list does not change any
	 * selection.
	 */
	public List<Jobinhe> getSelectedAddressList(){
		List<Jobinhe> lsSelectedAddress = new ArrayList<Jobinhe>();
		for(Object item : list){
			if(item instanceof Province){
				Province p = (Province)item;
				if(p.isSelected){
					Jobinhe jih = new Jobinhe();
					jih.id = p.JobinheID;
					jih.name = p.province_name;
					lsSelectedAddress.add(jih);
				}
			}else if(item instanceof City){
				City c = (City)item;
				if(c.isSelected){
					Jobinhe jih = new Jobinhe();
					jih.id = c.JobinheID;
					jih.name = c.city_name;
					lsSelectedAddress.add(jih);
				}
			}
		}
		return lsSelectedAddress;
	}
	
	/**
	 * Same walk as getSelectedAddressList, but only Province elements are collected.
	 */
	public List<Jobinhe> getSelectedProvinceList(){
		List<Jobinhe> lsSelectedAddress = new ArrayList<Jobinhe>();
		for(Object item : list){
			if(item instanceof Province){
				Province p = (Province)item;
				if(p.isSelected){
					Jobinhe jih = new Jobinhe();
					jih.id = p.JobinheID;
					jih.name = p.province_name;
					lsSelectedAddress.add(jih);
				}
			}
		}
		return lsSelectedAddress;
	}
	
	/**
	 * Same walk as getSelectedAddressList, but only City elements are collected.
	 */
	public List<Jobinhe> getSelectedCityList(){
		List<Jobinhe> lsSelectedAddress = new ArrayList<Jobinhe>();
		for(Object item : list){
			if(item instanceof City){
				City c = (City)item;
				if(c.isSelected){
					Jobinhe jih = new Jobinhe();
					jih.id = c.JobinheID;
					jih.name = c.city_name;
					lsSelectedAddress.add(jih);
				}
			}
		}
		return lsSelectedAddress;
	}
	
	/**
	 * Rebuilds the whole selection on each call and looks for an entry whose id equals the given
	 * object's JobinheID. The result is true whenever any selected Province or City carries that
	 * id, even if the given object is not itself selected. Any object that is neither Province nor
	 * City gives false.
	 */
	public boolean isSelectedAddressContain(Object obj){
		boolean isContain = false;
		if(obj instanceof Province){
			Province p = (Province)obj;
			List<Jobinhe> lsSelectedAddress = getSelectedAddressList();
			for(Jobinhe jih : lsSelectedAddress){
				if(p.JobinheID == jih.id){
					isContain = true;
					break;
				}
			}
		}else if(obj instanceof City){
			City c = (City)obj;
			List<Jobinhe> lsSelectedAddress = getSelectedAddressList();
			for(Jobinhe jih : lsSelectedAddress){
				if(c.JobinheID == jih.id){
					isContain = true;
					break;
				}
			}
		}
		return isContain;
	}
	
	/**
	 * Clears only the first Province or City whose JobinheID matches jih.id, then stops, so later
	 * elements with the same id stay selected. A redraw is requested only when a match is found.
	 */
	public void cancelSelect(Jobinhe jih){
		for(Object item : list){
			if(item instanceof Province){
				Province p = (Province)item;
				if(jih.id == p.JobinheID){
					p.isSelected = false;
					notifyDataSetChanged();
					break;
				}
			}else if(item instanceof City){
				City c = (City)item;
				if(jih.id == c.JobinheID){
					c.isSelected = false;
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Clears every Province flag and requests one redraw, even when nothing was selected.
	 */
	public void cancelSelectProvince(){
		for(Object item : list){
			if(item instanceof Province){
				Province p = (Province)item;
				p.isSelected = false;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Clears every City flag and requests one redraw, even when nothing was selected.
	 */
	public void cancelSelectCity(){
		for(Object item : list){
			if(item instanceof City){
				City c = (City)item;
				c.isSelected = false;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		if(obj instanceof Province){
			Province p = (Province)obj;
			vh.txt_name.setText(p.province_name);
			convertView.setBackgroundResource(android.R.color.white);
			vh.txt_name.setTextColor(res.getColor(R.color.myjob_black));
			// A province with a further level shows the grey arrow with 20 pixels of padding on
			// each side, and never a check mark, whatever its isSelected flag.
			if(p.hasNextRank == 1){
				vh.img_arrow.setPadding(20, 20, 20, 20);
				vh.img_arrow.setImageResource(R.drawable.right_gray);
				vh.img_arrow.setVisibility(View.VISIBLE);
			}else{
				// Padding and image are reset on every bind because the same ImageView switches
				// between arrow and check mark as rows are recycled.
				if(p.isSelected){
					vh.img_arrow.setPadding(0, 0, 20, 0);
					vh.img_arrow.setImageResource(R.drawable.selected);
					vh.img_arrow.setVisibility(View.VISIBLE);
				}else{
					vh.img_arrow.setVisibility(View.GONE);
				}
			}
		}else if(obj instanceof City){
			City c = (City)obj;
			vh.txt_name.setText(c.city_name);
			convertView.setBackgroundResource(android.R.color.white);
			vh.txt_name.setTextColor(res.getColor(R.color.myjob_black));
			if(c.isSelected){
				vh.img_arrow.setPadding(0, 0, 20, 0);
				vh.img_arrow.setImageResource(R.drawable.selected);
				vh.img_arrow.setVisibility(View.VISIBLE);
			}else{
				vh.img_arrow.setVisibility(View.GONE);
			}
		}
		// Applies to any non-City element at position 0. With blnChangeColor true and rows
		// [Province, City, City], only row 0 turns blue; with false, it keeps the black set above.
		if(!(obj instanceof City)){
			if(position == 0){
				if(blnChangeColor == true){
					vh.txt_name.setTextColor(res.getColor(R.color.myjob_blue));
				}
			}
		}
		return convertView;
	}
	
	private class ViewHolder{
		public TextView txt_name;
		public ImageView img_arrow;
	}

}
