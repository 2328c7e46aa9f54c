package com.dorlevel.myjob.pojo;

import com.google.gson.annotations.Expose;

/**
 * @category 应聘经理简历相关的实体类
 */
public class ShowResume 
{
	/**
     * 个人信息模块
     * 姓名
     * 性别
     * 出生日期
     * 常居住地
     * 籍贯（户口地址）
     * 手机
     * 邮箱
     * 最高学历
     * 身高
     * QQ
     * 参加工作日期
     */
	@Expose
    public String name;
    @Expose
    public boolean sex;//true表示男性,false表示女性
	@Expose
    public String birthday;
	@Expose
    public String liveAdd;
	@Expose
    public String hukouAdd;
	@Expose
	public String mobile;
	@Expose
	public String email;
	@Expose
	public String educationLevel;
	@Expose
	public String height;
	@Expose
	public String qqNumber;
	@Expose
	public String StartWorkDate;
	
	/**
     *工作经验模块，包含多项
     *开始日期
     *结束日期
     *公司名称
     *所属行业
     *所属性质
     *部门
     *职位名称
     *工作地点
     *工作描述
     *离职原因
     */
	@Expose
	public String workStartTime;
	/**
	 * Work and education fields are single strings, so one object carries one entry of each
	 * module.
	 */
	@Expose
	public String workEndTime;
	@Expose
	public String companyName;
	@Expose
	public String industry;
	
	@Expose
	public String companyNature;
	@Expose
	public String department;
	@Expose
	public String positionName;
	@Expose
	public String companyAdd;
	@Expose
	public String workDes;
	@Expose
	public String leavingReason;
	
	/**
     *教育经历模块，包含多项
     *开始日期
     *结束日期
     *学校
     *学历
     *专业
     *专业描述
     */
	@Expose
	public String studyStartTime;
	@Expose
	public String studyEndTime;
	@Expose
	public String school;
	@Expose
	public String MaxCollage;
	@Expose
	public String Major;
	@Expose
	public String professionalDes;
	
	/**
     *求职意向模块
     *期望月薪
     *期望工作地区
     *期望从事行业
     *期望职位
     *期望工作类型
     *自我评价
     */
	@Expose
	public String SalaryMonth;
	@Expose
	public String expectAdd;
	@Expose
	public String expectIndustry;
	@Expose
	public String expectPosition;
	@Expose
	public String expectJobNature;
	@Expose
	public String selfAssessment;
	/**
	 * Distinct from StartWorkDate above. Both are exposed and serialized under their own names.
	 */
	@Expose
	public String startWorkTime;
	
	/**
     *工作经历模块
     *工作年限
     *职业状态(就业类型employmentType)
     */
	@Expose
	public String workExperience;
	@Expose
	public String employmentType;
}
