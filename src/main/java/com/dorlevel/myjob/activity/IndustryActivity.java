/*
 * Lets the user pick industries from the locally stored Industry table, either a single one or up
 * to five, and returns the choice to the calling activity. The intent extra "for" sets the mode.
 * In "single" mode the OK button is hidden and the tapped industry is returned at once. In "multi"
 * mode a collapsible header lists the current selection as chips. The chosen Jobinhe list arrives
 * in the extra "lsIndustry" and is marked on the Industry rows before the adapter is built. From
 * then on, the adapter's selected list drives the chips, the count label and the list that OK
 * returns.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.IndustryAdapter;
import com.dorlevel.myjob.pojo.Industry;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.util.CommonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.util.List;

public class IndustryActivity extends Activity {

    @ViewInject(R.id.lv_industry)
    private ListView m_lVi_industry;

    @ViewInject(R.id.txt_ok)
    private TextView m_txt_ok;

    /**
     * Mode string from the intent extra "for"; only "single" and "multi" are tested, and the click
     * handlers branch on it.
     */
    private String m_strFor;
    /**
     * These header views are created only in multi mode and stay null otherwise, so only
     * multi-mode paths use them.
     */
    private TextView m_txt_selectedSize, m_txt_hideShow;
    private ImageView m_imgView_arrow;
    /**
     * Built in onCreate over every stored Industry row; it holds the isSelected flags and derives
     * the selected Jobinhe list from them.
     */
    private IndustryAdapter m_ia;
    private LayoutInflater m_li;
    /**
     * Holds one chip view per selected industry; each chip's tag is its Jobinhe, which the chip
     * click handler uses to find the chip again.
     */
    private LinearLayout m_ll_SelectedIndustryContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_industry);
        ViewUtils.inject(this);

        m_strFor = this.getIntent().getStringExtra("for");
        // Industries chosen earlier by the caller; may be null or empty, in which case nothing
        // starts selected.
        @SuppressWarnings("unchecked")
        List<Jobinhe> l_lsIndustryFromPri = (List<Jobinhe>) this.getIntent().getSerializableExtra("lsIndustry");

        if ("multi".equals(m_strFor)) {
            m_li = LayoutInflater.from(this);
            View l_v = m_li.inflate(R.layout.industry_lv_first_item, null);
            m_txt_selectedSize = (TextView) l_v.findViewById(R.id.txt_selected_size);
            m_txt_hideShow = (TextView) l_v.findViewById(R.id.txt_hide_show);
            m_imgView_arrow = (ImageView) l_v.findViewById(R.id.img_arrow);
            m_ll_SelectedIndustryContainer = (LinearLayout) l_v.findViewById(R.id.ll_selected_industry_container);

            // Tapping the banner toggles the chip container between GONE and VISIBLE and swaps the
            // label text and arrow drawable to match.
            l_v.findViewById(R.id.ll_banner).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (m_ll_SelectedIndustryContainer.getVisibility() == View.GONE) {
                        m_ll_SelectedIndustryContainer.setVisibility(View.VISIBLE);
                        m_txt_hideShow.setText("收起");
                        m_imgView_arrow.setImageResource(R.drawable.hide);
                    } else {
                        m_ll_SelectedIndustryContainer.setVisibility(View.GONE);
                        m_txt_hideShow.setText("展开");
                        m_imgView_arrow.setImageResource(R.drawable.show);
                    }

                }
            });

            // As a header, this view takes list position 0, which onItemClickIndustry skips in
            // multi mode.
            m_lVi_industry.addHeaderView(l_v);

            if (l_lsIndustryFromPri != null && l_lsIndustryFromPri.size() != 0) {
                for (Jobinhe item : l_lsIndustryFromPri) {
                    View l_v1 = m_li.inflate(R.layout.selected_industry_item, null);
                    TextView l_txt_industryName = (TextView) l_v1.findViewById(R.id.txt_name);
                    l_txt_industryName.setText(item.name);
                    l_v1.setTag(item);
                    l_v1.setOnClickListener(new onClickSelectedIndustryListener(item));
                    m_ll_SelectedIndustryContainer.addView(l_v1);
                }

                // The label shows the incoming count against the fixed limit of 5; for example,
                // three incoming items give 3/5.
                m_txt_selectedSize.setText("已选择行业　" + l_lsIndustryFromPri.size() + "/5");
            }
        } else if ("single".equals(m_strFor)) {
            m_txt_ok.setVisibility(View.GONE);
        }

        List<Industry> l_lsIndustry;
        try {
            // Loads every Industry row from the application database; a DbException is only
            // logged, and the list then gets no adapter.
            l_lsIndustry = MyjobApplication.getDb().findAll(Industry.class);
            if ("single".equals(m_strFor)) {
                m_ia = new IndustryAdapter(this, l_lsIndustry, false);
            } else if ("multi".equals(m_strFor)) {// 多选,根据已选择的行业同步列表中的数据是否显示为已选择状态
                if (l_lsIndustryFromPri != null && l_lsIndustryFromPri.size() != 0) {
                    for (Jobinhe itemOut : l_lsIndustryFromPri) {
                        for (Industry itemIn : l_lsIndustry) {
                            // Matching is by id, so an Industry whose JobinheId equals an incoming
                            // Jobinhe id starts selected; duplicate ids just set the flag again.
                            if (itemOut.id == itemIn.JobinheId) {
                                itemIn.isSelected = true;
                            }
                        }
                    }
                }
                m_ia = new IndustryAdapter(this, l_lsIndustry, true);
            }

            m_lVi_industry.setAdapter(m_ia);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e.getCause());
        }

    }

    @OnItemClick(R.id.lv_industry)
    public void onItemClickIndustry(AdapterView<?> parent, View view, int position, long id) {
        if ("multi".equals(m_strFor)) {
            // Position 0 is the header added in multi mode, not an Industry row, so it is ignored.
            if (position == 0) {
                return;
            }
        }

        Industry indus = (Industry) parent.getItemAtPosition(position);
        if ("single".equals(m_strFor)) {// 单行业的情况
            // Converts the Industry row into a Jobinhe carrying only id and name, the same type
            // that multi mode returns.
            Intent data = new Intent();
            Jobinhe l_jihIndustry = new Jobinhe();
            l_jihIndustry.id = indus.JobinheId;
            l_jihIndustry.name = indus.JobinheName;
            data.putExtra("industry", l_jihIndustry);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            List<Jobinhe> l_lsIndustry = m_ia.getSelectedIndustryList();
            // At five selections a new item is refused, but an already selected item can still be
            // tapped to deselect it. For example, with 5 selected, tapping a sixth shows the limit
            // toast, while tapping one of the five drops the count to 4.
            if (l_lsIndustry.size() >= 5 && !m_ia.isSelectedIndustryContain(indus)) {
                CommonUtil.showToast(this, "最多选择5个行业");
            } else {
                indus.isSelected = !indus.isSelected;
                m_ia.notifyDataSetChanged();

                // Re-read after toggling so the label and chips reflect the new state; the chip
                // container is rebuilt from scratch rather than patched.
                l_lsIndustry = m_ia.getSelectedIndustryList();
                m_txt_selectedSize.setText("已选择行业　" + l_lsIndustry.size() + "/5");
                m_ll_SelectedIndustryContainer.removeAllViews();
                for (Jobinhe item : l_lsIndustry) {
                    View l_v = m_li.inflate(R.layout.selected_industry_item, null);
                    TextView l_txt_industryName = (TextView) l_v.findViewById(R.id.txt_name);
                    l_txt_industryName.setText(item.name);
                    l_v.setTag(item);
                    l_v.setOnClickListener(new onClickSelectedIndustryListener(item));
                    m_ll_SelectedIndustryContainer.addView(l_v);
                }
            }
        }
    }

    @OnClick(R.id.txt_ok)
    public void onClickOk(View v) {
        // Returns the adapter's current selection under "lsIndustry", the same key the caller uses
        // to pass the starting list; the cast is needed because putExtra takes a Serializable, not
        // a List.
        List<Jobinhe> l_lsIndustry = m_ia.getSelectedIndustryList();
        Intent data = new Intent();
        data.putExtra("lsIndustry", (Serializable) l_lsIndustry);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.ib_back)
    public void onClickBack(View v) {
        finish();
    }

    /**
     * Click handler for one selected-industry chip, bound to the Jobinhe that chip shows.
     */
    private class onClickSelectedIndustryListener implements View.OnClickListener {

        private Jobinhe jih;

        public onClickSelectedIndustryListener(Jobinhe jih) {
            this.jih = jih;
        }

        @Override
        public void onClick(View v) {
            // Finds the chip whose tag equals this Jobinhe and removes only the first match.
            for (int i = 0; i < m_ll_SelectedIndustryContainer.getChildCount(); i++) {
                View l_v = m_ll_SelectedIndustryContainer.getChildAt(i);
                Jobinhe l_jih = (Jobinhe) l_v.getTag();
                if (jih.equals(l_jih)) {
                    m_ll_SelectedIndustryContainer.removeView(l_v);
                    break;
                }
            }

            // Clears the selection in the adapter, then recounts the label from the adapter rather
            // than from the number of chips.
            m_ia.cancelSelect(jih);

            m_txt_selectedSize.setText("已选择行业　" + m_ia.getSelectedIndustryList().size() + "/5");
        }

    }
}
