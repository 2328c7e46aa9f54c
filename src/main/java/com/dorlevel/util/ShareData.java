/*
 * Keeps app settings in one private preferences file named "myjob", read and written through
 * static String and long accessors keyed by names such as the LOGINED_* constants. init must run
 * first, because every accessor goes through the static sp that only init assigns.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @discription SharedPreferences 的封装：登录用户的数据、当前城市和简历各项都存在这里
 */
public class ShareData {

	public static final String LOGINED_RESUMEID = "logined_resumeId";
	public static final String lOGINED_NAME = "logined_name";
	public static final String lOGINED_PWD = "logined_pwd";
	public static final String LOGINED_BRIEFSTATE = "logined_briefState";
	public static final String LOGINED_GENDER = "logined_gender";
	public static final String LOGINED_PHONE = "logined_phone";
	public static final String LOGINED_RESUMESTATE = "logined_resumeState";

	/**
	 * Null until init is called, so any accessor used earlier throws NullPointerException.
	 */
	private static SharedPreferences sp;

	private ShareData() {
	}

	public static void init(Context context) {
		sp = context.getSharedPreferences("myjob", Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as "".
	 */
	public static String getShareStringData(String key) {
		return sp.getString(key, "");
	}

	public static void setShareStringData(String key, String value) {
		// commit writes on the calling thread before returning, so the next getter sees the value.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * A missing key reads as 0.
	 */
	public static long getShareLongData(String key) {
		return sp.getLong(key, 0);
	}

	public static void setShareLongData(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public static void remove(String key) {
		sp.edit().remove(key).commit();
	}

	/**
	 * 保存登录用户的id，并生成该用户的简历存储键
	 */
	public static void setShareDataLoginKey(String userId) {
		// The id is stored under a key that is not among the constants above, and this happens
		// before InitNames is given the same id.
		setShareStringData("logined_userId", userId);
		ResumeNames.InitNames(userId);
	}
}
