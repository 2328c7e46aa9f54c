/*
 * Gathers app-wide constants: timeouts, folders under external storage, user-facing Chinese status
 * messages, server endpoint URLs, and database name and version. Every endpoint is DOMAIN plus a
 * path; DOMAIN ends with "/" so each path starts with "api/". POSITION_COMPANY_DETAIL_URL is
 * DOMAIN alone. DOMAIN comes from the myjob.domain system property, falling back to a built-in
 * default, and is read once when Const is initialized, so setting the property later has no
 * effect. The storage paths also call Environment.getExternalStorageDirectory only at that time.
 * UPLOAD_OR_DOWNLOAD_FILE_TIMEOUT is 50 * 1000 = 50000, held as a long.
 */
package com.dorlevel.util;

import android.os.Environment;

/**
 * @discription 常量类
 */
public class Const {

    /**
     * 30 * 1000 = 30000; as a constant expression it is copied into each class that reads it, so
     * changing it needs those classes rebuilt.
     */
    public static final int TIMEOUT = 30 * 1000;

    /**
     * 图片存放地址
     */
    public static final String PICTRUE_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/myjob/pictrue";

    /**
     * Display messages: load failed, loading, refresh succeeded, refreshing, refresh failed,
     * network unavailable; these are compile-time constants too.
     */
    public static final String FAIL_LOAD_DATA = "加载数据失败";
    public static final String LOADING_DATA = "正在加载数据";
    public static final String REFRESHED = "刷新成功";
    public static final String REFRESHING = "正在刷新";
    public static final String FAIL_REFRESH = "刷新失败";
    public static final String NETWORK_IS_NOT_OK = "当前网络不可用";
    /**
     * Unlike the messages above, this value is an identifier string ("refresh_address"), not text
     * shown to the user.
     */
    public static final String REFRESH_ADDRESS = "refresh_address";// 刷新地址

    /************************************************************URL***********************************************************************/
    /**
     * 域名. The system property myjob.domain points the app at another server.
     */
    public static final String DOMAIN = System.getProperty("myjob.domain", "http://203.0.113.10:8888/");

    /**
     * 登录地址
     */
    public static final String LOGIN_URL = DOMAIN + "api/api.aspx";

    /**
     * 注册
     */
    public static final String REGISTER_URL = DOMAIN + "api/register.aspx";

    /**
     * 主页广告
     */
    public static final String MAINPAGE_AD_URL = DOMAIN + "api/advert.aspx";

    /**
     * 职位资讯
     */
    public static final String INFORMATION_URL = DOMAIN + "api/JobInformation.aspx";

    /**
     * 最新职位
     */
    public static final String LASTEST_POSITION_URL = DOMAIN + "api/Newenterprise.aspx";

    /**
     * 紧急招聘职位
     */
    public static final String URGENCY_POSITION_URL = DOMAIN + "api/Emerenterprise.aspx";

    /**
     * 应届生招聘职位
     */
    public static final String FRESH_GRADUATE_POSITION_RECOMMEND_URL = DOMAIN + "api/SearchStudent.aspx";

    /**
     * 搜索职位
     */
    public static final String POSITION_SEARCH_URL = DOMAIN + "api/SearchPosition.aspx";

    /**
     * 职位详情
     */
    public static final String POSITION_DETAIL_URL = DOMAIN + "api/PositionDetail.aspx";

    /**
     * 公司信息详细
     */
    public static final String COMPANY_DETAIL_URL = DOMAIN + "api/EnterpriseDetail.aspx";

    /**
     * 收藏职位
     */
    public static final String COLLECT_POSITION_URL = DOMAIN + "api/JoinFavorite.aspx";

    /**
     * 应聘职位
     */
    public static final String APPLY_POSITION_URL = DOMAIN + "api/AppleJob.aspx";

    /**
     * 已收藏职位
     */
    public static final String COLLECTED_POSITION_URL = DOMAIN + "api/FavoritePosition.aspx";

    /**
     * 已申请职位
     */
    public static final String APPLIED_POSITION_URL = DOMAIN + "api/ApplyPosition.aspx";

    /**
     * 删除收藏职位
     */
    public static final String DELETE_APPLIED_POSITION_URL = DOMAIN + "api/DeleteFavoritePosition.aspx";

    /**
     * 查看简历
     */
    public static final String GET_RESUME_URL = DOMAIN + "api/ShowResume.aspx";

    /**
     * 职位公司详情地址
     */
    public static final String POSITION_COMPANY_DETAIL_URL = DOMAIN;

    /**
     * 刷新简历
     */
    public static final String REFRESH_RESUME_URL = DOMAIN + "api/refurbishResume.aspx";

    /**
     * 修改简历基本信息
     */
    public static final String MODIFY_RESUME_BASIC_URL = DOMAIN + "api/ModifyResumeBasic.aspx";

    /**
     * 修改简历教育经历
     */
    public static final String MODIFY_RESUME_EDUCATE = DOMAIN + "api/ModifyResumeEducate.aspx";

    /**
     * 修改简历求职意向
     */
    public static final String MODIFY_RESUME_GAREER = DOMAIN + "api/ModifyResumeCareer.aspx";

    /**
     * 修改工作经验
     */
    public static final String MODIFY_RESUME_WORK_EXPERIENCE = DOMAIN + "api/ModifyResumeWorkExperience.aspx";

    /**
     * 提交简历
     */
    public static final String COMMIT_RESUME_URL = DOMAIN + "api/Resume.aspx";

    /**
     * 修改密码
     */
    public static final String ALTER_PWD_URL = DOMAIN + "api/ChangePassword.aspx";

    /**
     * 获取找回密码的验证码
     */
    public static final String GET_CODE_URL = DOMAIN + "api/GetCode.aspx";

    /**
     * 找回密码
     */
    public static final String FORGET_PWD_URL = DOMAIN + "api/ForgetPassword.aspx";

    /**
     * 修改邮箱
     */
    public static final String ALTER_EMAIL_URL = DOMAIN + "api/ChangeEmail.aspx";

    /**
     * 屏蔽企业
     */
    public static final String SCREEN_COMPANY_URL = DOMAIN + "api/ScreenCompany.aspx";

    /**
     * 已屏蔽企业
     */
    public static final String SCREENED_COMPANY_URL = DOMAIN + "api/ScreenedCompany.aspx";

    /**
     * 简历查看记录
     */
    public static final String RESUME_BROWSE_URL = DOMAIN + "api/ResumeBrowse.aspx";

    /**
     * 获取用户信息
     */
    public static final String USER_INFO_URL = DOMAIN + "api/UserInfo.aspx";

    /**
     * 改变简历状态
     */
    public static final String CHANGE_RESUME_STATE_URL = DOMAIN + "api/ChangeResumeState.aspx";


    /**
     * 数据库名
     */
    public final static String DATABASE_NAME = "myjob.db";

    /**
     * 数据库版本
     */
    public final static int DATABASE_VERSION = 0;

    /**
     * Shares the external storage root with PICTRUE_PATH, ending in "/myjob/database"; it is
     * computed at class initialization, so it is not inlined into callers the way DATABASE_NAME
     * is.
     */
    public static final String DATABASES_DIR = Environment
            .getExternalStorageDirectory().getPath() + "/myjob/database";

    /**
     * 上传或下载文件最大传时间
     */
    public static final long UPLOAD_OR_DOWNLOAD_FILE_TIMEOUT = 50 * 1000;
}
