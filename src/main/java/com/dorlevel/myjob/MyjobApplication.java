/*
 * Sets up app-wide state at startup: a crash handler, logging that is switched on by the debug
 * flag, shared preferences, a restored login key and the local database. The database file is
 * copied on a worker thread. The static DbUtils handle is only created when a message with what 0
 * and arg1 0 reaches the main-thread handler, so getDb returns null until then.
 */
package com.dorlevel.myjob;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.CrashHandler;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;

public class MyjobApplication extends Application {
	private static MyjobApplication instance = null;
	
	private static DbUtils db;

	@SuppressLint("HandlerLeak")
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// copy sqlite到手机中
				// Only an arg1 of 0 opens the database; any other value leaves db null.
				if (msg.arg1 == 0){
					db = DbUtils.create(instance, Const.DATABASES_DIR, Const.DATABASE_NAME, Const.DATABASE_VERSION, new DbUtils.DbUpgradeListener() {
						@Override
						public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
						}
					});
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public static DbUtils getDb() {
		return db;
	}

	public static MyjobApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		// 全局异常捕获
		CrashHandler.getInstance().init(this);

		// types of data which could be printed out
		LogUtils.allowI = BuildConfig.DEBUG;
		LogUtils.allowE = BuildConfig.DEBUG;
		LogUtils.allowV = BuildConfig.DEBUG;
		LogUtils.customTagPrefix = "Myjob";

		// shared preferences 初始化
		ShareData.init(this);

		// 新加入db工具，db地址抽成常量里面了
		// 在子线程中复制数据库
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message passed in is bound to m_handler with what 0, which is the case that
				// opens the database.
				CommonUtil.copyDatabaseFile(instance, false, // 每次需要更新的话，设为true
						m_handler.obtainMessage(0));
			}
		}).start();
		
		// 恢复已登录用户
		if (!TextUtils.isEmpty(ShareData
				.getShareStringData("logined_userId"))) {
			ShareData.setShareDataLoginKey(ShareData.getShareStringData("logined_userId"));
		}
	
		super.onCreate();
	}
}
