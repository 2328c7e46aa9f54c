/*
 * Collects the résumé fields saved in shared storage and turns them into body parameters for a
 * résumé submission request. The constructor creates the parameter object and then fills four
 * holder objects, for education, job intention, personal info and work experience, each from its
 * own set of ResumeNames keys. returnParams reads those holders, plus a few values fetched
 * straight from storage, and writes the fields into the same RequestParams. Chosen options are
 * sent as their numeric ids in text, multi-choice intentions as comma-joined id lists, and most
 * free text goes through CommonUtil.stringFilter. The holders are filled once, when the object is
 * built, so later changes in storage reach only the values returnParams reads directly.
 */
package com.dorlevel.myjob.activity;

import android.text.TextUtils;

import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.myjob.pojo.StoreEducationExprience;
import com.dorlevel.myjob.pojo.StoreJobIntention;
import com.dorlevel.myjob.pojo.StorePersonalInfo;
import com.dorlevel.myjob.pojo.StoreWorkExprience;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.ResumeNames;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.http.RequestParams;

/**
 * 提交简历的参数封装和实现
 *
 */
public class CommitRusme {
	
	/**
	 * These four holders are set only by the constructor's loaders; returnParams dereferences them
	 * and their nested option objects without null checks.
	 */
	private StorePersonalInfo m_personalInfo; // 个人信息
	private StoreEducationExprience educationExprience; // 教育经历
	private StoreJobIntention jobIntention; // 求职意向
	private StoreWorkExprience m_workExprience; // 工作经验
	/**
	 * Created once in the constructor; returnParams adds to this same object on every call instead
	 * of starting a fresh one.
	 */
	private  RequestParams params = null;
	
	/**
	 * 构造方法，获取所有参数信息
	 */
	public CommitRusme() {
		// The params object must exist before any field is added, and all four loaders must finish
		// before returnParams runs, since it reads every holder.
		params = new RequestParams();
		getEducationExprience();
		getJobIntentionExprience();
		getPersonalInfo();
		getWorkExprience();
	}
	
	/**
	 * 返回参数，用于网络请求
	 * @return 请求参数
	 */
	public RequestParams returnParams(){
		String l_sex;
		// Sex goes to the server as the text true for 男 and false for anything else;
		// getPersonalInfo turns an unset value into 女, so an empty choice is sent as false.
		if (m_personalInfo.sex.equals("男")) {
			l_sex = "true";
		} else {
			l_sex = "false";
		}
		
		// 专业
		params.addBodyParameter("Major",String.valueOf(educationExprience.major.id));
		// ResumeId is always sent as an empty value.
		params.addBodyParameter("ResumeId", "");
		params.addBodyParameter("SalaryMonth",String.valueOf(jobIntention.salary.id));
		params.addBodyParameter("birthday", m_personalInfo.birthdaty);
		// 公司地址
		params.addBodyParameter("companyAdd", CommonUtil
				.stringFilter(m_workExprience.workPlace));
		// 公司名字
		params.addBodyParameter("companyName", CommonUtil
				.stringFilter(m_workExprience.companyName));
		// 公司性质 id
		params.addBodyParameter("companyNature", String.valueOf(m_workExprience.companyType.id));
		// 部门的名称
		params.addBodyParameter("department", CommonUtil
				.stringFilter(m_workExprience.department));
		// 学历
		params.addBodyParameter("educationLevel", educationExprience.educationBackgroup.id + "");
		// 邮箱
		params.addBodyParameter("email", m_personalInfo.Email);
		//期望工作地,以逗号分离
		params.addBodyParameter("expectAdd", CommonUtil
				.getJointIds(jobIntention.lsPlace));      
		// 期望行业
		params.addBodyParameter("expectIndustry",String.valueOf(jobIntention.industry.id));
		// 期望工作性质id,以逗号分离
		params.addBodyParameter("expectJobNature", CommonUtil
				.getJointIds(jobIntention.type));
		// 期望职位，以逗号分离
		params.addBodyParameter("expectPosition", CommonUtil
				.getJointIds(jobIntention.position));
		// 身高
		params.addBodyParameter("height", CommonUtil
				.stringFilter(m_personalInfo.height));
		// 户口地址
		if(m_personalInfo.registAddress.id != 0){
			// An id of 0 stands for no place chosen and is sent as an empty string; a stored id of
			// 12, for example, is sent as the text 12.
			params.addBodyParameter("hukouAdd", "" + m_personalInfo.registAddress.id);
		}else{
			params.addBodyParameter("hukouAdd", "");
		}
		// 行业
		params.addBodyParameter("industry", String.valueOf(m_workExprience.industry.id));
		//离职原因
		params.addBodyParameter("leavingReason", CommonUtil
				.stringFilter(m_workExprience.dismission));
		// 居住地址
		if(m_personalInfo.Address.id != 0){
			// Same rule as the household address: an id of 0 becomes an empty value, any other id
			// is sent as text.
			params.addBodyParameter("liveAdd", "" + m_personalInfo.Address.id);
		}else{
			params.addBodyParameter("liveAdd", "");
		}
		// 手机号码
		params.addBodyParameter("mobile", CommonUtil
				.stringFilter("" + m_personalInfo.phoneNumber));
		//姓名
		params.addBodyParameter("name", CommonUtil
				.stringFilter(m_personalInfo.name));

		// 职位
		params.addBodyParameter("positionName", ""+ CommonUtil
				.stringFilter(m_workExprience.position));
		// 专业情况描叙
		params.addBodyParameter("professionalDes", "" + CommonUtil
				.stringFilter(educationExprience.majorDescription));
		//QQ号码
		params.addBodyParameter("qqNumber", CommonUtil
				.stringFilter("" + m_personalInfo.QQ));
		//学校名字
		params.addBodyParameter("school", CommonUtil
				.stringFilter("" + educationExprience.school));
		//自我描写
		params.addBodyParameter("selfAssessment", CommonUtil
				.stringFilter(ShareData
						.getShareStringData(ResumeNames.JI_SELFDESCRIOTION)));
		//性别
		params.addBodyParameter("sex", l_sex);
		// 月到岗时间
		params.addBodyParameter("startWorkTime",String.valueOf(jobIntention.time.id));
		//学校毕业时间
		params.addBodyParameter("studyEndTime", educationExprience.endTime);
		// 学校的开始时间
		params.addBodyParameter("studyStartTime", educationExprience.startTime);
		//用户ID
		params.addBodyParameter("userId", ShareData				// 用户编号
				.getShareStringData("logined_userId"));
		//工作内容
		params.addBodyParameter("workDes", CommonUtil
				.stringFilter(ShareData
						.getShareStringData(ResumeNames.WE_WORKDESCRIPTION)));
		// 离开该公司的时间
		params.addBodyParameter("workEndTime", m_workExprience.endTime);
		// 工作经验
		params.addBodyParameter("workExperience",""+ m_personalInfo.workExprience.id);
		// 入职的时间
		params.addBodyParameter("workStartTime", m_workExprience.startTime);
		// 毕业院校
		params.addBodyParameter("MaxCollage", String.valueOf(ShareData.getShareLongData(ResumeNames.PI_MAX_COLLAGE_ID)));
		// 开始工作的时间
		params.addBodyParameter("StartWorkDate", m_personalInfo.StartWorkDate);
		
		// Self-assessment and work description are read from storage inside this method rather
		// than from the holders, so they reflect storage at call time, not at construction.
		return params;
		
	}
	

	// 获取个人信息
	private void getPersonalInfo() {
		// Every value here is read from one stored key; what a missing key yields depends on
		// ShareData.
		m_personalInfo = new StorePersonalInfo();		// 个人信息对象
		m_personalInfo.name = ShareData.getShareStringData(ResumeNames.PI_NAME);
		// A missing or empty sex falls back to 女, which returnParams sends as false.
		if (!TextUtils.isEmpty(ShareData.getShareStringData(ResumeNames.PI_SEX)))
			m_personalInfo.sex = ShareData.getShareStringData(ResumeNames.PI_SEX);
		else
			m_personalInfo.sex = "女";

		m_personalInfo.birthdaty = ShareData.getShareStringData(ResumeNames.PI_BIRTHDAY);
		m_personalInfo.phoneNumber = ShareData.getShareStringData(ResumeNames.PI_PHONE_NUMBER);
		// Work years, living place and household place are option objects holding an id and a
		// name, so each gets a fresh Jobinhe before its fields are set.
		m_personalInfo.workExprience = new Jobinhe();
		m_personalInfo.workExprience.id = ShareData.getShareLongData(ResumeNames.PI_WORK_YEARS_ID);
		m_personalInfo.workExprience.name = ShareData.getShareStringData(ResumeNames.PI_WORK_YEARS_NAME);
		m_personalInfo.Address = new Jobinhe();
		// 居住地
		if(!TextUtils.isEmpty(ResumeNames.PI_ADDRESS_NAME)){
			m_personalInfo.Address.id = ShareData.getShareLongData(ResumeNames.PI_ADDRESS_ID);
			m_personalInfo.Address.name = ShareData.getShareStringData(ResumeNames.PI_ADDRESS_NAME);
		}else{
			m_personalInfo.Address.id = ShareData.getShareLongData(ResumeNames.PI_ADDRESS_ID);
			m_personalInfo.Address.name = ShareData.getShareStringData("石家庄");
		}
		// 户口地址
		m_personalInfo.registAddress = new Jobinhe();
		if(!TextUtils.isEmpty(ResumeNames.PI_ACCOUNT_NAME)){
			m_personalInfo.registAddress.id = ShareData.getShareLongData(ResumeNames.PI_ACCOUNT_ID);
			m_personalInfo.registAddress.name = ShareData.getShareStringData(ResumeNames.PI_ACCOUNT_NAME);
		}else{
			m_personalInfo.registAddress.id = ShareData.getShareLongData(ResumeNames.PI_ACCOUNT_ID);
			m_personalInfo.registAddress.name = ShareData.getShareStringData("石家庄");
		}
		// Email, height and QQ are kept as stored text; returnParams filters height and QQ but
		// sends email unchanged.
		m_personalInfo.Email = ShareData.getShareStringData(ResumeNames.PI_EMAIL);
		m_personalInfo.height = ShareData.getShareStringData(ResumeNames.PI_HEIGHT);
		m_personalInfo.QQ = ShareData.getShareStringData(ResumeNames.PI_QQ);
		
		// 开始工作时间
		m_personalInfo.StartWorkDate = ShareData.getShareStringData(ResumeNames.PI_START_WORK_DATE);
		
	}

	// 获取教育经历
	private void getEducationExprience() {
		// Only the education-level option object is created here; the major id and name are
		// written into educationExprience.major, which this method does not create.
		educationExprience = new StoreEducationExprience();
		educationExprience.educationBackgroup = new Jobinhe();
		// 教育经历
		// 开始时间
		educationExprience.startTime = ShareData.getShareStringData(ResumeNames.EE_STARTTIME);
		educationExprience.endTime = ShareData.getShareStringData(ResumeNames.EE_ENDTIME);
		educationExprience.school = ShareData.getShareStringData(ResumeNames.EE_SCHOOL);
		// 学历
		educationExprience.educationBackgroup.id = ShareData.getShareLongData(ResumeNames.EE_BACKGROUP_ID);
		educationExprience.educationBackgroup.name = ShareData.getShareStringData(ResumeNames.EE_BACKGROUP_NAME);
		// 专业
		educationExprience.major.id = ShareData.getShareLongData(ResumeNames.EE_MAJOR_ID);
		educationExprience.major.name = ShareData.getShareStringData(ResumeNames.EE_MAJOR_NAME);
		educationExprience.majorDescription = ShareData.getShareStringData(ResumeNames.EE_MAJOR_DESCRIPTION);

	}

	// 获取工作经验
	private void getWorkExprience() {
		// Company type and industry are option objects, so both are created before their id and
		// name are filled.
		m_workExprience = new StoreWorkExprience();
		m_workExprience.companyType = new Jobinhe();
		m_workExprience.industry = new Jobinhe();
		// 工作经验
		m_workExprience.startTime = ShareData.getShareStringData(ResumeNames.WE_STATETIME);
		m_workExprience.endTime = ShareData.getShareStringData(ResumeNames.WE_ENDTIME);
		m_workExprience.companyName = ShareData.getShareStringData(ResumeNames.WE_COMPANY);
		m_workExprience.position = ShareData.getShareStringData(ResumeNames.WE_POSITION);			// 职位名称
		// The hint is loaded into the holder, while returnParams sends the work description from
		// storage directly.
		m_workExprience.workDescriptionHint = ShareData.getShareStringData(ResumeNames.WE_WORKDESCRIPTION_NUM);		// 提示
		// 行业
		m_workExprience.industry.id = ShareData.getShareLongData(ResumeNames.WE_INDUSTRY_ID);
		m_workExprience.industry.name = ShareData.getShareStringData(ResumeNames.WE_INDUSTRY_NAME);
		// 部门
		m_workExprience.department= ShareData.getShareStringData(ResumeNames.WE_DEPARTMENT);
		// 公司类型
		m_workExprience.companyType.id = ShareData.getShareLongData(ResumeNames.WE_COMPANYTYPE_ID);
		m_workExprience.companyType.name = ShareData.getShareStringData(ResumeNames.WE_COMPANYTYPE_NAME);

		// 工作地
		m_workExprience.workPlace = ShareData.getShareStringData(ResumeNames.WE_WORKPLACE);
		// 离职原因
		m_workExprience.dismission = ShareData.getShareStringData(ResumeNames.WE_DIMSSION);
	}

	// 获取求职意向
	private void getJobIntentionExprience() {
		// Only the holder itself is created here; time, salary and industry are written into
		// objects this method does not create.
		jobIntention = new StoreJobIntention();
		// 意向
		// 获取缓存的数据
		// 职位 id
		String l_positionIds = ShareData.getShareStringData(ResumeNames.JI_INTENT_POSITION_ID);
		// 职位名字
		String l_positionNames = ShareData.getShareStringData(ResumeNames.JI_INTENT_POSITION_NAME);
		// Ids and names are stored as two separate strings and getSplit combines them into the
		// list; returnParams later joins just the ids back with getJointIds.
		jobIntention.position =  CommonUtil.getSplit(l_positionIds, l_positionNames);
		// 工作地 地址
		String l_ids = ShareData.getShareStringData(ResumeNames.JI_INTENT_PALCE_ID);
		String l_names = ShareData.getShareStringData(ResumeNames.JI_INTENT_PALCE_NAME);
		// Work places use the same pair of stored id and name strings as positions.
		jobIntention.lsPlace = CommonUtil.getSplit(l_ids, l_names);
		//工作性质
		String l_typeIds = ShareData.getShareStringData(ResumeNames.JI_INTENT_TYPE_ID);
		String l_typeNames = ShareData.getShareStringData(ResumeNames.JI_INTENT_TYPE_NAME);
		// Job types follow the same id and name pairing, and returnParams sends their ids as
		// expectJobNature.
		jobIntention.type = CommonUtil.getSplit(l_typeIds, l_typeNames);

		// 月到岗时间
		jobIntention.time.id = ShareData.getShareLongData(ResumeNames.JI_INTENT_TIME_ID);
		jobIntention.time.name = ShareData.getShareStringData(ResumeNames.JI_INTENT_TIME_NAME);
		// 月薪
		jobIntention.salary.id = ShareData.getShareLongData(ResumeNames.JI_INTENT_SALARY_ID);
		jobIntention.salary.name = ShareData.getShareStringData(ResumeNames.JI_INTENT_SALARY_NAME);

		// 行业
		jobIntention.industry.id = ShareData.getShareLongData(ResumeNames.JI_INTENT_INDUSTRY_ID);
		jobIntention.industry.name = ShareData.getShareStringData(ResumeNames.JI_INTENT_INDUSTRY_NAME);
		// 意向描叙提示
		jobIntention.selfDescriptionHint = ShareData.getShareStringData(ResumeNames.JI_SELFDESCRIPTION_HINT);
	}

}
