/*
 * Lists address rows one level at a time and returns the chosen place as a Jobinhe in the
 * "address" extra. With no "obj" extra it shows the top level. Given a Province, HotCity or City,
 * it shows that row as a selectable leaf followed by its children from the database. Picking a row
 * that still has a lower level opens a nested instance of this activity for result.
 * onActivityResult passes a successful pick back up, so every level finishes in turn.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.AddressAdapter;
import com.dorlevel.myjob.pojo.City;
import com.dorlevel.myjob.pojo.District;
import com.dorlevel.myjob.pojo.HotCity;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.Province;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends Activity {
	@ViewInject(R.id.lv_address)
	private ListView m_lVi_district;
	/**
	 * Request code for the nested level; only results carrying it are relayed upward.
	 */
	private final int NEXT_RANK = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_address);
		ViewUtils.inject(this);
		
		try{
			AddressAdapter l_da = new AddressAdapter(this);
			m_lVi_district.setAdapter(l_da);
			List<Object> list = new ArrayList<Object>();
			
			Serializable obj = getIntent().getSerializableExtra("obj");
			// Top level: an optional hot-city section, then the province section; section titles
			// are plain Strings in the same list.
			if (obj==null) {
				String l_strFor = getIntent().getStringExtra("for");
				// When launched with "for" set to "resume", the hot-city section and the
				// nationwide row are left out.
				if (!"resume".equals(l_strFor)) {
					List<HotCity> listHC = MyjobApplication.getDb().findAll(HotCity.class);
					String strHotCity = "热门城市";
					list.add(strHotCity);
					// Synthetic nationwide row with JobinheID 0; hasNextRank 0 makes it return
					// directly when tapped.
					City c = new City();
					c.city_name = "全国";
					c.JobinheName = "全国";
					c.JobinheID = 0;
					c.hasNextRank = 0;
					list.add(c);
					list.addAll(listHC);
				}
				
				List<Province> listP = MyjobApplication.getDb().findAll(Province.class);
				final String strByProvince = "按省份选择城市";
				list.add(strByProvince);
				
				for(Province itemP:listP) {
					// For province ids 34 to 37 the province row is replaced by the first City
					// with that province_id, marked as a leaf, so tapping it returns that city
					// instead of opening a city list; if no city is found, nothing is shown for
					// that province.
					if(itemP.province_id==34||itemP.province_id==35||itemP.province_id==36||itemP.province_id==37) {
						try {
							City tempC = MyjobApplication.getDb().findFirst(Selector.from(City.class).where("province_id", "=", itemP.province_id));
							if (tempC != null) {
								tempC.hasNextRank = 0;
								list.add(tempC);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}else {
						list.add(itemP);
					}
				}
			}else if (obj instanceof Province) {
				Province p = (Province) obj;
				// Marking the parent as a leaf lets the user pick the whole province at this level
				// instead of drilling down again.
				p.hasNextRank = 0;
				list.add(p);
				
				List<City> listC = MyjobApplication.getDb().findAll(Selector.from(City.class).where("province_id", "=", p.province_id));
				list.addAll(listC);
			}else if (obj instanceof HotCity) { //点击热门城市，显示自己及其下一级
				HotCity hc = (HotCity) obj;
				// The hot city is copied into a leaf City so the City handling of taps applies to
				// it.
				City c = new City();
				c.province_id = hc.province_id;
				c.city_id = hc.city_id;
				c.city_name = hc.city_name;
				c.JobinheID = hc.JobinheID;
				c.JobinheName = hc.JobinheName;
				c.hasNextRank = 0;
				list.add(c);
				List<District> listD = MyjobApplication.getDb().findAll(Selector.from(District.class).where("city_id", "=", hc.city_id));
				list.addAll(listD);
			}else if (obj instanceof City) {
				City c = (City) obj;
				c.hasNextRank = 0;
				list.add(c);
				
				List<District> listD = MyjobApplication.getDb().findAll(Selector.from(District.class).where("city_id", "=", c.city_id));
				list.addAll(listD);
			}
			
			l_da.setList(list);
		}catch (DbException e){
			e.printStackTrace();
		}
	}
	
	@OnItemClick(R.id.lv_address)
	public void onItemClickDistrict(AdapterView<?> parent,
			View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		
		if (obj!=null&&!(obj instanceof String)) { //跳过分组标题
			if (obj instanceof Province) {
				Province p = (Province)obj;
				// hasNextRank 1 means there is a lower level to show; any other value returns this
				// province.
				if (p.hasNextRank==1) {
					Intent intent = new Intent(this, AddressActivity.class);
					intent.putExtra("obj", (Serializable)obj);
					startActivityForResult(intent, NEXT_RANK);
				}else {
					Intent data = new Intent();
					Jobinhe j_address = new Jobinhe();
					j_address.id = p.JobinheID;
					j_address.name = p.JobinheName;
					data.putExtra("address", j_address);
					setResult(RESULT_OK, data);
					finish();
				}
			}else if (obj instanceof HotCity) {
				HotCity hc = (HotCity)obj;
				Intent data = new Intent();
				Jobinhe j_address = new Jobinhe();
				j_address.id = hc.JobinheID;
				j_address.name = hc.JobinheName;
				data.putExtra("address", j_address);
				setResult(RESULT_OK, data);
				finish();
			}else if (obj instanceof City) {
				City c = (City)obj;
				if (c.hasNextRank==1) {
					Intent intent = new Intent(this, AddressActivity.class);
					intent.putExtra("obj", (Serializable)obj);
					startActivityForResult(intent, NEXT_RANK);
				}else {
					Intent data = new Intent();
					Jobinhe j_address = new Jobinhe();
					j_address.id = c.JobinheID;
					j_address.name = c.JobinheName;
					data.putExtra("address", j_address);
					setResult(RESULT_OK, data);
					finish();
				}
			}else if (obj instanceof District) {
				District d = (District)obj;
				Intent data = new Intent();
				Jobinhe j_address = new Jobinhe();
				j_address.id = d.JobinheID;
				j_address.name = d.JobinheName;
				data.putExtra("address", j_address);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pick made deeper down arrives here as RESULT_OK and is re-sent unchanged, so Province,
		// then City, then District finishes all three screens with the district; a back press
		// gives RESULT_CANCELED and keeps this level open.
		if (resultCode==RESULT_OK&&requestCode==NEXT_RANK) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@OnClick(R.id.img_back)
	public void onClickBack(View v) {
		finish();
	}
}
