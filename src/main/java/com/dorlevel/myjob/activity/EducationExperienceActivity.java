/*
 * Edits the one education entry of a resume: start and end dates, school, education level, major
 * and a major description. init copies the values saved in ShareData into the educationExprience
 * snapshot and onto the views. Date pickers and two list screens then update the calendars,
 * m_educationBackgroud and m_major; the list screens are opened with startActivityForResult and
 * answered in onActivityResult. On back, storeEducationBackgroud builds a second snapshot from the
 * views, and isChanged compares the two to choose between the store dialog and closing. On save
 * the input is checked in a fixed order. Without a resume id the values go straight to ShareData;
 * otherwise they are posted, and ShareData is written only after the Request callback succeeds.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.StoreEducationExprience;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ResumeNames;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 教育经历
 */
public class EducationExperienceActivity extends Activity
{
    @ViewInject(R.id.txt_starttime)
    private TextView txt_starttime;
    
    /**
     * Start date chosen so far. It begins at the current time and init replaces it with the saved
     * start date when there is one; onClickStartTime hands it to the date picker and save compares
     * it with m_endCalendar.
     */
    private Calendar m_startCalendar;
    
    @ViewInject(R.id.txt_endtime)
    private TextView txt_endtime;
    
    /**
     * End date used for validation and for the yyyy-MM-dd end time that is stored or posted. When
     * no end time was saved, init sets it from CommonUtil.getNewTime().
     */
    private Calendar m_endCalendar;
    
    @ViewInject(R.id.et_school)
    private EditText edtTxt_school;
    
    /**
     * Snapshot of the current view contents, rebuilt by storeEducationBackgroud each time back is
     * pressed.
     */
    private StoreEducationExprience educationExprience_;
    
    /**
     * Snapshot of the values last saved in ShareData, filled by getEducationExprience. isChanged
     * compares it with educationExprience_.
     */
    private StoreEducationExprience educationExprience;
    
    /**
     * Education level picked from the list screen; save uses its id and name.
     */
    private Jobinhe m_educationBackgroud;
    
    @ViewInject(R.id.et_major_describe)
    private EditText edtTxt_majorDescribe;
    
    @ViewInject(R.id.txt_education_background)
    private TextView txt_education_background;
    
    @ViewInject(R.id.txt_major)
    private TextView txt_major;
    
    /**
     * Major returned by MajorActivity; save uses its id and name.
     */
    private Jobinhe m_major;
    
    @ViewInject(R.id.txt_save)
    private TextView txt_save;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_education_experience);
        ViewUtils.inject(this);
        
        init();
    }
    
    /**
     * 初始化
     */
    private void init()
    {
        // Both calendars start at the current time, so validation has a value even when no saved
        // date exists.
        m_startCalendar = Calendar.getInstance();
        m_endCalendar = Calendar.getInstance();
        getEducationExprience();
        if (!TextUtils.isEmpty(educationExprience.startTime))
        {
            m_startCalendar = CommonUtil.StrToCal(educationExprience.startTime);
            txt_starttime.setText(CommonUtil.CalToStr(m_startCalendar));
            // Writes the reformatted string back into the snapshot so it matches the text later
            // read from txt_starttime. Without this, isChanged could report a change for a date
            // that differs only in format.
            educationExprience.startTime = CommonUtil.CalToStr(m_startCalendar);
        }
        if (!TextUtils.isEmpty(educationExprience.endTime))
        {
            m_endCalendar = CommonUtil.StrToCal(educationExprience.endTime);
            txt_endtime.setText(CommonUtil.CalToStr(m_endCalendar));
            educationExprience.endTime = CommonUtil.CalToStr(m_endCalendar);
        }
        else
        {
            // With no saved end time, txt_endtime keeps its hint, but m_endCalendar still gets a
            // value so save can compare the dates and format an end time.
            m_endCalendar = CommonUtil.getNewTime();
        }
        edtTxt_school.setText(educationExprience.school);
        m_educationBackgroud = educationExprience.educationBackgroup;
        // Names are shown only when non-empty, so an empty choice leaves the hint text in place,
        // and storeEducationBackgroud and onClickSave test for that hint.
        if (!TextUtils.isEmpty(m_educationBackgroud.name))
        {
            txt_education_background.setText(m_educationBackgroud.name);
        }
        m_major = educationExprience.major;
        if (!TextUtils.isEmpty(m_major.name))
        {
            txt_major.setText(m_major.name);
        }
        edtTxt_majorDescribe.setText(educationExprience.majorDescription);
    }
    
    /**
     * 获取ShareData中的教育经历属性
     */
    private void getEducationExprience()
    {
        // Builds a fresh snapshot on each call. Both Jobinhe objects are created first so that the
        // id and name fields below can be filled.
        educationExprience = new StoreEducationExprience();
        educationExprience.educationBackgroup = new Jobinhe();
        educationExprience.major = new Jobinhe();
        educationExprience.startTime = ShareData.getShareStringData(ResumeNames.EE_STARTTIME);
        educationExprience.endTime = ShareData.getShareStringData(ResumeNames.EE_ENDTIME);
        educationExprience.school = ShareData.getShareStringData(ResumeNames.EE_SCHOOL);
        educationExprience.educationBackgroup.id = ShareData.getShareLongData(ResumeNames.EE_BACKGROUP_ID);
        educationExprience.educationBackgroup.name = ShareData.getShareStringData(ResumeNames.EE_BACKGROUP_NAME);
        educationExprience.major.id = ShareData.getShareLongData(ResumeNames.EE_MAJOR_ID);
        educationExprience.major.name = ShareData.getShareStringData(ResumeNames.EE_MAJOR_NAME);
        educationExprience.majorDescription = ShareData.getShareStringData(ResumeNames.EE_MAJOR_DESCRIPTION);
    }
    
    /**
     * 把界面上当前的输入收集到 educationExprience_ 中，用于和已保存的数据比较
     */
    private void storeEducationBackgroud()
    {
        educationExprience_ = new StoreEducationExprience();
        educationExprience_.educationBackgroup = new Jobinhe();
        educationExprience_.major = new Jobinhe();
        String l_school = edtTxt_school.getText().toString().trim();
        String l_majorDescription = edtTxt_majorDescribe.getText().toString().trim();
        // A view that still shows its hint counts as not filled in, so the matching snapshot field
        // stays unset instead of holding the hint text.
        if (!txt_starttime.getText().toString().equals(idToStr(R.string.starttime_hint)))
            educationExprience_.startTime = txt_starttime.getText().toString();
        if (!txt_endtime.getText().toString().equals(idToStr(R.string.endtime_hint)))
            educationExprience_.endTime = txt_endtime.getText().toString();
        educationExprience_.school = l_school;
        // Level and major are taken as the whole picked objects. While a hint is still shown, they
        // stay the empty Jobinhe objects created above.
        if (!txt_education_background.getText().toString().equals(idToStr(R.string.education_background_hint)))
            educationExprience_.educationBackgroup = m_educationBackgroud;
        if (!txt_major.getText().toString().equals(idToStr(R.string.input_major)))
            educationExprience_.major = m_major;
        educationExprience_.majorDescription = l_majorDescription;
    }
    
    @OnClick(R.id.img_back)
    public void onClickBack(View v)
    {
        // Rebuild the view snapshot first, because isChanged reads educationExprience_.
        storeEducationBackgroud();
        if (isChanged())
        {
            // There are unsaved edits, so the store dialog is shown instead of closing.
            CommonUtil.showStoreDialog(this);
        }
        else
        {
            finish();
        }
    }
    
    /**
     * Returns false only when every compared field matches the saved snapshot. Level and major are
     * compared by id alone, so a different name with the same id is not a change. Dates, school
     * and description are compared as strings. For example, if the saved start time equals the
     * text in txt_starttime and nothing else was touched, the result is false and back closes at
     * once.
     */
    private boolean isChanged()
    {
        if (educationExprience.startTime.equals(educationExprience_.startTime)
                && educationExprience.endTime.equals(educationExprience_.endTime)
                && educationExprience.school.equals(educationExprience_.school)
                && educationExprience.educationBackgroup.id == educationExprience_.educationBackgroup.id
                && educationExprience.major.id == educationExprience_.major.id
                && educationExprience.majorDescription.equals(educationExprience_.majorDescription))
            return false;
        else
            return true;
    }
    
    @OnClick(R.id.txt_save)
    public void onClickSave(View a_v)
    {
        String l_school = edtTxt_school.getText().toString().trim();
        String l_majorDescription = edtTxt_majorDescribe.getText().toString().trim();
        // The checks run in this order and only the first failure is shown. The end time is not
        // required; if it was never picked, m_endCalendar keeps the value set in init.
        if (txt_starttime.getText().toString().equals(idToStr(R.string.starttime_hint)))
        {
            showToast("开始时间不能为空");
        }
        else if (TextUtils.isEmpty(l_school))
        {
            showToast("学校不能为空");
        }
        else if (txt_education_background.getText().toString().equals(idToStr(R.string.education_background_hint)))
        {
            showToast("学历不能为空");
        }
        else if (txt_major.getText().toString().equals(idToStr(R.string.input_major)))
        {
            showToast("专业不能为空");
        }
        else if (m_startCalendar.after(m_endCalendar))
        {
            showToast("开始时间不能大于结束时间");
        }
        else if (m_startCalendar.equals(m_endCalendar))
        {
            showToast("开始时间不能等于结束时间");
        }
        else
        {
            // With no resume id yet (empty or "0"), nothing is posted. The entry is kept in
            // ShareData only, and EE_TOTAL marks the section as done.
            if (TextUtils.isEmpty(ShareData.getShareStringData(ShareData.LOGINED_RESUMEID))
                    || ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0"))
            {
                ShareData.setShareStringData(ResumeNames.EE_STARTTIME, txt_starttime.getText().toString());
                SimpleDateFormat l_df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                // The end time is always written from m_endCalendar in yyyy-MM-dd form, while the
                // start time is copied from the view text.
                ShareData.setShareStringData(ResumeNames.EE_ENDTIME, l_df.format(m_endCalendar.getTime()));
                ShareData.setShareStringData(ResumeNames.EE_SCHOOL, l_school);
                ShareData.setShareLongData(ResumeNames.EE_BACKGROUP_ID, m_educationBackgroud.id);
                ShareData.setShareStringData(ResumeNames.EE_BACKGROUP_NAME, m_educationBackgroud.name);
                ShareData.setShareLongData(ResumeNames.EE_MAJOR_ID, m_major.id);
                ShareData.setShareStringData(ResumeNames.EE_MAJOR_NAME, m_major.name);
                ShareData.setShareStringData(ResumeNames.EE_MAJOR_DESCRIPTION, l_majorDescription);
                ShareData.setShareStringData(ResumeNames.EE_TOTAL, "已完成");
                finish();
                // Return so that the network request below is not sent.
                return;
            }
            // A resume exists on the server, so the entry is posted. ShareData is updated only in
            // Request.onSuccess.
            RequestParams params = new RequestParams();
            // 添加请求参数
            params.addBodyParameter("userId", ShareData.getShareStringData("logined_userId"));
            params.addBodyParameter("ResumeId", ShareData.getShareStringData(ShareData.LOGINED_RESUMEID));
            // School and description pass through CommonUtil.stringFilter before posting; level
            // and major are sent as their ids.
            params.addBodyParameter("school", CommonUtil.stringFilter(l_school));
            params.addBodyParameter("studyStartTime", txt_starttime.getText().toString());
            SimpleDateFormat l_df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            params.addBodyParameter("studyEndTime", l_df.format(m_endCalendar.getTime()));
            params.addBodyParameter("Major", m_major.id + "");
            params.addBodyParameter("professionalDes", CommonUtil.stringFilter(l_majorDescription));
            params.addBodyParameter("educationLevel", m_educationBackgroud.id + "");
            HttpUtils http = new HttpUtils();
            // 有效的缓存过期时间 , 返回的数据在过期时间内不会重新请求服务器
            http.configCurrentHttpCacheExpiry(1000 * 30);
            String url = Const.MODIFY_RESUME_EDUCATE;
            LogUtils.e(url);
            // The Request callbacks hide this progress dialog.
            ProgressUtil.show(this, "正在加载中...");
            http.send(HttpRequest.HttpMethod.POST, url, params, new Request());
        }
    }
    
    /**
     * ID转为字符串
     * 
     * @param id
     * @return
     */
    private String idToStr(int id)
    {
        // Used to compare view text with the hint strings that mark an empty field.
        return this.getResources().getString(id);
    }
    
    private void showToast(String string)
    {
        CommonUtil.showToast(this, string);
    }
    
    /**
     * 显示日期选择对话框
     * 
     * @param a_v
     */
    @OnClick(R.id.layout_starttime)
    public void onClickStartTime(View a_v)
    {
        // The dialog receives txt_starttime and m_startCalendar, the same objects that save reads
        // later.
        CommonUtil.showDatePickerDialog(this, txt_starttime, m_startCalendar, "开始时间").show();
    }
    
    /**
     * 显示日期选择对话框
     * 
     * @param a_v
     */
    @OnClick(R.id.layout_endtime)
    public void onClickEndTime(View a_v)
    {
        CommonUtil.showDatePickerDialog(this, txt_endtime, m_endCalendar, "结束时间").show();
    }
    
    /**
     * 显示学历列表
     */
    @OnClick(R.id.layout_educational_background)
    public void onClickEducationBackground(View a_v)
    {
        // The result is handled in onActivityResult under the result code
        // FLAG_EDUCATION_BACKGROUD.
        Intent intent = new Intent(this, CommonShowListActvity.class);
        intent.putExtra("FLAG", CommonShowListActvity.FLAG_EDUCATION_BACKGROUD);
        intent.putExtra("title", getResources().getString(R.string.education_background_label));
        startActivityForResult(intent, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode: FLAG_EDUCATION_BACKGROUD is taken
        // as a level pick and RESULT_OK as a major pick. A null data intent leaves both choices
        // unchanged.
        if (data != null)
        {
            Jobinhe l_info = (Jobinhe) data.getSerializableExtra("info");
            switch (resultCode)
            {
                case CommonShowListActvity.FLAG_EDUCATION_BACKGROUD:
                    m_educationBackgroud = l_info;
                    txt_education_background.setText(l_info.name);
                    break;
                case RESULT_OK:
                    m_major = l_info;
                    txt_major.setText(m_major.name);
                    break;
                default:
                    break;
            }
        }
    }
    
    @OnClick(R.id.layout_major)
    public void onClickMajor(View a_v)
    {
        // Request code 1 is not checked; the major is recognised by RESULT_OK in onActivityResult.
        startActivityForResult(new Intent(this, MajorActivity.class), 1);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Same check as onClickBack. Returning true consumes the key, so the activity stays open
        // under the store dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            storeEducationBackgroud();
            if (isChanged())
            {
                CommonUtil.showStoreDialog(this);
                return true;
            }
            else
            {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // With a resume on the server, save posts the entry, so the button label changes to say
        // save and submit.
        if (!TextUtils.isEmpty(ShareData.getShareStringData(ShareData.LOGINED_RESUMEID))
                && !ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0"))
        {
            txt_save.setText("保存并提交");
        }
    }
    
    /**
     * Callback for the POST sent in onClickSave. As an inner class it reads the activity's views
     * and fields directly.
     */
    class Request extends RequestCallBack<String>
    {
        
        @Override
        public void onFailure(HttpException error, String msg)
        {
            // Nothing is stored on failure, so the edits stay only in the views.
            LogUtils.e(msg, error.getCause());
            ProgressUtil.hide();
            CommonUtil.showToast(EducationExperienceActivity.this, "网络异常，提交修改信息失败");
        }
        
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo)
        {
            // When CommonUtil.isSubmitRefused returns true, this returns before storing anything.
            if (CommonUtil.isSubmitRefused(EducationExperienceActivity.this, responseInfo.result))
            {
                return;
            }
            // The values are read from the views again at response time rather than kept from the
            // request.
            String l_school = edtTxt_school.getText().toString().trim();
            String l_majorDescription = edtTxt_majorDescribe.getText().toString().trim();
            ShareData.setShareStringData(ResumeNames.EE_STARTTIME, txt_starttime.getText().toString());
            SimpleDateFormat l_df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            ShareData.setShareStringData(ResumeNames.EE_ENDTIME, l_df.format(m_endCalendar.getTime()));
            ShareData.setShareStringData(ResumeNames.EE_SCHOOL, l_school);
            ShareData.setShareLongData(ResumeNames.EE_BACKGROUP_ID, m_educationBackgroud.id);
            ShareData.setShareStringData(ResumeNames.EE_BACKGROUP_NAME, m_educationBackgroud.name);
            ShareData.setShareLongData(ResumeNames.EE_MAJOR_ID, m_major.id);
            ShareData.setShareStringData(ResumeNames.EE_MAJOR_NAME, m_major.name);
            ShareData.setShareStringData(ResumeNames.EE_MAJOR_DESCRIPTION, l_majorDescription);
            CommonUtil.showToast(EducationExperienceActivity.this, "修改成功");
            ProgressUtil.hide();
            finish();
        }
        
    }
    
}
