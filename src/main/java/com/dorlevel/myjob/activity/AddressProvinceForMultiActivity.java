/*
 * Lets the user pick up to five regions from a list that mixes Province rows and City rows loaded
 * from the local database. The chips inside the collapsible header container are the only record
 * of the selection. Each chip's view tag holds its Jobinhe, and getSelectedAddressList rebuilds
 * the list from those tags. Chips come from the "lsAddress" extra at start, from toggling a City
 * row, or from the list returned by AddressCityForMultiActivity, which is opened for a Province
 * row and given the current selection. The OK button returns that selection as "lsAddress" with
 * RESULT_OK.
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

public class AddressProvinceForMultiActivity extends Activity {

	// 获取选择的地址请数据查看 onActivityResult（）
	private final int NEXT_RANK = 0;

	@ViewInject(R.id.lv_address)
	private ListView m_lVi_district;

	@ViewInject(R.id.txt_ok)
	private TextView m_txt_ok; // 一直显示

	// 显示选择的地区个数
	private TextView m_txt_selectedSize;
	// 用来显示隐藏已选择的地区的容器
	private LinearLayout m_ll_SelectedAddressContainer;

	// 展开或收起 就是收起已选择的地区的容器
	private TextView m_txt_hideShow;
	// 收起展开 背景图片
	private ImageView m_imgView_arrow;

	private LayoutInflater m_li;

	/**
	 * Receives the mixed Province/City list built in onCreate; removing a chip calls its
	 * cancelSelect so the matching row follows.
	 */
	private AddressForMultiAdapter m_da;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address);

		// Must run after setContentView so the @ViewInject fields and the @OnClick/@OnItemClick
		// handlers get bound; the list view and the OK text are null before it.
		ViewUtils.inject(this);

		m_txt_ok.setVisibility(View.VISIBLE);
		m_li = LayoutInflater.from(this);

		// 对ListView添加头部
		View l_v = m_li.inflate(R.layout.address_lv_first_item, null);

		m_txt_selectedSize = (TextView) l_v.findViewById(R.id.txt_selected_size);

		m_txt_hideShow = (TextView) l_v.findViewById(R.id.txt_hide_show);

		m_imgView_arrow = (ImageView) l_v.findViewById(R.id.img_arrow);

		m_ll_SelectedAddressContainer = (LinearLayout) l_v.findViewById(R.id.ll_selected_address_container);

		// 收起展开切换 用来显示和隐藏 m_ll 容器
		l_v.findViewById(R.id.ll_banner).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_ll_SelectedAddressContainer.getVisibility() == View.GONE) {
					m_ll_SelectedAddressContainer.setVisibility(View.VISIBLE);
					m_txt_hideShow.setText("收起");
					m_imgView_arrow.setImageResource(R.drawable.hide);
				} else {
					m_ll_SelectedAddressContainer.setVisibility(View.GONE);
					m_txt_hideShow.setText("展开");
					m_imgView_arrow.setImageResource(R.drawable.show);
				}
			}
		});

		// The header is added before setAdapter below, since older Android releases reject headers
		// added afterwards; it takes list position 0.
		m_lVi_district.addHeaderView(l_v);

		try {

			// Unchecked cast of the caller's selection; when the extra is absent the header starts
			// with no chips and its layout's count text.
			List<Jobinhe> l_lsAddressFromPri = (List<Jobinhe>) getIntent().getSerializableExtra("lsAddress");

			if (l_lsAddressFromPri != null) {
				for (Jobinhe item : l_lsAddressFromPri) {
					View l_vsp = m_li.inflate(R.layout.selected_industry_item, null);
					TextView l_txt_addressName = (TextView) l_vsp.findViewById(R.id.txt_name);
					l_txt_addressName.setText(item.name);
					l_vsp.setTag(item);
					// The tag lets getSelectedAddressList and the removal loops find this Jobinhe,
					// and the listener removes the chip when it is tapped.
					l_vsp.setOnClickListener(new onClickSelectedAddressListener(item));
					m_ll_SelectedAddressContainer.addView(l_vsp);

				}

				if (l_lsAddressFromPri.size() != 0) {
					m_txt_selectedSize.setText("已选择地区　" + m_ll_SelectedAddressContainer.getChildCount() + "/5");
				}
			}

			m_da = new AddressForMultiAdapter(this, false);
			m_lVi_district.setAdapter(m_da);

			// 加入所有省份，直辖市直接以城市形式加入
			List<Object> list = new ArrayList<Object>();

			// A DbException here is caught by the outer catch, so the adapter, already attached,
			// stays without a list.
			List<Province> listP = MyjobApplication.getDb().findAll(Province.class);

			// 临时变量
			City tempC;
			// Ids 34 to 37 are replaced by the first City row with that province_id, and id 45 by
			// a City built from the province's own name and Jobinhe fields. Both get hasNextRank 0
			// and are toggled in place; every other Province stays as a row that opens the city
			// screen.
			for (Province itemP : listP) {
				if (itemP.province_id == 34 || itemP.province_id == 35 || itemP.province_id == 36
						|| itemP.province_id == 37) {

					try {
						tempC = MyjobApplication.getDb().findFirst(
								Selector.from(City.class).where("province_id", "=", itemP.province_id));
						if (tempC != null) {
							tempC.hasNextRank = 0;
							list.add(tempC);
						}
					} catch (DbException e) {
						// A failed lookup only skips that one entry; the rest of the list is still
						// built.
						e.printStackTrace();
					}
				} else if (itemP.province_id == 45) {
					tempC = new City();
					tempC.city_name = itemP.province_name;
					tempC.JobinheID = itemP.JobinheID;
					tempC.JobinheName = itemP.JobinheName;
					tempC.hasNextRank = 0;
					list.add(tempC);
				} else {
					list.add(itemP);
				}
			}

			// Pre-marks rows whose JobinheID equals a passed-in Jobinhe id; only City rows can be
			// marked, never Province rows.
			if (l_lsAddressFromPri != null) {
				for (Jobinhe itemJih : l_lsAddressFromPri) {
					for (Object obj : list) {
						if (obj instanceof City) {
							City c = (City) obj;
							if (itemJih.id == c.JobinheID) {
								c.isSelected = true;
							}
						}
					}
				}
			}

			m_da.setList(list);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 点击省份进入城市，点击城市切换选中状态
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@OnItemClick(R.id.lv_address)
	public void onItemClickDistrict(AdapterView<?> parent, View view, int position, long id) {

		// Position 0 is the header view added in onCreate, which has no item of its own.
		if (position == 0) {
			return;
		}
		// 根据点击的数据类型 进行下一步，点击省份进入城市，点击城市切换选中

		Object obj = parent.getItemAtPosition(position);

		if (obj instanceof Province) {
			Intent intent = new Intent(this, AddressCityForMultiActivity.class);
			intent.putExtra("province", (Serializable) obj);
			intent.putExtra("lsAddress", (Serializable) getSelectedAddressList()); // 传递已选择地区数据到下一个界面

			startActivityForResult(intent, NEXT_RANK);

		} else if (obj instanceof City) {
			City c = (City) obj;

			// With five chips, only a city that is already chosen may be tapped, to deselect it; a
			// sixth new city gets a toast and nothing changes.
			if (m_ll_SelectedAddressContainer.getChildCount() >= 5) {
				if (!isSelectedAddressContain(c)) {
					CommonUtil.showToast(this, "最多选择5个地区");
					return;
				}
			}

			// 记录被点击的Item 作用：用于暂时保存改变，点击确定相应改变
			c.isSelected = !c.isSelected;

			m_da.notifyDataSetChanged();

			// A fresh Jobinhe mirrors the city; removal below finds the chip whose tag equals it
			// through Jobinhe.equals, and adding tags the chip with it.
			Jobinhe l_jih = new Jobinhe();
			l_jih.id = c.JobinheID;
			l_jih.name = c.city_name;

			if (c.isSelected == false) {
				// 查找已选择地区容器内该地区的下标
				for (int i = 0; i < m_ll_SelectedAddressContainer.getChildCount(); i++) {
					Jobinhe item = (Jobinhe) m_ll_SelectedAddressContainer.getChildAt(i).getTag();
					if (l_jih.equals(item)) {
						m_ll_SelectedAddressContainer.removeView(m_ll_SelectedAddressContainer.getChildAt(i));
						break;
					}
				}
			} else {

				View l_v = m_li.inflate(R.layout.selected_industry_item, null);
				TextView l_txt_addressName = (TextView) l_v.findViewById(R.id.txt_name);
				l_txt_addressName.setText(l_jih.name);
				l_v.setTag(l_jih);
				l_v.setOnClickListener(new onClickSelectedAddressListener(l_jih));
				m_ll_SelectedAddressContainer.addView(l_v);
			}

			m_txt_selectedSize.setText("已选择地区　" + m_ll_SelectedAddressContainer.getChildCount() + "/5");
		}
	}

	/*
	 * 通过startActivityForResult 启动子界面成功后返回值	 Called when an activity you launched exits, giving you the
	 * requestCode you started it with, the resultCode it returned, and any additional data from it. The resultCode will
	 * be RESULT_CANCELED if the activity explicitly returned that, didn't return any result, or crashed during its
	 * operation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned list replaces every chip, because the city screen was sent the full
		// selection and returns the whole updated one.
		if (Activity.RESULT_OK == resultCode && NEXT_RANK == requestCode) {
			if (data == null) {
				return;
			}

			List<Jobinhe> l_lsAddress = (List<Jobinhe>) data.getSerializableExtra("lsAddress");
			if (l_lsAddress == null) {
				return;
			}

			m_txt_selectedSize.setText("已选择地区　" + l_lsAddress.size() + "/5");

			m_ll_SelectedAddressContainer.removeAllViews();

			for (Jobinhe item : l_lsAddress) {
				View l_v = m_li.inflate(R.layout.selected_industry_item, null);
				TextView l_txt_AddressName = (TextView) l_v.findViewById(R.id.txt_name);
				l_txt_AddressName.setText(item.name);
				l_v.setTag(item);
				l_v.setOnClickListener(new onClickSelectedAddressListener(item));
				m_ll_SelectedAddressContainer.addView(l_v);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.img_back)
	public void onClickBack(View v) {
		finish();
	}

	@OnClick(R.id.txt_ok)
	public void onClickOk(View v) {

		Intent data = new Intent();
		// The result is rebuilt from the chip tags, in the order the chips appear in the
		// container.
		data.putExtra("lsAddress", (Serializable) getSelectedAddressList());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 获取已选择的地区数据
	 * 
	 * @return
	 */
	private List<Jobinhe> getSelectedAddressList() {
		List<Jobinhe> l_lsSelectedAddress = new ArrayList<Jobinhe>();
		for (int i = 0; i < m_ll_SelectedAddressContainer.getChildCount(); i++) {
			l_lsSelectedAddress.add((Jobinhe) m_ll_SelectedAddressContainer.getChildAt(i).getTag());
		}
		return l_lsSelectedAddress;
	}

	/**
	 * Matches on JobinheID against the chip's id, not Jobinhe.equals, so a chip counts as chosen
	 * whenever the ids agree.
	 */
	private boolean isSelectedAddressContain(City c) {
		boolean isContain = false;
		List<Jobinhe> l_lsSelectedAddress = getSelectedAddressList();
		for (Jobinhe jih : l_lsSelectedAddress) {
			if (c.JobinheID == jih.id) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	/**
	 * Each chip gets its own listener holding the Jobinhe it was made with. On tap it removes the
	 * first chip whose tag equals that Jobinhe, clears the row through the adapter and refreshes
	 * the count.
	 */
	private class onClickSelectedAddressListener implements OnClickListener {

		private Jobinhe jih;

		public onClickSelectedAddressListener(Jobinhe jih) {
			this.jih = jih;
		}

		@Override
		public void onClick(View v) {
			// 查找已选择地区容器内该地区的下标
			for (int i = 0; i < m_ll_SelectedAddressContainer.getChildCount(); i++) {
				View l_v = m_ll_SelectedAddressContainer.getChildAt(i);
				Jobinhe l_jih = (Jobinhe) l_v.getTag();
				if (jih.equals(l_jih)) {
					m_ll_SelectedAddressContainer.removeView(l_v);
					break;
				}
			}
			m_da.cancelSelect(jih);

			m_txt_selectedSize.setText("已选择地区　" + m_ll_SelectedAddressContainer.getChildCount() + "/5");
		}

	}
}
