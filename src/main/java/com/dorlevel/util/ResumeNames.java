/*
 * Holds per-user key strings for four resume sections: personal info, education, work experience
 * and job intent. InitNames builds each key as the user id followed by a fixed suffix. All fields
 * stay null until InitNames runs, and each call replaces every key with ones for the new id.
 * Callers must call InitNames before reading any field.
 */
package com.dorlevel.util;

/**
 * Fields are static and non-final, so every reader sees the keys from the most recent InitNames
 * call.
 */
public class ResumeNames {
    // personInfo
    public static String PI_NAME;
    public static String PI_SEX;
    public static String PI_BIRTHDAY;
    public static String PI_PHONE_NUMBER;
    public static String PI_WORK_YEARS_ID;
    public static String PI_WORK_YEARS_NAME;
    public static String PI_ADDRESS_ID;
    public static String PI_ADDRESS_NAME;
    public static String PI_ACCOUNT_ID;
    public static String PI_ACCOUNT_NAME;
    public static String PI_EMAIL;
    public static String PI_HEIGHT;
    public static String PI_QQ;
    public static String PI_MAX_COLLAGE_ID;
    public static String PI_MAX_COLLAGE_NAME;
    public static String PI_START_WORK_DATE;
    public static String PI_TOTAL;

    // EducateExperience
    public static String EE_STARTTIME;
    public static String EE_ENDTIME;
    public static String EE_SCHOOL;
    public static String EE_BACKGROUP_ID;
    public static String EE_BACKGROUP_NAME;
    public static String EE_MAJOR_ID;
    public static String EE_MAJOR_NAME;
    public static String EE_MAJOR_DESCRIPTION;
    public static String EE_TOTAL;

    // WorkExperience

    public static String WE_STATETIME;
    public static String WE_ENDTIME;
    public static String WE_COMPANY;
    public static String WE_POSITION;
    public static String WE_WORKDESCRIPTION_NUM;
    public static String WE_INDUSTRY_ID;
    public static String WE_INDUSTRY_NAME;
    public static String WE_DEPARTMENT;
    public static String WE_COMPANYTYPE_ID;
    public static String WE_COMPANYTYPE_NAME;
    public static String WE_WORKPLACE;
    public static String WE_DIMSSION;
    public static String WE_WORKDESCRIPTION;
    public static String WE_TOTAL;


    // Job Intent

    public static String JI_INTENT_POSITION_ID;
    public static String JI_INTENT_POSITION_NAME;
    public static String JI_INTENT_PALCE_ID;
    public static String JI_INTENT_PALCE_NAME;
    public static String JI_INTENT_TYPE_ID;
    public static String JI_INTENT_TYPE_NAME;
    public static String JI_INTENT_TIME_ID;
    public static String JI_INTENT_TIME_NAME;
    public static String JI_INTENT_SALARY_ID;
    public static String JI_INTENT_SALARY_NAME;
    public static String JI_INTENT_INDUSTRY_ID;
    public static String JI_INTENT_INDUSTRY_NAME;
    public static String JI_SELFDESCRIPTION_HINT;
    public static String JI_SELFDESCRIOTION;
    public static String JI_TOTAL;


    /**
     * Private so no instance is made; only the static members are used.
     */
    private ResumeNames() {
    }

    /**
     * Joins with no separator: userId "42" gives PI_NAME "42store_name"; a null userId gives
     * "nullstore_name". The suffix text, spelling included, is the key, so editing a suffix
     * produces a different key for the same user.
     */
    public static void InitNames(String userId) {
        PI_NAME = userId + "store_name";
        PI_SEX = userId + "store_sex";
        PI_BIRTHDAY = userId + "store_birthday";
        PI_PHONE_NUMBER = userId + "store_phoneNumber";
        PI_WORK_YEARS_ID = userId + "store_workExprience_id";
        PI_WORK_YEARS_NAME = userId + "store_workExprience_name";
        PI_ADDRESS_ID = userId + "store_address_id";
        PI_ADDRESS_NAME = userId + "store_address_name";
        PI_ACCOUNT_ID = userId + "store_regidterAddress_id";
        PI_ACCOUNT_NAME = userId + "store_registerAddress_name";
        PI_EMAIL = userId + "store_email";
        PI_HEIGHT = userId + "store_height";
        PI_QQ = userId + "store_QQ";
        // These three suffixes lack the "store_" prefix used elsewhere; "42" gives
        // "42max_collage_id".
        PI_MAX_COLLAGE_ID = userId + "max_collage_id";
        PI_MAX_COLLAGE_NAME = userId + "max_collage_name";
        PI_START_WORK_DATE = userId + "start_work_date";

        EE_STARTTIME = userId + "store_starttime";
        EE_ENDTIME = userId + "store_endtime";
        EE_SCHOOL = userId + "store_school";
        EE_BACKGROUP_ID = userId + "store_enducationBackgroud_id";
        EE_BACKGROUP_NAME = userId + "store_enducationBackgroud_name";
        EE_MAJOR_ID = userId + "store_major_id";
        EE_MAJOR_NAME = userId + "store_major_name";
        EE_MAJOR_DESCRIPTION = userId + "store_majorDescription";

        // The "we_" infix keeps work dates apart from education dates: "7" gives
        // "7store_we_starttime" versus EE_STARTTIME "7store_starttime".
        WE_STATETIME = userId + "store_we_starttime";
        WE_ENDTIME = userId + "store_we_endtime";
        WE_COMPANY = userId + "store_company";
        WE_POSITION = userId + "store_position";
        WE_WORKDESCRIPTION_NUM = userId + "store_workdescription_num";
        WE_INDUSTRY_ID = userId + "store_industry_id";
        WE_INDUSTRY_NAME = userId + "store_industry_name";
        WE_DEPARTMENT = userId + "store_department";
        WE_COMPANYTYPE_ID = userId + "store_copanytype_id";
        WE_COMPANYTYPE_NAME = userId + "store_copanytype_name";
        WE_WORKPLACE = userId + "store_workplace";
        WE_DIMSSION = userId + "store_dimiss";

        JI_INTENT_POSITION_ID = userId + "store_intent_position_id";
        JI_INTENT_POSITION_NAME = userId + "store_intent_position_name";
        JI_INTENT_PALCE_ID = userId + "store_intent_place_id";
        JI_INTENT_PALCE_NAME = userId + "store_intent_place_name";
        JI_INTENT_TYPE_ID = userId + "store_intent_type_id";
        JI_INTENT_TYPE_NAME = userId + "store_intent_type_name";
        JI_INTENT_TIME_ID = userId + "store_intent_time_ID";
        JI_INTENT_TIME_NAME = userId + "store_intent_time_name";
        JI_INTENT_SALARY_ID = userId + "store_intent_salary_id";
        JI_INTENT_SALARY_NAME = userId + "store_intent_salary_name";
        JI_INTENT_INDUSTRY_ID = userId + "store_intent_industry_id";
        JI_INTENT_INDUSTRY_NAME = userId + "store_intent_industry_name";
        // This key ("store_intent_selfdescription") differs from JI_SELFDESCRIOTION
        // ("store_selfDescription_info"), so the two never share a value.
        JI_SELFDESCRIPTION_HINT = userId + "store_intent_selfdescription";

        // Set after the job intent block; each assignment is independent, so the order here does
        // not matter.
        WE_WORKDESCRIPTION = userId + "store_workDescription_info";

        JI_SELFDESCRIOTION = userId + "store_selfDescription_info";

        // The four section totals get their own "store_xx_total" suffixes and are set last.
        PI_TOTAL = userId + "store_pi_total";
        EE_TOTAL = userId + "store_ee_total";
        WE_TOTAL = userId + "store_we_total";
        JI_TOTAL = userId + "store_ji_total";


    }
}
