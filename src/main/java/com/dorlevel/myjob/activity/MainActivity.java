/*
 * Builds the home screen: a fixed nine-entry option grid, a banner of server-supplied ads, a
 * district label and a login/logout control. onCreate starts LocationService, fills the grid and
 * posts once to the ad endpoint, inflating one layout per ad row into the ads container. Login
 * name, resume state and the chosen address are kept under ShareData keys, and onResume, the
 * logout dialog and the grid click handler all branch on whether "logined_userId" is empty. A
 * receiver registered in onStart and unregistered in onStop refreshes the address label when a
 * "refresh_address" broadcast arrives. Choosing a district goes through AddressActivity and comes
 * back in onActivityResult.
 */
package com.dorlevel.myjob.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.OptionAdapter;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.MainPageAd;
import com.dorlevel.myjob.pojo.MainPageAdRow;
import com.dorlevel.myjob.pojo.Option;
import com.dorlevel.myjob.service.LocationService;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.GifUtil;
import com.dorlevel.util.ShareData;
import com.dorlevel.view.CustomGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends Activity {

	@ViewInject(R.id.tv_login)
	private TextView m_txt_login;

	@ViewInject(R.id.sv_body)
	private ScrollView m_sclVi_body;
	@ViewInject(R.id.img_back_to_top)
	private ImageView m_ImageVi_backToTop;

	@ViewInject(R.id.gv_option)
	private CustomGridView m_cgv_Option;

	@ViewInject(R.id.ll_ads)
	private LinearLayout m_ll_ads;

	@ViewInject(R.id.tv_address)
	private TextView m_txt_address;

	@ViewInject(R.id.txt_welcome_banner)
	private TextView m_txt_welcome;

	/**
	 * Adapter of the option grid; position 6 is the resume entry whose label onResume and the
	 * logout dialog rewrite in place.
	 */
	private OptionAdapter m_oa;
	/**
	 * A new receiver is created on each onStart and unregistered in onStop, so every registration
	 * is paired with one unregistration.
	 */
	private LocationBroadcastReceiver m_lbr;

	private LayoutInflater m_li;
	/**
	 * Request code that onActivityResult matches to recognise the result coming back from
	 * AddressActivity.
	 */
	private final int SELECT_DISTRICT = 1;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		startService(new Intent(this, LocationService.class));// 定位当前城市
		// Shows the last saved address at once; the location receiver updates the label later if a
		// refresh is broadcast.
		if (!TextUtils.isEmpty(ShareData.getShareStringData("address"))) {
			m_txt_address.setText(ShareData.getShareStringData("address"));
		}

		// The touch listener only toggles the back-to-top button and returns false, so the scroll
		// view still handles the gesture itself.
		m_sclVi_body.setOnTouchListener(new ShowHideListener());
		m_li = LayoutInflater.from(this);

		// Order matters: onItemClickOption switches on the grid position, and index 6 is the
		// resume entry relabeled elsewhere, so reordering these entries means changing those
		// places too.
		List<Option> l_listOption = new ArrayList<Option>();
		Option l_opt;
		l_opt = new Option();
		l_opt.imgId = R.drawable.selector_position_search;
		l_opt.name = "职位搜索";
		l_listOption.add(l_opt);
		l_opt = new Option();
		l_opt.imgId = R.drawable.selector_campus_recruitment;
		l_opt.name = "校园招聘";
		l_listOption.add(l_opt);
		l_opt = new Option();
		l_opt.imgId = R.drawable.selector_information;
		l_opt.name = "职场资讯";
		l_listOption.add(l_opt);
		l_opt = new Option();
		l_opt.imgId = R.drawable.selector_hot_position;
		l_opt.name = "最新职位";
		l_listOption.add(l_opt);
		l_opt = new Option();
		l_opt.imgId = R.drawable.selector_personal;
		l_opt.name = "个人中心";
		l_listOption.add(l_opt);
		l_opt = new Option();
		l_opt.imgId = R.drawable.selector_parttime;
		l_opt.name = "紧急招聘";
		l_listOption.add(l_opt);
		l_opt = new Option();
		l_opt.imgId = R.drawable.selector_brief_manage;
		l_opt.name = "简历注册";
		l_listOption.add(l_opt);
		l_opt = new Option();
		l_opt.imgId = R.drawable.selector_application_record;
		l_opt.name = "申请记录";
		l_listOption.add(l_opt);
		l_opt = new Option();
		l_opt.imgId = R.drawable.selector_attention_me;
		l_opt.name = "关注我的企业";
		l_listOption.add(l_opt);

		m_oa = new OptionAdapter(this, l_listOption);
		m_cgv_Option.setAdapter(m_oa);

		// Without network the ad request is skipped entirely and the ads container stays empty.
		if (CommonUtil.isNetworkStatusOK(this)) {
			RequestParams params = new RequestParams();

			HttpUtils http = new HttpUtils();
			LogUtils.i("http://203.0.113.10:8888/api/advert.aspx");
			http.configCurrentHttpCacheExpiry(30000);
			http.send(HttpRequest.HttpMethod.POST, Const.MAINPAGE_AD_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// An empty response body is only logged, leaving no ads.
							if (TextUtils.isEmpty(responseInfo.result)) {
								LogUtils.e("result is null...");
								return;
							}

							LogUtils.i(responseInfo.result);
							try {
								// Parsing goes in layers: the Base envelope, then its info into
								// Data, then data into a list of rows, then each row's pictures
								// into a list of ads; a JSON null at any layer silently ends that
								// branch.
								Base base = CommonUtil.gson.fromJson(
										responseInfo.result, Base.class);
								if (base == null) {
									LogUtils.v("base is null...");
								} else {
									// Only errorCode "0" counts as success; any other code just
									// logs errorMsg.
									if ("0".equals(base.errorCode)) {// 成功
										if (!JsonNull.INSTANCE
												.equals(base.info)) {// data不为空
											Data l_d = CommonUtil.gson.fromJson(
													base.info, Data.class);
											if (l_d != null) {
												if (!JsonNull.INSTANCE
														.equals(l_d.data)) {
													List<MainPageAdRow> l_listMpar = CommonUtil.gson
															.fromJson(
																	l_d.data,
																	new TypeToken<List<MainPageAdRow>>() {
																	}.getType());
													if (l_listMpar != null
															&& l_listMpar
																	.size() != 0) {
														// Rows are added in the order the server sends them;
														// a row whose pictures is JSON null or an empty list
														// ends the loop, so no later row is shown.
														for (MainPageAdRow l_mpar : l_listMpar) {
															if (!JsonNull.INSTANCE
																	.equals(l_mpar.pictures)) {
																List<MainPageAd> l_listMpa = CommonUtil.gson
																		.fromJson(
																				l_mpar.pictures,
																				new TypeToken<List<MainPageAd>>() {
																				}.getType());
																if (l_listMpa != null
																		&& l_listMpa
																				.size() != 0) {
																	View l_v = null;
																	// The row's size picks the layout: 1 uses the
																	// one-image layout with the first ad, 2 the
																	// left/right layout with the first two ads; any
																	// other size inflates nothing, so that row is
																	// skipped while the loop goes on.
																	if (l_mpar.size == 1) {
																		l_v = m_li
																				.inflate(
																						R.layout.mainpage_ad_type1,
																						null);
																		GifImageView l_giv_ad = (GifImageView) l_v
																				.findViewById(R.id.gifimg_ad);
																		GifUtil.loadShowGif(
																				l_giv_ad,
																				l_listMpa
																						.get(0).adUrl);
																		// Each ad image gets its own listener carrying the
																		// company id of that ad, so a tap opens that
																		// company's detail screen.
																		l_giv_ad.setOnClickListener(new onClickAdListener(
																				l_listMpa
																						.get(0).companyId));
																	} else if (l_mpar.size == 2) {
																		l_v = m_li
																				.inflate(
																						R.layout.mainpage_ad_type2,
																						null);
																		GifImageView l_giv_ad_left = (GifImageView) l_v
																				.findViewById(R.id.gifimg_ad_left);
																		GifUtil.loadShowGif(
																				l_giv_ad_left,
																				l_listMpa
																						.get(0).adUrl);
																		l_giv_ad_left.setOnClickListener(new onClickAdListener(
																				l_listMpa
																						.get(0).companyId));
																		GifImageView l_giv_ad_right = (GifImageView) l_v
																				.findViewById(R.id.gifimg_ad_right);
																		GifUtil.loadShowGif(
																				l_giv_ad_right,
																				l_listMpa
																						.get(1).adUrl);
																		l_giv_ad_right.setOnClickListener(new onClickAdListener(
																				l_listMpa
																						.get(1).companyId));
																	}
																	if (l_v != null) {
																		m_ll_ads.addView(l_v);
																	}
																} else {
																	break;
																}
															} else {
																break;
															}
														}
													}
												}
											}
										}
									} else {
										LogUtils.v(base.errorMsg);
									}
								}
							} catch (Exception e) {
								// An exception while parsing or building views is logged and stops
								// processing of the remaining rows; views already added stay on
								// screen.
								LogUtils.e(e.getMessage(), e.getCause());
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed request is only logged; the ads area stays empty.
							LogUtils.e(msg, error.getCause());
						}
					});
		}
	}

	@Override
	protected void onResume() {
		// Recomputed on every resume, so a login or logout done on another screen shows up when
		// the user returns here.
		if (!TextUtils.isEmpty(ShareData.getShareStringData("logined_userId"))) {// 已登录
			if (!TextUtils.isEmpty(ShareData
					.getShareStringData(ShareData.lOGINED_NAME))) {
				m_txt_welcome.setText(ShareData
						.getShareStringData(ShareData.lOGINED_NAME) + "，欢迎来到我的工作网");
				m_txt_welcome.setVisibility(View.VISIBLE);
			} else {
				m_txt_welcome.setVisibility(View.GONE);
			}
			// 是否已注册简历
			String briefState = ShareData
					.getShareStringData(ShareData.LOGINED_BRIEFSTATE);
			// The label at position 6 becomes "简历管理" only when the stored brief state is the
			// string "true", otherwise "简历注册"; setItem pushes the change into the adapter.
			Option l_o = (Option) m_oa.getItem(6);
			if (l_o != null) {
				if ("true".equals(briefState)) {
					l_o.name = "简历管理";
				} else {
					l_o.name = "简历注册";
				}
				m_oa.setItem(6, l_o);
			}
			m_txt_login.setText("注  销");
		} else {// 未登录
			// When logged out the resume entry is labelled "简历管理" and the welcome banner is
			// hidden.
			Option l_o = (Option) m_oa.getItem(6);
			if (l_o != null) {
				l_o.name = "简历管理";
				m_oa.setItem(6, l_o);
			}
			m_txt_welcome.setVisibility(View.GONE);
			m_txt_login.setText("登  录");
		}
		super.onResume();
	}

	@OnClick(R.id.img_back_to_top)
	public void onClickBackToTop(View v) {
		// The button is hidden here because the touch listener only updates it on move events, not
		// after this programmatic scroll.
		m_sclVi_body.scrollTo(0, 0);
		m_ImageVi_backToTop.setVisibility(View.GONE);
	}

	@OnItemClick(R.id.gv_option)
	public void onItemClickOption(AdapterView<?> parent, View view,
			int position, long id) {
		Intent l_intent = null;
		// Positions follow the list built in onCreate. Entries 4, 6, 7 and 8 need a stored user id
		// and otherwise show the login dialog; entry 8 also needs a stored resume id, otherwise
		// the resume dialog is shown.
		switch (position) {
		case 0://职位搜索
			startActivity(new Intent(this, PositionSearchActivity.class));
			break;
		case 1://校园招聘
			startActivity(new Intent(this, CampusRecruitmentActivity.class));
			break;
		case 2://职场资讯
			startActivity(new Intent(this, InformationActivity.class));
			break;
		case 3://最新职位
			l_intent = new Intent(this, PositionListWithMultiConditionActivity.class);
			// Entries 3 and 5 open the same list screen and differ only in this "for" extra.
			l_intent.putExtra("for", "lastest_position");
			startActivity(l_intent);
			break;
		case 4://个人中心
			if (!TextUtils.isEmpty(ShareData
					.getShareStringData("logined_userId"))) {// 已登录
				startActivity(new Intent(this, PersonCenterActivity.class));
			}else{
				CommonUtil.showLoginDialog(this);
			}
			break;
		case 5://紧急招聘
			l_intent = new Intent(this, PositionListWithMultiConditionActivity.class);
			l_intent.putExtra("for", "urgency_position");
			startActivity(l_intent);
			break;
		case 6://简历注册
			if (!TextUtils.isEmpty(ShareData
					.getShareStringData("logined_userId"))) {// 已登录
				startActivity(new Intent(this, ResumeManageActivity.class));
			}else{
				CommonUtil.showLoginDialog(this);
			}
			break;
		case 7://申请记录
			if (!TextUtils.isEmpty(ShareData
					.getShareStringData("logined_userId"))) {// 已登录
				startActivity(new Intent(this, ApplyRecordActivity.class));
			}else{
				CommonUtil.showLoginDialog(this);
			}	
			break;
		case 8://关注我的企业
			if (!TextUtils.isEmpty(ShareData
					.getShareStringData("logined_userId"))) {// 已登录
				String l_strResumeId=ShareData.getShareStringData(ShareData.LOGINED_RESUMEID);
				if(TextUtils.isEmpty(l_strResumeId)){
					CommonUtil.ShowResumeManageDialog(this);
				}else{
					startActivity(new Intent(this, AttentionMeActivity.class));
				}				
			}else{
				CommonUtil.showLoginDialog(this);
			}
			break;
		}
	}

	@OnClick(R.id.tv_login)
	public void onClickLogin(View v) {
		// The same view acts as login or logout depending on whether a user id is stored.
		if (TextUtils.isEmpty(ShareData.getShareStringData("logined_userId"))) {// 未登录
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			showLogoutDialog();
		}
	}

	@OnClick(R.id.tv_address)
	public void onClickDistrict(View v) {
		startActivityForResult(new Intent(this, AddressActivity.class),
				SELECT_DISTRICT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for SELECT_DISTRICT is handled; a null intent just breaks out, while a
		// missing "address" extra returns before super.onActivityResult is called.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case SELECT_DISTRICT:
				if (data == null) {
					break;
				}
				Jobinhe j_address = (Jobinhe) data
						.getSerializableExtra("address");
				if (j_address == null) {
					return;
				}
				// Name and id are both stored as strings, e.g. a Jobinhe with id 12 is saved as
				// "12" under "addressid".
				ShareData.setShareStringData("address", j_address.name);
				ShareData.setShareStringData("addressid", String.valueOf(j_address.id));
				m_txt_address.setText(j_address.name);
				break;
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.tv_search)
	public void onClickSearch(View v) {
		startActivity(new Intent(this, PositionSearchActivity.class));
	}

	/**
	 * Confirming clears the stored user id, which every check here treats as logged out, and
	 * resets the header and resume label directly since onResume does not run for a dialog; "取消"
	 * just dismisses.
	 */
	private void showLogoutDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否要退出")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ShareData.setShareStringData("logined_userId", "");
						removeResume.remove();
						m_txt_login.setText("登  录");
						m_txt_welcome.setVisibility(View.GONE);
						Option l_o = (Option) m_oa.getItem(6);
						if (l_o != null) {
							l_o.name = "简历管理";
							m_oa.setItem(6, l_o);
						}
						CommonUtil.showToast(MainActivity.this, "注销成功");
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onStart() {
		LogUtils.i("onStart");
		// The receiver is registered only between onStart and onStop, so address broadcasts sent
		// while the screen is stopped are not received.
		m_lbr = new LocationBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_address");
		registerReceiver(m_lbr, intentFilter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		LogUtils.i("onStop");
		unregisterReceiver(m_lbr);
		super.onStop();
	}

	/**
	 * Holder for the middle JSON layer; its data element is parsed afterwards into the list of ad
	 * rows.
	 */
	private class Data {
		@Expose
		public JsonElement data;
	}

	/**
	 * Captures one company id at creation and sends it as the "companyId" extra to
	 * CompanyDetailActivity on click.
	 */
	private class onClickAdListener implements View.OnClickListener {
		private String m_strCompanyId;

		public onClickAdListener(String companyId) {
			m_strCompanyId = companyId;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(MainActivity.this, CompanyDetailActivity.class);
			i.putExtra("companyId", m_strCompanyId);
			startActivity(i);
		}
	}

	private class ShowHideListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Only move events are inspected: scrollY 0 hides the button, any other offset shows
			// it.
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				int scrollY = view.getScrollY();
				if (scrollY == 0) {
					m_ImageVi_backToTop.setVisibility(View.GONE);
				} else {
					m_ImageVi_backToTop.setVisibility(View.VISIBLE);
				}
			}
				break;
			}
			return false;
		}
	}

	private class LocationBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.v("onReceive");
			String action = intent.getAction();
			// The label is reread from ShareData rather than taken from the intent; an empty
			// stored address leaves the current text unchanged.
			if ("refresh_address".equals(action)) {
				LogUtils.v("refresh_address");
				if (!TextUtils.isEmpty(ShareData.getShareStringData("address"))) {
					m_txt_address.setText(ShareData
							.getShareStringData("address"));
				}
			}
		}

	}
}
