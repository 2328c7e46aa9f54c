/*
 * Shows the search screen with a recent-search list and a search-key list, each filled in onCreate
 * by its own adapter, and closes when the back view is clicked.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.RecentSearchRecordAdapter;
import com.dorlevel.myjob.adapter.SearchKeyAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 搜索
 *
 */
public class SearchActivity extends Activity {
    /**
     * Filled in by ViewUtils.inject in onCreate and null until it runs.
     */
    @ViewInject(R.id.lv_search_history)
    private ListView m_lVi_searchHistory;
    @ViewInject(R.id.lv_search_key)
    private ListView m_lVi_searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature above has to be requested before setContentView, because Android
        // refuses feature requests once content is set. Inject has to come after this call so that
        // the annotated views exist.
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);

        RecentSearchRecordAdapter l_sha=new RecentSearchRecordAdapter(this);
        m_lVi_searchHistory.setAdapter(l_sha);

        SearchKeyAdapter l_ska=new SearchKeyAdapter(this);
        m_lVi_searchKey.setAdapter(l_ska);
    }

    /**
     * Wired to the back view through the OnClick annotation when inject runs, and it simply ends
     * this activity.
     */
    @OnClick(R.id.tv_back)
    public void onClickBack(View v) {
        finish();
    }
}
