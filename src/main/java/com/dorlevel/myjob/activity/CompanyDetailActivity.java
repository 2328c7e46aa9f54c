/*
 * Loads one company's details from the server and shows them together with its other positions,
 * each of which opens a position detail screen. onCreate checks the network, then sends the
 * "companyId" extra as the companyID parameter to Const.COMPANY_DETAIL_URL while a progress dialog
 * is shown. The callback unwraps the response in layers: the JSON into Base, Base.info into
 * CompanyDetail, and CompanyDetail.otherWoke into a PositionSimple list. An empty or null layer,
 * an errorCode other than "0", or a thrown exception ends in a toast. m_strCompanyID is shared
 * with the item click handler, which forwards it with the tapped position's ID.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.PositionAdapter;
import com.dorlevel.myjob.pojo.CompanyDetail;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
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

import java.util.List;

/**
 * 企业详细信息
 */
public class CompanyDetailActivity extends Activity {

    @ViewInject(R.id.txt_title)
    private TextView m_txt_title;
    @ViewInject(R.id.clv_company_all_position)
    private CustomListView m_clVi_companyAllPosition;
    @ViewInject(R.id.ll_company_detail_body)
    private LinearLayout m_ll_companyDetailBody;
    @ViewInject(R.id.txt_company_name)
    private TextView m_txt_companyName;
    @ViewInject(R.id.txt_company_industry)
    private TextView m_txt_companyIndustry;
    @ViewInject(R.id.txt_company_property_2)
    private TextView m_txt_companyProperty2;
    @ViewInject(R.id.company_scale_2)
    private TextView m_txt_companyScale2;
    @ViewInject(R.id.txt_company_address_2)
    private TextView m_txt_companyAddress2;
    @ViewInject(R.id.txt_company_description_content)
    private TextView m_txt_companyDescriptionContent;

    /**
     * Refers to the activity itself, so the anonymous callback can hand it to toasts and the
     * adapter.
     */
    private final Context m_context = this;
    /** 企业ID */
    private String m_strCompanyID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_company_detail);
        ViewUtils.inject(this);
        // Without a network no request is made, so the screen keeps its initial layout.
        if (CommonUtil.isNetworkStatusOK(this) == false) {
            CommonUtil.showToast(this, "当前网络不可用");
        } else {
            m_strCompanyID = getIntent().getStringExtra("companyId");
            RequestParams params = new RequestParams();
            HttpUtils http = new HttpUtils();
            params.addQueryStringParameter("companyID", m_strCompanyID);
            // Logs an equivalent query URL for debugging; the request itself goes to
            // Const.COMPANY_DETAIL_URL.
            LogUtils.v("http://203.0.113.10:8888/api/EnterpriseDetail.aspx?companyID=" + m_strCompanyID);
            //设置缓存时间30s
            http.configCurrentHttpCacheExpiry(30 * 1000);
            //显示进度条
            ProgressUtil.show(this, "正在加载数据");
            // The call returns at once, so onCreate finishes before the data arrives, and all view
            // updates happen in the callback.
            http.send(HttpRequest.HttpMethod.POST, Const.COMPANY_DETAIL_URL, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    // The progress dialog is hidden first on both outcomes, so it never stays up
                    // once the request ends.
                    ProgressUtil.hide();
                    CommonUtil.showToast(m_context, "加载数据失败");
                    LogUtils.e(message, exception.getCause());
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ProgressUtil.hide();
                    // An empty body counts as failure, just like a network error.
                    if (TextUtils.isEmpty(responseInfo.result)) {
                        CommonUtil.showToast(m_context, "加载数据失败");
                        LogUtils.v("result is null...");
                    } else {
                        LogUtils.i(responseInfo.result);
                        try {
                            Base base = CommonUtil.gson.fromJson(responseInfo.result, Base.class);
                            if (base == null) {
                                CommonUtil.showToast(m_context, "加载数据失败");
                                LogUtils.v("base is null...");
                            } else if ("0".equals(base.errorCode)) {
                                // A JSON null in info is treated as failure rather than parsed.
                                if (JsonNull.INSTANCE.equals(base.info)) {
                                    CommonUtil.showToast(m_context, "加载数据失败");
                                    LogUtils.v("base.info is null...");
                                } else {
                                    CompanyDetail l_cd = CommonUtil.gson.fromJson(base.info, CompanyDetail.class);
                                    if (l_cd == null) {
                                        CommonUtil.showToast(m_context, "加载数据失败");
                                        LogUtils.v("CompanyDetail is null...");
                                    } else {
                                        // The body is made visible only once a CompanyDetail has
                                        // been parsed.
                                        m_ll_companyDetailBody.setVisibility(View.VISIBLE);

                                        m_txt_title.setText(l_cd.companyName);
                                        m_txt_companyName.setText(l_cd.companyName);
                                        m_txt_companyIndustry.setText(l_cd.companyType);
                                        m_txt_companyProperty2.setText(l_cd.companyNature);
                                        m_txt_companyScale2.setText(l_cd.companyScale);
                                        m_txt_companyAddress2.setText(l_cd.address);
                                        // otherWoke holds the company's other positions. A JSON
                                        // null skips the list, and an empty or null parse result
                                        // leaves it untouched.
                                        if (!JsonNull.INSTANCE.equals(l_cd.otherWoke)) {
                                            List<PositionSimple> l_listPs = CommonUtil.gson.fromJson(l_cd.otherWoke,
                                                    new TypeToken<List<PositionSimple>>() {
                                                    }.getType());
                                            if (l_listPs == null || l_listPs.size() == 0) {

                                            } else {
                                                m_clVi_companyAllPosition.setVisibility(View.VISIBLE);
                                                PositionAdapter l_capa = new PositionAdapter(m_context, false, false, false);
                                                l_capa.setList(l_listPs);
                                                m_clVi_companyAllPosition.setAdapter(l_capa);
                                            }
                                        }
                                        // The introduction holds HTML, so its markup is rendered
                                        // rather than shown as raw text.
                                        m_txt_companyDescriptionContent.setText(Html.fromHtml(l_cd.introduce));
                                    }
                                }
                            } else {
                                CommonUtil.showToast(m_context, base.errorMsg);
                            }
                        } catch (Exception e) {
                            CommonUtil.showToast(m_context, "加载数据失败");
                            LogUtils.e(e.getMessage(), e.getCause());
                        }
                    }
                }
            });
        }
    }

    @OnItemClick(R.id.clv_company_all_position)
    public void onItemClickCompanyAllPosition(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter through the parent, so it is one of the PositionSimple
        // objects set in onSuccess.
        PositionSimple l_ps = (PositionSimple) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, PositionDetailActivity.class);
        // PositionDetailActivity receives both the position's ID and this company's ID.
        intent.putExtra("positionId", l_ps.positionID);
        intent.putExtra("enterpriseId", m_strCompanyID);
        startActivity(intent);
    }

    @OnClick(R.id.txt_back)
    public void onClickBack(View view) {
        finish();
    }
}
