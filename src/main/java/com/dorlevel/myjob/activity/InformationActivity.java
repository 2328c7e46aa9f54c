/*
 * Fetches grouped information articles from the server and shows them as one flat list of section
 * titles and items; tapping an item opens it in InformationDetailActivity. onCreate checks the
 * network, shows a progress dialog and sends a POST with empty parameters, with the response cache
 * set to expire after 30 seconds. The response is unwrapped in layers. First comes a Base envelope
 * with errorCode and info, then a Data wrapper whose data is a JSON array of Kind. Finally, each
 * Kind's kindContent is parsed again into Information items. A missing layer shows a failure toast
 * and logs which layer was missing, while a nonzero errorCode shows the server's errorMsg.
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
import com.dorlevel.myjob.adapter.InfoAdapter;
import com.dorlevel.myjob.pojo.Information;
import com.dorlevel.myjob.pojo.Kind;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends Activity {

    private static final String url_job_information = Const.INFORMATION_URL;

    @ViewInject(R.id.lv_information)
    private ListView m_lVi_Info;
    /**
     * The activity itself, kept so the anonymous callback can pass a Context to toasts and the
     * adapter.
     */
    private final Context m_context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_information);
        ViewUtils.inject(this);

        if (!CommonUtil.isNetworkStatusOK(this)) {
            CommonUtil.showToast(this, "当前网络不可用");
        } else {
            RequestParams params = new RequestParams();
            HttpUtils http = new HttpUtils();
            LogUtils.v(url_job_information);
            // Cache expiry in milliseconds: 1000 * 30 is 30 seconds.
            http.configCurrentHttpCacheExpiry(1000 * 30);
            ProgressUtil.show(this, "正在加载数据");
            http.send(HttpRequest.HttpMethod.POST, url_job_information, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    ProgressUtil.hide();
                    CommonUtil.showToast(m_context, "加载数据失败");
                    LogUtils.e(msg, error.getCause());
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The progress dialog is hidden first, on both success and failure, before any
                    // parsing branch can end early.
                    ProgressUtil.hide();
                    if (TextUtils.isEmpty(responseInfo.result)) {
                        CommonUtil.showToast(m_context, "加载数据失败");
                        LogUtils.v("result is null...");
                    } else {
                        LogUtils.i(responseInfo.result);
                        Base base = CommonUtil.fromJson(responseInfo.result, Base.class);
                        if (base == null) {
                            CommonUtil.showToast(m_context, "加载数据失败");
                            LogUtils.v("base is null...");
                        } else {
                            // Only the errorCode "0" counts as success; any other code shows
                            // errorMsg from the server instead of parsing info.
                            if ("0".equals(base.errorCode)) {
                                // A JSON null in info parses to JsonNull rather than Java null, so
                                // it is compared with JsonNull.INSTANCE.
                                if (JsonNull.INSTANCE.equals(base.info)) {
                                    CommonUtil.showToast(m_context, "加载数据失败");
                                    LogUtils.v("base.info is null...");
                                } else {
                                    Data l_d = CommonUtil.gson.fromJson(base.info, Data.class);
                                    if (l_d == null || JsonNull.INSTANCE.equals(l_d.data)) {
                                        CommonUtil.showToast(m_context, "加载数据失败");
                                        LogUtils.v("Data or l_d.data is null...");
                                    } else {
                                        List<Kind> l_lsKind = CommonUtil.gson.fromJson(l_d.data, new TypeToken<List<Kind>>() {
                                        }.getType());
                                        if (l_lsKind != null) {
                                            // Flattens the groups: each Kind adds its kindName
                                            // string followed by its Information items. For
                                            // example, two kinds with 3 and 0 items give 5
                                            // entries, and the second title stands alone.
                                            List<Object> l_ls = new ArrayList<Object>();
                                            for (Kind kindItem : l_lsKind) {
                                                l_ls.add(kindItem.kindName);
                                                List<Information> l_lsInfo = CommonUtil.gson.fromJson(kindItem.kindContent, new TypeToken<List<Information>>() {
                                                }.getType());
                                                if (l_lsInfo != null && l_lsInfo.size() != 0) {
                                                    l_ls.addAll(l_lsInfo);
                                                }
                                            }

                                            // With no entries at all, no adapter is set and no
                                            // toast is shown.
                                            if (l_ls.size() != 0) {
                                                InfoAdapter l_ia = new InfoAdapter(m_context, l_ls);
                                                m_lVi_Info.setAdapter(l_ia);
                                            }
                                        } else {
                                            CommonUtil.showToast(m_context, "加载数据失败");
                                            LogUtils.v("List<Kind> is null...");
                                        }
                                    }
                                }
                            } else {
                                CommonUtil.showToast(m_context, base.errorMsg);
                            }
                        }
                    }
                }

            });
        }

    }

    @OnItemClick(R.id.lv_information)
    public void onItemClickInformation(AdapterView<?> parent, View view, int position, long id) {
        // Entries are either String section titles or Information items; only Information items
        // open the detail screen, so tapping a title does nothing.
        Object obj = parent.getItemAtPosition(position);
        if (!(obj instanceof String) && obj instanceof Information) {
            Intent intent = new Intent(this, InformationDetailActivity.class);
            intent.putExtra("info", (Serializable) obj);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ib_back)
    public void onClickBack(View v) {
        finish();
    }

    /**
     * Second JSON layer inside base.info; data is kept as a raw JsonElement so it can be checked
     * for JSON null before it is parsed as a Kind list.
     */
    private class Data {
        @Expose
        public JsonElement data;
    }
}
