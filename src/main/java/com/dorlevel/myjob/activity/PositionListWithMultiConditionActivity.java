/*
 * Shows a paged list of job positions loaded from one of four server endpoints, chosen by the
 * "for" intent extra, and lets the user collect or apply to the rows they selected. onCreate picks
 * the title, the URL and the mode's own query value (search criteria, area or host), then calls
 * sendRequest for page 0. onRefresh and onLoadMore reuse sendRequest, and the shared field action
 * tells the response callback whether to replace or append rows. The callback unwraps a Base
 * envelope, then a Data object, then a PositionSimple list; fillListData then advances pageNo and
 * decides whether pull-to-load stays enabled. Successful searches also update the stored recent
 * searches in the application database.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.PositionAdapter;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.myjob.pojo.RecentSearch;
import com.dorlevel.net.Base;
import com.dorlevel.refreshlistview.RefreshListView;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

public class PositionListWithMultiConditionActivity extends Activity implements RefreshListView.RefreshListViewListener {

	@ViewInject(R.id.txt_title)
	private TextView		m_txt_title;

	/**
	 * List with pull-to-refresh and pull-to-load-more; this activity receives its callbacks
	 * through RefreshListViewListener.
	 */
	private RefreshListView	m_refLv_postition;
	private PositionAdapter	m_pa;
	/**
	 * Set in onCreate only when the "for" extra equals one of the four mode constants.
	 */
	private String			m_strUrl;
	/**
	 * Mode key from the intent, compared against the same constants in onCreate, sendRequest and
	 * the response callback, so a new mode must be handled in all three places.
	 */
	private String			m_strFor;
	/**
	 * Search criteria passed in by the search page; assigned only in POSITION_SEARCH mode, the
	 * only mode in which sendRequest and saveRecentSearch read it.
	 */
	private RecentSearch	m_rs;
	private String			m_strArea;
	private String			m_strHost;
	/**
	 * Zero-based index of the next page to request; reset to 0 on refresh and incremented by
	 * fillListData after each page is added.
	 */
	private int				pageNo;
	private final Context	m_context			= this;

	/**
	 * 1 means refresh (replace the list) and 2 means load more (append). The async callback reads
	 * this field when the response arrives, not when the request was sent.
	 */
	private int				action				= 1;
	/**
	 * Holds the server's pageCount value, which fillListData treats as the total number of
	 * positions.
	 */
	private int				positionSize;
	/**
	 * Written by fillListData and negated after every successful page to decide whether
	 * pull-to-load is enabled.
	 */
	private boolean			isLastPage			= false;

	public static final String	FRESH_GRADUATE_POSITION_RECOMMEND	= "fresh_graduate_position_recommend";
	public static final String	POSITION_SEARCH					= "position_search";
	public static final String	LASTEST_POSITION				= "lastest_position";
	public static final String	URGENCY_POSITION				= "urgency_position";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_position_list_with_multi_condition);
		ViewUtils.inject(this);
		m_strFor = getIntent().getStringExtra("for");
		if (POSITION_SEARCH.equals(m_strFor)) {// 职位查询页面
			// The title joins the non-empty keyword, area, industry and occupation with "+". For
			// example, keyword "Java" and industry "IT" with the other two empty give "Java+IT".
			m_rs = (RecentSearch) getIntent().getSerializableExtra("recent_search");
			LogUtils.v(m_rs.toString());
			StringBuilder l_sbTitle = new StringBuilder();
			if (!TextUtils.isEmpty(m_rs.crucialStr)) {
				l_sbTitle.append(m_rs.crucialStr);
			}
			if (!TextUtils.isEmpty(m_rs.area)) {
				if (l_sbTitle.length() == 0) {
					l_sbTitle.append(m_rs.area);
				} else {
					l_sbTitle.append("+" + m_rs.area);
				}
			}
			if (!TextUtils.isEmpty(m_rs.industry)) {
				if (l_sbTitle.length() == 0) {
					l_sbTitle.append(m_rs.industry);
				} else {
					l_sbTitle.append("+" + m_rs.industry);
				}
			}
			if (!TextUtils.isEmpty(m_rs.occupation)) {
				if (l_sbTitle.length() == 0) {
					l_sbTitle.append(m_rs.occupation);
				} else {
					l_sbTitle.append("+" + m_rs.occupation);
				}
			}
			m_txt_title.setText(l_sbTitle.toString());
			LogUtils.v(l_sbTitle.toString());
			m_strUrl = Const.POSITION_SEARCH_URL;
		} else if (FRESH_GRADUATE_POSITION_RECOMMEND.equals(m_strFor)) {// 应届生职位推荐页面
			// Default area for this mode, replaced by the stored "addressid" value whenever that
			// value is non-empty.
			m_strArea = "343980000";
			String l_strAddressId = ShareData.getShareStringData("addressid");
			if (!TextUtils.isEmpty(l_strAddressId)) {
				m_strArea = l_strAddressId;
			}
			m_txt_title.setText("应届生职位推荐");
			m_strUrl = Const.FRESH_GRADUATE_POSITION_RECOMMEND_URL;
		} else if (LASTEST_POSITION.equals(m_strFor)) {// 最新职位页面
			m_txt_title.setText("最新职位");
			m_strUrl = Const.LASTEST_POSITION_URL;
			// The "市" and "县" characters are removed from the stored city so that "成都市" matches
			// "成都". Any city other than the seven listed falls through to the last host code.
			String l_strAddress = ShareData.getShareStringData("address");
			l_strAddress = l_strAddress.replace("市", "").replace("县", "");
			if ("成都".equals(l_strAddress)) {
				m_strHost = "27312000008";
			} else if ("沈阳".equals(l_strAddress)) {
				m_strHost = "13133000008";
			} else if ("石家庄".equals(l_strAddress)) {
				m_strHost = "11111000008";
			} else if ("天津".equals(l_strAddress)) {
				m_strHost = "35399000008";
			} else if ("青岛".equals(l_strAddress)) {
				m_strHost = "21231000008";
			} else if ("大连".equals(l_strAddress)) {
				m_strHost = "13134000008";
			} else if ("武汉".equals(l_strAddress)) {
				m_strHost = "23264000008";
			} else {
				m_strHost = "34398000008";
			}
		} else if (URGENCY_POSITION.equals(m_strFor)) {// 紧急招聘页面
			m_txt_title.setText("紧急招聘");
			m_strUrl = Const.URGENCY_POSITION_URL;
			// Same city matching as the latest-positions mode, but with this mode's own host
			// codes.
			String l_strAddress = ShareData.getShareStringData("address");
			l_strAddress = l_strAddress.replace("市", "").replace("县", "");
			if ("成都".equals(l_strAddress)) {
				m_strHost = "27312000007";
			} else if ("沈阳".equals(l_strAddress)) {
				m_strHost = "13133000007";
			} else if ("石家庄".equals(l_strAddress)) {
				m_strHost = "11111000007";
			} else if ("天津".equals(l_strAddress)) {
				m_strHost = "35399000007";
			} else if ("青岛".equals(l_strAddress)) {
				m_strHost = "21231000007";
			} else if ("大连".equals(l_strAddress)) {
				m_strHost = "13134000007";
			} else if ("武汉".equals(l_strAddress)) {
				m_strHost = "23264000007";
			} else {
				m_strHost = "34398000007";
			}
		}
		// Load-more stays disabled until the first page reports that further pages exist.
		m_refLv_postition = (RefreshListView) findViewById(R.id.ref_lv_position);
		m_pa = new PositionAdapter(m_context, true, true, false);
		m_refLv_postition.setAdapter(m_pa);
		m_refLv_postition.setOnRefreshListViewListener(this);
		m_refLv_postition.setPullLoadEnable(false);
		// The first load is treated as a refresh of page 0.
		pageNo = 0;
		action = 1;
		sendRequest();
	}

	@OnItemClick(R.id.ref_lv_position)
	public void onItemClickPosition(AdapterView<?> parent, View view, int position, long id) {
		// The null check skips any row whose item is not a PositionSimple; the detail screen
		// receives both the position ID and the company ID.
		PositionSimple l_ps = (PositionSimple) parent.getItemAtPosition(position);
		if (l_ps != null) {
			Intent intent = new Intent(this, PositionCompanyDetailActivity.class);
			intent.putExtra("positionId", l_ps.positionID);
			intent.putExtra("enterpriseId", l_ps.companyID);
			startActivity(intent);
		}
	}

	@OnClick(R.id.layout_back)
	public void onClickBack(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		// Load-more is turned off while page 0 reloads; a successful response turns it back on
		// from isLastPage.
		m_refLv_postition.setPullLoadEnable(false);
		pageNo = 0;
		action = 1;
		sendRequest();
	}

	@Override
	public void onLoadMore() {
		// pageNo is left as it is, because fillListData already advanced it to the next page.
		action = 2;
		sendRequest();
	}

	private void sendRequest() {
		if (!CommonUtil.isNetworkStatusOK(this)) {
			CommonUtil.showToast(this, "当前网络不可用");
		} else {
			RequestParams params = new RequestParams();
			HttpUtils http = new HttpUtils();
			LogUtils.v(m_strUrl);
			// Each mode adds its own parameters. Search sends every criterion and fixed empty
			// wage, experience and employment-type filters.
			if (POSITION_SEARCH.equals(m_strFor)) {
				params.addQueryStringParameter("crucialStr", m_rs.crucialStr);
				// An areaId of "0" is sent as an empty area.
				if (!"0".equals(m_rs.areaId)) {
					params.addQueryStringParameter("area", m_rs.areaId);
				} else {
					params.addQueryStringParameter("area", "");
				}
				params.addQueryStringParameter("industry", m_rs.industryId);
				params.addQueryStringParameter("occupation", m_rs.occupationId);
				params.addQueryStringParameter("wage", "");
				params.addQueryStringParameter("workExperience", "");
				params.addQueryStringParameter("employmentType", "");
				LogUtils.v(m_rs.toString());
			} else if (FRESH_GRADUATE_POSITION_RECOMMEND.equals(m_strFor)) {
				params.addQueryStringParameter("area", m_strArea);
				LogUtils.v(m_strFor);
				LogUtils.v("area=" + m_strArea);
			} else if (LASTEST_POSITION.equals(m_strFor) || URGENCY_POSITION.equals(m_strFor)) {
				params.addQueryStringParameter("host", m_strHost);
				LogUtils.v(m_strFor);
				LogUtils.v("host=" + m_strHost);
			}
			// Every mode sends the page index.
			params.addQueryStringParameter("pageNo", pageNo + "");
			LogUtils.v("pageNo=" + pageNo);
			// Responses are cached for 30 seconds by this HttpUtils instance.
			http.configCurrentHttpCacheExpiry(30 * 1000);
			if (action == 1) {
				ProgressUtil.show(this, "正在刷新");
			} else if (action == 2) {
				ProgressUtil.show(this, "正在加载数据");
			}
			http.send(HttpRequest.HttpMethod.POST, m_strUrl, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					ProgressUtil.hide();
					if (action == 1) {
						CommonUtil.showToast(m_context, "刷新失败");
						m_refLv_postition.stopRefresh();
					} else if (action == 2) {
						CommonUtil.showToast(m_context, "加载数据失败");
						m_refLv_postition.stopLoadMore();
					}
					LogUtils.e(msg, error.getCause());
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The list animation is stopped before parsing, so every path below leaves the
					// list idle.
					ProgressUtil.hide();
					if (action == 1) {
						m_refLv_postition.stopRefresh();
					} else if (action == 2) {
						m_refLv_postition.stopLoadMore();
					}
					if (TextUtils.isEmpty(responseInfo.result)) {// 返回结果为空
						if (action == 1) {
							CommonUtil.showToast(m_context, "刷新失败");
						} else if (action == 2) {
							CommonUtil.showToast(m_context, "加载数据失败");
						}
						LogUtils.v("result is null...");
					} else {
						LogUtils.i(responseInfo.result);
						try {
							// Parsing goes through three stages (envelope, info object, list); a
							// null at any stage shows the same failure toast. Exceptions thrown
							// while parsing, including a non-numeric pageCount, are caught below.
							Base base = CommonUtil.gson.fromJson(responseInfo.result, Base.class);
							if (base == null) {// base为空
								if (action == 1) {
									CommonUtil.showToast(m_context, "刷新失败");
								} else if (action == 2) {
									CommonUtil.showToast(m_context, "加载数据失败");
								}
								LogUtils.v("base is null...");
							} else if ("0".equals(base.errorCode)) {// 请求成功
								// A JSON null info field counts as a failure even when errorCode
								// is "0".
								if (JsonNull.INSTANCE.equals(base.info)) {
									if (action == 1) {
										CommonUtil.showToast(m_context, "刷新失败");
									} else if (action == 2) {
										CommonUtil.showToast(m_context, "加载数据失败");
									}
									LogUtils.v("base.info is null...");
								} else {
									Data l_d = CommonUtil.gson.fromJson(base.info, Data.class);
									if (l_d == null) {
										if (action == 1) {
											CommonUtil.showToast(m_context, "刷新失败");
										} else if (action == 2) {
											CommonUtil.showToast(m_context, "加载数据失败");
										}
										LogUtils.v("Data is null...");
									} else {
										// A TypeToken is needed so Gson knows the element type of
										// the generic list.
										List<PositionSimple> l_lsPs = CommonUtil.gson.fromJson(l_d.data,
												new TypeToken<List<PositionSimple>>() {
												}.getType());
										if (l_lsPs == null) {
											if (action == 1) {
												CommonUtil.showToast(m_context, "刷新失败");
											} else if (action == 2) {
												CommonUtil.showToast(m_context, "加载数据失败");
											}
											LogUtils.v("List<PositionSimple> is null...");
										} else {
											// For example, a pageCount of "45" sets positionSize
											// to 45, which fillListData then uses to find the last
											// page.
											positionSize = Integer.parseInt(l_d.pageCount);
											// Recent searches are saved only after the server
											// returns a usable list.
											if (POSITION_SEARCH.equals(m_strFor)) {//保存搜索记录,只有在查询页面保存
												saveRecentSearch();
											}
											// A refresh clears the adapter before adding page 0;
											// load more appends to the current rows.
											if (action == 1) {
												m_pa.clear();
												fillListData(l_lsPs);
												CommonUtil.showToast(m_context, "刷新成功");
											} else if (action == 2) {
												fillListData(l_lsPs);
											}
											// Pull-to-load is enabled only when fillListData did
											// not mark the page just added as the last one.
											m_refLv_postition.setPullLoadEnable(!isLastPage);
										}
									}
								}
							} else {
								CommonUtil.showToast(m_context, base.errorMsg);
							}
						} catch (Exception e) {
							if (action == 1) {
								CommonUtil.showToast(m_context, "刷新失败");
							} else if (action == 2) {
								CommonUtil.showToast(m_context, "加载数据失败");
							}
							LogUtils.e(e.getMessage(), e.getCause());
						}
					}
				}
			});
		}
	}

	private void fillListData(List<PositionSimple> moreList) {
		// Page count is positionSize / 20 rounded up. For example, 45 positions give 2 plus 1 for
		// the remainder, so 3 pages with indexes 0 to 2.
		int l_intPageCount = positionSize / 20;
		if ((positionSize % 20) != 0) {
			l_intPageCount += 1;
		}
		// Compared before the increment, so this checks the page that just arrived. With 3 pages,
		// receiving page 2 sets isLastPage.
		if (pageNo == l_intPageCount - 1) {
			isLastPage = true;
		} else {
			isLastPage = false;
		}
		pageNo++;
		m_pa.addAll(moreList);
	}

	/**
	 * Shape of base.info. data stays a JsonElement so the list can be parsed in a second step with
	 * a TypeToken.
	 */
	private class Data {
		@Expose
		public String		pageCount;
		@Expose
		public JsonElement	data;
	}

	/**
	 * Writes the result count onto the search record, then deletes every stored record equal to it
	 * by RecentSearch.equals before saving. The same search is therefore kept once, with its
	 * latest count. Database errors are only logged.
	 */
	private void saveRecentSearch() {
		try {
			m_rs.positionSize = positionSize + "";
			List<RecentSearch> l_lsRs = MyjobApplication.getDb().findAll(RecentSearch.class);
			if (l_lsRs == null || l_lsRs.size() == 0) {
				MyjobApplication.getDb().save(m_rs);
			} else {
				if (l_lsRs.contains(m_rs)) {//如果有删除旧数据再存入数据库
					for (RecentSearch item : l_lsRs) {
						if (m_rs.equals(item)) {
							MyjobApplication.getDb().delete(item);
						}
					}
					MyjobApplication.getDb().save(m_rs);
				} else {
					MyjobApplication.getDb().save(m_rs);
				}
			}
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e.getCause());
		}
	}

	@OnClick(R.id.layout_collect)
	public void onClickCollectPosition(View v) {
		// Needs a network connection, a stored logged-in user ID and at least one selected row.
		// Without a user ID a login dialog is shown instead.
		if (!CommonUtil.isNetworkStatusOK(this)) {
			CommonUtil.showToast(this, "当前网络不可用");
		} else {
			if (TextUtils.isEmpty(ShareData.getShareStringData("logined_userId"))) {
				CommonUtil.showLoginDialog(this);
			} else {
				List<PositionSimple> l_lsP = m_pa.getSelectedList();
				if (l_lsP.size() == 0) {
					CommonUtil.showToast(m_context, "您还没有选择职位");
				} else {
					// Selected IDs are joined with commas in list order. For example, position IDs
					// 12 and 15 give "12,15". Company IDs are joined the same way and sent as
					// EnterpriseName.
					StringBuilder l_sbPositionId = new StringBuilder();
					StringBuilder l_sbEnterpriseId = new StringBuilder();
					for (int i = 0; i < l_lsP.size(); i++) {
						PositionSimple l_ps = l_lsP.get(i);
						if (i == 0) {
							l_sbPositionId.append(l_ps.positionID);
							l_sbEnterpriseId.append(l_ps.companyID);
						} else {
							l_sbPositionId.append("," + l_ps.positionID);
							l_sbEnterpriseId.append("," + l_ps.companyID);
						}
					}
					RequestParams params = new RequestParams();
					HttpUtils http = new HttpUtils();
					params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
					params.addQueryStringParameter("positionID", l_sbPositionId.toString());
					params.addQueryStringParameter("EnterpriseName", l_sbEnterpriseId.toString());
					LogUtils.v("http://203.0.113.10:8888/api/JoinFavorite.aspx?userId=" + ShareData.getShareStringData("logined_userId") + "&positionId=" + l_sbPositionId.toString()
							+ "&EnterpriseName=" + l_sbEnterpriseId.toString());
					http.configCurrentHttpCacheExpiry(30 * 1000);
					ProgressUtil.show(this, "正在收藏");
					// An errorCode of "0" shows success; any other code shows the server's
					// errorMsg; an empty or unparsed body shows the failure toast.
					http.send(HttpRequest.HttpMethod.POST, Const.COLLECT_POSITION_URL, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							ProgressUtil.hide();
							CommonUtil.showToast(m_context, "收藏失败");
							LogUtils.e(msg, error.getCause());
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ProgressUtil.hide();
							if (TextUtils.isEmpty(responseInfo.result)) {
								CommonUtil.showToast(m_context, "收藏失败");
								LogUtils.v("result is null...");
							} else {
								LogUtils.i(responseInfo.result);
								Base base = CommonUtil.fromJson(responseInfo.result, Base.class);
								if (base == null) {
									CommonUtil.showToast(m_context, "收藏失败");
									LogUtils.v("base is null...");
								} else if ("0".equals(base.errorCode)) {
									CommonUtil.showToast(m_context, "收藏成功");
								} else {
									CommonUtil.showToast(m_context, base.errorMsg);
								}
							}
						}
					});
				}
			}
		}
	}

	@OnClick(R.id.layout_apply)
	public void onClickApplyPosition(View v) {
		// Same checks as collecting, plus a stored resume ID; without one the resume management
		// dialog opens instead.
		if (!CommonUtil.isNetworkStatusOK(this)) {
			CommonUtil.showToast(this, "当前网络不可用");
		} else {
			if (TextUtils.isEmpty(ShareData.getShareStringData("logined_userId"))) {
				CommonUtil.showLoginDialog(this);
			} else {
				String l_strResumeId = ShareData.getShareStringData(ShareData.LOGINED_RESUMEID);
				if (TextUtils.isEmpty(l_strResumeId)) {
					CommonUtil.ShowResumeManageDialog(this);
				} else {
					List<PositionSimple> l_lsP = m_pa.getSelectedList();
					if (l_lsP.size() == 0) {
						CommonUtil.showToast(m_context, "您还没有选择职位");
					} else {
						StringBuilder l_sbPositionId = new StringBuilder();
						// Position IDs are joined with commas, as in collecting; the request
						// carries no company IDs.
						for (int i = 0; i < l_lsP.size(); i++) {
							PositionSimple l_ps = l_lsP.get(i);
							if (i == 0) {
								l_sbPositionId.append(l_ps.positionID);
							} else {
								l_sbPositionId.append("," + l_ps.positionID);
							}
						}
						RequestParams params = new RequestParams();
						HttpUtils http = new HttpUtils();
						params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
						params.addQueryStringParameter("positionID", l_sbPositionId.toString());
						params.addQueryStringParameter("resumeId", l_strResumeId);
						LogUtils.v("http://203.0.113.10:8888/api/AppleJob.aspx?userId=" + ShareData.getShareStringData("logined_userId") + "&positionId=" + l_sbPositionId.toString()
								+ "&resumeId=" + l_strResumeId);
						http.configCurrentHttpCacheExpiry(30 * 1000);
						ProgressUtil.show(this, "正在申请");
						// The outcome is handled as in collecting: code "0" shows success, other
						// codes show errorMsg, and an empty or null result shows the failure
						// toast.
						http.send(HttpRequest.HttpMethod.POST, Const.APPLY_POSITION_URL, params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								ProgressUtil.hide();
								CommonUtil.showToast(m_context, "申请失败");
								LogUtils.e(msg, error.getCause());
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								ProgressUtil.hide();
								if (TextUtils.isEmpty(responseInfo.result)) {
									CommonUtil.showToast(m_context, "申请失败");
									LogUtils.v("result is null...");
								} else {
									LogUtils.i(responseInfo.result);
									Base base = CommonUtil.fromJson(responseInfo.result, Base.class);
									if (base == null) {
										CommonUtil.showToast(m_context, "申请失败");
										LogUtils.v("base is null...");
									} else if ("0".equals(base.errorCode)) {
										CommonUtil.showToast(m_context, "申请成功");
									} else {
										CommonUtil.showToast(m_context, base.errorMsg);
									}
								}
							}
						});
					}
				}
			}
		}
	}
}
