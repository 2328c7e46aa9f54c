/*
 * Lets the user pick regions inside one province, either the province itself or some of its
 * cities, and returns them as a list of Jobinhe in "lsAddress", with a limit of five checked on
 * each click. The list header holds a collapsible row of chips, one per chosen region, each tagged
 * with its Jobinhe; these chips are the record of the selection that onClickOk returns. The
 * adapter rows (the province first, then its cities) carry isSelected flags that each click
 * toggles alongside the chips. Choosing the province clears selected cities, and choosing a city
 * clears the province.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.AddressForMultiAdapter;
import com.dorlevel.myjob.pojo.City;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.Province;
import com.dorlevel.util.CommonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressCityForMultiActivity extends Activity {
	@ViewInject(R.id.lv_address)
	private ListView m_lVi_district;
	@ViewInject(R.id.txt_ok)
	private TextView m_txt_ok;
	
	private LayoutInflater m_li;
	/**
	 * Adapter over the province row followed by its city rows, created in onCreate in multi-select
	 * mode.
	 */
	private AddressForMultiAdapter m_da;
	private TextView m_txt_selectedSize;
	
	private TextView m_txt_hideShow;
	private ImageView m_imgView_arrow;
	/**
	 * Holds the chip views; its child count is the selection count shown as n/5.
	 */
	private LinearLayout m_ll_SelectedAddressContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_address);
		ViewUtils.inject(this);
		// The shared layout's OK button is made visible only here.
		m_txt_ok.setVisibility(View.VISIBLE);
		
		m_li = LayoutInflater.from(this);
		View l_v = m_li.inflate(R.layout.address_lv_first_item, null);
		m_txt_selectedSize = (TextView) l_v.findViewById(R.id.txt_selected_size);
		
		//显示隐藏已选则项目
		m_txt_hideShow = (TextView) l_v.findViewById(R.id.txt_hide_show);
		m_imgView_arrow = (ImageView) l_v.findViewById(R.id.img_arrow);
		m_ll_SelectedAddressContainer = (LinearLayout)l_v.findViewById(R.id.ll_selected_address_container);
		// Each tap flips the chip area's visibility and swaps the label and arrow to the opposite
		// state.
		l_v.findViewById(R.id.ll_banner).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(m_ll_SelectedAddressContainer.getVisibility()==View.GONE){
					m_ll_SelectedAddressContainer.setVisibility(View.VISIBLE);
					m_txt_hideShow.setText("收起");
					m_imgView_arrow.setImageResource(R.drawable.hide);
				}else {
					m_ll_SelectedAddressContainer.setVisibility(View.GONE);
					m_txt_hideShow.setText("展开");
					m_imgView_arrow.setImageResource(R.drawable.show);
				}
			}
		});
		
		// Added as a header, it takes list position 0, which the item-click handler skips.
		m_lVi_district.addHeaderView(l_v);
		
		try{
			//初始化选中的数据
			@SuppressWarnings("unchecked")
			List<Jobinhe> l_lsAddressFromPri = (List<Jobinhe>)getIntent().getSerializableExtra("lsAddress");
			// Chips for regions passed in by the caller are rebuilt first, so they count toward
			// the limit of five and are returned again on OK.
			if(l_lsAddressFromPri!=null){
				for(Jobinhe item:l_lsAddressFromPri){
					View l_vsp = m_li.inflate(R.layout.selected_industry_item, null);
					TextView l_txt_addressName = (TextView)l_vsp.findViewById(R.id.txt_name);
					l_txt_addressName.setText(item.name);
					l_vsp.setTag(item);
					l_vsp.setOnClickListener(new onClickSelectedAddressListener(item));
					m_ll_SelectedAddressContainer.addView(l_vsp);
				}
				if(l_lsAddressFromPri.size()!=0){
					// The count is set only when something was passed in; otherwise the header's
					// default text stays.
					m_txt_selectedSize.setText("已选择地区　"+m_ll_SelectedAddressContainer.getChildCount()+"/5");
				}
			}
			
			m_da = new AddressForMultiAdapter(this, true); //多选
			m_lVi_district.setAdapter(m_da);
			List<Object> list = new ArrayList<Object>();
			
			//传入的省一定不为空
			Province p = (Province)getIntent().getSerializableExtra("province");
			// Shown as the first row and as a leaf; the city-click branch relies on index 0 being
			// this Province.
			p.hasNextRank = 0;
			list.add(p);
			List<City> listC = MyjobApplication.getDb().findAll(Selector.from(City.class).where("province_id", "=", p.province_id));
			list.addAll(listC);
			
			// Rows whose JobinheID equals a preselected id are flagged so the adapter draws them
			// as chosen.
			if(l_lsAddressFromPri!=null){
				for(Jobinhe itemJih:l_lsAddressFromPri){
					for(Object obj:list){
						if (obj instanceof Province) {
							Province tempP = (Province) obj;
							if (itemJih.id==tempP.JobinheID) {
								tempP.isSelected = true;
							}
						}
						if (obj instanceof City) {
							City c = (City) obj;
							if (itemJih.id==c.JobinheID) {
								c.isSelected = true;
							}
						}
					}
				}
			}
			
			m_da.setList(list);
		}catch (DbException e){
			e.printStackTrace();
		}
	}
	
	@OnItemClick(R.id.lv_address)
	public void onItemClickDistrict(AdapterView<?> parent,
			View view, int position, long id) {
		// Position 0 is the header view, not a data row.
		if(position!=0){
			Object obj = parent.getItemAtPosition(position);
			
			if (obj instanceof Province) {
				Province p = (Province)obj;
				//如果选中省份，则已选城市全部取消【因为有可能上一个被选中了】
				List<Jobinhe> l_lsC = m_da.getSelectedCityList();
				// Cities are cleared before the limit check, so their chips stop counting: with
				// five chips, three of them cities here, removing those leaves two and the
				// province can be added.
				if(l_lsC.size()!=0){
					m_da.cancelSelectCity();
					
					for(Jobinhe l_jih:l_lsC){//删除已选择区域
						for(int i=0;i<m_ll_SelectedAddressContainer.getChildCount();i++){
							Jobinhe item = (Jobinhe)m_ll_SelectedAddressContainer.getChildAt(i).getTag();
							if(l_jih.equals(item)){
								m_ll_SelectedAddressContainer.removeView(m_ll_SelectedAddressContainer.getChildAt(i));
								break;
							}
						}
					}
				}
				if(m_ll_SelectedAddressContainer.getChildCount()>=5 && !m_da.isSelectedAddressContain(p)){//已经有5个 且不包含当前项
					CommonUtil.showToast(this, "最多选择5个地区");
					return;
				}
				
				//改变状态
				p.isSelected = !p.isSelected;
				// Redraws the rows so the toggled flag shows.
				m_da.notifyDataSetChanged();
				//添加移除
				Jobinhe l_jih = new Jobinhe();
				l_jih.id = p.JobinheID;
				l_jih.name = p.province_name;
				// The chip to remove is found by comparing a fresh Jobinhe with each chip tag
				// through equals; the first match is removed.
				if(!p.isSelected){
					for(int i=0;i<m_ll_SelectedAddressContainer.getChildCount();i++){
						Jobinhe item = (Jobinhe)m_ll_SelectedAddressContainer.getChildAt(i).getTag();
						if(l_jih.equals(item)){
							m_ll_SelectedAddressContainer.removeView(m_ll_SelectedAddressContainer.getChildAt(i));
							break;
						}
					}
				}else {
					//add
					View l_v = m_li.inflate(R.layout.selected_industry_item, null);
					TextView l_txt_addressName = (TextView)l_v.findViewById(R.id.txt_name);
					l_txt_addressName.setText(l_jih.name);
					l_v.setTag(l_jih);
					l_v.setOnClickListener(new onClickSelectedAddressListener(l_jih));
					m_ll_SelectedAddressContainer.addView(l_v);
				}
			}else if (obj instanceof City) {
				City c = (City) obj;
				
				//如果选中城市，则移除已选的省份
				Province l_pFirst = (Province)m_da.getList().get(0);//第一个肯定是省份
				// The province chip is looked up by a Jobinhe built from JobinheID and
				// province_name, the same fields it was created from.
				if(l_pFirst.isSelected){
					m_da.cancelSelectProvince();
					
					Jobinhe l_jih = new Jobinhe();
					l_jih.id = l_pFirst.JobinheID;
					l_jih.name = l_pFirst.province_name;
					for(int i=0;i<m_ll_SelectedAddressContainer.getChildCount();i++){
						Jobinhe item = (Jobinhe)m_ll_SelectedAddressContainer.getChildAt(i).getTag();
						if(l_jih.equals(item)){
							m_ll_SelectedAddressContainer.removeView(m_ll_SelectedAddressContainer.getChildAt(i));
							break;
						}
					}
				}
				if(m_ll_SelectedAddressContainer.getChildCount()>=5 && !m_da.isSelectedAddressContain(c)){//已经有5个 且不包含当前项
					CommonUtil.showToast(this, "最多选择5个地区");
					return;
				}
				//改变状态
				c.isSelected = !c.isSelected;
				m_da.notifyDataSetChanged();
				//添加移除
				Jobinhe l_jih = new Jobinhe();
				l_jih.id = c.JobinheID;
				l_jih.name = c.city_name;
				// A city deselected by tap loses its chip; a newly selected one gets a chip at the
				// end, after any earlier ones.
				if(!c.isSelected){
					for(int i=0;i<m_ll_SelectedAddressContainer.getChildCount();i++){
						Jobinhe item = (Jobinhe)m_ll_SelectedAddressContainer.getChildAt(i).getTag();
						if(l_jih.equals(item)){
							m_ll_SelectedAddressContainer.removeView(m_ll_SelectedAddressContainer.getChildAt(i));
							break;
						}
					}
				}else {
					//add
					View l_v = m_li.inflate(R.layout.selected_industry_item, null);
					TextView l_txt_addressName = (TextView)l_v.findViewById(R.id.txt_name);
					l_txt_addressName.setText(l_jih.name);
					l_v.setTag(l_jih);
					l_v.setOnClickListener(new onClickSelectedAddressListener(l_jih));
					m_ll_SelectedAddressContainer.addView(l_v);
				}
			}
			
			//刷新数目 
			m_txt_selectedSize.setText("已选择地区　"+m_ll_SelectedAddressContainer.getChildCount()+"/5");
		}
	}

	@OnClick(R.id.img_back)
	public void onClickBack(View v) {
		finish();
	}
	
	@OnClick(R.id.txt_ok)
	public void onClickOk(View v) {
		Intent data = new Intent();
		// The result list follows chip order: regions passed in come first, then those added here
		// in click order.
		data.putExtra("lsAddress", (Serializable)getSelectedAddressList());
		setResult(RESULT_OK, data);
		finish();
	}
	
	private List<Jobinhe> getSelectedAddressList(){
		List<Jobinhe> l_lsSelectedAddress = new ArrayList<Jobinhe>();
		// Reads each chip's tag, so only the chips, not the adapter flags, decide the returned
		// selection.
		for(int i=0;i<m_ll_SelectedAddressContainer.getChildCount();i++){
			l_lsSelectedAddress.add((Jobinhe)m_ll_SelectedAddressContainer.getChildAt(i).getTag());
		}
		return l_lsSelectedAddress;
	}

	/**
	 * Click handler for one chip; holds the Jobinhe the chip was created with.
	 */
	private class onClickSelectedAddressListener implements OnClickListener{
		private Jobinhe jih;
		
		public onClickSelectedAddressListener(Jobinhe jih) {
			this.jih = jih;
		}
		
		@Override
		public void onClick(View view) {
			//移除已选地区
			for(int i=0;i<m_ll_SelectedAddressContainer.getChildCount();i++){
				View l_v = m_ll_SelectedAddressContainer.getChildAt(i);
				Jobinhe l_jih = (Jobinhe) l_v.getTag();
				// Matched by equals against each chip tag; only the first match is removed.
				if(jih.equals(l_jih)){
					m_ll_SelectedAddressContainer.removeView(l_v);
					break;
				}
			}
			
			//同时adapter那里也要移除//adapter那里的是全集
			m_da.cancelSelect(jih);
			//数量修改
			m_txt_selectedSize.setText("已选择地区　"+m_ll_SelectedAddressContainer.getChildCount()+"/5");
		}
	}
}
