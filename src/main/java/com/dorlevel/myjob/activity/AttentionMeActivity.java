/*
 * Lists the companies that have viewed the logged-in user's resume. onCreate binds an empty
 * AttentionedMeCompanyAdapter to the list at once. When the network is available, it posts the
 * stored user id and resume id to the resume-browse endpoint under a progress dialog. The reply is
 * unwrapped from the Base envelope, through Data.companyData, into a list of CompanySimple, which
 * replaces the adapter's contents when non-empty. Any failed step hides the dialog and shows a
 * toast. Tapping a row opens that company's detail screen, and the back icon finishes the
 * activity.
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
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.AttentionedMeCompanyAdapter;
import com.dorlevel.myjob.pojo.CompanySimple;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ShareData;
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
 * 
 * <p>
 * 谁关注我界面
 * </p>
 */
public class AttentionMeActivity extends Activity
{
    /**
     * 公司列表
     */
    @ViewInject(R.id.lv_company)
    private ListView m_lVi_company;

    /**
     * 被关注公司的适配器
     */
    private AttentionedMeCompanyAdapter m_amca;

    /**
     * 上下文
     */
    private final Context m_context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This request must come before setContentView adds content, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attention_me);
        // Runs after setContentView so the injected list and the click bindings resolve against
        // the inflated layout; m_lVi_company is null before this call.
        ViewUtils.inject(this);
        
        // The adapter is created and attached up front and kept in m_amca, so the success callback
        // only has to hand it a new list rather than build and attach one.
        m_amca = new AttentionedMeCompanyAdapter(this);
        m_lVi_company.setAdapter(m_amca);

        // Offline, the only effect is a toast; no request is sent and the list stays empty.
        if (CommonUtil.isNetworkStatusOK(this))
        {
            RequestParams params = new RequestParams();
            HttpUtils http = new HttpUtils();
            params.addQueryStringParameter("userId",
                    ShareData.getShareStringData("logined_userId"));
            // Besides the user id, the resume id stored under ShareData.LOGINED_RESUMEID is sent,
            // both as query-string parameters on a POST.
            params.addQueryStringParameter("resumeid",
                    ShareData.getShareStringData(ShareData.LOGINED_RESUMEID));
            LogUtils.v("http://203.0.113.37:8888/api/ResumeBrowse.aspx" + "?userId="
                    + ShareData.getShareStringData("logined_userId")
                    + "&resumeid="
                    + ShareData.getShareStringData(ShareData.LOGINED_RESUMEID));
            // A 30 second (30000 ms) cache expiry applies to this HttpUtils instance only.
            http.configCurrentHttpCacheExpiry(30000L);
            // Shown before sending; both callbacks hide it first so it never stays open after a
            // reply or an error.
            ProgressUtil.show(this, "正在加载数据");
            http.send(HttpRequest.HttpMethod.POST,
                    Const.RESUME_BROWSE_URL, params,
                    new RequestCallBack<String>()
                    {
                        @Override
                        public void onFailure(HttpException error,
                                String msg)
                        {
                            ProgressUtil.hide();
                            CommonUtil.showToast(m_context, "加载数据失败");
                            LogUtils.e(msg, error.getCause());
                        }
                        
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo)
                        {
                            ProgressUtil.hide();
                            // Null and zero-length results both count as failure here.
                            if (TextUtils.isEmpty(responseInfo.result))
                            {
                                // 返回的数据是空的
                                CommonUtil.showToast(m_context, "加载数据失败");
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
                                    // A null Base comes from input Gson reads as nothing, such as
                                    // the literal null. Success requires errorCode to equal the
                                    // string "0"; otherwise the server's errorMsg is shown.
                                    if (base == null)
                                    {
                                        // 第一次解析失败
                                        CommonUtil.showToast(m_context, "加载数据失败");
                                        LogUtils.v("base is null...");
                                    }
                                    else if ("0".equals(base.errorCode))
                                    {
                                        // 第一次解析成功
                                        if (JsonNull.INSTANCE.equals(base.info))
                                        {
                                            // 第一次解析info是空的
                                            CommonUtil.showToast(m_context, "加载数据失败");
                                            LogUtils.v("base.info is null...");
                                        }
                                        else
                                        {
                                            // 第一次解析info不是空的
                                            Data l_d = CommonUtil.gson
                                                    .fromJson(base.info,
                                                            Data.class);
                                            // An absent info field leaves base.info as Java null,
                                            // which passes the JsonNull check and makes Gson
                                            // return a null Data, so it is reported here.
                                            if (l_d == null)
                                            {
                                                // 第一次解析成功，但是info转Data为空
                                                CommonUtil.showToast(m_context, "加载数据失败");
                                                LogUtils.v("Data is null...");
                                            }
                                            else
                                            {
                                                // companyData is parsed in this further pass with a
                                                // TypeToken, so Gson builds a List of CompanySimple
                                                // rather than untyped maps.
                                                List<CompanySimple> l_lsCs = CommonUtil.gson
                                                        .fromJson(
                                                                l_d.companyData,
                                                                new TypeToken<List<CompanySimple>>()
                                                                {
                                                                }.getType());
                                                
                                                // Null when companyData was null or missing. An
                                                // empty list skips both branches, so the adapter
                                                // keeps whatever it held, with no toast.
                                                if (l_lsCs == null)
                                                {
                                                    // 第一次解析成功，但是Data转List<CompanySimple>为空
                                                    CommonUtil.showToast(m_context, "加载数据失败");
                                                    LogUtils.v("List<CompanySimple> is null...");
                                                }
                                                else if (l_lsCs.size() != 0)
                                                {
                                                    // 显示查询结果
                                                    m_amca.setList(l_lsCs);
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // 显示服务器返回的错误信息
                                        CommonUtil.showToast(m_context, base.errorMsg);
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Any exception from the parse passes, such as malformed JSON
                                    // or a mismatched field type, gives the same failure toast and
                                    // is logged.
                                    CommonUtil.showToast(m_context, "加载数据失败");
                                    LogUtils.e(e.getMessage(), e.getCause());
                                }
                            }
                        }
                    });
        }
        else
        {
            // 网络不可用
            CommonUtil.showToast(this, "当前网络不可用");
        }
    }

    /**
     * 点击公司列表的Item事件
     * 
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @OnItemClick(R.id.lv_company)
    public void onItemClickCompany(AdapterView<?> parent, View view,
            int position, long id)
    {
        // This list has no header view, so position maps straight to the adapter's item. The
        // chosen company's id is passed under the key companyId.
        CompanySimple l_cs = (CompanySimple) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, CompanyDetailActivity.class);
        intent.putExtra("companyId", l_cs.companyID);
        startActivity(intent);
    }

    /**
     * 点击返回小图标事件
     * 
     * @param v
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
        public JsonElement companyData;
    }
}
