/*
 * Lets the user edit the personal-information part of a resume, pre-filled from values kept in
 * ShareData. On start, init loads a StorePersonalInfo from ShareData and fills the views. The
 * picker fields (address, household address, work years, education, certificate type) open other
 * screens and take their choices back in onActivityResult. Save validates the form and then either
 * writes it straight back to ShareData, when no resume id is stored, or posts it to the server and
 * writes ShareData only when the reply succeeds. On leaving by back, a snapshot of the form is
 * compared with the loaded values to decide between a store dialog and finishing.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.StorePersonalInfo;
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
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.Calendar;

/**
 * Views are bound and click or radio handlers are wired by xUtils from the annotations, so each id
 * must exist in activity_personal_information.
 */
public class PersonalInformationActivity extends Activity {
	@ViewInject(R.id.et_certificate_number)
	private EditText edtTxt_certificateNumber;
	@ViewInject(R.id.et_email)
	private EditText edtTxt_email;
	@ViewInject(R.id.et_height)
	private EditText edtTxt_height;
	@ViewInject(R.id.et_qq)
	private EditText edtTxt_qq;
	@ViewInject(R.id.et_name)
	private EditText edtTxt_name;
	@ViewInject(R.id.et_phonenumber)
	private EditText edtTxt_phoneNumber;
	@ViewInject(R.id.rb_man)
	private RadioButton rdoBtn_man;
	@ViewInject(R.id.rb_woman)
	private RadioButton rdoBtn_woman;
	@ViewInject(R.id.rg_choice_sex)
	private RadioGroup rdoGp_choiceSex;
	@ViewInject(R.id.ll_certificate_type)
	private LinearLayout linLay_certificateType;
	@ViewInject(R.id.ll_years_of_working)
	private LinearLayout linLay_workYears;
	@ViewInject(R.id.ll_address)
	private LinearLayout linLay_address;
	@ViewInject(R.id.txt_certificate_type)
	private TextView txt_certificateType;
	@ViewInject(R.id.txt_years_of_working)
	private TextView txt_workYears;
	@ViewInject(R.id.txt_work_start_date)
	private TextView txt_workStartDate;
	@ViewInject(R.id.ll_birthday)
	private LinearLayout linLay_birthday;
	@ViewInject(R.id.txt_birthday)
	private TextView txt_birthday;
	@ViewInject(R.id.txt_address)
	private TextView txt_address;
	@ViewInject(R.id.txt_domicile_place)
	private TextView txt_domicilePlace;
	@ViewInject(R.id.txt_Collage)
	private TextView txt_collage;
	@ViewInject(R.id.txt_save)
	private TextView txt_save;
	/**
	 * Current work-years choice; at first it is the same object as m_personalInfo.workExprience,
	 * and onActivityResult swaps in a new object rather than editing it.
	 */
	private Jobinhe m_workYears;
	private String m_choicedSex;
	/**
	 * Calendar handed to the birthday date picker; save compares it with m_startWork to reject a
	 * start date before birth.
	 */
	private Calendar m_calendar;
	private Calendar m_startWork;
	private Jobinhe m_address;
	private Jobinhe m_registerAddress;
	private Jobinhe m_maxCollage;
	/**
	 * Values as loaded in init, used as the baseline by isChanged.
	 */
	private StorePersonalInfo m_personalInfo;
	/**
	 * Snapshot of the form, rebuilt by storePersonalInformaton each time the user tries to leave.
	 */
	private StorePersonalInfo m_personalInfo_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_information);
		// Injection has to follow setContentView so the ids resolve, and has to precede init,
		// which reads the bound views.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		m_calendar = Calendar.getInstance();
		m_startWork = Calendar.getInstance();
		txt_workYears.setText("请选择工作经验");
		// 填充之前保存的数据
		m_personalInfo = getPersonalInfo();
		edtTxt_name.setText(m_personalInfo.name);
		// Any stored sex other than 女 falls to 男; getPersonalInfo already defaults an empty value
		// to 男.
		if(m_personalInfo.sex.equals("女")){
			rdoBtn_woman.setChecked(true);
			m_choicedSex="女";
		}else{
			rdoBtn_man.setChecked(true);
			m_choicedSex="男";
		}
		if (!TextUtils.isEmpty(m_personalInfo.birthdaty)) {
			// The stored date is parsed and re-formatted, and the formatted text is written back
			// into m_personalInfo. This lets isChanged compare it with the label text that
			// storePersonalInformaton reads later.
			m_calendar = CommonUtil.StrToCal(m_personalInfo.birthdaty);
			txt_birthday.setText(CommonUtil.CalToStr(m_calendar));
			m_personalInfo.birthdaty = CommonUtil.CalToStr(m_calendar);
		}
		edtTxt_phoneNumber.setText(m_personalInfo.phoneNumber);
		if (!TextUtils.isEmpty(m_personalInfo.workExprience.name))
			txt_workYears.setText(m_personalInfo.workExprience.name);
		// Aliasing the loaded object is safe only because onActivityResult replaces m_workYears
		// rather than changing its fields. Editing the fields in place would also change the
		// baseline, and isChanged would miss the edit.
		m_workYears = m_personalInfo.workExprience;
		if (!TextUtils.isEmpty(m_personalInfo.Address.name))
			txt_address.setText(m_personalInfo.Address.name);
		m_address = m_personalInfo.Address;
		if (!TextUtils.isEmpty(m_personalInfo.registAddress.name))
			txt_domicilePlace.setText(m_personalInfo.registAddress.name);
		m_registerAddress = m_personalInfo.registAddress;
		if (!TextUtils.isEmpty(m_personalInfo.maxCollage.name))
			txt_collage.setText(m_personalInfo.maxCollage.name);
		m_maxCollage = m_personalInfo.maxCollage;
		edtTxt_email.setText(m_personalInfo.Email);
		edtTxt_height.setText(m_personalInfo.height);
		edtTxt_qq.setText(m_personalInfo.QQ);
		if (!TextUtils.isEmpty(m_personalInfo.StartWorkDate)) {
			m_startWork = CommonUtil.StrToCal(m_personalInfo.StartWorkDate);
			txt_workStartDate.setText(CommonUtil.CalToStr(m_startWork));
			m_personalInfo.StartWorkDate = CommonUtil.CalToStr(m_startWork);
		}
	}

	/**
	 * Builds a fresh StorePersonalInfo from ShareData. The picker values become new Jobinhe
	 * objects holding an id and a name.
	 */
	private StorePersonalInfo getPersonalInfo() {
		StorePersonalInfo l_personalInfo = new StorePersonalInfo();
		l_personalInfo.name = (ShareData.getShareStringData(ResumeNames.PI_NAME));
		if (!TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.PI_SEX)))
			l_personalInfo.sex = ShareData.getShareStringData(ResumeNames.PI_SEX);
		else
			l_personalInfo.sex = "男";
		l_personalInfo.birthdaty = ShareData.getShareStringData(ResumeNames.PI_BIRTHDAY);
		l_personalInfo.phoneNumber = ShareData.getShareStringData(ResumeNames.PI_PHONE_NUMBER);
		// When no phone number was saved, the login name is used if CommonUtil.isMobileNO accepts
		// it; otherwise the field keeps whatever ShareData returned.
		if (TextUtils.isEmpty(l_personalInfo.phoneNumber) && CommonUtil.isMobileNO(ShareData.getShareStringData(ShareData.lOGINED_NAME))) {
			l_personalInfo.phoneNumber = ShareData.getShareStringData(ShareData.lOGINED_NAME);
		}
		l_personalInfo.workExprience = new Jobinhe();
		l_personalInfo.workExprience.id = ShareData.getShareLongData(ResumeNames.PI_WORK_YEARS_ID);
		l_personalInfo.workExprience.name = ShareData.getShareStringData(ResumeNames.PI_WORK_YEARS_NAME);
		l_personalInfo.Address = new Jobinhe();
		if (!TextUtils.isEmpty(ResumeNames.PI_ADDRESS_NAME)) {
			l_personalInfo.Address.id = ShareData.getShareLongData(ResumeNames.PI_ADDRESS_ID);
			l_personalInfo.Address.name = ShareData.getShareStringData(ResumeNames.PI_ADDRESS_NAME);
		}
		l_personalInfo.registAddress = new Jobinhe();
		if (!TextUtils.isEmpty(ResumeNames.PI_ACCOUNT_NAME)) {
			l_personalInfo.registAddress.id = ShareData.getShareLongData(ResumeNames.PI_ACCOUNT_ID);
			l_personalInfo.registAddress.name = ShareData.getShareStringData(ResumeNames.PI_ACCOUNT_NAME);
		}
		l_personalInfo.Email = ShareData.getShareStringData(ResumeNames.PI_EMAIL);
		// Same fallback as the phone number: a login name that passes isEmail pre-fills an empty
		// email.
		if (TextUtils.isEmpty(l_personalInfo.Email) && CommonUtil.isEmail(ShareData.getShareStringData(ShareData.lOGINED_NAME))) {
			l_personalInfo.Email = ShareData.getShareStringData(ShareData.lOGINED_NAME);
		}
		l_personalInfo.maxCollage = new Jobinhe();
		// Education is read only when a stored name exists; otherwise maxCollage stays a new,
		// unfilled Jobinhe.
		if (!TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.PI_MAX_COLLAGE_NAME))) {
			l_personalInfo.maxCollage.id = ShareData.getShareLongData(ResumeNames.PI_MAX_COLLAGE_ID);
			l_personalInfo.maxCollage.name = ShareData.getShareStringData(ResumeNames.PI_MAX_COLLAGE_NAME);
		}
		l_personalInfo.height = ShareData.getShareStringData(ResumeNames.PI_HEIGHT);
		l_personalInfo.QQ = ShareData.getShareStringData(ResumeNames.PI_QQ);
		l_personalInfo.StartWorkDate = ShareData.getShareStringData(ResumeNames.PI_START_WORK_DATE);
		return l_personalInfo;
	}

	@OnClick(R.id.lin_back)
	public void onClickBack(View v){
		// The snapshot must be taken before isChanged, which reads m_personalInfo_.
		storePersonalInformaton();
		if (isChanged())
			CommonUtil.showStoreDialog(this);
		else
			finish();
	}
	
	@OnClick(R.id.txt_save)
	public void onClickSave(View v) {
		// Text is trimmed, so input made only of spaces counts as empty in the checks below.
		String l_name = edtTxt_name.getText().toString().trim();
		String l_phoneNumber = edtTxt_phoneNumber.getText().toString().trim();
		String l_email = edtTxt_email.getText().toString().trim();
		String l_height = edtTxt_height.getText().toString().trim();
		String l_QQ = edtTxt_qq.getText().toString().trim();
		// 检测所填信息
		// checkData
		if (TextUtils.isEmpty(l_name)) {
			showToast("姓名不能为空");
		}else if(txt_birthday.getText().equals(idToStr(R.string.birthday_hint)))
			showToast("出生日期不能为空");
		else if (TextUtils.isEmpty(l_phoneNumber)) {
			showToast("手机号码不能为空");
		}else if (TextUtils.isEmpty(m_workYears.name))
			showToast("工作经验不能为空");
		else if (TextUtils.isEmpty(m_address.name))
			showToast("现居住地不能为空");
		else if(TextUtils.isEmpty(m_registerAddress.name))
			showToast("户口所在地不能为空");
		else if (TextUtils.isEmpty(l_email)) {
			showToast("Email不能为空");
		}
		else if(txt_collage.getText().equals(idToStr(R.string.max_collage_hint))){
			showToast("最高学历不能为空");
		}
		else if(txt_workStartDate.getText().equals(idToStr(R.string.start_work_date_hint))){
			showToast("开始工作时间不能为空");
		}
		else if(!CommonUtil.isEmail(l_email)){
			showToast("Email格式不正确");
		}
		else if(!CommonUtil.isMobileNO(l_phoneNumber)){
			showToast("手机号码格式不正确");
		}
		else if(m_startWork.before(m_calendar)){
			showToast("开始工作时间不能早于出生时间");
		}
		else if(!TextUtils.isEmpty(l_height)&&Integer.parseInt(l_height)>300)
			showToast("身高不能大于3米");
		else {
			// With no stored resume id, or the id "0", the form is saved only to ShareData and the
			// screen closes with no network call.
			if (TextUtils.isEmpty(ShareData.getShareStringData(ShareData.LOGINED_RESUMEID)) || ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0")) {
				ShareData.setShareStringData(ResumeNames.PI_NAME, l_name);
				ShareData.setShareStringData(ResumeNames.PI_SEX, m_choicedSex);
				ShareData.setShareStringData(ResumeNames.PI_BIRTHDAY, txt_birthday.getText().toString().trim());
				ShareData.setShareStringData(ResumeNames.PI_PHONE_NUMBER, l_phoneNumber);
				ShareData.setShareStringData(ResumeNames.PI_WORK_YEARS_NAME, m_workYears.name);
				// Each picker choice is saved as a name and id pair under separate keys, which
				// getPersonalInfo reads back into a Jobinhe.
				ShareData.setShareLongData(ResumeNames.PI_WORK_YEARS_ID, m_workYears.id);
				ShareData.setShareStringData(ResumeNames.PI_ADDRESS_NAME, m_address.name);
				ShareData.setShareLongData(ResumeNames.PI_ADDRESS_ID, m_address.id);
				ShareData.setShareStringData(ResumeNames.PI_ACCOUNT_NAME, m_registerAddress.name);
				ShareData.setShareLongData(ResumeNames.PI_ACCOUNT_ID, m_registerAddress.id);
				ShareData.setShareStringData(ResumeNames.PI_EMAIL, l_email);
				ShareData.setShareLongData(ResumeNames.PI_MAX_COLLAGE_ID, m_maxCollage.id);
				ShareData.setShareStringData(ResumeNames.PI_MAX_COLLAGE_NAME, m_maxCollage.name);
				ShareData.setShareStringData(ResumeNames.PI_HEIGHT, l_height);
				ShareData.setShareStringData(ResumeNames.PI_QQ, l_QQ);
				ShareData.setShareStringData(ResumeNames.PI_START_WORK_DATE, txt_workStartDate.getText().toString().trim());
				// Marks the personal-information section as complete.
				ShareData.setShareStringData(ResumeNames.PI_TOTAL, "已完成");
				finish();
			} else {
				// A resume exists on the server, so the edit is sent there; ShareData is updated
				// only in Request.onSuccess.
				RequestParams params = new RequestParams();
				// 设置参数
				params.addBodyParameter("userId", ShareData.getShareStringData("logined_userId"));
				params.addBodyParameter("ResumeId", ShareData.getShareStringData(ShareData.LOGINED_RESUMEID));
				params.addBodyParameter("name",CommonUtil.stringFilter(l_name));
				// The server gets sex as a boolean string: "true" for 男, "false" otherwise.
				if(m_choicedSex.equals("男"))
					params.addBodyParameter("sex", "true");
				else
					params.addBodyParameter("sex", "false");
				params.addBodyParameter("birthday",txt_birthday.getText().toString().trim());
				// An address id of 0 means nothing was picked and is sent as an empty string; work
				// years and education ids are sent as they are, including 0.
				if(m_address.id!=0)
					params.addBodyParameter("liveAdd", m_address.id+"");
				else
					params.addBodyParameter("liveAdd", "");
				if(m_registerAddress.id!=0)
					params.addBodyParameter("hukouAdd", m_registerAddress.id+"");
				else
					params.addBodyParameter("hukouAdd", "");
				params.addBodyParameter("mobile",CommonUtil.stringFilter(l_phoneNumber));
				params.addBodyParameter("email", l_email);
				params.addBodyParameter("workExperience",m_workYears.id+"");
				params.addBodyParameter("height", CommonUtil.stringFilter(l_height));
				params.addBodyParameter("qqNumber", CommonUtil.stringFilter(l_QQ));
				params.addBodyParameter("StartWorkDate", txt_workStartDate.getText().toString());								
				params.addBodyParameter("MaxCollage", m_maxCollage.id+"");
				// 创建请求设备
				HttpUtils http = new HttpUtils();
				// 设置缓存过期时间
				http.configCurrentHttpCacheExpiry(1000 * 30);
				// 设置请求地址
				String l_strUrl = Const.MODIFY_RESUME_BASIC_URL;
				LogUtils.e(l_strUrl);
				// The progress dialog opened here is closed by Request in onFailure and in the
				// success path.
				ProgressUtil.show(this,"正在加载中...");
				// 请求服务端+结果回调
				http.send(HttpRequest.HttpMethod.POST, l_strUrl, params, new Request());
			}
		}
	}
	private String idToStr(int id){
		return getResources().getString(id);
	}
	// 保存并提交请求回调类
	class Request extends RequestCallBack<String> {
		@Override
		public void onFailure(HttpException error, String message) {
			// Network or server failure leaves ShareData and the screen as they were, so the user
			// can retry.
			LogUtils.e(message, error.getCause());
			ProgressUtil.hide();
			CommonUtil.showToast(PersonalInformationActivity.this, "网络异常，提交修改信息失败");
		}

		@Override
		public void onSuccess(ResponseInfo<String> response) {
			// A reply that CommonUtil.isSubmitRefused flags ends the callback here, before
			// anything is stored or the screen is closed.
			if (CommonUtil.isSubmitRefused(PersonalInformationActivity.this, response.result)) {
				return;
			}
			// Values are read again from the views when the reply arrives, not taken from the
			// request, so the stored values are whatever the form shows at that moment.
			String l_name = edtTxt_name.getText().toString().trim();
			String l_phoneNumber = edtTxt_phoneNumber.getText().toString().trim();
			String l_email = edtTxt_email.getText().toString().trim();
			String l_height = edtTxt_height.getText().toString().trim();
			String l_QQ = edtTxt_qq.getText().toString().trim();			
			ShareData.setShareStringData(ResumeNames.PI_NAME, l_name);
			ShareData.setShareStringData(ResumeNames.PI_SEX, m_choicedSex);
			ShareData.setShareStringData(ResumeNames.PI_BIRTHDAY, txt_birthday.getText().toString().trim());
			ShareData.setShareStringData(ResumeNames.PI_PHONE_NUMBER, l_phoneNumber);
			ShareData.setShareStringData(ResumeNames.PI_WORK_YEARS_NAME, m_workYears.name);
			ShareData.setShareLongData(ResumeNames.PI_WORK_YEARS_ID, m_workYears.id);
			ShareData.setShareStringData(ResumeNames.PI_ADDRESS_NAME, m_address.name);
			ShareData.setShareLongData(ResumeNames.PI_ADDRESS_ID, m_address.id);
			ShareData.setShareStringData(ResumeNames.PI_ACCOUNT_NAME, m_registerAddress.name);
			ShareData.setShareLongData(ResumeNames.PI_ACCOUNT_ID, m_registerAddress.id);
			ShareData.setShareStringData(ResumeNames.PI_EMAIL, l_email);
			ShareData.setShareLongData(ResumeNames.PI_MAX_COLLAGE_ID, m_maxCollage.id);
			ShareData.setShareStringData(ResumeNames.PI_MAX_COLLAGE_NAME, m_maxCollage.name);
			ShareData.setShareStringData(ResumeNames.PI_HEIGHT, l_height);
			ShareData.setShareStringData(ResumeNames.PI_QQ, l_QQ);
			ShareData.setShareStringData(ResumeNames.PI_START_WORK_DATE, txt_workStartDate.getText().toString().trim());
			ShareData.setShareStringData(ResumeNames.PI_TOTAL, "已完成");
			CommonUtil.showToast(PersonalInformationActivity.this, "修改成功");
			ProgressUtil.hide();
			finish();
			
		}
	}
	// 判断数据是否有改变
		private boolean isChanged() {
			// True when any field differs between the loaded values and the snapshot. Picker
			// fields compare by id only, so a different name with the same id counts as unchanged.
			// Strings compare with equals, so m_personalInfo's fields are the receivers.
			return !m_personalInfo.name.equals(m_personalInfo_.name)|| !m_personalInfo.sex.equals(m_personalInfo_.sex)
					|| !m_personalInfo.birthdaty.equals(m_personalInfo_.birthdaty) || !m_personalInfo.phoneNumber.equals(m_personalInfo_.phoneNumber)
					|| m_personalInfo.workExprience.id != m_personalInfo_.workExprience.id|| m_personalInfo.Address.id != m_personalInfo_.Address.id 
					||m_personalInfo.registAddress.id != m_personalInfo_.registAddress.id
					|| !m_personalInfo.Email.equals(m_personalInfo_.Email)|| !m_personalInfo.height.equals(m_personalInfo_.height)
					|| !m_personalInfo.QQ.equals(m_personalInfo_.QQ)|| m_personalInfo.maxCollage.id != m_personalInfo_.maxCollage.id
					|| !m_personalInfo.StartWorkDate.equals(m_personalInfo_.StartWorkDate);
		}

		// 把当前填写的信息保存
		private void storePersonalInformaton() {
			// A new snapshot each call keeps it from holding values from an earlier attempt to
			// leave.
			m_personalInfo_ = new StorePersonalInfo();
			String l_name = edtTxt_name.getText().toString().trim();
			String l_phoneNumber = edtTxt_phoneNumber.getText().toString().trim();
			String l_email = edtTxt_email.getText().toString().trim();
			String l_height = edtTxt_height.getText().toString().trim();
			String l_QQ = edtTxt_qq.getText().toString().trim();
			m_personalInfo_.name = l_name;
			m_personalInfo_.sex = m_choicedSex;
			// When the label still shows the hint, birthdaty is left as the new object holds it,
			// not set to the hint text.
			if(!txt_birthday.getText().toString().trim().equals(idToStr(R.string.birthday_hint)))
				m_personalInfo_.birthdaty = txt_birthday.getText().toString().trim();
			m_personalInfo_.phoneNumber = l_phoneNumber;
			// Picker values are copied into new Jobinhe objects so the snapshot does not share
			// them with the live selections.
			m_personalInfo_.workExprience = new Jobinhe();
			m_personalInfo_.workExprience.id = m_workYears.id;
			m_personalInfo_.workExprience.name = m_workYears.name;
			m_personalInfo_.Address = new Jobinhe();
			m_personalInfo_.Address.id = m_address.id;
			m_personalInfo_.Address.name = m_address.name;
			m_personalInfo_.registAddress = new Jobinhe();
			m_personalInfo_.registAddress.id = m_registerAddress.id;
			m_personalInfo_.registAddress.name = m_registerAddress.name;
			m_personalInfo_.Email = l_email;
			m_personalInfo_.height = l_height;
			m_personalInfo_.QQ = l_QQ;
			m_personalInfo_.maxCollage.id = m_maxCollage.id;
			if(!txt_workStartDate.getText().toString().trim().equals(idToStr(R.string.start_work_date_hint)))
				m_personalInfo_.StartWorkDate = txt_workStartDate.getText().toString().trim();
		}
	private void showToast(String string) {
		CommonUtil.showToast(this, string);
	}
	
	@OnClick(R.id.ll_address)
	public void onClickAddress(View a_v){
		Intent l_intent=new Intent(this,AddressActivity.class);
		l_intent.putExtra("for", "resume");
		// Request code 0 tells onActivityResult to store the returned address as the current
		// address; the household address uses 1.
		startActivityForResult(l_intent, 0);
	}
	@OnClick(R.id.ll_domicile_place)
	public void onClickDomicilePlace(View a_v){
		Intent l_intent=new Intent(this,AddressActivity.class);
		l_intent.putExtra("for", "resume");
		startActivityForResult(l_intent, 1);
	}
	@OnClick(R.id.ll_certificate_type)
	public void onClickCerrificateType(View a_v){
		Intent intent = new Intent(this, CommonShowListActvity.class);
		// Also uses request code 0; onActivityResult tells list results from address results by
		// resultCode, not by request code.
		intent.putExtra("FLAG", CommonShowListActvity.FLAG_CERTIFICATE_TYPE);
		intent.putExtra("title", getResources().getString(R.string.certificate_type));
		startActivityForResult(intent, 0);
	}
	@OnClick(R.id.ll_years_of_working)
	public void onClickWorkYears(View a_v){
		Intent intent = new Intent(this, CommonShowListActvity.class);
		intent.putExtra("FLAG", CommonShowListActvity.FLAG_WORK_YEARS);
		intent.putExtra("title", getResources().getString(R.string.years_of_working_label));
		startActivityForResult(intent, 0);
	}
	@OnClick(R.id.ll_birthday)
	public void onclickBirthday(View a_v){
		// The birthday label and m_calendar are handed to CommonUtil.showDatePickerDialog together
		// with the dialog title.
		CommonUtil.showDatePickerDialog(PersonalInformationActivity.this, txt_birthday,m_calendar,"出生日期").show();
	}
	@OnClick(R.id.ll_work_start_date)
	public void onclickStartWorkDate(View a_v){
		CommonUtil.showDatePickerDialog(PersonalInformationActivity.this, txt_workStartDate,m_startWork,"开始工作时间").show();
	}
	@OnClick(R.id.ll_Collage)
	public void onClickMaxCollage(View a_v){
		Intent intent = new Intent(this, CommonShowListActvity.class);
		intent.putExtra("FLAG", CommonShowListActvity.FLAG_EDUCATION_BACKGROUD);
		intent.putExtra("title", getResources().getString(R.string.max_collage));
		startActivityForResult(intent, 0);
	}
	@OnRadioGroupCheckedChange(R.id.rg_choice_sex)
	public void onCheckedChangedSexChoice(RadioGroup group, int checkedId) {
		// Keeps m_choicedSex in step with the radio buttons; save, snapshot and submit all read
		// this field, not the buttons.
		switch (checkedId) {
		case R.id.rb_man:

			m_choicedSex = "男";
			System.out.println("nana");
			break;
		case R.id.rb_woman:

			m_choicedSex = "女";
			System.out.println("nv");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, for example when the picker returns no data, leaves every selection as it
		// was.
		if(data!=null){
		Jobinhe l_info=(Jobinhe)data.getSerializableExtra("info");
		// The outcome is chosen by resultCode. RESULT_OK carries an "address" extra, and the list
		// screens return their FLAG constant as the result code with the choice in "info".
		switch(resultCode){
		case RESULT_OK:
			Jobinhe j_address;
			j_address=(Jobinhe)data.getSerializableExtra("address");
			if(j_address!=null){
				// Request code 0 means the current address and any other code the household
				// address, so the two address launchers must keep codes 0 and 1.
				if(requestCode==0){
					m_address=j_address;
					txt_address.setText(j_address.name);
				}else{
					m_registerAddress=j_address;
					txt_domicilePlace.setText(j_address.name);
				}
			}
			break;
		case CommonShowListActvity.FLAG_WORK_YEARS:
			m_workYears=l_info;
			txt_workYears.setText(l_info.name);
			break;
		case CommonShowListActvity.FLAG_CERTIFICATE_TYPE:
			// The certificate type is only displayed; no field keeps it, so it is not saved or
			// compared.
			txt_certificateType.setText(l_info.name);
			break;
		case CommonShowListActvity.FLAG_EDUCATION_BACKGROUD:
			txt_collage.setText(l_info.name);
			m_maxCollage=l_info;
			break;
		}
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back is consumed (true) only when the store dialog is shown; after finish the method
		// returns false and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			storePersonalInformaton();
			if (isChanged()) {
				CommonUtil.showStoreDialog(this);
				b = true;
			} else {
				finish();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
    }
	@Override
	protected void onResume() {
		super.onResume();
		// The label change here matches the branch in onClickSave: a stored resume id other than
		// "0" means save also submits to the server.
		if (!TextUtils.isEmpty(ShareData.getShareStringData(ShareData.LOGINED_RESUMEID)) && !ShareData.getShareStringData(ShareData.LOGINED_RESUMEID).equals("0"))
			txt_save.setText("保存并提交");
	}
}
