/*
 * Shows a campus-recruitment screen with a short recommended-position list and three links to
 * other search screens. onCreate attaches a FamousCompanyPracticeRecommendAdapter. Only when the
 * network is up does it post page 0, for the user's stored area or a fixed default area, to the
 * fresh-graduate recommendation endpoint. The reply goes through three Gson passes (Base, Data,
 * list of PositionSimple), and at most the first three positions reach the adapter. There is no
 * progress dialog and no toast: every failure is only logged. Item taps open position detail,
 * while the link areas and back icon start other activities or finish.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.FamousCompanyPracticeRecommendAdapter;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ShareData;
import com.dorlevel.view.CustomListView;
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

/**
 * 
 * <p>
 * 仅显示校招界面
 * </p>
 */
public class CampusRecruitmentActivity extends Activity
{
    /**
     * 知名企业_实习_推荐列表
     */
    @ViewInject(R.id.clv_famous_company_practice_recommend)
    private CustomListView m_clVi_FCPR;

    /**
     * 知名企业_实习_推荐的适配器
     */
    private FamousCompanyPracticeRecommendAdapter m_fcpra;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or Android throws an AndroidRuntimeException once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_campus_recruitment);
        // Injection needs the layout set above to find the list and bind the click handlers;
        // m_clVi_FCPR is null before this call.
        ViewUtils.inject(this);

        // 知名企业_推荐
        m_fcpra = new FamousCompanyPracticeRecommendAdapter(this);
        m_clVi_FCPR.setAdapter(m_fcpra);

        // With no network nothing is requested and no message appears; the list simply stays
        // empty.
        if (CommonUtil.isNetworkStatusOK(this))
        {
            // 当前网络状况好
            // 请求数据
            String l_strArea = "343980000";// 默认地区
            // A non-empty stored addressid replaces the literal default. A missing or empty value
            // keeps the default, so the request always carries some area.
            String l_strAddressId = ShareData.getShareStringData("addressid");
            if (!TextUtils.isEmpty(l_strAddressId))
            {
                l_strArea = l_strAddressId;
            }
            RequestParams params = new RequestParams();
            HttpUtils http = new HttpUtils();
            // Page number 0 asks for the first page only; no later page is ever requested here.
            params.addQueryStringParameter("pageNo", "0");
            params.addQueryStringParameter("area", l_strArea);
            LogUtils.v("http://203.0.113.37:8888/api/SearchStudent.aspx" + "?pageNo=" + "0"
                    + "&area=" + l_strArea);
            // 30000 ms, that is 30 seconds, of cache expiry for this one HttpUtils instance.
            http.configCurrentHttpCacheExpiry(30000L);
            http.send(HttpRequest.HttpMethod.POST,
                    Const.FRESH_GRADUATE_POSITION_RECOMMEND_URL, params,
                    new RequestCallBack<String>()
                    {
                        @Override
                        public void onFailure(HttpException error,
                                String msg)
                        {
                            // A failed request is only logged, so the user sees an empty list with
                            // no message.
                            LogUtils.e(msg, error.getCause());
                        }
                        
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo)
                        {
                            // A null or zero-length body is logged and otherwise ignored.
                            if (TextUtils.isEmpty(responseInfo.result))
                            {
                                // 返回的数据是空的
                                LogUtils.v("result is null...");
                            }
                            else
                            {
                                LogUtils.i(responseInfo.result);
                                
                                try
                                {
                                    // 解析为基本类，第一次解析
                                    Base base = CommonUtil.gson.fromJson(
                                            responseInfo.result, Base.class);
                                    // A null Base, for example from the bare literal null, is only
                                    // logged. Any errorCode other than the string "0" logs the
                                    // server's errorMsg instead of showing it.
                                    if (base == null)
                                    {
                                        // 第一次解析失败
                                        LogUtils.v("base is null...");
                                    }
                                    else if ("0".equals(base.errorCode))
                                    {
                                        // 第一次解析成功
                                        if (JsonNull.INSTANCE.equals(base.info))
                                        {
                                            // 第一次解析info是空的
                                            LogUtils.v("base.info is null...");
                                        }
                                        else
                                        {
                                            // 第一次解析info不是空的
                                            Data l_d = CommonUtil.gson
                                                    .fromJson(base.info,
                                                            Data.class);
                                            // If info is absent, base.info is Java null, the
                                            // JsonNull check passes, and Gson returns a null Data
                                            // that is caught here.
                                            if (l_d == null)
                                            {
                                                // 第一次解析成功，但是info转Data为空
                                                LogUtils.v("Data is null...");
                                            }
                                            else
                                            {
                                                // Parses the inner data in a further pass with a
                                                // TypeToken so Gson produces typed PositionSimple
                                                // elements.
                                                List<PositionSimple> l_lsPs = CommonUtil.gson
                                                        .fromJson(l_d.data,
                                                                new TypeToken<List<PositionSimple>>()
                                                                {
                                                                }.getType());
                                                
                                                // Null when data was JSON null or missing; this case
                                                // is logged only.
                                                if (l_lsPs == null)
                                                {
                                                    // 第一次解析成功，但是Data转List<PositionSimple>为空
                                                    LogUtils.v("List<PositionSimple> is null...");
                                                }
                                                else if (l_lsPs.size() >= 3)
                                                {
                                                    // 只显示前三条
                                                    List<PositionSimple> list = new ArrayList<PositionSimple>();
                                                    // With three or more results, items 0, 1 and 2 are
                                                    // copied into a new list; for example, seven results
                                                    // show just the first three.
                                                    list.add(l_lsPs.get(0));
                                                    list.add(l_lsPs.get(1));
                                                    list.add(l_lsPs.get(2));
                                                    m_fcpra.setList(list);
                                                }
                                                else
                                                {
                                                    // Fewer than three results are passed through
                                                    // unchanged, so one or two positions show as they
                                                    // are, and an empty list is still handed to the
                                                    // adapter.
                                                    m_fcpra.setList(l_lsPs);
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // 记录服务器返回的错误信息
                                        LogUtils.v(base.errorMsg);
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Malformed JSON or a wrongly shaped field in any pass is
                                    // logged and otherwise ignored.
                                    LogUtils.e(e.getMessage(), e.getCause());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 点击知名企业实习推荐Item事件
     * 
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @OnItemClick(R.id.clv_famous_company_practice_recommend)
    public void onItemClickFCPR(AdapterView<?> parent, View view,
            int position, long id)
    {
        // The list has no header, so position indexes the adapter directly. The position id and
        // company id go under positionId and enterpriseId.
        PositionSimple l_ps = (PositionSimple) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(this, PositionCompanyDetailActivity.class);
        intent.putExtra("positionId", l_ps.positionID);
        intent.putExtra("enterpriseId", l_ps.companyID);
        startActivity(intent);
    }

    /**
     * 点击最新应届生职位
     * 
     * @param v 被点击的View
     */
    @OnClick(R.id.ll_fresh_graduate_position_recommend)
    public void onClickFGPS(View v)
    {
        Intent intent = new Intent(this,
                PositionListWithMultiConditionActivity.class);
        // Passes a for extra with the value fresh_graduate_position_recommend; the famous-company
        // link below starts the same activity without it.
        intent.putExtra("for", "fresh_graduate_position_recommend");
        startActivity(intent);
    }

    /**
     * 点击 just practice，just fun职位
     * 
     * @param v 被点击的View
     */
    @OnClick(R.id.ll_practice_position_search)
    public void onClickPPS(View v)
    {
        // Opens InformationActivity with no extras.
        Intent intent = new Intent(this, InformationActivity.class);
        startActivity(intent);
    }

    /**
     * 点击知名企业推荐
     * 
     * @param v 被点击的View
     */
    @OnClick(R.id.ll_famous_company_search)
    public void onClickFCR(View v)
    {
        Intent intent = new Intent(this,
                PositionListWithMultiConditionActivity.class);
        // Starts the same multi-condition list as the fresh-graduate link, but with no for extra.
        startActivity(intent);
    }

    /**
     * 点击返回键事件
     * 
     * @param v 被点击的view
     */
    @OnClick(R.id.iv_back)
    public void onClickBack(View v)
    {
        finish();
    }

    /**
     * POJO，由于请求后返回的数据包含一层data，多次解析
     */
    private class Data
    {
        @Expose
        public JsonElement data;
    }
}
