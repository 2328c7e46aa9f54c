/*
 * Shows the logged-in user's list of applied positions. onCreate adds a tip header to the list. If
 * the network is up, it posts the stored user id to the applied-position endpoint while a progress
 * dialog shows. The success callback unwraps the reply in three Gson passes: from the Base
 * envelope, to the inner Data holder, to a list of PositionSimple. It installs a new
 * PositionAdapter only when that list has entries, and every failure path hides the dialog and
 * shows a toast. Tapping a row below the header opens the position and company detail screen, and
 * the back icon finishes the activity.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.PositionAdapter;
import com.dorlevel.myjob.pojo.PositionSimple;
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
 * 我的申请记录界面
 * </p>
 */
public class ApplyRecordActivity extends Activity
{
    /**
     * 职位列表列表
     */
    @ViewInject(R.id.lv_position)
    private ListView m_lVi_postition;

    /**
     * 界面上下文，这里直接指向界面本身
     */
    private final Context m_context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // an AndroidRuntimeException, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_apply_record);
        // Injection looks up the @ViewInject fields in the layout just set and binds the @OnClick
        // and @OnItemClick handlers, so it must follow setContentView; until it runs,
        // m_lVi_postition is null.
        ViewUtils.inject(this);
        
        // 填充友情提示
        View l_v = LayoutInflater.from(this).inflate(
                R.layout.apply_record_tip, null);
        // The header is added now, before any adapter exists, because older Android releases
        // reject addHeaderView after setAdapter and the adapter is only set later in the success
        // callback. The header also occupies list position 0, which onItemClickPosition skips.
        m_lVi_postition.addHeaderView(l_v);

        // When the network check fails, no request is sent and only a toast appears, so the list
        // shows nothing but the tip header.
        if (CommonUtil.isNetworkStatusOK(this))
        {
            RequestParams params = new RequestParams();
            HttpUtils http = new HttpUtils();
            // The user id comes from shared data under the key logined_userId and goes in as a
            // query-string parameter even though the request method is POST.
            params.addQueryStringParameter("userId",
                    ShareData.getShareStringData("logined_userId"));
            LogUtils.v("http://203.0.113.37:8888/api/ApplyPosition.aspx" + "?userId="
                    + ShareData.getShareStringData("logined_userId"));
            // Sets a 30000 ms (30 second) cache expiry on this HttpUtils instance only; a new
            // instance is built for each load.
            http.configCurrentHttpCacheExpiry(30000L);
            // The dialog is shown before sending, and each callback hides it as its first step, so
            // it closes on both success and failure.
            ProgressUtil.show(this, "正在加载数据");
            http.send(HttpRequest.HttpMethod.POST,
                    Const.APPLIED_POSITION_URL, params,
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
                            // TextUtils.isEmpty is true for both a null and a zero-length result,
                            // and either case is treated as a load failure.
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
                                    // Gson yields null instead of throwing for input such as the
                                    // bare literal null, which lands here. A parsed Base counts as
                                    // success only when errorCode is exactly the string "0"; any
                                    // other code, including a missing one, shows the server's
                                    // errorMsg as the toast.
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
                                            // A JSON null info is caught by the JsonNull check
                                            // above. An info field that is absent leaves base.info
                                            // as Java null, which Gson turns into a null Data, so
                                            // that case ends up here.
                                            if (l_d == null)
                                            {
                                                // 第一次解析成功，但是info转Data为空
                                                CommonUtil.showToast(m_context,
                                                        "加载数据失败");
                                                LogUtils.v("Data is null...");
                                            }
                                            else
                                            {
                                                // The inner data stays a raw JsonElement so it can
                                                // be parsed in a further pass. The anonymous
                                                // TypeToken carries the generic List<PositionSimple>
                                                // type, which a plain class literal cannot express.
                                                List<PositionSimple> l_lsPs = CommonUtil.gson
                                                        .fromJson(l_d.data,
                                                                new TypeToken<List<PositionSimple>>()
                                                                {
                                                                }.getType());
                                                
                                                // Null here means data was JSON null or missing. A
                                                // non-null but empty list matches neither branch
                                                // below, so it shows no toast and sets no adapter.
                                                if (l_lsPs == null)
                                                {
                                                    // 第一次解析成功，但是Data转List<PositionSimple>为空
                                                    CommonUtil.showToast(
                                                            m_context,
                                                            "加载数据失败");
                                                    LogUtils.v("List<PositionSimple> is null...");
                                                }
                                                else if (l_lsPs.size() != 0)
                                                {
                                                    // 显示查询结果
                                                    PositionAdapter l_pa = new PositionAdapter(
                                                            m_context, false,
                                                            false, false);
                                                    // A fresh adapter is built for each non-empty
                                                    // response and given the parsed list before it is
                                                    // attached. The three boolean arguments are fixed at
                                                    // false for this screen.
                                                    l_pa.setList(l_lsPs);
                                                    m_lVi_postition
                                                            .setAdapter(l_pa);
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // 显示服务器返回的错误信息
                                        CommonUtil.showToast(m_context,
                                                base.errorMsg);
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Malformed JSON, or a value of the wrong shape in any of the
                                    // three passes, throws here. All such cases end in the same
                                    // generic failure toast, with the error details logged.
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
     * 点击职位列表的Item事件
     * 
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @OnItemClick(R.id.lv_position)
    public void onItemClickPosition(AdapterView<?> parent, View view,
            int position, long id)
    {
        // 位置0是友情提示头部
        if (position != 0)
        {
            // Position 0 is the tip header, so it is skipped above. getItemAtPosition on the
            // parent goes through the list's header-wrapping adapter, so position 1 yields the
            // first PositionSimple, not the second.
            PositionSimple l_ps = (PositionSimple) parent
                    .getItemAtPosition(position);
            Intent intent = new Intent(this, PositionCompanyDetailActivity.class);
            // The position id and the company id are passed under the keys positionId and
            // enterpriseId.
            intent.putExtra("positionId", l_ps.positionID);
            intent.putExtra("enterpriseId", l_ps.companyID);
            startActivity(intent);
        }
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
