/*
 * Shows one Information item that InformationActivity passes under the extra "info". Its title
 * goes in the header, and its URL loads in a WebView with JavaScript enabled and the shared
 * CommonUtil client; back simply finishes.
 */
package com.dorlevel.myjob.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.Information;
import com.dorlevel.util.CommonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class InformationDetailActivity extends Activity {

    @ViewInject(R.id.web_info)
    private WebView m_webVi_info;

    @ViewInject(R.id.txt_title)
    private TextView m_txt_title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_information_detail);
        ViewUtils.inject(this);

        Information l_info = (Information) getIntent().getSerializableExtra("info");
        m_txt_title.setText(l_info.infomationTitle);
        m_webVi_info.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so it already handles the first page load.
        m_webVi_info.setWebViewClient(CommonUtil.webViewClient);
        m_webVi_info.loadUrl(l_info.informationUrl);
    }

    @OnClick(R.id.ib_back)
    public void onClickBack(View v) {
        finish();
    }
}
