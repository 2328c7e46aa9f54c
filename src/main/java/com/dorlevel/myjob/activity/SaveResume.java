/*
 * Copies a ShowResume, which holds plain ids and strings, into ShareData entries, one group of
 * keys per resume section, so that each id is stored next to a display name read from the local
 * DbUtils tables. save walks the sections in a fixed order. It first resolves each lookup object,
 * using a fresh default instance when the id is null or not found, then writes the raw id and the
 * name it found. Region ids go through getPlaceName, which tries the province, city and district
 * tables in turn. Comma-separated fields are resolved one id at a time and joined again with
 * commas.
 */
package com.dorlevel.myjob.activity;

import android.text.Html;
import android.text.TextUtils;

import com.dorlevel.myjob.pojo.City;
import com.dorlevel.myjob.pojo.CompanyType;
import com.dorlevel.myjob.pojo.Degree;
import com.dorlevel.myjob.pojo.District;
import com.dorlevel.myjob.pojo.Industry;
import com.dorlevel.myjob.pojo.JobSalary;
import com.dorlevel.myjob.pojo.JobType;
import com.dorlevel.myjob.pojo.MajorSecondRank;
import com.dorlevel.myjob.pojo.PostTime;
import com.dorlevel.myjob.pojo.ProfessionSecondRank;
import com.dorlevel.myjob.pojo.ProfessionThirdRank;
import com.dorlevel.myjob.pojo.Province;
import com.dorlevel.myjob.pojo.ShowResume;
import com.dorlevel.myjob.pojo.WorkYears;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.ResumeNames;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * Holds only static helpers, and the private constructor keeps it from being instantiated.
 */
public class SaveResume {

  private SaveResume(){};

  /**
   * Only reads from m_db. A DbException from any lookup propagates and stops the method, so the
   * keys written before that point keep their new values and the later ones keep their old values.
   */
  public static void save(ShowResume a_showResume,DbUtils m_db) throws DbException {

    // The boolean sex flag becomes one of two fixed text labels, and true picks the first one.
    String l_sex;
    if (a_showResume.sex) {
      l_sex = "男";
    } else {
      l_sex = "女";
    }

    // This lookup pattern repeats below: the table is queried only when the id is non-null, and a
    // new default object replaces a missing match, so later reads of name fields never dereference
    // null.
    WorkYears l_workYears = null;
    if (a_showResume.workExperience != null) {
      l_workYears = m_db.findById(WorkYears.class, a_showResume.workExperience);
    }
    if (l_workYears == null) {
      l_workYears = new WorkYears();
    }

    // An empty or null liveAdd is resolved as id "0" rather than being given an empty name
    // directly, and hukouAdd below is handled the same way.
    String l_address;
    if (!TextUtils.isEmpty(a_showResume.liveAdd)) {
      l_address = getPlaceName(a_showResume.liveAdd, m_db);
    } else {
      l_address = getPlaceName("0", m_db);
    }

    String l_account;
    if (!TextUtils.isEmpty(a_showResume.hukouAdd)) {
      l_account = getPlaceName(a_showResume.hukouAdd, m_db);
    } else {
      l_account = getPlaceName("0", m_db);
    }

    Degree l_maxCollage = null;
    if (a_showResume.MaxCollage != null) {
      l_maxCollage = m_db.findById(Degree.class, a_showResume.MaxCollage);
    }
    if (l_maxCollage == null) {
      l_maxCollage = new Degree();
    }

    ShareData.setShareStringData(ResumeNames.PI_NAME, a_showResume.name);
    ShareData.setShareStringData(ResumeNames.PI_SEX, l_sex);
    // Splitting on whitespace keeps only the text before the first run of spaces, so a value that
    // holds a date followed by a time stores just the date. The other date fields are trimmed the
    // same way.
    ShareData.setShareStringData(ResumeNames.PI_BIRTHDAY, a_showResume.birthday.split("\\s+")[0]);
    ShareData.setShareStringData(ResumeNames.PI_PHONE_NUMBER, a_showResume.mobile);

    ShareData.setShareStringData(ResumeNames.PI_WORK_YEARS_NAME, l_workYears.JobinheName);
    // Each ID key gets the raw string id converted by CommonUtil.StringToLong, whether or not the
    // lookup above found a match.
    ShareData.setShareLongData(ResumeNames.PI_WORK_YEARS_ID, CommonUtil.StringToLong(a_showResume.workExperience));
    ShareData.setShareStringData(ResumeNames.PI_ADDRESS_NAME, l_address);
    ShareData.setShareLongData(ResumeNames.PI_ADDRESS_ID, CommonUtil.StringToLong(a_showResume.liveAdd));
    ShareData.setShareStringData(ResumeNames.PI_ACCOUNT_NAME, l_account);
    ShareData.setShareLongData(ResumeNames.PI_ACCOUNT_ID, CommonUtil.StringToLong(a_showResume.hukouAdd));

    ShareData.setShareLongData(ResumeNames.PI_MAX_COLLAGE_ID, CommonUtil.StringToLong(a_showResume.MaxCollage));
    ShareData.setShareStringData(ResumeNames.PI_MAX_COLLAGE_NAME, l_maxCollage.degree_value);

    ShareData.setShareStringData(ResumeNames.PI_EMAIL, a_showResume.email);
    ShareData.setShareStringData(ResumeNames.PI_HEIGHT, a_showResume.height);
    ShareData.setShareStringData(ResumeNames.PI_QQ, a_showResume.qqNumber);
    ShareData.setShareStringData(ResumeNames.PI_START_WORK_DATE, a_showResume.StartWorkDate.split("\\s+")[0]);

    Degree l_degree = null;
    if (a_showResume.educationLevel != null) {
      l_degree = m_db.findById(Degree.class, a_showResume.educationLevel);
    }
    if (l_degree == null) {
      l_degree = new Degree();
    }

    MajorSecondRank major = null;
    if (a_showResume.Major != null) {
      major = m_db.findById(MajorSecondRank.class, a_showResume.Major);
    }

    if (major == null) {
      major = new MajorSecondRank();
    }

    ShareData.setShareStringData(ResumeNames.EE_STARTTIME, a_showResume.studyStartTime.split("\\s+")[0]);
    ShareData.setShareStringData(ResumeNames.EE_ENDTIME, a_showResume.studyEndTime.split("\\s+")[0]);

    ShareData.setShareStringData(ResumeNames.EE_SCHOOL, a_showResume.school);
    ShareData.setShareLongData(ResumeNames.EE_BACKGROUP_ID, CommonUtil.StringToLong(a_showResume.educationLevel));
    ShareData.setShareStringData(ResumeNames.EE_BACKGROUP_NAME, l_degree.degree_value);
    ShareData.setShareLongData(ResumeNames.EE_MAJOR_ID, CommonUtil.StringToLong(a_showResume.Major));
    ShareData.setShareStringData(ResumeNames.EE_MAJOR_NAME, major.name);

    ShareData.setShareStringData(ResumeNames.EE_MAJOR_DESCRIPTION, a_showResume.professionalDes);

    Industry l_industry = null;
    if (a_showResume.industry != null) {
      l_industry = m_db.findById(Industry.class, a_showResume.industry);
    }
    if (l_industry == null) {
      l_industry = new Industry();
    }

    CompanyType l_companyType = null;
    if (a_showResume.companyNature != null) {
      l_companyType = m_db.findById(CompanyType.class, a_showResume.companyNature);
    }
    if (l_companyType == null) {
      l_companyType = new CompanyType();
    }

    ProfessionThirdRank l_position = null;
    if (a_showResume.expectPosition != null) {
      l_position = m_db.findById(ProfessionThirdRank.class, a_showResume.expectPosition);
    }
    if (l_position == null) {
      l_position = new ProfessionThirdRank();
    }

    ShareData.setShareStringData(ResumeNames.WE_STATETIME, a_showResume.workStartTime.split("\\s+")[0]);
    // A blank end time is stored as an empty string, which replaces any end time stored before,
    // instead of being split.
    if(!TextUtils.isEmpty(a_showResume.workEndTime)){
      ShareData.setShareStringData(ResumeNames.WE_ENDTIME, a_showResume.workEndTime.split("\\s+")[0]);
    }else{
      ShareData.setShareStringData(ResumeNames.WE_ENDTIME, "");
    }

    ShareData.setShareStringData(ResumeNames.WE_COMPANY, a_showResume.companyName);
    ShareData.setShareStringData(ResumeNames.WE_POSITION, a_showResume.positionName);
    ShareData.setShareStringData(ResumeNames.WE_WORKDESCRIPTION, a_showResume.workDes);
      // Html.fromHtml strips the markup, so the count is of visible characters, and "<b>ab</b>"
      // gives a length of 2. The count label is written only when the length is positive, so an
      // empty description leaves the earlier label as it was.
      int l_WorkDesLength = Html.fromHtml(a_showResume.workDes).length();
    if (l_WorkDesLength > 0) {
      ShareData.setShareStringData(ResumeNames.WE_WORKDESCRIPTION_NUM, "已录入" + l_WorkDesLength + "字");
    }

    ShareData.setShareStringData(ResumeNames.WE_INDUSTRY_NAME, l_industry.industryValue);
    ShareData.setShareLongData(ResumeNames.WE_INDUSTRY_ID, CommonUtil.StringToLong(a_showResume.industry));
    ShareData.setShareStringData(ResumeNames.WE_DEPARTMENT, a_showResume.department);
    ShareData.setShareStringData(ResumeNames.WE_COMPANYTYPE_NAME, l_companyType.type_value);
    ShareData.setShareLongData(ResumeNames.WE_COMPANYTYPE_ID, CommonUtil.StringToLong(a_showResume.companyNature));
    ShareData.setShareStringData(ResumeNames.WE_WORKPLACE, a_showResume.companyAdd);
    ShareData.setShareStringData(ResumeNames.WE_DIMSSION, a_showResume.leavingReason);

    ProfessionThirdRank l_IntentProfession = null;
    ProfessionSecondRank l_secondProfession;

    // Each comma-separated position id is tried first as a third-rank profession and then, if
    // absent, as a second-rank one. An id found in neither table adds the default object's name.
    // For "a,b", where a is a third-rank id and b a second-rank id, the result is nameA,nameB in
    // input order.
    String[] l_positionIds = a_showResume.expectPosition.split(",");
    StringBuffer l_positionName = new StringBuffer();
    for (int i = 0; i < l_positionIds.length; i++) {
      if (a_showResume.expectPosition != null) {
        l_IntentProfession = m_db.findById(ProfessionThirdRank.class, l_positionIds[i]);
      }
      if (l_IntentProfession == null) {
        l_secondProfession = null;
        if (a_showResume.expectPosition != null) {
          l_secondProfession = m_db.findById(ProfessionSecondRank.class, l_positionIds[i]);
        }
        if (l_secondProfession == null) {
          l_secondProfession = new ProfessionSecondRank();
        }
        l_positionName.append((i == 0 ? "" : ",") + l_secondProfession.professionSecondRankName);
      } else {
        l_positionName.append((i == 0 ? "" : ",") + l_IntentProfession.professionThirdRankName);
      }
    }

    // Intended places are joined the same way, with each id resolved through getPlaceName. An
    // unknown id leaves an empty slot, so "x,y" with y unknown gives "nameX,".
    String[] l_placeIds = a_showResume.expectAdd.split(",");
    StringBuffer l_placeName = new StringBuffer();

    for (int i = 0; i < l_placeIds.length; i++) {
      if (i == 0) {
        l_placeName.append(getPlaceName(l_placeIds[0], m_db));
      } else {
        l_placeName.append("," + getPlaceName(l_placeIds[i], m_db));
      }
    }

    String[] l_types = a_showResume.expectJobNature.split(",");
    StringBuffer l_typeName = new StringBuffer();
    // Splitting "" gives one empty element, so this check keeps an empty value from causing a
    // lookup of id "". An unknown id adds an empty name between the commas.
    if (!TextUtils.isEmpty(a_showResume.expectJobNature)) {
      JobType l_jobType;
      for (int i = 0; i < l_types.length; i++) {
        l_jobType = m_db.findById(JobType.class, l_types[i]);
        l_typeName.append((i == 0 ? "" : ",") + (l_jobType == null ? "" : l_jobType.value));
      }
    }
    // Salary, intended industry and post time use the same null-guarded lookup with a default
    // fallback.
    JobSalary l_jobSalary = null;
    if (a_showResume.SalaryMonth != null) {
      l_jobSalary = m_db.findById(JobSalary.class, a_showResume.SalaryMonth);
    }
    if (l_jobSalary == null) {
      l_jobSalary = new JobSalary();
    }

    Industry l_IntentIndusty = null;
    if (a_showResume.expectIndustry != null) {
      l_IntentIndusty = m_db.findById(Industry.class, a_showResume.expectIndustry);
    }
    if (l_IntentIndusty == null) {
      l_IntentIndusty = new Industry();
    }

    PostTime l_postTime = null;
    if (a_showResume.startWorkTime != null) {
      l_postTime = m_db.findById(PostTime.class, a_showResume.startWorkTime);
    }
    if (l_postTime == null) {
      l_postTime = new PostTime();
    }

    // The multi-value fields keep the original comma-separated id string instead of a long, paired
    // with the joined names built above.
    ShareData.setShareStringData(ResumeNames.JI_INTENT_POSITION_ID, a_showResume.expectPosition);
    ShareData.setShareStringData(ResumeNames.JI_INTENT_POSITION_NAME, l_positionName.toString());

    ShareData.setShareStringData(ResumeNames.JI_INTENT_PALCE_ID, a_showResume.expectAdd);
    ShareData.setShareStringData(ResumeNames.JI_INTENT_PALCE_NAME, l_placeName.toString());

    ShareData.setShareStringData(ResumeNames.JI_INTENT_TYPE_ID, a_showResume.expectJobNature);
    ShareData.setShareStringData(ResumeNames.JI_INTENT_TYPE_NAME, l_typeName.toString());

    ShareData.setShareLongData(ResumeNames.JI_INTENT_TIME_ID, CommonUtil.StringToLong(a_showResume.startWorkTime));
    ShareData.setShareStringData(ResumeNames.JI_INTENT_TIME_NAME, l_postTime.name);

    ShareData.setShareLongData(ResumeNames.JI_INTENT_SALARY_ID, CommonUtil.StringToLong(a_showResume.SalaryMonth));
    ShareData.setShareStringData(ResumeNames.JI_INTENT_SALARY_NAME, l_jobSalary.name);

    ShareData.setShareLongData(ResumeNames.JI_INTENT_INDUSTRY_ID, CommonUtil.StringToLong(a_showResume.expectIndustry));
    ShareData.setShareStringData(ResumeNames.JI_INTENT_INDUSTRY_NAME, l_IntentIndusty.JobinheName);

      // Self-assessment uses the same count of visible characters, and its hint is written only
      // when that count is positive, before the text itself is stored.
      int l_selfLength = Html.fromHtml(a_showResume.selfAssessment).length();
    if (l_selfLength > 0) {
      ShareData.setShareStringData(ResumeNames.JI_SELFDESCRIPTION_HINT, "已录入" + l_selfLength + "字");
    }
    ShareData.setShareStringData(ResumeNames.JI_SELFDESCRIOTION, a_showResume.selfAssessment);
  }

  /**
   * 地址解析：按省、市、区县的顺序查找 id 对应的名称
   * @param id 地区 id
   * @return 地区名称，找不到时为空串
   */
  private static String getPlaceName(String id, DbUtils m_db) throws DbException {
    // All three tables are queried for every non-null id. When several match, province wins over
    // city and city wins over district, and no match gives an empty string, as does a null id,
    // which skips the queries.
    String placeName;
    if (id == null) {
      placeName = "";
    } else {
      Province l_province = m_db.findById(Province.class, id);
      City l_city = m_db.findById(City.class, id);
      District l_district = m_db.findById(District.class, id);

      placeName = l_province != null ? l_province.JobinheName : l_city != null ? l_city.JobinheName : l_district != null ? l_district.JobinheName : "";
    }
    return placeName;
  }
}
