/*
 * A process-wide singleton that logs each uncaught exception with its thread's name, then passes
 * it on to the handler that was the default before init. init installs it at most once, and its
 * context is not used.
 */
package com.dorlevel.util;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;

/**
 * @discription 全局异常捕获：记录未捕获的异常，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler m_defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Without this check, a second init would save this object as the previous handler, and
		// uncaughtException would call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			m_defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.e("uncaught exception in " + thread.getName(), ex);
		// With no earlier handler, the exception is only logged.
		if (m_defaultHandler != null) {
			m_defaultHandler.uncaughtException(thread, ex);
		}
	}
}
