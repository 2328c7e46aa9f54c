// Stand-in for xUtils 2's LogUtils: writes to android.util.Log with customTagPrefix as the tag,
// each level switched by its allow flag; null messages and throwables are allowed.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static String customTagPrefix = "";
	public static boolean allowV = true;
	public static boolean allowI = true;
	public static boolean allowE = true;

	private LogUtils() {
	}

	public static void v(String content) {
		if (allowV) {
			Log.v(tag(), String.valueOf(content));
		}
	}

	public static void i(String content) {
		if (allowI) {
			Log.i(tag(), String.valueOf(content));
		}
	}

	public static void e(String content) {
		if (allowE) {
			Log.e(tag(), String.valueOf(content));
		}
	}

	public static void e(String content, Throwable tr) {
		if (allowE) {
			Log.e(tag(), String.valueOf(content), tr);
		}
	}

	private static String tag() {
		return customTagPrefix == null ? "" : customTagPrefix;
	}
}
